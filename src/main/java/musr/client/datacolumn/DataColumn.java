package musr.client.datacolumn;

import java.util.Date;

/**
 * Interface used for container classes for the data it
 * might contain.  This data must be convertable to strings.
 */
public interface DataColumn {

    /**
	 * Size of the dataset.
	 *
	 * @return int Size of a column
	 */
    int getSize();

    /**
	 * Returns the data at index i
	 *
	 * @param i The index of the value to return.
	 * @return Double The column element at 'i'.
	 */
    Object getValue(int i);

    /**
	 * Returns the value of the error for index i.
	 *
	 * @param i Index of the value to return.
	 * @return Double Column's positive error at 'i'.
	 */
    Object getErrorPlus(int i);

    /**
     * Returns the value of the error for index i.
     *
     * @param i Index of the value to return.
     * @return Double Column's negive error at 'i'.
     */
    Object getErrorMinus(int i);

    /**
	 * Returns the column's type.
	 *
	 * @return String Column's type.
	 */
    String getType();

    /**
	 * Returns the sub-vector between the given bounds limits.
	 *
	 * @param r Definition by bounds of the sub column.
	 * @return Object DataColumn.
	 */
    DataColumn getSubColumn(Range r);

    /**
	 * Returns the string represeantation 
     * of the column, for use in the ascii
	 * file dump.
	 *
	 * @return String
	 */
    String toString();

    /**
     * Returns the column name.
     * @return String
     */
    String getName();

    /**
     * Returns the column label.
     * @return String
     */
    String getLabel();

    /**
     * Returns the column units.
     * @return String
     */
    String getUnits();

    /**
     * Returns the column date.
     * @return Date
     */
    Date getDate();

    /**
     * Sets the dataset name.
     * @param n name
     */
    void setName(String n);

    /**
     * Sets the dataset label.
     * @param l label
     */
    void setLabel(String l);

    /**
     * Sets the dataset units.
     * @param u units
     */
    void setUnits(String u);

    /**
     * Sets the dataset date.
     * @param d date
     */
    void setDate(Date d);

    /**
	 * Clones the object for the copy operations.
	 *
	 * @return Object
	 * @exception CloneNotSupportedException
	 */
    Object clone() throws CloneNotSupportedException;
}
