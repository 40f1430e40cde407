package musr.client.gui;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Printable;
import java.io.File;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.datacolumn.PoissonDataColumn;
import musr.client.plot2d.PlotOptionsFrame;

public class GUI extends JFrame implements Printable {
	public Dictionary dictionary = new Dictionary();
	public long Nmax = 20;
	public long nPix = 300;
	public Vector xAxisDataTable = new Vector(); // to store the "unique" DataTable objects for plotting
	public Vector yAxisDataTable = new Vector(); // to store the temp DataTable objects during plotting
	Vector titlexAxis = new Vector(); // DataTable title for x-axis column
	Vector titleyAxis = new Vector(); // DataTable title for y-axis column
	Vector namexAxis = new Vector(); // DataTable name for x-axis column
	Vector plotsRecord = new Vector(); // to store plot information (inverted, visible, etc)
	Vector plotsOptions = new Vector(); // to store options for each plot
	public List dataTableList;
	List columnList;
	public Choice layoutChoice; // to store graph layout choices or "tabs"
	public TextField statusTextField;
	public List xAxisList;
	List yAxisList;
	Checkbox invertedCheckbox;
	Checkbox visibleCheckbox;
	public DBConsole console = new DBConsole(this, "command-line input");

	class ActionListenerS implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent e) {
		}
	}

	private void showDataTableInfo() {
		String output = "";
		// With nothing selected only the hint text is shown. A selected index whose table is null
		// gives an empty dialog.
		if (dataTableList.getSelectedIndex() > -1) {
			DataTable table = (DataTable) dictionary.getElement(getDataTableIndex());
			if (table != null) {
				output = "Displaying information for data table: ";
				output = output + table.getTitle();
				output = output + "\n\n";
				// A comment or abstract is left out when it is null, empty, or the literal text
				// "null" in any case.
				if (table.getComment() != null && !table.getComment().equals("")
						&& !table.getComment().equalsIgnoreCase("null"))
				{
					output = output + "Comment:\n";
					output = output + table.getComment();
					output = output + "\n\n";
				}
				if (table.getAbstract() != null && !table.getAbstract().equals("")
						&& !table.getAbstract().equalsIgnoreCase("null"))
				{
					output = output + "Abstract:\n";
					output = output + table.getAbstract();
					output = output + "\n\n";
				}
				if (table.getColumns() != null && table.getColumns().size() > 0) {
					output = output + "This table contains the following column(s):\n";
					Vector columns = table.getColumns();
					for (int i = 0; i < columns.size(); i++) {
						DataColumn currentColumn = (DataColumn) columns.elementAt(i);
						output = output + currentColumn.getName() + " (" + currentColumn.getLabel() + ")";
						// Column types are checked in this order, with MultiColumn first. A column
						// matching none of them gets no description and no line break, so the next
						// name runs on.
						if (currentColumn instanceof MultiColumn) {
							output = output + " - data values with error bars\n";
						} else if (currentColumn instanceof ConcreteDataColumn) {
							output = output + " - data values without error bars\n";
						} else if (currentColumn instanceof LinearColumn) {
							output = output + " - constructed column of linearly increasing values\n";
						} else if (currentColumn instanceof PoissonDataColumn) {
							output = output + " - data values with constructed Poisson error bars\n";
						}
					}
				}
			}
		} else {
			output = "No DataTables have been loaded, so there is no information to be displayed.\n";
			output = output + "Please load a DataTable, and try again.";
		}
		JOptionPane.showMessageDialog(null, output);
	}

	public void createAndDisplayNewColumn() {

		int dataTableKey = getDataTableIndex();
		DataTable selectedDataTable = (DataTable) dictionary.getElement(dataTableKey);
		// With no columns only a status message is shown. columnList.getSelectedIndex() gives -1
		// if nothing is selected, and getColumn(-1) is then called.
		if (selectedDataTable.columnCount() != 0) {
			int columnIndex = (int) columnList.getSelectedIndex();
			// Create a JTextArea to put the column in.
			JTextArea jta = new JTextArea();
			jta.setEditable(false);
			JScrollPane jsp = new JScrollPane(jta);
			// Append the title of the column to jta
			jta.append("Column: " + selectedDataTable.getColumn(columnIndex).getName() + "\n");
			// Append each row to jta
			for (int i = 0; i < selectedDataTable.getColumn(columnIndex).getSize(); i++) {
				String value = selectedDataTable.getColumn(columnIndex).getValue(i).toString();
				String plusErr = "";
				String minusErr = "";
				// Only include plus & minus error if non-zero
				if (Double.parseDouble(selectedDataTable.getColumn(columnIndex).getErrorPlus(i).toString()) != 0)
					plusErr = selectedDataTable.getColumn(columnIndex).getErrorPlus(i).toString();
				if (Double.parseDouble(selectedDataTable.getColumn(columnIndex).getErrorMinus(i).toString()) != 0)
					minusErr = selectedDataTable.getColumn(columnIndex).getErrorMinus(i).toString();

				jta.append(value + ", " + plusErr + ", " + minusErr + "\n");
			}
			// Create a JFrame to display jta (data from selected column)
			JFrame dataFrame = new JFrame("Column: " + selectedDataTable.getColumn(columnIndex).getName());
			dataFrame.getContentPane().add(jsp, BorderLayout.CENTER);
			// Add a close button to dataFrame
			java.awt.Button colButt = new java.awt.Button("Close");
			dataFrame.getContentPane().add(colButt, BorderLayout.SOUTH);
			dataFrame.pack();
			dataFrame.isEnabled();
			// This is the action listener for the close button
			ActionListenerS buttonlistenerColumn = new ActionListenerS() {
				public void actionPerformed(ActionEvent e) {

					// The frame is closed only when the action command is the button label
					// "Close".
					if (e.getActionCommand().equals("Close"))
						dataFrame.dispose();
				}
			};
			colButt.addActionListener(buttonlistenerColumn);
			// Set size, location & finally show
			dataFrame.setSize(150, 400);
			dataFrame.setLocation(200, 200);
			dataFrame.show();
		} else
			statusTextField.setText(" # The DataTable contains no columns!");

	}

	public void setDisplayOptionsEnabled(boolean b) {
		invertedCheckbox.setEnabled(b);
		visibleCheckbox.setEnabled(b);
	}

	public void refreshDisplayOptions(int selectedxAxisIndex) {
		// Runs when the current layout already has plot records, or when the caller passes -1;
		// with no x-axis selected it falls back to the last x-axis item.
		if (!((Vector) plotsRecord.elementAt(layoutChoice.getSelectedIndex())).isEmpty()
				|| selectedxAxisIndex == -1) {
			if (xAxisList.getSelectedIndex() == -1 && xAxisList.getItemCount() > 0)
				selectedxAxisIndex = xAxisList.getItemCount() - 1;
			// Index -1 reaches here on an empty layout only if the list is empty too, and then
			// elementAt(-1) throws.
			PlotRecord tempRecord = (PlotRecord) ((Vector) plotsRecord.elementAt(layoutChoice.getSelectedIndex()))
					.elementAt(selectedxAxisIndex);
			invertedCheckbox.setState(tempRecord.inverted);
			visibleCheckbox.setState(tempRecord.visible);
		}
	}

	/**
	 * Npoints at or below Nmax all give the same largest size; past that the size shrinks as
	 * nPix/(2*Npoints).
	 */
	public int graphSymbolSize(long nPix, int Npoints) {
		// Determine the symbol size so that it scales with the number of points in the
		// data table column.
		// Symbol size is nPix/(2*Nmax) for Nmax or fewer points;
		// smaller symbols if there are more data points, to avoid clutter
		long m = Math.max(Nmax, Npoints);
		// Integer division comes first and then the halving, e.g. nPix 300 with 50 points gives
		// 0.5*(300/50)=3. With Nmax 20, any count of 20 or fewer gives 0.5*(300/20)=7.5, which
		// rounds to 8.
		int symbSize = (int) Math.round(Math.round(0.5 * (nPix / m)));
		// For very many points the size would round to 0, so it is kept at a minimum of 1 pixel.
		if (symbSize == 0)
			symbSize = 1;
		return symbSize;

	}

	public void removexAxisColumn(int selectedxAxisIndex) {

		/*
		 * Delete the x-axis column and any y-axis data that belongs with it.
		 */
		xAxisList.remove(selectedxAxisIndex);
		((DataTable) xAxisDataTable.elementAt(layoutChoice.getSelectedIndex())).removeColumnAt(selectedxAxisIndex);
		((Vector) yAxisDataTable.elementAt(layoutChoice.getSelectedIndex())).removeElementAt(selectedxAxisIndex);
		((Vector) titlexAxis.elementAt(layoutChoice.getSelectedIndex())).removeElementAt(selectedxAxisIndex);
		((Vector) namexAxis.elementAt(layoutChoice.getSelectedIndex())).removeElementAt(selectedxAxisIndex);
		((Vector) titleyAxis.elementAt(layoutChoice.getSelectedIndex())).removeElementAt(selectedxAxisIndex);
		((Vector) plotsRecord.elementAt(layoutChoice.getSelectedIndex())).removeElementAt(selectedxAxisIndex);
		((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).removeXOptions(selectedxAxisIndex);
	}

	public void reloadxAxisList() {
		int tempXFirst = 0;
		// create xAxisList for this plot
		if (xAxisList.getItemCount() > 0)
			xAxisList.removeAll();
		if (layoutChoice.getItemCount() > 0) {
			int selectedLayoutIndex = layoutChoice.getSelectedIndex();
			for (int i = 0; i < ((DataTable) xAxisDataTable.elementAt(selectedLayoutIndex)).columnCount(); i++) {
				String name = ((DataTable) xAxisDataTable.elementAt(selectedLayoutIndex)).getColumn(i).getName();
				String dataTableName = (String) ((Vector) namexAxis.elementAt(selectedLayoutIndex)).elementAt(i);
				String filename = "";

				// The dictionary index j is assumed to line up with the row index in
				// dataTableList; the first list item that contains the stored table name gives the
				// file name.
				for (int j = 0; j < dictionary.size(); j++) {
					if (dataTableList.getItem(j).indexOf(dataTableName) != -1) {
						filename = (new java.io.File(((DataTable) dictionary.getElement(j)).filepath)).getName();
						// A " SORTED" suffix on the table entry is carried into the x-axis label,
						// so sorted and unsorted versions of a file stay distinguishable.
						if (dataTableList.getItem(j).indexOf(" SORTED") > -1) {
							filename = filename + (dataTableList.getItem(j)).substring(dataTableList.getItem(j)
									.indexOf(" SORTED"));
						}
						break;
					}
				}
				xAxisList.add(name + "  (" + filename + ")");
			}
		}
		if (xAxisList.getItemCount() != 0) {
			// Selecting item 0 keeps the checkboxes in step with the first x-axis record after a
			// reload.
			xAxisList.select(0);
			refreshDisplayOptions(0);
			setDisplayOptionsEnabled(true);
		} else // i.e. xAxisList.getItemCount()==0
		{
			setDisplayOptionsEnabled(false);
		}

	}

	public void reloadyAxisList() {
		// create yAxisList for this plot
		if (yAxisList.getItemCount() > 0)
			yAxisList.removeAll();
		if (xAxisList.getItemCount() > 0) {
			int selectedxAxisIndex = xAxisList.getSelectedIndex();
			// With no selection the last x-axis item is used, the one addX selects after adding.
			if (xAxisList.getSelectedIndex() == -1 && xAxisList.getItemCount() > 0)
				selectedxAxisIndex = xAxisList.getItemCount() - 1;
			DataTable selectedyAxisDataTable = (DataTable) ((Vector) yAxisDataTable
					.elementAt(layoutChoice.getSelectedIndex())).elementAt(selectedxAxisIndex);
			for (int i = 0; i < selectedyAxisDataTable.columnCount(); i++) {
				// plotsOptionsTemp is fetched on every pass but never used.
				PlotOptionsFrame plotsOptionsTemp = (PlotOptionsFrame) plotsOptions.elementAt(layoutChoice
						.getSelectedIndex());
				yAxisList.add(selectedyAxisDataTable.getColumn(i).getName());
			}
			// This is also called when the chosen y table has no columns; select(0) on an empty
			// list does nothing.
			yAxisList.select(0);
		}
	}

	public void reloadColumnList() {
		int dataTableKey;
		if (columnList.getItemCount() > 0)
			columnList.removeAll();
		dataTableKey = getDataTableIndex();
		// Column names are listed as "name = label"; nothing is listed unless tables exist and one
		// is selected.
		if (dataTableList.getItemCount() > 0 && dataTableKey != -1) {
			DataTable selectedDataTable = (DataTable) dictionary.getElement(dataTableKey);
			for (int i = 0; i < selectedDataTable.columnCount(); i++) {
				DataColumn nextColumn = selectedDataTable.getColumn(i);
				columnList.add(nextColumn.getName() + " = " + nextColumn.getLabel());
			}
			columnList.select(0);
		}
	}

	public void addX(int selectedColumnIndex, int selectedLayoutIndex) {
		// The checkboxes are enabled before the first x-axis entry is added, because
		// refreshDisplayOptions below sets their state from the new record.
		if (xAxisList.getItemCount() == 0) { // first x-axis column, so enable the display options
			setDisplayOptionsEnabled(true);
		}
		int dataTableKey = getDataTableIndex();
		DataTable selectedDataTable = (DataTable) dictionary.getElement(dataTableKey);
		DataColumn selectedColumn = selectedDataTable.getColumn(selectedColumnIndex);
		String name = selectedColumn.getName();
		Long.toString(dataTableList.getSelectedIndex() + 1);
		// The label uses only the part after the last '/', so the check in addY compares by file
		// name alone.
		String listItem = selectedDataTable.filepath.substring(selectedDataTable.filepath.lastIndexOf("/") + 1);
		// keep the sort suffix of the data table entry
		if (dataTableList.getSelectedItem().indexOf(" SORTED") > -1) {
			listItem = listItem
					+ (dataTableList.getSelectedItem()).substring(dataTableList.getSelectedItem().indexOf(" SORTED"));
		}
		xAxisList.add(name + "  (" + listItem + ")");
		// select the newly added x-axis item
		xAxisList.select(xAxisList.getItemCount() - 1);
		yAxisList.removeAll();
		((DataTable) xAxisDataTable.elementAt(selectedLayoutIndex)).addColumn(selectedColumn);
		((Vector) titlexAxis.elementAt(selectedLayoutIndex)).addElement(selectedDataTable.getTitle());
		((Vector) namexAxis.elementAt(selectedLayoutIndex)).addElement(dataTableList.getSelectedItem().substring(
				dataTableList.getSelectedItem().indexOf(":") + 1));
		((Vector) yAxisDataTable.elementAt(selectedLayoutIndex)).addElement(new DataTable(new String("")));
		((Vector) titleyAxis.elementAt(selectedLayoutIndex)).addElement(new Vector());
		((Vector) plotsRecord.elementAt(selectedLayoutIndex)).addElement(new PlotRecord(selectedLayoutIndex,
				selectedDataTable.getTitle()));
		if (xAxisList.getSelectedIndex() == -1 && xAxisList.getItemCount() > 0)
			refreshDisplayOptions(xAxisList.getItemCount() - 1);
		else
			refreshDisplayOptions(xAxisList.getSelectedIndex());
		((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).AddXOptions(); // add options for
																										// this x-axis
																										// choice
	}

	public void addY(int selectedColumnIndex, int selectedxAxisIndex, int selectedLayoutIndex) {

		int dataTableKey = getDataTableIndex();
		DataTable selectedDataTable = (DataTable) dictionary.getElement(dataTableKey);
		String fileName = selectedDataTable.filepath.substring(selectedDataTable.filepath.lastIndexOf("/") + 1);
		// The y column is accepted only if its file name appears in the x-axis label. This is a
		// substring test, so a file whose name is contained in another's also passes.
		if (xAxisList.getItem(selectedxAxisIndex).indexOf(fileName) != -1) { // dataTable name is in xAxisList item
			// this is to check that the new y-axis column will belong to the same
			// dataTable as its x-axis column
			DataColumn selectedColumn = selectedDataTable.getColumn(selectedColumnIndex);
			yAxisList.add(selectedColumn.getName());
			yAxisList.select(yAxisList.getItemCount() - 1);
			((DataTable) ((Vector) yAxisDataTable.elementAt(selectedLayoutIndex)).elementAt(selectedxAxisIndex))
					.addColumn(selectedColumn);
			((Vector) ((Vector) titleyAxis.elementAt(selectedLayoutIndex)).elementAt(selectedxAxisIndex))
					.addElement(selectedDataTable.getTitle());
			((PlotOptionsFrame) plotsOptions.elementAt(layoutChoice.getSelectedIndex())).AddYOptions(selectedxAxisIndex,
					graphSymbolSize(nPix, selectedColumn.getSize()));
		} else {
			statusTextField.setText(" # x-axis and y-axis must be from the same DataTable!");
		}

	}

	/**
	 * Returns whatever addXYCond returns for the filtered columns. Rows are read from columnX, so
	 * columnY is expected to have at least as many rows.
	 */
	public boolean findCondColumn(String s, int columnX, int columnY) {
		/*
		 * Takes the filter command string and the indexes of an x and a y column of the
		 * selected data table, keeps the rows for which the condition after "IF" holds
		 * and passes the resulting x,y columns to addXYCond.
		 */
		boolean test; // result of the condition for the current row

		// The tokenizer starts right after the first "IF", matched case-insensitively, and returns
		// the delimiters < > = & | as tokens of their own, so "IF P_Time<12&E_Temperature>1.2"
		// yields P_Time, <, 12, &, E_Temperature, >, 1.2. With no "IF" in s, indexOf gives -1 and
		// parsing starts at index 1.
		StringTokenizer pst = new StringTokenizer(s.substring(s.toUpperCase().indexOf("IF") + 2), "<>=&|", true);

		String tmp; // temporary string to store token read

		boolean firstBoolExpr = false;
		boolean secondBoolExpr = false;

		DataColumn realColumnX = ((DataTable) dictionary.getElement(dataTableList.getSelectedIndex())).getColumn(columnX);
		DataColumn realColumnY = ((DataTable) dictionary.getElement(dataTableList.getSelectedIndex())).getColumn(columnY);

		ConcreteDataColumn condColumnX = new ConcreteDataColumn(realColumnX.getName(), realColumnX.getLabel(),
				realColumnX.getUnits(), realColumnX.getDate());
		ConcreteDataColumn condColumnXminErr = new ConcreteDataColumn();
		ConcreteDataColumn condColumnXplusErr = new ConcreteDataColumn();
		ConcreteDataColumn condColumnY = new ConcreteDataColumn(realColumnY.getName(), realColumnY.getLabel(),
				realColumnY.getUnits(), realColumnY.getDate());
		ConcreteDataColumn condColumnYminErr = new ConcreteDataColumn();
		ConcreteDataColumn condColumnYplusErr = new ConcreteDataColumn();

		int i; // row index

		/*
		 * Split the filter string up into tokens and assign them to the parts of the
		 * first and second expression.
		 */
		String firstExpr1 = "";
		String firstExpr2 = "";
		String firstExprCond = "";
		String secondExpr1 = "";
		String secondExpr2 = "";
		String secondExprCond = "";
		String logicSymbol = "";

		// the first argument of the first expression
		if (pst.hasMoreTokens()) {
			firstExpr1 = pst.nextToken();
		}
		// next comes either a logical operator or a comparison
		if (pst.hasMoreTokens()) {
			tmp = "";
			tmp = pst.nextToken();
			if (tmp.equals("&") || tmp.equals("|")) {
				logicSymbol = tmp;
				// get up to three more tokens (if any)
				if (pst.hasMoreTokens()) {
					secondExpr1 = pst.nextToken();
				}
				// After a logic symbol, the second operand and its comparison are read as a pair,
				// so a comparison with no value after it throws NoSuchElementException.
				if (pst.hasMoreTokens()) {
					secondExprCond = pst.nextToken();
					secondExpr2 = pst.nextToken();
				}
			} else if (tmp.equals(">") || tmp.equals("<") || tmp.equals("=")) {
				// Only the single characters >, < and = are recognised, so ">=" becomes ">"
				// followed by "=" as the value token.
				firstExprCond = tmp;
				// read the second part of firstExpr - constrain the value
				firstExpr2 = pst.nextToken();
				// now check for the second expression (if any)
				if (pst.hasMoreTokens()) {
					String temp = "";
					temp = pst.nextToken();
					if (temp.equals("&") || temp.equals("|")) {
						logicSymbol = temp;
						// get up to three more tokens (if any)
						if (pst.hasMoreTokens()) {
							secondExpr1 = pst.nextToken();
						}
						if (pst.hasMoreTokens()) {
							secondExprCond = pst.nextToken();
							secondExpr2 = pst.nextToken();
						}
					} else
						console.jta.append("You didn't type '&' or '|' in the expression, anything could happen..\n");
				}

			}
			else {
				console.jta.append("You didn't type '&' or '|' in the expression, anything could happen..\n");
			}
		}

		// Check - if we have function "err" then evaluate error columns
		if ((dataTableList.getSelectedIndex() != -1)
				&& (firstExpr1.toUpperCase().indexOf("ERR") != -1 || firstExpr2.toUpperCase().indexOf("ERR") != -1
						|| secondExpr1.toUpperCase().indexOf("ERR") != -1 || secondExpr2.toUpperCase().indexOf("ERR") != -1)) {
			fillTempErrors((DataTable) dictionary.getElement(dataTableList.getSelectedIndex()));
		}
		// now go through all data points and evaluate the condition
		for (i = 0; i < realColumnX.getSize(); i++) {
			// clear up the test for every data point
			test = false;
			// check which parts of the if statement were used, then run checkCondition or
			// evaluate the expression
			if (!firstExpr1.equals("") && firstExpr2.equals("") && secondExpr1.equals("") && secondExpr2.equals("")) {
				// e.g. IF P_Time
				if (evaluateExpr(firstExpr1, i, -1, "") > 0)
					test = true;
			} else if (!firstExpr1.equals("") && !firstExpr2.equals("") && secondExpr1.equals("") && secondExpr2.equals(
					""))
			{
				// e.g. IF P_Time < 12, IF E_Temperature > 1.2
				if (checkCondition(firstExpr1, firstExprCond, firstExpr2, i))
					test = true;
			} else if (!firstExpr1.equals("") && firstExpr2.equals("") && !secondExpr1.equals("") && secondExpr2.equals(
					""))
			{
				// e.g. IF (P_Time)&(E_Temperature)
				if (logicSymbol.equals("&") && evaluateExpr(firstExpr1, i, -1, "") > 0
						&& evaluateExpr(secondExpr1, i, -1, "") > 0)
					test = true;
				if (logicSymbol.equals("|")
						&& (evaluateExpr(firstExpr1, i, -1, "") > 0 || evaluateExpr(secondExpr1, i, -1, "") > 0))
					test = true;
			} else if (!firstExpr1.equals("") && !firstExpr2.equals("") && !secondExpr1.equals("") && secondExpr2.equals(
					""))
			{
				// e.g. IF (P_Time < 3) & (E_Temperature)
				if (logicSymbol.equals("&") && checkCondition(firstExpr1, firstExprCond, firstExpr2, i)
						&& evaluateExpr(secondExpr1, i, -1, "") > 0)
					test = true;
				if (logicSymbol.equals("|")
						&& (checkCondition(firstExpr1, firstExprCond, firstExpr2, i) || evaluateExpr(
								secondExpr1, i, -1, "") > 0))
					test = true;
			} else if (!firstExpr1.equals("") && firstExpr2.equals("") && !secondExpr1.equals("") && !secondExpr2.equals(
					""))
			{
				// e.g. IF (P_Time) & (E_Temperature > 1.2)
				if (logicSymbol.equals("&") && evaluateExpr(firstExpr1, i, -1, "") > 0
						&& checkCondition(secondExpr1, secondExprCond, secondExpr2, i))
					test = true;
				if (logicSymbol.equals("|")
						&& (evaluateExpr(firstExpr1, i, -1, "") > 0 || checkCondition(secondExpr1, secondExprCond, secondExpr2,
								i)))
					test = true;
			} else if (!firstExpr1.equals("") && !firstExpr2.equals("") && !secondExpr1.equals("") && !secondExpr2.equals(
					""))
			{
				// e.g. IF (P_Time < 5) & (E_Temperature > 2)
				if (logicSymbol.equals("&") && checkCondition(firstExpr1, firstExprCond, firstExpr2, i)
						&& checkCondition(secondExpr1, secondExprCond, secondExpr2, i))
					test = true;
				if (logicSymbol.equals("|")
						&& (checkCondition(firstExpr1, firstExprCond, firstExpr2, i) || checkCondition(secondExpr1,
								secondExprCond, secondExpr2, i)))
					test = true;
			}

			// keep this row when the condition holds
			if (test) {
				condColumnX.addElement(realColumnX.getValue(i));
				condColumnXminErr.addElement(realColumnX.getErrorMinus(i));
				condColumnXplusErr.addElement(realColumnX.getErrorPlus(i));
				condColumnY.addElement(realColumnY.getValue(i));
				condColumnYminErr.addElement(realColumnY.getErrorMinus(i));
				condColumnYplusErr.addElement(realColumnY.getErrorPlus(i));
			}

		}// end of the for loop through the whole data table

		// MultiColumn takes the plus error before the minus error, the reverse of the order the
		// rows were added in above.
		MultiColumn condXMultiColumn = new MultiColumn(condColumnX, condColumnXplusErr, condColumnXminErr);
		MultiColumn condYMultiColumn = new MultiColumn(condColumnY, condColumnYplusErr, condColumnYminErr);

		return addXYCond(condXMultiColumn, condYMultiColumn);
	}


}
