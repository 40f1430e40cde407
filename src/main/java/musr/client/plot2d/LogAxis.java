/*
 * Draws a logarithmic plot axis onto an AWT Graphics, using the tic array, pixel range,
 * orientation and option settings held by Axis. Each tic value is used as a power of ten. drawAxis
 * draws the border line, a major tic per decade, and minor tics at the 2 to 9 multiples inside
 * each decade, and it calls drawNumber for the labels. drawNumber prints exponents from -2 to 3 as
 * plain decimals and the rest as "10" or "jx10" with a smaller raised exponent. Any Tools.fail
 * raised during drawing is caught in drawAxis, which prints it and stops drawing the axis for that
 * call.
 */
package musr.client.plot2d;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;

/**	Draws axes with logarithmic aspect.
	This class is inheritant from class {@link Axis}.

*/
public class LogAxis extends Axis implements Serializable {
    static final long serialVersionUID = 0L;

    public LogAxis(double min, double max, int numTics, int pixMin, int pixMax,
                   PlotOptionsFrame optionVariables) throws Exception {
        // All setup is passed to Axis, and any exception it throws reaches the caller, unlike
        // errors during drawing, which drawAxis catches.
        super(min, max, numTics, pixMin, pixMax, true, optionVariables);
    }

    public LogAxis() {
    }

    /**	Draws axes on the left-hand side and on the bottom
       * using <code>g.drawLine</code> method. The labels are numbers of tics, which are 10^x.
       * Between those bolder tics, there are shorter tics, which are intended to
       * clarify the plot. If the limit of axis' length of logarithmic axis is exceeded,
       * drawing number's function becomes simplier in order to avoid superimposition.
       *
       * @param g an object defined in paint() method in plot panel
       * @see #tics
       * @see #getParentAxis()
       */

