package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Menu;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Printable;
import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import musr.client.csv.CSVReader;
import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.dbreader.Constants;
import musr.client.dbreader.Functions;
import musr.client.function.Function;
import musr.client.plot2d.Tools;

public class GUI extends JFrame implements Printable { 

    public Dictionary dictionary = new Dictionary();
    
    public String dirPath = "/";

    public Constants dataTableVariables = new Constants();
    public Functions functionsTable = new Functions();

    Dimension screenDimen;

    public DataTable tempDataColumns;

    Vector tempNegErr = new Vector(); 
    Vector tempPosErr = new Vector(); 
    Vector tempErr = new Vector(); 

    Menu loadMUDSpectrum;

    public CheckboxMenuItem caseMenuItem; // when checked, it's case sensitive

    public List dataTableList;

    // For Gridbag usage

    GridBagConstraints gridConstr = new GridBagConstraints();

    // For the musr "open file" dialog

    Dialog openFileDialog;
    TextField openFileTextField1    = new TextField("/home/someuser/public_html/dbfiles/");
    TextField openFileTextField2   = new TextField("beauty.db");
    TextField openFileTextField3    = new TextField("/tmp/");
    TextField openFileTextField4    = new TextField("beauty.db");
    
    Button    openFileButton       = new Button("Open musr File");
    Button    openFileButton2      = new Button("Cancel musr Open");

    // For the cmms "open file" dialog

    Dialog openCFileDialog;
    TextField openCFileTextField1    = new TextField("/home/someuser/public_html/dbfiles/");
    TextField openCFileTextField2   = new TextField("beauty.db");
    TextField openCFileTextField3    = new TextField("/tmp/");
    TextField openCFileTextField4    = new TextField("beauty.db");

    Button    openCFileButton       = new Button("Open cmms File");
    Button    openCFileButton2      = new Button("Cancel cmms Open");


    CSVReader csvReader;

    // Functional elements
    
    public DBConsole console = new DBConsole(this, "command-line input");

    public MUDSpectrumFrame mudSpectFrame;

    // Import files dialog

    JFileChooser dImportLocal     = new JFileChooser();
    ExtensionFileFilter dbFilter  = new ExtensionFileFilter();

    class ActionListenerS implements ActionListener, Serializable {
	public void actionPerformed(ActionEvent e){
	}
    }
    
    ///////////////////////
    // Associated Methods
    ///////////////////////
    
