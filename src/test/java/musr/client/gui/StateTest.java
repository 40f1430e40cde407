package musr.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import musr.client.plot2d.PlotOptionsFrame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Save State, Load State, Global Reset and the default state loaded at start. */
public class StateTest {

	/** The default state file GUI reads at start; a test that writes it puts back what was there. */
	static final File DEFAULT = new File(System.getProperty("os.name").indexOf("Windows") != -1 ? "/temp/default.gui" : "/tmp/default.gui");
	static final File KEPT = new File(DEFAULT.getPath() + ".kept-by-test");

	static void keepDefault() {
		DEFAULT.renameTo(KEPT);
	}

	static void restoreDefault() {
		DEFAULT.delete();
		KEPT.renameTo(DEFAULT);
	}

	GUI gui, gui2;
	File saved;

	@Before
	public void setUp() {
		keepDefault();
		gui = new GUI(null);
	}

	@After
	public void tearDown() {
		gui.disposeAll();
		if (gui2 != null) gui2.disposeAll();
		if (saved != null) saved.delete();
		restoreDefault();
	}

	/**
	 * Runs the menu command on the event thread, as a click does, and answers the file dialog it
	 * opens as a user would: the save dialog with the file's name in the folder it offers, the open
	 * dialog with the file, or Cancel for null. Returns, once the command is done, the file handed.
	 */
	static File menuChoosing(final GUI g, String command, final File file) throws Exception {
		EventQueue.invokeLater(() -> g.menuBarListener.actionPerformed(new ActionEvent(g, ActionEvent.ACTION_PERFORMED, command)));
		FileDialog dialog = null;
		while (dialog == null && !g.dOpenGUI.isShowing()) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) if (w instanceof FileDialog && w.isShowing()) dialog = (FileDialog) w;
		}
		final FileDialog d = dialog;
		EventQueue.invokeAndWait(() -> {
			if (d != null) { d.setFile(file.getName()); d.setVisible(false); }
			else if (file == null) g.dOpenGUI.cancelSelection();
			else { g.dOpenGUI.setSelectedFile(file); g.dOpenGUI.approveSelection(); }
		});
		EventQueue.invokeAndWait(() -> {});
		return d != null ? new File(d.getDirectory(), file.getName()) : file;
	}

	/** One table with a constant, T as x, lambda as y, a plot title, and a second (empty) frame. */
	void buildState() {
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		gui.dataTableVariables.setConstant("KK", "3.5", "");
		gui.columnList.select(0);
		gui.buttonListener.actionPerformed(new ActionEvent(gui, ActionEvent.ACTION_PERFORMED, "add X"));
		gui.columnList.select(2);
		gui.buttonListener.actionPerformed(new ActionEvent(gui, ActionEvent.ACTION_PERFORMED, "add Y"));
		((PlotOptionsFrame) gui.plotsOptions.get(0)).titleText.setText("Saved title");
		gui.buttonListener.actionPerformed(new ActionEvent(gui, ActionEvent.ACTION_PERFORMED, "add"));
	}

	void assertState(GUI g) {
		assertEquals(1, g.dictionary.size());
		assertEquals("Test table", ((DataTable) g.dictionary.getElement(0)).getTitle());
		assertTrue(g.dataTableList.getItem(0).contains("table.db"));
		assertEquals(2, g.layoutChoice.getItemCount());
		assertEquals(1, g.xAxisList.getItemCount());
		assertTrue(g.xAxisList.getItem(0).startsWith("T "));
		assertEquals("lambda", g.yAxisList.getItem(0));
		assertTrue(g.dataTableVariables.CONSTANT.contains("KK"));
		assertEquals("Saved title", ((PlotOptionsFrame) g.plotsOptions.get(0)).titleText.getText());
	}

	@Test(timeout = 60000)
	public void saveThenLoadInANewWindowGivesTheSameState() throws Exception {
		buildState();
		File f = saved = menuChoosing(gui, "save GUI", new File("StateTest.gui"));
		assertTrue(f.length() > 0);
		// a save that cannot be written (here onto a folder) says so, not that it saved
		File folder = new File(f.getParentFile(), "StateTest-folder.gui");
		folder.mkdir();
		menuChoosing(gui, "save GUI", folder);
		folder.delete();
		assertTrue(gui.statusTextField.getText().startsWith("I/O Exception"));

		gui2 = new GUI(null);
		menuChoosing(gui2, "open GUI", f);
		assertState(gui2);
		assertEquals("MUSR GUI has been successfully loaded.", gui2.statusTextField.getText());

		// a file that is not a saved state: a message, the window unchanged
		menuChoosing(gui2, "open GUI", new File(LoadDBTest.dataDir(), "table.db"));
		assertTrue(gui2.statusTextField.getText().contains("is not a standard GUI file"));
		assertState(gui2);
	}

	@Test
	public void resetEmptiesTablesAndSelections() {
		buildState();
		// what "reset GUI" calls once its confirmation is answered Yes
		gui.loadGUI("res", true, gui.plotsOptions);
		assertEquals(0, gui.dictionary.size());
		assertEquals(0, gui.dataTableList.getItemCount());
		assertEquals(1, gui.layoutChoice.getItemCount());
		assertEquals(0, gui.xAxisList.getItemCount());
		assertEquals(0, gui.yAxisList.getItemCount());
		assertEquals(false, gui.dataTableVariables.CONSTANT.contains("KK"));
		assertEquals("", ((PlotOptionsFrame) gui.plotsOptions.get(0)).titleText.getText());
	}

	@Test
	public void defaultStateLoadsAtStart() {
		buildState();
		gui.saveDefaultGUI(gui.createSaveGUI());
		gui2 = new GUI(null);
		assertState(gui2);
	}

	/** A state file that holds a class no saved state holds is not read, at start nor by Load State. */
	@Test(timeout = 60000)
	public void stateHoldingAnotherClassIsNotLoaded() throws Exception {
		buildState();
		SaveGUI s = gui.createSaveGUI();
		s.phaseRRF.addElement(new File("phase.txt"));
		gui.saveDefaultGUI(s);
		saved = new File(DEFAULT.getParentFile(), "StateTest.gui");
		java.nio.file.Files.copy(DEFAULT.toPath(), saved.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		gui2 = new GUI(null);
		assertEquals(0, gui2.dictionary.size());
		menuChoosing(gui2, "open GUI", saved);
		assertTrue(gui2.statusTextField.getText().contains("is not a standard GUI file"));
		assertEquals(0, gui2.dictionary.size());
	}

	@Test(timeout = 60000)
	public void consoleAfterResetMakesANewTableAndAfterLoadUsesTheChosenOne() throws Exception {
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
		File f = saved = menuChoosing(gui, "save GUI", new File("StateTest.gui"));
		gui.loadGUI("res", true, gui.plotsOptions);
		ConsoleTest.type(gui, "DATA P R", "1,,,2,,,", "3,,,4,,,", "");
		DataTable t = (DataTable) gui.dictionary.getElement(0);
		assertEquals(2, t.columnCount());
		assertEquals(3.0, Double.parseDouble(t.getColumn("P").getValue(1).toString()), 0);
		menuChoosing(gui, "open GUI", f);
		ConsoleTest.type(gui, "MODIFY lambda", "lambda*10");
		assertEquals(5.0, Double.parseDouble(((DataTable) gui.dictionary.getElement(0)).getColumn("lambda").getValue(0).toString()), 1e-9);
		// Load State → Cancel keeps the change
		menuChoosing(gui, "open GUI", null);
		assertEquals(5.0, Double.parseDouble(((DataTable) gui.dictionary.getElement(0)).getColumn("lambda").getValue(0).toString()), 1e-9);
	}

	@Test(timeout = 60000)
	public void resetAndLoadOfAStateWithoutXColumnEndLoaded() throws Exception {
		gui.loadGUI("res", true, gui.plotsOptions);
		assertEquals("MUSR GUI has been successfully loaded.", gui.statusTextField.getText());
		menuChoosing(gui, "open GUI", saved = menuChoosing(gui, "save GUI", new File("StateTest.gui")));
		assertEquals("MUSR GUI has been successfully loaded.", gui.statusTextField.getText());
	}

	@Test(timeout = 60000)
	public void mudListsHoldTheStatesItemsAfterLoadAndReset() throws Exception {
		MUDSpectrumFrame mud = gui.mudSpectFrame;
		mud.runsList.add("M20 2004 31047"); // as Add Run lists a run
		File f = saved = menuChoosing(gui, "save GUI", new File("StateTest.gui"));
		menuChoosing(gui, "open GUI", f);
		menuChoosing(gui, "open GUI", f);
		assertEquals(1, mud.runsList.getItemCount());
		assertEquals(2, mud.useSpectrum.getItemCount());
		assertEquals(4, mud.RRFMenu.getItemCount());
		gui.loadGUI("res", true, gui.plotsOptions);
		assertEquals(0, mud.runsList.getItemCount());
		assertEquals(2, mud.useSpectrum.getItemCount());
	}
}
