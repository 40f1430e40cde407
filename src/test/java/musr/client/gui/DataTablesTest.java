/*
 * Drives the Data Tables window and the View and Tools menu items of a live GUI by calling its
 * listeners, buttons and menu commands directly, then reading back the windows they open. Tables
 * come from a .db text template written into a temporary folder and loaded through the same call
 * the menu uses. Actions that block on a modal dialog run through withModal, which starts a
 * polling thread first and answers the new dialog once it has been seen twice; message, confirm
 * and define build on it. Component lookups walk the AWT/Swing tree recursively, and tearDown
 * disposes every window so showing never finds one left by an earlier test.
 */
package musr.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.PoissonDataColumn;
import musr.client.datacolumn.Range;
import musr.client.dbreader.Functions;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of the Data Tables window and the View and Tools items that work on its tables. */
public class DataTablesTest {

	/**
	 * The four %s are, in order, the title name, abstract name, comment name and first lambda
	 * value; the rows give T = 2, 4, 8 with no errors and lambda = first, 0.5, 0.3, each with +0.1
	 * and -0.1 error bars.
	 */
	static final String DB = "TITLE\nRun %s\nABSTRACT\nAbstract of %s\n\nCOMMENT\nComment of %s\n\n"
			+ "LABELS\nTemperature (K)\nRate (1/us)\n\nDATA T lambda\n2.0,,,%s,0.1,0.1,\n4.0,,,0.5,0.1,0.1,\n8.0,,,0.3,0.1,0.1,\n\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	GUI gui;

	@Before
	public void setUp() {
		gui = new GUI(null);
	}

	@After
	public void tearDown() {
		gui.disposeAll();
		// Frames opened by spreadsheet, column and statistics commands are closed here too, so
		// later title lookups only see this test's windows.
		for (Window w : Window.getWindows())
			w.dispose();
	}

	/** Writes a two-column .db table into the temp folder and loads it as the menu item does. */
	File load(String name, String firstRate) throws Exception {
		// TemporaryFolder.newFile throws if the file exists, so each name can be loaded only once
		// per test.
		File f = tmp.newFile(name + ".db");
		Files.writeString(f.toPath(), String.format(DB, name, name, name, firstRate));
		// The folder and file name go in separately, and the folder ends with "/".
		gui.loadDBFile(tmp.getRoot().getAbsolutePath() + "/", f.getName());
		return f;
	}

	void menu(String command) {
		// The command string must match one the menu bar listener handles, such as "spreadsheet"
		// or "funtable"; no menu item is involved.
		gui.menuBarListener.actionPerformed(new ActionEvent(gui, ActionEvent.ACTION_PERFORMED, command));
	}

