/*
 * Runs the main window: each loaded DataTable lives in dictionary with one numbered row in
 * dataTableList, and the user puts columns of the selected table on the x and y axes of layout
 * frames. display, print and savePlotPNG turn those frames into Plot2D plots. Inside a layout,
 * x-list position i picks column i of the x DataTable, y table i, title i, record i and option
 * group i, so x entries are added and removed at one index everywhere. Expression methods read the
 * selected table through tempDataColumns and tempNames, which listListener refreshes on each
 * selection. menuBarListener and buttonListener dispatch by command text to the methods below.
 */
package musr.client.gui;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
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
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.rmi.Naming;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.imageio.ImageIO;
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
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import musr.client.csv.CSVReader;
import musr.client.csv.ExportCSV;
import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.datacolumn.PoissonDataColumn;
import musr.client.datacolumn.Sort;
import musr.client.dbchecker.DBDiagnosticGUI;
import musr.client.dbreader.Constants;
import musr.client.dbreader.DBFileReader;
import musr.client.dbreader.ExportDB;
import musr.client.dbreader.FileLineReader;
import musr.client.dbreader.FilePacket;
import musr.client.dbreader.Functions;
import musr.client.function.Function;
import musr.client.plot2d.Plot2D;
import musr.client.plot2d.PlotOptionConstants;
import musr.client.plot2d.PlotOptionsFrame;
import musr.client.plot2d.Tools;
import musr.client.xml.ExportXML;
import musr.client.xml.XMLFileReader;
import musr.server.GUI_RMIServer;
import musr.server2.GUI_RMIServer2;

/**
 *
 * <p>Class for the main window of the graphical user interface.</p>
 *
 * Each per-layout Vector below (titlexAxis, titleyAxis, namexAxis, plotsRecord, plotsOptions,
 * xAxisDataTable, yAxisDataTable) holds one entry per layout. They are indexed by layoutChoice's
 * selected index, so they must grow and shrink together.
 *
 * Main window of the MUSR client. These members load the GUI state from the defaults,
 * the reset state or a gzipped .gui file, and save the GUI state into such a file.
 *
 * The class <code>GUI</code> is the main frame of the data files' client/analyzer.
 * @see  musr.client.datacolumn.DataTable
 */
public class GUI extends JFrame implements Printable {

  //RMI server references:
  GUI_RMIServer obj = null;
  /**
   * Neither server reference is looked up until its dialog's open button is pressed, and each
   * press looks it up again and replaces it; obj2 is used by the "Open cmms File" branch and obj
   * by "Open musr File".
   */
  GUI_RMIServer2 obj2 = null;

  //misc.:
  private FileLineReader inFile = null;
  /**
   * Holds the loaded DataTables. addDataTable labels each new list row with dictionary.size()
   * after the append, so the n-th table's row starts with "n.". getDataTableIndex maps a list
   * position to this dictionary's key, while several handlers pass the list index straight to
   * getElement.
   */
  public Dictionary dictionary = new Dictionary();
  /**
   * Lower bound on the point count in graphSymbolSize: any column with Nmax points or fewer gets
   * the same, largest symbol size. It is set from the "Symbol Size Setup" dialog and is saved and
   * restored with the GUI state.
   */
  public long Nmax = 20;
  /**
   * Pixel budget of graphSymbolSize: the symbol size is about half of nPix divided by max(points,
   * Nmax). A change affects y columns added afterwards, because the size is computed when a column
   * is added.
   */
  public long nPix = 300;
  /**
   * Directory used for local imports. The constructor replaces this default with an OS-dependent
   * temp directory, and each import chooser overwrites it with the chosen directory plus a
   * trailing '/'. It is saved with the state.
   */
  public String dirPath = "/";

  /**
   * Named constants. evaluateExpr substitutes them when a name is not a column. The "Define
   * Constant" dialog and modifyColumn add entries, the file readers and Function.evaluate receive
   * this object, and loadGUI replaces it with the copy held by a saved state.
   */
  public Constants dataTableVariables = new Constants();
  /**
   * User-defined functions, filled by the "Define Function" dialog and by the file readers.
   * Function.evaluate receives this table, so an expression can call a function by its name.
   */
  public Functions functionsTable = new Functions();

  //default plot size:
  public int plotWidthLand = 15;
  /**
   * Plot sizes are in centimetres. The plot window is cm*28+150 pixels wide and cm*28+150+75 tall,
   * so the portrait default of 15 x 12 gives a 570 x 561 window. In landscape the roles swap and
   * the height value sets the window width.
   */
  public int plotHeightLand = 20;
  public int plotWidthPort = 15;
  public int plotHeightPort = 12;

  //default page format, portrait or landscape
  public PageFormat pageForm = new PageFormat();
  /**
   * Groups the two orientation checkboxes so that checking one clears the other. The "Choose Plot
   * Size Format" handler reads which one is checked and writes that orientation into pageForm.
   */
  public CheckboxGroup pageFormGroup = new CheckboxGroup();

  /**
   * Landscape starts checked, matching the LANDSCAPE orientation the constructor sets on pageForm.
   */
  public Checkbox pageFormCheckL =
      new Checkbox("Landscape", pageFormGroup, true);
  public Checkbox pageFormCheckP = new Checkbox("Portrait", pageFormGroup, false);

  //for printing:
  PrinterJob printJob;

  String printerName = "";

  /**
   * Used only for the screen size. screenDimen, taken once in the constructor, sizes the data
   * table frame and places it and the MUD spectrum frame.
   */
  Toolkit tk = Toolkit.getDefaultToolkit();
  Dimension screenDimen;

  //various storage:
  public Vector xAxisDataTable = new Vector();
  /**
   * Per layout, a Vector with one DataTable per x entry, holding the y columns drawn against that
   * entry. xAxisDataTable, declared just before, holds one DataTable per layout whose column i is
   * x entry i.
   */
  public Vector yAxisDataTable = new Vector();
  /**
   * Per layout, the title of each x entry's source table, in x-list order. display uses these
   * strings to decide each frame's plot title.
   */
  Vector titlexAxis = new Vector();
  /**
   * Per layout and per x entry, a Vector of source-table titles, one for each y column. It is kept
   * in step with the columns of the matching y DataTable.
   */
  Vector titleyAxis = new Vector();
  /**
   * Per layout, the dataTableList text of each x entry's source table. reloadxAxisList searches
   * the list for this text to show the file name again after a layout switch or a state load.
   */
  Vector namexAxis = new Vector();
  /**
   * Per layout, one PlotRecord per x entry, carrying its visible and inverted flags and its layout
   * position. The frame "remove" handler renumbers these positions after a removal.
   */
  Vector plotsRecord = new Vector();
  /**
   * One PlotOptionsFrame per layout, at the same index. Its submenus and panels are lent to the
   * Options menu and to the option windows of whichever layout is selected.
   */
  Vector plotsOptions = new Vector();
  /**
   * Rebuilt by each display() call, with one Plot2D per layout stored at index k for layout k.
   */
  Vector plots = new Vector();
  /**
   * Set to plots by printPlot and savePlotPNG, so printing and PNG export both use the plots built
   * by the last display() call.
   */
  Vector plotsPrint;

  //temporary data table contents:
  public Vector tempLabels = new Vector();
  /**
   * Names of the selected table's columns, in column order, refilled by listListener.
   * indexOfDataColumnNames searches this Vector to turn a name in an expression into a column
   * index of tempDataColumns.
   */
  public Vector tempNames = new Vector();
  /**
   * The table that the expression methods read and change. It is the selected DataTable object
   * itself once a table is chosen, null right after a state load until a table is selected, and a
   * new blank table after the last table is removed.
   */
  public DataTable tempDataColumns;
  /**
   * Emptied by removeDataTable when the last table is removed.
   */
  public Vector tempRowDescription = new Vector();
  /**
   * tempNegErr, tempPosErr and tempErr hold one ConcreteDataColumn per column of the selected
   * table, filled by fillTempErrors. evaluateExpr reads them for NAME;NEGERR, NAME;POSERR and
   * NAME;ERR, so callers fill them before evaluating any expression that mentions ERR.
   */
  Vector tempNegErr = new Vector();
  Vector tempPosErr = new Vector();
  Vector tempErr = new Vector();

  Container contentPane;
  MenuBar menuBar;
  Menu fileMenu;
  MenuItem openMenuItem, saveMenuItem, savePNGMenuItem, resetMenuItem;
  Menu loadMUDSpectrum;
  MenuItem integralDataMenuItem, differentialDataMenuItem;
  MenuItem importFileMenuItem, importLocalFileMenuItem, openBlankMenuItem; //open menu items
  Menu importMenu;
  MenuItem importXMLFileMenuItem, importCSVFileMenuItem, importFileMenuItem2, importLocalFileMenuItem2; //import menu items
  MenuItem removeMenuItem;
  Menu exportMenu;
  MenuItem xmlMenuItem, dbMenuItem, csvMenuItem; //export menu items
  MenuItem quitMenuItem;
  Menu viewMenu;
  MenuItem displayMenuItem, optionsMenuItem, dataTableMenuItem, showMenuItem,
      spreadSheetMenuItem, funTableMenuItem, conTableMenuItem;
  Menu toolsMenu;
  Menu dataMenu;
  MenuItem bestFitMenuItem, fourierMenuItem, splinesMenuItem, dbCheckerItem, commandLineConsoleItem,
      consoleInstructionsItem, framesMenuItem, createFunMenuItem,
      createConMenuItem, titleLabelMenuItem, axesMenuItem, plotMenuItem;
  Menu globalDefaultsMenu;
  /**
   * Created by the first addOptionsToMenuBar call and reused by every later rebuild.
   * indexOfDataColumnNames and evaluateExpr read its state to decide whether names match
   * case-sensitively.
   */
  public CheckboxMenuItem caseMenuItem;
  MenuItem repackMenuItem, symbSizeMenuItem;
  MenuItem printSetupMenuItem, printMenuItem;
  MenuItem postScriptPrintMenuItem;
  public Menu optionsMenu;
  MenuItem axisTypesMenuItem, graphTypesMenuItem, titleSetupMenuItem, limitsMenuItem, captionsMenuItem;
  Menu optionsTextMenu, optionsAxesMenu, optionsPointsMenu, optionsPlotMenu;
  Menu helpMenu;
  MenuItem manualMenuItem, aboutMenuItem;

  JPanel dataTablePanel;
  public ScrollPane tableListScrollbar;
  /**
   * Row i shows dictionary entry i as "n. file; title", with " SORTED ON column" appended for
   * sorted copies. addX, reloadxAxisList, removeDataTable and refreshDataTable all parse this
   * text, so they depend on this format.
   */
  public List dataTableList;
  List columnList;
  JButton removeDataTableButton, showDataTableInfoButton, refreshDataTableButton, columnButton, statsButton, fourierButton;
  JPanel framesPanel;
  CheckboxGroup gridGroup;
  Checkbox gridAutoCheckbox, gridManualCheckbox;
  Choice gridXChoice, gridYChoice;
  /**
   * Item i names frame i+1. Its selected index picks the entry in every per-layout Vector, which
   * is why the "remove" handler refuses to remove the last frame.
   */
  public Choice layoutChoice;
  Button layoutAddButton, layoutRemoveButton;
  JLabel layoutLabel;
  JPanel statusPanel;
  public TextField statusTextField;
  JPanel selectPanel;
  JPanel loadPanel;
  /**
   * Item i is column i of the selected layout's x DataTable, shown as "name  (file)". Selecting an
   * item shows that entry's y columns and loads its visible and inverted flags into the
   * checkboxes.
   */
  public List xAxisList;
  /**
   * Lists the y columns of the selected x entry only. reloadyAxisList rebuilds it whenever the x
   * selection or the layout changes.
   */
  List yAxisList;
  JPanel buttonsPanel;
  JButton addXButton, removeXButton, addYButton, removeYButton;
  JPanel buttonsPanel2;
  JButton conditionalPlotButton, bestFitButton, splineButton,
      displayPlotButton, repackDataButton;
  Checkbox invertedCheckbox, visibleCheckbox;
  /**
   * One constraints object is reused for every GridBagLayout here, including the dialogs built in
   * handlers. GridBagLayout copies the constraints on each add, but fields that are not reset
   * (gridwidth, fill, insets) carry over to the next add.
   */
  GridBagConstraints gridConstr = new GridBagConstraints();

  Dialog openFileDialog;
  /**
   * The four musr import fields: the directory and file name on the server, then the directory and
   * file name for the local copy. The open handler joins 1+2 and 3+4 without adding a separator,
   * so each directory needs its trailing slash.
   */
  TextField openFileTextField1 = new TextField("/home/user1/public_html/dbfiles/"), openFileTextField2 = new TextField("beauty.db"),
  openFileTextField3 = new TextField("/tmp/"), openFileTextField4 = new TextField("beauty.db");
  /**
   * An AWT Button with no explicit command uses its label as the action command, so these labels
   * are the strings buttonListener compares against.
   */
  Button openFileButton = new Button("Open musr File"),
  openFileButton2 = new Button("Cancel musr Open");

  Dialog openCFileDialog;
  /**
   * The same four-field layout for the second server's import dialog, read by the "Open cmms File"
   * branch.
   */
  TextField openCFileTextField1 = new TextField("/home/user1/public_html/dbfiles/"), openCFileTextField2 = new TextField("beauty.db"),
  openCFileTextField3 = new TextField("/tmp/"), openCFileTextField4 = new TextField("beauty.db");
  Button openCFileButton = new Button("Open cmms File"),
  openCFileButton2 = new Button("Cancel cmms Open");

  /**
   * A single modal dialog reused by popAlertDialog for every alert. The "OK" command of OKButton
   * hides it.
   */
  Dialog infoDialog = new Dialog(this, "", true);
  Button OKButton = new Button("OK");

// define CSVReader
  CSVReader csvReader;

  /**
   * Shared by the function, constant and symbol-size dialogs. Each of those menu branches replaces
   * it with a new Dialog, and the shared text fields and buttons move into the newest one.
   */
  Dialog defDialog;
  /**
   * defTextField1 to 3 are shared by those dialogs. Field 1 takes the name or nPix, field 2 the
   * expression, value or Nmax, and field 3 the constant's description.
   */
  TextField defTextField1 = new TextField();
  TextField defTextField2 = new TextField();
  TextField defTextField3 = new TextField();

  /**
   * The labels double as commands: "Define Constant", "Define Function", "Settings OK" and "Cancel
   * Def" each select one branch of buttonListener, and all four hide defDialog.
   */
  Button defConButton = new Button("Define Constant"), defFunButton = new Button("Define Function"),
  symbSizeButton = new Button("Settings OK"), defButton2 = new Button("Cancel Def");

  Dialog repackDialog;
  /**
   * Holds the packing factor. The "Repack OK" handler trims the text and parses it with
   * Integer.parseInt.
   */
  TextField repackField = new TextField();
  /**
   * The repack menu branch sets the explicit commands "Repack OK" and "Repack Cancel" before
   * showing the dialog. Without them the label "OK" would reach the branch that hides infoDialog,
   * and nothing would be repacked.
   */
  Button repackOKButton = new Button("OK"), repackCancelButton = new Button("Cancel");

  Dialog printPageFormatDialog;
  /**
   * Applies the orientation and the four plot sizes typed into the plot size dialog.
   */
  Button pageFormatButton = new Button("Choose Plot Size Format");

  /**
   * Window that holds the plots. display empties and refills it, and the plot size handlers set
   * its size from the centimetre values.
   */
  PlotFrame plotFrame = new PlotFrame();

  Dialog showDialog = new Dialog(this);

  /**
   * Command-line console. Several methods append messages to its text area and reset its input
   * field to "DB:" after an expression error.
   */
  public DBConsole console = new DBConsole(this, "command-line input");

  /**
   * Built in the constructor and shown by loadMUDSpectrum. createSaveGUI and loadGUI copy its
   * fields into and out of the saved state.
   */
  public MUDSpectrumFrame mudSpectFrame;

  public JFrame dataTableFrame;
  public ScrollPane tableFrameScrollbar;
  public JPanel tablePanel;
  GridBagLayout tablePanelGridBag;
  GridBagConstraints tablePanelConstraints;

  Button dataTableButton = new Button("Close Data Table Window");
  /**
   * Holds framesPanel with the layout choice, grid controls and display options. It is shown from
   * View > Frames and hidden by its close button.
   */
  public JFrame framesFrame = new JFrame("Frames");

  Button framesButton = new Button("Close Frames Window");

  //warning dialog:
  public Dialog warningDialog = new Dialog(this, "Warning", true);
  /**
   * The "Yes" and "No" commands of these buttons set warningDialogAnswer and then hide
   * warningDialog.
   */
  Button warningDialogYesButton = new Button("Yes"), warningDialogNoButton = new Button("No");
  /**
   * Set just before the modal warningDialog hides, so code that called show() on it can read the
   * answer once show() returns.
   */
  boolean warningDialogAnswer = false;

  //file choosers and filters:
  JFileChooser dImportLocal = new JFileChooser();

  //define the different filters of the filechoosers:
  ExtensionFileFilter dbFilter = new ExtensionFileFilter();

  /**
   * Chooser for Load State; loadGUI gives it a filter for .gui files on each call.
   */
  JFileChooser dOpenGUI = new JFileChooser();

  //Event listeners
  ActionListenerS menuBarListener, buttonListener;
  /**
   * listListener reacts to selections in the four lists, and displayOptionsListener to the layout
   * choice, the grid controls and the visible and inverted checkboxes. Code that selects rows
   * itself calls listListener directly, because programmatic selection fires no event.
   */
  ItemListenerS listListener, displayOptionsListener;
  /**
   * Snapshot of the freshly built window, taken by the constructor with createSaveGUI. Global
   * Reset loads it again through loadGUI("res").
   */
  SaveGUI resetGUI;
  /**
   * The classes a saved state (.gui) holds: µView's own, java.lang and java.util values, and the
   * AWT and Swing widgets of its lists and plot options. Reading a state rejects any other class.
   */
  static final ObjectInputFilter stateFilter = ObjectInputFilter.Config.createFilter(
      "musr.**;java.lang.*;java.util.*;java.awt.**;java.beans.PropertyChangeSupport;java.text.AttributedCharacterIterator$Attribute;javax.swing.**;!*");
  /**
   * Lets anonymous listeners pass this window on, as GUI.this does elsewhere.
   */
  GUI thisGUI = this;

  //inner classes implementing core Event Listeners:
  class ActionListenerS implements ActionListener, Serializable {

    /**
     * Does nothing. Every handler in this class is an anonymous subclass that overrides this
     * method, and because the base class is Serializable, those subclasses are as well.
     */
    public void actionPerformed(ActionEvent e) {
    }

  }

  private class ItemListenerS implements ItemListener, Serializable {
    /**
     * Empty like ActionListenerS; listListener and displayOptionsListener override it.
     */
    public void itemStateChanged(ItemEvent e) {
    }
  }
	
