package musr.client.datacolumn;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * Extends the ColumnHeader class for container
 * of counted observation data with Poisson errors.
 */
public class PoissonDataColumn
        extends ColumnHeader
        implements Cloneable, DataColumn, Serializable {

    /** The values as a vector. */
    private Vector values = new Vector();

    /** Base constructor */
    public PoissonDataColumn() {
        this("", "", "", new Date());
    }

    /**
     *  Constructor for a given name
     *
     * @param n string value of the column name.
     * @param l string value of the column label.
     * @param u string value for the column units.
     * @param date column's creation date,
     */
    public PoissonDataColumn(String n, String l, String u, Date date) {
      super(n, l, u, date);
    }

    /**
     *  Constructor for a given name and values
     *
     * @param n string value of column name.
     * @param l string value of the column label.
     * @param u string value for column units.
     * @param size columns size.
     * @param d associated data.
     * @param date column's creation date,
     */
    public PoissonDataColumn(String n, String l, String u, int size, int[] d, Date date) {

      super(n, l, u, date);

      // Reads exactly size entries from d; size larger than d.length throws, and a smaller size
      // ignores the rest.
      for (int i = 0; i < size; i++) {
        values.addElement(new Integer(d[i]));
      }
    }

    /**
	 * Adds an element to the dataset.
	 *
	 * @param value Added value.
	 */
    public void addElement(Object value) {
        values.addElement(value);
    }

    /**
	 * Sets the element at the specified location to be the specified thing.
	 *
	 * @param obj Element to set
	 * @param index Index of the element.
	 */
    public void setElementAt(Object obj, int index) {
        values.setElementAt(obj, index);
    }

    /**
	 * Returns the size of the dataset.
	 *
	 * @return The size of the dataset.
	 */
    public int getSize() {
        return values.size();
    }

    /**
	 * Returns the subset of the dataset between the specified limits.
	 *
	 * @param r Limits to use.
	 * @return The subset between r.min and r.max.
	 */
    public DataColumn getSubColumn(Range r) {
        // Range is inclusive at both ends, as in the other columns.
        PoissonDataColumn temp = new PoissonDataColumn(name, label, units, date);
        for (int i = r.min; i <= r.max; i++) {
            temp.addElement(getValue(i));
        }
        return temp;
    }

    /**
	 * Returns the value at the specified position.
	 *
	 * @param index Index of the value to return.
	 * @return Column's value.
	 */
    public Object getValue(int index) {
        return values.elementAt(index);
    }

    /**
	 * Returns the DataColumn type as a string.
	 *
	 * @return Column type.
	 */
    public String getType() {
        return "poisson";
    }

    /**
     * Returns if the column is constant or variable.
     *
     * @return boolean
     */
    public boolean isUncertain() {
        return true;
    }

    /**
	 * Returns the square root of the absolute value of data at index i,
	 * or 1 if that value is zero.
	 *
	 * @param index Index of the value to return.
	 * @return Column's error.
	 */
    public Object getErrorPlus(int index) {
        // A zero count gets error 1 so it never has zero weight; otherwise the error is the square
        // root, e.g. 16 gives 4.0.
        Double error = new Double(1.0D);
        // Elements must be Number instances or this cast throws ClassCastException.
        Number value = (Number) values.elementAt(index);

        if (value.doubleValue() != 0.0D) {
            error = new Double(Math.sqrt(Math.abs(value.doubleValue())));
        }
        return error;
    }

    /**
     * Returns the square root of the absolute value of data at index i,
     * or 1 if that value is zero.
     *
     * @param index Index of the value to return.
     * @return Column's error.
     */
    public Object getErrorMinus(int index) {
        Double error = new Double(1.0D);
        Number value = (Number) values.elementAt(index);

        if (value.doubleValue() != 0.0D) {
            error = new Double(Math.sqrt(Math.abs(value.doubleValue())));
        }
        return error;
    }

    /**
	 * Tests if the dataset has no components.
	 *
	 * @return True if the dataset is empty.
	 */
    public boolean isEmpty() {
        return values.isEmpty();
    }

    /**
     * Removes all the elements from the dataset.
     */
    public void removeAllElements() {
        values.removeAllElements();
    }

    /**
	 * Clones this carrier PoissonDataColumn.
	 *
	 * @return Object
	 * @exception CloneNotSupportedException
	 */
    public Object clone() throws CloneNotSupportedException {
        // The values vector is cloned too, so adding to one leaves the other unchanged.
        PoissonDataColumn returnValue = (PoissonDataColumn) super.clone();
        returnValue.values = (Vector) values.clone();
        return returnValue;
    }
}
