/*
 * Parses an XML file in the layout ExportXML writes into a new DataTable held in the GUI's
 * tempDataColumns, then adds that table to the GUI and selects it. loadStream drives the parse: it
 * asks assignNextCommand for each next token, assignNextCommand skips XML comments and calls
 * setCommand, and setCommand refills a StringTokenizer that splits each line on '<' and '>'. Tags
 * are recognised by their upper-cased text, and attribute values are taken by position between
 * double quotes, so attribute order must match what the exporter writes. The parse state (line,
 * tokenizer and current command) lives in fields shared by these three methods, and every access
 * to the parent casts it to GUI.
 */
package musr.client.xml;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Date;
import java.util.StringTokenizer;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.dbreader.Constants;
import musr.client.dbreader.Functions;
import musr.client.dbreader.LineReader;
import musr.client.gui.DataTable;
import musr.client.gui.GUI;

/**
 *This class reads an XML file into a DataTable.
 * @see Constants
 * @see GUI
 * @see Functions
 * @see LineReader
 */
public class XMLFileReader{


private Constants dataTableVariables = new Constants ();
private Functions functionsTable = new Functions ();
public Frame parent; // The parent of this, a GUI/Client object.
private Date date = new Date ();
/**
 * Line source read by loadStream and setCommand; loadStream sets it at the start of each load.
 */
LineReader in;
String line;		// a copy of the raw string read from the file
String delimiters = " ";		// the delimiters characters
/**
 * Splits the current line on '<' and '>', so the inside of each tag and each run of text between
 * tags is one token.
 */
StringTokenizer commandTokenizer;
/**
 * Current trimmed token, or null once input ends; it starts empty so the first check in
 * assignNextCommand has a string to test.
 */
String command = "";
	Dialog infoDialog;
    Button OKButton = new Button ("OK");
    ActionListenerS buttonListener;

//A Serializable listener; classes extending it should be Serializable too.
private class ActionListenerS implements ActionListener,Serializable{

    /**
     * Does nothing here; loadStream supplies an anonymous subclass that reacts to the button.
     */
    public void actionPerformed (ActionEvent e){}
}

    /**There are variuos values and tables which must be set before reading occurs.*/
    public XMLFileReader (Frame parentFrame,Constants dataTableVariables,Functions functionsTable){
this.dataTableVariables = dataTableVariables;
this.functionsTable = functionsTable;
parent = parentFrame;
infoDialog = new Dialog(parent,"",true);//dialog ; don't allow parent functionality until
// dialog is dealt with
}
    public void setConstantsTable (Constants dataTableVariables){
this.dataTableVariables = dataTableVariables;
}
    public void setFunctionsTable (Functions functionsTable){
this.functionsTable = functionsTable;
}
    public void setCaseSensitive (boolean set){
((GUI)parent).caseMenuItem.setState(set);
}



