/*
 * Computes discrete Fourier transforms of Complex arrays by recursion that halves even lengths and
 * solves lengths 1 and 3 directly, so it handles lengths of the form 2^k or 3·2^k.
 * paddingZerosNeeded gives how many zeros extend n to such a length, and main prints that padding
 * as a fraction of n.
 */
package musr.client.fourier;

public class FFT {
  public static void main(String[] args) {
    System.out.println("2\t" + paddingZerosNeeded(2)/2.0);

    System.out.println("20\t" + paddingZerosNeeded(20)/20.0);
    System.out.println("200\t" + paddingZerosNeeded(200)/200.0);
    System.out.println("2000\t" + paddingZerosNeeded(2000)/2000.0);
    System.out.println("20000\t" + paddingZerosNeeded(20000)/20000.0);
    System.out.println("200000\t" + paddingZerosNeeded(200000)/200000.0);
  }

  /**
   * Each sample is exp(2*pi*i*k/8), a complex tone that repeats every 8 samples.
   */
  private static Complex[] generateData(int length) {
    Complex testData[] = new Complex[length];
    for (int i = 0; i < length; i++) {
      testData[i] = new Complex(Math.cos(2*Math.PI*i/8.0), Math.sin(2*Math.PI*i/8.0));
    }
    return testData;
  }

  public static Complex[] fft(Complex[] data) {
    if (data.length == 1) {
      return new Complex[] {data[0]};
    }
    else if (data.length == 3) {
      Complex a = data[0];
      Complex b = data[1].add(data[2]).multiply(-0.5);
      Complex c = data[1].subtract(data[2]).multiply(new Complex(0, 0.866025404));
      return new Complex[] {
          a.add(b.multiply(-2)),
          a.add(b.subtract(c)),
          a.add(b.add(c))};
    }
    else if (data.length % 2 == 0) {
      Complex odd[] = new Complex[data.length/2];
      Complex even[] = new Complex[data.length/2];
      for (int i = 0; i < data.length/2; i++) {
        even[i] = data[2*i];
        odd[i] = data[2*i + 1];
      }
      Complex fftEven[] = fft(even);
      Complex fftOdd[] = fft(odd);

      Complex result[] = new Complex[data.length];
      Complex wToJ = new Complex();
      for (int j = 0; j < data.length/2; j++) {
        // For N = 4 and j = 1 the angle is -pi/2, giving the twiddle factor (0, -1).
        double jTheta = - 2*j*Math.PI/data.length;
        wToJ.setValue(Math.cos(jTheta), Math.sin(jTheta));
        result[j] = fftEven[j].add(wToJ.multiply(fftOdd[j]));
        result[j + data.length / 2] = fftEven[j].subtract(wToJ.multiply(fftOdd[j]));
      }
      return result;
    }
    else
      throw new RuntimeException("Data set length is not a power of two.");
  }

  public static int paddingZerosNeeded(int n) {
    return totalLengthNeeded(n) - n;
  }

  /**
   * For n = 20, alpha is 4 and 3·8 = 24 > 20, so 24 is returned. For n = 200, alpha is 7 and 3·64
   * = 192 is not above 200, so 256 is returned. Lengths of 4 or less are returned unchanged.
   */
  private static int totalLengthNeeded(int n) {
    if (n <= 4)
      return n;
    int alpha = (int)Math.floor(Math.log(n) / Math.log(2.0));
    if (3.0*Math.pow(2.0, alpha - 1) > n) {
      return 3 * (int)Math.pow(2.0, alpha - 1);
    }
    else {
      return (int)Math.pow(2.0, alpha + 1);
    }
  }
}
