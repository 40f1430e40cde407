package musr.client.function;

/**
 * Logical items that are extracted from the expression.
 */
public class Token
{
    private String name;            // Textual representation of the token
    private TokenKind kind;
    
    /**
     * Creates a token using the name and the kind specified as parameters.
     * @param name token name
     * @param kind token kind
     */
    public Token(String name,TokenKind kind){
        // The kind is copied into a new TokenKind because Tokenizer reuses one TokenKind object
        // for every token it reads. Sharing it would change the kind of tokens already made.
        this.name=new String(name);
        this.kind=new TokenKind(kind.getKind());
    }
    
    /**
     * Returns the priority of the current token.
     * @return the priority of the current token
     */
    public int getPrecedence()
    {
      // An open parenthesis has the lowest rank, so operators never pop it off the operator stack;
      // only ")" removes it.
      if( kind.equals(TokenKind.openpar)) return 1; 
      else if( kind.equals(TokenKind.add) ) return 2;
      else if( kind.equals(TokenKind.subtract) ) return 3;
      else if( kind.equals(TokenKind.multiply) ) return 4;
      else if( kind.equals(TokenKind.divide)) return 5; 
      else if( kind.equals(TokenKind.funcname) || kind.equals(TokenKind.negate) || 
              kind.equals(TokenKind.pozitive)) return 6;
      else if( kind.equals(TokenKind.power)) return 7; 
      // Numbers, x, parameters and ")" have no rank.
      return -1;
     }
    
    /**
     * Returns the current token as a double value.
     * 
     * @return the current token as a double value.
     */
    public Double getValue()
    {
        // Only valid for number tokens; Double.valueOf throws NumberFormatException for any other
        // text.
        return Double.valueOf(name);
    }

    /**
     * Returns the token as a string.
     * @return the token as a string
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the token type as an integer
     * @return the token type as an integer
     */
    public int getKind()
    { 
       return kind.getKind();
    }
}
