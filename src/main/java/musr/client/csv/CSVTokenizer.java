package musr.client.csv;

import java.util.Vector;

/**
 * Splits one CSV line into tokens. Quoted regions may contain the separator, and "" inside them
 * stands for a literal quote.
 */
public class CSVTokenizer {

  private String input;
  private Vector tokens = null;
  private int tokensReturned;
  /**
   * Only used as the default when the input is null or blank; otherwise the constructor replaces
   * it.
   */
  private char separator = ',';

  /**
   * Constructor - Gets the string to be tokenized based on a separator.
   * The string is tokenized on constructing the tokenizer. If two succeeding
   * separators occur, the token between them is "" (nothing).
   *
   * @param inputString The String to be tokenized
   */
  public CSVTokenizer(String inputString) {
    tokens = new Vector();
    tokensReturned = 0;
    if (inputString != null) {
      input = inputString;
      // The separator is the last non-blank character, if there is one
      if (inputString.trim().length() > 0)
        separator = inputString.trim().charAt(inputString.trim().length()-1);
      // A null input leaves input null and no tokens, so hasMoreTokens is false and getNextToken
      // returns null.
      tokenize();
    }
  }


  /*
   * inputString is tokenized on separator characters
   */
  public void tokenize() {
    boolean inQuotes = false;
    int beginning = 0;
    for (int i = 0; i < input.length(); i++) {
      // Quotes only toggle the state here. They are not removed, so removePunctuation has to strip
      // them afterwards.
      if (input.charAt(i) == '"') {
        inQuotes = !inQuotes;
      }
      else if (input.charAt(i) == separator && !inQuotes) {
        // Text after the last separator is never added. This works because exported lines always
        // end with a separator.
        tokens.add(input.substring(beginning,i).trim());
        beginning = i+1;
      }
    }

    removePunctuation();
  }


  /** 
   * Strips trailing separators and surrounding quotes from each token,
   * and turns doubled quotes ("") into single quotes (")
   */
  private void removePunctuation() {
    // Get rid of separator characters left at the end of tokens
    for (int i = 0; i < tokens.size(); i++) {
      String temp = (String)tokens.elementAt(i);
      while (temp.endsWith(Character.toString(separator))) {
        temp = temp.substring(0, temp.length()-1);
      }
      tokens.setElementAt(temp, i);
    }
    // take out quotations at the beginning+end of string
    for (int i = 0; i < tokens.size(); i++) {
      String temp = (String)tokens.elementAt(i);
      if (temp.length() != 0) {
        if (temp.charAt(0) == '"')
          temp = temp.substring(1);
        // A token made of a single quote is empty after the previous step, so this charAt throws
        // StringIndexOutOfBoundsException.
        if (temp.charAt(temp.length()-1) == '"')
          temp = temp.substring(0, temp.length()-1);
        tokens.setElementAt(temp, i);
      }
    }
    // check for two quotes in a row and cut it down to one
    for (int i = 0; i < tokens.size(); i++) {
      String temp = (String)tokens.elementAt(i);
      for (int j = 0; j < temp.length(); j++) {
        if (temp.charAt(j) == '"') {
          // A quote in the last position makes charAt(j+1) go past the end and throw.
          if (temp.charAt(j+1) == '"') {
            temp = temp.substring(0,j) + temp.substring(j+1);
          }
        }
      }
      tokens.setElementAt(temp, i);
    }
  }


  /**
   * Gets the next token. If no more tokens, returns null
   * Will return " " if the next token is empty
   * (which makes it easier for csv to keep track of where it is)
   */
  public String getNextToken() {
    // Empty tokens are returned as " " so that callers can tell an empty cell apart from the end
    // (null).
    if (tokens.size() > 0 && hasMoreTokens()) {
      String result = (String)tokens.elementAt(tokensReturned);
      tokensReturned++;
      // so that we don't have problems with comparing an empty string to ""
      if (result == null || result.equals("")) {
        result = " ";
      }
      return result;
    }
    return null;
  }


  /**
   * Tests for more tokens
   */
  public boolean hasMoreTokens() {
    if (tokens != null)
      return tokensReturned < getTokenCount();
    else
      return false;
  }


  /**
   * Returns total number of tokens.
   */
  public int getTokenCount() {
    // Returns -1 when tokens is null, but tokens is always set in the constructor.
    if (tokens != null)
      return tokens.size();
    else
      return -1;
  }


  /**
   * Returns String representing tokenized String concatenated
   */
  @Override
  public String toString() {
    if (tokens != null) {
      String result = "";
      for (int i = 0; i < tokens.size(); i++) {
        result = result + (String)tokens.elementAt(i);
      }
      return result;
    }
    else
      return null;
  }


  /**
   * Returns a copy of the tokens vector created
   */
  public Vector getTokenVector() {
    // The clone is shallow, but the elements are immutable Strings.
    return (Vector)tokens.clone();
  }


  /**
   * Returns the number of tokens returned.
   */
  public int getTokensReturned() {
    return tokensReturned;
  }


  /**
   * Returns String being tokenized.
   */
  public String getInput() {
    return input;
  }


}
