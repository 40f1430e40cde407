package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.Printable;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import musr.client.dbreader.Constants;
import musr.client.dbreader.DBFileReader;
import musr.client.dbreader.FileLineReader;
import musr.client.dbreader.Functions;
import musr.client.plot2d.PlotOptionsFrame;
import musr.client.xml.XMLFileReader;

public class GUI extends JFrame implements Printable{


	//////////////////////////////////////////////////////////////////////
	//	DBReader
	private FileLineReader inFile = null;				

	public Dictionary dictionary = new Dictionary();								// current dictionary file
	public Constants dataTableVariables = new Constants();					// constants, book-keeping variables
	public Functions functionsTable = new Functions();							// table of functions
	public Vector xAxisDataTable = new Vector();								// plotted data (points)

	Vector plotsOptions = new Vector();											// plot options (limits, captions, axes, etc)

	//	DataSets viewer

	public Vector tempLabels = new Vector(); 	// loaded parameter names from last table loaded
	public Vector tempNames = new Vector();
	public DataTable tempDataColumns;
	public Vector tempRowDescription = new Vector();
	

	// ***************   MENUS   ***************
	MenuItem optionsMenuItem;
	
	

	// OPTIONS CHECKBOXES:
	public CheckboxMenuItem caseMenuItem;	

	
		// Options menu :			
	
		MenuItem axisTypesMenuItem; 
		
		MenuItem graphTypesMenuItem;
		
		MenuItem titleSetupMenuItem;

		MenuItem limitsMenuItem;

		MenuItem captionsMenuItem;		
		
		Menu optionsTextMenu;
		Menu optionsAxesMenu;
		Menu optionsPointsMenu;
		Menu optionsPlotMenu;

	////////////////////////////////////////////////////////////////////////////////////
	// MENUS & ACTION LISTENERS
	//
	class ActionListenerS implements ActionListener, Serializable {		
		@Override
		public void actionPerformed(ActionEvent e) {		
		}
	}	
	

	public List dataTableList;
	public Choice layoutChoice;
	public TextField statusTextField;
	public List xAxisList;
	public DBConsole console = new DBConsole(this, "command-line input");
	ActionListenerS menuBarListener;
	
	/**
	 * Removes the table selected in dataTableList from the list and the dictionary, along with any
	 * x-axis columns that came from it. It does nothing when no table is selected (index -1).
	 */
	public void removeDataTable() {

		int selectedDataTableIndex = dataTableList.getSelectedIndex();
		if (selectedDataTableIndex != -1) {
			DataTable selectedDataTable = ((DataTable) dictionary.getElement(selectedDataTableIndex));
			String filename = selectedDataTable.filepath.substring(selectedDataTable.filepath.lastIndexOf("/") + 1);

			// remove xAxis menu list elements related to selected DataTable
			if (xAxisList.getItemCount() > 0) {
				boolean noMore = false;
				int eraseIndex = -1;
				while (!noMore) {
					eraseIndex = -1;
					for (int i=0; i < xAxisList.getItemCount(); i++) {
						// The item is selected so that getSelectedIndex below yields i. Each pass
						// therefore changes the visible selection, and the last item is reselected
						// once the loop ends.
						xAxisList.select(i);
						// Scans the x-axis columns of the currently selected layout for one whose
						// date matches the first column of the table being removed. After each
						// removal the list is rebuilt, so the scan restarts from index 0 until no
						// match is left.
						Date checkDate = ((DataTable) xAxisDataTable.elementAt(layoutChoice.getSelectedIndex())).
							getColumn(i).getDate();
						if (selectedDataTable.getColumn(0).getDate().equals(checkDate)) {
							eraseIndex = xAxisList.getSelectedIndex();
							break;
						}
					}
					if (eraseIndex != -1) {
						removexAxisColumn(eraseIndex);
						reloadxAxisList();
						reloadyAxisList();
					} else {
						noMore = true;
					}
					// Stops the loop once the list is empty, even when the last pass removed
					// something, so the next scan never runs over an empty list.
					if (xAxisList.getItemCount() == 0) noMore = true;
				}
				if (xAxisList.getItemCount() > 0) xAxisList.select(xAxisList.getItemCount() - 1);
			}
			
			// The dictionary key is taken from getDataTableIndex rather than from the list
			// position. It must be read before the list item is removed, because the list is what
			// it may depend on.
			int dataTableKey = getDataTableIndex();
			statusTextField.setText("> DataTable " + selectedDataTable.getTitle() + " removed.");
			
			dataTableList.remove(selectedDataTableIndex);		
			dictionary.removeElement(dataTableKey);

			// With no tables left, the cached names, labels and row descriptions of the last
			// loaded table are cleared. The column holder is replaced by an empty placeholder
			// table rather than null.
			if (dictionary.size() == 0) {
				tempNames.removeAllElements();
				tempLabels.removeAllElements();						
				tempDataColumns = new DataTable(new String(" "));
				tempRowDescription.removeAllElements();
			}

			if (dataTableList.getItemCount() > 0) {
				// rename other list items:
				if (dictionary.size() >= selectedDataTableIndex + 1) {
					for (int i=1; i <= dictionary.size() - selectedDataTableIndex; i++) {			
						String newName = dataTableList.getItem(selectedDataTableIndex + i - 1);
						// Throws StringIndexOutOfBounds if an item name has no "." in it.
						newName = String.valueOf(selectedDataTableIndex + i) + newName.substring(newName.indexOf("."));
						dataTableList.replaceItem(newName, selectedDataTableIndex + i - 1);
					}
				}					
				// Keeps a selection in the list: the item just above the removed one is chosen, or
				// the first item when index 0 was removed.
				if (selectedDataTableIndex == 0) {
					dataTableList.select(0);
				} else {
					dataTableList.select(selectedDataTableIndex - 1);
				}			
			}	
			
			reloadColumnList();
		}
	}

