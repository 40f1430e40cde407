package musr.client.bestfit;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JOptionPane;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.MultiColumn;

/**
 * Least-squares polynomial fit: the normal equations a*coefficient = b are built from the data at
 * construction and solved by fit(). The coefficient array has degree+1 entries, with the constant
 * term first.
 */
public class PolynomialFit extends AbstractFit
	{
	/**
	 * Square matrix of size degree+1, where a[i][j] is the sum of x^(i+j)/yErrorSquared over all
	 * points. For degree 2 this means sums of x^0 up to x^4.
	 */
	private double[][] a; // matrix a
	/**
	 * b[i] is the sum of y*x^i/yErrorSquared over all points, with length degree+1.
	 */
	private double[] b; //column vector b
	private double[] coefficient; // coefficients
	/**
	 * Zero is used as the "not yet computed" marker, so an exact fit with chi squared 0 is summed
	 * again on every call.
	 */
	private double chiSquared; // chi squared value
	private double qValue; // q value
	private double[] variance;
	private int degree; // degree of polynomial fit
	/**
	 * yErrorSquared must be at least as long as xData, because makeA, makeB and getChiSquared
	 * index it by point.
	 */
	double[] xData, yData, yErrorSquared; // arrays of data
	
	/**
	* This main method is just a test which creates a dummy array
	* of data, fits it to a function and prints some information about
	* the result.
	*
	*/	
	public static void main(String[] args)
		{
		ConcreteDataColumn xColumn = new ConcreteDataColumn(); 
		ConcreteDataColumn yValues = new ConcreteDataColumn();
		ConcreteDataColumn yPlusErrors = new ConcreteDataColumn();
		ConcreteDataColumn yMinusErrors = new ConcreteDataColumn();
		
		// fill up a data column for x
		for (int i=1; i<=10; i++)
			{	
			xColumn.addElement(new Double(i));
			// note that the following adds some random noise to the data
			yValues.addElement(new Double(0.00005*Math.pow(i,2) - 0.0001*i + 0.000098 + Math.random()/1000000));
			yPlusErrors.addElement(new Double(i+0.01));
			yMinusErrors.addElement(new Double(i+0.01));
			}
			
		MultiColumn yColumn = new MultiColumn(yValues, yPlusErrors, yMinusErrors);
		
		// create an instance of the class and cross fingers...
		PolynomialFit test = new PolynomialFit(2, xColumn, yColumn);
		
		try
			{
			test.fit();
			}
		catch (DataNotFittableException e)
			{
			System.out.println("CATASTROPHIC ERROR: DATA NOT FITTABLE! AAAAAAAARGH!");
			System.out.println("This computer will now explode. Oh noes :(.");
			System.exit(0);
			}
			
		// The return value is discarded, and toString below needs coefficient to be non-null,
		// which fit() guarantees.
		test.getCoefficients();
		// if this still is running, print some info for the user
		System.out.println("FINAL RESULT:");
		System.out.println(test.toString());
		System.out.println("Contents of matrix a:");
		test.printMatrix(test.a);
		System.out.println("Contents of vector b:");
		test.printArray(test.b);
		System.out.println("Right-hand vector product Ax:");
		double[] output = new double[test.coefficient.length];
		double sum = 0.0;
		// Multiplies a by the fitted coefficients. If the solve succeeded, the result should
		// reproduce b.
		for (int i=0; i<output.length; i++)
			{
			sum=0;
			for (int j=0; j<test.a.length; j++) sum+=test.a[i][j]*test.coefficient[j];
			output[i]=sum;
			}
		test.printArray(output);
		System.out.println("Chi squared value = "+test.getChiSquared());
		System.out.println("Q-value = "+test.getQValue());
		} // end main method
	
	// CONSTRUCTORS
	
	// data constructor
	public PolynomialFit(int newDegree, DataColumn xColumn, MultiColumn yColumn, int start, int end, boolean weighted)
		{
		// A negative degree falls back to 1; degree 0 is kept and fits a constant.
		if (newDegree >= 0) degree = newDegree; // degree is not negative, a normal constant value;
		else
			{
			System.out.println("An error has occured and a degree less than one was selected. Assuming linear fit.");
			degree = 1; // the least of all possible evils(?)
			}
		System.out.println("PolynomialFit:102");
		coefficient = null;
		System.out.println("start = "+start);
		System.out.println("end = "+end);
		
		// check for illegal range: the start is after the end
		if (start >= end)
			{
			JOptionPane.showMessageDialog(null,"The selected range of x values has a starting value after its finishing value.\nThe default (full) range will be used for this fit.");
			start = 0;
			end = xColumn.getSize()-1;
			}
		
		System.out.println("PolynomialFit:115");
		
		// these are the original columns of numbers
		double[] tempX = dataToArray(xColumn);
		double[] tempY = dataToArray(yColumn.getValueColumn());
	
		// these are the ones we are actually going to use, trimmed by the input parameters start and end
		xData = new double[end-start+1];
		yData = new double[end-start+1];
		for (int i=start; i<=end; i++)
			{
			xData[i-start] = tempX[i];
			yData[i-start] = tempY[i];
			}

		System.out.println("PolynomialFit:118");
		
		chiSquared = 0;
		qValue = 0;
		variance = null;
		
		if (!weighted) // no errors on data
			{
			// make an array full of ones for error squared
			
			System.out.println("PolynomialFit:124");
			
			// This array is sized to the full column rather than the trimmed range. It is never
			// shorter than xData, so the indices in makeA stay in bounds.
			yErrorSquared = new double[yColumn.getSize()];
			for (int i=0; i<yErrorSquared.length; i++)
				{
				yErrorSquared[i] = 1.0;
				}
				
			System.out.println("PolynomialFit:128");
			
			// yErrorSquared initialized, now call the other initializers
			makeA();
			makeB();
			}
		else // data is "weighted", i.e. has errors
			{
			System.out.println("PolynomialFit:133");
			
			try
				{
				System.out.println("PolynomialFit:135 (try)");
				// Only the rows from start to end are converted, which keeps the errors aligned
				// with the trimmed xData.
				yErrorSquared = errorSquaredToArray(yColumn.getErrorPlusColumn(), yColumn.getErrorMinusColumn(), start, end);
				System.out.println("PolynomialFit:137");
				}
			catch (ErrorBarException e)
				{
				System.out.println("PolynomialFit:140 (catch)");
				
				JOptionPane.showMessageDialog(null,e.getMessage());
				// do the least or disaster
				yErrorSquared = new double[yColumn.getSize()];
				for (int i=0; i<yErrorSquared.length; i++)
					{
					yErrorSquared[i] = 1.0;
					}
				
				System.out.println("PolynomialFit:147");
				
				// Even on this early return, the finally block still runs makeA and makeB using
				// the unit errors set just above.
				return;
				} // end catch
			finally
				{
				System.out.println("PolynomialFit:150 (finally)");
				
				// This runs on both paths: after the errors were read, or after the catch filled
				// in ones.
				makeA();
				makeB();
				}
			} // end if (!weighted) {} else {}
		} // end data constructor with start and end indices

	// constructor taking start and end indices
	public PolynomialFit(int newDegree, DataColumn xColumn, MultiColumn yColumn, int start, int end)
		{
		this(newDegree, xColumn, yColumn, start, end, true);
		}
	
	
	// data constructor
	public PolynomialFit(int newDegree, DataColumn xColumn, MultiColumn yColumn)
		{
		if (newDegree >= 0) degree = newDegree; // degree is not negative, a normal constant value;
		else
			{
			System.out.println("An error has occured and a degree less than one was selected. Assuming linear fit.");
			degree = 1; // the least of all possible evils(?)
			}
		
		coefficient = null;
	
		// these are the original columns of numbers
		xData = dataToArray(xColumn);
		yData = dataToArray(yColumn.getValueColumn());
	
		chiSquared = 0;
		qValue = 0;
		variance = null;
		
		try
			{
			// Unlike the ranged constructor, this one always treats the data as weighted. Unit
			// errors are used only if reading the error bars fails.
			yErrorSquared = errorSquaredToArray(yColumn.getErrorPlusColumn(), yColumn.getErrorMinusColumn());
			System.out.println("PolynomialFit:190");
			}
		catch (ErrorBarException e)
			{
			JOptionPane.showMessageDialog(null, e.getMessage());
			// do the least or disaster
			yErrorSquared = new double[yColumn.getSize()];
			for (int i=0; i<yErrorSquared.length; i++)
				{
				yErrorSquared[i] = 1.0;
				}
				
			System.out.println("PolynomialFit:200");
			
			// The finally block still builds a and b after this return.
			return;
			} // end catch
		finally
			{
			// yErrorSquared initialized, now call the other initializers
			makeA();
			makeB();
			}
		} // end data constructor
		
	// testing constructor
	public PolynomialFit(int newDegree, double[][] newA, double[] newB)
		{
		if (newDegree >= 0) degree = newDegree; // degree is not negative, a normal constant value;
		else
			{
			System.out.println("An error has occured and a degree less than one was selected. Assuming linear fit.");
			degree = 1; // the least of all possible evils(?)
			}
			
		coefficient = null;
		a = newA;
		b = newB;
		} // end testing constructor

	@Override
	public String toString()
		{
		String result = "";
		// debug 
		System.out.println("Constant term in polynomial approximation: "+coefficient[0]);
		
		// read the constant term from the array	
		if (coefficient.length > 0) result += format(coefficient[0]);
		if (coefficient.length > 1)
			{
			// Zero coefficients are left out of the text entirely.
			if (coefficient[1] > 0) result += " + "+format(coefficient[1])+"*x";
			else if (coefficient[1] < 0) result += " - "+format(Math.abs(coefficient[1]))+"*x";
			}
		
		for (int i=2; i<coefficient.length; i++)
			{
			if (coefficient[i] > 0) result += " + "+format(coefficient[i])+"*x^"+i;
			else if (coefficient[i] < 0) result += " - "+format(Math.abs(coefficient[i]))+"*x^"+i;
			}
		
		return result;
		}
		
	public double[] getCoefficients()
		{
		return coefficient;
		}
		
	/**
	* Initializes the coefficients of the
	* PolynomialFit function. Should be called after a and b initialized, of course.
	* The equation solved is Ax=b.
	*
	*/
	@Override
	public void fit() throws DataNotFittableException
		{
	    try
	    	{
	    	// Solves a*x = b by forming the full inverse of a. A zero pivot in the LU
	    	// decomposition makes this throw DataNotFittableException.
	    	this.coefficient = multiply(invert(a),b);
	    	}
	    catch (DataNotFittableException e)
	    	{
	    	throw e;
	    	}
		}
	
	public double getChiSquared()
		{
		// The value is cached; it depends on coefficient, so this should be called only after
		// fit().
		if (chiSquared == 0) // if method is called for the first time, initialize the value
			{
			for (int i=0; i<xData.length; i++)
				{
				// get the actual y value (the one in the list) and subtract the y value predicted by the fit function
				chiSquared += Math.pow(yData[i]-evaluateFitAt(xData[i]),2)/yErrorSquared[i];
				}
			}
		return chiSquared;
		}
	
	public double evaluateFitAt(double x)
		{
		double result;
		// sanity check
		if (coefficient == null)
			{
			System.out.println("Error: fit function not yet determined.");
			return 0;
			}
		result = coefficient[0]; // add in the constant term
		
		// Math.pow(x, i) is recomputed for every term.
		for (int i=1; i<coefficient.length; i++) result += (coefficient[i])*Math.pow(x,i); // should probably be looped Horner style
		return result;
		}
	
	public double evaluateFitAtIndex(int index)
		{
		return evaluateFitAt(xData[index]);
		}
	
	public double getQValue()
		{
		if (qValue == 0) // if the method is called for the first time, calculate it
			{
			// The degrees of freedom, points minus coefficients, are halved without rounding, so 10
			// points and 3 coefficients give the order 3.5. The ratio Γ(k, χ²/2)/Γ(k, 0) is the
			// upper regularised gamma.
			qValue = incompleteGamma((xData.length-coefficient.length)/2.0, 0.5*getChiSquared()) /
			incompleteGamma((xData.length-coefficient.length)/2.0, 0);
			}
		return qValue;
		}
	
	public double[] getVariance()
		{
		// Cached after the first call; the variances are the diagonal of the inverse of a.
		if (variance == null)
			{
			variance = new double[coefficient.length];
			double[][] aInverse = new double[a.length][a.length];
			try
				{
				aInverse = invert(a);
				}
			catch (DataNotFittableException e)
				{
				JOptionPane.showMessageDialog(null,"The variance cannot be calculated as singular matrix was encountered.");
				// variance still has values of zero though
				}
			
			for (int i=0; i<variance.length; i++)
				variance[i] = aInverse[i][i];
			}
		
		return variance;
		}
	
	public double getVarianceAt(int index)
		{
		if (variance == null) return getVariance()[index];
		else return variance[index];
		}
	
	/**
	* Decomposes the matrix a (= LU) using the
	* Crout algorithm; l has ones on its diagonal.
	* @return l (below the diagonal) and u (on and above the diagonal) packed into one square array
	*/
	private double[][] decomposeLU() throws DataNotFittableException
		{
		// Packs L (strictly below the diagonal, with unit diagonal implied) and U (on and above
		// the diagonal) into one array.
		double[][] result = new double[a.length][a[0].length];
		double sum;
	
		// initialize the diagonal elements of l to 1.0
		for (int i=0; i < result.length; i++) result[i][i] = 1.0;
	
		for (int j=0; j<result.length; j++)
			{
			// elements of u in column j
			for (int i=0; i <= j; i++)
				{
				sum = 0.0;
				for (int k=0; k < i; k++)
					{
					sum += result[i][k] * result[k][j];
					}
				result[i][j] = a[i][j] - sum;
				}
					
			// The pivot is checked before l divides by it, and for the last column as well.
			if (result[j][j] == 0.0)
				{
				/* if a diagonal elem is zero, the matrix is not invertible */
				System.out.println("Diagonal element at "+j+" in upper triangular matrix is zero."); // debug
				throw new DataNotFittableException();
				}
					
			// elements of l in column j
			for (int i=j+1; i < result.length; i++)
				{
				sum = 0.0;
				for (int k=0; k < j; k++) sum += result[i][k] * result[k][j];
				result[i][j] = (a[i][j] - sum)/result[j][j];
				}
			}
		
		return result;
	} // end method
	
	/**
	* Calculates the inverse of the matrix a
	* from its LU decomposition; the diagonal of l contains ones.
	* l and u are stored in `packed' form in one array.
	* Row k of the result holds column k of the inverse.
	* @param symm not used; the matrix a is inverted
	* @return symmetric inverse
	**/
	private double[][] invert(double[][] symm) throws DataNotFittableException
		{
		double[][] packed = null;
		try
			{
			packed = decomposeLU();
			}
		catch (DataNotFittableException e)
			{
			throw e;
			}
		
		// result is n x n, where n = degree+1
	    double[][] result = new double[degree+1][degree+1];
	    double sum;
	    /* temp. vec. to find columns of the inverse */
	    double[] temp = new double[degree+1];
	
	    /* for each of the n columns of the identity */
	    for (int k=0; k < result.length; k++)
	    	{
	    	/* only temp[k] is non zero in the loop below */
	    	if (k == 0)
	    		temp[0] = 1.0;
	    	else 
	    		temp[0] = 0.0;
	    
	    	/* solve Ly = k-th vector of the identity */
	    	for (int i=1; i < temp.length; i++)
	    		{
	    		sum = 0.0;
	    		for (int j=0; j < i; j++)
	    			sum += packed[i][j] * temp[j];
	    
	    		if (i == k) 
	    			temp[i] = 1.0 - sum;
	    		else 
	    			temp[i] = -1.0 * sum;
	    		}
	    
	    	/* compute the last value of x */
	    	result[k][a.length-1] = temp[temp.length-1] / packed[packed.length-1][packed.length-1];
	    
	    	/* compute the others in reverse order */
	    	for (int i=result[k].length-2; i >= 0; i--)
	    		{
	    		sum = 0.0;
	    		for (int j=i+1; j < result.length; j++)
	    			sum += packed[i][j] * result[k][j];
	    
	    		result[k][i] = (temp[i] - sum) / packed[i][i];
	    		}
	    	}
	    	
		return result;
		}
	
	/**
	* Fast matrix vector multiplication.
	* multiply works only if the matrix has at least as many rows and columns as the vector has elements.
	* @param matrix n x n matrix
	* @param vector vector length n
	* @return matrix vector product, vector length n
	**/
	private static double[] multiply(double[][] matrix, double[] vector)
		{
		// The result length follows the vector, and each row is summed over the matrix's own
		// width.
		double[] result = new double[vector.length];
		double sum;
		
		for (int i=0; i < result.length; i++)
			{
			sum = 0.0;
			for (int j=0; j < matrix[i].length; j++)
				sum += matrix[i][j] * vector[j];
			result[i] = sum;	
			}
		return result;
		}
	
	/**
	* Makes the matrix a that is filled with values which only
	* depend on the x values of xData and yErrorSquared:
	* a[i][j] is the sum over all points of x^(i+j)/yErrorSquared.
	* <p>
	* The first column and the last row hold all the different sums;
	* the other elements are copied from them along the anti-diagonals.
	*
	*/
	private void makeA()
		{
		
	    // a is a Hankel matrix, where each entry depends only on i+j. So only 2*degree+1 distinct
	    // sums are computed, and these are copied along the anti-diagonals.
	    a = new double[degree+1][degree+1];
	    
	    // initialize a[i][0]: sums of x^i
	    for (int i=0; i < a[0].length; i++)
	    	{
	    	double sum = 0;
	    	if (xData == null) System.out.println("PolynomialFit:552 xData==null");
	    	if (yErrorSquared == null) System.out.println("PolynomialFit:554 yErrorSquared==null");
	    	for (int j=0; j < xData.length; j++)
	    		{
	    		// Column 0 holds the powers x^0 through x^degree.
	    		sum += Math.pow(xData[j],i)/yErrorSquared[j]; // i=power, j=number of points
	    		} // end for (int j=0)
	    	a[i][0] = sum;
	    	} // end for (int i=0)
	    
	    // initialize a[a.length-1][i]: sums of x^(i+a.length-1)
	    	for (int i=1; i < a[a.length-1].length; i++)
	    		{
	    		double sum = 0;
	    		for (int j=0; j < xData.length; j++)
	    			{
	    			// The last row holds the powers x^(degree+1) through x^(2*degree).
	    			sum += Math.pow(xData[j],i+a.length-1)/yErrorSquared[j]; // j is the number of the point
	    			} // end for (int j=0)
	    		a[a.length-1][i] = sum;
	    		} // end for (int i=1)
	    
	    // copy a[i][0] along its anti-diagonal
	    for (int i=0; i < a.length; i++)
	    	{
	    	for (int j=0; j <= i; j++)
	    		{
	    		// Every entry with j+(i-j) = i gets the sum for x^i.
	    		a[j][i-j] = a[i][0];
	    		}
	    	}
	    
	    // copy the last row along the remaining anti-diagonals
	    for (int i=1; i < a.length; i++)
	    	{
	    	for (int j=0; j < i; j++)
	    		{
	    		// This fills the anti-diagonals below the main one, where index sums run from
	    		// degree+1 to 2*degree.
	    		a[a.length-1-j][i] = a[a.length-1][i-j];
	    		}
	    	}
			
		} // end method makeA()
	
	/**
	* Initializes the vector b of the fitting matrix
	* This depends on the data series yData and xData and 
	* the yErrorSquared array (initialized previously).
	*/
	private void makeB()
		{
		// NOTE: For simplicity B is initialized as a column-only array.
		// Transposition into a row-only matrix is treated as unneccessary at this point.
		
		
		b = new double[degree+1];
		for (int i=0; i<b.length; i++)
			{
			double sum = 0;
			for (int j=0; j<yData.length; j++)
				{
				sum+=yData[j]*Math.pow(xData[j],i)/yErrorSquared[j];
				}
			b[i]=sum;
			}
		} // end method makeB
	
	/**
	* Calculates the (upper) incomplete gamma function for integer or half-integer n, divided by
	* Γ(n): for an integer n the sum of e^-x x^k/k! for k below n; for a half-integer n, erfc(√x)
	* plus the sum of e^-x x^(k+1/2)/Γ(k+3/2) for k below n-1/2. Each term's logarithm is built
	* from the one before, so that no power or factorial overflows.
	*
	* @param n
	* @param x
	* @return the upper incomplete gamma function of n at x, over Γ(n)
	*/
	private static double incompleteGamma(double n, double x)
		{
		double half = n % 1; // 0.5 for a half-integer n
		double sum = half == 0 ? 0 : erfc(Math.sqrt(x)), logTerm = half == 0 ? -x : -x + 0.5*Math.log(x) - Math.log(Math.sqrt(Math.PI)/2);
		
		for (int k=0; k < (int) n; k++)
			{
			sum += Math.exp(logTerm);
			logTerm += Math.log(x/(k+1+half));
			}
			
		return sum;
		} // end incompleteGamma()
	
	// complementary error function of x >= 0, to a fractional error below 1.2e-7 (Chebyshev fit)
	private static double erfc(double x)
		{
		double t = 1/(1+0.5*x);
		return t*Math.exp(-x*x-1.26551223+t*(1.00002368+t*(0.37409196+t*(0.09678418+t*(-0.18628806+
			t*(0.27886807+t*(-1.13520398+t*(1.48851587+t*(-0.82215223+t*0.17087277)))))))));
		}
		
	private String format(double number)
		{
		// Values of 1 or more but below 10000 are printed in fixed point with up to 3 decimals.
		// Everything else, including all negative numbers, is printed in scientific notation.
		// The text becomes a Function's expression, so it takes a decimal point in every locale.
		if (number >= 10000) return new DecimalFormat("#.####E0", new DecimalFormatSymbols(Locale.US)).format(number);
		else if (number >= 1) return new DecimalFormat("####.###", new DecimalFormatSymbols(Locale.US)).format(number);
		else return new DecimalFormat("#.####E0", new DecimalFormatSymbols(Locale.US)).format(number);
		}
	
} // end class PolynomialFit
