package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.util.Date;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import musr.client.csv.ExportCSV;
import musr.client.dbchecker.DBDiagnosticGUI;
import musr.client.dbreader.Constants;
import musr.client.dbreader.DBFileReader;
import musr.client.dbreader.ExportDB;
import musr.client.dbreader.FileLineReader;
import musr.client.dbreader.FilePacket;
import musr.client.dbreader.Functions;
import musr.client.plot2d.Plot2D;
import musr.client.plot2d.PlotOptionConstants;
import musr.client.plot2d.PlotOptionsFrame;
import musr.client.xml.ExportXML;
import musr.server.GUI_RMIServer;
import musr.server2.GUI_RMIServer2;

/**
 *
 * <p>Class for the main window of the graphical user interface.</p>
 *
 */
public class GUI extends JFrame implements Printable {

	GUI_RMIServer obj = null;
	GUI_RMIServer2 obj2 = null;
	private FileLineReader inFile = null;
	public Dictionary dictionary = new Dictionary();
	public long Nmax = 20L;
	public long nPix = 300L;
	public String dirPath = "/";
	public Constants dataTableVariables = new Constants();
	public Functions functionsTable = new Functions();
	public int plotWidthLand = 15;
	public int plotHeightLand = 20;
	public int plotWidthPort = 15;
	public int plotHeightPort = 12;
	public PageFormat pageForm = new PageFormat();
	public Checkbox pageFormCheckL = new Checkbox("Landscape", pageFormGroup, true);
	public Checkbox pageFormCheckP = new Checkbox("Portrait", pageFormGroup, false);
	Toolkit tk = Toolkit.getDefaultToolkit();
	Dimension screenDimen;
	public Vector xAxisDataTable = new Vector<>();
	public Vector yAxisDataTable = new Vector<>();
	Vector titlexAxis = new Vector<>();
	Vector titleyAxis = new Vector<>();
	Vector namexAxis = new Vector<>();
	Vector plotsRecord = new Vector<>();
	Vector plotsOptions = new Vector<>();
	Vector plotsPrint;
	public DataTable tempDataColumns;
	Container contentPane;
	MenuBar menuBar;
	Menu fileMenu;
	MenuItem openMenuItem;
	MenuItem saveMenuItem;
	MenuItem savePNGMenuItem;
	MenuItem resetMenuItem;
	Menu loadMUDSpectrum;
	MenuItem integralDataMenuItem;
	MenuItem differentialDataMenuItem;
	MenuItem importFileMenuItem;
	MenuItem importLocalFileMenuItem;
	MenuItem openBlankMenuItem;
	Menu importMenu;
	MenuItem importXMLFileMenuItem;
	MenuItem importCSVFileMenuItem;
	MenuItem importFileMenuItem2;
	MenuItem removeMenuItem;
	Menu exportMenu;
	MenuItem xmlMenuItem;
	MenuItem dbMenuItem;
	MenuItem csvMenuItem;
	MenuItem quitMenuItem;
	Menu viewMenu;
	MenuItem displayMenuItem;
	MenuItem optionsMenuItem;
	MenuItem dataTableMenuItem;
	MenuItem showMenuItem;
	MenuItem spreadSheetMenuItem;
	MenuItem funTableMenuItem;
	MenuItem conTableMenuItem;
	Menu toolsMenu;
	Menu dataMenu;
	MenuItem bestFitMenuItem;
	MenuItem fourierMenuItem;
	MenuItem splinesMenuItem;
	MenuItem dbCheckerItem;
	MenuItem commandLineConsoleItem;
	MenuItem consoleInstructionsItem;
	MenuItem framesMenuItem;
	MenuItem createFunMenuItem;
	MenuItem createConMenuItem;
	MenuItem repackMenuItem;
	MenuItem symbSizeMenuItem;
	MenuItem printSetupMenuItem;
	MenuItem printMenuItem;
	MenuItem postScriptPrintMenuItem;
	public Menu optionsMenu;
	MenuItem axisTypesMenuItem;
	MenuItem graphTypesMenuItem;
	MenuItem titleSetupMenuItem;
	MenuItem limitsMenuItem;
	MenuItem captionsMenuItem;
	Menu helpMenu;
	MenuItem manualMenuItem;
	MenuItem aboutMenuItem;
	JPanel dataTablePanel;
	public List dataTableList;
	List columnList;
	JButton removeDataTableButton;
	JButton showDataTableInfoButton;
	JButton refreshDataTableButton;
	JButton columnButton;
	JButton statsButton;
	JButton fourierButton;
	JPanel framesPanel;
	CheckboxGroup gridGroup;
	Checkbox gridAutoCheckbox;
	Checkbox gridManualCheckbox;
	Choice gridXChoice;
	Choice gridYChoice;
	public Choice layoutChoice;
	Button layoutAddButton;
	Button layoutRemoveButton;
	JLabel layoutLabel;
	JPanel statusPanel;
	public TextField statusTextField;
	JPanel selectPanel;
	JPanel loadPanel;
	public List xAxisList;
	List yAxisList;
	JPanel buttonsPanel;
	JButton addXButton;
	JButton removeXButton;
	JButton addYButton;
	JButton removeYButton;
	JPanel buttonsPanel2;
	JButton conditionalPlotButton;
	JButton bestFitButton;
	JButton splineButton;
	JButton displayPlotButton;
	JButton repackDataButton;
	Checkbox invertedCheckbox;
	Checkbox visibleCheckbox;
	GridBagConstraints gridConstr = new GridBagConstraints();
	Dialog openFileDialog;
	TextField openFileTextField1 = new TextField("/home/someuser/public_html/dbfiles/");
	TextField openFileTextField2 = new TextField("beauty.db");
	TextField openFileTextField3 = new TextField("/tmp/");
	Dialog openCFileDialog;
	
