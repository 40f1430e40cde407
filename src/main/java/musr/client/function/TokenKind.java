package musr.client.function;

/**
 * Possible types for a function token.
 */
public class TokenKind
{
    /**
     * One of the constants below, or -1 when not set.
     */
    public int kind;

    /**
     * The values are int codes used directly as switch labels in Function and Tokenizer, so they
     * must stay distinct constants.
     */
    public static final int openpar=0;
    public static final int closepar=1;
    public static final int number=2;
    public static final int x=3;
    public static final int add=4;
    public static final int subtract=5;
    public static final int multiply=6;
    public static final int divide=7;
    public static final int power=8;
    public static final int parameter=9;
    public static final int funcname=10;
    public static final int negate=11;
    public static final int pozitive=12;

    /**
     * Creates an instance of the TokenKind class using the type specified as a parameter.
     * @param kind type of the token.
     */
    public TokenKind(int kind)
    {
        this.kind=kind;
    }

    /**
     * Creates an instance of the TokenKind class.
     */
    public TokenKind()
    {
        kind=-1;
    }

    /**
     * Tests equality between the current type and a supplied type.
     * @param kind The type that we compare with.
     * @return true if the types are equal, false otherwise.
     */
    public boolean equals(int kind)
    {
        return(this.kind==kind);
    }

    public void setKind(int kind)
    {
        this.kind=kind;
    }

    /**
     * Returns the current type for a token.
     * @return the current type for a token.
     * Acceptable values are defined in class constants.
     */
    public int getKind()
    {
        return kind;
    }
}
