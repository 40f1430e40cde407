package musr.client.datacolumn;

import java.io.Serializable;
import java.util.Date;

/**
 * Class for containing three DataColumns of real observation data.
 */
public class MultiColumn implements Cloneable, DataColumn, Serializable {

    /** For serialization */
    static final long serialVersionUID = 0;
    /** Observation value DataColumn */
    private ConcreteDataColumn ValueColumn;
    /** Upper error DataColumn */
    private ConcreteDataColumn ErrorPlusColumn;
    /** Lower error DataColumn */
    private ConcreteDataColumn ErrorMinusColumn;

    /**
	 * Returns the Value column of the dataset.
	 *
	 * @return DataColumn.
	 */
    public final DataColumn getValueColumn() {
        return ValueColumn;
    }

    /**
	 * Returns the PlusError column of the dataset.
	 *
	 * @return DataColumn.
	 */
    public final DataColumn getErrorPlusColumn() {
        return ErrorPlusColumn;
    }

    /**
	 * Returns the MinusError column of the dataset.
	 *
	 * @return DataColumn.
	 */
    public final DataColumn getErrorMinusColumn() {
        return ErrorMinusColumn;
    }

    /**
	 * Sets the Value column.
	 *
	 * @param dc DataColumn to set.
	 */
    public final void setValueColumn(ConcreteDataColumn dc) {
        ValueColumn = dc;
    }

    /**
	 * Sets the PlusError column.
	 *
	 * @param dc DataColumn to set.
	 */
    public final void setErrorPlusColumn(ConcreteDataColumn dc) {
        ErrorPlusColumn = dc;
    }

    /**
	 * Sets the PlusError column element.
	 *
	 * @param obj Element to set.
	 * @param index New value position.
	 */
    public final void setErrorPlusColumn(Object obj, int index) {
        // Changes one element in place; throws if the error column is null or index is out of
        // range.
        ErrorPlusColumn.setElementAt(obj, index);
    }

    /**
	 * Sets the MinusError column.
	 *
	 * @param dc DataColumn to set.
	 */
    public final void setErrorMinusColumn(ConcreteDataColumn dc) {
        ErrorMinusColumn = dc;
    }

    /**
	 * Sets the MinusError column element.
	 *
	 * @param obj Element to set.
	 * @param index New value position.
	 */
    public final void setErrorMinusColumn(Object obj, int index) {
        ErrorMinusColumn.setElementAt(obj, index);
    }

    /**
     * Constructs a new DataColumn.
     * 
     * @param valCol ConcreteDataColumn
     * @param errPlus ConcreteDataColumn
     * @param errMinus ConcreteDataColumn
     */
    public MultiColumn(ConcreteDataColumn valCol, ConcreteDataColumn errPlus,
            ConcreteDataColumn errMinus) {
        ValueColumn = valCol;
        ErrorPlusColumn = errPlus;
        ErrorMinusColumn = errMinus;
    }

    /**
	 * Tests if the Value vector has no components.
	 *
	 * @return True if the vector is empty.
	 */
    public boolean isEmpty() {
        // Emptiness and size follow only the value column; the error columns may differ in length.
        if (ValueColumn.getSize() > 0) {
            return false;
        }
        return true;
    }

    /**
	 * Returns the size of the Value vector.
	 *
	 * @return The size of the vector.
	 */
    public int getSize() {
        return ValueColumn.getSize();
    }

    /**
	 * Returns the value in the Value vector at the specified index.
	 *
	 * @param index Position to return the value.
	 * @return Column's value in bin.
	 */
    public Object getValue(int index) {
        return ValueColumn.getValue(index);
    }

    /**
	 * Returns the DataColumn type as a string.
	 *
	 * @return Column's type
	 */
    public String getType() {
        return "real";
    }

    /**
	 * Returns the sub-vector of the Value column between the given bins
	 * limits.
	 *
	 * @param someRange Range to return.
	 * @return Object
	 */
    public DataColumn getSubColumn(Range someRange) {
        // Sub columns come only from the value column, so the result has no error data; use the
        // error sub column methods for those.
        return ValueColumn.getSubColumn(someRange);
    }

