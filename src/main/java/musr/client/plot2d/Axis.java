package musr.client.plot2d;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * <p>Axis is an abstract class which inherits its properties from
 * Applet and implements Serializable. It contains classes to manage 
 * the axes of a 2d graphic.</p>
 * <p>The drawing of an axis is implemented in the deriving classes
 * like LinearAxis or InverseAxis by drawAxis(Graphics g).</p>
 */
public abstract class Axis extends Applet implements Serializable {
  static final long serialVersionUID = 0;

  /**
   * Variable needed for implementation of drawAxis(Graphics g) of
   * classes extending this class.
   */
  protected double 
    /**
     * Minimal value on the axis.
     */
    min,
    /**
     * Maximal value on the axis.
     */
    max;

  /**
   * Variable needed for implementation of drawAxis(Graphics g) of
   * classes extending this class.
   */
  protected int 
    /**
     * Number of tics on the axis.
     */
    numTics;

  /**
   * Array of tics here always with constant spacing.
   */
  protected Tic[] tics;

  /**
   * distance between tics
   */
  protected double ticSpacing;

  /**
   * Ratio of number of pixels & distance between maximum and 
   * minimum value.
   */
  protected double scale;

  /**
   * Pixel of minimum value of the axis.
   */ 
  protected int pixMin;

  /**
   * Pixel of maximum value of the axis.
   */
  protected int pixMax;

  /**
   * Distance of the axis from the bottom or left side,
   * depending on whether it is a horizontal or vertical axis.
   */
  protected int pixDist;

  /**
   * Specifies if the axis is oriented horizontally or vertically.
   */
  protected String orient;

  /**
   * Gives the number of digits for the fractional part of the numbers
   * used for labeling the axis.
   */
  protected int numFraction;

  /**
   * Specifies whether the ticks are dots or dashes.
   */
  protected String ticOutput;

  /**
   * Specifies whether number labels are written on the horizontal or vertical
   * axis.
   */
  protected boolean labelOutput;

  /**
   * Specifies whether the tics are on the left side or on the right side
   * of the vertical axis and above or below the horizontal axis.
   */
  protected String ticSide;

  /**
   * Specifies the height of the applet.
   */
  protected int appletHeight;
  
  /**
   * Specifies the width of the applet.
   */
  protected int appletWidth;

  /**
   * Instance of Plot-Options-Frame.
   */
  protected PlotOptionsFrame optionVariables;

  /**
   * Serializable version of BasicStroke to create one with dashes.
   */
  private class BasicStrokeA extends BasicStroke implements Serializable {
    /**
     * @param width must be greater than or equal to 0.0f
     * @param cap capStyle may be one of CAP_BUTT, CAP_ROUND or CAP_SQUARE
     * @param join joinStyle may be one of JOIN_ROUND, JOIN_BEVEL or JOIN_MITER
     * @param miterlimit the limit to trim the miter join. The miterlimit must be greater than or equal to 1.0f
     * @param dash The array representing the dashing pattern
     * @param dash_phase the offset to start the dashing pattern
     * @exception IllegalArgumentException if width is negative
     * @exception IllegalArgumentException if cap isn't either CAP_BUTT, CAP_ROUND or CAP_SQUARE
     * @exception IllegalArgumentException if join isn't either JOIN_ROUND, JOIN_BEVEL, JOIN_MITER
     * @exception IllegalArgumentException if miterlimit is less than 1 and join is JOIN_MITER
     * @exception IllegalArgumentException if the length of the dash array is zero
     * @exception IllegalArgumentException if the dash lengths are all zero
     */
    public BasicStrokeA (float width, 
                         int cap, 
                         int join, 
                         float miterlimit, 
                         float[] dash, 
                         float dash_phase) {
      super (width, 
             cap, 
             join, 
             miterlimit, 
             dash, 
             dash_phase);
    }
  }

  /**
   * Dashed stroke to draw in drawAxis(Graphics g) of deriving classes.
   */
  BasicStrokeA dashed;

