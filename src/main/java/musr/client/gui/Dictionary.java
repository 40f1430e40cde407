package musr.client.gui;

import java.io.Serializable;
import java.util.Vector;

/** 
 * <b>DESCRIPTION:</b> An object housing multiple data tables for 
 * one set of user data.
 */
public class Dictionary implements Cloneable, java.io.Serializable{
	static final long serialVersionUID = 0;
	
    /** Repository for data tables, which in turn have the actual data columns. */
    private Vector dictionary = new Vector();

    /** Add object to dictionary.
     *
     * @param obj Object that will be put into the dictionary.
     */
    public void addElement( Object obj ){
        // Objects of any type are accepted, but clone() and the GUI expect each to be a DataTable.
        dictionary.add( obj );
    }

    /** Returns an Object at a specified index in the dictionary.
     *
     * @param index Index of the object you want to retrieve.
     * @return Object at the index.
     *
     */
    public Object getElement( int index ){
        return dictionary.get( index );
    }

    /** Remove data table from dictionary at specified index.
     * 
     * @param index Index from which the Object will be removed. 
     */
    public void removeElement( int index ){
        dictionary.remove( index );
    }

    /**
     * @return Number of objects in dictionary.
     */
    public int size(){
        return dictionary.size();
    }

    /** Return key of dictionary index.
     * 
     * @param listPosition Position in data table list.
     * @return Index in dictionary.
     */
    public int getKey( int listPosition ){
        // Since the List and List Dictionary are the same now, this method simply returns listPosition.
        return listPosition;
    }
	
	 /** Writes the Dictionary out to a printable String.
	  *
	  * @return String of Dictionary object.
	  */
	public String toString() {
		String returnValue = "\nDICTIONARY: \n";
		// Every table is printed through its own toString().
		returnValue = returnValue + dictionary;
		return returnValue;
	}
	
	 /** Clones the Dictionary object and all of the data within.
	  * 
	  * @return Clone of Dictionary
	  * @throws java.lang.CloneNotSupportedException
	  */
	public Object clone() throws CloneNotSupportedException {
		Dictionary returnValue = (Dictionary)super.clone();
		
		// CLONE DICTIONARY
		// ------------------------------------------------------------
		returnValue.dictionary = (Vector)this.dictionary.clone();
		for ( int i=0; i < this.dictionary.size(); i++ ) {
			// Each element is cast to DataTable, so anything else in the dictionary makes clone()
			// throw ClassCastException.
			returnValue.dictionary.set( i, ((DataTable)this.dictionary.get( i )).clone() );
		}
		
		// These arrays are never copied into the result, so they do not affect the clone.
		Long cloneFrom[] = new Long[1];
		Long cloneTo[] = new Long[1];
		cloneTo = cloneFrom.clone();		
		
		return returnValue;
	}

}
