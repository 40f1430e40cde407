/*
 * Reorders every column of a DataTable by the ascending values of one reference column. The
 * constructor reads the reference column into Value pairs of number and one-based row counter,
 * then sorts those pairs in place with a recursive quicksort. sortAll then walks the sorted pairs
 * and copies each column's value, plus error and minus error into new ConcreteDataColumns in that
 * row order. The copies are wrapped in MultiColumns and added to a fresh table. The constructor
 * must run first, since sortAll reads the order from helperColumn.
 */
package musr.client.datacolumn;

import java.util.Date;
import java.util.Vector;

import musr.client.gui.DataTable;
import musr.client.plot2d.Tools;

/**
 * Sorts the rows of a DataTable by the values of a reference column.
 */
public class Sort {

    /** Simple container with value and counter. */
    public class Value {

        /** Counter element */
        int counter;
        /** Value element */
        double value;
    }

    /** Column to sort */
    public Vector helperColumn = new Vector();
    /** Table to sort */
    public DataTable sortDataTable;
    /** Sorted Table */
    public DataTable sortedDataTable;

    /**
     * Builds the sorted row order from the reference column.
     * @param internDataTable DataTable to sort
     * @param counter reference column index
     */
    public Sort(DataTable internDataTable, int counter) {

        // The source table is kept so that sortAll can read every column later, not only the
        // reference one.
        this.sortDataTable = internDataTable;
        try {
            DataColumn referenceColumn = internDataTable.getColumn(counter);
            
            if (referenceColumn != null) {
                // Counters run from 1 to the size, so each later lookup subtracts one. For
                // reference values 3, 1, 2 the pairs are (3,1), (1,2), (2,3).
                for (int n = 1; n <= referenceColumn.getSize(); n++) {
                    Value internStruct = new Value();
                    internStruct.value =
                            Tools.objToDoub(referenceColumn.getValue(n - 1));
                    internStruct.counter = n;
                    helperColumn.add(internStruct);
                }
            }
            // Any exception here is only printed, so helperColumn may hold fewer pairs than the
            // reference column, or stay unsorted.
            quickSort(helperColumn);
        } catch (Exception e) {
            System.out.println("Exception in Sort Class Constructor: " + e);
        }
    }// constructor

    /**
     * Sorts the column with respect to the reference column given in the
     * constructor.
     * @return DataTable sorted data by row.
     */
    public DataTable sortAll() {

        Date date = new Date();

        // The new table takes the source's file path. Abstract, comment and title are copied only
        // after all columns succeed.
        sortedDataTable = new DataTable(sortDataTable.filepath);
        try {
            for (int i = 0; i < sortDataTable.columnCount(); i++) {

                DataColumn sortMultiColumn = sortDataTable.getColumn(i);
                ConcreteDataColumn sortedValueDataColumn =
                        new ConcreteDataColumn(sortMultiColumn.getName(),
                        sortMultiColumn.getLabel(), sortMultiColumn.getUnits(),
                        date);
                // The error columns get the default empty name, label and units; only the value
                // column keeps the source header.
                ConcreteDataColumn sortedPlusErrorDataColumn =
                        new ConcreteDataColumn();
                ConcreteDataColumn sortedMinusErrorDataColumn =
                        new ConcreteDataColumn();
                // Each column may be no longer than helperColumn. A longer one makes get(j) fail,
                // and the method throws IllegalStateException.
                for (int j = 0; j < sortMultiColumn.getSize(); j++) {
                    // With the pairs sorted to (1,2), (2,3), (3,1), output rows come from input
                    // rows 1, 2 and 0 in that order.
                    int n = ((Value) helperColumn.get(j)).counter;
                    sortedValueDataColumn.addElement(
                            sortMultiColumn.getValue(n - 1));
                    sortedPlusErrorDataColumn.addElement(
                            sortMultiColumn.getErrorPlus(n - 1));
                    sortedMinusErrorDataColumn.addElement(
                            sortMultiColumn.getErrorMinus(n - 1));
                }
                sortedDataTable.addColumn(new MultiColumn(
                        sortedValueDataColumn, sortedPlusErrorDataColumn,
                        sortedMinusErrorDataColumn));
            }
            // These are set on the new table only after every column has been rebuilt.
            sortedDataTable.setAbstract(sortDataTable.getAbstract());
            sortedDataTable.setComment(sortDataTable.getComment());
            sortedDataTable.setTitle(sortDataTable.getTitle());
        } catch (Exception e) {
            System.out.println("Exception in Sort Class sortAll() Method: " +
                    e);
            e.printStackTrace();
            // A partial table is not returned as sorted; the caller reports the failure.
            throw new IllegalStateException("Sort failed: " + e, e);
        }
        return sortedDataTable;
    }//sortAll

