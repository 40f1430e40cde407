package musr.client.datacolumn;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * Column of real observation data stored in a vector, with zero errors.
 */
public class ConcreteDataColumn extends ColumnHeader implements Cloneable, DataColumn, Serializable {

    /** For serialization */
    static final long serialVersionUID = 0;
    /** Associated data for this column */
    private Vector values = new Vector();

    /** Base constructor */
    public ConcreteDataColumn() {
        this("", "", "", new Date());
    }

    /**
     * Creates a new dataset using the given values
     * @param n dataset name
     * @param l dataset label
     * @param u dataset units
     * @param d dataset date
     */
    public ConcreteDataColumn(String n, String l, String u, Date d) {
        super(n, l, u, d);
    }

    /**
     * Adds an element
     *
     * @param value Added value.
     */
    public void addElement(Object value) {
        values.addElement(value);
    }

    /**
     * Removes an element for 'value'
     *
     * @param value Removed value.
     */
    public void removElement(Object value) {
        values.removeElement(value);
    }

    /**
     * Removes an element at a certain row index.
     *
     * @param index Row index of the removed value.
     */
    public void removeElementAt(int index) {
        values.removeElementAt(index);
    }

    /**
     * Clears all elements.
     */
    public void removeAllElements() {
        values.removeAllElements();
    }

    /**
     * Sets the element at the specified location to be the
     * specified thing.
     * @param value New value
     * @param index Pos in the vector to replace.
     */
    public void setElementAt(Object value, int index) {
        values.setElementAt(value, index);
    }

    /**
     * Tests if this vector has no components.
     *
     * @return True if the set is empty.
     */
    public boolean isEmpty() {
        return values.isEmpty();
    }

    /**
     * Returns the size of this vector.
     *
     * @return The size of the set.
     */
    public int getSize() {
        return values.size();
    }

    /**
     * Returns the value in this vector at the specified index.
     *
     * @param index Position to return the value.
     * @return Column's value in bin.
     */
    public Object getValue(int index) {
        return values.elementAt(index);
    }

    /**
     * Returns the DataColumn type as a string
     * @return Column's type
     */
    public String getType() {
        return "real";
    }

    /**
     * Returns the given zeros.
     *
     * @param index Position to return the error value.
     * @return Value for error bin.
     */
    public Object getErrorPlus(int index) {
        // Real data here carries no error, so every index gives zero, even one past the end.
        return new Double(0);
    }

    /**
     * Returns the given zeros.
     *
     * @param index Position to return the error value.
     * @return Value for error bin.
     */
    public Object getErrorMinus(int index) {
        return new Double(0);
    }

    /**
     * Returns the sub-vector between the given bins
     * limits.
     *
     * @param r Range to return.
     * @return Object
     */
    public DataColumn getSubColumn(Range r) {

        // The range is inclusive at both ends, so r.min..r.max gives r.max - r.min + 1 values,
        // e.g. 2..4 gives three; an index past the end throws ArrayIndexOutOfBoundsException.
        ConcreteDataColumn temp = new ConcreteDataColumn(name, label, units, date);
        for (int i = r.min; i <= r.max; i++) {
            // Elements are shared with this column, not copied.
            temp.addElement(getValue(i));
        }
        return temp;
    }

    /**
     * Clones this carrier datacolumn.
     *
     * @return Object
     * @exception CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        // super.clone() copies fields shallowly, so the vector is cloned next to stop the copy and
        // the original sharing one element list.
        ConcreteDataColumn returnValue = (ConcreteDataColumn) super.clone();
        // Only the vector is new; the element objects inside it stay shared.
        returnValue.values = (Vector) values.clone();
        String aryFrom[] = new String[3],  aryTo[] = new String[3];
        aryFrom[0] = label;
        aryFrom[1] = name;
        // Copying the array only copies references, so label and name end up as the same String
        // objects; units and date stay shared through super.clone().
        aryTo = aryFrom.clone();
        returnValue.label = aryTo[0];
        returnValue.name = aryTo[1];
        return returnValue;
    }

    /**
     * Returns the string represeantation of the column, for use in the ascii
     * file dump.
     *
     * @return String
     */
    @Override
    public String toString() {
        // Only the name goes into the dump text; the values are not written.
        String returnValue = "Name: " + getName() + "\n";
        returnValue = returnValue + "Column: ";
        returnValue += "\n";
        return returnValue;
    }
}
