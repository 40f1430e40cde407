package musr.spect;

import java.io.Serializable;

/**
* A MuSR_Headers object stores the header information associated with a
* muSR run
*/

public class MuSR_Headers implements Serializable {
	/** The general run header for this run */
	public MuSR_RunHeader runHdr;
	/** The histogram headers for all histograms in this run */
	public MuSR_HistHdr histHdr[];
	/** The scaler array for this run */
	public MuSR_Scaler sclr[];
	/** The independent variables (if any) in this run */
	public MuSR_IndVar indv[];
}
