/*
 * Fits a polynomial of a chosen degree to paired x and y samples by least squares. It exposes the
 * result both as coefficients and as a Function built from formatted text. findBestFit fills the
 * normal-equation matrix sigma with power sums of x, and the right-hand side value with sums of y
 * times powers of x. solve then applies Cramer's rule, dividing each column-replaced determinant
 * from detK by det of sigma, and toString renders the coefficients, lowest power first, for
 * parsing into fit. The coefficient, sigma and value arrays are sized once from the degree in a
 * constructor, so findBestFit must run before getFit or evaluateAt reflect the data.
 */
package musr.client.gui;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

import musr.client.datacolumn.DataColumn;
import musr.client.function.Function;

public class BestFit {
  /**
   * The six vectors are read in parallel, index i of each describing the same sample; the getters
   * cast elements to Double, so other element types fail with ClassCastException.
   */
  private Vector xData;
  private Vector plusXError;
  private Vector minusXError;
  private Vector yData;
  private Vector plusYError;
  private Vector minusYError;
  private Function fit;
  /**
   * The pattern keeps at least two decimals and at most four, so 2.5 formats as "2.50" and 1.23456
   * as "1.2346", with a decimal point in every locale, as Function reads the text.
   */
  public DecimalFormat formatter = new DecimalFormat("######.00##", new DecimalFormatSymbols(Locale.US));

  /**
   * coefficients[i] multiplies x^i; sigma is the square normal matrix and value its right-hand
   * side, all sized degree + 1 by the constructors.
   */
  private double coefficients[];
  private double sigma[][];
  private double value[];
  private int degree;

  /**
   * Degree 0 with empty data: the arrays have one slot, and findBestFit fails reading sample 0
   * until data is supplied through setXData and setYData.
   */
  public BestFit() {
    xData = new Vector();
    plusXError = new Vector();
    minusXError = new Vector();

    yData = new Vector();
    plusYError = new Vector();
    minusYError = new Vector();

    degree = 0;

    coefficients = new double[degree + 1];
    sigma = new double[degree + 1][degree + 1];
    value = new double[degree + 1];

  }

  public BestFit(Vector x, Vector plusX, Vector minusX, Vector y,
      Vector plusY,
      Vector minusY, int newDegree) {
    // Keeps the given vectors by reference, so later changes by the caller show up in the next
    // fit.
    xData = x;
    plusXError = plusX;
    minusXError = minusX;

    yData = y;
    plusYError = plusY;
    minusYError = minusY;

    degree = newDegree;
    coefficients = new double[degree + 1];
    sigma = new double[degree + 1][degree + 1];
    value = new double[degree + 1];

  }

  public BestFit(DataColumn x, DataColumn y, int newDegree) {
    xData = new Vector();
    plusXError = new Vector();
    minusXError = new Vector();

    yData = new Vector();
    plusYError = new Vector();
    minusYError = new Vector();

    // Each sample of both columns is copied by parsing its toString text into a Double; the loop
    // runs to x.getSize(), so y must hold at least that many entries.
    for (int i = 0; i < x.getSize(); i++) {
      xData.addElement(new Double(x.getValue(i).toString()));
      plusXError.addElement(new Double(x.getErrorPlus(i).toString()));
      minusXError.addElement(new Double(x.getErrorMinus(i).toString()));

      yData.addElement(new Double(y.getValue(i).toString()));
      plusYError.addElement(new Double(y.getErrorPlus(i).toString()));
      minusYError.addElement(new Double(y.getErrorMinus(i).toString()));
    }

    degree = newDegree;
    coefficients = new double[degree + 1];
    sigma = new double[degree + 1][degree + 1];
    value = new double[degree + 1];

  }

  public Vector getXData() {
    return xData;
  }

  public Vector getYData() {
    return yData;
  }

  public void setXData(Vector x) {
    // Replaces the data without resizing coefficients, sigma or value, so the degree stays as set
    // by the constructor.
    xData = x;
  }

  public void setYData(Vector y) {
    yData = y;
  }

  public Function getFit() {
    return fit;
  }

  public double getXValue(int index) {
    return ((Double) xData.elementAt(index)).doubleValue();
  }

  public double getPlusXError(int index) {
    return ((Double) plusXError.elementAt(index)).doubleValue();
  }

