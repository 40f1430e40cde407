/*
 * Builds a window that reads the x and y columns currently selected in the parent GUI and lets the
 * user set a point weight with a slider. On "Find Splines" it runs BSpline on those columns and
 * puts the two resulting columns into a new DataTable. That table can be tied to a file path
 * chosen through a save dialog, and is added to the parent's dictionary and table list, where it
 * becomes the selection. The columns are read once in the constructor, so a later change of
 * selection in the parent does not affect this window.
 */
package musr.client.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.spline.BSpline;

/**
 * Graphical User Interface which allows the user to choose the
 * weighting of the points.
 * Calculation command is used to obtain column being spline interpolated.
 * Spline is placed in a <CODE>DataTable</CODE> of its own.
 * See also: {@link BSpline BSpline}, {@link DataTable DataTable},
 * 	{@link Dictionary Dictionary}.
 */

public class SplineGUI
    extends JFrame
    implements ActionListener
{
    /**
     * Fixed at construction time and used both for the labels shown and as the input to BSpline.
     */
    private DataColumn xColumn;
    private DataColumn yColumn;
    /**
     * Null until findSplines runs; actionPerformed calls findSplines immediately before reading
     * them.
     */
    private MultiColumn xSplines;
    private MultiColumn ySplines;
    private GUI parent;
    private JSlider weightSlider;
    private JSpinner multiplicitySpinner;

    private static final int WIDTH = 360;
    private static final int HEIGHT = 200;
    
    /**
     * Constructor may throw a NullPointerException if the columns
     * are not set in the GUI.
     */
    public SplineGUI(GUI parentGUI)
    {
	super("Cubic Splines");
	this.setSize(WIDTH, HEIGHT);
	this.setLocationRelativeTo(null); // to center dialog on screen
	GridBagConstraints c = new GridBagConstraints();
	Container contentPane = this.getContentPane();
	contentPane.setLayout(new GridBagLayout());

	parent = parentGUI;
	int x = parent.xAxisList.getSelectedIndex();
	int y = parent.yAxisList.getSelectedIndex();
	int index = parent.layoutChoice.getSelectedIndex();
	// The y-axis entry for a layout is itself a Vector indexed by the x selection, so the y column
	// depends on all three choices; for example layout 0, x 2, y 1 reads
	// yAxisDataTable[0][2].getColumn(1).
	xColumn = ((DataTable) parent.xAxisDataTable.elementAt(index))
	    .getColumn(x);
	yColumn = ((DataTable)
		   ((Vector) parent.yAxisDataTable.elementAt(index))
		   .elementAt(x))
	    .getColumn(y);

	JButton applyButton = new JButton("Find Splines");
	applyButton.setBackground(Color.ORANGE);
	applyButton.addActionListener(this);

	JButton closeButton = new JButton("Close");
	closeButton.addActionListener(this);

	// Integer range 0 to 10, starting at 10, which findSplines turns into a weight of 1.0.
	weightSlider = new JSlider(0, 10, 10);
	weightSlider.setMajorTickSpacing(2);
	weightSlider.setMinorTickSpacing(1);
	weightSlider.setPaintTicks(true);
	Hashtable labelTable = new Hashtable();
	// Labels every second tick: key 2i shows i/5, so tick 4 shows 0.4, matching the slider value 4
	// divided by 10 in findSplines.
	for (int i = 0; i <= 5; i++)
	{
	    labelTable.put(new Integer(2*i),
			   new JLabel(Double.toString(i/(double) 5)));
	}
	weightSlider.setLabelTable(labelTable);
	weightSlider.setPaintLabels(true);
	weightSlider.setSnapToTicks(true);

	multiplicitySpinner =
	    new JSpinner(new SpinnerNumberModel(1, 1, 4, 1));

	// Each row puts a label in grid column 0 and its widget in grid column 1, and gridy advances
	// by one per row.
	c.gridy = 0;

	c.gridx = 0;
	contentPane.add(
	    new JLabel("Selected x column:"), c);
	c.gridx = 1;
	contentPane.add(new JLabel(xColumn.getLabel()), c);

	c.gridy++;
	c.gridx = 0;
	contentPane.add(
	    new JLabel("Selected y column:"), c);
	c.gridx = 1;
	contentPane.add(new JLabel(yColumn.getLabel()), c);

	c.gridy++;
	c.gridx = 0;
	contentPane.add(
	    new JLabel("Set point weights:"), c);
	c.gridx = 1;
	contentPane.add(weightSlider, c);

	c.gridy++;
	c.gridx = 0;
	contentPane.add(applyButton, c);
	c.gridx = 1;
	contentPane.add(closeButton, c);
    }
    private void findSplines()
    {
	// The weight is the slider value over ten; for example, a slider at 7 passes 0.7.
	BSpline bSpline =
	    new BSpline(xColumn, yColumn,
			1, weightSlider.getValue() /(double) 10);
	DataColumn[] splines = bSpline.getSplines();
	// Index 0 holds the x result and index 1 the y result; each cast fails with ClassCastException
	// if BSpline returns a DataColumn that is not a MultiColumn.
	xSplines = (MultiColumn) splines[0];
	ySplines = (MultiColumn) splines[1];
    }
	
    public void actionPerformed(ActionEvent e)
    {
	String Command = e.getActionCommand();
	if (Command.equals("Find Splines"))
	{
	    findSplines();
	    DataTable dataTable;
	    
	    if (JOptionPane.showConfirmDialog(
		    this,
		    "The newly created data columns must be placed in a new "
		    + "data table.\nWould you like to choose a location for "
		    + "the data table, so that it can be saved later?", 
		    "Select location?", JOptionPane.YES_NO_OPTION) ==
		    JOptionPane.YES_OPTION)
	      {
		// If the file chooser is cancelled, getFilepath returns an empty string, which is still
		// passed to the DataTable constructor.
		dataTable = new DataTable(getFilepath());
	      }
	    else
	      {
		dataTable = new DataTable();
	      }
	    dataTable.setTitle(
		 "Spline interpolation on " + yColumn.getName());
	    dataTable.setComment(
		"Spline interpolation on "
		+ yColumn.getName() + " against " + xColumn.getName());
	    dataTable.addColumn(xSplines);
	    dataTable.addColumn(ySplines);

	    // Add the DataTable to the dictionary.
	    parent.dictionary.addElement(dataTable);
	    // The title is appended last, so selecting the final item makes the new table current
	    // before reloadColumnList refreshes the columns from it.
	    parent.dataTableList.add(dataTable.getTitle());
	    parent.dataTableList.select(
		parent.dataTableList.getItemCount() - 1);
	    parent.reloadColumnList();
	    JOptionPane.showMessageDialog(
		null,
		"The spline interpolation has successfully been stored "
		+ "in the new data table " + dataTable.getTitle());
		
	    this.dispose();
	}
	else if (Command.equals("Close"))
	{
	    this.dispose();
	}
	else // error
	{
	    System.out.println(
		"An error has occurred in the cubic spline user interface.");
	}
    }
    /** Creates a file chooser to allow the user to locate a new file. */
    private String getFilepath()
    {
	JFileChooser fileChooser = new JFileChooser();
	fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
	String filepath = "";
	// The path is taken only when the user approves the dialog; otherwise the empty default is
	// returned.
	if (fileChooser.showDialog(
		this, "Select") ==
	    JFileChooser.APPROVE_OPTION)
	{
	    filepath = fileChooser.getSelectedFile().getAbsolutePath();
	}
	return filepath;
    }
}
