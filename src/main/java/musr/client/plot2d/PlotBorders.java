package musr.client.plot2d;

import java.io.Serializable;

/**	This is an additional class used only as a a one container to other class to pass
 * informations I needed. It works like a structure, with a some functions used to manage it.
 *
 */
public class PlotBorders implements Serializable {
    /**
     * The bounds are kept as text; any parsing is left to the user of the class.
     */
    static final long serialVersionUID = 0L;

    /**	Minimum value of the x-coordinate for the plot
     * @see PlotApplet#zoomX
     * @see #getXMin()
     */
    private String xMin = "";

    /**	Maximum value of the x-coordinate for the plot
     * @see PlotApplet#zoomX
     * @see #getXMax()
     */
    private String xMax = "";

    /**	Minimum value of the y-coordinate for the plot
     * @see PlotApplet#zoomY
     * @see #getYMin()
     */
    private String yMin = "";

    /**	Maximum value of the y-coordinate for the plot
     * @see PlotApplet#zoomY
     * @see #getYMax()
     */
    private String yMax = "";

    /**	Constructor of this class, responsible for initialisation of
     * local string variables responsible for maxima and minima
     *
     * @param xMin the parameter of initialisation of {@link #xMin}
     * @param xMax the parameter of initialisation of {@link #xMax}
     * @param yMin the parameter of initialisation of {@link #yMin}
     * @param yMax the parameter of initialisation of {@link #yMax}
     * @see #xMin
     * @see #xMax
     * @see #yMin
     * @see #yMax
     */
    public PlotBorders(String xMin, String xMax, String yMin, String yMax) {
        // The values are stored as given, so null is allowed and is returned by the getters.
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    /**	Returns {@link #xMin} as a string.
     *
     * @return value of {@link #xMin}
     * @see #xMin
     */
    public final String getXMin() {
        return xMin;
    }

    /** Returns {@link #xMax} as a string.
     *
     * @return value of {@link #xMax}
     * @see #xMax
     */
    public final String getXMax() {
        return xMax;
    }

    /** Returns {@link #yMin} as a string.
     *
     * @return value of {@link #yMin}
     * @see #yMin
     */
    public final String getYMin() {
        return yMin;
    }

    /** Returns {@link #yMax} as a string.
     *
     * @return value of {@link #yMax}
     * @see #yMax
     */
    public final String getYMax() {
        return yMax;
    }
}
