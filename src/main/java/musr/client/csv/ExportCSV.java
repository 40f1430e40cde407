package musr.client.csv;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import musr.client.gui.DataTable;
import musr.client.gui.GUI;


/**
 * Writes the selected DataTable as CSV: metadata lines, then the label, name and units rows, then
 * one line per row.
 */
public class ExportCSV {
  
  public Frame parent;
  public FileDialog dialog;
  public DataTable dataTable;
  public OptionsInputGUI options;
  /**
   * Changed by OptionsInputGUI. A semicolon is used with comma decimals so that a decimal comma is
   * not read as a separator.
   */
  private char separator = ',';

  public ExportCSV(Frame parentFrame) {
    this.parent = parentFrame;
    dialog = new FileDialog(parentFrame, "Save selected DataTable into '.csv' file", FileDialog.SAVE);
    options = new OptionsInputGUI();
  }


  public void exportCSV () {

    String filename = "";
    // Set when the file could not be written; the status bar then shows it instead of success.
    String failure = null;

    PrintWriter outputStream = null;

    try {

      dialog.setFile("Data Table.csv"); 
      dialog.setLocation (300,300);
      dialog.show();

      //open options interface; it is modal, so the separator is chosen before the export runs
      options.setVisible(true);

      // Null means the user cancelled the file dialog.
      filename = dialog.getFile();

      if (filename != null && filename.length() > 0) {
        // Getting index items from Vector based on which dataTable is selected
        int dataTableKey = ((GUI)parent).getDataTableIndex();
        // Choosing dataTable to export to CSV format
        dataTable = (DataTable)((GUI)parent).dictionary.getElement(dataTableKey);
        // Initialize the PrintWriter
        outputStream = new PrintWriter(new FileOutputStream(dialog.getDirectory()+filename));

        // Print title, abstract, and comment (if they have been set)
        String temp = dataTable.getTitle();
        if (temp != null) {
          // CSVReader cuts off a fixed 7 characters here and 10 for the next two lines. A missing
          // metadata line shifts all rows that follow for the reader.
          outputStream.println("Title: "+toCSVFormat(temp));
        }
        temp = dataTable.getAbstract();
        if (temp != null) {
          outputStream.println("Abstract: "+toCSVFormat(temp));
        }
        temp = dataTable.getComment();
        if (temp != null) {
          outputStream.println("Comments: "+toCSVFormat(temp));
        }

        // Print column labels (each has 3)
        temp = "";
        for (int i = 0; i < dataTable.columnCount(); i++) {
          // Each column takes three cells (value, error+, error-). Only the first cell carries the
          // text, so the reader can pair them by dividing by 3.
          temp = temp+toCSVFormat(dataTable.getColumn(i).getLabel())+separator+' '+separator+' '+separator+' ';
        }
        outputStream.println(temp);

        // Print column names (each has 3)
        temp = "";
        for (int i = 0; i < dataTable.columnCount(); i++) {
          temp = temp+toCSVFormat(dataTable.getColumn(i).getName())+separator+' '+separator+' '+separator+' ';
        }
        outputStream.println(temp);

        // Print units (value, plus error, minus error)
        temp = "";
        for (int i = 0; i < dataTable.columnCount(); i++) {
          temp = temp+toCSVFormat(dataTable.getColumn(i).getUnits())+separator+' '+separator+' '+separator+' ';
        }
        outputStream.println(temp);

        // Print column values
        for (int i = 0; i < dataTable.getColumn(0).getSize(); i++) {
          temp = "";
          for (int j = 0; j < dataTable.columnCount(); j++) {
            temp = temp+toCSVFormat(dataTable.getColumn(j).getValue(i).toString())+separator+' ';
            // Zero errors are written as "0", since CSVReader keeps an empty cell as " ".
            // getErrorPlus must be numeric text, or parseDouble throws NumberFormatException.
            if (Double.parseDouble(dataTable.getColumn(j).getErrorPlus(i).toString()) != 0)
              temp = temp+toCSVFormat(dataTable.getColumn(j).getErrorPlus(i).toString())+separator+' ';
            else
              temp = temp+toCSVFormat("0")+separator+' ';
            if (Double.parseDouble(dataTable.getColumn(j).getErrorMinus(i).toString()) != 0)
              temp = temp+toCSVFormat(dataTable.getColumn(j).getErrorMinus(i).toString())+separator+' ';
            else
              temp = temp+toCSVFormat("0")+separator+' ';
          }
          outputStream.println(temp);
        }
      }
      else
        JOptionPane.showMessageDialog(null, "The file you have selected is not a valid file.");

    } catch (IOException e) {
      System.out.println("I/O Exception in file writing: " + e.getMessage());
      failure = "Error writing *.csv: " + e.getMessage();
    } finally {
      // Make sure that the output stream was closed
      if (outputStream != null) {
        outputStream.close();
      }
    }

    // A cancelled dialog (null filename) clears the status text.
    if (failure != null) {
      ((GUI)parent).statusTextField.setText(failure);
    } else if (filename != null) {
      ((GUI)parent).statusTextField.setText("The CSV file has been created and saved:  "+filename);
    } else {
      ((GUI)parent).statusTextField.setText("");
    }
  }


