package musr.client.datacolumn;

import java.io.Serializable;
import java.util.Date;

/**
 * Defines a linear dataset.
 */
public class LinearColumn extends ColumnHeader
        implements Cloneable, DataColumn, Serializable {

    /** Initial value. */
    public double begin;
    /** Final value. */
    public double end;
    /** Dataset size. */
    public int size;
    /** Step. */
    public double step;

    /**
     * The constructor for the data which extend 'analogous' to the x axis.
     */
    public LinearColumn(String n, String l, String u, double b, double s,
            int si, Date d) {

        // The end field is never set here and stays 0.0; values come only from begin, step and
        // size.
        super(n, l, u, d);
        begin = b;
        size = si;
        step = s;
    }

    /**
     * Size of the dataset.
     *
     * @return size of the module
     */
    public int getSize() {
        return size;
    }

    /**
     * Returns the data at index i
     *
     * @param i The index of the value to return.
     * @return The column element at 'i'.
     */
    public Object getValue(int i) {
        // Values are computed, not stored: begin 1.0, step 0.5 gives 2.0 at i = 2; any i is
        // accepted, even past size.
        return new Double(begin + i * step);
    }

    /**
     * Returns the type of the module.
     *
     * @return module's type.
     */
    public String getType() {
        return "virtual";
    }

    /**
     * Returns if the column is constant or variable.
     *
     * @return boolean
     */
    public final boolean isUncertain() {
        return false;
    }

    /**
     * Returns the given zeros.
     *
     * @param i Index of the value to return.
     * @return Column's error at 'i'.
     */
    public Object getErrorPlus(int i) {
        return new Double(0.0D);
    }

    /**
     * Returns the given zeros.
     *
     * @param i Index of the value to return.
     * @return Column's error at 'i'.
     */
    public Object getErrorMinus(int i) {
        return new Double(0.0D);
    }

    /**
     * Returns the sub-vector between the given bounds limits.
     *
     * @param r Definition by bounds of the sub column.
     * @return Object
     */
    public DataColumn getSubColumn(Range r) {

        // Indexes are turned into values so the new column starts at the value of r.min.
        double min = ((Double) getValue(r.min)).doubleValue();
        double max = ((Double) getValue(r.max)).doubleValue();
        // Size is the number of indexes in the range: r.min 2, r.max 4 gives 3.
        return new LinearColumn(name, label, units, min, step,
                r.max - r.min + 1, date);
    }

    /**
     * Clones this carrier datacolumn.
     *
     * @return Object
     * @exception CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {

        // Only a shallow copy; since the state is primitives plus strings and a shared Date, this
        // is enough.
        LinearColumn returnValue = (LinearColumn) super.clone();
        return returnValue;
    }
}
