package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Vector;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.filechooser.FileFilter;
import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.plot2d.Plot2D;
import musr.client.plot2d.PlotOptionsFrame;

/**
 * The class <code>GUI</code> is the main frame of the data files' client/analyzer.
 * @see  musr.client.datacolumn.DataTable
 */
public class GUI extends JFrame implements Printable {

	
    /** Specifies the width of the plot frame for printing in landscape mode. */   
    public int plotWidthLand = 15;
	/** Specifies the height of the plot frame for printing in landscape mode. */   
    public int plotHeightLand = 20;
	/** Specifies the width of the plot frame for printing in portrait mode. */   
    public int plotWidthPort = 15;
	/** Specifies the height of the plot frame for printing in portrait mode. */   
    public int plotHeightPort = 12;
    
    /** Orientation of page; either landscape or portrait. */ 
    public PageFormat pageForm = new PageFormat();
    PrinterJob printJob;
    
	// these store the 2D data that needs to be plotted
	/** Stores the data for the x-axis for the data currently being displayed on the plot.*/
    public Vector xAxisDataTable = new Vector();
	/** Stores the data for the y-axis for the data currently being displayed on the plot.*/
    public Vector yAxisDataTable = new Vector();
	// vectors that store the plot information and allow plots to be made
	Vector titlexAxis = new Vector(); //title along x axis
	Vector plotsRecord = new Vector();
    Vector plotsOptions = new Vector();
    Vector plots = new Vector(); // store the 2D plots made in the display
    Vector plotsPrint; // for printing purposes
    
	// all these variables describe the grid layout for the plots (PlotOptionsFrame)
	CheckboxGroup gridGroup;
	Checkbox gridManualCheckbox;
	Choice gridXChoice;
	Choice gridYChoice;
	
    /** Selects the plot layout; one plot is made per item. */
	public Choice layoutChoice;
	
	/** It is the readout field at the bottom of the window, saying what the client is busy with*/
    public TextField statusTextField;
    
    Dialog infoDialog = new Dialog(this, "", true);
    Button OKButton = new Button("OK");
    
	/** the frame to hold the plots*/
	PlotFrame plotFrame = new PlotFrame();	
    