	/**
	 * 
	 * <p>Builds the main window with its menus, panels and listeners.</p>
	 *
	 */
	public GUI( GUI_RMIApplet guiApplet ) {

		// The constructor builds the menus and panels first, then the listeners, and only then
		// loads state, because loadGUI and createSaveGUI use the widgets and listListener created
		// here. guiApplet is used only by the manual menu item.
		super( "µView - Main Window" );
		
		// Screen size taken once at startup. It sizes the data table frame and places that frame
		// and the MUD spectrum frame.
		screenDimen = tk.getScreenSize();
		
		/*declarations and initializations*/
		this.setBackground(Color.lightGray);
		this.setFont(new Font("SansSerif", Font.PLAIN, 12));
		
		contentPane = getContentPane();
		
		// Initializes a Choice element leading next to the Frame label.
		layoutChoice = new Choice();
		// A layout's name is the item count plus 1, so the first frame is "1"; the "add" handler
		// uses the same rule. Frame 0's PlotOptionsFrame is created right after, because
		// addOptionsToMenuBar reads it further down.
		layoutChoice.add( Long.toString( layoutChoice.getItemCount() + 1 ) );
		// Add options buttons for first frame.
		
		plotsOptions.addElement( new PlotOptionsFrame() );
		
		((PlotOptionsFrame) plotsOptions.lastElement()).setParentGUI( this );
		
		// Landscape matches the Landscape checkbox being checked at start.
		pageForm.setOrientation( PageFormat.LANDSCAPE );

		/*create a MUD Spectrum Frame object*/
		mudSpectFrame = new MUDSpectrumFrame( this );
		
		// Two disabled empty items serve as spacers in the File menu.
		MenuItem blankMenuItem1 = new MenuItem ( "" );
		MenuItem blankMenuItem2 = new MenuItem ( "" );
		blankMenuItem1.setEnabled(false);
		blankMenuItem2.setEnabled(false);
		
		menuBar = new MenuBar ();
		// The menu is an AWT MenuBar of java.awt.MenuItem entries. None of them reacts until
		// menuBarListener is built and attached further down.
		setMenuBar (menuBar);
		
		fileMenu = new Menu ("File"); menuBar.add(fileMenu);
		
		// Each item's action command is the string menuBarListener compares against. If one side
		// changes without the other, the item silently stops working.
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

		// AWT draws a MenuItem labelled "-" as a separator; Menu.addSeparator adds the same kind
		// of item.
		importMenu.add(new MenuItem("-"));
		
		importFileMenuItem = new MenuItem("Import db from 'dataserver1.example'");
		importFileMenuItem.setActionCommand("importFileMusr"); importMenu.add(importFileMenuItem);
		
		importFileMenuItem2 = new MenuItem("Import db from 'dataserver2.example'");
		importFileMenuItem2.setActionCommand("importFileCmms"); importMenu.add(importFileMenuItem2);
		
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
		
		// Load State and Save State go through loadGUI("load", ...) and saveGUI, which read and
		// write gzipped, serialized SaveGUI objects.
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
		
		// Global Reset asks for confirmation and then reloads resetGUI, the snapshot taken at the
		// end of this constructor.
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
		
		// addOptionsToMenuBar is called while menuBarListener is still null. AWT ignores a null
		// listener, so the items of this first build get menuBarListener from the explicit
		// addActionListener calls made once the listener exists.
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
	 	// With fill BOTH and weightx 1, the data table panel and the selection panel share any
	 	// extra width of tablePanel.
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
       	// Five-pixel insets and fill BOTH are set once here. Every later placement on gridConstr
       	// keeps them, including the dialogs built inside handlers.
       	gridConstr.insets = new Insets (5, 5, 5, 5);
       	gridConstr.anchor = GridBagConstraints.CENTER;
       					
       	/*create the data list*/
       	dataTableList = new List( 6, false );
       	// List(6, false) shows six rows and allows a single selection, so getSelectedIndex is the
       	// only selection to read.
       	dataTableList.setBackground( Color.lightGray );
		
       	/*add the data table list label to the panel*/
       	gridConstr.gridx = 0;
       	gridConstr.gridy = 0;
       	// Column 0 holds the data table list and its buttons in rows 0 to 5; column 1 holds the
       	// column list and its buttons.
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
		// The add and remove buttons span two columns. The next placement sets gridwidth back to
		// 1, or every later cell would also span two.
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
		// Index 0 is "*" and index i is the number i, so getSelectedIndex() is itself the count.
		// display passes it to GridLayout, where 0 means "as many as needed".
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
		// With rows at "*" and columns at "1" (selected next), the default manual grid is
		// GridLayout(0, 1): one column of plots, with as many rows as there are plots.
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
		// JFrame.add forwards to the frame's content pane.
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
		// A JButton with no explicit command also reports its text as the action command, so these
		// labels are the keys in buttonListener.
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
		
		dataToolButtonsPanel.add( bestFitButton );
		dataToolButtonsPanel.add( fourierButton );
		dataToolButtonsPanel.add( splineButton );
		dataToolButtonsPanel.add( repackDataButton );
		dataToolPanel.add( dataToolButtonsPanel );
		
		// The data processing panel goes into column 3 with 50-pixel top and bottom insets. The
		// add has already copied the constraints, so setting the insets back to 0 afterwards does
		// not affect this panel.
		tablePanelConstraints.gridx = 3;
		tablePanelConstraints.gridy = 0;
		tablePanelConstraints.insets.top = 50;
		tablePanelConstraints.insets.bottom = 50;
		tablePanel.add (dataToolPanel, tablePanelConstraints);
		
		tablePanelConstraints.insets.top = 0;
		tablePanelConstraints.insets.bottom = 0;
		
		/*create the status text box*/
		statusTextField = new TextField (60); statusTextField.setBackground (Color.lightGray);
		// Read-only status line; nearly every handler reports its progress or errors here.
		statusTextField.setEditable (false); statusPanel.add (statusTextField, BorderLayout.CENTER);
			    
		// The visible and inverted checkboxes stay disabled until the current layout has an x
		// entry for them to act on.
		setDisplayOptionsEnabled( false );
		
		// First entries of the per-layout Vectors for frame 0; plotsOptions got its entry above.
		// The frame "add" handler appends the same set for every new frame.
		xAxisDataTable.addElement(new DataTable( new String( "" ) ) );
		titlexAxis.addElement( new Vector() );
		namexAxis.addElement( new Vector() );
		yAxisDataTable.addElement(new Vector());
		titleyAxis.addElement(new Vector());
		plotsRecord.addElement(new Vector());
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Initial plot window size from the portrait defaults: 15*28+150 = 570 wide and
		// 12*28+150+75 = 561 tall. It stays fixed until the plot size dialog or print() resizes
		// it.
		plotFrame.setSize( plotWidthPort * 28  + 150, plotHeightPort * 28 + 150  + 75);
		plotFrame.setResizable( false );
		// The data table window is shown as soon as it is built, before the main window itself is
		// shown.
		dataTableFrame.show();

		/* figure out default directory path for Dir plot function */
		if( System.getProperty( "os.name" ).indexOf("Windows") != - 1 ) {
			
			dirPath="c:\\temp\\";
			
		} else {
			
			dirPath = "/tmp/";
			
		}
		
		/* logic to process menu bar actions */
		menuBarListener = new ActionListenerS() {
				// Every menu item and every option item attached to this listener sends its events
				// here, and the branch is chosen by an exact match on the action command.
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
						
						if( JOptionPane.showConfirmDialog( null , "Are you sure you want to reset? This will erase all your work." , "Please confirm" , JOptionPane.YES_NO_OPTION , JOptionPane.WARNING_MESSAGE ) == JOptionPane.YES_OPTION ) {
							
							loadGUI( "res", true, plotsOptions );
							
							plotFrame.hide();
							
						}
							
					} else if ( command.equals( "loadmudspect" ) ) {

						loadMUDSpectrum( MUDSpectrumFrame.DIFFERENTIAL_MODE );

					} else if ( command.equals( "loadmudspectint" ) ) {

						loadMUDSpectrum( MUDSpectrumFrame.INTEGRAL_MODE );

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

						// The "remove" menu command arrives here and removes a data table. A
						// button whose label is "remove" goes to buttonListener instead, where
						// "remove" removes a layout frame.
						if( JOptionPane.showConfirmDialog( null , "Are you sure you want to remove the selected data table?" , "Please confirm" , JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION )
							removeDataTable();

					} else if( command.equals("xml") ) {

						// The warning appears only when the list is empty; a non-empty list with
						// no selected row goes on to the exporter.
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

							ExportDB exportDB = new ExportDB( GUI.this );

							exportDB.exportDB();

						}  

					} else if( command.equals( "exportcsv" ) ) {

						if( dataTableList.getItemCount() == 0 && dataTableList.getSelectedIndex() == -1 ) {

							popAlertDialog( "   Warning: " , "    There is no DataTable selected, " , "   Please Select a DataTable. " );

						} else {

							ExportCSV exportCSV = new ExportCSV( GUI.this );

							exportCSV.exportCSV();

						}

					} else if( command.equals( "quit" ) ) {
						
						// Quitting hides the helper windows and disposes the main and plot
						// windows; this branch does not exit the process.
						if( JOptionPane.showConfirmDialog( null , "Are you sure you want to exit µView?" , "Quitting µView" , JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {
							
							dataTableFrame.hide();
							plotFrame.hide();
							mudSpectFrame.hide();
							
							disposeAll();
							
						}
						
					} else if( command.equals( "display" ) ) {
						
						display();
						
					} else if( command.equals( "datatable" ) ) {
											
							// Shows the data table window again after its close button has hidden
							// it.
							dataTableFrame.show();
						
					} else if( command.equals( "frames" ) ) {

							framesFrame.show();

					} else if (command.equals("dbcheck"))  {
						// The chosen file is handed to DBDiagnosticGUI, which opens in its own
						// window.
						JFileChooser fileChooser = new JFileChooser();
						if ( fileChooser.showOpenDialog(GUI.this) == JFileChooser.APPROVE_OPTION) {
							DBDiagnosticGUI checker = new DBDiagnosticGUI(fileChooser.getSelectedFile());
							checker.setVisible(true);
						}
					} else if( command.equals( "show" ) ) {

						// getDataTableIndex falls back to the last table when no row is selected,
						// so this branch also works with a non-empty dictionary and no selection.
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

						// A table without columns has nothing to show; displayTable takes its row
						// count from column 0.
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
						// Same as the "command" branch, followed by the console's help text for
						// "prompt".
						console.append( console.getHelpText( "prompt" ) + "\n" );
						
					} else if ( command.equals( "function" ) ) {
						
						// A new modal Dialog is built each time. An AWT component has only one
						// parent, so adding the shared fields and buttons moves them out of any
						// earlier dialog. show() blocks until a button handler hides the dialog.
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
			     
						// The constant dialog adds defTextField3 for an optional description. That
						// field is not cleared here, so it still holds the last text typed into
						// it.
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
						// Default packing 1 keeps every row as it is; a value n merges each group
						// of n neighbouring rows into one row.
						repackField.setText( "1" );
						repackDialog.add ( new JLabel( "Enter the integer value to repack the Data Table:" ) );
						repackDialog.add( repackField );
						repackDialog.add( new JLabel( "This will merge adjacent bins as specified." ) );
						repackDialog.add( new JLabel( "" ) );
						// The explicit commands keep these "OK" and "Cancel" buttons out of the
						// branch that hides infoDialog.
						repackOKButton.setActionCommand( "Repack OK" ); repackCancelButton.setActionCommand( "Repack Cancel" );
						repackDialog.add( repackOKButton ); repackDialog.add( repackCancelButton );
						repackDialog.setSize( new Dimension( 625,90 ) ) ;
						repackDialog.setLocation( 100 , 100 );
						repackDialog.show();
					} else if ( command.equals( "symbol size" ) ) {
							//Create a dialog box.
							defDialog = new Dialog ( GUI.this, "Automatic Symbol Size Settings" , true );
							
							// The dialog shows the current nPix and Nmax. "Settings OK" accepts
							// new values only when both fields are non-empty and start with a
							// digit.
							defDialog.setLayout (new GridLayout (4, 2));
							
							// Set the defaults in the text fields of the dialog.
							
							defTextField1.setText(Long.toString(nPix));
							defTextField2.setText(Long.toString(Nmax));
				   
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
							// Four new fields are made on each opening. The "Choose Plot Size
							// Format" handler finds them by their position among the dialog's
							// components (3, 5, 9 and 11), so the add order below must stay as it
							// is.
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
							// Only the checkbox matching the current orientation is set; the
							// checkbox group clears the other.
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
							// The button is added after every size field, so the positions the
							// handler reads stay unchanged.
							printPageFormatDialog.add(pageFormatButton,gridConstr);
							printPageFormatDialog.setSize(new Dimension( 600 , 300 ));
							printPageFormatDialog.setLocation(100,100);
							printPageFormatDialog.show();
							
						} else if ( command.equals( "print" ) ) {
							printPlot();
						} else if ( command.equals( "printPS" ) ) {
							printToPostScript();
						} else if ( command.equals( "axistypes" ) ) {
							// Lends the selected frame's axisTypesPanel to this window. Because a
							// component has only one parent, the panel leaves any window it was
							// shown in before.
							JFrame aFrame = new JFrame("Axis Types" );
							aFrame.setBackground( Color.lightGray );
							aFrame.getContentPane().add( new JLabel(" Data File Components - " + String.valueOf( layoutChoice.getSelectedIndex() + 1 ) + " "), BorderLayout.NORTH);
							
							aFrame.getContentPane().add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).axisTypesPanel,BorderLayout.CENTER);
							Button aButton = new Button("Close");
							aFrame.getContentPane().add(aButton, BorderLayout.SOUTH);
							aFrame.setSize(200,300);
							aFrame.isEnabled();
							// Any press here redraws the plots; only "Close" also disposes the
							// window.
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
							// Point type and colour editor for the graph chosen in the selected
							// frame's group and graph choices.
							JFrame aFrame = new JFrame("Point Types & Sizes");
							aFrame.setBackground(Color.lightGray);
							aFrame.getContentPane().add(new JLabel(" Data File Components - " + String.valueOf( layoutChoice.getSelectedIndex()+1 ) + "  "), BorderLayout.NORTH);
							
							PlotOptionsFrame tempPOF = (PlotOptionsFrame) (plotsOptions.elementAt(layoutChoice.getSelectedIndex()));
							
							// Shows the current setting as "type.colour", where type is the
							// gTypeOtherChoice index minus 2. For example, index 5 with colour 3
							// gives "3.3".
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
											
											// Reads the typed "type.colour" back and stores it for
											// the graph chosen by groupNumberChoice and
											// graphNumberChoice.
											PlotOptionsFrame tempPlotOptions = (PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex());

											// Nothing is stored when the frame has no graphs yet.
											if(tempPlotOptions.graphNumberChoice.getItemCount() != 0)
											{
										
												TextField tempTextField = tempPlotOptions.typeColorTextField;
												if(!tempTextField.getText().trim().equals(""))
												{
													int tempTypeIndex = 0, tempColorIndex = 0;
													// With a dot, both parts are given: "2.7" sets type
													// 2 and colour 7. The type is stored as item type+2
													// of gTypeOtherChoice, matching the minus 2 used for
													// display.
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
													
														// Counts the y columns of every x entry before the
														// selected group, then adds the graph's own index.
														// With groups of 2 and 3 y columns, group 2 graph 1
														// gives 2+3+1 = 6, so colour 6.
														for(int x = 0; x < tempPlotOptions.groupNumberChoice.getSelectedIndex(); x++)
														{
															for(int y = 0; y < ((DataTable) ((Vector) yAxisDataTable.elementAt(layoutChoice.getSelectedIndex())).elementAt(x)).columnCount(); y++)
															{
																tempCount++;
															}
														}
													
														tempCount += tempPlotOptions.graphNumberChoice.getSelectedIndex();
													
														// Colours repeat every 14 graphs: a count of 14, the
														// fifteenth graph of a frame, gets colour 0 again.
														tempColorIndex = tempCount % 14;
													

													}
													
													((Vector) tempPlotOptions.graphTypeOther.elementAt(tempPlotOptions.groupNumberChoice.getSelectedIndex())).setElementAt(tempPlotOptions.gTypeOtherChoice.getItem(tempTypeIndex + 2),tempPlotOptions.graphNumberChoice.getSelectedIndex());
													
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
				
							// The scroll pane lets the borrowed title panel scroll when the window
							// is smaller than the panel.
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
							// Limits editor that lends the frame's minMaxPanel. "Clear Limits"
							// blanks its four bound fields through clearMinMaxLimits, and "Display
							// Plot" redraws without closing.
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
							
							// One listener serves the three buttons and tells them apart by their
							// labels.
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
							// Collects the selected frame's colour and font labels into a single
							// message box.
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
								
								// Opens the manual through the applet context of the object passed
								// to the constructor. A malformed URL is only logged to standard
								// error.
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
		
		// Listeners are attached now that menuBarListener exists. The options items built earlier,
		// while the listener was still null, are attached further down as well.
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
		// optionsMenuItem is the "Status" item created by addOptionsToMenuBar.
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
		// These five items come from the first addOptionsToMenuBar call, made while
		// menuBarListener was null. Later rebuilds attach the listener themselves.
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
			// Fired by user selections and called directly by addDataTable, removeDataTable and
			// loadGUI after they select rows in code.
			public void itemStateChanged (ItemEvent e) {
				ItemSelectable selectedItem = e.getItemSelectable();
				if( selectedItem == dataTableList ) {					
					// With a row selected, or an empty list, the selected table becomes
					// tempDataColumns. The list index is used directly as the dictionary index
					// here.
					if( dataTableList.getSelectedIndex() != -1 || dataTableList.getItemCount() <= 0 ) {
						String dataTableName = dataTableList.getSelectedItem();

						int dataTableKey = dataTableList.getSelectedIndex();
						tempDataColumns = (DataTable) dictionary.getElement( dataTableKey );
						// the console finds the columns of the chosen table by these names
						tempNames.clear(); tempLabels.clear();
						for (int i = 0; i < tempDataColumns.columnCount(); i++) { tempNames.add(tempDataColumns.getColumn(i).getName()); tempLabels.add(tempDataColumns.getColumn(i).getLabel()); }
                        
						// The column list is rebuilt from the new table, because addX and addY
						// take column positions from it.
						reloadColumnList();
						
					}

				} else if (selectedItem == columnList) {

					if ( columnList.getSelectedIndex() != -1 || columnList.getItemCount() <= 0 ) {

						String columnName = columnList.getSelectedItem();

					}

				} else if ( selectedItem == xAxisList ) {

					if (xAxisList.getSelectedIndex() != -1 || xAxisList.getItemCount() <= 0) {

						// The y list follows the x selection and shows the y columns of that x
						// entry.
						reloadyAxisList();

						int selectedIndex = xAxisList.getSelectedIndex();

						// Shows the selected x-axis entry's own display options.
						if (xAxisList.getSelectedIndex() != -1 && xAxisList.getItemCount() > 0)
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
				
				// A frame switch shows that frame's x and y lists, relabels its options frame and
				// rebuilds the Options menu from its PlotOptionsFrame.
				if ( selectedItem == layoutChoice ) {
					
					reloadxAxisList();
					reloadyAxisList();
					
					((PlotOptionsFrame) plotsOptions.elementAt( layoutChoice.getSelectedIndex() )).layoutFrameLabel.setText("    ***  FRAME #" + String.valueOf( layoutChoice.getSelectedIndex() + 1 ) + "   ***");
					addOptionsToMenuBar( plotsOptions, optionsMenu );

				} else if ( selectedItem == gridAutoCheckbox ) {
					
					// Set gridXChoice off
					
					gridXChoice.setEnabled( false );
					
					// Set gridYChoice off
					
					gridYChoice.setEnabled( false );
					
				} else if ( selectedItem == gridManualCheckbox ) {
					
					gridXChoice.setEnabled( true );
					
					gridYChoice.setEnabled( true );
					
				} else if ( selectedItem == gridXChoice ) {
					
					// Both choices at "*" would mean GridLayout(0, 0), which GridLayout refuses.
					// The choice just changed snaps to "1", and the status line points to the auto
					// grid.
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
					
					// The flag is stored on the PlotRecord of the selected x entry. The checkboxes
					// are enabled only while an x entry exists, so an index is available.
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
				// Dispatches button presses by label text, which is the action command of both AWT
				// Buttons and JButtons that have no explicit command.
				public void actionPerformed(ActionEvent e) {

					String command = e.getActionCommand();
					
					// Frame "add": the new frame gets an entry in every per-layout Vector and
					// becomes the selected frame.
					if ( command.equals("add") ) {
						
						// The name is the count plus 1: with frames "1" and "2", the new frame is
						// "3".
						String layoutName = Long.toString(layoutChoice.getItemCount() + 1);
						
						statusTextField.setText("> Adding Frame " + layoutName + "... ");
						
						/*add a new frame to the layout choice box*/
						layoutChoice.add(layoutName);
						
						plotsOptions.addElement( new PlotOptionsFrame() );
						
						((PlotOptionsFrame) plotsOptions.lastElement()).setParentGUI( GUI.this );
						
						// select() fires no item event, so the label, the Options menu and the two
						// lists are updated here by hand.
						layoutChoice.select( layoutChoice.getItemCount() - 1 );
						
						( (PlotOptionsFrame) plotsOptions.elementAt( layoutChoice.getSelectedIndex() ) ).layoutFrameLabel.setText( "    ***  FRAME #" + String.valueOf( layoutChoice.getSelectedIndex() + 1 ) + "   ***" );
						addOptionsToMenuBar( plotsOptions, optionsMenu );
						
						xAxisDataTable.addElement( new DataTable( new String("") ) );
						titlexAxis.addElement( new Vector() );
						
						namexAxis.addElement( new Vector() );
						
						yAxisDataTable.addElement( new Vector() );
						titleyAxis.addElement( new Vector() );
						plotsRecord.addElement( new Vector() );
						// The new frame has no entries yet, so both lists are emptied.
						xAxisList.removeAll();
						yAxisList.removeAll();
					
						setDisplayOptionsEnabled( false );
				
						statusTextField.setText("Frame " + layoutName + " adding done." );
												
					} else if ( command.equals( "remove" ) ) {

						// At least one frame must remain, because every handler indexes the
						// per-layout Vectors with layoutChoice's selection.
						if (layoutChoice.getItemCount() > 1) {
							
							int selectedLayoutIndex = layoutChoice.getSelectedIndex();
							
							String layoutName = layoutChoice.getSelectedItem();
							
							statusTextField.setText( "> You have removed Frame " + layoutName + "." );
	
							// The selected frame's entries are removed from every parallel Vector
							// at the same index.
							xAxisDataTable.removeElementAt (selectedLayoutIndex);
							yAxisDataTable.removeElementAt (selectedLayoutIndex);
							titlexAxis.removeElementAt (selectedLayoutIndex);
							
							namexAxis.removeElementAt( selectedLayoutIndex );
							
							titleyAxis.removeElementAt (selectedLayoutIndex);
							plotsRecord.removeElementAt (selectedLayoutIndex);
							plotsOptions.removeElementAt( selectedLayoutIndex );
							// The last choice item is removed, not the selected one. Names are
							// only numbers, so removing frame 2 of 3 leaves "1" and "2", which now
							// show the old frames 1 and 3.
							layoutChoice.remove(layoutChoice.getItemCount() - 1);
							
							layoutChoice.select( 0 );
							((PlotOptionsFrame) plotsOptions.elementAt( layoutChoice.getSelectedIndex() )).layoutFrameLabel.setText( "    ***  FRAME #" + String.valueOf( layoutChoice.getSelectedIndex() + 1 ) + "   ***" );
							addOptionsToMenuBar( plotsOptions, optionsMenu );
							
							// Frames after the removed one have moved down by one. Removing index
							// 1 of 3 gives tempSize 2, and the records of the old frame 3, now at
							// index 1, get position 1.
							int tempSize = layoutChoice.getItemCount();
							// Make every PlotRecord of the frames after the removed one
							// point to its new frame position.
							if ( selectedLayoutIndex < tempSize ) {
								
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
						
					} else if ( command.equals( "Show Data Table Info" ) ) {
						
						showDataTableInfo();

					} else if ( command.equals( "Refresh Data Table" ) ) {
						
						refreshDataTable();
						
					} else if ( command.equals( "add X" ) ) {

						int selectedColumnIndex = columnList.getSelectedIndex();
						int selectedLayoutIndex = layoutChoice.getSelectedIndex();
                        
						// selectedLayoutIndex is -1 only when layoutChoice has no items.
						if(selectedColumnIndex != -1 && selectedLayoutIndex != -1) {
                            
							addX( selectedColumnIndex , selectedLayoutIndex );
                            
						} else {
                            
							statusTextField.setText( " # You must select a column in Columns List ");
							
						}
						
					} else if ( command.equals( "remove X" ) ) {
						
						int selectedxAxisIndex = xAxisList.getSelectedIndex();
						
						int selectedLayoutIndex = layoutChoice.getSelectedIndex();					
						
						if( selectedxAxisIndex != -1 && selectedLayoutIndex != -1 ) {
						
							// Removes the x entry together with its y table, titles, name, record
							// and option group at the same index.
							removexAxisColumn( selectedxAxisIndex );
							
							if ( xAxisList.getItemCount() > 0 ) {
								
								// Selects the entry before the removed one, or the new first entry
								// when the first was removed, and shows its flags.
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
							
							// addY refuses a column whose table's file name does not appear in the
							// selected x entry's text.
							addY( selectedColumnIndex , selectedxAxisIndex , selectedLayoutIndex );
							
						} else {
                            
							statusTextField.setText(" # Columns in Columns and x-axis Lists must be selected");
                            
						}
						
					} else if ( command.equals( "remove Y" ) )	{
                        
						int selectedxAxisIndex = xAxisList.getSelectedIndex();
						int selectedyAxisIndex = yAxisList.getSelectedIndex();
						int selectedLayoutIndex = layoutChoice.getSelectedIndex();
						
						if ( selectedyAxisIndex != -1 && selectedxAxisIndex != -1 ) {

							// The y list entry, its column in the y DataTable, its title and its
							// plot options are all removed at the same position, so the four stay
							// aligned.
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
						// Only opens the console and prints an example conditional command.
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
							// Import from the first RMI server: fetch the file, save it to the
							// local path, parse that copy as a .db file, then remember the four
							// path fields in the default state.
							openFileDialog.hide();
							String filename = openFileTextField1.getText()+openFileTextField2.getText();
							String fileSave = openFileTextField3.getText()+openFileTextField4.getText();
							FilePacket packet = null;
							statusTextField.setText( "> Selected file: " + openFileTextField2.getText() + ". Importing data..." );
							try {
								// The registry host comes from the system property
								// musr.dataserver1.host, with a fixed fallback name. A failure
								// here only logs and alerts.
								obj = (GUI_RMIServer)Naming.lookup("//" + System.getProperty("musr.dataserver1.host", "dataserver1.example") + "/GUI_RMIServer");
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
									// The downloaded packet is written to the local path first,
									// and the reader then parses that saved copy rather than the
									// packet.
									packet.writeTo( new FileOutputStream( fileSaveFile ) );
									inFile = new FileLineReader( new FileReader( fileSaveFile ) );
								
									
									dbFileReader = new DBFileReader( GUI.this, dataTableVariables, functionsTable );
									// The parsed table is the last dictionary entry. Its filepath
									// is set to the saved copy, which is where refreshDataTable
									// later reloads it from.
									dbFileReader.loadStream( inFile, fileSave );
									((DataTable)dictionary.getElement(dictionary.size()-1)).filepath = fileSave;
								} catch( Exception ex ) {
									System.err.println( " Exception inFile: "+ ex.getMessage() );
									statusTextField.setText( "Importing data through RMI - interrupted." );
									popAlertDialog( " ERROR:" , "   The path for the file to be saved on your machine doesn't exist" , "   or the loaded file didn't download properly" );
								}
							} finally {
								try {
									// inFile is a field shared with the local loaders. It is
									// closed here whether parsing succeeded or not.
									if ( inFile != null ) 
										inFile.close(); 
								} catch( IOException ioe ) { 
									System.err.println( "I/O Exception DBFileReader file input stream not closed: " + ioe.getMessage() ); 
								}
							}
	    					
	    					statusTextField.setText( "  Done with file download." );
	    					
	    					// The four paths are stored in the default state file, so the next
	    					// start fills the dialog with them. With no default file, load_obj is
	    					// null and saveDefaultGUI writes a null object.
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
							// Same flow for the second server, using openCFileTextField1 to 4 and
							// the musr.dataserver2.host property.
							openCFileDialog.hide();
							String filename = openCFileTextField1.getText() + openCFileTextField2.getText();
							
							String fileSave = openCFileTextField3.getText() + openCFileTextField4.getText();
							
							FilePacket packet = null;
							statusTextField.setText("> Selected file: " + openCFileTextField2.getText() + ". Importing data...");
							try{
								obj2 = (GUI_RMIServer2) Naming.lookup("//" + System.getProperty("musr.dataserver2.host", "dataserver2.example") + "/GUI_RMIServer2");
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
	    					if (load_obj != null) {
	    						load_obj.openCFileTextField1.setText(openCFileTextField1.getText());
	    						load_obj.openCFileTextField2.setText(openCFileTextField2.getText());
	    						load_obj.openCFileTextField3.setText(openCFileTextField3.getText());
	    						load_obj.openCFileTextField4.setText(openCFileTextField4.getText());
	    					}
	    					saveDefaultGUI(load_obj);
	    				}
			else if (command.equals("Cancel cmms Open")) {
							openCFileDialog.hide();
						}
			else if ( command.equals( "Define Function" ) ) {
							defDialog.hide();
							String functionName = "";
							functionName = defTextField1.getText();
							// The function is stored without any check; its expression is only
							// parsed when something evaluates it.
							functionsTable.setFunction( functionName, defTextField2.getText() );			
							
							statusTextField.setText("New Function has been added to the Functions Table: " + functionName + " = " + defTextField2.getText());
							
						} else if ( command.equals( "Define Constant" ) ) {
							defDialog.hide();
							String constantName = "";
							constantName = defTextField1.getText();

							// The value must start with a digit: "2.5" is accepted, while "-3" and
							// ".5" are rejected with a status message.
							if (!defTextField2.getText().isEmpty() && Character.isDigit(defTextField2.getText().charAt(0))) {
			
								// The constant is stored with its value text and its optional
								// description.
								dataTableVariables.setConstant(constantName, defTextField2.getText(), defTextField3.getText());
								
								statusTextField.setText("New Constant has been added to the Constants Table: " + constantName + " = " 
																				+ Double.parseDouble( defTextField2.getText() ) + "  "
																				+ defTextField3.getText() );
							} else {
								
								statusTextField.setText("Constant value has to be a number! Constant \"" + constantName + "\" hasn't been added to the Table.");
								
							}
						} else if ( command.equals( "Settings OK" ) ) {
							defDialog.hide();
							
							// Both fields must be non-empty and start with a digit before
							// Long.parseLong is called on them.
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
							
							// An empty field does nothing and leaves the dialog open.
							if ( !( repackField.getText().trim().equals(new String("") ) ) ){

								// All repacked columns share this one Date.
								Date date = new Date();
								int packBins = Integer.parseInt( repackField.getText().trim() );
								// getDataTableIndex falls back to the last table when no row is
								// selected.
								int dataTableKey = getDataTableIndex();
								
								DataTable dt = (DataTable) dictionary.getElement(dataTableKey);
								// The repacked copy is a new table with the same filepath; the
								// original table stays in the list unchanged.
								DataTable returnDT = new DataTable(dt.filepath);
								
								// For example, title "Run 5" packed by 4 becomes "Run 5
								// repacked(4)".
								returnDT.setTitle( dt.getTitle() + " repacked(" + repackField.getText().trim() + ")");
								int dtSize = dt.columnCount();

								// Each column is repacked on its own by repack(); a column whose
								// type is not virtual, poisson or real comes back as null.
								for( int i = 0; i < dtSize; i++ ) {
									
									returnDT.addColumn( repack( packBins, dt.getColumn(i) , date ) );
									
								}

								// Added as an unsorted table, so it becomes the selected table and
								// the console's table.
								addDataTable( returnDT , false, "");

								// The dialog hides only after the new table has been added.
								repackDialog.hide();
								
							}
							
						} else if (command.equals("Repack Cancel")) {

							repackDialog.hide();
							
						} else if ( command.equals( "Import DataTable" ) ) {

							importDataTable();
							
						} else if ( command.equals( "Remove Data Table" ) ) {

							// Same confirmation as the menu command, for the button in the data
							// table window.
							if( JOptionPane.showConfirmDialog( null , "Are you sure you want to remove the selected data table?" , "Please confirm" , JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {

								removeDataTable();

							}

						} else if ( command.equals( "View Column Data" ) ) {

							ViewColumnData columnViewer = new ViewColumnData( GUI.this );
							columnViewer.showTable();

						} else if ( command.equals( "Close Data Table Window" ) ) {

							dataTableFrame.hide();

						} else if ( command.equals( "Close Frames Window" ) ) {

							framesFrame.hide();

						} else if ( command.equals( "OK" ) ) {

							// Hides the alert shown by popAlertDialog.
							infoDialog.hide();

						} else if ( command.equals( "Choose Plot Size Format" ) ) {

							// Applies the plot size dialog: orientation first, then the four
							// sizes, the plot window size, and finally the print sizes of the last
							// plots.
							printPageFormatDialog.hide();
				        
							if (pageFormCheckP.getState()) pageForm.setOrientation(PageFormat.PORTRAIT);
							else if (pageFormCheckL.getState()) pageForm.setOrientation(PageFormat.LANDSCAPE);
				        
							// Read the plot sizes from the text fields of the dialog.
							plotWidthPort = Long.valueOf( ((TextField) printPageFormatDialog.getComponent( 3 ) ).getText() ).intValue();
							// Reads fields by component position: 3 and 5 are the portrait width
							// and height, 9 and 11 the landscape ones. Long.valueOf throws on text
							// that is not an integer.
							plotHeightPort = Long.valueOf( ((TextField) printPageFormatDialog.getComponent( 5 ) ).getText() ).intValue();
							plotWidthLand = Long.valueOf((((TextField) printPageFormatDialog.getComponent(9)).getText())).intValue();
							plotHeightLand = Long.valueOf((((TextField) printPageFormatDialog.getComponent(11)).getText())).intValue();
				        
							plotFrame.setResizable(true);
							// Landscape uses the height value as the width: a landscape height of
							// 20 cm gives a window 20*28+150 = 710 pixels wide.
							if( pageForm.getOrientation() == PageFormat.PORTRAIT ) plotFrame.setSize( plotWidthPort * 28  + 150, plotHeightPort * 28 + 150  + 75 );
							else plotFrame.setSize( plotHeightLand * 28  + 150, plotWidthLand * 28 + 150  + 75 );
				        
							plotFrame.setResizable(false);
				        
							// Same limits as print(): 570 x 720 pixels of page, and a height of
							// 490 for a single portrait plot that is too wide.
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
				        
										tempw = plotWidthPort*28+150;
										temph = plotHeightPort*28+150;
										// Portrait with one plot: 15 x 12 cm gives 570 x 486,
										// which is kept because 570 is not above maxWidth; any
										// wider plot is set to 570 x 490.
										if( plotsPrint.size() == 1 ) {
											if( tempw > maxWidth ) {
												( (Plot2D) plotsPrint.elementAt(0) ).plotApplet.setSize( maxWidth , niceHeight );
											} else ( (Plot2D) plotsPrint.elementAt(0) ).plotApplet.setSize( tempw, temph );
				        
										} else { // the page height is shared by the plots
											// Several portrait plots share 720 pixels of height:
											// three plots get 570 x 240 each.
											for ( int i=0; i < plotsPrint.size(); i++ ) {
												( (Plot2D) plotsPrint.elementAt(i) ).plotApplet.setSize( maxWidth, maxHeight/plotsPrint.size() );
											}
										}
				        
									} else { 
										tempw = plotWidthLand*28+150;
										temph = plotHeightLand*28+150;
										// width and height are swapped for landscape
										if ( plotsPrint.size() == 1 ) {
											// Landscape with one plot: 15 x 20 cm gives temph 710,
											// below 720, so the plot is 710 x 570; from 720 up it
											// is set to 720 x 570.
											if( temph >= maxHeight) {
												( (Plot2D) plotsPrint.elementAt(0) ).plotApplet.setSize( maxHeight, maxWidth );
											} else ( (Plot2D) plotsPrint.elementAt(0) ).plotApplet.setSize( temph, tempw );                
										}
										else { // the page width is shared by the plots
											// Several landscape plots are each 720 wide and share
											// 570 pixels of height: two plots get 285 each.
											for ( int i=0; i < plotsPrint.size(); i++ ) {
												( (Plot2D) plotsPrint.elementAt(i) ).plotApplet.setSize( maxHeight, maxWidth/plotsPrint.size() );
											}
										}
				        
									}
								}
				        	                                                                                                                                          
								// The plots are then painted one under another, each moved down by
								// the heights of those above it.
								if( plotsPrint != null && plotsPrint.size() != 0 ) {
					        
									temph = 0;
									for ( int i = 0; i < plotsPrint.size(); i++ ){
										temph = temph + ( (Plot2D) plotsPrint.elementAt(i) ).plotApplet.getHeight();
									}
					                
									if (plotsPrint.size() != 0) {
										( ((Plot2D) plotsPrint.elementAt(0)).plotApplet.getGraphics()).setClip(0,0, ((Plot2D) plotsPrint.elementAt(0)).plotApplet.getWidth(), temph);
									}
					                
									for( int i = 0; i < plotsPrint.size(); i++ ){
										( (Plot2D) plotsPrint.elementAt(i) ).plotApplet.paint( ( (Plot2D) plotsPrint.elementAt(0) ).plotApplet.getGraphics() );
										( (Plot2D) plotsPrint.elementAt(0) ).plotApplet.getGraphics().translate( 0, ( (Plot2D)plotsPrint.elementAt(i) ).plotApplet.getHeight() );
									}
								}
				        
								// display() rebuilds the plots from the data, so the new plot
								// window size takes effect.
								display();
							} else if ( command.equals( "View Column Statistics" ) ) {
								
								ShowStatistics stats = new ShowStatistics( GUI.this );
								stats.setVisible(true);
								
							} else if ( command.equals( "Fourier Transform" ) ) {
								
								FFT_GUI fourier = new FFT_GUI( thisGUI );
								fourier.setVisible( true );
								
							} else if ( command.equals("Yes") ) {
								warningDialogAnswer = true;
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
				// Closing the main window disposes it and the plot window, as Quit does, but
				// without asking first.
				public void windowClosing (WindowEvent e) {

					disposeAll();

				}

			});

		// pack() sizes the main window. Then loadGUI("res") runs while resetGUI is still null and
		// only sets a status message, createSaveGUI snapshots this fresh window as the reset
		// state, and loadGUI("def") applies the default state file when one exists.
		pack();

		/* reset the GUI */
		loadGUI( "res" , true, plotsOptions );
		
		/* set the reset variable data to the current variable data */
		resetGUI = createSaveGUI();
    	
		/* try to load the default data set */
		loadGUI( "def", true, plotsOptions );
    
	}

	/**
	 * Builds one message with the title, comment, abstract and column list of the selected table.
	 * Comment and abstract are left out when they are null, empty or the text "null".
	 */
	private void showDataTableInfo() {
		String output = "";
		if (dataTableList.getSelectedIndex() > -1) {
			DataTable table = (DataTable) dictionary.getElement(getDataTableIndex());
			if (table != null) {
				output = "Displaying information for data table: ";
				output = output + table.getTitle();
				output = output + "\n\n";
				if (table.getComment() != null && !table.getComment().equals("")
						&& !table.getComment().equalsIgnoreCase("null"))
				{
					output = output + "Comment:\n";
					output = output + table.getComment();
					output = output + "\n\n";
				}
				if (table.getAbstract() != null && !table.getAbstract().equals("")
						&& !table.getAbstract().equalsIgnoreCase("null"))
				{
					output = output + "Abstract:\n";
					output = output + table.getAbstract();
					output = output + "\n\n";
				}
				if (table.getColumns() != null && table.getColumns().size() > 0) {
					output = output + "This table contains the following column(s):\n";
					Vector columns = table.getColumns();
					for (int i = 0; i < columns.size(); i++) {
						DataColumn currentColumn = (DataColumn) columns.elementAt(i);
						output = output + currentColumn.getName() + " (" + currentColumn.getLabel() + ")";
						// The first matching type wins, tested in this order; a column of none of
						// these types gets no description and no line break.
						if (currentColumn instanceof MultiColumn) {
							output = output + " - data values with error bars\n";
						} else if (currentColumn instanceof ConcreteDataColumn) {
							output = output + " - data values without error bars\n";
						} else if (currentColumn instanceof LinearColumn) {
							output = output + " - constructed column of linearly increasing values\n";
						} else if (currentColumn instanceof PoissonDataColumn) {
							output = output + " - data values with constructed Poisson error bars\n";
						}
					}
				}
			}
		} else {
			output = "No DataTables have been loaded, so there is no information to be displayed.\n";
			output = output + "Please load a DataTable, and try again.";
		}
		JOptionPane.showMessageDialog(null, output);
	}

	/**
	 * Shows the selected column's rows as "value, plus, minus", leaving an error blank when it is
	 * zero: a row of 3.2 with no errors prints "3.2, , ".
	 */
	public void createAndDisplayNewColumn() {

		int dataTableKey = getDataTableIndex();
		DataTable selectedDataTable = (DataTable) dictionary.getElement(dataTableKey);
		if (selectedDataTable.columnCount() != 0) {
			int columnIndex = columnList.getSelectedIndex();
			// Create a JTextArea to put the column in.
			JTextArea jta = new JTextArea();
			jta.setEditable(false);
			JScrollPane jsp = new JScrollPane(jta);
			// Append the title of the column to jta
			jta.append("Column: " + selectedDataTable.getColumn(columnIndex).getName() + "\n");
			// Append each row to jta
			for (int i = 0; i < selectedDataTable.getColumn(columnIndex).getSize(); i++) {
				String value = selectedDataTable.getColumn(columnIndex).getValue(i).toString();
				String plusErr = "";
				String minusErr = "";
				// Only include plus & minus error if non-zero
				if (Double.parseDouble(selectedDataTable.getColumn(columnIndex).getErrorPlus(i).toString()) != 0)
					plusErr = selectedDataTable.getColumn(columnIndex).getErrorPlus(i).toString();
				if (Double.parseDouble(selectedDataTable.getColumn(columnIndex).getErrorMinus(i).toString()) != 0)
					minusErr = selectedDataTable.getColumn(columnIndex).getErrorMinus(i).toString();

				jta.append(value + ", " + plusErr + ", " + minusErr + "\n");
			}
			// Create a JFrame to display jta (data from selected column)
			JFrame dataFrame = new JFrame("Column: " + selectedDataTable.getColumn(columnIndex).getName());
			dataFrame.getContentPane().add(jsp, BorderLayout.CENTER);
			// Add a close button to dataFrame
			java.awt.Button colButt = new java.awt.Button("Close");
			dataFrame.getContentPane().add(colButt, BorderLayout.SOUTH);
			dataFrame.pack();
			dataFrame.isEnabled();
			// This is the action listener for the close button
			ActionListenerS buttonlistenerColumn = new ActionListenerS() {
				public void actionPerformed(ActionEvent e) {

					if (e.getActionCommand().equals("Close"))
						dataFrame.dispose();
				}
			};
			colButt.addActionListener(buttonlistenerColumn);
			// Set size, location & finally show
			dataFrame.setSize(150, 400);
			dataFrame.setLocation(200, 200);
			dataFrame.show();
		} else
			statusTextField.setText(" # The DataTable contains no columns!");

	}

	public void setDisplayOptionsEnabled(boolean enabled) {
		invertedCheckbox.setEnabled(enabled);
		visibleCheckbox.setEnabled(enabled);
	}

	/**
	 * Copies the flags of the x entry's PlotRecord into the inverted and visible checkboxes.
	 */
	public void refreshDisplayOptions(int selectedxAxisIndex) {
		// Runs when the layout has records. With no selection in a non-empty x list, the last
		// entry's flags are shown.
		if (!((Vector) plotsRecord.elementAt(layoutChoice.getSelectedIndex())).isEmpty()
				|| selectedxAxisIndex == -1) {
			if (xAxisList.getSelectedIndex() == -1 && xAxisList.getItemCount() > 0)
				selectedxAxisIndex = xAxisList.getItemCount() - 1;
			PlotRecord tempRecord = (PlotRecord) ((Vector) plotsRecord.elementAt(layoutChoice.getSelectedIndex()))
					.elementAt(selectedxAxisIndex);
			invertedCheckbox.setState(tempRecord.inverted);
			visibleCheckbox.setState(tempRecord.visible);
		}
	}

	/**
	 * With nPix 300 and Nmax 20, 10 points give m = 20 and 300/20 = 15 by integer division; 0.5*15
	 * = 7.5 rounds to 8. With 1000 points, 300/1000 = 0, and the result is raised to the minimum
	 * of 1.
	 */
	public int graphSymbolSize(long nPix, int Npoints) {
		// Determine the symbol size so that it scales with the number of points in the
		// data table column.
		// Symbol size is nPix/(2*Nmax) for Nmax or fewer points;
		// smaller symbols if there are more data points, to avoid clutter
		long m = Math.max(Nmax, Npoints);
		int symbSize = Math.round(Math.round(0.5 * (nPix / m)));
		if (symbSize == 0)
			symbSize = 1;
		return symbSize;

	}

	/**
	 * Every per-layout structure loses the same index, which keeps x-list position i aligned with
	 * column i, y table i, record i and option group i.
	 */
	public void removexAxisColumn(int selectedxAxisIndex) {

		/*
		 * Delete the x-axis column and any y-axis data that belongs with it.
		 */
		xAxisList.remove(selectedxAxisIndex);
		((DataTable) xAxisDataTable.elementAt(layoutChoice.getSelectedIndex())).removeColumnAt(selectedxAxisIndex);
		((Vector) yAxisDataTable.elementAt(layoutChoice.getSelectedIndex())).removeElementAt(selectedxAxisIndex);
		((Vector) titlexAxis.elementAt(layoutChoice.getSelectedIndex())).removeElementAt(selectedxAxisIndex);
		((Vector) namexAxis.elementAt(layoutChoice.getSelectedIndex())).removeElementAt(selectedxAxisIndex);
		((Vector) titleyAxis.elementAt(layoutChoice.getSelectedIndex())).removeElementAt(selectedxAxisIndex);
		((Vector) plotsRecord.elementAt(layoutChoice.getSelectedIndex())).removeElementAt(selectedxAxisIndex);
		((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).removeXOptions(selectedxAxisIndex);
	}

	/**
	 * Rebuilds the x list of the selected layout as "name  (file)", recovering each file name from
	 * dataTableList through the table text stored in namexAxis.
	 */
	public void reloadxAxisList() {
		int tempXFirst = 0;
		// create xAxisList for this plot
		if (xAxisList.getItemCount() > 0)
			xAxisList.removeAll();
		if (layoutChoice.getItemCount() > 0) {
			int selectedLayoutIndex = layoutChoice.getSelectedIndex();
			for (int i = 0; i < ((DataTable) xAxisDataTable.elementAt(selectedLayoutIndex)).columnCount(); i++) {
				String name = ((DataTable) xAxisDataTable.elementAt(selectedLayoutIndex)).getColumn(i).getName();
				String dataTableName = (String) ((Vector) namexAxis.elementAt(selectedLayoutIndex)).elementAt(i);
				String filename = "";

				for (int j = 0; j < dictionary.size(); j++) {
					// The first list row that contains the stored text gives the file: a stored
					// "2. run12.db; Cooldown" matches that row and yields "run12.db".
					if (dataTableList.getItem(j).indexOf(dataTableName) != -1) {
						filename = (new java.io.File(((DataTable) dictionary.getElement(j)).filepath)).getName();
						// A sorted copy keeps its " SORTED ON column" suffix, so it can be told
						// apart from the unsorted table of the same file.
						if (dataTableList.getItem(j).indexOf(" SORTED") > -1) {
							filename = filename + (dataTableList.getItem(j)).substring(dataTableList.getItem(j)
									.indexOf(" SORTED"));
						}
						break;
					}
				}
				// When no row matches, for example after the source table was removed, the entry
				// shows empty parentheses.
				xAxisList.add(name + "  (" + filename + ")");
			}
		}
		if (xAxisList.getItemCount() != 0) {
			// select() fires no event, so the display options are refreshed and enabled here
			// directly.
			xAxisList.select(0);
			refreshDisplayOptions(0);
			setDisplayOptionsEnabled(true);
		} else // i.e. xAxisList.getItemCount()==0
		{
			setDisplayOptionsEnabled(false);
		}

	}

	/**
	 * Rebuilds the y list for the selected x entry, or for the last one when none is selected, and
	 * then selects its first y column.
	 */
	public void reloadyAxisList() {
		// create yAxisList for this plot
		if (yAxisList.getItemCount() > 0)
			yAxisList.removeAll();
		if (xAxisList.getItemCount() > 0) {
			int selectedxAxisIndex = xAxisList.getSelectedIndex();
			if (xAxisList.getSelectedIndex() == -1 && xAxisList.getItemCount() > 0)
				selectedxAxisIndex = xAxisList.getItemCount() - 1;
			DataTable selectedyAxisDataTable = (DataTable) ((Vector) yAxisDataTable
					.elementAt(layoutChoice.getSelectedIndex())).elementAt(selectedxAxisIndex);
			for (int i = 0; i < selectedyAxisDataTable.columnCount(); i++) {
				PlotOptionsFrame plotsOptionsTemp = (PlotOptionsFrame) plotsOptions.elementAt(layoutChoice
						.getSelectedIndex());
				yAxisList.add(selectedyAxisDataTable.getColumn(i).getName());
			}
			yAxisList.select(0);
		}
	}

	/**
	 * Lists the columns of the table at getDataTableIndex as "name = label" and selects the first
	 * one.
	 */
	public void reloadColumnList() {
		int dataTableKey;
		if (columnList.getItemCount() > 0)
			columnList.removeAll();
		dataTableKey = getDataTableIndex();
		if (dataTableList.getItemCount() > 0 && dataTableKey != -1) {
			DataTable selectedDataTable = (DataTable) dictionary.getElement(dataTableKey);
			for (int i = 0; i < selectedDataTable.columnCount(); i++) {
				DataColumn nextColumn = selectedDataTable.getColumn(i);
				columnList.add(nextColumn.getName() + " = " + nextColumn.getLabel());
			}
			columnList.select(0);
		}
	}

	/**
	 * Appends column selectedColumnIndex of the selected table as a new x entry of the layout,
	 * adding one element at the end of every per-layout structure so that all stay aligned.
	 */
	public void addX(int selectedColumnIndex, int selectedLayoutIndex) {
		if (xAxisList.getItemCount() == 0) { // first x-axis column, so enable the display options
			setDisplayOptionsEnabled(true);
		}
		int dataTableKey = getDataTableIndex();
		DataTable selectedDataTable = (DataTable) dictionary.getElement(dataTableKey);
		DataColumn selectedColumn = selectedDataTable.getColumn(selectedColumnIndex);
		String name = selectedColumn.getName();
		// Takes the file name after the last '/': filepath "/data/run12.db" gives "run12.db".
		String listItem = selectedDataTable.filepath.substring(selectedDataTable.filepath.lastIndexOf("/") + 1);
		// keep the sort suffix of the data table entry
		if (dataTableList.getSelectedItem().indexOf(" SORTED") > -1) {
			listItem = listItem
					+ (dataTableList.getSelectedItem()).substring(dataTableList.getSelectedItem().indexOf(" SORTED"));
		}
		// With the list row "3. run12.db; Cooldown SORTED ON Temp" and column "Temp", the entry
		// reads "Temp  (run12.db SORTED ON Temp)".
		xAxisList.add(name + "  (" + listItem + ")");
		// select the newly added x-axis item
		xAxisList.select(xAxisList.getItemCount() - 1);
		// A new x entry starts with no y columns.
		yAxisList.removeAll();
		((DataTable) xAxisDataTable.elementAt(selectedLayoutIndex)).addColumn(selectedColumn);
		((Vector) titlexAxis.elementAt(selectedLayoutIndex)).addElement(selectedDataTable.getTitle());
		((Vector) namexAxis.elementAt(selectedLayoutIndex)).addElement(dataTableList.getSelectedItem().substring(
				dataTableList.getSelectedItem().indexOf(":") + 1));
		((Vector) yAxisDataTable.elementAt(selectedLayoutIndex)).addElement(new DataTable(new String("")));
		((Vector) titleyAxis.elementAt(selectedLayoutIndex)).addElement(new Vector());
		((Vector) plotsRecord.elementAt(selectedLayoutIndex)).addElement(new PlotRecord(selectedLayoutIndex,
				selectedDataTable.getTitle()));
		if (xAxisList.getSelectedIndex() == -1 && xAxisList.getItemCount() > 0)
			refreshDisplayOptions(xAxisList.getItemCount() - 1);
		else
			refreshDisplayOptions(xAxisList.getSelectedIndex());
		((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).AddXOptions(); // add options for
																										// this x-axis
																										// choice
	}

	/**
	 * Adds column selectedColumnIndex of the selected table as a y column of x entry
	 * selectedxAxisIndex, with a symbol size computed from its point count.
	 */
	public void addY(int selectedColumnIndex, int selectedxAxisIndex, int selectedLayoutIndex) {

		int dataTableKey = getDataTableIndex();
		DataTable selectedDataTable = (DataTable) dictionary.getElement(dataTableKey);
		String fileName = selectedDataTable.filepath.substring(selectedDataTable.filepath.lastIndexOf("/") + 1);
		// The test is a substring check on the x entry's text, so a table passes when its file
		// name appears there, including another table loaded from a file of the same name.
		if (xAxisList.getItem(selectedxAxisIndex).indexOf(fileName) != -1) { // dataTable name is in xAxisList item
			// this is to check that the new y-axis column will belong to the same
			// dataTable as its x-axis column
			DataColumn selectedColumn = selectedDataTable.getColumn(selectedColumnIndex);
			yAxisList.add(selectedColumn.getName());
			yAxisList.select(yAxisList.getItemCount() - 1);
			((DataTable) ((Vector) yAxisDataTable.elementAt(selectedLayoutIndex)).elementAt(selectedxAxisIndex))
					.addColumn(selectedColumn);
			((Vector) ((Vector) titleyAxis.elementAt(selectedLayoutIndex)).elementAt(selectedxAxisIndex))
					.addElement(selectedDataTable.getTitle());
			((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).AddYOptions(selectedxAxisIndex,
					graphSymbolSize(nPix, selectedColumn.getSize()));
		} else {
			statusTextField.setText(" # x-axis and y-axis must be from the same DataTable!");
		}

	}

	/**
	 * Understands one or two conditions joined by & or |. Each condition is either a bare
	 * expression, true when it evaluates above 0, or "a < b", "a > b" or "a = b".
	 */
	public boolean findCondColumn(String s, int columnX, int columnY) {
		/*
		 * Takes the filter command string and the indexes of an x and a y column of the
		 * selected data table, keeps the rows for which the condition after "IF" holds
		 * and passes the resulting x,y columns to addXYCond.
		 */
		boolean test; // result of the condition for the current row

		// Everything after the first "IF", in any case, is split into tokens, with each of < > = &
		// | kept as its own token. "plot T AL if T>20 & T<100" gives " T", ">", "20 ", "&", " T",
		// "<", "100"; evaluateExpr trims the names later.
		StringTokenizer pst = new StringTokenizer(s.substring(s.toUpperCase().indexOf("IF") + 2), "<>=&|", true);

		String tmp; // temporary string to store token read

		boolean firstBoolExpr = false;
		boolean secondBoolExpr = false;

		// columnX and columnY are column positions in the table at the selected list index.
		DataColumn realColumnX = ((DataTable) dictionary.getElement(dataTableList.getSelectedIndex())).getColumn(columnX);
		DataColumn realColumnY = ((DataTable) dictionary.getElement(dataTableList.getSelectedIndex())).getColumn(columnY);

		// Six output columns, holding the value, minus error and plus error of x and of y; they
		// are filled only for rows that pass.
		ConcreteDataColumn condColumnX = new ConcreteDataColumn(realColumnX.getName(), realColumnX.getLabel(),
				realColumnX.getUnits(), realColumnX.getDate());
		ConcreteDataColumn condColumnXminErr = new ConcreteDataColumn();
		ConcreteDataColumn condColumnXplusErr = new ConcreteDataColumn();
		ConcreteDataColumn condColumnY = new ConcreteDataColumn(realColumnY.getName(), realColumnY.getLabel(),
				realColumnY.getUnits(), realColumnY.getDate());
		ConcreteDataColumn condColumnYminErr = new ConcreteDataColumn();
		ConcreteDataColumn condColumnYplusErr = new ConcreteDataColumn();

		int i; // row index

		/*
		 * Split the filter string up into tokens and assign them to the parts of the
		 * first and second expression.
		 */
		String firstExpr1 = "";
		String firstExpr2 = "";
		String firstExprCond = "";
		String secondExpr1 = "";
		String secondExpr2 = "";
		String secondExprCond = "";
		String logicSymbol = "";

		// the first argument of the first expression
		if (pst.hasMoreTokens()) {
			firstExpr1 = pst.nextToken();
		}
		// next comes either a logical operator or a comparison
		if (pst.hasMoreTokens()) {
			tmp = "";
			tmp = pst.nextToken();
			// A logic symbol right after the first expression means the first part has no
			// comparison, as in "IF A & B > 2".
			if (tmp.equals("&") || tmp.equals("|")) {
				logicSymbol = tmp;
				// get up to three more tokens (if any)
				if (pst.hasMoreTokens()) {
					secondExpr1 = pst.nextToken();
				}
				if (pst.hasMoreTokens()) {
					secondExprCond = pst.nextToken();
					secondExpr2 = pst.nextToken();
				}
			} else if (tmp.equals(">") || tmp.equals("<") || tmp.equals("=")) {
				// Only the single characters <, > and = are read as comparison operators.
				firstExprCond = tmp;
				// read the second part of firstExpr - constrain the value
				firstExpr2 = pst.nextToken();
				// now check for the second expression (if any)
				if (pst.hasMoreTokens()) {
					String temp = "";
					temp = pst.nextToken();
					if (temp.equals("&") || temp.equals("|")) {
						logicSymbol = temp;
						// get up to three more tokens (if any)
						if (pst.hasMoreTokens()) {
							secondExpr1 = pst.nextToken();
						}
						if (pst.hasMoreTokens()) {
							secondExprCond = pst.nextToken();
							secondExpr2 = pst.nextToken();
						}
					} else
						console.jta.append("You didn't type '&' or '|' in the expression, anything could happen..\n");
				}

			}
			else {
				console.jta.append("You didn't type '&' or '|' in the expression, anything could happen..\n");
			}
		}

		// Check - if we have function "err" then evaluate error columns
		if ((dataTableList.getSelectedIndex() != -1)
				&& (firstExpr1.toUpperCase().indexOf("ERR") != -1 || firstExpr2.toUpperCase().indexOf("ERR") != -1
						|| secondExpr1.toUpperCase().indexOf("ERR") != -1 || secondExpr2.toUpperCase().indexOf("ERR") != -1)) {
			// The error Vectors are filled only when one of the parts mentions ERR, matched
			// without regard to case.
			fillTempErrors((DataTable) dictionary.getElement(dataTableList.getSelectedIndex()));
		}
		// now go through all data points and evaluate the condition
		for (i = 0; i < realColumnX.getSize(); i++) {
			// clear up the test for every data point
			test = false;
			// check which parts of the if statement were used, then run checkCondition or
			// evaluate the expression
			if (!firstExpr1.equals("") && firstExpr2.equals("") && secondExpr1.equals("") && secondExpr2.equals("")) {
				// e.g. IF P_Time
				if (evaluateExpr(firstExpr1, i, -1, "") > 0)
					test = true;
			} else if (!firstExpr1.equals("") && !firstExpr2.equals("") && secondExpr1.equals("") && secondExpr2.equals(
					""))
			{
				// e.g. IF P_Time < 12, IF E_Temperature > 1.2
				if (checkCondition(firstExpr1, firstExprCond, firstExpr2, i))
					test = true;
			} else if (!firstExpr1.equals("") && firstExpr2.equals("") && !secondExpr1.equals("") && secondExpr2.equals(
					""))
			{
				// e.g. IF (P_Time)&(E_Temperature)
				if (logicSymbol.equals("&") && evaluateExpr(firstExpr1, i, -1, "") > 0
						&& evaluateExpr(secondExpr1, i, -1, "") > 0)
					test = true;
				// With "|", one true part keeps the row; the "&" test above needs both parts to be
				// true.
				if (logicSymbol.equals("|")
						&& (evaluateExpr(firstExpr1, i, -1, "") > 0 || evaluateExpr(secondExpr1, i, -1, "") > 0))
					test = true;
			} else if (!firstExpr1.equals("") && !firstExpr2.equals("") && !secondExpr1.equals("") && secondExpr2.equals(
					""))
			{
				// e.g. IF (P_Time < 3) & (E_Temperature)
				if (logicSymbol.equals("&") && checkCondition(firstExpr1, firstExprCond, firstExpr2, i)
						&& evaluateExpr(secondExpr1, i, -1, "") > 0)
					test = true;
				if (logicSymbol.equals("|")
						&& (checkCondition(firstExpr1, firstExprCond, firstExpr2, i) || evaluateExpr(
								secondExpr1, i, -1, "") > 0))
					test = true;
			} else if (!firstExpr1.equals("") && firstExpr2.equals("") && !secondExpr1.equals("") && !secondExpr2.equals(
					""))
			{
				// e.g. IF (P_Time) & (E_Temperature > 1.2)
				if (logicSymbol.equals("&") && evaluateExpr(firstExpr1, i, -1, "") > 0
						&& checkCondition(secondExpr1, secondExprCond, secondExpr2, i))
					test = true;
				if (logicSymbol.equals("|")
						&& (evaluateExpr(firstExpr1, i, -1, "") > 0 || checkCondition(secondExpr1, secondExprCond, secondExpr2,
								i)))
					test = true;
			} else if (!firstExpr1.equals("") && !firstExpr2.equals("") && !secondExpr1.equals("") && !secondExpr2.equals(
					""))
			{
				// e.g. IF (P_Time < 5) & (E_Temperature > 2)
				if (logicSymbol.equals("&") && checkCondition(firstExpr1, firstExprCond, firstExpr2, i)
						&& checkCondition(secondExpr1, secondExprCond, secondExpr2, i))
					test = true;
				if (logicSymbol.equals("|")
						&& (checkCondition(firstExpr1, firstExprCond, firstExpr2, i) || checkCondition(secondExpr1,
								secondExprCond, secondExpr2, i)))
					test = true;
			}

			// keep this row when the condition holds
			if (test) {
				// A kept row copies the value and both errors of x and of y, so all six output
				// columns keep the same length.
				condColumnX.addElement(realColumnX.getValue(i));
				condColumnXminErr.addElement(realColumnX.getErrorMinus(i));
				condColumnXplusErr.addElement(realColumnX.getErrorPlus(i));
				condColumnY.addElement(realColumnY.getValue(i));
				condColumnYminErr.addElement(realColumnY.getErrorMinus(i));
				condColumnYplusErr.addElement(realColumnY.getErrorPlus(i));
			}

		}// end of the for loop through the whole data table

		// The constructor takes value, plus error, minus error, so the plus column is passed
		// second here.
		MultiColumn condXMultiColumn = new MultiColumn(condColumnX, condColumnXplusErr, condColumnXminErr);
		MultiColumn condYMultiColumn = new MultiColumn(condColumnY, condColumnYplusErr, condColumnYminErr);

		// Returns false when no row passed, because addXYCond refuses an empty x column.
		return addXYCond(condXMultiColumn, condYMultiColumn);
	}

    // ****************************************************************************
    // addXYCond adds the given X and Y columns to the current plot layout.
    // Returns false if the X column is empty.
    // ****************************************************************************
    public boolean addXYCond(MultiColumn condColumnX, MultiColumn condColumnY) {
        // Does the work of addX and addY in one call for the filtered columns, then adds the y
        // column to the new x entry, which is the last one.
        boolean result = false;
        if (!condColumnX.isEmpty()) {
            if (xAxisList.getItemCount() == 0) {
                setDisplayOptionsEnabled(true);
            }
            String name = condColumnX.getName();
            String listItem = "";
            // The file name after the last '/', with the sort suffix of the table entry, as addX
            // builds it.
            DataTable selectedDataTable = (DataTable) dictionary.getElement(dataTableList.getSelectedIndex());
            listItem = selectedDataTable.filepath.substring(selectedDataTable.filepath.lastIndexOf("/") + 1);
            if (dataTableList.getSelectedItem().indexOf(" SORTED") > -1) {
                listItem = listItem + (dataTableList.getSelectedItem()).substring(dataTableList.getSelectedItem().indexOf(" SORTED"));
            }
            xAxisList.add(name + "  (" + listItem + ")");
            xAxisList.select(xAxisList.getItemCount() - 1);
            yAxisList.removeAll();

            // add to xAxis
            ((DataTable) this.xAxisDataTable.elementAt(this.layoutChoice.getSelectedIndex())).addColumn(condColumnX);
            // add the X title
            ((Vector) this.titlexAxis.elementAt(this.layoutChoice.getSelectedIndex())).addElement(((DataTable) this.dictionary.getElement(this.dataTableList.getSelectedIndex())).getTitle());
            // add the X Column Name
            ((Vector) this.namexAxis.elementAt(this.layoutChoice.getSelectedIndex())).addElement(this.dataTableList.getSelectedItem());
            // add the yAxis Vector
            ((Vector) this.yAxisDataTable.elementAt(this.layoutChoice.getSelectedIndex())).addElement(new DataTable(new String("")));
            // add the yAxis titles
            ((Vector) this.titleyAxis.elementAt(this.layoutChoice.getSelectedIndex())).addElement(new Vector());
            // create a new PlotRecord and add it to plotsRecord
            ((Vector) this.plotsRecord.elementAt(this.layoutChoice.getSelectedIndex())).addElement(new PlotRecord(this.layoutChoice.getSelectedIndex(), ((DataTable) this.dictionary.getElement(this.dataTableList.getSelectedIndex())).getTitle()));
            if ((this.xAxisList.getSelectedIndex() == -1) && (this.xAxisList.getItemCount() > 0)) {
                // refresh dispaly options
                this.refreshDisplayOptions(this.xAxisList.getItemCount() - 1);
            } else {
                // refresh dispaly options
                this.refreshDisplayOptions(this.xAxisList.getSelectedIndex());
            }
            // add to plotsOptions
            ((PlotOptionsFrame) this.plotsOptions.elementAt(this.layoutChoice.getSelectedIndex())).AddXOptions();
            // add to yAxis + its PlotOptions
            yAxisList.add(condColumnY.getName());
            // The new x entry is last, so its y table is at index getItemCount() - 1. The symbol
            // size uses the x column's size, which equals the y column's because both were filled
            // row for row.
            yAxisList.select(yAxisList.getItemCount() - 1);
            ((DataTable) ((Vector) this.yAxisDataTable.elementAt(this.layoutChoice.getSelectedIndex())).elementAt(xAxisList.getItemCount() - 1)).addColumn(condColumnY);
            ((Vector) ((Vector) this.titleyAxis.elementAt(this.layoutChoice.getSelectedIndex())).elementAt(xAxisList.getItemCount() - 1)).addElement(((DataTable) this.dictionary.getElement(this.dataTableList.getSelectedIndex())).getTitle());
            ((PlotOptionsFrame) this.plotsOptions.elementAt(this.layoutChoice.getSelectedIndex())).AddYOptions(xAxisList.getItemCount() - 1, graphSymbolSize(nPix, condColumnX.getSize()));
            result = true;
        }
        return result;
    }

    // setDataVariables for generating new Data Columns with functions!
    public void setDataVariables(String line) {
        // Appends one row to every column of tempDataColumns from a line of comma-separated
        // fields, three per column: value, plus error, minus error. A field is an expression or
        // "name = expression"; the second form also stores the result as a constant. A missing
        // value or plus error becomes 0, and a missing minus error copies the plus error. For two
        // columns, "1, 0.1, ,2, , ," adds (1, +0.1, -0.1) and (2, +0, -0).
        StringTokenizer tokenizer = new StringTokenizer(line, "=,", true);
        Object exprToken;
        String delimToken = "";
        String plusToken, minusToken, expr;
        Object tempPlusValue;
        if ((dataTableList.getSelectedIndex() != -1) && (line.toUpperCase().indexOf("ERR") != -1)) fillTempErrors((DataTable) dictionary.getElement(dataTableList.getSelectedIndex()));
        for (int i = 0; i < tempDataColumns.columnCount(); i++) {
            if (!(tokenizer.hasMoreElements())) {
                // empty definition -> fill with 0's
                ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getValueColumn()).addElement("0");
            }
            else {
                // get Token
                exprToken = tokenizer.nextToken().trim();
                // get next Token
                delimToken = tokenizer.nextToken().trim();
                // start to compute
                if (delimToken.equals("=")) { // there is an expression
                    expr = tokenizer.nextToken();
                    // Names in the expression read row size-1 of this column, which is the last
                    // row before the one being appended.
                    int index = tempDataColumns.getColumn(i).getSize() - 1;
                    double newExpr = this.evaluateExpr(expr, index, -1, "");
                    if (Double.isInfinite(newExpr) || Double.isNaN(newExpr)) {
                        System.out.println("Error: Division with zero exception: in column " + tempNames.get(i).toString() + ", expression: " + expr);
                    }
                    dataTableVariables.setConstant(exprToken.toString(), Double.toString(newExpr), new String(""));
                    ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getValueColumn()).addElement(Tools.doubToObj(newExpr));
                    // After "name = expr", the comma that follows is consumed here.
                    tokenizer.nextToken(); // this is the comma
                }
                else if (delimToken.equals(",")) { // no expression..
                    int index = tempDataColumns.getColumn(i).getSize() - 1;
                    double newExpr = this.evaluateExpr(exprToken.toString(), index, -1, "");
                    if (Double.isInfinite(newExpr) || Double.isNaN(newExpr)) {
                        System.out.println("Error: Division with zero exception: in column " + tempNames.get(i).toString() + ", expression: " + exprToken.toString());
                    }
                    ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getValueColumn()).addElement(Tools.doubToObj(newExpr));
                }
            }
            // now comes the errorplus column
            tempPlusValue = "0";
            if (!(tokenizer.hasMoreElements())) {
                // empty definition -> fill with 0's
                ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorPlusColumn()).addElement("0");
            }
            else {
                // get Token
                plusToken = tokenizer.nextToken().trim();
                // A comma right away means the plus error was left out, as in ",,";
                // StringTokenizer returns no empty token between adjacent delimiters.
                if (!plusToken.equals(",")) { // value present
                    // Spaces alone between two commas trim to ""; the branch below adds 0 and
                    // consumes the comma.
                    if (!plusToken.equals("")) { // something defined
                        delimToken = tokenizer.nextToken().trim();
                        // start to compute
                        if (delimToken.equals("=")) { // there is an expression
                            expr = tokenizer.nextToken();
                            int index = tempDataColumns.getColumn(i).getSize() - 1;
                            double newExpr = this.evaluateExpr(expr, index, -1, "");
                            if (Double.isInfinite(newExpr) || Double.isNaN(newExpr)) {
                                System.out.println("Error: Division with zero exception: in plus error column " + tempNames.get(i).toString() + ", expression: " + expr);
                            }
                            dataTableVariables.setConstant(plusToken.toString(), Double.toString(newExpr), new String(""));
                            ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorPlusColumn()).addElement(Tools.doubToObj(newExpr));
                            tempPlusValue = Tools.doubToObj(newExpr);
                            tokenizer.nextToken(); // this is the comma
                        }
                        else if (delimToken.equals(",")) { // no expression..
                            int index = tempDataColumns.getColumn(i).getSize() - 1;
                            double newExpr = this.evaluateExpr(plusToken.toString(), index, -1, "");
                            if (Double.isInfinite(newExpr) || Double.isNaN(newExpr)) {
                                System.out.println("Error: Division with zero exception: in plus error column " + tempNames.get(i).toString() + ", expression: " + plusToken.toString());
                            }
                            ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorPlusColumn()).addElement(Tools.doubToObj(newExpr));
                            tempPlusValue = Tools.doubToObj(newExpr);
                        }
                    }
                    else {
                        // empty definition -> fill with 0's
                        ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorPlusColumn()).addElement("0");
                        tempPlusValue = "0";
                        tokenizer.nextToken(); // this is the comma
                    }
                }
                else {
                    // empty definition -> fill with 0's
                    ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorPlusColumn()).addElement("0");
                    tempPlusValue = "0";
                }
            }
            // and now the errorminus column
            if (!(tokenizer.hasMoreElements())) {
                // empty definition -> fill with 0's
                ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorMinusColumn()).addElement("0");
            }
            else {
                // get Token
                minusToken = tokenizer.nextToken().trim();
                if (!minusToken.equals(",")) {
                    if (!minusToken.equals("")) { // something defined
                        delimToken = tokenizer.nextToken().trim();
                        // start to compute
                        if (delimToken.equals("=")) { // there is an expression
                            expr = tokenizer.nextToken();
                            int index = tempDataColumns.getColumn(i).getSize() - 1;
                            double newExpr = this.evaluateExpr(expr, index, -1, "");
                            if (Double.isInfinite(newExpr) || Double.isNaN(newExpr)) {
                                System.out.println("Error: Division with zero exception: in minus error column " + tempNames.get(i).toString() + ", expression: " + expr);
                            }
                            dataTableVariables.setConstant(minusToken.toString(), Double.toString(newExpr), new String(""));
                            ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorMinusColumn()).addElement(Tools.doubToObj(newExpr));
                            tokenizer.nextToken(); // this is the comma
                        }
                        else if (delimToken.equals(",")) { // no expression..
                            int index = tempDataColumns.getColumn(i).getSize() - 1;
                            double newExpr = this.evaluateExpr(minusToken.toString(), index, -1, "");
                            if (Double.isInfinite(newExpr) || Double.isNaN(newExpr)) {
                                System.out.println("Error: Division with zero exception: in minus error column " + tempNames.get(i).toString() + ", expression: " + minusToken.toString());
                            }
                            ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorMinusColumn()).addElement(Tools.doubToObj(newExpr));
                        }
                    }
                    else {
                        // empty definition -> fill with plus value
                        ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorMinusColumn()).addElement(tempPlusValue);
                        tokenizer.nextToken(); // this is the comma
                    }
                }
                else {
                    // empty definition -> fill with plus value
                    ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorMinusColumn()).addElement(tempPlusValue);
                }
            }
        }
        // collect any remaining tokens as a comment
        String tempComm = new String();
        if (tokenizer.hasMoreElements()) {
            while (tokenizer.hasMoreTokens()) {
                tempComm = tempComm.concat(tokenizer.nextToken() + " ");
            }
        }
    }

