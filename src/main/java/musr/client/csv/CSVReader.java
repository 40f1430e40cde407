package musr.client.csv;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.gui.DataTable;
import musr.client.gui.GUI;

/**
 * Loads a CSV file written in the layout of ExportCSV into a DataTable held by the parent frame,
 * which must be a GUI.
 */
public class CSVReader {

  public Frame parentFrame;
  BufferedReader inputStream = null;

  public CSVReader (Frame parent) {
    parentFrame = parent;
  }


  /**
   * Casts the parent to GUI, so a parent of any other Frame type throws ClassCastException here.
   */
  public void setCaseSensitive(boolean sensitive) {
    ((GUI)parentFrame).caseMenuItem.setState(sensitive);
  }


  /**
   * Reads the CSV file at filepath into a new DataTable of the parent GUI.
   */
  public void loadStream (String filepath) {

    File inFile = new File(filepath);
    Vector dataColumnHolder = new Vector();
    Vector multiColumnHolder = new Vector();
    Vector nameHolder = new Vector();
    Vector labelHolder = new Vector();
    Vector unitsHolder = new Vector();

    if (inFile.exists() && inFile.canRead()) {
      try {
        ((GUI)parentFrame).tempDataColumns = new DataTable(filepath);
        // The DataTable is replaced on the next line, so the title, abstract and comment below
        // land only on the second instance.
        inputStream = new BufferedReader(new FileReader(inFile));
        ((GUI)parentFrame).tempDataColumns = new DataTable(filepath);

        // The first line is the title
        String currentLine = inputStream.readLine();
        // A first line shorter than 8 characters counts as empty, but reading still goes on
        // through the remaining lines.
        if (currentLine != null && currentLine.length() >= 8) {
          // Remove first 7 characters, which is '"Title: "'
          currentLine = currentLine.substring(7);
          // Runs of five spaces are the newlines that ExportCSV encoded, so this restores the line
          // breaks of the original text.
          currentLine = replaceBreaks(currentLine);
          ((GUI)parentFrame).tempDataColumns.setTitle(currentLine);
        } else
	       JOptionPane.showMessageDialog(null, "The selected file appears to be empty.");
        
        currentLine = inputStream.readLine();
        // The length must exceed 11 so that something is left after cutting off the 10-character
        // prefix; shorter lines leave the abstract unset.
        if (currentLine != null && currentLine.length() > 11) {
          // Remove first 10 characters, which is '"Abstract: "'
          currentLine = currentLine.substring(10);
          currentLine = replaceBreaks(currentLine);
          ((GUI)parentFrame).tempDataColumns.setAbstract(currentLine);
        }

        currentLine = inputStream.readLine();
        if (currentLine != null && currentLine.length() > 11) {
          // Remove first 10 characters, which is '"Comments: "'
          currentLine = currentLine.substring(10);
          currentLine = replaceBreaks(currentLine);
          ((GUI)parentFrame).tempDataColumns.setComment(currentLine);
        }

        // The line after the metadata is the column labels
        currentLine = inputStream.readLine();
        // The label and unit tokenizers are walked in step with the name tokenizer, so their Nth
        // tokens belong to the Nth name.
        CSVTokenizer labelTokenizer = new CSVTokenizer(currentLine);

        // The next line is the name of the columns
        currentLine = inputStream.readLine();
        CSVTokenizer nameTokenizer = new CSVTokenizer(currentLine);

        // The next line is the units which have been chosen
        currentLine = inputStream.readLine();
        CSVTokenizer unitTokenizer = new CSVTokenizer(currentLine);

        // Set up the temporary multi-columns
        while (nameTokenizer.hasMoreTokens()) {
          // Each name token is one slot of a value, error+ and error- triple; the export writes
          // blank names for the two error slots.
          String currentName = nameTokenizer.getNextToken();
          // If the label or units row has fewer tokens than the names row, this returns null and
          // null is stored for that column.
          String currentLabel = labelTokenizer.getNextToken();
          String currentUnit = unitTokenizer.getNextToken();

          MultiColumn tempMultiColumn = new MultiColumn(
            new ConcreteDataColumn(), new ConcreteDataColumn(), new ConcreteDataColumn()
          );

          // If the token for the name is blank, then we ignore this MultiColumn
          if (currentName.trim().length() > 0) {
            nameHolder.add(currentName);
            labelHolder.add(currentLabel);
            unitsHolder.add(currentUnit);
            multiColumnHolder.add(tempMultiColumn);
          }
        }

        // Read the first line of the columns, which is the values
        currentLine = inputStream.readLine(); 
        // The first data row decides how many data columns exist; every later row adds to these
        // columns by position.
        CSVTokenizer tokenizer = new CSVTokenizer(currentLine);
        while (tokenizer.hasMoreTokens()) {
          ConcreteDataColumn temp = new ConcreteDataColumn();
          temp.addElement(tokenizer.getNextToken());
          dataColumnHolder.addElement(temp);
        }

        // Read the rest of the lines from the columns
        currentLine = inputStream.readLine(); 
        // A later row with more tokens than the first row throws ArrayIndexOutOfBoundsException in
        // elementAt.
        while (currentLine != null) { // Read to end of file
          tokenizer = new CSVTokenizer(currentLine);
          int count = 0;
          while (tokenizer.hasMoreTokens()) {
            ((ConcreteDataColumn)dataColumnHolder.elementAt(count)).addElement(tokenizer.getNextToken());
            count++;
          }
          currentLine = inputStream.readLine();
        }

        System.out.println("Data has been read in from file.");

      } catch (IOException ioe) {
        System.out.println("Error in reading from file.\n" + ioe.getMessage());
        File checker = new File(filepath);
        // Runs after a read failure to pick a message: a path that is not a plain file, or a file
        // that cannot be read.
        if (checker.isFile() && checker.exists()) {
          if (!checker.canRead()) {
            JOptionPane.showMessageDialog(null, "The file you selected can not be read by this program.");
          }
        }
        else {
          JOptionPane.showMessageDialog(null, "The file you have selected is not a valid file.");
        }
      } finally {
        try {
          if (inputStream != null) {
            inputStream.close();
          }
        } catch (IOException e) {
          System.out.println("An error occured, and the input stream has not been closed.");
        }
      }

      // Set the value, error+, and error- fields in the multicolumn
      for (int i = 0; i < dataColumnHolder.size(); i++) {
        ((MultiColumn)multiColumnHolder.elementAt(i/3)).setValueColumn((ConcreteDataColumn)dataColumnHolder.elementAt(i));
        // Each pass takes three consecutive data columns, so i/3 stays the same within a pass. For
        // example, i = 3, 4, 5 all fill MultiColumn 1.
        i++;
        ((MultiColumn)multiColumnHolder.elementAt(i/3)).setErrorPlusColumn((ConcreteDataColumn)dataColumnHolder.elementAt(i));
        // If the column count is not a multiple of 3, elementAt throws on the last partial triple.
        i++;
        ((MultiColumn)multiColumnHolder.elementAt(i/3)).setErrorMinusColumn((ConcreteDataColumn)dataColumnHolder.elementAt(i));
        // Set the other fields from vectors they were put in
        ((MultiColumn)multiColumnHolder.elementAt(i/3)).getValueColumn().setName((String)nameHolder.elementAt(i/3));
        ((MultiColumn)multiColumnHolder.elementAt(i/3)).getValueColumn().setLabel((String)labelHolder.elementAt(i/3));
        ((MultiColumn)multiColumnHolder.elementAt(i/3)).getValueColumn().setUnits((String)unitsHolder.elementAt(i/3));
      }

      // Add the multi-columns read in to the DataTable currently in use (tempDataColumns)
      for (int i = 0; i < multiColumnHolder.size(); i++) {
        ((GUI)parentFrame).tempDataColumns.addColumn((MultiColumn)multiColumnHolder.elementAt(i));
      }
      ((GUI)parentFrame).addDataTable(((GUI)parentFrame).tempDataColumns, false, "");

      // Select the last data table and refresh the column list
      if (((GUI)parentFrame).dataTableList.getItemCount() > 0) {
        ((GUI)parentFrame).dataTableList.select(((GUI)parentFrame).dataTableList.getItemCount() - 1);
        ((GUI)parentFrame).reloadColumnList();
      }
    } else {
      // The file is checked again inside the catch because the state of the file may change
      // between these two checks.
      JOptionPane.showMessageDialog(null, "The selected file does not exist or is not readable. Select another file, and try again.");
    }
  }


  /**
   * Takes a String and turns all instances of 5 spaces into newline characters
   */
  private String replaceBreaks(String line) {
    // A run at index 0 is not converted because the loop requires spaceIndex > 0. Longer runs are
    // converted five spaces at a time.
    int spaceIndex = line.indexOf("     ");
    while (spaceIndex > 0) {
      line = line.substring(0, spaceIndex) + "\n" + line.substring(spaceIndex + 5);
      spaceIndex = line.indexOf("     ");
    }
    return line;
  }

}
