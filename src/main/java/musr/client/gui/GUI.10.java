package musr.client.gui;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import musr.client.datacolumn.DataColumn;
import musr.client.dbreader.Constants;
import musr.client.dbreader.Functions;
import musr.client.plot2d.Plot2D;
import musr.client.plot2d.PlotOptionsFrame;

public class GUI extends JFrame implements Printable {

  public Dictionary dictionary = new Dictionary();
  public Constants dataTableVariables = new Constants();
  public Functions functionsTable = new Functions();
  Vector plots = new Vector();
  Vector plotsPrint;
  public List dataTableList;
  public Choice layoutChoice;
  public List xAxisList;
  List yAxisList;

  private class PlotOptionsDialog extends JFrame implements ActionListener {
    JSpinner symbolSize;
    JSpinner symbolType;
    JSpinner symbolColour;
    Checkbox symbolFilled;
    Checkbox pointsConnected;
    JSpinner borderColour;
    JSpinner backgroundColour;
    JSpinner topDist;
    JSpinner bottomDist;
    JSpinner leftDist;
    JSpinner rightDist;
    Checkbox strictLimits;
    Checkbox ascendingOrder;
    Checkbox caseSensitive;
    Checkbox errorBars;
    Checkbox errorEdgeTics;
    Checkbox dotFiducials;

    public PlotOptionsDialog() {
      super("Plot options");
      this.setSize(350, 590);

      Container content = this.getContentPane();
      // Nine rows hold the four label and panel pairs plus the button row. Adding another
      // component needs this grid to grow.
      content.setLayout(new GridLayout(9, 1));

      JPanel linePointPanel = new JPanel();
      linePointPanel.setLayout(new GridLayout(4, 2));

      linePointPanel.add(new JLabel("Size:"));
      symbolSize = new JSpinner(new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(30), new Integer(1)));
      linePointPanel.add(symbolSize);

      linePointPanel.add(new JLabel("Type:"));
      symbolType = new JSpinner(new SpinnerListModel(PlotOptionsFrame.POINT_TYPE));
      linePointPanel.add(symbolType);

      linePointPanel.add(new JLabel("Colour:"));
      symbolColour = new JSpinner(new SpinnerListModel(PlotOptionsFrame.COLORS));
      linePointPanel.add(symbolColour);

      symbolFilled = new Checkbox("Filled");
      linePointPanel.add(symbolFilled);

      pointsConnected = new Checkbox("Points connected");
      linePointPanel.add(pointsConnected);

      JPanel areaColourPanel = new JPanel();
      areaColourPanel.setLayout(new FlowLayout());

      areaColourPanel.add(new JLabel("Border colour:"));
      borderColour = new JSpinner(new SpinnerListModel(PlotOptionsFrame.COLORS));
      areaColourPanel.add(borderColour);

      areaColourPanel.add(new JLabel("Background colour:"));
      backgroundColour = new JSpinner(new SpinnerListModel(PlotOptionsFrame.COLORS));
      areaColourPanel.add(backgroundColour);

      JPanel plotLocationPanel = new JPanel();
      plotLocationPanel.setLayout(new GridLayout(2, 4));
      plotLocationPanel.add(new JLabel("Top"));
      plotLocationPanel.add(new JLabel("Bottom"));
      plotLocationPanel.add(new JLabel("Left"));
      plotLocationPanel.add(new JLabel("Right"));

      // The margins default to 90, 80, 130 and 40 pixels. Each can range from 0 to 500 in steps of
      // 5.
      topDist = new JSpinner(new SpinnerNumberModel(new Integer(90), new Integer(0), new Integer(500), new Integer(5)));
      plotLocationPanel.add(topDist);
      bottomDist = new JSpinner(new SpinnerNumberModel(new Integer(80), new Integer(0), new Integer(500), new Integer(5)));
      plotLocationPanel.add(bottomDist);
      leftDist = new JSpinner(new SpinnerNumberModel(new Integer(130), new Integer(0), new Integer(500), new Integer(5)));
      plotLocationPanel.add(leftDist);
      rightDist = new JSpinner(new SpinnerNumberModel(new Integer(40), new Integer(0), new Integer(500), new Integer(5)));
      plotLocationPanel.add(rightDist);

