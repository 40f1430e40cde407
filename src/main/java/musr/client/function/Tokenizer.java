/*
 * Splits an expression string into tokens, then reorders them into postfix with an
 * operator-precedence stack so Function can evaluate them with one value stack. The constructor
 * scans characters and classifies each run as a parenthesis, operator, x, p-numbered parameter,
 * name or number, keeping input order. It then calls postfix, which fills the array that callers
 * read through the index getters.
 */
package musr.client.function;

import java.util.Stack;

/**
 * 
 * Tokenize class is used to retrieve all logical units from a function expression.
 */
public class Tokenizer
{
    private Token[] infixExpression;
    private int infixTokenCount=0;

    private Token[] postfixExpression;
    private int postfixTokenCount=0;

    /**
     * Counts parameter tokens such as p1 or p23; it is only incremented during scanning.
     */
    private int parameterCount=0;
    /**
     * Tokenizes the function expression
     * @param input Function expression
     */
    public Tokenizer(String input)
    {
        Token result;
        // The trailing space is a sentinel that every lookahead at cur+1 or cur+leng stops on, so
        // a token at the end, such as the x in 2*x, never reads past the string.
        input=input+" ";
        int cur=0;
        int leng=0;
        infixTokenCount=0;
        Stack infixStack=new Stack();
        // One TokenKind is reused for every token; Token copies its value into a new TokenKind, so
        // changing it for the next token leaves earlier tokens unchanged.
        TokenKind kind=new TokenKind();
        while(cur<input.length())
        {
            if(input.charAt(cur)!=' ')
            {
                switch(input.charAt(cur))
                {
                    case '(':
                        {
                            kind.setKind(TokenKind.openpar);
                            leng=1;
                            break;
                        }
                    case ')':
                        {
                            kind.setKind(TokenKind.closepar);
                            leng=1;
                            break;
                        }
                    case '+':
                        {
                            kind.setKind(TokenKind.add);
                            leng=1;
                            break;
                        }
                    case '-':
                        {
                            kind.setKind(TokenKind.subtract);
                            leng=1;
                            break;
                        }
                    case '*':
                        {
                            kind.setKind(TokenKind.multiply);
                            leng=1;
                            break;
                        }
                    case '/':
                        {
                            kind.setKind(TokenKind.divide);
                            leng=1;
                            break;
                        }
                    case '^':
                        {
                            kind.setKind(TokenKind.power);
                            leng=1;
                            break;
                        }
                    default:
                        {
                            // x is the variable only when no letter or digit follows, so xy and x2
                            // become names instead.
                            if(input.charAt(cur)=='x'&&
                            !(Character.isLetterOrDigit(input.charAt(cur+1))))
                            {
                                kind.setKind(TokenKind.x);
                                leng=1;
                            }
                            else if(input.charAt(cur)=='p'&&
                                Character.isDigit(input.charAt(cur+1)))
                            {
                                // p followed by a digit, as in p12, is a parameter, while p alone
                                // or pi falls through to the name branch.
                                parameterCount++;
                                kind.setKind(TokenKind.parameter);
                                leng=1;
                                while(Character.isDigit(input.charAt(cur+leng)))leng++;
                            }
                            else if(Character.isLetter(input.charAt(cur))||input.charAt(cur)=='_')
                            {
                                // A name starts with a letter or underscore and continues over
                                // letters, digits and underscores, for example sin or _a1.
                                kind.setKind(TokenKind.funcname);
                                leng=1;
                                while(Character.isLetterOrDigit(input.charAt(cur+leng))||input.charAt(cur+leng)=='_')
                                    {
                                        leng++;
                                    }
                            }
                            else
                            {
                              // Any other character starts a number: digits, an optional point,
                              // more digits, and an optional exponent with a sign, so 1.5e-3 is
                              // one token of length 6. A character that fits none of these still
                              // forms a one-character number token.
                              kind.setKind(TokenKind.number);
                              leng=1;
                              while(Character.isDigit(input.charAt(cur+leng)))leng++;
                              if(input.charAt(cur+leng)=='.')leng++;
                              while(Character.isDigit(input.charAt(cur+leng)))leng++;
                              if(input.charAt(cur+leng)=='e'||input.charAt(cur+leng)=='E')
                              {
                                  leng++;
                                  if(input.charAt(cur+leng)=='+'||
                                     input.charAt(cur+leng)=='-')leng++;
                                  while(Character.isDigit(input.charAt(cur+leng)))leng++;
                              }
                            }
                            break;
                          }
                        }
             result=new Token(input.substring(cur,cur+leng),kind);
             infixStack.push(result);
             infixTokenCount++;
             cur+=leng;
            }
            else cur++;
       }
       // The stack holds the tokens last-first, so filling the array from its end restores input
       // order.
       infixExpression=new Token[infixTokenCount];
       for(int i=infixTokenCount-1;i>=0;i--)
           infixExpression[i]=(Token)infixStack.pop();
       // postfix reads infixExpression by index, so it must run after the array is filled.
       postfix();
    }
    
