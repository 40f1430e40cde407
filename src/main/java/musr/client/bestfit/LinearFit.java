/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package musr.client.bestfit;

public class LinearFit  {
}