	/**
	 * 
	 * <p>Builds the main window with its menus, panels and listeners.</p>
	 *
	 */
	public GUI( GUI_RMIApplet guiApp ) {

		super( "µView - Main Window" );
		
		screenDimen = tk.getScreenSize();
		
		/*declarations and initializations*/
		GUI_RMIApplet guiApplet = guiApp;
		
		this.setBackground(Color.lightGray);
		this.setFont(new Font("SansSerif", Font.PLAIN, 12));
		
		contentPane = getContentPane();
		
		// Initializes a Choice element leading next to the Frame label.
		layoutChoice = new Choice();
		// The Choice starts empty, so this adds the label "1" for the first frame.
		layoutChoice.add( Long.toString( layoutChoice.getItemCount() + 1 ) );
		// Add options buttons for first frame.
		
		plotsOptions.addElement( new PlotOptionsFrame() );
		
		((PlotOptionsFrame) plotsOptions.lastElement()).setParentGUI( this );
		
		// Orientation 0 is PageFormat.LANDSCAPE, which matches the Landscape checkbox being
		// checked at start.
		pageForm.setOrientation( 0 );

		/*create a MUD Spectrum Frame object*/
		mudSpectFrame = new MUDSpectrumFrame( this );
		
		MenuItem blankMenuItem1 = new MenuItem ( "" );
		MenuItem blankMenuItem2 = new MenuItem ( "" );
		blankMenuItem1.setEnabled(false);
		blankMenuItem2.setEnabled(false);
		
		menuBar = new MenuBar ();
		setMenuBar (menuBar);
		
		fileMenu = new Menu ("File"); menuBar.add(fileMenu);
		
		openBlankMenuItem = new MenuItem ("New Data Table", new MenuShortcut(KeyEvent.VK_N));
		openBlankMenuItem.setActionCommand("openBlankDataTable"); fileMenu.add(openBlankMenuItem);
		
		fileMenu.add(blankMenuItem1);
		
		importMenu = new Menu ("Load Data");

		loadMUDSpectrum = new Menu("MUD Spectra from '.msr' File");
			    
		integralDataMenuItem = new MenuItem("TI Data");
		integralDataMenuItem.setActionCommand("loadmudspectint"); loadMUDSpectrum.add(integralDataMenuItem);
		
		differentialDataMenuItem = new MenuItem("TD Data");
		differentialDataMenuItem.setActionCommand("loadmudspect"); loadMUDSpectrum.add(differentialDataMenuItem);
        
		importMenu.add(loadMUDSpectrum);

		importMenu.add(new MenuItem("-"));
		
		importFileMenuItem = new MenuItem("Import db from 'dataserver1.example'");
		importFileMenuItem.setActionCommand("importFileMusr");
		
		importFileMenuItem2 = new MenuItem("Import db from 'dataserver2.example'");
		importFileMenuItem2.setActionCommand("importFileCmms"); 
		
		importLocalFileMenuItem = new MenuItem ("Data Table from '.db' File", new MenuShortcut(KeyEvent.VK_I));
		importLocalFileMenuItem.setActionCommand("importLocalFile"); importMenu.add(importLocalFileMenuItem);
		
		importXMLFileMenuItem = new MenuItem ("Data Table from '.xml' File");
		importXMLFileMenuItem.setActionCommand("importXMLFile"); importMenu.add(importXMLFileMenuItem);
		
		importCSVFileMenuItem = new MenuItem ("Data Table from '.csv' File");
		importCSVFileMenuItem.setActionCommand("importCSVFile"); importMenu.add(importCSVFileMenuItem);
		
		fileMenu.add(importMenu);
		fileMenu.add(blankMenuItem2);
		
		exportMenu = new Menu("Save Data");
		
		fileMenu.add(exportMenu);
		
		dbMenuItem = new MenuItem("Data Table to '.db' File");
		dbMenuItem.setActionCommand("exportdb"); exportMenu.add(dbMenuItem);
		
		xmlMenuItem = new MenuItem("Data Table to '.xml' File");
		xmlMenuItem.setActionCommand("xml"); exportMenu.add(xmlMenuItem);
		
		csvMenuItem = new MenuItem("Data Table to '.csv' File");	
		csvMenuItem.setActionCommand("exportcsv"); exportMenu.add(csvMenuItem);
		
		fileMenu.add(new MenuItem("-"));
		
		openMenuItem = new MenuItem ("Load State", new MenuShortcut(KeyEvent.VK_O));
		openMenuItem.setActionCommand("open GUI"); fileMenu.add(openMenuItem);
		
		saveMenuItem = new MenuItem ("Save State", new MenuShortcut(KeyEvent.VK_S));
		saveMenuItem.setActionCommand("save GUI"); fileMenu.add(saveMenuItem);
		
		fileMenu.add(new MenuItem("-"));

		printMenuItem = new MenuItem("Print", new MenuShortcut(KeyEvent.VK_P));
		printMenuItem.setActionCommand("print"); fileMenu.add(printMenuItem);
		
		savePNGMenuItem = new MenuItem ("Save Plot", new MenuShortcut(KeyEvent.VK_E));
		savePNGMenuItem.setActionCommand("savePNG"); fileMenu.add(savePNGMenuItem);
		
		removeMenuItem = new MenuItem ("Remove Data Table", new MenuShortcut(KeyEvent.VK_R));
		removeMenuItem.setActionCommand("remove");
		fileMenu.add(new MenuItem("-"));
		
		resetMenuItem = new MenuItem ("Global Reset", new MenuShortcut(KeyEvent.VK_R));
		resetMenuItem.setActionCommand("reset GUI"); fileMenu.add(resetMenuItem);
		
		quitMenuItem = new MenuItem ("Quit");
		quitMenuItem.setActionCommand("quit"); fileMenu.add(quitMenuItem);
		
		viewMenu = new Menu ("View"); menuBar.add(viewMenu);
		
		displayMenuItem = new MenuItem ("Plot", new MenuShortcut(KeyEvent.VK_D));
		displayMenuItem.setActionCommand("display"); viewMenu.add(displayMenuItem);
		
		viewMenu.add(new MenuItem("-"));
		
		dataTableMenuItem = new MenuItem ("Data Tables", new MenuShortcut(KeyEvent.VK_G));
		dataTableMenuItem.setActionCommand("datatable"); viewMenu.add(dataTableMenuItem);
		
		showMenuItem = new MenuItem ("Data Information");
		showMenuItem.setActionCommand("show"); viewMenu.add(showMenuItem);
		
		spreadSheetMenuItem = new MenuItem ("Data Spreadsheet");
		spreadSheetMenuItem.setActionCommand("spreadsheet"); viewMenu.add(spreadSheetMenuItem);
		
		viewMenu.add(new MenuItem("-"));
		
		funTableMenuItem = new MenuItem ("Functions");
		funTableMenuItem.setActionCommand("funtable"); viewMenu.add(funTableMenuItem);
		
		conTableMenuItem = new MenuItem ("Constants");
		conTableMenuItem.setActionCommand("contable"); viewMenu.add(conTableMenuItem);
		
		viewMenu.add(new MenuItem("-"));
		
		framesMenuItem = new MenuItem ("Frames");
		framesMenuItem.setActionCommand("frames"); viewMenu.add(framesMenuItem);
		
		optionsMenu = new Menu ("Options"); menuBar.add(optionsMenu);
		
		// Add options to menu bar.
		
		addOptionsToMenuBar ( plotsOptions, optionsMenu );
		
		toolsMenu = new Menu( "Tools" ); menuBar.add( toolsMenu );
		
		dataMenu = new Menu( "Data Processing" ); toolsMenu.add( dataMenu );
		
		bestFitMenuItem = new MenuItem ("Polynomial Fit");
		bestFitMenuItem.setActionCommand("bestfit");
		dataMenu.add(bestFitMenuItem);
		
		fourierMenuItem = new MenuItem ("Fourier Transform");
		fourierMenuItem.setActionCommand("fourier");
		dataMenu.add(fourierMenuItem);
		
		splinesMenuItem = new MenuItem ("Spline Interpolation");
		splinesMenuItem.setActionCommand("splines");
		dataMenu.add( splinesMenuItem );

		repackMenuItem = new MenuItem ("Repack Data Table");
		repackMenuItem.setActionCommand("repack");
		dataMenu.add( repackMenuItem );
		
		toolsMenu.add(new MenuItem("-"));
		
		commandLineConsoleItem = new MenuItem ("Command Line Console", new MenuShortcut(KeyEvent.VK_L));
		commandLineConsoleItem.setActionCommand("command"); toolsMenu.add(commandLineConsoleItem);
		
		toolsMenu.add(new MenuItem("-"));
		createFunMenuItem = new MenuItem("Define Function", new MenuShortcut(KeyEvent.VK_F)); // new function
		createFunMenuItem.setActionCommand("function"); toolsMenu.add(createFunMenuItem);

		createConMenuItem = new MenuItem("Define Constant", new MenuShortcut(KeyEvent.VK_C)); // new constant
		createConMenuItem.setActionCommand("constant"); toolsMenu.add(createConMenuItem);
		
		toolsMenu.add(new MenuItem("-"));
		symbSizeMenuItem = new MenuItem("Symbol Size Setup");
		symbSizeMenuItem.setActionCommand("symbol size"); toolsMenu.add(symbSizeMenuItem);
			     
		printSetupMenuItem = new MenuItem("Plot Size Setup");
		printSetupMenuItem.setActionCommand("plot size setup"); toolsMenu.add(printSetupMenuItem);

		toolsMenu.add(new MenuItem("-"));

		dbCheckerItem = new MenuItem ("Check '.db' file");
		dbCheckerItem.setActionCommand("dbcheck"); toolsMenu.add(dbCheckerItem);
		
		// postscript printer, not added to any menu
		postScriptPrintMenuItem = new MenuItem("Print as PostScript");
		postScriptPrintMenuItem.setActionCommand("printPS");
		
		helpMenu = new Menu ("Help"); menuBar.add(helpMenu);
		
		manualMenuItem = new MenuItem ("View Manual", new MenuShortcut(KeyEvent.VK_H));
		manualMenuItem.setActionCommand("manual"); helpMenu.add(manualMenuItem);
		
		consoleInstructionsItem = new MenuItem ("Console Help");
		consoleInstructionsItem.setActionCommand("command instructions");
		helpMenu.add(consoleInstructionsItem);
		
		helpMenu.add(new MenuItem("-"));
		
		aboutMenuItem = new MenuItem ("About");
		aboutMenuItem.setActionCommand("about"); helpMenu.add(aboutMenuItem);

		/*set the layout of the main window*/
		setLayout(new BorderLayout(10, 10));
    
		/*create a panel for the data tables*/
		dataTablePanel = new JPanel();
		dataTablePanel.setLayout (new GridBagLayout());
		dataTablePanel.setBackground (Color.lightGray);

		/*Changes to dataTablePanel*/
		dataTablePanel.setSize(((int)screenDimen.getWidth())*0, ((int)screenDimen.getHeight())*0);
				
		/*create a new frame for the data tables*/
		dataTableFrame = new JFrame( "Data Tables - Frame #" + String.valueOf( layoutChoice.getSelectedIndex() + 1 ) );
		
		/*create a new scroll bar for the data table frame*/
		tableFrameScrollbar = new ScrollPane();
		
		/*create a new panel to display the data table panel within the scroll bar*/
	 	tablePanel = new JPanel();

	 	// Create a GridBagLayout for the table panel
	 	tablePanelGridBag = new GridBagLayout();

	 	// Build a GridBagConstraints
	 	tablePanelConstraints = new GridBagConstraints();

	 	// Set the layout of the table panel
	 	tablePanel.setLayout( tablePanelGridBag );

	 	tablePanel.setBackground( Color.lightGray );
		
	 	// Now declare the components
	 	// Those not listed will be defaulted
	 	// Data Table Panel
	 	tablePanelConstraints.fill = GridBagConstraints.BOTH;
	 	tablePanelConstraints.weightx = 1.0;
	 	tablePanelGridBag.setConstraints( dataTablePanel, tablePanelConstraints );
		
	 	/*add the data table panel to the table panel*/
	 	tablePanel.add( dataTablePanel, tablePanelConstraints );
	 	
	 	/*create and add the panel for x and y column selection*/
	 	selectPanel = new JPanel();
	 	selectPanel.setLayout (new BorderLayout (10, 10));
	 	selectPanel.setBackground (Color.lightGray);
	 		 	
	 	/*add the column selection panel*/
	 	tablePanel.add( selectPanel, tablePanelConstraints );
	 		
	 	/*create the status panel*/
	 	statusPanel = new JPanel ();
	 	statusPanel.setBackground(Color.LIGHT_GRAY);
	        
	 	/*add the status panel*/
	 	contentPane.add(statusPanel);
		
	 	/*add the panel to the scroll bar*/
	 	tableFrameScrollbar.add( tablePanel );
		
	 	/*add the scroll bar to the frame*/
	 	dataTableFrame.getContentPane().add( tableFrameScrollbar );
	 	
	 	/*size of the frame*/
	 	dataTableFrame.setSize( (int) (screenDimen.getWidth())*5/8, ((int)screenDimen.getHeight())*2/5);

	 	/*where would we like to place the frame */
	 	dataTableFrame.setLocation(50, (int) screenDimen.getHeight()/2);
		
	 	/*create the box bag for the data table panel*/
       	gridConstr.fill = GridBagConstraints.BOTH;
       	gridConstr.insets = new Insets (5, 5, 5, 5);
       	gridConstr.anchor = GridBagConstraints.CENTER;
       					
       	/*create the data list*/
       	dataTableList = new List( 6, false );
       	dataTableList.setBackground( Color.lightGray );
		
       	/*add the data table list label to the panel*/
       	gridConstr.gridx = 0;
       	gridConstr.gridy = 0;
       	dataTablePanel.add( new JLabel( "Data Tables:           " ), gridConstr );
        
       	/*add the data table list spec label to the panel*/
       	gridConstr.gridx = 0;
       	gridConstr.gridy = 1;
       	dataTablePanel.add( new JLabel( "(filename; title)" ), gridConstr );
		
       	/*add the data table list box to the panel*/
       	gridConstr.gridx = 0;
       	gridConstr.gridy = 2;
       	dataTablePanel.add( dataTableList, gridConstr );
		
       	/*create the showdatatableinfo button*/
       	showDataTableInfoButton = new JButton( "Show Data Table Info" );
       	showDataTableInfoButton.setBackground( Color.LIGHT_GRAY );
       	showDataTableInfoButton.setToolTipText( "Show header information on the selected data table." );

       	/*add the datatableinfo button to the panel*/
       	gridConstr.gridx = 0;
       	gridConstr.gridy = 3;
       	dataTablePanel.add( showDataTableInfoButton, gridConstr );
        
       	/*create the remove button*/
       	removeDataTableButton = new JButton( "Remove Data Table" );
       	removeDataTableButton.setBackground( Color.LIGHT_GRAY );
       	removeDataTableButton.setToolTipText( "Remove the selected data table." );
        
       	/*add the remove button to the panel*/
       	gridConstr.gridx = 0;
       	gridConstr.gridy = 4;
       	dataTablePanel.add( removeDataTableButton, gridConstr );
        
       	/*create the reload button*/
       	refreshDataTableButton = new JButton( "Refresh Data Table" );
       	refreshDataTableButton.setBackground( Color.LIGHT_GRAY );
       	refreshDataTableButton.setToolTipText( "Refresh the selected data table." );
        
       	/*add the reload button to the panel*/
       	gridConstr.gridx = 0;
       	gridConstr.gridy = 5;
       	dataTablePanel.add( refreshDataTableButton, gridConstr );
		
       	/*create the column list*/
       	columnList = new List( 6, false );
       	columnList.setBackground( Color.lightGray );
        
       	/*add the column list label to the panel*/
       	gridConstr.gridx = 1;
       	gridConstr.gridy = 0;
       	dataTablePanel.add( new JLabel( "Columns:" ), gridConstr );
          
       	/*add the column list spec label to the panel*/
       	gridConstr.gridx = 1;
       	gridConstr.gridy = 1;
       	dataTablePanel.add( new JLabel( "(name = label)" ), gridConstr );
		
       	/*add the column list box to the panel*/
       	gridConstr.gridx = 1;
       	gridConstr.gridy = 2;
       	dataTablePanel.add( columnList, gridConstr );
        
       	/*create the column button*/
       	columnButton = new JButton( "View Column Data" );
       	columnButton.setBackground( Color.LIGHT_GRAY );
       	columnButton.setToolTipText( "Display the contents of the selected column." );
        
       	/*add the column button to the panel */
       	gridConstr.gridx = 1;
       	gridConstr.gridy = 3;
       	dataTablePanel.add( columnButton, gridConstr );
        
       	/*create the statistics button*/
       	statsButton = new JButton( "View Column Statistics" );
       	statsButton.setBackground( Color.LIGHT_GRAY );
       	statsButton.setToolTipText( "Display statistics nn the contents of the selected column." );
        
       	/*add the statistics button to the panel*/
       	gridConstr.gridx = 1;
       	gridConstr.gridy = 4;
       	dataTablePanel.add( statsButton, gridConstr );
				
		/* Create the frames panel.*/
		
		framesPanel = new JPanel ();
		framesPanel.setBackground ( Color.LIGHT_GRAY );
		framesPanel.setLayout (new GridBagLayout ());
		
		// Add the layout label to the panel
		
		layoutLabel = new JLabel( "Frame" );
		gridConstr.gridx = 0;
		gridConstr.gridy = 0;
		gridConstr.gridwidth = 1;
		gridConstr.gridheight = 1;
		framesPanel.add( layoutLabel, gridConstr );
		
		// Add to panel
		
		gridConstr.gridx = 0;
		gridConstr.gridy = 1;
		framesPanel.add( layoutChoice, gridConstr );
		
		// Add the add-to-frame button
		
		layoutAddButton = new Button( "add" );
		gridConstr.gridx = 1;
		gridConstr.gridy = 0;
		gridConstr.gridwidth = 2;
		gridConstr.gridheight = 1;
		framesPanel.add( layoutAddButton , gridConstr );
		
		// Add the remove-from-frame button
		
		layoutRemoveButton = new Button( "remove" );
		gridConstr.gridx = 1;
		gridConstr.gridy = 1;
		gridConstr.gridwidth = 2;
		gridConstr.gridheight = 1;
		framesPanel.add( layoutRemoveButton, gridConstr );
		
		// Create the checkboxes for the manual/auto grid options.
		
		gridGroup = new CheckboxGroup();
		
		// Add the gridAuto checkbox
		
		gridAutoCheckbox = new Checkbox( "auto", gridGroup, false );
		gridConstr.gridx = 0;
		gridConstr.gridy = 2;
		gridConstr.gridwidth = 1;
		gridConstr.gridheight = 1;
		framesPanel.add( gridAutoCheckbox, gridConstr );
		
		// Add the Rows label to the panel
		
		gridConstr.gridx = 1;
		gridConstr.gridy = 2;
		framesPanel.add( new JLabel( "Rows" ), gridConstr );
		  
		// Add Columns label
		
		gridConstr.gridx = 2;
		gridConstr.gridy = 2;
		framesPanel.add( new JLabel( "Columns" ), gridConstr );
		
		// Add gridManual checkbox to the panel
		
		gridManualCheckbox = new Checkbox( "manual", gridGroup, true );
		gridConstr.gridx = 0;
		gridConstr.gridy = 3;
		framesPanel.add( gridManualCheckbox, gridConstr );
		
		// Add grid X Axis choice list to the panel

		gridXChoice = new Choice();
		// Index 0 is "*" and index i is the number i, so a selected index equals the count it
		// shows.
		gridXChoice.add( "*" );
		
		// Fill the gridXChoice
		
		for( int i = 1; i <= 10; i++ ) {
			
			gridXChoice.add( Long.toString( i ) );
			
		}
		
		gridConstr.gridx = 1;
		gridConstr.gridy = 3;
		framesPanel.add( gridXChoice, gridConstr );
		
		// Add gridYChoice
		gridYChoice = new Choice();
		gridYChoice.add( "*" );
		
		// Fill the gridYChoice
		
		for( int i = 1; i <= 10; i++ ) {
			
			gridYChoice.add( Long.toString( i ) );
			
		}
		
		gridConstr.gridx = 2;
		gridConstr.gridy = 3;
		framesPanel.add( gridYChoice, gridConstr );
		
		// Set the default gridYChoice
		
		gridYChoice.select( 1 );
		
		// Add visible checkbox
		
		visibleCheckbox = new Checkbox( "visible", true );
		gridConstr.gridx = 0;
		gridConstr.gridy = 4;
		framesPanel.add( visibleCheckbox, gridConstr );
		
		// Add inverted checkbox
		
		invertedCheckbox = new Checkbox( "x <-> y", false );
		gridConstr.gridx = 1;
		gridConstr.gridy = 4;
		framesPanel.add( invertedCheckbox, gridConstr );
		
		framesFrame.setBackground ( Color.lightGray );
		framesFrame.add ( framesPanel , BorderLayout.CENTER );
		framesFrame.add ( framesButton , BorderLayout.SOUTH );
		framesFrame.setSize ( 330 , 200 );
		
		/*create the plot x- and y-axis option panels*/
		loadPanel = new JPanel ();
		loadPanel.setBackground (Color.LIGHT_GRAY);
		loadPanel.setLayout (new GridBagLayout());
			    
		selectPanel.add (loadPanel, BorderLayout.NORTH);
		    	    
		/*create the x-axis list box*/
		xAxisList = new List( 6, false );
		xAxisList.setSize( ( (int) screenDimen.getWidth()  ) * 0, ( (int) screenDimen.getHeight() ) * 0 );
		xAxisList.setBackground( Color.lightGray );
		    	
		/*create the y-axis list box*/
		yAxisList = new List( 6, false );
		xAxisList.setSize( ( (int) screenDimen.getWidth() ) * 0, ( (int) screenDimen.getHeight()  ) * 0 );
		yAxisList.setBackground( Color.lightGray );
		    	    
		gridConstr.gridx = 0;
		gridConstr.gridy = 0;
		    	      
		/*add the x-axis list label */
		gridConstr.gridx = 0;
		gridConstr.gridy = 1;
		gridConstr.gridwidth = 1;
		gridConstr.gridheight = 1;
		loadPanel.add( new JLabel( "x-axis:" ), gridConstr );
		
		gridConstr.gridx = 0;
		gridConstr.gridy = 2;
		loadPanel.add (new JLabel ("independent variable(s)"), gridConstr);
		    	    
		/*add the x-axis list box */
		gridConstr.gridx = 0;
		gridConstr.gridy = 3;
		loadPanel.add (xAxisList, gridConstr);
		    	    
		/*add the y-axis list labels */
		gridConstr.gridx = 1;
		gridConstr.gridy = 0;
		loadPanel.add( new JLabel( "" ), gridConstr );
		
		gridConstr.gridx = 1;
		gridConstr.gridy = 1;
		loadPanel.add( new JLabel( "y-axis:" ), gridConstr );
		
		gridConstr.gridx = 1;
		gridConstr.gridy = 2;
		loadPanel.add( new JLabel( "dependent variable(s)" ), gridConstr );
		    	    
		/*add the y-axis list box */
		gridConstr.gridx = 1;
		gridConstr.gridy = 3;
		loadPanel.add (yAxisList, gridConstr);
		
		/*create the column and plot selection panel*/
		buttonsPanel = new JPanel();
		buttonsPanel.setBackground( Color.LIGHT_GRAY);
		buttonsPanel.setLayout (new GridBagLayout());
				
		selectPanel.add (buttonsPanel, BorderLayout.CENTER);
		
		/*create the add x button*/
		addXButton = new JButton( "add X" );
		addXButton.setBackground( Color.LIGHT_GRAY );
		addXButton.setToolTipText( "Add a data column to the list of x columns.");
		gridConstr.gridx = 0;
		gridConstr.gridy = 0;
		buttonsPanel.add(addXButton, gridConstr);		    	    
		
		/*create the add y button*/
		addYButton = new JButton( "add Y" );
		addYButton.setBackground( Color.LIGHT_GRAY );
		addYButton.setToolTipText( "Add a data column to this list of y columns.");
		gridConstr.gridx = 1;
		gridConstr.gridy = 0;
		buttonsPanel.add (addYButton, gridConstr);
		
		/*create the remove x button*/
		removeXButton = new JButton( "remove X" );
		removeXButton.setBackground( Color.LIGHT_GRAY );
		removeXButton.setToolTipText( "Remove the selected column from the list of x columns.");
		gridConstr.gridx = 0;
		gridConstr.gridy = 1;
		buttonsPanel.add(removeXButton, gridConstr);
		
		/*create the remove y button*/
		removeYButton = new JButton( "remove Y" );
		removeYButton.setBackground( Color.LIGHT_GRAY );
		removeYButton.setToolTipText( "Remove the selected column from this list of y columns.");
		gridConstr.gridx = 1;
		gridConstr.gridy = 1;
		buttonsPanel.add(removeYButton, gridConstr);
	    		    
		/*create the display plot panel*/
		buttonsPanel2 = new JPanel();
		buttonsPanel2.setBackground (Color.LIGHT_GRAY);
		buttonsPanel2.setLayout (new GridLayout (2,1));
		
		JPanel plotPanel = new JPanel();
		plotPanel.setLayout (new FlowLayout());
		plotPanel.setBackground (Color.LIGHT_GRAY);
				
		/*create the display graph button*/
		displayPlotButton = new JButton( "Display Plot" );
		displayPlotButton.setBackground( Color.ORANGE );
		displayPlotButton.setToolTipText( "Display a plot of the selected x column and the corresponding y columns.");
		plotPanel.add(displayPlotButton);
		
		conditionalPlotButton = new JButton( "Conditional Plot" );
		conditionalPlotButton.setBackground( Color.LIGHT_GRAY );
		conditionalPlotButton.setToolTipText( "Create a conditional plot of the selected x column and the corresponding y columns.");
		plotPanel.add(conditionalPlotButton);
		
		buttonsPanel2.add(plotPanel);
		
		selectPanel.add(buttonsPanel2, BorderLayout.SOUTH);
		
		JPanel dataToolPanel = new JPanel();
		dataToolPanel.setBackground (Color.LIGHT_GRAY);
		dataToolPanel.setLayout (new GridLayout(1, 1));
		
		JPanel dataToolButtonsPanel = new JPanel();
		dataToolButtonsPanel.setBackground (Color.LIGHT_GRAY);
		dataToolButtonsPanel.setLayout (new GridLayout( 4 , 1 ) );
		dataToolButtonsPanel.setBorder (BorderFactory.createTitledBorder("Data processing"));
		
		bestFitButton = new JButton( "Find Best Fit" );
		bestFitButton.setBackground( Color.LIGHT_GRAY );
		bestFitButton.setToolTipText( "Fit the selected x and y columns to a polynomial curve.");
		
		fourierButton = new JButton( "Fourier Transform" );
		fourierButton.setBackground( Color.LIGHT_GRAY );
		fourierButton.setToolTipText( "Take the Fourier transform of a data column");
		
		splineButton = new JButton( "Spline Interpolation" );
		splineButton.setBackground( Color.LIGHT_GRAY );
		splineButton.setToolTipText( "Use cubic splines to interpolate between data points." );
		
		repackDataButton = new JButton( "Repack Data" );
		repackDataButton.setBackground( Color.LIGHT_GRAY );
		repackDataButton.setToolTipText( "Repack the data to eliminate repeated bins and minimize error bars.");
		
		tablePanelConstraints.gridx = 3;
		tablePanelConstraints.gridy = 0;
		tablePanelConstraints.insets.top = 50;
		tablePanelConstraints.insets.bottom = 50;
		tablePanel.add (dataToolPanel, tablePanelConstraints);
		
		tablePanelConstraints.insets.top = 0;
		tablePanelConstraints.insets.bottom = 0;
		
		/*create the status text box*/
		statusTextField = new TextField (60); statusTextField.setBackground (Color.lightGray);
		statusTextField.setEditable (false); statusPanel.add (statusTextField, BorderLayout.CENTER);
			    
		setDisplayOptionsEnabled( false );
		
		// Sets up frame 1's slot in each per-frame vector to match the single "1" item in
		// layoutChoice and the first PlotOptionsFrame.
		xAxisDataTable.addElement(new DataTable( new String( "" ) ) );
		titlexAxis.addElement( new Vector() );
		namexAxis.addElement( new Vector() );
		yAxisDataTable.addElement(new Vector());
		titleyAxis.addElement(new Vector());
		plotsRecord.addElement(new Vector());
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		plotFrame.setSize( plotWidthPort * 28  + 150, plotHeightPort * 28 + 150  + 75);
		plotFrame.setResizable( false );
		dataTableFrame.show();

		/* figure out default directory path for Dir plot function */
		if( System.getProperty( "os.name" ).indexOf("Windows") != - 1 ) {
			
			dirPath="c:\\temp\\";
			
		} else {
			
			dirPath = "/tmp/";
			
		}
		
		/* logic to process menu bar actions */
		menuBarListener = new ActionListenerS() {
				public void actionPerformed (ActionEvent e) {
					String command = e.getActionCommand(); String filename = "";
					
					if ( command.equals( "open GUI" ) ) {
						
						statusTextField.setText( "" );
						
						// The first argument names the source of the state to load
						// ("load", "res" or "def"); the third passes the plot options of the frames.
						loadGUI( "load", true, plotsOptions );
					} else if ( command.equals( "save GUI" ) ) {
						
						saveGUI();
						
					} else if ( command.equals( "savePNG" ) ) {
						
						savePlotPNG();
						
					} else if ( command.equals( "reset GUI" ) ) {
						
						// Reset reloads the stored blank state and hides the plot.
						if( JOptionPane.showConfirmDialog( null , "Are you sure you want to reset? This will erase all your work." , "Please confirm" , JOptionPane.YES_NO_OPTION , JOptionPane.WARNING_MESSAGE ) == JOptionPane.YES_OPTION ) {
							
							loadGUI( "res", true, plotsOptions );
							
							plotFrame.hide();
							
						}
							
					} else if ( command.equals( "loadmudspect" ) ) {

						loadMUDSpectrum( 1 );

					} else if ( command.equals( "loadmudspectint" ) ) {

						loadMUDSpectrum( 2 );

					} else if( command.equals( "importFileMusr" ) ) {
						importFileMusr();
					} else if ( command.equals( "importFileCmms" ) ) {
						
						importFileCmms();
						
					} else if( command.equals( "importLocalFile" ) ) {
						importLocalFile();
					} else if( command.equals("openBlankDataTable" ) ) {
						openBlankDataTable();
					} else if( command.equals("importXMLFile") ) {

						importXMLFile();

					} else if( command.equals("importCSVFile") ) {

						importCSVFile();

					} else if( command.equals( "remove" ) ) {

						if( JOptionPane.showConfirmDialog( null , "Are you sure you want to remove the selected data table?" , "Please confirm" , JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION )
							removeDataTable();

					} else if( command.equals("xml") ) {

						// The warning shows only when the list is empty; with items but no
						// selection, the export goes ahead.
						if( dataTableList.getItemCount() == 0 && dataTableList.getSelectedIndex() == -1 ) {

							popAlertDialog( "   Warning: " , "    There is no DataTable selected, " , "   Please Select a DataTable. " );

						} else {

							ExportXML exportXML = new ExportXML( GUI.this );
							
							exportXML.createXML();

						}

					} else if( command.equals( "exportdb" ) ) {

						if( dataTableList.getItemCount() == 0 && dataTableList.getSelectedIndex() == -1 ) {

							popAlertDialog( "   Warning: " , "    There is no DataTable selected, " , "   Please Select a DataTable. " );

						} else {

							ExportDB ExportDB1 = new ExportDB( GUI.this );

							ExportDB1.exportDB();

						}  

					} else if( command.equals( "exportcsv" ) ) {

						if( dataTableList.getItemCount() == 0 && dataTableList.getSelectedIndex() == -1 ) {

							popAlertDialog( "   Warning: " , "    There is no DataTable selected, " , "   Please Select a DataTable. " );

						} else {

							ExportCSV exportCSV = new ExportCSV( GUI.this );

							exportCSV.exportCSV();

						}

					} else if( command.equals( "quit" ) ) {
						
						if( JOptionPane.showConfirmDialog( null , "Are you sure you want to exit µView?" , "Quitting µView" , JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {
							
							dataTableFrame.hide();
							plotFrame.hide();
							mudSpectFrame.hide();
							
							disposeAll();
							
						}
						
					} else if( command.equals( "display" ) ) {
						
						display();
						
					} else if( command.equals( "datatable" ) ) {
											
							dataTableFrame.show();
						
					} else if (command.equals("dbcheck"))  {
						JFileChooser fileChooser = new JFileChooser();
						if ( fileChooser.showOpenDialog(GUI.this) == JFileChooser.APPROVE_OPTION) {
							DBDiagnosticGUI checker = new DBDiagnosticGUI(fileChooser.getSelectedFile());
							checker.setVisible(true);
						}
					} else if( command.equals( "show" ) ) {

						if( dictionary.size() > 0 ) {

							int dataTableKey = getDataTableIndex();

							DataTable selectedDataTable = (DataTable)dictionary.getElement( dataTableKey );

							String output = "Abstract:\n" + selectedDataTable.getAbstract() + "\nComment:\n" + selectedDataTable.getComment();

							JOptionPane.showMessageDialog( GUI.this, output, selectedDataTable.getTitle(), JOptionPane.INFORMATION_MESSAGE );

						}

						else {

							statusTextField.setText(" # You must select a DataColumn!" );

						}

					} else if( command.equals( "spreadsheet" ) ) {

						int dataTableKey = getDataTableIndex();

						DataTable selectedDataTable = (DataTable)dictionary.getElement( dataTableKey );

						if( selectedDataTable.columnCount() != 0 ) {

							displayTable( selectedDataTable );
							
						} else {

							statusTextField.setText( " # The DataTable contains no columns!" );
							
						}

					} else if( command.equals( "funtable" ) ) {

						showFunctionTable( GUI.this );
						
					} else if( command.equals( "contable" ) ) {
						
						showConstantTable( GUI.this );
						
					} else if ( command.equals( "command" ) ) {
						
						// The same console serves both the console item and its help item; the
						// help item also appends the help text.
						console.setLocationRelativeTo( GUI.this );
						console.setVisible(true);
						
					} else if ( command.equals( "bestfit" ) ) {
						
						BestFitGUI fit = new BestFitGUI( GUI.this );
						fit.setVisible( true );
						
					} else if ( command.equals( "fourier" ) ) {
						
						FFT_GUI fourier = new FFT_GUI( thisGUI );
						fourier.setVisible( true );
						
					} else if ( command.equals( "splines" ) ) {
						
						SplineGUI spline = new SplineGUI( GUI.this );
						spline.setVisible( true );
						
					} else if ( command.equals( "command instructions" ) ) {
						
						console.setLocationRelativeTo( GUI.this );
						console.setVisible(true);
						console.append( console.getHelpText( "prompt" ) + "\n" );
						
					} else if ( command.equals( "function" ) ) {
						
						defDialog = new Dialog ( GUI.this, "Define a new function" , true );
						defDialog.setLayout (new GridLayout (3, 2));
						
						defTextField1.setText(""); defTextField2.setText(""); defTextField3.setText("");
						
						defDialog.add (new JLabel("Name:"));
						defDialog.add (defTextField1);
						defDialog.add (new JLabel("Expression (in terms of parameter x):"));
						defDialog.add (defTextField2);
						defDialog.add (defFunButton);  defDialog.add (defButton2);
						defDialog.setSize (new Dimension (600,160));
						defDialog.setLocation (100,100);
						defDialog.show();
					
					} else if ( command.equals("constant") ) {
						
						//Create a dialog box.
						defDialog = new Dialog ( GUI.this, "Define a new Constant (Note: UPPERCASE)" , true );
						//grid layout for defTextFields
						defDialog.setLayout (new GridLayout (4, 2));
						
						// Set the defaults in the text fields of the dialog.
						
						defTextField1.setText(""); defTextField2.setText(""); 
			     
						defDialog.add (new JLabel("Constant name:"));
						defDialog.add (defTextField1);
						defDialog.add (new JLabel("Constant value:"));
						defDialog.add (defTextField2);
						defDialog.add(new JLabel("Function description (optional):"));
						defDialog.add(defTextField3);
						defDialog.add (defConButton);  defDialog.add (defButton2);
						defDialog.setSize (new Dimension (600,130));
						defDialog.setLocation (100,100);
						defDialog.show();
					} else if ( command.equals( "repack" ) ) {
						
						// Open a dialog window for specifying how many points should
						// be merged in repacking.
						
						repackDialog = new Dialog ( GUI.this, "Repack" , true );
						repackDialog.setLayout( new GridLayout( 3 , 2 ) );
						repackField.setText( "1" );
						repackDialog.add ( new JLabel( "Enter the integer value to repack the Data Table:" ) );
						repackDialog.add( repackField );
						repackDialog.add( new JLabel( "This will merge adjacent bins as specified." ) );
						repackDialog.add( new JLabel( "" ) );
						repackOKButton.setActionCommand( "Repack OK" ); repackCancelButton.setActionCommand( "Repack Cancel" );
						repackDialog.add( repackOKButton ); repackDialog.add( repackCancelButton );
						repackDialog.setSize( new Dimension( 625,90 ) ) ;
						repackDialog.setLocation( 100 , 100 );
						repackDialog.show();
					} else if ( command.equals( "symbol size" ) ) {
							//Create a dialog box.
							defDialog = new Dialog ( GUI.this, "Automatic Symbol Size Settings" , true );
							
							defDialog.setLayout (new GridLayout (4, 2));
							
							// Set the defaults in the text fields of the dialog.
							
							defTextField1.setText(Long.toString(nPix));
							defTextField2.setText(Long.toString(Nmax));
				   
							// For example, with nPix 300 and Nmax 20, 100 points give 0.5*300/100
							// = 1.5, and 10 points give 0.5*300/20 = 7.5, because Nmax sets the
							// floor of the divisor.
							defDialog.add (new JLabel("Symbol size = 0.5*nPix/max(N,Nmax),"));
							defDialog.add (new JLabel(" where N = # of graph points"));
							defDialog.add (new JLabel("nPix:"));
							defDialog.add (defTextField1);

							defDialog.add(new JLabel("Nmax:"));
							defDialog.add(defTextField2);

							defDialog.add (symbSizeButton);  defDialog.add (defButton2);
							defDialog.setSize (new Dimension (600,130));
							defDialog.setLocation (100,100);
							defDialog.show();
		
					} else if ( command.equals( "plot size setup" ) ) {
							TextField widthPortraitText = new TextField();
							TextField widthLandscapeText = new TextField();
							TextField heightPortraitText = new TextField();
							TextField heightLandscapeText = new TextField();
				
							printPageFormatDialog = new Dialog ( GUI.this, "Plot Size Settings for different Page Formats:", true );
				
							printPageFormatDialog.setLayout ( new GridBagLayout() );
							
							// Portrait Row
							
							gridConstr.gridx = 0;
							gridConstr.gridy = 0;
							printPageFormatDialog.add( new JLabel( "PORTRAIT" ),gridConstr );
							
							// Choosing portrait format when checked
							
							gridConstr.gridx = 1;
							gridConstr.gridy = 0;
							// These checkboxes share pageFormGroup, so checking one clears the
							// other.
							if( pageForm.getOrientation() == PageFormat.PORTRAIT ) pageFormCheckP.setState( true );
							printPageFormatDialog.add( pageFormCheckP, gridConstr);
							
							gridConstr.gridx = 0;
							gridConstr.gridy = 1;
							printPageFormatDialog.add( new JLabel( "Width (cm) (15): " ), gridConstr );
							
							gridConstr.gridx = 1;
							gridConstr.gridy = 1;
							widthPortraitText.setColumns(5);
							widthPortraitText.setText( Long.toString( plotWidthPort ) );
							printPageFormatDialog.add( widthPortraitText, gridConstr );
							
							gridConstr.gridx = 3;
							gridConstr.gridy = 1;
							printPageFormatDialog.add( new JLabel( "Height (cm) (12): " ),gridConstr );
							
							gridConstr.gridx = 4;
							gridConstr.gridy = 1;
							heightPortraitText.setColumns(5);
							heightPortraitText.setText(Long.toString(plotHeightPort));
							printPageFormatDialog.add(heightPortraitText, gridConstr);
							
							// Landscape Row
							
							gridConstr.gridx = 0;
							gridConstr.gridy = 2;
							printPageFormatDialog.add( new JLabel( "LANDSCAPE" ), gridConstr );
							
							// Choosing a landscape format when checked
							
							gridConstr.gridx = 1;
							gridConstr.gridy = 2;
				
							if( pageForm.getOrientation() == PageFormat.LANDSCAPE ) pageFormCheckL.setState( true );
							printPageFormatDialog.add( pageFormCheckL, gridConstr );
							
							gridConstr.gridx = 0;
							gridConstr.gridy = 3;
							printPageFormatDialog.add(new JLabel("Width (cm) (15): "), gridConstr);
							
							gridConstr.gridx = 1;
							gridConstr.gridy = 3;
							widthLandscapeText.setColumns(5);
							widthLandscapeText.setText(Long.toString(plotWidthLand));
							printPageFormatDialog.add(widthLandscapeText, gridConstr);
							
							gridConstr.gridx = 3;
							gridConstr.gridy = 3;
							printPageFormatDialog.add(new JLabel("Height (cm) (19): "),gridConstr);
							
							gridConstr.gridx = 4;
							gridConstr.gridy = 3;
							heightLandscapeText.setColumns(5);
							heightLandscapeText.setText(Long.toString(plotHeightLand));
							printPageFormatDialog.add(heightLandscapeText,gridConstr);
							
							gridConstr.gridx = 0;
							gridConstr.gridy = 4;
							printPageFormatDialog.add(new JLabel("When you print, the plot will be "), gridConstr);
							
							gridConstr.gridx = 1;
							gridConstr.gridy = 4;
							printPageFormatDialog.add( new JLabel("adjusted to the values above"), gridConstr );
							
							gridConstr.gridx = 1;
							gridConstr.gridy = 5;
							printPageFormatDialog.add( new JLabel( "Note: input integer values" ),gridConstr );
							
							gridConstr.gridx = 0;
							gridConstr.gridy = 6;
							printPageFormatDialog.add(pageFormatButton,gridConstr);
							printPageFormatDialog.setSize(new Dimension( 600 , 300 ));
							printPageFormatDialog.setLocation(100,100);
							printPageFormatDialog.show();
							
						} else if ( command.equals( "print" ) ) {
							printPlot();
						} else if ( command.equals( "printPS" ) ) {
							printToPostScript();
						} else if ( command.equals( "axistypes" ) ) {
							JFrame aFrame = new JFrame("Axis Types" );
							aFrame.setBackground( Color.lightGray );
							aFrame.getContentPane().add( new JLabel(" Data File Components - " + String.valueOf( layoutChoice.getSelectedIndex() + 1 ) + " "), BorderLayout.NORTH);
							
							aFrame.getContentPane().add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).axisTypesPanel,BorderLayout.CENTER);
							Button aButton = new Button("Close");
							aFrame.getContentPane().add(aButton, BorderLayout.SOUTH);
							aFrame.setSize(200,300);
							aFrame.isEnabled();
							ActionListenerS buttonlistenerTypes = new ActionListenerS() {
									public void actionPerformed(ActionEvent e) {
										if (e.getActionCommand().equals("Close")) {
											aFrame.dispose();
										}
										display();
									}
								};
							
							aButton.addActionListener(buttonlistenerTypes);
							aFrame.setLocation(200,200);
							aFrame.show();
						} else if (command.equals("graphtypes") ) {
							JFrame aFrame = new JFrame("Point Types & Sizes");
							aFrame.setBackground(Color.lightGray);
							aFrame.getContentPane().add(new JLabel(" Data File Components - " + String.valueOf( layoutChoice.getSelectedIndex()+1 ) + "  "), BorderLayout.NORTH);
							
							PlotOptionsFrame tempPOF = (PlotOptionsFrame) (plotsOptions.elementAt(layoutChoice.getSelectedIndex()));
							
							// The text reads "type.colour"; the type is the point-type choice
							// index minus 2. For example, type index 5 with colour 3 shows "3.3".
							tempPOF.typeColorTextField.setText(String.valueOf( tempPOF.gTypeOtherChoice.getSelectedIndex() - 2 ) + "." + String.valueOf( tempPOF.graphColorChoice.getSelectedIndex() ));
							
							aFrame.getContentPane().add(tempPOF.graphTypesPanel,BorderLayout.CENTER);
							
							Button aButton = new Button("Close");
							
							aFrame.getContentPane().add(aButton,BorderLayout.SOUTH);
							
							aFrame.setSize(250,400);
							aFrame.pack();
							aFrame.isEnabled();
							
							ActionListenerS buttonlistenerPoint = new ActionListenerS() {
									public void actionPerformed(ActionEvent e) {
										if (e.getActionCommand().equals("Close")) {
											
											PlotOptionsFrame tempPlotOptions = (PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex());

											if(tempPlotOptions.graphNumberChoice.getItemCount() != 0)
											{
										
												TextField tempTextField = tempPlotOptions.typeColorTextField;
												if(!tempTextField.getText().trim().equals(""))
												{
													int tempTypeIndex = 0, tempColorIndex = 0;
													// The text is split at the first dot; text with no
													// dot sets only the type, and the colour is then
													// derived.
													if(tempTextField.getText().trim().indexOf(".") != -1)
													{
														tempTypeIndex = Integer.parseInt(tempTextField.getText().trim().substring(0,tempTextField.getText().trim().indexOf(".")));
														tempColorIndex = Integer.parseInt(tempTextField.getText().trim().substring(tempTextField.getText().trim().indexOf(".") + 1));
													}
													else
													{
														tempTypeIndex = Integer.parseInt(tempTextField.getText().trim());
													
														// No colour given: cycle through the colours by graph position.
														int tempCount = 0;
													
														for(int x = 0; x < tempPlotOptions.groupNumberChoice.getSelectedIndex(); x++)
														{
															for(int y = 0; y < ((DataTable) ((Vector) yAxisDataTable.elementAt(layoutChoice.getSelectedIndex())).elementAt(x)).columnCount(); y++)
															{
																tempCount++;
															}
														}
													
														tempCount += tempPlotOptions.graphNumberChoice.getSelectedIndex();
													
														// With no colour given, the colour is the running
														// position of the graph over all earlier groups plus
														// its index in its own group, wrapping at 14. For
														// example, earlier groups of 5 and 4 columns and
														// graph 2 give 11; a position of 16 gives colour 2.
														tempColorIndex = tempCount % 14;
													

													}
													
													((Vector) tempPlotOptions.graphTypeOther.elementAt(tempPlotOptions.groupNumberChoice.getSelectedIndex())).setElementAt(PlotOptionsFrame.POINT_TYPE[tempTypeIndex],tempPlotOptions.graphNumberChoice.getSelectedIndex());
													
													((Vector) tempPlotOptions.graphColor.elementAt(tempPlotOptions.groupNumberChoice.getSelectedIndex())).setElementAt(PlotOptionConstants.COLOR[tempColorIndex],tempPlotOptions.graphNumberChoice.getSelectedIndex());
												
													tempPlotOptions.typeColorTextField.setText(String.valueOf( tempPlotOptions.gTypeOtherChoice.getSelectedIndex() - 2 ) + "." + String.valueOf( tempPlotOptions.graphColorChoice.getSelectedIndex() ));
												}
									
												aFrame.dispose(); display();
											}
										}
									}
								};
						
							aButton.addActionListener(buttonlistenerPoint);
							
							aFrame.setLocation(200,200); aFrame.show();
							
						} else if ( command.equals( "titlesetup" ) ) {
							JFrame aFrame = new JFrame( "Title and Label, Manual Setup" );
							aFrame.setBackground( Color.lightGray );
							ScrollPane aFrameScrollbar = new ScrollPane();
							JPanel aPanel = new JPanel();
							aPanel.setLayout( new BorderLayout() );
				
							aPanel.add( new JLabel( "    ***  FRAME #" + String.valueOf( layoutChoice.getSelectedIndex() + 1 ) + "   ***" ), BorderLayout.NORTH );
				
							aPanel.add( ((PlotOptionsFrame) plotsOptions.elementAt( layoutChoice.getSelectedIndex() ) ).titleSetupPanel, BorderLayout.CENTER );
							Button aButton = new Button("Close");
							aPanel.add( aButton, BorderLayout.SOUTH );
				
							aFrameScrollbar.add( aPanel );
				
							aFrame.getContentPane().add( aFrameScrollbar );
				
							aFrame.setSize( 700 , 250 );
							aFrame.isEnabled();
							ActionListenerS buttonlistenerTitle = new ActionListenerS() {
									public void actionPerformed(ActionEvent e) {
										if (e.getActionCommand().equals("Close")) {
											aFrame.dispose();
										}
										display();
									}
								}; aButton.addActionListener(buttonlistenerTitle);
							aFrame.setLocation(200,200); aFrame.show();
						} else if ( command.equals( "captionsetup") ) {
							captionsFrameDisplay();	
						} else if ( command.equals( "limits" ) ) {
							JFrame aFrame = new JFrame( "Limits Setup" );
							aFrame.setBackground( Color.lightGray );
							aFrame.getContentPane().add( new JLabel( "FRAME #" + String.valueOf( layoutChoice.getSelectedIndex() + 1 ) ), BorderLayout.NORTH );
							aFrame.getContentPane().add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).minMaxPanel,BorderLayout.CENTER);
							JPanel buttonPanel = new JPanel();
							buttonPanel.setLayout( new GridBagLayout() );
							buttonPanel.setBackground( Color.LIGHT_GRAY );
							Button displayButton = new Button( "Display Plot" );
							gridConstr.gridx = 0; gridConstr.gridy = 0;
							buttonPanel.add( displayButton, gridConstr );
				      
							Button clearButton = new Button( "Clear Limits" );
							gridConstr.gridx = 1; gridConstr.gridy = 0;
							buttonPanel.add( clearButton, gridConstr );
				      
							Button aButton = new Button( "Close" );
							
							gridConstr.gridx = 0; gridConstr.gridy = 3;
							buttonPanel.add( aButton, gridConstr );
				      
							aFrame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
							aFrame.setSize(300,400);
							aFrame.isEnabled ();
							
							ActionListenerS buttonlistenerLimits = new ActionListenerS() {
									public void actionPerformed(ActionEvent e) {
										if ( e.getActionCommand().equals("Display Plot") ) {
											display();
										} else if (e.getActionCommand().equals("Close")) {
											aFrame.dispose();
											display();
										} else if ( e.getActionCommand().equals( "Find Best Fit") ) {
											if ( JOptionPane.showConfirmDialog( GUI.this , "This feature is still under development.\nWhile it appears to be stable, there may be bugs.\nAre you you want to use this feature?" , "Under construction", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION ) {
												BestFitGUI fitter = new BestFitGUI( GUI.this );
							
												fitter.setVisible( true );
						
											}
										} else if ( e.getActionCommand().equals( "Spline Interpolation" ) ) {
											System.out.println( "Spline Interpolation picked up by listener at line 1444" );
											if ( JOptionPane.showConfirmDialog( GUI.this, "This feature is still under development.\nWhile it appears to be stable, there may be bugs.\nAre you you want to use this feature?" , "Under construction", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE ) == JOptionPane.YES_OPTION ) {
												SplineGUI spline = new SplineGUI( GUI.this );
							
												spline.setVisible(true);
											}
										} else if ( e.getActionCommand().equals( "Clear Limits" ) ) {
											clearMinMaxLimits();
										}
									}
								};	aButton.addActionListener(buttonlistenerLimits);
							clearButton.addActionListener(buttonlistenerLimits);
							displayButton.addActionListener(buttonlistenerLimits);
							aFrame.setLocation(200,200);
							aFrame.show();
						} else if ( command.equals( "status" ) ) {
							PlotOptionsFrame currPOF = (PlotOptionsFrame) plotsOptions.elementAt( layoutChoice.getSelectedIndex() );
							
							String output = "";
							output = output + "\nColours:";
							output = output + "\n\tBackground:\t" + currPOF.backgroundColorLabel.getText();
							output = output + "\n\tBorders:\t" + currPOF.borderlineColorLabel.getText();
							output = output + "\nFonts:";
							output = output + "\n\tLabels:\t" + currPOF.labelTypeLabel.getText() + ", " + currPOF.labelStyleLabel.getText() + ", " + currPOF.labelSizeLabel.getText();
							output = output + "\n\tTitles:\t" + currPOF.titleTypeLabel.getText() + ", " + currPOF.titleStyleLabel.getText() + ", " + currPOF.titleSizeLabel.getText();
							output = output + "\n\tNumbers:\t" + currPOF.numbersTypeLabel.getText() + ", " + currPOF.numbersStyleLabel.getText() + ", " + currPOF.numbersSizeLabel.getText();
							
							JOptionPane.showMessageDialog(GUI.this,  output, "FRAME #" + String.valueOf(layoutChoice.getSelectedIndex() + 1) + " status", JOptionPane.INFORMATION_MESSAGE );
						} else if ( command.equals("manual") ) {
							/*show the manual through the applet context*/
							try {
								URL manual = new URL("http://docs.example/muview/zz_java_gui.pdf");
								
								guiApplet.getAppletContext().showDocument( manual , "newwindow");
							} catch (MalformedURLException me) {	
								System.err.println("Error reading Console Instructions for AppletContext: " + me.getMessage() );
							}
						} else if ( command.equals("about") ) {
							String message = "µView - µSR Graphical User Interface\nCreated by Alex Example, Sam Sample, Kim Placeholder and the µSR development team\nVersion 1.2 (summer 2009)";
							JOptionPane.showMessageDialog(null, message, "µView 1.2", JOptionPane.INFORMATION_MESSAGE);
						}
					}
			};
		
		openMenuItem.addActionListener(menuBarListener);/*open GUI*/
		saveMenuItem.addActionListener(menuBarListener);/*save GUI*/
		savePNGMenuItem.addActionListener(menuBarListener);
		resetMenuItem.addActionListener(menuBarListener);/*reset GUI*/
		loadMUDSpectrum.addActionListener( menuBarListener );/*load a .msr MUD file*/
		importFileMenuItem.addActionListener( menuBarListener ); /*open transfered file*/
		importFileMenuItem2.addActionListener( menuBarListener );
		importLocalFileMenuItem.addActionListener(menuBarListener);/*open local file*/
		openBlankMenuItem.addActionListener(menuBarListener);/*open blank data table*/
		importXMLFileMenuItem.addActionListener (menuBarListener);/*import xml file*/
		importCSVFileMenuItem.addActionListener (menuBarListener);/*import csv file*/
		removeMenuItem.addActionListener (menuBarListener);/*remove datatable*/
		xmlMenuItem.addActionListener(menuBarListener); /*transfer xml*/
		dbMenuItem.addActionListener(menuBarListener); /*transfer db*/
		csvMenuItem.addActionListener(menuBarListener);
		quitMenuItem.addActionListener(menuBarListener);/*quit GUI*/
		displayMenuItem.addActionListener(menuBarListener);/*displayMenuItem*/
		optionsMenuItem.addActionListener(menuBarListener);/*open options frame*/
		dataTableMenuItem.addActionListener(menuBarListener);/*open data tables frame*/
		showMenuItem.addActionListener( menuBarListener );/*show Data Column Info*/
		spreadSheetMenuItem.addActionListener(menuBarListener);/*data spreadsheet*/
		funTableMenuItem.addActionListener(menuBarListener);/*open the function table*/
		conTableMenuItem.addActionListener(menuBarListener);/*open the constant table*/
		fourierMenuItem.addActionListener (menuBarListener);/*perform fourier transform*/
		splinesMenuItem.addActionListener (menuBarListener);/*use splines*/
		bestFitMenuItem.addActionListener (menuBarListener);/*acquire best fit of data columns*/
		dbCheckerItem.addActionListener(menuBarListener);
		commandLineConsoleItem.addActionListener(menuBarListener);/*open the console*/
		consoleInstructionsItem.addActionListener( menuBarListener );/*open console help*/
		createFunMenuItem.addActionListener (menuBarListener);/*create a new function*/
		createConMenuItem.addActionListener(menuBarListener);/*create a new constant*/
		repackMenuItem.addActionListener( menuBarListener );/*repack a data table*/
		symbSizeMenuItem.addActionListener( menuBarListener );/*allows user to change symbol size using formula.*/
		printMenuItem.addActionListener(menuBarListener);/*print selected plot*/
		postScriptPrintMenuItem.addActionListener(menuBarListener);/*print postscript*/
		printSetupMenuItem.addActionListener(menuBarListener);
		axisTypesMenuItem.addActionListener(menuBarListener);/*open axis types frame*/
		graphTypesMenuItem.addActionListener(menuBarListener);/*open graph types frame*/
		titleSetupMenuItem.addActionListener(menuBarListener);
		limitsMenuItem.addActionListener(menuBarListener);
		captionsMenuItem.addActionListener(menuBarListener);/*added captionSetup*/
		framesMenuItem.addActionListener(menuBarListener);
		
		manualMenuItem.addActionListener(menuBarListener);
		aboutMenuItem.addActionListener(menuBarListener);
		
		/* logic to process data options and tables list box selections */
		listListener = new ItemListenerS() {
			public void itemStateChanged (ItemEvent e) {
				ItemSelectable selectedItem = e.getItemSelectable();
				if( selectedItem == dataTableList ) {					
					// Also fires when the list is empty, and then the index passed on is -1.
					if( dataTableList.getSelectedIndex() != -1 || dataTableList.getItemCount() <= 0 ) {
						String dataTableName = dataTableList.getSelectedItem();

						int dataTableKey = dataTableList.getSelectedIndex();
						tempDataColumns = (DataTable) dictionary.getElement( dataTableKey );
                        
						reloadColumnList();
						
					}

				} else if (selectedItem == columnList) {

					if ( columnList.getSelectedIndex() != -1 || columnList.getItemCount() <= 0 ) {

						String columnName = columnList.getSelectedItem();

					}

				} else if ( selectedItem == xAxisList ) {

					if (xAxisList.getSelectedIndex() != -1 || xAxisList.getItemCount() <= 0) {

						reloadyAxisList();

						int selectedIndex = xAxisList.getSelectedIndex();

						// Refreshes only when nothing is selected but items exist.
						if (xAxisList.getSelectedIndex() == -1 && xAxisList.getItemCount() > 0)
							refreshDisplayOptions (selectedIndex);

						String columnName = ((DataTable)xAxisDataTable.elementAt(layoutChoice.getSelectedIndex())).getColumn(xAxisList.getSelectedIndex()).getName();

					}

				} else if (selectedItem == yAxisList) {

					if (yAxisList.getSelectedIndex() != -1 || yAxisList.getItemCount() <= 0) {

						String columnName = yAxisList.getSelectedItem();

					}

				}

			}

		}; dataTableList.addItemListener(listListener); columnList.addItemListener(listListener); xAxisList.addItemListener(listListener); yAxisList.addItemListener(listListener);
		
		// Listens for clicks on the option buttons for the frames, saves all the settings
		// in the respective frame.
		
		displayOptionsListener = new ItemListenerS() {
			public void itemStateChanged( ItemEvent e ) {
				ItemSelectable selectedItem = e.getItemSelectable();
				
				if ( selectedItem == layoutChoice ) {
					
					reloadxAxisList();
					reloadyAxisList();
					
					((PlotOptionsFrame) plotsOptions.elementAt( layoutChoice.getSelectedIndex() )).layoutFrameLabel.setText("    ***  FRAME #" + String.valueOf( layoutChoice.getSelectedIndex() + 1 ) + "   ***");

				} else if ( selectedItem == gridAutoCheckbox ) {
					
					// Set gridXChoice off
					
					gridXChoice.setEnabled( false );
					
					// Set gridYChoice off
					
					gridYChoice.setEnabled( false );
					
				} else if ( selectedItem == gridManualCheckbox ) {
					
					gridXChoice.setEnabled( true );
					
					gridYChoice.setEnabled( true );
					
				} else if ( selectedItem == gridXChoice ) {
					
					// Manual mode does not allow both axes to be "*"; the grid falls back to 1,
					// and that case is left to the auto grid.
					if( gridXChoice.getSelectedIndex() == 0 && gridYChoice.getSelectedIndex() == 0 ) {
					
						gridXChoice.select(1);

						statusTextField.setText( " # Use auto Grid for (*,*)!" );
					
					}
					
				} else if ( selectedItem == gridYChoice ) {
					
					if( gridYChoice.getSelectedIndex() == 0 && gridXChoice.getSelectedIndex() == 0 ) {
						
						gridYChoice.select(1);
						
						statusTextField.setText( " # Use auto Grid for (*,*)!" );
						
					}
					
				} else if( selectedItem == visibleCheckbox ) {
					
					int selectedxAxisIndex = xAxisList.getSelectedIndex();

					boolean state = visibleCheckbox.getState();

					( (PlotRecord)( ( (Vector)plotsRecord.elementAt( layoutChoice.getSelectedIndex() ) ).elementAt( selectedxAxisIndex ) ) ).setVisible( state );

					
				} else if( selectedItem == invertedCheckbox ) {
					
					int selectedxAxisIndex = xAxisList.getSelectedIndex();

					boolean state = invertedCheckbox.getState();

					( (PlotRecord)( ( (Vector)plotsRecord.elementAt( layoutChoice.getSelectedIndex() ) ).elementAt( selectedxAxisIndex ) ) ).setInverted( state );
 					
				}
				
			}
		
		}; invertedCheckbox.addItemListener(displayOptionsListener); visibleCheckbox.addItemListener(displayOptionsListener);
		layoutChoice.addItemListener(displayOptionsListener);
		gridAutoCheckbox.addItemListener(displayOptionsListener);
		gridManualCheckbox.addItemListener(displayOptionsListener);
		gridXChoice.addItemListener(displayOptionsListener);
		gridYChoice.addItemListener(displayOptionsListener);
		
		/*logic to process upper and lower button bar selections*/
		buttonListener = new ActionListenerS() {
				public void actionPerformed(ActionEvent e) {

					String command = e.getActionCommand();
					
					if ( command.equals("add") ) {
						
						// The new frame is numbered one past the current count, which stays
						// continuous because removal always drops the last label.
						String layoutName = Long.toString(layoutChoice.getItemCount() + 1);
						
						statusTextField.setText("> Adding Frame " + layoutName + "... ");
						
						/*add a new frame to the layout choice box*/
						layoutChoice.add(layoutName);
						
						plotsOptions.addElement( new PlotOptionsFrame() );
						
						layoutChoice.select( layoutChoice.getItemCount() - 1 );
						
						( (PlotOptionsFrame) plotsOptions.elementAt( layoutChoice.getSelectedIndex() ) ).layoutFrameLabel.setText( "    ***  FRAME #" + String.valueOf( layoutChoice.getSelectedIndex() + 1 ) + "   ***" );
						
						// Every per-frame vector gets one entry here so that index i means frame i
						// in all of them, as with plotsOptions and layoutChoice.
						xAxisDataTable.addElement( new DataTable( new String("") ) );
						titlexAxis.addElement( new Vector() );
						
						namexAxis.addElement( new Vector() );
						
						yAxisDataTable.addElement( new Vector() );
						titleyAxis.addElement( new Vector() );
						plotsRecord.addElement( new Vector() );
						xAxisList.removeAll();
						yAxisList.removeAll();
					
						setDisplayOptionsEnabled( false );
				
						statusTextField.setText("Frame " + layoutName + " adding done." );
												
					} else if ( command.equals( "remove" ) ) {

						if (layoutChoice.getItemCount() > 1) {
							
							int selectedLayoutIndex = layoutChoice.getSelectedIndex();
							
							String layoutName = layoutChoice.getSelectedItem();
							
							statusTextField.setText( "> You have removed Frame " + layoutName + "." );
	
							// These per-frame vectors run parallel to the layoutChoice items, so
							// each frame must be removed from all of them at the same index.
							xAxisDataTable.removeElementAt (selectedLayoutIndex);
							yAxisDataTable.removeElementAt (selectedLayoutIndex);
							titlexAxis.removeElementAt (selectedLayoutIndex);
							
							namexAxis.removeElementAt( selectedLayoutIndex );
							
							titleyAxis.removeElementAt (selectedLayoutIndex);
							plotsRecord.removeElementAt (selectedLayoutIndex);
							plotsOptions.removeElementAt( selectedLayoutIndex );
							// Frame labels are the numbers 1..n, so dropping the last label keeps
							// them continuous whichever frame was removed.
							layoutChoice.remove(layoutChoice.getItemCount() - 1);
							
							// The first frame is selected because it is the only one sure to exist
							// after removal.
							layoutChoice.select( 0 );
							((PlotOptionsFrame) plotsOptions.elementAt( layoutChoice.getSelectedIndex() )).layoutFrameLabel.setText( "    ***  FRAME #" + String.valueOf( layoutChoice.getSelectedIndex() + 1 ) + "   ***" );
							
							int tempSize = layoutChoice.getItemCount();
							// Make every PlotRecord of the frames after the removed one
							// point to its new frame position.
							if ( selectedLayoutIndex < tempSize ) {
								
								// Frames after the removed one each move down one slot, so their
								// PlotRecords are given their new position.
								for ( int i = selectedLayoutIndex; i < tempSize; i++ ) {
									for ( int j = 0; j < ( (Vector) plotsRecord.elementAt( i ) ).size(); j++ ) {
										( (PlotRecord) ( (Vector) plotsRecord.elementAt( i ) ).elementAt( j ) ).setLayoutPosition( i );
									}
								}
								
							}
							
							reloadxAxisList();
	
							reloadyAxisList();
							
						} else {

							statusTextField.setText( " # Cannot Remove. This is the last Frame!" );
							
						}
						
					} else if ( command.equals( "Show DataTable Info" ) ) {
						
						showDataTableInfo();

					} else if ( command.equals( "Refresh Data Table" ) ) {
						
						refreshDataTable();
						
					} else if ( command.equals( "add X" ) ) {

						int selectedColumnIndex = columnList.getSelectedIndex();
						int selectedLayoutIndex = layoutChoice.getSelectedIndex();
                        
						if(selectedColumnIndex != -1 && selectedLayoutIndex != -1) {
                            
							addX( selectedColumnIndex , selectedLayoutIndex );
                            
						} else {
                            
							statusTextField.setText( " # You must select a column in Columns List ");
							
						}
						
					} else if ( command.equals( "remove X" ) ) {
						
						int selectedxAxisIndex = xAxisList.getSelectedIndex();
						
						int selectedLayoutIndex = layoutChoice.getSelectedIndex();					
						
						if( selectedxAxisIndex != -1 && selectedLayoutIndex != -1 ) {
						
							removexAxisColumn( selectedxAxisIndex );
							
							if ( xAxisList.getItemCount() > 0 ) {
								
								// After removal, the previous entry is selected, or the first one
								// when the first was removed.
								if( selectedxAxisIndex == 0 ) {
									
									xAxisList.select( 0 );
									
								} else {
									
									xAxisList.select( selectedxAxisIndex - 1 );
									
								}
								
								refreshDisplayOptions( xAxisList.getSelectedIndex() );
								
							} else {
								
								setDisplayOptionsEnabled( false );
								
							} 
							
							reloadyAxisList();
							
						} else {
							
							statusTextField.setText( " # You must select a column in x-Axis List" );
							
						}

					} else if( command.equals( "add Y" ) ) {

						int selectedColumnIndex = columnList.getSelectedIndex();
						int selectedxAxisIndex = xAxisList.getSelectedIndex();
						int selectedLayoutIndex = layoutChoice.getSelectedIndex();

						if( selectedColumnIndex != -1 && selectedxAxisIndex != -1 ) {
							
							addY( selectedColumnIndex , selectedxAxisIndex , selectedLayoutIndex );
							
						} else {
                            
							statusTextField.setText(" # Columns in Columns and x-axis Lists must be selected");
                            
						}
						
					} else if ( command.equals( "remove Y" ) )	{
                        
						int selectedxAxisIndex = xAxisList.getSelectedIndex();
						int selectedyAxisIndex = yAxisList.getSelectedIndex();
						int selectedLayoutIndex = layoutChoice.getSelectedIndex();
						
						if ( selectedyAxisIndex != -1 && selectedxAxisIndex != -1 ) {

							// The list entry, the y column, its title and its plot options share
							// one index and are removed together.
							yAxisList.remove( selectedyAxisIndex );
                            
							if ( yAxisList.getItemCount() > 0 ) {

								if( selectedyAxisIndex == 0 ) {
									
									yAxisList.select( 0 );
									
								} else {

									yAxisList.select( selectedyAxisIndex - 1 );
									
								}

							}
                            
							( (DataTable) ( (Vector) yAxisDataTable.elementAt( selectedLayoutIndex ) ).elementAt( selectedxAxisIndex ) ).removeColumnAt( selectedyAxisIndex );
							( (Vector) ( (Vector) titleyAxis.elementAt( selectedLayoutIndex ) ).elementAt( selectedxAxisIndex ) ).removeElementAt( selectedyAxisIndex );
							
							( (PlotOptionsFrame) plotsOptions.elementAt( selectedLayoutIndex ) ).removeYOptions( selectedxAxisIndex, selectedyAxisIndex);
							
						} else {
							
							statusTextField.setText(" # You must select a column in x-Axis and y-Axis List ");
								
						}

					} else if (command.equals("Conditional Plot")) {
						console.setVisible(true);
						console.jta.append("Enter a conditional plot command (eg. plot T AL if T>20 & T<100) \n");
						
					} else if ( command.equals( "Find Best Fit" ) ) {
							BestFitGUI fit = new BestFitGUI( GUI.this );
							
							fit.setVisible( true ); 
						
					} else if ( command.equals( "Spline Interpolation" ) ) {
							SplineGUI spline = new SplineGUI( GUI.this );
							
							spline.setVisible(true); 
						
					} else if ( command.equals( "Repack Data" ) ) { // opens the data repacker

						DataRepacker repacker = new DataRepacker(GUI.this);
						repacker.setVisible(true);
						
					} else if ( command.equals( "Display Plot" ) )	{
						
						display();
						
					} else if ( command.equals( "Open musr File" ) ) {
							openFileDialog.hide();
							String filename = openFileTextField1.getText()+openFileTextField2.getText();
							String fileSave = openFileTextField3.getText()+openFileTextField4.getText();
							FilePacket packet = null;
							statusTextField.setText( "> Selected file: " + openFileTextField2.getText() + ". Importing data..." );
							try {
								// If the lookup or transfer fails, packet stays null and the write
								// below fails too, so the user sees the second alert as well.
								obj = (GUI_RMIServer)Naming.lookup("//dataserver1.example/GUI_RMIServer");
								packet = obj.senddbFile( openFileTextField1.getText(), openFileTextField2.getText() );
							} catch(Exception ex) {
								System.out.println(" GUI_RMI exception, "+ex.getMessage()+".");
								statusTextField.setText( "Importing data through RMI interrupted." );
								popAlertDialog( "  ERROR: RMI connection failure occured" , "   make sure that the rmiregistry on your computer is active" , "   and that the file name and directory path on dataserver1.example server are correct." );
							}
							DBFileReader dbFileReader = null;
							try {
								try {
									File fileSaveFile = new File( fileSave );
									packet.writeTo( new FileOutputStream( fileSaveFile ) );
									inFile = new FileLineReader( new FileReader( fileSaveFile ) );
								
									
									dbFileReader = new DBFileReader( GUI.this, dataTableVariables, functionsTable );
									dbFileReader.loadStream( inFile, fileSave );
									((DataTable)dictionary.getElement(dictionary.size()-1)).filepath = fileSave;
								} catch( Exception ex ) {
									System.err.println( " Exception inFile: "+ ex.getMessage() );
									statusTextField.setText( "Importing data through RMI - interrupted." );
									popAlertDialog( " ERROR:" , "   The path for the file to be saved on your machine doesn't exist" , "   or the loaded file didn't download properly" );
								}
							} finally {
								try {
									if ( inFile != null ) 
										inFile.close(); 
								} catch( IOException ioe ) { 
									System.err.println( "I/O Exception DBFileReader file input stream not closed: " + ioe.getMessage() ); 
								}
							}
	    					
	    					statusTextField.setText( "  Done with file download." );
	    					
	    					// The entered paths are stored as defaults so the next open dialog
	    					// starts with them.
	    					SaveGUI load_obj = getDefaultGUI();
	    				
	    					if( load_obj != null ) {
		    					
	    						load_obj.openFileTextField1.setText( openFileTextField1.getText() );
		    					load_obj.openFileTextField2.setText( openFileTextField2.getText() );
		    					load_obj.openFileTextField3.setText( openFileTextField3.getText() );
		    					load_obj.openFileTextField4.setText( openFileTextField4.getText() );
		    					
	    					}
	    					
	    					saveDefaultGUI( load_obj );
		    					
	    				}
			else if ( command.equals( "Cancel musr Open" )) {
							openFileDialog.hide();
						} else if (command.equals("Open cmms File")) {
							openCFileDialog.hide();
							String filename = openCFileTextField1.getText() + openCFileTextField2.getText();
							
							String fileSave = openCFileTextField3.getText() + openCFileTextField4.getText();
							
							FilePacket packet = null;
							statusTextField.setText("> Selected file: " + openCFileTextField2.getText() + ". Importing data...");
							try{
								obj2 = (GUI_RMIServer2) Naming.lookup("//dataserver2.example/GUI_RMIServer2");
								packet = obj2.senddbFile(openCFileTextField1.getText(), openCFileTextField2.getText());
							
							} catch(Exception ex){ System.out.println(" GUI_RMI exception, "+ex.getMessage()+"."); 
								statusTextField.setText("Importing data through RMI interrupted.");
								popAlertDialog("ERROR: RMI connection failure occured"," make sure that the rmiregistry on your computer is active"," and that the file name and directory path on dataserver2.example server are correct.");
							}
							DBFileReader dbFileReader = null;
							try{
								try{
									File fileSaveFile = new File(fileSave);
									packet.writeTo(new FileOutputStream(fileSaveFile));
									inFile = new FileLineReader(new FileReader(fileSaveFile));
								
									dbFileReader = new DBFileReader(GUI.this, dataTableVariables, functionsTable);
									dbFileReader.loadStream(inFile, fileSave);
									((DataTable)dictionary.getElement(dictionary.size()-1)).filepath = fileSave;
								}catch(Exception ex){System.err.println(" Exception inFile: "+ ex.getMessage()); 
									statusTextField.setText("Importing data through RMI - interrupted.");
									popAlertDialog(" ERROR:","   The path for the file to be saved on your machine doesn't exist","   or the loaded file didn't download properly");
								}
							} finally {
								try{if(inFile != null) inFile.close(); }
								catch(IOException ioe){System.err.println("I/O Exception DBFileReader file input stream not closed: " + ioe.getMessage());}
							}
	    					statusTextField.setText("  Done with file download.");
	    					SaveGUI load_obj = getDefaultGUI();
	    					load_obj.openFileTextField1.setText(openFileTextField1.getText());
	    					load_obj.openFileTextField2.setText(openFileTextField2.getText());
	    					load_obj.openFileTextField3.setText(openFileTextField3.getText());
	    					load_obj.openFileTextField4.setText(openFileTextField4.getText());
	    					saveDefaultGUI(load_obj);
	    				}
			else if (command.equals("Cancel cmms Open")) {
							openCFileDialog.hide();
						}
			else if ( command.equals( "Define Function" ) ) {
							defDialog.hide();
							String caseString = "";
							caseString = defTextField1.getText();
							functionsTable.setFunction( caseString, defTextField2.getText() );			
							
							statusTextField.setText("New Function has been added to the Functions Table: " + caseString + " = " + defTextField2.getText());
							
						} else if ( command.equals( "Define Constant" ) ) {
							defDialog.hide();
							String caseString = "";
							caseString = defTextField1.getText();

							// Only values whose first character is a digit are accepted, so "-1"
							// or ".5" are turned away; text such as "1x" passes this check.
							if (!defTextField2.getText().isEmpty() && Character.isDigit(defTextField2.getText().charAt(0))) {
			
								dataTableVariables.setConstant(caseString, defTextField2.getText(), defTextField3.getText());
								
								statusTextField.setText("New Constant has been added to the Constants Table: " + caseString + " = " 
																				+ Double.parseDouble( defTextField2.getText() ) + "  "
																				+ defTextField3.getText() );
							} else {
								
								statusTextField.setText("Constant value has to be a number! Constant \"" + caseString + "\" hasn't been added to the Table.");
								
							}
						} else if ( command.equals( "Settings OK" ) ) {
							defDialog.hide();
							
							// Both values need a leading digit; parsing the rest can still fail on
							// text such as "3a".
							if(!defTextField1.getText().isEmpty() && !defTextField2.getText().isEmpty()
									&& Character.isDigit(defTextField1.getText().charAt(0)) && Character.isDigit(defTextField2.getText().charAt(0) ) ) {
							
								/*set the parameters for the automatic/adaptive symbol size formula.*/
								nPix = Long.parseLong( defTextField1.getText() );
								Nmax = Long.parseLong( defTextField2.getText() );
						
								statusTextField.setText( "The Automatic Symbol Size parameters have been updated." );
							
							} else {
							
								statusTextField.setText( "Error: the value you entered has to be an integer number" );
								
							}
							
						} else if (command.equals("Cancel Def")) {
							defDialog.hide();

						} else if (command.equals("Repack OK")) {
							
							// Blank input leaves the dialog open and changes nothing.
							if ( !( repackField.getText().trim().equals(new String("") ) ) ){

								// One timestamp is shared by every repacked column of the table.
								Date date = new Date();
								int packBins = Integer.parseInt( repackField.getText().trim() );
								int dataTableKey = getDataTableIndex();
								
								DataTable dt = (DataTable) dictionary.getElement(dataTableKey);
								// Repacking builds a new table with the same file path and a
								// marked title; the original table stays in the dictionary.
								DataTable returnDT = new DataTable(dt.filepath);
								
								returnDT.setTitle( dt.getTitle() + " repacked(" + repackField.getText().trim() + ")");
								int dtSize = dt.columnCount();

								for( int i = 0; i < dtSize; i++ ) {
									
									returnDT.addColumn( repack( packBins, dt.getColumn(i) , date ) );
									
								}

								addDataTable( returnDT , false, "");

								repackDialog.hide();
								
							}
							
						} else if (command.equals("Repack Cancel")) {

							repackDialog.hide();
							
						} else if ( command.equals( "Import DataTable" ) ) {

							importDataTable();
							
						} else if ( command.equals( "Remove Data Table" ) ) {

							if( JOptionPane.showConfirmDialog( null , "Are you sure you want to remove the selected data table?" , "Please confirm" , JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {

								removeDataTable();

							}

						} else if ( command.equals( "View Column Data" ) ) {

							ViewColumnData tempcol = new ViewColumnData( GUI.this );
							tempcol.showTable();

						} else if ( command.equals( "Close Data Table Window" ) ) {

							dataTableFrame.hide();

						} else if ( command.equals( "Close Frames Window" ) ) {

							framesFrame.hide();

						} else if ( command.equals( "OK" ) ) {

							infoDialog.hide();

						} else if ( command.equals( "Choose Plot Size Format" ) ) {

							printPageFormatDialog.hide();
				        
							// Portrait wins if its checkbox is set; otherwise landscape is used.
							if (pageFormCheckP.getState()) pageForm.setOrientation(PageFormat.PORTRAIT);
							else if (pageFormCheckL.getState()) pageForm.setOrientation(PageFormat.LANDSCAPE);
				        
							// Read the plot sizes from the text fields of the dialog.
							plotWidthPort = Long.valueOf( ((TextField)( (Container)printPageFormatDialog ).getComponent( 2 ) ).getText() ).intValue();
							plotHeightPort = Long.valueOf( ((TextField)( (Container)printPageFormatDialog ).getComponent( 4 ) ).getText() ).intValue();
							plotWidthLand = Long.valueOf((((TextField)((Container)printPageFormatDialog).getComponent(8)).getText())).intValue();
							plotHeightLand = Long.valueOf((((TextField)((Container)printPageFormatDialog).getComponent(10)).getText())).intValue();
				        
							plotFrame.setResizable(true);
							// Each size unit becomes 28 pixels, plus 150 for margins; the height
							// gets 75 more. For example, a 15 by 12 portrait plot becomes 570 by
							// 561.
							if( pageForm.getOrientation() == PageFormat.PORTRAIT ) plotFrame.setSize( (int) ( plotWidthPort * 28  + 150 ), (int) ( plotHeightPort * 28 + 150  + 75 ) );
							else plotFrame.setSize( (int) ( plotHeightLand * 28  + 150 ), (int) ( plotWidthLand * 28 + 150  + 75 ) );
				        
							plotFrame.setResizable(false);
				        
							// 570 is the pixel width of the default 15-unit plot (15*28+150), and
							// 720 is the height budget shared by stacked plots.
							int maxWidth = 570;
							int maxHeight = 720;
							int niceHeight = 490;
							int tempw = 570;
							int temph = 520;
				        
								// resize every plot to be printed
								if(plotsPrint != null) {
									if ( plotsPrint.size() != 0 ) {
								
									}
					                
									if( pageForm.getOrientation() == PageFormat.PORTRAIT ) {
				        
										tempw = (int)(plotWidthPort*28+150);
										temph = (int)(plotHeightPort*28+150);
										if( plotsPrint.size() == 1 ) {
											// A single portrait plot wider than the budget is cut
											// down to the fixed 570 by 490 size instead of being
											// scaled in proportion.
											if( tempw > maxWidth ) {
												( (Plot2D) plotsPrint.elementAt(0) ).plotApplet.setSize( maxWidth , niceHeight );
											} else ( (Plot2D) plotsPrint.elementAt(0) ).plotApplet.setSize( tempw, temph );
				        
										} else { // the page height is shared by the plots
											// Several plots split the height evenly; for example,
											// three plots get 720/3 = 240 pixels each at full
											// width.
											for ( int i=0; i < plotsPrint.size(); i++ ) {
												( (Plot2D) plotsPrint.elementAt(i) ).plotApplet.setSize( maxWidth, maxHeight/plotsPrint.size() );
											}
										}
				        
									} else { 
										tempw = (int)( plotWidthLand*28+150 );
										temph = (int)(plotHeightLand*28+150);
										// width and height are swapped for landscape
										if ( plotsPrint.size() == 1 ) {
											// In landscape the budgets swap roles: a single plot
											// is laid out height-first, and several plots split
											// the 570 budget, so two plots get 285 each.
											if( temph >= maxHeight) {
												( (Plot2D) plotsPrint.elementAt(0) ).plotApplet.setSize( maxHeight, maxWidth );
											} else ( (Plot2D) plotsPrint.elementAt(0) ).plotApplet.setSize( temph, tempw );                
										}
										else { // the page width is shared by the plots
											for ( int i=0; i < plotsPrint.size(); i++ ) {
												( (Plot2D) plotsPrint.elementAt(i) ).plotApplet.setSize( maxHeight, maxWidth/plotsPrint.size() );
											}
										}
				        
									}
								}
				        	                                                                                                                                          
								if( plotsPrint != null && plotsPrint.size() != 0 ) {
					        
									// The summed height of all plots becomes the clip of the first
									// plot's graphics, so the whole stack fits in one drawing
									// area.
									temph = 0;
									for ( int i = 0; i < plotsPrint.size(); i++ ){
										temph = temph + ( (Plot2D) plotsPrint.elementAt(i) ).plotApplet.getHeight();
									}
					                
									if (plotsPrint.size() != 0) {
										( ((Plot2D) plotsPrint.elementAt(0)).plotApplet.getGraphics()).setClip(0,0, ((Plot2D) plotsPrint.elementAt(0)).plotApplet.getWidth(), temph);
									}
					                
									// Every plot paints into the first plot's graphics, which then
									// moves down by that plot's height, stacking the plots top to
									// bottom.
									for( int i = 0; i < plotsPrint.size(); i++ ){
										( (Plot2D) plotsPrint.elementAt(i) ).plotApplet.paint( ( (Plot2D) plotsPrint.elementAt(0) ).plotApplet.getGraphics() );
										( (Plot2D) plotsPrint.elementAt(0) ).plotApplet.getGraphics().translate( 0, ( (Plot2D)plotsPrint.elementAt(i) ).plotApplet.getHeight() );
									}
								}
				        
								display();
							} else if ( command.equals( "View Column Statistics" ) ) {
								
								ShowStatistics stats = new ShowStatistics( GUI.this );
								stats.setVisible(true);
								
							} else if ( command.equals( "Fourier Transform" ) ) {
								
								FFT_GUI fourier = new FFT_GUI( thisGUI );
								fourier.setVisible( true );
								
							} else if ( command.equals("Yes") ) {
								warningDialogAnswer = true;
								// The answer is stored before hiding so whoever opened the warning
								// dialog can read it.
								warningDialog.hide();
							} else if ( command.equals("No") ) {
								warningDialogAnswer = false;
								warningDialog.hide();
				        	
    					}
    				}
    			};
		
    	/*add the layout panel listeners*/
    	layoutAddButton.addActionListener( buttonListener );
    	layoutRemoveButton.addActionListener( buttonListener );
		
    	/*add the x and y column selection panel listeners*/
    	addXButton.addActionListener( buttonListener );
    	removeXButton.addActionListener( buttonListener );
    	addYButton.addActionListener( buttonListener );
    	removeYButton.addActionListener( buttonListener );
		
    	/*the plot and data processing button listeners*/
    	conditionalPlotButton.addActionListener( buttonListener );
    	bestFitButton.addActionListener( buttonListener );
    	splineButton.addActionListener( buttonListener );
    	displayPlotButton.addActionListener( buttonListener );
    	repackDataButton.addActionListener( buttonListener );
    				
    	/*the open musr file dialog panel listeners*/
    	openFileButton.addActionListener( buttonListener );
    	openFileButton2.addActionListener( buttonListener );

    	/*the open cmms file dialog panel listeners*/
    	openCFileButton.addActionListener( buttonListener );
    	openCFileButton2.addActionListener( buttonListener );
     	
    	/*the function and constant definition listeners*/
		defConButton.addActionListener(buttonListener);/*new constant*/
		defFunButton.addActionListener(buttonListener);/*new function*/
		repackOKButton.addActionListener( buttonListener );
		repackCancelButton.addActionListener( buttonListener );
		symbSizeButton.addActionListener( buttonListener );
		defButton2.addActionListener(buttonListener);
		
		/*the data table tab listeners*/
		removeDataTableButton.addActionListener( buttonListener );
		showDataTableInfoButton.addActionListener( buttonListener );
		refreshDataTableButton.addActionListener( buttonListener );
		columnButton.addActionListener( buttonListener );
		statsButton.addActionListener( buttonListener );
		fourierButton.addActionListener( buttonListener );
		
		/*the frame listeners*/
		dataTableButton.addActionListener( buttonListener );
		framesButton.addActionListener( buttonListener );
		
		/*the information dialog panel listeners*/
		OKButton.addActionListener( buttonListener );
		
		/*the change plot format panel listeners*/
		pageFormatButton.addActionListener( buttonListener );
		
		/*the warning dialog panel listeners*/
		warningDialogYesButton.addActionListener( buttonListener );
		warningDialogNoButton.addActionListener( buttonListener );
		
		/*window listener*/
		addWindowListener (new WindowAdapter () {
				public void windowClosing (WindowEvent e) {

					disposeAll();

				}

			});

		// Pack before loading state so the components have sizes.
		pack();

		/* reset the GUI */
		loadGUI( "res" , true, plotsOptions );
		
		/* set the reset variable data to the current variable data */
		resetGUI = createSaveGUI();
    	
		/* try to load the default data set */
		loadGUI( "def", true, plotsOptions );
    
	}

}
