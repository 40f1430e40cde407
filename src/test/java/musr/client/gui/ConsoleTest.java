/*
 * Drives the console of a fresh GUI in each test by appending text after its "DB:" prompt and
 * handing it an Enter key event. Each test then checks the tables in gui.dictionary, the
 * transcript in console.jta and the prompt line in console.jtf. Tables come from table.db in
 * LoadDBTest.dataDir() or from files written into a temporary folder. Commands that need more
 * input, such as DATA, ABSTRACT or PLOT, take the following typed lines until a blank line or an
 * answer ends them. Tests whose commands raise modal dialogs close them through
 * PlotTest.whenModalShows before typing.
 */
package musr.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import musr.client.plot2d.PlotOptionsFrame;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Commands typed into the console the GUI creates, each line ended by Enter as a user does. */
public class ConsoleTest {

	/**
	 * Made before every test and disposed after it, so tables loaded in one test never reach
	 * another.
	 */
	GUI gui;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		gui = new GUI(null);
	}

	@After
	public void tearDown() {
		// Runs after every test, passed or failed, so no GUI outlives its test.
		gui.disposeAll();
	}

	/**
	 * Types into this test's own GUI.
	 */
	void type(String... lines) {
		type(gui, lines);
	}

	/** Types each line after the prompt of g's console and presses Enter. */
	static void type(GUI g, String... lines) {
		for (String line : lines) {
			// The line is appended to whatever the field already holds, so it lands after the
			// "DB:" prompt. After a history recall it would land after the recalled text instead.
			g.console.jtf.setText(g.console.jtf.getText() + line);
			// keyPressed is called directly on the test thread, not through the AWT event queue.
			// The console therefore handles the line before type moves on to the next one.
			g.console.keyPressed(new KeyEvent(g.console.jtf, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
		}
	}

	/**
	 * Sends one key, such as an arrow for history recall, without changing the field's text first.
	 */
	void key(int code) {
		gui.console.keyPressed(new KeyEvent(gui.console.jtf, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * Tables are numbered in the order they entered the dictionary, whether loaded or made by a
	 * command.
	 */
	DataTable table(int i) {
		return (DataTable) gui.dictionary.getElement(i);
	}

	/**
	 * Values are parsed from toString because a column may hold Strings read from a file or
	 * Doubles the program made.
	 */
	double value(DataTable t, String column, int row) {
		return Double.parseDouble(t.getColumn(column).getValue(row).toString());
	}

	@Test
	public void cdAndScriptLoadTables() throws Exception {
		File script = tmp.newFile("run.cmd");
		FileWriter w = new FileWriter(script);
		// The script's first line loads table.db by its full path with "@". The TITLE line then
		// sets the new table's title from the line after it.
		w.write("@" + LoadDBTest.dataDir() + "table.db\nTITLE\nScripted\n");
		w.close();
		// CD stores the folder in gui.dirPath, and the relative "@table.db" is then found in that
		// folder.
		type("CD " + LoadDBTest.dataDir(), "@table.db");
		assertEquals(LoadDBTest.dataDir(), gui.dirPath);
		assertEquals(1, gui.dictionary.size());
		assertEquals("Field (G)", gui.tempLabels.get(1));
		// Changing folder and running the script adds a second table, titled "Scripted" by the
		// script's TITLE line.
		type("CD " + tmp.getRoot().getAbsolutePath(), "@run.cmd");
		assertEquals(2, gui.dictionary.size());
		assertEquals("Scripted", table(1).getTitle());
		// The bare prompt shows that no command is left waiting for further lines after the script
		// ends.
		assertEquals("DB:", gui.console.jtf.getText());
	}

	@Test
	public void titleAbstractCommentsAndLabels() {
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		// TITLE takes only the next line. ABSTRACT and COMMENTS keep taking lines until an empty
		// one, and each kept line ends with a newline, giving "first\nsecond\n".
		type("TITLE", "New title", "ABSTRACT", "first", "second", "", "COMMENTS", "one", "");
		// LABELS without a name relabels columns from the first, one per line, until a blank line.
		// "LABELS lambda" starts at the named column, here the third.
		type("LABELS", "Temp", "Field", "", "LABELS lambda", "Rate");
		DataTable t = table(0);
		assertEquals("New title", t.getTitle());
		assertEquals("first\nsecond\n", t.getAbstract());
		assertEquals("one\n", t.getComment());
		assertEquals("Temp", t.getColumn(0).getLabel());
		assertEquals("Field", t.getColumn(1).getLabel());
		assertEquals("Rate", t.getColumn(2).getLabel());
	}

	@Test
	public void dataOnFreshStartMakesListedTableAndThenAppends() {
		// Each row gives value, plus error and minus error for every column in turn.
		// "1,,,10,0.5,," therefore gives x = 1 with no errors, and y = 10 with plus error 0.5. The
		// empty line ends the data.
		type("DATA x y", "1,,,10,0.5,,", "2,,,20,,,", "");
		assertEquals(1, gui.dataTableList.getItemCount());
		DataTable t = table(0);
		assertEquals(2, t.columnCount());
		assertEquals(20.0, value(t, "y", 1), 0);
		assertEquals(0.5, Double.parseDouble(t.getColumn("y").getErrorPlus(0).toString()), 0);
		// DATA without names appends rows to the current table's columns, so no second table
		// appears and x grows to 3 rows.
		type("DATA", "3,,,30,,,", "");
		assertEquals(1, gui.dictionary.size());
		assertEquals(3, t.getColumn("x").getSize());
		assertEquals(30.0, value(t, "y", 2), 0);
		type("DELETE x");
		assertEquals(1, t.columnCount());
		assertEquals("y", t.getColumn(0).getName());
	}

	/** A plus error of blanks counts as empty: the minus error and the later columns keep their fields. */
	@Test
	public void dataRowWithBlankPlusErrorKeepsTheFollowingFields() {
		// Row one splits into x = 1, plus error " ", minus error 0.2, then y = 10 with errors 0.5
		// and 0.5. Row two gives x = 2 with a blank plus and an empty minus, then y = 20 with
		// minus error 0.7.
		type("DATA x y", "1, ,0.2,10,0.5,0.5,", "2, ,,20,,0.7,", "");
		DataTable t = table(0);
		assertEquals(0.2, Double.parseDouble(t.getColumn("x").getErrorMinus(0).toString()), 0);
		// An empty minus error reads back as 0.0.
		assertEquals(0.0, Double.parseDouble(t.getColumn("x").getErrorMinus(1).toString()), 0);
		assertEquals(20.0, value(t, "y", 1), 0);
		assertEquals(0.7, Double.parseDouble(t.getColumn("y").getErrorMinus(1).toString()), 0);
	}

	@Test
	public void generateModifyAndDelete() {
		type("GENERATE t", "3", "I*10");
		assertEquals(1, gui.dataTableList.getItemCount());
		DataTable t = table(0);
		assertEquals(30.0, value(t, "t", 2), 0);
		// Row 1 has t = 20, so u = 2*20 = 40 and then 41 after MODIFY. "MODIFY u ERR" sets the
		// error, checked here on the minus side, to 0.5.
		type("GENERATE u", "t*2", "MODIFY u", "u+1", "MODIFY u ERR", "0.5");
		assertEquals(41.0, value(t, "u", 1), 0);
		assertEquals(0.5, Double.parseDouble(t.getColumn("u").getErrorMinus(1).toString()), 0);
		// DELETE without a name leaves the console waiting for the column. newLineRecognizer names
		// the step that the next line is handed to.
		type("DELETE");
		assertEquals("deleteColumn", gui.console.newLineRecognizer);
		type("u");
		assertEquals(1, t.columnCount());
		type("DELETE nope");
		// The transcript echoes each typed command, and the failure message is its last line.
		assertTrue(gui.console.jta.getText().contains("GENERATE t\n") && gui.console.jta.getText().endsWith("Unrecognized Column name.\n"));
	}

	@Test
	public void defineAndFunctionUsedInGenerate() {
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		// With k = 2 and f(x) = 3x, g = 3B + 2. B = 100 in row 0 gives 302, and B = 300 in row 2
		// gives 902.
		type("DEFINE k = 2", "FUNCTION f = x * 3", "GENERATE g", "f(B) + k");
		assertEquals(302.0, value(table(0), "g", 0), 0);
		assertEquals(902.0, value(table(0), "g", 2), 0);
	}

	@Test
	public void sortAndRepackAddTables() {
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		// SORT and REPACK each add a new table and leave table.db's alone, so three tables result.
		// Sorting on lambda puts 0.3, with T = 10, first. Repacking three rows by 3 leaves a
		// single row.
		type("SORT 1 lambda", "REPACK 3");
		assertEquals(3, gui.dictionary.size());
		assertEquals(0.3, value(table(1), "lambda", 0), 1e-9);
		assertEquals(10.0, value(table(1), "T", 0), 0);
		assertEquals("Test table repacked(3)", table(2).getTitle());
		assertEquals(1, table(2).getColumn(0).getSize());
	}

	@Test
	public void plotWithAndWithoutConditionAsksPointType() {
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		type("PLOT T B");
		// PLOT does not finish at once; it puts its question on the prompt line and waits for the
		// answer.
		assertEquals("Point Type? ", gui.console.jtf.getText());
		type("1");
		PlotOptionsFrame options = (PlotOptionsFrame) gui.plotsOptions.elementAt(0);
		// Answer 1 selects "circle" in the new plot's options window.
		assertEquals("circle", options.gTypeOtherChoice.getSelectedItem());
		// Each plot adds one column to the first x-axis table. The plain plot adds T's 3 rows, and
		// the conditional one adds only the 2 rows where T > 3.
		type("PLOT T B IF T>3", "3");
		DataTable x = (DataTable) gui.xAxisDataTable.elementAt(0);
		assertEquals(2, x.columnCount());
		assertEquals(3, x.getColumn(0).getSize());
		assertEquals(2, x.getColumn(1).getSize());
		// An unknown y name is reported in the transcript, and no x column is added for it.
		type("PLOT T nope");
		assertTrue(gui.console.jta.getText().contains("Unrecognized Y argument"));
		assertEquals(2, x.columnCount());
	}

	@Test
	public void showHelpRecallAndExit() {
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		// The console is shown so that EXIT has a visible window to hide.
		gui.console.setVisible(true);
		type("SHOW title", "SHOW data B", "SHOW labels", "HELP sort");
		String out = gui.console.jta.getText();
		assertTrue(out.contains("\nTest table\n"));
		assertTrue(out.contains("[300.0, 3.0, 3.0]"));
		assertTrue(out.contains("Rate (1/us)"));
		assertTrue(out.contains("sorts a data table"));
		// Each Up arrow steps one command back through the history. Two steps from the end reach
		// "SHOW labels", and Down steps forward to "HELP sort". The recalled text follows the
		// prompt.
		key(KeyEvent.VK_UP);
		key(KeyEvent.VK_UP);
		assertEquals("DB:SHOW labels", gui.console.jtf.getText());
		key(KeyEvent.VK_DOWN);
		assertEquals("DB:HELP sort", gui.console.jtf.getText());
		// The field is reset to the bare prompt because type appends to the text already there,
		// which would otherwise be the recalled command.
		gui.console.jtf.setText("DB:");
		type("EXIT");
		assertFalse(gui.console.isVisible());
	}

	@Test
	public void dataWithoutNamesOnEmptyTableOnlyWarns() {
		// With no table and no column names, DATA only warns, and the prompt returns without
		// waiting for rows.
		type("DATA");
		assertTrue(gui.console.jta.getText().contains("you need to give column names after the DATA command"));
		assertEquals(0, gui.dictionary.size());
		assertEquals("DB:", gui.console.jtf.getText());
	}

	@Test
	public void commandsAndConditionalPlotUseTheTableChosenInTheList() throws Exception {
		// table.db is table 0 and other.db, loaded last, is table 1.
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		Files.writeString(tmp.newFile("other.db").toPath(), "LABELS\nEx\nWhy\n\nDATA X Y\n1,,,2,,,\n\n");
		gui.loadDBFile(tmp.getRoot().getAbsolutePath() + "/", "other.db");
		// the first table chosen in the list, as a click does
		gui.dataTableList.select(0);
		for (ItemListener l : gui.dataTableList.getItemListeners())
			l.itemStateChanged(new ItemEvent(gui.dataTableList, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.SELECTED));
		// MODIFY acts on the chosen table 0 even though other.db was loaded last. B = 200 in row 1
		// becomes 400.
		type("MODIFY B", "B*2");
		assertEquals(400.0, value(table(0), "B", 1), 0);
		// The conditional plot also reads table 0's T, and T > 3 keeps 2 of its 3 rows.
		type("PLOT T B IF T>3", "1");
		assertEquals(2, ((DataTable) gui.xAxisDataTable.elementAt(0)).getColumn(0).getSize());
	}

	/** A table selected by Remove Data Table or by REPACK, not by a click, is the console's table. */
	@Test
	public void commandsUseTheTableTheProgramSelects() throws Exception {
		// other.db, loaded first, is table 0. Removing the selected table after table.db's load
		// leaves it as the console's table, so Y = 2 becomes 3.
		Files.writeString(tmp.newFile("other.db").toPath(), "DATA X Y\n1,,,2,,,\n\n");
		gui.loadDBFile(tmp.getRoot().getAbsolutePath() + "/", "other.db");
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		gui.removeDataTable();
		type("MODIFY Y", "Y+1");
		assertEquals(3.0, value(table(0), "Y", 0), 0);
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		// The table REPACK adds, table 2, becomes the one that MODIFY changes, and its B is
		// multiplied by ten.
		type("REPACK 3");
		double b = value(table(2), "B", 0);
		type("MODIFY B", "B*10");
		assertEquals(10 * b, value(table(2), "B", 0), 1e-9);
	}

	/** A column longer than the reference column stops the sort with a message; no partial table is added. */
	@Test
	public void sortOfUnevenColumnsAddsNoTable() throws Exception {
		// The edits move the virtual column n from its place to the end of colDefns, and change
		// every size="3" to size="4".
		String xml = Files.readString(new File(LoadDBTest.dataDir(), "io_table.xml").toPath())
				.replace("<column type=\"virtual\" name=\"n\" label=\"Index\" />\n", "")
				.replace("</colDefns>", "<column type=\"virtual\" name=\"n\" label=\"Index\" />\n</colDefns>")
				.replace("size=\"3\"", "size=\"4\"");
		Files.writeString(tmp.newFile("uneven.xml").toPath(), xml);
		gui.loadXMLFile(tmp.getRoot().getAbsolutePath() + "/", "uneven.xml");
		assertEquals(3, table(0).columnCount());
		// The sort failure's modal message is closed as soon as it shows, so typing does not
		// block.
		PlotTest.whenModalShows(Dialog::dispose);
		type("SORT 1 H");
		// Only the loaded table remains, and the info dialog's labels carry the reason.
		assertEquals(1, gui.dictionary.size());
		assertTrue(DataTablesTest.texts(gui.infoDialog, javax.swing.JLabel.class).contains("Error in adding sorted DataTable"));
	}

	@Test
	public void failedModifyLeavesTheColumn() {
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		// the "is undefined" message shows a modal dialog; it is closed as a user does
		PlotTest.whenModalShows(Dialog::dispose);
		type("MODIFY B", "zz + 1");
		assertTrue(gui.console.jta.getText().contains("zz is undefined"));
		// B keeps its plus error of 1.0, so the failed expression left the column as it was.
		assertEquals(1.0, Double.parseDouble(table(0).getColumn("B").getErrorPlus(0).toString()), 0);
	}
}
