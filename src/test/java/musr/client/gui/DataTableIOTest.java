package musr.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import musr.client.csv.CSVReader;
import musr.client.csv.ExportCSV;
import musr.client.datacolumn.DataColumn;
import musr.client.dbreader.ExportDB;
import musr.client.xml.ExportXML;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File → Load Data (.xml, .csv) and File → Save Data (.db, .xml, .csv) as the menu handlers run them. */
public class DataTableIOTest {

	/**
	 * Each test writes its exported and hand-made files into a fresh folder of its own, so no test
	 * reads another's output.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	GUI gui;
	String outDir;

	@Before
	public void setUp() {
		gui = new GUI(null);
		// The trailing slash is needed because the folder and the file name are joined as plain
		// strings, as in outDir + "Data Table.csv".
		outDir = tmp.getRoot().getAbsolutePath() + "/";
	}

	@After
	public void tearDown() {
		gui.disposeAll();
	}

	/** Gives the exporter its file the way the save dialog would: the exporter sets the name, the user the folder. */
	FileDialog chosen() {
		// Overriding show() with nothing keeps the exporter from blocking on a modal file dialog
		// that no one can answer in a test.
		FileDialog d = new FileDialog(gui, "save", FileDialog.SAVE) {
			@Override
			public void show() {
			}
		};
		// The test reads the exported file back from this folder; the exporter picks the file
		// name, such as DataTable.db.
		d.setDirectory(outDir);
		return d;
	}

	DataTable table(int i) {
		// Tables are numbered in load order from 0, and a fresh GUI per test starts the count
		// anew.
		return (DataTable) gui.dictionary.getElement(i);
	}

	static double num(Object o) {
		// Parsing toString() lets String and Double values compare alike.
		return Double.parseDouble(o.toString());
	}

	/** Same column names, and the same values and errors as numbers. */
	static void assertSameTable(DataTable a, DataTable b) {
		// The column counts and sizes are checked first, so the index loops below never read past
		// the shorter table.
		assertEquals(a.columnCount(), b.columnCount());
		for (int i = 0; i < a.columnCount(); i++) {
			DataColumn x = a.getColumn(i), y = b.getColumn(i);
			assertEquals(x.getName(), y.getName());
			assertEquals(x.getSize(), y.getSize());
			for (int j = 0; j < x.getSize(); j++) {
				// The values are compared as numbers, so a text round trip that writes 2 as "2.0"
				// still matches.
				assertEquals(num(x.getValue(j)), num(y.getValue(j)), 1e-12);
				assertEquals(num(x.getErrorPlus(j)), num(y.getErrorPlus(j)), 1e-12);
				assertEquals(num(x.getErrorMinus(j)), num(y.getErrorMinus(j)), 1e-12);
			}
		}
	}

	@Test
	public void loadsXMLTable() {
		gui.loadXMLFile(LoadDBTest.dataDir(), "io_table.xml");
		assertEquals(1, gui.dictionary.size());
		DataTable t = table(0);
		assertEquals("IO xml table", t.getTitle());
		assertEquals(3, t.columnCount());
		assertEquals("virtual", t.getColumn("n").getType());
		assertEquals(3.0, num(t.getColumn("n").getValue(2)), 0);
		assertEquals(121.9, num(t.getColumn("K").getValue(1)), 0);
		assertEquals(3.0, num(t.getColumn("K").getErrorMinus(1)), 0);
		assertTrue(gui.dataTableList.getItem(0).contains("io_table.xml"));
	}

	/** A file cut short before a closing tag loads nothing and returns; blank lines between tags are skipped. */
	@Test(timeout = 20000)
	public void xmlReadsToTheEndOfInput() throws Exception {
		String xml = Files.readString(new File(LoadDBTest.dataDir(), "io_table.xml").toPath());
		// Two blank lines are put before the H column; the table must still load all three
		// columns.
		Files.writeString(new File(outDir, "blanks.xml").toPath(), xml.replace("<column type=\"real\" name=\"H\"", "\n\n<column type=\"real\" name=\"H\""));
		gui.loadXMLFile(outDir, "blanks.xml");
		assertEquals(3, table(0).columnCount());
		// The file ends inside the title. The timeout fails the test if reading waits for a
		// closing tag that never comes.
		Files.writeString(new File(outDir, "cut.xml").toPath(), xml.substring(0, xml.indexOf("</title>")));
		gui.loadXMLFile(outDir, "cut.xml");
		// Only blanks.xml has added a table; the cut file adds none.
		assertEquals(1, gui.dictionary.size());
	}

