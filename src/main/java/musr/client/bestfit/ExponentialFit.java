/*
 * Fits y = a·exp(b·x) by weighted linear least squares on ln y. The constructor sums the 2×2
 * matrix alpha and the vector beta from the data and the squared errors. fit() solves them by
 * Cramer's rule and stores a and b for toString(). alpha and beta are static, so each construction
 * replaces them for all instances, and fit() uses whichever was built last.
 */
package musr.client.bestfit;

import javax.swing.JOptionPane;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.MultiColumn;

public class ExponentialFit extends AbstractFit {
	private double a = 0, b = 0;
	public static double[][] alpha;
	public static double[] beta;
	
	public static void main(String[] args)  {
		ConcreteDataColumn xValues = new ConcreteDataColumn();
		ConcreteDataColumn yValues = new ConcreteDataColumn();
		ConcreteDataColumn yPlusErrors = new ConcreteDataColumn();
		ConcreteDataColumn yMinusErrors = new ConcreteDataColumn();
		// ln y is exactly ln 4 + 0.2x here, so the printed a and b come out as 4 and 0.2 up to
		// rounding.
		for(int i = 1; i < 100; i++)  {
			xValues.addElement(new Double(i));
			yValues.addElement(new Double(4 * Math.exp(.2 * i)));
			yPlusErrors.addElement(new Double(.001));
			yMinusErrors.addElement(new Double(.001));
		}
		MultiColumn yColumn = new MultiColumn(yValues, yPlusErrors, yMinusErrors);
		ExponentialFit testFit = new ExponentialFit(xValues, yColumn);
		testFit.fit();
		System.out.println("result:");
		System.out.println(testFit.toString());
	}
	
	public ExponentialFit(DataColumn xColumn, MultiColumn yColumn)  {
		double[] xData = dataToArray(xColumn);
		double[] yData = dataToArray(yColumn);
		double[] yErrorSquared = null;
		try {
			yErrorSquared = errorSquaredToArray(yColumn.getErrorMinusColumn(), yColumn.getErrorPlusColumn());
		} catch (ErrorBarException e)  {
			JOptionPane.showMessageDialog(null, e.getMessage());
			// Without error bars, a dialog is shown and each squared error becomes 1; the finally
			// block still runs after this return, so the sums are built with equal weights.
			yErrorSquared = new double[yColumn.getSize()];
			for(int i = 0; i < yErrorSquared.length; i++)  {
				yErrorSquared[i] = 1;
			}
			return;
		} finally {
			makeAlpha(xData, yData, yErrorSquared);
			makeBeta(xData, yData, yErrorSquared);
		}
	}
	
	/**
	 * Installs ready-made matrices, letting fit() run without data.
	 */
	public ExponentialFit(double[][] newAlpha, double[] newBeta)  {
		alpha = newAlpha;
		beta = newBeta;
	}
	
	public String toString()  {
		return a + "*exp(" + b + "*x)";
	}
	
	public void fit()  {
		double det = getDeterminant();
		System.out.println("det alpha = " + det);
		
		// Cramer's rule gives ln a as the first unknown, hence the exp; a zero determinant makes
		// both results infinite or NaN.
		a = Math.exp((alpha[1][1] * beta[0] - alpha[0][1] * beta[1]) / det);
		b = (alpha[0][0] * beta[1] - alpha[1][0] * beta[0]) / det;
	}
	
	private void makeAlpha(double[] xData, double[] yData, double[] yErrorSquared)  {
		alpha = new double[2][2];
		for(int i = 0; i < yData.length; i++)  {
			// Each point is weighted by y divided by its squared error.
			alpha[0][0] += yData[i] / yErrorSquared[i];
			alpha[1][0] += (xData[i] * yData[i] / yErrorSquared[i]);
			alpha[1][1] += (xData[i] * xData[i] * yData[i] / yErrorSquared[i]);
		}
		// alpha is symmetric, so only one off-diagonal entry is summed.
		alpha[0][1] = alpha[1][0];
		System.out.println("alpha completed:");
		printMatrix(alpha);
	}
	
	private void makeBeta(double[] xData, double[] yData, double[] yErrorSquared)  {
		beta = new double[2];
		for(int i = 0; i < yData.length; i++)  {
			// Math.log needs y > 0; a zero or negative y makes beta infinite or NaN.
			beta[0] += (Math.log(yData[i]) * yData[i] / yErrorSquared[i]);
			beta[1] += (xData[i] * Math.log(yData[i]) * yData[i] / yErrorSquared[i]);
		}
		System.out.println("beta completed:");
		printArray(beta);
	}
	
	private double getDeterminant()  {
		return alpha[0][0] * alpha[1][1] - alpha[1][0] * alpha[0][1];
	}
}
