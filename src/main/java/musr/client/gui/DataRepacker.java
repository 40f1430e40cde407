package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.MultiColumn;

/**
 * <b>DESCRIPTION:</b> Window which allows user to repack data.
 */
public class DataRepacker extends JFrame implements ActionListener {

    /** Link to parent GUI. */
    GUI parent;

    /** X-column of data.  Will be repacked.  */
    private DataColumn xColumn;
    /** Y-column of data.  Will be repacked.  */
    private DataColumn yColumn;

    /** Width of window, in pixels. */
    private static final int WIDTH = 250;
    /** Height of window, in pixels. */
    private static final int HEIGHT = 235;

    /** Class constructor.
     * 
     * @param parentGUI Link to parent GUI.
     */
    public DataRepacker( GUI parentGUI ) {
        super( "Data Repacker" );
        parent = parentGUI;
        setSize( WIDTH, HEIGHT );
        this.setLocationRelativeTo( null );
        Container contentPane = this.getContentPane();
        contentPane.setLayout( new BorderLayout() );

        // SET COLUMNS TO BE REPACKED (XCOLUMN, YCOLUMN) 
        // ------------------------------------------------------------
        int xIndex = parent.xAxisList.getSelectedIndex();
        int yIndex = parent.yAxisList.getSelectedIndex();
        int tableIndex = parent.layoutChoice.getSelectedIndex();

        // The x column comes from the table chosen in the layout list, and the y column is looked
        // up per table and per x column, so both indices must match the current selections.
        xColumn = ((DataTable) parent.xAxisDataTable.elementAt( tableIndex )).getColumn( xIndex );
        yColumn = ((DataTable) ((Vector) parent.yAxisDataTable.elementAt( tableIndex )).elementAt( xIndex )).getColumn( yIndex );

        // LAYOUT DATA COLUMN SELECTION INDICATOR
        // ------------------------------------------------------------
        JPanel columnIndicatorPanel = new JPanel();
        columnIndicatorPanel.setLayout( new GridLayout( 2, 2 ) );
        columnIndicatorPanel.add( new JLabel( "Selected x column:" ) );
        columnIndicatorPanel.add( new JLabel( xColumn.getName() ) );
        columnIndicatorPanel.add( new JLabel( "Selected y column:" ) );
        columnIndicatorPanel.add( new JLabel( yColumn.getName() ) );
        contentPane.add( columnIndicatorPanel, BorderLayout.CENTER );

        // ADD BUTTONS 
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new FlowLayout() );
        JButton repackButton = new JButton( "Repack" );
        repackButton.addActionListener( this );
        buttonPanel.add( repackButton );
        JButton cancelButton = new JButton( "Cancel" );
        cancelButton.addActionListener( this );
        buttonPanel.add( cancelButton );
        contentPane.add( buttonPanel, BorderLayout.SOUTH );

    }

    /** Listener for DataRepacker GUI.
     * 
     * @param e Action being listened for.
     */
    public void actionPerformed( ActionEvent e ) {
        if ( e.getActionCommand().equals( "Repack" ) ) {
            // The repack runs before any dialog, so a cancelled file chooser still yields a table,
            // saved with an empty filepath.
            DataColumn repacked[] = repack();

            // Create new data table for the repacked data.
            DataTable newTable;
            if ( JOptionPane.showConfirmDialog( this, "The repacked data columns must be placed in a new data table." +
                    "\nWould you like to choose a location for the data table, so that it can be saved later?", "Select location?", JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {
                newTable = new DataTable( getFilepath() );
            } else {
                newTable = new DataTable();
            }
            // The x column goes first and the y column second, in the order repack() returns them.
            newTable.addColumn( repacked[0] );
            newTable.addColumn( repacked[1] );
            newTable.setTitle( repacked[1].getName() + " repacked" );
            newTable.setComment( repacked[1].getName() + " repacked" );
            parent.dictionary.addElement( newTable );
            // The new title is appended to the list in the same position the table takes in the
            // dictionary, and selecting the last item makes it current before the column list is
            // reloaded.
            parent.dataTableList.add( newTable.getTitle() );
            parent.dataTableList.select( parent.dataTableList.getItemCount() - 1 );
            parent.reloadColumnList();
            JOptionPane.showMessageDialog( this, "The new data table, entitled \"" + newTable.getTitle() + "\", has successfully " +
                "been created." );
            this.dispose();
        } else if ( e.getActionCommand().equals( "Cancel" ) ) {
            this.dispose();
        } else {
            // Any action command other than the two button labels ends the whole program.
            System.out.println( "A serious error has occured in the user interface." );
            System.exit( 0 );
        }
    }

    /** Collects repeated values in the Y-column and repacks them into a
     * single value with its error bars divided by the square root of the
     * number of repeated data points.
     *
     * @return Array of DataColumns whose first element is the repacked X-column,
     * and whose second element is the repacked Y-column.
     */
    public DataColumn[] repack() {
        ConcreteDataColumn xResult = new ConcreteDataColumn( xColumn.getName() + "_repacked",
            xColumn.getLabel() + "_rpkd", "bins", new Date() );
        ConcreteDataColumn yResultValues = new ConcreteDataColumn( yColumn.getName() + "_repacked",
            yColumn.getLabel() + "_rpkd", yColumn.getUnits(), new Date() );
        ConcreteDataColumn yResultPlusErrors = new ConcreteDataColumn();
        ConcreteDataColumn yResultMinusErrors = new ConcreteDataColumn();

        // Runs of equal adjacent y values become one bin; equal values that are not adjacent stay
        // in separate bins.
        int index = 0;
        double binCount = 0.0;
        // The last value has no neighbour after it and is a bin of its own.
        while ( index < yColumn.getSize() ) {
            // Values are compared with equals(), so two values that print the same but are of
            // different types count as distinct.
            if ( index == yColumn.getSize() - 1 || !yColumn.getValue( index ).equals( yColumn.getValue( index + 1 ) ) ) { // if no repetitions found
                xResult.addElement( new Double( binCount ) );
                yResultValues.addElement( yColumn.getValue( index ) );
                yResultPlusErrors.addElement( yColumn.getErrorPlus( index ) );
                yResultMinusErrors.addElement( yColumn.getErrorMinus( index ) );
                index++;
                binCount++;
            } else { // repetitions found
                // The count includes the point at index, so it is at least 2 here.
                int repeatCount = getRepeatCount( index );
                xResult.addElement( new Double( binCount ) );
                yResultValues.addElement( yColumn.getValue( index ) );
                // Only the first point's error is used, divided by the square root of the run
                // length: an error of 0.6 over 4 repeats becomes 0.3.
                yResultPlusErrors.addElement( new Double( ( Double.parseDouble( yColumn.getErrorPlus( index ).toString() ) / Math.sqrt( repeatCount ) ) ) );
                yResultMinusErrors.addElement( new Double( ( Double.parseDouble( yColumn.getErrorMinus( index ).toString() ) / Math.sqrt( repeatCount ) ) ) );
                // Jumping past the whole run keeps every bin to a single run of repeats.
                index += repeatCount;
                // The x column holds bin numbers 0, 1, 2 and so on, not the original x values,
                // which is why its units are "bins".
                binCount++;
            }
        }

        MultiColumn yResult = new MultiColumn( yResultValues, yResultPlusErrors, yResultMinusErrors );

        return new DataColumn[]{ xResult, yResult };
    }

    /** Counts the number of repeated adjacent points in a column, starting at
     * a specified index.
     *
     * @param index Index at which repeated points begin.
     * @return Number of repitions.
     */
    private int getRepeatCount( int index ) {
        // Counting starts at index itself, so the result includes the first point and is 1 when
        // there is no repeat.
        int count = 0;
        while ( ( index + count < yColumn.getSize() ) &&
            yColumn.getValue( index + count ).equals( yColumn.getValue( index ) ) ) {
            count++;
        }
        return count;
    }

    /** Opens a file browser to allow the user to select the location to save
     * a MUSR file.
     *
     * @return Absolute filepath of the selected file, empty if none was selected.
     */
    private String getFilepath() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogType( JFileChooser.SAVE_DIALOG );

        // The empty string is returned when the dialog is cancelled or closed.
        String filepath = "";
        int selection = fileChooser.showDialog( this, "Select" );
        if ( selection == JFileChooser.APPROVE_OPTION ) {
            filepath = fileChooser.getSelectedFile().getAbsolutePath();
        }
        return filepath;
    }
}
