/*
 * Draws a linear axis, horizontal or vertical, using the tics and scale that Axis works out when
 * it is constructed. The constructor passes the range to Axis, which lays out evenly spaced tics.
 * drawAxis turns each tic value into a pixel with pix, then draws the axis line, the tic marks,
 * minor tics, number labels and an optional dashed zero line. Orientation, tic style, tic side,
 * label output and applet size come from the Axis setters, so they must be set before drawing.
 * Unknown strings for these are reported through Tools.fail.
 */
package musr.client.plot2d;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * <p>LinearAxis implements the linear axis.</p>
 */
public class LinearAxis extends Axis implements Serializable {
  static final long serialVersionUID = 0;

  /**
   * @param min minimum value on the axis
   * @param max maximum value on the axis
   * @param numTics number of tics on the axis including the two most outer tics
   * @param pixMin pixel where the axis starts
   * @param pixMax pixel where the axis ends
   * @param optionVariables instance of PlotOptionsFrame
   */
  public LinearAxis (double min,
                     double max,
                     int numTics,
                     int pixMin,
                     int pixMax,
                     PlotOptionsFrame optionVariables){
    // Passing false makes Axis call setTicsLooseLabel, so the first tic lies at or below min and
    // the last at or above max.
    super (min, max, numTics, pixMin, pixMax, false, optionVariables);
  }
  /**
   * Constructor of LinearAxis for default use.
   */
  public LinearAxis () {
  }

