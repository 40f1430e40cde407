/*
 * Loads the table.db test resource into a fresh GUI, once from disk and once over HTTP, and checks
 * the table the GUI's dictionary and table list gain. Each test builds its own GUI in setUp, and
 * tearDown disposes its windows. The URL test answers the reader's request with an HttpServer on
 * the loopback address, reached through the http proxy system properties. The same reader is then
 * fed a stream that fails partway through a row, and the test checks that this adds no second
 * table.
 */
package musr.client.gui;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import musr.client.datacolumn.MultiColumn;
import musr.client.dbreader.DBFileReader;
import musr.client.dbreader.URLLineReader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoadDBTest {

	GUI gui;

	/** The folder of the test's data files, ending in '/' as the load dialogs give it. */
	static String dataDir() {
		// The absolute path keeps the folder valid whatever directory the tests run from.
		return new File("src/test/resources").getAbsolutePath() + "/";
	}

	@Before
	public void setUp() {
		gui = new GUI(null);
	}

	@After
	public void tearDown() {
		gui.disposeAll();
	}

	@Test
	public void loadsDataTableFromDBFile() {
		gui.loadDBFile(dataDir(), "table.db");
		assertEquals(1, gui.dictionary.size());
		DataTable table = (DataTable) gui.dictionary.getElement(0);
		assertEquals("Test table", table.getTitle());
		assertEquals(3, table.columnCount());
		MultiColumn b = (MultiColumn) table.getColumn("B");
		assertEquals(3, b.getSize());
		// Index 1 is the second row; parsing toString() lets the check hold whether the cell
		// stores a number or text.
		assertEquals(200.0, Double.parseDouble(b.getValue(1).toString()), 0);
		assertEquals(2.0, Double.parseDouble(b.getErrorPlus(1).toString()), 0);
		assertEquals(1, gui.dataTableList.getItemCount());
		assertEquals(true, gui.dataTableList.getItem(0).contains("table.db"));
	}

	/** The download goes through a proxy started here on this machine, so no other host is reached. */
	@Test
	public void loadsDataTableFromURLAndNoneFromCutDownload() throws IOException {
		// Port 0 lets the system pick a free port, which is read back below for the proxy port
		// property.
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(new File(dataDir(), "table.db").toPath());
			boolean found = exchange.getRequestURI().getPath().equals("/~dbfiles/table.db");
			// Any other path gets 404 with length -1, which makes HttpServer send no body.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) exchange.getResponseBody().write(body);
			exchange.close();
		});
		proxy.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
		DBFileReader reader = new DBFileReader(gui, gui.dataTableVariables, gui.functionsTable);
		try {
			reader.loadURL("table.db");
		} finally {
			// The properties are cleared and the server stopped in finally, so later HTTP use in
			// this JVM is not routed to a dead port.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			proxy.stop(0);
		}
		assertEquals(1, gui.dictionary.size());
		assertEquals(3, ((DataTable) gui.dictionary.getElement(0)).columnCount());
		// a download cut off inside a row loads no table
		InputStream cut = new SequenceInputStream(new ByteArrayInputStream("TITLE\nCut\nDATA T B\n1,,,2,,,\n3,,,4".getBytes()),
				new InputStream() {
					// After throwing once, any later read sees end of stream instead of a second
					// exception.
					boolean failed;

					public int read() throws IOException {
						if (failed) return -1;
						failed = true;
						throw new IOException("Connection reset");
					}
				});
		reader.loadStream(new URLLineReader(cut), "cut.db");
		// Still one table: the cut download added nothing beside the one from loadURL.
		assertEquals(1, gui.dictionary.size());
	}
}
