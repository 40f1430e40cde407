/*
 * Holds and edits the display settings of a 2-D plot: the scale of each axis, background and
 * borderline colours, label, title and number fonts, plot margins in pixels, and each graph's
 * line, symbol, size, fill and colour. The constructor builds AWT panels and menus and wires
 * anonymous listeners that write each user choice straight into public fields, and several of them
 * then call the parent GUI's display() to redraw. Per-graph settings live in five parallel Vectors
 * of Vectors, indexed first by x-axis group and then by graph within that group, and the add and
 * remove methods change all five together. setParentGUI must run before any group or graph
 * listener, the add and remove methods or updateGraphTypesWindow, because they read the GUI's data
 * tables and layout choice.
 */
package musr.client.plot2d;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import musr.client.gui.DataTable;
import musr.client.gui.GUI;

public class PlotOptionsFrame extends Frame implements Serializable{

    static final long serialVersionUID = 0L;
    //############## VARIABLES ################################
        public static final String[] COLORS = {"Black","Red","Blue","Green",
        					       "Orange","Magenta","Cyan","Dark Gray",
							   "Pink","Gray","White","Light Gray"};
        /**
         * Symbol names are added to gTypeOtherChoice after "none" and "dot", so POINT_TYPE[k] sits
         * at Choice index k+2. The type number shown in typeColorTextField is that Choice index
         * minus 2, and AddYOptions cycles through these eight entries in order.
         */
        public static final String[] POINT_TYPE = {"square","circle","triangle","nabla",
						   "diamond","star","cross", "heart"};
        /**
         * Menu texts for the three font-type submenus; the action listener maps the entry at
         * position i to PlotOptionConstants.FONT_TYPE[i], and the loops assume exactly five
         * entries.
         */
        public static final String[] FONT_TYPES = {"Serif (TimesRoman)","SansSerif (Helvetica)","Monospaced (Courier)",
        					       "Dialog","DialogInput"};
        /**
         * Entry i maps to PlotOptionConstants.FONT_STYLE[i] in the action listener; entries 0 and
         * 1 seed the style labels, matching the PLAIN label and number defaults and the BOLD title
         * default.
         */
        public static final String[] FONT_STYLES= {"PLAIN","BOLD","ITALIC"};
	/**
	 * Outer index is the x-axis group, inner index the graph within that group. graphTypeLine and
	 * graphSymbolFilled hold Booleans, graphTypeOther holds an item text of gTypeOtherChoice, and
	 * graphSymbolSize holds a size as text ("1" to "30") so that Choice.select(String) can show it
	 * again.
	 */
	public Vector graphTypeLine=new Vector(), graphTypeOther=new Vector(),graphSymbolSize=new Vector(),graphSymbolFilled=new Vector();
	/**
	 * Start as "LinearAxis"; the radio listeners replace them with PlotOptionConstants.AXIS_TYPE
	 * entries.
	 */
	public String axisTypeX="LinearAxis", axisTypeY="LinearAxis";
	/**
	 * The colour menus assign PlotOptionConstants.COLOR entries here. AddYOptions finds the
	 * background's index by reference comparison, so a Color object not taken from that array
	 * matches no index.
	 */
	public Color backgroundColor=Color.white, borderlineColor=Color.black;
	/**
	 * Same group-then-graph layout as the vectors above, holding PlotOptionConstants.COLOR
	 * entries. The listeners find the matching graphColorChoice item with ==, so only Color
	 * objects taken from that array get selected.
	 */
	public Vector graphColor=new Vector();
	/**
	 * After a menu choice this holds a PlotOptionConstants.FONT_TYPE entry, and the status label
	 * and menu title show that value, not the menu text that was picked.
	 */
	public String labelFontType="Helvetica";
	/**
	 * Styles are java.awt.Font constants and sizes are point sizes; the size menus offer 6 to 35.
	 * The four distances are plot margins in pixels, edited through modal dialogs and shown inside
	 * the setupMenuP item labels.
	 */
	public int labelFontStyle=Font.PLAIN, labelFontSize=24, titleFontStyle=Font.BOLD, titleFontSize=24,
		   numbersFontStyle=Font.PLAIN, numbersFontSize=18, upDistance=90,downDistance=80,leftDistance=130,rightDistance=40;
	public String titleFontType="Helvetica", 
		      numbersFontType="Helvetica";
	public Stack stack = new Stack();
	//################## COMPONENTS AND LISTENERS ##############################
	Button okay = new Button("OK"), cancel = new Button("Cancel");
	/**
	 * Grouping makes the three x-axis checkboxes mutually exclusive, so exactly one axis type is
	 * selected at a time.
	 */
	CheckboxGroup xType = new CheckboxGroup();
	public Checkbox [] xTypes= new Checkbox[3];
	CheckboxGroup yType = new CheckboxGroup();
	public Checkbox [] yTypes= new Checkbox[3];
	/**
	 * Both show and edit the graph currently picked in the two selection Choices; they start
	 * disabled until a graph exists.
	 */
	public Checkbox gTypeLine = new Checkbox("Connect with line", true), filledSymbol = new Checkbox("Fill symbols", true);
	/**
	 * The selected indices of groupNumberChoice and graphNumberChoice address every per-graph
	 * vector, so both must stay in step with the parent GUI's data tables.
	 */
	public Choice groupNumberChoice = new Choice(), graphNumberChoice = new Choice(), gTypeOtherChoice = new Choice(), 
		      graphSymbolSizeChoice = new Choice(), graphColorChoice = new Choice();
	/**
	 * Status labels shown in statusInfoPanel. Menu titles are built from their text, and
	 * moreOptionsListener recognises a menu by rebuilding that same title, so a label and its menu
	 * title must always be changed together.
	 */
	public JLabel backgroundColorLabel = new JLabel("White"), borderlineColorLabel = new JLabel("Black"), 
	       labelTypeLabel = new JLabel(labelFontType), labelStyleLabel = new JLabel(FONT_STYLES[0]), 
		   labelSizeLabel = new JLabel(Long.toString(labelFontSize)), 
		   titleTypeLabel = new JLabel(titleFontType), titleStyleLabel = new JLabel(FONT_STYLES[1]),
		   titleSizeLabel = new JLabel(Long.toString(titleFontSize)), 
		   numbersTypeLabel = new JLabel(numbersFontType), numbersStyleLabel = new JLabel(FONT_STYLES[0]),
		   numbersSizeLabel = new JLabel(Long.toString(numbersFontSize));
	/**
	 * All five share checkboxMenu_listenerLine; only "Connect Points" and "Fill Plot Symbols"
	 * change stored settings there, and the rest only trigger a redraw. AddYOptions reads the
	 * "Connect Points" state to seed new graphs.
	 */
	public CheckboxMenuItem strictLimitsMenuItem = new CheckboxMenuItem("Strict Limits",false),
	       allPointsLineMenuItem = new CheckboxMenuItem("Connect Points",false), 
	       monotonicMenuItem = new CheckboxMenuItem("Plot with X Sorted",true),
	       detailedPowerTenMenuItem = new CheckboxMenuItem("Display Details for Power of Ten in Log Axis",true),
	       symbolsFilledMenuItem = new CheckboxMenuItem("Fill Plot Symbols",true);
	/**
	 * Each title embeds its current value in parentheses, e.g. "Background Color (White)", and the
	 * action listener compares against that exact string.
	 */
	public Menu colorMenu = new Menu("Color Options"), backgroundMenu = new Menu("Background Color ("+backgroundColorLabel.getText()+")"),
	       borderlineMenu = new Menu("Borderline Color ("+borderlineColorLabel.getText()+")"),
	       labelFontMenu = new Menu("Label Font"), 
	       labelTypeMenu = new Menu("Type ("+labelTypeLabel.getText()+")"), 
	       labelStyleMenu = new Menu("Style ("+labelStyleLabel.getText()+")"), 
		   labelSizeMenu =new Menu("Size ("+labelSizeLabel.getText()+")"), 
		   titleFontMenu = new Menu("Title Font"), 
		   titleTypeMenu = new Menu("Type ("+titleTypeLabel.getText()+")"), 
		   titleStyleMenu =new Menu("Style ("+titleStyleLabel.getText()+")"), 
		   titleSizeMenu =new Menu("Size ("+titleSizeLabel.getText()+")");
	/**
	 * Cleared whenever a fixed title size is picked from the title size menu.
	 */
	public CheckboxMenuItem adjustToFitMenuItem=new CheckboxMenuItem("Adjust to fit",true);
	/**
	 * setupMenuP items are added in the order Top, Bottom, Left, Right, and the distance dialogs
	 * replace them by position 0 to 3, so that order must not change.
	 */
	public Menu numbersFontMenu = new Menu("Numbers Font"),
		   numbersTypeMenu = new Menu("Type ("+numbersTypeLabel.getText()+")"), 
		   numbersStyleMenu =new Menu("Style ("+numbersStyleLabel.getText()+")"), 
		   numbersSizeMenu =new Menu("Size ("+numbersSizeLabel.getText()+")"), 
		   setupMenuA = new Menu("Zero Axes"),
	       setupMenuP = new Menu("Plot Location (pixels)"), 
	       setupMenuG = new Menu("Graph Setup");
	public CheckboxMenuItem xZeroAxisMenuItem = new CheckboxMenuItem("Horizontal",true), yZeroAxisMenuItem = new CheckboxMenuItem("Vertical", true),
		         errorBarsMenuItem = new CheckboxMenuItem("Error Bars",true),
		         errorBarTicsMenuItem = new CheckboxMenuItem("Error Bar Edge Tics",false),
		         dotFiducialsMenuItem = new CheckboxMenuItem("Dot Fiducials",false);
//##########################################################################
	GridBagConstraints gridConstr = new GridBagConstraints();
	/**
	 * text is one field shared by all four distance dialogs; each dialog loads it with the current
	 * value before showing. typeColorTextField holds a graph's symbol and colour as "type.color".
	 */
	public TextField text = new TextField(),
					 xMinText = new TextField(),
					 xMaxText = new TextField(),
					 yMinText = new TextField(),
					 yMaxText = new TextField(),
					 typeColorTextField = new TextField(5);
	//######################################################################
    ItemListenerS checkbox_listenerX;
    ItemListenerS checkbox_listenerY;
    ItemListenerS checkbox_listenerG;
    ItemListenerS checkbox_listenerF;
	ItemListenerS choice_listenerG;
	ItemListenerS choice_listenerS;
	ItemListenerS choice_listenerC;
	ItemListenerS checkbox_listenerI;
    ItemListenerS checkboxMenu_listenerLine;
	ItemListenerS choice_listenerN1,
				 choice_listenerN2;
	MouseListenerS choice_mouselisnrN;
	ActionListenerS buttonListener;
    ActionListenerS moreOptionsListener;
	KeyListenerF frameListener;
	public JLabel layoutFrameLabel;
	public JPanel axisTypesPanel,
				  graphTypesPanel,
				  titleSetupPanel;
	public TextField titleText = new TextField(),
					 xLabelText = new TextField(),
					 yLabelText = new TextField();
	public JTextArea captionsTextArea = new JTextArea();
	public JPanel minMaxPanel,statusInfoPanel;
	/**
	 * Null until setParentGUI; supplies xAxisDataTable and yAxisDataTable (indexed by layout),
	 * layoutChoice and display().
	 */
	private GUI parentGUI;

