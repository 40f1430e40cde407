package musr.client.gui;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import musr.client.csv.CSVReader;
import musr.client.dbreader.Constants;
import musr.client.dbreader.FileLineReader;
import musr.client.dbreader.Functions;
import musr.server.GUI_RMIServer;
import musr.server2.GUI_RMIServer2;

public class GUI extends JFrame implements Printable {

  //RMI server references:
  GUI_RMIServer obj = null;
  GUI_RMIServer2 obj2 = null;

  //misc.:
  private FileLineReader inFile = null;
  /**
   * Public so other windows can share this state directly rather than copy it.
   */
  public Dictionary dictionary = new Dictionary();
  /**
   * Nmax defaults to 20 and nPix to 300.
   */
  public long Nmax = 20;
  public long nPix = 300;
  public String dirPath = "/";

  public Constants dataTableVariables = new Constants();
  public Functions functionsTable = new Functions();

  //default plot size:
  public int plotWidthLand = 15;
  public int plotHeightLand = 20;
  public int plotWidthPort = 15;
  public int plotHeightPort = 12;

  //default page format, portrait or landscape
  public PageFormat pageForm = new PageFormat();
  public CheckboxGroup pageFormGroup = new CheckboxGroup();

  /**
   * Both checkboxes share pageFormGroup, so at most one is selected at a time; Landscape starts
   * selected, which matches the Land plot size as the default.
   */
  public Checkbox pageFormCheckL =
      new Checkbox("Landscape", pageFormGroup, true);
  public Checkbox pageFormCheckP = new Checkbox("Portrait", pageFormGroup, false);

  //for printing:
  PrinterJob printJob;

  /**
   * An empty name is the initial value before any printer is chosen.
   */
  String printerName = "";

  Toolkit tk = Toolkit.getDefaultToolkit();
  Dimension screenDimen;

  //various storage:
  public Vector xAxisDataTable = new Vector();
  public Vector yAxisDataTable = new Vector();
  Vector titlexAxis = new Vector();
  Vector titleyAxis = new Vector();
  Vector namexAxis = new Vector();
  Vector plotsRecord = new Vector();
  Vector plotsOptions = new Vector();
  Vector plots = new Vector();
  /**
   * Not created up front, unlike the other vectors, so it stays null until assigned.
   */
  Vector plotsPrint;

  //temporary data table contents:
  public Vector tempLabels = new Vector();
  public Vector tempNames = new Vector();
  /**
   * Not created here and stays null until a table is loaded.
   */
  public DataTable tempDataColumns;
  public Vector tempRowDescription = new Vector();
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
  public List dataTableList;
  List columnList;
  JButton removeDataTableButton, showDataTableInfoButton, refreshDataTableButton, columnButton, statsButton, fourierButton;
  JPanel framesPanel;
  CheckboxGroup gridGroup;
  Checkbox gridAutoCheckbox, gridManualCheckbox;
  Choice gridXChoice, gridYChoice;
  public Choice layoutChoice;
  Button layoutAddButton, layoutRemoveButton;
  JLabel layoutLabel;
  JPanel statusPanel;
  public TextField statusTextField;
  JPanel selectPanel;
  JPanel loadPanel;
  public List xAxisList;
  List yAxisList;
  JPanel buttonsPanel;
  JButton addXButton, removeXButton, addYButton, removeYButton;
  JPanel buttonsPanel2;
  JButton conditionalPlotButton, bestFitButton, splineButton,
      displayPlotButton, repackDataButton;
  Checkbox invertedCheckbox, visibleCheckbox;
  GridBagConstraints gridConstr = new GridBagConstraints();

  Dialog openFileDialog;
  /**
   * Fields 1 and 2 give a directory and file name, fields 3 and 4 a second directory with the same
   * file name; each directory ends in '/' so the name can be appended directly.
   */
  TextField openFileTextField1 = new TextField("/home/user1/public_html/dbfiles/"), openFileTextField2 = new TextField("beauty.db"),
  openFileTextField3 = new TextField("/tmp/"), openFileTextField4 = new TextField("beauty.db");
  Button openFileButton = new Button("Open musr File"),
  openFileButton2 = new Button("Cancel musr Open");

  Dialog openCFileDialog;
  /**
   * Same defaults as the musr open dialog, kept in separate fields so the two dialogs do not share
   * text.
   */
  TextField openCFileTextField1 = new TextField("/home/user1/public_html/dbfiles/"), openCFileTextField2 = new TextField("beauty.db"),
  openCFileTextField3 = new TextField("/tmp/"), openCFileTextField4 = new TextField("beauty.db");
  Button openCFileButton = new Button("Open cmms File"),
  openCFileButton2 = new Button("Cancel cmms Open");

  /**
   * Modal with an empty title; like every dialog here it is owned by this frame, so it closes when
   * the frame is disposed.
   */
  Dialog infoDialog = new Dialog(this, "", true);
  Button OKButton = new Button("OK");

// define CSVReader
  CSVReader csvReader;

  Dialog defDialog;
  TextField defTextField1 = new TextField();
  TextField defTextField2 = new TextField();
  TextField defTextField3 = new TextField();

  Button defConButton = new Button("Define Constant"), defFunButton = new Button("Define Function"),
  symbSizeButton = new Button("Settings OK"), defButton2 = new Button("Cancel Def");

  Dialog repackDialog;
  TextField repackField = new TextField();
  Button repackOKButton = new Button("OK"), repackCancelButton = new Button("Cancel");

  Dialog printPageFormatDialog;
  Button pageFormatButton = new Button("Choose Plot Size Format");

  PlotFrame plotFrame = new PlotFrame();

  /**
   * Created without a title and not modal, unlike infoDialog and warningDialog, so opening it
   * never blocks the thread that shows it.
   */
  Dialog showDialog = new Dialog(this);

  public DBConsole console = new DBConsole(this, "command-line input");

  public MUDSpectrumFrame mudSpectFrame;

  public JFrame dataTableFrame;
  public ScrollPane tableFrameScrollbar;
  public JPanel tablePanel;
  GridBagLayout tablePanelGridBag;
  GridBagConstraints tablePanelConstraints;

  Button dataTableButton = new Button("Close Data Table Window");
  public JFrame framesFrame = new JFrame("Frames");

  Button framesButton = new Button("Close Frames Window");

  //warning dialog:
  public Dialog warningDialog = new Dialog(this, "Warning", true);
  Button warningDialogYesButton = new Button("Yes"), warningDialogNoButton = new Button("No");
  boolean warningDialogAnswer = false;

  //file choosers and filters:
  JFileChooser dImportLocal = new JFileChooser();

  //define the different filters of the filechoosers:
  ExtensionFileFilter dbFilter = new ExtensionFileFilter();

  JFileChooser dOpenGUI = new JFileChooser();

  //Event listeners
  ActionListenerS menuBarListener, buttonListener;
  ItemListenerS listListener, displayOptionsListener;
  SaveGUI resetGUI;
  /**
   * Holds this frame so inner listener classes can reach it without a qualified this.
   */
  GUI thisGUI = this;

  //inner classes implementing core Event Listeners:
  class ActionListenerS implements ActionListener, Serializable {

    /**
     * Empty here, so menu and button events delivered to this listener do nothing.
     */
    public void actionPerformed(ActionEvent e) {
    }

  }

  /**
   * Private, unlike ActionListenerS; its empty handler ignores list and checkbox item changes.
   */
  private class ItemListenerS implements ItemListener, Serializable {
    public void itemStateChanged(ItemEvent e) {
    }
  }

}