    /**
     * Public entry point to run the quicksort algorithm.
     *
     * @param elements Vector of Value elements to sort.
     */
    public void quickSort(Vector elements) {

        // An empty vector is skipped, because the recursive call would compute the pivot index
        // from hi0 = -1.
        if (!elements.isEmpty()) {
            quickSort(elements, 0, elements.size() - 1);
        }
    }

    /**
     * Private recursive method, the quicksort algorithm.
     */
    private void quickSort(Vector elements, int lo0, int hi0) {

        try {
            int lo = lo0;
            int hi = hi0;
            // The pivot is the value of the middle slot, (lo + hi) / 2. For lo 0 and hi 4 that is
            // slot 2.
            double midV =
                    ((Value) elements.elementAt((lo + hi) / 2)).value;
            // i and j start just outside the range and mark the upper and lower partition bounds
            // used for recursion.
            int i = hi0 + 1;
            int j = lo0 - 1;

            while (j + 1 < i) {
                double loValue = ((Value) elements.elementAt(lo)).value;
                int loCounter = ((Value) elements.elementAt(lo)).counter;
                // Advances lo past values below the pivot, recording the last passed index in j.
                for (boolean inRange = (lo < i),
                        belowPivot = (loValue < midV);
                        inRange & belowPivot;) {
                    j = lo++;
                    loValue = ((Value) elements.elementAt(lo)).value;
                    loCounter = ((Value) elements.elementAt(lo)).counter;
                    inRange = (lo < i);
                    belowPivot = (loValue < midV);
                }
                double hiValue = ((Value) elements.elementAt(hi)).value;
                int hiCounter = ((Value) elements.elementAt(hi)).counter;
                // Retreats hi past values above the pivot, recording the last passed index in i.
                for (boolean inRange = (j <= hi),
                        abovePivot = (hiValue > midV);
                        inRange & abovePivot;) {
                    i = hi--;
                    hiValue = ((Value) elements.elementAt(hi)).value;
                    hiCounter = ((Value) elements.elementAt(hi)).counter;
                    inRange = (j <= hi);
                    abovePivot = (hiValue > midV);
                }
                if (lo == hi) {
                    j = lo;
                    continue;
                }
                // The fields of the two Value objects are swapped rather than the vector slots, so
                // each value moves together with its row counter.
                if (lo < hi && loValue >= hiValue) {
                    double tmpVal = loValue;
                    int tmpCnt = loCounter;
                    ((Value) elements.get(lo)).value = hiValue;
                    ((Value) elements.get(lo)).counter = hiCounter;
                    ((Value) elements.get(hi)).value = tmpVal;
                    ((Value) elements.get(hi)).counter = tmpCnt;
                    i = hi;
                    j = lo;
                    lo++;
                    hi--;
                }
            }//while
            // Recurses on the lower part up to j and the upper part from i, each only when it
            // spans more than one slot.
            if(lo0 < j) {
                quickSort(elements, lo0, j);
            }
            if(i < hi0) {
                quickSort(elements, i, hi0);
            }
        } catch (Exception e) {
            // A failure in one call is printed, and only that call's range is left as it is; the
            // caller carries on.
            System.out.println("Exception in quicksort method of Sort Class: " +
                    e);
        }
    }//private quickSort

}// class Sort
