package musr.client.gui;

import static org.junit.Assert.assertEquals;

import java.io.File;

import musr.client.datacolumn.MultiColumn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoadDBTest {

	GUI gui;

	/** The folder of the test's data files, ending in '/' as the load dialogs give it. */
	static String dataDir() {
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
		// Row 1 is the second row. Value and error are read through their string form, so any
		// Number type the column holds passes.
		assertEquals(200.0, Double.parseDouble(b.getValue(1).toString()), 0);
		assertEquals(2.0, Double.parseDouble(b.getErrorPlus(1).toString()), 0);
		assertEquals(1, gui.dataTableList.getItemCount());
		// The list entry only has to contain the file name, so other text around it in the entry
		// does not matter.
		assertEquals(true, gui.dataTableList.getItem(0).contains("table.db"));
	}
}
