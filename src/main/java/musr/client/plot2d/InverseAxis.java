package musr.client.plot2d;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * <p>InverseAxis is also machined like LinearAxis. You could imagine that InverseAxis 
 * is only a LinearAxis with the min & max values as 1/x. If min or max == 0, 
 * an error is reported when drawing the axis.</p>
 * 
 */
public class InverseAxis extends Axis implements Serializable {
  static final long serialVersionUID = 0;

  /**
   * The axis is created with 1.0 / max as minimum and 1.0 / min as maximum value.
   * 
   * @param min minimum value on the axis
   * @param max maximum value on the axis
   * @param numTics number of tics on the axis including the two most outer tics
   * @param pixMin pixel where the axis starts
   * @param pixMax pixel where the axis ends
   * @param optionVariables instance of PlotOptionsFrame
   */
  public InverseAxis (double min,
                      double max,
                      int numTics,
                      int pixMin,
                      int pixMax,
                      PlotOptionsFrame optionVariables){
    // Min and max are inverted and swapped, so min 2 and max 10 give an axis from 0.1 to 0.5. A
    // zero argument produces infinity here, before drawAxis reports it.
    super (1.0 / max, 1.0 / min, numTics,
                          pixMin, pixMax, false, optionVariables);
  }

  /**
   * Constructor of InverseAxis for default use.
   */
  public InverseAxis () {
  }

  /**
   * This method works like LinearAxis, except that no smaller tics are drawn
   * between the tics. If min or max == 0, an error is reported.
   * @param g Graphics-object
   */
  public void drawAxis (Graphics g) {
    try {
      String st = "";

      // The check uses the already inverted bounds. An error from Tools.fail ends the drawing
      // through the catch below, and its message is printed.
      if (min == 0.0 || max == 0.0) {
        Tools.fail ("Error in Inverse Axis: Use of zero value.");        
      }
      if (orient.equals ("horizontal")) {
        Font font = new Font (optionVariables.numbersFontType, 
                              optionVariables.numbersFontStyle, 
                              optionVariables.numbersFontSize);
        g.setFont (font);
        FontMetrics fMetric = getFontMetrics (font);
        int x; // Pixel in x-direction
        g.setColor (optionVariables.borderlineColor);
        if (ticOutput.equals ("dash")) {
          // The axis line is drawn only for dash tics. In dot mode only the inner tic dots appear
          // and no labels are drawn.
          g.drawLine (pixMin, appletHeight - pixDist, pixMax, appletHeight - pixDist);
        }
        for (int i = 0; i < numTics; i++) {
          x = pix (tics[i].getValue (), true);
          // The outer tics get no tic mark but can still be labelled below.
          if (i != 0 && i != numTics - 1) {
            if (pixMin <= x && x <= pixMax) {
              if (ticOutput.equals ("dash")) {
                if (ticSide.equals ("up")) {
                  // The horizontal line lies at appletHeight - pixDist, counted from the bottom,
                  // and "up" tics extend 5 pixels from it.
                  g.drawLine (x, appletHeight - (pixDist - 5), 
                              x, appletHeight - pixDist);
                } else if (ticSide.equals ("down")) {
                  g.drawLine (x, appletHeight - pixDist, 
                              x, appletHeight - (pixDist + 5));
                } else {
                  Tools.fail ("Error in horizontal InverseAxis: wrong String for ticSide: "
                              + ticSide);
                }
              } else if (ticOutput.equals ("dot")) {
                g.drawOval (x, appletHeight - pixDist, 1, 1);
              } else {
                Tools.fail ("Error in horizontal InverseAxis: wrong String for ticOutput: "
                            + ticOutput);
              }
            }
          }
          if (labelOutput && ticOutput.equals ("dash")) {
            if (pixMin <= x && x <= pixMax) {
              // Unlike LinearAxis, a trailing ".0" is kept in the label.
              st = Double.toString (Tools.fraction (tics[i].getValue (), numFraction));
              g.drawString (st, x - fMetric.stringWidth (st) / 2, 
                            appletHeight - (pixDist - 25));
              // A zero tic can draw a dashed vertical zero line across the plot if the menu option
              // is set.
              if (tics [i].getValue () == 0 && 
                  optionVariables.yZeroAxisMenuItem.getState ()) {
                Graphics2D g2 = (Graphics2D) g;
                g2.setStroke (dashed);
                g2.drawLine (x, appletHeight - optionVariables.downDistance, 
                             x, optionVariables.upDistance);
                // The stroke is reset because g is shared with later drawing.
                g2.setStroke (new BasicStroke ());// avoid dashes on other lines
              }
            }
          }
        }
      }  else if (orient.equals ("vertical")) {
        Font font = new Font (optionVariables.numbersFontType, 
                              optionVariables.numbersFontStyle, 
                              optionVariables.numbersFontSize);
        g.setFont (font);
        FontMetrics fMetric = getFontMetrics (font);
        int y; // Pixel in y-direction
        g.setColor (optionVariables.borderlineColor);
        if (ticOutput.equals ("dash")) {
          g.drawLine (pixDist, pixMin, pixDist, pixMax);
        }
        for (int i = 0; i < numTics; i++) {
          // pix counts upward from the bottom, so it is subtracted from appletHeight to give a
          // screen y that grows downward.
          y = appletHeight - pix (tics[i].getValue (), false);
          if (i != 0 && i != numTics - 1) {
            if (pixMin <= y && y <= pixMax) {
              if (ticOutput.equals ("dash")) {
                if (ticSide.equals ("left")) {
                  g.drawLine (pixDist - 5, y, pixDist, y);
                } else if (ticSide.equals ("right")) {
                  g.drawLine (pixDist, y, pixDist + 5, y);                
                } else {
                  Tools.fail ("Error in vertical InverseAxis: wrong String for ticSide: "
                              + ticSide);
                }
              } else if (ticOutput.equals ("dot")) {
                g.drawOval (pixDist, y, 1, 1);
              } else {
                Tools.fail ("Error in vertical InverseAxis: wrong String for ticOutput: "
                            + ticOutput);
              }
            }
          }
          if (labelOutput && ticOutput.equals ("dash")) {
            if (pixMin <= y && y <= pixMax) {
              st = Double.toString (Tools.fraction (tics[i].getValue (), numFraction));
              g.drawString (st, pixDist - fMetric.stringWidth (st) - 15,
                            y + fMetric.getHeight () / 2 - 2);
              if (tics [i].getValue () == 0 &&
                  optionVariables.xZeroAxisMenuItem.getState ()) {
                Graphics2D g2 = (Graphics2D) g;
                g2.setStroke (dashed);
                g2.drawLine (optionVariables.leftDistance, y, 
                             appletWidth - optionVariables.rightDistance, y);
                g2.setStroke (new BasicStroke ());// avoid dashes on other lines
              }
            }
          }
        }
      } else {
        Tools.fail ("Error in InverseAxis: wrong String for orient: " + orient);
      }
    } catch (Exception e) { 
      System.err.println (e.getMessage ());
    }
  }
}