  /**
   * @param min minimum value on the axis
   * @param max maximum value on the axis
   * @param numTics number of tics on the axis including the two most outer tics
   * @param pixMin pixel where the axis starts
   * @param pixMax pixel where the axis ends
   * @param typeAxis specifies whether default tics with spacing 1 are used (true)
   * or the tics are calculated by setTicsLooseLabel (false)
   * @param optionVariables instance of PlotOptionsFrame
   */
  public Axis (double min,
               double max,
               int numTics,
               int pixMin,
               int pixMax,
               boolean typeAxis,
               PlotOptionsFrame optionVariables){
    this.min = min;
    this.max = max;
    this.numTics = numTics;
    this.pixMin = pixMin;
    this.pixMax = pixMax;
    this.optionVariables = optionVariables;
    numFraction = -1;

    // With typeAxis false the tics, ticSpacing and numTics come from setTicsLooseLabel, which
    // replaces the numTics argument with its own count; with typeAxis true exactly numTics tics
    // are built.
    if (!typeAxis)
      setTicsLooseLabel();
    else {
      // setTicsLooseLabel is not used for this type of axis, so set default tics
      tics = new Tic[numTics];
      for (int i = 0; i < numTics; i++) {
        // Tics lie one unit apart starting at floor(min), for example min 2.7 and numTics 4 give
        // 2, 3, 4 and 5; max is not used here.
        tics[i] = new Tic (Math.floor (min + i));
      }
      ticSpacing = 1.0;
    }

    // The scaling is set like this: Length of axis in pixels is pixMax - pixMin and
    // value belonging to pixMax is value of tics[numTics - 1] and 
    // value belonging to pixMin is value of tics[0].
    setScale (pixMax - pixMin);

    pixDist = 0;
    orient = new String ("horizontal");
    appletWidth = 500;
    appletHeight = 500;
    ticOutput = new String ("dash");
    labelOutput = true;
    ticSide = new String ("up"); // default for a horizontal axis

    // A pattern of 4 pixels drawn and 4 left blank; a one-element dash array repeats its single
    // length for both parts.
    float dash1[] = {4.0f};
    dashed = new BasicStrokeA (1.0f,
                               BasicStroke.CAP_BUTT,
                               BasicStroke.JOIN_MITER,
                               10.0f,
                               dash1,
                               0.0f);
  }

  /**
   * Creates a new Axis. Called defaultConstructor.
   *
   */
  public Axis () {
    // With min and max both 0, setTicsLooseLabel takes log10 of 0 and throws, so this constructor
    // fails with an IllegalArgumentException.
    this (0.0, 0.0, 0, 100, 500, false,
          new PlotOptionsFrame ());
  }

  /**
   * Draws the axis according to Projection which must be implemented
   * in classes inherited from this class.
   *
   * @param g Graphics-object
   */
  public abstract void drawAxis (Graphics g);

  /**
   * This method finds a nice number (1, 2, 5 or 10 times a power of ten)
   * near the given value.
   *
   * @param x value to be rounded to a nice number
   * @param round specifies whether the leading part of <i>x</i> is rounded to the
   * nearest nice number (round=true) or to the next nice number not below it (round=false)
   * @return nice number
   */
  public double niceNum (double x, boolean round) throws Exception {
    // The exponent is the power of ten at or below x, so f falls in [1, 10). For example x 370
    // gives exp 2 and f 3.7. The method expects x greater than 0.
    int exp = (int) Math.floor (Tools.log10 (x));
    double f = x / Math.pow (10, exp);
    double nf;
    // With rounding, f 3.7 lies below 7 and becomes 5, so 370 becomes 500. Without rounding, 3.7
    // lies below or at 5 and also becomes 5, while 1.2 becomes 2 rather than 1.
    if (round) {
      if (f < 1.5) {
        nf = 1;
      } else if (f < 3) {
        nf = 2;
      } else if (f < 7) {
        nf = 5;
      } else {
        nf = 10;
      }
    } else {
      if (f <= 1) {
        nf = 1;
      } else if (f <= 2) {
        nf = 2;
      } else if (f <= 5) {
        nf = 5;
      } else {
        nf = 10;
      }
    }
    return nf * Math.pow (10, exp);
  }

  /**
   * set the visible tics of the axis with a nice spacing covering min and max
   * [The first tic lies at or below min and the last tic at or above max.]
   */
  public void setTicsLooseLabel () {
    try {
      // For example min 0, max 9.3 and numTics 5: the range becomes 10, the spacing niceNum(2.5,
      // true) is 2, and the outer tics fall at 0 and 10. If numTics is 1, the division is by zero
      // and the result is infinite.
      double Range = niceNum (Math.abs (max - min), false);
      ticSpacing = niceNum (Range / (numTics - 1), true);
      double Graphmin = Math.floor (min / ticSpacing) * ticSpacing;
      double Graphmax = Math.ceil (max / ticSpacing) * ticSpacing;
      // This is computed only while numFraction is -1, so the digits chosen on the first call stay
      // for later calls. For example spacing 0.05 gives floor(log10) -2, so 2 fractional digits;
      // spacing 1 or more gives 0.
      if (numFraction == -1) {
        numFraction = (int) Math.max (-1 * Math.floor (Tools.log10 (ticSpacing)), 0);
      }
      double x = Graphmin;
      numTics = 0;
      // Adding half a spacing to the bound keeps floating-point drift from adding or dropping the
      // last tic. For example 0 to 10 in steps of 2 gives 6 tics.
      while (x < Graphmax + 0.5 * ticSpacing) {
        x += ticSpacing;
        numTics++;
      }
      tics = new Tic[numTics];
      int i = 0;
      x = Graphmin;
      // This loop repeats the counting loop step for step, so it stops after exactly numTics
      // entries.
      while (x < Graphmax + 0.5 * ticSpacing) {
        if (i < numTics + 1) {
        tics[i] = new Tic (x);
        }
        x += ticSpacing;
        i++;
      }
    } catch (Exception e) {
      // A failed computation, e.g. min equal to max, is passed on, so that no axis is built
      // without tics.
      throw new IllegalArgumentException (e.getMessage ());
    }
  }

