package musr.client.gui;
import java.awt.Choice;
import java.awt.List;
import java.awt.print.Printable;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JFrame;
import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.datacolumn.PoissonDataColumn;
import musr.client.dbreader.Constants;
import musr.client.plot2d.PlotOptionsFrame;
import musr.client.plot2d.Tools;

/**
 * Each per-layout Vector below (titlexAxis, titleyAxis, namexAxis, plotsRecord, plotsOptions,
 * xAxisDataTable, yAxisDataTable) holds one entry per layout. They are indexed by layoutChoice's
 * selected index, so they must grow and shrink together.
 */
public class GUI extends JFrame implements Printable {
    Vector titlexAxis = new Vector();
    Vector titleyAxis = new Vector();
    Vector namexAxis = new Vector();
    Vector plotsRecord = new Vector();
    Vector plotsOptions = new Vector();
    public Dictionary dictionary = new Dictionary();
    public Vector xAxisDataTable = new Vector();
    public Vector yAxisDataTable = new Vector();
    public long nPix = 300;
    public Constants dataTableVariables = new Constants();
    public List xAxisList;
    List yAxisList;
    public Choice layoutChoice;
    public List dataTableList;
    public Vector tempNames = new Vector(); // column names
    public DataTable tempDataColumns;
    public DBConsole console = new DBConsole(this, "command-line input");

    // ****************************************************************************
    // addXYCond adds the given X and Y columns to the current plot layout.
    // Returns false if the X column is empty.
    // ****************************************************************************
    public boolean addXYCond(MultiColumn condColumnX, MultiColumn condColumnY) {
        boolean result = false;
        if (!condColumnX.isEmpty()) {
            // The display options are enabled only when the first X entry of the list is added.
            if (xAxisList.getItemCount() == 0) {
                setDisplayOptionsEnabled(true);
            }
            getDataTableIndex();
            String name = condColumnX.getName();
            String listItem = "";
            // Takes the text between "File:" plus 6 characters (the five letters and one space)
            // and the first ";". For example "File: run1.dat; ..." gives "run1.dat". The selected
            // item must contain both markers, or substring throws.
            listItem = dataTableList.getSelectedItem().substring((dataTableList.getSelectedItem().indexOf("File:") + 6), (dataTableList.getSelectedItem().indexOf(";")));
            xAxisList.add(name + "  (" + listItem + ")");
            xAxisList.select(xAxisList.getItemCount() - 1);
            // The Y list is cleared so it shows only the Y columns belonging to the X entry just
            // added and selected.
            yAxisList.removeAll();

            // add to xAxis
            ((DataTable) this.xAxisDataTable.elementAt(this.layoutChoice.getSelectedIndex())).addColumn(condColumnX);
            // add the X title
            ((Vector) this.titlexAxis.elementAt(this.layoutChoice.getSelectedIndex())).addElement(((DataTable) this.dictionary.getElement(this.dataTableList.getSelectedIndex())).getTitle());
            // add the X Column Name
            ((Vector) this.namexAxis.elementAt(this.layoutChoice.getSelectedIndex())).addElement(this.dataTableList.getSelectedItem());
            // add the yAxis Vector
            ((Vector) this.yAxisDataTable.elementAt(this.layoutChoice.getSelectedIndex())).addElement(new DataTable(new String("")));
            // add the yAxis titles
            ((Vector) this.titleyAxis.elementAt(this.layoutChoice.getSelectedIndex())).addElement(new Vector());
            // create a new PlotRecord and add it to plotsRecord
            ((Vector) this.plotsRecord.elementAt(this.layoutChoice.getSelectedIndex())).addElement(new PlotRecord(this.layoutChoice.getSelectedIndex(), ((DataTable) this.dictionary.getElement(this.dataTableList.getSelectedIndex())).getTitle()));
            // If nothing is selected in the X list, the options of the newest X entry are
            // refreshed.
            if ((this.xAxisList.getSelectedIndex() == -1) && (this.xAxisList.getItemCount() > 0)) {
                // refresh dispaly options
                this.refreshDisplayOptions(this.xAxisList.getItemCount() - 1);
            } else {
                // refresh dispaly options
                this.refreshDisplayOptions(this.xAxisList.getSelectedIndex());
            }
            // add to plotsOptions
            ((PlotOptionsFrame) this.plotsOptions.elementAt(this.layoutChoice.getSelectedIndex())).AddXOptions();
            // add to yAxis + its PlotOptions
            yAxisList.add(condColumnY.getName());
            // The Y column goes into the Y table of the newest X entry. The symbol size is derived
            // from nPix and the X column's row count.
            yAxisList.select(yAxisList.getItemCount() - 1);
            ((DataTable) ((Vector) this.yAxisDataTable.elementAt(this.layoutChoice.getSelectedIndex())).elementAt(xAxisList.getItemCount() - 1)).addColumn(condColumnY);
            ((Vector) ((Vector) this.titleyAxis.elementAt(this.layoutChoice.getSelectedIndex())).elementAt(xAxisList.getItemCount() - 1)).addElement(((DataTable) this.dictionary.getElement(this.dataTableList.getSelectedIndex())).getTitle());
            ((PlotOptionsFrame) this.plotsOptions.elementAt(this.layoutChoice.getSelectedIndex())).AddYOptions(xAxisList.getItemCount() - 1, graphSymbolSize(nPix, condColumnX.getSize()));
            result = true;
        }
        return result;
    }

