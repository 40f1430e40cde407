/*
 * Checked exception for histogram packing errors; each constructor sets errmsg for toString, while
 * getMessage stays null because super() gets no text.
 */
package musr.spect;

public class MuSR_PackingException extends Exception {
	String errmsg;
	
	public MuSR_PackingException() {
		super();
		errmsg="Histogram does not obey MuSR packing!";
	}
	
	public MuSR_PackingException(int jh) {
		super();
		errmsg="Histogram "+jh+" does not obey MuSR packing!";
	}
	
	/**
	 * Reports two byte counts that should have been equal.
	 */
	public MuSR_PackingException(int nb1, int nb2) {
		super();
		errmsg="Inconsistent # of bytes in MuSR Histogram: "+nb1+" != "+nb2;
	}
	
	public String toString() {
		return errmsg;
	}
}