    /**
     * Merges each group of packing neighbouring rows into one. The result has size/packing rows,
     * so rows that do not fill a last group are dropped. A column of a type other than virtual,
     * poisson or real gives null.
     */
    public DataColumn repack(int packing, DataColumn valueColumn, Date date) {
        DataColumn returnColumn = null;
        if (valueColumn.getType().equals(new String("virtual"))) {
            double begin = ((LinearColumn) valueColumn).begin;
            int size = ((LinearColumn) valueColumn).size;
            double step = ((LinearColumn) valueColumn).step;
            // A linear column stays linear: begin 0, step 0.5 and size 10, packed by 3, becomes
            // step 1.5 with size 3.
            LinearColumn newColumn = new LinearColumn(valueColumn.getName(), valueColumn.getLabel(), valueColumn.getUnits(), begin, step*packing, size/packing, date);
            returnColumn = newColumn;
        }
        else if (valueColumn.getType().equals(new String("poisson"))) {
            PoissonDataColumn newColumn = new PoissonDataColumn(valueColumn.getName(), valueColumn.getLabel(), valueColumn.getUnits(), date);
            int j=0;
            // Poisson values are averaged per group: 2, 4, 6, 8, 10 packed by 2 give 3 and 7, and
            // the 10 is dropped.
            for (int k=0; k<(valueColumn.getSize()/packing); k++) {
                double packValue = 0;
                double sumW = packing;
                for (int i=0; i<packing; i++) {
                    double value = Tools.objToDoub(valueColumn.getValue(j));
                    packValue += value;
                    j++;
                }
                packValue /= sumW;
                newColumn.addElement(Tools.doubToObj(packValue));
            }
            returnColumn = newColumn;
        }
        else if (valueColumn.getType().equals(new String("real"))) {
            ConcreteDataColumn newColumn = new ConcreteDataColumn(valueColumn.getName(), valueColumn.getLabel(), valueColumn.getUnits(), date);
            ConcreteDataColumn newColumnMinusErr = new ConcreteDataColumn();
            ConcreteDataColumn newColumnPlusErr = new ConcreteDataColumn();
            int j=0;
            // For real columns each packed row is an error-weighted mean with w = (1/errMinus^2 +
            // 1/errPlus^2)/2, so an error err counts once, as 1/err^2.
            for (int k=0; k<(valueColumn.getSize()/packing); k++) {
                double packValue = 0;
                double packError = 0;
                double sumW = 0;
                for (int i=0; i<packing; i++) {
                    double value = Tools.objToDoub(valueColumn.getValue(j));
                    double errMin = Math.abs(Tools.objToDoub(valueColumn.getErrorMinus(j)));
                    double errPlus = Math.abs(Tools.objToDoub(valueColumn.getErrorPlus(j)));
                    j++;
                    // A row with a zero error adds its plain value and sets sumW to packing, the
                    // unweighted divisor. When every error in a group is zero, the result is the
                    // plain mean and its error stays 0.
                    if ((errMin == 0) || (errPlus == 0)) { /// this prevents division by zero
                        packValue += value;
                        sumW = packing;
                    }
                    else {
                        // With values 1 and 3 and errors 1 and 2, w is 1 and 0.25, so the packed
                        // value is (1*1 + 3*0.25)/1.25 = 1.4.
                        double w = ((1 / Math.pow(errMin, 2))+(1 / Math.pow(errPlus, 2))) / 2;
                        packValue += value*w;
                        sumW += w;
                        // Marks that at least one weighted row was seen, so the error is computed
                        // after the group.
                        packError = 1;
                    }
                }
                packValue /= sumW;
                if (packError != 0) {
                    // The packed error is 1/sqrt(sumW). For example, two rows with errors 1 and 1
                    // have w = 1 each, so sumW = 2 and the error is 1/sqrt(2). Both error columns
                    // get this same value.
                    packError = 1 / Math.sqrt(sumW);
                }
                newColumn.addElement(Tools.doubToObj(packValue));
                newColumnMinusErr.addElement(Tools.doubToObj(packError));
                newColumnPlusErr.addElement(Tools.doubToObj(packError));
            }
            // The result is a MultiColumn of value, plus error and minus error; both error columns
            // hold the same packed error.
            returnColumn = new MultiColumn(newColumn, newColumnPlusErr, newColumnMinusErr);
        }
        return returnColumn;
    }

