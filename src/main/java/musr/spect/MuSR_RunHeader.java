/*
 * Holds one run's header values as public fields and writes them to standard output in six text
 * forms: a terse dump, a readable report, key=value lines, one CSV record, and SQL statements from
 * sql and updsql. Nothing is parsed or checked here, so callers fill the fields before calling any
 * printer. Each printer is independent and reads the fields without changing them. The date-based
 * printers turn timeBegin from seconds into a Date and derive a four-digit year, which the SQL
 * output uses as part of the row key. String values in the SQL output pass through sqlEscape.
 */
package musr.spect;

import java.io.Serializable;
import java.util.Date;

/** MuSR_RunHeader
   <br> Run header record with Java-style <code>Serializable</code> support.
*/

public class MuSR_RunHeader
   implements Serializable
{
   // Header fields
   public int     fmtID;         /**< format ID and version */
   public int     exptNumber;    /**< experiment number */
   public int     runNumber;     /**< run number */
   public int     timeBegin;     /**< unix time, in s since Jan. 1, 1970 */
   public int     timeEnd;       /**< unix time, in s since Jan. 1, 1970 */
   public int     elapsedSec;    /**< elapsed seconds */
   public int     nSclrs;        /**< number of scaler channels */
   public int     nHists;        /**< number of histograms for this run/expt */
   public int     nIndVar;       /**< number of independent variables */
   public String  title;         /**< run title */
   public String  lab;           /**< laboratory name */
   public String  area;          /**< experimental area name */
   public String  method;        /**< eg, "SPECTROMETER", "ISA_XXX", or "RUN_XXX"
                                         where XXX gives more information */
   public String  apparatus;     /**< name of this apparatus/set-up */
   public String  insert;        /**< insert name ("LF","HF","D" etc.) */
   public String  sample;        /**< sample type */
   public String  orient;        /**< sample orientation: "[1,0,0] parallel to beam" */
   public String  das;           /**< DAS name ("MUD16" etc.) */
   public String  experimenter;  /**< experimenter's name */
   public String  temperature;   /**< eg, "       40.00(165) mK" */
   public String  field;         /**< eg, "  1694.7648(7) G" or
                                           "  1.43646(165) T" */
   public String  subtitle;      /**< subsidiary title */
   public String  comment1;      /**< free-form comment */
   public String  comment2;
   public String  comment3;

   /** escapes backslashes and double quotes for a double-quoted SQL string */
   private static String sqlEscape( String s ) {
      // A null input comes back as null, and string concatenation then prints it as the four
      // letters null inside the quotes.
      if( s == null ) return null;
      // Backslashes are doubled before quotes are escaped, because the reverse order would double
      // the backslash just added to each quote; for example a"b\c becomes a\"b\\c.
      return s.replace("\\", "\\\\").replace("\"", "\\\"");
   }

   /**
    * Prints only the fields that are set: integers must be above zero and strings non-null, so a
    * header with nothing set prints just the fmtID line.
    */
   public void print() {
      // The format ID is written with the printf-style pattern %08x, zero-padded to eight hex
      // digits.
      Format.print( System.out, "\nfmtID=0x%08x", fmtID);
      if( runNumber > 0 )
      System.out.print("\t runNumber " + runNumber);
      if( title != null )
      System.out.print("\ntitle \"" + title + "\"");
      if( nHists > 0 )
      System.out.print("\t nHists: " + nHists);

      if( subtitle != null )
      System.out.print("\n " + subtitle);
      if( comment1 != null )
      System.out.print("\n " + comment1);
      if( comment2 != null )
      System.out.print("\n " + comment2);
      if( comment3 != null )
      System.out.print("\n " + comment3);

      if( lab != null )
      System.out.print("\nlab \"" + lab + "\"");
      if( exptNumber > 0 )
      System.out.print("\t exptNumber " + exptNumber);
      if( experimenter != null )
      System.out.print("\t experimenter \"" + experimenter + "\"");


      if( sample != null )
      System.out.print("\nsample \"" + sample + "\"");
      if( orient != null )
      System.out.print(", orient \"" + orient + "\"");
      if( temperature != null )
      System.out.print(", temperature \"" + temperature + "\"");
      if( field != null )
      System.out.print(", field \"" + field + "\"");

      // The three timing parts are laid out as end minus begin equals elapsed, but each is printed
      // on its own test, so a missing value leaves a broken equation.
      if( timeEnd > 0 )
      System.out.print("\n(timeEnd:" + timeEnd + ") - ");
      if( timeBegin > 0 )
      System.out.print("(timeBegin:" + timeBegin + ") = ");
      if( elapsedSec > 0 )
      System.out.print("(elapsedSec:" + elapsedSec + ")");


      if( method != null )
      System.out.print("\nmethod \"" + method + "\"");
      if( das != null )
      System.out.print("\t das \"" + das + "\"");
      
      if( area != null )
      System.out.print("\narea \"" + area + "\"");
      if( apparatus != null )
      System.out.print("\t apparatus \"" + apparatus + "\"");
      if( insert != null )
      System.out.print("\t insert \"" + insert + "\"");      
      
      if( nSclrs > 0 )
      System.out.print("\t nSclrs: " + nSclrs + "\n");
      if( nIndVar > 0 )
      System.out.print("\t nIndVar: " + nIndVar + "\n");

   }


   /**
    * Unlike print, most fields here are written without a null test, so an unset string shows as
    * null in the report.
    */
   public void prettyPrint() {
      // The seconds are widened to long before multiplying by 1000, because an int product would
      // overflow; 1,000,000,000 s gives 1,000,000,000,000 ms, which is beyond the int range.
      Date StartTime = new Date( 1000L* (long)timeBegin ); // get start time (in Java style)
      // Date.getYear counts years since 1900, so a start of 1,000,000,000 s gives 101, which is
      // not below 71, so 1900 is added to give 2001; results below 71 get 2000 added instead.
      int Year = StartTime.getYear(); // extract year
      if( Year<71 ) Year += 2000;
         else      Year += 1900;
      Date EndTime = new Date( 1000L* (long)timeEnd ); // get end time (in Java style)

      System.out.print("\n\n " + lab);
      System.out.print(" Experiment # " + exptNumber);
      System.out.print("\t[" + experimenter + "]");
      System.out.print("\ton " + area);
      System.out.print("\tin " + Year + ":");
      System.out.print("\n\n"+ das + "\t" + method);
      System.out.print("\t Run # " + runNumber);
      System.out.print("\t [" + nHists + " Histograms");
      if( nSclrs > 0 )
      System.out.print( ", " + nSclrs + " Scalers" );
      if( nIndVar > 0 )
      System.out.print( ", " + nIndVar + " Indep. Var.");
      System.out.print("]");

      System.out.print("\n\n \"" + title + "\"\n");
      if( subtitle != null )
      System.out.print( "\n " + subtitle );
      if( comment1 != null )
      System.out.print( "\n " + comment1 );
      if( comment2 != null )
      System.out.print( "\n " + comment2 );
      if( comment3 != null )
      System.out.print( "\n " + comment3 );
      System.out.print("\n");

      if( sample != null )
      System.out.print("Sample: \"" + sample + "\"  ");
      if( orient != null )
      System.out.print("Orientation: \"" + orient + "\"  ");
      if( temperature != null )
      System.out.print("Temperature = " + temperature + "  ");
      if( field != null )
      System.out.print("Field = " + field);

      // Date.toString renders the instant in the JVM's default time zone, so the same header can
      // print different clock times on different machines.
      System.out.print("\nStarted " + StartTime ); // print start time
      System.out.print(".\tEnded " + EndTime );
      System.out.print("\nElapsed: " + elapsedSec + " s.  ");
      System.out.print("\tApparatus = \"" + apparatus + "\"");
      System.out.print("\tInsert = \"" + insert + "\"");
      System.out.print("\n");
   }


   /**
    * Writes one key=value pair per line; the four optional text fields appear only when non-null,
    * and nSclrs is not written at all.
    */
   public void flexdb() {
      Date StartTime = new Date( 1000L* (long)timeBegin ); // get start time (in Java style)
      int Year = StartTime.getYear(); // extract year
      if( Year<71 ) Year += 2000;
         else      Year += 1900;
      Date EndTime = new Date( 1000L* (long)timeEnd ); // get end time (in Java style)

      System.out.print("run=" + runNumber + "\n");
      System.out.print("title=" + title + "\n");
      System.out.print("expt=" + exptNumber + "\n");
      System.out.print("year=" + Year + "\n");
      System.out.print("timeBegin=" + StartTime + "\n");
      System.out.print("timeEnd=" + EndTime + "\n");
      System.out.print("elapsed=" + elapsedSec + "\n");

      System.out.print("lab=" + lab + "\n");
      System.out.print("area=" + area + "\n");
      System.out.print("method=" + method + "\n");
      System.out.print("apparatus=" + apparatus + "\n");
      System.out.print("insert=" + insert + "\n");
      System.out.print("sample=" + sample + "\n");
      System.out.print("orient=" + orient + "\n");
      System.out.print("das=" + das + "\n");
      System.out.print("experimenter=" + experimenter + "\n");
      System.out.print("temperature=" + temperature + "\n");
      System.out.print("field=" + field + "\n");
      if( subtitle != null )
      System.out.print("subtitle=" + subtitle + "\n");
      if( comment1 != null )
      System.out.print("comment1=" + comment1 + "\n");
      if( comment2 != null )
      System.out.print("comment2=" + comment2 + "\n");
      if( comment3 != null )
      System.out.print("comment3=" + comment3 + "\n");
      System.out.print("nHists=" + nHists + "\n");
      System.out.print("nIndVar=" + nIndVar + "\n");

   }


   /**
    * Writes one line: the [RUN] tag followed by 24 values in a fixed order, each wrapped in double
    * quotes with no escaping, so a null field appears as "null".
    */
   public void csv() {
      // print record tag:
      System.out.print( "\"[RUN]\", " );
      // print data values:
      Date StartTime = new Date( 1000L* (long)timeBegin ); // get start time (in Java style)
      int Year = StartTime.getYear(); // extract year
      if( Year<71 ) Year += 2000;
         else      Year += 1900;
      Date EndTime = new Date( 1000L* (long)timeEnd ); // get end time (in Java style)

      // Column order from here on is run, title, expt, year, start, end, elapsed, then the text
      // fields, then nHists and nIndVar.
      System.out.print("\"" + runNumber + "\",");
      System.out.print("\"" + title + "\",");
      System.out.print("\"" + exptNumber + "\",");
      System.out.print("\"" + Year + "\",");
      System.out.print("\"" + StartTime + "\",");
      System.out.print("\"" + EndTime + "\",");
      System.out.print("\"" + elapsedSec + "\","); // elapsed
      System.out.print("\"" + lab + "\",");
      System.out.print("\"" + area + "\",");
      System.out.print("\"" + method + "\",");
      System.out.print("\"" + apparatus + "\",");
      System.out.print("\"" + insert + "\",");
      System.out.print("\"" + sample + "\",");
      System.out.print("\"" + orient + "\",");
      System.out.print("\"" + das + "\",");
      System.out.print("\"" + experimenter + "\",");
      System.out.print("\"" + temperature + "\",");
      System.out.print("\"" + field + "\",");
      System.out.print("\"" + subtitle + "\",");
      System.out.print("\"" + comment1 + "\",");
      System.out.print("\"" + comment2 + "\",");
      System.out.print("\"" + comment3 + "\",");
      System.out.print("\"" + nHists + "\",");
      System.out.print("\"" + nIndVar + "\"\n");
   }

   /**
    * Prints a DELETE and then an INSERT that share the key lab, area, year, expt and run, so
    * loading the output twice replaces the row instead of duplicating it.
    */
   public void sql() {
      Date StartTime = new Date( 1000L* (long)timeBegin ); // get start time (in Java style)
      int Year = StartTime.getYear(); // extract year
      if( Year<71 ) Year += 2000;
         else      Year += 1900;
      Date EndTime = new Date( 1000L* (long)timeEnd ); // get end time (in Java style)

      // The DELETE must come first; without it a second load of the same run would add another row
      // under the same key.
      System.out.print("DELETE FROM runs WHERE");
      System.out.print(" lab=\"" + sqlEscape(lab) + "\"");
      System.out.print(" AND area=\"" + sqlEscape(area) + "\"");
      System.out.print(" AND year=" + Year );
      // expt is written inside quotes while year and run are bare numbers, and the INSERT below
      // keeps the same quoting so both statements match the same row.
      System.out.print(" AND expt=\"" + exptNumber + "\"");
      System.out.print(" AND run=" + runNumber + ";\n");

      // The INSERT uses the SET column=value form, and header names map to shorter column names:
      // nHists to nH, elapsedSec to elaps, nIndVar to nIV, experimenter to oper, apparatus to rig,
      // insert to mode, and temperature to temp.
      System.out.print("INSERT INTO runs SET ");
      System.out.print("lab=\"" + sqlEscape(lab) + "\"");
      System.out.print(",area=\"" + sqlEscape(area) + "\"");
      System.out.print(",year=" + Year );
      System.out.print(",expt=\"" + exptNumber + "\"");
      System.out.print(",run=" + runNumber);
      System.out.print(",title=\"" + sqlEscape(title) + "\"");
      System.out.print(",method=\"" + sqlEscape(method) + "\"");
      // Counts of zero or less and null strings are left out of the column list, so those columns
      // get whatever the table supplies.
      if( nHists > 0 )
      System.out.print(",nH=" + nHists );
      if( elapsedSec > 0 )
      System.out.print(",elaps=" + elapsedSec ); // elapsed
      if( nIndVar > 0 )
      System.out.print(",nIV=" + nIndVar );
      if( experimenter != null)
      System.out.print(",oper=\"" + sqlEscape(experimenter) + "\"");
      if( apparatus != null)
      System.out.print(",rig=\"" + sqlEscape(apparatus) + "\"");
      if( insert != null)
      System.out.print(",mode=\"" + sqlEscape(insert) + "\"");
      if( sample != null)
      System.out.print(",sample=\"" + sqlEscape(sample) + "\"");
      if( orient != null)
      System.out.print(",orient=\"" + sqlEscape(orient) + "\"");
      if( temperature != null)
      System.out.print(",temp=\"" + sqlEscape(temperature) + "\"");
      if( field != null)
      System.out.print(",field=\"" + sqlEscape(field) + "\"");
      System.out.print(";\n");
   }
    
   /**
    * Chooses the statement by exact fmtID: 33685504 gives the same DELETE and INSERT pair as sql,
    * 33619968 gives an UPDATE, and any other value prints nothing.
    */
   public void updsql() {
      Date StartTime = new Date( 1000L* (long)timeBegin ); // get start time (in Java style)
      int Year = StartTime.getYear(); // extract year
      if( Year<71 ) Year += 2000;
         else      Year += 1900;
      Date EndTime = new Date( 1000L* (long)timeEnd ); // get end time (in Java style)

      if( fmtID == 33685504 ) { // always "INSERT" or "SET"
         System.out.print("DELETE FROM runs WHERE");
         System.out.print(" lab=\"" + sqlEscape(lab) + "\"");
         System.out.print(" AND area=\"" + sqlEscape(area) + "\"");
         System.out.print(" AND year=" + Year );
         System.out.print(" AND expt=\"" + exptNumber + "\"");
         System.out.print(" AND run=" + runNumber + ";\n");

         System.out.print("INSERT INTO runs SET ");
         System.out.print("lab=\"" + sqlEscape(lab) + "\"");
         System.out.print(",area=\"" + sqlEscape(area) + "\"");
         System.out.print(",year=" + Year );
         System.out.print(",expt=\"" + exptNumber + "\"");
         System.out.print(",run=" + runNumber);
         System.out.print(",title=\"" + sqlEscape(title) + "\"");
         System.out.print(",method=\"" + sqlEscape(method) + "\"");
         if( nHists > 0 )
            System.out.print(",nH=" + nHists );
         if( elapsedSec > 0 )
            System.out.print(",elaps=" + elapsedSec ); // elapsed
         if( nIndVar > 0 )
            System.out.print(",nIV=" + nIndVar );
         if( experimenter != null)
            System.out.print(",oper=\"" + sqlEscape(experimenter) + "\"");
         if( apparatus != null)
            System.out.print(",rig=\"" + sqlEscape(apparatus) + "\"");
         if( insert != null)
            System.out.print(",mode=\"" + sqlEscape(insert) + "\"");
         if( sample != null)
            System.out.print(",sample=\"" + sqlEscape(sample) + "\"");
         if( orient != null)
            System.out.print(",orient=\"" + sqlEscape(orient) + "\"");
         if( temperature != null)
            System.out.print(",temp=\"" + sqlEscape(temperature) + "\"");
         if( field != null)
            System.out.print(",field=\"" + sqlEscape(field) + "\"");
         System.out.print(";\n");
      }

      // The UPDATE sets only the non-key columns, using the same optional-column rules as the
      // INSERT, and it matches rows by the five-part key in its WHERE clause, so it changes
      // nothing when no row with that key exists.
      if( fmtID == 33619968 ) {
         System.out.print("UPDATE runs SET ");
         System.out.print("title=\"" + sqlEscape(title) + "\"");
         System.out.print(",method=\"" + sqlEscape(method) + "\"");
         if( nHists > 0 )
            System.out.print(",nH=" + nHists );
         if( elapsedSec > 0 )
            System.out.print(",elaps=" + elapsedSec ); // elapsed
         if( nIndVar > 0 )
            System.out.print(",nIV=" + nIndVar );
         if( experimenter != null)
            System.out.print(",oper=\"" + sqlEscape(experimenter) + "\"");
         if( apparatus != null)
            System.out.print(",rig=\"" + sqlEscape(apparatus) + "\"");
         if( insert != null)
            System.out.print(",mode=\"" + sqlEscape(insert) + "\"");
         if( sample != null)
            System.out.print(",sample=\"" + sqlEscape(sample) + "\"");
         if( orient != null)
            System.out.print(",orient=\"" + sqlEscape(orient) + "\"");
         if( temperature != null)
            System.out.print(",temp=\"" + sqlEscape(temperature) + "\"");
         if( field != null)
            System.out.print(",field=\"" + sqlEscape(field) + "\"");

         // The WHERE key matches the DELETE key above, including the quoted expt, so an update and
         // a delete-then-insert target the same row.
         System.out.print(" WHERE");
         System.out.print(" lab=\"" + sqlEscape(lab) + "\"");
         System.out.print(" AND area=\"" + sqlEscape(area) + "\"");
         System.out.print(" AND year=" + Year );
         System.out.print(" AND expt=\"" + exptNumber + "\"");
         System.out.print(" AND run=" + runNumber);
         System.out.print(";\n");
      }

   }
   
}
