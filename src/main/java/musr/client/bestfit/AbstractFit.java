package musr.client.bestfit;

import musr.client.datacolumn.DataColumn;

/**
 * Base of the fits: turns data columns (of Strings or Doubles) into arrays of doubles.
 */
public abstract class AbstractFit
	{
	public abstract void fit() throws DataNotFittableException;

	// the column's values as doubles
	protected double[] dataToArray(DataColumn column)
		{
		// The array has one slot per row; an empty column gives an empty array.
		double[] result = new double[column.getSize()];
		for (int i=0; i<result.length; i++)
			{
			// Strings and Doubles both go through toString and parseDouble. A null value throws
			// NullPointerException and a non-numeric one throws NumberFormatException; neither is
			// caught here.
			result[i] = Double.parseDouble(column.getValue(i).toString());
			}
		return result;
		}

	// each row's squared error, the mean of the plus and minus errors squared
	protected double[] errorSquaredToArray(DataColumn plusColumn, DataColumn minusColumn) throws ErrorBarException
		{
		if (plusColumn == null) throw new ErrorBarException();
		// The range is every row of the plus column. An empty plus column makes end -1, which
		// gives an empty array.
		return errorSquaredToArray(plusColumn, minusColumn, 0, plusColumn.getSize()-1);
		}

	// the squared errors of the rows start to end, both included
	protected double[] errorSquaredToArray(DataColumn plusColumn, DataColumn minusColumn, int start, int end) throws ErrorBarException
		{
		// end must be a row of both columns, so both columns need at least end+1 rows.
		if (plusColumn == null || minusColumn == null || plusColumn.getSize() <= end || minusColumn.getSize() <= end)
			throw new ErrorBarException();
		double[] result = new double[end-start+1];
		try
			{
			for (int i=start; i<=end; i++)
				{
				// Signs are dropped before averaging. For example, plus 0.2 and minus -0.4 give
				// (0.2 + 0.4)/2 = 0.3, stored as 0.09.
				double error = (Math.abs(Double.parseDouble(plusColumn.getValue(i).toString()))
					+ Math.abs(Double.parseDouble(minusColumn.getValue(i).toString())))/2.0;
				// A row whose errors are both zero is refused, even inside the range.
				if (error == 0.0) throw new ErrorBarException();
				result[i-start] = error*error;
				}
			}
		catch (RuntimeException e) // a missing or non-numeric error
			{
			// A null or non-numeric error value is reported as the same ErrorBarException as a
			// missing column.
			throw new ErrorBarException();
			}
		return result;
		}

	public void printMatrix(double[][] matrix)
		{
		for (int i=0; i<matrix.length; i++) printArray(matrix[i]);
		}

	public void printArray(double[] array)
		{
		String line = "";
		for (int i=0; i<array.length; i++) line += array[i]+"\t";
		System.out.println(line);
		}
	}
