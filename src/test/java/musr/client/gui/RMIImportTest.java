package musr.client.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import javax.swing.JLabel;

import musr.server.GUI_RMIServerImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File → Load Data → Import db from dataserver1, against a server bound in a registry on a free local port. */
public class RMIImportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	GUI gui;
	Registry registry;
	GUI_RMIServerImpl server;

	@Before
	public void setUp() throws Exception {
		StateTest.keepDefault(); // the import stores its paths in the default state file
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		registry = LocateRegistry.createRegistry(port);
		server = new GUI_RMIServerImpl();
		registry.rebind("GUI_RMIServer", server);
		System.setProperty("musr.dataserver1.host", "localhost:" + port);
		gui = new GUI(null);
	}

	@After
	public void tearDown() throws Exception {
		gui.disposeAll();
		System.clearProperty("musr.dataserver1.host");
		UnicastRemoteObject.unexportObject(server, true);
		UnicastRemoteObject.unexportObject(registry, true);
		StateTest.restoreDefault();
	}

	/**
	 * Opens the import dialog through its item in File → Load Data on the event thread, as a click
	 * does; once it shows, fills its fields and presses "Open musr File" as a user would.
	 */
	void importFile(String name) throws Exception {
		MenuItem item = null;
		for (int i = 0; i < gui.importMenu.getItemCount(); i++) if ("importFileMusr".equals(gui.importMenu.getItem(i).getActionCommand())) item = gui.importMenu.getItem(i);
		assertNotNull(item);
		final MenuItem m = item;
		EventQueue.invokeLater(() -> m.dispatchEvent(new ActionEvent(m, ActionEvent.ACTION_PERFORMED, m.getActionCommand())));
		while (gui.openFileDialog == null || !gui.openFileDialog.isShowing()) Thread.sleep(50);
		EventQueue.invokeLater(() -> {
			gui.openFileTextField1.setText(LoadDBTest.dataDir());
			gui.openFileTextField2.setText(name);
			gui.openFileTextField3.setText(tmp.getRoot().getPath() + "/");
			gui.openFileTextField4.setText("copy.db");
			gui.openFileButton.dispatchEvent(new ActionEvent(gui.openFileButton, ActionEvent.ACTION_PERFORMED, gui.openFileButton.getActionCommand()));
		});
	}

	@Test(timeout = 60000)
	public void importCopiesTheFileAndLoadsItsTable() throws Exception {
		importFile("table.db");
		EventQueue.invokeAndWait(() -> {}); // the handler has run
		File copy = new File(tmp.getRoot(), "copy.db");
		assertArrayEquals(Files.readAllBytes(new File(LoadDBTest.dataDir(), "table.db").toPath()), Files.readAllBytes(copy.toPath()));
		assertEquals(1, gui.dictionary.size());
		assertEquals(3, ((DataTable) gui.dictionary.getElement(0)).columnCount());
		assertTrue(gui.dataTableList.getItem(0).contains("copy.db"));
	}

	@Test(timeout = 60000)
	public void fileTheServerDoesNotHaveShowsAnErrorAndLoadsNothing() throws Exception {
		importFile("missing.db");
		while (!gui.infoDialog.isShowing()) Thread.sleep(50);
		String message = "";
		for (Component c : gui.infoDialog.getComponents()) if (c instanceof JLabel) message += ((JLabel) c).getText();
		EventQueue.invokeAndWait(() -> gui.buttonListener.actionPerformed(new ActionEvent(gui.OKButton, ActionEvent.ACTION_PERFORMED, "OK")));
		EventQueue.invokeAndWait(() -> {}); // the handler has gone on past the alert
		assertTrue(message.contains("didn't download properly"));
		assertEquals(0, gui.dictionary.size());
		assertEquals(0, gui.dataTableList.getItemCount());
	}
}