  public double getMinusXError(int index) {
    return ((Double) minusXError.elementAt(index)).doubleValue();
  }

  public double getYValue(int index) {
    return ((Double) yData.elementAt(index)).doubleValue();
  }

  public double getPlusYError(int index) {
    return ((Double) plusYError.elementAt(index)).doubleValue();
  }

  public double getMinusYError(int index) {
    return ((Double) minusYError.elementAt(index)).doubleValue();
  }

  public double ySum() {
    // Starts from element 0 and loops from 1, so an empty yData throws from elementAt instead of
    // returning 0.
    double result = getYValue(0);
    for (int i = 1; i < yData.size(); i++) {
      result += getYValue(i);
    }
    return result;
  }

  public double xySum() {
    double result = getYValue(0) * getXValue(0);
    // Iterates up to xData.size() but also reads yData, so yData must be at least as long.
    for (int i = 1; i < xData.size(); i++) {
      result += getYValue(i) * getXValue(i);
    }
    return result;
  }

  /**
   * Returns the sum of x^k over all samples, e.g. x = 1, 2, 3 and k = 2 gives 1 + 4 + 9 = 14.
   * Sample 0 is added up front with pow, which is why every loop starts at 1; k from 1 to 14
   * multiplies out explicitly and larger k goes through pow.
   */
  public double xToKSum(int k) {
    double result = pow(getXValue(0), k);

    switch (k) {
      case 0:
        // The sum of x^0 is the sample count, returned directly; pow above still reads sample 0,
        // so at least one sample is needed.
        return xData.size();

      case 1:
        for (int i = 1; i < xData.size(); i++) {
          result += getXValue(i);
        }
        break;

      case 2:
        for (int i = 1; i < xData.size(); i++) {
          result += getXValue(i) * getXValue(i);
        }
        break;

      case 3:
        for (int i = 1; i < xData.size(); i++) {
          result += getXValue(i) * getXValue(i) * getXValue(i);
        }
        break;

      case 4:
        for (int i = 1; i < xData.size(); i++) {
          result += getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i);
        }
        break;

      case 5:
        for (int i = 1; i < xData.size(); i++) {
          result += getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i);
        }
        break;