	/**
	 * Performs the actual creation and display of the plots specified by the user.
	 */
    public void display() {
		statusTextField.setText("> Displaying... ");
		boolean plottingError =false;
        plots.clear();
		//create a 2D plot for all specified plot options (for each layout)
		for (int k=0; k<layoutChoice.getItemCount(); k++) {
			// When no x data tables exist no Plot2D is made for any layout, and plots stays empty.
			if (xAxisDataTable.size() > 0) {
				// plotsOptions, plotsRecord, titlexAxis, xAxisDataTable and yAxisDataTable are all
				// indexed by layout k, so each must hold one entry per layoutChoice item.
				plots.add(k, new Plot2D(this, (PlotOptionsFrame) plotsOptions.elementAt(k)));
				statusTextField.setText("...");
				int xAxisColumnsSize = ((DataTable) xAxisDataTable.elementAt(k)).columnCount();
				for(int i=0; i<xAxisColumnsSize; i++){ // axis x
					// check if current column is visible, if not, don't plot
					if (((PlotRecord) ((Vector) plotsRecord.elementAt(k)).elementAt(i)).visible) {
						int yAxisColumnsSize = ((DataTable) ((Vector) yAxisDataTable.elementAt(k)).elementAt(i)).columnCount();
						DataColumn xCol = ((DataTable) xAxisDataTable.elementAt(k)).getColumn(i);
						//set title
						String framesTitle = ((Plot2D) plots.elementAt(k)).plotApplet.getPlotTitle();
						String thisPlotsTitle = (String) ((Vector) titlexAxis.elementAt(k)).elementAt(i);						
						// The first visible x column sets the frame title; a later column with
						// another title clears it, and once it is empty the next column sets its
						// own title again.
						if (framesTitle.equals("")) { // just add title
							((Plot2D) plots.elementAt(k)).plotApplet.setPlotTitle(thisPlotsTitle);
						}	
						else { // plots with different titles share this frame => no title
							if (!(framesTitle.equals(thisPlotsTitle))) { // set to empty
							((Plot2D) plots.elementAt(k)).plotApplet.setPlotTitle("");
							}
						}
						for(int j=0; j<yAxisColumnsSize; j++){ // axis y
							DataColumn yCol = ((DataTable) ((Vector) yAxisDataTable.elementAt(k)).elementAt(i)).getColumn(j);
							DataColumn yPlusErr = null;
							DataColumn yMinusErr = null;
							if (yCol instanceof MultiColumn) {
								yPlusErr = ((MultiColumn)yCol).getErrorPlusColumn();
								yMinusErr = ((MultiColumn)yCol).getErrorMinusColumn();
							}

							// With inverted set, each y column goes on the horizontal axis and the
							// x column on the vertical one.
							if (!((PlotRecord) ((Vector) plotsRecord.elementAt(k)).elementAt(i)).inverted) {
								((Plot2D) plots.elementAt(k)).plotApplet.loadXY(xCol, yCol);
							}
							else {
								((Plot2D) plots.elementAt(k)).plotApplet.loadXY(yCol, xCol);
							}								
						}
						// When an x column has no y columns the whole display fails, but the loop
						// goes on, so a later message can replace this one.
						if (yAxisColumnsSize==0) { // y axis is empty => ERROR
							if (!plottingError)
								statusTextField.setText(")");
							plottingError=true;
							statusTextField.setText(""); statusTextField.setText(
								" # You must add columns to y-axis in " + xCol.getName() + " x-axis ");																						
						}
					}
						// This runs for hidden columns too, and a dot is printed only while no
						// error has been found.
						if (!plottingError)
							statusTextField.setText(".");						// display one dot per x column
					
				}
				// An empty x table for any layout stops the whole display, not just that layout.
				if (xAxisColumnsSize == 0) { // x axis empty => ERROR
					if (!plottingError)
						statusTextField.setText(")");	 
					plottingError=true;
					statusTextField.setText(" # You must add columns to x-axis from Columns List. ");							
				}
			} // if (no) columns in x table
		}
		if(!plottingError) {
			// ready to display plot
			
			// empty the plot frame
			plotFrame.clearPlotFrame();
			
			// A plot whose applet loaded no data is skipped, so the frame may hold fewer plots
			// than there are layouts.
			for (int i=0; i<plots.size(); i++) {
				if(xAxisDataTable.size()>0) { // plot exists
					Plot2D currentPlot = (Plot2D) plots.elementAt(i);
					if (currentPlot.plotApplet.isEmpty()) {
						//didn't actually load column, don't try to plot it
					}
					else {
						plotFrame.add(currentPlot);
						statusTextField.setText(".");	
					}
					
				}
			}
			// In manual mode the chosen indexes are used as rows and columns; GridLayout rejects
			// both being 0 with an IllegalArgumentException.
			if (gridGroup.getSelectedCheckbox() == gridManualCheckbox) {
				plotFrame.setAutoGrid(false);		
				plotFrame.setLayout(new GridLayout(
					gridXChoice.getSelectedIndex(), gridYChoice.getSelectedIndex(), 10, 10));
			}
			else {
				plotFrame.setAutoGrid(true);			
			}
			plotFrame.setLocation(150,150);
			plotFrame.show();
			statusTextField.setText("Displaying done");
		} // end if !plottingError
		else {  //Plotting ERROR occured, cannot plot 
			statusTextField.setText(" ## Plotting Error occured, cannot Plot. (check your X and Y entries)"); 
		}
    } // end of display()

	
	/**
	 * Sends a plot to a printer connected to the client's computer.
	 */
    public void printPlot() {
    	
    	// Make a printer to use for making the plot
    	printJob = PrinterJob.getPrinterJob();
   		printJob.setPrintable(this, pageForm);
   		
    	// Set which plots we are printing
   		plotsPrint = plots;
   		
		// printDialog returns false when the user cancels, and then nothing is printed.
		if (printJob.printDialog()) {
			try {		
				printJob.print();
			} catch (Exception ex) {
	            ex.printStackTrace();
	            popAlertDialog(" ", "   Error in printing ", ex.getMessage());
			}
		}
    }
    
