/*
 * A top-level plotting window that disposes itself when closed and, while autoGrid is true,
 * installs a 2 by 2 grid layout with 10-pixel gaps each time it is resized.
 */
package musr.client.gui;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PlotFrame extends Frame {

    private boolean autoGrid;

    /**
     * Setting this to false only stops later resizes from installing a new grid; a grid layout
     * already set stays in place.
     */
    public void setAutoGrid(boolean autoGrid) {
        this.autoGrid = autoGrid;
    }

    public PlotFrame() {
        super("Plotting Frame");
        setSize(1470, 950);
        autoGrid = true;

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });

        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if(autoGrid) {
                    setLayout(new GridLayout(2, 2, 10, 10));
                }
            }
        });
    }

    /**
     * Removes all components but keeps the current layout manager.
     */
    public void clearPlotFrame() {
        removeAll();
    }
}