    /**
     * Sets both errors of every row of column modName to expr evaluated at that row. This applies
     * to real columns only; the column is then written back into the selected table.
     */
    public void modifyError(String expr, String modName) {
        int index = this.indexOfDataColumnNames(this, modName);
        if (tempDataColumns.getColumn(index).getType().equals(new String("real"))) {
            if ((dataTableList.getSelectedIndex() != -1) && (expr.toUpperCase().indexOf("ERR") != -1)) fillTempErrors((DataTable) dictionary.getElement(dataTableList.getSelectedIndex()));
            int rowCount = tempDataColumns.getColumn(index).getSize();
            for (int i = 0; i < rowCount; i++) {
                double exprEval = 0.0;
                exprEval = this.evaluateExpr(expr, i, -1, "");
                if (Double.isInfinite(exprEval) || Double.isNaN(exprEval)) {
                    System.out.println("Error: Division with zero exception: MOD or GEN error column " + tempNames.get(index).toString() + ", expression: " + expr);
                }
                ((MultiColumn) tempDataColumns.getColumn(index)).setErrorPlusColumn(new Double(exprEval), i);
                ((MultiColumn) tempDataColumns.getColumn(index)).setErrorMinusColumn(new Double(exprEval), i);
            }
        }
        else {
            console.jta.append(console.jtf.getText() + "\n Error: You can't modify Errors of Linear or Poisson Columns. \n");
            console.jtf.setText("DB:");
            console.newLineRecognizer = "";
        }
        ((DataTable) this.dictionary.getElement(this.dataTableList.getSelectedIndex())).setColumn(tempDataColumns.getColumn(index), index);
    }