  /**
   * Use following formular to convert from a value to a pixel
   *    pix = (x - min) * scale + distance;
   * where distance is leftDistance for an x-axis and downDistance for a y-axis.
   * If strictLimitsMenuItem is set the minimum value is min in this
   * formular. If strictLimitsMenuItem is not set the minimum value
   * will be set to tics[0].getValue().
   *
   * @param x value to be converted to a pixel
   * @param xAxis specifies whether it is an x-axis (true) or a y-axis (false)
   * @return pixel number on axis
   * @see #value
   */
  public int pix (double x, boolean xAxis) {
    // This must use the same reference minimum as setScale, either min or tics[0], or the pixels
    // drift from the scale.
    if (optionVariables.strictLimitsMenuItem.getState ()) {
      if (xAxis) {
        // The pixel comes from truncation, not rounding; the pixel method rounds instead.
        return (int) ( (x - min) * scale + optionVariables.leftDistance);
      } else {
        return (int) ( (x - min) * scale + optionVariables.downDistance);
      }
    } else {
      if (xAxis) {
        return (int) ( (x - tics[0].getValue ()) * scale + optionVariables.leftDistance);
      } else {
        return (int)
            ((x - tics[0].getValue ()) * scale + optionVariables.downDistance);
      }
    }
  }

  /**
   * Use this formular to convert a pixel to a value:
   * x = ( Pix - distance ) / scale + min;
   * where distance is leftDistance for an x-axis and downDistance for a y-axis.
   * If strictLimitsMenuItem is set the minimum value is min in this
   * formular. If strictLimitsMenuItem is not set the minimum value
   * will be set to tics[0].getValue(). 
   *
   * @param Pix pixel number on axis
   * @param xAxis specifies whether it is an x-axis (true) or a y-axis (false)
   * @return value of the pixel on the axis
   * @see #pix
   */
  public double value (int Pix, boolean xAxis) {
    // This is the inverse of pix under the same strict-limits choice, apart from the truncation
    // that pix applies.
    if (optionVariables.strictLimitsMenuItem.getState ()) {
      if (xAxis) {
        return (double) (Pix - optionVariables.leftDistance) / scale + min;
      } else {
        return (double) (Pix - optionVariables.downDistance) / scale + min;
      }
    } else {
      if (xAxis) {
        return (double) (Pix - optionVariables.leftDistance) / scale + tics[0].getValue ();
      } else {
        return (double) (Pix - optionVariables.downDistance) / scale + tics[0].getValue ();
      }
    }
  }

  /**
   * Returns min of this axis.
   *
   * @return minimum value of the axis
   */
  public final double getMin () {
    return min;
  }

  /**
   * Sets minimum value of the axis min.
   *
   * @param d minimum value of the axis
   */
  public final void setMin (double d) {
    min = d;
  }

  /**
   * Returns max of this axis.
   *
   * @return maximum value of the axis
   */
  public final double getMax () {
    return max;
  }

  /**
   * Sets maximum value of the axis max.
   *
   * @param d maximum value of the axis
   */
  public final void setMax (double d) {
    max = d;
  }

  /**
   * Returns number of tics.
   *
   * @return number of tics on the axis including the most outer tics
   */
  public final int getNumTics () {
    return numTics;
  }

  /**
   * Sets number of tics of this axis.
   *
   * @param i number of tics on the axis including the most outer tics
   */
  public final void setNumTics (int i) {
    numTics = i;
  }

  /**
   * Returns i-th tic of this axis.
   *
   * @param i number of tic
   * @return tic i of the axis
   */
  public final Tic getTic (int i) {
    return tics[i];
  }

  /**
   * Returns scaling of this axis.
   *
   * @return scaling of the axis
   * @see #setScale
   */
  public final double getScale () {
    return scale;
  }