  /**
   * Changes an entry so that it can be used properly with CSV formatting
   * Put double quotes around the entry, and turn any double quote into two double quotes
   * Turn any newline characters into five spaces
   */
  private String toCSVFormat(String entry) {
    // Modifying entry while the loop runs is safe because entry.length() is evaluated again on
    // every pass.
    for (int i = 0; i < entry.length(); i++) {
      if (entry.charAt(i) == '"') {
        entry = entry.substring(0,i) + '"' + '"' + entry.substring(i+1);
        // skip the quote just inserted
        i++;
      } else if (entry.charAt(i) == '\n') {
        // CSVReader.replaceBreaks turns these five spaces back into a newline.
        entry = entry.substring(0,i)+"     "+entry.substring(i+1);
      }
    }

    // Quoting every entry keeps separators inside the text from splitting the cell.
    entry = '"' + entry + '"';

    return entry;
  }


  /**
   * This interface appears before each export to allow the user to select the type
   * of decimal to use and separator to use based on that. Default setting is comma
   * separating columns and dot decimals.
   *
   * This interface is closed when one clicks okay.
   *
   * This interface shouldn't be accessed in any other part of this program
   */
  private class OptionsInputGUI extends JDialog implements ActionListener {

    Checkbox dot;
    Checkbox comma;


    /*
     * Initializes I/O interface
     */
    public OptionsInputGUI () {
    
      setSize (300, 200);
      setTitle ("CSV Options");
      setModal (true);
    
      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());
    
      //add radio-style checkboxes for dot vs comma decimal

      JPanel decimalPanel = new JPanel();
      decimalPanel.setLayout(new GridLayout(3,1));
        CheckboxGroup decimalType = new CheckboxGroup();
      JLabel decimalExplanation = new JLabel("Select the decimal format used by your computer:");
        dot = new Checkbox("Dot decimal (e.g. 123.45)", decimalType, true);
        comma = new Checkbox("Comma decimal (e.g. 123,45)", decimalType, false);
      decimalPanel.add(decimalExplanation);
      decimalPanel.add(dot);
      decimalPanel.add(comma);
    
      //add ok button
    
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout());
      JButton okButton = new JButton("OK");
      okButton.setSize(25,50);
    
      okButton.addActionListener(this);
    
      buttonPanel.add(okButton);
    
      //add panels to contentPane
      
      contentPane.add(decimalPanel, BorderLayout.CENTER);
      contentPane.add(buttonPanel, BorderLayout.SOUTH);
    }


    /*
     * Changes value of separator based on whether comma decimal format, and closes interface.
     */
    public void actionPerformed (ActionEvent e) {
      // Only the OK button is registered as a listener, so the else branch is only reached if
      // another source is added.
      if(e.getActionCommand().equals("OK")) {
        if (comma.getState()) {
          // Choosing a comma decimal switches the outer exporter to ';' for this export.
          separator = ';';
        } else {
          separator = ',';
        }
        this.setVisible(false);
      } else {
        System.out.println("Error in graphical options interface.");
      }
    }

  }

}