      case 6:
        for (int i = 1; i < xData.size(); i++) {
          result += getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i) * getXValue(i);
        }
        break;

      case 7:
        for (int i = 1; i < xData.size(); i++) {
          result += getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i) * getXValue(i) * getXValue(i);
        }
        break;

      case 8:
        for (int i = 1; i < xData.size(); i++) {
          result += getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i);
        }
        break;

      case 9:
        for (int i = 1; i < xData.size(); i++) {
          result += getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i);
        }
        break;

      case 10:
        for (int i = 1; i < xData.size(); i++) {
          result += getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i);
        }
        break;

      case 11:
        for (int i = 1; i < xData.size(); i++) {
          result += getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i) * getXValue(i);
        }
        break;

      case 12:
        for (int i = 1; i < xData.size(); i++) {
          result += getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i) * getXValue(i) * getXValue(i);
        }
        break;

      case 13:
        for (int i = 1; i < xData.size(); i++) {
          result += getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i);
        }
        break;

      case 14:
        for (int i = 1; i < xData.size(); i++) {
          result += getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
              getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i);
        }
        break;

      default:

        for (int i = 1; i < xData.size(); i++) {
          result += pow(getXValue(i), k);
        }
    }
    return result;
  }

  /**
   * Returns the sum of y times x^k, e.g. x = 0, 1, 2 and y = 1, 3, 5 with k = 1 gives 0 + 3 + 10 =
   * 13; like xToKSum it seeds with sample 0 and loops from 1.
   */
  public double xToKYSum(int k) {
    double result = getYValue(0) * pow(getXValue(0), k);

    if (k == 0) {
      for (int i = 1; i < xData.size(); i++) {
        result += getYValue(i);
      }
    }
    else if (k == 1) {
      for (int i = 1; i < xData.size(); i++) {
        result += getYValue(i) * getXValue(i);
      }
    }
    else if (k == 2) {
      for (int i = 1; i < xData.size(); i++) {
        result += getYValue(i) * getXValue(i) * getXValue(i);
      }
    }
    else if (k == 3) {
      for (int i = 1; i < xData.size(); i++) {
        result += getYValue(i) * getXValue(i) * getXValue(i) * getXValue(i);
      }
    }
    else if (k == 4) {
      for (int i = 1; i < xData.size(); i++) {
        result += getYValue(i) * getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i);
      }
    }
    else if (k == 5) {
      for (int i = 1; i < xData.size(); i++) {
        result += getYValue(i) * getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
            getXValue(i);
      }
    }
    else if (k == 6) {
      for (int i = 1; i < xData.size(); i++) {
        result += getYValue(i) * getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
            getXValue(i) * getXValue(i);
      }
    }
    else if (k == 7) {
      for (int i = 1; i < xData.size(); i++) {
        result += getYValue(i) * getXValue(i) * getXValue(i) * getXValue(i) * getXValue(i) *
            getXValue(i) * getXValue(i) * getXValue(i);
      }
    }
    else {
      for (int i = 1; i < xData.size(); i++) {
        result += getYValue(i) * pow(getXValue(i), k);
      }
    }
    return result;
  }

  /**
   * Repeated multiplication; an exponent of 0 or below leaves 1.0, so pow(0.0, 0) is 1.0, as the
   * x^0 terms of the fit need.
   */
  public static double pow(double base, int exponent) {
    double result = 1.0;
    for (int i = 0; i < exponent; i++) {
      result *= base;
    }
    return result;
  }

  /**
   * Builds the normal equations: sigma[i][j] holds the sum of x^(i+j), making it symmetric with
   * equal entries along each antidiagonal, and value[i] holds the sum of y*x^i. With x = 0, 1, 2,
   * y = 1, 3, 5 and degree 1 this gives sigma = [[3, 3], [3, 5]] and value = [9, 13].
   */
  public Function findBestFit() {
    for (int i = 0; i < value.length; i++) {
      value[i] = xToKYSum(i); //i:=k

      for (int j = 0; j < sigma[i].length; j++) {
        sigma[i][j] = xToKSum(i + j);
      }
       //k=j+i
    }

    // solve overwrites coefficients in place and toString reads them afterwards, so this order is
    // required.
    solve();

    fit = new Function(toString());
    return fit;
  }

  /**
   * Writes the polynomial lowest power first, e.g. coefficients 1 and 2 give "1.00 + 2.00*x".
   * Negative terms rely on the minus sign from the formatter and get one leading space; a zero
   * term is dropped, but from x^2 up it leaves a single space.
   */
  public String toString() {
    String result = "";
    if (coefficients.length > 0) {
      result += formatter.format(coefficients[0]);
    }
    if (coefficients.length > 1) {
      if (coefficients[1] > 0) {
        result += " + " + formatter.format(coefficients[1]) + "*x";
      }
      else if (coefficients[1] < 0) {
        result += " " + formatter.format(coefficients[1]) + "*x";
      }
    }
    for (int i = 2; i < coefficients.length; i++) {
      if (coefficients[i] > 0) {
        result += " + " + formatter.format(coefficients[i]) + "*x^" + i;
      }
      else if (coefficients[i] < 0) {
        result += " " + formatter.format(coefficients[i]) + "*x^" + i;
      }
      else {
        result += " ";
      }
    }
    return result;
  }

  // Cramer's rule on the normal equations
  public void solve() {
    // Each coefficient is the determinant with its column replaced by value, over det(sigma). For
    // sigma = [[3, 3], [3, 5]] and value = [9, 13], det is 6 and the replaced determinants are 6
    // and 12, so the coefficients become 1 and 2. A singular sigma, as with fewer distinct x
    // values than degree + 1, makes det 0, and the division yields NaN or infinity.
    for (int i = 0; i < coefficients.length; i++) {
      coefficients[i] = detK(sigma, i) / det(sigma);
    }
  }

  /**
   * Expands along the first row by cofactors, alternating signs and recursing on minors from
   * copyExcluding. Only sizes 0 to 7 are handled, so a degree above 6 prints a message and returns
   * 0. The recursion costs on the order of n! products.
   */
  public double det(double[][] matrix) {
    switch (matrix.length) {
      case 0:
        return 0;

      case 1:
        return matrix[0][0];

      case 2:
        return (matrix[0][0] * det(copyExcluding(matrix, 0)) -
                matrix[0][1] * det(copyExcluding(matrix, 1)));

      case 3:
        return (matrix[0][0] * det(copyExcluding(matrix, 0)) -
                matrix[0][1] * det(copyExcluding(matrix, 1)) +
                matrix[0][2] * det(copyExcluding(matrix, 2)));

      case 4:
        return (matrix[0][0] * det(copyExcluding(matrix, 0)) -
                matrix[0][1] * det(copyExcluding(matrix, 1)) +
                matrix[0][2] * det(copyExcluding(matrix, 2)) -
                matrix[0][3] * det(copyExcluding(matrix, 3)));

      case 5:
        return (matrix[0][0] * det(copyExcluding(matrix, 0)) -
                matrix[0][1] * det(copyExcluding(matrix, 1)) +
                matrix[0][2] * det(copyExcluding(matrix, 2)) -
                matrix[0][3] * det(copyExcluding(matrix, 3)) +
                matrix[0][4] * det(copyExcluding(matrix, 4)));

      case 6:
        return (matrix[0][0] * det(copyExcluding(matrix, 0)) -
                matrix[0][1] * det(copyExcluding(matrix, 1)) +
                matrix[0][2] * det(copyExcluding(matrix, 2)) -
                matrix[0][3] * det(copyExcluding(matrix, 3)) +
                matrix[0][4] * det(copyExcluding(matrix, 4)) -
                matrix[0][5] * det(copyExcluding(matrix, 5)));

      case 7:
        return (matrix[0][0] * det(copyExcluding(matrix, 0)) -
                matrix[0][1] * det(copyExcluding(matrix, 1)) +
                matrix[0][2] * det(copyExcluding(matrix, 2)) -
                matrix[0][3] * det(copyExcluding(matrix, 3)) +
                matrix[0][4] * det(copyExcluding(matrix, 4)) -
                matrix[0][5] * det(copyExcluding(matrix, 5)) +
                matrix[0][6] * det(copyExcluding(matrix, 6)));

      default:
        System.out.println(
            "Error in matrix: matrix.length==" + matrix.length);
        return 0;
    }
  }

  /**
   * Returns the minor left after deleting row 0 and the given column: source rows 1..n-1 become
   * rows 0..n-2, columns left of column keep their index, and columns right of it shift left by
   * one. For a 2x2 matrix and column 0, the result is [[matrix[1][1]]].
   */
  public static double[][] copyExcluding(double[][] matrix, int column) {
    double result[][] = new double[matrix.length - 1][matrix.length - 1];

    for (int i = 1; i <= result.length; i++) {
      for (int j = 0; j <= result.length; j++) {
        if (j < column) {
          result[i - 1][j] = matrix[i][j];
        }
        else if (j > column) {
          result[i - 1][j - 1] = matrix[i][j];
        }
      }
    }

    return result;
  }

  public double detK(double matrix[][], int k) {
    // Works on a copy so sigma stays intact for the other coefficients and for det(sigma) in
    // solve.
    double matrixCopy[][] = copy(matrix);

    for (int i = 0; i < matrix.length; i++) {
      matrixCopy[i][k] = value[i];
    }

    return det(matrixCopy);
  }

  /**
   * Deep copy row by row, so writes into the result never touch the source rows.
   */
  public static double[][] copy(double[][] matrix) {
    double result[][] = new double[matrix.length][];
    for (int i = 0; i < result.length; i++) {
      result[i] = new double[matrix[i].length];
      for (int j = 0; j < result[i].length; j++) {
        result[i][j] = matrix[i][j];
      }
    }
    return result;
  }

  /**
   * Integer version of pow; products beyond int range wrap around silently.
   */
  public static int pow(int base, int exponent) {
    int result = 1;
    for (int i = 0; i < exponent; i++) {
      result *= base;
    }
    return result;
  }

  /**
   * Evaluates the fitted polynomial at x by summing coefficients[i]*x^i; before findBestFit the
   * coefficients are all zero, so the result is 0.
   */
  public double evaluateAt(double x) {
    if (coefficients.length < 1) {
      // Reached only with an empty coefficient array, which a degree of -1 would produce.
      return -9999;
    }
    else {
      double result = coefficients[0];
      for (int i = 1; i < coefficients.length; i++) {
        result += coefficients[i] * pow(x, i);
      }
      return result;
    }
  }

}
