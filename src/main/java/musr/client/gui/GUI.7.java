package musr.client.gui;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.FileDialog;
import java.awt.List;
import java.awt.TextField;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import musr.client.dbreader.Constants;
import musr.client.dbreader.Functions;
import musr.client.plot2d.PlotOptionsFrame;

/**
 * Main window of the MUSR client. These members load the GUI state from the defaults,
 * the reset state or a gzipped .gui file, and save the GUI state into such a file.
 */
public class GUI extends JFrame implements java.awt.print.Printable {

    public Dictionary dictionary = new Dictionary();

    public long Nmax    = 20;
    public long nPix    = 300;
    public String dirPath="/";

    public Constants dataTableVariables = new Constants();
    public Functions functionsTable = new Functions();

    Vector titlexAxis    = new Vector();
    public Vector xAxisDataTable = new Vector();  // User X axis data
  
    Vector titleyAxis    = new Vector();
    public Vector yAxisDataTable = new Vector();  // User Y axis data

    Vector plotsRecord   = new Vector();
    Vector namexAxis     = new Vector();

    Vector plots       = new Vector();

    // Menu functionality

    public CheckboxMenuItem caseMenuItem;
    public List dataTableList;
    Checkbox gridAutoCheckbox, gridManualCheckbox;
    Choice gridXChoice;
    Choice gridYChoice;
    public Choice layoutChoice;
    public TextField statusTextField;
    public List xAxisList;
    Checkbox invertedCheckbox, visibleCheckbox;

    // Open File GUI functionality
    TextField openFileTextField1 = new TextField("/home/jdoe/public_html/dbfiles/");
    TextField openFileTextField2 = new TextField("beauty.db");
    TextField openFileTextField3 = new TextField("/tmp/");
    TextField openFileTextField4 = new TextField("beauty.db");
    TextField openCFileTextField1 = new TextField("/home/jdoe/public_html/dbfiles/");
    TextField openCFileTextField2 = new TextField("beauty.db");
    TextField openCFileTextField3 = new TextField("/tmp/");
    TextField openCFileTextField4 = new TextField("beauty.db");

    PlotFrame plotFrame     = new PlotFrame();           // The Plots Frame 
    public MUDSpectrumFrame mudSpectFrame;

    JFileChooser dOpenGUI = new JFileChooser();        // The file chooser for loading a GUI state

    SaveGUI resetGUI;

    public void loadGUI(String loadType, boolean loadDataTable, Vector plotsOptions)
    {
        try {
            String filename = "";
            Object load_obj = new Object();

            if (loadType == "res")
            {
                load_obj = resetGUI;
            }
            else if (loadType == "def")
            {
                load_obj = getDefaultGUI();               
            }
            else if (loadType == "load")
            {
                ExtensionFileFilter filter =
                    new ExtensionFileFilter();
                filter.addExtension("gui");
                filter.setDescription(".gui Files");

                dOpenGUI.setFileFilter(filter);

                dOpenGUI.setLocation(300, 300);
                dOpenGUI.showOpenDialog( this );
                filename = dOpenGUI.getSelectedFile().getName();
                if (filename != null && filename.length() != 0) {
                    try {           
                        statusTextField.setText("Preparing to load GUI... ");
                    File f = new File(dOpenGUI.getCurrentDirectory(), filename);
                    ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(f)));  
		    // Read from disk using serialization
                    load_obj = in.readObject();
                    } catch (IOException ioe) { System.out.println("I/O Exception in file loading: " + ioe); }
                  
                }
            }
            // Finished getting the data in load_obj, proceed loading the interface.

