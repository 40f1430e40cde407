package musr.client.dbreader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;

/**
 * Version of the BufferedReader that implements the LineReader interface.
 * It handles reading lines and skipping lines until a line matching a
 * desired pattern is encountered.
 */
public class FileLineReader
    extends BufferedReader
    implements LineReader, Serializable {
  static final long serialVersionUID = 0;
  String pattern;

    /**
     * Creates a new line reader of lines from a file or other type of object
     * which can provide a Reader object.
     *
     * @param in The Reader object that will be read from.
     */
    public FileLineReader(Reader in) {
    super(in);
  }

  /**
   * Reads lines until a line that contains the String pattern is reached.
   * That line is returned, or null if no line matches.
   *
   * @param pattern The String pattern to look for.
   * @exception IOException I/O error while reading.
   */
  public String matchLine(String pattern) throws IOException {
      // Returns the first matching line, consuming it and every line before it; returns null at
      // end of stream.
      String line = new String();

      while ((line = super.readLine()) != null) {
          // The match is a plain substring test, so an empty pattern matches the very next line.
          if (line.indexOf(pattern) == -1) {
          continue;
        }

          break;
    }

      return line;
    }
}