	/** The showing frame with this title. */
	static Window showing(String title) {
		// Only frames are matched, so dialogs are never returned; callers cast and use the result,
		// so a missing window fails the test with an exception.
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof Frame && title.equals(((Frame) w).getTitle()))
				return w;
		return null;
	}

	/** The first component of this type inside c. */
	static Component find(Container c, Class type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return child;
			// Depth-first in child order; a matching subtree is searched a second time to return
			// its first match.
			if (child instanceof Container && find((Container) child, type) != null)
				return find((Container) child, type);
		}
		return null;
	}

	/**
	 * Runs action, which blocks on a modal dialog; once a new one shows, answer gets it on
	 * another thread and must close it.
	 */
	static void withModal(Runnable action, Consumer<Dialog> answer) {
		// Snapshot taken before the action so a modal dialog already open is never answered.
		List<Window> before = Arrays.asList(Window.getWindows());
		// The poller must start before action.run, because the action does not return until answer
		// closes the dialog.
		Thread t = new Thread(() -> {
			Window seen = null; // answered once seen on two polls, as PlotTest.whenModalShows does
			// 200 polls of 50 ms give about ten seconds; if no new modal appears, the thread ends
			// without answering.
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() && !before.contains(w)) {
						// The first sighting is only recorded; the same window must still be
						// showing on the next poll before it is answered.
						if (w != seen) { seen = w; continue; }
						answer.accept((Dialog) w);
						return;
					}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		t.start();
		action.run();
		// Joining makes what answer wrote, such as the message text, visible to the caller once
		// withModal returns.
		try { t.join(); } catch (InterruptedException e) { }
	}

	/** The message of the option pane that action shows; the pane is closed. */
	static String message(Runnable action) {
		// A one-element array lets the poller thread's lambda hand the message back.
		String[] text = { null };
		withModal(action, d -> {
			// String.valueOf turns a null message into the text "null" rather than failing.
			text[0] = String.valueOf(((JOptionPane) find(d, JOptionPane.class)).getMessage());
			// Disposing the pane's dialog is what lets the blocked action return.
			d.dispose();
		});
		return text[0];
	}

	/** All components of this type inside c. */
	static List<Component> all(Container c, Class type, List<Component> into) {
		// Matches are gathered depth-first, including ones nested inside a match, and callers pick
		// fields by this order.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				into.add(child);
			if (child instanceof Container)
				all((Container) child, type, into);
		}
		return into;
	}

	/** Fills the New Data Table window and presses its Create button. */
	void createTable(String name, String rows, String expr) {
		menu("openBlankDataTable");
		Frame f = (Frame) showing("Open new blank DataTable");
		// The first three text fields in layout order are taken as column name, row count and
		// expression.
		List<Component> fields = all(f, TextField.class, new ArrayList<>());
		((TextField) fields.get(0)).setText(name);
		((TextField) fields.get(1)).setText(rows);
		((TextField) fields.get(2)).setText(expr);
		// The first button found is taken as Create.
		Button create = (Button) find(f, Button.class);
		// Listeners run on the test thread, so the table exists before createTable returns.
		for (ActionListener l : create.getActionListeners())
			l.actionPerformed(new ActionEvent(create, ActionEvent.ACTION_PERFORMED, create.getActionCommand()));
	}

	/** Only a standalone i is the row number; a name holding an i would pop a blocking warning. */
	@Test(timeout = 20000)
	public void newDataTableCreatesTableWithGeneratedColumn() throws Exception {
		// Three rows of sin(i): the third value, at index 2, is sin(3), so i runs from 1.
		createTable("X", "3", "sin(i)");
		assertEquals(1, gui.dictionary.size());
		DataColumn x = ((DataTable) gui.dictionary.getElement(0)).getColumn("X");
		assertEquals(3, x.getSize());
		assertEquals(Math.sin(3), num(x.getValue(2)), 1e-12);
		assertEquals(1, gui.dataTableList.getItemCount());
		// A row count of "four" is not a number, so no new table or column appears and only the
		// status line reports it.
		createTable("Y", "four", "i");
		assertEquals(1, ((DataTable) gui.dictionary.getElement(0)).columnCount());
		assertTrue(gui.statusTextField.getText().startsWith("Error: the number of data points"));
	}

	/** Answers Yes on the option pane action shows. */
	static void confirm(Runnable action) {
		// The value is set on the event thread; a JOptionPane dialog closes when its value
		// changes.
		withModal(action, d -> SwingUtilities.invokeLater(
				() -> ((JOptionPane) find(d, JOptionPane.class)).setValue(JOptionPane.YES_OPTION)));
	}

	static double num(Object o) {
		return Double.parseDouble(o.toString());
	}

	@Test
	public void removeRenumbersAndRefreshReloadsFromFile() throws Exception {
		load("a", "0.9");
		File b = load("b", "0.8");
		load("c", "0.7");
		// Index 0 is table a; once it is removed the list is renumbered, so b becomes "1.".
		gui.dataTableList.select(0);
		confirm(() -> gui.removeDataTableButton.doClick());
		assertEquals(2, gui.dictionary.size());
		assertTrue(gui.dataTableList.getItem(0), gui.dataTableList.getItem(0).startsWith("1. b.db"));
		assertTrue(gui.dataTableList.getItem(1), gui.dataTableList.getItem(1).startsWith("2. c.db"));
		assertEquals("Run b", ((DataTable) gui.dictionary.getElement(0)).getTitle());

		// Rewriting b's file with a first rate of 0.6 lets the refresh be told apart from the
		// first load.
		Files.writeString(b.toPath(), String.format(DB, "b", "b", "b", "0.6"));
		gui.dataTableList.select(0);
		gui.refreshDataTableButton.doClick();
		assertEquals(2, gui.dictionary.size());
		// The count stays 2 and the fresh copy of b is expected at index 1, after c.
		DataTable reloaded = (DataTable) gui.dictionary.getElement(1);
		assertEquals("Run b", reloaded.getTitle());
		assertEquals(0.6, num(reloaded.getColumn("lambda").getValue(0)), 0);
	}

	@Test
	public void dataInformationAndInfoButtonShowAbstractAndComment() throws Exception {
		load("a", "0.9");
		String info = message(() -> menu("show"));
		assertTrue(info, info.contains("Abstract of a") && info.contains("Comment of a"));
		String shown = message(() -> gui.showDataTableInfoButton.doClick());
		assertTrue(String.valueOf(shown), shown != null && shown.startsWith("Displaying information for data table: Run a"));
		assertTrue(shown, shown.contains("Abstract of a") && shown.contains("lambda (Rate (1/us)) - data values with error bars"));
	}

	@Test
	public void spreadsheetShowsTableValuesAndErrors() throws Exception {
		load("a", "0.9");
		menu("spreadsheet");
		// The spreadsheet frame is titled by the table title; its four columns are T, lambda and
		// lambda's plus and minus error bars.
		JTable t = (JTable) find((Container) showing("Run a"), JTable.class);
		assertEquals(4, t.getColumnCount());
		assertEquals("lambda(+ errorbar)", t.getColumnName(2));
		assertEquals(4.0, num(t.getValueAt(1, 0)), 0);
		assertEquals(0.9, num(t.getValueAt(0, 1)), 0);
		assertEquals(0.1, num(t.getValueAt(0, 3)), 0);
	}

	static void click(Window w, String text) {
		// Every button with this text is clicked, not just the first.
		for (Component c : all(w, JButton.class, new ArrayList<>()))
			if (text.equals(((JButton) c).getText()))
				((JButton) c).doClick();
	}

	static String texts(Window w, Class type) {
		StringBuilder b = new StringBuilder();
		for (Component c : all(w, type, new ArrayList<>()))
			b.append(c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText()).append('|');
		return b.toString();
	}

	@Test
	public void columnDataAndStatisticsOfSelectedColumn() throws Exception {
		load("a", "0.9");
		// Index 1 is lambda, since T is column 0.
		gui.columnList.select(1);
		gui.columnButton.doClick();
		JTable data = (JTable) find((Container) showing("lambda"), JTable.class);
		assertEquals(3, data.getRowCount());
		assertEquals(0.9, num(data.getValueAt(0, 0)), 0);
		assertEquals(0.1, num(data.getValueAt(0, 1)), 0);

		gui.statsButton.doClick();
		Window stats = showing("Column: Rate (1/us)");
		String labels = texts(stats, JLabel.class);
		// For lambda values 0.9, 0.5 and 0.3 the mean is 1.7 / 3 = 0.5667.
		assertTrue(labels, labels.contains("Number of values:|   3|Maximum value:|   0.9|Minimum value:|   0.3|Median value:|   0.5|"));
		assertTrue(labels, labels.contains("Including outliers:|   0.5667|"));

		click(stats, "P-value");
		Window p = showing("P-value");
		((JTextField) find((Container) p, JTextField.class)).setText("0.5");
		click(p, "Display");
		// 0.6667 is 2 of the 3 lambda values.
		assertTrue(texts(p, JTextArea.class), texts(p, JTextArea.class).contains("The P-value of 0.5 is 0.6667."));

		click(stats, "Percentile");
		assertTrue(texts(showing("Percentile"), JTextArea.class).contains("Percentile: 0|"));

		click(stats, "Relative Frequency");
		Window r = showing("Relative Frequency");
		List<Component> limits = all(r, JTextField.class, new ArrayList<>());
		((JTextField) limits.get(0)).setText("0.4");
		((JTextField) limits.get(1)).setText("1");
		click(r, "Display");
		// Within 0.4 to 1 lie 0.5 and 0.9, 2 of 3 values, hence 0.6667.
		assertTrue(texts(r, JLabel.class), texts(r, JLabel.class).contains("limits is 0.6667."));

		click(stats, "Outliers");
		// The outliers window is not looked up by title, so every showing window's text areas are
		// searched.
		boolean found = false;
		for (Window w : Window.getWindows())
			found |= w.isShowing() && texts(w, JTextArea.class).contains("No outlying values were found");
		assertTrue(found);
	}

	@Test
	public void statisticsWithoutOutliersCountOnlyKeptValues() {
		Vector values = new Vector();
		for (int i = 1; i <= 9; i++)
			values.add(Double.valueOf(i));
		// 100 sits far above 1 to 9 and is the single outlier expected.
		values.add(Double.valueOf(100));
		Statistics stats = new Statistics(values);
		stats.calculate();
		assertEquals(1, stats.outliers().length);
		assertEquals(5.0, stats.getMeanWithoutOutliers(), 1e-12);
		// Without 100 the mean of 1 to 9 is 45 / 9 = 5, and the squared deviations sum to
		// 16+9+4+1+0+1+4+9+16 = 60, divided by 9 values.
		assertEquals(Math.sqrt(60 / 9.0), stats.getStdDevWithoutOutliers(), 1e-12);
		// q1 3, median 5.5, q3 8: symmetric quartiles give no Bowley skewness
		assertEquals(0.0, stats.getBowleySkewness(), 1e-12);
	}

	/** A copied table holds copies of its virtual and Poisson columns; adding to the copy leaves the original. */
	@Test
	public void tableCopyCopiesVirtualAndPoissonColumns() throws Exception {
		DataTable t = new DataTable("copy");
		// Start 1, step 1, 3 points give 1, 2, 3, so the copy's third value is 3.0.
		t.addColumn(new LinearColumn("n", "n", " ", 1, 1, 3, new Date()));
		t.addColumn(new PoissonDataColumn("N", "N", " ", 3, new int[] { 4, 9, 16 }, new Date()));
		DataTable copy = (DataTable) t.clone();
		((PoissonDataColumn) copy.getColumn(1)).addElement(Integer.valueOf(25));
		assertEquals(3, t.getColumn(1).getSize());
		assertEquals(4, copy.getColumn(1).getSize());
		assertEquals(3.0, num(copy.getColumn(0).getValue(2)), 0);
	}

	/** A sub-column of a virtual column with step 0.1 keeps each of its points. */
	@Test
	public void virtualSubColumnKeepsEveryPoint() {
		LinearColumn x = new LinearColumn("x", "x", " ", 0, 0.1, 100, new Date());
		// Range(0, 43) takes both ends, 44 points, and the last is 43 × 0.1 = 4.3 within rounding.
		DataColumn sub = x.getSubColumn(new Range(0, 43));
		assertEquals(44, sub.getSize());
		assertEquals(4.3, num(sub.getValue(43)), 1e-12);
	}

	/** A function named before its value is known keeps the values of the others in their places. */
	@Test
	public void functionNamedWithoutValueLeavesOthersValues() {
		Functions f = new Functions();
		f.setFunction("a");
		f.setFunction("b", "2*x");
		assertEquals("2*x", f.getFunctionValue("b"));
	}

	/**
	 * Pion decay at rest: the muon's momentum in MeV/c and kinetic energy in MeV, with names matched
	 * either way; the muon's magnetogyric ratio stays the same with a table holding a column H.
	 */
	@Test(timeout = 20000)
	public void muonConstantsHaveTheirPhysicalValues() {
		for (boolean caseSensitive : new boolean[] { false, true }) {
			// CheckboxMenuItem.setState changes the state without firing item events.
			gui.caseMenuItem.setState(caseSensitive);
			assertEquals(29.79, gui.dataTableVariables.getConstantValue(gui, "Pmu"), 0.01);
			assertEquals(4.12, gui.dataTableVariables.getConstantValue(gui, "KEmu"), 0.01);
		}
		gui.caseMenuItem.setState(false);
		// io_table.xml holds a column named H, which must not change the constant GMU.
		gui.loadXMLFile(LoadDBTest.dataDir(), "io_table.xml");
		assertEquals(0.013554, gui.dataTableVariables.getConstantValue(gui, "GMU"), 1e-6);
	}

	/** Fills the open define dialog and presses its define button. */
	void define(String command, String name, String value, Button button) {
		// The menu command opens a modal define dialog; the poller fills the shared fields and
		// calls the button listener with the button as source and its label as command.
		withModal(() -> menu(command), d -> {
			gui.defTextField1.setText(name);
			gui.defTextField2.setText(value);
			gui.buttonListener.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
		});
	}

	@Test
	public void definedFunctionAndConstantAppearInTablesAndExpressions() throws Exception {
		load("a", "0.9");
		define("function", "dbl", "2*x", gui.defFunButton);
		define("constant", "K", "3", gui.defConButton);
		menu("funtable");
		JTable functions = (JTable) find((Container) showing("Functions"), JTable.class);
		// The newest function is in the last row, its expression in column 1.
		assertEquals("2*x", functions.getValueAt(functions.getRowCount() - 1, 1));
		menu("contable");
		JTable constants = (JTable) find((Container) showing("Constants"), JTable.class);
		assertEquals("K", constants.getValueAt(constants.getRowCount() - 1, 1));
		assertEquals("3", constants.getValueAt(constants.getRowCount() - 1, 2));

		// dbl(K)*T is 2 × 3 × T, so row 1 with T = 4 gives 24.
		gui.modifyColumn("dbl(K)*T", "lambda");
		assertEquals(24.0, num(((DataTable) gui.dictionary.getElement(0)).getColumn("lambda").getValue(1)), 1e-9);

		define("constant", "Q", "abc", gui.defConButton);
		assertTrue(gui.statusTextField.getText(), gui.statusTextField.getText().startsWith("Constant value has to be a number!"));
		// A non-numeric constant is rejected and never stored, so its index is -1.
		assertEquals(-1, gui.dataTableVariables.indexOf(gui, "Q"));
	}
}
