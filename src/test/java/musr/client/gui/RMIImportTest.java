package musr.client.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import javax.swing.JLabel;

import musr.server.GUI_RMIServerImpl;
import musr.server2.GUI_RMIServer2Impl;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File → Load Data → Import db from dataserver1 and dataserver2, against servers bound in a registry on a free local port. */
public class RMIImportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	GUI gui;
	Registry registry;
	GUI_RMIServerImpl server;
	GUI_RMIServer2Impl server2;

	@Before
	public void setUp() throws Exception {
		StateTest.keepDefault(); // the import stores its paths in the default state file
		// Port 0 makes the system pick a free port; the socket is closed so the registry can take
		// that port.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		registry = LocateRegistry.createRegistry(port);
		server = new GUI_RMIServerImpl();
		registry.rebind("GUI_RMIServer", server);
		server2 = new GUI_RMIServer2Impl();
		registry.rebind("GUI_RMIServer2", server2);
		// Both servers sit in the same registry, so both host properties name the same port.
		System.setProperty("musr.dataserver1.host", "localhost:" + port);
		System.setProperty("musr.dataserver2.host", "localhost:" + port);
		gui = new GUI(null);
	}

	@After
	public void tearDown() throws Exception {
		gui.disposeAll();
		System.clearProperty("musr.dataserver1.host");
		System.clearProperty("musr.dataserver2.host");
		// Forced unexport ends the exports even with calls in progress, so the port and RMI
		// threads of one test do not carry into the next.
		UnicastRemoteObject.unexportObject(server, true);
		UnicastRemoteObject.unexportObject(server2, true);
		UnicastRemoteObject.unexportObject(registry, true);
		// Last, so the state file written during the test is deleted before the kept one returns.
		StateTest.restoreDefault();
	}

	/**
	 * Opens the import dialog through its item in File → Load Data on the event thread, as a click
	 * does, and waits till it shows.
	 */
	void open(String command) throws Exception {
		MenuItem item = null;
		// Only an item with this action command counts; if several match, the last one wins.
		for (int i = 0; i < gui.importMenu.getItemCount(); i++) if (command.equals(gui.importMenu.getItem(i).getActionCommand())) item = gui.importMenu.getItem(i);
		assertNotNull(item);
		final MenuItem m = item;
		// Posted rather than awaited: the handler runs on the event thread and may block there on
		// a modal dialog.
		EventQueue.invokeLater(() -> m.dispatchEvent(new ActionEvent(m, ActionEvent.ACTION_PERFORMED, m.getActionCommand())));
		while ((gui.openFileDialog == null || !gui.openFileDialog.isShowing()) && (gui.openCFileDialog == null || !gui.openCFileDialog.isShowing())) Thread.sleep(50);
	}

	/** Fills the dialog's fields (server folder and name, local folder and name) and presses its open button, as a user would. */
	Runnable fill(String folder, String name, Button button, TextField... f) {
		// Fields in order: server folder, server file, local folder, local file. The local folder
		// ends in "/" because the fields' texts are joined as they stand, as the folder-and-name
		// check in the dataserver2 test shows.
		return () -> {
			f[0].setText(folder);
			f[1].setText(name);
			f[2].setText(tmp.getRoot().getPath() + "/");
			f[3].setText("copy.db");
			button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
		};
	}

	void importFile(String folder, String name) throws Exception {
		open("importFileMusr");
		// invokeLater, because on a failed download the handler waits on a modal alert, and
		// invokeAndWait would not return until OK is pressed.
		EventQueue.invokeLater(fill(folder, name, gui.openFileButton, gui.openFileTextField1, gui.openFileTextField2, gui.openFileTextField3, gui.openFileTextField4));
	}

	/** Import from dataserver2 keeps its own paths in a saved state, and goes through with none saved. */
	@Test(timeout = 60000)
	public void importFromDataserver2KeepsItsPaths() throws Exception {
		// Saved first so the import has a saved state to write its paths into.
		gui.saveDefaultGUI(gui.createSaveGUI()); // as File → Save State into /tmp/default.gui
		open("importFileCmms");
		EventQueue.invokeAndWait(fill(LoadDBTest.dataDir(), "table.db", gui.openCFileButton, gui.openCFileTextField1, gui.openCFileTextField2, gui.openCFileTextField3, gui.openCFileTextField4));
		SaveGUI saved = gui.getDefaultGUI();
		assertEquals(LoadDBTest.dataDir() + "table.db", saved.openCFileTextField1.getText() + saved.openCFileTextField2.getText());
		StateTest.DEFAULT.delete();
		open("importFileCmms");
		// invokeAndWait throws what the handler throws
		EventQueue.invokeAndWait(fill(LoadDBTest.dataDir(), "table.db", gui.openCFileButton, gui.openCFileTextField1, gui.openCFileTextField2, gui.openCFileTextField3, gui.openCFileTextField4));
		assertEquals(2, gui.dictionary.size());
	}

	@Test(timeout = 60000)
	public void importCopiesTheFileAndLoadsItsTable() throws Exception {
		importFile(LoadDBTest.dataDir(), "table.db");
		// This empty task runs only after the posted fill task, so the import is complete.
		EventQueue.invokeAndWait(() -> {}); // the handler has run
		File copy = new File(tmp.getRoot(), "copy.db");
		assertArrayEquals(Files.readAllBytes(new File(LoadDBTest.dataDir(), "table.db").toPath()), Files.readAllBytes(copy.toPath()));
		assertEquals(1, gui.dictionary.size());
		assertEquals(3, ((DataTable) gui.dictionary.getElement(0)).columnCount());
		assertTrue(gui.dataTableList.getItem(0).contains("copy.db"));
	}

	/** A file the server does not have, and one outside the folder it runs in (its data folder), which it does not serve. */
	@Test(timeout = 60000)
	public void fileTheServerDoesNotHaveShowsAnErrorAndLoadsNothing() throws Exception {
		File outside = tmp.newFolder("outside");
		// Same bytes as the served file, so only its location makes the import fail.
		Files.copy(new File(LoadDBTest.dataDir(), "table.db").toPath(), new File(outside, "table.db").toPath());
		for (String[] file : new String[][] {{LoadDBTest.dataDir(), "missing.db"}, {outside.getPath() + "/", "table.db"}}) {
			importFile(file[0], file[1]);
			while (!gui.infoDialog.isShowing()) Thread.sleep(50);
			String message = "";
			for (Component c : gui.infoDialog.getComponents()) if (c instanceof JLabel) message += ((JLabel) c).getText();
			// Posted to the event thread, where the modal alert's own loop dispatches it and
			// closes the alert.
			EventQueue.invokeAndWait(() -> gui.buttonListener.actionPerformed(new ActionEvent(gui.OKButton, ActionEvent.ACTION_PERFORMED, "OK")));
			EventQueue.invokeAndWait(() -> {}); // the handler has gone on past the alert
			assertTrue(message.contains("didn't download properly"));
			assertEquals(0, gui.dictionary.size());
			assertEquals(0, gui.dataTableList.getItemCount());
		}
	}
}
