package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import musr.client.bestfit.DataNotFittableException;
import musr.client.bestfit.PolynomialFit;
import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.function.Function;

/**
 * Best fit dialog box, displays menu options for finding best fits.
 */
public class BestFitGUI extends JFrame implements ActionListener{

	////////////////////////
	///// variables ////////
	////////////////////////

	private DataColumn xValues;
        private DataColumn yValues;
	private PolynomialFit fitter = null;	// variable that handles the fitting
	private Function bestFit = null;		// current best fit
	private JTextArea outputArea;	// output of current best fit
	public GUI parent;				// parent GUI, public for quick access
	private JSpinner degreeSetter;
	private FitOptionsFrame fitOptions;

	/** The width of the std. operation window */
	private static final int WIDTH = 420;
	/** The height of the std. operation window */
	private static final int HEIGHT = 237;
	/** number of rows for the text area */
	private static final int TEXT_AREA_ROWS = 3;
	/** number of columns for the text area */
	private static final int TEXT_AREA_COLUMNS = 45;
	private static final int STAT_FRAME_HEIGHT = 230;
	private static final int STAT_FRAME_WIDTH = 375;
	private static final int FIT_OPTIONS_HEIGHT = 285;
	private static final int FIT_OPTIONS_WIDTH = 340;


	////////////////////////
	///// constructor //////
	////////////////////////

	/**
	 * Simple way to view and fit the columns of data.
	 * @param parentGUI	the parent GUI component
	 */
	public BestFitGUI(GUI parentGUI)
	{
		// sets up the parent:
		parent = parentGUI;

		// determines the x column and y column that 
		// are used for the fit
		int xIndex = parent.xAxisList.getSelectedIndex();
		int yIndex = parent.yAxisList.getSelectedIndex();
		int tableIndex = parent.layoutChoice.getSelectedIndex();
		xValues = ((DataTable) parent.xAxisDataTable.elementAt(tableIndex)).getColumn(xIndex);
		// The y tables are held per table and then per x column, so the y column depends on both
		// the chosen table and the chosen x index.
		yValues = ((DataTable) ((Vector) parent.yAxisDataTable.elementAt(tableIndex)).elementAt(xIndex)).getColumn(yIndex);


		// sets the window title and size
		setTitle("Best Fit");
        this.setSize(WIDTH, HEIGHT);

		// centers the new window on the screen
		this.setLocationRelativeTo(null);

		// listen for the destroy window signal
		this.addWindowListener(new WindowDestroyer(this));

		// set up the layout and background of the window
		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.setBackground(Color.BLACK);	

		// panel holding the fit settings and buttons
		JPanel specsPanel = new JPanel();
		specsPanel.setLayout(new GridLayout(5,1));
		
		// add spinner to set the degree of the fit
		specsPanel.add(new JLabel("Order of fit:"));
		// The spinner's upper bound is the x column size minus two, so a column of three points
		// starts at 1, its maximum; a column of two points or fewer gives a maximum below the
		// minimum of 1, and the model constructor rejects it.
		degreeSetter = new JSpinner(new SpinnerNumberModel(Math.min(2,this.xValues.getSize()-2),1,this.xValues.getSize()-2,1));
		specsPanel.add(degreeSetter);
		
		JButton optionsButton = new JButton("Advanced Fit");
		optionsButton.setToolTipText("Select options for the fit.");
		optionsButton.addActionListener(this);
		specsPanel.add(optionsButton);
		
		JButton findFit = new JButton("Find Fit");
		findFit.setToolTipText("Fit the data to a polynomial of the selected degree.");
		findFit.setBackground(Color.ORANGE);
		findFit.addActionListener(this);
		specsPanel.add(findFit);

		JButton reset = new JButton("Reset");
		reset.setToolTipText("Reset all best-fit settings to default.");
		reset.addActionListener(this);
		specsPanel.add(reset);

		// add settings panel
		contentPane.add(specsPanel, BorderLayout.EAST);

		// panel for display of best fit equation
		JPanel outputPanel = new JPanel();
		outputPanel.setLayout(new BorderLayout());

		// add a text area for output of the best fit
		outputPanel.add(new JLabel("Best fit for \n" + yValues.getName() + 
							" vs. " + xValues.getName() + ":"), BorderLayout.NORTH);
		outputArea = new JTextArea(TEXT_AREA_ROWS, TEXT_AREA_COLUMNS);
		outputArea.setText("To find the best-fit equation, select the order\n" +
						"of the fit equation, then click \"Find Fit\".\n" +
						"For high-order polynomials or very long columns,\n" +
					"roundoff error will accumulate.");
		outputPanel.add(new JScrollPane(outputArea), BorderLayout.CENTER);
		
		contentPane.add(outputPanel, BorderLayout.CENTER);


		// buttons for bottom
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(2,2));
		