    // Reads the XML document from the given LineReader into a new DataTable.
    public void loadStream (LineReader XMLin, String filepath){

in = XMLin;

		try
			{
			// Hides the modal infoDialog when the OK button is pressed.
			buttonListener = new ActionListenerS ()
				{public void actionPerformed (ActionEvent e){
				String command = ((Button)e.getSource ()).getLabel ();
	    			if (command.equals ("OK"))
					infoDialog.hide ();}};
      			OKButton.addActionListener (buttonListener);
				
				((GUI)parent).tempDataColumns = new DataTable(filepath);
				// Empty input makes line null, so trim throws; the outer catch prints the error
				// and no table is added.
				line = in.readLine ();
				commandTokenizer = new StringTokenizer (line.trim (),"<>",false);
	
			// line becomes null only at end of input; setCommand then sets command to null, so a
			// loop still waiting for a closing tag throws and the file is not loaded.
			while (line != null)
				{
				
				
				// Tokens that match no branch, such as DTD declarations and closing tags, are
				// passed over.
				assignNextCommand ();

				if (command != null){


				if (command.trim ().toUpperCase ().equals ("TITLE")){
					assignNextCommand ();

					String tempTitle = new String ("");

					// Loops until a token containing /TITLE; at end of input command is null and the
					// loop throws.
					while ((command.trim ().toUpperCase ().indexOf ("/TITLE")) == -1){
					// Text tokens are joined with no separator, so for '<title>A</title>' the
					// title is just 'A', and a title split across lines loses its line breaks.
					tempTitle = tempTitle + command;
					assignNextCommand();
					}

					((GUI)parent).tempDataColumns.setTitle (unescape (tempTitle));
				}
				else if (command.trim ().toUpperCase ().equals ("ABSTRACT")){
					assignNextCommand ();

					String tempAbstract = new String ("");

					while ((command.trim ().toUpperCase ().indexOf ("/ABSTRACT")) == -1){
					// Unlike the title, each abstract token is followed by a newline.
					tempAbstract = tempAbstract + new String (command + "\n");
					assignNextCommand ();
					}

					((GUI)parent).tempDataColumns.setAbstract (unescape (tempAbstract));
				}
				else if (command.trim ().toUpperCase ().equals ("COMMENTS")){
					assignNextCommand ();

					((GUI)parent).tempRowDescription.clear ();
					// Testing for /COMMENT also stops at the exporter's '</comments>'; each text
					// token becomes one row description.
					while ((command.trim ().toUpperCase ().indexOf ("/COMMENT")) == -1){
					((GUI)parent).tempRowDescription.add (unescape (command));
					assignNextCommand ();
					}

					String tempComm = new String ("");
					// Numbers the descriptions from 1; tokens 'a' and 'b' give '1) a' and '2) b',
					// one per line.
					for (int i = 1;i <= ((GUI)parent).tempRowDescription.size ();i++){
						tempComm = tempComm.concat (i + ") " + 
										 ((GUI)parent).tempRowDescription.get (i-1) + "\n");

					}		

					((GUI)parent).tempDataColumns.setComment (tempComm);
				}
				else if (command.trim ().toUpperCase ().equals ("![CDATA[")){
					assignNextCommand ();

					((GUI)parent).tempDataColumns.tableHistory.removeAll ();
					// Tokens are appended as history lines up to the one holding ']]'; the
					// exporter ends the section with '   ]]>', whose token is ']]'.
					while ((command.trim ().indexOf ("]]")) == -1){

					((GUI)parent).tempDataColumns.tableHistory.append (new String (command + "\n"));
					assignNextCommand ();
					}
				}
				else if (command.trim ().toUpperCase ().equals ("COLDEFNS")){
					assignNextCommand ();

					// could be a more accurate test.
					while ((command.trim ().toUpperCase ().indexOf ("/COLDEFNS")) == -1){
					
					// Split the column definition on its quote characters.
					StringTokenizer colDefnsTokenizer = new StringTokenizer (command,"\"",false);

					// A tag such as 'column type="real" name="x" label="y" /' splits on quotes
					// into 'column type=', 'real', ' name=', 'x', ' label=', 'y' and ' /', so each
					// value is every second token.
					colDefnsTokenizer.nextToken();
					String tempType = colDefnsTokenizer.nextToken().trim();
					 
					colDefnsTokenizer.nextToken();
 					String tempName = unescape (colDefnsTokenizer.nextToken().trim());
					((GUI)parent).tempNames.addElement (tempName);
					
					colDefnsTokenizer.nextToken();
					String tempLabel = unescape (colDefnsTokenizer.nextToken().trim());
 					((GUI)parent).tempLabels.addElement (tempLabel);
					
					


						// The virtual column is built with zeros that the virtualData section
						// later overwrites by name; a real column gets an empty value column and
						// two empty error columns for the rows to fill.
						if (tempType.toUpperCase ().indexOf ("VIRTUAL") != -1){

						((GUI)parent).tempDataColumns.addColumn (new LinearColumn 
						(tempName,tempLabel," ",.0,0,0,date));
						

						}
						else if (tempType.toUpperCase ().indexOf ("REAL") != -1 ){

						 ((GUI)parent).tempDataColumns.addColumn (new MultiColumn (
						 new ConcreteDataColumn(tempName,tempLabel," ",
						 date),new ConcreteDataColumn(),new ConcreteDataColumn ()));
						}
					
					// A type matching neither VIRTUAL nor REAL still records its name and label
					// but adds no column.
					assignNextCommand (); 

					}
				}
				else if (command.trim ().toUpperCase ().equals ("DATAROWS")){
					assignNextCommand ();
					while ((command.trim ().toUpperCase ().indexOf ("/DATAROWS")) == -1){
						
						if (command.trim ().toUpperCase ().equals ("VIRTUALDATA")){
						assignNextCommand ();

							
							while ((command.trim ().toUpperCase ().indexOf ("/VIRTUALDATA")) == -1){	

							StringTokenizer virtualDataTokenizer = new StringTokenizer (command,"\"",false);
							
							String tempName,tempBegin,tempStep,tempSize;

								// Name, begin, step and size are taken by position, and attribute
								// names are not checked; the cast requires the named column to be
								// a LinearColumn.
								virtualDataTokenizer.nextToken();
								tempName = unescape (virtualDataTokenizer.nextToken().trim());
								virtualDataTokenizer.nextToken();
 								tempBegin = virtualDataTokenizer.nextToken().trim();
								((LinearColumn)((GUI)parent).tempDataColumns.getColumn (tempName)).begin = Double.parseDouble (tempBegin);
								virtualDataTokenizer.nextToken();
 								tempStep = virtualDataTokenizer.nextToken().trim();
								((LinearColumn)((GUI)parent).tempDataColumns.getColumn (tempName)).step = Double.parseDouble (tempStep);
								virtualDataTokenizer.nextToken();
 								tempSize = virtualDataTokenizer.nextToken().trim();
								((LinearColumn)((GUI)parent).tempDataColumns.getColumn (tempName)).size = Integer.parseInt (tempSize);
							assignNextCommand ();	  

							}
	
						} 

						// Steps past the '/virtualData' token so the next token can be compared
						// with REALDATA.
						assignNextCommand ();

						if (command.trim ().toUpperCase ().equals ("REALDATA")){	
                     
							assignNextCommand ();

							while ((command.trim ().toUpperCase ().indexOf ("/REALDATA")) == -1){
                    
							

							if (command.trim ().toUpperCase ().equals ("ROW")){
						
							assignNextCommand ();
							

							
							while ((command.trim ().toUpperCase ().indexOf ("/ROW")) == -1){
							
							StringTokenizer realDataTokenizer = new StringTokenizer (command,"\"",false);
							
							String tempName,tempValue,tempPosErr,tempNegErr;
							
								// Each var gives name, value, posErr and negErr by position; the
								// values are appended as strings to the named MultiColumn's value,
								// error-plus and error-minus columns.
								realDataTokenizer.nextToken();	

								tempName = unescape (realDataTokenizer.nextToken().trim());

								realDataTokenizer.nextToken();	
							
								tempValue = realDataTokenizer.nextToken().trim();
								
								((ConcreteDataColumn)((MultiColumn)((GUI)parent).tempDataColumns.getColumn (tempName)).getValueColumn()).addElement (tempValue);

								realDataTokenizer.nextToken();	
							
							 tempPosErr = realDataTokenizer.nextToken().trim();

								((ConcreteDataColumn)((MultiColumn)((GUI)parent).tempDataColumns.getColumn (tempName)).getErrorPlusColumn()).addElement (tempPosErr);
								

								realDataTokenizer.nextToken();	


							 tempNegErr = realDataTokenizer.nextToken().trim();

							 ((ConcreteDataColumn)((MultiColumn)((GUI)parent).tempDataColumns.getColumn (tempName)).getErrorMinusColumn()).addElement (tempNegErr);

							assignNextCommand ();
							}
							
							}
							 
						    
							// Advances past the token that ended the row, or past a token that is
							// not a row.
							assignNextCommand ();
							}
						}

						// Moves from the '/realData' token to '/dataRows', which ends the loop.
						assignNextCommand ();
					}
				}
				}
            	}
						
 		((GUI)parent).addDataTable (((GUI)parent).tempDataColumns, false, "");
			((GUI)parent).tempDataColumns = (DataTable)((GUI)parent).dictionary.getElement (((GUI)parent).dataTableList.getItemCount () - 1);
     			
			// The dictionary lookup above and this selection both use the last list index, count
			// minus one.
			if (((GUI)parent).dataTableList.getItemCount () > 0)
				{((GUI)parent).dataTableList.select (((GUI)parent).dataTableList.getItemCount () - 1);
				((GUI)parent).reloadColumnList ();}
			}
			catch (Exception e)
			{System.err.println ("Error in XMLFileReader.LoadStream() Method: " + e.getMessage ());}

		}