      JPanel otherOptionsPanel = new JPanel();
      otherOptionsPanel.setLayout(new GridLayout(2, 3));
      strictLimits = new Checkbox("Strict limits");
      otherOptionsPanel.add(strictLimits);

      ascendingOrder = new Checkbox("Ascending order");
      otherOptionsPanel.add(ascendingOrder);

      caseSensitive = new Checkbox("Case sensitive");
      otherOptionsPanel.add(caseSensitive);

      errorBars = new Checkbox("Show error bars");
      otherOptionsPanel.add(errorBars);

      errorEdgeTics = new Checkbox("Error bar edge tics:");
      otherOptionsPanel.add(errorEdgeTics);

      dotFiducials = new Checkbox("Dot grid");
      otherOptionsPanel.add(dotFiducials);

      // Add everything to the content pane
      content.add(new JLabel("Point settings:"));
      content.add(linePointPanel);
      content.add(new JLabel("Colour options:"));
      content.add(areaColourPanel);
      content.add(new JLabel("Plot location:"));
      content.add(plotLocationPanel);
      content.add(new JLabel("Other settings:"));
      content.add(otherOptionsPanel);
      content.add(makeOkCancelButtons(this));
    }

    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();

      if (command.equals("OK")) {

      } else if (command.equals("Cancel")) {
        this.dispose();
      }
    }
  }

  private void displayTable(DataTable d) {
    //Create the list of columns to be used in the table
    int dataColumnCount = d.getColumns().size();
    int columnCount = 0;
    for (int i = 0; i < dataColumnCount; i++) {
      DataColumn currColumn = d.getColumn(i);
      // A column is widened to three table columns (value, plus error, minus error) only when its
      // first row has a non-zero plus error. Otherwise it takes a single value column. Example:
      // with columns A (first plus error 0) and B (first plus error 0.2), the table gets 1 + 3 = 4
      // columns.
      if (Double.parseDouble(currColumn.getErrorPlus(0).toString()) == 0) {
        columnCount++;
      } else {
        columnCount = columnCount + 3;
      }
    }
    // The row count is taken from column 0 alone, so every other column is read for that many
    // rows.
    int rowCount = d.getColumn(0).getSize();
    final String[] columnNames = new String[columnCount];
    final Object[][] data = new Object[rowCount][columnCount];
    int currIndex = 0;
    for (int i = 0; i < dataColumnCount; i++) {
      DataColumn currColumn = d.getColumn(i);
      // This test must match the counting pass above exactly. Otherwise currIndex would step past
      // columnNames or leave entries null.
      if (Double.parseDouble(currColumn.getErrorPlus(0).toString()) == 0) {
        columnNames[currIndex] = currColumn.getName();
        for (int j = 0; j < rowCount; j++) {
          data[j][currIndex] = currColumn.getValue(j);
        }
        currIndex++;
      } else {
        columnNames[currIndex] = currColumn.getName();
        columnNames[currIndex + 1] = currColumn.getName() + "(+ errorbar)";
        columnNames[currIndex + 2] = currColumn.getName() + "(- errorbar)";
        for (int j = 0; j < rowCount; j++) {
          data[j][currIndex] = currColumn.getValue(j);
          data[j][currIndex + 1] = currColumn.getErrorPlus(j);
          data[j][currIndex + 2] = currColumn.getErrorMinus(j);
        }
        currIndex += 3;
      }
    }
    //create the table model
    AbstractTableModel displayTableModel = new AbstractTableModel() {

      public String getColumnName(int col) {
        return columnNames[col].toString();
      }

      public int getRowCount() {
        return data.length;
      }

      public int getColumnCount() {
        return columnNames.length;
      }

      public Object getValueAt(int row, int col) {
        return data[row][col];
      }

      public boolean isCellEditable(int row, int col) {
        return false;
      }

      public void setValueAt(Object value, int row, int col) {
        data[row][col] = value;
        fireTableCellUpdated(row, col);
      }

    };
    //create the table for displaying data
    JTable dataDisplayTable = new JTable(displayTableModel);
    TableColumn column = null;
    for (int i = 0; i < dataDisplayTable.getColumnCount(); i++) {
      column = dataDisplayTable.getColumnModel().getColumn(i);
      // With auto resize off, columns keep at least 60 pixels each. A wide table then scrolls
      // sideways instead of squeezing its columns.
      column.setMinWidth(60);
    }
    dataDisplayTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    JScrollPane scrollPane = new JScrollPane(dataDisplayTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    final JFrame displayFrame = new JFrame(d.getTitle());
    displayFrame.getContentPane().add(scrollPane);
    displayFrame.setSize(600, 450);
    displayFrame.setLocationRelativeTo(this);
    displayFrame.setVisible(true);
  }

  private void showConstantTable(JFrame parent) {
    final Object data[][] = new Object[dataTableVariables.getSize()][4];
    for (int i = 0; i < data.length; i++) {
      // Rows whose name contains "!---" are section headers. Their label is cut from the
      // description, and the other three cells are filled with "===" as a separator line.
      if (dataTableVariables.getConstantName(i).toString().indexOf("!---") == -1) {
        data[i][0] = " ";
        data[i][1] = dataTableVariables.CONSTANT.get(i);
        data[i][2] = dataTableVariables.CONSTANT_VALUE.get(i);
        // For ordinary rows, the comment shown is the description text after its first "!". A
        // description with no "!" is shown whole, because indexOf gives -1 and -1 + 1 = 0.
        data[i][3] = ((String) dataTableVariables.CONSTANT_DESCRIPTION.get(i)).substring(((String) dataTableVariables.CONSTANT_DESCRIPTION.get(i)).indexOf("!") + 1);
      } else {
        data[i][0] = ((String) dataTableVariables.CONSTANT_DESCRIPTION.get(i)).substring(((String) dataTableVariables.CONSTANT_DESCRIPTION.get(i)).indexOf("!---") + 3);
        data[i][1] = "===";
        data[i][2] = "===";
        data[i][3] = "===";
      }
    }
    // create the table model
    AbstractTableModel constantTableModel = new AbstractTableModel() {

      public String getColumnName(int col) {
        switch (col) {
          case 0:
            return "Type";
          case 1:
            return "Name";
          case 2:
            return "Value";
          case 3:
            return "Comment";
          default:
            // Asking for any column outside 0..3 ends the whole program, not only this window.
            System.out.println("There has been an error in the constant display table.");
            System.exit(0);
            return "some horrible error has occurred";
        }
      }

      public int getRowCount() {
        return data.length;
      }

      public int getColumnCount() {
        return 4;
      }

      public Object getValueAt(int row, int col) {
        return data[row][col];
      }

      public boolean isCellEditable(int row, int col) {
        return false;
      }

      public void setValueAt(Object value, int row, int col) {
        data[row][col] = value;
        fireTableCellUpdated(row, col);
      }

    };
    //create the table for displaying data
    final JTable constantDisplayTable = new JTable(constantTableModel);
    constantDisplayTable.getColumnModel().getColumn(0).setMinWidth(120);
    constantDisplayTable.getColumnModel().getColumn(1).setMinWidth(60);
    constantDisplayTable.getColumnModel().getColumn(2).setMinWidth(75);
    constantDisplayTable.getColumnModel().getColumn(3).setMinWidth(200);
    constantDisplayTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    JScrollPane scrollPane = new JScrollPane(constantDisplayTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    final JFrame displayFrame = new JFrame("Constants");
    displayFrame.getContentPane().add(scrollPane);
    displayFrame.setSize(450, 450);
    displayFrame.setLocationRelativeTo(this);
    displayFrame.setVisible(true);
  }

  private void showFunctionTable(JFrame parent) {
    final Object data[][] = new Object[functionsTable.getSize()][2];
    for (int i = 0; i < data.length; i++) {
      data[i][0] = functionsTable.getFunctionName(i).toString();
      data[i][1] = functionsTable.getFunctionValue(i).toString();
    }
    // create the table model
    AbstractTableModel functionTableModel = new AbstractTableModel() {

      public String getColumnName(int col) {
        switch (col) {
          case 0:
            return "Name";
          case 1:
            return "Expression";
          default:
            // Any column outside 0..1 ends the whole program.
            System.out.println("There has been an error in the constant display table.");
            System.exit(0);
            return "some horrible error has occurred";
        }
      }

      public int getRowCount() {
        return data.length;
      }

      public int getColumnCount() {
        return 2;
      }

      public Object getValueAt(int row, int col) {
        return data[row][col];
      }

      public boolean isCellEditable(int row, int col) {
        return false;
      }

      public void setValueAt(Object value, int row, int col) {
        data[row][col] = value;
        fireTableCellUpdated(row, col);
      }

    };
    //create the table for displaying data
    final JTable functionDisplayTable = new JTable(functionTableModel);
    functionDisplayTable.getColumnModel().getColumn(0).setWidth(80);
    functionDisplayTable.getColumnModel().getColumn(1).setWidth(120);
    functionDisplayTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    JScrollPane scrollPane = new JScrollPane(functionDisplayTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    final JFrame displayFrame = new JFrame("Functions");
    displayFrame.getContentPane().add(scrollPane);
    displayFrame.setSize(180, 250);
    displayFrame.setLocationRelativeTo(this);
    displayFrame.setVisible(true);
  }

  private void savePlotPNG() {
    plotsPrint = plots;
    if (plotsPrint == null || plotsPrint.size() == 0) {
      JOptionPane.showMessageDialog(null, "There is no active plot to save.\nPlease generate a plot, and try again.");
    } else {
      int plotWidth = 720;
      int plotHeight = 570;
      // The canvas is fixed at 720 by 570 pixels. Plot content that falls beyond it is cut off in
      // the saved file.
      BufferedImage bufferedImage = new BufferedImage(plotWidth, plotHeight, BufferedImage.TYPE_INT_ARGB);
      Graphics bufferedGraphics = bufferedImage.createGraphics();
      // ARGB pixels start fully transparent, so the image is painted white first. Without this,
      // gaps between plots would come out see-through in the PNG.
      bufferedGraphics.setColor(Color.WHITE);
      bufferedGraphics.fillRect(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());
      // Plots are stacked top to bottom. After each one is painted, the origin moves down by that
      // plot's height, so the next plot starts just below it.
      for (int i = 0; i < plotsPrint.size(); i++) {
        ((Plot2D) plotsPrint.elementAt(i)).plotApplet.paint(bufferedGraphics);
        bufferedGraphics.translate(0, ((Plot2D) plotsPrint.elementAt(i)).plotApplet.getHeight());
      }
      try {
        JFileChooser chooser = new JFileChooser();
        javax.swing.filechooser.FileFilter filter = new javax.swing.filechooser.FileFilter() {

          public boolean accept(File f) {
            // Directories must be accepted, or the chooser could not be used to browse into
            // folders.
            if (f.isDirectory()) {
              return true;
            }
            // Only the last three characters of the name are checked, ignoring case, so "a.PNG"
            // matches. The chosen file is written under the name as given, with no extension
            // added.
            return f.getName().length() >= 3
                && f.getName().substring(f.getName().length() - 3).equalsIgnoreCase("png");
          }

          @Override
          public String getDescription() {
            return "PNG files";
          }

        };
        chooser.setFileFilter(filter);
        // Cancelling the dialog writes nothing and shows no message.
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
          ImageIO.write(bufferedImage, "png", chooser.getSelectedFile());
        }
      } catch (IOException e) {
        String output = "An error occurred in writing the image to file.\n";
        output = output + e.getMessage();
        output = output + "\nThe image was not successfully written to file.";
        javax.swing.JOptionPane.showMessageDialog(null, output);
      }
    }
  }

  private void refreshDataTable() {
    int selectedDataTableIndex = dataTableList.getSelectedIndex();
    if (selectedDataTableIndex != -1) {
      DataTable selectedDataTable = (DataTable) dictionary.getElement(selectedDataTableIndex);
      String filepath = selectedDataTable.filepath;
      // The x and y selections for this table are captured before removeDataTable runs. That call
      // and the reload rebuild the lists, after which the old entries can no longer be read.
      int[] xColumn = getXColumnList(selectedDataTable);
      int[][] yColumn = new int[xColumn.length][];
      for (int i = 0; i < xColumn.length; i++) {
        // An entry of -1 marks an x entry that belongs to another data table; it is skipped.
        if (xColumn[i] != -1) {
          // The y list shows only the y entries of the selected x entry. So it is reloaded for
          // each x before its y columns are read.
          xAxisList.select(i);
          reloadyAxisList();
          yColumn[i] = getYColumnList(selectedDataTable, i);
        }
      }
      File inputFile = new File(filepath);
      if (hasDBExtension(inputFile)) {
        removeDataTable();
        loadDBFile(inputFile.getParent() + File.separator, inputFile.getName());
        int selectedLayoutIndex = layoutChoice.getSelectedIndex();
        for (int i = 0; i < xColumn.length; i++) {
          if (xColumn[i] != -1) {
            addX(xColumn[i], selectedLayoutIndex);
            // Each re-added x entry is appended at the end of the list. It is selected there so
            // the following addY calls attach to it.
            xAxisList.select(xAxisList.getItemCount() - 1);
            for (int j = 0; j < yColumn[i].length; j++) {
              // yColumn[i] is set only where xColumn[i] != -1, and this loop runs under the same
              // test, so it never reads a missing row.
              addY(yColumn[i][j], xAxisList.getItemCount() - 1, selectedLayoutIndex);
            }
          }
        }
      } else {
        // Only tables loaded from .db, .dbc or .cmd files can be reloaded from disk.
        JOptionPane.showMessageDialog(null, "The selected data table cannot be refreshed.\nRefreshing the data table is only possible if the data table was loaded from a DB file.");
      }
    } else {
      JOptionPane.showMessageDialog(null, "No data table is currently selected.\nPlease select the data table to be refreshed, and try again.");
    }
  }

  private boolean hasDBExtension(File f) {
    // The extension is the text after the last dot, so "run.old.db" counts as a DB file. A name
    // with no dot is never one.
    int dotIndex = f.getName().lastIndexOf(".");
    if (dotIndex < 0) {
      return false;
    } else {
      String extension = f.getName().substring(dotIndex + 1);
      return extension.equalsIgnoreCase("db") || extension.equalsIgnoreCase("dbc") || extension.equalsIgnoreCase("cmd");
    }
  }

  private int[] getXColumnList(DataTable selectedDataTable) {
    // The result has one entry per x list item, in list order. This lets refreshDataTable line
    // entries up with list positions.
    int[] result = new int[xAxisList.getItemCount()];
    String filename = selectedDataTable.filepath.substring(selectedDataTable.filepath.lastIndexOf(File.separator) + 1);
    for (int i = 0; i < xAxisList.getItemCount(); i++) {
      // Selecting each entry in turn changes the list's visible selection as a side effect. The
      // last entry stays selected.
      xAxisList.select(i);
      String currName = xAxisList.getSelectedItem();
      // An entry belongs to this table when its text contains the table's file name. The column
      // name is the text before the first "(", trimmed.
      if (currName.indexOf(filename) >= 0) {
        // Entries from this file are expected to contain "(". Without one, substring gets -1 and
        // throws.
        currName = currName.substring(0, currName.indexOf("(")).trim();
        result[i] = selectedDataTable.getIndex(currName);
      } else {
        result[i] = -1;
      }
    }
    return result;
  }

  private int[] getYColumnList(DataTable selectedDataTable, int xColumnIndex) {
    // The x entry is selected first so the y values belong to it. The caller must already have
    // reloaded the y list for that selection.
    xAxisList.select(xColumnIndex);
    int[] result = new int[yAxisList.getItemCount()];
    for (int j = 0; j < result.length; j++) {
      yAxisList.select(j);
      String currName = yAxisList.getSelectedItem();
      // Each y entry's full text is looked up as a column name, without the "(" trimming applied
      // to x entries.
      result[j] = selectedDataTable.getIndex(currName);
    }
    return result;
  }  
}
