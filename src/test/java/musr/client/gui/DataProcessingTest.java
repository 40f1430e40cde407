/*
 * Tests the Data Processing jobs by sending the GUI's button and menu listeners their action
 * commands and clicking buttons found by their text. The results are compared with values computed
 * here: exact polynomials, a direct discrete Fourier transform and plain means. Input tables are
 * written as .db files into a temporary folder and loaded, and each job's result is read from the
 * last table in the dictionary. A Swing timer answers every modal option pane, so a click that
 * opens one still returns.
 */
package musr.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.fourier.Complex;
import musr.client.fourier.FastFourierTransform;
import musr.client.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Data Processing jobs: polynomial fit, Fourier transform, splines and repacking. */
public class DataProcessingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A fresh GUI and a fresh answering timer are made for each test and released in tearDown.
	 */
	GUI gui;
	Timer answerer;
	/** What the answerer types into input dialogs. */
	String input = "";

	@Before
	public void setUp() {
		gui = new GUI(null);
		// Answers the modal option panes: "No" to "choose a location?", OK to messages, input to prompts
		// (a null input cancels them).
		answerer = new Timer(50, new ActionListener() {
			// The pane found on the previous tick. A pane is answered only when it is found again,
			// one 50 ms tick after it first appears.
			Component seen;
			public void actionPerformed(ActionEvent e) {
				// Swing timers fire on the event dispatch thread, which a modal dialog keeps
				// pumping, so this still runs while a clicked button waits on a pane.
				for (Window w : Window.getWindows()) try {
					// Only the first JOptionPane inside a showing JDialog is looked at; the
					// counter {0} asks find for the first match.
					Component c = w.isShowing() && w instanceof JDialog ? find(((JDialog) w).getContentPane(), JOptionPane.class, null, new int[] {0}) : null;
					if (c != null && c != seen) seen = c; // answered on the next tick, as PlotTest.whenModalShows does
					else if (c != null) {
						JOptionPane pane = (JOptionPane) c;
						// For input panes the prepared text is set before OK. With input null the
						// value is left unset, so the prompt ends as cancelled.
						if (pane.getWantsInput() && input != null) pane.setInputValue(input);
						// Setting the value closes the pane's dialog. Input panes get OK, and
						// every other pane, plain messages included, gets NO.
						pane.setValue(pane.getWantsInput() ? JOptionPane.OK_OPTION : JOptionPane.NO_OPTION);
					}
				} catch (RuntimeException x) {
					x.printStackTrace(); // a window closing meanwhile; the next tick tries again
				}
			}
		});
		answerer.start();
	}

	@After
	public void tearDown() {
		// The timer is stopped first, so it does not act on windows while they close.
		answerer.stop();
		// Fit, statistics and Fourier windows are disposed here, since frame() would otherwise
		// find a previous test's window of the same title.
		for (Frame f : Frame.getFrames()) if (f.isShowing()) f.dispose();
		gui.disposeAll();
	}

	/** Writes and loads a .db table: one column per array, all with the error err. */
	void load(String name, double err, String[] names, double[]... columns) throws Exception {
		// The table is written in .db form: a title, then the labels, then a blank line, then the
		// DATA header.
		StringBuilder db = new StringBuilder("TITLE\n" + name + "\nLABELS\n");
		for (String n : names) db.append(n + "\n");
		db.append("\nDATA " + String.join(" ", names) + "\n");
		for (int r = 0; r < columns[0].length; r++) {
			// Each cell is value, plus error and an empty minus error. Value 2.0 with err 0.1
			// gives "2.0,0.1,,", and with err 0 it gives "2.0,,,".
			for (double[] c : columns) db.append(c[r] + "," + (err == 0 ? "" : "" + err) + ",,");
			db.append("\n");
		}
		db.append("\n");
		// TemporaryFolder.newFile refuses an existing name, so every table loaded in one test
		// needs its own name.
		File f = tmp.newFile(name + ".db");
		FileWriter w = new FileWriter(f);
		w.write(db.toString());
		w.close();
		// The folder is passed with a trailing "/", as in the other tests that call loadDBFile.
		gui.loadDBFile(tmp.getRoot().getAbsolutePath() + "/", f.getName());
	}

	/** Selects column x for the x axis and column y for the y axis, as the add X / add Y buttons do. */
	void plot(int x, int y) {
		// The list selection comes first because the "add X" and "add Y" commands act on the
		// selected column.
		gui.columnList.select(x);
		gui.buttonListener.actionPerformed(new ActionEvent(gui, 0, "add X"));
		gui.columnList.select(y);
		gui.buttonListener.actionPerformed(new ActionEvent(gui, 0, "add Y"));
	}

	void menu(String command) {
		// Sends a menu command such as "bestfit", "fourier" or "repack", as picking the menu item
		// would.
		gui.menuBarListener.actionPerformed(new ActionEvent(gui, 0, command));
	}

	static Frame frame(String title) {
		// Only showing frames count, so a window that was disposed is never returned.
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals(title)) return f;
		throw new AssertionError("no window " + title);
	}

	/** The n-th component of the given kind (or with the given button text) inside c, depth first. */
	static Component find(Container c, Class kind, String text, int[] n) {
		for (Component k : c.getComponents()) {
			// Because of the &&, n[0] is counted down only on a match, and n = {1} therefore
			// returns the second match. The text test casts to AbstractButton, so text is given
			// only for button kinds.
			if (kind.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())) && n[0]-- == 0) return k;
			if (k instanceof Container) {
				// n is a one-element array so that the same count carries through every level of
				// the depth-first search.
				Component r = find((Container) k, kind, text, n);
				if (r != null) return r;
			}
		}
		return null;
	}

	/**
	 * Clicks the first button with this text anywhere in the frame.
	 */
	static void click(Frame f, String text) {
		((AbstractButton) find(f, AbstractButton.class, text, new int[] {0})).doClick();
	}

	DataTable lastTable() {
		// Each job adds its result as the newest table, at the end of the dictionary.
		return (DataTable) gui.dictionary.getElement(gui.dictionary.size() - 1);
	}

	static double value(DataColumn c, int i) {
		// Parsing toString reads columns of Strings and of Doubles alike.
		return Double.parseDouble(c.getValue(i).toString());
	}

	double fitFunction(double x) {
		// "Add to Functions" stores the fit under the name y_x. Its text is parsed again here and
		// evaluated at x.
		String fit = gui.functionsTable.getFunctionValue("y_x").toString();
		return new Function(fit).evaluate(gui, x, false, gui.functionsTable, gui.dataTableVariables);
	}

	static double poly(double x) {
		// Exact quadratic data, so a second-order fit must give the same values at any x.
		return 2 + 3*x - 0.5*x*x;
	}

	@Test
	public void polynomialFitGivesBackTheKnownPolynomial() throws Exception {
		double[] x = {1, 2, 3, 4, 5, 6}, y = new double[6];
		for (int i = 0; i < 6; i++) y[i] = poly(x[i]);
		load("poly", 0.1, new String[] {"x", "y"}, x, y);
		plot(0, 1);
		gui.bestFitButton.doClick();
		Frame fit = frame("Best Fit");
		Container pane = ((JFrame) fit).getContentPane();
		// Each button's bounds are converted into content-pane coordinates and must lie inside the
		// pane, so both rows fit the frame's size.
		for (String b : new String[] {"Add to Functions", "Close"}) { // the second button row shows
			Component k = find(fit, AbstractButton.class, b, new int[] {0});
			assertTrue(b, new Rectangle(pane.getSize()).contains(SwingUtilities.convertRectangle(k.getParent(), k.getBounds(), pane)));
		}
		click(fit, "Find Fit");
		click(fit, "Add to Functions");
		// The check includes 0 and 10, outside the data's 1 to 6, so the whole polynomial is
		// compared and not only the points.
		for (double t : new double[] {0, 2.5, 10}) assertEquals(poly(t), fitFunction(t), 1e-9);
		// The stored function can also be called by name inside an expression.
		assertEquals(poly(2), gui.evaluateExpr("y_x(2)", 0, -1, ""), 1e-9);
		assertEquals(poly(3), gui.evaluateExpr("y_x(x)", 2, -1, ""), 1e-9); // x inside y_x is left alone

		click(fit, "View Fit Statistics");
		Frame stats = frame("Fit Statistics");
		// The second label of the statistics window holds chi squared, which is 0 for points lying
		// exactly on the fit.
		String chi2 = ((javax.swing.JLabel) find(stats, javax.swing.JLabel.class, null, new int[] {1})).getText();
		assertEquals(0, Double.parseDouble(chi2), 1e-12);

		// The answerer types 11 when asked for a point count. Eleven points from 1 to 6 are 0.5
		// apart, so row 5 is x = 3.5.
		input = "11";
		click(fit, "Add to Columns");
		DataTable table = lastTable();
		assertEquals("Fit: x vs y", table.getTitle());
		assertEquals(11, table.getColumn(1).getSize());
		assertEquals(1.0, value(table.getColumn(0), 0), 1e-12);
		assertEquals(poly(3.5), value(table.getColumn(1), 5), 1e-9);
	}

	@Test
	public void fitWithoutErrorBarsIsUnweighted() throws Exception {
		double[] x = {1, 2, 3, 4, 5}, y = new double[5];
		for (int i = 0; i < 5; i++) y[i] = poly(x[i]);
		// Error 0 leaves every error field empty, so the table has no error bars.
		load("noerrors", 0, new String[] {"x", "y"}, x, y);
		plot(0, 1);
		menu("bestfit");
		Frame fit = frame("Best Fit");
		click(fit, "Find Fit"); // the "no error bars" message is answered, unit weights are used
		click(fit, "Add to Functions");
		assertEquals(poly(2.5), fitFunction(2.5), 1e-9);
	}

	@Test
	public void advancedFitUsesOnlyTheChosenRows() throws Exception {
		// rows 0-3 lie on 1 + 2x, rows 4-7 on 50 - x^2
		double[] x = {0, 1, 2, 3, 4, 5, 6, 7}, y = {1, 3, 5, 7, 34, 25, 14, 1};
		// Fitting all eight rows would mix both curves, so only the restricted range gives the
		// straight line.
		load("ranges", 0.1, new String[] {"x", "y"}, x, y);
		plot(0, 1);
		menu("bestfit");
		Frame fit = frame("Best Fit");
		click(fit, "Advanced Fit");
		Frame options = frame("Advanced Fit");
		// The second spinner is the range's upper end. Choosing the fourth entry of its list
		// limits the fit to the first four rows, on 1 + 2x, which gives 4 at x = 1.5.
		JSpinner to = (JSpinner) find(options, JSpinner.class, null, new int[] {1});
		to.setValue(((SpinnerListModel) to.getModel()).getList().get(3));
		click(options, "Find Best Fit");
		click(fit, "Add to Functions");
		assertEquals(1 + 2*1.5, fitFunction(1.5), 1e-6);
	}

	/** Loads x and y with the given error bars, plots them, finds the fit and opens its statistics. */
	Frame fitStatistics(String name, double error, double[] x, double[] y) throws Exception {
		load(name, error, new String[] {"x", "y"}, x, y);
		plot(0, 1);
		// Clicking the button opens the same Best Fit window as the menu command.
		gui.bestFitButton.doClick();
		Frame fit = frame("Best Fit");
		click(fit, "Find Fit");
		click(fit, "View Fit Statistics");
		return frame("Fit Statistics");
	}

	@Test
	public void fitStatisticsForLargeTablesAndEveryDegree() throws Exception {
		for (int n : new int[] {100, 1000}) {
			double[] x = new double[n], y = new double[n];
			// Alternating ±0.1 offsets put each point one error bar off the quadratic.
			for (int i = 0; i < n; i++) { x[i] = i/10.0; y[i] = poly(x[i]) + (i % 2 == 0 ? 0.1 : -0.1); }
			Frame stats = fitStatistics("rows" + n, 0.1, x, y);
			// The fourth label holds Q, which must be a probability for both table sizes.
			double q = Double.parseDouble(((JLabel) find(stats, JLabel.class, null, new int[] {3})).getText());
			assertTrue(n + " rows: Q " + q, q >= 0 && q <= 1);
			JSpinner degree = (JSpinner) find(stats, JSpinner.class, null, new int[] {0});
			while (degree.getNextValue() != null) degree.setValue(degree.getNextValue()); // up to x^2's variance
			assertEquals(2, degree.getValue());
			// Both windows are closed so that the next size's frame() finds the new ones.
			stats.dispose();
			frame("Best Fit").dispose();
		}
	}

	@Test
	public void fitStatisticsForAnOddNumberOfDegreesOfFreedom() throws Exception {
		// a quadratic through 6 points leaves 3 degrees of freedom; the residuals follow the cubic
		// contrast (-5, 7, 4, -4, -7, 5), whose squares add up to 180, so chi squared is 3
		double[] x = {0, 1, 2, 3, 4, 5}, y = new double[6], contrast = {-5, 7, 4, -4, -7, 5};
		// The contrast adds to 0 and is orthogonal to x and x², so the fit still returns poly.
		// Scaled by sqrt(3/180) its squares add to 3, which is chi squared with unit errors.
		for (int i = 0; i < 6; i++) y[i] = poly(x[i]) + contrast[i]*Math.sqrt(3/180.0);
		Frame stats = fitStatistics("odd", 1, x, y);
		// The second label is chi squared.
		assertEquals(3, Double.parseDouble(((JLabel) find(stats, JLabel.class, null, new int[] {1})).getText()), 1e-9);
		// Q(3/2, 3/2) = erfc(sqrt(1.5)) + 2 sqrt(1.5/pi) e^-1.5
		assertEquals(0.391625176271089, Double.parseDouble(((JLabel) find(stats, JLabel.class, null, new int[] {3})).getText()), 1e-6);
	}

	@Test
	public void fitOfEqualXValuesIsRefused() throws Exception {
		double[] x = {2, 2, 2}, y = {1, 2, 3};
		// All x are equal, so the rows cannot fix more than a constant.
		load("equalx", 0.1, new String[] {"x", "y"}, x, y);
		plot(0, 1);
		gui.bestFitButton.doClick();
		Frame fit = frame("Best Fit");
		// three rows: the order starts at 1, the highest they allow; the last pivot is the zero one
		assertEquals(1, ((JSpinner) find(fit, JSpinner.class, null, new int[] {0})).getValue());
		click(fit, "Find Fit"); // the "not suitable" message is answered and the window closes
		// After the refusal the Best Fit window is gone.
		assertTrue(!fit.isShowing());
	}

	static double poly2(double x) {
		// The fractional coefficients make the decimal separator matter when the fit is written
		// out and read back.
		return 2.5 + 1.5*x - 0.25*x*x;
	}

	@Test
	public void fitsAreWrittenWithDecimalPointsInEveryLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// The German default locale writes decimals with a comma, such as "2,5".
		Locale.setDefault(Locale.GERMANY);
		try {
			double[] x = {1, 2, 3, 4, 5, 6}, y = new double[6];
			for (int i = 0; i < 6; i++) y[i] = poly2(x[i]);
			load("comma", 0.1, new String[] {"x", "y"}, x, y);
			// Fits directly, without the windows, before the same fit goes through the GUI.
			Function bestFit = new BestFit(lastTable().getColumn(0), lastTable().getColumn(1), 2).findBestFit();
			assertEquals(poly2(2), bestFit.evaluate(gui, 2, false, gui.functionsTable, gui.dataTableVariables), 1e-9);
			plot(0, 1);
			gui.bestFitButton.doClick();
			Frame fit = frame("Best Fit");
			click(fit, "Find Fit");
			click(fit, "Add to Functions");
			for (double t : new double[] {0, 2.5, 10}) assertEquals(poly2(t), fitFunction(t), 1e-9);
		} finally {
			// Restored even after a failure, so later tests run in the usual locale.
			Locale.setDefault(locale);
		}
	}

	/** The discrete Fourier transform of v, zero-padded to n points. */
	static Complex[] dft(double[] re, double[] im, int n) {
		// Computes X_k = Σ x_j e^(-2πi jk/n). The sum runs only over the given values, because the
		// padded ones are zero.
		Complex[] result = new Complex[n];
		for (int k = 0; k < n; k++) {
			double sr = 0, si = 0;
			for (int j = 0; j < re.length; j++) {
				// The angle for value j at frequency k, used for both the real and the imaginary
				// part.
				double a = -2*Math.PI*j*k/n;
				sr += re[j]*Math.cos(a) - im[j]*Math.sin(a);
				si += re[j]*Math.sin(a) + im[j]*Math.cos(a);
			}
			result[k] = new Complex(sr, si);
		}
		return result;
	}

	static void assertTransform(Complex[] expected, DataTable table) {
		// Column 0 holds the real parts and column 1 the imaginary parts, one row per frequency.
		assertEquals(expected.length, table.getColumn(0).getSize());
		for (int k = 0; k < expected.length; k++) {
			assertEquals("re " + k, expected[k].realPart(), value(table.getColumn(0), k), 1e-9);
			assertEquals("im " + k, expected[k].imaginaryPart(), value(table.getColumn(1), k), 1e-9);
		}
	}

	@Test
	public void realFourierTransformIsTheDiscreteTransform() throws Exception {
		// Six points are padded to eight, the next power of two. They are 0.25 apart in time, so
		// the span is 8 × 0.25 = 2 and the frequency step is 1/2.
		double[] t = {1, 1.25, 1.5, 1.75, 2.0, 2.25}, v = {1, 2, 3, 4, -1, 0.5};
		load("fourier", 0, new String[] {"t", "v"}, t, v);
		gui.fourierButton.doClick();
		FFT_GUI fft = (FFT_GUI) frame("Fast Fourier Transform Options");
		fft.realDataSelector.select("v");
		fft.timeDataSelector.select("t");
		click(fft, "Perform FT");
		DataTable table = lastTable();
		assertEquals("v_fft_r", table.getColumn(0).getName());
		assertTransform(dft(v, new double[6], 8), table);
		// frequency step is one over the 8 points' time span
		assertEquals(0.5, value(table.getColumn(2), 1), 1e-12);
		// Set before the loop, so the first press of each pass gets this function.
		input = "exp(-x)";
		for (String time : new String[] {"t", "[none]"}) { // the window at each value's time, or at its index
			// The names "window1" and "window6" come from the lengths of "t" and "[none]", which
			// keeps each file name new.
			load("window" + time.length(), 0, new String[] {"t", "v"}, t, v);
			gui.fourierButton.doClick();
			fft = (FFT_GUI) frame("Fast Fourier Transform Options");
			fft.realDataSelector.select("v");
			fft.timeDataSelector.select(time);
			click(fft, "Set adopization function");
			// A null input cancels the second prompt, and the transform still has to use exp(-x).
			input = null;
			click(fft, "Set adopization function"); // cancelled: the function stays
			input = "exp(-x)";
			click(fft, "Perform FT");
			double[] w = new double[6];
			// The expected window is evaluated at t[i] when a time column is chosen, and at the
			// index i otherwise.
			for (int i = 0; i < 6; i++) w[i] = v[i]*Math.exp(time.equals("t") ? -t[i] : -i);
			assertTransform(dft(w, new double[6], 8), lastTable());
		}
	}

	@Test
	public void complexFourierTransformWithApodizationIsTheDiscreteTransform() {
		// a table the program made itself holds Doubles; 100 rows are padded to 128, the padding unwindowed
		double[] t = new double[100], re = new double[100], im = new double[100];
		for (int i = 0; i < 100; i++) { t[i] = i; re[i] = Math.cos(i); im[i] = i % 3; }
		// The table is built in memory, so its cells are Doubles, unlike the Strings a file load
		// gives.
		DataTable made = new DataTable("made.db");
		String[] names = {"t", "re", "im"};
		double[][] values = {t, re, im};
		for (int c = 0; c < 3; c++) {
			ConcreteDataColumn col = new ConcreteDataColumn(names[c], names[c], "", new Date());
			ConcreteDataColumn zero = new ConcreteDataColumn();
			// One zero column serves as both the plus and the minus error.
			for (double d : values[c]) { col.addElement(new Double(d)); zero.addElement(new Double(0)); }
			made.addColumn(new MultiColumn(col, zero, zero));
		}
		made.setTitle("made");
		// Added as a program-made table, bypassing any .db file.
		gui.addDataTable(made, false, "");
		menu("fourier");
		FFT_GUI fft = (FFT_GUI) frame("Fast Fourier Transform Options");
		fft.typeSelector.select("Complex");
		fft.realDataSelector.select("re");
		fft.imaginaryDataSelector.select("im");
		fft.timeDataSelector.select("t");
		input = "exp(-x/50)";
		click(fft, "Set adopization function");
		click(fft, "Perform FT");
		double[] wre = new double[100], wim = new double[100];
		for (int i = 0; i < 100; i++) { wre[i] = re[i]*Math.exp(-t[i]/50); wim[i] = im[i]*Math.exp(-t[i]/50); }
		// The 100 windowed values are padded to 128 with unwindowed zeros.
		assertTransform(dft(wre, wim, 128), lastTable());
		// With a time step of 1 over 128 points, the frequency step is 1/128.
		assertEquals(1.0/128, value(lastTable().getColumn(2), 1), 1e-12);
	}

	@Test
	public void unequalRealAndImaginaryLengthsGiveNoTransform() {
		ConcreteDataColumn re = new ConcreteDataColumn(), im = new ConcreteDataColumn();
		// Three real values but only one imaginary value.
		for (int i = 0; i < 3; i++) re.addElement("1");
		im.addElement("1");
		Complex[] result = new FastFourierTransform(re, im).transform(); // after the message
		// The transform still returns a result, two entries long, with zero in the parts checked.
		assertEquals(2, result.length);
		assertEquals(0, result[0].realPart(), 0);
		assertEquals(0, result[1].imaginaryPart(), 0);
	}

	@Test
	public void splinePassesNearThePoints() throws Exception {
		// The points lie on y = x².
		double[] x = {0, 1, 2, 3, 4, 5}, y = {0, 1, 4, 9, 16, 25};
		load("spline", 0, new String[] {"x", "y"}, x, y);
		plot(0, 1);
		gui.splineButton.doClick();
		Frame spline = frame("Cubic Splines");
		((JSlider) find(spline, JSlider.class, null, new int[] {0})).setValue(0); // the weight only scales the points
		click(spline, "Find Splines");
		DataTable table = lastTable();
		assertEquals("Spline interpolation on y", table.getTitle());
		DataColumn sx = table.getColumn(0), sy = table.getColumn(1);
		int n = sx.getSize();
		// The curve ends exactly at the last point, (5, 25).
		assertEquals(5.0, value(sx, n - 1), 1e-9);
		assertEquals(25.0, value(sy, n - 1), 1e-9);
		// the smoothed curve at each point's x lies within 1/3 of the point (the B-spline offset of x^2)
		for (int i = 0; i < x.length; i++) {
			int nearest = 0;
			for (int j = 0; j < n; j++)
				if (Math.abs(value(sx, j) - x[i]) < Math.abs(value(sx, nearest) - x[i])) nearest = j;
			// The 0.4 tolerance is just above the 1/3 offset.
			assertEquals("point " + i, y[i], value(sy, nearest), 0.4);
		}
		// 300 points make a control polygon of more than 255 points: one step per segment
		double[] mx = new double[300], my = new double[300];
		// A repeating sawtooth from 0 to 6 over 300 points.
		for (int i = 0; i < 300; i++) { mx[i] = i; my[i] = i % 7; }
		load("many", 0, new String[] {"x", "y"}, mx, my);
		plot(0, 1);
		gui.splineButton.doClick();
		click(frame("Cubic Splines"), "Find Splines");
		sx = lastTable().getColumn(0);
		assertTrue(sx.getSize() >= 300);
		// Even with so many points the curve still reaches the last x, 299.
		assertEquals(299.0, value(sx, sx.getSize() - 1), 1e-9);
	}

	@Test
	public void repackTableBinsRowsAndBlankEntryChangesNothing() throws Exception {
		double[] x = {1, 2, 3, 4, 5}, y = {10, 20, 30, 50, 70};
		load("pack", 1, new String[] {"x", "y"}, x, y);
		// The modal Repack dialog blocks whoever opens it, so it is opened on a thread of its own
		// while the test thread keeps working.
		Thread dialog = new Thread() {
			public void run() {
				menu("repack"); // blocks while the modal Repack dialog shows
			}
		};
		dialog.start();
		while (gui.repackDialog == null || !gui.repackDialog.isShowing()) Thread.sleep(20);
		// A blank entry adds no table and leaves the dialog open for another try.
		gui.repackField.setText(" ");
		gui.buttonListener.actionPerformed(new ActionEvent(gui.repackOKButton, 0, "Repack OK"));
		assertEquals(1, gui.dictionary.size());
		assertTrue(gui.repackDialog.isShowing());
		gui.repackField.setText("2");
		// A bin size of 2 closes the dialog. The join then waits for the blocked thread, for at
		// most five seconds.
		gui.buttonListener.actionPerformed(new ActionEvent(gui.repackOKButton, 0, "Repack OK"));
		dialog.join(5000);
		DataTable table = lastTable();
		assertEquals("pack repacked(2)", table.getTitle());
		// equal errors give plain means; the fifth row is left over
		assertEquals(2, table.getColumn(1).getSize());
		// (10 + 20)/2 = 15 and (30 + 50)/2 = 40. The x of the second bin is (3 + 4)/2 = 3.5.
		assertEquals(15.0, value(table.getColumn(1), 0), 1e-12);
		assertEquals(40.0, value(table.getColumn(1), 1), 1e-12);
		assertEquals(3.5, value(table.getColumn(0), 1), 1e-12);
		// Two errors of 1 combine to 1/√2 = √0.5.
		assertEquals(Math.sqrt(0.5), Double.parseDouble(((MultiColumn) table.getColumn(1)).getErrorPlus(0).toString()), 1e-12);
	}

	@Test
	public void repackDataButtonMergesRepeatedRows() throws Exception {
		// The button sits in a panel titled "Data processing", and that panel is itself placed in
		// a container.
		assertEquals("Data processing", ((TitledBorder) ((javax.swing.JPanel) gui.repackDataButton.getParent()).getBorder()).getTitle());
		assertNotNull(gui.repackDataButton.getParent().getParent());
		// Runs of equal neighbouring y merge: 5 5 5, 7, 8 8, 3 and 4 give five rows.
		double[] x = {1, 2, 3, 4, 5, 6, 7, 8}, y = {5, 5, 5, 7, 8, 8, 3, 4};
		load("repeats", 0.6, new String[] {"x", "y"}, x, y);
		plot(0, 1);
		gui.repackDataButton.doClick();
		click(frame("Data Repacker"), "Repack");
		DataTable table = lastTable();
		assertEquals("y_repacked repacked", table.getTitle());
		MultiColumn packed = (MultiColumn) table.getColumn(1);
		assertEquals(5, packed.getSize());
		assertEquals(7.0, value(packed, 1), 0);
		assertEquals(4.0, value(packed, 4), 0); // the last value, a bin of its own
		// The three merged 5s, each with error 0.6, give 0.6/√3.
		assertEquals(0.6/Math.sqrt(3), Double.parseDouble(packed.getErrorPlus(0).toString()), 1e-12);
	}
}