	/** The data rows may end the file; LABELS after DATA labels the columns and the rest of the file still loads. */
	@Test
	public void dbBlocksAtTheEndOfFileAndLabelsAfterData() throws Exception {
		// Each value is followed by its two error fields, here empty, so this row gives U=1, V=2
		// and W=3, and no newline follows the last row.
		Files.writeString(new File(outDir, "last.db").toPath(), "DATA U V W\n1,,,2,,,3,,,");
		gui.loadDBFile(outDir, "last.db");
		assertEquals(1, gui.dictionary.size());
		assertEquals(3.0, num(table(0).getColumn("W").getValue(0)), 0);
		// The labels A, B and C go to U, V and W in order, though LABELS comes after DATA.
		Files.writeString(new File(outDir, "after.db").toPath(), "DATA U V W\n1,,,2,,,3,,,\n\nLABELS\nA\nB\nC\n\nTITLE\nLabelled");
		gui.loadDBFile(outDir, "after.db");
		assertEquals("C", table(1).getColumn("W").getLabel());
		assertEquals("Labelled", table(1).getTitle());
		// fewer labels than columns: the warning is answered OK and the table still loads
		Files.writeString(new File(outDir, "fewer.db").toPath(), "LABELS\nA\n\nDATA U V\n1,,,2,,,\n");
		// The fourth component of the warning is taken as its OK button, and the press is sent to
		// it directly.
		PlotTest.whenModalShows(d -> ((java.awt.Button) d.getComponent(3)).dispatchEvent(new java.awt.event.ActionEvent(d.getComponent(3), java.awt.event.ActionEvent.ACTION_PERFORMED, "OK")));
		gui.loadDBFile(outDir, "fewer.db");
		assertEquals(3, gui.dictionary.size());
		// A column with no label of its own gets a single space as its label.
		assertEquals(" ", table(2).getColumn("V").getLabel());
	}

	/** A .db file without LABELS, loaded after one with labels, gets no labels of the earlier table. */
	@Test
	public void dbWithoutLabelsLoadsTheSameAfterAnotherTable() throws Exception {
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		Files.writeString(new File(outDir, "plain.db").toPath(), "DATA U V W\n1,,,2,,,3,,,\n\n");
		gui.loadDBFile(outDir, "plain.db");
		// The label here must be the default single space, not the label of table.db's first
		// column.
		assertEquals(" ", table(1).getColumn("U").getLabel());
	}

	@Test
	public void loadsCSVTable() {
		new CSVReader(gui).loadStream(LoadDBTest.dataDir() + "io_table.csv");
		assertEquals(1, gui.dictionary.size());
		DataTable t = table(0);
		assertEquals(2, t.columnCount());
		assertEquals("Relaxation rate", t.getColumn("lambda").getLabel());
		assertEquals(0.455, num(t.getColumn("lambda").getValue(2)), 0);
		assertEquals(0.012, num(t.getColumn("lambda").getErrorPlus(2)), 0);
		assertEquals(0.015, num(t.getColumn("lambda").getErrorMinus(2)), 0);
		assertEquals(1, gui.dataTableList.getItemCount());
		assertTrue(gui.dataTableList.getItem(0).contains("io_table.csv"));
	}

	/** Cancel in File → Load Data → .csv loads nothing, also when the chooser still holds the last file. */
	@Test
	public void cancelledCSVLoadLoadsNothing() {
		chooseCSV(new File(LoadDBTest.dataDir(), "io_table.csv"));
		// The first call loads one table; cancelling afterwards must not load the file still held
		// by the chooser.
		chooseCSV(null);
		assertEquals(1, gui.dictionary.size());
	}

	/** Runs the menu item's import and answers its chooser with file, or Cancel for null. */
	void chooseCSV(File file) {
		// The chooser is changed on the event thread, because withModal calls its answer on a
		// polling thread.
		DataTablesTest.withModal(gui::importCSVFile, d -> SwingUtilities.invokeLater(() -> {
			JFileChooser c = (JFileChooser) DataTablesTest.find(d, JFileChooser.class);
			if (file == null) c.cancelSelection();
			else { c.setSelectedFile(file); c.approveSelection(); }
		}));
	}

