/*
 * Builds a Bezier curve through a column of x values and a column of y values, then samples it
 * into two new data columns. The constructor copies both columns into arrays. fit() turns the
 * arrays into polynomials in u and t, stored as strings. makeSplineColumns() evaluates those
 * strings at evenly spaced parameter values using the text-based evaluate() and findNumber() pair,
 * and getSplineColumns() hands out the sampled columns. The results live in fields, so calls must
 * run in order: construct, fit, build the columns, then read them.
 */
package musr.client.bestfit;

import java.util.Date;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.MultiColumn;

public class BezierSpline extends AbstractFit  {
	private double[] xData, yData;
	/**
	 * One expression per entry, one fewer than the point count; after fit(), entry i is the Bezier
	 * polynomial of points i through the last, written as a sum of terms that are each a product
	 * of u's, t's and one data value.
	 */
	private String[] xFunction, yFunction;
	/**
	 * makeSplineColumns() appends to these columns, and getSplineColumns() returns xSpline itself
	 * rather than a new column.
	 */
	private ConcreteDataColumn xSpline, ySpline;
	
	public BezierSpline(DataColumn xColumn, DataColumn yColumn)  {
		System.out.println("constructor called");
		xData = dataToArray(xColumn);
		yData = dataToArray(yColumn);
		
		// An input with no values makes this length -1, so construction throws
		// NegativeArraySizeException; fit() further needs at least two points, or the index below
		// becomes -1.
		xFunction = new String[xData.length - 1];
		yFunction = new String[yData.length - 1];
		
		// The output columns reuse the input name with a "_s" suffix, and the input label and
		// units.
		this.xSpline = new ConcreteDataColumn(xColumn.getName() + "_s", xColumn.getLabel(), xColumn.getUnits(), new Date());
		this.ySpline = new ConcreteDataColumn(yColumn.getName() + "_s", yColumn.getLabel(), yColumn.getUnits(), new Date());
		System.out.println("call to constructor ended");
	}
	
	/*
	 * assumes that xData and yData are ordered by x and have the same # of elements
	 */
	public void fit()  {
		System.out.println("fit() called");
		int i;
		for(i = 0; i < xFunction.length; i++)  { //init the functions
			xFunction[i] = Double.toString(xData[i]);
			yFunction[i] = Double.toString(yData[i]);
		}
		int j = xFunction.length - 1;
		// Pairs each point with the next into a degree-one curve u*p_i+t*p_(i+1), where u stands
		// for 1 - t.
		for(i = 0; i < j; i++)  {
			xFunction[i] = "u*" + xFunction[i] + "+t*" + xFunction[i + 1];
			yFunction[i] = "u*" + yFunction[i] + "+t*" + yFunction[i + 1];
		}
		// The last pair is the second-to-last point, not yet wrapped, and the last data point.
		xFunction[xFunction.length - 1] = "u*" + xFunction[j] + "+t*" + xData[j + 1];
		yFunction[yFunction.length - 1] = "u*" + yFunction[j] + "+t*" + yData[j + 1];
		// Pass j combines entries 0 to j-1 with their right neighbours, raising each one's degree
		// by one; entry i is last changed in pass i+1, so it ends up spanning points i to n-1.
		// Because i rises, entry i+1 still holds the previous pass's value when entry i reads it,
		// and entry 0 doubles its term count each pass, ending with 2^(n-1) terms.
		for(j = xFunction.length - 1; j > 0; j--)  {
			// Example: u*a+t*b and u*b+t*c combine into u*u*a+u*t*b+t*u*b+t*t*c, the quadratic
			// Bezier of a, b and c.
			for(i = 0; i < j; i++)  {
				// evaluate() knows no parentheses, so u and t are multiplied into every term
				xFunction[i] = "u*" + xFunction[i].replace("+", "+u*") + "+t*" + xFunction[i + 1].replace("+", "+t*");
				yFunction[i] = "u*" + yFunction[i].replace("+", "+u*") + "+t*" + yFunction[i + 1].replace("+", "+t*");
			}
		}
		System.out.println("call to fit() ended");
	}
	
	private void makeSplineColumns(int factor)  {
		System.out.println("makeSplineColumns() called");
		// Samples every entry except the last, each one factor times, appending each pair; with 10
		// points and factor 5 this adds 8 × 5 = 40 pairs, and a factor of zero or less adds none.
		for(int i = 0; i < xFunction.length - 1; i++)  {
			for(int j = 0; j < factor; j++)  {
				// The parameter is j/factor: with factor 5, t runs 0, 0.2, 0.4, 0.6, 0.8, equal
				// neighbouring x values included.
				xSpline.addElement(new Double(evaluate(xFunction[i], (double) j / factor)));
				ySpline.addElement(new Double(evaluate(yFunction[i], (double) j / factor)));
			}
		}
		System.out.println("call to makeSplineColumns() ended");
	}
	
	public String toString()  {
		return "Splines for " + ySpline.getLabel() + " vs " + xSpline.getLabel();
	}
	
