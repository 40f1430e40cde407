package musr.client.plot2d;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**	This is just a container for constants used globally in the plot 2d library.
 * It has every type of values that can be used as options by user.
 *
 */
public class PlotOptionConstants implements Serializable {
    static final long serialVersionUID = 0L;
    /**	Type of axis
     */
    public static final String[] AXIS_TYPE = {"LinearAxis", "LogAxis", "InverseAxis"};

    /**	Color, for {@link PlotOptionsFrame#buttonSeriesColorA}
     */
    public static final Color[] COLOR = {Color.black, Color.red, Color.blue, Color.green, Color.orange, Color.magenta, Color.cyan, Color.darkGray, Color.pink, Color.gray, Color.white, Color.lightGray};

    /**	Type of font, for {@link PlotOptionsFrame#fontType}
     */
    public static final String[] FONT_TYPE = {"Serif", "SansSerif", "Monospaced", "Dialog", "DialogInput"};

    /**	Font style, for {@link PlotOptionsFrame#fontStyle}
     */
    public static final int[] FONT_STYLE = {Font.PLAIN, Font.BOLD, Font.ITALIC};
}
