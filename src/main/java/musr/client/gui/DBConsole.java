/*
 * Runs a typed command console for data tables in a non-modal dialog owned by the main window.
 * Each Enter in the input field goes to processConsole. A line behind the "DB:" prompt is split
 * into words and dispatched on a command keyword or its abbreviation. Any other line answers a
 * pending question and is routed by the newLineRecognizer state left by the previous command.
 * Almost every action reads or changes state on the parent window, cast to GUI: its table
 * dictionary and selection, the temporary names, labels and columns used while entering data, and
 * its plot lists.
 */
package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.plot2d.PlotOptionConstants;
import musr.client.plot2d.PlotOptionsFrame;

/**
 * Console dialog with a transcript area above a one-line input field. It listens for its own key
 * presses and keeps the state of multi-line dialogues in fields, so one instance carries one
 * conversation at a time.
 */
@SuppressWarnings({"ConstantConditions", "FieldCanBeLocal", "UnusedDeclaration", "UnusedAssignment"})
public class DBConsole extends JDialog implements KeyListener, Serializable {
    static final long serialVersionUID = 0;
    public static final int CONSOLE_WIDTH = 500;
    public static final int CONSOLE_HEIGHT = 809;
    Button buttonClose;
    public JTextArea jta;
    // Holds both the current prompt and the typed reply. Answer handlers cut the prompt off by its
    // fixed length, so any prompt text passed to setText must match the offset used by the handler
    // for that step.
    public JTextField jtf;
    JScrollPane jsp;
    // History of submitted command lines, stored with their "DB:" prefix. Only lines typed at that
    // prompt outside DOPLOT mode are recorded, and Up and Down step through them.
    Vector jtfStack = new Vector();
    // Cursor into the history. It starts at -1 and is set to the history size after each
    // submission, one past the newest entry, so the first Up shows the newest line. With three
    // entries it goes 3, 2, 1, 0 and stops at 0.
    int jtfStackIndex = -1;
    public JFrame parent;
    // Separators for column names after DATA: equals sign, comma, backslash and space. So 'DATA
    // X,Y=Z' yields the names X, Y and Z once the command word is skipped.
    String delimiters = "=,\\ ";
    // Name of the pending dialogue step, such as "abstract", "dataFullLineCollect" or
    // "generateColumn". Empty means the next line is read as a new command, and handlers that
    // finish a dialogue set it back to empty.
    public String newLineRecognizer = "";
    // True while the field shows the DOPLOT: prompt. In that mode only KEEP and an empty line are
    // recognized.
    boolean doplot = false;
    // Last file name given with the @ command, kept without its directory part when an absolute
    // path was typed.
    String fileName = "";
    private Panel dataPanel;
    // Abstract and comment text collected line by line. Each buffer is reset when its command
    // starts and written to the selected table when an empty line ends the dialogue.
    String abstr = "";
    String comm = "";
    // Column named by MODIFY, kept across the prompts that follow. modErr decides whether the
    // replacement statement goes to the column's values or to its errors.
    String modName = "";
    boolean modErr = false;
    // Name of the column being generated, carried from the GENERATE command or its name prompt
    // into generateColumn.
    String genName = "";
    // Index of the column whose label a LABEL NAME command will replace; -1 when no column
    // matched.
    int labIndex = -1;
    // Row count for a generated column. It comes from the 'How many new data points?' answer and
    // is replaced by the first temporary column's size whenever temporary columns exist.
    public long rowCount = 0;
    // Data row assembled from continuation lines that end with a backslash. It is handed to the
    // parent once a line ends without one, then cleared.
    public String fullLine = "";
    ActionListenerS buttonListener;
    // Listener base whose own handler does nothing. As a non-static inner class, each instance
    // needs an enclosing DBConsole, which is why the subclass below calls super through one.
    class ActionListenerS implements ActionListener, Serializable {
        private ActionListenerS() {
        }

        public void actionPerformed(ActionEvent e) {
        }
    }

    // Hides the console when a button labelled "Close" is pressed.
    static class CloseListener extends ActionListenerS {
        final DBConsole dbConsole;

        CloseListener(DBConsole dbConsole) {
            // Qualified superclass constructor call. ActionListenerS is an inner class, so its
            // constructor needs the console as the enclosing instance.
            dbConsole.super();
            this.dbConsole = dbConsole;
        }

        public void actionPerformed(ActionEvent e) {
            // Reads the label of the source component. The cast requires this listener to be
            // attached only to AWT Buttons; any other source throws a ClassCastException.
            String command = ((Button) e.getSource()).getLabel();
            if (command.equals("Close")) {
                // Only hides the dialog, so the transcript, history and pending state survive
                // until it is shown again.
                dbConsole.hide();
            }
        }
    }

    // The dialog is non-modal, so the main window stays usable while the console is open.
    public DBConsole(JFrame parentFrame, String title) {
        super(parentFrame, title, false);
        parent = parentFrame;

        // Closing the window hides the dialog rather than disposing it, which keeps the transcript
        // and history for the next opening.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());

        jta = new JTextArea();
        // The transcript changes only through append.
        jta.setEditable(false);
        // The field starts with the DB: prompt, and the caret is placed after it, so typing lands
        // behind the prefix that processConsole checks for.
        jtf = new JTextField("DB:");
        jtf.setCaretPosition(jtf.getText().length());
        // The console listens to its own field, and keyPressed forwards every key to
        // processConsole.
        jtf.addKeyListener(this);

        jsp = new JScrollPane(jta);
        JPanel consolePanel = new JPanel();
        consolePanel.setLayout(new BorderLayout());
        consolePanel.add(jsp, BorderLayout.CENTER);
        consolePanel.add(jtf, BorderLayout.SOUTH);
        getContentPane().add(consolePanel, BorderLayout.CENTER);

        setSize(CONSOLE_WIDTH, CONSOLE_HEIGHT);
        setLocationRelativeTo(parent);
    }

