package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import musr.client.datacolumn.DataColumn;

/**
 * The class represents a frame that will show a single data column
 */
public class ViewColumnData
{
    // Private instance variables
    private String[] columnName;
    private Double[][] data;
	public JFrame displayFrame;
	public Frame parentFrame;
	private int dataTableKey;
	private DataTable selectedDataTable;
	private int columnIndex;

    /**
     * Constructor - collects the data of the column selected in the parent GUI
     */
 	public ViewColumnData(Frame parent)
 	{
		 // Set up the data and column name arrays
		 parentFrame = parent;
		 // The parent must be the GUI class, otherwise the cast throws ClassCastException.
		 dataTableKey = ((GUI)parentFrame).getDataTableIndex();
		 // This local variable hides the selectedDataTable field, so the field stays null.
		 DataTable selectedDataTable = (DataTable) ((GUI)parentFrame).dictionary.getElement(dataTableKey);
		 columnIndex = ((GUI)parentFrame).columnList.getSelectedIndex();
	     DataColumn currentColumn = selectedDataTable.getColumn(columnIndex);
	     columnName = new String[3];
	     displayFrame = null;

	     parentFrame = parent;

	     columnName[0] = currentColumn.getName();
		 columnName[1] = "Positive error";
		 columnName[2] = "Negative error";
 		 // Each row holds a value with its plus and minus errors, which gives three columns per
 		 // data point.
 		 data = new Double[currentColumn.getSize()][3];
 		for (int i = 0; i < currentColumn.getSize(); i++)
 		{
 			// Values are parsed through toString, so any non-numeric text throws
 			// NumberFormatException.
 			data[i][0] = new Double(currentColumn.getValue(i).toString());
 			data[i][1] = new Double(currentColumn.getErrorPlus(i).toString());
 			data[i][2] = new Double(currentColumn.getErrorMinus(i).toString());
 		}
	}

    /**
     * Shows the column data in a table
     */
	public void showTable()
	{
	     // Create the table
	     ColumnDataTable table = new ColumnDataTable(data,columnName);
	     JScrollPane scrollPane = new JScrollPane(table);
	     table.setPreferredScrollableViewportSize(new Dimension(500,650));
	     table.setGridColor(Color.DARK_GRAY);
	     table.setShowGrid(true);
	     table.setBackground(Color.LIGHT_GRAY);
	     table.setIntercellSpacing(new Dimension(1,1));

	     // Initialize the frame
	     displayFrame = new JFrame();
	     displayFrame.setSize(new Dimension(515,675));
	     displayFrame.setTitle(columnName[0]);
	     displayFrame.getContentPane().setLayout(new BorderLayout());
	     displayFrame.getContentPane().add(scrollPane,BorderLayout.CENTER);

	     // Add the close button
	     JButton closeButton = new JButton("Close");
	     closeButton.addActionListener(new CloseListener());
        displayFrame.getContentPane().add(closeButton,BorderLayout.SOUTH);

	     // Register for the exit event
	     displayFrame.addWindowListener(new WindowCloseListener());

	     // Make it visible
	     displayFrame.setVisible(true);
	}

    /**
     * Returns the value at a specific location
     */
	public Double getValueAt(int row, int column)
	{
		// The indices are reversed compared with the JTable, since data is stored [row][column].
		return data[column][row];
	}

    /**
     * Returns the number of columns
     */
    public int getColumnCount()
	{
	    // data.length is the number of data points, not 3.
	    return data.length;
	}

	 /**
	  * Returns the number of rows (always return '3')
	  */
	 public int getRowCount()
	 {
		 // Gives 3 from the inner dimension. It throws ArrayIndexOutOfBounds if the column is
		 // empty.
		 return data[0].length;
	 }

	 /**
	  * Returns the name of a column
	  */
	 public String getColumnName(int column)
	 {
	     return columnName[column];
	 }

    /**
     * Handles a close event
     */
    private class CloseListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // The action command defaults to the button text, so it is matched against "Close".
            if (e.getActionCommand().equals("Close"))
                displayFrame.dispose();
            else
                System.out.println("Error in user interface.");
        }
    }

    /**
     * Handles window close events
     */
    private class WindowCloseListener extends WindowAdapter
    {
        @Override
        public void windowClosing(WindowEvent e)
        {
            displayFrame.dispose();
        }
    }

    /**
	 * Private inner class for display-only table
	 */
	private class ColumnDataTable extends JTable
	{
	    // Methods
	    public ColumnDataTable(Object[][] rowData,String[] columnNames)
	    {
	        super(rowData,columnNames);
	    }

	    @Override
	    public boolean isCellEditable(int rowIndex, int columnIndex)
	    {
	    	// Every cell is read-only, so the displayed data cannot be edited.
	    	return false;
	    }
	}
}