    /**
     * Recomputes column modName row by row from expr1. Each row's value is evaluated first, so an
     * expression that fails leaves the row unchanged; for real columns the errors are then
     * recomputed by error propagation over the same expression.
     */
    public void modifyColumn(String expr1, String modName) {
        // The column is found by name in tempNames, under the case rule set by caseMenuItem.
        int index = this.indexOfDataColumnNames(this, modName);
        StringTokenizer tempTokenizer;
        int rowCount = tempDataColumns.getColumn(index).getSize();
        for (int i = 0; i < rowCount; i++) {
            String expr = expr1;
            if (dictionary.size() == 0) {
                // no data table yet: replace each standalone "i" or "I" with the 1-based row number
                // For example, "I*2" on the third row becomes "3*2"; "sin(i)" keeps its "sin".
                expr = expr.replaceAll("(?i)\\bi\\b", String.valueOf(i + 1));
            }
            Object constToken = null; // the token if we need to define a constant
            // A leading "name =" is split off, and the name is stored as a constant holding the
            // row's value. It is set again for every row.
            if (expr.indexOf("=") != -1) {
                // nice -> there is an equation definition
                tempTokenizer = new StringTokenizer(expr, "=", true);
                constToken = tempTokenizer.nextToken().trim();
                tempTokenizer.nextToken().trim(); // should be an '='
                expr = tempTokenizer.nextToken(); // here is the expression
            }
            double valueEval = this.evaluateExpr(expr, i, -1, "");
            double exprEval = 0.0;
            // Errors of a real column are computed before its value is replaced, so the
            // propagation reads the row's old values.
            if (tempDataColumns.getColumn(index).getType().equals(new String("real"))) {
                exprEval = this.evaluateErrorExpr(expr, i);
            }
            if (Double.isInfinite(exprEval) || Double.isNaN(exprEval)) {
                System.out.println("Error: Division with zero exception: MOD or GEN error column " + tempNames.get(index).toString() + ", expression: " + expr);
            }
            if (tempDataColumns.getColumn(index).getType().equals(new String("real"))) {
                ((MultiColumn) tempDataColumns.getColumn(index)).setErrorPlusColumn(new Double(exprEval), i);
                ((MultiColumn) tempDataColumns.getColumn(index)).setErrorMinusColumn(new Double(exprEval), i);
            }
            exprEval = valueEval;
            if (Double.isInfinite(exprEval) || Double.isNaN(exprEval)) {
                System.out.println("Error: Division with zero exception: MOD or GEN column (setting the constant) " + tempNames.get(index).toString() + ", expression: " + expr);
            }
            if (constToken != null) {
                // there was sth. before the = sign -> set as a new constant
                dataTableVariables.setConstant(constToken.toString(), Double.toString(exprEval), new String(""));
            }
            // Only the value part of a real column is replaced; its errors were set above.
            if (tempDataColumns.getColumn(index).getType().equals(new String("real"))) {
                ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(index)).getValueColumn()).setElementAt(Tools.doubToObj(exprEval), i);
            }
            else if (tempDataColumns.getColumn(index).getType().equals(new String("poisson"))) {
                ((PoissonDataColumn) tempDataColumns.getColumn(index)).setElementAt(Tools.doubToObj(exprEval), i);
            }
            else if ((tempDataColumns.getColumn(index).getType().equals(new String("virtual"))) && (i == 0)) {
                // A linear column takes its begin from row 0 and its step from row 1: values 5 and
                // 7 give begin 5 and step 2. No other row is visited for it.
                double nextRowEval = this.evaluateExpr(expr, i+1, -1, "");
                ((LinearColumn) tempDataColumns.getColumn(index)).begin = exprEval;
                ((LinearColumn) tempDataColumns.getColumn(index)).step = nextRowEval - ((LinearColumn) tempDataColumns.getColumn(index)).begin;
            }
        }
        // With no table loaded, the generated columns become a new table, and tempDataColumns is
        // pointed at the stored entry.
        if (dictionary.size() == 0) {
            this.addDataTable(tempDataColumns, false, ""); // unsorted
            tempDataColumns = (DataTable) dictionary.getElement((dataTableList.getItemCount() - 1));
        }
        // When no row is selected, the last table is selected and used.
        int tableIndex = dataTableList.getSelectedIndex();
        if (dictionary.size() > 0) {
            if (tableIndex == -1) {
                tableIndex = dictionary.size() - 1;
                dataTableList.select(tableIndex);
            }
        }
        // An existing column index is overwritten; an index equal to the column count appends the
        // column instead.
        if (((DataTable) dictionary.getElement(tableIndex)).columnCount() > index) {
            // just update the column
            ((DataTable) this.dictionary.getElement(tableIndex)).setColumn(tempDataColumns.getColumn(index), index);
        }
        else {
            // column doesn't exist yet -> create it
            if (((DataTable) dictionary.getElement(dataTableList.getSelectedIndex())).columnCount() == index) ((DataTable) this.dictionary.getElement(dataTableList.getSelectedIndex())).addColumn(tempDataColumns.getColumn(index)); // simply add it
        }
    }

    // this one evaluates an expression and returns the error (according to Gaußian error propagation -> sqrt(err^2...)) with operands potentially provided by different columns
    public double evaluateErrorExpr(String expr, int rowIndex) {
        // Propagates errors numerically. For each column name in expr, the expression is evaluated
        // once with that name raised by its plus error and once lowered by its minus error; half
        // the difference is squared, the squares are summed and the square root is returned. For
        // "A*2" with A = 3 and errors 0.1, (6.2 - 5.8)/2 = 0.2, so the result is 0.2.
        double result = 0;
        int countParam = 0; // number of parameters with names... don't count stuff like a^2... (x instead!)
        Vector paramIndex = new Vector(); // indices of parameters with names... don't count stuff like a^2... (x instead!)
        StringTokenizer tokenizer = new StringTokenizer(expr, "()+-*/^ ", true);
        while (tokenizer.hasMoreTokens()) {
            String tempString = tokenizer.nextToken();
            char tempChar = tempString.charAt(0);
            if (Character.isLetter(tempChar)) {
                tempString = tempString.trim();
                String findValue = ""; // initialize
                int columnIndex = this.indexOfDataColumnNames(this, tempString);
                // The test consumes the token after the name. A name followed by "(" is a
                // function, and a name that is no column carries no error; neither counts as a
                // parameter.
                if ((tokenizer.hasMoreTokens()) && (tokenizer.nextToken().equals("(")) || (columnIndex == -1)) {
                    // skip function names and names that are not columns
                }
                else {
                    // paramIndex keeps columns in order of appearance. evaluateExpr counts column
                    // names in the same order, so parameter i shifts the i-th column name it
                    // meets.
                    countParam++;
                    paramIndex.addElement(Long.toString(columnIndex));
                }
            }
        }
        if ((dataTableList.getSelectedIndex() != -1) && (expr.toUpperCase().indexOf("ERR") != -1)) fillTempErrors((DataTable) dictionary.getElement(dataTableList.getSelectedIndex()));
        // evaluateExpr receives the plus error as text and the minus error as "-" plus that text,
        // and adds it to the value of the i-th column name.
        for (int i = 1; i <= countParam; i++) {
            result += Math.pow((this.evaluateExpr(expr, rowIndex, i, tempDataColumns.getColumn(Tools.objToInt(paramIndex.get(i - 1))).getErrorPlus(rowIndex).toString()) - this.evaluateExpr(expr, rowIndex, i, "-" + tempDataColumns.getColumn(Tools.objToInt(paramIndex.get(i - 1))).getErrorMinus(rowIndex).toString())) / 2, 2);
        }
        result = Math.sqrt(result);
        return result;
    }
    
    ///////////////////////
    // Associated Methods
    ///////////////////////
    
    public double evaluateExpr(String expr, int rowIndex, int paramNo, String errorVal) {
	
	// Replaces each column name with "(value)" from rowIndex, each constant with "(value)", and
	// NAME;POSERR, NAME;NEGERR or NAME;ERR with that error, then hands the text to Function. With
	// paramNo other than -1, the paramNo-th column name also gets errorVal added. "T*2" with T = 4
	// becomes "(4)*2".
	String tempString, findValue, param = "";
	String nextTerm, newExpr = expr;
	// Delimiters come back as tokens, so spaces and operators count towards position.
	StringTokenizer tokenizer = new StringTokenizer(newExpr, "()+-*/^ ", true);

	// Search start for the next replacement: the place of the current token in newExpr, that is
	// its place in expr (position, the length of the tokens before it) moved by the substitutions
	// before it, so a name is replaced at its own place and not inside an earlier name.
	int strPointer;
	int position = 0;
	int stringIndex;
	int columnIndex;
	int countParam = 1;
	
	while (tokenizer.hasMoreTokens()) {
	    tempString = tokenizer.nextToken();
	    // In "T*2" with T = 4, T starts at 0 and becomes "(4)", two characters longer; for the
	    // later "2", strPointer = 2 + 5 - 3 = 4, which is its place in "(4)*2".
	    strPointer = position + newExpr.length() - expr.length();
	    position += tempString.length();
	    char tempChar = tempString.charAt(0);
	    // Numbers and operators pass through unchanged.
	    if (!Character.isLetter(tempChar)) {continue;}
	    else {

		tempString=tempString.trim();
		findValue = "";
		columnIndex = indexOfDataColumnNames(this, tempString);

		// a name followed by "(" is a function call and is left as it is
		if (tokenizer.hasMoreTokens()) { 
		    // The token after a name is consumed here. A name directly before "(" is a function
		    // call and is left as it is; other names are substituted below.
		    nextTerm = tokenizer.nextToken();
		    position += nextTerm.length();
		    if (nextTerm.equals("(")) { continue;}
		}

		stringIndex = tempString.indexOf(";");
		// A ':' in a name only prints a console message and skips that token; the rest of the
		// expression is still evaluated.
		if (tempString.indexOf(":") != -1) {
		    console.jta.append(console.jtf.getText() + "\n Misspelling Error: use \";\" instead of \":\". \n");
		    console.jtf.setText("DB:");console.newLineRecognizer="";continue;
		}
		if (stringIndex == -1) {
		    if (columnIndex != -1) {
			param = tempString;

			double val;
			if (paramNo != -1) {
			    // Only the paramNo-th column occurrence gets errorVal added; the others keep their
			    // plain values, and countParam advances for each of them.
			    if (paramNo == countParam) {
				val = Tools.objToDoub(
						      tempDataColumns.getColumn(columnIndex).getValue(rowIndex)) +
						      Tools.objToDoub(errorVal);
				findValue = Tools.doubToObj(val).toString();
				countParam++;
			    } else {
				findValue = tempDataColumns.getColumn(columnIndex).getValue(rowIndex).toString();countParam++;
			    }
			} else {
			    findValue = tempDataColumns.getColumn(columnIndex).getValue(rowIndex).toString();countParam++;
			}
			// replace the name by its value in parentheses
			StringBuffer buff = new StringBuffer(newExpr);
			int first = 0, second = 0; 
			// Searching from strPointer replaces this occurrence and not an earlier copy of the
			// same name in newExpr.
			first = newExpr.indexOf(param,strPointer);
			second = newExpr.indexOf(param,strPointer) + param.length();
			buff.replace(first, second, "(" + findValue + ")");
			newExpr = buff.toString(); 
		    } else {
			    // A name that is no column is looked up among the constants; an unknown name stays
			    // as text for Function.
			    if ((columnIndex = dataTableVariables.indexOf(this,tempString)) != -1) {
				findValue = Tools.doubToObj(dataTableVariables.getConstantValue(this,columnIndex)).toString();
				param = tempString;
				StringBuffer buff = new StringBuffer(newExpr);
				int first = 0, second = 0; 
				first = newExpr.indexOf(param,strPointer);
				second = newExpr.indexOf(param,strPointer) + param.length();
				buff.replace(first, second, "(" + findValue + ")");
				newExpr = buff.toString(); 
			    }
		    }
		} else if ((stringIndex != -1) && (!(tempString.substring(stringIndex+1).toUpperCase().equals(new String("POSERR"))) && 
						   !(tempString.substring(stringIndex+1).toUpperCase().equals(new String("NEGERR"))) && 
				      !(tempString.substring(stringIndex+1).toUpperCase().equals(new String("ERR"))))) {
			    // After ';' only POSERR, NEGERR or ERR are allowed; any other suffix prints a
			    // message and skips the token.
			    console.jta.append(console.jtf.getText() + "\n Misspelling Error: use POSERR, NEGERR or ERR. \n");
			    console.jtf.setText("DB:");console.newLineRecognizer="";continue;
	    } else if (stringIndex != -1) {
			String caseString = "";
			// Without case sensitivity, the part before ';' is upper-cased before the selected
			// table's column is looked up.
			if (caseMenuItem.getState() == false) {
			    caseString = tempString.toUpperCase().substring(0,stringIndex).toUpperCase();
			} else {
			    caseString = tempString.substring(0,stringIndex);
			}
			if (((DataTable)dictionary.getElement(dataTableList.getSelectedIndex())).getColumn(caseString) != null) {
			    int colIndex = ((DataTable)dictionary.getElement(dataTableList.getSelectedIndex())).getIndex(caseString);
			    if (tempString.substring(stringIndex+1).toUpperCase().equals(new String("POSERR"))) {
				// The error Vectors must have been filled by fillTempErrors for this table; a
				// column's index in them matches its position in the table.
				findValue = ((ConcreteDataColumn)tempPosErr.get(colIndex)).getValue(rowIndex).toString();
			    } else if (tempString.substring(stringIndex+1).toUpperCase().equals(new String("NEGERR"))) {
				findValue = ((ConcreteDataColumn)tempNegErr.get(colIndex)).getValue(rowIndex).toString();
			    } else if (tempString.substring(stringIndex+1).toUpperCase().equals(new String("ERR"))) {
				findValue = ((ConcreteDataColumn)tempErr.get(colIndex)).getValue(rowIndex).toString();
			    }
			    param = tempString;
			    StringBuffer buff = new StringBuffer(newExpr);
			    int first = 0, second = 0; 
			    first = newExpr.indexOf(param,strPointer);
			    second = newExpr.indexOf(param,strPointer) + param.length();
			    buff.replace(first, second, "(" + findValue + ")");
			    newExpr = buff.toString(); 
			}
		    }
		} 
	}
	newExpr=newExpr.trim();
	Function fun = new Function(newExpr);
	// Function evaluates the substituted text with the case setting and the current function and
	// constant tables.
	return fun.evaluate(this,-1.0,caseMenuItem.getState(),functionsTable,dataTableVariables);
    }

    /**
     * Compares two expressions evaluated at rowIndex with =, < or >. Equality is an exact double
     * comparison, and any other operator gives false.
     */
    public boolean checkCondition(String first, String delim, String second, int rowIndex) {
	if (dataTableList.getSelectedIndex() != -1 && ((first.toUpperCase().indexOf("ERR") != -1 || second.toUpperCase().indexOf("ERR") != -1))) {
	    fillTempErrors((DataTable)dictionary.getElement(dataTableList.getSelectedIndex()));
	}
	boolean result = false;
	if (delim.equals("=")) {
	    result = evaluateExpr(first,rowIndex,-1,"") == evaluateExpr(second,rowIndex,-1,"");
	} else if (delim.equals("<")) {
	    result = evaluateExpr(first,rowIndex,-1,"") < evaluateExpr(second,rowIndex,-1,"");
	} else if (delim.equals(">")) {
	    result = evaluateExpr(first,rowIndex,-1,"") > evaluateExpr(second,rowIndex,-1,"");
	} else {
	    result = false;
	}
	return result;
    }

    ////////////////////////////////////
    // Various Operations on DataTables
    ////////////////////////////////////

    public void addDataTable(DataTable importedDataTable, boolean sortedDataTable, String sortRefColumn) {

	// Adds the table and its list row "n. file; title", where n is the new dictionary size. A
	// missing title falls back to the file name without its extension: "/d/run12.db" with no title
	// shows "run12".
	String fileName = (new File(importedDataTable.filepath)).getName();
	String tableName = importedDataTable.getTitle();
	if (tableName == null || tableName.equals("")) {
	    tableName = fileName.substring(0, fileName.lastIndexOf("."));
	}
	// Only an unsorted table is selected and announced to listListener; a sorted copy is appended
	// without changing the selection.
	if (!sortedDataTable) {
	    dictionary.addElement(importedDataTable);
	    dataTableList.add(String.valueOf(dictionary.size() + ". " + fileName + "; " + tableName));

	    // Automatically select the last data table

	    dataTableList.select(dataTableList.getItemCount()-1);
	    // select() fires no item event; the listener makes it the console's table
	    listListener.itemStateChanged(new ItemEvent(dataTableList, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.SELECTED));
	} else {
	    dictionary.addElement(importedDataTable);
	    dataTableList.add(String.valueOf(dictionary.size() + ". " + fileName + "; " + tableName + " SORTED ON " +sortRefColumn));
	}

	// refresh the column list
	reloadColumnList();

    }

    /**
     * Sets the MUD frame's mode, then shows the frame a quarter of the screen width from the left.
     */
    public void loadMUDSpectrum(int dataType) {
	mudSpectFrame.setDataType(dataType); 
	mudSpectFrame.setLocation((int)screenDimen.getWidth() / 4, 50);
	mudSpectFrame.show();
    }

    ///////////
    // Dialogs
    ///////////

    public void importFileMusr() {


	// A new modal dialog is built each time. The shared text fields move into it, so their text
	// carries over between openings. The sixteen components fill the 8 x 2 grid row by row.
	openFileDialog = new Dialog(this, "Open File from 'primary.example' Server", true);
	openFileDialog.setLayout(new GridLayout(8,2));


	openFileDialog.add(new JLabel("Enter file path and name to get from "));
	openFileDialog.add(new JLabel("'primary.example:'"));
	openFileDialog.add(new JLabel("Directory:"));
	openFileDialog.add(openFileTextField1);
	openFileDialog.add(new JLabel("File Name:"));
	openFileDialog.add(openFileTextField2);
	openFileDialog.add(new JLabel("Enter file path and name to save on your computer: "));
	openFileDialog.add(new JLabel(""));
	openFileDialog.add(new JLabel("Directory:"));
	openFileDialog.add(openFileTextField3);
	openFileDialog.add(new JLabel("File Name:"));
	openFileDialog.add(openFileTextField4);
	openFileDialog.add(new JLabel("Note: make sure the rmiregistry is active on your computer "));
	openFileDialog.add(new JLabel(""));
	openFileDialog.add(openFileButton);
	openFileDialog.add(openFileButton2);

	openFileDialog.setSize(new Dimension(700,350));
	openFileDialog.setLocation(200,200);
	// Blocks until "Open musr File" or "Cancel musr Open" hides the dialog; the import itself runs
	// in buttonListener.
	openFileDialog.show();

    }

    public void importFileCmms() {


	openCFileDialog = new Dialog(this, "Open File from 'secondary.example' Server", true);
	openCFileDialog.setLayout(new GridLayout(8,2));


	openCFileDialog.add(new JLabel("Enter file path and name to get from "));
	openCFileDialog.add(new JLabel("'secondary.example':"));
	openCFileDialog.add(new JLabel("Directory:"));
	openCFileDialog.add(openCFileTextField1);
	openCFileDialog.add(new JLabel("File Name:"));
	openCFileDialog.add(openCFileTextField2);
	openCFileDialog.add(new JLabel("Enter file path and name to save on your computer: "));
	openCFileDialog.add(new JLabel(""));
	openCFileDialog.add(new JLabel("Directory:"));
	openCFileDialog.add(openCFileTextField3);
	openCFileDialog.add(new JLabel("File Name:"));
	openCFileDialog.add(openCFileTextField4);
	openCFileDialog.add(new JLabel("Note: make sure the rmiregistry is active on your computer "));
	openCFileDialog.add(new JLabel(""));
	openCFileDialog.add(openCFileButton);
	openCFileDialog.add(openCFileButton2);

	openCFileDialog.setSize(new Dimension(700,350));
	openCFileDialog.setLocation(200,200);
	openCFileDialog.show();

    }


    public void importLocalFile() {

	// The same filter object gets db, dbc and cmd added on every call.
	dbFilter.addExtension("db");
	dbFilter.addExtension("dbc");
	dbFilter.addExtension("cmd");
	dImportLocal.setFileFilter(dbFilter);
	dImportLocal.setLocation(300, 300);

	int returnVal = dImportLocal.showOpenDialog(this);

	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    String filename = dImportLocal.getSelectedFile().getName();
	    // The chosen directory plus '/' is stored in dirPath, and loadDBFile joins it with the
	    // file name.
	    dirPath = dImportLocal.getCurrentDirectory().getAbsolutePath() + "/";
	    if (filename != null) {
		  loadDBFile(dirPath,filename);
	    }
	}

    }

    /**
     * Opens a window that asks for a column name, a row count and a defining expression (default
     * "i"); Create hands all three to the console.
     */
    public void openBlankDataTable(){

	JFrame aFrame = new JFrame("Open new blank DataTable");

	aFrame.setBackground(Color.lightGray);
	ScrollPane aFrameScrollbar = new ScrollPane();
	JPanel aPanel = new JPanel();
	aPanel.setLayout(new BorderLayout());

	TextField genName = new TextField();
	TextField genNumber = new TextField();
	TextField genExpr = new TextField("i");

	JPanel openBlankDTPanel = new JPanel();
	openBlankDTPanel.setLayout(new GridBagLayout());

	// adds the name
	gridConstr.gridx = 0;
	gridConstr.gridy = 0;
	openBlankDTPanel.add(new JLabel("Enter NAME for new variable: "),gridConstr);
	
	gridConstr.gridx = 1;
	gridConstr.gridy = 0;
	genName.setColumns(50);
	openBlankDTPanel.add(genName,gridConstr);

	// adds the number of elements in column

	gridConstr.gridx = 0;
	gridConstr.gridy = 1;
	openBlankDTPanel.add(new JLabel("How many new data points: "),gridConstr);
	
	gridConstr.gridx = 1;
	gridConstr.gridy = 1;
	genNumber.setColumns(50);
	openBlankDTPanel.add(genNumber,gridConstr);

	// adds the defining expression

	gridConstr.gridx = 0;
	gridConstr.gridy = 2;
	openBlankDTPanel.add(new JLabel("Enter defining statement, X[i]: "),gridConstr);
	
	gridConstr.gridx = 1;
	gridConstr.gridy = 2;
	genExpr.setColumns(50);
	openBlankDTPanel.add(genExpr,gridConstr);


	aPanel.add(openBlankDTPanel, BorderLayout.CENTER);
	Button aButton = new Button("Create");
	aPanel.add(aButton, BorderLayout.SOUTH);

	aFrameScrollbar.add(aPanel);
	aFrame.getContentPane().add(aFrameScrollbar);
	aFrame.setSize(700, 250);
	aFrame.isEnabled();

	ActionListenerS buttonlistenerBlankTD = new ActionListenerS() {

		public void actionPerformed(ActionEvent e){

		    if (e.getActionCommand().equals("Create")) {
			aFrame.dispose();
		    }

		    // The row count is read from the text field with Long.parseLong. Text that is not a
		    // number is refused with a status message before any column is created.
		    try {
			// The row count goes to the console before the column is generated.
			console.rowCount = Long.parseLong(genNumber.getText());
		    } catch (NumberFormatException nfe) {
			statusTextField.setText("Error: the number of data points has to be an integer number");
			return;
		    }
		    // With no table selected yet, an empty table is made for the console to fill.
		    if (tempDataColumns == null) {
			tempDataColumns = new DataTable(new String(""));
		    }
		    if (tempDataColumns.columnCount() == 0) {
			console.generateColumn(genExpr.getText(), genName.getText(), new Date());
		    } else {
			// A new column takes the date of the table's first column; an empty table uses the
			// current time.
			console.generateColumn(genExpr.getText(), genName.getText(), tempDataColumns.getColumn(0).getDate());
		    }
		    // The GEN command is added to the table's history.
		    tempDataColumns.tableHistory.append(new String(" GEN " + genName.getText() + " " + genExpr.getText() + "\n"));
		}

	    };
	
	aButton.addActionListener(buttonlistenerBlankTD);

	aFrame.setLocation(200, 200);
	aFrame.show();
    }

    /**
     * Adds "xml" to the shared filter and loads the chosen file through loadXMLFile.
     */
    public void importXMLFile() {

	dbFilter.addExtension("xml");
        dImportLocal.setFileFilter(dbFilter);
        dImportLocal.setLocation(300, 300);

	int returnVal = dImportLocal.showOpenDialog(this);
        String filename;

	if (returnVal == JFileChooser.APPROVE_OPTION) {
            filename = dImportLocal.getSelectedFile().getName();
	    dirPath = dImportLocal.getCurrentDirectory().getAbsolutePath() + "/";
            if (filename != null) {
                  loadXMLFile(dirPath,filename);
            }
        }
    }

    public void importCSVFile() {

	dbFilter.addExtension("csv");
        dImportLocal.setFileFilter(dbFilter);
        dImportLocal.setLocation(300, 300);

        int returnVal = dImportLocal.showOpenDialog(this);

	if (returnVal == JFileChooser.APPROVE_OPTION) {
            // The reader receives this window and the full path of the chosen file.
            csvReader = new CSVReader(this);
	    csvReader.loadStream(dImportLocal.getSelectedFile().getPath());
	}

    }

    /**
     * Offers the three import sources in one window; each button disposes the window and opens the
     * matching importer.
     */
    public void importDataTable() {

	JFrame aFrame = new JFrame("Import Data Table");

	aFrame.setBackground(Color.lightGray);
	aFrame.getContentPane().setLayout(new GridBagLayout());

	gridConstr.gridx = 0;
	gridConstr.gridy = 1;
	Button localButton = new Button("Import Data Table from a local file");
	aFrame.getContentPane().add(localButton, gridConstr);

	gridConstr.gridx = 0;
	gridConstr.gridy = 2;
	Button musrButton = new Button("Import Data Table from primary.example (through RMI)");
	aFrame.getContentPane().add(musrButton, gridConstr);

	gridConstr.gridx = 0;
	gridConstr.gridy = 3;
	Button cmmsButton = new Button("Import Data Table from secondary.example (through RMI)");
	aFrame.getContentPane().add(cmmsButton, gridConstr);

	gridConstr.gridx = 0;
	gridConstr.gridy = 4;
	Button aButton = new Button("Close");
	aFrame.getContentPane().add(aButton, gridConstr);

	aFrame.setSize(600,250);
	aFrame.isEnabled();

	ActionListenerS buttonlistenerTitle = new ActionListenerS() {

	public void actionPerformed(ActionEvent e){

		if (e.getActionCommand().equals("Import Data Table from a local file")) {
				  aFrame.dispose();
				  importLocalFile();
		}
		if (e.getActionCommand().equals("Import Data Table from primary.example (through RMI)")) {
				  aFrame.dispose();
				  importFileMusr();
		}
		if (e.getActionCommand().equals("Import Data Table from secondary.example (through RMI)")) {
				  aFrame.dispose();
				  importFileCmms();
		}
		if (e.getActionCommand().equals("Close")) {
				  aFrame.dispose();
		}
			    
		}

	};

	localButton.addActionListener(buttonlistenerTitle);
	musrButton.addActionListener(buttonlistenerTitle);
	cmmsButton.addActionListener(buttonlistenerTitle);
	aButton.addActionListener(buttonlistenerTitle);

        aFrame.setLocation(200, 200);
        aFrame.show();
    }
	
	public void removeDataTable() {

		// Removes the selected table, after first removing every x entry of the current layout
		// that was built from it. Other layouts keep their entries.
		int selectedDataTableIndex = dataTableList.getSelectedIndex();
		if (selectedDataTableIndex != -1) {
			DataTable selectedDataTable = ((DataTable) dictionary.getElement(selectedDataTableIndex));
			String filename = selectedDataTable.filepath.substring(selectedDataTable.filepath.lastIndexOf("/") + 1);

			// remove xAxis menu list elements related to selected DataTable
			if (xAxisList.getItemCount() > 0) {
				// An x column counts as coming from this table when its Date equals that of the
				// table's first column. The scan restarts after each removal, because the
				// positions shift.
				boolean noMore = false;
				int eraseIndex = -1;
				while (!noMore) {
					eraseIndex = -1;
					for (int i=0; i < xAxisList.getItemCount(); i++) {
						// Selecting each row in turn only walks the list; the x column at position
						// i is what gets compared.
						xAxisList.select(i);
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
					if (xAxisList.getItemCount() == 0) noMore = true;
				}
				if (xAxisList.getItemCount() > 0) xAxisList.select(xAxisList.getItemCount() - 1);
			}
			
			// The dictionary key is taken from getDataTableIndex before the row is removed.
			int dataTableKey = getDataTableIndex();
			statusTextField.setText("> DataTable " + selectedDataTable.getTitle() + " removed.");
			
			dataTableList.remove(selectedDataTableIndex);		
			dictionary.removeElement(dataTableKey);

			// With no tables left, the console state is emptied and tempDataColumns becomes a new
			// blank table.
			if (dictionary.size() == 0) {
				tempNames.removeAllElements();
				tempLabels.removeAllElements();						
				tempDataColumns = new DataTable(new String(" "));
				tempRowDescription.removeAllElements();
			}

			if (dataTableList.getItemCount() > 0) {
				// rename other list items:
				if (dictionary.size() >= selectedDataTableIndex + 1) {
					// Rows after the removed one are renumbered by replacing the text before the
					// first '.': removing row 0 of three turns "2. b.db; B" into "1. b.db; B" and
					// "3. c.db; C" into "2. c.db; C".
					for (int i=1; i <= dictionary.size() - selectedDataTableIndex; i++) {			
						String newName = dataTableList.getItem(selectedDataTableIndex + i - 1);
						newName = String.valueOf(selectedDataTableIndex + i) + newName.substring(newName.indexOf("."));
						dataTableList.replaceItem(newName, selectedDataTableIndex + i - 1);
					}
				}					
				// The row before the removed one becomes selected, or row 0, and listListener is
				// called because select() fires no event.
				if (selectedDataTableIndex == 0) {
					dataTableList.select(0);
				} else {
					dataTableList.select(selectedDataTableIndex - 1);
				}			
				listListener.itemStateChanged(new ItemEvent(dataTableList, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.SELECTED));
			}	
			
			reloadColumnList();
		}
	}

	/**
	 * Reads one .db file into a new table through DBFileReader. Errors are reported in the status
	 * line, in an alert and in the console.
	 */
	public void loadDBFile(String dirName, String fileName) {	
		statusTextField.setText("> Selected db file: " + dirName + fileName + ". Importing data...");
		DBFileReader dbFileReader = new DBFileReader(this, dataTableVariables, functionsTable);
		String f = "";		
		try {			
			f = dirName + fileName;
			if (f != null && f.length() != 0) {	  //reading from specific file
				// inFile is a field shared with the RMI import; the finally block below closes it.
				inFile = new FileLineReader(new FileReader(f));
				dbFileReader.loadStream(inFile, f);
				statusTextField.setText(" Done with file download.");				
			} else {
				return;
			}
		} catch (java.io.IOException ioe) {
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
	 * Same flow as loadDBFile, using XMLFileReader.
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
	 * Lends the frame's captionsTextArea to a new window; any button press redraws the plots.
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
		aPanel.add(((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).captionsTextArea, BorderLayout.CENTER);
		Button aButton = new Button("Close");
		aPanel.add(aButton, BorderLayout.SOUTH);
		aFrameScrollbar.add(aPanel);
		aFrame.getContentPane().add(aFrameScrollbar);
		aFrame.setSize(700, 250);
		aFrame.isEnabled();					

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
	
	/**
	 * Fixed help text describing each caption field.
	 */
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
		// Scans every name and keeps the last match: with tempNames "T" and "t" and
		// case-insensitive matching, "t" gives 1. No match gives -1.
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
	 * PlotOptionsFrame of the layout selected at the time of the call, so the menu is rebuilt,
	 * emptied first, whenever the selected layout changes.
	 */
	public void addOptionsToMenuBar(Vector plotsOptions, Menu optionsMenu) {
		// The menu is emptied first. Adding the shared submenus again moves each of them here,
		// since an AWT menu item has only one parent.
		optionsMenu.removeAll();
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
		// The font submenus belong to the selected frame's PlotOptionsFrame, so changes made
		// through them go to that frame.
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
		
		// Made on the first call only, so the case-sensitivity setting outlives the menu's rebuilds.
		if (caseMenuItem == null) caseMenuItem = new CheckboxMenuItem("Set case-sensitive", false);
		optionsPlotMenu.add(caseMenuItem);	

		optionsMenu.add(optionsPlotMenu);

		optionsMenu.add(new MenuItem("-"));	
		// optionsMenuItem is created anew on each rebuild; its "status" command shows the frame
		// summary.
		optionsMenuItem = new MenuItem("Status", new MenuShortcut(KeyEvent.VK_T));
		optionsMenuItem.setActionCommand("status");
		optionsMenuItem.addActionListener(menuBarListener);
		optionsMenu.add(optionsMenuItem);	
	}

    /**
     * Loads a state from the reset snapshot ("res"), the default file ("def") or a chosen .gui
     * file ("load"). With loadDataTable false, point types, tables, layouts and grid settings are
     * not copied; the other frame options and the MUD fields still are.
     */
    public void loadGUI(String loadType, boolean loadDataTable, Vector plotsOptions)
    {
        try {
            String filename = "";
            Object load_obj = new Object();

            // loadType is compared by reference. Every caller passes a string literal, and Java
            // interns literals, so the comparison matches.
            if (loadType == "res")
            {
                // resetGUI is null during the constructor's first call, which therefore ends with
                // the "not found" status message.
                load_obj = resetGUI;
            }
            else if (loadType == "def")
            {
                load_obj = getDefaultGUI();               
            }
            else if (loadType == "load")
            {
                ExtensionFileFilter filter =
                    new ExtensionFileFilter();
                filter.addExtension("gui");
                filter.setDescription(".gui Files");

                dOpenGUI.setFileFilter(filter);

                dOpenGUI.setLocation(300, 300);
                // Cancelling the chooser returns with nothing changed.
                if (dOpenGUI.showOpenDialog( this ) != JFileChooser.APPROVE_OPTION) return;
                filename = dOpenGUI.getSelectedFile().getName();
                if (filename != null && filename.length() != 0) {
                    try {           
                        statusTextField.setText("Preparing to load GUI... ");
                    File f = new File(dOpenGUI.getCurrentDirectory(), filename);
                    ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(f)));  
                    // The filter rejects any class outside stateFilter's list. A rejected or
                    // unreadable file ends in the IOException handler, load_obj stays a plain
                    // Object, and the last branch reports a non-standard file.
                    in.setObjectInputFilter(stateFilter);
		    // Read from disk using serialization
                    load_obj = in.readObject();
                    } catch (IOException ioe) { System.out.println("I/O Exception in file loading: " + ioe); }
                  
                }
            }
            // Finished getting the data in load_obj, proceed loading the interface.

            if (load_obj == null)
            {
                // A null state, from "res" before the snapshot exists or from a missing default
                // file, only sets this message.
                statusTextField.setText("MUSR GUI has been successfully loaded. (Note: file ''/t(e)mp/default.gui'' not found to load) ");
            }
            else
            if (load_obj instanceof SaveGUI && filename != null )
            {
                statusTextField.setText("Please wait, a GUI state is being loaded... Time Left: 6");
                // From here on the window's fields are overwritten from saveGUI. Order matters
                // where later steps read earlier results: reloadColumnList and listListener read
                // the new dictionary.
                SaveGUI saveGUI = (SaveGUI) load_obj;

                // Load screen layout.
                
                caseMenuItem.setState(caseMenuItem.getState());

                nPix               = saveGUI.nPix;

                Nmax               = saveGUI.Nmax;	
                dirPath            = saveGUI.dirPath;
                openFileTextField1.setText( saveGUI.openFileTextField1.getText() );
                openFileTextField2.setText( saveGUI.openFileTextField2.getText() );
                openFileTextField3.setText( saveGUI.openFileTextField3.getText() );
                openFileTextField4.setText( saveGUI.openFileTextField4.getText() );
                openCFileTextField1.setText( saveGUI.openCFileTextField1.getText() );
                openCFileTextField2.setText( saveGUI.openCFileTextField2.getText() );
                openCFileTextField3.setText( saveGUI.openCFileTextField3.getText() );
                openCFileTextField4.setText( saveGUI.openCFileTextField4.getText() );

                dataTableVariables   = (Constants) ObjectCloner.deepCopy(saveGUI.dataTableVariables);
                functionsTable       = (Functions) ObjectCloner.deepCopy(saveGUI.functionsTable);

                // The options of each saved frame j go to frame j, creating frames beyond those
                // this window has.
                for (int j = 0; j < saveGUI.plotsOptions.size(); j++)
                {
                    PlotOptionsFrame saveOptions = (PlotOptionsFrame) saveGUI.plotsOptions.get(j);
                    // A saved frame beyond this window's frames gets its options frame here.
                    if (j >= plotsOptions.size()) { plotsOptions.addElement( new PlotOptionsFrame() ); ((PlotOptionsFrame) plotsOptions.lastElement()).setParentGUI( this ); }
                    PlotOptionsFrame currOptions = (PlotOptionsFrame) plotsOptions.get(j);

                    // Screen Layout.
                    currOptions.axisTypeX       = saveOptions.axisTypeX;
                    for (int i = 0; i <= 2; i++) {
                        currOptions.xTypes[i].setState(saveOptions.xTypes[i].getState());
                    }

                    currOptions.axisTypeY       = saveOptions.axisTypeY;
                    for (int i = 0; i <= 2; i++) {
                        currOptions.yTypes[i].setState(saveOptions.yTypes[i].getState());
                    }

                    // User Plots
                    if (loadDataTable == true)
                    {
                        currOptions.gTypeLine.setState( saveOptions.gTypeLine.getState() );

                        // Each Choice is emptied and refilled with the saved items before the
                        // saved selection is applied, so the index points into the same items.
                        currOptions.gTypeOtherChoice.removeAll();
                        for (int i = 0; i < saveOptions.gTypeOtherChoice.getItemCount(); i++) {
                            currOptions.gTypeOtherChoice.add( saveOptions.gTypeOtherChoice.getItem(i) );  
                        }
                        currOptions.gTypeOtherChoice.select( saveOptions.gTypeOtherChoice.getSelectedIndex() );

                        currOptions.graphSymbolSizeChoice.removeAll();
                        for (int i = 0; i < saveOptions.graphSymbolSizeChoice.getItemCount(); i++) {
                            currOptions.graphSymbolSizeChoice.add( saveOptions.graphSymbolSizeChoice.getItem(i) );
                        }
                        currOptions.graphSymbolSizeChoice.select( saveOptions.graphSymbolSizeChoice.getSelectedIndex() );

                        currOptions.graphColorChoice.removeAll();
                        for (int i = 0; i < saveOptions.graphColorChoice.getItemCount(); i++) {
                            currOptions.graphColorChoice.add( saveOptions.graphColorChoice.getItem(i) );
                        }

                        currOptions.filledSymbol.setState( saveOptions.filledSymbol.getState() );

                        currOptions.graphColorChoice.select( saveOptions.graphColorChoice.getSelectedIndex() );
                        
                        currOptions.graphTypeLine             = (Vector) ObjectCloner.deepCopy(saveOptions.graphTypeLine);
                        currOptions.graphTypeOther            = (Vector) ObjectCloner.deepCopy(saveOptions.graphTypeOther);
                        currOptions.graphSymbolSize           = (Vector) ObjectCloner.deepCopy(saveOptions.graphSymbolSize);
                        currOptions.graphColor               = (Vector) ObjectCloner.deepCopy(saveOptions.graphColor);
                        currOptions.graphSymbolFilled         = (Vector) ObjectCloner.deepCopy(saveOptions.graphSymbolFilled);

                    }
                    // Text Property choices

                    currOptions.titleText.setText( saveOptions.titleText.getText() );
                    currOptions.xLabelText.setText( saveOptions.xLabelText.getText() );
                    currOptions.yLabelText.setText( saveOptions.yLabelText.getText() );
                    currOptions.xMinText.setText( saveOptions.xMinText.getText() );
                    currOptions.yMinText.setText( saveOptions.yMinText.getText() );
                    currOptions.xMaxText.setText( saveOptions.xMaxText.getText() );
                    currOptions.yMaxText.setText( saveOptions.yMaxText.getText() );

                    // Display Modes Section.
                    currOptions.strictLimitsMenuItem.setState( saveOptions.strictLimitsMenuItem.getState() );
                    currOptions.monotonicMenuItem.setState( saveOptions.monotonicMenuItem.getState() );
                    currOptions.allPointsLineMenuItem.setState( saveOptions.allPointsLineMenuItem.getState() );
                    currOptions.detailedPowerTenMenuItem.setState( saveOptions.detailedPowerTenMenuItem.getState() );
                    currOptions.symbolsFilledMenuItem.setState( saveOptions.symbolsFilledMenuItem.getState() );

                    // Text Properties Chooser Section

                    currOptions.captionsTextArea = saveOptions.captionsTextArea;                    

                    currOptions.backgroundMenu.setLabel( saveOptions.backgroundMenu.getLabel() );
                    currOptions.borderlineMenu.setLabel( saveOptions.borderlineMenu.getLabel() );
                    currOptions.backgroundColor = saveOptions.backgroundColor;
                    currOptions.borderlineColor = saveOptions.borderlineColor;

                    currOptions.labelTypeMenu.setLabel( saveOptions.labelTypeMenu.getLabel() );
                    currOptions.labelStyleMenu.setLabel( saveOptions.labelStyleMenu.getLabel() );
                    currOptions.labelSizeMenu.setLabel( saveOptions.labelSizeMenu.getLabel() );
                    currOptions.labelFontType = saveOptions.labelFontType;
                    currOptions.labelFontStyle = saveOptions.labelFontStyle;
                    currOptions.labelFontSize = saveOptions.labelFontSize;

                    currOptions.titleTypeMenu.setLabel( saveOptions.titleTypeMenu.getLabel() );
                    currOptions.titleStyleMenu.setLabel( saveOptions.titleStyleMenu.getLabel() );
                    currOptions.titleSizeMenu.setLabel( saveOptions.titleSizeMenu.getLabel() );
                    currOptions.titleFontType = saveOptions.titleFontType;
                    currOptions.titleFontStyle = saveOptions.titleFontStyle;
                    currOptions.titleFontSize = saveOptions.titleFontSize;

                    currOptions.adjustToFitMenuItem.setState( saveOptions.adjustToFitMenuItem.getState() );
                    currOptions.numbersTypeMenu.setLabel( saveOptions.numbersTypeMenu.getLabel() );
                    currOptions.numbersStyleMenu.setLabel( saveOptions.numbersStyleMenu.getLabel() );
                    currOptions.numbersSizeMenu.setLabel( saveOptions.numbersSizeMenu.getLabel() );
                    currOptions.numbersFontType = saveOptions.numbersFontType;
                    currOptions.numbersFontStyle = saveOptions.numbersFontStyle;
                    currOptions.numbersFontSize = saveOptions.numbersFontSize;

                    currOptions.upDistance = saveOptions.upDistance;
                    currOptions.downDistance = saveOptions.downDistance;
                    currOptions.leftDistance = saveOptions.leftDistance;
                    currOptions.rightDistance = saveOptions.rightDistance;

                    // The first four setupMenuP items are replaced by new items carrying the saved
                    // labels, at the same positions.
                    currOptions.setupMenuP.remove(0);
                    currOptions.setupMenuP.insert( saveOptions.setupMenuP.getItem(0).getLabel() , 0 );
                    currOptions.setupMenuP.remove(1);
                    currOptions.setupMenuP.insert( saveOptions.setupMenuP.getItem(1).getLabel() , 1 );
                    currOptions.setupMenuP.remove(2);
                    currOptions.setupMenuP.insert( saveOptions.setupMenuP.getItem(2).getLabel() , 2 );
                    currOptions.setupMenuP.remove(3);
                    currOptions.setupMenuP.insert( saveOptions.setupMenuP.getItem(3).getLabel() , 3 );

                    currOptions.errorBarsMenuItem.setState( saveOptions.errorBarsMenuItem.getState() );
                    currOptions.errorBarTicsMenuItem.setState( saveOptions.errorBarTicsMenuItem.getState() );
                    currOptions.dotFiducialsMenuItem.setState( saveOptions.dotFiducialsMenuItem.getState() );
                    currOptions.xZeroAxisMenuItem.setState( saveOptions.xZeroAxisMenuItem.getState() );
                    currOptions.yZeroAxisMenuItem.setState( saveOptions.yZeroAxisMenuItem.getState() );

                    currOptions.backgroundColorLabel.setText( saveOptions.backgroundColorLabel.getText() );
                    currOptions.borderlineColorLabel.setText( saveOptions.borderlineColorLabel.getText() );
                    currOptions.labelTypeLabel.setText( saveOptions.labelTypeLabel.getText() );
                    currOptions.labelStyleLabel.setText( saveOptions.labelStyleLabel.getText() );
                    currOptions.labelSizeLabel.setText( saveOptions.labelSizeLabel.getText() );
                    currOptions.titleTypeLabel.setText( saveOptions.titleTypeLabel.getText() );
                    currOptions.titleStyleLabel.setText( saveOptions.titleStyleLabel.getText() );
                    currOptions.titleSizeLabel.setText( saveOptions.titleSizeLabel.getText() );
                    currOptions.numbersTypeLabel.setText( saveOptions.numbersTypeLabel.getText() );
                    currOptions.numbersStyleLabel.setText( saveOptions.numbersStyleLabel.getText() );
                    currOptions.numbersSizeLabel.setText( saveOptions.numbersSizeLabel.getText() );
                }

                // User Plots
                if (loadDataTable == true)
                {
                    gridAutoCheckbox.setState( saveGUI.gridAutoCheckbox.getState() );
                    gridManualCheckbox.setState( saveGUI.gridManualCheckbox.getState() );
                    visibleCheckbox.setState( saveGUI.visibleCheckbox.getState() );
                    invertedCheckbox.setState( saveGUI.invertedCheckbox.getState() );

                    // The grid choices get the saved items, but their selection is set to index 1,
                    // which is "1", rather than the saved selection.
                    gridXChoice.removeAll();
                    for (int i = 0; i < saveGUI.gridXChoice.getItemCount(); i++) {
                        gridXChoice.add( saveGUI.gridXChoice.getItem(i) );
                    }
                    gridXChoice.select(1);

                    gridYChoice.removeAll();
                    for (int i = 0; i < saveGUI.gridYChoice.getItemCount(); i++) {
                        gridYChoice.add( saveGUI.gridYChoice.getItem(i) );
                    }
                    gridYChoice.select(1);

                    // The layout choice is rebuilt from the saved names, and frame 0 is selected.
                    layoutChoice.removeAll();
                    for (int i = 0; i < saveGUI.layoutChoice.getItemCount(); i++) {
                        layoutChoice.add( saveGUI.layoutChoice.getItem(i) );
                    }
                    layoutChoice.select(0);
                    // Option frames beyond the saved frame count are dropped, so index i is frame
                    // i again.
                    plotsOptions.setSize( layoutChoice.getItemCount() ); // index i is frame i
                    // The Options menu is rebuilt from frame 0's options.
                    addOptionsToMenuBar( plotsOptions, optionsMenu );

                    statusTextField.setText("Please wait, a GUI state is being loaded... Time Left: 5, (loading inner Objects)...");
                    // The tables are restored before the list, so that the list listener finds
                    // them.
                    dictionary = (Dictionary) ObjectCloner.deepCopy(saveGUI.dictionary);

                    dataTableList.removeAll();
                    for (int i = 0; i < saveGUI.dataTableList.getItemCount(); i++) {
                        dataTableList.add( saveGUI.dataTableList.getItem(i) );
                    }
                    // The last table ends up selected.
                    dataTableList.select(dataTableList.getItemCount() - 1);
                    reloadColumnList();
                    // the console works on the chosen table, or on none as at a fresh start
                    tempDataColumns = null; tempNames.clear(); tempLabels.clear();
                    // listListener sets tempDataColumns and the names from the selected table; an
                    // empty list leaves them cleared.
                    if (dataTableList.getItemCount() > 0) listListener.itemStateChanged(new ItemEvent(dataTableList, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.SELECTED));

                    statusTextField.setText("Please wait, a GUI state is being loaded... Time Left: 4, (loading User Data Tables)...");
                    // The per-layout Vectors are replaced together, which keeps them aligned as
                    // they were saved.
                    xAxisDataTable = (Vector) ObjectCloner.deepCopy(saveGUI.xAxisDataTable);
                    titlexAxis    = (Vector) ObjectCloner.deepCopy(saveGUI.titlexAxis);
                    namexAxis     = (Vector) ObjectCloner.deepCopy(saveGUI.namexAxis);
                    plotsRecord   = (Vector) ObjectCloner.deepCopy(saveGUI.plotsRecord);

                    yAxisDataTable = (Vector) ObjectCloner.deepCopy(saveGUI.yAxisDataTable);
                    titleyAxis    = (Vector) ObjectCloner.deepCopy(saveGUI.titleyAxis);

                    reloadxAxisList();
                    reloadyAxisList();
                }

                // MUD
                mudSpectFrame.runsList.removeAll();
                // MUD spectrum fields follow. The loops index the MUD frame's background and
                // override fields by the saved counts.
                for (int i = 0; i < saveGUI.runsList.getItemCount(); i++) {
                    mudSpectFrame.runsList.add( saveGUI.runsList.getItem(i) );
                }

                mudSpectFrame.histNumberTextField.setText( saveGUI.histNumberTextField.getText() );
                mudSpectFrame.firstBinTextField.setText( saveGUI.firstBinTextField.getText() );
                mudSpectFrame.lastBinTextField.setText( saveGUI.lastBinTextField.getText() );
                mudSpectFrame.packingTextField.setText( saveGUI.packingTextField.getText() );
                mudSpectFrame.firstLastChoice.select( saveGUI.firstLastChoiceIndex );
                mudSpectFrame.packingChoice.select( saveGUI.packingChoiceIndex );

                for (int j = 0; j < saveGUI.bkgd1Text.size(); j++)
                {
                    ((TextField) mudSpectFrame.bkgd1Text.get(j)).setText( ((TextField) saveGUI.bkgd1Text.get(j)).getText() );
                }

                for (int j = 0; j < saveGUI.bkgd2Text.size(); j++)
                {
                    ((TextField) mudSpectFrame.bkgd2Text.get(j)).setText( ((TextField) saveGUI.bkgd2Text.get(j)).getText() );
                }

                for (int j = 0; j < saveGUI.overrideNT0.size(); j++)
                {
                    ((TextField) mudSpectFrame.overrideNT0.get(j)).setText( ((TextField) saveGUI.overrideNT0.get(j)).getText() );
                }

                for (int j = 0; j < saveGUI.overrideNT1.size(); j++)
                {
                    ((TextField) mudSpectFrame.overrideNT1.get(j)).setText( ((TextField) saveGUI.overrideNT1.get(j)).getText() );
                }

                for (int j = 0; j < saveGUI.overrideNT2.size(); j++)
                {
                    ((TextField) mudSpectFrame.overrideNT2.get(j)).setText( ((TextField) saveGUI.overrideNT2.get(j)).getText() );
                }

                mudSpectFrame.spectrumChoice.select( saveGUI.spectrumChoiceIndex );

                mudSpectFrame.useSpectrum.removeAll();
                for (int i = 0; i < saveGUI.useSpectrum.getItemCount(); i++) {
                    mudSpectFrame.useSpectrum.add( saveGUI.useSpectrum.getItem(i) );
                }
                mudSpectFrame.useSpectrum.select( saveGUI.useSpectrum.getSelectedIndex() );

                mudSpectFrame.RRFFreq.setText( saveGUI.RRFFreq.getText() );
                mudSpectFrame.RRFPackBin.setText( saveGUI.RRFPackBin.getText() );
                mudSpectFrame.RRFMenu.removeAll();
                for (int i = 0; i < saveGUI.RRFMenu.getItemCount(); i++) {
                    mudSpectFrame.RRFMenu.add( saveGUI.RRFMenu.getItem(i) );
                }
                mudSpectFrame.RRFMenu.select( saveGUI.RRFMenu.getSelectedIndex() );

                statusTextField.setText("Please wait, a GUI state is being loaded... Time Left: 1, (loading Item Listeners)...");
                // Old plots are discarded, and the plot window is redrawn only if it is visible.
                plots.clear();
                plotFrame.clearPlotFrame();
                if (xAxisList.getItemCount() > 0) refreshDisplayOptions( xAxisList.getSelectedIndex() );
                if (plotFrame.isVisible()) { display(); } // Repaint
                statusTextField.setText("MUSR GUI has been successfully loaded.");
            }
            else
            {
                statusTextField.setText("The file \"" + filename + "\" is not a standard GUI file or it is from an old version.");
            }
        }
        catch(Exception ce)
        {   
            // Any other failure is only printed, and the window may be left partly loaded.
            System.err.println(ce.getMessage());
        }
    }
  
    /**
     * Asks for a file, by default default.gui in the temp directory, and writes createSaveGUI's
     * snapshot to it, serialized and gzipped.
     */
    public void saveGUI()
    {
        String filename = "";
   
        try {

            FileDialog d = new FileDialog(this , "Save GUI State", FileDialog.SAVE);
            // Get the OS name.
            if (System.getProperty("os.name").indexOf(new String("Windows")) != -1){
                d.setDirectory("c:\\temp\\");
            }
            else{
                d.setDirectory("/tmp/");
             }
            
            // On non-Windows systems, saving under the suggested name in /tmp replaces the default
            // state that getDefaultGUI reads at startup.
            d.setFile("default.gui");
            d.setLocation(300, 300);
            // FileDialog.show() blocks, and getFile() is null when the user cancels.
            d.show();
            filename = d.getFile();
          
            if ( filename != null )
            {
                try
                {
                    statusTextField.setText("Please wait, the GUI state is being saved... Time Left: 5");
                    SaveGUI saveGUI = createSaveGUI();

                    statusTextField.setText("Please wait, the GUI state is being saved... Time Left: 3");             

                    statusTextField.setText("Please wait, the GUI state is being saved... Time Left: 1");
                    File f = new File(d.getDirectory(), filename);
                    // The stream is flushed and closed only after a successful write; a write
                    // error reports itself and returns.
                    ObjectOutputStream out =new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(f)));
                    out.writeObject(saveGUI);
                    out.flush();
                    out.close();
                } catch (IOException ioe) { System.out.println("I/O Exception in file writing: " + ioe); statusTextField.setText("I/O Exception in file writing: " + ioe); return; }
            }
        }
	
        catch(Exception ce)
        {	
            System.err.println(ce.getMessage());
            statusTextField.setText("The GUI state could not be saved: " + ce);
            return;
        }

        if ( filename != null )
        {
            statusTextField.setText("The GUI state has been saved into the file: " + filename);
        }
        else
        {
            statusTextField.setText("");
        }
    }
  
  /**
   * Copies the window's state into a new SaveGUI: options per frame, tables, per-layout Vectors
   * and MUD fields. A failure is printed and the partly filled object is returned.
   */
  public SaveGUI createSaveGUI() {
    
    SaveGUI saveGUI = new SaveGUI();
 
    try {

      saveGUI.nPix = nPix;

      saveGUI.Nmax = Nmax;

      saveGUI.dirPath = dirPath;

      saveGUI.dataTableVariables = (Constants) ObjectCloner.deepCopy(dataTableVariables);

      saveGUI.functionsTable = (Functions) ObjectCloner.deepCopy(functionsTable);

      saveGUI.openFileTextField1.setText(openFileTextField1.getText());

      saveGUI.openFileTextField2.setText(openFileTextField2.getText());

      saveGUI.openFileTextField3.setText(openFileTextField3.getText());

      saveGUI.openFileTextField4.setText(openFileTextField4.getText());

      saveGUI.openCFileTextField1.setText(openCFileTextField1.getText());

      saveGUI.openCFileTextField2.setText(openCFileTextField2.getText());

      saveGUI.openCFileTextField3.setText(openCFileTextField3.getText());

      saveGUI.openCFileTextField4.setText(openCFileTextField4.getText());

      // Fresh PlotOptionsFrames are made first, one per frame, and filled by index below.
      for(int i = 0; i < plotsOptions.size(); i++) {
        saveGUI.plotsOptions.addElement(new PlotOptionsFrame());
      }
      
      for(int j = 0; j < plotsOptions.size(); j++) {
        
        PlotOptionsFrame saveOptions = (PlotOptionsFrame) saveGUI.plotsOptions.get(j);
        PlotOptionsFrame currOptions = (PlotOptionsFrame)plotsOptions.get(j);
        
        saveOptions.axisTypeX = currOptions.axisTypeX;
        for(int i = 0; i <= 2; i++) {
          saveOptions.xTypes[i].setState(currOptions.xTypes[i].getState());
        }      
        
        saveOptions.axisTypeY = currOptions.axisTypeY;
        for(int i = 0; i <= 2; i++) {
          saveOptions.yTypes[i].setState(currOptions.yTypes[i].getState());
        }      
        
        saveOptions.gTypeLine.setState(currOptions.gTypeLine.getState());       
        
        for(int i = 0; i < currOptions.gTypeOtherChoice.getItemCount(); i++) {
          saveOptions.gTypeOtherChoice.add(currOptions.gTypeOtherChoice.getItem(i));
        }
        saveOptions.gTypeOtherChoice.select(currOptions.gTypeOtherChoice.getSelectedIndex());

        for(int i = 0; i < currOptions.graphSymbolSizeChoice.getItemCount(); i++) {
          saveOptions.graphSymbolSizeChoice.add(currOptions.graphSymbolSizeChoice.getItem(i));
        }
        saveOptions.graphSymbolSizeChoice.select(currOptions.graphSymbolSizeChoice.getSelectedIndex());
        
        for(int i = 0; i < currOptions.graphColorChoice.getItemCount(); i++) {
          saveOptions.graphColorChoice.add(currOptions.graphColorChoice.getItem(i));
        }
        saveOptions.filledSymbol.setState(currOptions.filledSymbol.getState());
        saveOptions.graphColorChoice.select(currOptions.graphColorChoice.getSelectedIndex());
        
        saveOptions.graphTypeLine = (Vector)ObjectCloner.deepCopy(currOptions.graphTypeLine);
        saveOptions.graphTypeOther = (Vector)ObjectCloner.deepCopy(currOptions.graphTypeOther);
        saveOptions.graphSymbolSize = (Vector)ObjectCloner.deepCopy(currOptions.graphSymbolSize);
        saveOptions.graphColor = (Vector)ObjectCloner.deepCopy(currOptions.graphColor);
        saveOptions.graphSymbolFilled = (Vector)ObjectCloner.deepCopy(currOptions.graphSymbolFilled);
        
        saveOptions.titleText.setText(currOptions.titleText.getText());
        saveOptions.xLabelText.setText(currOptions.xLabelText.getText());
        saveOptions.yLabelText.setText(currOptions.yLabelText.getText());
        saveOptions.xMinText.setText(currOptions.xMinText.getText());
        saveOptions.yMinText.setText(currOptions.yMinText.getText());
        saveOptions.xMaxText.setText(currOptions.xMaxText.getText());
        saveOptions.yMaxText.setText(currOptions.yMaxText.getText());
        
        saveOptions.strictLimitsMenuItem.setState(currOptions.strictLimitsMenuItem.getState());
        saveOptions.monotonicMenuItem.setState(currOptions.monotonicMenuItem.getState());
        saveOptions.allPointsLineMenuItem.setState(currOptions.allPointsLineMenuItem.getState());
        saveOptions.detailedPowerTenMenuItem.setState(currOptions.detailedPowerTenMenuItem.getState());
        saveOptions.symbolsFilledMenuItem.setState(currOptions.symbolsFilledMenuItem.getState());
   
        // The captions text area is shared by reference, not copied.
        saveOptions.captionsTextArea = currOptions.captionsTextArea;
        
        saveOptions.backgroundMenu.setLabel(currOptions.backgroundMenu.getLabel());
        saveOptions.borderlineMenu.setLabel(currOptions.borderlineMenu.getLabel());
        saveOptions.backgroundColor = currOptions.backgroundColor;
        saveOptions.borderlineColor = currOptions.borderlineColor;
        
        saveOptions.labelTypeMenu.setLabel(currOptions.labelTypeMenu.getLabel());
        saveOptions.labelStyleMenu.setLabel(currOptions.labelStyleMenu.getLabel());
        saveOptions.labelSizeMenu.setLabel(currOptions.labelSizeMenu.getLabel());
        saveOptions.labelFontType = currOptions.labelFontType;
        saveOptions.labelFontStyle = currOptions.labelFontStyle;
        saveOptions.labelFontSize = currOptions.labelFontSize;
        
        saveOptions.titleTypeMenu.setLabel(currOptions.titleTypeMenu.getLabel());
        saveOptions.titleStyleMenu.setLabel(currOptions.titleStyleMenu.getLabel());
        saveOptions.titleSizeMenu.setLabel(currOptions.titleSizeMenu.getLabel());
        saveOptions.titleFontType = currOptions.titleFontType;
        saveOptions.titleFontStyle = currOptions.titleFontStyle;
        saveOptions.titleFontSize = currOptions.titleFontSize; 
        
        saveOptions.adjustToFitMenuItem.setState(currOptions.adjustToFitMenuItem.getState());
        
        saveOptions.numbersTypeMenu.setLabel(currOptions.numbersTypeMenu.getLabel());
        saveOptions.numbersStyleMenu.setLabel(currOptions.numbersStyleMenu.getLabel());
        saveOptions.numbersSizeMenu.setLabel(currOptions.numbersSizeMenu.getLabel());
        saveOptions.numbersFontType = currOptions.numbersFontType;
        saveOptions.numbersFontStyle = currOptions.numbersFontStyle;
        saveOptions.numbersFontSize = currOptions.numbersFontSize;
        
        saveOptions.upDistance = currOptions.upDistance;
        saveOptions.downDistance = currOptions.downDistance;
        saveOptions.leftDistance = currOptions.leftDistance;
        saveOptions.rightDistance = currOptions.rightDistance;
 
        // Stores the first four setupMenuP labels at their positions, where loadGUI restores them.
        saveOptions.setupMenuP.remove(0);
        saveOptions.setupMenuP.insert(currOptions.setupMenuP.getItem(0).getLabel(), 0);
        saveOptions.setupMenuP.remove(1);
        saveOptions.setupMenuP.insert(currOptions.setupMenuP.getItem(1).getLabel(), 1);
        saveOptions.setupMenuP.remove(2);
        saveOptions.setupMenuP.insert(currOptions.setupMenuP.getItem(2).getLabel(), 2);
        saveOptions.setupMenuP.remove(3);
        saveOptions.setupMenuP.insert(currOptions.setupMenuP.getItem(3).getLabel(), 3);
        
        saveOptions.errorBarsMenuItem.setState(currOptions.errorBarsMenuItem.getState());
        saveOptions.errorBarTicsMenuItem.setState(currOptions.errorBarTicsMenuItem.getState());
        saveOptions.dotFiducialsMenuItem.setState(currOptions.dotFiducialsMenuItem.getState());
        
        saveOptions.xZeroAxisMenuItem.setState(currOptions.xZeroAxisMenuItem.getState());
        saveOptions.yZeroAxisMenuItem.setState(currOptions.yZeroAxisMenuItem.getState());
        
        saveOptions.backgroundColorLabel.setText(currOptions.backgroundColorLabel.getText());
        saveOptions.borderlineColorLabel.setText(currOptions.borderlineColorLabel.getText());
        saveOptions.labelTypeLabel.setText(currOptions.labelTypeLabel.getText());
        saveOptions.labelStyleLabel.setText(currOptions.labelStyleLabel.getText());
        saveOptions.labelSizeLabel.setText(currOptions.labelSizeLabel.getText());
        saveOptions.titleTypeLabel.setText(currOptions.titleTypeLabel.getText());
        saveOptions.titleStyleLabel.setText(currOptions.titleStyleLabel.getText());
        saveOptions.titleSizeLabel.setText(currOptions.titleSizeLabel.getText());
        saveOptions.numbersTypeLabel.setText(currOptions.numbersTypeLabel.getText());
        saveOptions.numbersStyleLabel.setText(currOptions.numbersStyleLabel.getText());
        saveOptions.numbersSizeLabel.setText(currOptions.numbersSizeLabel.getText());
        
      }

      saveGUI.gridAutoCheckbox.setState(gridAutoCheckbox.getState());

      saveGUI.gridManualCheckbox.setState(gridManualCheckbox.getState());

      saveGUI.visibleCheckbox.setState(visibleCheckbox.getState());

      saveGUI.invertedCheckbox.setState(invertedCheckbox.getState());

      // Only the grid choices' items are stored; their selection is not.
      for(int i = 0; i < gridXChoice.getItemCount(); i++) {
        saveGUI.gridXChoice.add(gridXChoice.getItem(i));
      }

      for(int i = 0; i < gridYChoice.getItemCount(); i++) {
        saveGUI.gridYChoice.add(gridYChoice.getItem(i));
      }

      for(int i = 0; i < layoutChoice.getItemCount(); i++) {
        saveGUI.layoutChoice.add(layoutChoice.getItem(i));
      }
      
      saveGUI.dictionary = (Dictionary) ObjectCloner.deepCopy(dictionary);

      for(int i = 0; i < dataTableList.getItemCount(); i++) {
        saveGUI.dataTableList.add(dataTableList.getItem(i));
      }

      statusTextField.setText("Please wait, the GUI state is being saved... Time Left: 4");
      
      saveGUI.xAxisDataTable = (Vector) ObjectCloner.deepCopy(xAxisDataTable);

      saveGUI.plotsRecord = (Vector) ObjectCloner.deepCopy(plotsRecord);

      saveGUI.titlexAxis = (Vector) ObjectCloner.deepCopy(titlexAxis);

      saveGUI.namexAxis = (Vector) ObjectCloner.deepCopy(namexAxis);

      saveGUI.yAxisDataTable = (Vector) ObjectCloner.deepCopy(yAxisDataTable);

      saveGUI.titleyAxis = (Vector) ObjectCloner.deepCopy(titleyAxis);

      for(int i = 0; i < mudSpectFrame.runsList.getItemCount(); i++) {
        saveGUI.runsList.add(mudSpectFrame.runsList.getItem(i));
      }

      saveGUI.histNumberTextField.setText(mudSpectFrame.histNumberTextField.getText());

      saveGUI.firstBinTextField.setText(mudSpectFrame.firstBinTextField.getText());

      saveGUI.lastBinTextField.setText(mudSpectFrame.lastBinTextField.getText());

      saveGUI.packingTextField.setText(mudSpectFrame.packingTextField.getText());

      saveGUI.firstLastChoiceIndex = mudSpectFrame.firstLastChoice.getSelectedIndex();

      saveGUI.packingChoiceIndex = mudSpectFrame.packingChoice.getSelectedIndex();

      // Writes into the new SaveGUI's background and override fields at the MUD frame's indexes.
      for(int j = 0; j < mudSpectFrame.bkgd1Text.size(); j++) { 
        ((TextField)saveGUI.bkgd1Text.get(j)).setText(
        ((TextField)mudSpectFrame.bkgd1Text.get(j)).getText());
      }

      for(int j = 0; j < mudSpectFrame.bkgd2Text.size(); j++) { 
        ((TextField)saveGUI.bkgd2Text.get(j)).setText(
        ((TextField)mudSpectFrame.bkgd2Text.get(j)).getText());
      }

      for(int j = 0; j < mudSpectFrame.overrideNT0.size(); j++) { 
        ((TextField)saveGUI.overrideNT0.get(j)).setText(
        ((TextField)mudSpectFrame.overrideNT0.get(j)).getText());
      }

      for(int j = 0; j < mudSpectFrame.overrideNT1.size(); j++) { 
        ((TextField)saveGUI.overrideNT1.get(j)).setText(
        ((TextField)mudSpectFrame.overrideNT1.get(j)).getText());
      }

      for(int j = 0; j < mudSpectFrame.overrideNT2.size(); j++) { 
        ((TextField)saveGUI.overrideNT2.get(j)).setText(
        ((TextField)mudSpectFrame.overrideNT2.get(j)).getText());
      }

      saveGUI.spectrumChoiceIndex = mudSpectFrame.spectrumChoice.getSelectedIndex();

      for(int i = 0; i < mudSpectFrame.useSpectrum.getItemCount(); i++) {
        saveGUI.useSpectrum.add(mudSpectFrame.useSpectrum.getItem(i));
      }
      saveGUI.useSpectrum.select(mudSpectFrame.useSpectrum.getSelectedIndex());

      saveGUI.RRFFreq.setText(mudSpectFrame.RRFFreq.getText());

      saveGUI.RRFPackBin.setText(mudSpectFrame.RRFPackBin.getText());

      for(int i = 0; i < mudSpectFrame.RRFMenu.getItemCount(); i++) {
        saveGUI.RRFMenu.add(mudSpectFrame.RRFMenu.getItem(i));
      }
      saveGUI.RRFMenu.select((mudSpectFrame.RRFMenu.getSelectedIndex()));

    } catch(Exception e) {
      System.out.println("Exception when creating SaveGUI Object: "+e);
    }
    return saveGUI;
  }

  public int getDataTableIndex() {
    // maps the selected list position to its table key; falls back to the last entry
    int dataTableKey = dictionary.getKey(dataTableList.getSelectedIndex());
    if(dataTableKey == -1  && dataTableList.getItemCount() > 0) dataTableKey =
      dictionary.getKey(dataTableList.getItemCount() - 1);
    return dataTableKey;
  }
  
  /**
   * Reads the default state from default.gui in /temp on Windows or /tmp elsewhere. A missing file
   * gives null, and any read failure is printed and also gives null.
   */
  public SaveGUI getDefaultGUI() {
    SaveGUI load_obj = null;
    try {
      ObjectInputStream in = null;
      if(System.getProperty("os.name").indexOf("Windows") != -1) {
        File openFile = new File("/temp/default.gui");
	if (openFile.exists()) {
          in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(openFile)));
	}
      } else {
    
        File openFile = new File("/tmp/default.gui");
	if (openFile.exists()) {
	  in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(openFile)));
	}
      }
      if(in != null) {
        // The same class filter as Load State.
        in.setObjectInputFilter(stateFilter);
        load_obj = (SaveGUI) in.readObject();
      }
    } catch(Exception ioe) { 
      System.out.println("I/O Exception in tmp/default.gui file writing: "+ioe); 
    }
    return load_obj; 
  }
  
  /**
   * Writes defaultGUI, which may be null, to the same default path; failures are only printed.
   */
  public void saveDefaultGUI(SaveGUI defaultGUI) {
    try {
      ObjectOutputStream out = null;
      
      if(System.getProperty("os.name").indexOf("Windows") != -1) {
        out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(new File("/temp/default.gui"))));
      } else {
        out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(new File("/tmp/default.gui"))));
      }
      out.writeObject(defaultGUI);
      out.flush();
      out.close();
      
    } catch(Exception ioe) { 
      System.out.println("I/O Exception in tmp/default.gui file writing: "+ioe); 
    }
  }
  
  /**
   * Adds a sorted copy of table, labelled "SORTED ON" with the column's name; the copy is not
   * selected.
   */
  public void sortDataTable(DataTable table, int columnNumber) {
    try {
      DataTable newSortedDataTable = null;

      Sort sort = new Sort(table, columnNumber);
      newSortedDataTable = sort.sortAll();
      addDataTable(newSortedDataTable,true,newSortedDataTable.getColumn(columnNumber).getName());
    } catch(Exception e) {
      System.out.println("Exception in adding sorted DataTable into the GUI: "+e);
      popAlertDialog(" ", "   Error in adding sorted DataTable into the GUI ",e.getMessage());
    }
  }

  /**
   * Fills the three error Vectors with one column per column of table: plus, minus and the
   * combined sqrt(plus^2 + minus^2), so 0.3 and 0.4 give 0.5. A null table leaves them unchanged.
   */
  public void fillTempErrors(DataTable table) {

    if(table != null) {
      tempPosErr.removeAllElements();
      tempPosErr.clear();
      tempNegErr.removeAllElements();
      tempNegErr.clear();
      tempErr.removeAllElements();
      tempErr.clear();

      for(int i = 0; i < table.columnCount(); i++) {
        tempPosErr.add(new ConcreteDataColumn());
        tempNegErr.add(new ConcreteDataColumn());
        tempErr.add(new ConcreteDataColumn());

        for(int j = 0; j < table.getColumn(i).getSize(); j++) {
          // The error values are cast straight to Double.
          Double posErr = (Double)table.getColumn(i).getErrorPlus(j);
          Double negErr = (Double)table.getColumn(i).getErrorMinus(j);
          ((ConcreteDataColumn)tempPosErr.elementAt(i)).addElement(posErr);
          ((ConcreteDataColumn)tempNegErr.elementAt(i)).addElement(negErr);
          ((ConcreteDataColumn)tempErr.elementAt(i)).addElement(
          Tools.doubToObj(
          Math.sqrt(Math.pow(Tools.objToDoub(posErr),2) + Math.pow(Tools.objToDoub(negErr),2)) ));
        }
      }
    }
  }
    
	/**
	 * Performs the actual creation and display of the plots specified by the user.
	 */
    public void display() {
		// Builds one Plot2D per frame from its visible x entries and their y columns, swapping x
		// and y for inverted entries. An x entry without y columns, or a frame without x entries,
		// stops the display with a status message.
		statusTextField.setText("> Displaying... ");
		boolean plottingError =false;
        plots.clear();
		//create a 2D plot for all specified plot options (for each layout)
		for (int k=0; k<layoutChoice.getItemCount(); k++) {
			if (xAxisDataTable.size() > 0) {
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
						// An empty frame title takes this entry's title; a different non-empty
						// title is blanked.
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

							if (!((PlotRecord) ((Vector) plotsRecord.elementAt(k)).elementAt(i)).inverted) {
								((Plot2D) plots.elementAt(k)).plotApplet.loadXY(xCol, yCol);
							}
							else {
								((Plot2D) plots.elementAt(k)).plotApplet.loadXY(yCol, xCol);
							}								
						}
						// Only visible x entries are checked for missing y columns.
						if (yAxisColumnsSize==0) { // y axis is empty => ERROR
							if (!plottingError)
								statusTextField.setText(")");
							plottingError=true;
							statusTextField.setText(""); statusTextField.setText(
								" # You must add columns to y-axis in " + xCol.getName() + " x-axis ");																						
						}
					}
						if (!plottingError)
							statusTextField.setText(".");						// display one dot per x column
					
				}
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
			
			for (int i=0; i<plots.size(); i++) {
				if(xAxisDataTable.size()>0) { // plot exists
					Plot2D currentPlot = (Plot2D) plots.elementAt(i);
					// A Plot2D with nothing loaded is not added to the plot window.
					if (currentPlot.plotApplet.isEmpty()) {
						//didn't actually load column, don't try to plot it
					}
					else {
						plotFrame.add(currentPlot);
						statusTextField.setText(".");	
					}
					
				}
			}
			// Manual grid: rows and columns are the choice indexes, with "*" giving 0. Rows "*"
			// with columns "1" stacks the plots in a single column.
			if (gridGroup.getSelectedCheckbox() == gridManualCheckbox) {
				plotFrame.setAutoGrid(false);		
				plotFrame.setLayout(new GridLayout(
					gridXChoice.getSelectedIndex(), gridYChoice.getSelectedIndex(), 10, 10));
			}
			else {
				plotFrame.setAutoGrid(true);			
				// With 2 rows set, GridLayout ignores the column count and uses as many columns as
				// needed: five plots give 2 rows of 3.
				plotFrame.setLayout(new GridLayout(2, 2, 10, 10));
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
   		// This window is the Printable, and pageForm supplies the starting orientation.
   		printJob.setPrintable(this, pageForm);
   		
    	// Set which plots we are printing
   		plotsPrint = plots;
   		
		if (printJob.printDialog()) {
			try {		
				// The printing system may call print() more than once for page 0; each call
				// recomputes the same sizes.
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
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
    	// Prints all current plots stacked on one page: sizes them for the orientation, moves to
    	// the imageable origin and paints each one, moving down by its height each time.
    	int maxWidth;
    	int maxHeight;
    	int niceHeight;
    	int tempw;
    	int temph;
    	
    	// Return "no more pages" if we are at the second page already
    	if (pageIndex >= 1) {
    		// Only page 0 exists.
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
		if (plotsPrint != null) {
			if (plotsPrint.size()!=0){
			}			
			if (pageForm.getOrientation() == PageFormat.PORTRAIT) {
				tempw = plotWidthPort*28 + 150;
				temph = plotHeightPort*28 + 150;
				if (plotsPrint.size() == 1) {
					if (tempw > maxWidth)					
						((Plot2D) plotsPrint.elementAt(0)).plotApplet.setSize(maxWidth, niceHeight);
					else
						((Plot2D) plotsPrint.elementAt(0)).plotApplet.setSize(tempw, temph);
				}
				else {
					for (int i =0; i<plotsPrint.size(); i++) {
						((Plot2D) plotsPrint.elementAt(i)).plotApplet.setSize(
							maxWidth, maxHeight/plotsPrint.size());						
					}
				}				
			}
			else {
				tempw = plotWidthLand*28 + 150;
				temph = plotHeightLand*28 + 150;
				if (plotsPrint.size() == 1) {
					if (temph >= maxHeight)		
						((Plot2D) plotsPrint.elementAt(0)).plotApplet.setSize(maxHeight, maxWidth);		
					else
						((Plot2D) plotsPrint.elementAt(0)).plotApplet.setSize(temph, tempw);			
				}
				else {
					for (int i =0; i<plotsPrint.size(); i++) {
						((Plot2D) plotsPrint.elementAt(i)).plotApplet.setSize(
							maxHeight, maxWidth/plotsPrint.size());						
					}
				}
			}
		}
    	int i=0;
    	// The clip is the first plot's width by the summed heights, so every plot is assumed to be
    	// as wide as the first; it starts at the page's imageable origin, inside the margins.
    	if (plotsPrint != null && plotsPrint.size()!=0){
    		g.translate((int) pf.getImageableX(), (int) pf.getImageableY());
    		temph = 0;
			for (i =0; i<plotsPrint.size(); i++) {
				temph += ((Plot2D) plotsPrint.elementAt(i)).plotApplet.getHeight();
			}
			if (plotsPrint.size() !=0) {
				g.setClip(0, 0, ((Plot2D) plotsPrint.elementAt(0)).plotApplet.getWidth(), temph);			
			}
			
			for (i =0; i<plotsPrint.size(); i++) {
				((Plot2D) plotsPrint.elementAt(i)).plotApplet.paint(g);			
				// Each following plot starts where the previous one ended.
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
        // The chosen file becomes the print destination, so the PostScript output is written into
        // it.
        final JFileChooser chooser = new JFileChooser();
        FileFilter filter = new FileFilter() {
            public boolean accept(File f)
            {
                String name = f.getName();
                // Shows names whose last three characters are ".ps", in any case.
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
            aset.add(new Destination(chooser.getSelectedFile().toURI()));
            // check to see if PostScript printer services exist on this computer
            PrintService[] printServices = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.POSTSCRIPT, aset);
            
            // With no service able to write PostScript, the user is told and nothing is written.
            if (printServices.length == 0) 
            {
                JOptionPane.showMessageDialog(null, "This computer has informed \u00b5View that it is unable to produce PostScript documents.");
            }
            else
            {
                // put output attributes in DocAttributeSet
                DocAttributeSet docAttributeSet = new HashDocAttributeSet();
                // US Letter paper, with the orientation taken from pageForm.
                docAttributeSet.add(MediaSizeName.NA_LETTER);
				System.out.println("Page orientation:" + pageForm.getOrientation());
			 	if (pageForm.getOrientation() == PageFormat.PORTRAIT) { 
					docAttributeSet.add(OrientationRequested.PORTRAIT);
				}
				else if (pageForm.getOrientation() == PageFormat.LANDSCAPE) {
					docAttributeSet.add(OrientationRequested.LANDSCAPE);				
				}
                
                // create SimpleDoc to visit GUI and return printable pages
                SimpleDoc docToPrint = new SimpleDoc(this,  DocFlavor.SERVICE_FORMATTED.PRINTABLE,  docAttributeSet);
                // The first matching service is used; it calls print() on this window through the
                // Printable flavour.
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
		// Only the main and plot windows are disposed; the data table and other frames are not.
		dispose();
		plotFrame.dispose();
	}
	
	/**
	 * Sets up new dummy instance of this class called <code>f</code> on (50,50).
	 */
    public static void main(String[] args) {
		// The window is shown and then hidden again at once; the data table frame shown by the
		// constructor stays visible.
		JFrame f = new GUI(new GUI_RMIApplet());
        f.setLocation(50, 50);
        f.show();
        f.setVisible(false);
    }

	/**
	 * Produces a pop-up dialog.
	 */
    public void popAlertDialog(String alert, String message, String message2) {
    	 // Reuses the single modal infoDialog: its contents are replaced, and show() blocks until
    	 // OK hides it.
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
	 * Both buttons report to the same listener, which tells them apart by their "OK" and "Cancel"
	 * labels.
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
		 * Passed to JTextField(int), where it sets the field's width in columns; it does not limit
		 * the length of the text.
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
			// Title size runs from 6 to 35 in steps of 1, starting at 24.
			titleSize = new JSpinner(new SpinnerNumberModel(new Integer(24), new Integer(6), new Integer(35), new Integer(1)));
			fontPanel.add(titleSize);
			
			fontPanel.add(new JLabel("Label font:"));
			labelFont = new JSpinner(new SpinnerListModel(PlotOptionsFrame.FONT_TYPES));
			fontPanel.add(labelFont);			
			labelStyle = new JSpinner(new SpinnerListModel(PlotOptionsFrame.FONT_STYLES));
			fontPanel.add(labelStyle);						
			// Label size runs from 6 to 35, starting at 18.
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
			if(command.equals("OK")) {
			}
			else if(command.equals("Cancel")) {
				dispose();
			}
		}
    }	

  private class PlotOptionsDialog extends JFrame implements ActionListener {
    JSpinner symbolSize;
    JSpinner symbolType;
    JSpinner symbolColour;
    Checkbox symbolFilled;
    Checkbox pointsConnected;
    JSpinner borderColour;
    JSpinner backgroundColour;
    JSpinner topDist;
    JSpinner bottomDist;
    JSpinner leftDist;
    JSpinner rightDist;
    Checkbox strictLimits;
    Checkbox ascendingOrder;
    Checkbox caseSensitive;
    Checkbox errorBars;
    Checkbox errorEdgeTics;
    Checkbox dotFiducials;

    public PlotOptionsDialog() {
      super("Plot options");
      this.setSize(350, 590);

      Container content = this.getContentPane();
      content.setLayout(new GridLayout(9, 1));

      JPanel linePointPanel = new JPanel();
      linePointPanel.setLayout(new GridLayout(4, 2));

      linePointPanel.add(new JLabel("Size:"));
      // Symbol size runs from 1 to 30.
      symbolSize = new JSpinner(new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(30), new Integer(1)));
      linePointPanel.add(symbolSize);

      linePointPanel.add(new JLabel("Type:"));
      symbolType = new JSpinner(new SpinnerListModel(PlotOptionsFrame.POINT_TYPE));
      linePointPanel.add(symbolType);

      linePointPanel.add(new JLabel("Colour:"));
      symbolColour = new JSpinner(new SpinnerListModel(PlotOptionsFrame.COLORS));
      linePointPanel.add(symbolColour);

      symbolFilled = new Checkbox("Filled");
      linePointPanel.add(symbolFilled);

      pointsConnected = new Checkbox("Points connected");
      linePointPanel.add(pointsConnected);

      JPanel areaColourPanel = new JPanel();
      areaColourPanel.setLayout(new FlowLayout());

      areaColourPanel.add(new JLabel("Border colour:"));
      borderColour = new JSpinner(new SpinnerListModel(PlotOptionsFrame.COLORS));
      areaColourPanel.add(borderColour);

      areaColourPanel.add(new JLabel("Background colour:"));
      backgroundColour = new JSpinner(new SpinnerListModel(PlotOptionsFrame.COLORS));
      areaColourPanel.add(backgroundColour);

      JPanel plotLocationPanel = new JPanel();
      plotLocationPanel.setLayout(new GridLayout(2, 4));
      plotLocationPanel.add(new JLabel("Top"));
      plotLocationPanel.add(new JLabel("Bottom"));
      plotLocationPanel.add(new JLabel("Left"));
      plotLocationPanel.add(new JLabel("Right"));

      // Margins are in pixels, from 0 to 500 in steps of 5, starting at 90, 80, 130 and 40 for
      // top, bottom, left and right.
      topDist = new JSpinner(new SpinnerNumberModel(new Integer(90), new Integer(0), new Integer(500), new Integer(5)));
      plotLocationPanel.add(topDist);
      bottomDist = new JSpinner(new SpinnerNumberModel(new Integer(80), new Integer(0), new Integer(500), new Integer(5)));
      plotLocationPanel.add(bottomDist);
      leftDist = new JSpinner(new SpinnerNumberModel(new Integer(130), new Integer(0), new Integer(500), new Integer(5)));
      plotLocationPanel.add(leftDist);
      rightDist = new JSpinner(new SpinnerNumberModel(new Integer(40), new Integer(0), new Integer(500), new Integer(5)));
      plotLocationPanel.add(rightDist);

      JPanel otherOptionsPanel = new JPanel();
      otherOptionsPanel.setLayout(new GridLayout(2, 3));
      strictLimits = new Checkbox("Strict limits");
      otherOptionsPanel.add(strictLimits);

      ascendingOrder = new Checkbox("Ascending order");
      otherOptionsPanel.add(ascendingOrder);

      caseSensitive = new Checkbox("Case sensitive");
      otherOptionsPanel.add(caseSensitive);

      errorBars = new Checkbox("Show error bars");
      otherOptionsPanel.add(errorBars);

      errorEdgeTics = new Checkbox("Error bar edge tics:");
      otherOptionsPanel.add(errorEdgeTics);

      dotFiducials = new Checkbox("Dot grid");
      otherOptionsPanel.add(dotFiducials);

      // Add everything to the content pane
      content.add(new JLabel("Point settings:"));
      content.add(linePointPanel);
      content.add(new JLabel("Colour options:"));
      content.add(areaColourPanel);
      content.add(new JLabel("Plot location:"));
      content.add(plotLocationPanel);
      content.add(new JLabel("Other settings:"));
      content.add(otherOptionsPanel);
      content.add(makeOkCancelButtons(this));
    }

    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();

      if (command.equals("OK")) {

      } else if (command.equals("Cancel")) {
        this.dispose();
      }
    }
  }

  private void displayTable(DataTable d) {
    //Create the list of columns to be used in the table
    int dataColumnCount = d.getColumns().size();
    // A column whose plus error in row 0 is zero takes one table column; any other takes three
    // (value, + error, - error). A table with one plain column and one error column shows four.
    int columnCount = 0;
    for (int i = 0; i < dataColumnCount; i++) {
      DataColumn currColumn = d.getColumn(i);
      if (Double.parseDouble(currColumn.getErrorPlus(0).toString()) == 0) {
        columnCount++;
      } else {
        columnCount = columnCount + 3;
      }
    }
    // Every column is read for the row count of column 0.
    int rowCount = d.getColumn(0).getSize();
    final String[] columnNames = new String[columnCount];
    final Object[][] data = new Object[rowCount][columnCount];
    int currIndex = 0;
    for (int i = 0; i < dataColumnCount; i++) {
      DataColumn currColumn = d.getColumn(i);
      if (Double.parseDouble(currColumn.getErrorPlus(0).toString()) == 0) {
        columnNames[currIndex] = currColumn.getName();
        for (int j = 0; j < rowCount; j++) {
          data[j][currIndex] = currColumn.getValue(j);
        }
        currIndex++;
      } else {
        columnNames[currIndex] = currColumn.getName();
        columnNames[currIndex + 1] = currColumn.getName() + "(+ errorbar)";
        columnNames[currIndex + 2] = currColumn.getName() + "(- errorbar)";
        for (int j = 0; j < rowCount; j++) {
          data[j][currIndex] = currColumn.getValue(j);
          data[j][currIndex + 1] = currColumn.getErrorPlus(j);
          data[j][currIndex + 2] = currColumn.getErrorMinus(j);
        }
        currIndex += 3;
      }
    }
    //create the table model
    AbstractTableModel displayTableModel = new AbstractTableModel() {

      public String getColumnName(int col) {
        return columnNames[col].toString();
      }

      public int getRowCount() {
        return data.length;
      }

      public int getColumnCount() {
        return columnNames.length;
      }

      public Object getValueAt(int row, int col) {
        return data[row][col];
      }

      // Cells cannot be edited from the table; setValueAt is reached only from code.
      public boolean isCellEditable(int row, int col) {
        return false;
      }

      public void setValueAt(Object value, int row, int col) {
        data[row][col] = value;
        fireTableCellUpdated(row, col);
      }

    };
    //create the table for displaying data
    JTable dataDisplayTable = new JTable(displayTableModel);
    TableColumn column = null;
    for (int i = 0; i < dataDisplayTable.getColumnCount(); i++) {
      column = dataDisplayTable.getColumnModel().getColumn(i);
      column.setMinWidth(60);
    }
    // Columns keep their 60-pixel minimum width, and the scroll pane scrolls sideways instead of
    // squeezing them.
    dataDisplayTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    JScrollPane scrollPane = new JScrollPane(dataDisplayTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    final JFrame displayFrame = new JFrame(d.getTitle());
    displayFrame.getContentPane().add(scrollPane);
    displayFrame.setSize(600, 450);
    displayFrame.setLocationRelativeTo(this);
    displayFrame.setVisible(true);
  }

  private void showConstantTable(JFrame parent) {
    // One row per constant, with type, name, value and comment.
    final Object data[][] = new Object[dataTableVariables.getSize()][4];
    for (int i = 0; i < data.length; i++) {
      // A name containing "!---" marks a section heading, shown with "===" in the other three
      // cells. Other rows show the description after its first '!', or the whole description when
      // it has none, since indexOf gives -1 and +1 makes 0.
      if (dataTableVariables.getConstantName(i).toString().indexOf("!---") == -1) {
        data[i][0] = " ";
        data[i][1] = dataTableVariables.CONSTANT.get(i);
        data[i][2] = dataTableVariables.CONSTANT_VALUE.get(i);
        data[i][3] = ((String) dataTableVariables.CONSTANT_DESCRIPTION.get(i)).substring(((String) dataTableVariables.CONSTANT_DESCRIPTION.get(i)).indexOf("!") + 1);
      } else {
        data[i][0] = ((String) dataTableVariables.CONSTANT_DESCRIPTION.get(i)).substring(((String) dataTableVariables.CONSTANT_DESCRIPTION.get(i)).indexOf("!---") + 3);
        data[i][1] = "===";
        data[i][2] = "===";
        data[i][3] = "===";
      }
    }
    // create the table model
    AbstractTableModel constantTableModel = new AbstractTableModel() {

      public String getColumnName(int col) {
        switch (col) {
          case 0:
            return "Type";
          case 1:
            return "Name";
          case 2:
            return "Value";
          case 3:
            return "Comment";
          default:
            System.out.println("There has been an error in the constant display table.");
            System.exit(0);
            return "some horrible error has occurred";
        }
      }

      public int getRowCount() {
        return data.length;
      }

      public int getColumnCount() {
        return 4;
      }

      public Object getValueAt(int row, int col) {
        return data[row][col];
      }

      public boolean isCellEditable(int row, int col) {
        return false;
      }

      public void setValueAt(Object value, int row, int col) {
        data[row][col] = value;
        fireTableCellUpdated(row, col);
      }

    };
    //create the table for displaying data
    final JTable constantDisplayTable = new JTable(constantTableModel);
    constantDisplayTable.getColumnModel().getColumn(0).setMinWidth(120);
    constantDisplayTable.getColumnModel().getColumn(1).setMinWidth(60);
    constantDisplayTable.getColumnModel().getColumn(2).setMinWidth(75);
    constantDisplayTable.getColumnModel().getColumn(3).setMinWidth(200);
    constantDisplayTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    JScrollPane scrollPane = new JScrollPane(constantDisplayTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    final JFrame displayFrame = new JFrame("Constants");
    displayFrame.getContentPane().add(scrollPane);
    displayFrame.setSize(450, 450);
    displayFrame.setLocationRelativeTo(this);
    displayFrame.setVisible(true);
  }

  private void showFunctionTable(JFrame parent) {
    final Object data[][] = new Object[functionsTable.getSize()][2];
    for (int i = 0; i < data.length; i++) {
      data[i][0] = functionsTable.getFunctionName(i).toString();
      data[i][1] = functionsTable.getFunctionValue(i).toString();
    }
    // create the table model
    AbstractTableModel functionTableModel = new AbstractTableModel() {

      public String getColumnName(int col) {
        switch (col) {
          case 0:
            return "Name";
          case 1:
            return "Expression";
          default:
            System.out.println("There has been an error in the constant display table.");
            System.exit(0);
            return "some horrible error has occurred";
        }
      }

      public int getRowCount() {
        return data.length;
      }

      public int getColumnCount() {
        return 2;
      }

      public Object getValueAt(int row, int col) {
        return data[row][col];
      }

      public boolean isCellEditable(int row, int col) {
        return false;
      }

      public void setValueAt(Object value, int row, int col) {
        data[row][col] = value;
        fireTableCellUpdated(row, col);
      }

    };
    //create the table for displaying data
    final JTable functionDisplayTable = new JTable(functionTableModel);
    functionDisplayTable.getColumnModel().getColumn(0).setWidth(80);
    functionDisplayTable.getColumnModel().getColumn(1).setWidth(120);
    functionDisplayTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    JScrollPane scrollPane = new JScrollPane(functionDisplayTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    final JFrame displayFrame = new JFrame("Functions");
    displayFrame.getContentPane().add(scrollPane);
    displayFrame.setSize(180, 250);
    displayFrame.setLocationRelativeTo(this);
    displayFrame.setVisible(true);
  }

  private void savePlotPNG() {
    // Uses the plots from the last display() call.
    plotsPrint = plots;
    if (plotsPrint == null || plotsPrint.size() == 0) {
      JOptionPane.showMessageDialog(null, "There is no active plot to save.\nPlease generate a plot, and try again.");
    } else {
      int plotWidth = 720;
      int plotHeight = 570;
      // The image is 720 x 570 on a white background; plots are painted from the top down, and
      // anything below 570 pixels is cut off.
      BufferedImage bufferedImage = new BufferedImage(plotWidth, plotHeight, BufferedImage.TYPE_INT_ARGB);
      Graphics bufferedGraphics = bufferedImage.createGraphics();
      bufferedGraphics.setColor(Color.WHITE);
      bufferedGraphics.fillRect(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());
      for (int i = 0; i < plotsPrint.size(); i++) {
        ((Plot2D) plotsPrint.elementAt(i)).plotApplet.paint(bufferedGraphics);
        bufferedGraphics.translate(0, ((Plot2D) plotsPrint.elementAt(i)).plotApplet.getHeight());
      }
      try {
        JFileChooser chooser = new JFileChooser();
        javax.swing.filechooser.FileFilter filter = new javax.swing.filechooser.FileFilter() {

          public boolean accept(File f) {
            if (f.isDirectory()) {
              return true;
            }
            // Directories stay visible so the user can navigate; files must end in "png", in any
            // case.
            return f.getName().length() >= 3
                && f.getName().substring(f.getName().length() - 3).equalsIgnoreCase("png");
          }

          @Override
          public String getDescription() {
            return "PNG files";
          }

        };
        chooser.setFileFilter(filter);
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
          // The file is written under the name exactly as chosen; no extension is added.
          ImageIO.write(bufferedImage, "png", chooser.getSelectedFile());
        }
      } catch (IOException e) {
        String output = "An error occurred in writing the image to file.\n";
        output = output + e.getMessage();
        output = output + "\nThe image was not successfully written to file.";
        javax.swing.JOptionPane.showMessageDialog(null, output);
      }
    }
  }

  private void refreshDataTable() {
    // Reloads the selected table from its .db file and rebuilds the current layout's x and y
    // entries that used it.
    int selectedDataTableIndex = dataTableList.getSelectedIndex();
    if (selectedDataTableIndex != -1) {
      DataTable selectedDataTable = (DataTable) dictionary.getElement(selectedDataTableIndex);
      String filepath = selectedDataTable.filepath;
      // For each x entry, the index of its column in this table, or -1 when the entry comes from
      // another file.
      int[] xColumn = getXColumnList(selectedDataTable);
      int[][] yColumn = new int[xColumn.length][];
      for (int i = 0; i < xColumn.length; i++) {
        if (xColumn[i] != -1) {
          xAxisList.select(i);
          // The y list must show this entry's columns before getYColumnList reads them.
          reloadyAxisList();
          yColumn[i] = getYColumnList(selectedDataTable, i);
        }
      }
      File inputFile = new File(filepath);
      if (hasDBExtension(inputFile)) {
        // Removing the table also drops its x entries, which is why they were recorded first.
        removeDataTable();
        // The table is read again from the same path and added as the last, selected table.
        loadDBFile(inputFile.getParent() + File.separator, inputFile.getName());
        int selectedLayoutIndex = layoutChoice.getSelectedIndex();
        for (int i = 0; i < xColumn.length; i++) {
          if (xColumn[i] != -1) {
            // Entries are re-added by column index at the end of the x list, each followed by its
            // y columns.
            addX(xColumn[i], selectedLayoutIndex);
            xAxisList.select(xAxisList.getItemCount() - 1);
            for (int j = 0; j < yColumn[i].length; j++) {
              addY(yColumn[i][j], xAxisList.getItemCount() - 1, selectedLayoutIndex);
            }
          }
        }
      } else {
        JOptionPane.showMessageDialog(null, "The selected data table cannot be refreshed.\nRefreshing the data table is only possible if the data table was loaded from a DB file.");
      }
    } else {
      JOptionPane.showMessageDialog(null, "No data table is currently selected.\nPlease select the data table to be refreshed, and try again.");
    }
  }

  /**
   * Checks, without regard to case, the text after the last '.': "run.DB" is accepted, and a name
   * without a dot is not.
   */
  private boolean hasDBExtension(File f) {
    int dotIndex = f.getName().lastIndexOf(".");
    if (dotIndex < 0) {
      return false;
    } else {
      String extension = f.getName().substring(dotIndex + 1);
      return extension.equalsIgnoreCase("db") || extension.equalsIgnoreCase("dbc") || extension.equalsIgnoreCase("cmd");
    }
  }

  private int[] getXColumnList(DataTable selectedDataTable) {
    int[] result = new int[xAxisList.getItemCount()];
    // Matches entries by the file name after the last separator appearing in the entry's text.
    String filename = selectedDataTable.filepath.substring(selectedDataTable.filepath.lastIndexOf(File.separator) + 1);
    for (int i = 0; i < xAxisList.getItemCount(); i++) {
      xAxisList.select(i);
      String currName = xAxisList.getSelectedItem();
      if (currName.indexOf(filename) >= 0) {
        // The column name is the text before the first '(': "Temp  (run12.db)" gives "Temp".
        currName = currName.substring(0, currName.indexOf("(")).trim();
        result[i] = selectedDataTable.getIndex(currName);
      } else {
        result[i] = -1;
      }
    }
    return result;
  }

  /**
   * Returns the column indexes in selectedDataTable of the names in the y list; the caller has
   * already loaded this x entry's y columns into the list.
   */
  private int[] getYColumnList(DataTable selectedDataTable, int xColumnIndex) {
    xAxisList.select(xColumnIndex);
    int[] result = new int[yAxisList.getItemCount()];
    for (int j = 0; j < result.length; j++) {
      yAxisList.select(j);
      String currName = yAxisList.getSelectedItem();
      result[j] = selectedDataTable.getIndex(currName);
    }
    return result;
  }  

}