    public void drawAxis(Graphics g) {
        // Tools.fail throws on a bad orient, ticSide or ticOutput string, and Tools.log10 throws
        // on a non-positive value. Either one jumps to the catch below and leaves the rest of the
        // axis undrawn.
        try {
            float percentage = 0.6F;

            // orient must be exactly "horizontal" or "vertical". Any other value reaches the fail
            // call at the end.
            if (orient.equals("horizontal")) {
                // draw numbers
                Font font = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, optionVariables.numbersFontSize);
                g.setFont(font);
                getFontMetrics(font);

                // draw border line
                g.setColor(optionVariables.borderlineColor);
                // The border line is drawn only in dash mode, at y = appletHeight - pixDist from
                // pixMin to pixMax. Dot mode shows only one-pixel dots at the major tics.
                if (ticOutput.equals("dash")) {
                    g.drawLine(pixMin, appletHeight - pixDist, pixMax, appletHeight - pixDist);
                }

                for (int i = 0; i < numTics; i++) {
                    // x is the pixel of the major tic. Its value is a power-of-ten exponent, as
                    // drawNumber shows, so consecutive major tics are one decade apart.
                    int x = pix(tics[i].getValue(), true);

                    /*if lenght of axis is toolong to render all labels*/
                    int detailParam = 0;
                    boolean detailPar = false;
                    // Counts the major tics whose pixel falls within pixMin..pixMax, that is, the
                    // visible decades. The count stays 0 unless labels are on in dash mode, and it
                    // comes out the same on every pass of the outer loop.
                    for (int d = 0; d < numTics; d++) {
                        int xtemp = pix(tics[d].getValue(), true);
                        if (labelOutput && ticOutput.equals("dash") && (pixMin <= xtemp) && (xtemp <= pixMax)) {
                            detailParam++;
                            detailPar = true;
                        }
                    }

                    // The first and last tics get no major tic mark, but they can still be
                    // labelled further down.
                    if (i == 0 || i == numTics - 1) {
                    } else {
                        if ((pixMin <= x) && (x <= pixMax)) {
                            if (ticOutput.equals("dash")) {
                                if (ticSide.equals("up")) {
                                    // "up" draws the 5-pixel mark from the axis line toward larger
                                    // screen y. "down" draws it toward smaller y.
                                    g.drawLine(x, appletHeight - (pixDist - 5), x, appletHeight - pixDist);
                                } else if (ticSide.equals("down")) {
                                    g.drawLine(x, appletHeight - pixDist, x, appletHeight - (pixDist + 5));
                                } else {
                                    Tools.fail("Error in horizontal LogAxis: wrong String for ticSide: " + ticSide);
                                }
                            } else if (ticOutput.equals("dot"))
                                g.drawOval(x, appletHeight - pixDist, 1, 1);

                            else Tools.fail("Error in horizontal LogAxis: wrong String for ticOutput: " + ticOutput);
                        }
                    }

                    // draw shorter divisional tics

                    if (((appletWidth > 150 + pixMin - pixMax + appletWidth))
                            && ticOutput.equals("dash")) {
                        // The condition above reduces to pixMax - pixMin > 150. Minor tics
                        // therefore appear only in dash mode on an axis longer than 150 pixels.
                        for (int j = 2; j < 10; j++) {
                            // A minor tic for the multiple j of a decade sits log10(j) past the
                            // tic, where drawNumber labels it j times the decade; j = 2 gives an
                            // offset of about 0.301.
                            int subTic = pix(tics[i].getValue() + Tools.log10(j), true);

                            // Each minor tic must fall inside the pixel range. None follow the
                            // last tic, so minor tics fill only the decades that start at tics 0
                            // to numTics - 2.
                            if ((pixMin <= subTic) && (subTic <= pixMax) && (i != numTics - 1)) {
                                // Label density depends on the number of visible decades. With 0
                                // or 1, every multiple 2 to 9 is labelled. With 2, only 2 and 5
                                // are labelled. With 3, only 3 is labelled. With 4 or more, minor
                                // tics stay unlabelled.
                                if (detailPar && labelOutput) {
                                    if (detailParam <= 1) {
                                        drawNumber(i, j, subTic, tics, orient, true, g);
                                    } else if (detailParam == 2) {
                                        if (j == 2 || j == 5) {
                                            drawNumber(i, j, subTic, tics, orient, true, g);
                                        }
                                    } else if (detailParam == 3) {
                                        if (j == 3) {
                                            drawNumber(i, j, subTic, tics, orient, true, g);
                                        }

                                    }

                                }
                                // The 5 multiple always gets a 3-pixel mark. The other multiples
                                // get 2-pixel marks only when the test below, which reduces to
                                // pixMax - pixMin > 250, holds. An unmatched ticSide draws nothing
                                // here.
                                if (j == 5) {
                                    if (ticSide.equals("up")) {
                                        g.drawLine(subTic, appletHeight - (pixDist - 3), subTic, appletHeight - pixDist);
                                    }
                                    if (ticSide.equals("down")) {
                                        g.drawLine(subTic, appletHeight - pixDist, subTic, appletHeight - (pixDist + 3));
                                    }

                                } else if (((appletWidth > 250 + pixMin - pixMax + appletWidth))) {
                                    if (ticSide.equals("up")) {
                                        g.drawLine(subTic, appletHeight - (pixDist - 2), subTic, appletHeight - pixDist);
                                    }
                                    if (ticSide.equals("down")) {
                                        g.drawLine(subTic, appletHeight - pixDist, subTic, appletHeight - (pixDist + 2));
                                    }

                                }
                            }
                        }
                    }

                    // The major tic is labelled with j = 1 and ticsLabels false. For example,
                    // exponent 2 prints "100" and exponent 5 prints "10" with a raised 5.
                    if (labelOutput && ticOutput.equals("dash")) {

                        if ((pixMin <= x) && (x <= pixMax)) {

                            drawNumber(i, 1, pix(tics[i].getValue(), true), tics, orient, false, g);
                        }
                    }

                }
            } else if (orient.equals("vertical")) {
                // draw numbers
                Font font = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, optionVariables.numbersFontSize);
                g.setFont(font);
                getFontMetrics(font);

                // draw border line
                g.setColor(optionVariables.borderlineColor);
                if (ticOutput.equals("dash")) {
                    g.drawLine(pixDist, pixMin, pixDist, pixMax);
                }

                for (int i = 0; i < numTics; i++) {
                    // The pix result is subtracted from appletHeight, so larger values sit higher
                    // on screen. The range checks below compare this flipped y with
                    // pixMin..pixMax.
                    int y = appletHeight - pix(tics[i].getValue(), false);

					/*if lenght of axis is toolong to render all labels*/
                    int detailParam = 0;
                    boolean detailPar = false;
                    // Same visible-decade count as the horizontal case, taken on flipped y values.
                    for (int d = 0; d < numTics; d++) {
                        int ytemp = appletHeight - pix(tics[d].getValue(), false);
                        if (labelOutput && ticOutput.equals("dash") && (pixMin <= ytemp) && (ytemp <= pixMax)) {
                            detailParam++;
                            detailPar = true;
                        }
                    }
                    if (i == 0 || i == numTics - 1) {
                    } else {
                        if ((pixMin <= y) && (y <= pixMax)) {
                            if (ticOutput.equals("dash")) {
                                // "left" draws the 5-pixel mark toward smaller x, and "right"
                                // draws it toward larger x.
                                if (ticSide.equals("left")) {
                                    g.drawLine(pixDist - 5, y, pixDist, y);
                                } else if (ticSide.equals("right")) {
                                    g.drawLine(pixDist, y, pixDist + 5, y);
                                } else {
                                    Tools.fail("Error in vertical LogAxis: wrong String for ticSide: " + ticSide);
                                }
                            } else if (ticOutput.equals("dot"))
                                g.drawOval(pixDist, y, 1, 1);

                            else Tools.fail("Error in vertical LogAxis: wrong String for ticOutput: " + ticOutput);
                        }
                    }

					/*draw shorter divisional tics*/
                    if (((appletHeight > 150 + pixMin - pixMax + appletHeight))
                            && ticOutput.equals("dash")) {
                        // The condition above reduces to pixMax - pixMin > 150. The horizontal
                        // test uses appletWidth, but appletHeight cancels out here in the same
                        // way.
                        for (int j = 2; j < 10; j++) {
                            // Minor tic positions are flipped the same way as y, so the decade
                            // multiples climb upward on screen.
                            int subTic = appletHeight - pix(tics[i].getValue() + Tools.log10(j), false);

                            if ((pixMin <= subTic) && (subTic <= pixMax) && (i != numTics - 1)) {
                                if (detailPar && labelOutput) {
                                    // Same thresholds as the horizontal case: all multiples, then
                                    // 2 and 5, then only 3, then none.
                                    if (detailParam <= 1) {
                                        drawNumber(i, j, subTic, tics, orient, true, g);
                                    } else if (detailParam == 2) {
                                        if (j == 2 || j == 5) {
                                            drawNumber(i, j, subTic, tics, orient, true, g);
                                        }
                                    } else if (detailParam == 3) {
                                        if (j == 3) {
                                            drawNumber(i, j, subTic, tics, orient, true, g);
                                        }
                                    }
                                }
                                // The 5 multiple gets a 3-pixel mark. The other multiples get
                                // 2-pixel marks only when the vertical span exceeds 250 pixels.
                                if (j == 5) {
                                    if (ticSide.equals("left")) {
                                        g.drawLine(pixDist - 3, subTic, pixDist, subTic);
                                    }
                                    if (ticSide.equals("right")) {
                                        g.drawLine(pixDist, subTic, pixDist + 3, subTic);
                                    }
                                } else if (((appletHeight > 250 + pixMin - pixMax + appletHeight))) {
                                    if (ticSide.equals("left")) {
                                        g.drawLine(pixDist - 2, subTic, pixDist, subTic);
                                    }
                                    if (ticSide.equals("right")) {
                                        g.drawLine(pixDist, subTic, pixDist + 2, subTic);
                                    }
                                }
                            }
                        }
                    }
					/*end rendering minor tics*/

                    if (labelOutput && ticOutput.equals("dash")) {
                        if ((pixMin <= y) && (y <= pixMax)) {

                            // The flipped pixel is passed on, so drawNumber receives the same
                            // screen y that was checked against the range.
                            drawNumber(i, 1, appletHeight - pix(tics[i].getValue(), false), tics, orient, false, g);
                        }
                    }

                }
            } else {
                // The exception thrown here is caught below, so an unknown orient draws nothing at
                // all.
                Tools.fail("Error in LogAxis: wrong String for orient: " + orient);
            }
        } catch (Exception e) {
            // Only the message is printed and nothing is rethrown, so the caller keeps painting
            // other elements.
            System.err.println(e.getMessage());
        }
    }

    /**	This method draws single number next to the tic representing their value if number is 10^x.
     * In other cases it draws tic value in special form.
     *
     * @param i   number of parent tics's array on which one you are working
     * @param j   auxiliary integer, needed to prawn numbers between the tics
     * @param subTic pixel position at which the number is drawn
     * @param tics array representing auxiliary tics which are spread between tics
     * @param orient used to specify orientation of axis
     * @param ticsLabels whether the number labels a shorter divisional tic or a parent tic
     * @param g      an object defined in paint() method in plot panel
     * @see #tics
     */

    public void drawNumber(int i, int j, int subTic, Tic[] tics, String orient, boolean ticsLabels, Graphics g) {

        // The full-size number font is set first, so widths measured below do not depend on the
        // font left over from the previous label.
        Font font = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, optionVariables.numbersFontSize);
        g.setFont(font);
        FontMetrics fMetric = getFontMetrics(font);
        // The tic value is truncated toward zero to get the exponent, so 2.0 gives 2 and -1.7
        // gives -1. str keeps the exponent's digits for the raised part.
        int intStr = new Double(tics[i].getValue()).intValue();
        String str = Long.toString(intStr);
        double tempValue;
        float percentage = 0.6F;

        if (orient.equals("horizontal")) {
            // Exponents from -2 to 3 are printed as plain numbers, such as j=5 at exponent -1
            // giving "0.5"; negative exponents divide by a power of ten, as 3*0.1 would print
            // "0.30000000000000004". Other exponents use "j x10" with a raised exponent.
            if (intStr < 4 && intStr > -3) {
                // Example: j = 5 and exponent -1 give 5 / 10 = 0.5, while j = 3 and exponent 2
                // give 300.0.
                tempValue = intStr < 0 ? j / Math.pow(10, -intStr) : j * Math.pow(10, intStr);
                str = String.valueOf(tempValue);
                // A trailing ".0" is cut, so "300.0" becomes "300", while "0.5" and "0.01" stay
                // unchanged.
                if ((str.substring(str.length() - 2)).equals(new String(".0"))) {
                    str = str.substring(0, str.length() - 2);
                }
                // The text is centred on subTic, with its baseline 28 pixels below the axis line.
                g.drawString(str, subTic - (fMetric.stringWidth(str)) / 2, appletHeight - (pixDist - 28));
            } else {
                if (ticsLabels) {
                    // The offset is half the width of the base text plus one extra digit ("Nx101"
                    // or "101"). This roughly centres the base and a one-digit exponent together
                    // on the tic.
                    g.drawString(j + "x10", subTic - ((fMetric.stringWidth("Nx101"))) / 2, appletHeight - (pixDist - 28));
                } else {
                    g.drawString("10", subTic - ((fMetric.stringWidth("101"))) / 2, appletHeight - (pixDist - 28));
                }
                // The exponent font is 60% of the number size. Example: size 12 gives 7, and shift
                // = (int)(7 × 0.4) = 2, which puts the exponent baseline 3 + 2 = 5 pixels above
                // the base baseline.
                font = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, Math.round(optionVariables.numbersFontSize * percentage));
                g.setFont(font);
                fMetric = getFontMetrics(font);
                int shift = (int) ((font.getSize()) * 0.4f);
                if (ticsLabels) {
                    // The exponent starts to the right of the base text. Its offset is measured
                    // with the small font, so it lines up near the end of "Nx10" or "10".
                    g.drawString(str, subTic + fMetric.stringWidth("Nx10") - fMetric.stringWidth("12"), appletHeight - (pixDist - 25 + shift));
                } else {
                    g.drawString(str, subTic + fMetric.stringWidth("10") - fMetric.stringWidth("1"), appletHeight - (pixDist - 25 + shift));
                }
                // The full-size font is restored so the next label and the caller continue with
                // normal numbers.
                font = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, Math.round(optionVariables.numbersFontSize));
                g.setFont(font);
                fMetric = getFontMetrics(font);
            }
        } else if (orient.equals("vertical")) {
            if (intStr < 4 && intStr > -3) {
                tempValue = intStr < 0 ? j / Math.pow(10, -intStr) : j * Math.pow(10, intStr);
                str = String.valueOf(tempValue);

                if ((str.substring(str.length() - 2)).equals(new String(".0"))) {
                    str = str.substring(0, str.length() - 2);
                }
                // The text is right-aligned about 7 pixels left of the axis line. Its baseline is
                // 3/8 of the ascent below subTic, which roughly centres the digits on the tic.
                g.drawString(str, pixDist - fMetric.stringWidth("1") -
                        (fMetric.stringWidth(String.valueOf(tempValue))) - 7, subTic + (fMetric.getAscent()) * 3 / 8);
            } else {
                if (ticsLabels) {
                    // The base text is moved left by the exponent's width plus 7 pixels, which
                    // leaves room for the raised exponent between it and the axis.
                    g.drawString(j + "x10", pixDist - fMetric.stringWidth("Nx10") -
                            fMetric.stringWidth(str) - 7, subTic + (fMetric.getAscent()) * 3 / 8);
                } else {
                    g.drawString("10", pixDist - fMetric.stringWidth("10") -
                            fMetric.stringWidth(str) - 7, subTic + (fMetric.getAscent()) * 3 / 8);
                }
                font = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, Math.round(optionVariables.numbersFontSize * percentage));
                g.setFont(font);
                fMetric = getFontMetrics(font);
                int shift = (int) ((font.getSize()) * 0.4f);
                if (ticsLabels) {
                    // The exponent's right edge sits 12 pixels (minor) or 10 pixels (major) left
                    // of the axis, and its baseline is raised by shift above the tic.
                    g.drawString(str, pixDist - fMetric.stringWidth(str) - 12, subTic - shift);
                } else {
                    g.drawString(str, pixDist - fMetric.stringWidth(str) - 10, subTic - shift);
                }
                font = new Font(optionVariables.numbersFontType, optionVariables.numbersFontStyle, Math.round(optionVariables.numbersFontSize));
                g.setFont(font);
                fMetric = getFontMetrics(font);
            }
            g.setFont(font);
            fMetric = getFontMetrics(font);
        }
    }
}