    // setDataVariables for generating new Data Columns with functions!
    public void setDataVariables(String line) {
        // The delimiters "=" and "," are returned as tokens, so the code below can tell
        // "name=expr," from a bare "expr,". Each column consumes three fields in order: value,
        // plus error, minus error.
        StringTokenizer tokenizer = new StringTokenizer(line, "=,", true);
        Object exprToken;
        String delimToken = "";
        String plusToken, minusToken, expr;
        Object tempPlusValue;
        // The error columns are filled first, but only when the line mentions ERR
        // (case-insensitive) and a data table is selected.
        if ((dataTableList.getSelectedIndex() != -1) && (line.toUpperCase().indexOf("ERR") != -1)) fillTempErrors((DataTable) dictionary.getElement(dataTableList.getSelectedIndex()));
        for (int i = 0; i < tempDataColumns.columnCount(); i++) {
            // Once the line runs out of tokens, every remaining field gets "0".
            if (!(tokenizer.hasMoreElements())) {
                // empty definition -> fill with 0's
                ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getValueColumn()).addElement("0");
            }
            else {
                // get Token
                exprToken = tokenizer.nextToken().trim();
                // get next Token
                delimToken = tokenizer.nextToken().trim();
                // start to compute
                if (delimToken.equals("=")) { // there is an expression
                    expr = tokenizer.nextToken();
                    // The expression is evaluated at the column's last existing row, which is size
                    // - 1 before the new element is appended.
                    int index = tempDataColumns.getColumn(i).getSize() - 1;
                    double newExpr = this.evaluateExpr(expr, index, -1, "");
                    if (Double.isInfinite(newExpr) || Double.isNaN(newExpr)) {
                        System.out.println("Error: Division with zero exception: in column " + tempNames.get(i).toString() + ", expression: " + expr);
                    }
                    // In the "name=expr" form, the result is also stored as a constant, so later
                    // fields and lines can refer to it by name.
                    dataTableVariables.setConstant(exprToken.toString(), Double.toString(newExpr), new String(""));
                    ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getValueColumn()).addElement(Tools.doubToObj(newExpr));
                    // Consumes the "," after the expression. A line whose last field has no
                    // trailing comma throws here.
                    tokenizer.nextToken(); // this is the comma
                }
                else if (delimToken.equals(",")) { // no expression..
                    int index = tempDataColumns.getColumn(i).getSize() - 1;
                    double newExpr = this.evaluateExpr(exprToken.toString(), index, -1, "");
                    if (Double.isInfinite(newExpr) || Double.isNaN(newExpr)) {
                        System.out.println("Error: Division with zero exception: in column " + tempNames.get(i).toString() + ", expression: " + exprToken.toString());
                    }
                    ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getValueColumn()).addElement(Tools.doubToObj(newExpr));
                }
            }
            // now comes the errorplus column
            tempPlusValue = "0";
            if (!(tokenizer.hasMoreElements())) {
                // empty definition -> fill with 0's
                ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorPlusColumn()).addElement("0");
            }
            else {
                // get Token
                plusToken = tokenizer.nextToken().trim();
                // A "," here means the plus-error field is empty, so it gets "0".
                if (!plusToken.equals(",")) { // value present
                    if (!plusToken.equals("")) { // something defined
                        delimToken = tokenizer.nextToken().trim();
                        // start to compute
                        if (delimToken.equals("=")) { // there is an expression
                            expr = tokenizer.nextToken();
                            int index = tempDataColumns.getColumn(i).getSize() - 1;
                            double newExpr = this.evaluateExpr(expr, index, -1, "");
                            if (Double.isInfinite(newExpr) || Double.isNaN(newExpr)) {
                                System.out.println("Error: Division with zero exception: in plus error column " + tempNames.get(i).toString() + ", expression: " + expr);
                            }
                            dataTableVariables.setConstant(plusToken.toString(), Double.toString(newExpr), new String(""));
                            ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorPlusColumn()).addElement(Tools.doubToObj(newExpr));
                            // The plus value is kept so an empty minus field can copy it, making
                            // the errors symmetric.
                            tempPlusValue = Tools.doubToObj(newExpr);
                            tokenizer.nextToken(); // this is the comma
                        }
                        else if (delimToken.equals(",")) { // no expression..
                            int index = tempDataColumns.getColumn(i).getSize() - 1;
                            double newExpr = this.evaluateExpr(plusToken.toString(), index, -1, "");
                            if (Double.isInfinite(newExpr) || Double.isNaN(newExpr)) {
                                System.out.println("Error: Division with zero exception: in plus error column " + tempNames.get(i).toString() + ", expression: " + plusToken.toString());
                            }
                            ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorPlusColumn()).addElement(Tools.doubToObj(newExpr));
                            tempPlusValue = Tools.doubToObj(newExpr);
                        }
                    }
                    else {
                        // empty definition -> fill with 0's
                        ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorPlusColumn()).addElement("0");
                        tempPlusValue = "0";
                        // Skips the "," and the token after it.
                        tokenizer.nextToken(); // this is the comma
                        tokenizer.nextToken();
                    }
                }
                else {
                    // empty definition -> fill with 0's
                    ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorPlusColumn()).addElement("0");
                    tempPlusValue = "0";
                }
            }
            // and now the errorminus column
            if (!(tokenizer.hasMoreElements())) {
                // empty definition -> fill with 0's
                ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorMinusColumn()).addElement("0");
            }
            else {
                // get Token
                minusToken = tokenizer.nextToken().trim();
                // An empty minus field takes tempPlusValue rather than 0.
                if (!minusToken.equals(",")) {
                    if (!minusToken.equals("")) { // something defined
                        delimToken = tokenizer.nextToken().trim();
                        // start to compute
                        if (delimToken.equals("=")) { // there is an expression
                            expr = tokenizer.nextToken();
                            int index = tempDataColumns.getColumn(i).getSize() - 1;
                            double newExpr = this.evaluateExpr(expr, index, -1, "");
                            if (Double.isInfinite(newExpr) || Double.isNaN(newExpr)) {
                                System.out.println("Error: Division with zero exception: in minus error column " + tempNames.get(i).toString() + ", expression: " + expr);
                            }
                            dataTableVariables.setConstant(minusToken.toString(), Double.toString(newExpr), new String(""));
                            ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorMinusColumn()).addElement(Tools.doubToObj(newExpr));
                            tokenizer.nextToken(); // this is the comma
                        }
                        else if (delimToken.equals(",")) { // no expression..
                            int index = tempDataColumns.getColumn(i).getSize() - 1;
                            double newExpr = this.evaluateExpr(minusToken.toString(), index, -1, "");
                            if (Double.isInfinite(newExpr) || Double.isNaN(newExpr)) {
                                System.out.println("Error: Division with zero exception: in minus error column " + tempNames.get(i).toString() + ", expression: " + minusToken.toString());
                            }
                            ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorMinusColumn()).addElement(Tools.doubToObj(newExpr));
                        }
                    }
                    else {
                        // empty definition -> fill with plus value
                        ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorMinusColumn()).addElement(tempPlusValue);
                        tokenizer.nextToken(); // this is the comma
                    }
                }
                else {
                    // empty definition -> fill with plus value
                    ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(i)).getErrorMinusColumn()).addElement(tempPlusValue);
                }
            }
        }
        // collect any remaining tokens as a comment
        String tempComm = new String();
        if (tokenizer.hasMoreElements()) {
            while (tokenizer.hasMoreTokens()) {
                tempComm = tempComm.concat(tokenizer.nextToken() + " ");
            }
        }
    }

    /**
     * Packs each run of `packing` consecutive rows into one row. Any remainder rows are dropped by
     * the integer division. Types other than virtual, poisson and real return null. packing must
     * be at least 1.
     */
    public DataColumn repack(int packing, DataColumn valueColumn, Date date) {
        DataColumn returnColumn = null;
        if (valueColumn.getType().equals(new String("virtual"))) {
            double begin = ((LinearColumn) valueColumn).begin;
            int size = ((LinearColumn) valueColumn).size;
            double step = ((LinearColumn) valueColumn).step;
            // A linear column stays linear: begin is kept, step is multiplied and size is divided.
            // For example, begin 0, step 0.5, size 10 and packing 3 give step 1.5 and size 3.
            LinearColumn newColumn = new LinearColumn(valueColumn.getName(), valueColumn.getLabel(), valueColumn.getUnits(), begin, step*packing, size/packing, date);
            returnColumn = newColumn;
        }
        else if (valueColumn.getType().equals(new String("poisson"))) {
            PoissonDataColumn newColumn = new PoissonDataColumn(valueColumn.getName(), valueColumn.getLabel(), valueColumn.getUnits(), date);
            int j=0;
            // For poisson columns each packed row is the plain mean of its group. For example, 4,
            // 6 and 8 with packing 3 give 6.
            for (int k=0; k<(valueColumn.getSize()/packing); k++) {
                double packValue = 0;
                double sumW = packing;
                for (int i=0; i<packing; i++) {
                    double value = Tools.objToDoub(valueColumn.getValue(j));
                    packValue += value;
                    j++;
                }
                packValue /= sumW;
                newColumn.addElement(Tools.doubToObj(packValue));
            }
            returnColumn = newColumn;
        }
        else if (valueColumn.getType().equals(new String("real"))) {
            ConcreteDataColumn newColumn = new ConcreteDataColumn(valueColumn.getName(), valueColumn.getLabel(), valueColumn.getUnits(), date);
            ConcreteDataColumn newColumnMinusErr = new ConcreteDataColumn();
            ConcreteDataColumn newColumnPlusErr = new ConcreteDataColumn();
            int j=0;
            // For real columns each packed row is an error-weighted mean with w = 1/errMinus^2 +
            // 1/errPlus^2.
            for (int k=0; k<(valueColumn.getSize()/packing); k++) {
                double packValue = 0;
                double packError = 0;
                double sumW = 0;
                for (int i=0; i<packing; i++) {
                    double value = Tools.objToDoub(valueColumn.getValue(j));
                    double errMin = Math.abs(Tools.objToDoub(valueColumn.getErrorMinus(j)));
                    double errPlus = Math.abs(Tools.objToDoub(valueColumn.getErrorPlus(j)));
                    j++;
                    // Once a row in the group has a zero error, sumW is set to packing. Weights
                    // added by other rows in the same group are then replaced.
                    if ((errMin == 0) || (errPlus == 0)) { /// this prevents division by zero
                        packValue += value;
                        sumW = packing;
                    }
                    else {
                        double w = (1 / Math.pow(errMin, 2))+(1 / Math.pow(errPlus, 2));
                        packValue += value*w;
                        sumW += w;
                        // packError is only a flag here. It stays 0 unless at least one row had
                        // both errors non-zero.
                        packError = 1;
                    }
                }
                packValue /= sumW;
                if (packError != 0) {
                    // The packed error is 1/sqrt(sumW). For example, two rows with errors 1 and 1
                    // have w = 2 each, so sumW = 4 and the error is 0.5. Both error columns get
                    // this same value.
                    packError = 1 / Math.sqrt(sumW);
                }
                newColumn.addElement(Tools.doubToObj(packValue));
                newColumnMinusErr.addElement(Tools.doubToObj(packError));
                newColumnPlusErr.addElement(Tools.doubToObj(packError));
            }
            returnColumn = new MultiColumn(newColumn, newColumnPlusErr, newColumnMinusErr);
        }
        return returnColumn;
    }

    /**
     * Replaces both error columns of a real column with expr, evaluated row by row. The column is
     * then written back into the selected data table at the same index.
     */
    public void modifyError(String expr, String modName) {
        int index = this.indexOfDataColumnNames(this, modName);
        if (tempDataColumns.getColumn(index).getType().equals(new String("real"))) {
            // When expr mentions ERR, the current errors are loaded first so the expression can
            // refer to them.
            if ((dataTableList.getSelectedIndex() != -1) && (expr.toUpperCase().indexOf("ERR") != -1)) fillTempErrors((DataTable) dictionary.getElement(dataTableList.getSelectedIndex()));
            int rowCount = tempDataColumns.getColumn(index).getSize();
            for (int i = 0; i < rowCount; i++) {
                double exprEval = 0.0;
                exprEval = this.evaluateExpr(expr, i, -1, "");
                if (Double.isInfinite(exprEval) || Double.isNaN(exprEval)) {
                    System.out.println("Error: Division with zero exception: MOD or GEN error column " + tempNames.get(index).toString() + ", expression: " + expr);
                }
                ((MultiColumn) tempDataColumns.getColumn(index)).setErrorPlusColumn(new Double(exprEval), i);
                ((MultiColumn) tempDataColumns.getColumn(index)).setErrorMinusColumn(new Double(exprEval), i);
            }
        }
        else {
            // Other column types only get a message in the console, which is then reset to the
            // "DB:" prompt.
            console.jta.append(console.jtf.getText() + "\n Error: You can't modify Errors of Linear or Poisson Columns. \n");
            console.jtf.setText("DB:");
            console.newLineRecognizer = "";
        }
        ((DataTable) this.dictionary.getElement(this.dataTableList.getSelectedIndex())).setColumn(tempDataColumns.getColumn(index), index);
    }

    /**
     * Recomputes column modName row by row from expr1. For real columns the errors are recomputed
     * first, by error propagation over the same expression, and then the value.
     */
    public void modifyColumn(String expr1, String modName) {
        int index = this.indexOfDataColumnNames(this, modName);
        StringTokenizer tempTokenizer;
        int rowCount = tempDataColumns.getColumn(index).getSize();
        for (int i = 0; i < rowCount; i++) {
            String expr = expr1;
            if (dictionary.size() == 0) {
                // no data table yet: replace every "I" with the 1-based row number
                while (expr.toUpperCase().indexOf("I") != -1) {
                    // For example, "I*2" on the third row becomes "3*2".
                    expr = expr.substring(0, expr.toUpperCase().indexOf("I")) + String.valueOf(i + 1) + expr.substring(expr.toUpperCase().indexOf("I") + 1);
                }
            }
            Object constToken = null; // the token if we need to define a constant
            // "name = expr" also defines name as a constant. Only the part after the first "=" is
            // evaluated.
            if (expr.indexOf("=") != -1) {
                // nice -> there is an equation definition
                tempTokenizer = new StringTokenizer(expr, "=", true);
                constToken = tempTokenizer.nextToken().trim();
                tempTokenizer.nextToken().trim(); // should be an '='
                expr = tempTokenizer.nextToken(); // here is the expression
            }
            double exprEval = 0.0;
            // Only real columns carry errors. For other types exprEval stays 0 until the value
            // evaluation below.
            if (tempDataColumns.getColumn(index).getType().equals(new String("real"))) {
                exprEval = this.evaluateErrorExpr(expr, i);
            }
            if (Double.isInfinite(exprEval) || Double.isNaN(exprEval)) {
                System.out.println("Error: Division with zero exception: MOD or GEN error column " + tempNames.get(index).toString() + ", expression: " + expr);
            }
            if (tempDataColumns.getColumn(index).getType().equals(new String("real"))) {
                ((MultiColumn) tempDataColumns.getColumn(index)).setErrorPlusColumn(new Double(exprEval), i);
                ((MultiColumn) tempDataColumns.getColumn(index)).setErrorMinusColumn(new Double(exprEval), i);
            }
            // The constant is set once per row, so after the loop it holds the value from the last
            // row.
            exprEval = this.evaluateExpr(expr, i, -1, "");
            if (Double.isInfinite(exprEval) || Double.isNaN(exprEval)) {
                System.out.println("Error: Division with zero exception: MOD or GEN column (setting the constant) " + tempNames.get(index).toString() + ", expression: " + expr);
            }
            if (constToken != null) {
                // there was sth. before the = sign -> set as a new constant
                dataTableVariables.setConstant(constToken.toString(), Double.toString(exprEval), new String(""));
            }
            if (tempDataColumns.getColumn(index).getType().equals(new String("real"))) {
                ((ConcreteDataColumn) ((MultiColumn) tempDataColumns.getColumn(index)).getValueColumn()).setElementAt(Tools.doubToObj(exprEval), i);
            }
            else if (tempDataColumns.getColumn(index).getType().equals(new String("poisson"))) {
                ((PoissonDataColumn) tempDataColumns.getColumn(index)).setElementAt(Tools.doubToObj(exprEval), i);
            }
            else if ((tempDataColumns.getColumn(index).getType().equals(new String("virtual"))) && (i == 0)) {
                double exprEvaltemp = this.evaluateExpr(expr, i+1, -1, "");
                ((LinearColumn) tempDataColumns.getColumn(index)).begin = exprEval;
                ((LinearColumn) tempDataColumns.getColumn(index)).step = exprEvaltemp - ((LinearColumn) tempDataColumns.getColumn(index)).begin;
            }
        }
        // When no data table exists yet, the temporary columns become a new table. tempDataColumns
        // then refers to the stored copy.
        if (dictionary.size() == 0) {
            this.addDataTable(tempDataColumns, false, ""); // unsorted
            tempDataColumns = (DataTable) dictionary.getElement((dataTableList.getItemCount() - 1));
        }
        int delIndex = dataTableList.getSelectedIndex();
        if (dictionary.size() > 0) {
            // With no selection, the last table is selected and used.
            if (delIndex == -1) {
                delIndex = dictionary.size() - 1;
                dataTableList.select(delIndex);
            }
        }
        if (((DataTable) dictionary.getElement(delIndex)).columnCount() > index) {
            // just update the column
            ((DataTable) this.dictionary.getElement(delIndex)).setColumn(tempDataColumns.getColumn(index), index);
        }
        else {
            // column doesn't exist yet -> create it
            if (((DataTable) dictionary.getElement(dataTableList.getSelectedIndex())).columnCount() == index) ((DataTable) this.dictionary.getElement(dataTableList.getSelectedIndex())).addColumn(tempDataColumns.getColumn(index)); // simply add it
        }
    }

    // this one evaluates an expression and returns the error (according to Gaußian error propagation -> sqrt(err^2...)) with operands potentially provided by different columns
    public double evaluateErrorExpr(String expr, int rowIndex) {
        double result = 0;
        int countParam = 0; // number of parameters with names... don't count stuff like a^2... (x instead!)
        Vector paramIndex = new Vector(); // indices of parameters with names... don't count stuff like a^2... (x instead!)
        // Operators, parentheses and spaces come back as tokens. Only tokens that start with a
        // letter are considered as operands.
        StringTokenizer tokenizer = new StringTokenizer(expr, "()+-*/^ ", true);
        while (tokenizer.hasMoreTokens()) {
            String tempString = tokenizer.nextToken();
            char tempChar = tempString.charAt(0);
            if (Character.isLetter(tempChar)) {
                tempString = tempString.trim();
                String findValue = ""; // initialize
                int columnIndex = this.indexOfDataColumnNames(this, tempString);
                // The condition consumes the token after the name. A name followed by "(" is
                // treated as a function and skipped, as is any name that is not a column. An
                // operand's position i counts only the accepted names, in order of appearance.
                if ((tokenizer.hasMoreTokens()) && (tokenizer.nextToken().equals("(")) || (columnIndex == -1)) {
                    // skip function names and names that are not columns
                }
                else {
                    countParam++;
                    paramIndex.addElement(Long.toString(columnIndex));
                }
            }
        }
        if ((dataTableList.getSelectedIndex() != -1) && (expr.toUpperCase().indexOf("ERR") != -1)) fillTempErrors((DataTable) dictionary.getElement(dataTableList.getSelectedIndex()));
        for (int i = 1; i <= countParam; i++) {
            // The minus error is passed with a leading "-", so the second evaluation shifts the
            // operand downward.
            result += Math.pow((this.evaluateExpr(expr, rowIndex, i, tempDataColumns.getColumn(Tools.objToInt(paramIndex.get(i - 1))).getErrorPlus(rowIndex).toString()) - this.evaluateExpr(expr, rowIndex, i, "-" + tempDataColumns.getColumn(Tools.objToInt(paramIndex.get(i - 1))).getErrorMinus(rowIndex).toString())) / 2, 2);
        }
        result = Math.sqrt(result);
        return result;
    }
}