		JButton stats = new JButton("View Fit Statistics");
		stats.setToolTipText("View the chi-squared value and confidence level for the fit, and the variance of each parameter.");
		stats.addActionListener(this);
		buttonPanel.add(stats);
		
		JButton newCol = new JButton("Add to Columns");
		newCol.setToolTipText("Add a line generated from this fit as a data column in a new data table.");
		newCol.addActionListener(this);
		buttonPanel.add(newCol);
		
		JButton newFunc = new JButton("Add to Functions");
		newFunc.setToolTipText("Add the function produced by this fit to the functions table.");
		newFunc.addActionListener(this);
		buttonPanel.add(newFunc);
		
		JButton close = new JButton("Close");
		close.setToolTipText("Close the best-fit window.");
		close.addActionListener(this);
		buttonPanel.add(close);
		
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		
		// initialize the extra options
		fitOptions = new FitOptionsFrame();

	}// end BestFitGUI(GUI)



	////////////////////////
	///// action handling
	////////////////////////

	
	/**
	 * Handles the action events for the menu items
	 * @param e		the action event to handle.
	 */
	public void actionPerformed(ActionEvent e){
		String command = e.getActionCommand();	// gets the command
		if (command.equals("Close")) {
			// close this window
			this.dispose();
		} else if (command.equals("View Fit Statistics")) {
			if (fitter != null) {
				FitStatisticsFrame stats = new FitStatisticsFrame();
				stats.setVisible(true);
			} else
				JOptionPane.showMessageDialog(null, 
					"No best fit has been found yet! Click \"Find Fit\"" +
					" to find the curve of best fit.");
		} else if (command.equals("Add to Columns")) {
			if (fitter != null) {
				this.addFitToColumns();
			} else
				JOptionPane.showMessageDialog(null, 
					"No best fit has been found yet! Click \"Find Fit\"" +
					" to find the curve of best fit.");
		} else if (command.equals("Add to Functions")) {
			if (fitter != null)
			{	parent.functionsTable.setFunction(getName(), fitter.toString());
			} else
				JOptionPane.showMessageDialog(null, 
					"No best fit has been found yet! Click \"Find Fit\"" +
					" to find the curve of best fit.");
		} else if (command.equals("Find Fit")) {
			this.findFit();
		} else if (command.equals("Reset")) {
			if (fitter != null) {
				// Reset only asks and clears when a fit exists; with no fit the button does
				// nothing.
				int check = JOptionPane.showConfirmDialog(this, "Are you sure you want to reset?", "Confirm Reset", JOptionPane.YES_NO_OPTION);
				if (check == JOptionPane.YES_OPTION) {
					fitter = null;
					outputArea.setText("To find the best-fit equation, select the order\n" +
						"of the fit equation, then click \"Find Fit\".\n" +
						"For high-order polynomials or very long columns,\n" +
					"roundoff error will accumulate.");
				}
			}
			
		} else if (command.equals("Advanced Fit")) {
			fitOptions.setVisible(true);
		} else {
			System.out.println("Error in user interface.");
		}
	}// end actionPerformed(ActionEvent)
	
	
	/**
	 * Get the name of this object.
	 * @return a <code>String</code> with the name.
	 */
	public String getName() {
		// name the layout after x vs y
		return (yValues.getName() + "_" + xValues.getName());
	}
	
	/**
	 * Private class to close the window when the close button is clicked.
	 */
	private class WindowDestroyer extends WindowAdapter {

		/** the gui to take down */
		private JFrame gui;
		
		/**
		 * Mutator to set the frame to destroy on click.
		 * @param newGUI	the frame to destroy.
		 */
		public WindowDestroyer(JFrame newGUI) {
			gui = newGUI;
		}
		
		public void windowClosing(WindowEvent e) {
			gui.dispose();
		}
	}// end class WindowDestroyer

	/** get the fit function, as a string */
	public String toString()
	{
		// This throws if no fit has been found yet, because the fitter is still null.
		return "y = " + fitter.toString();
	}


	////////////////////////
	///// other methods
	////////////////////////

	/** find the best fit */
	private void findFit() {
		int degree = (Integer) degreeSetter.getValue();
		boolean proceed = false;
		// Degrees from 10 to 25 need confirmation, degrees up to 9 run at once, and above 25 only
		// the warning below is shown.
		if (degree > 9 && degree <= 25) {
			int check = JOptionPane.showConfirmDialog(this,
					"The selected degree of " + degree + " for this fit" +
					" seems rather large.\nIt may take up to several" +
					" minutes to complete the fit.\n" +
					"Are you sure you want to proceed?", "High degree selected",
					JOptionPane.YES_NO_OPTION);
			if (check == JOptionPane.YES_OPTION)
				proceed = true;
		} 
		if (degree <= 9 || proceed)
			{
				// The y column is cast to MultiColumn, so a y column of any other kind throws
				// here.
				fitter = new PolynomialFit(degree, xValues, (MultiColumn) yValues);
				displayFit();
			}
		if (degree > 25) {
			JOptionPane.showMessageDialog(null, 
					"The selected degree is too high.\n" +
					"Not only will it the fit take a long time to complete, but" +
					" the resulting fit will be a polynomial of order " + degree +
					",\nwhich seems highly unlikely to be necessary for any" +
					" foreseeable data analysis.\n" +
					"Please select a lower degree for the fit, and try again.");
		}
	}
	
	/**
	 * Add the fit to a new column and data table
	 */
	private void addFitToColumns() {
		// creates the columns to hold the fitted points
		ConcreteDataColumn xColumn = new ConcreteDataColumn(this.xValues.getName(),
			this.xValues.getLabel(), this.xValues.getUnits(), new Date());
		ConcreteDataColumn yColumn = new ConcreteDataColumn("values_" + this.yValues.getName(), 
			this.yValues.getLabel(), this.yValues.getUnits(), new Date());
		ConcreteDataColumn zeroErrorBars = new ConcreteDataColumn();
		int pointCount = -1;

		// ask for the number of points to generate
		int degree = Integer.parseInt(this.degreeSetter.getValue().toString());
		// The prompt repeats until the count is at least the fit degree and at most 10000; a
		// non-numeric entry or a cancelled dialog makes parseInt throw.
		while (pointCount < degree || pointCount > 10000) {
			pointCount = Integer.parseInt(JOptionPane.showInputDialog(this,
					"Please choose a reasonable number of  points to include in the" +
					" column of fitted points:", new Integer(255)));
		}

		// goes through the x values, and find the maximums and minimums
		double minimumX = Double.MAX_VALUE;
		// The maximum starts at the most negative double, so any real value replaces it; an empty
		// x column leaves the bounds at these starting values.
		double maximumX = -Double.MAX_VALUE;
		for (int i = 0; i < xValues.getSize(); i++) {
			double currentValue = Double.parseDouble(xValues.getValue(i).toString());
			if (currentValue < minimumX)
				minimumX = currentValue;
			if (currentValue > maximumX)
				maximumX = currentValue;
		}

		// generates evenly spaced x values and the fitted y values
		double step = (maximumX - minimumX) / (pointCount - 1);		// step between the points to plot
		for (int i = 0; i < pointCount; i++) {
			xColumn.addElement(new Double(minimumX + i*step));
			yColumn.addElement(new Double(fitter.evaluateFitAt(minimumX + i*step)));
			zeroErrorBars.addElement(new Double(0.0));
		}
		// Both multicolumns share one zero column for their plus and minus error bars.
		MultiColumn xMultiColumn = new MultiColumn(xColumn, zeroErrorBars, zeroErrorBars);
		MultiColumn yMultiColumn = new MultiColumn(yColumn, zeroErrorBars, zeroErrorBars);

		// new data table variable
		DataTable newTable = null;

		// determine whether the new data table is going to have a file
		int check = JOptionPane.showConfirmDialog(this, 
				"The newly created data columns must be placed in a new data table.\n" + 
				"Would you like to choose a location for the data table, so that" +
				" it can be saved later?", "Select location?", JOptionPane.YES_NO_OPTION);
		if (check == JOptionPane.YES_OPTION)
			newTable = new DataTable(getFilepath());
		else newTable = new DataTable();

		// writing to the table
		newTable.addColumn(xMultiColumn);
		newTable.addColumn(yMultiColumn);
		newTable.setTitle("Fit: " + this.xValues.getName() + " vs " + 
			this.yValues.getName());
		newTable.setComment("Polynomial best fit of " + xValues.getName() +
				" vs " + yValues.getName());

		// adding to the dictionary
		parent.dictionary.addElement(newTable);
		parent.dataTableList.add(newTable.getTitle());
		// The new table is appended last, so selecting the final list index selects it.
		parent.dataTableList.select(parent.dataTableList.getItemCount()-1);
		parent.reloadColumnList();
	}

	/**
	 * Ask the user for a file path; empty if the dialog is cancelled.
	 */
	private String getFilepath() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		String filepath = "";
		int result = fileChooser.showDialog(this, "Select");	// saves the result of the dialog
		if (result == JFileChooser.APPROVE_OPTION)	// if approved, uses the selected path
			filepath = fileChooser.getSelectedFile().getAbsolutePath();
		return filepath;
	}

	/**
	 * Display the current best fit.
	 */
	private void displayFit() {
		try {
			// On a failed fit the window is disposed and nothing is shown of the fitter that
			// failed.
			fitter.fit();
		} catch(DataNotFittableException e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
			this.dispose();
			return;
		}
		// The fit function is rebuilt from the fitter's text each time, so it always matches the
		// text shown.
		bestFit = new Function(fitter.toString());			// generate the best fit, a function
		String result = "y = " + fitter.toString();
		outputArea.setText(result);
	}

	/**
	 * Display the fit statistics of a fit
	 */
	private class FitStatisticsFrame extends JFrame implements ActionListener, ChangeListener {
		
		JSpinner varianceSpinner;
		JLabel varianceValue;
		public FitStatisticsFrame() {
			super("Fit Statistics");
			setSize(BestFitGUI.STAT_FRAME_WIDTH, BestFitGUI.STAT_FRAME_HEIGHT);
			addWindowListener(new WindowDestroyer(this));
			setLayout(new GridLayout(3,1));
			// first row is covered by chi^2 value and the like
			JPanel outputPanel = new JPanel();
			outputPanel.setLayout(new GridLayout(2,2));
			outputPanel.add(new JLabel("Chi-squared value:"));
			outputPanel.add(new JLabel(Double.toString(fitter.getChiSquared())));
			outputPanel.add(new JLabel("Confidence level:"));
			outputPanel.add(new JLabel(Double.toString(fitter.getQValue())));
			add(outputPanel);
			
			// next rows are for the variance of the fit
			JPanel variancePanel = new JPanel();
			variancePanel.setLayout(new GridLayout(3,2));
			variancePanel.setBorder(new LineBorder(Color.BLACK));
			variancePanel.add(new JLabel("Variance of Coefficients"));
			variancePanel.add(new JLabel(""));
			variancePanel.add(new JLabel("Degree of term: "));
			varianceSpinner = new JSpinner(
				new SpinnerNumberModel(0,0,fitter.getCoefficients().length-1,1));
			varianceSpinner.addChangeListener(this);
			variancePanel.add(varianceSpinner);
			variancePanel.add(new JLabel("Variance of coefficient: "));
			// The label starts on the constant term to match the spinner's initial value of 0.
			varianceValue = new JLabel(Double.toString(fitter.getVarianceAt(0)));
			variancePanel.add(varianceValue);
			add(variancePanel);
			
			JButton closeButton = new JButton("Close");
			closeButton.setToolTipText("Close the fit statistics window.");
			closeButton.addActionListener(this);
			add(closeButton);
			
		}
		
		
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("Close"))
				this.dispose();
		}
		
		public void stateChanged(ChangeEvent e) {
			varianceValue.setText(Double.toString(
				fitter.getVarianceAt(Integer.parseInt(varianceSpinner.getValue().toString()))));
		}
		
	}// end class FitStatisticsFrame
	
	/**
	 * Extra frame hidden so as to not display more than the essential
	 * options to do a best fit.
	 */
	private class FitOptionsFrame extends JFrame implements ActionListener {
	
		JSpinner minValueSpinner;
		JSpinner maxValueSpinner;
		JRadioButton errorBarsOn;
		JRadioButton errorBarsOff;
		JRadioButton keepOutliers;
		JRadioButton removeOutliers;
			
		public FitOptionsFrame() {
			super("Advanced Fit");
			setSize(BestFitGUI.FIT_OPTIONS_WIDTH,
					BestFitGUI.FIT_OPTIONS_HEIGHT);
			setLayout(new GridLayout(4,1));
			addWindowListener(new WindowDestroyer(this));
			
			// adds a row of options for the range of x values
			add(new JLabel("Select range of x values to perform the fit on:"));
			JPanel dataRangePanel = new JPanel();
			dataRangePanel.setLayout(new FlowLayout());
			
			// create the array for the from and to panels
			IndexedDouble[] xValuesArray = new IndexedDouble[xValues.getSize()];
			// Each entry carries its own row index, which the fit receives as its range bounds.
			for (int i = 0; i < xValuesArray.length; i++)
				xValuesArray[i] = new IndexedDouble(Double.parseDouble(xValues.getValue(i).toString()), 
						i);
			// add panels for the from and to settings
			dataRangePanel.add(new JLabel("from:"));
			minValueSpinner = new JSpinner(new SpinnerListModel(xValuesArray));
			// The range spinners start on the first and last x values, so by default the whole
			// column is fitted.
			minValueSpinner.setValue(xValuesArray[0]);
			dataRangePanel.add(minValueSpinner);
			dataRangePanel.add(new JLabel("to:"));
			maxValueSpinner = new JSpinner(new SpinnerListModel(xValuesArray));
			maxValueSpinner.setValue(xValuesArray[xValuesArray.length-1]);
			dataRangePanel.add(maxValueSpinner);
			add(dataRangePanel);

			// weighted fit
			JPanel errorBarPanel = new JPanel();
			errorBarPanel.setLayout(new FlowLayout());
			errorBarPanel.setBorder(new TitledBorder(new LineBorder(Color.BLACK),
					"Error bars"));
			ButtonGroup errorBarButtons = new ButtonGroup();
			errorBarsOn = new JRadioButton("Weighted fit");
			errorBarsOn.setSelected(true);
			errorBarButtons.add(errorBarsOn);
			errorBarPanel.add(errorBarsOn);
			errorBarsOff = new JRadioButton("Unweighted fit");
			// This clears the weighted button just selected above, so neither radio button starts
			// out selected and the fit runs unweighted until one is chosen.
			errorBarsOn.setSelected(false);
			errorBarButtons.add(errorBarsOff);
			errorBarPanel.add(errorBarsOff);
			add(errorBarPanel);
			
			// buttons for closing and saving the inputted options
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout());
			JButton closeButton = new JButton("Close");
			closeButton.addActionListener(this);
			buttonPanel.add(closeButton);
			JButton saveButton = new JButton("Find Best Fit");
			saveButton.addActionListener(this);
			buttonPanel.add(saveButton);
			add(buttonPanel);			
		}
		
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			MultiColumn newYColumn = null;	// new y column
			if (command.equals("Close")) {
				setVisible(false);
			} else if (command.equals("Find Best Fit")) {
				
				// sets the new y values column
				if (removeOutliers != null && removeOutliers.isSelected()) {
					Vector yValueVector = new Vector();
					// strip out the y values from the current y values
					for (int i = 0; i < yValues.getSize(); i++)
						yValueVector.add(yValues.getValue(i));
					Statistics stats = new Statistics(yValueVector);
					double[] outlier = stats.outliers();
					// remove each outlier from the y values column
					for (int i = 0; i < outlier.length; i++) {
						// Removing element j shifts the next element into position j, and the loop
						// then moves past it, so two equal adjacent outliers leave one behind.
						for (int j = 0; j < yValueVector.size(); j++) 
							if (Double.parseDouble(yValueVector.elementAt(j).toString()) == outlier[i])
								yValueVector.remove(j);
					}
					// make the new ydata column from the vector
					ConcreteDataColumn newYValues = new ConcreteDataColumn();
					for (int i = 0; i < yValueVector.size(); i++)
						newYValues.addElement(yValueVector.elementAt(i));
					newYColumn = new MultiColumn(newYValues, 
									(ConcreteDataColumn) ((MultiColumn) yValues).getErrorPlusColumn(),
									(ConcreteDataColumn) ((MultiColumn) yValues).getErrorMinusColumn());
				} else {
					// outliers are kept when no outlier option is available
					if (keepOutliers == null || keepOutliers.isSelected())
						newYColumn = (MultiColumn) yValues;
				}

				// gets the max and min vals, and performs the fit
				int minValueIndex = ((IndexedDouble) minValueSpinner.getValue()).getIndex();
				int maxValueIndex = ((IndexedDouble) maxValueSpinner.getValue()).getIndex();
				System.out.println("minValueIndex = " + minValueIndex);
				System.out.println("maxValueIndex = " + maxValueIndex);
				fitter = new PolynomialFit(((Integer) degreeSetter.getValue()).intValue(), xValues,
							newYColumn, minValueIndex, maxValueIndex, errorBarsOn.isSelected());
				setVisible(false);
				displayFit();
			}
		}
		
	}// end class FitOptionsFrame
	
	/**
	 * Class to contain an index and double value, used to fill the spinners
	 */
	private class IndexedDouble {
		
		private double value;
		private int index;
				public IndexedDouble(double newValue, int newIndex) {
			value = newValue;
			index = newIndex;
		}
		
		public String toString() {
			return Double.toString(value);
		}
		
		public int getIndex() {
			return index;
		}
		
		public double getValue() {
			return value;
		}
	}// end class IndexedDouble

}// end class BestFitGUI
