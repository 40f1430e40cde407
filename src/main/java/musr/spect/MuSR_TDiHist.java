package musr.spect;

import java.io.Serializable;

import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.PoissonDataColumn;

    /** TDiHist object with Java-style <code>Serializable</code> support.
    */
    
    public class MuSR_TDiHist
	    implements Serializable
	{
	   public int    runNumber;  // run number 
	   public int    histNumber; // histogram number
	   public int    nBins;      // total number of bins
	   public int    nEvents;    // total events for this run/histo
	   /**
	    * Width after packing is applied to the raw bins.
	    */
	   public double nsPerBin;   // post-trigger time bin-width (ns)
	   /**
	    * Together with t2_ns, this gives the span covered by the nBins bins, in ns.
	    */
	   public double t1_ns;      // first bin time (ns)
	   public double t2_ns;      // last bin time (ns)
	   public int    packing;    // bin packing
	   /**
	    * Counts per bin, for subtraction from the nnn counts.
	    */
	   public double bkgdPerBin; // background counts per bin
	   public String title;      // run title
	   public String label;      // histogram label

	   // independent variable:   
	   public LinearColumn xxx;
	    // data (y-axis) values: 
	   public PoissonDataColumn nnn; // PoissonDataColumn class for Poisson statistics
	}