    /**
     * Returns the column name.
     * @return String
     */
    public String getName() {
        // All header data (name, label, units, date) lives on the value column; the error columns
        // keep their own headers and are not touched by these setters.
        return ValueColumn.getName();
    }

    /**
     * Returns the column label.
     * @return String
     */
    public String getLabel() {
        return ValueColumn.getLabel();
    }

    /**
     * Returns the column units.
     * @return String
     */
    public String getUnits() {
        return ValueColumn.getUnits();
    }

    /**
     * Returns the column date.
     * @return Date
     */
    public Date getDate() {
        return ValueColumn.getDate();
    }

    /**
     * Sets the column name.
     * @param n name
     */
    public void setName(String n) {
        ValueColumn.setName(n);
    }

    /**
     * Sets the column label.
     * @param l label
     */
    public void setLabel(String l) {
        ValueColumn.setLabel(l);
    }

    /**
     * Sets the column units.
     * @param u units
     */
    public void setUnits(String u) {
        ValueColumn.setUnits(u);
    }

    /**
     * Sets the column date.
     * @param d date
     */
    public void setDate(Date d) {
        ValueColumn.setDate(d);
    }

    /**
	 * Returns the size of the PlusError vector.
	 *
	 * @return The size of the vector.
	 */
    public int getErrorPlusSize() {
        return ErrorPlusColumn.getSize();
    }

    /**
	 * Returns the value of the PlusError vector at the specified index.
	 *
	 * @param index Position to return the value.
	 * @return Column's value in bin.
	 */
    public Object getErrorPlus(int index) {
        // Errors are read from the stored error columns, not from the value column's own zero
        // errors.
        return ErrorPlusColumn.getValue(index);
    }

    /**
	 * Returns the sub-vector of the PlusError column between the given bins
	 * limits.
	 *
	 * @param someRange Range to return.
	 * @return Object
	 */
    public DataColumn getErrorPlusSubColumn(Range someRange) {
        return ErrorPlusColumn.getSubColumn(someRange);
    }

    /**
	 * Returns the size of the MinusError vector.
	 *
	 * @return The size of the vector.
	 */
    public int getErrorMinusSize() {
        return ErrorMinusColumn.getSize();
    }

    /**
	 * Returns the value in the MinusError vector at the specified index.
	 *
	 * @param index Position to return the value.
	 * @return Column's value in bin.
	 */
    public Object getErrorMinus(int index) {
        return ErrorMinusColumn.getValue(index);
    }

    /**
	 * Returns the sub-vector of the MinusError column between the given bins
	 * limits.
	 *
	 * @param someRange Range to return.
	 * @return Object
	 */
    public DataColumn getErrorMinusSubColumn(Range someRange) {
        return ErrorMinusColumn.getSubColumn(someRange);
    }

    /**
	 * Clones this carrier multicolumn.
	 *
	 * @return Object
	 * @exception CloneNotSupportedException
	 */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Each of the three columns is cloned so the copy owns separate value vectors; a null
        // column throws NullPointerException here.
        MultiColumn returnValue = (MultiColumn) super.clone();
        returnValue.ErrorMinusColumn = (ConcreteDataColumn) ErrorMinusColumn.clone();
        returnValue.ErrorPlusColumn = (ConcreteDataColumn) ErrorPlusColumn.clone();
        returnValue.ValueColumn = (ConcreteDataColumn) ValueColumn.clone();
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
        String returnValue;
        // String.valueOf writes "null" for a missing value column instead of throwing.
        returnValue = String.valueOf(getValueColumn());
        returnValue += "Plus Error column: ";
        // Only whether each error column exists is written, as true or false, not its values.
        returnValue += (getErrorPlusColumn() != null) + "\n";
        returnValue += "Minus Error column: ";
        returnValue += (getErrorMinusColumn() != null) + "\n";
        return returnValue;
    }
}