  /**
   * <p>Draws the linear axis according to Projection.</p>
   * @param g Graphics-object
   */
  public void drawAxis (Graphics g) {
    // Any exception raised while drawing ends the method and only its message is printed to
    // System.err, so whatever was already drawn stays on screen.
    try {
      String st = "";
      if (orient.equals ("horizontal")) {
        Font font = new Font (optionVariables.numbersFontType, 
                              optionVariables.numbersFontStyle, 
                              optionVariables.numbersFontSize);
        g.setFont (font);
        // getFontMetrics comes from the Applet this axis extends; it is used below to centre or
        // right-align the labels.
        FontMetrics fMetric = getFontMetrics (font);
        int x; // Pixel on x axis
        int linTic; // Tic in between real tics
        g.setColor (optionVariables.borderlineColor);
        // In dot mode no axis line is drawn, only one small oval per inner tic.
        if (ticOutput.equals ("dash")) {
          g.drawLine (pixMin, appletHeight - pixDist, pixMax, appletHeight - pixDist);
        }
        for (int i = 0; i < numTics; i++) {
          x = pix (tics[i].getValue (), true);
          // The first and last tics get no mark of their own, but they can still be labelled
          // below.
          if (i != 0 && i != numTics - 1) {
            // Under strict limits a tic can fall outside pixMin..pixMax, and this check drops its
            // mark.
            if (pixMin <= x && x <= pixMax) {
              if (ticOutput.equals ("dash")) {
                if (ticSide.equals ("up")) {
                  // The mark runs the 5 pixels between y = appletHeight - pixDist + 5 and the axis
                  // line; "down" uses the 5 pixels on the other side.
                  g.drawLine (x, appletHeight - (pixDist - 5), 
                              x, appletHeight - pixDist);
                } else if (ticSide.equals ("down")) {
                  g.drawLine (x, appletHeight - pixDist, 
                              x, appletHeight - (pixDist + 5));
                } else {
                  Tools.fail ("Error in horizontal LinearAxis: wrong String for ticSide: "
                              + ticSide);
                }
              } else if (ticOutput.equals ("dot")) {
                g.drawOval (x, appletHeight - pixDist, 1, 1);
              } else {
                Tools.fail ("Error in horizontal LinearAxis: wrong String for ticOutput: "
                            + ticOutput);
              }
            }
          }
          // The appletWidth terms cancel, so this tests pixMax - pixMin > 150. For example, pixMin
          // 100 and pixMax 500 give 400, so minor tics are drawn.
          if (appletWidth > 150 + pixMin - pixMax + appletWidth &&  
              ticOutput.equals ("dash")) {// Draw smaller tics on axis
            for (int j = 1; j < 10; j++) {
              // The minor tics sit at tenths of ticSpacing after tics[i]. With tics at 0 and 2, j
              // = 5 puts one at 1.0.
              linTic = pix (tics[i].getValue () + ticSpacing * j / 10, true); // no tic on tics[numTics - 1]
              // The i != numTics - 1 check stops minor tics beyond the last tic. The pixel range
              // check also drops any that fall outside the axis.
              if (pixMin <= linTic && linTic <= pixMax && i != numTics - 1) {
                // The midpoint tic is 3 pixels long. The other eight are 2 pixels long and appear
                // only when the axis spans more than 250 pixels.
                if (j == 5) {
                  if (ticSide.equals ("up")) {
                    g.drawLine (linTic, appletHeight - (pixDist - 3), 
                                linTic, appletHeight - pixDist);
                  } 
                  if (ticSide.equals ("down")){
                    g.drawLine (linTic, appletHeight - pixDist, 
                                linTic, appletHeight - (pixDist + 3));
                  }
                } else {
                  if (appletWidth > 250 + pixMin - pixMax + appletWidth) {
                    if (ticSide.equals ("up")) {
                      g.drawLine (linTic, appletHeight - (pixDist - 2), 
                                  linTic, appletHeight - pixDist);
                    } 
                    if (ticSide.equals ("down")){
                      g.drawLine (linTic, appletHeight - pixDist, 
                                  linTic, appletHeight - (pixDist + 2));
                    }
                  }
                } 
              }
            }
          }
          if (labelOutput && ticOutput.equals ("dash")) {
            if (pixMin <= x && x <= pixMax) {
              st = Double.toString (Tools.fraction (tics[i].getValue (), numFraction));
              // Double.toString writes a whole number such as 2 as "2.0", and this trims it to
              // "2".
              if (st.substring (st.length () - 2).equals (new String (".0"))) { 
                // delete .0 at the end
                st = st.substring (0, st.length () - 2);
              }
              // The label is centred on x and placed 25 pixels from the axis line, on the same
              // side as the "up" tic marks.
              g.drawString (st, x - fMetric.stringWidth (st) / 2, 
                            appletHeight - (pixDist - 25));
              // At tic value 0, with the y-zero option on, a dashed vertical line crosses the
              // whole plot from its lower border to upDistance.
              if (tics [i].getValue () == 0 && 
                  optionVariables.yZeroAxisMenuItem.getState ()) {
                Graphics2D g2 = (Graphics2D) g;
                g2.setStroke (dashed);
                g2.drawLine (x, appletHeight - optionVariables.downDistance, 
                             x, optionVariables.upDistance);
                // The stroke is reset here because the Graphics object is shared, and later lines
                // would otherwise also be dashed.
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
        int y; // Pixel on y axis
        int linTic; // Tic in between real tics
        g.setColor (optionVariables.borderlineColor);
        if (ticOutput.equals ("dash")) {
          g.drawLine (pixDist, pixMin, pixDist, pixMax);
        }
        for (int i = 0; i < numTics; i++) {
          // pix measures from the bottom border, so subtracting it from appletHeight flips it to
          // screen y. With appletHeight 500 and downDistance 50, tics[0] lands at y = 450.
          y = appletHeight - pix (tics[i].getValue (), false);
          if (i != 0 && i != numTics - 1 ) {
            if (pixMin <= y && y <= pixMax) {
              if (ticOutput.equals ("dash")) {
                if (ticSide.equals ("left")) {
                  g.drawLine (pixDist - 5, y, pixDist, y);
                } else if (ticSide.equals ("right")) {
                  g.drawLine (pixDist, y, pixDist + 5, y);
                } else {
                  Tools.fail ("Error in vertical LinearAxis: wrong String for ticSide: "
                              + ticSide);
                }
              } else if (ticOutput.equals ("dot")) {
                g.drawOval (pixDist, y, 1, 1);
              } else {
                Tools.fail ("Error in vertical LinearAxis: wrong String for ticOutput: "
                            + ticOutput);
              }
            }
          }
          if (appletHeight > 150 + pixMin - pixMax + appletHeight 
              && ticOutput.equals ("dash")) { // Draw smaller tics on axis
            for (int j = 1; j < 10; j++) {
              // The value is flipped the same way as y, so minor tics follow the same downward
              // screen direction as the main tics.
              linTic = appletHeight - pix (tics[i].getValue () + ticSpacing * j / 10, false); // no tic for tics[numTics - 1]
              if (pixMin <= linTic && linTic <= pixMax && i != numTics - 1) {
                if (j == 5) {
                  if (ticSide.equals ("left")) {
                    g.drawLine (pixDist - 3, linTic, pixDist, linTic);
                  }
                  if (ticSide.equals ("right")) {
                    g.drawLine (pixDist, linTic, pixDist + 3, linTic);
                  }
                } else {
                  if (appletHeight > 250 + pixMin - pixMax + appletHeight) {
                    if (ticSide.equals ("left")) {
                      g.drawLine (pixDist - 2, linTic, pixDist, linTic);
                    }
                    if (ticSide.equals ("right")) {
                      g.drawLine (pixDist, linTic, pixDist + 2, linTic);
                    }
                  }
                }
              }
            }
          }
          if (labelOutput && ticOutput.equals ("dash")) {
            if (pixMin <= y && y <= pixMax) {
              st = Double.toString (Tools.fraction (tics[i].getValue (), numFraction));
              if (st.substring (st.length () - 2).equals (new String (".0"))) { 
                // delete .0 at the end
                st = st.substring (0, st.length () - 2);
              }
              // The label is right-aligned to end 15 pixels left of the axis line. Adding half the
              // max ascent centres the text vertically on the tic.
              g.drawString (st, pixDist - fMetric.stringWidth (st) - 15,
                            y + fMetric.getMaxAscent () / 2);
              // At tic value 0, with the x-zero option on, a dashed horizontal line spans from
              // leftDistance to appletWidth - rightDistance.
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
        // Any orient other than "horizontal" or "vertical" draws nothing and is passed to
        // Tools.fail.
        Tools.fail ("Error in LinearAxis: wrong String for orient: " + orient);
      }
    } catch (Exception e) {
      System.err.println (e.getMessage ());
    }
  }
}
