/*
 * Draws one or more X-Y data series as a 2D plot inside an AWT applet: a title, axis labels,
 * linear, log or inverse axes, joined lines, point symbols, error bars and free captions, plus a
 * cursor readout and box zoom driven by the mouse. Each loadXY call appends one series and widens
 * the running data bounds that the axes fall back on when the range fields in the options frame
 * are blank. paint then runs drawInfo, drawXAxis, drawYAxis, drawGraph and drawCaption in that
 * order. drawInfo sets dimens and the pixel margins, and the two axis methods build X and Y, which
 * every later drawing step and mouse handler converts through.
 */
package musr.client.plot2d;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.Sort;
import musr.client.gui.DataTable;
import musr.client.gui.GUI;

/**
 * Muon Spin Rotation Data Acquisition and Analysis Program.
 *
 * Graphical representation of two sets of data
 */

public class PlotApplet extends Applet implements ActionListener, MouseListener, MouseMotionListener, KeyListener, Serializable {

   static final long serialVersionUID = 0;
	
   /**
    * The shared options frame supplies every style, range, axis type and per-series setting read
    * while painting. The zoom actions also write its four min/max text fields and its border
    * stack.
    */
   private PlotOptionsFrame optionVariables;
   public Frame parent;
   public Plot2D plot2D;
   /**
    * Pixel margins of the plot frame. minPixX..maxPixX is the horizontal span in screen columns.
    * minPixY and maxPixY are heights measured up from the bottom edge, which is why drawing code
    * converts them with dimens.height minus the value. The constructor values are placeholders
    * until drawInfo recomputes them on each paint.
    */
   private int minPixX;
   private int maxPixX;
   private int minPixY;
   private int maxPixY;
   /**
    * Holds one boxed point count per loaded series, in load order. Index j here matches series j
    * in ser, which drawGraph uses to size its arrays and bound its loops.
    */
   private Vector graphPoints; // number of points for each graph 
   /**
    * Counts the loadXY calls that got past the empty-column check. drawGraph draws this many
    * series, and isEmpty tests it against zero.
    */
   private int countGraphs; // counts number of graphs plotted 
   /**
    * Extrema of each series, appended by loadXY in load order, one entry per series in each of the
    * four vectors.
    */
   private Vector minX;
   private Vector maxX;
   private Vector minY;
   private Vector maxY;
   private String plotTitle;
   /**
    * Container of every loaded series. drawGraph reads point values through getValueX/getValueY(j,
    * i) and error columns through getDataX/getDataY(j).
    */
   private Series ser;

   Dialog printPageFormatDialog;
   CheckboxGroup pageFormatGroup = new CheckboxGroup();
   Checkbox portraitCheckbox = new Checkbox("PORTRAIT", pageFormatGroup, true);
   Checkbox landscapeCheckbox = new Checkbox("LANDSCAPE", pageFormatGroup, false);
   Checkbox revLandscapeCheckbox = new Checkbox("REVERSE LANDSCAPE", pageFormatGroup, false);
   Button pageFormatButton = new Button("Choose Format");
   /**
    * Rebuilt on every paint by drawXAxis and drawYAxis. The mouse handlers and drawCaption call
    * value/pixel on them, so at least one paint must have run before any mouse or caption work.
    */
   private Axis X;
   private Axis Y;
   /**
    * Running bounds over all loaded series, widened by loadXY. The axis methods use them whenever
    * the matching min or max text field is blank.
    */
   private double absMinY;
   private double absMaxY;
   private double absMinX;
   private double absMaxX;
   /**
    * Tic counts are recomputed on each axis draw. For linear and inverse axes the count is only
    * updated when the pixel span is positive; otherwise the value from an earlier paint is reused.
    */
   private int numTicsX;
   private int numTicsY;
   /**
    * Snapshot of the applet size taken at the start of drawInfo. Every later conversion between
    * heights above the bottom and screen rows subtracts from dimens.height.
    */
   private Dimension dimens;
   private Font font;
   private FontMetrics fMetric;
   /**
    * Set by mouseReleased once a box is complete. The Zoom In action requires it and clears it
    * after applying the box, so each zoom needs a fresh drag.
    */
   private boolean zoomOn;
   /**
    * Screen corners of the last zoom box. They are kept so that mousePressed can erase the old
    * outline by redrawing it in the background color before a new box starts.
    */
   int zoomBoxX1 = 0;
   int zoomBoxY1 = 0;
   int zoomBoxX2 = 0;
   int zoomBoxY2 = 0;
   /**
    * Data-space corners of the zoom box, taken from X.value and Y.value. On log axes
    * actionPerformed raises 10 to these values before writing them into the range fields.
    */
   private double zoomAbsMinX; 
   private double zoomAbsMaxX;
   private double zoomAbsMinY;
   private double zoomAbsMaxY;

   /**
    * Constructor for PlotApplet
    *
    * @param parentFrame - refer to GUI
    * @param opFrame - refer to options frame
    * @param plot2D - reference to parent Plot2D
    */
   public PlotApplet(Frame parentFrame, PlotOptionsFrame opFrame, Plot2D plot2D) {
      minX = new Vector();
      maxX = new Vector();
      minY = new Vector();
      maxY = new Vector();
      ser = new Series();
		plotTitle = "";
		graphPoints = new Vector();
      // Starting margins only. drawInfo overwrites all four from the options frame distances
      // before any axis or graph is drawn.
      minPixX = 100;
      maxPixX = 650;
      minPixY = 50;
      maxPixY = 500;                                              
      countGraphs = 0;
      optionVariables = opFrame;
      parent = parentFrame;
      zoomOn = false;
      this.plot2D = plot2D;
      // actionPerformed casts every event source to Button and branches on its label. This
      // button's label "Choose Format" matches neither zoom branch, so its events do nothing
      // there.
      pageFormatButton.addActionListener(this);
      // Only motion events are registered here; they feed the cursor readout in mouseMoved and
      // mouseDragged. Press and release reach the zoom handlers only if this object is also added
      // as a MouseListener.
      addMouseMotionListener(this); 
      // The applet must be focusable to receive key events, and keyPressed uses the Z key to add a
      // caption at the cursor readout.
      setFocusable(true);
      addKeyListener(this);
   }

   /**
    * Applet initialization; nothing to do here
    */
   public void init() {
   }
	
   /**
    * Updates the plot
    *
    * @param g - graphics that is being updated
    */	
   public void update(Graphics g) {
      // Clears the whole surface before repainting, so lines, symbols and markers from a previous
      // range or zoom do not stay behind. The zoom actions call update directly for this reason
      // rather than calling paint.
      g.clearRect(0, 0, getSize().width, getSize().height);
		paint(g);
   }
	
   /**
    * Paints the plot
    *
    * @param g - graphcis to add contents to
    */	
   public void paint(Graphics g) {
      // The order is required: drawInfo sets dimens and the margins that both axis methods read,
      // and drawGraph and drawCaption convert through the X and Y axes those methods have just
      // built. Each step also has its own catch, so one failing step normally does not stop the
      // rest.
      try	{	
         // Applied on every paint, so a background color changed in the options frame takes effect
         // on the next repaint.
         setBackground(optionVariables.backgroundColor);
         drawInfo(g);
         drawXAxis(g);
         drawYAxis(g);
         drawGraph(g);
         drawCaption(g);
      } catch (Exception e) { System.err.println(e.getMessage()); }
   }
	
   /**
    * Draws the informational side of the plot
    *
    * @param g - Graphics command to compute with
    */	
   public void drawInfo(Graphics g) {
      try {
         // Margins come from the options frame. leftDistance and rightDistance are measured from
         // the side edges; downDistance and upDistance are measured from the bottom and top and
         // are turned into heights above the bottom. Example: height 600, upDistance 80 and
         // downDistance 60 give maxPixY 520 and minPixY 60, so the frame covers screen rows 80 to
         // 540.
         dimens = new Dimension(getSize());
         minPixX = optionVariables.leftDistance;
         maxPixX = dimens.width - optionVariables.rightDistance;
         minPixY = optionVariables.downDistance;
         maxPixY = dimens.height - optionVariables.upDistance;
         font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, optionVariables.titleFontSize);
         g.setFont(font);
         fMetric = getFontMetrics(font);
         g.setColor(optionVariables.borderlineColor);		
         String newPlotTitle = "";
         // A non-empty title field in the options frame takes precedence over the title set
         // through setPlotTitle.
         if (optionVariables.titleText.getText().equals(""))
            newPlotTitle = plotTitle;
         else
            newPlotTitle = optionVariables.titleText.getText();
         int titleWidth = getStringWidth(newPlotTitle,g,"title");
         // The auto-fit option rescales the title font so the title would measure about 420
         // pixels, capped at 24. Example: size 18 with a measured width of 540 gives
         // round(420*18/540) = 14. The new size is written back into the options frame and its
         // label and menu, so later paints start from it.
         if (optionVariables.adjustToFitMenuItem.getState()) {
            // A zero width, as with an empty title, skips rescaling, which also avoids dividing by
            // zero.
            if (titleWidth!=0) {
               int newTitleSize = Math.round(420.0f*optionVariables.titleFontSize/titleWidth);							
               if (newTitleSize > 24) newTitleSize = 24;
               optionVariables.titleFontSize = newTitleSize;
               optionVariables.titleSizeLabel.setText(String.valueOf(newTitleSize));
               optionVariables.titleSizeMenu.setLabel("Title Font Size ("+String.valueOf(newTitleSize)+")");
            }
            // Measures again at the adjusted size so the centering below uses the width the title
            // will actually have.
            titleWidth = getStringWidth(newPlotTitle,g,"title");
         }
         g.setColor(optionVariables.backgroundColor);
         // Paints a background band over the title area to wipe the previous title. The band
         // starts at half the left margin, is maxPixX wide, starts a quarter of the way down the
         // top margin and is half the top margin tall.
         g.fillRect(minPixX/2,(dimens.height-maxPixY)/4,maxPixX,(dimens.height-maxPixY)/2);
         g.setColor(optionVariables.borderlineColor);
         // The title is centered on the plot frame: x is the middle of minPixX..maxPixX minus half
         // the measured width, and the baseline sits at three fifths of upDistance from the top.
         drawString(newPlotTitle,Math.round(minPixX+(maxPixX-minPixX)/2-titleWidth/2),optionVariables.upDistance*3/5,g,"title");
            
         // drawing label of X-axis
         font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, optionVariables.labelFontSize);
         g.setFont(font);
         fMetric = getFontMetrics(font);
         String newXLabel = "";
         // With a blank X-label field the label of the last loaded series is used, so a plot with
         // several series shows the most recent series' label.
         int lastLabelX = ser.dataX.size()-1;
         if (optionVariables.xLabelText.getText().equals("")) {
            newXLabel = ser.getLabelX(lastLabelX);	
         }
         else
            newXLabel = optionVariables.xLabelText.getText();
         int xLabelWidth = getStringWidth(newXLabel,g,"label");
         // Centered like the title, with its baseline one sixth of downDistance above the bottom
         // edge.
         drawString(newXLabel,Math.round(minPixX+(maxPixX-minPixX)/2-xLabelWidth/2),dimens.height-optionVariables.downDistance/6,g,"label");
            
