package musr.client.dbchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.Timer;

import musr.client.gui.DataTable;
import musr.client.gui.GUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBCheckTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A table with 4 labels for its 3 columns. */
	File mistakeFile(File dir, String name) throws IOException {
		File f = new File(dir, name);
		FileWriter w = new FileWriter(f);
		w.write("TITLE\nLabel mismatch\n\nLABELS\nTemperature (K)\nField (G)\nRate (1/us)\nAsymmetry\n\n"
				+ "DATA T B lambda\n2.0,,,100,,,0.5,0.01,,\n5.0,,,100,,,0.4,0.01,,\n\n");
		w.close();
		return f;
	}

	/** Presses Diagnose in the window Tools -> Check '.db' file opens for the chosen file. */
	static String diagnoseInWindow(File f) {
		DBDiagnosticGUI window = new DBDiagnosticGUI(f);
		try {
			find(window.getContentPane(), AbstractButton.class, "Diagnose").doClick();
			return ((JTextArea) find(window.getContentPane(), JTextArea.class, null)).getText();
		} finally {
			window.dispose();
		}
	}

	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) return type.cast(k);
			if (k instanceof Container) {
				T found = find((Container) k, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** What fix() does before it exits the program, with its message dialogs closed. */
	static void checkAndFix(DBFixer fixer) {
		Timer closer = closeDialogs();
		try {
			assertTrue(fixer.checkFile());
			fixer.checkContents();
		} finally {
			closer.stop();
		}
	}

	/** Closes the modal message dialogs the fixer and the reader show. */
	static Timer closeDialogs() {
		Timer t = new Timer(200, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) w.dispose();
		});
		t.start();
		return t;
	}

	@Test
	public void checkWindowReportsProblemsOrNone() throws IOException {
		String report = diagnoseInWindow(mistakeFile(tmp.getRoot(), "mistake.db"));
		assertTrue(report, report.startsWith("1 error found."));
		assertTrue(report, report.contains("The number of labels (4) and the number of columns (3)"));
		report = diagnoseInWindow(new File("src/test/resources/table.db"));
		assertEquals("0 errors found.\nThere appear to be no errors in the file table.db.", report);
		// a file of constants, without a DATA line, is read to its end and back
		File constants = tmp.newFile("constants.db");
		Files.writeString(constants.toPath(), "TITLE\nConstants only\n\nDEFINE x = 5\n");
		report = diagnoseInWindow(constants);
		assertTrue(report, report.startsWith("0 errors found."));
	}

	@Test
	public void diagnosisOfMissingOrWrongTypeFileSaysWhy() throws IOException {
		DBDiagnostic checker = new DBDiagnostic();
		checker.diagnose();
		assertTrue(checker.toString().contains("No file is currently being checked."));
		checker.setFile(new File(tmp.getRoot(), "absent.db"));
		checker.diagnose();
		assertTrue(checker.toString().contains("The selected .db file does not exist."));
		checker.reset();
		checker.setFile(tmp.newFile("table.txt"));
		checker.diagnose();
		assertTrue(checker.toString().contains("does not appear to be of type .db."));
	}

	/** The console checks a whole folder with one checker; no file stays open after each diagnosis. */
	@Test
	public void diagnosisLeavesNoFileOpen() throws IOException {
		File f = mistakeFile(tmp.getRoot(), "mistake.db");
		new DBDiagnostic(f).diagnose();
		File[] fds = new File("/proc/self/fd").listFiles();
		for (File fd : fds) {
			try {
				assertFalse(Files.readSymbolicLink(fd.toPath()).equals(f.toPath().toRealPath()));
			} catch (IOException gone) {
			}
		}
	}

	@Test
	public void fixedCopyIsWrittenBesideFileInFolderWithCapitalsAndLoads() throws IOException {
		File dir = tmp.newFolder("DBTest");
		DBFixer fixer = new DBFixer(mistakeFile(dir, "Mistake.DB"));
		Timer closer = closeDialogs();
		GUI gui = new GUI(null);
		try {
			// what fix() does before it exits the program
			assertTrue(fixer.checkFile());
			fixer.checkContents();
			File fixed = new File(dir, "Mistake_fixed.db");
			assertTrue(fixed.isFile());
			gui.loadDBFile(dir.getPath() + "/", fixed.getName());
			assertEquals(1, gui.dictionary.size());
			assertEquals(3, ((DataTable) gui.dictionary.getElement(0)).columnCount());
		} finally {
			closer.stop();
			gui.disposeAll();
		}
	}

	@Test
	public void fixerChecksAndFixesFileItGaveTheDbExtension() throws IOException {
		// a dot in the folder's name, and ".db" in it, must not be taken for the file's extension
		File dir = tmp.newFolder("Notes.dbs");
		DBFixer fixer = new DBFixer(mistakeFile(dir, "notes.txt"));
		checkAndFix(fixer);
		assertTrue(new File(dir, "notes.db").isFile());
		assertTrue(new File(dir, "notes_fixed.db").isFile());
	}

	/** A file without a DATA line, and one whose last line is LABELS, are fixed without a crash. */
	@Test
	public void fixerFixesFileWithoutDataLineOrEndingInLabels() throws IOException {
		File f = new File(tmp.getRoot(), "nodata.db");
		Files.writeString(f.toPath(), "TITLE\nConstants only\n\nDEFINE x 5\n");
		checkAndFix(new DBFixer(f));
		assertTrue(Files.readAllLines(new File(tmp.getRoot(), "nodata_fixed.db").toPath()).contains("DEFINE x = 5"));
		f = new File(tmp.getRoot(), "endlabels.db");
		Files.writeString(f.toPath(), "TITLE\nLabels last\n\nDATA T B\n2.0,,,100,,,\n\nLABELS\n");
		checkAndFix(new DBFixer(f));
		assertTrue(Files.readAllLines(new File(tmp.getRoot(), "endlabels_fixed.db").toPath()).contains("!** LABELS"));
	}

	/** A DEFINE line that lacks its "=", after a data section of more than 250000 characters. */
	@Test
	public void fixerChecksLinesAfterLongDataSection() throws IOException {
		File f = new File(tmp.getRoot(), "long.db");
		Files.writeString(f.toPath(), "TITLE\nLong data\n\nDATA T B lambda\n" + "2.0,,,100,,,0.5,0.01,,\n".repeat(12000)
				+ "\nDEFINE x 5\n");
		checkAndFix(new DBFixer(f));
		assertTrue(Files.readAllLines(new File(tmp.getRoot(), "long_fixed.db").toPath()).contains("DEFINE x = 5"));
	}

	/** Data lines flagged by the check, in a file with no other errors; only the first lacks a column name. */
	@Test
	public void fixerNamesTheFirstColumnOnlyWhereItsNameIsMissing() throws IOException {
		File f = new File(tmp.getRoot(), "named.db");
		Files.writeString(f.toPath(), "TITLE\nNamed columns\n\nLABELS\nTemperature (K)\nField (G)\nRate (1/us)\n\n"
				+ "DATA T B lambda\n=2.0,,, B=100,,,\\\nlambda=0.5,0.01,,\n5.0,,, B=200,,,\\\nlambda=0.4,0.01,,\n\n");
		checkAndFix(new DBFixer(f));
		List<String> lines = Files.readAllLines(new File(tmp.getRoot(), "named_fixed.db").toPath());
		assertTrue(lines.toString(), lines.contains("T=2.0,,, B=100,,,\\"));
		assertTrue(lines.toString(), lines.contains("5.0,,, B=200,,,\\"));
	}

	/** Three labels too many, and DEFINE lines below them that lack their "=" or their constant. */
	@Test
	public void fixerRemovesSurplusLabelsAndFixesTheLinesBelowThem() throws IOException {
		File f = new File(tmp.getRoot(), "surplus.db");
		Files.writeString(f.toPath(), "TITLE\nSurplus labels\n\nLABELS\nTemperature (K)\nField (G)\nRate (1/us)\nAsymmetry\n"
				+ "Phase\nFrequency\n\nDEFINE x 5\nDEFINE y =\n\nDATA T B lambda\n2.0,,,100,,,0.5,0.01,,\n5.0,,,100,,,0.4,0.01,,\n\n");
		DBFixer fixer = new DBFixer(f);
		checkAndFix(fixer);
		List<String> lines = Files.readAllLines(new File(tmp.getRoot(), "surplus_fixed.db").toPath());
		int labels = lines.indexOf("LABELS");
		assertTrue(lines.toString(), labels > 0);
		assertEquals(lines.toString(), "", lines.get(labels + 4));
		assertTrue(lines.toString(), lines.contains("DEFINE x = 5"));
		assertTrue(lines.toString(), lines.contains("DEFINE y = -999"));
		assertFalse(lines.toString(), lines.contains("!** "));
	}
}
