package musr.client.bestfit;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;

/**
 * This class performs cubic interpolation using "natural" splines.
 *
 */
public class SplineFit2 extends AbstractFit
	{
	public double[] xData, yData;
	public double[] ypp; // the second derivatives
	private int n;
	private String xName, yName, xLabel, yLabel, xUnits, yUnits;
		
	public static void main (String[] args)
		{
		ConcreteDataColumn testX = new ConcreteDataColumn();
		ConcreteDataColumn testY = new ConcreteDataColumn();
		
		for (int i=0; i<10; i++)
			{
			testX.addElement(new Double(i));
			testY.addElement(new Double(test(i)));
			}
		
		SplineFit2 test = new SplineFit2(testX, testY);
		test.fit();
		
		for (int i=0; i<33; i++)
			{
			System.out.println(test(i/4.0)+"\t"+test.evaluateSplineAt(i/4.0));
			}
		} // end test method main
	
	public SplineFit2(DataColumn xColumn, DataColumn yColumn)
		{
		xName = xColumn.getName();
		yName = yColumn.getName();
		xLabel = xColumn.getLabel();
		yLabel = yColumn.getLabel();
		xUnits = xColumn.getUnits();
		yUnits = yColumn.getUnits();
		// double arrays
		xData = dataToArray(xColumn);
		yData = dataToArray(yColumn);
		// Sort data by x
		heapSort();
		
		} // end SplineFit2 constructor
	
	/**
	* Sorts the arrays in ascending order of x
	* using the heap sort algorithm.
	*
	*/
	private void heapSort()
		{
		n = xData.length;
		buildHeap();
		while (n > 1)
			{
			n--;
			swap(0, n);
			downHeap(0);
			}
		}
	
	/**
	* Transforms the data arrays into a heap.
	*
	*/
	private void buildHeap()
		{
		for (int j = n / 2 - 1; j >= 0; j--)
			{
			downHeap(j);
			}
		}
	
	private void downHeap(int topIndex)
		{
		for (int childIndex = 2*topIndex+1 ; childIndex < n ; childIndex = 2*topIndex+1)
			{
			if (childIndex+1 < n && xData[childIndex+1] > xData[childIndex])
				{
				childIndex++;
				}
			// If x values are equal, nothing is swapped. Duplicate x values would still divide by
			// zero in fit().
			if (xData[topIndex] >= xData[childIndex])
				{
				break;
				}
			else
				{
				swap(topIndex, childIndex);
				topIndex = childIndex;
				}
			}
		}
		
	/**
	* This method swaps the elements at indices
	* i and j in both arrays.
	*
	* @param i Index of first element
	* @param j Index of second element
	*/
	private void swap(int i, int j)
		{
		double tempX = xData[i];
		double tempY = yData[i];
		
		xData[i] = xData[j];
		yData[i] = yData[j];
		
		// x and y are swapped together so that each y stays paired with its x.
		xData[j] = tempX;
		yData[j] = tempY;
		}
	
	@Override
	public void fit()
		{
		ypp = new double[yData.length];
		// Needs at least one point. With a single point, temp has length 0 and the write just
		// below throws.
		double[] temp = new double[ypp.length-1];
		double tempSig, tempP;
		
		// apply natural boundary conditions
		ypp[0] = 0.0;
		temp[0] = 0.0;
		
		// decomposition loop of tridiagonal algorithm, ypp and temp used as storage
		for (int i=1; i<(ypp.length-1); i++)
			{
			// With equal spacing tempSig is 0.5. For example, x = 0,1,2 gives (1-0)/(2-0).
			tempSig = (xData[i]-xData[i-1]) / (xData[i+1]-xData[i-1]);
			tempP = tempSig*ypp[i-1] + 2.0;
			// This temporarily holds the elimination factor; back substitution turns it into the
			// second derivative.
			ypp[i] = (tempSig - 1.0) / tempP;
			temp[i] = (yData[i+1]-yData[i]) / (xData[i+1]-xData[i]) - (yData[i]-yData[i-1]) / (xData[i]-xData[i-1]);
			temp[i] = (6.0*temp[i]/(xData[i+1]-xData[i-1]) - tempSig*temp[i-1]) / tempP;
			} // end loop i for tridiagonal algorithm, decomposition and forward substitution
		
		// apply natural boundary conditions
		ypp[ypp.length-1] = 0.0;
		
		// backsubstitution loop of tridiagonal algorithm
		for (int i=ypp.length-2; i>=0; i--)
			ypp[i] = ypp[i]*ypp[i+1] + temp[i];
		} // end fit method
	
	
	/**
	* Returns the method used here, and the names of the columns.
	*
	* @return A String describing the method (spline) and the objects to which it applies
	*/
	@Override
	public String toString()
		{
		return "Spline interpolation of "+yName+" vs "+xName;
		}
	
	/**
	* Evaluates the spline for any given x coordinate.
	* Evaluates to zero outside [xData[0],xData[n-1]].
	*
	* @param x The x coordinate at which to evaluate the spline
	*
	*/
	public double evaluateSplineAt(double x)
		{
		if (x >= xData[0] && x <= xData[xData.length-1])
			{
			int j = findIndex(x, 0, xData.length-1);
			// the last point belongs to the last interval
			if (j == xData.length-1) j--;
			// Standard cubic spline form: a linear blend of the neighbouring y values plus
			// correction terms from the second derivatives.
			return a(x,j)*yData[j]+b(x,j)*yData[j+1]+c(x,j)*ypp[j]+d(x,j)*ypp[j+1];
			}
		return 0.0;
		}
	
	// returns the largest index between start and end whose x value is not above x
	private int findIndex(double x, int start, int end)
		{
		if (start == end) return start;
		
		// Rounding the midpoint up ensures progress when end = start+1. Otherwise the else branch
		// would recurse with the same start and end forever.
		int mid = (start+end+1)/2;
		
		if (x == xData[mid]) return mid;
		else if (x < xData[mid]) return findIndex(x, start, mid-1);
		else return findIndex(x, mid, end);
		}
	
	/*
	 * Helper functions for the coefficients of the cubic spline
	 */
	private double a(double x, int j)
		{
		// Weight of the left point: 1 at xData[j], falling to 0 at xData[j+1].
		return (xData[j+1] - x) / (xData[j+1] - xData[j]);
		}
	
	private double b(double x, int j)
		{
		return (x - xData[j]) / (xData[j+1] - xData[j]);
		}
	
	private double c(double x, int j)
		{
		double a = a(x,j);
		return (Math.pow(a,3) - a) * Math.pow(xData[j+1] - xData[j],2) / 6.0;
		}
	
	private double d(double x, int j)
		{
		double b = b(x,j);
		return (Math.pow(b,3) - b) * Math.pow(xData[j+1] - xData[j],2) / 6.0;
		}
	
	
	public String getXLabel()
		{
		return xLabel;
		}
	
	public String getYLabel()
		{
		return yLabel;
		}
	
	public String getXUnits()
		{
		return xUnits;
		}
	
	public String getYUnits()
		{
		return yUnits;
		}
		
	// below is a temporary test function which can be altered
	private static double test(double x)
		{
		return Math.log10(x*x+1);
		}
	
	} // end class SplineFit2
