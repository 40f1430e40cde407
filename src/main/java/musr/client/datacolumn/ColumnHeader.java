package musr.client.datacolumn;

import java.io.Serializable;
import java.util.Date;

/**
 * Class, persistent, serializable classic header for each column in the sets.
 */
public class ColumnHeader implements Serializable {

    /**
     * For serialization.
     */
    static final long serialVersionUID = 0;
    /**
     * Columns title in the table.
     */
    public String name;
    /**
     * Column plot label
     */
    public String label;
    /**
     * Column units.
     */
    public String units;
    /**
     * Creation date.
     */
    public Date date;

    /**
     * Base constructor
     */
    public ColumnHeader() {
        // Every field starts non-null: three empty strings and the current time, so getters never
        // return null on a default header.
        this("", "", "", new Date());
    }

    /**
     * Creates a column header with passed parameters
     *
     * @param n name
     * @param l label
     * @param u units
     * @param d date
     */
    public ColumnHeader(String n, String l, String u, Date d) {

        // new String(n) throws NullPointerException on a null argument, so this constructor
        // rejects null texts while the setters accept them.
        name = new String(n);
        label = new String(l);
        units = new String(u);
        // The Date is kept by reference, not copied; changing it later changes this header's date
        // too.
        date = d;

    }

    /**
     * Returns the column name.
     * @return String
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns the column label.
     * @return String
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Returns the column units.
     * @return String
     */
    public final String getUnits() {
        return units;
    }

    /**
     * Returns the column date.
     * @return Date
     */
    public final Date getDate() {
        return date;
    }

    /**
     * Sets the column name.
     * @param n name
     */
    public final void setName(String n) {
        name = n;
    }

    /**
     * Sets the column label.
     * @param l label
     */
    public final void setLabel(String l) {
        label = l;
    }

    /**
     * Sets the column units.
     * @param u units
     */
    public final void setUnits(String u) {
        units = u;
    }

    /**
     * Sets the column date.
     * @param d date
     */
    public final void setDate(Date d) {
        date = d;
    }

}