	/**
	 * Reads a .db file through DBFileReader, which adds its tables to this GUI. Failures are
	 * reported on the status field, in a dialog and on the console rather than thrown.
	 */
	public void loadDBFile(String dirName, String fileName) {	
		statusTextField.setText("> Selected db file: " + dirName + fileName + ". Importing data...");
		DBFileReader dbFileReader = new DBFileReader(this, dataTableVariables, functionsTable);
		String f = "";		
		try {			
			f = dirName + fileName;
			// dirName + fileName is never null. Only two empty strings reach the early return, and
			// the finally block still runs on that return.
			if (f != null && f.length() != 0) {	  //reading from specific file
				inFile = new FileLineReader(new FileReader(f));
				dbFileReader.loadStream(inFile, f);
				statusTextField.setText(" Done with file download.");				
			} else {
				return;
			}
		} catch (java.io.IOException ioe) {
			// inFile is still the reader left from any earlier load if the FileReader constructor
			// failed. It is printed and closed again in that state.
			System.err.println("I/O Exception inFile (loadDBFile()): " + ioe.getMessage() + "->" + inFile);
			statusTextField.setText("Error reading *.db: The file doesn't exist, the path is invalid or the file contains text errors");
			popAlertDialog("Error reading from file."
					, "  The file doesn't exist, the path is invalid or the file contains text errors."
					, "   Use DBDiagnostic to check .db files' validity.");
			console.jta.append("\n  *** ASK:  Cannot Open # 1 Indirect file: \n" + dirName + fileName + "\n");
		} finally {
			try {
				if (inFile != null) {
					inFile.close();
				}
			} catch (java.io.IOException ioe) {
				System.err.println("I/O Exception DBFileReader file input stream not closed: " + ioe.getMessage());
			}
		}
		// report an error if no data could be read
		if (inFile == null || dictionary.size() == 0 
				|| ((DataTable) dictionary.getElement(dictionary.size() - 1)).columnCount() == 0)	{	
			statusTextField.setText("Error reading db: The file doesn't exist, the path is invalid or the file contains text errors");
		}
	}

