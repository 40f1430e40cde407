package musr.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import musr.client.datacolumn.DataColumn;
import musr.client.plot2d.Plot2D;
import musr.client.plot2d.PlotOptionsFrame;
import musr.client.plot2d.Series;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlotTest {

	GUI gui;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		gui = new GUI(null);
		gui.loadDBFile(LoadDBTest.dataDir(), "table.db");
	}

	@After
	public void tearDown() {
		gui.disposeAll();
	}

	void button(String command) {
		gui.buttonListener.actionPerformed(new ActionEvent(gui, ActionEvent.ACTION_PERFORMED, command));
	}

	void menu(String command) {
		gui.menuBarListener.actionPerformed(new ActionEvent(gui, ActionEvent.ACTION_PERFORMED, command));
	}

	/** Selects column x as x-axis and column y as its y-axis in the current frame. */
	void addXY(int x, int y) {
		gui.columnList.select(x);
		button("add X");
		gui.columnList.select(y);
		button("add Y");
	}

	/** Sets a checkbox as a click does and tells its listeners. */
	static void toggle(java.awt.Checkbox box, boolean state) {
		box.setState(state);
		for (java.awt.event.ItemListener l : box.getItemListeners())
			l.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	/** Runs the action on another thread once a modal dialog shows (it blocks the caller); join the thread to wait for the action's end. */
	static Thread whenModalShows(java.util.function.Consumer<Dialog> action) {
		Thread t = new Thread(() -> {
			Window seen = null; // answered once seen on two polls: the showing thread has then entered its modal loop
			for (int i = 0; i < 400; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) {
						if (w != seen) { seen = w; continue; }
						settle(); // the peers' own queued updates first, so they do not undo the answer's text
						action.accept((Dialog) w);
						return;
					}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Waits until the event thread has handled what is queued (the text fields' peers take their text there). */
	static void settle() {
		try { SwingUtilities.invokeAndWait(() -> {}); } catch (Exception e) { throw new RuntimeException(e); }
	}

	Plot2D plot(int i) {
		return (Plot2D) gui.plotFrame.getComponent(i);
	}

	static Series series(Plot2D p) throws Exception {
		Field f = p.plotApplet.getClass().getDeclaredField("ser");
		f.setAccessible(true);
		return (Series) f.get(p.plotApplet);
	}

	static double value(DataColumn c, int i) {
		return Double.parseDouble(c.getValue(i).toString());
	}

	PlotOptionsFrame options(int frame) {
		return (PlotOptionsFrame) gui.plotsOptions.elementAt(frame);
	}

	@Test
	public void plotsYAgainstXAndZooms() throws Exception {
		addXY(0, 1);
		button("Display Plot");
		assertEquals(1, gui.plotFrame.getComponentCount());
		Series s = series(plot(0));
		assertEquals("T", s.getDataX(0).getName());
		assertEquals("B", s.getDataY(0).getName());
		assertEquals(300.0, value(s.getDataY(0), 2), 0);

		// drag a box, Zoom In sets the limits, Zoom Back clears them again
		Plot2D p = plot(0);
		p.plotApplet.setSize(600, 500);
		p.plotApplet.paint(new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB).getGraphics());
		p.plotApplet.dispatchEvent(new MouseEvent(p.plotApplet, MouseEvent.MOUSE_PRESSED, 0, 0, 200, 300, 1, false));
		p.plotApplet.dispatchEvent(new MouseEvent(p.plotApplet, MouseEvent.MOUSE_RELEASED, 0, 0, 400, 200, 1, false));
		Button zoomIn = (Button) ((java.awt.Container) p.getComponent(0)).getComponent(0);
		p.plotApplet.actionPerformed(new ActionEvent(zoomIn, ActionEvent.ACTION_PERFORMED, "Zoom In"));
		double xMin = Double.parseDouble(options(0).xMinText.getText());
		double xMax = Double.parseDouble(options(0).xMaxText.getText());
		assertTrue(xMin > 2.0 && xMin < xMax && xMax < 10.0);
		Button back = (Button) ((java.awt.Container) p.getComponent(0)).getComponent(1);
		p.plotApplet.actionPerformed(new ActionEvent(back, ActionEvent.ACTION_PERFORMED, "Zoom Back"));
		assertEquals("", options(0).xMinText.getText());
		// a box dragged backward zooms in as well; on the event thread, so no layout resizes between
		SwingUtilities.invokeAndWait(() -> {
			p.plotApplet.setSize(600, 500);
			p.plotApplet.paint(new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB).getGraphics());
			p.plotApplet.dispatchEvent(new MouseEvent(p.plotApplet, MouseEvent.MOUSE_PRESSED, 0, 0, 400, 200, 1, false));
			p.plotApplet.dispatchEvent(new MouseEvent(p.plotApplet, MouseEvent.MOUSE_RELEASED, 0, 0, 200, 300, 1, false));
			p.plotApplet.actionPerformed(new ActionEvent(zoomIn, ActionEvent.ACTION_PERFORMED, "Zoom In"));
		});
		xMin = Double.parseDouble(options(0).xMinText.getText());
		xMax = Double.parseDouble(options(0).xMaxText.getText());
		assertTrue(xMin > 2.0 && xMin < xMax && xMax < 10.0);
		assertTrue(Double.parseDouble(options(0).yMinText.getText()) < Double.parseDouble(options(0).yMaxText.getText()));
		p.plotApplet.actionPerformed(new ActionEvent(back, ActionEvent.ACTION_PERFORMED, "Zoom Back"));

		// the key Z adds a caption line
		p.plotApplet.keyPressed(new KeyEvent(p.plotApplet, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_Z, 'z'));
		assertTrue(options(0).captionsTextArea.getText().startsWith("Enter_Caption_Here;"));

		button("remove Y");
		assertEquals(0, gui.yAxisList.getItemCount());
		button("remove X");
		assertEquals(0, gui.xAxisList.getItemCount());
	}

	@Test
	public void readoutOfSmallValuesKeepsTheExponent() throws Exception {
		addXY(0, 1);
		options(0).yMinText.setText("0");
		options(0).yMaxText.setText("0.00001");
		button("Display Plot");
		Plot2D p = plot(0);
		p.plotApplet.setSize(600, 500);
		p.plotApplet.paint(new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB).getGraphics());
		p.plotApplet.mouseMoved(new MouseEvent(p.plotApplet, MouseEvent.MOUSE_MOVED, 0, 0, 300, 250, 0, false));
		String readout = ((TextField) ((java.awt.Container) p.getComponent(0)).getComponent(5)).getText();
		double y = Double.parseDouble(readout);
		assertTrue(readout, y > 0 && y < 0.00001);
		// on a log axis the key Z copies a "10e" readout, and the caption is drawn at it
		toggle(options(0).xTypes[1], true);
		BufferedImage image = new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		p.plotApplet.paint(g);
		p.plotApplet.mouseMoved(new MouseEvent(p.plotApplet, MouseEvent.MOUSE_MOVED, 0, 0, 300, 250, 0, false));
		p.plotApplet.keyPressed(new KeyEvent(p.plotApplet, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_Z, 'z'));
		assertTrue(options(0).captionsTextArea.getText().startsWith("Enter_Caption_Here; 10e"));
		g.setColor(java.awt.Color.white);
		g.fillRect(0, 0, 600, 500);
		p.plotApplet.drawCaption(g);
		assertTrue(shows(image, java.awt.Color.black.getRGB())); // the caption's colour
	}

	@Test
	public void aScriptAtTheEndOfALabelIsDrawnOnce() {
		addXY(0, 1);
		button("Display Plot");
		musr.client.plot2d.PlotApplet a = plot(0).plotApplet;
		BufferedImage ending = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
		BufferedImage followed = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
		// "\\ " ends the superscript with nothing after it
		a.drawString("x\\U2", 10, 40, ending.getGraphics(), "label");
		a.drawString("x\\U2\\ ", 10, 40, followed.getGraphics(), "label");
		assertEquals(a.getStringWidth("x\\U2\\ ", ending.getGraphics(), "label"), a.getStringWidth("x\\U2", ending.getGraphics(), "label"));
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 60; y++)
				assertEquals(followed.getRGB(x, y), ending.getRGB(x, y));
	}

	@Test
	public void pressingAGraphSelectorKeepsTheGraphsTypeAndColour() {
		addXY(0, 1);
		PlotOptionsFrame o = options(0);
		java.util.Vector types = (java.util.Vector) o.graphTypeOther.elementAt(0);
		assertEquals("square", types.elementAt(0));
		press(o.graphNumberChoice);
		assertEquals("square", types.elementAt(0));
		assertEquals(musr.client.plot2d.PlotOptionConstants.COLOR[0], ((java.util.Vector) o.graphColor.elementAt(0)).elementAt(0));
		// a dot graph, as a loaded state holds it
		types.setElementAt("dot", 0);
		o.updateGraphTypesWindow();
		press(o.groupNumberChoice);
		assertEquals("dot", types.elementAt(0));
		// and Close in Options -> Points -> Types and Sizes keeps it
		menu("graphtypes");
		closeWindow("Point Types & Sizes");
		assertEquals("dot", types.elementAt(0));
	}

	/** Presses the mouse on a selector of the Point Types window, as a click does first. */
	static void press(java.awt.Choice c) {
		for (java.awt.event.MouseListener l : c.getMouseListeners())
			l.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
	}

	@Test
	public void axesLabelMinorDecadesShortlyAndRefuseAnEmptyRange() throws Exception {
		java.util.List<String> labels = new java.util.ArrayList<>();
		Graphics g = new javax.swing.DebugGraphics(new BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB).getGraphics()) {
			public void drawString(String s, int x, int y) { labels.add(s); }
		};
		// 0.1 to 10 over 500 pixels from the plot's margins, as PlotApplet builds it: three
		// decades, so the minor tics labelled are those of 3
		int left = options(0).leftDistance, down = options(0).downDistance;
		for (String side : new String[] {"down", "right"}) {
			musr.client.plot2d.LogAxis a = side.equals("down")
				? new musr.client.plot2d.LogAxis(-1, 1, 3, left, left + 500, options(0))
				: new musr.client.plot2d.LogAxis(-1, 1, 3, 100, 600, options(0));
			a.setAppletWidthAndHeight(new java.awt.Dimension(700, 600 + down));
			a.setOrient(side.equals("down") ? "horizontal" : "vertical");
			a.setTicSide(side);
			a.setPixDist(100);
			a.drawAxis(g);
		}
		assertEquals(java.util.Arrays.asList("0.3", "0.1", "3", "1", "10", "0.3", "0.1", "3", "1", "10"), labels);
		// a range of one value (e.g. Zoom In on a click) has no tics to build an axis on
		org.junit.Assert.assertThrows(IllegalArgumentException.class, () -> new musr.client.plot2d.LinearAxis(5, 5, 6, 100, 600, options(0)));
	}

	@Test
	public void addYWithoutXSaysSoOnStatusLine() {
		gui.columnList.select(1);
		button("add Y");
		assertEquals(0, gui.yAxisList.getItemCount());
		assertTrue(gui.statusTextField.getText().contains("x-axis"));
	}

	@Test
	public void framesCommandShowsFramesWindowAndPlotsSecondFrame() throws Exception {
		menu("frames");
		assertTrue(gui.framesFrame.isVisible());
		addXY(0, 1);
		button("add");
		assertEquals(1, gui.layoutChoice.getSelectedIndex());
		addXY(0, 2);
		assertEquals(1, gui.yAxisList.getItemCount());
		// x <-> y on frame 2 swaps its axes in the next plot
		toggle(gui.invertedCheckbox, true);
		menu("display");
		assertEquals(2, gui.plotFrame.getComponentCount());
		assertEquals("B", series(plot(0)).getDataY(0).getName());
		assertEquals("lambda", series(plot(1)).getDataX(0).getName());
		// an invisible x entry leaves frame 2 out of the next plot
		toggle(gui.visibleCheckbox, false);
		menu("display");
		assertEquals(1, gui.plotFrame.getComponentCount());
		// picking an x entry shows its own settings: the new one's, then the first's again
		addXY(1, 2);
		assertTrue(gui.visibleCheckbox.getState());
		gui.xAxisList.select(0);
		((java.awt.event.ItemListener) gui.listListener).itemStateChanged(new ItemEvent(gui.xAxisList, ItemEvent.ITEM_STATE_CHANGED, 0, ItemEvent.SELECTED));
		assertFalse(gui.visibleCheckbox.getState());
		assertTrue(gui.invertedCheckbox.getState());
	}

	@Test
	public void eachFrameDrawsAllItsSeriesWhicheverFrameIsSelected() throws Exception {
		addXY(0, 1);
		addXY(0, 2);
		button("add");
		addXY(0, 2);
		button("add");
		addXY(2, 0);
		gui.columnList.select(1);
		button("add Y");
		button("Display Plot");
		for (int sel = 0; sel < 3; sel++) {
			gui.layoutChoice.select(sel);
			for (int k = 0; k < 3; k++) {
				BufferedImage img = new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB);
				Plot2D p = plot(k);
				// on the event thread, so the shown window's own paints and layout do not interleave
				SwingUtilities.invokeAndWait(() -> { p.plotApplet.setSize(600, 500); p.plotApplet.paint(img.getGraphics()); });
				for (Object colors : options(k).graphColor)
					for (Object c : (java.util.Vector) colors)
						assertTrue("frame " + (k + 1) + " with frame " + (sel + 1) + " selected", shows(img, ((java.awt.Color) c).getRGB()));
			}
		}
	}

	/** The busy canvas shows its text inside the 55 x 20 pixels it sizes itself to. */
	@Test
	public void busyCanvasShowsItsText() {
		BufferedImage img = new BufferedImage(55, 20, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setBackground(java.awt.Color.WHITE);
		g.clearRect(0, 0, 55, 20);
		g.setColor(java.awt.Color.BLACK);
		new BusyApplet().paint(g);
		assertTrue(shows(img, java.awt.Color.BLACK.getRGB()));
	}

	static boolean shows(BufferedImage img, int rgb) {
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == rgb)
					return true;
		return false;
	}

	@Test
	public void autoGridLaysOutOnDisplayPlot() {
		addXY(0, 1);
		gui.gridXChoice.select(1);
		gui.gridYChoice.select(3);
		button("Display Plot");
		toggle(gui.gridAutoCheckbox, true);
		button("Display Plot");
		java.awt.GridLayout grid = (java.awt.GridLayout) gui.plotFrame.getLayout();
		assertEquals(2, grid.getRows());
		assertEquals(2, grid.getColumns());
	}

	@Test
	public void conditionalPlotKeepsOnlyRowsMeetingTheCondition() throws Exception {
		button("Conditional Plot");
		assertTrue(gui.console.isVisible());
		gui.console.jtf.setText("DB:plot T B if T>3 & T<20");
		gui.console.processConsole(new KeyEvent(gui.console.jtf, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		assertEquals("T  (table.db)", gui.xAxisList.getItem(0));
		menu("display");
		Series s = series(plot(0));
		assertEquals(2, s.getDataX(0).getSize());
		assertEquals(5.0, value(s.getDataX(0), 0), 0);
		assertEquals(300.0, value(s.getDataY(0), 1), 0);
	}

	@Test
	public void optionsMenuChangesTheNextPlot() throws Exception {
		addXY(0, 1);
		menu("axistypes");
		toggle(options(0).xTypes[1], true);
		assertEquals("LogAxis", options(0).axisTypeX);
		menu("limits");
		options(0).yMinText.setText("150");
		options(0).yMaxText.setText("250");
		// a font size from Options -> Text -> Label Font -> Size redraws with it
		java.awt.Menu size = options(0).labelSizeMenu;
		size.dispatchEvent(new ActionEvent(size, ActionEvent.ACTION_PERFORMED, "12"));
		assertEquals(12, options(0).labelFontSize);
		// Points -> Types and Sizes: "type.colour" is applied on Close
		menu("graphtypes");
		options(0).typeColorTextField.setText("4.2");
		closeWindow("Point Types & Sizes");
		assertEquals("diamond", ((java.util.Vector) options(0).graphTypeOther.elementAt(0)).elementAt(0));
		assertEquals(musr.client.plot2d.PlotOptionConstants.COLOR[2], ((java.util.Vector) options(0).graphColor.elementAt(0)).elementAt(0));
		Plot2D p = plot(0);
		p.plotApplet.paint(new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB).getGraphics());
		assertTrue(axis(p, "X") instanceof musr.client.plot2d.LogAxis);
		assertEquals(150.0, ((musr.client.plot2d.Axis) axis(p, "Y")).getMin(), 0);
		gui.clearMinMaxLimits();
		assertEquals("", options(0).yMinText.getText());
		assertEquals("", options(0).yMaxText.getText());
		// Options -> Color: a graph added next is not drawn in the background's colour, and the
		// borderline can still be chosen after a black background set it to white
		colour(options(0).backgroundMenu, "Red");
		gui.columnList.select(2);
		button("add Y");
		assertEquals(java.awt.Color.black, ((java.util.Vector) options(0).graphColor.elementAt(0)).elementAt(1));
		colour(options(0).backgroundMenu, "Black");
		colour(options(0).borderlineMenu, "Red");
		assertEquals(java.awt.Color.red, options(0).borderlineColor);
	}

	static void colour(java.awt.Menu menu, String colour) {
		menu.dispatchEvent(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, colour));
	}

	@Test
	public void optionsMenuActsOnTheSelectedFrame() {
		PlotOptionsFrame first = options(0);
		gui.caseMenuItem.setState(true); // kept through the menu's rebuilds
		button("add");
		labelSize("12");
		assertEquals(12, options(1).labelFontSize);
		assertEquals(24, first.labelFontSize);
		// back to frame 1 by the layout choice, then frame 1 removed, leaving frame 2 selected
		gui.layoutChoice.select(0);
		((java.awt.event.ItemListener) gui.displayOptionsListener).itemStateChanged(new ItemEvent(gui.layoutChoice, ItemEvent.ITEM_STATE_CHANGED, "1", ItemEvent.SELECTED));
		labelSize("14");
		assertEquals(14, first.labelFontSize);
		button("remove");
		labelSize("10");
		assertEquals(10, options(0).labelFontSize);
		assertTrue(gui.caseMenuItem.getState());
	}

	@Test
	public void afterResetTheMenuAndANewFrameHaveTheirOwnOptions() {
		button("add");
		labelSize("12");
		// what "reset GUI" calls once its confirmation is answered Yes; Load State goes the same way
		gui.loadGUI("res", true, gui.plotsOptions);
		labelSize("14");
		assertEquals(14, options(0).labelFontSize);
		button("add");
		assertEquals(24, options(1).labelFontSize);
	}

	/** Chooses a size in Options -> Text -> Label Font -> Size. */
	void labelSize(String size) {
		java.awt.Menu menu = (java.awt.Menu) ((java.awt.Menu) ((java.awt.Menu) gui.optionsMenu.getItem(0)).getItem(2)).getItem(2);
		menu.dispatchEvent(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, size));
	}

	/** Presses the Close button of the showing window with this title. */
	static void closeWindow(String title) {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof javax.swing.JFrame && ((javax.swing.JFrame) w).getTitle().equals(title))
				for (Component c : ((javax.swing.JFrame) w).getContentPane().getComponents())
					if (c instanceof Button && ((Button) c).getLabel().equals("Close"))
						for (java.awt.event.ActionListener l : ((Button) c).getActionListeners())
							l.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "Close"));
	}

	static Object axis(Plot2D p, String name) throws Exception {
		Field f = p.plotApplet.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(p.plotApplet);
	}

	@Test(timeout = 60000)
	public void symbolAndPlotSizeSetupsTakeTheirValues() throws Exception {
		Thread answer = whenModalShows(d -> {
			gui.defTextField1.setText("100");
			gui.defTextField2.setText("5");
			settle();
			button("Settings OK");
		});
		menu("symbol size");
		answer.join(); // the dialog hides before its values are read
		assertEquals(100, gui.nPix);
		assertEquals(5, gui.Nmax);
		addXY(0, 1);
		assertEquals("10", ((java.util.Vector) options(0).graphSymbolSize.elementAt(0)).elementAt(0));

		answer = whenModalShows(d -> {
			((TextField) d.getComponent(3)).setText("20");
			((TextField) d.getComponent(5)).setText("10");
			((TextField) d.getComponent(9)).setText("16");
			((TextField) d.getComponent(11)).setText("18");
			settle();
			button("Choose Plot Size Format");
		});
		menu("plot size setup");
		answer.join();
		assertEquals(20, gui.plotWidthPort);
		assertEquals(10, gui.plotHeightPort);
		assertEquals(16, gui.plotWidthLand);
		assertEquals(18, gui.plotHeightLand);
		// landscape is the default format: the width comes from the landscape height
		assertEquals(18 * 28 + 150, gui.plotFrame.getWidth());
	}

	@Test(timeout = 60000)
	public void savePlotWritesPNG() throws Exception {
		addXY(0, 1);
		button("Display Plot");
		File png = new File(tmp.getRoot(), "plot.png");
		Thread t = new Thread(() -> {
			for (int i = 0; i < 400; i++) {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof javax.swing.JDialog) {
						JFileChooser c = findChooser(w);
						if (c != null) {
							SwingUtilities.invokeLater(() -> { c.setSelectedFile(png); c.approveSelection(); });
							return;
						}
					}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
		menu("savePNG");
		BufferedImage image = ImageIO.read(png);
		assertEquals(720, image.getWidth());
		assertEquals(570, image.getHeight());
	}

	static JFileChooser findChooser(Component c) {
		if (c instanceof JFileChooser)
			return (JFileChooser) c;
		if (c instanceof java.awt.Container)
			for (Component k : ((java.awt.Container) c).getComponents()) {
				JFileChooser f = findChooser(k);
				if (f != null)
					return f;
			}
		return null;
	}

	@Test
	public void printDrawsPageZeroOnly() throws Exception {
		addXY(0, 1);
		button("Display Plot");
		// printPlot hands the displayed plots to the printer job before it asks for pages
		gui.plotsPrint = gui.plots;
		BufferedImage page = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
		Graphics g = page.getGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 800, 800);
		assertEquals(Printable.PAGE_EXISTS, gui.print(g, gui.pageForm, 0));
		assertFalse(isBlank(page));
		// nothing is drawn in the page margin, left of and above the imageable area
		int left = (int) gui.pageForm.getImageableX(), top = (int) gui.pageForm.getImageableY();
		assertTrue(isBlank(page.getSubimage(0, 0, left, 800)) && isBlank(page.getSubimage(0, 0, 800, top)));
		assertEquals(Printable.NO_SUCH_PAGE, gui.print(page.getGraphics(), gui.pageForm, 1));
	}

	@Test
	public void printerJobSTakesThePlotsAndItsSettings() {
		PrinterJobS job = new PrinterJobS();
		job.setPrintable(gui);
		job.setPrintable(gui, gui.pageForm);
		job.setPageable(new java.awt.print.Book());
		job.setJobName("plots");
		job.setCopies(2);
		assertEquals("plots", job.getJobName());
		assertEquals(2, job.getCopies());
	}

	@Test(timeout = 60000)
	public void postScriptOutputTakesAPathWithASpace() throws Exception {
		addXY(0, 1);
		button("Display Plot");
		File ps = new File(tmp.newFolder("my plots"), "plot.ps");
		String[] said = new String[1];
		Thread t = new Thread(() -> {
			Window seen = null; // answered once seen on two polls, as whenModalShows does
			for (int i = 0; i < 400 && said[0] == null; i++) {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof javax.swing.JDialog) {
						if (w != seen) { seen = w; continue; }
						JFileChooser c = findChooser(w);
						javax.swing.JOptionPane pane = (javax.swing.JOptionPane) DataTablesTest.find(w, javax.swing.JOptionPane.class);
						if (c != null)
							SwingUtilities.invokeLater(() -> { c.setSelectedFile(ps); c.approveSelection(); });
						else if (pane != null) {
							said[0] = String.valueOf(pane.getMessage());
							SwingUtilities.invokeLater(() -> pane.setValue(javax.swing.JOptionPane.OK_OPTION));
						}
					}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
		menu("printPS");
		// without a PostScript printer here the output is refused for that reason, not for the path
		assertTrue(said[0], ps.exists() || said[0].contains("unable to produce PostScript"));
	}

	static boolean isBlank(BufferedImage img) {
		for (int x = 0; x < img.getWidth(); x += 4)
			for (int y = 0; y < img.getHeight(); y += 4)
				if (img.getRGB(x, y) != 0xFFFFFFFF)
					return false;
		return true;
	}
}
