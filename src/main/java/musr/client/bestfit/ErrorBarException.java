/*
 * A checked exception for data without error bars, with a default or custom message.
 */
package musr.client.bestfit;

public class ErrorBarException extends Exception  {
	public ErrorBarException()  {
		super("No error bars on this data. Unable to continue with polynomial best-fit.");
	}
	
	public ErrorBarException(String message)  {
		super(message);
	}
}
