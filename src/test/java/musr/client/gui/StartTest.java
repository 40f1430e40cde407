/*
 * Runs the applet's init and checks it shows the main window with five menus, File first and Help
 * last, plus the data table window.
 */
package musr.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.MenuBar;

import org.junit.After;
import org.junit.Test;

public class StartTest {

	GUI gui;

	@After
	public void tearDown() {
		if (gui != null) {
			gui.dataTableFrame.dispose();
			gui.disposeAll();
		}
	}

	@Test
	public void appletInitShowsMainWindowWithMenus() {
		new GUI_RMIApplet().init();
		// init returns no handle to its window, so the test searches all frames for a showing GUI,
		// keeping the last one found.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof GUI && f.isShowing()) {
				gui = (GUI) f;
			}
		}
		assertNotNull("no showing GUI frame", gui);
		assertEquals("µView - Main Window", gui.getTitle());
		MenuBar bar = gui.getMenuBar();
		assertEquals(5, bar.getMenuCount());
		assertEquals("File", bar.getMenu(0).getLabel());
		assertEquals("Help", bar.getMenu(4).getLabel());
		assertTrue(gui.dataTableFrame.isShowing());
	}
}
