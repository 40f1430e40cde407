/*
 * Evaluates a one-variable expression for a given x. The text is parsed once through Tokenizer,
 * and each evaluate call then runs a stack machine over the postfix tokens. Numbers and x push
 * values, and operators pop their operands and push the result. A name is looked up first as a
 * constant, then as a user function (evaluated recursively by a fresh Function), then as a
 * built-in such as SIN. Unknown names are reported on the GUI console and in a warning dialog.
 */
package musr.client.function;

import java.awt.Frame;
import java.util.EmptyStackException;
import java.util.Stack;

import javax.swing.JOptionPane;

import musr.client.dbreader.Constants;
import musr.client.dbreader.Functions;
import musr.client.gui.GUI;

/**
 * One-dimensional function.
 */
public class Function
{  

  /**
   * Built once in the constructor and only read afterwards, so one Function can be evaluated for
   * many x values without parsing again.
   */
  private Tokenizer Expression;        // Tokenized form of the function expression
        
  /**
   * Creates an one-dimensional function from an expression
   * @param input input expression
   */
  public Function(String input)
  {
    // Tokenizer both splits the text and builds the postfix order, so a ')' without a matching '('
    // throws here rather than in evaluate.
    Expression=new Tokenizer(input);
  }
 
  /**
   * Evaluates the function.
   * @param parent Frame
   * @param x Independent variable
   * @param caseOn Case for function/constant names
   * @return Results of evaluation.
   */
  @SuppressWarnings("unchecked")
  public double evaluate(Frame parent, double x, boolean caseOn,
                         Functions functionsTable, Constants constantsTable)
  {
    // Operand stack of Double values; after a well-formed postfix expression one value remains,
    // and that value is the result.
    Stack fStack=new Stack();
    Token tempToken;
    double temp;
    int tempKind=-1;
    try{
    for (int i=0;i<Expression.getPostfixTokenCount();i++)
      {
        tempToken=Expression.getPostfixToken(i);
        tempKind=tempToken.getKind();
        switch (tempKind) {
          case TokenKind.number:
              fStack.push(tempToken.getValue());
              break;
          case TokenKind.x:
              fStack.push(new Double(x));
              break;
          case TokenKind.add:
              // Addition and multiplication give the same result in either pop order; for
              // subtract, divide and power below, the first pop is the right operand.
              temp=((Double)fStack.pop()).doubleValue();
              temp+=((Double)fStack.pop()).doubleValue();
              fStack.push(new Double(temp));
              break; 
          case TokenKind.subtract:
              // For postfix 5 2 - the first pop gives 2 and the second 5, so 5-2=3 is pushed.
              temp=((Double)fStack.pop()).doubleValue();
              temp=((Double)fStack.pop()).doubleValue()-temp;
              fStack.push(new Double(temp));
              break;
          case TokenKind.multiply:
              temp=((Double)fStack.pop()).doubleValue();
              temp*=((Double)fStack.pop()).doubleValue();
              fStack.push(new Double(temp));
              break;
          case TokenKind.divide:
              temp=((Double)fStack.pop()).doubleValue();
              // Division follows double rules, so a zero divisor gives Infinity or NaN instead of
              // throwing.
              temp=((Double)fStack.pop()).doubleValue()/temp;
              fStack.push(new Double(temp));
              break;
          case TokenKind.power:
              temp=((Double)fStack.pop()).doubleValue();
              // The exponent is popped first, so 2 3 ^ computes Math.pow(2,3)=8.
              temp=Math.pow(((Double)fStack.pop()).doubleValue(),temp);
              fStack.push(new Double(temp));
              break;
          case TokenKind.negate:
              // Unary minus ranks below '^' in the tokenizer, so -x^2 becomes x 2 ^ neg, which is
              // -9 at x=3.
              temp=-((Double)fStack.pop()).doubleValue();
              fStack.push(new Double(temp));
              break; 
          case TokenKind.pozitive:
              temp=((Double)fStack.pop()).doubleValue();
              fStack.push(new Double(temp));
              break;
          case TokenKind.funcname:
              // A constant is checked before user functions and built-ins, and it pushes a value
              // without consuming an argument.
              if(constantsTable.constantExists(parent,tempToken.getName()))
              {
                String caseString="";
                // When caseOn is false, the constant is fetched by its upper-cased name.
                if(!caseOn)caseString=tempToken.getName().toUpperCase();
                  else caseString=tempToken.getName();
                fStack.push(constantsTable.getConstantValue(parent,caseString));
              }
              else if(functionsTable.functionExists(parent,tempToken.getName()))
              {
                String caseString="";
                if(!caseOn)caseString=tempToken.getName().toUpperCase();
                  else caseString=tempToken.getName();                  
                // The table keeps names as written, so without case the stored spelling is used.
                for(int f=0;!caseOn && f<functionsTable.getSize();f++)if(caseString.equalsIgnoreCase((String)functionsTable.getFunctionName(f)))caseString=(String)functionsTable.getFunctionName(f);
                // The stored body is tokenized again on every call. The value on top of the stack
                // becomes that function's x, and the same tables and case setting are passed on so
                // that nested names resolve the same way.
                Function fun=new Function((functionsTable.getFunctionValue(caseString)).toString());
                temp=((Double)fStack.pop()).doubleValue();
                fStack.push(new Double(fun.evaluate(parent,temp,caseOn,functionsTable,constantsTable)));
              }    
              else
              {
                // Built-in names are matched case-insensitively whatever caseOn is.
                if(tempToken.getName().toUpperCase().equals("EXP"))
                  {
                    double arg = ((Double)fStack.pop()).doubleValue();
                    Double result =new Double(Math.exp(arg));
                      fStack.push(result);
                  }
                else if(tempToken.getName().toUpperCase().equals("SIN"))
                {
                  double arg = ((Double)fStack.pop()).doubleValue();
                  Double result =new Double(Math.sin(arg));
                    fStack.push(result);
                }
                else if(tempToken.getName().toUpperCase().equals("COS"))
                 {
                   double arg = ((Double)fStack.pop()).doubleValue();
                   Double result =new Double(Math.cos(arg));
                     fStack.push(result);
                 }
                else if(tempToken.getName().toUpperCase().equals("TAN"))
                 {
                   double arg = ((Double)fStack.pop()).doubleValue();
                   Double result =new Double(Math.tan(arg));
                     fStack.push(result);
                 }
                else if(tempToken.getName().toUpperCase().equals("SQRT"))
                 {
                   double arg = ((Double)fStack.pop()).doubleValue();
                   Double result =new Double(Math.sqrt(arg));
                     fStack.push(result);
                 }
                else if(tempToken.getName().toUpperCase().equals("SQR"))
                {
                 double arg = ((Double)fStack.pop()).doubleValue();
                 Double result =new Double(Math.pow(arg,2));
                   fStack.push(result);
                }
                else if(tempToken.getName().toUpperCase().equals("LOG")||
                        tempToken.getName().toUpperCase().equals("LN"))
                {     
                  double arg = ((Double)fStack.pop()).doubleValue();
                  // LOG and LN both compute the natural logarithm.
                  Double result =new Double(Math.log(arg));
                    fStack.push(result);
                }
                else{
                     // An unknown name pushes nothing onto the stack, and parent is cast to GUI
                     // here, so this branch needs a GUI window as parent.
                     System.out.println("Expression: "+ tempToken.getName() + " is undefined.");
                     ((GUI)parent).console.jta.append(((GUI)parent).console.jtf.getText() + "\n");
                     ((GUI)parent).console.jta.append("Expression: "+ tempToken.getName() + " is undefined.\n");
                     ((GUI)parent).console.jtf.setText("DB:");
                     ((GUI)parent).console.newLineRecognizer = "";
                     // The dialog is modal, so evaluation waits until the user closes it.
                     JOptionPane.showMessageDialog(parent,
                              "Expression: "+ tempToken.getName() + " is undefined.\n",
                              "Undefined expression",
                              JOptionPane.WARNING_MESSAGE);
                     }
                 }
          }
        }
     }
      catch(EmptyStackException e)
      {
        // Only an underflow inside the loop is caught and logged; control then reaches the final
        // pop.
        System.err.println("Error in Function parsing, method evaluate(): "+e.getMessage());
      }
    // This pop is outside the try block, so an empty stack here reaches the caller as
    // EmptyStackException.
    return ((Double)fStack.pop()).doubleValue();
  }    
}
