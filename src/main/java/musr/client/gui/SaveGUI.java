/*
 * Holds the state of the client's windows in one serializable object: directory and file-name
 * fields, grid and layout choices, data-table and run lists, background and override values, and
 * spectrum settings. It has no methods, so other classes in the same package read and write its
 * fields directly. The AWT components can be serialized with it because Component implements
 * Serializable.
 */
package musr.client.gui;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.List;
import java.awt.TextField;
import java.io.Serializable;
import java.util.Vector;

import musr.client.dbreader.Constants;
import musr.client.dbreader.Functions;

public class SaveGUI implements Serializable {

    static final long serialVersionUID = 0;

    boolean caseOn = true;
    public long Nmax = 20;
    public long nPix = 300;
    public String dirPath = "/";

    Constants dataTableVariables = new Constants();
    Functions functionsTable = new Functions();

    /**
     * The four fields form two directory and file-name pairs with the same file name; the open-C
     * fields below repeat the same defaults.
     */
    TextField openFileTextField1 = new TextField("/home/musruser/public_html/dbfiles/");
    TextField openFileTextField2 = new TextField("beauty.db");
    TextField openFileTextField3 = new TextField("/tmp/");
    TextField openFileTextField4 = new TextField("beauty.db");

    TextField openCFileTextField1 = new TextField("/home/musruser/public_html/dbfiles/");
    TextField openCFileTextField2 = new TextField("beauty.db");
    TextField openCFileTextField3 = new TextField("/tmp/");
    TextField openCFileTextField4 = new TextField("beauty.db");

    /**
     * The defaults start the grid mode as manual, not automatic.
     */
    Checkbox gridAutoCheckbox = new Checkbox("auto", false);
    Checkbox gridManualCheckbox = new Checkbox("manual", true);
    Checkbox invertedCheckbox = new Checkbox("x <-> y", false);
    Checkbox visibleCheckbox = new Checkbox("visible", true);
    Choice gridXChoice = new Choice();
    Choice gridYChoice = new Choice();
    Choice layoutChoice = new Choice();
    Dictionary dictionary = new Dictionary();

    /**
     * Shows 10 rows and allows only one selected item at a time.
     */
    List dataTableList = new List(10, false);
    /**
     * These raw Vectors carry no element type, so readers must cast each element they take out.
     */
    Vector xAxisDataTable = new Vector();
    Vector titlexAxis = new Vector();
    Vector namexAxis = new Vector();
    Vector plotsRecord = new Vector();
    Vector yAxisDataTable = new Vector();
    Vector titleyAxis = new Vector();
    Vector plotsOptions = new Vector();

    List runsList = new List();
    /**
     * The numbers give field widths in columns, not contents; each field starts empty.
     */
    TextField histNumberTextField = new TextField(8);
    TextField firstBinTextField = new TextField(4);
    TextField lastBinTextField = new TextField(4);
    TextField packingTextField = new TextField(5);
    /**
     * Choice indices start at 0, the first entry.
     */
    int firstLastChoiceIndex = 0;
    int packingChoiceIndex = 0;

    Vector bkgd1Text = new Vector();
    Vector bkgd2Text = new Vector();
    Vector overrideNT0 = new Vector();
    Vector overrideNT1 = new Vector();
    Vector overrideNT2 = new Vector();

    int spectrumChoiceIndex = 0;
    Choice useSpectrum = new Choice();
    TextField RRFFreq = new TextField();
    TextField RRFPackBin = new TextField();
    Choice RRFMenu = new Choice();
    Vector phaseRRF = new Vector();

}