            if (load_obj == null)
            {
                statusTextField.setText("MUSR GUI has been successfully loaded. (Note: file ''/t(e)mp/default.gui'' not found to load) ");
            }
            else
            if (load_obj instanceof SaveGUI && filename != null )
            {
                statusTextField.setText("Please wait, a GUI state is being loaded... Time Left: 6");
                SaveGUI saveGUI = (SaveGUI) load_obj;

                // Load screen layout.
                
                caseMenuItem.setState(caseMenuItem.getState());

                nPix               = saveGUI.nPix;

                Nmax               = saveGUI.Nmax;	
                dirPath            = saveGUI.dirPath;
                openFileTextField1.setText( saveGUI.openFileTextField1.getText() );
                openFileTextField2.setText( saveGUI.openFileTextField2.getText() );
                openFileTextField3.setText( saveGUI.openFileTextField3.getText() );
                openFileTextField4.setText( saveGUI.openFileTextField4.getText() );
                openCFileTextField1.setText( saveGUI.openCFileTextField1.getText() );
                openCFileTextField2.setText( saveGUI.openCFileTextField2.getText() );
                openCFileTextField3.setText( saveGUI.openCFileTextField3.getText() );
                openCFileTextField4.setText( saveGUI.openCFileTextField4.getText() );

                dataTableVariables   = (Constants) ObjectCloner.deepCopy(saveGUI.dataTableVariables);
                functionsTable       = (Functions) ObjectCloner.deepCopy(saveGUI.functionsTable);

                for (int j = 0; j < saveGUI.plotsOptions.size(); j++)
                {
                    PlotOptionsFrame currOptions = (PlotOptionsFrame) saveGUI.plotsOptions.get(j);
                    PlotOptionsFrame saveOptions = (PlotOptionsFrame) plotsOptions.get(j);

                    // Screen Layout.
                    saveOptions.axisTypeX       = currOptions.axisTypeX;
                    for (int i = 0; i <= 2; i++) {
                        saveOptions.xTypes[i].setState(currOptions.xTypes[i].getState());
                    }

                    saveOptions.axisTypeY       = currOptions.axisTypeY;
                    for (int i = 0; i <= 2; i++) {
                        saveOptions.yTypes[i].setState(currOptions.yTypes[i].getState());
                    }

                    // User Plots
                    if (loadDataTable == true)
                    {
                        saveOptions.gTypeLine.setState( currOptions.gTypeLine.getState() );

                        saveOptions.gTypeOtherChoice.removeAll();
                        for (int i = 0; i < currOptions.gTypeOtherChoice.getItemCount(); i++) {
                            saveOptions.gTypeOtherChoice.add( currOptions.gTypeOtherChoice.getItem(i) );  
                        }
                        saveOptions.gTypeOtherChoice.select( currOptions.gTypeOtherChoice.getSelectedIndex() );

                        saveOptions.graphSymbolSizeChoice.removeAll();
                        for (int i = 0; i < currOptions.graphSymbolSizeChoice.getItemCount(); i++) {
                            saveOptions.graphSymbolSizeChoice.add( currOptions.graphSymbolSizeChoice.getItem(i) );
                        }
                        saveOptions.graphSymbolSizeChoice.select( currOptions.graphSymbolSizeChoice.getSelectedIndex() );

                        saveOptions.graphColorChoice.removeAll();
                        for (int i = 0; i < currOptions.graphColorChoice.getItemCount(); i++) {
                            saveOptions.graphColorChoice.add( currOptions.graphColorChoice.getItem(i) );
                        }

                        saveOptions.filledSymbol.setState( currOptions.filledSymbol.getState() );

                        saveOptions.graphColorChoice.select( currOptions.graphColorChoice.getSelectedIndex() );
                        
                        saveOptions.graphTypeLine             = (Vector) ObjectCloner.deepCopy(currOptions.graphTypeLine);
                        saveOptions.graphTypeOther            = (Vector) ObjectCloner.deepCopy(currOptions.graphTypeOther);
                        saveOptions.graphSymbolSize           = (Vector) ObjectCloner.deepCopy(currOptions.graphSymbolSize);
                        saveOptions.graphColor               = (Vector) ObjectCloner.deepCopy(currOptions.graphColor);
                        saveOptions.graphSymbolFilled         = (Vector) ObjectCloner.deepCopy(currOptions.graphSymbolFilled);

                    }
                    // Text Property choices

                    saveOptions.titleText.setText( currOptions.titleText.getText() );
                    saveOptions.xLabelText.setText( currOptions.xLabelText.getText() );
                    saveOptions.yLabelText.setText( currOptions.yLabelText.getText() );
                    saveOptions.xMinText.setText( currOptions.xMinText.getText() );
                    saveOptions.yMinText.setText( currOptions.yMinText.getText() );
                    saveOptions.xMaxText.setText( currOptions.xMaxText.getText() );
                    saveOptions.yMaxText.setText( currOptions.yMaxText.getText() );

                    // Display Modes Section.
                    saveOptions.strictLimitsMenuItem.setState( currOptions.strictLimitsMenuItem.getState() );
                    saveOptions.monotonicMenuItem.setState( currOptions.monotonicMenuItem.getState() );
                    saveOptions.allPointsLineMenuItem.setState( currOptions.allPointsLineMenuItem.getState() );
                    saveOptions.detailedPowerTenMenuItem.setState( currOptions.detailedPowerTenMenuItem.getState() );
                    saveOptions.symbolsFilledMenuItem.setState( currOptions.symbolsFilledMenuItem.getState() );

                    // Text Properties Chooser Section

                    saveOptions.captionsTextArea = currOptions.captionsTextArea;                    

                    saveOptions.backgroundMenu.setLabel( currOptions.backgroundMenu.getLabel() );
                    saveOptions.borderlineMenu.setLabel( currOptions.borderlineMenu.getLabel() );
                    saveOptions.backgroundColor = currOptions.backgroundColor;
                    saveOptions.borderlineColor = currOptions.borderlineColor;

                    saveOptions.labelTypeMenu.setLabel( currOptions.labelTypeMenu.getLabel() );
                    saveOptions.labelStyleMenu.setLabel( currOptions.labelStyleMenu.getLabel() );
                    saveOptions.labelSizeMenu.setLabel( currOptions.labelSizeMenu.getLabel() );
                    saveOptions.labelFontType = currOptions.labelFontType;
                    saveOptions.labelFontStyle = currOptions.labelFontStyle;
                    saveOptions.labelFontSize = currOptions.labelFontSize;

                    saveOptions.titleTypeMenu.setLabel( currOptions.titleTypeMenu.getLabel() );
                    saveOptions.titleStyleMenu.setLabel( currOptions.titleStyleMenu.getLabel() );
                    saveOptions.titleSizeMenu.setLabel( currOptions.titleSizeMenu.getLabel() );
                    saveOptions.titleFontType = currOptions.titleFontType;
                    saveOptions.titleFontStyle = currOptions.titleFontStyle;
                    saveOptions.titleFontSize = currOptions.titleFontSize;

                    saveOptions.adjustToFitMenuItem.setState( currOptions.adjustToFitMenuItem.getState() );
                    saveOptions.numbersTypeMenu.setLabel( currOptions.numbersTypeMenu.getLabel() );
                    saveOptions.numbersStyleMenu.setLabel( currOptions.numbersStyleMenu.getLabel() );
                    saveOptions.numbersSizeMenu.setLabel( currOptions.numbersSizeMenu.getLabel() );
                    saveOptions.numbersFontType = currOptions.numbersFontType;
                    saveOptions.numbersFontStyle = currOptions.numbersFontStyle;
                    saveOptions.numbersFontSize = currOptions.numbersFontSize;

                    saveOptions.upDistance = currOptions.upDistance;
                    saveOptions.downDistance = currOptions.downDistance;
                    saveOptions.leftDistance = currOptions.leftDistance;
                    saveOptions.rightDistance = currOptions.rightDistance;

                    saveOptions.setupMenuP.remove(0);
                    saveOptions.setupMenuP.insert( currOptions.setupMenuP.getItem(0).getLabel() , 0 );
                    saveOptions.setupMenuP.remove(1);
                    saveOptions.setupMenuP.insert( currOptions.setupMenuP.getItem(1).getLabel() , 1 );
                    saveOptions.setupMenuP.remove(2);
                    saveOptions.setupMenuP.insert( currOptions.setupMenuP.getItem(2).getLabel() , 2 );
                    saveOptions.setupMenuP.remove(3);
                    saveOptions.setupMenuP.insert( currOptions.setupMenuP.getItem(3).getLabel() , 3 );

                    saveOptions.errorBarsMenuItem.setState( currOptions.errorBarsMenuItem.getState() );
                    saveOptions.errorBarTicsMenuItem.setState( currOptions.errorBarTicsMenuItem.getState() );
                    saveOptions.dotFiducialsMenuItem.setState( currOptions.dotFiducialsMenuItem.getState() );
                    saveOptions.xZeroAxisMenuItem.setState( currOptions.xZeroAxisMenuItem.getState() );
                    saveOptions.yZeroAxisMenuItem.setState( currOptions.yZeroAxisMenuItem.getState() );

                    saveOptions.backgroundColorLabel.setText( currOptions.backgroundColorLabel.getText() );
                    saveOptions.borderlineColorLabel.setText( currOptions.borderlineColorLabel.getText() );
                    saveOptions.labelTypeLabel.setText( currOptions.labelTypeLabel.getText() );
                    saveOptions.labelStyleLabel.setText( currOptions.labelStyleLabel.getText() );
                    saveOptions.labelSizeLabel.setText( currOptions.labelSizeLabel.getText() );
                    saveOptions.titleTypeLabel.setText( currOptions.titleTypeLabel.getText() );
                    saveOptions.titleStyleLabel.setText( currOptions.titleStyleLabel.getText() );
                    saveOptions.titleSizeLabel.setText( currOptions.titleSizeLabel.getText() );
                    saveOptions.numbersTypeLabel.setText( currOptions.numbersTypeLabel.getText() );
                    saveOptions.numbersStyleLabel.setText( currOptions.numbersStyleLabel.getText() );
                    saveOptions.numbersSizeLabel.setText( currOptions.numbersSizeLabel.getText() );
                }

                // User Plots
                if (loadDataTable == true)
                {
                    gridAutoCheckbox.setState( saveGUI.gridAutoCheckbox.getState() );
                    gridManualCheckbox.setState( saveGUI.gridManualCheckbox.getState() );
                    visibleCheckbox.setState( saveGUI.visibleCheckbox.getState() );
                    invertedCheckbox.setState( saveGUI.invertedCheckbox.getState() );

                    gridXChoice.removeAll();
                    for (int i = 0; i < saveGUI.gridXChoice.getItemCount(); i++) {
                        gridXChoice.add( saveGUI.gridXChoice.getItem(i) );
                    }
                    gridXChoice.select(1);

                    gridYChoice.removeAll();
                    for (int i = 0; i < saveGUI.gridYChoice.getItemCount(); i++) {
                        gridYChoice.add( saveGUI.gridYChoice.getItem(i) );
                    }
                    gridYChoice.select(1);

                    layoutChoice.removeAll();
                    for (int i = 0; i < saveGUI.layoutChoice.getItemCount(); i++) {
                        layoutChoice.add( saveGUI.layoutChoice.getItem(i) );
                    }
                    layoutChoice.select(0);

                    statusTextField.setText("Please wait, a GUI state is being loaded... Time Left: 5, (loading inner Objects)...");
                    dictionary = (Dictionary) ObjectCloner.deepCopy(saveGUI.dictionary);

                    dataTableList.removeAll();
                    for (int i = 0; i < saveGUI.dataTableList.getItemCount(); i++) {
                        dataTableList.add( saveGUI.dataTableList.getItem(i) );
                    }
                    dataTableList.select(dataTableList.getItemCount() - 1);
                    reloadColumnList();

                    statusTextField.setText("Please wait, a GUI state is being loaded... Time Left: 4, (loading User Data Tables)...");
                    xAxisDataTable = (Vector) ObjectCloner.deepCopy(saveGUI.xAxisDataTable);
                    titlexAxis    = (Vector) ObjectCloner.deepCopy(saveGUI.titlexAxis);
                    namexAxis     = (Vector) ObjectCloner.deepCopy(saveGUI.namexAxis);
                    plotsRecord   = (Vector) ObjectCloner.deepCopy(saveGUI.plotsRecord);

                    yAxisDataTable = (Vector) ObjectCloner.deepCopy(saveGUI.yAxisDataTable);
                    titleyAxis    = (Vector) ObjectCloner.deepCopy(saveGUI.titleyAxis);

                    reloadxAxisList();
                    reloadyAxisList();
                }

                // MUD
                for (int i = 0; i < saveGUI.runsList.getItemCount(); i++) {
                    mudSpectFrame.runsList.add( saveGUI.runsList.getItem(i) );
                }

                mudSpectFrame.histNumberTextField.setText( saveGUI.histNumberTextField.getText() );
                mudSpectFrame.firstBinTextField.setText( saveGUI.firstBinTextField.getText() );
                mudSpectFrame.lastBinTextField.setText( saveGUI.lastBinTextField.getText() );
                mudSpectFrame.packingTextField.setText( saveGUI.packingTextField.getText() );
                mudSpectFrame.firstLastChoice.select( saveGUI.firstLastChoiceIndex );
                mudSpectFrame.packingChoice.select( saveGUI.packingChoiceIndex );

                for (int j = 0; j < saveGUI.bkgd1Text.size(); j++)
                {
                    ((TextField) mudSpectFrame.bkgd1Text.get(j)).setText( ((TextField) saveGUI.bkgd1Text.get(j)).getText() );
                }

                for (int j = 0; j < saveGUI.bkgd2Text.size(); j++)
                {
                    ((TextField) mudSpectFrame.bkgd2Text.get(j)).setText( ((TextField) saveGUI.bkgd2Text.get(j)).getText() );
                }

                for (int j = 0; j < saveGUI.overrideNT0.size(); j++)
                {
                    ((TextField) mudSpectFrame.overrideNT0.get(j)).setText( ((TextField) saveGUI.overrideNT0.get(j)).getText() );
                }

                for (int j = 0; j < saveGUI.overrideNT1.size(); j++)
                {
                    ((TextField) mudSpectFrame.overrideNT1.get(j)).setText( ((TextField) saveGUI.overrideNT1.get(j)).getText() );
                }

                for (int j = 0; j < saveGUI.overrideNT2.size(); j++)
                {
                    ((TextField) mudSpectFrame.overrideNT2.get(j)).setText( ((TextField) saveGUI.overrideNT2.get(j)).getText() );
                }

                mudSpectFrame.spectrumChoice.select( saveGUI.spectrumChoiceIndex );

                for (int i = 0; i < saveGUI.useSpectrum.getItemCount(); i++) {
                    mudSpectFrame.useSpectrum.add( saveGUI.useSpectrum.getItem(i) );
                }
                mudSpectFrame.useSpectrum.select( saveGUI.useSpectrum.getSelectedIndex() );

                mudSpectFrame.RRFFreq.setText( saveGUI.RRFFreq.getText() );
                mudSpectFrame.RRFPackBin.setText( saveGUI.RRFPackBin.getText() );
                for (int i = 0; i < saveGUI.RRFMenu.getItemCount(); i++) {
                    mudSpectFrame.RRFMenu.add( saveGUI.RRFMenu.getItem(i) );
                }
                mudSpectFrame.RRFMenu.select( saveGUI.RRFMenu.getSelectedIndex() );

                statusTextField.setText("Please wait, a GUI state is being loaded... Time Left: 1, (loading Item Listeners)...");
                plots.clear();
                plotFrame.clearPlotFrame();
                refreshDisplayOptions( xAxisList.getSelectedIndex() );
                if (plotFrame.isVisible()) { display(); } // Repaint
                statusTextField.setText("MUSR GUI has been successfully loaded.");
            }
            else
            {
                statusTextField.setText("The file \"" + filename + "\" is not a standard GUI file or it is from an old version.");
            }
        }
        catch(Exception ce)
        {   
            System.err.println(ce.getMessage());
        }
    }
  
    public void saveGUI()
    {
        String filename = "";
   
        try {

            FileDialog d = new FileDialog(this , "Save GUI State", FileDialog.SAVE);
            // Get the OS name.
            if (System.getProperty("os.name").indexOf(new String("Windows")) != -1){
                d.setDirectory("c:\\temp\\");
            }
            else{
                d.setDirectory("/tmp/");
             }
            
            d.setFile("default.gui");
            d.setLocation(300, 300);
            d.show();
            filename = d.getFile();
          
            if ( filename != null )
            {
                try
                {
                    statusTextField.setText("Please wait, the GUI state is being saved... Time Left: 5");
                    SaveGUI saveGUI = createSaveGUI();

                    statusTextField.setText("Please wait, the GUI state is being saved... Time Left: 3");             

                    statusTextField.setText("Please wait, the GUI state is being saved... Time Left: 1");
                    File f = new File(d.getDirectory(), filename);
                    ObjectOutputStream out =new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(f)));
                    out.writeObject(saveGUI);
                    out.flush();
                    out.close();
                } catch (IOException ioe) { System.out.println("I/O Exception in file writing: " + ioe); }
            }
        }
	
        catch(Exception ce)
        {	
            System.err.println(ce.getMessage());

        }

        if ( filename != null )
        {
            statusTextField.setText("The GUI state has been saved into the file: " + filename);
        }
        else
        {
            statusTextField.setText("");
        }
    }

}
