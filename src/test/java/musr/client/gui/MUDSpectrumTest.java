/*
 * Writes small MUD time-differential run files byte by byte and drives the GUI's MUD spectrum
 * frame to load them as raw, background-corrected, early-bin and RRF spectra. Checks compare the
 * loaded columns with sums over the known bin counts in BINS. setUp opens the TD Data frame and
 * writes the default run. load() lists a run if the list is empty, picks a spectrum, presses Load,
 * waits while the busy dialog shows and returns the newest table in the dictionary. writeTD builds
 * the file from little-endian words and length-prefixed strings, grouping sections whose size
 * words let the reader step over them.
 */
package musr.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JFrame;

import musr.client.datacolumn.DataColumn;
import musr.client.plot2d.Tools;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MUDSpectrumTest {

	// two histograms of 20 bins: t0 in bin 5, good bins 6..20, background bins 1..3
	static final int[][] BINS = {
		{2, 2, 2, 9, 500, 400, 350, 300, 260, 220, 190, 160, 140, 120, 100, 90, 80, 70, 60, 50},
		{4, 4, 4, 9, 300, 200, 210, 220, 230, 240, 250, 260, 270, 280, 290, 300, 310, 320, 330, 340}};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	GUI gui;
	MUDSpectrumFrame frame;
	/**
	 * Absolute path of the default run written in setUp, used by load() and the header tests.
	 */
	String path;

	@Before
	public void setUp() throws IOException {
		gui = new GUI(null);
		gui.loadMUDSpectrum(1); // File > Load Data > MUD Spectra > TD Data
		// Read after loadMUDSpectrum, which sets the frame this test drives.
		frame = gui.mudSpectFrame;
		// a folder and a name with capitals, as Add Run from File lists them
		path = writeTD(new File(tmp.newFolder("RunData"), "Run31047.msr")).getAbsolutePath();
	}

	@After
	public void tearDown() {
		frame.dispose();
		gui.disposeAll();
	}

	@Test
	public void loadsRawBackgroundAndEarlySpectraOfBothHistograms() throws Exception {
		DataTable raw = load(path, "Raw Histogram(s)");
		// Column 0 holds the bins and columns 1 and 2 hold the two histograms.
		assertEquals(3, raw.columnCount());
		assertEquals("N1", raw.getColumn(1).getName());
		// 15 rows are good bins 6..20; sum(BINS[0], 5, 20) covers the same bins as 0-based indices
		// 5..19.
		assertEquals(15, raw.getColumn(1).getSize());
		assertEquals(sum(BINS[0], 5, 20), sum(raw.getColumn(1)), 0);
		assertEquals(sum(BINS[1], 5, 20), sum(raw.getColumn(2)), 0);
		assertEquals(1, gui.dataTableList.getItemCount());
		assertEquals(1, gui.xAxisList.getItemCount());
		assertEquals(2, gui.yAxisList.getItemCount());

		// background = mean of bins 1..3, so 2 and 4
		DataTable bkgd = load(path, "Background-Corrected Histogram(s)");
		assertEquals("NBC1", bkgd.getColumn(1).getName());
		// The first good bin is index 5: 400 minus histogram 1's mean background (2+2+2)/3 = 2,
		// and 200 minus histogram 2's 4.
		assertEquals(400 - 2, value(bkgd.getColumn(1), 0), 1e-9);
		assertEquals(200 - 4, value(bkgd.getColumn(2), 0), 1e-9);

		DataTable early = load(path, "Early Bins");
		assertEquals("BIN", early.getColumn(0).getName());
		assertEquals(1, value(early.getColumn(0), 0), 0);
		// Each of the three loads added one table.
		assertEquals(3, gui.dictionary.size());
	}

	@Test
	public void countsOfOneAndTwoByteBinsAreReadUnsigned() throws Exception {
		int[][] bins = new int[2][20];
		for (int i = 0; i < 20; i++) {
			// 50000 exceeds 32767, so a signed two-byte read would turn it negative; 250 exceeds
			// 127 for one byte.
			bins[0][i] = BINS[0][i] * 100; // up to 50000 in 2 bytes
			bins[1][i] = BINS[0][i] / 2; // up to 250 in 1 byte
		}
		// histogram 1 packed, histogram 2 one byte per bin
		DataTable raw = load(writeTD(new File(tmp.getRoot(), "Run31048.msr"), bins, new int[] {0, 1}, 1, 3).getAbsolutePath(), "Raw Histogram(s)");
		assertEquals(sum(bins[0], 5, 20), sum(raw.getColumn(1)), 0);
		assertEquals(sum(bins[1], 5, 20), sum(raw.getColumn(2)), 0);
		// load() only lists a run when the list is empty, so the list is cleared for the next
		// file.
		frame.runsList.removeAll(); // the same 2-byte bins not packed
		raw = load(writeTD(new File(tmp.getRoot(), "Run31049.msr"), new int[][] {bins[0], bins[0]}, new int[] {2, 2}, 1, 3).getAbsolutePath(), "Raw Histogram(s)");
		assertEquals(sum(bins[0], 5, 20), sum(raw.getColumn(1)), 0);
	}

	@Test
	public void runWithoutBackgroundBinsLoadsUncorrected() throws Exception {
		// bkgd1 = bkgd2 = 0 leaves no background bins, so the first good bin keeps its raw 400 and
		// 200.
		DataTable bkgd = load(writeTD(new File(tmp.getRoot(), "Run31050.msr"), BINS, new int[] {4, 4}, 0, 0).getAbsolutePath(), "Background-Corrected Histogram(s)");
		assertEquals(400, value(bkgd.getColumn(1), 0), 1e-9);
		assertEquals(200, value(bkgd.getColumn(2), 0), 1e-9);
	}

	@Test
	public void sectionOfATypeNotReadIsSkippedWhole() throws Exception {
		// The comment section sits before the histograms; unchanged sums show the reader steps
		// over it by its size word.
		DataTable raw = load(writeTD(new File(tmp.getRoot(), "Run31051.msr"), BINS, new int[] {4, 4}, 1, 3, "Sample moved").getAbsolutePath(), "Raw Histogram(s)");
		assertEquals(sum(BINS[0], 5, 20), sum(raw.getColumn(1)), 0);
		assertEquals(sum(BINS[1], 5, 20), sum(raw.getColumn(2)), 0);
	}

	@Test
	public void runHeaderInfoShowsRunAndHistogramHeaders() {
		frame.runsList.add(path);
		frame.runsList.select(0);
		// The header button opens a frame titled "Run Header: " plus the path; the loop below
		// finds it, reads its text area and disposes it.
		frame.runHeaderInfoButton.doClick();
		String text = null;
		for (Frame f : Frame.getFrames()) {
			if (f.isDisplayable() && f.getTitle().equals("Run Header: " + path)) {
				text = ((TextArea) ((JFrame) f).getContentPane().getComponent(0)).getText();
				f.dispose();
			}
		}
		assertTrue(text.contains("on M20\tin 2006:"));
		assertTrue(text.contains("Run # 31047\t [2 Histograms]"));
		assertTrue(text.contains("\"Test run\""));
		assertTrue(text.contains("Sample: \"Ag foil\"  Orientation: \"none\"  Temperature = 295.0 K  Field = 100.0 G"));
		// The event count equals writeTD's events word, the sum over all 20 bins.
		assertTrue(text.contains("Histogram #2 \"Front\"\t" + sum(BINS[1], 0, 20) + " evts in 20 bins"));
		// 50.0 ns and 200.0 ns come from writeTD's 50000000 fs per bin and 200000 ps for t0.
		assertTrue(text.contains("50.0 ns/bin; t=0 in bin 5 [200.0 ns past left edge of bin 1]"));
		assertTrue(text.contains("t<0 background in bins 1 to 3; good data in bins 6 to 20)"));
	}

	@Test
	public void fillButtonTakesTheHeadersOfTheListedHistograms() throws Exception {
		byte[] b = Files.readAllBytes(new File(path).toPath());
		// ISO-8859-1 maps each byte to one char, so the string index is the byte offset; 8 bytes
		// before the "Front" length prefix is the low byte of histogram 2's bkgd2 word.
		b[new String(b, "ISO-8859-1").indexOf("\5\0Front") - 8] = 4; // histogram 2's bkgd2 (before nEvents and title): 4, histogram 1's 3
		Files.write(new File(path).toPath(), b);
		frame.infoDialog.setModal(false); // an error alert shows without blocking the test
		frame.runsList.add(path);
		frame.runsList.select(0);
		// Three rows of overrides, for histograms 2, 1 and 2.
		frame.histNumberTextField.setText("2,1,2");
		frame.overridesButton.doClick();
		assertFalse(frame.infoDialog.isVisible());
		// The scroll pane's child panel holds the inner panel with the fill buttons.
		Container panel = (Container) ((Container) frame.overridesFrameScrollbar.getComponent(0)).getComponent(0); // in the ScrollPane's own Panel
		for (Component c : panel.getComponents())
			if (c instanceof Button && ((Button) c).getLabel().equals("BG2-fill"))
				((Button) c).getActionListeners()[0].actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "BG2-fill"));
		frame.overridesFrame.dispose();
		// Each row takes its own histogram's bkgd2: 4 for histogram 2 and 3 for histogram 1.
		assertEquals("4", ((TextField) frame.bkgd2Text.get(0)).getText());
		assertEquals("3", ((TextField) frame.bkgd2Text.get(1)).getText());
		assertEquals("4", ((TextField) frame.bkgd2Text.get(2)).getText());
	}

	@Test
	public void timeColumnIsAtBinCentresFromT0AndFromTimeStartsThere() throws Exception {
		// T(b) = (b - 1) * 50 - 200 + 25 ns: good bin 6 is at 75 ns
		assertEquals(75, value(load(path, "Background-Corrected Histogram(s)").getColumn(0), 0), 1e-9);
		frame.firstBinTextField.setText("0.3"); // From in \u00b5s: bin 11, the first whose T is at least 0.3
		// Bin 10 gives 9 * 50 - 175 = 275 < 300, and bin 11 gives 325, so 325 ns is the first
		// time.
		assertEquals(325, value(load(path, "Background-Corrected Histogram(s)").getColumn(0), 0), 1e-9);
		frame.firstLastChoice.select("Time [ns]");
		frame.firstBinTextField.setText("300");
		assertEquals(325, value(load(path, "Background-Corrected Histogram(s)").getColumn(0), 0), 1e-9);
	}

	@Test
	public void binColumnShowsTheOneBasedBins() throws Exception {
		DataColumn bins = load(path, "Raw Histogram(s)").getColumn(0);
		// Row 0 is good bin 6 and row 14 is bin 20.
		assertEquals(6, value(bins, 0), 0);
		assertEquals(20, value(bins, 14), 0);
		frame.firstLastChoice.select("bin #");
		frame.firstBinTextField.setText("12");
		assertEquals(12, value(load(path, "Raw Histogram(s)").getColumn(0), 0), 0);
	}

	@Test
	public void complexSpectrumInRRFKeepsTheErrorsFromBeforeRotation() throws Exception {
		frame.runsList.add(path);
		frame.runsList.select(0);
		frame.histNumberTextField.setText("1,2,1"); // A1, A2 real part, A3 imaginary part
		frame.RRFCButton.doClick(); // Complex Spectra: a phase per histogram
		frame.aFrame.dispose();
		frame.RRFMenu.select("# Bins");
		frame.RRFPackBin.setText("1");
		frame.RRFFreq.setText("0"); // no rotation: the errors before it
		DataTable before = load(path, "4-Histogram Complex Asymmetry in RRF");
		frame.RRFFreq.setText("2"); // MHz, on a time axis in ns
		DataTable after = load(path, "4-Histogram Complex Asymmetry in RRF");
		for (int i = 0; i < after.getColumn(0).getSize(); i++) {
			// 2 MHz is 0.002 cycles per ns on the ns time column; the expected errors mix the
			// unrotated real error r and imaginary error m by cos and sin of this angle.
			double th = -0.002 * 2 * Math.PI * value(after.getColumn(0), i), c = Math.cos(th), s = Math.sin(th);
			double r = err(before.getColumn(1), i), m = err(before.getColumn(2), i);
			assertEquals(1 / Math.sqrt(c * c / (r * r) + s * s / (m * m)), err(after.getColumn(1), i), 1e-12);
			assertEquals(1 / Math.sqrt(s * s / (r * r) + c * c / (m * m)), err(after.getColumn(2), i), 1e-12);
		}
		frame.histNumberTextField.setText("1,2"); // no imaginary part: its error is 0, the real one stays
		frame.RRFCButton.doClick();
		frame.aFrame.dispose();
		// A NaN error also fails this check.
		assertTrue(err(load(path, "4-Histogram Complex Asymmetry in RRF").getColumn(1), 0) > 0);
	}

	@Test
	public void fileThatIsNotMudShowsErrorAndLoadsNothing() throws Exception {
		File notMud = tmp.newFile("NotMud.msr");
		FileOutputStream out = new FileOutputStream(notMud);
		out.write("this is a text file, not a MUD run".getBytes());
		out.close();
		PrintStream err = System.err;
		ByteArrayOutputStream errText = new ByteArrayOutputStream();
		// The reader's message goes to System.err, captured here and restored in finally.
		System.setErr(new PrintStream(errText, true));
		try {
			frame.runsList.add(notMud.getAbsolutePath());
			frame.runsList.select(0);
			frame.spectrumChoice.select("Raw Histogram(s)");
			frame.loadSpectrumButton.doClick();
			// Up to 400 polls of 50 ms, since the load runs on a worker thread and the alert
			// appears later.
			for (int i = 0; i < 400 && !frame.infoDialog.isVisible(); i++)
				Thread.sleep(50);
			assertTrue(frame.infoDialog.isVisible());
			// Component 1 of the dialog is its message label.
			assertEquals("Failed to load the requested Spectrum properly", ((Label) frame.infoDialog.getComponent(1)).getText());
			frame.OKButton.doClick();
		} finally {
			System.setErr(err);
		}
		assertFalse(frame.infoDialog.isVisible());
		assertTrue(errText.toString().contains("Unknown MuD Format: " + notMud.getAbsolutePath()));
		// The failed load added no table.
		assertEquals(0, gui.dictionary.size());
	}

	@Test
	public void runLoadsAgainAfterAFileThatIsNotMud() throws Exception {
		DataTable first = load(path, "Raw Histogram(s)");
		File notMud = tmp.newFile("NotMud.msr");
		FileOutputStream out = new FileOutputStream(notMud);
		out.write("this is a text file, not a MUD run".getBytes());
		out.close();
		frame.runsList.add(notMud.getAbsolutePath());
		frame.runsList.select(1);
		frame.loadSpectrumButton.doClick();
		for (int seen = 0, i = 0; i < 400 && seen < 2; i++) { // the alert, seen on two polls
			// seen counts consecutive polls with the alert visible; two in a row mean it is
			// showing before OK is pressed.
			seen = frame.infoDialog.isVisible() ? seen + 1 : 0;
			Thread.sleep(50);
		}
		frame.OKButton.doClick();
		DataTable again = load(path, "Raw Histogram(s)"); // the run listed first
		// Two tables, one per load of the good run; the failed file added none.
		assertEquals(2, gui.dictionary.size());
		assertEquals(sum(first.getColumn(1)), sum(again.getColumn(1)), 0);
	}

	/** Lists the run as Add Run from File does, presses Load and waits for the worker. */
	DataTable load(String run, String spectrum) throws InterruptedException {
		if (frame.runsList.getItemCount() == 0)
			frame.runsList.add(run);
		frame.runsList.select(0);
		frame.spectrumChoice.select(spectrum);
		frame.loadSpectrumButton.doClick();
		// Returns at once if the busy dialog is no longer visible, otherwise waits up to 20 s.
		for (int i = 0; i < 400 && frame.busyDialog.isVisible(); i++)
			Thread.sleep(50);
		// The newest element is the table this load added.
		return (DataTable) gui.dictionary.getElement(gui.dictionary.size() - 1);
	}

	static double value(DataColumn c, int i) {
		return ((Number) c.getValue(i)).doubleValue();
	}

	static double err(DataColumn c, int i) {
		return Tools.objToDoub(c.getErrorMinus(i));
	}

	static double sum(DataColumn c) {
		double s = 0;
		for (int i = 0; i < c.getSize(); i++)
			s += value(c, i);
		return s;
	}

	static int sum(int[] bins, int from, int to) {
		// Sums the half-open range from..to-1 of 0-based indices, so (5, 20) covers bins 6..20.
		int s = 0;
		for (int i = from; i < to; i++)
			s += bins[i];
		return s;
	}

	/** A TRI_TD run file in the layout MuSR_Server.getRun walks (formats.md section 4). */
	static File writeTD(File f) throws IOException {
		// Four bytes per bin in both histograms and background bins 1..3.
		return writeTD(f, BINS, new int[] {4, 4}, 1, 3);
	}

	/** The same run with the given bins, bytes per bin of each histogram (0: packed) and background bins. */
	static File writeTD(File f, int[][] bins, int[] bytesPerBin, int bkgd1, int bkgd2) throws IOException {
		return writeTD(f, bins, bytesPerBin, bkgd1, bkgd2, null);
	}

	/** The same run with, if given, a comment section (a type getRun does not read) before the histograms. */
	static File writeTD(File f, int[][] bins, int[] bytesPerBin, int bkgd1, int bkgd2, String comment) throws IOException {
		// The sections are collected first, because the outer group header written at the end
		// needs their total size.
		ByteArrayOutputStream members = new ByteArrayOutputStream();
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		for (int v : new int[] {1234, 31047, 1150000000, 1150003600, 3600})
			u32(p, v);
		for (String s : new String[] {"Test run", "TRIUMF", "M20", "TD-muSR", "LAMPF", "none", "Ag foil", "none",
				"MUD", "A. Tester", "295.0 K", "100.0 G"})
			str(p, s);
		section(members, 0x01020001, 1, p);
		if (comment != null) {
			p = new ByteArrayOutputStream();
			str(p, comment);
			section(members, 0x01040003, 1, p);
		}
		section(members, 0x01010003, 0x02010002, grp(4, 0)); // histogram group: 2 x (header, data)
		for (int h = 1; h <= 2; h++) {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			int n = bytesPerBin[h - 1];
			if (n == 0) { // packed: its byte count, then one run of 20 bins of 2 bytes
				u32(data, 4 + 3 + 2 * 20);
				data.write(new byte[] {20, 0, 2}, 0, 3);
			}
			for (int v : bins[h - 1])
				for (int b = 0; b < (n == 0 ? 2 : n); b++)
					data.write(v >> (8 * b));
			p = new ByteArrayOutputStream();
			// type, nBytes, nBins, bytes/bin, fs/bin, t0 ps, t0 bin, good bins, bkgd bins, events
			for (int v : new int[] {0x02010002, data.size(), 20, n, 50000000, 200000, 5, 6, 20, bkgd1, bkgd2, sum(bins[h - 1], 0, 20)})
				u32(p, v);
			str(p, h == 1 ? "Back" : "Front");
			// Each histogram gets a header section and a data section with the same instance
			// number h.
			section(members, 0x01020002, h, p);
			p = data;
			u32(p, 0); // 4 spare bytes after TD bins
			section(members, 0x01020003, h, p);
		}
		section(members, 0x01010004, 0, new ByteArrayOutputStream()); // EOF
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		// the walk covers the first word (this group's size) + the word at 16 (its members' size)
		section(file, 0x01010003, 0x02010000, grp(3, members.size()));
		members.writeTo(file);
		FileOutputStream out = new FileOutputStream(f);
		file.writeTo(out);
		out.close();
		return f;
	}

	static ByteArrayOutputStream grp(int n, int memSize) {
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		u32(p, n);
		u32(p, memSize);
		// 12 zero bytes per member.
		p.write(new byte[12 * n], 0, 12 * n); // directory, not read
		return p;
	}

	static void section(ByteArrayOutputStream o, int secID, int inst, ByteArrayOutputStream payload) {
		// The size word counts the 12-byte header of size, id and instance plus the payload.
		u32(o, 12 + payload.size());
		u32(o, secID);
		u32(o, inst);
		o.write(payload.toByteArray(), 0, payload.size());
	}

	static void u32(ByteArrayOutputStream o, int v) {
		// Little-endian; write keeps only the low 8 bits of each shifted value.
		o.write(v);
		o.write(v >> 8);
		o.write(v >> 16);
		o.write(v >> 24);
	}

	static void str(ByteArrayOutputStream o, String s) {
		// A two-byte little-endian length, then the bytes; the length equals the byte count
		// because the strings written are ASCII.
		o.write(s.length());
		o.write(s.length() >> 8);
		o.write(s.getBytes(), 0, s.length());
	}
}
