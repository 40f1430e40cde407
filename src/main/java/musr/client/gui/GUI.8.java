package musr.client.gui;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.List;
import java.awt.TextField;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.swing.JFrame;
import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.Sort;
import musr.client.dbreader.Constants;
import musr.client.dbreader.Functions;
import musr.client.plot2d.PlotOptionsFrame;
import musr.client.plot2d.Tools;

 public class GUI extends JFrame implements Printable  {
  

  public Dictionary dictionary = new Dictionary();

  public long Nmax = 20, nPix = 300;
  public String dirPath = "/";
  public Constants dataTableVariables = new Constants();
  public Functions functionsTable = new Functions();
  public Vector xAxisDataTable = new Vector();
  // vector of columns
  public Vector yAxisDataTable = new Vector();
  Vector titlexAxis = new Vector();
  // these are unique names of the variables
  Vector titleyAxis = new Vector();
  // these are the names of the variables
  // plotted (labels to be printed in the plot)
  Vector namexAxis = new Vector();
  Vector plotsRecord = new Vector();
  Vector plotsOptions = new Vector();
  public List dataTableList;
  Vector tempNegErr = new Vector();
  Vector tempPosErr = new Vector();
  Vector tempErr = new Vector();
  Checkbox gridAutoCheckbox;
  Checkbox gridManualCheckbox;
  Choice gridXChoice;
  Choice gridYChoice;
  public Choice layoutChoice;
  public TextField statusTextField;
  Checkbox invertedCheckbox;
  Checkbox visibleCheckbox;
  TextField openFileTextField1 = new TextField("/home/someuser/public_html/dbfiles/");
  TextField openFileTextField2 = new TextField("beauty.db");
  TextField openFileTextField3 = new TextField("/tmp/");
  TextField openFileTextField4 = new TextField("beauty.db");
  TextField openCFileTextField1 = new TextField("/home/someuser/public_html/dbfiles/");
  TextField openCFileTextField2 = new TextField("beauty.db");
  TextField openCFileTextField3 = new TextField("/tmp/");
  TextField openCFileTextField4 = new TextField("beauty.db");
  public MUDSpectrumFrame mudSpectFrame;
  
  public SaveGUI createSaveGUI() {
    
    SaveGUI saveGUI = new SaveGUI();
 
    try {

      saveGUI.nPix = nPix;

      saveGUI.Nmax = Nmax;

      saveGUI.dirPath = dirPath;

      saveGUI.dataTableVariables = (Constants) ObjectCloner.deepCopy(dataTableVariables);

      saveGUI.functionsTable = (Functions) ObjectCloner.deepCopy(functionsTable);

      saveGUI.openFileTextField1.setText(openFileTextField1.getText());

      saveGUI.openFileTextField2.setText(openFileTextField2.getText());

      saveGUI.openFileTextField3.setText(openFileTextField3.getText());

      saveGUI.openFileTextField4.setText(openFileTextField4.getText());

      saveGUI.openCFileTextField1.setText(openCFileTextField1.getText());

      saveGUI.openCFileTextField2.setText(openCFileTextField2.getText());

      saveGUI.openCFileTextField3.setText(openCFileTextField3.getText());

      saveGUI.openCFileTextField4.setText(openCFileTextField4.getText());

      for(int i = 0; i < plotsOptions.size(); i++) {
        saveGUI.plotsOptions.addElement(new PlotOptionsFrame());
      }
      
      for(int j = 0; j < plotsOptions.size(); j++) {
        
        PlotOptionsFrame saveOptions = (PlotOptionsFrame) saveGUI.plotsOptions.get(j);
        PlotOptionsFrame currOptions = (PlotOptionsFrame)plotsOptions.get(j);
        
        saveOptions.axisTypeX = currOptions.axisTypeX;
        for(int i = 0; i <= 2; i++) {
          saveOptions.xTypes[i].setState(currOptions.xTypes[i].getState());
        }      
        
        saveOptions.axisTypeY = currOptions.axisTypeY;
        for(int i = 0; i <= 2; i++) {
          saveOptions.yTypes[i].setState(currOptions.yTypes[i].getState());
        }      
        
        saveOptions.gTypeLine.setState(currOptions.gTypeLine.getState());       
        
        for(int i = 0; i < currOptions.gTypeOtherChoice.getItemCount(); i++) {
          saveOptions.gTypeOtherChoice.add(currOptions.gTypeOtherChoice.getItem(i));
        }
        saveOptions.gTypeOtherChoice.select(currOptions.gTypeOtherChoice.getSelectedIndex());

        for(int i = 0; i < currOptions.graphSymbolSizeChoice.getItemCount(); i++) {
          saveOptions.graphSymbolSizeChoice.add(currOptions.graphSymbolSizeChoice.getItem(i));
        }
        saveOptions.graphSymbolSizeChoice.select(currOptions.graphSymbolSizeChoice.getSelectedIndex());
        
        for(int i = 0; i < currOptions.graphColorChoice.getItemCount(); i++) {
          saveOptions.graphColorChoice.add(currOptions.graphColorChoice.getItem(i));
        }
        saveOptions.filledSymbol.setState(currOptions.filledSymbol.getState());
        saveOptions.graphColorChoice.select(currOptions.graphColorChoice.getSelectedIndex());
        
        saveOptions.graphTypeLine = (Vector)ObjectCloner.deepCopy(currOptions.graphTypeLine);
        saveOptions.graphTypeOther = (Vector)ObjectCloner.deepCopy(currOptions.graphTypeOther);
        saveOptions.graphSymbolSize = (Vector)ObjectCloner.deepCopy(currOptions.graphSymbolSize);
        saveOptions.graphColor = (Vector)ObjectCloner.deepCopy(currOptions.graphColor);
        saveOptions.graphSymbolFilled = (Vector)ObjectCloner.deepCopy(currOptions.graphSymbolFilled);
        
        saveOptions.titleText.setText(currOptions.titleText.getText());
        saveOptions.xLabelText.setText(currOptions.xLabelText.getText());
        saveOptions.yLabelText.setText(currOptions.yLabelText.getText());
        saveOptions.xMinText.setText(currOptions.xMinText.getText());
        saveOptions.yMinText.setText(currOptions.yMinText.getText());
        saveOptions.xMaxText.setText(currOptions.xMaxText.getText());
        saveOptions.yMaxText.setText(currOptions.yMaxText.getText());
        
        saveOptions.strictLimitsMenuItem.setState(currOptions.strictLimitsMenuItem.getState());
        saveOptions.monotonicMenuItem.setState(currOptions.monotonicMenuItem.getState());
        saveOptions.allPointsLineMenuItem.setState(currOptions.allPointsLineMenuItem.getState());
        saveOptions.detailedPowerTenMenuItem.setState(currOptions.detailedPowerTenMenuItem.getState());
        saveOptions.symbolsFilledMenuItem.setState(currOptions.symbolsFilledMenuItem.getState());
   
        saveOptions.captionsTextArea = currOptions.captionsTextArea;
        
        saveOptions.backgroundMenu.setLabel(currOptions.backgroundMenu.getLabel());
        saveOptions.borderlineMenu.setLabel(currOptions.borderlineMenu.getLabel());
        saveOptions.backgroundColor = currOptions.backgroundColor;
        saveOptions.borderlineColor = currOptions.borderlineColor;
        
        saveOptions.labelTypeMenu.setLabel(currOptions.labelTypeMenu.getLabel());
        saveOptions.labelStyleMenu.setLabel(currOptions.labelStyleMenu.getLabel());
        saveOptions.labelSizeMenu.setLabel(currOptions.labelSizeMenu.getLabel());
        saveOptions.labelFontType = currOptions.labelFontType;
        saveOptions.labelFontStyle = currOptions.labelFontStyle;
        saveOptions.labelFontSize = currOptions.labelFontSize;
        
        saveOptions.titleTypeMenu.setLabel(currOptions.titleTypeMenu.getLabel());
        saveOptions.titleStyleMenu.setLabel(currOptions.titleStyleMenu.getLabel());
        saveOptions.titleSizeMenu.setLabel(currOptions.titleSizeMenu.getLabel());
        saveOptions.titleFontType = currOptions.titleFontType;
        saveOptions.titleFontStyle = currOptions.titleFontStyle;
        saveOptions.titleFontSize = currOptions.titleFontSize; 
        
        saveOptions.adjustToFitMenuItem.setState(currOptions.adjustToFitMenuItem.getState());
        
        saveOptions.numbersTypeMenu.setLabel(currOptions.numbersTypeMenu.getLabel());
        saveOptions.numbersStyleMenu.setLabel(currOptions.numbersStyleMenu.getLabel());
        saveOptions.numbersSizeMenu.setLabel(currOptions.numbersSizeMenu.getLabel());
        saveOptions.numbersFontType = currOptions.numbersFontType;
        saveOptions.numbersFontStyle = currOptions.numbersFontStyle;
        saveOptions.numbersFontSize = currOptions.numbersFontSize;
        
        saveOptions.upDistance = currOptions.upDistance;
        saveOptions.downDistance = currOptions.downDistance;
        saveOptions.leftDistance = currOptions.leftDistance;
        saveOptions.rightDistance = currOptions.rightDistance;
 
        saveOptions.setupMenuP.remove(0);
        saveOptions.setupMenuP.insert(currOptions.setupMenuP.getItem(0).getLabel(), 0);
        saveOptions.setupMenuP.remove(1);
        saveOptions.setupMenuP.insert(currOptions.setupMenuP.getItem(1).getLabel(), 1);
        saveOptions.setupMenuP.remove(2);
        saveOptions.setupMenuP.insert(currOptions.setupMenuP.getItem(2).getLabel(), 2);
        saveOptions.setupMenuP.remove(3);
        saveOptions.setupMenuP.insert(currOptions.setupMenuP.getItem(3).getLabel(), 3);
        
        saveOptions.errorBarsMenuItem.setState(currOptions.errorBarsMenuItem.getState());
        saveOptions.errorBarTicsMenuItem.setState(currOptions.errorBarTicsMenuItem.getState());
        saveOptions.dotFiducialsMenuItem.setState(currOptions.dotFiducialsMenuItem.getState());
        
        saveOptions.xZeroAxisMenuItem.setState(currOptions.xZeroAxisMenuItem.getState());
        saveOptions.yZeroAxisMenuItem.setState(currOptions.yZeroAxisMenuItem.getState());
        
        saveOptions.backgroundColorLabel.setText(currOptions.backgroundColorLabel.getText());
        saveOptions.borderlineColorLabel.setText(currOptions.borderlineColorLabel.getText());
        saveOptions.labelTypeLabel.setText(currOptions.labelTypeLabel.getText());
        saveOptions.labelStyleLabel.setText(currOptions.labelStyleLabel.getText());
        saveOptions.labelSizeLabel.setText(currOptions.labelSizeLabel.getText());
        saveOptions.titleTypeLabel.setText(currOptions.titleTypeLabel.getText());
        saveOptions.titleStyleLabel.setText(currOptions.titleStyleLabel.getText());
        saveOptions.titleSizeLabel.setText(currOptions.titleSizeLabel.getText());
        saveOptions.numbersTypeLabel.setText(currOptions.numbersTypeLabel.getText());
        saveOptions.numbersStyleLabel.setText(currOptions.numbersStyleLabel.getText());
        saveOptions.numbersSizeLabel.setText(currOptions.numbersSizeLabel.getText());
        
      }

      saveGUI.gridAutoCheckbox.setState(gridAutoCheckbox.getState());

      saveGUI.gridManualCheckbox.setState(gridManualCheckbox.getState());

      saveGUI.visibleCheckbox.setState(visibleCheckbox.getState());

      saveGUI.invertedCheckbox.setState(invertedCheckbox.getState());

      for(int i = 0; i < gridXChoice.getItemCount(); i++) {
        saveGUI.gridXChoice.add(gridXChoice.getItem(i));
      }

      for(int i = 0; i < gridYChoice.getItemCount(); i++) {
        saveGUI.gridYChoice.add(gridYChoice.getItem(i));
      }

      for(int i = 0; i < layoutChoice.getItemCount(); i++) {
        saveGUI.layoutChoice.add(layoutChoice.getItem(i));
      }
      
      saveGUI.dictionary = (Dictionary) ObjectCloner.deepCopy(dictionary);

      for(int i = 0; i < dataTableList.getItemCount(); i++) {
        saveGUI.dataTableList.add(dataTableList.getItem(i));
      }

      statusTextField.setText("Please wait, the GUI state is being saved... Time Left: 4");
      
      saveGUI.xAxisDataTable = (Vector) ObjectCloner.deepCopy(xAxisDataTable);

      saveGUI.plotsRecord = (Vector) ObjectCloner.deepCopy(plotsRecord);

      saveGUI.titlexAxis = (Vector) ObjectCloner.deepCopy(titlexAxis);

      saveGUI.namexAxis = (Vector) ObjectCloner.deepCopy(namexAxis);

      saveGUI.yAxisDataTable = (Vector) ObjectCloner.deepCopy(yAxisDataTable);

      saveGUI.titleyAxis = (Vector) ObjectCloner.deepCopy(titleyAxis);

      for(int i = 0; i < mudSpectFrame.runsList.getItemCount(); i++) {
        saveGUI.runsList.add(mudSpectFrame.runsList.getItem(i));
      }

      saveGUI.histNumberTextField.setText(mudSpectFrame.histNumberTextField.getText());

      saveGUI.firstBinTextField.setText(mudSpectFrame.firstBinTextField.getText());

      saveGUI.lastBinTextField.setText(mudSpectFrame.lastBinTextField.getText());

      saveGUI.packingTextField.setText(mudSpectFrame.packingTextField.getText());

      saveGUI.firstLastChoiceIndex = mudSpectFrame.firstLastChoice.getSelectedIndex();

      saveGUI.packingChoiceIndex = mudSpectFrame.packingChoice.getSelectedIndex();

      for(int j = 0; j < mudSpectFrame.bkgd1Text.size(); j++) { 
        ((TextField)saveGUI.bkgd1Text.get(j)).setText(
        ((TextField)mudSpectFrame.bkgd1Text.get(j)).getText());
      }

      for(int j = 0; j < mudSpectFrame.bkgd2Text.size(); j++) { 
        ((TextField)saveGUI.bkgd2Text.get(j)).setText(
        ((TextField)mudSpectFrame.bkgd2Text.get(j)).getText());
      }

      for(int j = 0; j < mudSpectFrame.overrideNT0.size(); j++) { 
        ((TextField)saveGUI.overrideNT0.get(j)).setText(
        ((TextField)mudSpectFrame.overrideNT0.get(j)).getText());
      }

      for(int j = 0; j < mudSpectFrame.overrideNT1.size(); j++) { 
        ((TextField)saveGUI.overrideNT1.get(j)).setText(
        ((TextField)mudSpectFrame.overrideNT1.get(j)).getText());
      }

      for(int j = 0; j < mudSpectFrame.overrideNT2.size(); j++) { 
        ((TextField)saveGUI.overrideNT2.get(j)).setText(
        ((TextField)mudSpectFrame.overrideNT2.get(j)).getText());
      }

      saveGUI.spectrumChoiceIndex = mudSpectFrame.spectrumChoice.getSelectedIndex();

      for(int i = 0; i < mudSpectFrame.useSpectrum.getItemCount(); i++) {
        saveGUI.useSpectrum.add(mudSpectFrame.useSpectrum.getItem(i));
      }
      saveGUI.useSpectrum.select(mudSpectFrame.useSpectrum.getSelectedIndex());

      saveGUI.RRFFreq.setText(mudSpectFrame.RRFFreq.getText());

      saveGUI.RRFPackBin.setText(mudSpectFrame.RRFPackBin.getText());

      for(int i = 0; i < mudSpectFrame.RRFMenu.getItemCount(); i++) {
        saveGUI.RRFMenu.add(mudSpectFrame.RRFMenu.getItem(i));
      }
      saveGUI.RRFMenu.select((mudSpectFrame.RRFMenu.getSelectedIndex()));

    } catch(Exception e) {
      System.out.println("Exception when creating SaveGUI Object: "+e);
    }
    return saveGUI;
  }

  public int getDataTableIndex() {
    // maps the selected list position to its table key; falls back to the last entry
    int dataTableKey = dictionary.getKey(dataTableList.getSelectedIndex());
    if(dataTableKey == -1  && dataTableList.getItemCount() > 0) dataTableKey =
      dictionary.getKey(dataTableList.getItemCount() - 1);
    return dataTableKey;
  }
  
  public SaveGUI getDefaultGUI() {
    SaveGUI load_obj = null;
    try {
      ObjectInputStream in = null;
      if(System.getProperty("os.name").indexOf("Windows") != -1) {
        File openFile = new File("/temp/default.gui");
	if (openFile.exists()) {
          in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(openFile)));
	}
      } else {
    
        File openFile = new File("/tmp/default.gui");
	if (openFile.exists()) {
	  in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(openFile)));
	}
      }
      if(in != null) {
        load_obj = (SaveGUI) in.readObject();
      }
    } catch(Exception ioe) { 
      System.out.println("I/O Exception in tmp/default.gui file writing: "+ioe); 
    }
    return load_obj; 
  }
  
  public void saveDefaultGUI(SaveGUI load_obj) {
    try {
      ObjectOutputStream out = null;
      
      if(System.getProperty("os.name").indexOf("Windows") != -1) {
        out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(new File("/temp/default.gui"))));
      } else {
        out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(new File("/tmp/default.gui"))));
      }
      out.writeObject(load_obj);
      out.flush();
      out.close();
      
    } catch(Exception ioe) { 
      System.out.println("I/O Exception in tmp/default.gui file writing: "+ioe); 
    }
  }
  
  public void sortDataTable(DataTable table, int columnNumber) {
    try {
      DataTable newSortedDataTable = null;

      Sort sort = new Sort(table, columnNumber);
      newSortedDataTable = sort.sortAll();
      addDataTable(newSortedDataTable,true,newSortedDataTable.getColumn(columnNumber).getName());
    } catch(Exception e) {
      System.out.println("Exception in adding sorted DataTable into the GUI: "+e);
      popAlertDialog(" ", "   Error in adding sorted DataTable into the GUI ",e.getMessage());
    }
  }

  public void fillTempErrors(DataTable table) {

    if(table != null) {
      tempPosErr.removeAllElements();
      tempPosErr.clear();
      tempNegErr.removeAllElements();
      tempNegErr.clear();
      tempErr.removeAllElements();
      tempErr.clear();

      for(int i = 0; i < table.columnCount(); i++) {
        tempPosErr.add(new ConcreteDataColumn());
        tempNegErr.add(new ConcreteDataColumn());
        tempErr.add(new ConcreteDataColumn());

        for(int j = 0; j < table.getColumn(i).getSize(); j++) {
          Double posErr = (Double)table.getColumn(i).getErrorPlus(j);
          Double negErr = (Double)table.getColumn(i).getErrorMinus(j);
          ((ConcreteDataColumn)tempPosErr.elementAt(i)).addElement(posErr);
          ((ConcreteDataColumn)tempNegErr.elementAt(i)).addElement(negErr);
          ((ConcreteDataColumn)tempErr.elementAt(i)).addElement(
          Tools.doubToObj(
          Math.sqrt(Math.pow(Tools.objToDoub(posErr),2) + Math.pow(Tools.objToDoub(negErr),2)) ));
        }
      }
    }
  }


}
