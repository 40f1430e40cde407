package musr.client.bestfit;

import java.util.Date;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;

/* 
 * Use the main() method to test
 * 
 */
public class SplineFit extends AbstractFit
	{
	private Point[] data; // array of data points
	private double[][] coefficient; // coefficients
	private String xDataName; // name of the x column
	private String yDataName; // name of the y column
	private ConcreteDataColumn xSplines, ySplines; // the actual splines
	/**
	 * Shrinks as the heap sort fixes elements at the end. Sifting only looks at indices below n.
	 */
	private int n; // current size of data (may vary during sorting)
	private static final int NUMBER_OF_POINTS = 255;
		
	public SplineFit(DataColumn xColumn, DataColumn yColumn)
		{
		// make a double[] and sort it heapsort style
		double[] xData = dataToArray(xColumn);
		
		xDataName = xColumn.getName();
		xSplines = new ConcreteDataColumn(xDataName, xColumn.getLabel(), xColumn.getUnits(), new Date());
		
		double[] yData = dataToArray(yColumn);
		
		yDataName = yColumn.getName();
		// The name passed here is the x column's name.
		ySplines = new ConcreteDataColumn(xDataName, yColumn.getLabel(), yColumn.getUnits(), new Date()); // xxx replace with "spline"
		
		// add data points to array of points
		data = new Point[xData.length];
		for (int i=0; i<data.length; i++)
			{
			data[i] = new Point(xData[i],yData[i]);
			} // end creation of points for the data array
		n = data.length;
		heapSort();
		
		// Throws if there are no data points, because the row count would be -1.
		coefficient = new double[xData.length-1][4]; // array of coefficients, four for each spline from 0 to n-2
		} // end constructor
		
	/**
	* Sorts the array of data points in ascending order
	* of x using the heap sort algorithm.
	*
	*/
	private void heapSort()
		{
		buildHeap();
		// A max-heap is used, so each step moves the current largest x to position n. That leaves
		// the array in ascending order.
		while (n > 1)
			{
			n--;
			swap(0, n);
			downHeap(0);
			}
		}
		
	/**
	* Transforms the data array into a heap.
	*
	*/
	private void buildHeap()
		{
		// The last internal node is at n/2-1; index 0 is the root, and the children of i are at
		// 2i+1 and 2i+2.
		for (int j = n / 2 - 1; j >= 0; j--)
			{
			downHeap(j); 
			}
		}
		
	private void downHeap(int topIndex)
		{
		// Because topIndex changes inside the loop, the update expression recomputes the child
		// index from the new parent each time.
		for (int childIndex = 2*topIndex+1 ; childIndex < n ; childIndex = 2*topIndex+1)
			{
			if (childIndex+1 < n && data[childIndex+1].x > data[childIndex].x)
				{
				childIndex++;
				}
			if (data[topIndex].x >= data[childIndex].x)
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
	* i and j in the array; not in API.
	*
	* @param i Index of first element
	* @param j Index of second element
	*/
	private void swap(int i, int j)
		{
		Point temp = data[i];
		data[i] = data[j];
		data[j] = temp;
		}
		
	public static void main(String[] args)
		{
		ConcreteDataColumn xColumn = new ConcreteDataColumn();
		ConcreteDataColumn yColumn = new ConcreteDataColumn();
		
		// fill up a data column
		for (int i=0; i<10; i++)
			{
			xColumn.addElement(new Double(i));
			//test data below
			yColumn.addElement(new Double(f(/*base number*/i)));
			}
		
		// create an instance of the class
		SplineFit test = new SplineFit(xColumn, yColumn);
		long time = System.currentTimeMillis();
		test.fit();
		time = System.currentTimeMillis() - time;
		System.out.println("Fit succesfully completed in "+time+" ms.");
		for (int i=0; i<test.xSplines.getSize(); i++)
			{
			System.out.println(test.xSplines.getValue(i)+"\t"+test.ySplines.getValue(i));
			}
		} // end test method main
		
	// For testing, this may be replaced by any other function
	private static double f(double x)
		{
		return x*x+8;
		} // end f, a sort of temporary test function

	@Override
	public String toString()
		{
		return "Cubic splines for "+yDataName+" vs "+xDataName;
		}
		
	/**
	* Fills xSplines and ySplines with points placed at random
	* between neighbouring data points, until at least
	* NUMBER_OF_POINTS points are present. A single data point
	* has no neighbour, so it gives no points.
	*
	*/
	@Override
	public void fit()
		{
		// randomize, subdivide in the old style
		// end is after 255 points along the path
		while (xSplines.getSize() < NUMBER_OF_POINTS && data.length > 1)
			{
			// Each pass works on copies of the Point objects, so the interpolation below leaves the
			// stored data points as they are and every pass starts from the data.
			Point[] point = new Point[data.length];
			for (int k=0; k<data.length; k++) point[k] = new Point(data[k].x, data[k].y);
		
			// Each pass of j shortens the active range by one, in the style of de Casteljau
			// subdivision.
			for (int j=point.length-1; j>0; j--)
				{
				for (int i=0; i<j; i++)
					{
					// create a delta between 0 and 1 to create x and y values between new point i and new point i+1
					double t = Math.random(); // returns double in [0,1)
					point[i].x = (1.0-t)*point[i].x + t*point[i+1].x;
					point[i].y = (1.0-t)*point[i].y + t*point[i+1].y;
					} // end for i
						
				// add point(s) to the new Spline data points
				for (int l=0; l<point.length; l++)
					{
					xSplines.addElement(new Double(point[l].x));
					ySplines.addElement(new Double(point[l].y));
					}
				} // end for j
			} // end while
		} // end method fit()
		
	private class Point implements Cloneable
		{
		double x, y;
		
		public Point(double newX, double newY)
			{
			x = newX;
			y = newY;
			}
		
		/**
		* Multiplies both the x and y coordinates of
		* the point by n. Used for scaling.
		*
		* @param n The number to multiply the point by. 
		*/
		public void multiply(double n)
			{
			x *= n;
			y *= n;
			}
			
		/**
		 * This overloads clone with an argument instead of overriding Object.clone(), and the
		 * argument is ignored.
		 */
		public Object clone(Point p) throws CloneNotSupportedException
			{
			return new Point(this.x, this.y);
			}
			
		} // end class Point
		
	} // end class SplineFit
