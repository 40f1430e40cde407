package musr.client.fourier;

import musr.client.datacolumn.DataColumn;

/**
 * Class that will find the FFT of a set of real data.
 * The real data is packed in pairs into complex values before being
 * transformed.
 */
public class RealFourierTransform {
  public FastFourierTransform fft;

  /**
   * Packs consecutive pairs (x[2i], x[2i+1]) as complex points; an odd length pads the last
   * imaginary part with 0, e.g. 5 values give 3 points.
   */
  public RealFourierTransform(double[] input) {
    int dataLength = input.length;

    double repacked[][];
    if (dataLength % 2 == 1) {
      repacked = new double[dataLength/2 + 1][2];
      for (int i = 0; i < repacked.length - 1; i++) {
        repacked[i][0] = input[2*i];
        repacked[i][1] = input[2*i + 1];
      }
      repacked[repacked.length -1][0] = input[dataLength - 1];
      repacked[repacked.length - 1][1] = 0;
    }
    else {
      repacked = new double[dataLength/2][2];
      for (int i = 0; i < repacked.length; i++) {
        repacked[i][0] = input[2*i];
        repacked[i][1] = input[2*i + 1];
      }
    }
    fft = new FastFourierTransform(repacked);
  }

  public RealFourierTransform(DataColumn input) {
    System.out.println("RealFourierTransform constructor called");
    double repacked[][];
    if (input.getSize() % 2 == 1) {
      repacked = new double[input.getSize()/2 + 1][2];
      for (int i = 0; i < repacked.length - 1; i++) {
        repacked[i][0] = Double.parseDouble(input.getValue(2*i).toString());
        repacked[i][1] = Double.parseDouble(input.getValue(2*i + 1).toString());
      }
      repacked[repacked.length -1][0] = Double.parseDouble(input.getValue(input.getSize() - 1).toString());
      repacked[repacked.length - 1][1] = 0;
    }
    else {
      repacked = new double[input.getSize()/2][2];
      for (int i = 0; i < repacked.length; i++) {
        repacked[i][0] = Double.parseDouble(input.getValue(2*i).toString());
        repacked[i][1] = Double.parseDouble(input.getValue(2*i + 1).toString());
      }
    }
    fft = new FastFourierTransform(repacked);
  }

  public Complex[] realTransform() {
    Complex transformed[] = transformRealData();

    // The result has twice the packed transform length, and its upper half is filled by conjugate
    // symmetry.
    Complex[] result = new Complex[2*(transformed.length - 1)];
    Complex oneHalf = new Complex(0.5, 0);
    Complex oneHalfi = new Complex(0, 0.5);
    for (int i = 0; i < transformed.length; i++) {
      // Term i pairs with the conjugate of its mirror Z[M-i] (the final element, a copy of
      // element 0, serves i = 0), and the odd part takes the twiddle factor exp(-2*pi*i*i/N).
      Complex wToI = new Complex(Math.cos(-2*Math.PI*i/result.length), Math.sin(-2*Math.PI*i/result.length));
      result[i] = ( oneHalf.multiply(transformed[i].add(transformed[transformed.length - 1 - i].conjugate())) )
          .subtract(oneHalfi.multiply(transformed[i].subtract(transformed[transformed.length - 1 - i].conjugate())).multiply(wToI));
    }
    for (int i = transformed.length; i < result.length; i++) {
      // Mirror index: result[i] equals conj(result[len - i]).
      result[i] = result[result.length - i].conjugate();
    }
    return result;
  }

  /**
   * Transforms the packed data and appends a copy of the first transformed
   * value to the end.
   *
   * @return The transformed data with the first value repeated at the end
   */
  private Complex[] transformRealData() {
    Complex temp[] = fft.transform();
    // An extra slot holds a copy of element 0, so the last entry equals X[N], which is the same as
    // X[0].
    Complex[] transformed = new Complex[temp.length + 1];
    for (int i = 0; i < temp.length; i++) {
      transformed[i] = (Complex)temp[i].clone();
    }
    transformed[temp.length] = (Complex)temp[0].clone();

    return transformed;
  }

}