	/**
	 * Defines the layout of the document that is being printed.
	 */
    public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {
    	int maxWidth;
    	int maxHeight;
    	int niceHeight;
    	int tempw;
    	int temph;
    	
    	// Return "no more pages" if we are at the second page already
    	if (pi >= 1) {
    		return Printable.NO_SUCH_PAGE;
    	}

		// This section uses the page format to set the orientation
    	pageForm.setOrientation(pf.getOrientation());
		 
		// Set plot size to the plot size specified in GUI settings
		if (pageForm.getOrientation() == PageFormat.PORTRAIT)
			plotFrame.setSize(plotWidthPort*28 + 150, plotHeightPort*28 +150 + 75);
		else
		 	plotFrame.setSize(plotHeightLand*28 + 150 ,plotWidthLand*28 + 150 + 75);
	
		maxWidth = 570;
		maxHeight = 720;
		niceHeight = 490;
		tempw = 570;
		temph = 520;
		// Before the first printPlot call plotsPrint is null, and then only the frame is resized
		// and nothing is painted, yet page 0 is still reported as existing.
		if (plotsPrint != null) {
			if (plotsPrint.size()!=0){
			}			
			if (pageForm.getOrientation() == PageFormat.PORTRAIT) {
				// Each size unit is 28 points with a 150-point margin; with the defaults 15 x 12,
				// a portrait plot is 570 x 486, so at 15 wide it just equals maxWidth and is not
				// shrunk.
				tempw = plotWidthPort*28 + 150;
				temph = plotHeightPort*28 + 150;
				if (plotsPrint.size() == 1) {
					// When tempw is over 570 the single plot is set to 570 x 490 whatever the
					// height setting was, so the requested aspect ratio is dropped.
					if (tempw > maxWidth)					
						((Plot2D) plotsPrint.elementAt(0)).plotApplet.setSize(maxWidth, niceHeight);
					else
						((Plot2D) plotsPrint.elementAt(0)).plotApplet.setSize(tempw, temph);
				}
				else {
					// With several plots they are stacked vertically and share the 720-point page
					// height evenly; for 3 plots each is 570 x 240.
					for (int i =0; i<plotsPrint.size(); i++) {
						((Plot2D) plotsPrint.elementAt(i)).plotApplet.setSize(
							maxWidth, maxHeight/plotsPrint.size());						
					}
				}				
			}
			else {
				// In landscape the plot is drawn rotated, so the height setting becomes the drawn
				// width; with the defaults 15 x 20 this gives tempw 570 and temph 710, and the
				// applet becomes 710 x 570.
				tempw = plotWidthLand*28 + 150;
				temph = plotHeightLand*28 + 150;
				if (plotsPrint.size() == 1) {
					// Only temph is checked against 720; tempw is passed on unchanged as the
					// height, so a large landscape width setting is not capped here.
					if (temph >= maxHeight)		
						((Plot2D) plotsPrint.elementAt(0)).plotApplet.setSize(maxHeight, maxWidth);		
					else
						((Plot2D) plotsPrint.elementAt(0)).plotApplet.setSize(temph, tempw);			
				}
				else {
					// Landscape stacking splits 570 points among the plots, and each one is 720
					// wide; for 2 plots each is 720 x 285.
					for (int i =0; i<plotsPrint.size(); i++) {
						((Plot2D) plotsPrint.elementAt(i)).plotApplet.setSize(
							maxHeight, maxWidth/plotsPrint.size());						
					}
				}
			}
		}
    	int i=0;
    	// The clip is the first plot's width by the summed heights, so every plot is assumed to be
    	// as wide as the first.
    	if (plotsPrint != null && plotsPrint.size()!=0){
    		temph = 0;
			for (i =0; i<plotsPrint.size(); i++) {
				temph += ((Plot2D) plotsPrint.elementAt(i)).plotApplet.getHeight();
			}
			if (plotsPrint.size() !=0) {
				g.setClip(0, 0, ((Plot2D) plotsPrint.elementAt(0)).plotApplet.getWidth(), temph);			
			}
			
			// The translate runs after each paint, so the next plot starts just below the one
			// above it; the Graphics offset builds up and is never reset.
			for (i =0; i<plotsPrint.size(); i++) {
				((Plot2D) plotsPrint.elementAt(i)).plotApplet.paint(g);			
				g.translate(0, ((Plot2D) plotsPrint.elementAt(i)).plotApplet.getHeight());			
			}
    	}    	
		return Printable.PAGE_EXISTS;
    }
    