  /**
   * Serializable do-nothing bases that the anonymous listeners below extend, overriding only the
   * methods they need, so the listeners can be serialized together with the frame.
   */
  private class ItemListenerS implements ItemListener, Serializable{
    public void itemStateChanged(ItemEvent e){
    }
  }
  private class MouseListenerS implements MouseListener, Serializable{

	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mouseClicked(MouseEvent e){}

  }
  private class ActionListenerS implements ActionListener, Serializable{
    public void actionPerformed(ActionEvent e){

	  }
  }

  private class KeyListenerF implements KeyListener, Serializable{
      public void keyReleased(KeyEvent e){}
      public void keyPressed(KeyEvent e){}
      public void keyTyped(KeyEvent e){}
  }
  //########################################################################
  public PlotOptionsFrame(){
    //------------superconstructor----------
    super("Plot Options");
    // The constructor lays out five GridBag panels and fills the menus. Panels and menus are
    // public fields and are not added to the frame in this constructor.
    setBackground(Color.lightGray);
    setFont(new Font("SansSerif",Font.PLAIN,12));
	this.setLayout(new BorderLayout(10,10));
	this.layoutFrameLabel = new JLabel("*** Frame #1 ***");
    this.axisTypesPanel = new JPanel();
		axisTypesPanel.setLayout(new GridBagLayout());
	this.graphTypesPanel = new JPanel();
		graphTypesPanel.setLayout(new GridBagLayout());
	this.titleSetupPanel = new JPanel();
		titleSetupPanel.setLayout(new GridBagLayout());
	this.minMaxPanel = new JPanel();
		minMaxPanel.setLayout(new GridBagLayout());
	this.statusInfoPanel = new JPanel();
		statusInfoPanel.setLayout(new GridBagLayout());
	//-------------statusInfoPanel-------------------------------
	gridConstr.fill = gridConstr.BOTH;
  	// One GridBagConstraints is reused for every add. GridBagLayout copies the constraints when a
  	// component is added, so changing only gridx and gridy before each add is enough, and the fill
  	// and insets set here apply to every later panel.
  	gridConstr.insets = new Insets(0,5,0,5);
	gridConstr.gridx = 0;
	gridConstr.gridy = 0;
    statusInfoPanel.add(new JLabel("*General Status*"),gridConstr);
	gridConstr.gridx = 0;
	gridConstr.gridy = 1;
    statusInfoPanel.add(new JLabel("Colors:"),gridConstr);
	gridConstr.gridx = 0;
	gridConstr.gridy = 2;
    statusInfoPanel.add(new JLabel("  Background Color:"),gridConstr);
	gridConstr.gridx = 1;
	gridConstr.gridy = 2;
    statusInfoPanel.add(backgroundColorLabel,gridConstr);
	gridConstr.gridx = 0;
	gridConstr.gridy = 3;
    statusInfoPanel.add(new JLabel("  Borderline Color:"),gridConstr);
	gridConstr.gridx = 1;
	gridConstr.gridy = 3;
    statusInfoPanel.add(borderlineColorLabel,gridConstr);
	gridConstr.gridx = 0;
	gridConstr.gridy = 4;
    statusInfoPanel.add(new JLabel("Fonts:"),gridConstr);
	gridConstr.gridx = 0;
	gridConstr.gridy = 5;
    statusInfoPanel.add(new JLabel("  LABEL Font Type:"),gridConstr);
	gridConstr.gridx = 1;
	gridConstr.gridy = 5;
    statusInfoPanel.add(labelTypeLabel,gridConstr);
	gridConstr.gridx = 0;
	gridConstr.gridy = 6;
    statusInfoPanel.add(new JLabel("  LABEL Font Style:"),gridConstr);
	gridConstr.gridx = 1;
	gridConstr.gridy = 6;
    statusInfoPanel.add(labelStyleLabel,gridConstr);
	gridConstr.gridx = 0;
	gridConstr.gridy = 7;
    statusInfoPanel.add(new JLabel("  LABEL Font Size:"),gridConstr);
	gridConstr.gridx = 1;
	gridConstr.gridy = 7;
    statusInfoPanel.add(labelSizeLabel,gridConstr);
	gridConstr.gridx = 0;
	gridConstr.gridy = 8;
    statusInfoPanel.add(new JLabel("  TITLE Font Type:"),gridConstr);
	gridConstr.gridx = 1;
	gridConstr.gridy = 8;
    statusInfoPanel.add(titleTypeLabel,gridConstr);
	gridConstr.gridx = 0;
	gridConstr.gridy = 9;
    statusInfoPanel.add(new JLabel("  TITLE Font Style:"),gridConstr);
	gridConstr.gridx = 1;
	gridConstr.gridy = 9;
    statusInfoPanel.add(titleStyleLabel,gridConstr);
	gridConstr.gridx = 0;
	gridConstr.gridy = 10;
    statusInfoPanel.add(new JLabel("  TITLE Font Size:"),gridConstr);
	gridConstr.gridx = 1;
	gridConstr.gridy = 10;
    statusInfoPanel.add(titleSizeLabel,gridConstr);
	gridConstr.gridx = 0;
	gridConstr.gridy = 11;
    statusInfoPanel.add(new JLabel("  NUMBERS Font Type:"),gridConstr);
	gridConstr.gridx = 1;
	gridConstr.gridy = 11;
    statusInfoPanel.add(numbersTypeLabel,gridConstr);
	gridConstr.gridx = 0;
	gridConstr.gridy = 12;
    statusInfoPanel.add(new JLabel("  NUMBERS Font Style:"),gridConstr);
	gridConstr.gridx = 1;
	gridConstr.gridy = 12;
    statusInfoPanel.add(numbersStyleLabel,gridConstr);
	gridConstr.gridx = 0;
	gridConstr.gridy = 13;
    statusInfoPanel.add(new JLabel("  NUMBERS Font Size:"),gridConstr);
	gridConstr.gridx = 1;
	gridConstr.gridy = 13;
    statusInfoPanel.add(numbersSizeLabel,gridConstr);

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> AXIS TYPES >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    xTypes[0]=new Checkbox("Linear",xType,true);
    xTypes[1]=new Checkbox("Logarithmic",xType,false);
    xTypes[2]=new Checkbox("Inverse",xType,false);
  		gridConstr.gridx = 0;
		gridConstr.gridy = 0;
    axisTypesPanel.add(new JLabel("X-axis Type:"),gridConstr);
    // X-axis checkboxes take rows 1 to 3 under the label in row 0, which is why the y-axis section
    // starts at row 4.
    for (int i=0; i<xTypes.length; i++){
	  		gridConstr.gridx = 0;
			gridConstr.gridy = i+1;
	axisTypesPanel.add(xTypes[i], gridConstr);
    }
	// Maps the selected checkbox's label to AXIS_TYPE index 0, 1 or 2. The labels must stay
	// exactly "Linear", "Logarithmic" and "Inverse", or no branch matches and axisTypeX keeps its
	// old value.
	checkbox_listenerX = new ItemListenerS(){

			  public void itemStateChanged(ItemEvent e){
				String command = ((Checkbox)(e.getItemSelectable())).getLabel();
				if (command.equals("Linear"))
				  {axisTypeX = PlotOptionConstants.AXIS_TYPE[0];}
				if (command.equals("Logarithmic"))
				  {axisTypeX = PlotOptionConstants.AXIS_TYPE[1];}
				if (command.equals("Inverse"))
				  {axisTypeX = PlotOptionConstants.AXIS_TYPE[2];}
			  }

    };
    for (int i=0; i<xTypes.length; i++){ xTypes[i].addItemListener(checkbox_listenerX);}

    yTypes[0]=new Checkbox("Linear",yType,true);
    yTypes[1]=new Checkbox("Logarithmic",yType,false);
    yTypes[2]=new Checkbox("Inverse",yType,false);
  		gridConstr.gridx = 0;
		gridConstr.gridy = 4;
    axisTypesPanel.add(new JLabel("Y-axis Type:"),gridConstr);

    for (int i=0; i<yTypes.length; i++){
	  		gridConstr.gridx = 0;
			gridConstr.gridy = 5+i;
	axisTypesPanel.add(yTypes[i], gridConstr);
    }
	// Same label-to-AXIS_TYPE mapping as the x-axis listener, writing axisTypeY.
	checkbox_listenerY = new ItemListenerS(){

			  public void itemStateChanged(ItemEvent e){
				String command = ((Checkbox)(e.getItemSelectable())).getLabel();
				if (command.equals("Linear"))
				  {axisTypeY = PlotOptionConstants.AXIS_TYPE[0];}
				if (command.equals("Logarithmic"))
				  {axisTypeY = PlotOptionConstants.AXIS_TYPE[1];}
				if (command.equals("Inverse"))
				  {axisTypeY = PlotOptionConstants.AXIS_TYPE[2];}
			  }

    };

    for (int i=0; i<yTypes.length; i++){ yTypes[i].addItemListener(checkbox_listenerY);}

	// On a mouse press over either selection Choice, applies the code typed in typeColorTextField
	// to the graph selected at that moment. It stores only the type and colour; the Choices show
	// them later, when a selection listener reloads that graph.
	choice_mouselisnrN = new MouseListenerS(){

	  public void mousePressed(MouseEvent e){
		// Nothing happens when there are no graphs or the text is blank. Text that is not a number
		// makes Integer.parseInt throw out of the listener before anything is stored.
		if (graphNumberChoice.getItemCount() != 0 && !(typeColorTextField.getText().trim().equals(""))){
		  int tempTypeIndex = 0, tempColorIndex = 0;
		  // text of the form "type.color" gives both indices directly
		  if (typeColorTextField.getText().trim().indexOf(".") != -1) {
			// Example: "4.7" gives type 4 and colour 7, storing gTypeOtherChoice item 6
			// ("diamond") and PlotOptionConstants.COLOR[7].
			tempTypeIndex = Integer.parseInt(typeColorTextField.getText().trim().substring(0,typeColorTextField.getText().trim().indexOf(".")));
			tempColorIndex = Integer.parseInt(typeColorTextField.getText().trim().substring(typeColorTextField.getText().trim().indexOf(".")+1));
		  } else {
			// Without a dot the number picks only the type, taken modulo 14; the colour comes from
			// the graph's running position across all groups.
			tempTypeIndex = Integer.parseInt(typeColorTextField.getText().trim()) % 14;
			int tempCount = 0;
			// Counts one for each y column of every group before the selected one. Example: group
			// 0 has 2 graphs and graph 1 of group 1 is selected, so the count is 2 + 1 = 3 and the
			// colour is COLOR[3].
			for (int x = 0; x < groupNumberChoice.getSelectedIndex(); x++){
			  for (int y = 0; y < ((DataTable)(((Vector)parentGUI.yAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).elementAt(x))).columnCount(); y++)
				tempCount++;
			}
			tempCount += graphNumberChoice.getSelectedIndex();
			tempColorIndex = tempCount % 12;
		  }
		  ((Vector)(graphTypeOther.elementAt(groupNumberChoice.getSelectedIndex()))).
			  setElementAt(gTypeOtherChoice.getItem(tempTypeIndex+2),graphNumberChoice.getSelectedIndex());
		  ((Vector)(graphColor.elementAt(groupNumberChoice.getSelectedIndex()))).
			  setElementAt(PlotOptionConstants.COLOR[tempColorIndex],graphNumberChoice.getSelectedIndex());
		}
	  }

	};
	groupNumberChoice.addMouseListener(choice_mouselisnrN);
	graphNumberChoice.addMouseListener(choice_mouselisnrN);
	// On a group change, refills the graph list with "Graph #n  (column name)" for each y column
	// of the chosen group. Adding the first item to an emptied AWT Choice selects it, so the
	// settings loaded below are those of graph 0 of the new group.
	choice_listenerN1 = new ItemListenerS(){

	  public void itemStateChanged(ItemEvent e){
		graphNumberChoice.removeAll();
		for(int i=0; (i<((DataTable)(((Vector)parentGUI.yAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).
							elementAt(groupNumberChoice.getSelectedIndex()))).columnCount()); i++){
		  graphNumberChoice.addItem("Graph #"+Integer.toString(i+1)+"  ("+((DataTable)(((Vector)parentGUI.yAxisDataTable.elementAt(
																		  parentGUI.layoutChoice.getSelectedIndex())).
							elementAt(groupNumberChoice.getSelectedIndex()))).getColumn(i).getName()+")");
		}
		// A group with no y columns disables every per-graph control, so none of their listeners
		// can run with graph index -1.
		if(graphNumberChoice.getItemCount()!= 0){
			gTypeLine.setState(((Boolean)((Vector)(graphTypeLine.elementAt(groupNumberChoice.getSelectedIndex()))).
				 elementAt(graphNumberChoice.getSelectedIndex())).booleanValue());
			gTypeOtherChoice.select((String)((Vector)(graphTypeOther.elementAt(groupNumberChoice.getSelectedIndex()))).
				 elementAt(graphNumberChoice.getSelectedIndex()));
			graphSymbolSizeChoice.select((String)((Vector)(graphSymbolSize.elementAt(groupNumberChoice.getSelectedIndex()))).
				 elementAt(graphNumberChoice.getSelectedIndex()));
			// Reference comparison against the 12 colour constants; the matching index is also the
			// position in graphColorChoice, because both follow COLORS order.
			for (int i = 0; i < 12; i++) {
			  if ((Color)((Vector)(graphColor.elementAt(groupNumberChoice.getSelectedIndex()))).
						 elementAt(graphNumberChoice.getSelectedIndex()) == PlotOptionConstants.COLOR[i]){
				graphColorChoice.select(i);
				break;
			  }
			}
			   filledSymbol.setState(((Boolean)((Vector)(graphSymbolFilled.elementAt(groupNumberChoice.getSelectedIndex()))).
				 elementAt(graphNumberChoice.getSelectedIndex())).booleanValue());
			   // Index minus 2 maps the Choice position onto POINT_TYPE, because "none" and "dot"
			   // come first. This makes "none" show as -2 and "dot" as -1; the mouse listener reads
			   // the type back by the same offset.
			   typeColorTextField.setText(String.valueOf(gTypeOtherChoice.getSelectedIndex()-2) + "." + String.valueOf(graphColorChoice.getSelectedIndex()));
			gTypeLine.setEnabled(true);
			gTypeOtherChoice.setEnabled(true);
			// "none" and "dot" have no size or fill, so those two controls are turned off for
			// them.
			if (gTypeOtherChoice.getSelectedItem().equals("none") || gTypeOtherChoice.getSelectedItem().equals("dot")){
			 graphSymbolSizeChoice.setEnabled(false);
			 filledSymbol.setEnabled(false);
			} else {
			  filledSymbol.setEnabled(true);
			  graphSymbolSizeChoice.setEnabled(true);
			}
			graphColorChoice.setEnabled(true);
		}else{
			gTypeLine.setEnabled(false);
			gTypeOtherChoice.setEnabled(false);
			typeColorTextField.setEnabled(false);
			graphSymbolSizeChoice.setEnabled(false);
			graphColorChoice.setEnabled(false);
			filledSymbol.setEnabled(false);
		}
	  }

	};
	groupNumberChoice.addItemListener(choice_listenerN1);

	// On a graph change within the current group, loads that graph's line flag, type, size, colour
	// and fill into the controls and rebuilds the "type.color" text the same way the group
	// listener does.
	choice_listenerN2 = new ItemListenerS(){

	  public void itemStateChanged(ItemEvent e){
			gTypeLine.setState(((Boolean)((Vector)(graphTypeLine.elementAt(groupNumberChoice.getSelectedIndex()))).
				 elementAt(graphNumberChoice.getSelectedIndex())).booleanValue());
			gTypeOtherChoice.select((String)((Vector)(graphTypeOther.elementAt(groupNumberChoice.getSelectedIndex()))).
				 elementAt(graphNumberChoice.getSelectedIndex()));
			graphSymbolSizeChoice.select((String)((Vector)(graphSymbolSize.elementAt(groupNumberChoice.getSelectedIndex()))).
				 elementAt(graphNumberChoice.getSelectedIndex()));
			for (int i = 0; i < 12; i++) {
			  if ((Color)((Vector)(graphColor.elementAt(groupNumberChoice.getSelectedIndex()))).
			  			 elementAt(graphNumberChoice.getSelectedIndex()) == PlotOptionConstants.COLOR[i]){
				graphColorChoice.select(i);
				break;
			  }
			}
			filledSymbol.setState(((Boolean)((Vector)(graphSymbolFilled.elementAt(groupNumberChoice.getSelectedIndex()))).
				 elementAt(graphNumberChoice.getSelectedIndex())).booleanValue());
			typeColorTextField.setText(String.valueOf(gTypeOtherChoice.getSelectedIndex()-2) + "." + String.valueOf(graphColorChoice.getSelectedIndex()));
			if (gTypeOtherChoice.getSelectedItem().equals("none") || gTypeOtherChoice.getSelectedItem().equals("dot")){
				filledSymbol.setEnabled(false);
				graphSymbolSizeChoice.setEnabled(false);
			} else {
			  filledSymbol.setEnabled(true);
			  graphSymbolSizeChoice.setEnabled(true);
			}
	  }

	};
	graphNumberChoice.addItemListener(choice_listenerN2);

  		gridConstr.gridx = 0;
		gridConstr.gridy = 2;
    graphTypesPanel.add(gTypeLine,gridConstr);
	// Stores the checkbox state as the selected graph's line flag. "Connect Points" in the menu
	// overwrites these flags, and picking any graph type stores false.
	checkbox_listenerG = new ItemListenerS(){

	  public void itemStateChanged(ItemEvent e){
		boolean command = ((Checkbox)(e.getItemSelectable())).getState();
		((Vector)(graphTypeLine.elementAt(groupNumberChoice.getSelectedIndex()))).
			setElementAt(new Boolean(command),graphNumberChoice.getSelectedIndex());
	  }

	};
	gTypeLine.addItemListener(checkbox_listenerG);

  		gridConstr.gridx = 0;
		gridConstr.gridy = 3;
    graphTypesPanel.add(new JLabel("Set Symbol Size:"),gridConstr);
	graphSymbolSizeChoice.removeAll();
	// Sizes are the texts "1" to "30". A graphSymbolSize entry must be one of these strings for
	// select(String) to show it.
	for (int i=1; i<=30; i++) {
	  graphSymbolSizeChoice.addItem(Integer.toString(i));
	}
		gridConstr.gridx = 0;
		gridConstr.gridy = 4;
    graphTypesPanel.add(graphSymbolSizeChoice,gridConstr);
	choice_listenerS = new ItemListenerS(){

	  public void itemStateChanged(ItemEvent e){
		String command = ((Choice)(e.getItemSelectable())).getSelectedItem();
		((Vector)(graphSymbolSize.elementAt(groupNumberChoice.getSelectedIndex()))).
			setElementAt(command, graphNumberChoice.getSelectedIndex());
	  }

	};
	graphSymbolSizeChoice.addItemListener(choice_listenerS);
	graphSymbolSizeChoice.setEnabled(false);

  		// The type/colour field goes in row 12, under its caption in row 11, although it is added
  		// before the rows between.
  		gridConstr.gridx = 0;
		gridConstr.gridy = 12;
	graphTypesPanel.add(typeColorTextField,gridConstr);

  		gridConstr.gridx = 0;
		gridConstr.gridy = 6;
    graphTypesPanel.add(new JLabel("Set Graph Type:"),gridConstr);
	// Items are "none", "dot", then the eight POINT_TYPE names, ten in all. AddYOptions and the
	// "type.color" offset of 2 both depend on the two leading entries.
	gTypeOtherChoice.removeAll();
	gTypeOtherChoice.addItem("none");
	gTypeOtherChoice.addItem("dot");
	for (int i=0; i<POINT_TYPE.length; i++) {
	  gTypeOtherChoice.addItem(POINT_TYPE[i]);
	}
  		gridConstr.gridx = 0;
		gridConstr.gridy = 7;
    graphTypesPanel.add(gTypeOtherChoice,gridConstr);
	// Picking a type stores false as the graph's line flag without changing the gTypeLine
	// checkbox. For "none" or "dot" the code text is cleared, which leaves the mouse listener
	// nothing to apply. The chosen type is stored last, after the size and fill controls are
	// updated.
	choice_listenerG = new ItemListenerS(){

	  public void itemStateChanged(ItemEvent e){
		String command = ((Choice)(e.getItemSelectable())).getSelectedItem();
		((Vector)(graphTypeLine.elementAt(groupNumberChoice.getSelectedIndex()))).
			setElementAt(new Boolean(false), graphNumberChoice.getSelectedIndex());
		if (command.equals("none") || command.equals("dot")) {
		  graphSymbolSizeChoice.setEnabled(false);
		  typeColorTextField.setText("");
		} else {
		  graphSymbolSizeChoice.setEnabled(true);
		  graphSymbolSizeChoice.select((String)((Vector)(graphSymbolSize.elementAt(groupNumberChoice.getSelectedIndex()))).
			 elementAt(graphNumberChoice.getSelectedIndex()));
		  typeColorTextField.setText(String.valueOf(gTypeOtherChoice.getSelectedIndex()-2) + "." + String.valueOf(graphColorChoice.getSelectedIndex()));
		  	filledSymbol.setState(((Boolean)((Vector)(graphSymbolFilled.elementAt(groupNumberChoice.getSelectedIndex()))).
				 elementAt(graphNumberChoice.getSelectedIndex())).booleanValue());
		}
		((Vector)(graphTypeOther.elementAt(groupNumberChoice.getSelectedIndex()))).
			  setElementAt(command,graphNumberChoice.getSelectedIndex());
	  }

	};
	gTypeOtherChoice.addItemListener(choice_listenerG);

	// Stays disabled until updateGraphTypesWindow or the group listener finds at least one graph.
	gTypeLine.setEnabled(false);
	gTypeOtherChoice.setEnabled(false);

  		gridConstr.gridx = 0;
		gridConstr.gridy = 8;
    graphTypesPanel.add(new JLabel("Set Graph Color:"),gridConstr);
	graphColorChoice.removeAll();
	// COLORS[i] is the display name of PlotOptionConstants.COLOR[i]; the colour listener and the
	// selection listeners rely on both arrays having the same order and 12 entries.
	for (int i=0; i<12; i++) {
	  graphColorChoice.addItem(COLORS[i]);
	}
  		gridConstr.gridx = 0;
		gridConstr.gridy = 9;
    graphTypesPanel.add(graphColorChoice,gridConstr);
	// Translates the chosen name to the Color at the same index and stores it for the selected
	// graph. The text then becomes type index minus 2, then colour index; e.g. "diamond" with
	// "Blue" gives "4.2".
	choice_listenerC = new ItemListenerS(){

	  public void itemStateChanged(ItemEvent e){
		String command = ((Choice)(e.getItemSelectable())).getSelectedItem();
		for (int i = 0; i < 12; i++) {
		  	if (command.equals(COLORS[i])){
			  ((Vector)(graphColor.elementAt(groupNumberChoice.getSelectedIndex()))).
				setElementAt(PlotOptionConstants.COLOR[i],graphNumberChoice.getSelectedIndex());
			  break;
			}
		}
		typeColorTextField.setText(String.valueOf(gTypeOtherChoice.getSelectedIndex()-2) + "." + String.valueOf(graphColorChoice.getSelectedIndex()));
	  }

	};
	graphColorChoice.addItemListener(choice_listenerC);
	graphColorChoice.setEnabled(false);

  		gridConstr.gridx = 0;
		gridConstr.gridy = 10;
    graphTypesPanel.add(filledSymbol,gridConstr);
	// Stores the checkbox state as the selected graph's fill flag; the "Fill Plot Symbols" menu
	// item overwrites every graph's flag at once.
	checkbox_listenerF = new ItemListenerS(){

	  public void itemStateChanged(ItemEvent e){
		boolean command = ((Checkbox)(e.getItemSelectable())).getState();
		((Vector)(graphSymbolFilled.elementAt(groupNumberChoice.getSelectedIndex()))).
			setElementAt(new Boolean(command),graphNumberChoice.getSelectedIndex());
	  }

	};
	filledSymbol.addItemListener(checkbox_listenerF);
	filledSymbol.setEnabled(false);

  		gridConstr.gridx = 0;
		gridConstr.gridy = 11;
	graphTypesPanel.add(new JLabel("point '(int)type.(int)color':"),gridConstr);
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< GRAPH TYPES <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> TITLE SETUP >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
  		gridConstr.gridx = 1;
		gridConstr.gridy = 0;
    titleSetupPanel.add(new JLabel("Note: if these fields are left blank, GUI will use column values"),gridConstr);
  		gridConstr.gridx = 0;
		gridConstr.gridy = 1;
    titleSetupPanel.add(new JLabel("Title:"),gridConstr);
  		gridConstr.gridx = 1;
		gridConstr.gridy = 1;
		titleText.setColumns(50);
    titleSetupPanel.add(titleText,gridConstr);
  		gridConstr.gridx = 0;
		gridConstr.gridy = 2;
    titleSetupPanel.add(new JLabel("x-axis Label:"),gridConstr);
  		gridConstr.gridx = 1;
		gridConstr.gridy = 2;
		xLabelText.setColumns(50);
    titleSetupPanel.add(xLabelText,gridConstr);
  		gridConstr.gridx = 0;
		gridConstr.gridy = 3;
    titleSetupPanel.add(new JLabel("y-axis Label:"),gridConstr);
  		gridConstr.gridx = 1;
		gridConstr.gridy = 3;
		yLabelText.setColumns(50);
    titleSetupPanel.add(yLabelText,gridConstr);
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< TITLE SETUP <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> X,Y AXIS MIN-MAX >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
  		gridConstr.gridx = 0;
		gridConstr.gridy = 0;
    minMaxPanel.add(new JLabel("Min & Max Setup"),gridConstr);		
  		gridConstr.gridx = 0;
		gridConstr.gridy = 1;
    minMaxPanel.add(new JLabel("X-axis:"),gridConstr);
  		gridConstr.gridx = 0;
		gridConstr.gridy = 2;
	minMaxPanel.add(new JLabel("Minimum: "),gridConstr);
  		gridConstr.gridx = 1;
		gridConstr.gridy = 2;
	xMinText.setColumns(10);
    minMaxPanel.add(xMinText,gridConstr);
  		gridConstr.gridx = 0;
		gridConstr.gridy = 3;
    minMaxPanel.add(new JLabel("Maximum: "),gridConstr);
  		gridConstr.gridx = 1;
		gridConstr.gridy = 3;
	minMaxPanel.add(xMaxText,gridConstr);
  		gridConstr.gridx = 0;
		gridConstr.gridy = 4;
    minMaxPanel.add(new JLabel("Y-axis:"),gridConstr);
  		gridConstr.gridx = 0;
		gridConstr.gridy = 5;
	minMaxPanel.add(new JLabel("Minimum: "),gridConstr);
  		gridConstr.gridx = 1;
		gridConstr.gridy = 5;
    minMaxPanel.add(yMinText,gridConstr);
  		gridConstr.gridx = 0;
		gridConstr.gridy = 6;
    minMaxPanel.add(new JLabel("Maximum: "),gridConstr);
  		gridConstr.gridx = 1;
		gridConstr.gridy = 6;
    minMaxPanel.add(yMaxText,gridConstr);
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< X,Y AXIS MIN-MAX <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    checkboxMenu_listenerLine = new ItemListenerS(){

	  // Shared by five menu items and told apart by label. "Connect Points" and "Fill Plot
	  // Symbols" set the matching flag of every graph in every group to the item's new state and
	  // copy it to the checkbox for the selected graph. Every event, from any of the five items,
	  // ends with a redraw.
	  public void itemStateChanged(ItemEvent e){
		String command = ((CheckboxMenuItem)(e.getItemSelectable())).getLabel();
		if (command.equals("Connect Points")) {
		  if (allPointsLineMenuItem.getState()){
		    for (int i=0; i<graphTypeLine.size(); i++){
			  for (int j=0; j<((Vector)(graphTypeLine.get(i))).size(); j++) {
			    ((Vector)(graphTypeLine.elementAt(i))).setElementAt(new Boolean(true),j);
			  }
			}
			gTypeLine.setState(true);
		  }else{
			for (int i=0; i<graphTypeLine.size(); i++){
			  for (int j=0; j<((Vector)(graphTypeLine.get(i))).size(); j++) {
			    ((Vector)(graphTypeLine.elementAt(i))).setElementAt(new Boolean(false),j);
			  }
			}
			gTypeLine.setState(false);
		  }
		} else if (command.equals("Fill Plot Symbols")) {
		  if (symbolsFilledMenuItem.getState()){
			for (int i=0; i<graphSymbolFilled.size(); i++){
			  for (int j=0; j<((Vector)(graphSymbolFilled.get(i))).size(); j++) {
			    ((Vector)(graphSymbolFilled.elementAt(i))).setElementAt(new Boolean(true),j);
			  }
			}
			filledSymbol.setState(true);
		  }else{
			for (int i=0; i<graphSymbolFilled.size(); i++){
			  for (int j=0; j<((Vector)(graphSymbolFilled.get(i))).size(); j++) {
			    ((Vector)(graphSymbolFilled.elementAt(i))).setElementAt(new Boolean(false),j);
			  }
			}
			filledSymbol.setState(false);
		  }
		}
        parentGUI.display();
	  }

	};
    // Strict Limits, Plot with X Sorted and Adjust to fit reach no branch above, so here they only
    // cause a redraw; their states stay readable through the public fields.
    strictLimitsMenuItem.addItemListener(checkboxMenu_listenerLine);
    monotonicMenuItem.addItemListener(checkboxMenu_listenerLine);
    allPointsLineMenuItem.addItemListener(checkboxMenu_listenerLine);
    symbolsFilledMenuItem.addItemListener(checkboxMenu_listenerLine);
    adjustToFitMenuItem.addItemListener(checkboxMenu_listenerLine);

    colorMenu.add(backgroundMenu);
    colorMenu.add(borderlineMenu);
	// Each colour menu gets its own 12 items, in COLORS order.
	for (int i=0; i<12; i++){
      backgroundMenu.add(COLORS[i]);
      borderlineMenu.add(COLORS[i]);
	}

	labelFontMenu.add(labelTypeMenu);
    labelFontMenu.add(labelStyleMenu);
    labelFontMenu.add(labelSizeMenu);

	titleFontMenu.add(titleTypeMenu);
    titleFontMenu.add(titleStyleMenu);
    titleFontMenu.add(titleSizeMenu);
    titleFontMenu.add(adjustToFitMenuItem);

	numbersFontMenu.add(numbersTypeMenu);
    numbersFontMenu.add(numbersStyleMenu);
    numbersFontMenu.add(numbersSizeMenu);

	for (int i=0; i<5; i++){
      labelTypeMenu.add(FONT_TYPES[i]);
      titleTypeMenu.add(FONT_TYPES[i]);
      numbersTypeMenu.add(FONT_TYPES[i]);
	}

	for (int i=0; i<3; i++){
      labelStyleMenu.add(FONT_STYLES[i]);
      titleStyleMenu.add(FONT_STYLES[i]);
      numbersStyleMenu.add(FONT_STYLES[i]);
	}

	// Sizes 6 to 35 inclusive. Because these are the only item texts, the Integer.parseInt calls
	// in the size branches receive plain integers.
	for (int i=6; i<=35; i++){
      labelSizeMenu.add(Integer.toString(i));
      titleSizeMenu.add(Integer.toString(i));
      numbersSizeMenu.add(Integer.toString(i));
	}

    // Each label embeds the current value. The action listener identifies the item by rebuilding
    // this exact string, so the OK handlers swap in a new label whenever the value changes.
    setupMenuP.add("Top Distance (" + Integer.toString(upDistance) + ")");
    setupMenuP.add("Bottom Distance (" + Integer.toString(downDistance) + ")");
    setupMenuP.add("Left Distance (" + Integer.toString(leftDistance) + ")");
    setupMenuP.add("Right Distance (" + Integer.toString(rightDistance) + ")");

    setupMenuG.add(errorBarsMenuItem);
    setupMenuG.add(errorBarTicsMenuItem);
    setupMenuG.add(dotFiducialsMenuItem);

    setupMenuA.add(xZeroAxisMenuItem);
    setupMenuA.add(yZeroAxisMenuItem);
    //=================LISTENERS================================
    frameListener = new KeyListenerF(){
        public void keyReleased(KeyEvent e){
            e.getKeyCode();
        }

    };
    addKeyListener(frameListener);
    okay.addKeyListener(frameListener);
    //-==============================================================
    moreOptionsListener = new ActionListenerS(){
        // command1 is the title of the Menu that fired the event, including its current value;
        // command2 is the chosen item's text. Colour and distance entries are matched against
        // titles rebuilt from the current labels or values.
        public void actionPerformed(ActionEvent e){
            String command1 = new String(((Menu)e.getSource()).getLabel());
            String command2 = new String(e.getActionCommand());
            if (command1.equals("Background Color ("+backgroundColorLabel.getText()+")")){
                    for (int i = 0; i < 12; i++) {
					  if (e.getActionCommand().equals(COLORS[i])) {
						backgroundColor = PlotOptionConstants.COLOR[i];
						backgroundColorLabel.setText(COLORS[i]);
						break;
					  }
					}
					// A black background also forces the borderline to white so that it stays
					// visible. The check runs after the label has been updated, so it matches the
					// "Black" item just chosen; the borderline menu's label follows.
					if (e.getActionCommand().equals("Black")){
					  borderlineColor = Color.white;
					  borderlineColorLabel.setText("White");
					  borderlineMenu.setLabel("Borderline Color (White)");
					}
				// The title is rebuilt from the updated label, so the next event from this menu
				// matches the string built in the condition above.
				backgroundMenu.setLabel("Background Color ("+backgroundColorLabel.getText()+")");
            } else if (command1.equals("Borderline Color ("+borderlineColorLabel.getText()+")")){
					for (int i = 0; i < 12; i++) {
					  if (e.getActionCommand().equals(COLORS[i])) {
						borderlineColor = PlotOptionConstants.COLOR[i];
						borderlineColorLabel.setText(COLORS[i]);
						break;
					  }
					}
                borderlineMenu.setLabel("Borderline Color ("+borderlineColorLabel.getText()+")");
            }
            // The label of the source menu's parent names the font group. Inside a group, a
            // substring of the submenu title picks type, style or size, e.g. "Size (24)" contains
            // "Size".
            String fontMenuText = ((MenuItem)((MenuItem)e.getSource()).getParent()).getLabel();
            if (fontMenuText.equals("Label Font")){
				if (command1.indexOf("Type") >= 0){
                    for (int i = 0; i < 5; i++) {
                      if (e.getActionCommand().equals(FONT_TYPES[i])) {
                        // The stored value is PlotOptionConstants.FONT_TYPE[i], not the menu text,
                        // and it is also what the status label and menu title show.
                        labelFontType = PlotOptionConstants.FONT_TYPE[i];
						labelTypeLabel.setText(labelFontType);
                        break;
                      }
                    }
                   labelTypeMenu.setLabel("Type ("+labelTypeLabel.getText()+")");
                }else if (command1.indexOf("Style") >= 0){
                    for (int i = 0; i < 3; i++) {
                      if (e.getActionCommand().equals(FONT_STYLES[i])) {
                        labelFontStyle = PlotOptionConstants.FONT_STYLE[i];
						labelStyleLabel.setText(FONT_STYLES[i]);
                        break;
                      }
                    }
                    labelStyleMenu.setLabel("Style ("+labelStyleLabel.getText()+")");
                }else if (command1.indexOf("Size") >= 0){
                    labelFontSize = Integer.parseInt(e.getActionCommand());
					labelSizeLabel.setText(e.getActionCommand());
                    labelSizeMenu.setLabel("Size ("+labelSizeLabel.getText()+")");
				}
            } else if (fontMenuText.equals("Title Font")){
                if (command1.indexOf("Type") >= 0){
                    for (int i = 0; i < 5; i++) {
                      if (e.getActionCommand().equals(FONT_TYPES[i])) {
                        titleFontType = PlotOptionConstants.FONT_TYPE[i];
						titleTypeLabel.setText(titleFontType);
                        break;
                      }
                    }
                   titleTypeMenu.setLabel("Type ("+titleTypeLabel.getText()+")");
                }else if (command1.indexOf("Style") >= 0){
                    for (int i = 0; i < 3; i++) {
                      if (e.getActionCommand().equals(FONT_STYLES[i])) {
                        titleFontStyle = PlotOptionConstants.FONT_STYLE[i];
						titleStyleLabel.setText(FONT_STYLES[i]);
                        break;
                      }
                    }
                    titleStyleMenu.setLabel("Style ("+titleStyleLabel.getText()+")");
                }else if (command1.indexOf("Size") >= 0){
                    titleFontSize = Integer.parseInt(e.getActionCommand());
					titleSizeLabel.setText(e.getActionCommand());
                    titleSizeMenu.setLabel("Size ("+titleSizeLabel.getText()+")");
                    // Picking a fixed title size turns off adjust-to-fit.
                    adjustToFitMenuItem.setState(false);
                }else if (e.getActionCommand().equals("Adjust to fit")){
					adjustToFitMenuItem.setState(true);
				}
            } else if (fontMenuText.equals("Numbers Font")){
                if (command1.indexOf("Type") >= 0){
                    for (int i = 0; i < 5; i++) {
                      if (e.getActionCommand().equals(FONT_TYPES[i])) {
                        numbersFontType = PlotOptionConstants.FONT_TYPE[i];
						numbersTypeLabel.setText(numbersFontType);
                        break;
                      }
                    }
                   numbersTypeMenu.setLabel("Type ("+numbersTypeLabel.getText()+")");
                }else if (command1.indexOf("Style") >= 0){
                    for (int i = 0; i < 3; i++) {
                      if (e.getActionCommand().equals(FONT_STYLES[i])) {
                        numbersFontStyle = PlotOptionConstants.FONT_STYLE[i];
						numbersStyleLabel.setText(FONT_STYLES[i]);
                        break;
                      }
                    }
                    numbersStyleMenu.setLabel("Style ("+numbersStyleLabel.getText()+")");
                }else if (command1.indexOf("Size") >= 0){
                    numbersFontSize = Integer.parseInt(e.getActionCommand());
					numbersSizeLabel.setText(e.getActionCommand());
                    numbersSizeMenu.setLabel("Size ("+numbersSizeLabel.getText()+")");
                }
            }
            // The menu item text includes the current value, e.g. "Top Distance (90)", so it only
            // matches while the item label and upDistance agree.
            if (command2.equals("Top Distance (" + Integer.toString(upDistance) + ")")){
			  // Modal dialog owned by this frame. show() blocks until it is disposed, so the
			  // redraw at the end of this listener runs only after the dialog closes.
			  final Dialog dialog = new Dialog(PlotOptionsFrame.this,"Top Distance:",true);
			  text.setText(Integer.toString(upDistance));
			  dialog.add(text,"Center");
			  dialog.add(new JLabel(dialog.getTitle()), "North");
			  Panel box = new Panel();
			  Button ok = new Button("OK");
			  Button cancel = new Button("Cancel");
			  box.add(ok);
			  box.add(cancel);
			  dialog.add(box,"South");
			  dialog.setSize(150,150);
			  ActionListenerS buttonListener = new ActionListenerS(){
	  			public void actionPerformed(ActionEvent e){
	  			  // Text that is not an integer makes parseInt throw before dispose(); the message
	  			  // is printed and the dialog stays open with the text for another try.
	  			  try {
	    			if (e.getActionCommand().equals("OK")){
	  					upDistance = Integer.parseInt(text.getText());
						// Removing and inserting at index 0 keeps Top first; the other dialogs use
						// positions 1, 2 and 3 for Bottom, Left and Right.
						setupMenuP.remove(0);
						setupMenuP.insert("Top Distance ("+Integer.toString(upDistance)+")",0);
		  				dialog.dispose();
					}else if (e.getActionCommand().equals("Cancel")){
					  dialog.dispose();
					}
				  } catch (Exception ex) {
					System.err.println("Top Distance should be integer value");
				  }
				}

			  };
			  ok.addActionListener(buttonListener);
			  cancel.addActionListener(buttonListener);
			  dialog.show();
			} else if (command2.equals("Bottom Distance ("+Integer.toString(downDistance)+")")){
			  final Dialog dialog = new Dialog(PlotOptionsFrame.this,"Bottom Distance:",true);
			  text.setText(Integer.toString(downDistance));
			  dialog.add(text,"Center");
			  dialog.add(new JLabel(dialog.getTitle()), "North");
			  Panel box = new Panel();
			  Button ok = new Button("OK");
			  Button cancel = new Button("Cancel");
			  box.add(ok);
			  box.add(cancel);
			  dialog.add(box,"South");
			  dialog.setSize(150,150);
			  ActionListenerS buttonListener = new ActionListenerS(){
	  			public void actionPerformed(ActionEvent e){
	  			  try {
					if (e.getActionCommand().equals("OK")){
					  downDistance = Integer.parseInt(text.getText());
					  setupMenuP.remove(1);
                      setupMenuP.insert("Bottom Distance ("+Integer.toString(downDistance)+")",1);
					  dialog.dispose();
					}else if (e.getActionCommand().equals("Cancel")){
					  dialog.dispose();
					}
				  } catch (Exception ex) {
					System.err.println("Bottom Distance should be integer value");
				  }
				}

			  };
			  ok.addActionListener(buttonListener);
			  cancel.addActionListener(buttonListener);
			  dialog.show();
			} else if (command2.equals("Left Distance ("+Integer.toString(leftDistance)+")")){
			  final Dialog dialog = new Dialog(PlotOptionsFrame.this,"Left Distance:",true);
			  text.setText(Integer.toString(leftDistance));
			  dialog.add(text,"Center");
			  dialog.add(new JLabel(dialog.getTitle()), "North");
			  Panel box = new Panel();
			  Button ok = new Button("OK");
			  Button cancel = new Button("Cancel");
			  box.add(ok);
			  box.add(cancel);
			  dialog.add(box,"South");
			  dialog.setSize(150,150);
			  ActionListenerS buttonListener = new ActionListenerS(){
	  			public void actionPerformed(ActionEvent e){
	  			  try {
	    			if (e.getActionCommand().equals("OK")){
	  					leftDistance = Integer.parseInt(text.getText());
						setupMenuP.remove(2);
                        setupMenuP.insert("Left Distance ("+Integer.toString(leftDistance)+")",2);
		  				dialog.dispose();
					}else if (e.getActionCommand().equals("Cancel")){
					  dialog.dispose();
					}
				  } catch (Exception ex) {
					System.err.println("Left Distance should be integer value");
				  }
				}

			  };
			  ok.addActionListener(buttonListener);
			  cancel.addActionListener(buttonListener);
			  dialog.show();
			} else if (command2.equals("Right Distance ("+Integer.toString(rightDistance)+")")){
			  final Dialog dialog = new Dialog(PlotOptionsFrame.this,"Right Distance:",true);
			  text.setText(Integer.toString(rightDistance));
			  dialog.add(text,"Center");
			  dialog.add(new JLabel(dialog.getTitle()), "North");
			  Panel box = new Panel();
			  Button ok = new Button("OK");
			  Button cancel = new Button("Cancel");
			  box.add(ok);
			  box.add(cancel);
			  dialog.add(box,"South");
			  dialog.setSize(150,150);
			  ActionListenerS buttonListener = new ActionListenerS(){
	  			public void actionPerformed(ActionEvent e){
	  			  try {
	    			if (e.getActionCommand().equals("OK")){
	  					rightDistance = Integer.parseInt(text.getText());
						setupMenuP.remove(3);
                        setupMenuP.insert("Right Distance ("+Integer.toString(rightDistance)+")",3);
		  				dialog.dispose();
					}else if (e.getActionCommand().equals("Cancel")){
					  dialog.dispose();
					}
				  } catch (Exception ex) {
					System.err.println("Right Distance should be integer value");
				  }
				}

			  };
			  ok.addActionListener(buttonListener);
			  cancel.addActionListener(buttonListener);
			  dialog.show();
			}
          // Runs for every action from the registered menus, including ones that changed no
          // setting.
          parentGUI.display();
        }
      };
    backgroundMenu.addActionListener(moreOptionsListener);
    borderlineMenu.addActionListener(moreOptionsListener);
    labelTypeMenu.addActionListener(moreOptionsListener);
    labelStyleMenu.addActionListener(moreOptionsListener);
    labelSizeMenu.addActionListener(moreOptionsListener);
    titleTypeMenu.addActionListener(moreOptionsListener);
    titleStyleMenu.addActionListener(moreOptionsListener);
    titleSizeMenu.addActionListener(moreOptionsListener);
    numbersTypeMenu.addActionListener(moreOptionsListener);
    numbersStyleMenu.addActionListener(moreOptionsListener);
    numbersSizeMenu.addActionListener(moreOptionsListener);
    setupMenuP.addActionListener(moreOptionsListener);
    setupMenuG.addActionListener(moreOptionsListener);
    setupMenuA.addActionListener(moreOptionsListener);
  }

