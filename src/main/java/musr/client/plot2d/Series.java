package musr.client.plot2d;

import java.io.Serializable;
import java.util.Vector;

import musr.client.datacolumn.DataColumn;

/**	This is just an container for values passed to Plot2D.
 * It can be accessed with series of set methods of Series.
 *
 */
public class Series implements Serializable {
    static final long serialVersionUID = 0L;

    /**   Value of x on the x-axis
     */
    public Vector dataX = new Vector();

    /**   Value of y on the y-axis
     */
    public Vector dataY = new Vector();


    /**
     * Appends the given data columns to {@link #dataX} and {@link #dataY};
     * a null column is stored as a null element.
     *
     * @param dataX values on X axis data vector
     * @param dataY values on Y-axis data vector
     */
    public void LoadXY(DataColumn dataX, DataColumn dataY) {
        // addElement does not clone anything, so the caught error text does not match what
        // happens. The column objects are shared, not copied.
        try {
            if (dataX == null)
                this.dataX.addElement(null);
            else
                this.dataX.addElement(dataX);

            if (dataY == null)
                this.dataY.addElement(null);
            else
                this.dataY.addElement(dataY);
        } catch (Exception e) {
            System.err.println("Error: can't clone dataX or dataY");
        }
    }


    /**     This function returns {@link #dataX} object
     * without any check.
     *
     * @param j number of the dataX's element
     * @return element of #dataX
     * @see #dataX
     */

    public final DataColumn getDataX(int j) {

        // Out-of-range j throws ArrayIndexOutOfBoundsException. A stored null comes back as null.
        if (dataX.elementAt(j) == null) return null;

        return (DataColumn) dataX.elementAt(j);
    }

    /**	This function returns {@link #dataY} object
     * without any check.
     *
     * @param j number of the dataY's element
     * @return element of #dataY
     * @see #dataY
     */
    public final DataColumn getDataY(int j) {

        if (dataY.elementAt(j) == null) return null;

        return (DataColumn) dataY.elementAt(j);
    }


    /**	This function returns a value read from {@link #dataX} converted directly into a <b>double</b>.
     * No check is made.
     *
     * @param arr  j's element of vector X-axis data
     * @param vect number of the dataX's element
     * @return element of #dataX
     * @see Tools
     * @see #dataX
     */
    public final double getValueX(int vect, int arr) {
        // A null column gives a NullPointerException here. The value is parsed through its string
        // form, so non-numeric text throws NumberFormatException.
        return Tools.objToDoub(((DataColumn) dataX.elementAt(vect)).getValue(arr));
    }

    /**	This function returns a value read from {@link #dataY} converted directly into a <b>double</b>.
     * No check is made.
     *
     * @param arr  j's element of vector Y-axis data
     * @param vect number of the dataY's element
     * @return element of #dataY
     * @see Tools
     * @see #dataY
     */
    public final double getValueY(int vect, int arr) {
        return Tools.objToDoub(((DataColumn) dataY.elementAt(vect)).getValue(arr));
    }


    /**
     * Returns the name of the chosen x series.
     *
     * @param vect number of the dataX's element
     * @return title of the chosen series
     */
    public final String getTitleX(int vect) {
        return ((DataColumn) dataX.elementAt(vect)).getName();
    }

    public final String getTitleY(int vect) {
        return ((DataColumn) dataY.elementAt(vect)).getName();
    }

    public final String getUnitsX(int vect) {
        return ((DataColumn) dataX.elementAt(vect)).getUnits();
    }

    public final String getUnitsY(int vect) {
        return ((DataColumn) dataY.elementAt(vect)).getUnits();
    }

    public final String getLabelX(int vect) {
        return ((DataColumn) dataX.elementAt(vect)).getLabel();
    }

    public final String getLabelY(int vect) {
        return ((DataColumn) dataY.elementAt(vect)).getLabel();
    }

    public final int getSizeX(int vect) {
        return ((DataColumn) dataX.elementAt(vect)).getSize();
    }

    public final int getSizeY(int vect) {
        return ((DataColumn) dataY.elementAt(vect)).getSize();
    }
}
