package musr.client.dbreader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Version of the InputStreamReader that can be used to read directly from
 * the inputstream of the URL. 
 */
public class URLLineReader
    extends InputStreamReader
    implements LineReader {

  String pattern;

  public URLLineReader(InputStream in) {
    super(in);
  }

  /**
   * Lines are scanned until the first one containing the pattern; null is returned at end of
   * stream.
   */
  public String matchLine(String pattern) throws IOException {
    String line = new String();
    while ((line = readLine()) != null) {
      if (line.indexOf(pattern) == -1) {
        continue;
      }
      break;
    }
    return line;
  }

  /**
   * Reads one character at a time up to '\n'. A '\r' is kept in the line, and a read error is
   * thrown to the caller.
   */
  public String readLine() throws IOException {
    String line = new String("");
    char buffer[] = new char[1];
    int numchars = 1;

    while (((numchars = super.read(buffer, 0, 1)) != -1) && (buffer[0] != '\n')) {
      line += String.valueOf(buffer[0]);
    }

    // A last line without a terminating newline is still returned
    if (numchars == -1 && line.length() == 0) {
      return null;
    }
    else {
      return line;
    }
  }
}
