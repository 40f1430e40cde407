package musr.client.fourier;

/**
 * A complex number re + i*im. add, subtract, multiply and conjugate return a new value and leave
 * the operands alone; setValue changes this one in place.
 */
public class Complex implements Cloneable {
  private double re;
  private double im;

  public Complex() {
    this(0, 0);
  }

  public Complex(double re, double im) {
    this.re = re;
    this.im = im;
  }

  public Complex add(Complex c) {
    return new Complex(re + c.re, im + c.im);
  }

  public Complex subtract(Complex c) {
    return new Complex(re - c.re, im - c.im);
  }

  public Complex multiply(Complex c) {
    // For example, (1 + 2i)(3 + 4i) = (3 - 8) + (4 + 6)i = -5 + 10i.
    return new Complex(re*c.re - im*c.im, re*c.im + im*c.re);
  }

  public Complex multiply(double d) {
    return new Complex(re*d, im*d);
  }

  public Complex conjugate() {
    return new Complex(re, -im);
  }

  public void setValue(double re, double im) {
    this.re = re;
    this.im = im;
  }

  public double realPart() {
    return re;
  }

  public double imaginaryPart() {
    return im;
  }

  /**
   * Builds a new value rather than calling super.clone, so no CloneNotSupportedException can
   * arise.
   */
  public Object clone() {
    return new Complex(re, im);
  }

  public String toString() {
    // The sign is moved out of the number, so (1, -2) prints "1.0 - 2.0i". A -0.0 part is not
    // below zero and prints with " + ".
    return re + (im < 0 ? " - " : " + ") + Math.abs(im) + "i";
  }
}
