/*
 * Parses a line-oriented .db command file and loads what it describes into the GUI. loadURL opens
 * a stream on a fixed web directory and hands it to loadStream, which walks the file line by line.
 * Each command word may be abbreviated down to a prefix and is matched without regard to case.
 * Commands build up a DataTable in the GUI's shared temporary fields (tempDataColumns, tempNames,
 * tempLabels, tempRowDescription). DATA registers that table with the GUI, and later MODIFY,
 * GENERATE, DELETE and SHOW act on the last registered table. Labels given before DATA are
 * attached to the columns it creates, so command order in the file matters.
 */
package musr.client.dbreader;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JFrame;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.gui.DataTable;
import musr.client.gui.GUI;

/**
* The DBFileReader class reads a .db file, either from a URL or from a line stream,
* and loads its commands and data into the GUI application.
**/


public class DBFileReader
{
        //current data table settings
        private Constants dataTableVariables = new Constants();
        private Functions functionsTable = new Functions();
        /**
         * Every use casts this to GUI, so any other JFrame makes the first cast fail with
         * ClassCastException; inside loadStream that exception is caught by the outer handler,
         * which ends the load.
         */
        public JFrame parent; //it has to be the GUI
        /**
         * Created once with the reader, so every column built by this reader carries the reader's
         * creation time rather than the moment the column itself was made.
         */
        private Date date = new Date(); //used to time stamp a column when it is created
        /**
         * Modal dialog reused for label/column count mismatches; its contents are removed and
         * rebuilt before each show so messages never pile up.
         */
        Dialog infoDialog;
        /**
         * Shared by every mismatch dialog; each loadStream call registers one more listener on it,
         * and each of those listeners only hides the dialog.
         */
        Button OKButton = new Button("OK");
        ActionListenerS buttonListener;


        /**
         * Empty base that combines ActionListener with Serializable, so the anonymous listener
         * made in loadStream is serializable as well.
         */
        private class ActionListenerS
	implements ActionListener, Serializable
        {
                /**
                 * No-op here; the anonymous subclass in loadStream supplies the real behaviour.
                 */
                public void actionPerformed(ActionEvent e)
                {
                }
        }



        /**
	* Constructor -- initiate the reader with the given settings and function definitions
	**/
        public DBFileReader(JFrame parentFrame, Constants dataTableVariables, Functions functionsTable)
        {
                // The tables passed in replace the default instances created in the field
                // initialisers.
                this.dataTableVariables = dataTableVariables;
                this.functionsTable = functionsTable;
                parent = parentFrame;
                // The modal flag makes show() block until the OK listener hides the dialog, so a
                // load pauses at each mismatch message.
                infoDialog=new Dialog(parent, "", true);
        }


        /**
	* Set the Constants table to use in the reader
	* @param dataTableVariables The Constants table
	**/
        public void setConstantsTable(Constants dataTableVariables)
        {
                this.dataTableVariables = dataTableVariables;
        }


        /**
	* Set the Functions table to use in the reader
	* @param functionsTable The Functions table
	**/
        public void setFunctionsTable(Functions functionsTable)
        {
                this.functionsTable = functionsTable;
        }


        /**
         * The PLOT command reads this menu state: when it is unchecked, column names are compared
         * in upper case, so "x" matches a column named "X".
         */
        public void setCaseSensitive(boolean set)
        {
                ((GUI)parent).caseMenuItem.setState(set);
        }


        /**
	* Load a db file from the URL.
	*/
        public void loadURL(String URLname) throws IOException
        {
                // Starts as null so the finally block can tell whether the stream was ever opened
                // before closing it.
                URLLineReader inURL=null;
                try
                {
                        // Builds an http URL on a fixed host whose path is the fixed dbfiles
                        // directory followed by URLname exactly as given, with no escaping.
                        URL url = new URL("http", "musr.example", "/~dbfiles/"+URLname);
                        inURL = new URLLineReader(url.openStream());
                        // URLname doubles as the file path, which becomes the name of the new
                        // DataTable.
                        loadStream(inURL, URLname);
                }
                catch(IOException e)
                {
                        // Failures to open or read are only printed here and not rethrown, so
                        // callers see no exception from these steps.
                        System.err.println("I/O Exception DBFileReader URL: "+e.getMessage());
                }
                finally
                {
                        try
                        {
                                // Closed in finally so the stream is released whether loading
                                // succeeded or failed.
                                if(inURL!=null) inURL.close();
                        }
                        catch(IOException e)
                        {
                                // A failure while closing is only reported; it does not replace
                                // any earlier outcome.
                                System.err.println(e.getMessage());
                        }
                }
        }