         // drawing label of Y-axis
         g.setFont(font);
         fMetric = getFontMetrics(font);
         String newYLabel = "";
         // The Y label follows the same rule, taking the label of the last loaded series when its
         // field is blank.
         int lastLabelY = ser.dataY.size()-1;
         if (optionVariables.yLabelText.getText().equals("")) {
            newYLabel = ser.getLabelY(lastLabelY);	
         }
         else 
            newYLabel = optionVariables.yLabelText.getText();
         int yLabelWidth = getStringWidth(newYLabel,g,"label");
         // g2 is the same object as g, so the rotation and translation must be undone afterwards
         // or every later drawing step in this paint would come out rotated.
         Graphics2D g2 = (Graphics2D) g;
         // After a rotation of -90 degrees, positive x runs up the screen. The translation
         // therefore uses the negative of the distance from the top down to where the label
         // starts: top margin plus half the frame height plus half the label width. This centers
         // the upward-running text on the frame's vertical middle, one third of leftDistance in
         // from the left edge.
         g2.rotate(-Math.PI/2);
         g2.translate(Math.round(-(dimens.height-maxPixY)-(maxPixY-minPixY)/2-yLabelWidth/2), optionVariables.leftDistance/3);
         drawString(newYLabel,0, 0, g2,"label");
         // Reverses the translation and then the rotation, in the opposite order to how they were
         // applied, which returns g to its untransformed state for the axis, graph and caption
         // steps.
         g2.translate(Math.round(dimens.height-maxPixY+(maxPixY-minPixY)/2+yLabelWidth/2), -optionVariables.leftDistance/3);
         g2.rotate(Math.PI/2);
      } catch (Exception e) { System.err.println(e.getMessage()); }
   }
	
   /**
    * Gets the width of the String
    *
    * @param fullString - String to get width of
    * @param g - Graphics command to compute with
    * @param type - type of String that is to be examined
    * @return stringWidth the width of the string
    */	
   public int getStringWidth(String fullString, Graphics g, String type) {
      // Sums the pixel widths of the markup segments, each measured in the font drawString will
      // use for it. The two methods must stay in step or centered titles and labels shift.
      // Example: "m\U2\ s" gives "m" at full size, "2" at 60 percent, then " s" with its first
      // character dropped, so "s" at full size. As a side effect, g's font and the font and
      // fMetric fields are left at the full size for the type.
      int stringWidth = 0;
      StringTokenizer tokenizer = new StringTokenizer(fullString,"\\",false);
      String line = "";
      if (type.equals("title")) {
         font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, optionVariables.titleFontSize);
      }
      else {
         // A type other than "title" or "label" leaves the font field as it was, so the
         // measurement then uses whatever font the last call set.
         if (type.equals("label"))
            font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, optionVariables.labelFontSize);
      }
      g.setFont(font);
      fMetric = getFontMetrics(font);
      if (tokenizer.hasMoreTokens()) {
         line = tokenizer.nextToken();
         stringWidth += fMetric.stringWidth(line);
      }
      // The scale for script text. Example: label size 12 gives a script font of round(7.2) = 7.
      float percentage = 0.6f;
      while (tokenizer.hasMoreTokens()) {
         line = tokenizer.nextToken();
         // Markup rule: after a backslash, a token starting with U is superscript text and one
         // starting with D is subscript; the next token is taken as the text that follows with its
         // first character dropped, and nothing follows when there is no next token. An empty
         // segment between two backslashes is skipped by the tokenizer, so it never reaches
         // substring(0,1).
         if (line.substring(0,1).equals("U")) {
            line = line.substring(1);
            if (type.equals("title")) {
               font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, Math.round(optionVariables.titleFontSize*percentage));
            }
            else if (type.equals("label")) {
               font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, Math.round(optionVariables.labelFontSize*percentage));
            }
            g.setFont(font);
            fMetric = getFontMetrics(font);
            stringWidth += fMetric.stringWidth(line);
            // The token after a script segment is taken whole with its first character dropped.
            // Because it is consumed here, a following token that starts with U or D is plain
            // text, not new markup.
            line = tokenizer.hasMoreTokens() ? tokenizer.nextToken().substring(1) : "";
            if (type.equals("title")) {
               font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, optionVariables.titleFontSize);
            }
            else if (type.equals("label")) {
               font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, optionVariables.labelFontSize);
            }

            g.setFont(font);
            fMetric = getFontMetrics(font);
            stringWidth += fMetric.stringWidth(line);
         }
         else if (line.substring(0,1).equals("D")) {
            line = line.substring(1);
            if (type.equals("title"))
               font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, Math.round(optionVariables.titleFontSize*percentage));
            else if (type.equals("label")) 
               font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, Math.round(optionVariables.labelFontSize*percentage));
            g.setFont(font);
            fMetric = getFontMetrics(font);
            stringWidth += fMetric.stringWidth(line);
            line = tokenizer.hasMoreTokens() ? tokenizer.nextToken().substring(1) : "";
            if (type.equals("title")) {
               font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, optionVariables.titleFontSize);
            }
            else if (type.equals("label")) {
               font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, optionVariables.labelFontSize);
            }
            g.setFont(font);
            fMetric = getFontMetrics(font);
            stringWidth += fMetric.stringWidth(line);
         }
         else { // handle case of normal token
            // A token that starts with neither U nor D is measured in the current font, which is
            // full size because each script branch restores it before returning to the loop.
            stringWidth += fMetric.stringWidth(line);
         }
      }
      return stringWidth;
   }
	
   /**
    * Draws the specified string in the specified location
    *
    * @param fullString - String to get width of
    * @param xCoord - column number
    * @param yCoord - row number
    * @param g - Graphics command to compute with
    * @param type - type of String that is to be examined
    */	
   public void drawString(String fullString, int xCoord, int yCoord, Graphics g, String type) {
      // Splits the string with the same backslash markup as getStringWidth. Each segment is drawn
      // at the running xCoord, which then advances by the segment's width in its own font, so
      // segments sit side by side with no gaps.
      StringTokenizer tokenizer = new StringTokenizer(fullString, "\\", false);
      String line = "";
      if (type.equals("title")) {
         font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, optionVariables.titleFontSize);
      }
      else if (type.equals("label")) {
         font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, optionVariables.labelFontSize);
      }
      g.setFont(font);
      fMetric = getFontMetrics(font);
      if (tokenizer.hasMoreTokens()) {
         line = tokenizer.nextToken();
         g.drawString(line, xCoord, yCoord);
         xCoord += fMetric.stringWidth(line);
      }
      float percentage = 0.6f;
      while (tokenizer.hasMoreTokens()) {
         line = tokenizer.nextToken();
         if (line.substring(0,1).equals("U")) {
            line = line.substring(1);
            // The raise is half the full-size font, taken before switching to the small font.
            // Example: a title at size 20 is raised by 10 pixels, and screen y decreases upward,
            // hence the subtraction.
            int shift = (int)(font.getSize()*0.5f);
            yCoord -= shift;
            if (type.equals("title")) {
               font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, Math.round(optionVariables.titleFontSize*percentage));
            }
            else if (type.equals("label")) {
               font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, Math.round(optionVariables.labelFontSize*percentage));
            }
            g.setFont(font);
            fMetric = getFontMetrics(font);
            g.drawString(line, xCoord, yCoord);
            xCoord += fMetric.stringWidth(line);
            line = tokenizer.hasMoreTokens() ? tokenizer.nextToken().substring(1) : "";
            // Restores the baseline so the text after a superscript lines up with the first
            // segment.
            yCoord += shift;
            if (type.equals("title")) {
               font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, optionVariables.titleFontSize);
            }
            else if (type.equals("label")) {
               font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, optionVariables.labelFontSize);
            }
            g.setFont(font);
            fMetric = getFontMetrics(font);
            g.drawString(line, xCoord, yCoord);
            xCoord += fMetric.stringWidth(line);
         }
         else if (line.substring(0,1).equals("D")) {
            line = line.substring(1);
            if (type.equals("title")) {										
               font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, Math.round(optionVariables.titleFontSize*percentage));
            }
            else if (type.equals("label")) {
               font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, Math.round(optionVariables.labelFontSize*percentage));
            }
            // The drop is half the small font, taken after the switch. Example: a label at size 12
            // gives a small size of 7 and a drop of 3, so subscripts move less than superscripts
            // of the same base size.
            int shift = font.getSize()/2;
            yCoord += shift;
            g.setFont(font);
            fMetric = getFontMetrics(font);
            g.drawString(line, xCoord, yCoord);
            xCoord += fMetric.stringWidth(line);
            line = tokenizer.hasMoreTokens() ? tokenizer.nextToken().substring(1) : "";
            if (type.equals("title")) {
               font = new Font(optionVariables.titleFontType, optionVariables.titleFontStyle, optionVariables.titleFontSize);
            }
            else if (type.equals("label")) {
               font = new Font(optionVariables.labelFontType, optionVariables.labelFontStyle, optionVariables.labelFontSize);
            }
            // Undoes the drop before the following text is drawn at the base size.
            yCoord -= shift;
            g.setFont(font);
            fMetric = getFontMetrics(font);
            g.drawString(line, xCoord, yCoord);
            xCoord += fMetric.stringWidth(line);
         }
         else{ // handle case of normal token
            g.drawString(line, xCoord, yCoord);
            xCoord += fMetric.stringWidth(line);
         }
      }
   }
   
   /**
    * Draws the x axis
    *
    * @param g - Graphics command to compute with
    */	
   public void drawXAxis(Graphics g) {
      try {
         double tMinX = 0;
         double tMaxX = 0;
         // A blank field means automatic range from the loaded data. A non-numeric entry throws
         // NumberFormatException, the catch prints it, and X is not rebuilt, so the rest of this
         // paint keeps the axis from the previous paint.
         if (optionVariables.xMinText.getText().trim().equals(""))
            tMinX = absMinX;
         else
            tMinX = Double.parseDouble(optionVariables.xMinText.getText().trim());
         if (optionVariables.xMaxText.getText().trim().equals(""))
            tMaxX = absMaxX;
         else
            tMaxX = Double.parseDouble(optionVariables.xMaxText.getText().trim());
         double roundMin = 1;
         double roundMax = 1;
         if (optionVariables.axisTypeX.equals("LinearAxis") || optionVariables.axisTypeX.equals("InverseAxis")) {
            // The denominator equals leftDistance plus rightDistance, because maxPixX -
            // dimens.width is -rightDistance. Example: width 800, left 100, right 50 gives a span
            // of 650 over 150, so 3 + 4 = 7 tics. With both margins zero the division throws and
            // the catch skips this axis.
            if (maxPixX > minPixX)
               numTicsX = 3+(maxPixX-minPixX)/(minPixX-(maxPixX-dimens.width));
         }
         else if (optionVariables.axisTypeX.equals("LogAxis")) {	
            // Only a blank field whose fallback is not positive is replaced by 1e-7. A typed
            // non-positive bound is passed to log10 as is.
            if (optionVariables.xMinText.getText().trim().equals("") && (tMinX <= 0)) {
               tMinX = 1e-7;
            }	
            if (optionVariables.xMaxText.getText().trim().equals("") && (tMaxX <= 0)) {
               tMaxX = 1e-7;
            }	
            // One tic per decade the range touches. Example: min 0.5 and max 2000 give
            // floor(-0.301) = -1 and ceil(3.301) = 4, so |4 - (-1)| + 1 = 6.
            numTicsX = (new Double (Math.abs(Math.ceil(Tools.log10(tMaxX))-Math.floor(Tools.log10(tMinX))))).intValue()+1;
            // The log axis is built from exponents, not raw values, which is why drawGraph and the
            // error bars pass log10 of each value to X.pix.
            roundMin = Tools.log10(tMinX);
            roundMax = Tools.log10(tMaxX);
         }
         if (optionVariables.axisTypeX.equals("LinearAxis")) {
            X = new LinearAxis(tMinX, tMaxX, numTicsX, minPixX, maxPixX, optionVariables);
         }
         else if (optionVariables.axisTypeX.equals("LogAxis")) {	
            X = new LogAxis(roundMin, roundMax, numTicsX, minPixX, maxPixX, optionVariables);
         }
         else if (optionVariables.axisTypeX.equals("InverseAxis")) {
            X = new InverseAxis(tMinX, tMaxX, numTicsX, minPixX, maxPixX, optionVariables);
         }
         else {
            Tools.fail("Error in Plot2D: wrong String for optionVariables.axisTypeX: "+optionVariables.axisTypeX);
         }
         // Draws the axis twice with the same scale: first along the bottom edge (minPixY) with
         // labels and tic side down, then along the top edge (maxPixY) with labels turned off and
         // tic side up. Labels must be switched off before the second draw or the top edge would
         // also carry numbers.
         X.setAppletWidthAndHeight(dimens);
         X.setLabelOutput(true);
         X.setOrient("horizontal");
         X.setTicSide("down");
         X.setPixDist(minPixY);
         X.drawAxis(g);
         X.setLabelOutput(false);
         X.setTicSide("up");
         X.setPixDist(maxPixY);
         X.drawAxis(g);
      } catch (Exception e) { System.err.println(e.getMessage()); }
   }
	
   /**
    * Draws the y axis
    *
    * @param g - Graphics command to compute with
    */	
   public void drawYAxis(Graphics g) {
      try {
         double tMinY = 0;
         double tMaxY = 0;
         // The range works as on the X axis: blank fields fall back on the loaded data bounds, and
         // bad text makes the catch skip rebuilding Y for this paint.
         if (optionVariables.yMinText.getText().trim().equals(""))
            tMinY = absMinY;
         else
            tMinY = Double.parseDouble(optionVariables.yMinText.getText().trim());
         if (optionVariables.yMaxText.getText().trim().equals(""))
            tMaxY = absMaxY;
         else
            tMaxY = Double.parseDouble(optionVariables.yMaxText.getText().trim());
         double roundMin = 1;
         double roundMax = 1;
         if (optionVariables.axisTypeY.equals("LinearAxis") || optionVariables.axisTypeY.equals("InverseAxis")) {
            // The denominator equals downDistance plus upDistance. Example: height 600, down 60,
            // up 80 gives a span of 460 over 140, so 4 + 3 = 7 tics. Both margins zero makes the
            // division throw, and the catch skips the axis.
            if (maxPixY > minPixY)				
               numTicsY = 4+(maxPixY-minPixY)/(minPixY-(maxPixY-dimens.height));
         }
         else if (optionVariables.axisTypeY.equals("LogAxis")) {
            if (optionVariables.yMinText.getText().trim().equals("") && (tMinY <= 0)) {
               tMinY = 1e-7;
            }	
            if (optionVariables.yMaxText.getText().trim().equals("") && (tMaxY <= 0)) {
               tMaxY = 1e-7;
            }			
            // Decade count for the Y axis, worked out as on X. Example: 0.01 to 5 gives
            // ceil(0.699) = 1 and floor(-2) = -2, so 3 + 1 = 4 tics.
            numTicsY = (new Double(Math.abs(Math.ceil(Tools.log10(tMaxY))-Math.floor(Tools.log10(tMinY))))).intValue()+1; 
            roundMin = Tools.log10(tMinY);
            roundMax = Tools.log10(tMaxY);
         }
         if (optionVariables.axisTypeY.equals("LinearAxis")) {
            // The pixel span handed to the Y axis is in screen rows, from dimens.height-maxPixY to
            // dimens.height-minPixY. With the earlier example these are 80 and 540.
            Y = new LinearAxis(tMinY, tMaxY, numTicsY, (dimens.height-maxPixY), (dimens.height-minPixY), optionVariables);
         }
         else if (optionVariables.axisTypeY.equals("LogAxis")) {
            Y = new LogAxis(roundMin, roundMax, numTicsY, (dimens.height-maxPixY), (dimens.height-minPixY), optionVariables);
         }
         else if (optionVariables.axisTypeY.equals("InverseAxis")) {
            Y = new InverseAxis(tMinY, tMaxY, numTicsY, (dimens.height-maxPixY), (dimens.height-minPixY), optionVariables);
         }
         else {
            Tools.fail("Error in Plot2D: wrong String for optionVariables.axisTypeY: "+optionVariables.axisTypeY);
         }
         // Mirrors the X axis: the labelled copy stands at the left edge minPixX with tic side
         // right, and an unlabelled copy at the right edge maxPixX with tic side left.
         Y.setAppletWidthAndHeight(dimens);
         Y.setLabelOutput(true);
         Y.setOrient("vertical");
         Y.setTicSide("right");
         Y.setPixDist(minPixX);
         Y.drawAxis(g);
         Y.setLabelOutput(false);
         Y.setTicSide("left");
         Y.setPixDist(maxPixX);
         Y.drawAxis(g);
      } catch (Exception e) { System.err.println(e.getMessage()); }
   }
	
   /**
    * Draws the graph based upon the information given by the user
    *
    * @param g - Graphics command to compute with
    */	
   public void drawGraph(Graphics g) {
      try {
         int numberX, numberY;
         // Each loaded series j is drawn in load order, as joined lines first and then symbols and
         // error bars, so later series paint over earlier ones.
         for (int j=0; j < countGraphs; j++) {
            numberX = 0; numberY = 0;
            // locate the table column (numberX) and the series within it (numberY) of graph j
            search:
            for (int m=0; m < optionVariables.graphTypeLine.size(); m++) {
               for (int n=0; n < ((Vector)optionVariables.graphTypeLine.elementAt(m)).size(); n++) {
                  if (numberY == j) {
                     numberX = m;
                     numberY = n;
                     break search;									
                  }
                  numberY++;
               }
            }
            // The per-series line flag decides whether consecutive points are joined.
            if (((Boolean)((Vector)optionVariables.graphTypeLine.elementAt(numberX)).elementAt(numberY)).booleanValue()) {
               double[] xVal = new double[Tools.objToInt(graphPoints.elementAt(j))];
               double[] yVal = new double[Tools.objToInt(graphPoints.elementAt(j))];
               xVal[0] = ser.getValueX(j,0);
               yVal[0] = ser.getValueY(j,0);			
               // The pixel variables live outside the point loop. On a log axis, a segment with a
               // non-positive end keeps the previous segment's values, and the guards before
               // drawLine stop it from being drawn.
               int yGraph2=0, yGraph1=0;
               int xGraph2=0, xGraph1=0;			
               // Each pass joins point i-1 to point i. Any exception ends the line drawing for
               // this series only; its symbols and error bars are still drawn below.
               for (int i=1; i < Tools.objToInt(graphPoints.elementAt(j)); i++) {
                  try {	
                     int yGraph4=0, yGraph3=0;
                     int xGraph4=0, xGraph3=0;					
                     xVal[i] = ser.getValueX(j,i);
                     yVal[i] = ser.getValueY(j,i);							
                     if (optionVariables.axisTypeX.equals("LinearAxis")) {								
                        xGraph1 = X.pix(xVal[i-1],true);
                        xGraph2 = X.pix(xVal[i],true);	
                     }
                     else if (optionVariables.axisTypeX.equals("LogAxis")) {
                        if (xVal[i-1] > 0 && xVal[i] >0) {
                           xGraph1 = X.pix(Tools.log10(xVal[i-1]),true);								
                           xGraph2 = X.pix(Tools.log10(xVal[i]),true);
                        }
                     }
                     else if (optionVariables.axisTypeX.equals("InverseAxis")) {
                        // On an inverse axis the reciprocals are plotted. A zero at point i skips
                        // the segment without a message, and a zero only at point i-1 prints one;
                        // both leave the previous pixel values in place.
                        if (xVal[i] != 0) {
                           if (xVal[i-1] == 0) {
                              System.out.println("Error: attempt to use inverse axis with a zero data value");
                           } else {
                              xGraph1 = X.pix(1/xVal[i],true);								
                              xGraph2 = X.pix(1/xVal[i-1],true);
                           }
                        }
                     }
                     if (optionVariables.axisTypeY.equals("LinearAxis")) {
                        yGraph1 = Y.pix(yVal[i-1],false);
                        yGraph2 = Y.pix(yVal[i],false);
                     }
                     else if (optionVariables.axisTypeY.equals("LogAxis")) {								
                        if (yVal[i-1] > 0 && yVal[i] >0) {
                           yGraph1 = Y.pix(Tools.log10(yVal[i-1]),false);								
                           yGraph2 = Y.pix(Tools.log10(yVal[i]),false);
                        }
                     }
                     else if (optionVariables.axisTypeY.equals("InverseAxis")) {
                        if ((yVal[i] == 0) && (yVal[i-1] == 0)) {
                           System.out.println("Error: attempt to use inverse axis with a zero data value"); 
                        }
                        else  {
                           yGraph1 = Y.pix(1/yVal[i],false);								
                           yGraph2 = Y.pix(1/yVal[i-1],false);
                        }
                     }
                     // A segment is drawn only when both ends lie inside the frame; there is no
                     // clipping. Example: with the frame spanning columns 100 to 750, a segment
                     // from column 740 to 760 is dropped whole.
                     if (xGraph1>= minPixX && xGraph1 <= maxPixX &&
                        xGraph2>= minPixX && xGraph2 <= maxPixX && 
                        yGraph1>= minPixY && yGraph1 <= maxPixY &&
                        yGraph2>= minPixY && yGraph2 <= maxPixY) {
                        g.setColor((Color)((Vector)optionVariables.graphColor.elementAt(numberX)).elementAt(numberY));
                        if (((optionVariables.axisTypeX.equals("LogAxis") && !((xVal[i-1] <= 0) || (xVal[i] <= 0)))) || !optionVariables.axisTypeX.equals("LogAxis")) {
                           if ((optionVariables.axisTypeY.equals("LogAxis") && !((yVal[i-1] <=0) || (yVal[i] <= 0))) || !optionVariables.axisTypeY.equals("LogAxis")) {		
                              // Heights above the bottom are turned into screen rows by
                              // subtracting from dimens.height.
                              g.drawLine(xGraph1, (dimens.height-yGraph1), xGraph2, (dimens.height-yGraph2));	
                           }	  
                        }			
                     }
                  } catch (Exception e) {
                     break;
                  }
               }	
            }

            // The symbol name is checked against a fixed list. "none" still enters the loop so
            // that error bars can be drawn without a symbol; any other string goes to Tools.fail.
            String command = (String)((Vector)optionVariables.graphTypeOther.elementAt(numberX)).elementAt(numberY);
            if (command.equals("dot") || command.equals("plus") || command.equals("cross") || command.equals("star") || command.equals("circle") || command.equals("square") || command.equals("triangle") || command.equals("nabla") || command.equals("diamond") || command.equals("heart") || command.equals("none")) {				
               double xVal[] = new double[Tools.objToInt(graphPoints.elementAt(j))];
               double yVal[] = new double[Tools.objToInt(graphPoints.elementAt(j))];
               // Draws each point's symbol and error bars. An exception ends this series and moves
               // on to the next one.
               for (int i=0; i < Tools.objToInt(graphPoints.elementAt(j)); i++) {
                  try {
                     int yGraph1=0, xGraph1=0;			
                     int yGraph4=0, yGraph3=0;
                     int xGraph4=0, xGraph3=0;
                     xVal[i] = ser.getValueX(j,i);
                     yVal[i] = ser.getValueY(j,i);
                     // On a log axis a point with a non-positive coordinate on that axis is
                     // skipped entirely, both its symbol and its error bars.
                     if (((optionVariables.axisTypeX.equals("LogAxis") && !((xVal[i] <= 0))) || !optionVariables.axisTypeX.equals("LogAxis"))) {										
                        if (((optionVariables.axisTypeY.equals("LogAxis") && !((yVal[i] <= 0))) || !optionVariables.axisTypeY.equals("LogAxis"))) {	
                           if (optionVariables.axisTypeX.equals("LinearAxis")) {
                              xGraph1 = X.pix(xVal[i],true);
                           }
                           else if (optionVariables.axisTypeX.equals("LogAxis")) {
                              xGraph1 = X.pix(Tools.log10(xVal[i]),true);
                           }
                           else if (optionVariables.axisTypeX.equals("InverseAxis")) {
                              if (xVal[i] == 0) {
                                 System.out.println("Error: attempt to use inverse axis with a zero data value");
                              }
                              else {
                                 xGraph1 = X.pix(1/xVal[i],true);
                              }									
                           }
                           if (optionVariables.axisTypeY.equals("LinearAxis")) {
                              yGraph1 = Y.pix(yVal[i],false);
                           } else if (optionVariables.axisTypeY.equals("LogAxis")) {
                              yGraph1 = Y.pix(Tools.log10(yVal[i]),false); 
                           }
                           else if (optionVariables.axisTypeY.equals("InverseAxis")) {
                              if (yVal[i] == 0) {
                                 System.out.println("Error: attempt to use inverse axis with a zero data value");
                              }
                              else {
                                 yGraph1 = Y.pix(1/yVal[i],false);
                              }	
                           }
                           // Like segments, points outside the frame get no symbol and no error
                           // bars.
                           if (xGraph1 >= minPixX && xGraph1 <= maxPixX && yGraph1 >= minPixY && yGraph1 <= maxPixY) {
                              if (!command.equals("none")) {
                                 // The symbol size is stored per series as text and parsed for
                                 // each point, so the size changes the shapes below make to k
                                 // never carry over to the next point. Example with k = 6: a plus
                                 // spans 13 pixels, a cross uses k = 4, a circle has diameter 9
                                 // and a square has side 7.
                                 int k = Integer.parseInt((String)((Vector)optionVariables.graphSymbolSize.elementAt(numberX)).elementAt(numberY)); // symbol size
                                 g.setColor((Color)((Vector)optionVariables.graphColor.elementAt(numberX)).elementAt(numberY));								
                                 if (command.equals("dot"))
                                    g.drawOval(xGraph1, (dimens.height-yGraph1), 1, 1); // point
                                 else if (command.equals("plus")) {
                                    g.drawLine((xGraph1-k),(dimens.height-yGraph1),(xGraph1+k),(dimens.height-yGraph1)); // plus
                                    g.drawLine(xGraph1,(dimens.height-yGraph1-k),xGraph1,(dimens.height-yGraph1+k));						
                                 } 
                                 else if (command.equals("cross")) {
                                    k = k*3/4;
                                    g.drawLine((xGraph1-k),(dimens.height-yGraph1-k),(xGraph1+k),(dimens.height-yGraph1+k)); // cross
                                    g.drawLine((xGraph1-k),(dimens.height-yGraph1+k),(xGraph1+k),(dimens.height-yGraph1-k));
                                 } 
                                 else if (command.equals("star")) {
                                    // Fill arrays with star coordinates. Looking for "nicer" star.
                                    double starArmX = 0.726543*k;
                                    double starBaseX = 0.449028*k;
                                    double starInnerX = 0.363271*k;
                                    double starSideX = 0.587786*k;
                                    double starTopY = 0.309017*k;						
                                    double starLowerR = 0.381965*k;					
                                    double starLowerY = 0.427051*k;					
                                    double starInnerY = 0.118033*k;
                                    // x coordinates for star.
                                    int xStar[] = {xGraph1,xGraph1+(int)Math.round(starBaseX/2),xGraph1+(int)Math.round(starBaseX/2+starArmX),xGraph1+(int)Math.round(starInnerX),xGraph1+(int)Math.round(starSideX),xGraph1,xGraph1+(int)Math.round(-starSideX),xGraph1+(int)Math.round(-starInnerX),xGraph1+(int)Math.round(-starBaseX/2-starArmX),xGraph1+(int)Math.round(-starBaseX/2),xGraph1};
                                    // y coordinates for star.
                                    int yStar[] = {dimens.height-yGraph1-k,dimens.height-yGraph1-(int)Math.round(starTopY),dimens.height-yGraph1-(int)Math.round(starTopY),dimens.height-yGraph1-(int)Math.round(-starInnerY),dimens.height-yGraph1-(int)Math.round(-starLowerR-starLowerY),dimens.height-yGraph1-(int)Math.round(-starLowerR),dimens.height-yGraph1-(int)Math.round(-starLowerR-starLowerY),dimens.height-yGraph1-(int)Math.round(-starInnerY),dimens.height-yGraph1-(int)Math.round(starTopY),dimens.height-yGraph1-(int)Math.round(starTopY),dimens.height-yGraph1-k};
                                    if (((Boolean)((Vector)optionVariables.graphSymbolFilled.elementAt(numberX)).elementAt(numberY)).booleanValue())
                                       g.fillPolygon(xStar,yStar,11); // star
                                    else
                                       g.drawPolygon(xStar,yStar,11); // star					
                                 } 
                                 else if (command.equals("circle")) {
                                    // The per-series fill flag chooses a filled or outlined shape.
                                    // This applies to the star, circle, square, triangle, nabla,
                                    // diamond and heart.
                                    if (((Boolean)((Vector)optionVariables.graphSymbolFilled.elementAt(numberX)).elementAt(numberY)).booleanValue()) {
                                       k = k+2; 
                                       g.fillOval(xGraph1-(k+1)/2, dimens.height-yGraph1-(k+1)/2, k+1, k+1); // filled
                                    }
                                    else {
                                       k = k+2; 
                                       g.drawOval(xGraph1-(k+1)/2, dimens.height-yGraph1-(k+1)/2, k+1, k+1);  // circle
                                    }
                                 } 
                                 else if (command.equals("square")) {
                                    if (((Boolean)((Vector)optionVariables.graphSymbolFilled.elementAt(numberX)).elementAt(numberY)).booleanValue())
                                       g.fillRect(xGraph1-(k+1)/2,dimens.height-yGraph1-(k+1)/2,k+1,k+1); // filled square
                                    else  
                                       g.drawRect(xGraph1-(k+1)/2,dimens.height-yGraph1-(k+1)/2,k+1,k+1); // square						
                                 } 
                                 else if (command.equals("triangle")) {
                                    // The triangle has a half-base of ceil(0.65k), its base k/2
                                    // below the center and its apex k above. Example: k = 6 gives
                                    // a half-base of 4, the base 3 below and the apex 6 above.
                                    Double sideVal = new Double(Math.ceil(0.65*k)); 
                                    int xTriangle[] = {xGraph1-sideVal.intValue(),xGraph1+sideVal.intValue(),xGraph1,xGraph1-sideVal.intValue()};
                                    int yTriangle[] = {dimens.height-yGraph1+k/2,dimens.height-yGraph1+k/2,dimens.height-yGraph1-k,dimens.height-yGraph1+k/2};
                                    if (((Boolean)((Vector)optionVariables.graphSymbolFilled.elementAt(numberX)).elementAt(numberY)).booleanValue()) 
                                       g.fillPolygon(xTriangle,yTriangle,4); // triangle
                                    else 
                                       g.drawPolygon(xTriangle,yTriangle,4); // triangle						
                                 } 
                                 if (command.equals("nabla")) {
                                    // The nabla mirrors the triangle: the base is k/2 above the
                                    // center and the apex k below.
                                    Double sideVal = new Double(Math.ceil(0.65*k));
                                    int xNabla[] = {xGraph1-sideVal.intValue(),xGraph1+sideVal.intValue(),xGraph1,xGraph1-sideVal.intValue()};
                                    int yNabla[] = {dimens.height-yGraph1-k/2,dimens.height-yGraph1-k/2,dimens.height-yGraph1+k,dimens.height-yGraph1-k/2};
                                    if (((Boolean)((Vector)optionVariables.graphSymbolFilled.elementAt(numberX)).elementAt(numberY)).booleanValue()) 
                                       g.fillPolygon(xNabla,yNabla,4); // nabla
                                    else 
                                       g.drawPolygon(xNabla,yNabla,4); // nabla						
                                 }
                                 if (command.equals("diamond")) {
                                    // The diamond's half-diagonal is k-2, so k = 6 draws a 4-pixel
                                    // half-diagonal. k is restored afterwards.
                                    k = k-2;
                                    int xDiamond[] = {xGraph1-k,xGraph1,xGraph1+k,xGraph1,xGraph1-k};
                                    int yDiamond[] = {dimens.height-yGraph1,dimens.height-yGraph1-k,dimens.height-yGraph1,dimens.height-yGraph1+k,dimens.height-yGraph1};
                                    k = k+2;
                                    if (((Boolean)((Vector)optionVariables.graphSymbolFilled.elementAt(numberX)).elementAt(numberY)).booleanValue()) 
                                       g.fillPolygon(xDiamond,yDiamond,5); // diamond
                                    else 
                                       g.drawPolygon(xDiamond,yDiamond,5); // diamond						
                                 } 
                                 else if (command.equals("heart")) {
                                    // The heart's offsets scale with k-4, so k = 6 gives 2 and the
                                    // shape is 6 pixels wide in total.
                                    k = k-4;
                                    int xHeart[] = {xGraph1,xGraph1-k,xGraph1-3*k/2,xGraph1-k,xGraph1-k/2,xGraph1,xGraph1+k/2,xGraph1+k,xGraph1+3*k/2,xGraph1+k,xGraph1};
                                    int yHeart[] = {dimens.height-yGraph1+k,dimens.height-yGraph1,dimens.height-yGraph1-k/2,dimens.height-yGraph1-k,dimens.height-yGraph1-k,dimens.height-yGraph1-k/2,dimens.height-yGraph1-k,dimens.height-yGraph1-k,dimens.height-yGraph1-k/2,dimens.height-yGraph1,dimens.height-yGraph1+k};
                                    k = k+4;
                                    if (((Boolean)((Vector)optionVariables.graphSymbolFilled.elementAt(numberX)).elementAt(numberY)).booleanValue()) 
                                       g.fillPolygon(xHeart,yHeart,11); // heart
                                    else 
                                       g.drawPolygon(xHeart,yHeart,11); // heart						
                                 } 									
                              } 

                              // optionVariables.errorBarsMenuItem.getState() tells whether user want error bars or not
                              if (optionVariables.errorBarsMenuItem.getState()) {		//check "Error Bars" checkbox									
                                 // Plot Error Bars (if wanted)
                                 if ((Boolean)((Vector)optionVariables.graphTypeLine.elementAt(numberX)).elementAt(numberY) || !command.equals("none")) {
                                    // Error bars run when the series shows a line or a visible
                                    // symbol. Each of the four ends is converted with the point's
                                    // axis rule. An end that cannot be placed goes to a fallback
                                    // pixel: 0 on a log axis, or the full width or height on an
                                    // inverse axis. The bar is then cut at the frame edge.
                                    double leftError = Tools.objToDoub(ser.getDataX(j).getErrorMinus(i));	
                                    if (optionVariables.axisTypeX.equals("LinearAxis")) {
                                       xGraph3 = X.pix(xVal[i]-leftError,true);
                                    }
                                    else if (optionVariables.axisTypeX.equals("LogAxis")) {
                                       if ((xVal[i]-leftError) > 0) {
                                          xGraph3 = X.pix(Tools.log10(xVal[i]-leftError),true);
                                       }
                                       else {
                                          xGraph3 = 0; // off the left
                                       }
                                    }
                                    else if (optionVariables.axisTypeX.equals("InverseAxis")) {
                                       if ((xVal[i]-leftError) == 0) {
                                          System.out.println("Error: attempt to use inverse axis with a zero data value");
                                          xGraph3 = dimens.width;
                                       }
                                       else {
                                          xGraph3 = X.pix(1/(xVal[i]-leftError),true);
                                       }	
                                    }
                                    // An end inside the frame is drawn to the point and gets an
                                    // optional 3-pixel tic. An end beyond the left edge is drawn
                                    // only from minPixX, with no tic. Example: x 5 and a minus
                                    // error of 2 on a linear axis draw from the pixel of 3 to the
                                    // pixel of 5.
                                    if (xGraph3 >= minPixX) {
                                       g.drawLine(xGraph3, (dimens.height-yGraph1), xGraph1, (dimens.height-yGraph1)); // left part
                                       if (optionVariables.errorBarTicsMenuItem.getState()) {
                                          g.drawLine(xGraph3, (dimens.height-yGraph1-1), xGraph3, (dimens.height-yGraph1+1)); // left				
                                       }
                                    }	
                                    else {
                                       g.drawLine(minPixX, (dimens.height-yGraph1), xGraph1, (dimens.height-yGraph1)); // left part
                                    }										
                                    // The right arm uses the plus error of the X column and is cut
                                    // at maxPixX in the same way.
                                    double rightError = Tools.objToDoub(ser.getDataX(j).getErrorPlus(i));
                                    if (optionVariables.axisTypeX.equals("LinearAxis")) {
                                       xGraph4 = X.pix(xVal[i]+rightError,true);										
                                    }
                                    else if (optionVariables.axisTypeX.equals("LogAxis")) {
                                       if ((xVal[i]+rightError) > 0) {
                                          xGraph4 = X.pix(Tools.log10(xVal[i]+rightError),true);
                                       }
                                       else {
                                          xGraph4 = 0; // off the left
                                       }
                                    }
                                    else if (optionVariables.axisTypeX.equals("InverseAxis")) {
                                       if ((xVal[i]+rightError) == 0) {
                                          System.out.println("Error: attempt to use inverse axis with a zero data value");
                                          xGraph4 = dimens.width;
                                       }
                                       else {
                                          xGraph4 = X.pix(1/(xVal[i]+rightError),true);
                                       }
                                    }
                                    if (xGraph4 <= maxPixX) {
                                       g.drawLine(xGraph4, (dimens.height-yGraph1), xGraph1, (dimens.height-yGraph1)); // right part
                                       if (optionVariables.errorBarTicsMenuItem.getState()) {
                                          g.drawLine(xGraph4, (dimens.height-yGraph1-1), xGraph4, (dimens.height-yGraph1+1)); // right						
                                       }
                                    }
                                    else {
                                       g.drawLine(maxPixX, (dimens.height-yGraph1), xGraph1, (dimens.height-yGraph1)); // right part
                                    }													
                                    // The upper arm uses the plus error of the Y column. Heights
                                    // are compared against maxPixY (the top edge) before being
                                    // converted into screen rows.
                                    double upError = Tools.objToDoub(ser.getDataY(j).getErrorPlus(i));
                                    if (optionVariables.axisTypeY.equals("LinearAxis")) {
                                       yGraph3 = Y.pix(yVal[i]+upError,false);
                                    }
                                    else if (optionVariables.axisTypeY.equals("LogAxis")) {
                                       if ((yVal[i]+upError) > 0) {
                                          yGraph3 = Y.pix(Tools.log10(yVal[i]+upError),false);
                                       }
                                       else {
                                          yGraph3 = 0; // off the bottom
                                       }
                                    }
                                    else if (optionVariables.axisTypeY.equals("InverseAxis")) {
                                       if ((yVal[i]+upError) == 0) {
                                          System.out.println("Error: attempt to use inverse axis with a zero data value");
                                          yGraph3 = dimens.height;
                                       }
                                       else {
                                          yGraph3 = Y.pix(1/(yVal[i]+upError),false);
                                       }
                                    }
                                    if (yGraph3 <= maxPixY) {
                                       g.drawLine(xGraph1, (dimens.height-yGraph3), xGraph1, (dimens.height-yGraph1)); // top part
                                       if (optionVariables.errorBarTicsMenuItem.getState()) {
                                          g.drawLine(xGraph1-1, (dimens.height-yGraph3), xGraph1+1, (dimens.height-yGraph3)); // top						
                                       }
                                    }
                                    else {
                                       // When the upper end is above the frame, the bar stops at
                                       // the top edge row, dimens.height-maxPixY, with no tic.
                                       g.drawLine(xGraph1, dimens.height-maxPixY, xGraph1, (dimens.height-yGraph1)); // top part
                                    }
                                    // The lower arm uses the minus error of the Y column and is
                                    // cut at the bottom edge, minPixY.
                                    double downError = Tools.objToDoub(ser.getDataY(j).getErrorMinus(i));
                                    if (optionVariables.axisTypeY.equals("LinearAxis")) {
                                       yGraph4 = Y.pix(yVal[i]-downError,false);
                                    }
                                    else if (optionVariables.axisTypeY.equals("LogAxis")) {
                                       if ((yVal[i]-downError) > 0) {
                                          yGraph4 = Y.pix(Tools.log10(yVal[i]-downError),false);
                                       }
                                       else {
                                          yGraph4 = 0; // off the bottom
                                       }
                                    }
                                    else if (optionVariables.axisTypeY.equals("InverseAxis")) {
                                       if ((yVal[i]-downError) == 0) {
                                          System.out.println("Error: attempt to use inverse axis with a zero data value");
                                          yGraph4 = dimens.height;
                                       }	
                                       else {
                                          yGraph4 = Y.pix(1/(yVal[i]-downError),false);
                                       }
                                    }
                                    if (yGraph4 >= minPixY) {
                                       g.drawLine(xGraph1, (dimens.height-yGraph4), xGraph1, (dimens.height-yGraph1)); // bottom part
                                       if (optionVariables.errorBarTicsMenuItem.getState()) {
                                          g.drawLine(xGraph1-1, (dimens.height-yGraph4), xGraph1+1, (dimens.height-yGraph4)); // bottom						
                                       }
                                    }
                                    else {
                                       g.drawLine(xGraph1, dimens.height-minPixY, xGraph1, (dimens.height-yGraph1)); // bottom part
                                    }								
                                 }									
                                 // end plot error bar section
                              }
                           }
                        }
                     }
                  } catch (Exception e) {
                     break;
                  }
               }
            }
            else {
               Tools.fail("Error in Plot2D: wrong String for graphTypeOther. ");
            }
         }
      } catch (Exception e) { System.err.println(e.getMessage()); }
   }
	 
   /**
    * Draws a caption if it is present
    *
    * @param g - Graphics command to compute with
    */ 
   public void drawCaption(Graphics g) { 
   
      try {
         // Each line of the captions area is one caption, with semicolon-separated fields in this
         // order: text, x, y, show flag, angle in degrees, size, color name, font name, style.
         // Example: "Peak; 2.5; 0.8; true; 45; 15; red; Serif; bold;". A missing or bad field
         // throws, and the single catch then skips that caption and all captions after it.
         String captionsText = optionVariables.captionsTextArea.getText();
         if (!captionsText.equalsIgnoreCase("")) {
                 			  
            StringTokenizer lineTokenizer = new StringTokenizer(captionsText, "\n",false);
            while (lineTokenizer.hasMoreTokens()) {
               String lineTemp = lineTokenizer.nextToken();
               StringTokenizer captionTokenizer= new StringTokenizer(lineTemp, ";",false);
               captionTokenizer.countTokens();
               String caption = captionTokenizer.nextToken();
               // A log axis's readout, which Z copies here, reads "10e" and the exponent that the
               // axis places
               double captionX = Double.parseDouble(captionTokenizer.nextToken().trim().replaceFirst("^10e", ""));
               double captionY = Double.parseDouble(captionTokenizer.nextToken().trim().replaceFirst("^10e", ""));
               // Boolean's string constructor yields true only for "true", in any letter case; any
               // other text hides the caption.
               Boolean showTemp = new Boolean(captionTokenizer.nextToken().trim());
               boolean captionShow = showTemp.booleanValue();
               double captionAngle = Double.parseDouble(captionTokenizer.nextToken().trim());
               int captionSize = Integer.parseInt(captionTokenizer.nextToken().trim());
               String colorTemp = captionTokenizer.nextToken().trim();
               // Color names are compared case-insensitively against PlotOptionsFrame.COLORS, and
               // the last match wins. An unknown name keeps COLOR[0]. The loop runs over COLOR's
               // length, so COLORS must have at least as many entries.
               Color captionColor = PlotOptionConstants.COLOR[0];
               for (int i =0; i < PlotOptionConstants.COLOR.length; i++) {
                  if (PlotOptionsFrame.COLORS[i].toUpperCase().equals(colorTemp.toUpperCase().trim()))
                     captionColor = PlotOptionConstants.COLOR[i];
               }
               String captionType = captionTokenizer.nextToken().trim();
               String styleTemp = captionTokenizer.nextToken().trim();
               // The style text is upper-cased and compared exactly against FONT_STYLES, so
               // entries there must be upper case to match. An unknown style keeps FONT_STYLE[0].
               int captionStyle = PlotOptionConstants.FONT_STYLE[0];
               for (int i =0; i < PlotOptionConstants.FONT_STYLE.length; i++) {
                  if (PlotOptionsFrame.FONT_STYLES[i].equals(styleTemp.toUpperCase().trim()))
                     captionStyle = PlotOptionConstants.FONT_STYLE[i];
               }
               if (captionShow == true) {				
                  g.setColor(captionColor);
                  Font font = new Font(captionType,captionStyle, captionSize);
                  g.setFont(font);
                  getFontMetrics(font);
                  Graphics2D g2 = (Graphics2D) g;
                  // Moves the origin to the caption's anchor, with Y flipped to a screen row, then
                  // rotates. In AWT's downward y, a positive angle turns the text clockwise. The
                  // rotation and translation are undone in reverse order so each caption starts
                  // from an untransformed g.
                  g2.translate(X.pixel(captionX, true), dimens.height-Y.pixel(captionY, false));
                  g2.rotate(Math.toRadians(captionAngle));
                  g2.drawString(caption,0, 0);
                  g2.rotate(-Math.toRadians(captionAngle));
                  g2.translate(-X.pixel(captionX, true), -dimens.height+Y.pixel(captionY, false));
               }
            }	
         }
      } catch (Exception e) { System.err.println("Error: Plot Caption settings (drawCaption Method):"+e.getMessage()); }
   }
	
   /**
    * Retrieves the error of the graph
    *
    * @param errorSide - The side of the error (x left)
    * @return - the error in the form of a double
    */
	
   public double FindGraphError(String errorSide, int j, int i) throws Exception {
      // Maps a side name to one of the four error columns of series j at point i. "xLeft" and
      // "yDown" use the minus errors, "xRight" and "yUp" the plus errors, the same pairing
      // drawGraph uses for its bars.
      if (errorSide.equals("xLeft")) {
         return Tools.objToDoub(ser.getDataX(j).getErrorMinus(i)); 
      }
      else if (errorSide.equals("xRight")) {
         return Tools.objToDoub(ser.getDataX(j).getErrorPlus(i));
      }
      else if (errorSide.equals("yUp")) {
         return Tools.objToDoub(ser.getDataY(j).getErrorPlus(i));
      }
      else if (errorSide.equals("yDown")) {
         return Tools.objToDoub(ser.getDataY(j).getErrorMinus(i));
      } 
      else {
         Tools.fail("Error in Plot2D method FindGraphError: wrong String for str: "+errorSide);
      }	
      return 666.0; // never reached; required for compilation
   }
	
   /**
    * Sets the title based upon data given by the user
    *
    * @param title - Title of the plot
    */
	
   public void setPlotTitle (String title) {
      // A null title would make the String constructor throw. The stored title is only shown while
      // the title field of the options frame is blank.
      plotTitle = new String(title);
   }
	
   /**
    * Gets the title of the plot
    *
    * @return GetPlotTitle - Title of the graph in the form of a String
    */
   public String getPlotTitle () {
      return plotTitle;
   }
	
   /**
    * Loads the X-Y information and sorts the data into monotonic order if selected
    *
    * @param dataX - The incoming X-coordinate data information
    * @param dataY - The incoming Y-coordinate data information
    */	
   public void loadXY(DataColumn dataX,DataColumn dataY) {
      try {
         // With the monotonic option on, X and Y are put into a temporary table as columns 0 and 1
         // and sorted with index 0. Both columns are then read back from the sorted table,
         // replacing the incoming ones.
         if (optionVariables.monotonicMenuItem.getState()) {
            DataTable sortDataTable = new DataTable("foopath");
            sortDataTable.addColumn(dataX);
            sortDataTable.addColumn(dataY);
            Sort sort = new Sort(sortDataTable, 0);
            DataTable sortedDataTable = sort.sortAll();
            dataX = sortedDataTable.getColumn(0);
            dataY = sortedDataTable.getColumn(1);
         }         
         // An empty column goes to Tools.fail before any counter or vector changes. If that call
         // throws, the catch reports it and nothing is recorded for this series.
         if (dataX.getSize() == 0 || dataY.getSize() == 0) {
            Tools.fail("Error: in plot2D, DataColumns sent is empty"); // must stop everything now!
         }
         // The counter is increased before the extrema checks, so countGraphs == 1 marks the first
         // series. Its extrema replace the zero defaults of the absolute bounds instead of being
         // compared with them.
         countGraphs++;
         graphPoints.addElement(Tools.intToObj(dataX.getSize()));
         Object tempMinX = searchMin(dataX);
         minX.addElement(tempMinX);
         if (absMinX > Tools.objToDoub(tempMinX) || countGraphs==1)
            absMinX = Tools.objToDoub(tempMinX);
         Object tempMaxX = searchMax(dataX);
         maxX.addElement(tempMaxX);
         if (absMaxX < Tools.objToDoub(tempMaxX) || countGraphs == 1)
            absMaxX = Tools.objToDoub(tempMaxX);
         // A zero-width range is widened so the axes get a non-empty span. Example: min = max = 5
         // gives 5 to 6. Min = max = 0.5 gives max 1.5, and because 0.5 - 1 is not positive, min
         // becomes (0.5 + 1)/10 = 0.15, which keeps the range positive for a log axis.
         if (absMinX == absMaxX) {
            absMaxX += 1d;
            if (absMinX-1d <= 0) {
               absMinX += 1d;
               absMinX /= 10d;
            }
         }
         Object tempMinY = searchMin(dataY);
         minY.addElement(tempMinY);
         if (absMinY > Tools.objToDoub(tempMinY) || countGraphs==1)
            absMinY = Tools.objToDoub(tempMinY);	
         Object tempMaxY = searchMax(dataY);
         maxY.addElement(tempMaxY);
         if (absMaxY < Tools.objToDoub(tempMaxY) || countGraphs==1)
            absMaxY = Tools.objToDoub(tempMaxY);
         // The same widening is applied to Y, with the same arithmetic in double.
         if (absMinY == absMaxY) {
            absMaxY += 1;
            if (absMinY-1d <= 0) {
               absMinY += 1;
               absMinY /= 10;
            }
         }	
         // The series is stored last, after its point count and extrema have been appended, so
         // index j lines up across graphPoints, the extrema vectors and ser.
         ser.LoadXY(dataX,dataY);
      } catch (Exception e) { System.err.println(e.getMessage()); }
   }
	
   /**
    * Finds if the data is empty
    *
    * @return <code>true</code> if the data being read in is empty. <code>false</code> otherwise
    */	
   public boolean isEmpty() {
      // Stays true until a call to loadXY gets past the empty-column check.
      return countGraphs == 0;
   }
	
   /**
    * Sorts through the data points to locate the minimum value
    *
    * @param data - The data used in determining the minimum value
    * @return min - Minimum value in the form of an Object
    */	
   public Object searchMin (DataColumn data){		
      // Starts from element 0, so the column must not be empty; loadXY checks this first. It
      // returns the original element object, which callers convert with Tools.objToDoub. If a
      // value cannot be converted, the scan stops and returns the minimum found so far. Example:
      // 3, 1, 2 returns the element holding 1.
      Object min = data.getValue(0);
      for (int i=1; i < data.getSize(); i++) {
         try {
            if (Tools.objToDoub(min) > (Tools.objToDoub(data.getValue(i)))) {
               min=data.getValue(i);
            }
         } catch (Exception e) { break; }
      }
      return min;
   }

   /**
    * Sorts through the data points to locate the maximum value
    *
    * @param data - Data used in determining the maximum value
    * @return max - Maximum value in the form of an Object
    */	
   public Object searchMax (DataColumn data){
      // Works like searchMin with the comparison reversed: it starts from element 0 and, if a
      // value cannot be converted, returns the largest value found so far.
      Object max = data.getValue(0);
      for (int i=1; i < data.getSize(); i++) {
         try {
            if (Tools.objToDoub(max) < (Tools.objToDoub(data.getValue(i)))) {
               max=data.getValue(i);
            }
         } catch (Exception e) { break; }
      }
      return max;
   }

   /**
    * Adds a new caption to the plot and allows the user to edit the string used
    *
    * @param e - The key that was pressed 
    */ 
   public void keyPressed(KeyEvent e) {
      // Z appends a default caption at the current cursor readout, which mouseMoved and
      // mouseDragged keep up to date. A newline is added first when the area has text without a
      // trailing newline, so the new caption always starts its own line. The fields follow
      // drawCaption's order: angle 0, size 15, black, the label font and plain style.
      if (e.getKeyCode() == KeyEvent.VK_Z) {
         if (!optionVariables.captionsTextArea.getText().endsWith("\n") && !optionVariables.captionsTextArea.getText().trim().equals("")) {
            optionVariables.captionsTextArea.append("\n");
         }
         optionVariables.captionsTextArea.append("Enter_Caption_Here; "+ plot2D.xCoordinate.getText() + "; " + plot2D.yCoordinate.getText() + "; true; 0" + "; 15"  + "; black" + "; " + optionVariables.labelFontType + "; plain;" + "\n");
         ((GUI)parent).captionsFrameDisplay();
         System.out.println("optionVariables.labelFontStyle "+optionVariables.labelFontStyle);
      }
   }

   /**
    * Allows the window to update based upon a specific help given in the form of a key event
    *
    * @param e - The key that was pressed 
    */ 
   public void keyReleased(KeyEvent e) {
   }

   /**
    * Determines what happens if the user types a certain key
    *
    * @param e - The key that was typed
    */ 
   public void keyTyped(KeyEvent e) {
   }

   /**
    * Determines what happens if the user clicks the mouse within the plot
    *
    * @param e - What the user clicks the mouse on
    */
   public void mousePressed(MouseEvent e) {
      // Erases the previous zoom box by drawing its four sides again in the background color. It
      // then records the new anchor, in screen pixels and in data values, converting the row to a
      // height above the bottom for Y.
      Graphics g = getGraphics();
      g.setColor(optionVariables.backgroundColor);
      g.drawLine(zoomBoxX2, zoomBoxY2, zoomBoxX2, zoomBoxY1);
      g.drawLine(zoomBoxX2, zoomBoxY2, zoomBoxX1, zoomBoxY2);
      g.drawLine(zoomBoxX2, zoomBoxY1, zoomBoxX1, zoomBoxY1);
      g.drawLine(zoomBoxX1, zoomBoxY2, zoomBoxX1, zoomBoxY1);
      zoomBoxX1 = e.getX();
      zoomBoxY1 = e.getY();
      g.setColor(optionVariables.borderlineColor);
      zoomAbsMinX = X.value(zoomBoxX1,true);
      zoomAbsMinY = Y.value(dimens.height-zoomBoxY1,false);
   }

   /**
    * Determines what the program does once the mouse is released. Used for zooming
    *
    * @param e - What the user released the mouse on
    */
   public void mouseReleased(MouseEvent e) {       
      // Arms Zoom In on every release, even for a box of zero size.
      zoomOn = true;
      Graphics g = getGraphics();
      zoomBoxX2 = e.getX();
      zoomBoxY2 = e.getY();
      // Draws the four sides of the box between the press corner and the release corner. The next
      // press erases it.
      g.drawLine(zoomBoxX2, zoomBoxY2, zoomBoxX2, zoomBoxY1);
      g.drawLine(zoomBoxX2, zoomBoxY2, zoomBoxX1, zoomBoxY2);
      g.drawLine(zoomBoxX2, zoomBoxY1, zoomBoxX1, zoomBoxY1);
      g.drawLine(zoomBoxX1, zoomBoxY2, zoomBoxX1, zoomBoxY1);
      // The box corners are applied on each release. Min and max are swapped where the drag went
      // backward.
      double tempAbsX = X.value(zoomBoxX2,true);
      double tempAbsY = Y.value(dimens.height-zoomBoxY2,false);
      // Example of the swap: a press at x value 8 and a release at x value 3 give zoomAbsMinX 3
      // and zoomAbsMaxX 8.
      if (tempAbsX > zoomAbsMinX) {
         zoomAbsMaxX = tempAbsX;
      } else {
         zoomAbsMaxX = zoomAbsMinX;
         zoomAbsMinX = tempAbsX;
      }	
      if (tempAbsY > zoomAbsMinY) {
         zoomAbsMaxY = tempAbsY;
      } else {
         zoomAbsMaxY = zoomAbsMinY;
         zoomAbsMinY = tempAbsY;
      }
				
   }
	
   /**
    * Determines if the mouse exits the plot
    *
    * @param e - Location of where the mouse moved to
    */
   public void mouseExited(MouseEvent e) {	
   }
	
   /**
    * Determines is the mouse entered the plot
    *
    * @param e - Location of where the mouse moved to
    */
   public void mouseEntered(MouseEvent e) {		
   }	

   /**
    * Determines what happens once the mouse clicked on the plot
    *
    * @param e - Location of where the mouse moved to
    */
   public void mouseClicked(MouseEvent e) {
   }

   /**
    * Cuts a readout to 8 characters; the exponent of E notation is kept and the digits before it
    * are cut.
    */
   private static String cutKeepingExponent(String value) {
      // exp is the position of 'E', or the length when there is none. The head is cut so that head
      // plus exponent is 8 characters. Example: "1.2345678901E-5" keeps "1.234" plus "E-5", and
      // "0.123456789" becomes "0.123456". An exponent part longer than 8 characters would give a
      // negative end index.
      int exp = value.indexOf('E') < 0 ? value.length() : value.indexOf('E');
      return value.substring(0, 8 - (value.length() - exp)) + value.substring(exp);
   }

   /**
    * Determines what happens is the mouse is dragged
    *
    * @param e - Location of where the mouse moved to
    */	
   public void mouseDragged(MouseEvent e) {
      Graphics g = getGraphics();
      // Reacts only strictly inside the frame. Screen rows are compared against
      // dimens.height-minPixY (bottom edge) and dimens.height-maxPixY (top edge).
      if (e.getX() > minPixX && 
         e.getX() < maxPixX &&
	      e.getY() < (int)dimens.getHeight()-minPixY &&
		   e.getY() > (int)dimens.getHeight()-maxPixY) {
         // Converts the cursor into data values, turning the screen row into a height above the
         // bottom for Y, and writes both readouts into the Plot2D text fields.
         double xValue = X.value(e.getX(),true);
         double yValue = Y.value((int)dimens.getHeight()-e.getY(),false);			
         String xValueString = "";
         String yValueString = "";
         // On log axes, value() returns log10, shown as "10e" plus the exponent. The text is cut
         // to 8 characters; the exponent of E notation is kept and the digits before it are cut.
         if (optionVariables.axisTypeX.equals("LogAxis"))
            xValueString = "10e"+String.valueOf(xValue);
         else
            xValueString = String.valueOf(xValue);
         if (xValueString.length() > 8) { 		  
            xValueString = cutKeepingExponent(xValueString);
         }
         plot2D.xCoordinate.setText(xValueString);
         if (optionVariables.axisTypeY.equals("LogAxis"))
            yValueString = "10e"+String.valueOf(yValue);
         else 
            yValueString = String.valueOf(yValue);
         if (yValueString.length() > 8) {
            yValueString = cutKeepingExponent(yValueString);
         }
         plot2D.yCoordinate.setText(yValueString);
         g.setColor(optionVariables.backgroundColor);
         // Clears the marker strips just outside the four frame edges. Each strip starts one pixel
         // off the edge so the frame line itself is kept. Then a new 5-pixel marker is drawn at
         // the cursor column on the top and bottom edges and at the cursor row on the left and
         // right edges.
         g.fillRect(minPixX,(int)dimens.getHeight()-maxPixY-7,maxPixX-minPixX,6);// erasing X line up 
         g.fillRect(minPixX,(int)dimens.getHeight()-minPixY+1,maxPixX-minPixX,7);// erasing X line down
         g.fillRect(minPixX-7,(int)dimens.getHeight()-maxPixY,6,maxPixY-minPixY);// erasing Y line left
         g.fillRect(maxPixX+1,(int)dimens.getHeight()-maxPixY,7,maxPixY-minPixY);// erasing Y line right  								
         g.setColor(optionVariables.borderlineColor);
         g.drawLine(e.getX(),(int)dimens.getHeight()-maxPixY-7,e.getX(),(int)dimens.getHeight()-maxPixY-2);
         g.drawLine(e.getX(),(int)dimens.getHeight()-minPixY+2,e.getX(),(int)dimens.getHeight()-minPixY+7); 
         g.drawLine(minPixX-7,e.getY(),minPixX-2,e.getY());
         g.drawLine(maxPixX+2,e.getY(),maxPixX+7,e.getY());		
      }
	
   }
	
   /**
    * Determines what happens is the mouse is moved
    *
    * @param e - Location of where the mouse moved to
    */	
   public void mouseMoved(MouseEvent e) {
      // Does the same as mouseDragged, so the readout and edge markers follow the cursor whether
      // or not a button is held.
      Graphics g = getGraphics();
      if(e.getX() > minPixX && 
         e.getX() < maxPixX &&
		   e.getY() < (int)dimens.getHeight()-minPixY &&
		   e.getY() > (int)dimens.getHeight()-maxPixY) {       
         // The readout texts built below are also what keyPressed copies into a new caption line.
         double xValue = X.value(e.getX(),true);
         double yValue = Y.value((int)dimens.getHeight()-e.getY(),false);			
         String xValueString = "";
         String yValueString = "";
         if (optionVariables.axisTypeX.equals("LogAxis"))
            xValueString = "10e"+String.valueOf(xValue);
         else
            xValueString = String.valueOf(xValue);
         if (xValueString.length() > 8) {
            xValueString = cutKeepingExponent(xValueString);
         }
         plot2D.xCoordinate.setText(xValueString);
         if (optionVariables.axisTypeY.equals("LogAxis"))
            yValueString = "10e"+String.valueOf(yValue);
         else 
            yValueString = String.valueOf(yValue);
         if (yValueString.length() > 8) {
            yValueString = cutKeepingExponent(yValueString);
         }
         plot2D.yCoordinate.setText(yValueString);
         // Erases the previous edge markers and draws new ones, using the same strip geometry as
         // mouseDragged.
         g.setColor(optionVariables.backgroundColor);
         g.fillRect(minPixX,(int)dimens.getHeight()-maxPixY-7,maxPixX-minPixX,6);// erasing X line up 
         g.fillRect(minPixX,(int)dimens.getHeight()-minPixY+1,maxPixX-minPixX,7);// erasing X line down
         g.fillRect(minPixX-7,(int)dimens.getHeight()-maxPixY,6,maxPixY-minPixY);// erasing Y line left
         g.fillRect(maxPixX+1,(int)dimens.getHeight()-maxPixY,7,maxPixY-minPixY);// erasing Y line right  								
         g.setColor(optionVariables.borderlineColor);
         g.drawLine(e.getX(),(int)dimens.getHeight()-maxPixY-7,e.getX(),(int)dimens.getHeight()-maxPixY-2);
         g.drawLine(e.getX(),(int)dimens.getHeight()-minPixY+2,e.getX(),(int)dimens.getHeight()-minPixY+7); 
         g.drawLine(minPixX-7,e.getY(),minPixX-2,e.getY());
         g.drawLine(maxPixX+2,e.getY(),maxPixX+7,e.getY());
      }
   }

   /**
    * Zooms in or back out of the plot.
    *
    * @param e - The button that was pressed
    */
   public void actionPerformed(ActionEvent e) {
      // Actions are told apart by button label. Every event source must be a Button, or the cast
      // throws.
      String command = ((Button)e.getSource()).getLabel();		
      Graphics g = getGraphics();
      if (command.equals("Zoom In")) {			
         if (zoomOn) {
            // Saves the current field texts, including blanks that mean automatic range, so that
            // Zoom Back restores exactly what was there before.
            optionVariables.stack.push(new PlotBorders(optionVariables.xMinText.getText().trim(), 
               optionVariables.xMaxText.getText().trim(), 
               optionVariables.yMinText.getText().trim(), 
               optionVariables.yMaxText.getText().trim()
            ));
            // On a linear axis the box values are written directly. On a log axis the stored
            // exponents are turned back into values, for example -2 becomes "0.01". On an inverse
            // axis neither branch runs, so that axis's fields keep their text.
            if (optionVariables.axisTypeX.equals("LinearAxis")) {
               optionVariables.xMinText.setText(String.valueOf(zoomAbsMinX));
               optionVariables.xMaxText.setText(String.valueOf(zoomAbsMaxX));
            }
            else if (optionVariables.axisTypeX.equals("LogAxis")) {
               optionVariables.xMinText.setText(String.valueOf(Math.pow(10d,zoomAbsMinX)));
               optionVariables.xMaxText.setText(String.valueOf(Math.pow(10d,zoomAbsMaxX)));
            }
            if (optionVariables.axisTypeY.equals("LinearAxis")) {
               optionVariables.yMinText.setText(String.valueOf(zoomAbsMinY));
               optionVariables.yMaxText.setText(String.valueOf(zoomAbsMaxY));
            }
            else if (optionVariables.axisTypeY.equals("LogAxis")) {
               optionVariables.yMinText.setText(String.valueOf(Math.pow(10d,zoomAbsMinY)));
               optionVariables.yMaxText.setText(String.valueOf(Math.pow(10d,zoomAbsMaxY)));
            }
            // Clears the box corners and repaints at once through update. zoomOn is then cleared,
            // so another zoom needs a new drag.
            zoomAbsMaxY = 0;
            zoomAbsMinY = 0;
            zoomAbsMaxX = 0;
            zoomAbsMinX = 0;
            update(g);
            zoomOn = false;
         }
      }
      else if (command.equals("Zoom Back")) {
         // Restores the most recently saved borders and then removes them from the stack. With an
         // empty stack nothing changes.
         if (optionVariables.stack.size()!= 0 ) {
            PlotBorders tempBorders = (PlotBorders)(optionVariables.stack.peek());
            optionVariables.xMinText.setText(tempBorders.getXMin());
            optionVariables.xMaxText.setText(tempBorders.getXMax());
            optionVariables.yMinText.setText(tempBorders.getYMin());
            optionVariables.yMaxText.setText(tempBorders.getYMax());
            optionVariables.stack.pop();
            zoomAbsMaxY = 0;
            zoomAbsMinY = 0;
            zoomAbsMaxX = 0;
            zoomAbsMinX = 0;
            update(g);
         } 
      }
   }
}
