/*
 * A checked exception for columns that cannot be fitted, carrying a default or caller-supplied
 * message.
 */
package musr.client.bestfit;

public class DataNotFittableException extends Exception  {
	public DataNotFittableException()  {
		super("One or both of the selected data columns did not have format or content suitable for a polynomial fit.");
	}
	
	public DataNotFittableException(String message)  {
		super(message);
	}
}
