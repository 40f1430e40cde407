package musr.spect;

import java.io.PrintStream;

/**
 * C-style formatting of one int ("%08x", "% 6d" ...).
 */
public class Format {
	public static void print(PrintStream out, String format, int value) {
		out.print(get(out, format, value));
	}

	public static String get(PrintStream out, String format, int value) {
		// String.format uses the default locale. For example, "%08x" with 255 gives "000000ff".
		return String.format(format, value);
	}
}