		private void assignNextCommand(){

			try{


			// A comment token returned by an earlier call is skipped where it is instead of being
			// stepped past first.
			if(command.indexOf("!--") == -1) setCommand();

			// Skip over XML comments.
			if(command.indexOf("!--") != -1){
			// For '<!-- a -->' the token is '!-- a --'; the text after '!--' already holds '--',
			// so the loop reads nothing more, while a comment spread over several lines is read
			// token by token until one contains '--'.
			command = command.substring(command.indexOf("!--") +3);

			for (  ;(command.indexOf ("--")) == -1;){setCommand();}

			// Steps to the token after the comment; if that token starts another comment, it is
			// returned and the next call skips it.
			setCommand();				
			}

			}
			catch (Exception e)
			{System.err.println ("Error in XMLFileReader.assignNextCommand() Method: " + e.getMessage ());}

		}

private void setCommand(){
           try{    	    

		 		if (commandTokenizer == null || 
				commandTokenizer.hasMoreTokens () == false){
		     
					// A new line is read only when the current one has no tokens left, so several
					// tags on one line come out in order.
					line = in.readLine (); // reacquire a new line

					// Skips blank lines; at end of input command becomes null, so the loops over
					// the tags end.
					while(line != null && line.trim().equals("")) line = in.readLine ();
					if(line == null){command = null; return;}

					commandTokenizer = new StringTokenizer (line.trim (),"<>",false);

		     		}

		     		command = commandTokenizer.nextToken().trim();

			} 
			catch (Exception e)
		        {System.err.println ("Error in XMLFileReader.setCommand() Method: " + e.getMessage ());}
		}

// Turns the entities ExportXML writes back into '"', '>', '<' and '&'.
static String unescape (String text){
// '&amp;' is replaced last so that '&amp;lt;' becomes the text '&lt;' and not '<'.
return text.replace ("&quot;","\"").replace ("&gt;",">").replace ("&lt;","<").replace ("&amp;","&");
}
	

}
