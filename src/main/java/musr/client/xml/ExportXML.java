package musr.client.xml;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import musr.client.datacolumn.LinearColumn;
import musr.client.gui.DataTable;
import musr.client.gui.GUI;

/**This class implements XML output of data.
@see GUI
@see DataTable
*/
public class ExportXML {
	

 /** A reference to the parent Frame. A GUI object.*/	
 public Frame parent;
 
 /** The object used to get the desired filepath and filename.*/
 public FileDialog d;
 
 /** The DataTable to write to a file.*/
 public DataTable dataTable;

 
 /** The constructor sets the GUI object as its parent.
  @see GUI
 */
 public ExportXML(Frame parentFrame) {
parent=parentFrame;
// The dialog is modal, so show() in createXML blocks until the user picks a file or cancels.
d = new FileDialog(parentFrame,"Save selected DataTable into XML file",FileDialog.SAVE);
}



 /** This method creates the XML file for the selected DataTable.
 <p> The file starts with an inline DTD describing its format, followed by
 the header, the column definitions and the virtual and real data rows.
*/
public void createXML(){


 String filename = "";
 // Set when nothing or only part was written; the status line then shows it instead of success.
 String failure = null;
try{
d.setFile("DataTable.xml");
d.setLocation(300,300);
d.show();
// getFile() is null when the user cancels, and no file is written then.
filename = d.getFile();

if(filename != null && filename.length() != 0){
try{
		// Writes only when a table is selected in the list; otherwise nothing is created, and the
		// status line says so.
		if(((GUI)parent).dataTableList.getSelectedIndex() != -1 && ((GUI)parent).dataTableList.getItemCount() != 0){
		
			int dataTableKey = ((GUI)parent).getDataTableIndex();
			
			dataTable = (DataTable)((GUI)parent).dictionary.getElement(dataTableKey);
			
			// The file name is appended directly to the chosen directory.
			BufferedWriter outFile = new BufferedWriter(new FileWriter(d.getDirectory() + filename));

			outFile.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>");
			outFile.newLine();outFile.newLine();
			outFile.write("<!-- Go to http://validator.example/xml-check.html");
			outFile.newLine();outFile.write("     to validate the XML. Online version of this file at"); outFile.newLine();
			outFile.write("     http://samples.example/Sample.xml . -->"); outFile.newLine(); outFile.newLine();
			outFile.write("<!-- This is a DTD (Document Type Definition) which specifies"); outFile.newLine();
			outFile.write("     acceptable formatting. It can be placed in an external file.-->"); outFile.newLine(); outFile.newLine();
			outFile.write("<!DOCTYPE compilation [ ");outFile.newLine();
			outFile.write("<!ELEMENT compilation (header,dataTable+)> <!-- At least one dataTable -->");outFile.newLine();outFile.newLine();

			// These DTD lines have no newline between them, so each group ends up on one line of
			// the output.
			outFile.write("<!ELEMENT header (title, subtitle?, abstract?, comments?)> <!-- Only title required -->");
			outFile.write("<!ELEMENT title (#PCDATA)>");
			outFile.write("<!ELEMENT subtitle (#PCDATA)>");
			outFile.write("<!ELEMENT abstract (#PCDATA)>");
			outFile.write("<!ELEMENT comments (#PCDATA)>");outFile.newLine();

			outFile.write("<!ELEMENT dataTable (source?, colDefns, dataRows)>");
			outFile.write("<!ELEMENT source (#PCDATA)>");

			outFile.write("<!ELEMENT colDefns (column+)> <!-- At least one label -->");
			outFile.write("<!ELEMENT column EMPTY>");
			outFile.write(" <!ATTLIST column");
			outFile.write("     type  (virtual|real) #REQUIRED");
			outFile.write("      name  CDATA          #REQUIRED");
			outFile.write("      label CDATA          #REQUIRED>");outFile.newLine();

			outFile.write("  <!ELEMENT dataRows (virtualdata, realdata)>");outFile.newLine();

			outFile.write("  <!ELEMENT virtualdata (var+)> <!-- At least one point -->");outFile.newLine();

			outFile.write("  <!ELEMENT realdata (row+)> <!-- At least one point -->");
			outFile.write("  <!ELEMENT row (var+)> <!-- At least one var -->");
			outFile.write("  <!ATTLIST row details CDATA #IMPLIED>");outFile.newLine();

			outFile.write("<!ELEMENT var EMPTY>");
			outFile.write("<!ATTLIST var");
			outFile.write("      name  CDATA #REQUIRED");
			outFile.write("      begin CDATA #IMPLIED");
			outFile.write("      incr  CDATA #IMPLIED");
			outFile.write("      size  CDATA #IMPLIED");
			outFile.write("      value CDATA #IMPLIED");
			outFile.write("      posErr CDATA #IMPLIED");
			outFile.write("      negErr CDATA #IMPLIED>");outFile.newLine();

			outFile.write("]>");outFile.newLine();outFile.newLine();

			outFile.write("<!-- This is the start of the actual XML. -->");outFile.newLine();outFile.newLine();

			outFile.write("<compilation>");outFile.newLine();

			outFile.write("<header>");outFile.newLine();

			if(dataTable.getTitle() != null){
			
			    // Title, abstract, comment, name and label text is escaped, so '<', '&' or a quote in it
			    // keeps the XML well formed; XMLFileReader turns the entities back.
			    outFile.write("<title>" + escape(dataTable.getTitle()) +"</title>");outFile.newLine();
			}
			    
			if(dataTable.getAbstract() != null){
			
			    outFile.write("<abstract>" + escape(dataTable.getAbstract()) + "</abstract>");outFile.newLine();
			}
			
			if(dataTable.getComment() != null){
			
			    outFile.write("<comments>" + escape(dataTable.getComment()) + "</comments>");outFile.newLine();
			}

			outFile.write("</header>");outFile.newLine();outFile.newLine();

			outFile.write("<dataTable>");outFile.newLine();

			    outFile.write("<source>");outFile.newLine();
				outFile.write("<![CDATA[ ");outFile.newLine();
				// The history goes inside a CDATA section, so markup in it is kept, except for a
				// "]]>" sequence, which would close the section early.
				outFile.write(dataTable.getTableHistory().getText());outFile.newLine();
				outFile.write("   ]]>");outFile.newLine();
			    outFile.write("</source>");outFile.newLine();

			    outFile.newLine();
			    outFile.write("<colDefns>");outFile.newLine();
			    for(int i=0; i<dataTable.columnCount(); i++){
				
				outFile.write("<column type=\"" + dataTable.getColumn(i).getType() + 
				"\" name=\"" + escape(dataTable.getColumn(i).getName()) + 
				"\" label=\"" + escape(dataTable.getColumn(i).getLabel()) + "\" />");

				outFile.newLine();
			    }

			    outFile.write("</colDefns>");outFile.newLine();
			    outFile.newLine();

			    outFile.write("<dataRows>");outFile.newLine();

				// Element names virtualData and realData do not match the DTD's virtualdata and
				// realdata in case, and virtual vars carry a step attribute where the DTD declares
				// incr.
				outFile.write("<virtualData>");outFile.newLine();
					for(int i=0; i<dataTable.columnCount(); i++){
						if(dataTable.getColumn(i).getType().equals(new String("virtual"))){
							// The cast assumes every column whose type is "virtual" is a
							// LinearColumn.
							outFile.write("<var name=\"" + escape(((LinearColumn)dataTable.getColumn(i)).getName()) + 
							"\" begin=\"" + ((LinearColumn)dataTable.getColumn(i)).begin + 
							"\" step=\"" + ((LinearColumn)dataTable.getColumn(i)).step + 
							"\" size=\"" + ((LinearColumn)dataTable.getColumn(i)).size + "\" />");outFile.newLine();
						}
					}

				outFile.write("</virtualData>");outFile.newLine();outFile.newLine();

				outFile.write("<realData>");outFile.newLine();
					// Row count is taken from column 0; real columns shorter than that throw when
					// read at index j.
					for(int j=0; j<dataTable.getColumn(0).getSize(); j++){
						// rowNotOpened stays true until the first real column of the row opens a
						// row element.
						boolean rowNotOpened =  true;
						for(int i=0; i<dataTable.columnCount(); i++){
							if(dataTable.getColumn(i).getType().equals(new String("real"))){
								if(rowNotOpened){
									outFile.write("<row>"); outFile.newLine();
								}
								rowNotOpened = false;
								
								

								  outFile.write("<var name=\"" + escape(dataTable.getColumn(i).getName()) + 
								  "\" value=\"" + dataTable.getColumn(i).getValue(j) + 
								  "\" posErr=\"" + dataTable.getColumn(i).getErrorPlus(j) +
								   "\" negErr=\"" + dataTable.getColumn(i).getErrorMinus(j) + "\" />" );
								  outFile.newLine();
								 
								
							}
						}
							// Rows with no real columns write neither row tag.
							if(!rowNotOpened){
								outFile.write("</row>");outFile.newLine();outFile.newLine();
							}
					}

				outFile.write("</realData>");outFile.newLine();outFile.newLine();

			    outFile.write("</dataRows>");outFile.newLine();outFile.newLine();

			outFile.write("</dataTable>");outFile.newLine();outFile.newLine();

			outFile.write("</compilation>");outFile.newLine();outFile.newLine();

			outFile.close();

	}
	else failure = " # No DataTable is selected; the XML file has not been saved.";
	
	
	
                     ((GUI)parent).statusTextField.setText("Please wait, creating the XML file... Time Left: 2");
		    
                     ((GUI)parent).statusTextField.setText("Please wait, creating the XML file... Time Left: 1");
		     



    }
	catch (IOException ioe)
	{
	// The stream is not closed when writing fails part way.
	System.out.println("I/O Exception in file writing: "+ioe);
	failure = "Error writing *.xml: "+ioe.getMessage();
	}
}

}
catch (Exception ce)
{
    System.err.println (ce.getMessage());
    failure = "Error writing *.xml: "+ce;
} 
						

if(failure != null) ((GUI)parent).statusTextField.setText(failure);
else if(filename != null) ((GUI)parent).statusTextField.setText("The XML file has been created and saved:  "+ filename);
else((GUI)parent).statusTextField.setText("");

}

// Writes '&', '<', '>' and '"' as the entities XMLFileReader turns back; a null text is written as "null", as before.
static String escape(String text){
return String.valueOf(text).replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
}




}
