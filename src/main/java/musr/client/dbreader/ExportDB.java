/*
 * Writes the DataTable currently selected in the GUI to a text file the user picks in an AWT save
 * dialog. The constructor builds the dialog once, and each exportDB call shows it, fetches the
 * selected table from the GUI's dictionary and writes optional TITLE and ABSTRACT sections, a
 * LABELS section, then a DATA header and one line per cell. Every outcome ends up in the GUI's
 * status field. The parent frame is cast to GUI throughout, so it must be a GUI instance.
 */
package musr.client.dbreader;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import musr.client.gui.DataTable;
import musr.client.gui.GUI;

public class ExportDB {

  //****************
  // Class variables
  //****************
  public Frame parent;
  public FileDialog d;                                                            // File dialog for choosing the output file
  /**
   * Holds the table from the most recent export; each call reassigns it.
   */
  public DataTable dataTable;

  //*************
  // Constructor
  //*************
  public ExportDB(Frame parentFrame) {

    parent = parentFrame;
  
    d = new FileDialog(parentFrame, "Save selected DataTable into '.db' file", FileDialog.SAVE);
  }
  
  
  /**
  * Export selected DataTable of the GUI client into .db file format
  */
  public void exportDB() {
   
    // getFile returns null when the dialog is cancelled, and the status line is then cleared
    // instead of reporting success.
    String filename = "";
    // Set when nothing or only part was written; the status bar then shows it instead of success.
    String failure = null;
    
    try {
    
      d.setFile("DataTable.db");
      d.setLocation(300,300);                                                    // Set location of the dialog box
      // The save dialog is modal, so this call blocks until the user picks a file or cancels.
      d.show();                                                                  // Show the file save dialog
    
      filename = d.getFile();                                                    // Get the filename from the dialog
      
      if( filename != null && filename.length() != 0 ){     
    
        //****************************************************
        // Create a buffered writer for the selected file
        //****************************************************
        try {                     
           
          // An index of -1 means nothing is selected in the list, so nothing is written in that
          // case.
          if ( ((GUI)parent).dataTableList.getSelectedIndex() != -1 &&
               ((GUI)parent).dataTableList.getItemCount() != 0 ) 
          {
            int dataTableKey = ((GUI)parent).getDataTableIndex();                   
         
            dataTable = (DataTable) ((GUI)parent).dictionary.getElement(dataTableKey);
            // The path is the dialog's directory joined with the chosen file name, and FileWriter
            // replaces any existing file.
            BufferedWriter outFile = new BufferedWriter(new FileWriter(d.getDirectory() + filename));
           
            if ( dataTable.getTitle() != null ){
              outFile.write("TITLE");
              outFile.newLine();
              outFile.write(dataTable.getTitle());
              outFile.newLine();
            }
            
            if ( dataTable.getAbstract() != null ){
              outFile.write("ABSTRACT");
              outFile.newLine();
              outFile.write(dataTable.getAbstract());
              outFile.newLine();
            }
            
            
            // A blank line separates the optional header sections from the LABELS section.
            outFile.newLine();                                
            outFile.write("LABELS");
            outFile.newLine();
           
            for(int i=0; i<dataTable.columnCount();++i){
              outFile.write(dataTable.getColumn(i).getLabel());
              outFile.newLine();
              
            }
            
            outFile.newLine();            
            // The header names every column separated by single spaces, leaving a trailing space.
            outFile.write("DATA ");
            
            for(int i=0; i<dataTable.columnCount();++i){
              outFile.write(dataTable.getColumn(i).getName()+" ");              
            }              
            outFile.newLine();
            
            // The row count comes from column 0, so every other column needs at least that many
            // values.
            for(int j=0;j<dataTable.getColumn(0).getSize();++j){
              for(int i=0; i<dataTable.columnCount();++i){
               
                // For column "x" with value 1.5, error plus 0.1 and error minus 0, the cell
                // becomes "x = 1.5,0.1,," and, if x is not the last column, " \" is added.
                String tempDataRow = new String(dataTable.getColumn(i).getName()+
                                                " = "+
                                                dataTable.getColumn(i).getValue(j)+
                                                ",");
                
                // The error is parsed as a double, so a non-numeric error value throws
                // NumberFormatException, which the outer catch reports.
                if(Double.parseDouble(dataTable.getColumn(i).getErrorPlus(j).toString()) !=0){  
                  tempDataRow = tempDataRow.concat(dataTable.getColumn(i).getErrorPlus(j)+",");
                } else {
                  tempDataRow = tempDataRow.concat(",");
                }
                  
                if(Double.parseDouble(dataTable.getColumn(i).getErrorMinus(j).toString()) !=0){
                  tempDataRow = tempDataRow.concat(dataTable.getColumn(i).getErrorMinus(j)+",");
                } else {
                  tempDataRow = tempDataRow.concat(",");
                }
               
                // The trailing backslash marks that the row continues, and the last column of a
                // row omits it.
                if( i != (dataTable.columnCount()-1) ){ 
                  tempDataRow = tempDataRow.concat(" \\");                  
                }              
                outFile.write(tempDataRow);
                outFile.newLine();
              }
            }
              
            outFile.newLine();
            outFile.close();
                                                               
          } else {
            failure = " # No DataTable is selected; the DB file has not been saved.";
          }
                                                                                                                          
        } catch(IOException ioe) {
          System.out.println("I/O Exception in file writing: " + ioe);
          failure = "Error writing *.db: " + ioe.getMessage();
        }
      }
    } catch(Exception ce) {
      System.err.println(ce.getMessage());
      failure = "Error writing *.db: " + ce;
    }
        
    // A failure message takes priority, then the success message, and a cancelled dialog clears
    // the field.
    if (failure != null) {
      ((GUI)parent).statusTextField.setText(failure);
    } else if (filename != null) {
      ((GUI)parent).statusTextField.setText("The DB file has been created and saved:  "+filename);
    } else {
      ((GUI)parent).statusTextField.setText("");
    }
   
  }
  
}