    /**
     *  Creates a postfix representation of the function expression.
     */         
    @SuppressWarnings("unchecked")
    public void postfix()
    {
      // opStack holds pending operators, '(' and names, while postfixStack collects the output
      // that is later copied into an array.
      Stack opStack=new Stack();
      Stack postfixStack=new Stack();
      int tempKind=-1;
      int prevKind=-1;
      postfixTokenCount=0;
      for(int i=0;i<infixTokenCount;i++)
      {
        // prevKind is the previous token's kind, or -1 for the first token, and decides whether a
        // sign is unary.
        prevKind=tempKind;
        tempKind=infixExpression[i].getKind();
         switch (tempKind)
         {
             case TokenKind.number:
             case TokenKind.x:
             case TokenKind.parameter:
             {
                 postfixStack.push(infixExpression[i]);
                 postfixTokenCount++;
                 break;
             }
             case TokenKind.openpar:
             // Names wait on the operator stack. A name before '(' is emitted after its argument;
             // a bare name is emitted when a lower-precedence operator arrives, so pi*2 becomes pi
             // 2 *.
             case TokenKind.funcname:
             {
                 opStack.push(infixExpression[i]);
                 break;
             }
             case TokenKind.closepar:
             {
                 // Pops operators back to the matching '('; if there is none, peek throws
                 // EmptyStackException.
                 while(((Token)opStack.peek()).getKind()!=TokenKind.openpar)
                 {
                     postfixStack.push(opStack.pop());
                     postfixTokenCount++;
                 }
                 // The '(' is discarded, so matched parentheses never reach the postfix output.
                 opStack.pop();
                 if(!opStack.empty())
                 {
                     // A name just before '(' is that group's function, so sin(x) becomes x sin.
                     if(((Token)opStack.peek()).getKind()==TokenKind.funcname)
                     {
                         postfixStack.push(opStack.pop());
                         postfixTokenCount++;
                     }
                 }
                 break;
             }
             case TokenKind.add:
             case TokenKind.subtract:
             {
               // A sign at the start of the expression or after '(' is unary
               if(tempKind==TokenKind.subtract)
               {    
                 if(prevKind==-1||prevKind==TokenKind.openpar)
                 {
                    opStack.push(new Token("neg",new TokenKind(TokenKind.negate)));
                    break;
                 }
               }
               else
               {
                   if(prevKind==-1||prevKind==TokenKind.openpar)
                   {
                       opStack.push(new Token("poz",new TokenKind(TokenKind.pozitive)));
                       break;
                   }
               }
             }
             // A binary + or - falls through from above to share this popping loop.
             case TokenKind.multiply:
             case TokenKind.divide:
             case TokenKind.power:
             {
               // Equal precedence pops too, except for the right-associative power
               while((!opStack.empty())&&(infixExpression[i].getPrecedence()<
                    ((Token)opStack.peek()).getPrecedence()||
                    (tempKind!=TokenKind.power&&infixExpression[i].getPrecedence()==
                    ((Token)opStack.peek()).getPrecedence())))
               {
                  // For 2*x+1 the '+' pops '*', giving 2 x * 1 +; for 2^3^2 the second '^' does
                  // not pop the first, giving 2 3 2 ^ ^, which is 2^9.
                  postfixStack.push(opStack.pop());
                  postfixTokenCount++;
               }
               opStack.push(infixExpression[i]);
               break;
             }
           }
         } 
      while(!opStack.empty())
       {
          postfixStack.push(opStack.pop());
          postfixTokenCount++;
       }
      // postfixTokenCount matches the number of tokens pushed to postfixStack, so filling the
      // array from its end restores output order.
      postfixExpression=new Token[postfixTokenCount];
      for(int i=postfixTokenCount-1;i>=0;i--)
          postfixExpression[i]=(Token)postfixStack.pop();
    }
    
    public int getInfixTokenCount()
    {
        return infixTokenCount;
    }
        
    public Token getInfixToken(int i)
    {
        return infixExpression[i];
    }

    public int getPostfixTokenCount()
    {
        return postfixTokenCount;
    }
    
    /**
     * The index must be below getPostfixTokenCount; Function reads indexes 0 to count-1 in order.
     */
    public Token getPostfixToken(int i)
    {
        return postfixExpression[i];
    }    
}
