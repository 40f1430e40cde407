package musr.client.csv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.MultiColumn;

/**
 * Standalone driver that runs the same parsing as CSVReader on a fixed path and prints the
 * resulting columns.
 */
public class CSVTester {

  public BufferedReader inputStream = null;

  /**
   * Run it with no arguments. The path is fixed in the code, and the dialogs pop up without any
   * parent frame.
   */
  public static void main(String args[]) {
    CSVTester tester = new CSVTester();
    tester.loadStream("/Users/sample/test.csv");
  }

  /**
   * Reads the CSV file at filepath and prints the columns read.
   */
  public void loadStream (String filepath) {

    File inFile = new File(filepath);
    Vector dataColumnHolder = new Vector();
    Vector multiColumnHolder = new Vector();
    Vector nameHolder = new Vector();
    Vector labelHolder = new Vector();
    Vector unitsHolder = new Vector();

    // A file that is missing or cannot be read is skipped silently here; CSVReader shows a dialog
    // in that case.
    if (inFile.exists() && inFile.canRead()) {
      try {
        inputStream = new BufferedReader(new FileReader(inFile));

        // The first line is the title
        String currentLine = inputStream.readLine();
        // A first line shorter than 8 characters only shows a dialog. The lines after it are still
        // parsed.
        if (currentLine != null && currentLine.length() >= 8) {
          // Remove first 7 characters, which is '"Title: "'
          currentLine = currentLine.substring(7);
          // The metadata is decoded and then thrown away, because this driver only prints the
          // column information.
          currentLine = replaceBreaks(currentLine);
        } else
	  JOptionPane.showMessageDialog(null, "The selected file appears to be empty.");
        
        currentLine = inputStream.readLine();
        if (currentLine != null && currentLine.length() > 11) {
          // Remove first 10 characters, which is '"Abstract: "'
          currentLine = currentLine.substring(10);
          currentLine = replaceBreaks(currentLine);
        }

        currentLine = inputStream.readLine();
        if (currentLine != null && currentLine.length() > 11) {
          // Remove first 10 characters, which is '"Comments: "'
          currentLine = currentLine.substring(10);
          currentLine = replaceBreaks(currentLine);
        }

        // The line after the metadata is the column labels
        currentLine = inputStream.readLine();
        CSVTokenizer labelTokenizer = new CSVTokenizer(currentLine);

        // The next line is the name of the columns
        currentLine = inputStream.readLine();
        // Names decide how many triples exist; labels and units are read at the same position in
        // their own rows.
        CSVTokenizer nameTokenizer = new CSVTokenizer(currentLine);

        // The next line is the units which have been chosen
        currentLine = inputStream.readLine();
        CSVTokenizer unitTokenizer = new CSVTokenizer(currentLine);

        // Set up the temporary multi-columns
        while (nameTokenizer.hasMoreTokens()) {
          String currentName = nameTokenizer.getNextToken();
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
        // Unlike CSVReader, blank tokens in the first data row create no column. A later row whose
        // blank cells keep their positions can then overrun or shift the columns.
        CSVTokenizer tokenizer = new CSVTokenizer(currentLine);
        while (tokenizer.hasMoreTokens()) {
          String token = tokenizer.getNextToken();
          if (token.trim().length() > 0) {
            ConcreteDataColumn temp = new ConcreteDataColumn();
            temp.addElement(token);
            dataColumnHolder.addElement(temp);
          }
        }

        // Read the rest of the lines from the columns
        currentLine = inputStream.readLine(); 
        // Each token goes to the column at its position. A row wider than the number of kept
        // columns throws ArrayIndexOutOfBoundsException.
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

      // Prints the number of data columns, which should be three times the number of MultiColumns.
      System.out.println(dataColumnHolder.size());

      // The bound size()-2 makes sure a full triple remains at every step. For example, with 7
      // columns, i takes the values 0 and 3, and column 6 is ignored.
      for (int i = 0; i < dataColumnHolder.size()-2; i++) {
        ((MultiColumn)multiColumnHolder.elementAt(i/3)).setValueColumn((ConcreteDataColumn)dataColumnHolder.elementAt(i));
        i++;
        ((MultiColumn)multiColumnHolder.elementAt(i/3)).setErrorPlusColumn((ConcreteDataColumn)dataColumnHolder.elementAt(i));
        i++;
        ((MultiColumn)multiColumnHolder.elementAt(i/3)).setErrorMinusColumn((ConcreteDataColumn)dataColumnHolder.elementAt(i));
        // Set the other fields from vectors they were put in
        ((MultiColumn)multiColumnHolder.elementAt(i/3)).getValueColumn().setName((String)nameHolder.elementAt(i/3));
        ((MultiColumn)multiColumnHolder.elementAt(i/3)).getValueColumn().setLabel((String)labelHolder.elementAt(i/3));
        ((MultiColumn)multiColumnHolder.elementAt(i/3)).getValueColumn().setUnits((String)unitsHolder.elementAt(i/3));
      }

      // Prints the name, label and units of the value column of each MultiColumn.
      for (int i = 0; i < multiColumnHolder.size(); i++) {
        MultiColumn tempMultiColumn = (MultiColumn)multiColumnHolder.elementAt(i);
        System.out.println(tempMultiColumn.getValueColumn().getName());
        System.out.println(tempMultiColumn.getValueColumn().getLabel());
        System.out.println(tempMultiColumn.getValueColumn().getUnits());
      }

    }
  }


  /**
   * Takes a String and turns all instances of 5 spaces into newline characters
   */
  private String replaceBreaks(String line) {
    // The check > 0 leaves a five-space run at index 0 unchanged.
    int spaceIndex = line.indexOf("     ");
    while (spaceIndex > 0) {
      line = line.substring(0, spaceIndex) + "\n" + line.substring(spaceIndex + 5);
      spaceIndex = line.indexOf("     ");
    }
    return line;
  }



}
