package musr.spect;

import java.io.Serializable;

/**
* A MuSR_HistHdr object stores the header information associated with
* a run histogram.
*/

public class MuSR_HistHdr implements Serializable {
	/** The histogram number for this histogram */
	public int histNumber;
	/** The type code for this histogram. */
	public int histType;
	/** The total number of bytes in this histogram */
	public int nBytes;
	/** The total number of bins in this histogram */
	public int nBins;
	/** The number of bytes used to store each bin (0,1,2, or 4) */
	public int bytesPerBin;
	/** The number of nanoseconds per channel */
	public double nsPerBin;
	/** The time of the t=0 point in nanoseconds */
	public double t0_ns;
	/** The bin corresponding to the t=0 point */
	public int t0_bin;
	/** The first bin containg 'good' data */
	public int goodBin1;
	/** The last bin containg 'good' data */
	public int goodBin2;
	/** The first bin to be used for backgound correction of this histogram */
	public int bkgd1;
	/** The last bin to be used in the background correction for this histogram */
	public int bkgd2;
	/** The total number of events that contributed to the histogram */
	public int nEvents;
	/** A descriptive name for the histogram */
	public String title;
	
	/**
	* Prints out Histogram header information locally
	*/
	public void print() {
		// Prints every field as it is, zeros included; prettyPrint below hides unset ones.
		Format.print(System.out, "\ntype 0x%08x", histType);
		System.out.print(" Histogram #"+histNumber);
		System.out.print(":\t title \""+title+"\"");
		System.out.print("\t nEvents= "+nEvents);
		
		System.out.print("\nnBins= "+nBins);
		System.out.print(", nsPerBin= "+nsPerBin);
		System.out.print("\t(t0_ns= "+t0_ns);
		System.out.print("; t0_bin= "+t0_bin+")");

		System.out.print("\n(goodBin1= "+goodBin1);
		System.out.print(", goodBin2= "+goodBin2+")");
		System.out.print("\t(bkgd1= "+bkgd1);
		System.out.print(", bkgd2= "+bkgd2+")\n");
	}
	
	/**
	* Prints out the Histogram header information in a 'pretty' format suitable for console display
	*/
	public void prettyPrint() {
		System.out.print("\nHistogram #"+histNumber);
		System.out.print(" \""+title+"\"");
		System.out.print("\t"+nEvents+" evts");
		System.out.print(" in "+nBins+" bins\n");
		// A zero field counts as unset and its text is dropped; the good-data range is always
		// printed.
		if (nsPerBin != 0)
			System.out.print(nsPerBin+" ns/bin; ");
		if (t0_bin != 0)
			System.out.print("t=0 in bin "+t0_bin+" ");
		// t0_ns is an offset from the left edge of bin 1, as the printed text states.
		if (t0_ns != 0)
			System.out.print("["+t0_ns+" ns past left edge of bin 1]\n");
		// bkgd1 and bkgd2 are tested separately, so with bkgd1 zero only " to bkgd2; " appears.
		if (bkgd1 !=0)
			System.out.print("t<0 background in bins "+bkgd1);
		if (bkgd2 !=0)
			System.out.print(" to "+bkgd2+"; ");
		System.out.print("good data in bins "+goodBin1);
		System.out.print(" to "+goodBin2+")\n");
	}
}
