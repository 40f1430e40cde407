package musr.client.plot2d;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.Serializable;

/**	This is the main class responsible for building graphical user's interface of 2d plot window.
 * It joins plot's canvas together with buttons above it.
 *
 */
public class Plot2D extends Panel implements Serializable {
    static final long serialVersionUID = 0L;

    /**	Options' panel, contains all buttons above the canvas
     */
    Panel buttonsPanel;

    /**	Zoom in button
     * @see PlotApplet#zoomX
     * @see PlotApplet#zoomY
     */
    Button zoomButton;

    /**	Zoom back button
     * @see PlotApplet#setZoomParameters()
     * @see PlotApplet#unzoomParameters()
     */
    Button backButton;

    /**	Coordinate x of chosen point in plot's canvas
     * @see PlotApplet#mouseClicked(char, int[], java.awt.event.MouseEvent)
     */
    TextField xCoordinate;

    /**	Coordinate y of chosen point in plot's canvas
     * @see PlotApplet#mouseClicked(char, int[], java.awt.event.MouseEvent)
     */
    TextField yCoordinate;

    /**
     * Plot's canvas without any buttons
     */
    public PlotApplet plotApplet;

    /**
     * Constructor responsible for building graphical user's interface and joining together canvas with buttons;
     * <code>parent</code> is a window of main panel, and opFrame is the plot options frame.
     * The canvas is registered as its own mouse listener and as the action listener of the zoom buttons.
     *
     * @param parent  is a window of main panel
     * @param opFrame reference to options frame
     * @see #buttonsPanel
     * @see #zoomButton
     * @see #backButton
     * @see #xCoordinate
     * @see #yCoordinate
     * @see PlotApplet#mouseClicked(char, int[], java.awt.event.MouseEvent)
     */
    public Plot2D(Frame parent, PlotOptionsFrame opFrame) {
        //set layout for the frame
        setLayout(new BorderLayout());

        //set parametres for panel with options and buttons at the top
        buttonsPanel = new Panel();
        // Every component uses the same constraints object, with gridx moved from 0 to 5 along row
        // 0.
        buttonsPanel.setBackground(Color.white);
        buttonsPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridConstr = new GridBagConstraints();
        gridConstr.fill = GridBagConstraints.BOTH;
        gridConstr.insets = new Insets(5, 5, 5, 5);
        gridConstr.anchor = GridBagConstraints.CENTER;

        //add zoom in and zoom out buttons to the panel
        zoomButton = new Button("Zoom In");
        backButton = new Button("Zoom Back");
        gridConstr.gridx = 0;
        gridConstr.gridy = 0;
        buttonsPanel.add(zoomButton, gridConstr);

        gridConstr.gridx = 1;
        gridConstr.gridy = 0;

        buttonsPanel.add(backButton, gridConstr);

        //add coordinates fields and labels to panel
        xCoordinate = new TextField(8);
        yCoordinate = new TextField(8);
        gridConstr.gridx = 2;
        gridConstr.gridy = 0;

        buttonsPanel.add(new Label("        x:"), gridConstr);
        gridConstr.gridx = 3;
        gridConstr.gridy = 0;

        buttonsPanel.add(xCoordinate, gridConstr);
        gridConstr.gridx = 4;
        gridConstr.gridy = 0;

        buttonsPanel.add(new Label("  y:"), gridConstr);
        gridConstr.gridx = 5;
        gridConstr.gridy = 0;

        buttonsPanel.add(yCoordinate, gridConstr);

        //add canvas to the frame
        plotApplet = new PlotApplet(parent, opFrame, this);

        // add panel with buttons and canvas to the frame
        add(buttonsPanel, BorderLayout.NORTH);
        add(plotApplet);

        // the canvas is registered once as its own mouse listener, so each click is handled once
        plotApplet.addMouseListener(plotApplet);

        // The canvas handles both buttons and must tell them apart by the event source or command.
        zoomButton.addActionListener(plotApplet);
        backButton.addActionListener(plotApplet);
    }
}