        /**
	* Read the commands of a .db file from the stream and load them into the GUI.
	* @param in The stream
	* @param filepath The path of the loaded file
	**/
        public void loadStream(LineReader in, String filepath)
        {
                // Used only for the DATA header: equals sign, comma, backslash and space all
                // separate names, so "DATA x,y=z" yields the tokens DATA, x, y and z.
                String delimiters = "=,\\ ";
                try
                {
                        // Hides the modal mismatch dialog when OK is pressed, which lets the
                        // blocked load continue.
                        buttonListener = new ActionListenerS()
                                {
                                        public void actionPerformed(ActionEvent e)
                                        {
                                                String command = ((Button)e.getSource()).getLabel();
                                                if(command.equals("OK"))
                                                {
                                                        infoDialog.hide();
                                                }
                                        }
                                };
                        OKButton.addActionListener(buttonListener);

                        ((GUI)parent).tempDataColumns= new DataTable(filepath);
                        ((GUI)parent).tempLabels.clear();

                        // Command handlers below reassign line when they read further lines, so
                        // the outer loop resumes after whatever a command consumed.
                        String line;
                        // Stops at end of stream; a null from readLine is the only end condition.
                        while ((line = in.readLine()) != null)
                        {
                                // A trailing backslash joins the next line(s): each backslash is
                                // dropped and reading continues until a line without one. For
                                // example "PLOT a \" followed by "b" becomes "PLOT a b".
                                String newLine = "";
                                if(line.trim() != "" && line.endsWith("\\"))
                                {
                                        newLine = line.substring(0, line.length()-1);
                                        // Each continuation line is checked on its last character,
                                        // and only the final line keeps its own ending.
                                        while( String.valueOf((line=in.readLine()).charAt(line.length()-1)).equals( "\\" ) )
                                        {
                                                newLine = newLine.concat(line.substring(0, line.length()-1));
                                        }
                                        newLine = newLine.concat(line);
                                        line = newLine;
                                }

                                // Splits on spaces only, and numTokens counts the command word
                                // too, so "PLOT x y" gives 3.
                                StringTokenizer commandTokenizer = new StringTokenizer(line.trim(), " ",false);
                                int numTokens = commandTokenizer.countTokens();

                                // A blank line leaves command empty and falls through every
                                // branch, so it has no effect.
                                String command = "";
                                if (commandTokenizer.hasMoreTokens()) command = commandTokenizer.nextToken().trim();

                                // A line is skipped as a comment when its first token is exactly
                                // "!".
                                if(command.equals("!") && command.substring(0,1).equals("!") ) continue; // ignore

                                else if((command!="") && String.valueOf(command.substring(0,1)).equals("@") )
                                {
                                        // "@name" includes another file. Relative names are
                                        // resolved against the GUI's dirPath and then split at the
                                        // last slash. With dirPath "/data/", "@sub/a.db" becomes
                                        // directory "/data/sub/" and file "a.db".
                                        String fileName = command.substring(1);
                                        if(!fileName.startsWith("/")) fileName = ((GUI)parent).dirPath + fileName;
                                        ((GUI)parent).console.jta.append("Loading the file: "+ fileName+" \n");
                                        ((GUI)parent).loadDBFile(fileName.substring(0, fileName.lastIndexOf("/")+1 ), fileName.substring(fileName.lastIndexOf("/")+1, fileName.length()) );
                                        ((GUI)parent).tempLabels.clear();
					// After the include, tempLabels is rebuilt from the labels of the GUI's
					// current data table, so commands that follow see the included table's labels.
					int dataTableKey = ((GUI)parent).getDataTableIndex();
                                        if (((DataTable)((GUI)parent).dictionary.getElement(dataTableKey) ).columnCount () != 0)
                                                for(int i = 0; i < ((DataTable)((GUI)parent).dictionary.getElement(dataTableKey) ).columnCount (); i++)
                                                        ((GUI)parent).tempLabels.add(i, ((MultiColumn)((DataTable)((GUI)parent).dictionary.getElement(dataTableKey) ).getColumn(i) ).getLabel() );
                                        // Skips the remaining branches; the include line has been
                                        // fully handled.
                                        continue;
                                }

                                else if (command.toUpperCase().equals("DEFINE") || command.toUpperCase().equals("DEFIN") || command.toUpperCase().equals("DEFI") || command.toUpperCase().equals("DEF"))
                                {
                                        // Expects "DEF name = expr". Because tokens are split on
                                        // spaces, only the first space-free piece after the
                                        // operator is stored: "DEF a = 1 + 2" stores "1". A
                                        // missing token throws NoSuchElementException, and the
                                        // outer catch then ends the load.
                                        String constName = commandTokenizer.nextToken().trim();
                                        String operator  = commandTokenizer.nextToken().trim(); //Not used
                                        String constExpr = commandTokenizer.nextToken().trim();
                                        ((GUI)parent).dataTableVariables.setConstant( constName, constExpr, new String("") );
                                }

                                else if (command.toUpperCase().equals("PLOT") || command.toUpperCase().equals("PLO") || command.toUpperCase().equals("PL") || command.toUpperCase().equals("P"))
                                {
                                        // The count includes the PLOT word, so fewer than 3 means
                                        // the X or Y name is missing; the line is reported and
                                        // skipped.
                                        if(numTokens <3)
                                        {
                                                System.out.println("Error, the PLOT command doesn't have enough arguments ");
                                                ((GUI)parent).console.jta.append("Error, the PLOT command doesn't have enough arguments  \n");
                                                continue; // error
                                        }
					// X and Y are resolved against the column names of the GUI's current data
					// table, not against tempDataColumns.
					int dataTableKey = ((GUI)parent).getDataTableIndex();
                                        boolean checkX = false;
                                        int columnX = -1;
                                        boolean checkY = false;
                                        int columnY = -1;

                                        String X = commandTokenizer.nextToken().trim();
                                        String Y = commandTokenizer.nextToken().trim();
                                        // Every column is checked, so when several columns share a
                                        // name, the last matching index wins.
                                        for(int i=0; i<((DataTable)((GUI)parent).dictionary.getElement(dataTableKey) ).columnCount (); i++)
                                        {
                                                String tempX = ((DataTable)((GUI)parent).dictionary.getElement(dataTableKey) ).getColumn(i).getName();
                                                String tempY = ((DataTable)((GUI)parent).dictionary.getElement(dataTableKey) ).getColumn(i).getName();

                                                // With case sensitivity off, both the arguments and
                                                // the column names are upper-cased before
                                                // comparison.
                                                if(!((GUI)parent).caseMenuItem.getState())
                                                {
                                                        X = X.toUpperCase();
                                                        Y = Y.toUpperCase();
                                                        tempX = tempX.toUpperCase();
                                                        tempY = tempY.toUpperCase();
                                                }

                                                if( tempX.equals(X)) { checkX=true; columnX = i;}
                                                if( tempY.equals(Y)) { checkY=true; columnY = i;}
                                        }

                                        // Nothing is plotted unless both names matched; the
                                        // unmatched ones are reported below.
                                        if(checkX && checkY)
                                        {
                                                // Exactly "PLOT X Y": X is added to the last layout
                                                // entry and selected, then Y is added under the
                                                // newest x-axis entry of that layout.
                                                if(numTokens == 3)
                                                {
                                                        ((GUI)parent).console.jta.append(line+" \n");
                                                        ((GUI)parent).addX(columnX, ((GUI)parent).layoutChoice.getItemCount()-1) ;
                                                        ((GUI)parent).layoutChoice.select( ((GUI)parent).layoutChoice.getItemCount()-1 );
                                                        ((GUI)parent).xAxisList.select( ((GUI)parent).xAxisList.getItemCount()-1 );
                                                        ((GUI)parent).addY( columnY, ((GUI)parent).xAxisList.getItemCount()-1, ((GUI)parent).layoutChoice.getItemCount()-1 );

                                                        // The line after a plain PLOT is always consumed as
                                                        // the point type, even if it holds another command.
                                                        String type = in.readLine().trim();

                                                        ((GUI)parent).console.jta.append( type + "\n" );

                                                        // Accepted when the last character is a digit: "3"
                                                        // is plotted with that type, while "dot" is reported
                                                        // as a spelling error.
                                                        if(Character.isDigit(type.charAt(type.length()-1)) )
                                                                ((GUI)parent).console.plotPointType(type) ;

                                                        else{
                                                                System.out.println("Spelling Error in the PLOT command: point type has to be an integer ");
                                                                ((GUI)parent).console.jta.append("Spelling Error in the PLOT command: point type has to be an integer  \n");
                                                        }
                                                }
                                                else if (numTokens > 3) // this is assumed to be if (condition ) exists
                                                {
                                                        ((GUI)parent).console.jta.append(line+" \n");
                                                        // A fourth token must be IF in any case. The whole
                                                        // line, condition included, goes to findCondColumn
                                                        // together with the resolved column indexes.
                                                        if(commandTokenizer.nextToken().trim().toUpperCase().equals("IF"))
                                                        {
                                                                //*** If the condition captures zero data points, no conditional column is added
                                                                if(((GUI)parent).findCondColumn(line, columnX, columnY))
                                                                {
                                                                        // As with the plain PLOT, the next line is taken as
                                                                        // the point type, but only when the condition added
                                                                        // a column.
                                                                        String type = in.readLine().trim();

                                                                        ((GUI)parent).console.jta.append( type + "\n" );

                                                                        // Here the first character must be a digit, and an
                                                                        // empty type line is skipped silently.
                                                                        if(type!=null && type.length()!=0)
                                                                                if( Character.isDigit(type.charAt(0)) )
                                                                                        ((GUI)parent).console.plotPointType(type) ;
                                                                }
                                                                else
                                                                {
                                                                        // When no rows satisfy the condition, the type line
                                                                        // is not read, so it will be parsed as the next
                                                                        // command.
                                                                        System.out.println("Warning: no columns were added since the conditions capture no data points.");
                                                                        ((GUI)parent).console.jta.append("Warning: no columns were added since the conditions capture no data points. \n");
                                                                }
                                                        }
                                                        else
                                                        {
                                                                System.out.println("Spelling Error (if) in the PLOT command ");
                                                                ((GUI)parent).console.jta.append("Spelling Error (if) in the PLOT command  \n");
                                                        }
                                                }
                                        }
                                        // The X and Y checks are independent, so both messages
                                        // appear when neither name matched.
                                        if( !checkX )
                                        {
                                                System.out.println( "Unrecognized X argument in the PLOT command (Check for case sensitivity)");
                                                ((GUI)parent).console.jta.append("Unrecognized X argument in the PLOT command (Check for case sensitivity) \n");
                                        }
                                        if( !checkY )
                                        {
                                                System.out.println( "Unrecognized Y argument in the PLOT command (Check for case sensitivity)");
                                                ((GUI)parent).console.jta.append("Unrecognized Y argument in the PLOT command (Check for case sensitivity) \n");
                                        }
                                }

                                else if (command.toUpperCase().equals("TITLE") || command.toUpperCase().equals("TITL") || command.toUpperCase().equals("TIT") || command.toUpperCase().equals("TI") || command.toUpperCase().equals("T"))
                                {
                                        // The whole next line, untrimmed, becomes the table title;
                                        // a title on the TITLE line itself is ignored.
                                        line = in.readLine();
                                        ((GUI)parent).tempDataColumns.setTitle( line );
                                }

                                else if (command.toUpperCase().equals("ABSTRACT") || command.toUpperCase().equals("ABSTRAC") || command.toUpperCase().equals("ABSTRA") || command.toUpperCase().equals("ABSTR") || command.toUpperCase().equals("ABST") || command.toUpperCase().equals("ABS") || command.toUpperCase().equals("AB")|| command.toUpperCase().equals("A") )
                                {
                                        // Collects lines up to the first blank line or end of
                                        // stream; each is trimmed and ended with a newline.
                                        String tempAbstract = new String("");
                                        while((line = in.readLine()) != null && (line = line.trim()).length()!=0) tempAbstract = tempAbstract + new String(line.trim()) + "\n";
                                        ((GUI)parent).tempDataColumns.setAbstract( tempAbstract );
                                }

                                else if (command.toUpperCase().equals("COMMENT") || command.toUpperCase().equals("COMMEN") || command.toUpperCase().equals("COMME") || command.toUpperCase().equals("COMM") || command.toUpperCase().equals("COM") || command.toUpperCase().equals("CO") || command.toUpperCase().equals("C") )
                                {
                                        ((GUI)parent).tempRowDescription.clear();
                                        while((line = in.readLine()) != null && (line = line.trim()).length()!=0) ((GUI)parent).tempRowDescription.add(line);
                                        // Numbers the collected comment lines starting at 1, e.g.
                                        // "1) first\n2) second\n".
                                        String tempComm = "";
                                        for(int i=1; i<=((GUI)parent).tempRowDescription.size(); i++) tempComm = tempComm.concat( i + ") " + (((GUI)parent).tempRowDescription.get(i-1)) + "\n");
                                        (((GUI)parent).tempDataColumns).setComment( tempComm );
                                }

                                else if (command.toUpperCase().equals("LABELS") || command.toUpperCase().equals("LABEL") || command.toUpperCase().equals("LABE") || command.toUpperCase().equals("LAB") || command.toUpperCase().equals("LA") || command.toUpperCase().equals("L"))
                                {
                                        // "LABEL name" form: the next line becomes the label of
                                        // that single column, both in tempLabels and on the column
                                        // itself.
                                        if( commandTokenizer.hasMoreTokens() ) //Case for a single column label modification
                                        {
                                                // The index comes from the GUI's name lookup and is
                                                // used for both tempLabels and tempDataColumns, so
                                                // the two lists must share the same order.
                                                int labIndex = ((GUI)parent).indexOfDataColumnNames(parent, commandTokenizer.nextToken().trim() );
                                                line = in.readLine();
                                                ((GUI)parent).tempLabels.setElementAt(line.trim(), labIndex );
                                                ((GUI)parent).tempDataColumns.getColumn(labIndex).setLabel( line.trim() );
                                        }
                                        else
                                        {
                                                // Bare LABELS replaces the whole label list with the
                                                // following non-blank lines, in column order.
                                                int ind=0;
                                                ((GUI)parent).tempLabels.removeAllElements(); //Clear all previous labels
                                                while((line = in.readLine()) != null && (line = line.trim()).length()!=0)
                                                {
                                                        // Before DATA the table has no columns, so labels
                                                        // are only stored; DATA attaches them later when it
                                                        // creates the columns.
                                                        if(((GUI)parent).tempDataColumns.columnCount() == 0) ((GUI)parent).tempLabels.addElement(line.trim());
                                                        else
                                                        {
                                                                ((GUI)parent).tempLabels.addElement(line.trim());
                                                                // Extra labels beyond the column count are stored
                                                                // but set on no column. For example, 3 columns and 4
                                                                // label lines relabel columns 0–2 and leave 4 stored
                                                                // labels.
                                                                if(ind < ((GUI)parent).tempDataColumns.columnCount()) ((GUI)parent).tempDataColumns.getColumn(ind).setLabel( line.trim() );
                                                        }
                                                        ind++;
                                                }
                                                // Checked here only when columns already exist; when
                                                // LABELS comes before DATA, setDataVariableArray
                                                // makes the same check.
                                                if(((GUI)parent).tempDataColumns.columnCount() != 0)
                                                        if( ((GUI)parent).tempDataColumns.columnCount() != ((GUI)parent).tempLabels.size())
                                                        {
                                                                // The dialog is cleared and laid out as four rows:
                                                                // three message labels and the shared OK button.
                                                                infoDialog.removeAll();
                                                                infoDialog.setLayout(new GridLayout (4, 1));
                                                                infoDialog.add(new Label("Error message: .db file inconsistency: "));
                                                                infoDialog.add(new Label(" Number of Labels and Number of Data Columns is different. "));
                                                                infoDialog.add(new Label("Your .db file might not load properly! "));
                                                                infoDialog.add(OKButton);
                                                                infoDialog.setSize(new Dimension(450,150));
                                                                infoDialog.setLocation(200,200);
                                                                // Blocks, because the dialog is modal, until OK is
                                                                // pressed.
                                                                infoDialog.show();
                                                        }
                                        }
                                }

                                else if (command.toUpperCase().equals("DATA") || command.toUpperCase().equals("DAT") || command.toUpperCase().equals("DA") || command.toUpperCase().equals("D"))
                                {
                                        // The rest of the DATA line names the columns; this fills
                                        // tempNames and may raise the label mismatch dialog.
                                        setDataVariableArray(line, delimiters);
                                        ((GUI)parent).tempDataColumns.removeAllColumns();

                                        // One MultiColumn per name: a value column carrying the
                                        // name, the matching label (or " " when no label exists at
                                        // that index), and two empty ConcreteDataColumns.
                                        int columnCount = ((GUI)parent).tempNames.size();
                                        for(int i=0; i<columnCount; i++)
                                        {
                                                // Labels are matched by position, so labels beyond
                                                // the name count are unused and missing ones become
                                                // " ".
                                                if( ((GUI)parent).tempLabels.size() <= i ) // no label for this column
                                                        ((GUI)parent).tempDataColumns.addColumn(new MultiColumn( new ConcreteDataColumn( (String)((GUI)parent).tempNames.elementAt(i), " ", " ", this.date ),  new ConcreteDataColumn(), new ConcreteDataColumn() ));
                                                else
                                                        ((GUI)parent).tempDataColumns.addColumn(new MultiColumn( new ConcreteDataColumn( (String)((GUI)parent).tempNames.elementAt(i), (String)((GUI)parent).tempLabels.elementAt(i), " ", this.date ),  new ConcreteDataColumn(), new ConcreteDataColumn()));
                                        }

                                        //Create data set:
                                        while((line = in.readLine()) != null && (line = line.trim()).length()!=0)
                                        {
                                                // Rows run until a blank line or end of stream. A
                                                // NoSuchElementException in one row is caught here,
                                                // so that row is lost but reading goes on.
                                                // Afterwards the table is registered and
                                                // tempDataColumns is re-fetched as the last
                                                // dictionary entry, so later commands edit the
                                                // registered table.
                                                try
                                                {
                                                        String fullLine = new String("");
                                                        // Rows beginning with "!" or a backslash are
                                                        // skipped.
                                                        if( !String.valueOf(line.charAt(0)).equals("!") && !String.valueOf(line.charAt(0)).equals("\\") )
                                                        {
                                                                // Continuation rows are joined exactly as at the top
                                                                // level before the row is passed on as one line.
                                                                if( String.valueOf(line.charAt(line.length()-1)).equals("\\") )
                                                                {
                                                                        fullLine = fullLine.concat(line.substring(0, line.length()-1));
                                                                        while( String.valueOf((line=in.readLine()).charAt(line.length()-1)).equals( "\\" ) )
                                                                        {
                                                                                fullLine = fullLine.concat(line.substring(0, line.length()-1));
                                                                        }
                                                                        fullLine = fullLine.concat(line);
                                                                }
                                                                else fullLine = fullLine.concat(line);
                                                                ((GUI)parent).setDataVariables(fullLine);
                                                        }
                                                }
                                                catch(NoSuchElementException e){
                                                        // Reported on stdout with the exception message on
                                                        // stderr; the data block continues with the next
                                                        // row.
                                                        System.out.println("Error in reading data: DBFileReader.java");
                                                        System.err.println(e.getMessage());
                                                }
                                        }
                                        ((GUI)parent).addDataTable( ((GUI)parent).tempDataColumns, false, "" );
                                        ((GUI)parent).tempDataColumns = (DataTable) ((GUI)parent).dictionary.getElement( ((GUI)parent).dataTableList.getItemCount()-1);
                                }

                                else if (command.toUpperCase().equals("MODIFY") || command.toUpperCase().equals("MODIF") || command.toUpperCase().equals("MODI") || command.toUpperCase().equals("MOD") || command.toUpperCase().equals("MO") || command.toUpperCase().equals("M"))
                                {
                                        ((GUI)parent).tempDataColumns = (DataTable) ((GUI)parent).dictionary.getElement( ((GUI)parent).dataTableList.getItemCount()-1);
                                        // "MODIFY name" takes its expression from the next line.
                                        // The change is applied through modifyColumn and recorded
                                        // in the table history as " MOD name expr".
                                        String modName = commandTokenizer.nextToken().trim();
                                        line = in.readLine();
                                        ((GUI)parent).modifyColumn(line.trim(), modName);
                                        ((GUI)parent).tempDataColumns.tableHistory.append( new String(" MOD "+ modName +" "+line.trim()) + "\n" );
                                }

                                else if (command.toUpperCase().equals("GENERATE") || command.toUpperCase().equals("GENERAT") || command.toUpperCase().equals("GENERA") || command.toUpperCase().equals("GENER") || command.toUpperCase().equals("GENE") || command.toUpperCase().equals("GEN") || command.toUpperCase().equals("GE") || command.toUpperCase().equals("G"))
                                {
                                        // A name already in tempNames raises an alert and skips
                                        // the command; the expression line is then left for the
                                        // loop to read as a command.
                                        String genName = commandTokenizer.nextToken().trim();
                                        if(((GUI)parent).tempNames.indexOf(genName) != -1)
                                        {
                                                ((GUI)parent).popAlertDialog("Error:", "Generating a column with a name that already exists: "+genName, "column will not be generated.");
                                                continue;
                                        }

                                        ((GUI)parent).tempDataColumns = (DataTable) ((GUI)parent).dictionary.getElement( ((GUI)parent).dataTableList.getItemCount()-1);
                                        ((GUI)parent).tempNames.addElement(genName);
                                        ((GUI)parent).tempLabels.addElement(genName);
                                        ((GUI)parent).tempDataColumns.addColumn( new MultiColumn( new ConcreteDataColumn( genName, genName, " ", this.date ),  new ConcreteDataColumn(), new ConcreteDataColumn() ));
                                        //the number of rows is read from the file when the table has no other column
                                        long rowCount = 0;
                                        // When the new column is the only one, the row count is
                                        // read from the next line as a long. Otherwise it copies
                                        // the first column's size: with x and y holding 10 rows,
                                        // the new column gets 10 zeros in its value and both error
                                        // columns.
                                        int columnCount =  ((DataTable) ((GUI)parent).dictionary.getElement( ((GUI)parent).dataTableList.getSelectedIndex() )).columnCount();
                                        if(columnCount==1)
                                                rowCount = Long.parseLong(in.readLine().trim()) ;
                                        else  rowCount = ((GUI)parent).tempDataColumns.getColumn(0).getSize( );

                                        // The zero-filled rows give modifyColumn a column of the
                                        // right length to overwrite.
                                        for(int i=0; i<rowCount; i++)
                                        {
                                                ((ConcreteDataColumn)((MultiColumn)((GUI)parent).tempDataColumns.getColumn( ((GUI)parent).tempDataColumns.columnCount()-1)).getValueColumn()).addElement("0");
                                                ((ConcreteDataColumn)((MultiColumn)((GUI)parent).tempDataColumns.getColumn( ((GUI)parent).tempDataColumns.columnCount()-1)).getErrorPlusColumn()).addElement("0");
                                                ((ConcreteDataColumn)((MultiColumn)((GUI)parent).tempDataColumns.getColumn( ((GUI)parent).tempDataColumns.columnCount()-1)).getErrorMinusColumn()).addElement("0");
                                        }

                                        // The expression line follows the optional row-count line;
                                        // it is applied, the column list is refreshed, and the
                                        // command is recorded as " GEN name expr".
                                        line = in.readLine();
                                        ((GUI)parent).modifyColumn(line.trim(), genName);
                                        ((GUI)parent).reloadColumnList();
                                        ((GUI)parent).tempDataColumns.tableHistory.append( new String(" GEN "+ genName +" "+line.trim()) + "\n" );
                                }

                                else if (command.toUpperCase().equals("DELETE") || command.toUpperCase().equals("DELET") || command.toUpperCase().equals("DELE") || command.toUpperCase().equals("DEL") || command.toUpperCase().equals("DE") || command.toUpperCase().equals("D"))
                                {
                                        ((GUI)parent).tempDataColumns = (DataTable) ((GUI)parent).dictionary.getElement( ((GUI)parent).dataTableList.getItemCount()-1);
                                        // "DELETE name": one index from the name lookup removes
                                        // the matching entries from tempNames, tempLabels and the
                                        // table, so those three must stay in parallel.
                                        String delName = commandTokenizer.nextToken().trim();
                                        int index = ((GUI)parent).indexOfDataColumnNames(parent, delName);
                                        ((GUI)parent).tempNames.removeElementAt(index);
                                        ((GUI)parent).tempLabels.removeElementAt(index);
                                        ((GUI)parent).tempDataColumns.removeColumnAt(index);
                                }


                                else if (command.toUpperCase().equals("SHOW") || command.toUpperCase().equals("SHO") || command.toUpperCase().equals("SH") || command.toUpperCase().equals("S"))
                                {
                                        ((GUI)parent).tempDataColumns = (DataTable)((GUI)parent).dictionary.getElement( ((GUI)parent).dataTableList.getItemCount()-1);
                                        // SHOW with arguments is ignored; without arguments, the
                                        // next line is read and discarded.
                                        if(commandTokenizer.hasMoreTokens()) continue; //arguments of SHOW are ignored
                                        else line = in.readLine(); //no argument: the next line is skipped
                                }
                        }
                        // After the last line, the newest table is selected and its columns are
                        // listed, but only if at least one table exists.
                        if( ((GUI)parent).dataTableList.getItemCount()>0)
                        {
                                ((GUI)parent).dataTableList.select(((GUI)parent).dataTableList.getItemCount()-1);
                                ((GUI)parent).reloadColumnList();
                        }
                }
                catch (Exception e)
                {
                        // Any exception ends the whole load with a message on stderr; tables
                        // registered before the failure stay in the GUI.
                        System.err.println("Error in DBFileReader.LoadStream(): "+e.getMessage());
                }
        }



