package musr.client.bestfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;

import org.junit.Test;

public class BezierSplineTest {

	@Test
	public void eachCurveStaysWithinItsControlPoints() {
		// the points of its main: y = 5x^3 - 18x^2 + 2x + 3 at x = 0 to 9
		double[] y = {3, -8, -25, -18, 43, 188, 447, 850, 1427, 2208};
		ConcreteDataColumn xColumn = new ConcreteDataColumn(), yColumn = new ConcreteDataColumn();
		for (int i = 0; i < y.length; i++) {
			xColumn.addElement(Double.valueOf(i));
			yColumn.addElement(Double.valueOf(y[i]));
		}
		BezierSpline spline = new BezierSpline(xColumn, yColumn);
		spline.fit();
		// With 5 rows per curve, each curve is sampled at t = 0, 0.2, ..., 0.8.
		DataColumn[] s = spline.getSplineColumns(5);
		// curve c (rows 5c to 5c+4) has the points c to length-1 as its control points
		for (int k = 0; k < s[0].getSize(); k++) {
			double x = ((Number) s[0].getValue(k)).doubleValue(), v = ((Number) s[1].getValue(k)).doubleValue();
			// min and max are taken over points k/5 to the end, the control points of curve k/5. A
			// Bezier curve stays within their range.
			double min = y[k / 5], max = y[k / 5];
			for (int i = k / 5; i < y.length; i++) {
				min = Math.min(min, y[i]);
				max = Math.max(max, y[i]);
			}
			assertTrue(x + " " + v, x >= k / 5 && x <= y.length - 1 && v >= min && v <= max);
		}
	}

	static ConcreteDataColumn column(double... values) {
		ConcreteDataColumn c = new ConcreteDataColumn();
		for (double v : values) c.addElement(Double.valueOf(v));
		return c;
	}

	@Test
	public void theLastPointShapesTheCurve() {
		// Nothing is asserted here; two points must fit without throwing.
		new BezierSpline(column(1, 3), column(2, 6)).fit(); // two points: the last pair is the only one
		// only the last point is off zero: the first curve (all ten points) rises to 0.8^9 at t = 0.8
		BezierSpline spline = new BezierSpline(column(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), column(0, 0, 0, 0, 0, 0, 0, 0, 0, 1));
		spline.fit();
		DataColumn[] s = spline.getSplineColumns(5);
		// Row 4 is t = 0.8 on the first curve. Only the last Bernstein term, t^9, has a non-zero
		// weight.
		assertEquals(Math.pow(0.8, 9), ((Number) s[1].getValue(4)).doubleValue(), 1e-12);
	}

	@Test
	public void equalNeighbouringXGiveTheCurve() {
		// the first curve has the control points (0,0), (0,1), (1,2): x = t^2, y = 2t
		BezierSpline spline = new BezierSpline(column(0, 0, 1), column(0, 1, 2));
		spline.fit();
		DataColumn[] s = spline.getSplineColumns(5);
		// For the quadratic, x = t^2 and y = 2(1-t)t + 2t^2 = 2t. At t = k/5 these give k^2/25 and
		// 2k/5.
		for (int k = 0; k < 5; k++) {
			assertEquals(k*k/25.0, ((Number) s[0].getValue(k)).doubleValue(), 1e-12);
			assertEquals(2*k/5.0, ((Number) s[1].getValue(k)).doubleValue(), 1e-12);
		}
	}

	/**
	 * The timeout fails the test if a fit never ends.
	 */
	@Test(timeout = 10000)
	public void splineFitEndsAndEachPassStartsFromTheData() throws Exception {
		// xSplines is read by reflection, because the test has no other way to reach it.
		Field xSplines = SplineFit.class.getDeclaredField("xSplines");
		xSplines.setAccessible(true);
		SplineFit single = new SplineFit(column(1), column(1));
		single.fit(); // a single point has no neighbour to place points between
		// A single point yields no spline rows at all.
		assertEquals(0, ((DataColumn) xSplines.get(single)).getSize());
		SplineFit fit = new SplineFit(column(0, 1, 2), column(0, 1, 4));
		fit.fit();
		DataColumn x = (DataColumn) xSplines.get(fit);
		// each pass adds 6 rows, the first between the first two data points
		for (int k = 0; k < x.getSize(); k += 6) {
			// k is the first row of each pass, so its x must lie between the first two data xs.
			double v = ((Number) x.getValue(k)).doubleValue();
			assertTrue(k + ": " + v, v >= 0 && v <= 1);
		}
	}
}
