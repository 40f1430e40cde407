package musr.client.plot2d;

import java.io.Serializable;

/**	This is a support class used in axes to keep the tic data, including where tics should be put
 * and what their label should be. Normally, the label is a number value of the tic, which is
 * formatted depending on axis type. From a <code>tics</code> vector one can get tics' positions
 * on the axis (values). Differences between tics generate theirs spacings (not in pixels but
 * in the normallized coordinates one which were mentioned before in many places).
 *
 */
public class Tic implements Serializable {
    static final long serialVersionUID = 0L;

    /**
     * Coordinate - real value - of the tic
     *
     * @see #getValue()
     */
    private double value;

    /**
     * Optional label of the tic
     */
    private String label;

    /**
     * Constructor of the tic with parameter assigning the tic's value.
     *
     * @param value parametr for class variable {@link #value}
     * @see #value
     */
    public Tic(double value) {
        // Only value is ever set; label stays null.
        this.value = value;
    }

    /**
     * Constructor of the tic with initialises the tic's value to 0.0
     *
     * @see #value
     */
    public Tic() {
        this.value = 0.0;
    }

    /**
     * Returns value of the tic (variable {@link #value}).
     *
     * @return value of {@link #value}
     * @see #value
     */
    public final double getValue() {
        return value;
    }

}