        /**
	* Fills the list of column names with the names that come from the first line of the data file
	* @param line The first line read in from the data file
	* @param delimiters the delimiters used to separate tokens
	**/
        private void setDataVariableArray(String line, String delimiters)
        {
                // Same delimiters as loadStream passes, so "DATA a,b c" yields a, b and c.
                StringTokenizer tokenizer = new StringTokenizer(line, delimiters, false);
                // The first token is the DATA command word and is discarded.
                line = tokenizer.nextToken();
                int i = 0;
                ((GUI)parent).tempNames.removeAllElements();
                String newName = "";
                while(tokenizer.hasMoreTokens())
                {
                        newName = tokenizer.nextToken().trim();
                        // Duplicate names only trigger a warning; the duplicate is still added, so
                        // a later lookup by that name can pick either column.
                        if(((GUI)parent).tempNames.indexOf(newName) != -1)
                        {
                                ((GUI)parent).popAlertDialog("Warning", "You have to columns that are named the same: "+newName,"this could cause ambiguities");
                        }
                        ((GUI)parent).tempNames.addElement(newName);
                        // Counts the names added, duplicates included; this count becomes the
                        // column count checked below.
                        i++;
                }
                int columnCount = i;

                // Only checked when labels were given earlier: 2 labels against 3 names shows the
                // dialog, while no labels at all shows nothing.
                if((((GUI)parent).tempLabels.size() != 0) && (columnCount != ((GUI)parent).tempLabels.size()) )
                {
                        // The same four-row modal message as in the LABELS branch is rebuilt here
                        // and blocks until OK is pressed.
                        infoDialog.removeAll();
                        infoDialog.setLayout(new GridLayout (4, 1));
                        infoDialog.add(new Label("Error message: .db file inconsistency: "));
                        infoDialog.add(new Label(" Number of Labels and Number of Data Columns is different. "));
                        infoDialog.add(new Label("Your .db file might not load properly! "));
                        infoDialog.add(OKButton);
                        infoDialog.setSize(new Dimension(450,150));
                        infoDialog.setLocation(200,200);
                        infoDialog.show();
                }
        }

}
