package musr.spect;

import java.io.Serializable;

/**
* A MuSR_Run object stores all the information for one run of the spectrometer
* using the spectrometer data-base format.
*/

public class MuSR_Run implements Serializable {
	/** The general run header for this run */
	public MuSR_RunHeader runHdr;
	/** The scaler array for this run */
	public MuSR_Scaler sclr[];
	/** The array of histograms taken in this run */
	public MuSR_Histogram hist[];
	/** The independent variables (if any) in this run */
	public MuSR_IndVar indv[];
}