	/**
	 * Works the same way as loadDBFile, but parses with XMLFileReader. Its I/O error text goes to
	 * standard output instead of standard error.
	 */
	public void loadXMLFile(String dirName, String fileName) {	
		statusTextField.setText("> Selected XML file: " + dirName + fileName + ". Importing data...");
		XMLFileReader xmlFileReader = new XMLFileReader(this, dataTableVariables, functionsTable);
		String f = "";		
		try {	
			f = dirName + fileName;
			if (f != null && f.length() != 0) {	  
				//reading from specific file
				inFile = new FileLineReader(new FileReader(f));
				xmlFileReader.loadStream(inFile, f);
				statusTextField.setText(" Done with xml file download.");
			} else {
				return;
			}
		} catch (java.io.IOException ioe) {
			System.out.println("I/O Exception inFile (loadXMLFile()): " + ioe.getMessage() + "->" + inFile);
			statusTextField.setText("Error reading *.xml: The file doesn't exist, the path " +
					"is invalid or the file contains text errors");
			popAlertDialog(" ", "   Error reading the file ", 
					"   The file doesn't exist, the path is invalid or the file contains text errors");
			console.jta.append("\n  *** ASK:  Cannot Open # 1 Indirect file: \n" + dirName + fileName + "\n");
		} finally {
			try {
				if (inFile != null) inFile.close();
			} catch (java.io.IOException ioe) {
				System.err.println("I/O Exception XMLFileReader file " +
				"input stream not closed: " + ioe.getMessage());
			}
		}
		// report an error if no data could be read
		if (inFile == null || dictionary.size() == 0 
				|| ((DataTable) dictionary.getElement(dictionary.size() - 1)).columnCount() == 0) {
			statusTextField.setText("Error reading xml: The file doesn't exist, the path is invalid or the file contains text errors");
		}
	}

	
	
