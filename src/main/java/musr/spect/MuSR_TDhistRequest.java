package musr.spect;

import java.io.Serializable;

/** <b>MuSR_TDhistRequest</b>: class for TDhistRequest objects
*/

	public class MuSR_TDhistRequest
	    implements Serializable
	{
	   public String area;   // laboratory area string
	   /**
	    * Full year such as 2001, not the two-digit or years-since-1900 form.
	    */
	   public int    year;   // year (4 digits: yyyy)
	   public int    run;    // run number
	   public String title;  // run title

	   public int    number; // histogram number
	   /**
	    * Together with goodBin2, this marks a bin-index range within the histogram.
	    */
	   public int    goodBin1; // start of good-data range
	   public int    goodBin2; // end of good-data range
	   /**
	    * Together with lastBin, this marks the bin-index range retained.
	    */
	   public int    firstBin; // first kept bin index
	   public int    lastBin;  // last kept bin index
	   public int    packing;  // bin packing
	   public int    nEvents;  // histogram total events
	   public float  t0_ns;    // initial (pre-trigger) time (ns)
	   /**
	    * Bin-centre times: for n kept bins of width dt_ns, t2_ns is t1_ns plus (n-1) times dt_ns.
	    */
	   public float  t1_ns;    // central time of 1st data bin (ns)
	   public float  t2_ns;    // central time of last data bin (ns)
	   public float  dt_ns;    // post-T0 data bin width (ns)
	}