	/** The path dialog's close button closes it, as a user closes a window, and keeps the path it had. */
	@Test(timeout = 20000)
	public void pathDialogClosesByItsCloseButton() {
		URLDialog dialog = new URLDialog(gui, "Path of the .db file", true);
		// WINDOW_CLOSING is posted on the event queue, as the title bar's close button would post
		// it; without a close, showDialog would block until the timeout.
		PlotTest.whenModalShows(d -> Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		dialog.showDialog();
		assertFalse(dialog.isShowing());
		// The dialog keeps the path it started with, since nothing was typed before it closed.
		assertEquals("dbfiles/temp.db", dialog.getURLname());
	}

	@Test
	public void savesDBThatReadsBack() {
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		ExportDB export = new ExportDB(gui);
		export.d = chosen();
		export.exportDB();
		gui.loadDBFile(outDir, "DataTable.db");
		// The dictionary holds the original table and the copy read back from the file.
		assertEquals(2, gui.dictionary.size());
		assertSameTable(table(0), table(1));
		assertEquals("Rate (1/us)", table(1).getColumn("lambda").getLabel());
	}

	@Test
	public void savesXMLThatReadsBack() {
		gui.loadXMLFile(LoadDBTest.dataDir(), "io_table.xml");
		// The characters <, > and & and the quotes in the comment, title, names and labels must
		// survive XML escaping; the null label must not stop the export.
		table(0).setComment("Measured at T < 5 K & B > 0");
		table(0).setTitle("T < 5 K");
		table(0).getColumn(0).setName("n<1>");
		table(0).getColumn(1).setName("H&\"B\"");
		table(0).getColumn(1).setLabel("Field \"B\"");
		table(0).getColumn(2).setLabel(null);
		ExportXML export = new ExportXML(gui);
		export.d = chosen();
		export.createXML();
		gui.loadXMLFile(outDir, "DataTable.xml");
		assertEquals(2, gui.dictionary.size());
		assertSameTable(table(0), table(1));
		// contains is used because the comment read back may hold more text than was set.
		assertTrue(table(1).getComment(), table(1).getComment().contains("Measured at T < 5 K & B > 0"));
		assertEquals("T < 5 K", table(1).getTitle());
		assertEquals("Field \"B\"", table(1).getColumn(1).getLabel());
	}

	/** Comma decimals write ';' separators, dot decimals ','; each file reads back. */
	@Test
	public void savesCSVThatReadsBack() throws Exception {
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		// Each pass adds one table, so 1 + 2 = 3 tables at the end.
		for (boolean comma : new boolean[] { true, false }) {
			exportCSV(comma);
			// The CSV file is named with a space, unlike DataTable.db and DataTable.xml.
			assertTrue(Files.readString(new File(outDir, "Data Table.csv").toPath()).contains(comma ? "\"2.0\"; " : "\"2.0\", "));
			new CSVReader(gui).loadStream(outDir + "Data Table.csv");
			// Each pass compares the original with the table it has just loaded.
			assertSameTable(table(0), table(gui.dictionary.size() - 1));
		}
		assertEquals(3, gui.dictionary.size());
	}

	/** Virtual columns (as fit, Fourier and spline tables) hold Double values, not Strings. */
	@Test
	public void savesCSVOfDoubleColumns() {
		gui.loadXMLFile(LoadDBTest.dataDir(), "io_table.xml");
		exportCSV(false);
		new CSVReader(gui).loadStream(outDir + "Data Table.csv");
		assertEquals(2, gui.dictionary.size());
		assertSameTable(table(0), table(1));
	}

	/** A save into a folder that is not there, or with no table selected, says so and not that the file was saved. */
	@Test
	public void failedSaveIsNotReportedAsSaved() {
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		String good = outDir;
		// This subfolder is never created, so all three writes below must fail.
		outDir = good + "missing/";
		ExportDB db = new ExportDB(gui);
		db.d = chosen();
		db.exportDB();
		assertTrue(gui.statusTextField.getText(), gui.statusTextField.getText().startsWith("Error writing *.db"));
		ExportXML xml = new ExportXML(gui);
		xml.d = chosen();
		xml.createXML();
		assertTrue(gui.statusTextField.getText(), gui.statusTextField.getText().startsWith("Error writing *.xml"));
		exportCSV(false);
		assertTrue(gui.statusTextField.getText(), gui.statusTextField.getText().startsWith("Error writing *.csv"));
		outDir = good;
		// With no table selected, the .db and .xml saves must report that nothing was saved.
		gui.dataTableList.deselect(0);
		db.d = chosen();
		db.exportDB();
		assertTrue(gui.statusTextField.getText(), gui.statusTextField.getText().contains("has not been saved"));
		xml.d = chosen();
		xml.createXML();
		assertTrue(gui.statusTextField.getText(), gui.statusTextField.getText().contains("has not been saved"));
	}

	/** Saves as .csv, answering the CSV Options window with comma or dot decimals. */
	void exportCSV(boolean comma) {
		// exportCSV blocks on the CSV Options window, so the window is answered from another
		// thread.
		DataTablesTest.withModal(() -> {
			ExportCSV export = new ExportCSV(gui);
			export.dialog = chosen();
			export.exportCSV();
		}, d -> {
			((Checkbox) DataTablesTest.all(d, Checkbox.class, new ArrayList<>()).get(comma ? 1 : 0)).setState(true);
			// OK closes the window, so exportCSV can go on and write the file.
			DataTablesTest.click(d, "OK");
		});
	}
}