	/**
	 * Opens a window that edits the captions text area of the plot options for the current layout.
	 * The text area is moved into this window, not copied.
	 */
	public void captionsFrameDisplay() {		
		JFrame aFrame = new JFrame("Captions [Legends]");
		aFrame.setBackground(Color.lightGray);
		ScrollPane aFrameScrollbar = new ScrollPane();			
		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BorderLayout());
		JPanel instructionsPanel = new JPanel();
		instructionsPanel.setLayout(new BorderLayout());
		instructionsPanel.add(new JLabel("Caption format: caption; x; y; show; angle; size; color; type; style;"), BorderLayout.NORTH);
		ActionListenerS captionExplanationListener = new ActionListenerS() {
			public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand().equals("Click here for an explanation")) {
					showCaptionsExplanation();
				}
			}			
		};
		JButton explanationButton = new JButton("Click here for an explanation");
		explanationButton.addActionListener(captionExplanationListener);
		instructionsPanel.add(explanationButton, BorderLayout.SOUTH);		
		aPanel.add(instructionsPanel, BorderLayout.NORTH);
		// The plotsOptions index follows layoutChoice, so that choice must have a selection and a
		// matching entry.
		aPanel.add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).captionsTextArea, BorderLayout.CENTER);
		Button aButton = new Button("Close");
		aPanel.add(aButton, BorderLayout.SOUTH);
		aFrameScrollbar.add(aPanel);
		aFrame.getContentPane().add(aFrameScrollbar);
		aFrame.setSize(700, 250);
		aFrame.isEnabled();					

		// Any action on Close disposes the frame and then redraws through display().
		ActionListenerS buttonlistenerTitle = new ActionListenerS() {
			public void actionPerformed(ActionEvent e) {					
				if (e.getActionCommand().equals("Close")) {
					aFrame.dispose();
				}
				display();
			}
		};
		aButton.addActionListener(buttonlistenerTitle);
		aFrame.setLocation(200, 200);
		aFrame.show();
	}
	
	private void showCaptionsExplanation() {
		
		String output = "Captions are text labels on the graph area. To add a caption, specify the following parameters:" +
				"\nCaption:\tThe text to be displayed." +
				"\nX:\tThe horizontal position, in pixels." +
				"\nY:\tThe vertical position, in pixels." +
				"\nShow:\tWhether the caption is visible. Either 'true' or 'false'." +
				"\nAngle:\tThe angle at which the text is oriented, in degrees." +
				"\nSize:\tThe font size, in pt." +
				"\nColor:\tThe colour of the caption." +
				"\nType:\tThe fond of the caption." +
				"\nStyle:\tOne of 'plain', 'bold', or 'italic'.\n" ;
		JOptionPane.showMessageDialog(null, output);
	}
	
	// index of the last matching column name in tempNames, honouring the case-sensitivity option
	public int indexOfDataColumnNames(Frame parent, String name) {
		int index = -1;

		for (int i=0; i < tempNames.size(); i++) {		
			if (!((GUI) parent).caseMenuItem.getState()) {							
				if (tempNames.get(i).toString().toUpperCase().equals(name.toUpperCase())) {
					index = i;
				}
			} else {
				if (tempNames.get(i).toString().equals(name)) {
					index = i;
				}
			}
		}
		return index;
	}
	
	

	/**
	 * Builds the Text, Axes, Points and Plot submenus. Most items are shared with the
	 * PlotOptionsFrame of the layout selected at the time of the call, so a layout chosen later
	 * does not change them.
	 */
	public void addOptionsToMenuBar(Vector plotsOptions, Menu optionsMenu) {
		// Options menu items:
		// Text

		optionsTextMenu = new Menu("Text");
		titleSetupMenuItem = new MenuItem("Title and Labels");
		titleSetupMenuItem.addActionListener(menuBarListener);
		titleSetupMenuItem.setActionCommand("titlesetup");
		optionsTextMenu.add(titleSetupMenuItem);
		captionsMenuItem = new MenuItem("Captions");
		captionsMenuItem.addActionListener(menuBarListener);
		captionsMenuItem.setActionCommand("captionsetup");		
		optionsTextMenu.add(captionsMenuItem);
		optionsTextMenu.add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).labelFontMenu);
		optionsTextMenu.add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).titleFontMenu);
		optionsTextMenu.add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).numbersFontMenu);		
		optionsMenu.add(optionsTextMenu);
		// Axes
		optionsAxesMenu = new Menu("Axes");
		axisTypesMenuItem = new MenuItem("Axis Types");
		axisTypesMenuItem.addActionListener(menuBarListener);
		axisTypesMenuItem.setActionCommand("axistypes");
		optionsAxesMenu.add(axisTypesMenuItem);
		// Limits:
		limitsMenuItem = new MenuItem("Limits");
		limitsMenuItem.addActionListener(menuBarListener);
		limitsMenuItem.setActionCommand("limits");
		optionsAxesMenu.add(limitsMenuItem);
		optionsAxesMenu.add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).
				setupMenuA);
		optionsMenu.add(optionsAxesMenu);
		// Points
		optionsPointsMenu = new Menu("Points");
		graphTypesMenuItem = new MenuItem("Types and Sizes");
		graphTypesMenuItem.addActionListener(menuBarListener);
		graphTypesMenuItem.setActionCommand("graphtypes");
		optionsPointsMenu.add(graphTypesMenuItem);		
		optionsPointsMenu.add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).
				allPointsLineMenuItem);
		optionsPointsMenu.add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).
				symbolsFilledMenuItem);
		optionsMenu.add(optionsPointsMenu);

		// Plot
		optionsPlotMenu = new Menu("Plot");
		optionsPlotMenu.add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).setupMenuP);
		optionsPlotMenu.add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).setupMenuG);
		optionsPlotMenu.add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).colorMenu);
		optionsPlotMenu.add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).strictLimitsMenuItem);
		optionsPlotMenu.add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).monotonicMenuItem);
		
		// Recreated on every call, so the case-sensitivity setting goes back to off whenever the
		// menu is rebuilt.
		caseMenuItem = new CheckboxMenuItem("Set case-sensitive", false);
		optionsPlotMenu.add(caseMenuItem);	

		optionsMenu.add(optionsPlotMenu);

		// An AWT menu item labelled "-" is shown as a separator.
		optionsMenu.add(new MenuItem("-"));	
		optionsMenuItem = new MenuItem("Status", new MenuShortcut(KeyEvent.VK_T));
		optionsMenuItem.setActionCommand("status");
		optionsMenuItem.addActionListener(menuBarListener);
		optionsMenu.add(optionsMenuItem);	
	}

}
