package musr.client.bestfit;

import static org.junit.Assert.assertTrue;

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
		DataColumn[] s = spline.getSplineColumns(5);
		// curve c (rows 5c to 5c+4) has the points c to length-2 as its control points
		for (int k = 0; k < s[0].getSize(); k++) {
			double x = ((Number) s[0].getValue(k)).doubleValue(), v = ((Number) s[1].getValue(k)).doubleValue();
			double min = y[k / 5], max = y[k / 5];
			for (int i = k / 5; i < y.length - 1; i++) {
				min = Math.min(min, y[i]);
				max = Math.max(max, y[i]);
			}
			assertTrue(x + " " + v, x >= k / 5 && x <= y.length - 2 && v >= min && v <= max);
		}
	}
}