    // Handles one key press in the input field. Up and Down browse the history, Enter runs the
    // line, and any other key is left to the field. On Enter the line is one of three things: a
    // command after DB:, a DOPLOT action, or an answer to the step named by newLineRecognizer.
    // Each branch echoes the line to the transcript and sets the next prompt. Any exception thrown
    // along the way is caught at the end and reported as 'Error', and the console returns to DB:
    // with no pending step.
    protected void processConsole(KeyEvent e) {

        // Compares the key's display name rather than its code. Only the names Up, Down and Enter
        // lead anywhere.
        String keyCommand = KeyEvent.getKeyText(e.getKeyCode());
        if (keyCommand.equals("Up")) {
            // History is only browsed while the field holds a DB: line, so prompts such as ':' or
            // 'Modify WHAT? ' are never replaced by Up. The index stops at 0, the oldest entry.
            if (!jtfStack.isEmpty()
                    && jtf.getText().length() >= 3
                    && jtf.getText().substring(0, 3).equals("DB:")
                    && jtfStackIndex > 0) {
                jtfStackIndex--;
                setText((String)jtfStack.get(jtfStackIndex));
            }
            return;
        } else if (keyCommand.equals("Down")) {
            // Down stops at the newest entry, index size - 1. The index left at size by the last
            // submission is above that bound, so Down does nothing until Up has been pressed.
            if (!jtfStack.isEmpty()
                    && jtf.getText().length() >= 3
                    && jtf.getText().substring(0, 3).equals("DB:")
                    && jtfStackIndex < jtfStack.size() - 1) {
                jtfStackIndex++;
                setText((String)jtfStack.get(jtfStackIndex));
            }
            return;
        } else if (!keyCommand.equals("Enter")) {
            return;
        }

        try {
            String s = "";
            // Lines shorter than three characters, such as the bare ':' prompt, leave s empty, so
            // the command word is empty as well.
            if (jtf.getText().length() >= 3) {
                if (doplot) {
                    // Strips the seven-character 'DOPLOT:' prompt; the rest is the DOPLOT command.
                    s = jtf.getText().substring(7);
                } else if (jtf.getText().substring(0, 3).equals("DB:")) {
                    // Drops the DB: prefix, so 'DB:plot x y' gives s = 'plot x y'. Only such lines
                    // are pushed to the history.
                    s = jtf.getText().substring(3);

                    jtfStack.add(jtf.getText());
                    // Pointing one past the newest entry makes the next Up show the line just
                    // entered.
                    jtfStackIndex = jtfStack.size();
                }
            }

            // The default tokenizer splits on whitespace, so numTokens counts the command plus its
            // arguments: 'plot x y' gives 3. For answer lines s is empty and numTokens is 0.
            StringTokenizer st = new StringTokenizer(s);
            int numTokens = st.countTokens();
            String command = "";

            if (numTokens != 0) {
                command = st.nextToken().trim();
            }
            // Outside DOPLOT mode the command keywords are tried first, in this order, and the
            // first matching branch wins. When no keyword matches, as with an empty command, the
            // later branches dispatch on the pending newLineRecognizer step.
            if (!doplot) {
                // '@path' loads a file. An absolute path such as '@/data/run7.db' is split at the
                // last slash, so dirPath becomes '/data/' and fileName 'run7.db'. A relative name
                // is loaded from the current dirPath.
                if (command != "" && command.substring(0, 1).equals("@")) {
                    fileName = command.substring(1);
                    if (fileName.startsWith("/")) {
                        ((GUI) (parent)).dirPath = fileName.substring(0, fileName.lastIndexOf("/") + 1);
                        fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
                    }
                    ((GUI) (parent)).loadDBFile(((GUI) (parent)).dirPath, fileName);
                    append(jtf.getText() + "\n");
                    ((GUI) (parent)).tempLabels.clear();
                    // tempLabels is rebuilt, in column order, from the labels of the last table in
                    // the list, which is treated as the one just loaded.
                    int selectedDataTable = ((GUI) (parent)).dataTableList.getItemCount() - 1;
                    if (((DataTable) ((GUI) (parent)).dictionary.getElement(selectedDataTable)).columnCount() != 0) {
                        for (int i = 0; i < ((DataTable) ((GUI) (parent)).dictionary.getElement(selectedDataTable)).columnCount(); i++) {
                            ((GUI) (parent)).tempLabels.add(i, ((MultiColumn) ((DataTable) ((GUI) (parent)).dictionary.getElement(selectedDataTable)).getColumn(i)).getLabel());
                        }
                    }
                    setText("DB:");
                    jtf.setCaretPosition(jtf.getText().length());
                } else if (command.toUpperCase().equals("A") || command.toUpperCase().equals("AB") || command.toUpperCase().equals("ABS") ||
                        command.toUpperCase().equals("ABST") || command.toUpperCase().equals("ABSTR") || command.toUpperCase().equals("ABSTRA") ||
                        command.toUpperCase().equals("ABSTRAC") || command.toUpperCase().equals("ABSTRACT")) {
                    // ABSTRACT starts a multi-line dialogue. The prompt becomes ':' and each
                    // following line is added to abstr until an empty ':' line stores the text on
                    // the table.
                    append(jtf.getText() + "\n");
                    setText(":");
                    abstr = "";
                    newLineRecognizer = "abstract";
                } else if (command.toUpperCase().equals("COMMENTS") || command.toUpperCase().equals("COMMENT") || command.toUpperCase().equals("COMMEN") ||
                        command.toUpperCase().equals("COMME") || command.toUpperCase().equals("COMM") || command.toUpperCase().equals("COM") ||
                        command.toUpperCase().equals("CO") || command.toUpperCase().equals("C")) {
                    // COMMENTS works like ABSTRACT, collecting lines into comm until an empty ':'
                    // line.
                    append(jtf.getText() + "\n");
                    setText(":");
                    comm = "";
                    newLineRecognizer = "comments";
                } else if (command.toUpperCase().equals("C") || command.toUpperCase().equals("CD")) {
                    append(jtf.getText() + "\n");
                    // CD takes exactly one path argument and adds a trailing slash when it is
                    // missing, so 'cd /home/runs' sets dirPath to '/home/runs/'. Only the string
                    // is stored; the directory is not checked here.
                    if (numTokens == 2) {
                        String newDirPath = st.nextToken().trim();
                        if (!newDirPath.endsWith("/")) {
                            newDirPath = newDirPath + "/";
                        }
                        ((GUI) (parent)).dirPath = newDirPath;
                        append("The directory path has been set to: " + newDirPath + "\n");
                        setText("DB:");
                        newLineRecognizer = "";


                    } else {
                        append("Make sure that your command is of 'cd <dirpath>' format \n");
                        setText("DB:");
                        newLineRecognizer = "";
                    }
                } else if (command.toUpperCase().equals("DATA") || command.toUpperCase().equals("DAT") || command.toUpperCase().equals("DA") || command.toUpperCase().equals("D")) {
                    // DATA has two modes. If the selected table already has columns, it lists them
                    // and switches to row entry. Otherwise the names after the command define new
                    // temporary columns, and row entry starts for those.
                    Date date = new Date();
                    // Splits on the console's delimiters rather than whitespace. The first token
                    // is the command word and is skipped.
                    StringTokenizer tokenizer = new StringTokenizer(s, delimiters, false);
                    tokenizer.nextToken();
                    int i = 0;
                    int columnCount = 0;
                    // The column count stays 0 when there are no tables or the list is empty,
                    // which leads to the column-definition path.
                    if (((GUI) (parent)).dictionary.size() != 0 && ((GUI) (parent)).dataTableList.getItemCount() != 0) {
                        columnCount = ((DataTable) ((GUI) (parent)).dictionary.getElement(((GUI) (parent)).dataTableList.getSelectedIndex())).columnCount();
                    }
                    if (columnCount > 0) {
                        append(jtf.getText() + "\n");
                        append(" DATA exists. There are " + columnCount + " Columns:\n");
                        for (int k = 0; k < columnCount; k++) {
                            append("  " + ((GUI) (parent)).tempNames.get(k) + "  ");
                        }
                        // The current row count is read from the first temporary column, so this
                        // path expects tempDataColumns to hold at least one column.
                        append("\n So far we have " + ((GUI) (parent)).tempDataColumns.getColumn(0).getSize() + " Rows.\n");
                        append("Enter data as ordered Ntuples: (X1,+,-, X2,+,-,..., Remark) \n");
                        setText(":");
                        newLineRecognizer = "dataFullLineCollect";
                    } else {
                        // The names given replace the previous temporary names. For example, 'DATA
                        // T,B' gives tempNames [T, B] and two new columns whose value, plus-error
                        // and minus-error parts start empty.
                        if (tokenizer.hasMoreTokens()) {
                            ((GUI) (parent)).tempNames.removeAllElements();
                            while (tokenizer.hasMoreTokens()) {
                                ((GUI) (parent)).tempNames.addElement(tokenizer.nextToken().trim());
                                i++;
                            }

                            columnCount = i;
                            // A temporary table is created on first use; later calls add columns
                            // to the existing one.
                            if (((GUI) (parent)).tempDataColumns == null) ((GUI) (parent)).tempDataColumns = new DataTable(new String(""));
                            for (int j = 0; j < columnCount; j++) {

                                // Labels are taken from tempLabels by position when a LABEL
                                // dialogue has queued them, so label i belongs to name i.
                                // Otherwise each label is a blank.
                                if (((GUI) (parent)).tempLabels.isEmpty()) {
                                    ((GUI) (parent)).tempDataColumns.addColumn(new MultiColumn(new ConcreteDataColumn((String) ((GUI) (parent)).tempNames.elementAt(j), " ", " ", date), new ConcreteDataColumn(), new ConcreteDataColumn()));
                                } else {
                                    ((GUI) (parent)).tempDataColumns.addColumn(new MultiColumn(new ConcreteDataColumn((String) ((GUI) (parent)).tempNames.elementAt(j), (String) ((GUI) (parent)).tempLabels.elementAt(j), " ", date), new ConcreteDataColumn(), new ConcreteDataColumn()));
                                }
                            }
                            // One label per column, as DELETE and GENERATE expect of tempLabels.
                            while (((GUI) (parent)).tempLabels.size() < columnCount) ((GUI) (parent)).tempLabels.addElement(" ");
                            append(jtf.getText() + "\n");
                            append("Enter data as ordered Ntuples: (X1,+,-, X2,+,-,..., Remark) \n");
                            setText(":");
                            newLineRecognizer = "dataFullLineCollect";
                        } else {
                            // DATA with no names and no existing columns is rejected, and the
                            // console returns to DB:.
                            append(jtf.getText() + "\n");
                            append("Error: the DataTable contains no columns, you need to give column names after the DATA command\n");
                            setText("DB:");
                            newLineRecognizer = "";
                        }
                    }
                    // Any half-built continuation line is dropped whenever DATA is entered.
                    fullLine = "";
                } else if (command.toUpperCase().equals("DELETE") || command.toUpperCase().equals("DELET") || command.toUpperCase().equals("DELE") ||
                        command.toUpperCase().equals("DEL") || command.toUpperCase().equals("DE") || command.toUpperCase().equals("D")) {
                    // DELETE without a name asks for one, and the answer is handled by the
                    // deleteColumn step. With a name, it deletes at once.
                    if (numTokens == 1) {
                        append(jtf.getText() + "\n");
                        setText("Enter NAME of the column you wish to delete:");
                        newLineRecognizer = "deleteColumn";
                    } else {
                        deleteColumn(st.nextToken().trim());
                    }
                } else if (command.toUpperCase().equals("EXIT") || command.toUpperCase().equals("EXI") || command.toUpperCase().equals("EX") ||
                        command.toUpperCase().equals("E")) {
                    // EXIT and QUIT both hide the console. The transcript and any pending step are
                    // left as they are.
                    setVisible(false);
                    append(jtf.getText() + "\n");
                    setText("DB:");
                } else if (command.toUpperCase().equals("QUIT") || command.toUpperCase().equals("QUI") || command.toUpperCase().equals("QU") ||
                        command.toUpperCase().equals("Q")) {
                    setVisible(false);
                    append(jtf.getText() + "\n");
                    setText("DB:");
                } else if ((command.toUpperCase().equals("GENERATE") || command.toUpperCase().equals("GENERAT") || command.toUpperCase().equals("GENERA") || command.toUpperCase().equals("GENER") || command.toUpperCase().equals("GENE") || command.toUpperCase().equals("GEN") || command.toUpperCase().equals("GE") || command.toUpperCase().equals("G"))
                        && newLineRecognizer.indexOf("generate") == -1) {
                    // GENERATE is not taken while a generate step is pending. If the selected
                    // table has columns, it asks straight for the defining statement. If it has
                    // none, it first asks how many rows to create, since no existing column gives
                    // the length.
                    if (numTokens == 1) {
                        append(jtf.getText() + "\n");
                        setText("Enter NAME for new variable: ");
                        newLineRecognizer = "generateName";
                    } else {
                        // The second word is the new column's name; any later words are ignored.
                        genName = st.nextToken().trim();
                        if (!genName.equals("")) {
                            int columnCount = 0;
                            if (((GUI) (parent)).dictionary.size() != 0 && ((GUI) (parent)).dataTableList.getItemCount() != 0) {
                                columnCount = ((DataTable) ((GUI) (parent)).dictionary.getElement(((GUI) (parent)).dataTableList.getSelectedIndex())).columnCount();
                            }
                            if (columnCount > 0) {
                                append(jtf.getText() + "\n");
                                if (((GUI) (parent)).dictionary.size() == 0) {
                                    append("(Index name is \"I\".)\n");
                                }
                                setText("Enter defining statement: ");
                                newLineRecognizer = "generateColumn";
                            } else {
                                append(jtf.getText() + "\n");
                                setText("How many new data points? ");
                                newLineRecognizer = "generateNumber";
                            }
                        } else {
                            append(jtf.getText() + "\n");
                            setText("DB:");
                            newLineRecognizer = "";
                        }
                    }
                } else if (command.toUpperCase().equals("HELP")) {
                    // HELP alone gives the topic list, and 'help plot' gives that topic. With more
                    // than one topic word the topic stays empty, and the fallback text is shown.
                    append(jtf.getText() + "\n");
                    String helpTopic = "";

                    if (numTokens == 1) {
                        helpTopic = "prompt";
                    } else if (numTokens == 2) {
                        helpTopic = st.nextToken().trim();
                    }

                    helpTopic = helpTopic.toLowerCase();
                    append(getHelpText(helpTopic) + "\n");

                    setText("DB:");
                    this.newLineRecognizer = "";
                } else if (command.toUpperCase().equals("LABELS") || command.toUpperCase().equals("LABEL") || command.toUpperCase().equals("LABE") || command.toUpperCase().equals("LAB") || command.toUpperCase().equals("LA") || command.toUpperCase().equals("L")) {
                    // LABEL NAME relabels one column from the next line. LABEL alone starts the
                    // labelNew dialogue, which assigns labels to the columns in order.
                    if (numTokens > 1) {
                        labIndex = -1;
                        String stName = st.nextToken().trim();
                        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
                        // Name matching ignores case unless the parent's case menu item is
                        // checked. If several columns match, the last one wins.
                        for (int i = 0; i < ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).columnCount(); i++) {
                            String name = ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).getColumn(i).getName();
                            if (!((GUI) (parent)).caseMenuItem.getState()) {
                                if (name.toUpperCase().equals(stName.toUpperCase()))
                                    labIndex = i;
                            } else {
                                if (name.equals(stName))
                                    labIndex = i;
                            }
                        }
                        if (labIndex != -1) {
                            append(jtf.getText() + "\n");
                            setText(":");
                            newLineRecognizer = "labelChange";
                        } else {
                            append(jtf.getText() + "\n");
                            append("Unrecognized column name, please enter the command with the name again.\n");
                            setText("DB:");
                            newLineRecognizer = "";
                        }
                    } else {
                        // tempLabels is cleared so the labels typed next are numbered from the
                        // first column.
                        append(jtf.getText() + "\n");
                        setText(":");
                        ((GUI) (parent)).tempLabels.clear();
                        newLineRecognizer = "labelNew";
                    }
                } else if ((command.toUpperCase().equals("MODIFY") || command.toUpperCase().equals("MODIF") || command.toUpperCase().equals("MODI") || command.toUpperCase().equals("MOD") || command.toUpperCase().equals("MO") || command.toUpperCase().equals("M"))
                        && newLineRecognizer.indexOf("modify") == -1) {
                    // MODIFY has three forms: no name, which asks for one; NAME, which replaces
                    // values; and NAME ERR, which replaces errors. Four or more words match none
                    // of them, so nothing is echoed and the prompt stays. The branch is not taken
                    // while a modify step is pending.
                    DataTable table = (DataTable) ((GUI) (parent)).dictionary.getElement(((GUI) (parent)).getDataTableIndex());

                    if (numTokens == 1) {
                        modErr = false;
                        append(jtf.getText() + "\n");
                        setText("Modify WHAT? ");
                        newLineRecognizer = "modifyWhat";
                    } else if (numTokens == 2) {
                        modErr = false;
                        modName = st.nextToken().trim();
                        // The parent returns -1 for an unknown name, and the console then asks
                        // again with 'Modify WHAT? '.
                        int index = ((GUI) (parent)).indexOfDataColumnNames(parent, modName);
                        if (index != -1) {
                            append(jtf.getText() + "\n");
                            append(" OK, ready to modify values of array " + modName + "\n");
                            setText("Enter desired replacement statement: ");
                            newLineRecognizer = "modifyColumn";
                        } else {
                            append(jtf.getText() + "\n");
                            setText("Modify WHAT? ");
                            newLineRecognizer = "modifyWhat";
                        }
                    } else if (numTokens == 3) {
                        modName = st.nextToken().trim();
                        String err = st.nextToken().trim();
                        // The third word must be ERR, in any case. Only columns whose type is
                        // "real" accept error changes.
                        if (err.toUpperCase().equals("ERR")) {
                            modErr = true;
                            int index = ((GUI) (parent)).indexOfDataColumnNames(parent, modName);
                            if (index != -1) {
                                if (table.getColumn(index).getType().equals(new String("real"))) {
                                    append(jtf.getText() + "\n");
                                    append(" OK, ready to modify the error of array " + modName + "\n");
                                    setText("Enter desired replacement statement: ");
                                    newLineRecognizer = "modifyColumn";
                                } else {
                                    append(jtf.getText() + "\n Error: You can't modify Errors of Linear or Poisson Columns. \n");
                                    setText("DB:");
                                    newLineRecognizer = "";
                                }
                            } else {
                                append(jtf.getText() + "\n");
                                setText("Modify WHICH error Column? ");
                                newLineRecognizer = "modifyWhat";
                            }
                        } else {
                            append(jtf.getText() + "\n Error: The format of the command should be MOD NAME ERR. \n");
                            setText("DB:");
                            newLineRecognizer = "";
                        }
                    }
                } else if (command.toUpperCase().equals("REPACK") || command.toUpperCase().equals("REPAC") || command.toUpperCase().equals("REPA") || command.toUpperCase().equals("REP") || command.toUpperCase().equals("RE") || command.toUpperCase().equals("R")) {
                    // REPACK n builds a new table by repacking every column of the selected one by
                    // n bins. For n = 4 its title becomes e.g. 'Run 5 repacked(4)', and it is
                    // added to the list while the source table stays. A non-integer n throws,
                    // which the outer handler reports as Error.
                    if (numTokens == 2) {
                        Date date = new Date();
                        int packBins = Integer.parseInt(st.nextToken().trim());
                        DataTable dt, returnDT;
                        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
                        dt = (DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey);

                        returnDT = new DataTable(dt.filepath);
                        returnDT.setTitle(dt.getTitle() + " repacked(" + packBins + ")");

                        int dtSize = dt.columnCount();

                        for (int i = 0; i < dtSize; i++) {
                            returnDT.addColumn(((GUI) (parent)).repack(packBins, dt.getColumn(i), date));
                        }
                        ((GUI) (parent)).addDataTable(returnDT, false, "");
                        append(jtf.getText() + "\n");
                        append("Successfully repacked the selected Data Table. \n");
                        setText("DB:");
                    } else {
                        append(jtf.getText() + "\n");
                        append("Error. The proper format is 'repack (int)n'. \n");
                        setText("DB:");
                    }
                } else if (command.toUpperCase().equals("DEFINE") || command.toUpperCase().equals("DEFIN") || command.toUpperCase().equals("DEFI") || command.toUpperCase().equals("DEF")) {
                    // Exactly four whitespace-separated words are needed: the command, the name, a
                    // separator word that is skipped unchecked, and a one-word expression. 'define
                    // k = 2*pi' works, but 'define k=2' splits into only two words and is
                    // rejected.
                    if (numTokens == 4) {
                        String constName = st.nextToken().trim();
                        st.nextToken();
                        String constExpr = st.nextToken().trim();
                        ((GUI) (parent)).dataTableVariables.setConstant(constName, constExpr, new String(""));
                        append(jtf.getText() + "\n");
                        append("Constant " + constName
                                + " has been succesfully added to muView Constants table. \n");
                        setText("DB:");
                    } else {
                        append(jtf.getText() + "\n");
                        append("Error. The proper format is 'define name = expr'. \n");
                        setText("DB:");
                    }
                } else if (command.toUpperCase().equals("FUNCTION") || command.toUpperCase().equals("FUNCT") || command.toUpperCase().equals("FUN") || command.toUpperCase().equals("F")) {
                    // Everything after the third word is joined with single spaces, so 'function f
                    // = x * 2' stores the expression 'x * 2'.
                    if (numTokens >= 4) {
                        String functName = st.nextToken().trim();
                        st.nextToken();
                        String functExpr = st.nextToken().trim();
                        while (st.hasMoreTokens()) {
                            functExpr = functExpr + " " + st.nextToken().trim();
                        }
                        ((GUI) (parent)).functionsTable.setFunction(functName, functExpr);
                        append(jtf.getText() + "\n");
                        append("Function " + functName + " has been succesfully added to muView Functions table. \n");
                        setText("DB:");
                    } else {
                        append(jtf.getText() + "\n");
                        append("Error. The proper format is 'function name = expr'. \n");
                        append("The function should be defined in terms of the variable x. \n");
                        setText("DB:");
                    }
                } else if (command.toUpperCase().equals("P") || command.toUpperCase().equals("PL") || command.toUpperCase().equals("PLO") || command.toUpperCase().equals("PLOT")) {
                    // PLOT X Y adds X and Y to the current layout's axis lists and asks for a
                    // point type. PLOT X Y IF ... passes the whole command line to findCondColumn,
                    // which reports whether any rows meet the condition.
                    if (numTokens < 3) {
                        append(jtf.getText() + "\n");
                        append("Error, please enter command with two arguments: PLOT <x> <y>.\n");
                        setText("DB:");
                    } else {
                        boolean checkX = false;
                        int columnX = -1;
                        boolean checkY = false;
                        int columnY = -1;
                        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
                        String X = st.nextToken().trim();
                        String Y = st.nextToken().trim();
                        // Both names are looked up in the selected table, ignoring case unless the
                        // case menu item is checked. Upper-casing X and Y on every pass gives the
                        // same result each time, and the last matching column wins.
                        for (int i = 0; i < ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).columnCount(); i++) {
                            String tempX = ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).getColumn(i).getName();
                            String tempY = ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).getColumn(i).getName();
                            if (!((GUI) (parent)).caseMenuItem.getState()) {
                                X = X.toUpperCase();
                                Y = Y.toUpperCase();
                                tempX = tempX.toUpperCase();
                                tempY = tempY.toUpperCase();
                            }
                            if (tempX.equals(X)) {
                                checkX = true;
                                columnX = i;
                            }
                            if (tempY.equals(Y)) {
                                checkY = true;
                                columnY = i;
                            }
                        }
                        if ((checkX) && (checkY)) {
                            if (numTokens == 3) {
                                ((GUI) (parent)).addX(columnX, ((GUI) (parent)).layoutChoice.getSelectedIndex());
                                ((GUI) (parent)).addY(columnY, ((GUI) (parent)).xAxisList.getSelectedIndex(), ((GUI) (parent)).layoutChoice.getSelectedIndex());
                                append(jtf.getText() + "\n");
                                setText("Point Type? ");
                                newLineRecognizer = "plotPointType";
                            } else if (numTokens > 3) {
                                // With extra words, the fourth must be IF, in any case; anything
                                // else is reported as a spelling error.
                                if (st.nextToken().trim().toUpperCase().equals("IF")) {
                                    if (((GUI) (parent)).findCondColumn(s, columnX, columnY)) {
                                        append(jtf.getText() + "\n");
                                        setText("Point Type? ");
                                        newLineRecognizer = "plotPointType";
                                    } else {
                                        append(jtf.getText() + "\n");
                                        append("Warning: no columns were added since the conditions capture no data points.\n");
                                        setText("DB:");
                                        newLineRecognizer = "";
                                    }
                                } else {
                                    append(jtf.getText() + "\n");
                                    append("Spelling Error (if), please re-enter command \n");
                                    setText("DB:");
                                    newLineRecognizer = "";
                                }
                            }
                        }
                        // The two checks are separate, so a line with both names wrong gets both
                        // messages.
                        if (!checkX) {
                            append(jtf.getText() + "\n");
                            append("Unrecognized X argument, please re-enter the command. (Check for case sensitivity)\n");
                            setText("DB:");
                            newLineRecognizer = "";
                        }
                        if (!checkY) {
                            append(jtf.getText() + "\n");
                            append("Unrecognized Y argument, please re-enter the command. (Check for case sensitivity)\n");
                            setText("DB:");
                            newLineRecognizer = "";
                        }
                    }
                } else if ((command.toUpperCase().equals("S") || command.toUpperCase().equals("SH") || command.toUpperCase().equals("SHO") || command.toUpperCase().equals("SHOW")) && newLineRecognizer.indexOf("show") == -1) {
                    // SHOW takes an item word, or DATA plus a column name, and is not taken while
                    // a show step is pending. 'show data E' prints column E at once; an unknown
                    // column falls back to listing the names and asking.
                    if (numTokens == 1) {
                        append(jtf.getText() + "\n");
                        setText("Show WHAT? ");
                        newLineRecognizer = "showWhat";
                    } else if (numTokens == 2) {
                        String show = st.nextToken().trim().toUpperCase();
                        if (show.equals("ABSTRACT") || show.equals("ABSTR") || show.equals("A")) {
                            showAbstract();
                        } else if (show.equals("COMMENTS") || show.equals("COMMENT") || show.equals("C")) {
                            showComments();
                        } else if (show.equals("DATA") || show.equals("DAT") || show.equals("D")) {
                            showData();
                        } else if (show.equals("LABELS") || show.equals("LAB") || show.equals("L")) {
                            showLabels();
                        } else if (show.equals("TITLE") || show.equals("TITL") || show.equals("T")) {
                            showTitle();
                        } else {
                            append(jtf.getText() + "\n");
                            setText("Show WHAT? ");
                            newLineRecognizer = "showWhat";
                        }
                    } else if (numTokens == 3) {
                        String show = st.nextToken().trim().toUpperCase();
                        if (show.equals("DATA") || show.equals("DAT") || show.equals("DA") || show.equals("D")) {
                            String colName = st.nextToken().trim();
                            append(jtf.getText() + "\n");
                            int dataTableKey = ((GUI) (parent)).getDataTableIndex();
                            DataTable table = (DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey);
                            if (table.columnCount() != 0) {
                                int dataNumber = -1;
                                for (int i = 0; i < table.columnCount(); i++) {
                                    // This lookup is case-sensitive whatever the case menu
                                    // setting.
                                    if (table.getColumn(i).getName().equals(colName)) {
                                        dataNumber = i;
                                    }
                                }
                                if (dataNumber != -1) {
                                    showData(dataNumber);
                                    newLineRecognizer = "";
                                } else {
                                    append("\n There are " + table.columnCount() + " Columns of data, named:\n");
                                    for (int i = 0; i < table.columnCount(); i++) {
                                        append(table.getColumn(i).getName() + "   ");
                                    }
                                    append("\n");
                                    setText("Do you want to see numbers? ");
                                    newLineRecognizer = "showDataAsk";
                                }
                            } else {
                                setText("DB:");
                                newLineRecognizer = "";
                            }
                        } else {
                            append(jtf.getText() + "\n");
                            setText("DB:");
                            newLineRecognizer = "";
                        }
                    }
                } else if ((command.toUpperCase().equals("S") || command.toUpperCase().equals("SO") || command.toUpperCase().equals("SOR") || command.toUpperCase().equals("SORT")) && newLineRecognizer.indexOf("show") == -1) {
                    // SORT needs a table number and a column name. The number is 1-based, so 'sort
                    // 2 Energy' sorts the second table in the dictionary by its Energy column.
                    if (numTokens != 3) {
                        append(jtf.getText() + "\n");
                        append("Error: SORT command needs two variables: sort <int DataTableIndex> <ColumnName> \n");
                        setText("DB:");
                        newLineRecognizer = "";
                    } else if (numTokens == 3) {
                        append(jtf.getText() + "\n");
                        String numDataTable = st.nextToken().trim();
                        int numberDataTable = -1;
                        try {
                            numberDataTable = Integer.parseInt(numDataTable);
                        }
                        catch (NumberFormatException nfe) {
                            // A bad number leaves numberDataTable at -1, so the range check below
                            // also fails and its message follows this one.
                            append(jtf.getText() + "\n");
                            append("Error: second argument should be positive integer\n");
                            setText("DB:");
                            newLineRecognizer = "";
                            System.err.println("Error: second argument should be positive integer referning to a DataTable in the list" + nfe.getMessage());
                        }
                        if (numberDataTable > 0 && numberDataTable <= ((GUI) (parent)).dictionary.size()) {
                            String refColumn = st.nextToken().trim();
                            DataTable table = (DataTable) ((GUI) (parent)).dictionary.getElement(numberDataTable - 1);
                            int dataNumber = -1;
                            for (int i = 0; i < table.columnCount(); i++) {
                                if (table.getColumn(i).getName().equals(refColumn)) {
                                    dataNumber = i;
                                }
                            }
                            if (dataNumber != -1) {
                                setText("DB:");
                                newLineRecognizer = "";
                                ((GUI) (parent)).sortDataTable(table, dataNumber);
                                newLineRecognizer = "";
                            } else {
                                append(jtf.getText() + "\n");
                                append("  Column " + refColumn + " doesn't exist in the DataTable" + "\n");
                                setText("DB:");
                                newLineRecognizer = "";
                            }
                        } else {
                            append(jtf.getText() + "\n");
                            append("  Make sure the integer number refers to a DataTable in the list\n");
                            setText("DB:");
                            newLineRecognizer = "";
                        }
                    }
                } else if (command.toUpperCase().equals("T") || command.toUpperCase().equals("TITLE") || command.toUpperCase().equals("TITL") || command.toUpperCase().equals("TI")) {
                    // TITLE takes the title from the next line.
                    append(jtf.getText() + "\n");
                    setText(":");
                    newLineRecognizer = "title";
                } else if (newLineRecognizer.equals("abstract")) {
                    // From here on the branches handle answers. The command is empty because the
                    // field holds a prompt, not a DB: line. An empty ':' line ends the abstract
                    // and stores it on the selected table; any other line is added to abstr with a
                    // newline.
                    if ((jtf.getText().substring(1).equals(""))) {
                        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
                        ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).setAbstract(abstr);
                        append(jtf.getText() + "\n");
                        setText("DB:");
                        newLineRecognizer = "";
                    } else {
                        abstr = abstr + new String(jtf.getText().substring(1) + "\n");
                        append(jtf.getText() + "\n");
                        setText(":");
                    }
                } else if (newLineRecognizer.equals("comments")) {
                    if ((jtf.getText().substring(1).equals(""))) {
                        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
                        ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).setComment(comm);
                        append(jtf.getText() + "\n");
                        setText("DB:");
                        newLineRecognizer = "";
                    } else {
                        comm = comm + new String(jtf.getText().substring(1) + "\n");
                        append(jtf.getText() + "\n");
                        setText(":");
                    }
                } else if (newLineRecognizer.equals("title")) {
                    // All the text after ':' becomes the title, untrimmed, so ': My run' keeps its
                    // leading space.
                    int dataTableKey = ((GUI) (parent)).getDataTableIndex();
                    ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).setTitle(jtf.getText().substring(1));
                    append(jtf.getText() + "\n");
                    setText("DB:");
                    newLineRecognizer = "";
                } else if (newLineRecognizer.equals("dataFullLineCollect")) {
                    // Strips the one-character ':' prompt.
                    String newLine = jtf.getText().substring(1);
                    // An empty ":" line ends data entry and refreshes the column list. With no
                    // table yet, the typed columns become a new table, as a .db DATA block does.
                    if ((newLine.equals(""))) {
                        if (((GUI) (parent)).getDataTableIndex() == -1) ((GUI) (parent)).addDataTable(((GUI) (parent)).tempDataColumns, false, "");
                        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
                        DataTable dataTable = (DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey);
                        // If the selected table has no columns yet, the temporary columns are
                        // added to it in order.
                        if (dataTable.columnCount() <= 0) {
                            for (int i = 0; i < ((GUI) (parent)).tempDataColumns.columnCount(); i++) {
                                dataTable.addColumn(((GUI) (parent)).tempDataColumns.getColumn(i));
                            }
                        }
                        ((GUI) (parent)).reloadColumnList();
                        append(jtf.getText() + "\n");
                        setText("DB:");
                        newLineRecognizer = "";
                    } else {
                        // A trailing backslash continues the row on the next line. For example,
                        // ':1,0.1,0.1 \' followed by ':2,0.2,0.2' hands '1,0.1,0.1 2,0.2,0.2' to
                        // setDataVariables. Either way the prompt stays ':' for the next row.
                        if (String.valueOf(newLine.charAt(newLine.length() - 1)).equals("\\")) {
                            fullLine = fullLine.concat(newLine.substring(0, newLine.length() - 1));
                            append(jtf.getText() + "\n");
                            setText(":");
                            newLineRecognizer = "dataFullLineCollect";
                        } else {
                            fullLine = fullLine.concat(newLine);
                            ((GUI) (parent)).setDataVariables(fullLine);
                            fullLine = "";
                            append(jtf.getText() + "\n");
                            setText(":");
                            newLineRecognizer = "dataFullLineCollect";
                        }
                    }
                } else if (newLineRecognizer.equals("deleteColumn")) {
                    // The answer follows the 44-character prompt 'Enter NAME of the column you
                    // wish to delete:', so the name starts at offset 44.
                    deleteColumn(jtf.getText().substring(44).trim());
                } else if (newLineRecognizer.equals("generateName")) {
                    // 'Enter NAME for new variable: ' is 29 characters long, so the name starts at
                    // offset 29. An empty name cancels.
                    genName = jtf.getText().substring(29).trim();
                    if (!genName.equals("")) {
                        int columnCount = 0;
                        if (((GUI) (parent)).dictionary.size() != 0 && ((GUI) (parent)).dataTableList.getItemCount() != 0) {
                            columnCount = ((DataTable) ((GUI) (parent)).dictionary.getElement(((GUI) (parent)).dataTableList.getSelectedIndex())).columnCount();
                        }
                        if (columnCount > 0) {
                            append(jtf.getText() + "\n");
                            if (((GUI) (parent)).dictionary.size() == 0) {
                                append("(Index name is \"I\".)\n");
                            }
                            setText("Enter defining statement: ");
                            newLineRecognizer = "generateColumn";
                        } else {
                            append(jtf.getText() + "\n");
                            setText("How many new data points? ");
                            newLineRecognizer = "generateNumber";
                        }
                    } else {
                        append(jtf.getText() + "\n");
                        setText("DB:");
                        newLineRecognizer = "";
                    }
                } else if (newLineRecognizer.equals("generateNumber")) {
                    // Offset 26 skips 'How many new data points? '. An empty answer or -1 cancels.
                    // Anything that is not a whole number throws, and the outer handler reports it
                    // as Error.
                    String genNumber = jtf.getText().substring(26).trim();
                    if (!genNumber.equals("") && Long.parseLong(genNumber) != -1) {
                        rowCount = Long.parseLong(genNumber);
                        append(jtf.getText() + "\n");
                        if (((GUI) (parent)).dictionary.size() == 0) {
                            append("(Index name is \"I\".)\n");
                        }
                        setText("Enter defining statement: ");
                        newLineRecognizer = "generateColumn";
                    } else {
                        append(jtf.getText() + "\n");
                        setText("DB:");
                        newLineRecognizer = "";
                    }
                } else if (newLineRecognizer.equals("generateColumn")) {
                    // Offset 26 skips 'Enter defining statement: '. An empty statement cancels
                    // without creating a column. Otherwise the generation is logged to the
                    // temporary table's history, e.g. ' GEN y 2*x' for column y with statement
                    // 2*x.
                    String genExpr = jtf.getText().substring(26).trim();
                    if (!genExpr.equals("")) {
                        if (((GUI) (parent)).tempDataColumns == null) {
                            ((GUI) (parent)).tempDataColumns = new DataTable(new String(""));
                        }
                        // The new column takes the date of the first temporary column, or the
                        // current time when there is none.
                        if (((GUI) (parent)).tempDataColumns.columnCount() == 0) {
                            generateColumn(genExpr, genName, new Date());
                        } else {
                            generateColumn(genExpr, genName, ((GUI) (parent)).tempDataColumns.getColumn(0).getDate());
                        }
                        ((GUI) (parent)).tempDataColumns.tableHistory.append(new String(" GEN " + genName + " " + genExpr + "\n"));
                        setText("DB:");
                        newLineRecognizer = "";
                    } else {
                        append(jtf.getText() + "\n");
                        setText("DB:");
                        newLineRecognizer = "";
                    }
                } else if (newLineRecognizer.equals("labelChange")) {
                    // The new label goes both to the table column and to tempLabels at the same
                    // index, so tempLabels needs at least labIndex + 1 entries. With fewer,
                    // setElementAt throws after the column label has already changed, and the
                    // outer handler reports Error.
                    int dataTableKey = ((GUI) (parent)).getDataTableIndex();
                    ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).getColumn(labIndex).setLabel(jtf.getText().substring(1).trim());
                    ((GUI) (parent)).reloadColumnList();
                    ((GUI) (parent)).tempLabels.setElementAt(jtf.getText().substring(1).trim(), labIndex);
                    append(jtf.getText() + "\n");
                    setText("DB:");
                    newLineRecognizer = "";
                } else if (newLineRecognizer.equals("labelNew")) {
                    // An empty line ends the dialogue. It fills tempLabels up to the column count
                    // with the columns' current labels, so every column has an entry afterward.
                    if (jtf.getText().substring(1).equals("")) {
                        append(jtf.getText() + "\n");
                        setText("DB:");
                        newLineRecognizer = "";

                        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
                        if (((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).columnCount() != 0) {
                            if (((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).columnCount() > ((GUI) (parent)).tempLabels.size()) {
                                for (int i = ((GUI) (parent)).tempLabels.size(); i < ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).columnCount(); i++) {
                                    ((GUI) (parent)).tempLabels.add(i, ((MultiColumn) ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).getColumn(i)).getLabel());
                                }
                            }
                        }
                    } else {
                        // Each line labels the next unlabelled column: with two labels already
                        // queued, the third line labels column 2. With no columns yet, labels are
                        // only queued for a later DATA command, and lines beyond the column count
                        // are dropped. The queued entry keeps its newline; the column label is
                        // trimmed.
                        String label = new String(jtf.getText().substring(1) + "\n");
                        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
                        if (((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).columnCount() == 0) {
                            ((GUI) (parent)).tempLabels.addElement(label);
                        } else {
                            if ((((GUI) (parent)).tempLabels.size() < ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).columnCount())) {
                                ((GUI) (parent)).tempLabels.addElement(label);
                                ((MultiColumn) ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).getColumn(((GUI) (parent)).tempLabels.size() - 1)).setLabel(label.trim());
                                ((GUI) (parent)).reloadColumnList();
                            }
                        }
                        append(jtf.getText() + "\n");
                        setText(":");
                    }
                } else if (newLineRecognizer.equals("modifyWhat")) {
                    // Offset 13 skips 'Modify WHAT? '. An unknown name asks again, and an empty
                    // one cancels.
                    modName = jtf.getText().substring(13).trim();
                    int index = ((GUI) (parent)).indexOfDataColumnNames(parent, modName);
                    if (index != -1) {
                        append(jtf.getText() + "\n");
                        append(" OK, ready to modify values of array " + modName + "\n");
                        setText("Enter desired replacement statement: ");
                        newLineRecognizer = "modifyColumn";
                    } else {
                        if (!modName.equals("")) {
                            append(jtf.getText() + "\n");
                            setText("Modify WHAT? ");
                            newLineRecognizer = "modifyWhat";
                        } else {
                            append(jtf.getText() + "\n");
                            setText("DB:");
                            newLineRecognizer = "";
                        }
                    }
                } else if (newLineRecognizer.equals("modifyColumn")) {
                    // Offset 37 skips 'Enter desired replacement statement: '. modErr, set by
                    // MODIFY, decides whether the statement replaces values or errors. The change
                    // is logged as ' MOD name statement'.
                    String modExpr = jtf.getText().substring(37).trim();
                    if (modExpr.equals("")) {
                        append(jtf.getText() + "\n");
                        setText("DB:");
                        newLineRecognizer = "";
                    } else {
                        if (modErr) {
                            ((GUI) (parent)).modifyError(modExpr, modName);
                        } else {
                            ((GUI) (parent)).modifyColumn(modExpr, modName);
                        }
                        ((GUI) (parent)).reloadColumnList();
                        ((GUI) (parent)).tempDataColumns.tableHistory.append(new String(" MOD " + modName + " " + modExpr + "\n"));
                        append(jtf.getText() + "\n Modification Complete. Remember to modify LABEL! \n");
                        setText("DB:");
                        newLineRecognizer = "";
                    }
                } else if (newLineRecognizer.equals("showWhat")) {
                    // Offset 11 skips 'Show WHAT? '. The answer is upper-cased but not trimmed, so
                    // it must match an item word exactly.
                    String show = jtf.getText().substring(11).toUpperCase();
                    if (show.equals("ABSTRACT") || show.equals("ABSTR") || show.equals("A")) {
                        showAbstract();
                        newLineRecognizer = "";
                    } else if (show.equals("COMMENTS") || show.equals("COMMENT") || show.equals("C")) {
                        showComments();
                        newLineRecognizer = "";
                    } else if (show.equals("DATA") || show.equals("DAT") || show.equals("D")) {
                        // showData lists the columns and already sets showDataAsk when there are
                        // any. The table is then looked up again through the dictionary key of the
                        // list selection.
                        showData();
                        int dataTableKey = ((GUI) (parent)).dictionary.getKey(((GUI) (parent)).dataTableList.getSelectedIndex());
                        // Fall back to the last table when nothing is selected.
                        if (dataTableKey == -1 && ((GUI) (parent)).dataTableList.getItemCount() > 0)
                            dataTableKey = ((GUI) (parent)).dictionary.getKey(((GUI) (parent)).dataTableList.getItemCount() - 1);
                        DataTable table = (DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey);
                        if (table.columnCount() != 0) {
                            newLineRecognizer = "showDataAsk";
                        }
                    } else if (show.equals("LABELS") || show.equals("LAB") || show.equals("L")) {
                        showLabels();
                        newLineRecognizer = "";
                    } else if (show.equals("TITLE") || show.equals("TITL") || show.equals("T")) {
                        showTitle();
                        newLineRecognizer = "";
                    } else if (show.equals("")) {
                        append(jtf.getText() + "\n");
                        setText("DB:");
                        newLineRecognizer = "";
                    } else {
                        append(jtf.getText() + "\n");
                        setText("Show WHAT? ");
                        newLineRecognizer = "showWhat";
                    }
                } else if (newLineRecognizer.equals("showDataAsk")) {
                    // Offset 28 skips 'Do you want to see numbers? '. Y, YE or YES asks which
                    // column; N or NO ends; anything else repeats the question.
                    String sStr = jtf.getText().substring(28).trim().toUpperCase();
                    if (sStr.equals("Y") || sStr.equals("YE") || sStr.equals("YES")) {
                        append(jtf.getText() + "\n");
                        setText("Which data? ");
                        newLineRecognizer = "showData";
                    } else if (sStr.equals("N") || sStr.equals("NO")) {
                        append(jtf.getText() + "\n");
                        setText("DB:");
                        newLineRecognizer = "";
                    } else {
                        append(jtf.getText() + "\n");
                        append("$Please answer Y or N\n");
                        setText("Do you want to see numbers? ");
                        newLineRecognizer = "showDataAsk";
                    }
                } else if (newLineRecognizer.equals("showData")) {
                    // Offset 12 skips 'Which data? '. The column is matched as LABEL does,
                    // ignoring case unless the case menu item is checked, and an unknown name asks
                    // again.
                    String data = jtf.getText().substring(12).trim();
                    int dataNumber = -1;
                    int dataTableKey = ((GUI) (parent)).getDataTableIndex();
                    for (int i = 0; i < ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).columnCount(); i++) {
                        if (!((GUI) (parent)).caseMenuItem.getState()) {
                            if (((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).getColumn(i).getName().toUpperCase().equals(data.toUpperCase())) {
                                dataNumber = i;
                            }
                        } else {
                            if (((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).getColumn(i).getName().equals(data)) {
                                dataNumber = i;
                            }
                        }
                    }
                    if (dataNumber != -1) {
                        showData(dataNumber);
                        newLineRecognizer = "";
                    } else {
                        append(jtf.getText() + "\n");
                        append("Unrecognized data column\n");
                        setText("Which data? ");
                        newLineRecognizer = "showData";
                    }
                } else if (newLineRecognizer.equals("plotPointType")) {
                    // Offset 12 skips 'Point Type? '. The code must start with a digit, or the
                    // question is repeated. An empty answer throws, and the outer handler resets
                    // the console.
                    String type = jtf.getText().substring(12).trim();
                    if (Character.isDigit(type.charAt(0))) {
                        plotPointType(type);
                        newLineRecognizer = "prepareDoPlot";
                    } else {
                        append(jtf.getText() + "\n");
                        setText("Point Type? ");
                        newLineRecognizer = "plotPointType";
                    }
                } else if (command.trim() == "" && newLineRecognizer.equals("prepareDoPlot")) {
                    // After a point type is set, an empty DB: line enters DOPLOT mode.
                    doplot = true;
                    append(jtf.getText() + "\n");
                    append("NOTE: The DOPLOT mode has not been implemented.\n");
                    append("      To make graph settings, use the GUI's 'Plot Options' feature.\n");
                    append("      To display the graph, just press ENTER.\n");
                    setText("DOPLOT:");
                    newLineRecognizer = "";
                } else if (newLineRecognizer.equals("save")) {
                    saveDataTable(jtf.getText().substring(26));
                    newLineRecognizer = "";
                } else if (newLineRecognizer.equals("zero")) {
                    // Offset 19 skips 'Clear all buffers? '. YES clears the selected table and the
                    // temporary data, NO cancels, and any other answer repeats the question.
                    String zStr = jtf.getText().substring(19).trim().toUpperCase();
                    if (zStr.equals("Y") || zStr.equals("YE") || zStr.equals("YES")) {
                        zeroDataTable();
                        append(jtf.getText() + "\n");
                        setText("DB:");
                        newLineRecognizer = "";
                        ((GUI) (parent)).statusTextField.setText("The DataTable has been 'cleaned up' (zero-ed)");
                    } else if (zStr.equals("N") || zStr.equals("NO")) {
                        append(jtf.getText() + "\n");
                        setText("DB:");
                        newLineRecognizer = "";
                    } else {
                        append(jtf.getText() + "\n");
                        append("$Please answer Y or N");
                        setText("Clear all buffers? ");
                    }
                } else if (command.trim() == "") {
                    // An empty DB: line with no pending step only resets the prompt.
                    setText("DB:");
                } else if (command.trim() != "") {
                    // The echo shows the text after the DB: prompt.
                    append("Unrecognized command: " + jtf.getText().substring(3) + "\n");
                    setText("DB:");
                }
            } else {
                // In DOPLOT mode, KEEP leaves the mode without plotting. An empty line leaves it
                // and asks the parent to display the graph, and other words are ignored.
                if (command.toUpperCase().equals("KEEP") || command.toUpperCase().equals("KEE") || command.toUpperCase().equals("KE") || command.toUpperCase().equals("K")) {
                    doplot = false;
                    append(jtf.getText() + "\n");
                    setText("DB:");
                } else if (command.trim() == "") {
                    append(jtf.getText() + "\n Displaying the graph... \n");
                    setText("DB:");
                    doplot = false;
                    ((GUI) (parent)).display();
                }
            }
            jsp.setCorner(JScrollPane.LOWER_LEFT_CORNER, jsp.getCorner(JScrollPane.LOWER_LEFT_CORNER));
        }
        catch (Exception exc) {
            // Catches any failure in the steps above, such as a number that does not parse or a
            // prompt shorter than the expected offset. It clears the pending step so the next line
            // is read as a command.
            append(jtf.getText() + "\n");
            append("Error\n");
            setText("DB:");
            newLineRecognizer = "";
            System.out.println(exc.getClass());
            System.out.println(exc.getMessage());
            exc.printStackTrace();
        }
    }

    // Applies a point-type code to the current graph in the layout's plot options, working in the
    // last group. A code is one of: a digit, for the symbol; two characters starting with 2, for
    // line on plus the symbol from the second digit; 'a.b', for symbol a and colour b; or 'a.b.c',
    // which adds filled when c is 1. So '5.3.1' gives a filled star in colour 3, and '21' a line
    // with circles.
    public void plotPointType(String pointType) {
        int selectedChoiceIndex = ((GUI) (parent)).layoutChoice.getSelectedIndex();
        PlotOptionsFrame optionsFrame = (PlotOptionsFrame) ((GUI) (parent)).plotsOptions.elementAt(selectedChoiceIndex);
        // Selects the last group, so the group index used below is the same group that
        // graphTypeLine.lastElement() refers to.
        optionsFrame.groupNumberChoice.select(optionsFrame.groupNumberChoice.getItemCount() - 1);
        // Line mode is switched on only by two-character codes that start with 2.
        if (pointType.length() == 2 && pointType.substring(0, 1).equals("2")) {
            optionsFrame.gTypeLine.setState(true);
            ((Vector) optionsFrame.graphTypeLine.lastElement()).setElementAt(new Boolean(true), optionsFrame.graphNumberChoice.getSelectedIndex());
        } else if (pointType.length() == 3 && pointType.substring(1, 2).equals(".")) {

            // The colour digit is the third character, and the modulus keeps the index between 0
            // and 11.
            int tempColorIndex = Integer.parseInt(pointType.substring(2, 3)) % 12;
            optionsFrame.graphColorChoice.select(tempColorIndex);
            new PlotOptionConstants();
            ((Vector) optionsFrame.graphColor.elementAt(optionsFrame.groupNumberChoice.getSelectedIndex())).setElementAt((PlotOptionConstants.COLOR[tempColorIndex]), optionsFrame.graphNumberChoice.getSelectedIndex());
        } else if ((pointType.length() == 5) && (pointType.substring(1, 2).equals(".")) && pointType.substring(3, 4).equals(".")) {
            int tempColorIndex = Integer.parseInt(pointType.substring(2, 3)) % 12;
            optionsFrame.graphColorChoice.select(tempColorIndex);
            new PlotOptionConstants();
            ((Vector) optionsFrame.graphColor.elementAt(optionsFrame.groupNumberChoice.getSelectedIndex())).setElementAt((PlotOptionConstants.COLOR[tempColorIndex]), optionsFrame.graphNumberChoice.getSelectedIndex());
            // The fifth character gives filled (1) or hollow (0) symbols; any other digit leaves
            // the fill setting as it is.
            if (pointType.substring(4, 5).equals("1")) {
                optionsFrame.filledSymbol.setState(true);
                ((Vector) optionsFrame.graphSymbolFilled.elementAt(optionsFrame.groupNumberChoice.getSelectedIndex())).setElementAt(new Boolean(true), optionsFrame.graphNumberChoice.getSelectedIndex());
            } else if (pointType.substring(4, 5).equals("0")) {
                optionsFrame.filledSymbol.setState(false);
                ((Vector) optionsFrame.graphSymbolFilled.elementAt(optionsFrame.groupNumberChoice.getSelectedIndex())).setElementAt(new Boolean(false), optionsFrame.graphNumberChoice.getSelectedIndex());
            }
        } else if (pointType.length() == 1 || pointType.length() == 3 || pointType.length() == 5) {
            // Codes of length 1, 3 or 5 that are not in the dotted forms switch line mode off.
            // Two-character codes that do not start with 2 leave it unchanged.
            optionsFrame.gTypeLine.setState(false);
            ((Vector) optionsFrame.graphTypeLine.lastElement()).setElementAt(new Boolean(false), optionsFrame.graphNumberChoice.getSelectedIndex());
        }
        // -1 gives a dot, and the digits 0 to 7 give square, circle, triangle, nabla, diamond,
        // star, cross and heart. The digit is the second character for two-character codes and the
        // first for the other lengths; unmatched codes leave the symbol unchanged.
        if (pointType.equals("-1")) {
            setTypeOther("dot", optionsFrame);
        } else if (pointType.equals("0") || (pointType.length() == 2 && pointType.substring(1).equals("0")) || (pointType.length() == 3 && pointType.substring(0, 1).equals("0")) || (pointType.length() == 5 && pointType.substring(0, 1).equals("0"))) {
            setTypeOther("square", optionsFrame);
        } else if (pointType.equals("1") || (pointType.length() == 2 && pointType.substring(1).equals("1")) || (pointType.length() == 3 && pointType.substring(0, 1).equals("1")) || (pointType.length() == 5 && pointType.substring(0, 1).equals("1"))) {
            setTypeOther("circle", optionsFrame);
        } else if (pointType.equals("2") || (pointType.length() == 2 && pointType.substring(1).equals("2")) || (pointType.length() == 3 && pointType.substring(0, 1).equals("2")) || (pointType.length() == 5 && pointType.substring(0, 1).equals("2"))) {
            setTypeOther("triangle", optionsFrame);
        } else if (pointType.equals("3") || (pointType.length() == 2 && pointType.substring(1).equals("3")) || (pointType.length() == 3 && pointType.substring(0, 1).equals("3")) || (pointType.length() == 5 && pointType.substring(0, 1).equals("3"))) {
            setTypeOther("nabla", optionsFrame);
        } else if (pointType.equals("4") || (pointType.length() == 2 && pointType.substring(1).equals("4")) || (pointType.length() == 3 && pointType.substring(0, 1).equals("4")) || (pointType.length() == 5 && pointType.substring(0, 1).equals("4"))) {
            setTypeOther("diamond", optionsFrame);
        } else if (pointType.equals("5") || (pointType.length() == 2 && pointType.substring(1).equals("5")) || (pointType.length() == 3 && pointType.substring(0, 1).equals("5")) || (pointType.length() == 5 && pointType.substring(0, 1).equals("5"))) {
            setTypeOther("star", optionsFrame);
        } else if (pointType.equals("6") || (pointType.length() == 2 && pointType.substring(1).equals("6")) || (pointType.length() == 3 && pointType.substring(0, 1).equals("6")) || (pointType.length() == 5 && pointType.substring(0, 1).equals("6"))) {
            setTypeOther("cross", optionsFrame);
        } else if (pointType.equals("7") || (pointType.length() == 2 && pointType.substring(1).equals("7")) || (pointType.length() == 3 && pointType.substring(0, 1).equals("7")) || (pointType.length() == 5 && pointType.substring(0, 1).equals("7"))) {
            setTypeOther("heart", optionsFrame);
        }
        // Returns to DB:, while the caller sets the prepareDoPlot step that waits for an empty
        // line.
        append(jtf.getText() + "\n");
        setText("DB:");
    }

    // Selects the symbol name in the options frame's choice and records it for the selected group
    // and graph, so the control and the stored settings agree.
    public void setTypeOther(String type, PlotOptionsFrame optionsFrame) {
        optionsFrame.gTypeOtherChoice.select(type);
        ((Vector) optionsFrame.graphTypeOther.elementAt(optionsFrame.groupNumberChoice.getSelectedIndex())).setElementAt(type, optionsFrame.graphNumberChoice.getSelectedIndex());
    }

    // Adds a deep copy of the selected table to the dictionary, lists it as 'File: name; Title:
    // ...' and selects the new entry. A failure such as the copy throwing is printed to standard
    // error, and the prompt is reset either way.
    public void saveDataTable(String name) {
        try
        {
            int dataTableKey = ((GUI) (parent)).getDataTableIndex();
            ((GUI) (parent)).dictionary.addElement((DataTable) ObjectCloner.deepCopy(((GUI) (parent)).dictionary.getElement(dataTableKey)));
            ((GUI) (parent)).dataTableList.add(String.valueOf("File: " + name + "; Title: " + ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).getTitle()));
            ((GUI) (parent)).dataTableList.select(((GUI) (parent)).dataTableList.getItemCount() - 1);
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
        }
        append(jtf.getText() + "\n");
        setText("DB:");
        newLineRecognizer = "";
    }

    // Echoes the line and prints the selected table's abstract between blank lines.
    public void showAbstract() {
        append(jtf.getText() + "\n");
        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
        append("\n" + ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).getAbstract() + "\n");
        setText("DB:");
    }

    // Echoes the line and prints the selected table's comment between blank lines.
    public void showComments() {
        append(jtf.getText() + "\n");
        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
        append("\n" + ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).getComment() + "\n");
        setText("DB:");
    }

    // Lists the selected table's column names and asks whether to show numbers, moving to the
    // showDataAsk step. A table without columns just returns to DB:.
    public void showData() {
        append(jtf.getText() + "\n");
        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
        DataTable table = (DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey);
        if (table.columnCount() != 0) {
            append("\n There are " + table.columnCount() + " Columns of data, named:\n");
            for (int i = 0; i < table.columnCount(); i++) {
                append(table.getColumn(i).getName() + "   ");
            }
            append("\n");
            setText("Do you want to see numbers? ");
            newLineRecognizer = "showDataAsk";
        } else {
            setText("DB:");
            newLineRecognizer = "";
        }
    }

    // Prints every row of column i in the selected table as [value, plus error, minus error]. i
    // must be a valid column index there.
    public void showData(int i) {
        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
        DataTable table = (DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey);
        for (int j = 0; j < table.getColumn(i).getSize(); j++) {
            append("[" + table.getColumn(i).getValue(j) + ", " + table.getColumn(i).getErrorPlus(j) + ", " + table.getColumn(i).getErrorMinus(j) + "]\n");
        }
        setText("DB:");
    }

    // Prints the label of each column of the selected table, one per line, in column order.
    public void showLabels() {
        append(jtf.getText() + "\n\n");
        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
        for (int i = 0; i < ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).columnCount(); i++) {
            append(((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).getColumn(i).getLabel() + "\n");
        }
        setText("DB:");
    }

    // Echoes the line and prints the selected table's title between blank lines.
    public void showTitle() {
        append(jtf.getText() + "\n");
        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
        append("\n" + ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).getTitle() + "\n");
        setText("DB:");
    }

    // Clears the selected table and the temporary data. First it removes x-axis list entries whose
    // text contains 'default', one at a time, restarting the scan from the top after each removal
    // because the indices have shifted. It stops when no entry matches or the list is empty. Then
    // it clears the table's abstract, comment, title and columns, and resets the temporary table,
    // names, labels, row count and continuation line.
    public void zeroDataTable() {
        String fileName = "default";

        if (((GUI) (parent)).xAxisList.getItemCount() > 0) {
            boolean noMore = false;
            while (noMore == false) {
                int eraseIndex = -1;
                for (int i = 0; i < ((GUI) (parent)).xAxisList.getItemCount(); i++) {
                    ((GUI) (parent)).xAxisList.select(i);
                    // Selecting each entry is how its text is read through getSelectedItem, so the
                    // selection moves during the scan.
                    if (((GUI) (parent)).xAxisList.getSelectedItem().indexOf(fileName) != -1) {
                        eraseIndex = ((GUI) (parent)).xAxisList.getSelectedIndex();
                        break;
                    }
                }
                if (eraseIndex != -1) {
                    ((GUI) (parent)).removexAxisColumn(eraseIndex);
                    ((GUI) (parent)).reloadxAxisList();
                    ((GUI) (parent)).reloadyAxisList();
                } else {
                    noMore = true;
                }
                if (((GUI) (parent)).xAxisList.getItemCount() == 0) {
                    noMore = true;
                }
            }
            if (((GUI) (parent)).xAxisList.getItemCount() > 0) {
                ((GUI) (parent)).xAxisList.select(((GUI) (parent)).xAxisList.getItemCount());
            }
        }
        int dataTableKey = ((GUI) (parent)).getDataTableIndex();
        ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).setAbstract("");
        ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).setComment("");
        ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).setTitle("");
        ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).removeAllColumns();
        ((GUI) (parent)).reloadColumnList();
        ((GUI) (parent)).tempDataColumns = new DataTable(" ");
        ((GUI) (parent)).tempLabels.clear();
        ((GUI) (parent)).tempNames.clear();
        rowCount = 0;
        fullLine = "";
    }

    public void keyTyped(KeyEvent e) {
    }

    // All processing happens on key press; typed and released events are ignored.
    public void keyPressed(KeyEvent e) {
        processConsole(e);
    }

    public void keyReleased(KeyEvent e) {
    }

    // Deletes the named column from tempNames, tempLabels and the selected table at the same
    // index, so all three must list the columns in the same order. An unknown name prints a
    // message and an empty one just cancels; the prompt returns to DB: in every case.
    public void deleteColumn(String delCol) {
        if (!delCol.equals("")) {
            int index = ((GUI) (parent)).indexOfDataColumnNames(parent, delCol);
            if (index == -1) {
                append("Unrecognized Column name.\n");
            } else {
                ((GUI) (parent)).tempNames.removeElementAt(index);
                ((GUI) (parent)).tempLabels.removeElementAt(index);
                int dataTableKey = ((GUI) (parent)).getDataTableIndex();
                ((DataTable) ((GUI) (parent)).dictionary.getElement(dataTableKey)).removeColumnAt(index);
                ((GUI) (parent)).reloadColumnList();
            }
            setText("DB:");
            newLineRecognizer = "";
        } else {
            append(jtf.getText() + "\n");
            setText("DB:");
            newLineRecognizer = "";
        }
    }

    // Adds a column computed from an expression to the temporary table, refusing a name already in
    // tempNames (exact case). The new column gets rowCount rows of '0' for the value and both
    // errors, and the parent's modifyColumn then fills it from the expression. With a 3-row first
    // column, for example, rowCount becomes 3, and three zero rows are added and then overwritten.
    public void generateColumn(String genExpr, String genName, Date date) {
        if (((GUI) (parent)).tempNames.indexOf(genName) != -1) {
            append(jtf.getText() + "\n Error: Generating a column with a name that already exists: " + genName + ". Please use a different name. \n");
            setText("DB:");
            newLineRecognizer = "";
        } else {
            ((GUI) (parent)).tempNames.addElement(genName);
            ((GUI) (parent)).tempLabels.addElement(genName);
            if (((GUI) (parent)).tempDataColumns.columnCount() != 0) {
                // Existing temporary columns fix the length, which overrides the number typed at
                // the 'How many new data points?' prompt.
                rowCount = ((GUI) (parent)).tempDataColumns.getColumn(0).getSize();
            }
            ((GUI) (parent)).tempDataColumns.addColumn(new MultiColumn(new ConcreteDataColumn(genName, genName, " ", date), new ConcreteDataColumn(), new ConcreteDataColumn()));
            for (int i = 0; i < rowCount; i++) {
                ((ConcreteDataColumn) ((MultiColumn) ((GUI) (parent)).tempDataColumns.getColumn(((GUI) (parent)).tempDataColumns.columnCount() - 1)).getValueColumn()).addElement("0");
                ((ConcreteDataColumn) ((MultiColumn) ((GUI) (parent)).tempDataColumns.getColumn(((GUI) (parent)).tempDataColumns.columnCount() - 1)).getErrorMinusColumn()).addElement("0");
                ((ConcreteDataColumn) ((MultiColumn) ((GUI) (parent)).tempDataColumns.getColumn(((GUI) (parent)).tempDataColumns.columnCount() - 1)).getErrorPlusColumn()).addElement("0");
            }
            ((GUI) (parent)).modifyColumn(genExpr, genName);
            ((GUI) (parent)).reloadColumnList();
            // The prompt is not reset here; after a successful generation the caller sets DB:.
            append(jtf.getText() + "\n Data Generation Complete. Remember to Add a LABEL! \n");
            newLineRecognizer = "";
        }
    }

    public static void main(String[] args) {
    }

    // Puts the caret after the new text so the reply follows the prompt, which the answer handlers
    // later strip by its length.
    public void setText(String text) {
        jtf.setText(text);
        jtf.setCaretPosition(jtf.getText().length());
    }

    public void append(String text) {
        jta.append(text);
    }

    // Returns help text for a lower-cased topic word. 'prompt' gives the list shown by HELP alone,
    // and any unknown word gives a short request for a valid topic.
    public String getHelpText(String topic) {
        String helpText = "";

        if (topic.equals("data")) {
            helpText = "This command adds data points to the specified columns \n" +
                    "of the data table.\n" +
                    "The format for this command is as follows:\n" +
                    "\tdata <a> <b> <c> (...)\n" +
                    "Here, <a>, <b>, and <c> are the names of the columns to which to add data points.\n" +
                    "There may be any number of columns specified here.";
        } else if (topic.equals("cd")) {
            helpText = "This command changes the current working directory.\n" +
                    "The format for this command is as follows:\n" +
                    "\tcd <x>\n" +
                    "Here, <x> is the path for the new working directory.";
        } else if (topic.equals("delete")) {
            helpText = "This command deletes a column from the data table.\n" +
                    "The format for this command is as follows:\n" +
                    "\tdelete <x>\n" +
                    "Here, <x> is the name of the column to be deleted.";
        } else if (topic.equals("exit")) {
            helpText = "This command closes the command line console.";
        } else if (topic.equals("generate")) {
            helpText = "This command generates a new column from existing columns.\n" +
                    "The format for this command is as follows:\n" +
                    "\tgenerate <x> <y>\n" +
                    "Here, <x> is the name of the column to be generated, and <y> is the\n" +
                    "expression corresponding to the new column.";
        } else if (topic.equals("label")) {
            helpText = "This command modifies the label of the specified data column.\n" +
                    "The format for this command is as follows:\n" +
                    "\tlabel <x>\n" +
                    "Here, <x> is the name of the column to be re-labelled.";
        } else if (topic.equals("modify")) {
            helpText = "This command modifies the contents of the specified data column.\n" +
                    "The format for this command is as follows:\n" +
                    "\tmodify <x>\n\tor\n\tmodify <x> err\n" +
                    "Here, <x> is the name of the column to be modified, and including 'err'\n" +
                    "specifies that the corresponding error column is to be modified.";
        } else if (topic.equals("repack")) {
            helpText = "This command repacks the bins of the data table.\n" +
                    "The format for this command is as follows:\n" +
                    "\trepack <n>\n" +
                    "Here, <n> is the number of bins to be repacked into each new bin.\n";
        } else if (topic.equals("define")) {
            helpText = "This command defines a new constant.\n" +
                    "The format for this command is as follows:\n" +
                    "\tdefine <c> = <y>\n" +
                    "Here, <c> is the name of the new constant, and <y> is an expression\n" +
                    "for that constant.";
        } else if (topic.equals("plot")) {
            helpText = "This command plots data columns.\n" +
                    "The format for this command is as follows:\n" +
                    "\tplot <x> <y>\n" +
                    "Here, <x> is the column to be used as the x-axis of the plot, and\n" +
                    "<y> is the column to be used as the y-axis.";
        } else if (topic.equals("function")) {
            helpText = "This command defines a new function.\n" +
                    "The format for this command is as follows:\n" +
                    "\tfunction <f> = <y>\n" +
                    "Here, <f> is the name of the new function, and <y> is an expression\n" +
                    "for that function in terms of the algebraic variable x.";
        } else if (topic.equals("show")) {
            helpText = "This command displays the attributes of the current table.\n" +
                    "The format for this command is as follows:\n" +
                    "\tshow <x>\n" +
                    "Here, <x> is one of 'abstract', 'comments', 'data', 'label', or 'title'.";
        } else if (topic.equals("sort")) {
            helpText = "This command sorts a data table in ascending order for a specified column.\n" +
                    "The format for this command is as follows:\n" +
                    "\tsort <x> <y>\n" +
                    "Here, <x> is the index of the data table to be sorted, and <y> is the name of the\n" +
                    "column within the specified data table.";
        } else if (topic.equals("prompt")) {
            helpText = "To learn more about a particular command, use the following format:\n" +
                    "\thelp <x>\n" +
                    "Here, <x> is the command. The following commands are recognized:\n" +
                    "data, cd, delete, exit, generate, label, modify, repack, define,\n" +
                    "function, plot, show, sort.";
        } else {
            helpText = "Please select a valid topic.";
        }

        return helpText;
    }
}
