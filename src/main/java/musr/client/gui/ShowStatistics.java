package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Numeric statistics of a selected data column.
 * @see Statistics
 */
public class ShowStatistics
    extends JFrame
    implements Serializable, ActionListener
{
    private Frame parent;

    /** Predefined height for this frame. */
    public static final int HEIGHT = 325;

    /** Predefined width for this frame. */
    public static final int WIDTH = 510;

    /** Statistics drawn from the selected column. */
    private Statistics stats;

    /** Column title of the selected column. */
    private String columnTitle;

    /**
     * Calculates statistical values using the values of the
     * selected DataColumn.
     * @see Statistics
     */
    public ShowStatistics(Frame parentFrame)
    {
	super();
	setSize(WIDTH, HEIGHT);
	Container contentPane = getContentPane();
	contentPane.setLayout(new BorderLayout());

	/*
	 * If a valid table is selected, use it as the source of the
	 * statistics. Otherwise, fall back to a default DataTable.
	 */
	DataTable dtable;
	// The selected index is only checked against the upper bound; a negative index (nothing
	// selected) is passed to getElement unchanged.
	int tableIndex = ((GUI) parentFrame).getDataTableIndex();
	Dictionary dictionary = ((GUI) parentFrame).dictionary;
	if (dictionary != null && tableIndex < dictionary.size())
	{
	    dtable = (DataTable) dictionary.getElement(tableIndex);
	}
	else
	{
	    // When no usable table is found, a table is built from a fixed path so the window can
	    // still open.
	    dtable = new DataTable("/tmp/default.gui");
	}	

	Vector values = new Vector(); // Data from open DataTable.
	int column = 0;
	// With no columns, values stays empty and column stays 0, so the statistics are computed over
	// an empty list.
	if (dtable.columnCount() != 0)
	{
	    column = ((GUI) parentFrame).columnList.getSelectedIndex();
	    for (int i = 0; i < dtable.getColumn(column).getSize(); i++)
	    {
		values.add(dtable.getColumn(column).getValue(i));
	    }
	}
	else
	{
	    ((GUI) parentFrame).statusTextField
		.setText("The DataTable contains no columns.");
	}
	    
	stats = new Statistics(values);
	// This runs whether or not the table has columns, so it relies on getColumn(0) answering for
	// an empty table.
	columnTitle = dtable.getColumn(column).getLabel();
	setTitle("Column: " + columnTitle);
	// The three formatters must be created before any call to format, which the statistic labels
	// below make.
	largeNumberFormatter = new DecimalFormat("0.0###E0");
	mediumNumberFormatter = new DecimalFormat("######0.0###");
	smallNumberFormatter = new DecimalFormat("0.0##E0");
	// The statistics must be calculated before the getters below are read for the labels.
	stats.calculate();

	/*
	 * The statistics themselves are drawn on the left side of the window.
	 * Several JLabels are added to this panel to display the data.
	 */
	JPanel outputFrame = new JPanel();
	// Thirteen rows of label pairs; adding or removing a statistic means changing the row count to
	// keep the two-column pairing.
	outputFrame.setLayout(new GridLayout(13, 2));

	outputFrame.add(new JLabel("Number of values:"));
	outputFrame.add(new JLabel("   " + stats.getSize()));

	outputFrame.add(new JLabel("Maximum value:"));
	outputFrame.add(new JLabel("   " + format(stats.getMax())));

	outputFrame.add(new JLabel("Minimum value:"));
	outputFrame.add(new JLabel("   " + format(stats.getMin())));

	outputFrame.add(new JLabel("Median value:"));
	outputFrame.add(new JLabel("   " + format(stats.getMedian()) + ""));

	outputFrame.add(new JLabel("Mean:"));
	// Blank right-hand cells keep each heading row aligned in the two-column grid.
	outputFrame.add(new JLabel(""));

	outputFrame.add(new JLabel("  -Including outliers:"));
	outputFrame.add(new JLabel("   " + format(stats.getMean())));

	outputFrame.add(new JLabel("  -Outliers removed:"));
	outputFrame.add(
	    new JLabel("   " + format(stats.getMeanWithoutOutliers())));

	outputFrame.add(new JLabel("Standard deviation:"));
	outputFrame.add(new JLabel(""));

	outputFrame.add(new JLabel("  -Including outliers:"));
	outputFrame.add(new JLabel("   " + format(stats.getStdDev())));

	outputFrame.add(new JLabel("  -Outliers removed:"));
	outputFrame.add(
	    new JLabel(
		"   " + format(stats.getStdDevWithoutOutliers())));

	outputFrame.add(new JLabel("Skewness:"));
	outputFrame.add(new JLabel(""));

	outputFrame.add(new JLabel("  -Standard skewness:"));
	outputFrame.add(new JLabel("   " + format(stats.getSkewness())));

	outputFrame.add(new JLabel("  -Bowley skewness:"));
	outputFrame.add(new JLabel("   " + format(stats.getBowleySkewness())));

	outputFrame.setBorder(BorderFactory.createTitledBorder("Statistics"));
	contentPane.add(outputFrame, "West");

	/*
	 * Each of the different data statistics must be obtained by
	 * clicking the corresponding button.
	 * Buttons for the different comparison methods of the
	 * Statistics package are added:
	 * -P-value
	 * -Outliers
	 * -Relative frequency
	 * -Nth percentile
	 */
	JPanel buttonFrame = new JPanel();
	// Six rows hold four buttons, a spacer label and Close; the spacer pushes Close to the bottom.
	buttonFrame.setLayout(new GridLayout(6, 1));

	JButton pValueButton = new JButton("P-value");
	pValueButton.setToolTipText(
	    "The probability that a randomly chosen value "
	    + "in the set is less than the selected value.");
	pValueButton.addActionListener(this);
	buttonFrame.add(pValueButton);

	JButton percentileButton = new JButton("Percentile");
	percentileButton.setToolTipText(
	    "The proportion of values in this set "
	    + "with values less than the selected value.");
	percentileButton.addActionListener(this);
	buttonFrame.add(percentileButton);

	JButton relFreqButton = new JButton("Relative Frequency");
	relFreqButton.setToolTipText(
	    "The proportion of values in the set lying between two "
	    + "selected values (inclusive).");
	relFreqButton.addActionListener(this);
	buttonFrame.add(relFreqButton);

	JButton outliersButton = new JButton("Outliers");
	outliersButton.setToolTipText(
	    "The value statistically deemed to be outliers from the rest "
	    + "of the set.");
	outliersButton.addActionListener(this);
	buttonFrame.add(outliersButton);

	buttonFrame.add(new JLabel(""));

	JButton closeButton = new JButton("Close");
	closeButton.setToolTipText("Close the data statistics window.");
	closeButton.addActionListener(this);
	buttonFrame.add(closeButton);

	contentPane.add(buttonFrame, "East");
    }	

    //////////////////
    /**
     * These format methods determine which formatter to use for
     * the output.
     * Numbers whose magnitude lies between 0.0001 and ten million
     * are formatted in plain notation; those below 0.0001 or of
     * ten million and above are formatted in scientific notation.
     */
    private DecimalFormat largeNumberFormatter; 
    private DecimalFormat mediumNumberFormatter; 
    private DecimalFormat smallNumberFormatter;
    /**
     * Chooses a notation from the base-10 logarithm of the magnitude. Zero is handled first
     * because its logarithm is negative infinity. For example, 0.00005 gives about -4.3 and uses
     * scientific notation, 123.4 gives about 2.09 and prints plainly, and 2.5e8 gives about 8.4
     * and uses scientific notation. Infinity falls through to the large formatter.
     */
    private String format(double number)
    {
	double magnitude = Math.abs(number);
	if (magnitude == 0) return "0";
	else if (Double.isNaN(magnitude)) return "--error--";
	else if (Math.log(magnitude) / Math.log(10) < -4)
	    return smallNumberFormatter.format(number);
	else if (Math.log(magnitude) / Math.log(10) < 7)
	    return mediumNumberFormatter.format(number);
	else return largeNumberFormatter.format(number);
    }
    //////////////////

    ///////////////////////////////////////////
    /*
     * When a button is clicked, it sends an ActionEvent.
     * An ActionListener is attached to it so this method will be called.
     * Depending on the particular action command of the ActionEvent,
     * a different action is executed.
     *
     * The actions here include opening additional windows for
     * finding the results of p-value or relative frequency comparisons.
     * Closing the window is also implemented.
     */
    public void actionPerformed(ActionEvent e)
    {
	// The action command gives the text on the button clicked.
	String Command = e.getActionCommand();
	// Commands are matched on the button text, so renaming a button also requires changing the
	// string here.
	if (Command.equals("Close"))
	{
	    this.dispose();
	}
	else if (Command.equals("P-value"))
	{
	    showPValueDialog();
	}
	else if (Command.equals("Percentile"))
	{
	    showPercentileDialog();
	}
	else if (Command.equals("Relative Frequency"))
	{
	    showRelativeFrequency();
	}
	else if (Command.equals("Outliers"))
	{
	    showOutliers();
	}
	else // This shouldn't happen.
	{
	    System.out.println("Error in user interface.");
	}
	
    }

    ///////////////////////////////////////////////
    /**
     * P-value comparison method.
     * Shows a new frame with a text box and two buttons.
     * When a value is entered in the text box, and the "Display"
     * button is clicked, then the p-value of that number
     * will be found by using Statistics.pValue()
     */
    private class PValueDialog
	extends JFrame
        implements Serializable, ActionListener
    {
	/*
	 * One text field in which the value to compare is entered,
	 * and another in which the p-value is displayed.
	 */
	private JTextField textField;
	private JTextArea textArea;
	public void actionPerformed(ActionEvent e)
	{
	    if (e.getActionCommand().equals("Display"))
	    {
		String pValue = textField.getText();
		// Empty input leaves the previous result shown. Text that is not a number makes
		// parseDouble throw NumberFormatException out of this handler.
		if (pValue == null || pValue.length() <= 0) {}
		else textArea.setText(
		    "The P-value of " + pValue + " is "
		    + format(stats.pValue(Double.parseDouble(pValue)))
		    + ".");
	    }
	    else if (e.getActionCommand().equals("Close"))
	    {
		this.dispose();
	    }
	    else // This shouldn't happen.
	    {
		System.out.println("Error in user interface.");
	    }	    
	}
    }

    public void showPValueDialog()
    {
	PValueDialog dialog = new PValueDialog();
	dialog.setSize(800, 125);
	dialog.setTitle("P-value");
	Container contentPane = dialog.getContentPane();
	contentPane.setLayout(new BorderLayout());
	JTextArea infoArea
	    = new JTextArea("The P-value is the probability that a randomly "
			    + "selected value from the series would be "
			    + "greater than or equal to the given value.\n"
			    + "Enter a value, then click Display to find "
			    + "its P-value:");
	contentPane.add(infoArea, "North");
	dialog.textField = new JTextField("", 20);
	// Pressing Enter in the field fires an action command equal to the field text rather than
	// "Display", so it reaches the fallback branch.
	dialog.textField.addActionListener(dialog);
	contentPane.add(dialog.textField, "West");
	dialog.textArea = new JTextArea(2, 35);
	dialog.textArea.setText("No value entered yet.");
	contentPane.add(dialog.textArea, "East");

	JPanel buttonFrame = new JPanel();
	buttonFrame.setLayout(new FlowLayout());

	JButton enterValueButton = new JButton("Display");
	enterValueButton.addActionListener(dialog);
	buttonFrame.add(enterValueButton);

	JButton closeButton = new JButton("Close");
	closeButton.addActionListener(dialog);
	buttonFrame.add(closeButton);
	
	contentPane.add(buttonFrame, "South");
	
	dialog.setVisible(true); // pops up the dialog
    }
    ///////////////////////////////////////


    ////////////////////////////////////
    /**
     * Relative frequency comparison method.
     * A new frame contains two text boxes, and the "Display"
     * button is clicked, the relative frequency is shown,
     * using Statistics.relativeFrequency() between the two
     * specified values.
     */
    private class RelativeFrequencyDialog
	extends JFrame
	implements Serializable, ActionListener
    {
	/*
	 * The two text fields in which minimum and maximum
	 * values can be entered are declared here.
	 */
	private JTextField maxField;
	private JTextField minField;
	private JLabel output;

	/**
	 * The two specified values are acquired from the text fields
	 * and the relative frequency is displayed.
	 */
	public void actionPerformed(ActionEvent e)
	{
	    if (e.getActionCommand().equals("Display"))
	    {
		// JTextField.getText does not return null for these fields, so empty or non-numeric limits
		// reach parseDouble and throw NumberFormatException.
		if (maxField.getText() == null || minField.getText() == null) {}
		else 
		{
		    output.setText(
			"The relative frequency of values between those "
			+ "limits is "
			+ format(stats.relativeFrequency(
				     Double.parseDouble(minField.getText()),
				     Double.parseDouble(maxField.getText())))
			+ ".");
		}
	    }
	    else if (e.getActionCommand().equals("Close"))
	    {
		this.dispose();
	    }
	    else // This shouldn't happen.
	    {
		System.out.println("Error in user interface.");
	    }			
	}
    }

    /**
     * Some information is shown and the text fields and buttons
     * are added to the dialog.
     */
    public void showRelativeFrequency()
    {
	RelativeFrequencyDialog dialog = new RelativeFrequencyDialog();
	dialog.setSize(720, 150);
	dialog.setTitle("Relative Frequency");
	Container contentPane = dialog.getContentPane();
	contentPane.setLayout(new BorderLayout());
	contentPane.add(new JLabel(
			    "Enter upper and lower limits, and click Display "
			    + "to see the proportion of values which lie at "
			    + "or between these limits."),
			"North");

	JPanel dialogFrame = new JPanel();
	dialogFrame.setLayout(new BorderLayout());

	JPanel inputFrame = new JPanel();
	inputFrame.setLayout(new GridLayout(2, 2));

	// Fills a 2x2 grid with eight components; GridLayout adds columns as needed, so the labels and
	// fields land in four columns.
	inputFrame.add(new JLabel(""));
	inputFrame.add(new JLabel("Lower limit:"));
	inputFrame.add(new JLabel("Upper limit:"));
	inputFrame.add(new JLabel(""));
	inputFrame.add(new JLabel(""));
	dialog.minField = new JTextField();
	inputFrame.add(dialog.minField);
	dialog.maxField = new JTextField();
	inputFrame.add(dialog.maxField);
	inputFrame.add(new JLabel(""));	
	dialogFrame.add(inputFrame, "North");
	dialog.output = new JLabel();
	dialogFrame.add(dialog.output, "South");
	
	contentPane.add(dialogFrame, "Center");

	JPanel buttonFrame = new JPanel();
	buttonFrame.setLayout(new FlowLayout());
	
	JButton displayButton = new JButton("Display");
	displayButton.setToolTipText(
	    "See the proportion of values between the given limits.");
	displayButton.addActionListener(dialog);
	buttonFrame.add(displayButton);

	JButton closeButton = new JButton("Close");
	closeButton.setToolTipText("Close this statistics dialog.");
	closeButton.addActionListener(dialog);
	buttonFrame.add(closeButton);

	contentPane.add(buttonFrame, "South");

	dialog.setVisible(true);
    }
    ///////////////////////////////////////////


    /////////////////////////
    /**
     * Outliers of the data set are listed.
     */
    private class OutliersDialog
	extends JFrame
        implements Serializable, ActionListener
    {
	public void actionPerformed(ActionEvent e)
	{
	    if (e.getActionCommand().equals("Close"))
	    {
		this.dispose();
	    }
	    else // This shouldn't happen.
	    {
		System.out.println("Error in user interface.");
	    }	    
	}
    }

    public void showOutliers()
    {
	OutliersDialog dialog = new OutliersDialog();
	dialog.setSize(620, 125);
	JPanel ouputFrame = new JPanel();
	Container contentPane = dialog.getContentPane();
	contentPane.setLayout(new BorderLayout());
	String output = "The following ";
	double[] outlierHolder = stats.outliers();
	// The wording depends on how many outliers there are: none replaces the message, while one or
	// more choose a singular or plural sentence.
	if (outlierHolder.length == 0)
	{
	    output = "No outlying values were found in "
		+ "the selected column.";
	}
	else if (outlierHolder.length == 1)
	{
	    output += "value has been identified as the outlying value "
		+ "of the selected data column:";
	}
	else
	{
	    output += "values have been identified as the outlying values "
		+ "of the selected data column: ";
	}
	// Each outlier is put on its own line of the text area.
	for (int i = 0; i < outlierHolder.length; i++)
	{
	    output += "\n" + format(outlierHolder[i]);
	}
	ouputFrame.add(new JTextArea(output));	
	JScrollPane scroller = new JScrollPane(ouputFrame);
	contentPane.add(scroller, "Center");

	JButton closeButton = new JButton("Close");
	closeButton.setToolTipText("Close this statistics dialog.");
	closeButton.addActionListener(dialog);
	contentPane.add(closeButton, "South");
	
	dialog.setVisible(true);
    }
    ////////////////////////////


    //////////////////////////  
    /*
     * Results are shown in a table.
     * A textArea is used to display the percentile result by
     * listening for selections in the table.
     */
    private class PercentileDialog
	extends JFrame
        implements Serializable, ActionListener, MouseListener, KeyListener
    {
	private JTable data;
	private JTextArea output;
	// Which cell is clicked is determined from this.
        private int selectedCellIndex;
	private double[] values; // list of values of table.
	public JTable getDataTable()
	{
	    return data;
	}
	public JTextArea getOutput()
	{
	    return output;
	}
	public PercentileDialog()
	{
	    // Create the table from the data statistics.
	    String[] title = {columnTitle};
	    // One row is created per value, using getSize; this assumes getValues returns the same
	    // number of values.
	    data = new JTable(new Object[stats.getSize()][1],
			      title);
	    values = stats.getValues();
	    for (int i = 0; i < values.length; i++)
	    {
		data.setValueAt(Double.toString(values[i]), i, 0);
	    }
	    data.setCellSelectionEnabled(true);
	    data.addMouseListener(this);
	    data.addKeyListener(this);
	    // The first row is used until the user selects a cell.
	    selectedCellIndex = 0;

	    this.output = new JTextArea(1, 20);
	    
	    // The output area must exist before update, which writes the initial percentile into it.
	    update();
	}
	public void actionPerformed(ActionEvent e)
	{
	    if (e.getActionCommand().equals("Close"))
	    {		
		this.dispose();		
	    }
	    else // This shouldn't happen.
	    {
		System.out.println("Error in user interface.");
	    }	    
	}
	public void mouseClicked(MouseEvent e)
	{
	    // The selection is read again after a mouse click or a key release, so keyboard navigation
	    // also refreshes the result.
	    update();
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e)
	{
	    update();
	}
	public void keyTyped(KeyEvent e) {}
	/**
	 * The selected row indexes values directly, which assumes the table rows stay in their
	 * original order. With an empty column, values[0] does not exist.
	 */
	public void update()
	{
	    // find the value to percentile
	    if (data.getSelectedRow() >= 0)
	    {
		selectedCellIndex = data.getSelectedRow();
	    }
	    else
	    {
		selectedCellIndex = 0;
	    }
	    
	    // show percentile of selected value
	    output.setText("Percentile: "
			   + format(stats.percentile(values[selectedCellIndex])));
	}
    }

    public void showPercentileDialog()
    {
	PercentileDialog dialog = new PercentileDialog();
	dialog.setSize(800, 150);
	dialog.setTitle("Percentile");
	Container contentPane = dialog.getContentPane();
	contentPane.setLayout(new GridLayout(1, 2));

	JScrollPane scrollPane = new JScrollPane(dialog.getDataTable());
	contentPane.add(scrollPane);

	JPanel infoPanel = new JPanel();
	infoPanel.setLayout(new GridLayout(3, 1));
	infoPanel.add(new JLabel("Select a cell to see its percentile "
				 + "in the data series:"));
	infoPanel.add(dialog.getOutput());

	JButton closeButton = new JButton("Close");
	closeButton.setToolTipText("Close this statistics dialog.");
	closeButton.addActionListener(dialog);
	infoPanel.add(closeButton);

	contentPane.add(infoPanel);

	dialog.setVisible(true); // pops up the dialog	
    }
    /////////////////////////////////////
}
