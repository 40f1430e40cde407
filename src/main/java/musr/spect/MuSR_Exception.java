/*
 * Checked exception whose toString adds a fixed MuSR prefix to the message.
 */
package musr.spect;

public class MuSR_Exception extends Exception {
	String errmsg;
	
	public MuSR_Exception() {
		super();
		errmsg="MuSR Exception!";
	}
	
	public MuSR_Exception(String str) {
		super(str);
		errmsg="MuSR Exception: "+str;
	}
	
	public String toString() {
		return errmsg;
	}
}
