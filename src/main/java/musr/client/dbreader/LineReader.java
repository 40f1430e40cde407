package musr.client.dbreader;

import java.io.IOException;
import java.io.Serializable;

/**
 * Line reader that abstracts the action of reading a line from a file or
 * reading a line from a url.  Classes need to supply two new methods: one
 * which returns a line, and one which returns the first line that matches a
 * given string pattern.
 */
public interface LineReader extends Serializable {
  /**
   * Implementations return lines without their terminators and return null at end of stream.
   */
  static final long serialVersionUID = 0;
  
    /**     
  * Reads a line of text. A line is considered to be terminated by any one of
     * a line feed ('\n'), a carriage return ('\r'), or a carriage return
     * followed immediately by a linefeed.
     *
     * @return A String containing the contents of the line, not including any
     * line-termination characters, or null if the end of the stream has been
     * reached.
     *
     * @exception IOException I/O error in reading the line.
     */
  public String readLine() throws IOException;

  /**
   * Return the first line that contains the given pattern.
   *
   * @param pattern String to match within the line.
   * @return The first line containing the given pattern, or null if not found.
   *
   * @exception IOException I/O error in reading the line.
   */
  public String matchLine(String pattern) throws IOException;
}