	/**
	 * Enables files containing plots, to be saved as PostScript (.ps).
	 * <p>Specifically, when the user chooses <b>File->Print to Postscript</b>, this function repackages and valadates information as necessary for processing. 
	 * @return	always true.
	 */
    public boolean printToPostScript()
    { 
        try {
        // get requested location for output file from user
        PrintRequestAttributeSet aset  = new HashPrintRequestAttributeSet();
        final JFileChooser chooser = new JFileChooser();
        FileFilter filter = new FileFilter() {
            public boolean accept(File f)
            {
                String name = f.getName();
                // The test is on the last three characters, ".ps", ignoring case; folders are not
                // accepted, so browsing into directories by the filter may not work.
                return name.length() >= 3 && (name.substring(name.length() - 3)).equalsIgnoreCase(".ps");
            }
            public String getDescription()
            {
                return "PostScript files";
            }
        };
        chooser.setFileFilter(filter);
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)        
        {         
            // put requested location output file in attribute set
            aset.add(new Destination(new URI("file:" + chooser.getSelectedFile().getAbsolutePath())));
            // check to see if PostScript printer services exist on this computer
            PrintService[] printServices = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.POSTSCRIPT, aset);
            
            if (printServices.length == 0) 
            {
                JOptionPane.showMessageDialog(null, "This computer has informed \u00b5View that it is unable to produce PostScript documents.");
            }
            else
            {
                // put output attributes in DocAttributeSet
                DocAttributeSet docAttributeSet = new HashDocAttributeSet();
                docAttributeSet.add(MediaSizeName.NA_LETTER);
				System.out.println("Page orientation:" + pageForm.getOrientation());
			 	// PageFormat also has REVERSE_LANDSCAPE, and then no orientation attribute is
			 	// added.
			 	if (pageForm.getOrientation() == PageFormat.PORTRAIT) { 
					docAttributeSet.add(OrientationRequested.PORTRAIT);
				}
				else if (pageForm.getOrientation() == PageFormat.LANDSCAPE) {
					docAttributeSet.add(OrientationRequested.LANDSCAPE);				
				}
                
                // create SimpleDoc to visit GUI and return printable pages
                SimpleDoc docToPrint = new SimpleDoc(this,  DocFlavor.SERVICE_FORMATTED.PRINTABLE,  docAttributeSet);
                DocPrintJob job = printServices[0].createPrintJob();
                job.print(docToPrint, aset);
            }
        }    
        }
        catch (PrintException e)
        {
            JOptionPane.showMessageDialog(null, "An error has occurred and the document was not printed.");
            System.out.println(e.getMessage());
        }
        catch (URISyntaxException e)
        {
            JOptionPane.showMessageDialog(null,
            "An error has occurred and the document was not printed.\nThis likely occurred because the specified .ps output location was not valid."
            );           
            System.out.println(e.getMessage());
        }
        // Errors are reported in a dialog and not returned, so callers cannot tell success from
        // failure.
        return true; 
    }
    
	/**
	 * Empties the minimum and maximum values for both x and y axes.
	 */
    public void clearMinMaxLimits() {
		((TextField) ((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).minMaxPanel.getComponent(3)).setText(""); //x min
		((TextField) ((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).minMaxPanel.getComponent(5)).setText(""); //x max
		((TextField) ((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).minMaxPanel.getComponent(8)).setText(""); //y min        		
		((TextField) ((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).minMaxPanel.getComponent(10)).setText(""); //y max
    }
	
	/**
	 * When disposing the main GUI also it's plot window. 
	 */
	public void disposeAll() {
		dispose();
		plotFrame.dispose();
	}
	
	/**
	 * Sets up new dummy instance of this class called <code>f</code> on (50,50).
	 */
    public static void main(String[] args) {
		// Opens the frame at 50,50 and hides it straight away.
		JFrame f = new GUI(new GUI_RMIApplet());
        f.setLocation(50, 50);
        f.show();
        f.setVisible(false);
    }

	/**
	 * Produces a pop-up dialog.
	 */
    public void popAlertDialog(String alert, String message, String message2) {
    	 infoDialog.removeAll();
    	 infoDialog.setLayout(new GridLayout(4,1)); 
    	 infoDialog.add(new JLabel(alert));
    	 infoDialog.add(new JLabel(message));
    	 infoDialog.add(new JLabel(message2));
    	 infoDialog.add(OKButton);
    	 infoDialog.setSize(new Dimension(450,150)); 
    	 infoDialog.setLocation(100,200); 
    	 infoDialog.show();    	     	
    }
    
     private void showTitleLabelOptions() {
		JFrame titleLabelOption = new TitleLabelOptionsDialog();
		titleLabelOption.setLocationRelativeTo(this);
		titleLabelOption.setVisible(true);
	}
	
 	private void showAxisOptions() {
		JFrame axisOptions = new AxisOptionsDialog();
		axisOptions.setLocationRelativeTo(this);
		axisOptions.setVisible(true);
	}
	
 	private void showPlotOptions() {
		JFrame plotOptions = new PlotOptionsDialog();
		plotOptions.setLocationRelativeTo(this);
		plotOptions.setVisible(true);
	}
			
	/**
	 * Both buttons share one listener, which tells them apart by their action command, the button
	 * text "OK" or "Cancel".
	 */
	private JPanel makeOkCancelButtons(ActionListener a) {
		JPanel result = new JPanel();
		result.setLayout(new GridLayout(1, 2));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(a);
		result.add(okButton);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(a);
		result.add(cancelButton);
		return result;
	}
			 	
    private class TitleLabelOptionsDialog extends JFrame implements ActionListener {
    	 JTextField titleText;
    	 JTextField xLabelText;
    	 JTextField yLabelText;
    	 JSpinner titleFont;
    	 JSpinner titleStyle;
    	 JSpinner titleSize;
    	 JSpinner labelFont;
    	 JSpinner labelStyle;
    	 JSpinner labelSize;

		/**
		 * Used as the column count of the text fields, which sets their preferred width; it does
		 * not limit input length.
		 */
		static final int MAX_TEXT_LENGTH = 50;
		
		public TitleLabelOptionsDialog() {
		
			super("Titles and labels");
			setSize(560, 220);			
	
			Container content = getContentPane();
			content.setLayout(new BorderLayout());

			JPanel textPanel = new JPanel();
			textPanel.setLayout(new GridLayout(4, 2));
			textPanel.add(new JLabel("Title:"));			
			titleText = new JTextField(MAX_TEXT_LENGTH);
			textPanel.add(titleText);
			textPanel.add(new JLabel("X-axis label:"));			
			xLabelText = new JTextField(MAX_TEXT_LENGTH);
			textPanel.add(xLabelText);
			textPanel.add(new JLabel("Y-axis label:"));			
			yLabelText = new JTextField(MAX_TEXT_LENGTH);
			textPanel.add(yLabelText);
			textPanel.add(new JLabel("(Leave labels blank to use the default label.)"));
			
			JPanel fontPanel = new JPanel();
			fontPanel.setLayout(new GridLayout(2, 4));
			
			fontPanel.add(new JLabel("Title font:"));
			titleFont = new JSpinner(new SpinnerListModel(PlotOptionsFrame.FONT_TYPES));
			fontPanel.add(titleFont);
			titleStyle = new JSpinner(new SpinnerListModel(PlotOptionsFrame.FONT_STYLES));
			fontPanel.add(titleStyle);			
			// Title size starts at 24 and label size at 18; both can range from 6 to 35 in steps
			// of 1.
			titleSize = new JSpinner(new SpinnerNumberModel(new Integer(24), new Integer(6), new Integer(35), new Integer(1)));
			fontPanel.add(titleSize);
			
			fontPanel.add(new JLabel("Label font:"));
			labelFont = new JSpinner(new SpinnerListModel(PlotOptionsFrame.FONT_TYPES));
			fontPanel.add(labelFont);			
			labelStyle = new JSpinner(new SpinnerListModel(PlotOptionsFrame.FONT_STYLES));
			fontPanel.add(labelStyle);						
			labelSize = new JSpinner(new SpinnerNumberModel(new Integer(18), new Integer(6), new Integer(35), new Integer(1)));
			fontPanel.add(labelSize);
			
			
			JPanel mainPane = new JPanel();
			mainPane.setLayout(new BorderLayout());
			mainPane.add(textPanel, BorderLayout.CENTER);
			mainPane.add(fontPanel, BorderLayout.SOUTH);
						
			content.add(mainPane, BorderLayout.CENTER);
			content.add(makeOkCancelButtons(this), BorderLayout.SOUTH);			
		}
		
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// OK has no action, so only Cancel closes this window.
			if(command.equals("OK")) {
			}
			else if(command.equals("Cancel")) {
				dispose();
			}
		}
	}		 	
	
    private class AxisOptionsDialog extends JFrame implements ActionListener {
    	 CheckboxGroup xAxisCheckboxes;
    	 Checkbox xAxisLinear;
    	 Checkbox xAxisLogarithmic;
    	 Checkbox xAxisInverse;
    	 
    	 CheckboxGroup yAxisCheckboxes;
    	 Checkbox yAxisLinear;
    	 Checkbox yAxisLogarithmic;
    	 Checkbox yAxisInverse;
    	 JTextField xAxisMin;
    	 JTextField xAxisMax;
    	 JTextField yAxisMin;
    	 JTextField yAxisMax;
    	 JSpinner numbersFont;
    	 JSpinner numbersStyle;
    	 JSpinner numbersSize;
    	 Checkbox xZeroAxis;
    	 Checkbox yZeroAxis;
    	 
		public AxisOptionsDialog() {
		
			super("Axis options");
			setSize(560, 420);
			Container content = getContentPane();
			content.setLayout(new GridLayout(5, 1));
			
			JPanel axisTypePanel = new JPanel();
			axisTypePanel.setLayout(new GridLayout(2, 4));
			xAxisCheckboxes = new CheckboxGroup();			
			axisTypePanel.add(new JLabel("X axis:"));			
			xAxisLinear = new Checkbox("Linear", xAxisCheckboxes, true);
			axisTypePanel.add(xAxisLinear);
			xAxisLogarithmic = new Checkbox("Logarithmic", xAxisCheckboxes, false);
			axisTypePanel.add(xAxisLogarithmic);
			xAxisInverse = new Checkbox("Inverse", xAxisCheckboxes, false);
			axisTypePanel.add(xAxisInverse);
			yAxisCheckboxes = new CheckboxGroup();
			axisTypePanel.add(new JLabel("Y axis:"));			
			yAxisLinear = new Checkbox("Linear", yAxisCheckboxes, true);
			axisTypePanel.add(yAxisLinear);
			yAxisLogarithmic = new Checkbox("Logarithmic", yAxisCheckboxes, false);
			axisTypePanel.add(yAxisLogarithmic);
			yAxisInverse = new Checkbox("Inverse", yAxisCheckboxes, false);
			axisTypePanel.add(yAxisInverse);
			
			JPanel plotLimitsPanel = new JPanel();
			JPanel numbersFontPanel = new JPanel();
			JPanel zeroAxesSetupPanel = new JPanel();
						
			content.add(axisTypePanel);
			content.add(plotLimitsPanel);
			content.add(numbersFontPanel);
			content.add(zeroAxesSetupPanel);
			content.add(makeOkCancelButtons(this));			
		}
		
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// OK has no action here either; only Cancel closes the window.
			if(command.equals("OK")) {
			}
			else if(command.equals("Cancel")) {
				dispose();
			}
		}
    }	
}