    public double evaluateExpr(String expr, int rowIndex, int paramNo, String errorVal) {
	
	String tempString, findValue, param = "";
	String nextTerm, newExpr = expr;
	// Delimiters are returned as tokens too, so operators, parentheses and spaces stay in order;
	// only tokens starting with a letter are looked at further.
	StringTokenizer tokenizer = new StringTokenizer(newExpr, "()+-*/^ ", true);

	// Search start for the next replacement. Starting at -1 lets the first indexOf scan the whole
	// expression; after each substitution it moves past the inserted "(value)" text.
	int strPointer = -1;
	int stringIndex;
	int columnIndex;
	// Counts column references in the order they are met. The value of the reference whose
	// position equals paramNo gets errorVal added to it; paramNo -1 means no reference is shifted.
	int countParam = 1;
	
	while (tokenizer.hasMoreTokens()) {
	    tempString = tokenizer.nextToken();
	    char tempChar = tempString.charAt(0);
	    if (!Character.isLetter(tempChar)) {continue;}
	    else {

		tempString=tempString.trim();
		findValue = "";
		// This is looked up before the ";" suffix is split off, so a token like "X;ERR" normally
		// gives -1 here and goes on to the error branches below.
		columnIndex = indexOfDataColumnNames(this, tempString);

		// a name followed by "(" is a function call and is left as it is
		if (tokenizer.hasMoreTokens()) { 
		    // Consumes one token to look ahead. A non-"(" token read here is skipped, but since a
		    // name can only be followed by a delimiter, only operators or spaces are lost this
		    // way.
		    nextTerm = tokenizer.nextToken();
		    if (nextTerm.equals("(")) { continue;}
		}

		stringIndex = tempString.indexOf(";");
		// A ":" in a name aborts only this token. The console line is reset and the remaining
		// tokens are still processed.
		if (tempString.indexOf(":") != -1) {
		    console.jta.append(console.jtf.getText() + "\n Misspelling Error: use \";\" instead of \":\". \n");
		    console.jtf.setText("DB:");console.newLineRecognizer="";continue;
		}
		if (stringIndex == -1) {
		    if (columnIndex != -1) {
			param = tempString;

			double val;
			if (paramNo != -1) {
			    if (paramNo == countParam) {
				// For example, a value of 2.5 with errorVal "0.1" gives 2.6. The sum then goes
				// back through doubToObj, so the text put into the expression is the shifted
				// number.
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
			// The new pointer is the match start plus the replacement length ("(" + value + ")" is
			// two characters longer than value). For example, a match at 4 with value "3.5" gives
			// 4 + 3 + 2 = 9, just past the closing parenthesis.
			int tmpStrPointer = newExpr.indexOf(param,strPointer) + findValue.length() + 2;
			int first = 0, second = 0; 
			first = newExpr.indexOf(param,strPointer);
			second = newExpr.indexOf(param,strPointer) + param.length();
			// The value is wrapped in parentheses so a negative or exponent-form value keeps its
			// sign and precedence inside the surrounding expression.
			buff.replace(first, second, "(" + findValue + ")");
			newExpr = buff.toString(); 
			strPointer = tmpStrPointer;
		    } else {
			    // A name that is not a column falls back to the constants table. A name found in
			    // neither is left in the expression as typed, for Function to resolve.
			    if ((columnIndex = dataTableVariables.indexOf(this,tempString)) != -1) {
				findValue = Tools.doubToObj(dataTableVariables.getConstantValue(this,columnIndex)).toString();
				param = tempString;
				StringBuffer buff = new StringBuffer(newExpr);
				int tmpStrPointer = newExpr.indexOf(param,strPointer) + findValue.length() + 2;
				int first = 0, second = 0; 
				first = newExpr.indexOf(param,strPointer);
				second = newExpr.indexOf(param,strPointer) + param.length();
				buff.replace(first, second, "(" + findValue + ")");
				newExpr = buff.toString(); 
				strPointer = tmpStrPointer;
			    }
		    }
		} else if ((stringIndex != -1) && (!(tempString.substring(stringIndex+1).toUpperCase().equals(new String("POSERR"))) && 
						   !(tempString.substring(stringIndex+1).toUpperCase().equals(new String("NEGERR"))) && 
				      !(tempString.substring(stringIndex+1).toUpperCase().equals(new String("ERR"))))) {
			    console.jta.append(console.jtf.getText() + "\n Misspelling Error: use POSERR, NEGERR or ERR. \n");
			    console.jtf.setText("DB:");console.newLineRecognizer="";continue;
	    } else if (stringIndex != -1) {
			String caseString = "";
			// When the case menu item is unchecked, the column part is upper-cased so lookups
			// ignore case. When it is checked, the name must match exactly.
			if (caseMenuItem.getState() == false) {
			    caseString = tempString.toUpperCase().substring(0,stringIndex).toUpperCase();
			} else {
			    caseString = tempString.substring(0,stringIndex);
			}
			// This looks up the column in the table selected in dataTableList, not in
			// tempDataColumns, and the error vectors are indexed by that table's column index.
			// They must have been filled for that same table first (see checkCondition).
			if (((DataTable)dictionary.getElement(dataTableList.getSelectedIndex())).getColumn(caseString) != null) {
			    int colIndex = ((DataTable)dictionary.getElement(dataTableList.getSelectedIndex())).getIndex(caseString);
			    if (tempString.substring(stringIndex+1).toUpperCase().equals(new String("POSERR"))) {
				findValue = ((ConcreteDataColumn)tempPosErr.get(colIndex)).getValue(rowIndex).toString();
			    } else if (tempString.substring(stringIndex+1).toUpperCase().equals(new String("NEGERR"))) {
				findValue = ((ConcreteDataColumn)tempNegErr.get(colIndex)).getValue(rowIndex).toString();
			    } else if (tempString.substring(stringIndex+1).toUpperCase().equals(new String("ERR"))) {
				findValue = ((ConcreteDataColumn)tempErr.get(colIndex)).getValue(rowIndex).toString();
			    }
			    param = tempString;
			    StringBuffer buff = new StringBuffer(newExpr);
			    int tmpStrPointer = newExpr.indexOf(param,strPointer) + findValue.length() + 2;
			    int first = 0, second = 0; 
			    first = newExpr.indexOf(param,strPointer);
			    second = newExpr.indexOf(param,strPointer) + param.length();
			    buff.replace(first, second, "(" + findValue + ")");
			    newExpr = buff.toString(); 
			    strPointer = tmpStrPointer;
			}
		    }
		} 
	}
	newExpr=newExpr.trim();
	// By now every resolved column, constant and error reference has been replaced by a
	// parenthesised number. The -1.0 and the case flag are passed through to Function.evaluate.
	Function fun = new Function(newExpr);
	return fun.evaluate(this,-1.0,caseMenuItem.getState(),functionsTable,dataTableVariables);
    }

    public boolean checkCondition(String first, String delim, String second, int rowIndex) {
	// The error vectors are only rebuilt when either side mentions "ERR" and a table is selected,
	// because evaluateExpr reads tempPosErr, tempNegErr and tempErr for ";ERR"-style terms.
	if (dataTableList.getSelectedIndex() != -1 && ((first.toUpperCase().indexOf("ERR") != -1 || second.toUpperCase().indexOf("ERR") != -1))) {
	    fillTempErrors((DataTable)dictionary.getElement(dataTableList.getSelectedIndex()));
	}
	boolean result = false;
	// Only "=", "<" and ">" are recognised; any other delimiter yields false. "=" compares the two
	// doubles exactly, with no tolerance.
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

	// The list label is built from the file name, and from the table title when there is one. When
	// the title is empty, the file name without its last extension is used.
	String fileName = (new File(importedDataTable.filepath)).getName();
	String tableName = importedDataTable.getTitle();
	if (tableName == null || tableName.equals("")) {
	    // This assumes the file name contains a "."; the substring end comes from
	    // lastIndexOf(".").
	    tableName = fileName.substring(0, fileName.lastIndexOf("."));
	}
	if (!sortedDataTable) {
	    dictionary.addElement(importedDataTable);
	    // Entries are numbered by dictionary size after the add, so list position n-1 matches
	    // dictionary element n-1. The code relies on this when it uses getSelectedIndex as a
	    // dictionary index.
	    dataTableList.add(String.valueOf(dictionary.size() + ". " + fileName + "; " + tableName));

	    // Automatically select the last data table

	    dataTableList.select(dataTableList.getItemCount()-1);
	} else {
	    dictionary.addElement(importedDataTable);
	    dataTableList.add(String.valueOf(dictionary.size() + ". " + fileName + "; " + tableName + " SORTED ON " +sortRefColumn));
	}

	// refresh the column list
	reloadColumnList();

    }

    public void loadMUDSpectrum(int dataType) {
	// The data type must be set before show so the frame opens in the right mode. screenDimen must
	// already be set before this is called.
	mudSpectFrame.setDataType(dataType); 
	mudSpectFrame.setLocation((int)screenDimen.getWidth() / 4, 50);
	mudSpectFrame.show();
    }

    ///////////
    // Dialogs
    ///////////

    public void importFileMusr() {


	openFileDialog = new Dialog(this, "Open File from 'primary.example' Server", true);
	// The layout has 8 rows by 2 columns, and exactly 16 components are added below. The empty
	// labels are fillers that keep each label next to its field.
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

	// Extensions are added to the shared filter on every call. Because the same filter is also
	// used for the XML and CSV imports, it accumulates the extensions of every import used so far.
	dbFilter.addExtension("db");
	dbFilter.addExtension("dbc");
	dbFilter.addExtension("cmd");
	dImportLocal.setFileFilter(dbFilter);
	dImportLocal.setLocation(300, 300);

	int returnVal = dImportLocal.showOpenDialog(this);

	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    String filename = dImportLocal.getSelectedFile().getName();
	    // A trailing "/" is appended because loadDBFile receives the directory and the file name
	    // separately.
	    dirPath = dImportLocal.getCurrentDirectory().getAbsolutePath() + "/";
	    if (filename != null) {
		  loadDBFile(dirPath,filename);
	    }
	}

    }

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

		    // The frame is closed before the column is generated. The work below still runs after
		    // dispose, since the listener keeps references to the text fields.
		    if (e.getActionCommand().equals("Create")) {
			aFrame.dispose();
		    }

		    // The row count is read from the text field with Long.parseLong. Text that is not a
		    // number throws before any column is created.
		    console.rowCount = Long.parseLong(genNumber.getText());
		    if (tempDataColumns == null) {
			tempDataColumns = new DataTable(new String(""));
		    }
		    // The first column of a new table is stamped with the current date. Later columns
		    // reuse the date of column 0 so the whole table shares one date.
		    if (tempDataColumns.columnCount() == 0) {
			console.generateColumn(genExpr.getText(), genName.getText(), new Date());
		    } else {
			console.generateColumn(genExpr.getText(), genName.getText(), tempDataColumns.getColumn(0).getDate());
		    }
		    // The GEN command is recorded in the table history so the generation can be replayed.
		    tempDataColumns.tableHistory.append(new String(" GEN " + genName.getText() + " " + genExpr.getText() + "\n"));
		}

	    };
	
	aButton.addActionListener(buttonlistenerBlankTD);

	aFrame.setLocation(200, 200);
	aFrame.show();
    }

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
            // A reader is only created on approval. The null check below uses the chooser's
            // selected file instead, which can still hold a file from an earlier dialog after a
            // cancel.
            csvReader = new CSVReader(this);
	}

	if (dImportLocal.getSelectedFile() != null) {
	    csvReader.loadStream(dImportLocal.getSelectedFile().getPath());
	}

    }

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

		// Each button is matched by its label text, so these strings must stay identical to the
		// button captions above.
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

}