	/**
	 * REQUIRES: factor is the number of segments each curve will be broken into
	 * @return DataColumn[] {x Spline values, y Spline values}
	 */
	public DataColumn[] getSplineColumns(int factor)  {
		System.out.println("getSplineColumns() called");
		// A negative factor makes makeSplineColumns() add nothing, so points are added here only
		// when the columns are empty and the factor is positive; otherwise the existing columns
		// are returned as they are.
		if(factor < 0 || xSpline.getSize() == 0)  {
			makeSplineColumns(factor);
		}
		// This zero column matches the y length and serves as both error columns of the returned y
		// MultiColumn.
		ConcreteDataColumn zero = new ConcreteDataColumn();
		for(int i = 0; i < ySpline.getSize(); i++)
			zero.addElement(new Double(0.0));
		System.out.println("call to getSplineColumns() ended");
		return new DataColumn[] {xSpline, new MultiColumn(ySpline, zero, zero)};
	}
	
	/**
	 * Returns the spline columns built so far; the negative factor adds no new points
	 * @return getSplineColumns(-1)
	 */
	public DataColumn[] getSplineColumns()  {
		return getSplineColumns(-1);
	}
	
	/*
	 * testing algorithms
	 */
	private static final double f(double x)  {
		// A known cubic the test samples and compares the spline against.
		return 5 * x * x * x - 18 * x * x + 2 * x + 3;
	}
	
	public static void main(String[] args)  {
		ConcreteDataColumn testX = new ConcreteDataColumn();
		ConcreteDataColumn testY = new ConcreteDataColumn();
		for(double i = 0; i < 10; i++)  {
			testX.addElement(new Double(i));
			testY.addElement(new Double(f(i)));
		}
		
		BezierSpline test = new BezierSpline(testX, testY);
		test.fit();
		// The columns are built directly with factor 5; the following getSplineColumns() call adds
		// nothing and returns them.
		test.makeSplineColumns(5);
		DataColumn[] result = test.getSplineColumns();
		// Each row prints spline x, spline y and the cubic at that x for comparison.
		for(int i = 0; i < result[0].getSize(); i++)
			System.out.println(result[0].getValue(i) + "\t" + result[1].getValue(i) + "\t" + f(Double.parseDouble(result[0].getValue(i).toString())));
	}
	
	/*
	 * mathematical functions
	 */
	
	//Substitutes u = 1 - t and t into the expression, then evaluates all * and then all + from left to right
	private static double evaluate(String f, double t)  {
		System.out.println("evaluate() called with t=" + t);
		// Each u becomes the text of 1 - t and each t the text of t; data values hold no u or t,
		// so the 'E' of exponent notation is left alone. With t = 0.25, u*2.0+t*4.0 becomes
		// 0.75*2.0+0.25*4.0.
		int index = f.indexOf("u");
		while(index >= 0)  {
			f = f.substring(0, index) + (1 - t) + f.substring(index + 1);
			index = f.indexOf("u");
		}
		index = f.indexOf("t");
		while(index >= 0)  {
			f = f.substring(0, index) + t + f.substring(index + 1);
			index = f.indexOf("t");
		}
		
		//clear out * first
		index = f.indexOf("*");
		while(index >= 0)  {
			String numBefore = findNumber(f, index, -1);
			String numAfter = findNumber(f, index, 1);
			f = f.substring(0, index - numBefore.length()) + (Double.parseDouble(numBefore) * Double.parseDouble(numAfter)) + f.substring(index + 1 + numAfter.length());
			index = f.indexOf("*");
		}
		
		// Sums fold left to right, so 1.5+1.0 becomes 2.5, which is parsed as the result; a
		// negative term reaches here as +-x and findNumber() reads it as a signed number.
		index = f.indexOf("+");
		while(index >= 0)  {
			String numBefore = findNumber(f, index, -1);
			String numAfter = findNumber(f, index, 1);
			f = f.substring(0, index - numBefore.length()) + (Double.parseDouble(numBefore) + Double.parseDouble(numAfter)) + f.substring(index + 1 + numAfter.length());
			index = f.indexOf("+");
		}
		System.out.println("call to evaluate() ended");
		if(f.length() == 0)
			System.out.println("ALERT: f.length() = 0");
		System.out.println("evaluated:" + f);
		return Double.parseDouble(f.trim());
	}
	
	/**
	 * Collects the run of digits, '.', '-', 'E' and 'e' next to the operator at index, scanning
	 * right when direction is positive and left when it is negative, in text order. An empty run
	 * prints a diagnostic and returns "", which the caller's parseDouble rejects; scanning right
	 * needs a character after the operator, or charAt throws.
	 */
	private static String findNumber(String expr, int index, int direction)  {
		String result = "";
		char temp = ' ';
		if(direction > 0)  {
			index++;
			temp = expr.charAt(index);
			while(index < expr.length() && (expr.charAt(index) == '.' || expr.charAt(index) == '-' || Character.isDigit(expr.charAt(index)) || expr.charAt(index) == 'E' || expr.charAt(index) == 'e'))  {
				result += expr.charAt(index);
				index++;
			}
			
		} else if(direction < 0)  {
			index--;
			while(index >= 0 && (expr.charAt(index) == '.' || expr.charAt(index) == '-' || Character.isDigit(expr.charAt(index)) || expr.charAt(index) == 'E' || expr.charAt(index) == 'e'))  {
				result = expr.charAt(index) + result;
				index--;
			}
		}
		if(result.length() == 0)  {
			System.out.println("Error: the following non-numerical character was encountered: " + temp);
			System.out.println("index=" + index + "\tdirection=" + direction + "\texpr=" + expr);
		}
		return result;
	}
}
