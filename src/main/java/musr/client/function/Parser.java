/*
 * Pushes every token from a StringTokenizer onto a stack, then draws them in reverse order at x
 * 200, starting at y 115 and moving 15 pixels down each time.
 */
package musr.client.function;

import java.awt.Graphics;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Parser class
 * Draws a string of tokens in reverse order.
 */
class Parser
{
  private StringTokenizer tokens;
  private Stack stack;

  public Parser(StringTokenizer tokens)
  {
    this.tokens = tokens;
    stack = new Stack();
  }

  /**
   * setTokens must be called before parse.
   */
  public Parser()
  {
    stack = new Stack();
  }

  public void parse(Graphics g)
  {
    while ( tokens.hasMoreTokens())
      stack.push(tokens.nextToken());

  int i=100;
  while(!stack.empty())
  {
    i=i+15;
    g.drawString((String)stack.pop(),200,i);
  }

  }  
  public final void setTokens(StringTokenizer tokens)
  {
    this.tokens = tokens;
  }

}
