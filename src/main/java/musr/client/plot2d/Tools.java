package musr.client.plot2d;

import java.io.Serializable;

/**	This class prepares some useful functions for plot 2d library
 * which are generalized and can be used in other classes.
 *
 */
public class Tools implements Serializable {
    static final long serialVersionUID = 0L;

    /**	Computes a 10-based logarithm of a specified value.
     *
     * @param x Input double value
     * @return Logarithmed input double value
     * @throws Exception This exception is thrown whenever a non-positive value is passed to function
     * @see #fail(String)
     */
    public static double log10(double x) throws Exception {
        // Zero, negatives and NaN-free non-positive input throw through fail; NaN passes the check
        // and gives NaN.
        if (x <= 0) fail("Error: use of Tool.log10 for non-positive value: " + x);
        return Math.log(x) / Math.log(10);
    }

    /**	Returns a double-value rounded to the given number of decimal places.
     *
     * @param d     Value which is to be rounded
     * @param order Number of decimal places
     * @return Rounded <code> double </code> value
     */
    public static double fraction(double d, int order) {
        // Rounds half up at the given place: fraction(1.2345, 2) = round(123.45)/100 = 1.23. A
        // large order can overflow the long from Math.round.
        return Math.round(Math.pow(10, order) * d) / Math.pow(10, order);
    }

    /**	Converts object to a double value .
     *
     * @param o Input object which will be converted
     * @return Converted double value
     */
    public static double objToDoub(Object o) {
        // A null becomes "null" and throws NumberFormatException.
        return Double.valueOf(String.valueOf(o)).doubleValue();
    }

    /**	Converts double-value to an Object.
     *
     * @param d Input double which will be converted
     * @return Converted object
     */
    public static Object doubToObj(double d) {
        return Double.toString(d);
    }

    /**	Converts object to an integer value .
     *
     * @param o Object which will be converted
     * @return Converted integer value
     */
    public static int objToInt(Object o) {
        // The value is parsed as a long and then truncated to int, so values outside the int range
        // wrap silently.
        return Long.valueOf(String.valueOf(o)).intValue();
    }

    /**	Converts integer value to an Object.
     *
     * @param i Integer value which will be converted
     * @return Converted object
     */
    public static Object intToObj(int i) {
        return Long.toString(i);
    }

    /**	Throws an exception with the given message.
     *
     * @param s Information of what kind of exception is it
     * @throws Exception This exception is thrown
     * @see Tools#log10(double)
     */
    public static void fail(String s) throws Exception {
        throw new Exception(s);
    }
}
