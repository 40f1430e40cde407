package musr.client.fourier;

import javax.swing.JOptionPane;

import musr.client.datacolumn.DataColumn;
import musr.client.dbreader.Constants;
import musr.client.dbreader.Functions;
import musr.client.function.Function;
import musr.client.gui.GUI;

/**
 * Class that will compute the forward FFT (fast Fourier transform).
 */
public class FastFourierTransform {
  /**
   * Holds dataLength entries, where dataLength is a power of two and the input is padded with
   * ZERO.
   */
  private Complex[] data;
  private int log2DataLength;
  private int dataLength;

  /**
   * Padding slots all share this single instance, so any in-place change to one of them changes
   * every one.
   */
  public Complex ZERO = new Complex(0, 0);

  public static void main(String[] args) throws Exception {
    double[][] test = new double[1600][2];
    for (int i = 1; i < test.length; i++) {
      test[i][0] = Math.cos(1256.6370614359173 / i);
      test[i][1] = Math.sin(1256.6370614359173 / i);
    }
    FastFourierTransform t = new FastFourierTransform(test);

    long start = System.currentTimeMillis();
    t.transform();
    System.out.println("Time to finish: " + (System.currentTimeMillis() - start));
  }

  /**
   * Prepare the input data into a Complex set of data.
   *
   * @param input A 2 dimensional array that will correctly construct Complex
   * data.
   */
  public FastFourierTransform(double[][] input) {
    int inputLength = input.length;

    // Inputs over 100000 points ask for confirmation; declining leaves two zero points.
    if (inputLength > 100000) {
      int choice = JOptionPane.showConfirmDialog(null, 
                                                 "This data set is very large. \n"+
                                                 "It is entirely possible that the Fourier transform will take a very long time to complete. \n"+
                                                 "Or it could cause your computer to freeze. \n\n"+
                                                 "Are you sure you want to continue?",
                                                 "WARNING: Large data set.",
                                                 JOptionPane.YES_NO_OPTION);
      
      if (choice == JOptionPane.NO_OPTION) {
        data = new Complex[] {ZERO, ZERO};
        dataLength = 2;
        log2DataLength = 1;
      }
      else {
        // The length is rounded up to a power of two, e.g. 1600 points give log2 11 and length
        // 2048.
        log2DataLength = (int)Math.floor( Math.ceil(Math.log(input.length) / Math.log(2.0)) );
        dataLength = (int)Math.pow(2, log2DataLength);

        data = new Complex[dataLength];
        for (int i = 0; i < inputLength; i++) {
          data[i] = new Complex(input[i][0], input[i][1]);
        }
        for (int i = inputLength; i < dataLength; i++) {
          data[i] = ZERO;
        }
      }
    }
    else {
      log2DataLength = (int)Math.floor( Math.ceil(Math.log(input.length) / Math.log(2.0)) );
      dataLength = (int)Math.pow(2, log2DataLength);
      
      data = new Complex[dataLength];
      for (int i = 0; i < inputLength; i++) {
        data[i] = new Complex(input[i][0], input[i][1]);
      }
      for (int i = inputLength; i < dataLength; i++) {
        data[i] = ZERO;
      }
    }
  }

  public FastFourierTransform(DataColumn real, DataColumn imaginary) {
    System.out.println("FastFourierTransform constructor called");
    int inputLength = real.getSize();

    if (inputLength != imaginary.getSize()) {
      JOptionPane.showMessageDialog(null,
                                    "The DataColumns containing the real and imaginary data are not of equal length.\n"+
                                    "It is impossible to form a set of complex data if there are not equal numbers of real and imaginary components\n"+
                                    ".Please try again, selecting the correct real and imaginary comlumns.");
      data = new Complex[] {ZERO, ZERO};
      dataLength = 2;
      log2DataLength = 1;
    }
    else {
      log2DataLength = (int)Math.floor( Math.ceil(Math.log(real.getSize()) / Math.log(2.0)) );
      dataLength = (int)Math.pow(2, log2DataLength);

      data = new Complex[dataLength];
      for (int i = 0; i < inputLength; i++) {
        data[i] = new Complex(Double.parseDouble(real.getValue(i).toString()),
                              Double.parseDouble(imaginary.getValue(i).toString()));
      }
      for (int i = inputLength; i < dataLength; i++) {
        data[i] = ZERO;
      }
    }
  }

  public Complex[] transform() {
    // X[k] = sum of data[n]*exp(-2*pi*i*n*k/N), computed by the recursive FFT.fft; data is left
    // unchanged.
    return FFT.fft(data);
  }

  /**
   * Returns the length of the data that is being transformed. This length will
   * be a power of two (padded out). This information is useful at the recipient
   * of an FFT object.
   */
  public int getDataLength() {
    return dataLength;
  }

  /**
   * Apply a window function (apodization function) to the data that is being
   * transformed. The windowing function wf(x) will be a function of the time.
   * So the data point at index i will be multiplied by wf(i).
   *
   * @param input A String representation of the windowing function that will
   * return a double when provided the desired time as input (the time being u).
   * @param timeColumn DataColumn containing the times of each data point.
   * @param parentGUI Parent GUI for the viewed plot.
   * @param functionsTable Table of functions loaded with the data table.
   * @param constantsTable Table of constants loaded with the data table.
   */
  public void applyWindowFunction(String input, DataColumn timeColumn,
                                  GUI parentGUI,
                                  Functions functionsTable, Constants constantsTable) {
    System.out.println("Applying apodization");
    // An empty function string leaves the data unchanged.
    if (input.length() > 0) {
      Complex[] result = data.clone();
      Function apodizationFunction = new Function(input);
      if (timeColumn == null) {
        // With no time column the sample index is used as the time; otherwise the rows of
        // timeColumn are windowed, and the padding zeros need no window.
        for (int i = 0; i < data.length; i++) {
          result[i] = data[i].multiply(apodizationFunction.evaluate(parentGUI, i, false,
              functionsTable, constantsTable));
        }
      }
      else {
        for (int i = 0; i < timeColumn.getSize(); i++) {
          result[i] =
              data[i].multiply(apodizationFunction.evaluate(
                  parentGUI,
                  Double.parseDouble(timeColumn.getValue(i).toString()),
                  false,
                  functionsTable,
                  constantsTable));
        }
      }
      data = result;
    }
  }
}