  /**
   * Appends an empty graph list to each of the five per-graph vectors for a new x-axis group.
   * Groups are addressed by position, so calls must follow the order of the x columns, and the
   * refresh below shows the new group list.
   */
  public void AddXOptions(){
    this.graphTypeLine.addElement(new java.util.Vector());
    this.graphSymbolSize.addElement(new java.util.Vector());
	this.graphSymbolFilled.addElement(new java.util.Vector());
    this.graphTypeOther.addElement(new java.util.Vector());
    this.graphColor.addElement(new java.util.Vector());

    updateGraphTypesWindow();
  }

  /**
   * Appends one graph's defaults to group selectedxAxisIndex, which must already exist through
   * AddXOptions: line flag from "Connect Points", the given size as text, filled true, then a
   * symbol and colour derived from the total graph count.
   */
  public void AddYOptions(int selectedxAxisIndex, int symbSize){

    ((Vector)this.graphTypeLine.elementAt(selectedxAxisIndex)).addElement(new Boolean(this.allPointsLineMenuItem.getState()));
    ((Vector)this.graphSymbolSize.elementAt(selectedxAxisIndex)).addElement(Integer.toString(symbSize));
	((Vector)this.graphSymbolFilled.elementAt(selectedxAxisIndex)).addElement(new Boolean(true));
	// Counts y columns across every x-axis group of the current layout. The new graph's column is
	// expected to be in the tables already, so numberOfGraphs is at least 1 and numberOfGraphs - 1
	// is its zero-based position.
	int numberOfGraphs = 0;
	for (int k = 0; k < ((DataTable)(parentGUI.xAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex()))).
						 columnCount(); k++) {
	  numberOfGraphs += ((DataTable)(((Vector)(parentGUI.yAxisDataTable.elementAt(parentGUI.layoutChoice.
		  getSelectedIndex()))).elementAt(k))).columnCount();
	}
// Cycles through the symbols while skipping "none" and "dot": with 10 items the modulus is 8.
// Example: the 1st graph gets index 2 ("square"), the 8th index 9 ("heart"), and the 9th index 2
// again.
int orderHelper = (numberOfGraphs - 1) % (gTypeOtherChoice.getItemCount()-2) + 2;
((Vector)(graphTypeOther.elementAt(selectedxAxisIndex))).addElement(gTypeOtherChoice.getItem(orderHelper));
// Index of the background colour in PlotOptionConstants.COLOR; it stays 0 if the background is not
// one of those objects.
int back = 0;
for (int l = 0; l < 12; l++) {
  if (backgroundColor == PlotOptionConstants.COLOR[l]) back = l;
}
// Tries to avoid giving a graph the background colour. When back==(numberOfGraphs-1)%12 the graph
// would take COLOR[back], so black (COLOR[0]) is used instead.
if (back == (numberOfGraphs - 1) % 12)
  ((Vector)(graphColor.elementAt(selectedxAxisIndex))).addElement(PlotOptionConstants.COLOR[0]);
else  ((Vector)(graphColor.elementAt(selectedxAxisIndex))).addElement(PlotOptionConstants.COLOR[(numberOfGraphs - 1) % 12]);
	// Refreshing resets both selection Choices to the first group and graph.
	updateGraphTypesWindow();
  }


  /**
   * Removes the group at that index from all five vectors, so later groups shift down by one, in
   * step with the removed x column.
   */
  public void removeXOptions(int selectedxAxisIndex){
    this.graphTypeLine.removeElementAt(selectedxAxisIndex);
    this.graphTypeOther.removeElementAt(selectedxAxisIndex);
    this.graphSymbolSize.removeElementAt(selectedxAxisIndex);
	this.graphColor.removeElementAt(selectedxAxisIndex);
	this.graphSymbolFilled.removeElementAt(selectedxAxisIndex);
    updateGraphTypesWindow();
  }

  /**
   * Removes one graph from a group in all five vectors, keeping them the same shape; later graphs
   * of that group shift down by one.
   */
  public void removeYOptions(int selectedxAxisIndex, int selectedyAxisIndex){

    ((Vector)this.graphTypeLine.elementAt(selectedxAxisIndex)).removeElementAt(selectedyAxisIndex);
    ((Vector)this.graphTypeOther.elementAt(selectedxAxisIndex)).removeElementAt(selectedyAxisIndex);
    ((Vector)this.graphSymbolSize.elementAt(selectedxAxisIndex)).removeElementAt(selectedyAxisIndex);
	((Vector)this.graphColor.elementAt(selectedxAxisIndex)).removeElementAt(selectedyAxisIndex);
	((Vector)this.graphSymbolFilled.elementAt(selectedxAxisIndex)).removeElementAt(selectedyAxisIndex);
    updateGraphTypesWindow();
  }

 /**
  * Rebuilds both selection Choices from the parent GUI's tables for the current layout, loads
  * graph 0 of group 0 into the controls and sets which controls are enabled. Any earlier group or
  * graph selection is lost.
  */
 public void updateGraphTypesWindow(){

	groupNumberChoice.removeAll();
	for(int i=0; (i<((DataTable)(parentGUI.xAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex()))).columnCount());
			  i++){
	  groupNumberChoice.addItem("X Axis #"+Integer.toString(i+1)+"  ("+((DataTable)(parentGUI.xAxisDataTable.elementAt(
																			parentGUI.layoutChoice.getSelectedIndex()))).
						getColumn(i).getName()+")");
	}
	graphNumberChoice.removeAll();
	// The graph list is only filled when there is at least one x column, because it reads the
	// first y table of the layout.
	if (((DataTable)(parentGUI.xAxisDataTable.elementAt(
								 parentGUI.layoutChoice.getSelectedIndex()))).columnCount() != 0){
	for(int j=0; (j<((DataTable)(((Vector)parentGUI.yAxisDataTable.elementAt(parentGUI.layoutChoice.getSelectedIndex())).
						elementAt(0))).columnCount()); j++){
	  graphNumberChoice.addItem("Graph #"+Integer.toString(j+1)+"  ("+((DataTable)(((Vector)(parentGUI.yAxisDataTable.elementAt(
						parentGUI.layoutChoice.getSelectedIndex()))).elementAt(0))).getColumn(j).getName()+")");
	}
	}

	  // Adding a component already in graphTypesPanel moves it to the given cell; AWT removes it
	  // from its current container first, so repeated calls don't duplicate it.
	  gridConstr.gridx = 0;
	  gridConstr.gridy = 0;
	if (((DataTable)(parentGUI.xAxisDataTable.elementAt(
								 parentGUI.layoutChoice.getSelectedIndex()))).columnCount() != 0)
	  graphTypesPanel.add(groupNumberChoice,gridConstr);
	  gridConstr.gridx = 0;
	  gridConstr.gridy = 1;
	// Loads the settings stored at [0][0], so AddXOptions and AddYOptions must have kept pace with
	// the tables before this runs.
	if (graphNumberChoice.getItemCount()!= 0){
	  graphTypesPanel.add(graphNumberChoice,gridConstr);
			gTypeLine.setState(((Boolean)((Vector)(graphTypeLine.elementAt(0))).
				 elementAt(0)).booleanValue());
			gTypeOtherChoice.select((String)((Vector)(graphTypeOther.elementAt(0))).
				 elementAt(0));
			graphSymbolSizeChoice.select((String)((Vector)(graphSymbolSize.elementAt(0))).
				 elementAt(0));
			for (int i = 0; i < 12; i++) {
			  if ((Color)((Vector)(graphColor.elementAt(0))).
						 elementAt(0) == PlotOptionConstants.COLOR[i]){
			  	graphColorChoice.select(i);
				break;
			  }
			}
			   filledSymbol.setState(((Boolean)((Vector)(graphSymbolFilled.elementAt(0))).
				 elementAt(0)).booleanValue());
	}
	// Set after graph 0's settings are loaded, so the text holds its type and colour and not those
	// shown before.
	typeColorTextField.setText(String.valueOf(gTypeOtherChoice.getSelectedIndex()-2)+"."+String.valueOf(graphColorChoice.getSelectedIndex()));

  // Per-graph controls are enabled only if the layout has at least one x column and at least one y
  // table; otherwise all five are disabled.
  if (((DataTable)(parentGUI.xAxisDataTable.elementAt(
	   parentGUI.layoutChoice.getSelectedIndex()))).columnCount() != 0 && ((Vector)this.parentGUI.yAxisDataTable.elementAt(this.parentGUI.layoutChoice.getSelectedIndex())).size()!= 0){
     gTypeLine.setEnabled(true);
	 gTypeOtherChoice.setEnabled(true);
	 if (gTypeOtherChoice.getSelectedItem().equals("none") || gTypeOtherChoice.getSelectedItem().equals("dot")){
	   filledSymbol.setEnabled(false);
	   graphSymbolSizeChoice.setEnabled(false);
	 } else {
	   filledSymbol.setEnabled(true);
  	   graphSymbolSizeChoice.setEnabled(true);
	 }
	 graphColorChoice.setEnabled(true);
   }else{
	 gTypeLine.setEnabled(false);
	 gTypeOtherChoice.setEnabled(false);
	 graphSymbolSizeChoice.setEnabled(false);
	 graphColorChoice.setEnabled(false);
	 filledSymbol.setEnabled(false);
    }
  }

   public void actionPerformed(ActionEvent e){

   }

   /**
    * Hides the frame rather than disposing it, so every setting field keeps its value.
    */
   public void windowClosing (WindowEvent e){
	this.setVisible(false);
   }
   public void windowOpened (WindowEvent e){
   }
   public void windowClosed (WindowEvent e){
   }
   public void windowIconified (WindowEvent e){
   }
   public void windowDeiconified (WindowEvent e){
   }
   public void windowActivated (WindowEvent e){
   }
   public void windowDeactivated (WindowEvent e){
   }
   @Override
   public Object clone() throws CloneNotSupportedException {
	return super.clone();
   }
   /**
    * Returns -1 while the graph list is empty.
    */
   public int getGraphNumberChoiceIndex(){
 	return graphNumberChoice.getSelectedIndex();
   }
   /**
    * Changes only whether the checkbox can be used, not its checked state.
    */
   public void setGTypeLine(boolean bool){
   	gTypeLine.setEnabled(bool);
   }
   /**
    * Must be called before any listener or method that reads the GUI's tables, layout choice or
    * display().
    */
   public void setParentGUI(GUI parent){
   	parentGUI = parent;
   }
    /**
     * Opens the frame standalone, without calling setParentGUI.
     */
    public static void main(String args[]){
	PlotOptionsFrame f = new PlotOptionsFrame();
	f.show();
    }

}
