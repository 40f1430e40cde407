/*
 * A cloneable, serializable record of one plot's display settings: its layout slot, title, whether
 * its axes are swapped and whether it is shown. The two-argument constructor uses the defaults not
 * inverted and visible.
 */
package musr.client.gui;

import java.io.Serializable;

public class PlotRecord implements Cloneable, Serializable {

    static final long serialVersionUID = 0;
    public int layoutPosition;
    public String title;
    public boolean inverted;
    public boolean visible;

    public PlotRecord(boolean inverted, boolean visible, int layPos, String title) {
        this.inverted = inverted;
        this.visible = visible;
        this.layoutPosition = layPos;
        this.title = title;
    }

    public PlotRecord(int layoutPosition, String title) {
        this(false, true, layoutPosition, title);
    }

    public final int getLayoutPosition() {
        return layoutPosition;
    }

    public final void setLayoutPosition(int pos) {
        this.layoutPosition = pos;
    }

    public final boolean isInverted() {
        return inverted;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * super.clone already copies every field; the copy shares the same title String, and the
     * explicit assignments repeat values that are already copied.
     */
    public Object clone() throws CloneNotSupportedException {
        PlotRecord returnValue = (PlotRecord)super.clone();
        returnValue.inverted = this.inverted;
        returnValue.layoutPosition = this.layoutPosition;
        returnValue.visible = this.visible;

        return returnValue;
    }
}