  /**
   * Sets scaling of this axis. The method setScale simply 
   * calculates the ratio of the pixels available for the axis
   * and the distance between the maximum and the minimum value
   * (max - min if strictLimitsMenuItem is set, otherwise the
   * distance between the last and the first tic).
   *
   * @param PixRange number of pixels available for the axis
   * @see #getScale
   */
  public final void setScale (int PixRange) {
    // If max equals min, or the outer tics coincide, the result is infinite or NaN.
    if (optionVariables.strictLimitsMenuItem.getState ()) {
      scale = PixRange / (max - min);
    } else {
      scale = PixRange / (tics[numTics - 1].getValue () - tics[0].getValue ());
    }
  }

  /**
   * Returns minimum pixel number of this axis.
   *
   * @return leftmost or uppermost pixel when drawn
   * @see #setPixMin
   */
  public final int getPixMin () {
    return pixMin;
  }

  /**
   * Sets minimum pixel number of this axis.
   *
   * @param i leftmost or uppermost pixel when drawn
   * @see #getPixMin
   */
  public final void setPixMin (int i) {
    pixMin = i;
    setScale (pixMax - pixMin);
  }

  /**
   * Converts a double value to a pixel number.
   *
   * @param Value value of double to be converted to a pixel
   * @param xAxis specifies whether the axis is an x-axis (true) or a y-axis (false)
   * @return pixel number
   */
  public int pixel (double Value, boolean xAxis) {
    // Unlike pix, this rounds to the nearest pixel, computing in float.
    if (optionVariables.strictLimitsMenuItem.getState ()) {
      if (xAxis) {
        return Math.round ( ( (float) Value - (float) min) * (float) scale +
                           Float.parseFloat(Long.toString(optionVariables.leftDistance)));
      } else {
        return Math.round ( ( (float) Value - (float) min) * (float) scale +
                           Float.parseFloat(Long.toString(optionVariables.downDistance)));
      }
    } else {
      if (xAxis) {
        return Math.round ( ( (float) Value - (float) tics[0].getValue ()) * (float) scale +
                           Float.parseFloat(Long.toString(optionVariables.leftDistance)));
      } else {
        return Math.round ( ( (float) Value - (float) tics[0].getValue ()) * (float) scale +
                           Float.parseFloat(Long.toString(optionVariables.downDistance)));
      }
    }
  }

  /**
   * Returns maximum pixel number of this axis.
   *
   * @return rightmost or lowermost pixel when drawn
   * @see #setPixMax
   */
  public final int getPixMax () {
    return pixMax;
  }

  /**
   * Sets the maximal pixel of this axis.
   *
   * @param i rightmost or lowermost pixel when drawn
   * @see #getPixMax
   */
  public final void setPixMax (int i) {
    pixMax = i;
    setScale (pixMax - pixMin);
  }

  /**
   * Sets the pixel distance of this axis for the position of the axis.
   *
   * @param i pixel distance of the axis to the left border
   * for vertical axes or to the bottom of the applet for horizontal axes
   */
  public final void setPixDist (int i) {
    pixDist = i;
  }

  /**
   * Sets the orientation of this axis.
   *
   * @param s orientation of the axis:  horizontal or vertical
   */
  public final void setOrient (String s) {
    orient = s;
  }

  /**
   * Sets the number of fractional digits in the label of the axis.
   * The labels are drawn in <i>drawAxis(Graphics g)</i> of the deriving
   * classes as the tic values rounded to numFraction fractional digits.
   *
   * @param i number of fractional parts drawn on the axis: if i==-1 this will be calculated by function setTicsLooseLable()
   */
  public final void setNumFraction (int i) {
    numFraction = i;
  }

  /**
   * Sets the type of tic of this axis.
   *
   * @param s type of outputted tic: dash or dot
   */
  public final void setTicOutput (String s) {
    ticOutput = s;
  }

  /**
   * Set label of this axis output on / to false to suppress or true to don't suppress
   * the output of labels on the axis.
   *
   * @param b true for output of labels, false for no output
   */
  public final void setLabelOutput (boolean b) {
    labelOutput = b;
  }

  /**
   * <p>Sets the position of the tics of this axis relative to the axis line.</p>
   *
   * @param s position of the trace for the horizontal axis: up or down and
   * position of the trace for the vertical axis: left or right
   */
  public final void setTicSide (String s) {
    ticSide = s;
  }

  /**
   * Sets the width and the height of the applet.
   *
   * @param D Dimension of the Applet
   */
  public final void setAppletWidthAndHeight (Dimension D){
    appletHeight = D.height;
    appletWidth = D.width;
  }
}
