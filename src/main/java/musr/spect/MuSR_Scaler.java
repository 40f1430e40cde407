/*
 * Holds one scaler channel's number, label and two counts, and writes them to standard output as a
 * plain line, a line preceded by a blank line, key=value lines, or a CSV record.
 */
package musr.spect;

import java.io.Serializable;

/** MuSR_Scaler
   <br> Scaler record with Java-style <code>Serializable</code> support.
*/

public class MuSR_Scaler
   implements Serializable
{
   /** scaler index */
   public int     sclrNum;
   /** last count */
   public int     lastCount;
   /** total count */
   public int     totalCount;
   /** scaler label */
   public String  label;


   public void print() {
      System.out.print("Scaler " + sclrNum + " (\"" + label + "\"): " );
      System.out.print("lastCount= " + lastCount +", " );
      System.out.print("totalCount= " + totalCount + "\n" );
   }

   public void prettyPrint() {
      System.out.print("\nScaler " + sclrNum + " (\"" + label + "\"): ");
      System.out.print("lastCount= " + lastCount + ", " );
      System.out.print("totalCount= " + totalCount + "\n" );
   }

   /**
    * Each key starts with SC and the scaler number, so channel 3 gives SC3lbl, SC3last and SC3tot,
    * and the keys of different channels stay apart.
    */
   public void flexdb() {
      System.out.print("SC" + sclrNum + "lbl=" + label + "\n");
      System.out.print("SC" + sclrNum + "last=" + lastCount + "\n");
      System.out.print("SC" + sclrNum + "tot=" + totalCount + "\n");
   }

   /**
    * Writes the record tag and four quoted values, with no escaping of quotes inside the label.
    */
   public void csv() {
      // print record tag and scaler number
      System.out.print("\"[SCALER]\",\"" + sclrNum + "\",");
      System.out.print("\"" + label + "\",");
      System.out.print("\"" + lastCount + "\",");
      System.out.print("\"" + totalCount + "\"\n");
   }

}
