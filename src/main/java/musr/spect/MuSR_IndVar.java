package musr.spect;

import java.io.Serializable;

/**
* A MuSR_IndVar object represents an independent variable of a run
*/

public class MuSR_IndVar implements Serializable {
	/** The number of this independent variable */
	public int IndVarNum;
	/** Lowest value of independent variable for this run */
	public double low;
	/** Highest value of independent variable for this run */
	public double high;
	/** Average value of independent variable for this run */
	public double mean;
	/** Root-Mean-Square variation of independent variable for this run */
	public double stddev;
	/** Skewness of independent variable for this run */
	public double skew;
	/** Short-name of the independent variable */
	public String name;
	/** Description of the independent variable */
	public String descr;
	/** Physical units associated with the independent variable */
	public String units;
	
	/**
	* Prints out Indepedent Variable information locally
	*/
	public void print() {
		// Differs from prettyPrint only in putting descr on its own indented line. Null strings
		// print as "null".
		System.out.print("\n Indep. Variable #"+IndVarNum+" (\""+name+"\"): ");
		System.out.print("\n\t"+descr+" ["+units+"]\n");
		System.out.print(" low= "+low+", ");
		System.out.print("mean= "+mean+", ");
		System.out.print("high= "+high+", ");
		System.out.print("\n\tstddev= "+stddev+", ");
		System.out.print("skew= "+skew+"\n");
	}
	
	/**
	* Prints out the Indepedent Variable information in a 'pretty' format suitable for console display
	*/
	public void prettyPrint() {
		System.out.print("\n Indep. Variable #"+IndVarNum+" (\""+name+"\"): ");
		System.out.print(" "+descr+" ["+units+"]\n");
		System.out.print(" low= "+low+", ");
		System.out.print("mean= "+mean+", ");
		System.out.print("high= "+high+", ");
		System.out.print("\n\tstddev= "+stddev+", ");
		System.out.print("skew= "+skew+"\n");
	}
	
	/**
	* Prints out the Indepedent Variable information in flexDAQ-database format
	* Suitable for console display 
	*/
	public void flexdb() {
		// Keys are "IV", the variable number and a field tag: IndVarNum 2 gives "IV2lo=...".
		System.out.print("IV"+IndVarNum+"name="+name+"\n");
		System.out.print("IV"+IndVarNum+"desc="+descr+"\n");
		System.out.print("IV"+IndVarNum+"unit="+units+"\n");
		System.out.print("IV"+IndVarNum+"lo="	+ low+  "\n");
		System.out.print("IV"+IndVarNum+"hi="	+high+  "\n");
		System.out.print("IV"+IndVarNum+"mean="+mean+"\n");
		System.out.print("IV"+IndVarNum+"stdv="+stddev+"\n");
		System.out.print("IV"+IndVarNum+"skew="+skew+"\n");
	}
	
	/**
	* Prints out the IndepedentVariable information in comma-separated-value format.
	* Suitable for console display 
	*/
	public void csv() {
		// The row is tagged [IND_VAR] and every value is double-quoted. Column order is low, high,
		// mean, unlike print's low, mean, high.
		System.out.print("\"[IND_VAR]\"," + "\""+IndVarNum	+"\",");
		System.out.print("\""+name	+"\",");
		System.out.print("\""+descr	+"\",");
		System.out.print("\""+units	+"\",");
		System.out.print("\""+low		+"\",");
		System.out.print("\""+high		+"\",");
		System.out.print("\""+mean		+"\",");
		System.out.print("\""+stddev	+"\",");
		System.out.print("\""+skew		+"\"\n");
	}
}
