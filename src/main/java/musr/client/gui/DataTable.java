package musr.client.gui;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.JTextArea;

import musr.client.datacolumn.DataColumn;

/** <b>DESCRIPTION:</b> The object that houses multiple columns of data with
 * common X-axes grouped together.
 */
public class DataTable implements Cloneable, Serializable {

    /**
     * A fixed version id; changing the serialized fields without changing it can break reading
     * tables written by other builds.
     */
    static final long serialVersionUID = 0;
    /** Title of data table. */
    private String title = new String("null");
    /** A brief description of the table. */
    private String abstr = new String("null");
    /** A comment describing the data in the table.
     * Generally, information about how the data are collected. */
    private String comment = new String("null");
    /** List of repositories of data within table. */
    private Vector columns = new Vector();
    /** A log which tracks the transformations which have been made to this
     * dataset.
     * */
    public JTextArea tableHistory = new JTextArea();
    /** Location on hard disk where file was last saved. */
    public String filepath;

    /**
     *
     * @return Title
     */
    public final String getTitle() {
        return title;
    }

    /**
     *
     * @return Comment.
     */
    public final String getComment() {
        return comment;
    }

    /**
     *
     * @return Abstract of data set(s).
     */
    public final String getAbstract() {
        return abstr;
    }

    /**
     *
     * @return List of repositories of data within table.
     */
    public final Vector getColumns() {
        // The live vector is returned, so changes made by callers alter this table.
        return columns;
    }

    /**
     *
     * @return History of transformations made to the dataset.
     */
    public final JTextArea getTableHistory() {
        return tableHistory;
    }

    /**
     *
     * @param abstr
     */
    public final void setAbstract( String abstr ) {
        this.abstr = abstr;
    }

    /**
     *
     * @param title
     */
    public final void setTitle( String title ) {
        this.title = title;
    }

    /**
     *
     * @param comment
     */
    public final void setComment( String comment ) {
        this.comment = comment;
    }

    /** Gets the index of the column called "name".
     * @param name The name of the column you are looking for.
     * @return Index of the column, -1 if no column by that name exists.
     *
     */
    public final int getIndex( String name ) {
        // The first match wins when several columns share a name.
        int index = -1;
        for ( int i = 0; i < columnCount(); i++ ) {
            // A null name throws a NullPointerException here.
            if ( name.equals( ( (DataColumn)columns.get( i ) ).getName() ) ) {
                index = i;
                break;
            }
        }
        return index;
    }

    /** Get the column at an indexed position in the data table.
     *
     * @param index Should be a value between 0 and the number of columns.
     */
    public final DataColumn getColumn( int index ) {
        // An index out of range throws ArrayIndexOutOfBoundsException.
        return (DataColumn)columns.elementAt( index );
    }

    /** Set the column at a specified index.
     * @param dataColumn DataColumn which will be placed at the indexed position.
     * @param index Index of column to be changed.
     */
    public final void setColumn( DataColumn dataColumn, int index ) {
        columns.setElementAt( dataColumn, index );
    }

    /** Return the column labeled "name" if it exists in the data table.
     *
     * @param name Name of column to be returned.
     * @return DataColumn labeled "name", null if no column by that name exists.
     */
    public final DataColumn getColumn( String name ) {
        for ( int i = 0; i < columnCount(); i++ ) {
            if ( name.equals( ( (DataColumn)columns.get( i ) ).getName() ) ) {
                return (DataColumn)columns.elementAt( i );
            }
        }
        // Callers must handle null when no name matches.
        return null;
    }

    /** Adds column to end of data table.
     *
     * @param column DataColumn that will be added to data table.
     */
    public final void addColumn( DataColumn column ) {
        columns.addElement( column );
    }

    /** Remove column at specified index.
     *
     * @param index Index of DataColumn to be removed from data table.
     */
    public final void removeColumnAt( int index ) {
        columns.removeElementAt( index );
    }

    /** Remove all columns from the data table.
     *
     */
    public final void removeAllColumns() {
        columns.removeAllElements();
    }

    /**
     *
     * @return number of columns in data table.
     */
    public final int columnCount() {
        return columns.size();
    }

    public DataTable( String filepath ){
        this.filepath = filepath;
    }

    public DataTable(){
        // An empty filepath marks a table with no save location.
        this.filepath = "";
    }

    /** Converts each column into a String. Then writes the entire DataTable to
     * a String using these column Strings.
     *
     * @return String representation of DataTable.
     */
    public String toString() {
        // CONCATENATE TABLE
        // ------------------------------------------------------------
        // - PUT TITLE AND COMMENT AT TOP
        // - ADD EACH COLUMN
        // ------------------------------------------------------------
        String returnValue = "\nTITLE: \n" + title + "\n\n" +
                    "COMMENT: \n" + comment + "\n" + "COLUMNS: " + "\n";
                for ( int i=0; i<columns.size(); i++ ) {
                    // Each column adds its own toString() text, with no separator between columns.
                    returnValue = returnValue + columns.elementAt( i );
                }
        return returnValue;
    }

	 /**
	  * 
	  * @return cloned DataTable
     * @throws java.lang.CloneNotSupportedException
	  */
	public Object clone() throws CloneNotSupportedException {
		// The shallow copy shares tableHistory and filepath with the original.
		DataTable returnValue = (DataTable)super.clone();
		
		// CLONE COLUMNS
		returnValue.columns = (Vector)this.columns.clone();
		for ( int i=0; i < this.columns.size(); i++ ) {
			// Each column is cloned so that edits to the copy do not reach the original's columns.
			returnValue.columns.set( i, ((DataColumn)this.columns.get( i )).clone() );
		}
		
		// CLONE STRINGS
		String cloneFrom[] = new String[3];
		String cloneTo[] = new String[3];
		cloneFrom[0] = this.abstr;
		cloneFrom[1] = this.comment;
		cloneFrom[2] = this.title;
		// Strings are immutable, so both tables end up holding the same String objects.
		cloneTo = cloneFrom.clone();
		returnValue.abstr = cloneTo[0];
		returnValue.comment = cloneTo[1];
		returnValue.title = cloneTo[2];
		
		return returnValue;
	}
}
