package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.datacolumn.Range;
import musr.client.plot2d.Tools;
import musr.spect.Format;
import musr.spect.LoadHistogram;
import musr.spect.MuSR_HistHdr;
import musr.spect.MuSR_RunHeader;
import musr.spect.MuSR_Server;
import musr.spect.MuSR_TDiHist;

public class MUDSpectrumFrame extends JFrame implements java.io.Serializable
{
	/**
	 * Mode codes checked by setDataType; the shown code compares against them but stores neither.
	 */
	public static final int DIFFERENTIAL_MODE = 1;
	public static final int INTEGRAL_MODE = 2;

	/**
	 * Shared reader for run headers, histogram headers and bin data. loadSpectrum, LoadRunHeader,
	 * overridesFrame and the fill buttons all query it, and the Load handler reads its run field
	 * to size-check the phase vector.
	 */
	MuSR_Server	srv = new MuSR_Server();
	/**
	 * Owning window, cast to GUI for the screen size, expression evaluation, name and label lists,
	 * data tables and plotting, so it must be a GUI instance.
	 */
	Frame parent;
	/**
	 * Background task created by loadSpectrum; the Abort button's listener calls interrupt on it.
	 */
	SwingWorker worker;
	/**
	 * Root directory that constructFilepath puts in front of beamline/year/run paths.
	 */
	static String filebase = "/musr/data";
	/**
	 * Modal dialog reused by popAlertDialog and displayError; each of them empties and rebuilds
	 * it, and the shared OK button hides it.
	 */
	Dialog infoDialog = new Dialog(this, "", true); // used to popup some alerts
	JButton OKButton = new JButton("OK");

	/**
	 * Spectrum type. The Load handler, loadSpectrum and complexSpectrumFrame compare its selected
	 * text with the exact item labels added in the constructor, so renaming an item means renaming
	 * it in every comparison.
	 */
	public Choice spectrumChoice = new Choice();
	
	JButton addRunButton = new JButton("Add Run");
	JButton addRunButton2 = new JButton("Add Run from File");
	JButton deleteRunButton = new JButton("Delete Run");
	JButton deleteAllRunsButton = new JButton("Delete All Runs");
	JButton runHeaderInfoButton = new JButton("Run Header Info");
	JButton overridesButton = new JButton("Overrides");
	JButton RRFCButton = new JButton("Complex Spectra");
	JButton loadSpectrumButton = new JButton("Load");
	JFileChooser dImportLocal = new JFileChooser();

	JScrollPane runsListScrollbar = new JScrollPane();
	/**
	 * Each entry is either 'BEAMLINE YEAR RUN' separated by spaces or an absolute file path. Every
	 * reader splits it on spaces and treats a single token as a path.
	 */
	List runsList;

	JPanel runsPanel, infoPanel, loadSpectrumPanel, CloseButtonPanel;
	Panel mudPanel;
	
	/**
	 * Comma-separated histogram numbers such as '1,2,3,4'; blank means every histogram of the run.
	 * Its token count sizes the override and phase vectors.
	 */
	TextField histNumberTextField = new TextField(8);
	TextField firstBinTextField = new TextField(4);
	TextField lastBinTextField = new TextField(4);
	TextField packingTextField = new TextField(5);

	Choice firstLastChoice = new Choice(); // unit of the From/To fields: time or bin #
	/**
	 * Unit for the packing field: a time in ns, which is divided by the bin width and rounded, or
	 * a raw bin count.
	 */
	Choice packingChoice = new Choice();
	/**
	 * X-axis unit. '(default)' picks bin for raw, early and late spectra, and otherwise ns or µs
	 * from the loaded histogram's t2_ns (below 1000 gives ns).
	 */
	public Choice displayChoice = new Choice();

	JPanel addRunPanel = new JPanel();
	JFrame addRunFrame = new JFrame("Add Run");
	/**
	 * Inputs of the add-run window; their values are joined with spaces into one runsList entry.
	 */
	Choice beamlineChoice, yearChoice;
	TextField runNumberTextField;

	/**
	 * One TextField per loaded histogram holding its phase in degrees. complexSpectrumFrame builds
	 * them, and the casyrrf calculation reads them by position.
	 */
	Vector phaseRRF  = new Vector();
	/**
	 * Rotating-frame frequency in MHz. When blank the complex columns are neither rotated nor
	 * repacked. When set, a packing of 0 is raised to 1 in the complex modes.
	 */
	TextField RRFFreq = new TextField();
	/**
	 * Width of the final repack, in the unit chosen by RRFMenu; blank means 1.
	 */
	TextField RRFPackBin = new TextField();
	Choice RRFMenu = new Choice();

	/**
	 * Reused window; overridesFrame empties its scroll pane and rebuilds the panel on every
	 * opening.
	 */
	final JFrame overridesFrame= new JFrame("Overrides");
	ScrollPane overridesFrameScrollbar = new ScrollPane();
	/**
	 * Per-histogram override fields, aligned by position with the loaded histogram list, not by
	 * histogram number. bkgd1Text and bkgd2Text set the background bins, overrideNT0 the t0 bin,
	 * and overrideNT1 and overrideNT2 the first and last good bins. overridesFrame and
	 * loadSpectrum rebuild all five together whenever their size no longer matches, which blanks
	 * any typed values.
	 */
	Vector bkgd1Text = new Vector();
	Vector bkgd2Text = new Vector();
	Vector overrideNT0 = new Vector();
	Vector overrideNT1 = new Vector();
	Vector overrideNT2 = new Vector();

	/**
	 * Chooses which single-histogram asymmetry feeds the complex modes: ASY1BC
	 * (background-subtracted, normalized by N0BC) or ASY1 (fitted normalization and background).
	 */
	public Choice useSpectrum = new Choice();
	
	/**
	 * One layout and one constraints object serve every panel built here. Each add sets gridx and
	 * gridy first, while the fill, insets and anchor set in the constructor carry over to all
	 * panels.
	 */
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();

	/**
	 * Window built by complexSpectrumFrame; it is reused, and its scroll pane is emptied on each
	 * rebuild.
	 */
	final JFrame aFrame= new JFrame("Phases and RRF for Complex Spectra");
	ScrollPane aFrameScrollbar = new ScrollPane();
			
	ActionListenerS jbuttonListener;
	ItemListenerS listListener;
	KeyListenerS keyListener;

	/**
	 * Serializable listener bases with empty bodies; the frame creates anonymous subclasses that
	 * override only the methods they need.
	 */
	private class ActionListenerS implements ActionListener, Serializable
	{
		public void actionPerformed(ActionEvent e) {;}
	}
	private class ItemListenerS implements ItemListener, Serializable
	{
		public void itemStateChanged(ItemEvent e) 
		{		
		}
	}
	private class KeyListenerS implements KeyListener, Serializable
	{
		public void keyTyped(KeyEvent e) {;}
		public void keyPressed(KeyEvent e) {;}
		public void keyReleased(KeyEvent e) {;}
	}
	/**
	 * Non-modal progress dialog. Component 0 is a title label, component 1 the status label that
	 * loadSpectrum rewrites through getComponent(1), and component 2 the Abort button, so the add
	 * order in the constructor must stay as it is.
	 */
	public Dialog busyDialog = new Dialog(this);
	Button abortButton = new Button("Abort");
	boolean abort = false;
	JProgressBar progressBar = new JProgressBar();

	/**
	 * Lays out the runs panel (west), the histogram, range and packing panel (center) and the
	 * spectrum-type panel (south), builds the hidden add-run window and wires the listeners;
	 * nothing is loaded until Load is pressed.
	 */
	public MUDSpectrumFrame(Frame parentFrame)
	{
		super("Load MUD Spectrum");
        this.parent = parentFrame;
		setBackground(Color.lightGray);
		setFont(new Font("Helvetica", Font.PLAIN, 14));
		ScrollPane mudScrollbar = new ScrollPane();
		mudPanel = new Panel();
		mudPanel.setLayout(new BorderLayout());
		mudPanel.setBackground(Color.lightGray);
		mudScrollbar.add(mudPanel);
		getContentPane().add(mudScrollbar);

		// Cells fill in both directions with 5-pixel insets; these settings stay in the shared
		// constraints for every later panel.
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 5, 5, 5);
		c.anchor = GridBagConstraints.CENTER;

		busyDialog.setLayout(new GridLayout(4, 1));
		busyDialog.add(new Label("Loading MUD Spectrum"), 0);
		busyDialog.add(new Label("not loading yet"), 1);
		busyDialog.add(abortButton);
		abort = false;
		busyDialog.setSize(400, 150);
		// Position comes from the frame's location and size at construction, before setSize;
		// loadSpectrum moves the dialog again before each load.
		busyDialog.setLocation(
				getLocation().x + (getSize().width / 2), 
				getLocation().y + (getSize().height - 50));

		runsPanel = new JPanel();
		runsPanel.setBackground(Color.lightGray);
		// Single-selection list with seven visible rows; the load, header and override code read
		// only its selected entry.
		runsList = new List(7, false);
		runsList.setSize(new Dimension(150, 200));
		runsList.setBackground(Color.lightGray);

		runsPanel.setLayout(gridbag);	
		c.gridx = 0;
		c.gridy = 0;
		runsPanel.add(new Label("Runs:                             "), c);
		c.gridx = 0;
		c.gridy = 1;
		runsPanel.add(runsList, c);
		c.gridx = 0;
		c.gridy = 2;
		runsPanel.add(addRunButton, c);
		c.gridx = 0;
		c.gridy = 3;
		runsPanel.add(addRunButton2, c);
		c.gridx = 0;
		c.gridy =  4;
		runsPanel.add(deleteRunButton, c);
		c.gridx = 0;
		c.gridy =  5;
		runsPanel.add(deleteAllRunsButton, c);	
		c.gridx = 0;
		c.gridy = 6;
		runsPanel.add(runHeaderInfoButton, c);
		c.gridx = 0;
		c.gridy =  0;
		mudPanel.add(runsPanel, BorderLayout.WEST);

		// panel to contain histogram number etc. information:
		infoPanel = new JPanel();
		infoPanel.setBackground(Color.lightGray);
		infoPanel.setLayout(gridbag);	
		c.gridx = 0;
		c.gridy = 0;
		infoPanel.add(overridesButton, c);
		c.gridx = 0;
		c.gridy = 1;
		infoPanel.add(new Label(" Histograms: "), c);
		c.gridx = 1;
		c.gridy = 1;
		histNumberTextField.setText("");
		infoPanel.add(histNumberTextField, c);
		c.gridx = 2;
		c.gridy = 1;
		infoPanel.add(new Label("              (integer "), c);
		c.gridx = 3;
		c.gridy = 1;
		infoPanel.add(new Label(" [1,2,3,4...]"), c);
		c.gridx = 4;
		c.gridy = 1;
		infoPanel.add(new Label("  or blank) "), c);
		c.gridx = 0;
		c.gridy = 2;
		infoPanel.add(new Label(" From: "), c);
		c.gridx = 1;
		c.gridy = 2;
		firstBinTextField.setText("");
		infoPanel.add(firstBinTextField, c);
		c.gridx = 2;
		c.gridy = 2;
		infoPanel.add(new Label("              To: "), c);
		c.gridx = 3;
		c.gridy = 2;
		lastBinTextField.setText("");
		infoPanel.add(lastBinTextField, c);
		c.gridx = 4;
		c.gridy = 2;
		// These three strings are what loadSpectrum tests when converting the From and To values
		// into bins.
		firstLastChoice.add("Time [\u00b5s]");
		firstLastChoice.add("Time [ns]");
		firstLastChoice.add("bin #");
		firstLastChoice.select(0);
		infoPanel.add(firstLastChoice, c);
		c.gridx = 0;
		c.gridy = 3;
		infoPanel.add(new Label(" Packing: "), c);
		c.gridx = 1;
		c.gridy = 3;
		packingTextField.setText("");
		infoPanel.add(packingTextField, c);
		c.gridx = 2;
		c.gridy = 3;
		packingChoice.add("Time [ns]");
		packingChoice.add("# bins");
		infoPanel.add(packingChoice, c);
		c.gridx = 3;
		c.gridy = 3;
		infoPanel.add(new Label(" Display in: "), c);
		c.gridx = 4;
		c.gridy = 3;
		// '(default)' lets loadSpectrum choose the x unit from the spectrum type and the
		// histogram's time span.
		displayChoice.add("(default)");
		displayChoice.add("Time [\u00b5s]");
		displayChoice.add("Time [ns]");
		displayChoice.add("bin #");
		infoPanel.add(displayChoice, c);
		c.gridx = 0;
		c.gridy = 4;
		infoPanel.add(RRFCButton, c);
		mudPanel.add(infoPanel, BorderLayout.CENTER);

		// to choose what type of spectrum to display (raw, asymmetry, etc.):
		loadSpectrumPanel = new JPanel();
		loadSpectrumPanel.setBackground(Color.lightGray);
		loadSpectrumPanel.setLayout(gridbag);	
		c.gridx = 0;
		c.gridy =  0;
		loadSpectrumPanel.add(new Label("Load Spectrum Type: "), c);
		c.gridx = 1;
		c.gridy =  0;
		loadSpectrumPanel.add(new Label("           "), c);

		c.gridx = 0;
		c.gridy = 1;
		// Each label is matched verbatim in the Load handler, in loadSpectrum's history text and
		// in complexSpectrumFrame.
		spectrumChoice.add("Raw Histogram(s)");
		spectrumChoice.add("Early Bins");
		spectrumChoice.add("Late Bins");
		spectrumChoice.add("Background-Corrected Histogram(s)");
		spectrumChoice.add("Asymmetry from Each Histogram");
		spectrumChoice.add("Asym from Each Bkg-Corr Histogram");
		spectrumChoice.add("2-Histogram Asymmetry (i-j)(i+j)");
		spectrumChoice.add("4-Histogram Complex Asymmetry in RRF");
		spectrumChoice.add("n-Hist Complex Asym w/Phases in RRF");
		loadSpectrumPanel.add(spectrumChoice, c);
		c.gridx = 1;
		c.gridy = 1;
		loadSpectrumPanel.add(loadSpectrumButton, c);
		mudPanel.add(loadSpectrumPanel, BorderLayout.SOUTH);

		// Frame size is five sevenths of the screen width and half its height, taken from the
		// parent GUI.
		setSize((int)((GUI)parent).screenDimen.getWidth() * 5/7, (int)((GUI)parent).screenDimen.getHeight() / 2);

		// frame to add a run by beamline, year and run number:
		addRunPanel.setLayout(new GridBagLayout());
		addRunPanel.setBackground(Color.lightGray);
		addRunPanel.setSize(250, 250);
		addRunFrame.setSize(250, 250);
		addRunFrame.getContentPane().add(addRunPanel);
		c.gridx = 0;
		c.gridy = 0;
		addRunPanel.add(new Label("     "), c);
		c.gridx = 0;
		c.gridy = 1;
		addRunPanel.add(new Label("Beamline:"), c);
		c.gridx = 0;
		c.gridy = 2;
		addRunPanel.add(new Label("Year:"), c);
		c.gridx = 0;
		c.gridy = 3;
		addRunPanel.add(new Label("Run #:"), c);
		c.gridx = 0;
		c.gridy = 4;
		Button okButton = new Button("OK");
		addRunPanel.add(okButton, c);
		c.gridx = 1;
		c.gridy = 0;
		addRunPanel.add(new Label("Add Run into the Runs List:"), c);
		c.gridx = 1;
		c.gridy = 1;
		beamlineChoice = new Choice();
		beamlineChoice.add("M20");
		beamlineChoice.add("M15");
		beamlineChoice.add("M13");
		beamlineChoice.add("M9");
		beamlineChoice.add("BNMR");
		beamlineChoice.add("BNQR");
		beamlineChoice.add("ISAC");
		addRunPanel.add(beamlineChoice, c);
		c.gridx = 1;
		c.gridy = 2;
		yearChoice = new Choice();
		// Years run from the current calendar year down to 1974, newest first, so index 0 is the
		// current year.
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		for ( int i = currentYear; i >=1974; i-- ) {
			yearChoice.add(Integer.toString(i));
		}
		addRunPanel.add(yearChoice, c);

		c.gridx = 1;
		c.gridy = 3;
		runNumberTextField = new TextField(5);
		addRunPanel.add(runNumberTextField, c);
		c.gridx = 1;
		c.gridy = 4;
		Button cancelButton = new Button("Cancel");
		addRunPanel.add(cancelButton, c);
		addRunFrame.pack();
		
		// ASY1BC is added first, so it is selected until the user changes it.
		useSpectrum.add("ASY1BC");
		useSpectrum.add("ASY1");

		// Units for RRFPackBin; the repack step in loadSpectrum matches these exact texts.
		RRFMenu.add("RRF Periods");
		RRFMenu.add("ns");
		RRFMenu.add("\u00b5s");
		RRFMenu.add("# Bins");

		// Handles both OK and Cancel of the add-run window. OK appends 'BEAMLINE YEAR RUN' without
		// checking the run number, so a non-numeric value only fails later, when parseInt meets it
		// and the error dialog appears.
		ActionListenerS buttonlistenerTypes = new ActionListenerS () {
			public void actionPerformed(ActionEvent e)
			{
				if (e.getActionCommand().equals("OK"))
				{
					runsList.add(beamlineChoice.getSelectedItem() + " " + 
							String.valueOf(yearChoice.getSelectedItem()) + " " +
							String.valueOf(runNumberTextField.getText()));
					runsList.select(runsList.getItemCount() - 1); // so the newly added run will be selected
					addRunFrame.hide();
				}

				else if (e.getActionCommand().equals("Cancel"))
				{
					addRunFrame.hide();
				}
			}
		};
		okButton.addActionListener(buttonlistenerTypes);
		cancelButton.addActionListener(buttonlistenerTypes);

		// Enter and Escape act like OK and Cancel. The listener is attached to the add-run window,
		// its panel, its fields and also this frame, so Enter pressed in the main frame also
		// appends a run built from the add-run fields.
		KeyListenerS keyListenerAddRun = new KeyListenerS () {
			public void keyPressed(KeyEvent e) 
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					runsList.add(beamlineChoice.getSelectedItem() + " " + 
							String.valueOf(yearChoice.getSelectedItem()) + " " +
							String.valueOf(runNumberTextField.getText()));
					runsList.select(runsList.getItemCount() - 1); // so the newly added run will be selected
					addRunFrame.hide();
				}

				else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					addRunFrame.hide();
				}
			}
		};
		addRunFrame.addKeyListener(keyListenerAddRun);
		addRunPanel.addKeyListener(keyListenerAddRun);
		beamlineChoice.addKeyListener(keyListenerAddRun);
		yearChoice.addKeyListener(keyListenerAddRun);
		runNumberTextField.addKeyListener(keyListenerAddRun);
		addKeyListener(keyListenerAddRun);
		
		// Dispatches on the button's text, so every source registered here must be a JButton whose
		// label matches one of these strings; renaming a button means renaming its case here.
		jbuttonListener = new ActionListenerS() 
		{
			public void actionPerformed(ActionEvent e)
			{
				final String command = ((JButton)e.getSource()).getText();
				int returnVal;

				if (command.equals("Add Run"))
				{
					addRunFrame.show();
				}
				// File runs are stored as absolute paths; later code recognises a path because it
				// splits into exactly one token on spaces.
				if (command.equals("Add Run from File"))
				{
					ExtensionFileFilter dbFilter = new ExtensionFileFilter();
					dbFilter.addExtension("msr");
					JFileChooser fileChooser = new JFileChooser();
					fileChooser.setFileFilter(dbFilter);
					returnVal = fileChooser.showOpenDialog(MUDSpectrumFrame.this);
					if (returnVal == JFileChooser.APPROVE_OPTION)
					{
						final File selected = fileChooser.getSelectedFile();

						runsList.add(selected.getAbsolutePath());
						runsList.select(runsList.getItemCount() - 1); // so the newly added file will be selected
					}
				}
				else if (command.equals("Delete Run"))
				{
					// Removes the first entry whose text equals the selected entry.
					if (runsList.getItemCount() > 0)
					{
						runsList.remove(runsList.getSelectedItem());
					}
				}
				else if (command.equals("Delete All Runs"))
				{
					while (runsList.getItemCount() > 0)
					{
						runsList.select(0);  // so always at least one present item is selected
						runsList.remove(runsList.getSelectedItem());
					}
				}
				else if (command.equals("Run Header Info"))
				{
					LoadRunHeader();
					
				}
				else if (command.equals("Overrides"))
				{
					overridesFrame();
				}
				else if (command.equals("Complex Spectra"))
				{
					complexSpectrumFrame();
				}
				else if (command.equals("Load"))
				{

					// Counts the comma-separated histogram entries; it is used only by the
					// complex-mode check that the phase vector matches the requested histograms.
					java.util.StringTokenizer histToken = new java.util.StringTokenizer(histNumberTextField.getText().trim(),",",false) ;
					int numberOfTokens = histToken.countTokens();

					// Each spectrum label maps to the type code on which loadSpectrum branches.
					if (spectrumChoice.getSelectedItem() == "Raw Histogram(s)")
					{
						loadSpectrum("raw");	// stands for: raw histogram
					}
					else if (spectrumChoice.getSelectedItem() == "Early Bins")
					{
						loadSpectrum("early"); // stands for: beginning (early) of the raw histogram spectrum
					}
					else if (spectrumChoice.getSelectedItem() == "Late Bins")
					{
						loadSpectrum("late");  // stands for: end (late) of the raw histogram spectrum
					}
					else if (spectrumChoice.getSelectedItem() == "Background-Corrected Histogram(s)")
					{
						loadSpectrum("bkgd"); // background-corrected histograms
					}
					else if (spectrumChoice.getSelectedItem() == "2-Histogram Asymmetry (i-j)(i+j)")
					{
						loadSpectrum("asy2"); // asymmetry of histogram pairs
					}
					else if (spectrumChoice.getSelectedItem() == "Asymmetry from Each Histogram")
					{
						loadSpectrum("asy1"); // asymmetry of each single histogram
					}
					else if (spectrumChoice.getSelectedItem() == "Asym from Each Bkg-Corr Histogram")
					{
						loadSpectrum("asy1bc"); // asymmetry of each background-corrected histogram
					}
					else if (spectrumChoice.getSelectedItem() == "4-Histogram Complex Asymmetry in RRF")
					{
						// The phase vector must match the histograms to load. With a blank field
						// its size must equal the length of srv.run.hist; otherwise it must equal
						// the token count. For example, '1,2,3,4' needs four phase fields, and if
						// the field changed since 'Complex Spectra' was pressed, the user is told
						// to press it again.
						if (!(phaseRRF.isEmpty()) && 
								(phaseRRF.size() == srv.run.hist.length || ! (histNumberTextField.getText().trim().equals(new String("")))) && 
								(phaseRRF.size() == numberOfTokens || histNumberTextField.getText().trim().equals(new String(""))))
						{
							loadSpectrum("casyrrfOLD"); // complex asymetry: phase and RRF stuff
						}
						else
							popAlertDialog("Press 'Complex Spectra' Button first to update fields");
					}
					else if (spectrumChoice.getSelectedItem() == "n-Hist Complex Asym w/Phases in RRF")
					{
						if (!(phaseRRF.isEmpty()) && 
								(phaseRRF.size() == srv.run.hist.length || ! (histNumberTextField.getText().trim().equals(new String("")))) && 
								(phaseRRF.size() == numberOfTokens || histNumberTextField.getText().trim().equals(new String(""))))
						{
							// The n-histogram mode also rejects empty and '0' entries. split(",")
							// keeps inner blanks, so '1,,3' yields '1', '', '3' and is refused,
							// while trailing blanks are dropped, so '1,2,' passes as two entries.
							boolean allowCasy = true;
							if (! (histNumberTextField.getText().trim().equals(new String(""))))
							{
								String[] fourHists = histNumberTextField.getText().trim().split(",");									
								for (int j =0; j < (fourHists.length); j++)
								{
									if (fourHists[j].trim().equals(new String("")) || (fourHists[j]).trim().equals(new String("0")))  // i.e., if contains either an empty string or a 0
									{
										allowCasy = false;
									}
								}
							}
							if (allowCasy)
							{
								loadSpectrum("casyrrf"); // general complex asymetry: phase and RRF stuff
							}
							else
								popAlertDialog("Error: zero or blank Histogram values not allowed when loading 'n-Hist' Spectrum");
						}
						else
							popAlertDialog("Press 'Complex Spectra' Button first to update fields");
					}

				}
				else if (command.equals("OK")) 
				{
					// The alert dialog's OK button shares this listener; hiding the modal dialog
					// releases its pending show call.
					infoDialog.hide();
				}

			}
		};
		addRunButton.addActionListener(jbuttonListener);
		addRunButton2.addActionListener(jbuttonListener);
		deleteRunButton.addActionListener(jbuttonListener);
		deleteAllRunsButton.addActionListener(jbuttonListener);
		runHeaderInfoButton.addActionListener(jbuttonListener);
		overridesButton.addActionListener(jbuttonListener);
		RRFCButton.addActionListener(jbuttonListener);
		loadSpectrumButton.addActionListener(jbuttonListener);
		OKButton.addActionListener(jbuttonListener);
		// buttonListener is a field initializer, and Java runs those before the constructor body,
		// so it is already set here.
		abortButton.addActionListener(buttonListener);
		
		listListener = new ItemListenerS() {
			public void itemStateChanged(ItemEvent e)
			{
				String selected;
				ItemSelectable selectedItem = e.getItemSelectable();

				if (selectedItem == runsList)
				{
					selected = runsList.getSelectedItem();
				}
			}
		};

		runsList.addItemListener(listListener);
		spectrumChoice.addItemListener(listListener);
	}

	/**
	 * Positions and shows the busy dialog, then creates and starts a SwingWorker whose construct
	 * method does the loading. The type code picks the bin window, the y-value formula and the
	 * post-processing: raw, early, late, bkgd, asy1, asy1bc, asy2, casyrrfOLD or casyrrf. The
	 * worker returns 'All Done', 'Interrupted', 'Out of Memory' or an exception text.
	 */
	public void loadSpectrum (final String type)
	{
		busyDialog.setLocation(
				getLocation().x + (50), 
				getLocation().y + (50));
		((Label)busyDialog.getComponent(1)).setText(" Please wait, Loading MUD: preparing to load");
		busyDialog.toFront();
		busyDialog.show();
		System.out.println("MUDSpectrumFrame:554");
		worker = new SwingWorker(type, MUDSpectrumFrame.this) 
		{

			// Reads the selected run and resolves each histogram's t0, good bins and background
			// bins, with header values replaced by form and override entries. It loads each
			// histogram through LoadHistogram and builds one x column plus one value/error
			// MultiColumn per histogram. It adds the table to the parent, derives pair asymmetries
			// or complex columns when the type asks for them, and plots the result. Long loops
			// poll Thread.interrupted(), so an interrupt ends the load through
			// InterruptedException.
			public Object construct(String type, MUDSpectrumFrame MUDSF) 
			{
				System.out.println("MUDSpectrumFrame:556");
				try
				{
					System.out.println("MUDSpectrumFrame:563");
					
					busyDialog.setLocation(
							MUDSpectrumFrame.this.getLocation().x + (50), 
							MUDSpectrumFrame.this.getLocation().y + (50));
					((Label)busyDialog.getComponent(1)).setText(" Please wait, Loading MUD: preparing to load");
					busyDialog.toFront();
					busyDialog.show();
					abort = false;
					
					// Records the file and load type; it becomes the table's history once all
					// columns are built.
					JTextArea tempTableHistory = new JTextArea();
					
					// when the items are deleted, it might happen that none of the remaining items are selected
					if (!(runsList.getItemCount() == 0) && runsList.getSelectedIndex() == -1)
					{
						runsList.select(0);
					}
					
					tempTableHistory.append("File: "+runsList.getSelectedItem()+"\n"); 
					
					if (spectrumChoice.getSelectedItem() == "Raw Histogram(s)")
					{
						tempTableHistory.append(new String(" DataTable loaded as: Raw Histogram(s) \n"));
					}
					else if (spectrumChoice.getSelectedItem() == "Early Bins")
					{
						tempTableHistory.append(new String(" DataTable loaded as: the 'Early' Spectrum Histogram(s) \n"));
					}
					else if (spectrumChoice.getSelectedItem() == "Late Bins")
					{
						tempTableHistory.append(new String(" DataTable loaded as: 'Late' Spectrum Histogram(s) \n"));
					}
					else if (spectrumChoice.getSelectedItem() == "Background-Corrected Histogram(s)")
					{
						tempTableHistory.append(new String(" DataTable loaded as: Background-Corrected Histogram(s) \n"));
					}
					else if (spectrumChoice.getSelectedItem() == "2-Histogram Asymmetry (i-j)(i+j)")
					{
						tempTableHistory.append(new String(" DataTable loaded as: 2-Histogram Asymmetry (i-j)(i+j) \n"));
					}
					else if (spectrumChoice.getSelectedItem() == "Asymmetry from Each Histogram")
					{
						tempTableHistory.append(new String(" DataTable loaded as: Asymmetry from Each Histogram \n"));
					}
					else if (spectrumChoice.getSelectedItem() == "Asym from Each Bkg-Corr Histogram")
					{
						tempTableHistory.append(new String(" DataTable loaded as: Asymmetry from Each Histogram \n"));
					}
					else if (spectrumChoice.getSelectedItem() == "4-Histogram Complex Asymmetry in RRF")
					{
						tempTableHistory.append(new String(" DataTable loaded as: 4-Histogram Complex Asymmetry in RRF \n"));
					}
					else if (spectrumChoice.getSelectedItem() == "n-Hist Complex Asym w/Phases in RRF")
					{
						tempTableHistory.append(new String(" DataTable loaded as: n-Hist Complex Asym w/Phases in RRF \n"));
					}

					// Declared outside the histogram loop because the repack step after it reads
					// the packing of the last loaded histogram.
					MuSR_TDiHist iH=null;
					String yLabel = "";
					// xLabel keeps the last histogram's unit; the RRF step uses it to decide
					// whether the frequency must be scaled to 1/ns.
					String xLabel = "";

					if (!(runsList.getItemCount() == 0) && runsList.getSelectedIndex() == -1) // when the items are deleted, it might happen that none of the remaining items are selected
					{
						runsList.select(0);
					}

					// One token means a file path, kept as it is. Three tokens are beamline, year
					// and run, with the beamline lower-cased for the directory name, so 'M20
					// <year> 42' gives area 'm20' and run 42. An empty list leaves the selection
					// null, and the tokenizer's failure goes to the generic error handler.
					java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(runsList.getSelectedItem(), " ",false) ;
					String area = ""; int year =0; int run = 0;
					if (tokenizer.countTokens() == 1)
						area = tokenizer.nextToken();
					else
					{
						area = tokenizer.nextToken().toLowerCase();
						year = Integer.parseInt(tokenizer.nextToken());
						run  = Integer.parseInt(tokenizer.nextToken());
					}

					// A year and run of 0 tell constructFilepath that area already holds a full
					// path.
					String fnm = constructFilepath(area,year,run);
					// The run header supplies the histogram count used when the histogram field is
					// blank.
					MuSR_RunHeader rH = srv.getRunHdr(fnm);

					// Histogram numbers as text, in the order they become table columns; every
					// override and phase is matched to this list by position.
					List loadHistList = new List();

					if (histNumberTextField.getText().trim().equals(new String("")))  // i.e., if empty string
					{
						for (int i=1; i<=rH.nHists; i++)	loadHistList.add(String.valueOf(i));  // if the string in the text field ==="", then load all histograms
					}
					else
					{
						if (histNumberTextField.getText().trim().indexOf(",") != -1)  // if it is, call the loading several spectra as 1,2,3,4
						{
							java.util.StringTokenizer histToken = new java.util.StringTokenizer(histNumberTextField.getText().trim(),",",false) ;
							int numberOfTokens = histToken.countTokens();

							for (int i=1; i<=numberOfTokens; i++)
							{
								String nextT = histToken.nextToken().trim(); //because sometimes there is a space between words
								loadHistList.add(nextT);
							}
						}
						else
						{
							loadHistList.add(histNumberTextField.getText().trim());	
						}
					}

					Date date = new Date();
					// Starts with an empty title; the title of the first loaded histogram replaces
					// it.
					DataTable spectrumDataTable = new DataTable("");

					java.util.StringTokenizer histToken = new java.util.StringTokenizer(histNumberTextField.getText().trim(),",",false) ;
					int numberOfTokens = histToken.countTokens();
					
					// Rebuilds the five override vectors when their count no longer matches the
					// histograms to load. The count is compared with the length of srv.run.hist
					// when the field is blank and with the token count otherwise. Rebuilding
					// discards every value typed in the overrides window.
					if ((overrideNT0.size() != srv.run.hist.length) && (histNumberTextField.getText().trim().equals(new String("")))) // override fields do not match the histograms to load
					{
						bkgd1Text.clear();
						bkgd2Text.clear();
						overrideNT0.clear();
						overrideNT1.clear();
						overrideNT2.clear();

						for (int i = 0; i < srv.run.hist.length ; i++) 
						{
							bkgd1Text.add(new TextField(""));
							bkgd2Text.add(new TextField(""));
							overrideNT0.add(new TextField(""));
							overrideNT1.add(new TextField(""));
							overrideNT2.add(new TextField(""));
						}
					}
					else if ((overrideNT0.size() != numberOfTokens) && !(histNumberTextField.getText().trim().equals(new String("")))) // override fields do not match the histograms to load
					{
						bkgd1Text.clear();
						bkgd2Text.clear();
						overrideNT0.clear();
						overrideNT1.clear();
						overrideNT2.clear();

						for (int i = 0; i < numberOfTokens ; i++) 
						{
							bkgd1Text.add(new TextField(""));
							bkgd2Text.add(new TextField(""));
							overrideNT0.add(new TextField(""));
							overrideNT1.add(new TextField(""));
							overrideNT2.add(new TextField(""));
						}
					}

					// good-bin range relative to t0 common to all histograms
					int RelGoodBin1 = Integer.MIN_VALUE;
					// The range starts as wide as possible, so the first histogram sets it and
					// each later one can only narrow it.
					int RelGoodBin2 = Integer.MAX_VALUE;

					for (int h = 1; h <= loadHistList.getItemCount(); h++)
					{							
						// First pass: resolves each histogram's t0 and good bins only to find the
						// common range. The first good bin comes from the header, then the From
						// field, then a per-histogram NT1 override, each replacing the one before;
						// the last bin works the same way with To and NT2.
						MuSR_HistHdr hstHdr = srv.getHistHdr(new String[] {fnm, loadHistList.getItem(h-1)});

						// An override counts only when its text starts with a digit, so blank,
						// negative or space-led entries keep the header value. Text such as '12a'
						// passes this test, makes parseInt throw and ends the load with the error
						// dialog.
						if (!((TextField)overrideNT0.get(h - 1)).getText().equals("") && Character.isDigit((((TextField)overrideNT0.get(h - 1)).getText()).charAt(0)))
						{
							hstHdr.t0_bin   = Integer.parseInt(((TextField)overrideNT0.get(h - 1)).getText());
						}						
						if (!firstBinTextField.getText().trim().equals(""))
						{
							if (firstLastChoice.getSelectedItem().equals("bin #"))
							{
								// In 'bin #' mode the evaluated expression is truncated to an int
								// bin number.
								hstHdr.goodBin1 = (int) ((GUI)parent).evaluateExpr(firstBinTextField.getText().trim(), -1, -1, "");
							}
							else
							{
								if (firstLastChoice.getSelectedItem().equals("Time [\u00b5s]"))
								{
									// Converts a time in µs to a 1-based bin number: bin = (t*1000
									// - nsPerBin/2 + t0_ns)/nsPerBin + 1, rounded up, so the first
									// T is at least t. Example: nsPerBin=2, t0_ns=100, t=1 µs
									// gives (1000-1+100)/2+1 = 550.5, so bin 551.
									hstHdr.goodBin1 = (int) Math.ceil((((GUI)parent).evaluateExpr(firstBinTextField.getText().trim(), -1, -1, "") * 1000 -0.5 * hstHdr.nsPerBin + hstHdr.t0_ns) / hstHdr.nsPerBin + 1);
								}
								else
								{
									// Same conversion for an input in ns. Here the input is cast
									// to int first, and the division is rounded up before the +1.
									// Example: 1000 ns with nsPerBin=2 and t0_ns=100 gives 550 + 1
									// = 551.
									hstHdr.goodBin1 = (int) Math.ceil(((int) ((GUI)parent).evaluateExpr(firstBinTextField.getText().trim(), -1, -1, "") -0.5 * hstHdr.nsPerBin + hstHdr.t0_ns) / hstHdr.nsPerBin) + 1;
								} 
							}
						}
						if (!(((TextField)overrideNT1.get(h - 1)).getText().equals("")) && Character.isDigit((((TextField)overrideNT1.get(h - 1)).getText()).charAt(0)))
						{
						hstHdr.goodBin1 =  Integer.parseInt(((TextField)overrideNT1.get(h - 1)).getText());
						}						
						if (!lastBinTextField.getText().trim().equals(""))
						{
							if (firstLastChoice.getSelectedItem().equals("bin #"))
							{
								hstHdr.goodBin2 = (int) ((GUI)parent).evaluateExpr(lastBinTextField.getText().trim(), -1, -1, "");
							}
							else
							{
								if (firstLastChoice.getSelectedItem().equals("Time [\u00b5s]"))
								{
									// The end time in µs uses the same formula as the first bin
									// but truncates instead of rounding up. With t=1 µs,
									// nsPerBin=2 and t0_ns=100 the value is 550.5, so the last bin
									// is 550.
									hstHdr.goodBin2 = (int) ((((GUI)parent).evaluateExpr(lastBinTextField.getText().trim(), -1, -1, "") * 1000 -0.5 * hstHdr.nsPerBin + hstHdr.t0_ns) / hstHdr.nsPerBin + 1);
								}
								else 
								{
									// For ns input, 1000 ns with nsPerBin=2 and t0_ns=100 gives
									// (1000-1+100)/2 = 549.5, truncated to 549, plus 1 gives 550.
									hstHdr.goodBin2 = (int) (((int) ((GUI)parent).evaluateExpr(lastBinTextField.getText().trim(), -1, -1, "") -0.5 * hstHdr.nsPerBin + hstHdr.t0_ns) / hstHdr.nsPerBin) + 1;
								}
							}
						}
						if (!(((TextField)overrideNT2.get(h - 1)).getText().equals("")) && Character.isDigit((((TextField)overrideNT2.get(h - 1)).getText()).charAt(0)))
						{
							hstHdr.goodBin2 =  Integer.parseInt(((TextField)overrideNT2.get(h - 1)).getText());
						}						

						// Keeps the latest start and the earliest end relative to t0. Histogram A
						// with t0 100 and good bins 110..2000 gives 10..1900, and histogram B with
						// t0 105 and 112..1990 gives 7..1885, so the common range is 10..1885.
						if (RelGoodBin1 < (hstHdr.goodBin1-hstHdr.t0_bin))
						{
							RelGoodBin1 = hstHdr.goodBin1-hstHdr.t0_bin;
						}
						if (RelGoodBin2 > (hstHdr.goodBin2-hstHdr.t0_bin))
						{
							RelGoodBin2 = hstHdr.goodBin2-hstHdr.t0_bin;
						}
					}

					((GUI)parent).tempNames.removeAllElements();	
					((GUI)parent).tempLabels.removeAllElements();	

					// Second pass: loads each histogram with its own t0 but the common relative
					// range, so every column starts at the same offset after t0. The parent's name
					// and label lists were emptied just before this loop and are refilled in
					// column order.
					for (int h = 1; h <= loadHistList.getItemCount(); h++)
					{							
						((Label)(busyDialog.getComponent(1))).setText(" Loading histogram "+h);

						// The Abort listener calls worker.interrupt(); checking the flag here ends
						// the load between histograms.
						if (Thread.interrupted())
							throw new InterruptedException(); 

						LoadHistogram LH = new LoadHistogram();
						List userL = new List();
						// Parameters for LoadHistogram in a fixed order: area, year, run and
						// histogram number, then first bin, last bin and packing appended below.
						// For file runs, year and run are '0'.
						userL.add(area); userL.add(String.valueOf(year)); userL.add(String.valueOf(run));
						userL.add(loadHistList.getItem(h-1));

						MuSR_HistHdr hstHdr = srv.getHistHdr(new String[] {fnm, loadHistList.getItem(h-1)});
						// NT0 is applied again because the header was fetched again. NT1 and NT2
						// are not, since the common range already includes them.
						if (!((TextField)overrideNT0.get(h - 1)).getText().equals("") && Character.isDigit((((TextField)overrideNT0.get(h - 1)).getText()).charAt(0)))
						{
							hstHdr.t0_bin   = Integer.parseInt(((TextField)overrideNT0.get(h - 1)).getText());
						}
						// align all histograms to the same good-bin range relative to their own t0:
						hstHdr.goodBin1 = hstHdr.t0_bin + RelGoodBin1;
						hstHdr.goodBin2 = hstHdr.t0_bin + RelGoodBin2;
						// Background bounds from the overrides window replace the header values.
						// They are parsed after trimming, with no digit check, so a non-numeric
						// entry throws and shows the error dialog.
						if (!(((TextField)bkgd1Text.get(h - 1)).getText().trim().equals("")))
						{
							hstHdr.bkgd1 = Integer.parseInt(((TextField)bkgd1Text.get(h - 1)).getText().trim());
						}
						if (!(((TextField)bkgd2Text.get(h - 1)).getText().trim().equals("")))
						{
							hstHdr.bkgd2 = Integer.parseInt(((TextField)bkgd2Text.get(h - 1)).getText().trim());
						}

						// Early window: from bin 0 to the good start plus 15% of it, truncated. A
						// good start of 110 gives 110 + 16 = 126.
						if (type.equals("early"))
						{
							userL.add("0");
							userL.add(String.valueOf(hstHdr.goodBin1 + (int) (hstHdr.goodBin1 * 0.15))); // i.e., the beginning of the spectrum +15%

							if (displayChoice.getSelectedItem().equals("(default)") || displayChoice.getSelectedItem().equals("bin #"))
							{
								yLabel = "counts per raw Bin";
							}
							else if ( (displayChoice.getSelectedItem().equals("Time [ns]")) || (displayChoice.getSelectedItem().equals("Time [\u00b5s]")) )
							{
								yLabel = "counts per ns";
							}
						}
						else  if (type.equals("late"))
						{
							// Late window: from 100 bins before the good end through the
							// histogram's last bin.
							userL.add(String.valueOf(hstHdr.goodBin2 - 100));
							userL.add(String.valueOf(hstHdr.nBins));
							if (displayChoice.getSelectedItem().equals("(default)") || displayChoice.getSelectedItem().equals("bin #"))
							{
								yLabel = "counts per raw Bin";
							}
							else if ( (displayChoice.getSelectedItem().equals("Time [ns]")) || (displayChoice.getSelectedItem().equals("Time [\u00b5s]")) )
							{
								yLabel = "counts per ns";
							}
						}
						else  if ( type.equals("raw") || type.equals("bkgd") || type.equals("asy2"))
						{
							userL.add(String.valueOf(hstHdr.goodBin1));
							userL.add(String.valueOf(hstHdr.goodBin2));
							if (displayChoice.getSelectedItem().equals("(default)") || displayChoice.getSelectedItem().equals("bin #"))
							{
								yLabel = "counts per raw Bin";
							}
							else if ( (displayChoice.getSelectedItem().equals("Time [ns]")) || (displayChoice.getSelectedItem().equals("Time [\u00b5s]")) )
							{
								yLabel = "counts per ns";
							}
						}
						else  if (  type.equals("asy1") || type.equals("asy1bc") || type.equals("casyrrfOLD") || type.equals("casyrrf"))
						{
							userL.add(String.valueOf(hstHdr.goodBin1));
							userL.add(String.valueOf(hstHdr.goodBin2));
							yLabel = "Asymmetry";
						}

						// Packing sent to LoadHistogram is always a count of raw bins.
						if (! (packingTextField.getText().trim().equals(new String(""))))  // i.e., if non empty string
						{
							if (packingChoice.getSelectedItem().equals("# bins"))  // i.e., if # bin choice is selected
							{																
								// '# bins' uses the evaluated expression truncated to int.
								int tempPack = (int) ((GUI)parent).evaluateExpr(packingTextField.getText().trim(), -1, -1, "");
								// With an RRF frequency set in a complex mode, a packing of 0 is
								// raised to 1; any other value passes unchanged.
								if (tempPack == 0 && 
										(( !RRFFreq.getText().trim().equals(new String("")) && type.equals("casyrrfOLD") ) || 
												( !RRFFreq.getText().trim().equals(new String("")) && type.equals("casyrrf") ) ) )  // 'if 0 packing requested, and RRF is demanded, then change to one
								{
									userL.add("1");
								}
								else
									userL.add(String.valueOf(tempPack));
							}
							else  // otherwise, if Time [ns] choice is selected
							{
								// Time packing divides ns by the bin width and rounds, so 10 ns
								// with nsPerBin=2 gives 5 bins.
								int tempPack = Math.round( (float)(((GUI)parent).evaluateExpr(packingTextField.getText().trim(), -1, -1, "") / hstHdr.nsPerBin) );
								if (tempPack == 0 && 									
										(( !RRFFreq.getText().trim().equals(new String("")) && type.equals("casyrrfOLD") ) || 
												( !RRFFreq.getText().trim().equals(new String("")) && type.equals("casyrrf") ) ) ) // 'if 0 packing requested, and RRF is demanded, then change to one
								{
									userL.add("1");
								}
								else
									userL.add(String.valueOf(tempPack));
							}
						}
						else  // if packing field is empty:
						{
							// Blank packing sends 0, or 1 when an RRF frequency is set in a
							// complex mode.
							if ( ( !RRFFreq.getText().trim().equals(new String("")) && type.equals("casyrrfOLD") ) || 
									( !RRFFreq.getText().trim().equals(new String("")) && type.equals("casyrrf") )  ) // i.e., if RRF is demanded then change 0 to one
							{
								userL.add("1");
							}
							else
								userL.add("0");
						}

						System.out.println("MUDSpectrumFrame:861");
						// The rest of this loop reads xxx, nnn, packing, t2_ns, title and label
						// from the returned histogram.
						iH = LH.main(MUDSF, userL, srv, date, parent);
						System.out.println("iH title:"+iH.title);
						System.out.println("iH label: " +iH.label);

						// Picks the x unit name and, for the first histogram only, the x column
						// label, since only that histogram's x column goes into the table. An
						// explicit display choice below replaces this default.
						if (displayChoice.getSelectedItem().equals("(default)"))
						{
							if ( (spectrumChoice.getSelectedItem() == "Raw Histogram(s)") || (spectrumChoice.getSelectedItem() == "Early Bins") || (spectrumChoice.getSelectedItem() == "Late Bins") )
							{
								xLabel = "bin";
								if (h==1)
								{
									iH.xxx.setLabel("Time [bin]");
								}
							}
							else
							{
								// t2_ns below 1000 selects ns; otherwise µs.
								if (iH.t2_ns < 1000 ) // below 1000 ns display in ns
								{									
									xLabel = "ns";
									if (h==1)
									{
										iH.xxx.setLabel("Time [ns]"); 
									}
								}
								else
								{
									xLabel = "\u00b5s";
									if (h==1)
									{
										iH.xxx.setLabel("Time [\u00b5s]"); 
									}
								}
							}
						}
						if (displayChoice.getSelectedItem().equals("Time [\u00b5s]"))
						{
							xLabel = "\u00b5s";
							if (h==1)
							{
								iH.xxx.setLabel("Time [\u00b5s]");
							}
						}
						else if (displayChoice.getSelectedItem().equals("Time [ns]"))
						{
							xLabel = "ns";
							if (h==1)
							{
								iH.xxx.setLabel("Time [ns]"); 
							}
						}	
						if (displayChoice.getSelectedItem().equals("bin #"))
						{
							xLabel = "bin";
							if (h==1)
							{
								iH.xxx.setLabel("Time [bin]");
							}
						}

						// setting up empty columns:

						LinearColumn xAxisColumn = null;
						ConcreteDataColumn yAxisColumn = null;
						ConcreteDataColumn yAxisPlusErrorColumn = null;
						ConcreteDataColumn yAxisMinusErrorColumn = null;

						// now set up and fill columns
						if (h == 1)
							xAxisColumn  = iH.xxx;		

						String yName = "";

						// For bkgd and asy2, the name is the count column's name plus 'BC' and the
						// histogram number. Single asymmetries are 'ASY3' or 'ASYBC3', by type
						// and, in the complex modes, by the useSpectrum choice; other types append
						// only the number. Since && binds tighter than ||, each complex-mode test
						// needs both its type and its useSpectrum match.
						if ( type.equals("bkgd") || type.equals("asy2") )
						{
							yName = iH.nnn.getName()+ "BC"+loadHistList.getItem(h-1); // in addition, include number of histogram
						}
						else if ( type.equals("asy1") || type.equals("casyrrf") && useSpectrum.getSelectedItem().equals(new String("ASY1")) || type.equals("casyrrfOLD") && useSpectrum.getSelectedItem().equals(new String("ASY1")) )
						{
							yName = "ASY"+loadHistList.getItem(h-1); // in addition, include number of histogram
						}
						else if ( type.equals("asy1bc") || type.equals("casyrrf") && useSpectrum.getSelectedItem().equals(new String("ASY1BC")) ||  type.equals("casyrrfOLD") && useSpectrum.getSelectedItem().equals(new String("ASY1BC")) )
						{
							yName = "ASYBC"+loadHistList.getItem(h-1); // in addition, include number of histogram
						}
						else // i.e., when type = raw or early or late or something else
						{
							yName = iH.nnn.getName()+ loadHistList.getItem(h-1); // in addition, include number of histogram
						}


						// Value, plus-error and minus-error columns share one name and label; the
						// table stores the MultiColumn built from them.
						yAxisColumn 		   = new ConcreteDataColumn(yName,yLabel, yLabel, date);
						yAxisPlusErrorColumn   = new ConcreteDataColumn(yName,yLabel, yLabel, date);
						yAxisMinusErrorColumn  = new ConcreteDataColumn(yName,yLabel, yLabel, date);

						double B = 0; // will hold the background value
						int npacTemp = 0;  // used to hold packing value of the negative background time bins values
						double M = hstHdr.bkgd2 - hstHdr.bkgd1 + 1;  // number of bins the background is summed over
						double b = 0; // to hold final, i.e.  B / M  values		

						// Background is measured only for the types that subtract it. With
						// bkgd1=1, bkgd2=50 and a summed B of 500, M=50 and b=10 counts per raw
						// bin, so with packing 4 each packed count loses 40. With bkgd1 at 0 the
						// loop does not run, leaving B, b and the subtraction at 0.
						if (type.equals("bkgd") || type.equals("asy1bc") || type.equals("asy2") || type.equals("casyrrfOLD") || type.equals("casyrrf") ) 
						{
							for (int w=hstHdr.bkgd1; w>0 && w<=hstHdr.bkgd2; w++)
							{							
								B += srv.getHist(new String[] {fnm, loadHistList.getItem(h-1)}).bin[w - 1]; // bkgd1, bkgd2 are 1-based bin numbers; 0 means none are set
							}

							b = B / M;
							npacTemp = iH.packing; // used to hold packing value of the negative background time bins values
						}					

						// Decay time constant for the exponential corrections, in the x axis unit:
						// 2197 ns, or 2.197 µs when the axis is in µs by choice or by the default
						// rule.
						double tmu = 2197; // in [ns] units
						if ( displayChoice.getSelectedItem().equals("Time [\u00b5s]") || ( iH.t2_ns >= 1000 && displayChoice.getSelectedItem().equals("(default)")) )
						{
							tmu = 2.197; // in [mu s] units, 
						}

						// nb becomes the shortest length among this count column and every column
						// already in the table, x included, so every y column is filled to a
						// common length.
						int nb = iH.nnn.getSize(); // ,initially set number of elements in the column equal to number of elements in the present column
						for (int hist = 0; hist<spectrumDataTable.columnCount(); hist++)
						{
							if (spectrumDataTable.getColumn(hist).getSize() < nb)
							{
								nb = spectrumDataTable.getColumn(hist).getSize();
							}
						}
						
						if (  type.equals("casyrrf") && useSpectrum.getSelectedItem().equals(new String("ASY1")) || type.equals("casyrrfOLD") && useSpectrum.getSelectedItem().equals(new String("ASY1")) )
						{
							// ASY1 divides by the counts, so the columns are truncated at the first zero
							for (int i =0; i < iH.nnn.getSize(); i++) 
							{
								if (Thread.interrupted())
									throw new InterruptedException(); 

								// Only a zero before row nb truncates. nb becomes its index, the
								// user is warned, and columns already in the table are cut to rows
								// 0..nb-1 so that all columns stay aligned.
								if ( ((Integer)iH.nnn.getValue(i)).doubleValue() == 0 && i < nb )
								{
									nb = i; // i.e., truncate before the zero element
									((GUI)parent).popAlertDialog("    Warning: ", "  The histogram #"+h+" contains a zero at the row #"+i+"." , " The column will be truncated to avoid division with zero when calculating the Symmetric Spectrum (with ASY1). ");
									break;
								}
							}
							for (int hist = 0; hist<spectrumDataTable.columnCount(); hist++)
							{
								if (spectrumDataTable.getColumn(hist).getSize() > nb)
								{
									spectrumDataTable.setColumn(spectrumDataTable.getColumn(hist).getSubColumn(new Range(0,nb-1)), hist);
								}
							}
						}

						double N0BC = 0;

						// N0BC is the mean, over nb rows, of the background-subtracted count times
						// exp(x/tmu); the ASY1BC values below divide by it.
						if ( type.equals("asy1bc") || type.equals("casyrrf") && useSpectrum.getSelectedItem().equals(new String("ASY1BC")) || type.equals("casyrrfOLD") && useSpectrum.getSelectedItem().equals(new String("ASY1BC")) )
						{
							for (int s = 0; s < nb ; s++) 
							{
								if (Thread.interrupted())
									throw new InterruptedException(); 

								double xvalue = ((Double)iH.xxx.getValue(s)).doubleValue();
								// On a bin-number axis, x is first mapped back to a time value
								// from the bin width, t0_bin and half a bin before the exponential
								// is taken.
								if (displayChoice.getSelectedItem().equals("bin #")) 
								{
									xvalue = (xvalue - 1.0) * hstHdr.nsPerBin - hstHdr.t0_bin + 0.5 * hstHdr.nsPerBin;
								}
								double expTemp = Math.exp(xvalue / tmu);

								double yvalue = ((Integer)iH.nnn.getValue(s)).doubleValue();
								N0BC += (yvalue - npacTemp * b) * expTemp;
							}
							N0BC /= nb;
						}

						// These sums feed a weighted least-squares fit of the counts N to anorm*e
						// + anorm*bkgnd, where e = exp(-x/tmu) and each row has weight 1/N. sume,
						// suminv, sumei and sumeei are the sums of e, 1/N, e/N and e*e/N, and
						// delta is the determinant of the normal equations.
						double sumraw = 0;
						double sume = 0;
						double suminv = 0;
						double sumei = 0;
						double sumeei = 0;
						double delta = 0;

						if ( type.equals("asy1") || type.equals("casyrrf") && useSpectrum.getSelectedItem().equals(new String("ASY1")) || type.equals("casyrrfOLD") && useSpectrum.getSelectedItem().equals(new String("ASY1")) )
						{
							for (int s = 0; s < nb ; s++) 
							{
								if (Thread.interrupted())
									throw new InterruptedException(); 

								double xvalue = ((Double)iH.xxx.getValue(s)).doubleValue();
								if (displayChoice.getSelectedItem().equals("bin #")) 
								{
									xvalue = (xvalue - 1.0) * hstHdr.nsPerBin - hstHdr.t0_bin + 0.5 * hstHdr.nsPerBin;
								}
								double	expTemp = Math.exp(-xvalue / tmu);

								double yvalue = ((Integer)iH.nnn.getValue(s)).doubleValue();
								sumraw += yvalue;
								sume += expTemp;
								suminv += 1.0 / yvalue;
								sumei  += expTemp / yvalue;
								sumeei += Math.pow(expTemp,2) / yvalue;
							}
							delta = suminv * sumeei - Math.pow(sumei, 2);
						}

						// fill yColumn
						for (int i = 0; i < nb; i++)
						{
							if (Thread.interrupted())
								throw new InterruptedException(); 
							Object yValue 	     = null;
							Object yErrorPlus   = null; 
							Object yErrorMinus  = null;

							if (! ( type.equals("raw") || type.equals("early") || type.equals("late")) )  // if asymmetry is chosen
							{
								if (  type.equals("asy1") || type.equals("casyrrf") && useSpectrum.getSelectedItem().equals(new String("ASY1"))  || type.equals("casyrrfOLD") && useSpectrum.getSelectedItem().equals(new String("ASY1")) )
								{
									double xvalue = ((Double)iH.xxx.getValue(i)).doubleValue();
									if (displayChoice.getSelectedItem().equals("bin #")) 
									{
										xvalue = (xvalue - 1.0) * hstHdr.nsPerBin - hstHdr.t0_bin + 0.5 * hstHdr.nsPerBin;
									}
									double expTemp = Math.exp(-xvalue / tmu);

									double yvalue = ((Integer)iH.nnn.getValue(i)).doubleValue();

									// anorm = (sume*suminv - nb*sumei)/delta is the fitted slope,
									// and bkgnd is the intercept (nb*sumeei - sumei*sume)/delta
									// divided by anorm. The asymmetry inverts the model as
									// (N/anorm - bkgnd)/e - 1, so a count that matches the fit
									// gives 0, and the errors scale by 1/(anorm*e).
									double anorm = (sume * suminv - nb * sumei) / delta;
									double bkgnd = (nb * sumeei - sumei * sume) / (anorm * delta);

									yValue = new Double( (yvalue / anorm - bkgnd) / expTemp - 1.0);
									yErrorPlus = new Double (((Double)iH.nnn.getErrorPlus(i)).doubleValue() / (anorm * expTemp));
									yErrorMinus = new Double (((Double)iH.nnn.getErrorMinus(i)).doubleValue() / (anorm * expTemp));
								}
								else  if ( type.equals("asy1bc") || type.equals("casyrrf") && useSpectrum.getSelectedItem().equals(new String("ASY1BC")) || type.equals("casyrrfOLD") && useSpectrum.getSelectedItem().equals(new String("ASY1BC")) ) 
								{									
									double xvalue = ((Double)iH.xxx.getValue(i)).doubleValue();
									if (displayChoice.getSelectedItem().equals("bin #")) 
									{
										xvalue = (xvalue - 1.0) * hstHdr.nsPerBin - hstHdr.t0_bin + 0.5 * hstHdr.nsPerBin;
									}

									// ASY1BC value is (N - packing*b)/N0BC * exp(x/tmu) - 1, with
									// the errors scaled by the same factor. For example, N -
									// packing*b = 50, N0BC = 100 and an exponential factor of 2
									// give 0.
									double expTemp = Math.exp(xvalue / tmu);
									double yvalueTemp = ((Integer)iH.nnn.getValue(i)).doubleValue();
									yValue = new Double( (yvalueTemp - npacTemp * b) / N0BC * expTemp - 1.0);
									yErrorPlus = new Double (((Double)iH.nnn.getErrorPlus(i)).doubleValue() / N0BC * expTemp);
									yErrorMinus = new Double (((Double)iH.nnn.getErrorMinus(i)).doubleValue() / N0BC * expTemp);
								}
								else if (type.equals("asy2") || type.equals("bkgd"))
								{	            		
									// The value is the background-subtracted count. Its error adds
									// the background error sqrt(B)*packing/M to N + 1 in
									// quadrature: with B=500, packing 4, M=50 and N=100 this is
									// sqrt(3.2 + 101), about 10.2.
									yValue = new Double((((Integer)iH.nnn.getValue(i)).doubleValue() - npacTemp * b) );
									yErrorPlus = new Double(Math.sqrt(Math.pow(Math.sqrt(B) * npacTemp / M , 2) + ((Integer)iH.nnn.getValue(i)).doubleValue() + 1));	// errors summed in quadrature, including the background error
									yErrorMinus = new Double(Math.sqrt(Math.pow(Math.sqrt(B) * npacTemp / M , 2) + ((Integer)iH.nnn.getValue(i)).doubleValue() + 1));	// errors summed in quadrature, including the background error
								}

							}
							else {
								// Raw, early and late values and errors are divided by the
								// packing, giving counts per raw bin.
								yValue = new Double(Tools.objToDoub(iH.nnn.getValue(i)) / iH.packing );
								yErrorPlus  = new Double(((Double)iH.nnn.getErrorPlus(i)).doubleValue() / iH.packing); 
								yErrorMinus = new Double(((Double)iH.nnn.getErrorMinus(i)).doubleValue() / iH.packing);  
							}

							yAxisColumn.addElement(yValue);
							yAxisPlusErrorColumn.addElement(yErrorPlus);
							yAxisMinusErrorColumn.addElement(yErrorMinus);

						}

						if (h == 1) // only for the first time when xAxis column is added
						{
							spectrumDataTable.addColumn(xAxisColumn);   
							((GUI)parent).tempNames.addElement(xAxisColumn.getName());
							((GUI)parent).tempLabels.addElement(xAxisColumn.getLabel());	

							spectrumDataTable.setTitle(iH.title);
						}

						// Each histogram adds one MultiColumn of value, plus error and minus
						// error. tempNames and tempLabels get its name and label in the same
						// order, so column i of the table matches entry i of those lists.
						spectrumDataTable.addColumn(new MultiColumn(yAxisColumn, yAxisPlusErrorColumn, yAxisMinusErrorColumn));
						((GUI)parent).tempNames.addElement(yAxisColumn.getName());
						((GUI)parent).tempLabels.addElement(yAxisColumn.getLabel());
					}

					// After the table goes to the parent, the code takes the parent's last
					// dictionary entry as that table; the asy2 step works on this entry.
					spectrumDataTable.tableHistory = tempTableHistory;
					((GUI)parent).addDataTable(spectrumDataTable, false, "");
					((GUI)parent).tempDataColumns	= (DataTable)((GUI)parent).dictionary.getElement(((GUI)parent).dictionary.size()-1);

					if (type.equals("asy2"))
					{		
						((Label)(busyDialog.getComponent(1))).setText(" Calculating Asymetric Spectrum ");
						DataTable table = ((GUI)parent).tempDataColumns;

						// Pairs adjacent histogram columns (1,2), (3,4) and so on; with an odd
						// count, the last histogram has no partner. The expression (N1-N2)/(N1+N2)
						// goes to the parent console by column name, and the new name is 'Asy'
						// plus the last character of each name, so histograms 1 and 2 give
						// 'Asy12'.
						for (int a=0; a<(loadHistList.getItemCount()-1); a++,a++)
						{
							if (Thread.interrupted())
								throw new InterruptedException(); 

							String N1 = table.getColumn(a+1).getName();
							String N2 = table.getColumn(a+2).getName();
							System.out.println("MUDSpectrumFrame:1162 - N1 = "+N1);
							System.out.println("MUDSpectrumFrame:1163 - N2 = "+N2);

							String genExpr = "("+N1+"-"+N2+")/("+N1+"+"+N2+")";
							String genName = "Asy"+N1.substring(N1.length() - 1)+N2.substring(N2.length() - 1);

							System.out.println("MUDSpectrumFrame:1167");
							((GUI)parent).console.generateColumn(genExpr, genName, date);
						}
						// Removing index 1 once per histogram drops the histogram columns that
						// follow the x column, and keeps the name and label lists in step with the
						// table.
						for (int a=0; a<(loadHistList.getItemCount()); a++)
						{
							if (Thread.interrupted())
								throw new InterruptedException(); 
							table.removeColumnAt(1);
							((GUI)parent).tempNames.removeElementAt(1);
							((GUI)parent).tempLabels.removeElementAt(1);
						}

					}

					if (type.equals("casyrrf") || type.equals("casyrrfOLD"))
					{
						((Label)(busyDialog.getComponent(1))).setText(" Calculating Complex Asymmetry, Please Wait");
						// The complex step looks the table up through the parent's current index
						// instead of using tempDataColumns.
						int dataTableKey    = ((GUI)parent).getDataTableIndex();
						DataTable table	 = (DataTable)((GUI)parent).dictionary.getElement(dataTableKey);

						// RASY and IASY are the real and imaginary columns, renamed RRFR and RRFI
						// when rotated; the error columns are unnamed.
						ConcreteDataColumn realColumn = new ConcreteDataColumn("RASY", "CAsymmetry", "CAsymmetry", date);
						ConcreteDataColumn realColumnMinusErr = new ConcreteDataColumn();
						ConcreteDataColumn realColumnPlusErr = new ConcreteDataColumn();
						ConcreteDataColumn imagColumn = new ConcreteDataColumn("IASY", "CAsymmetry", "CAsymmetry", date);
						ConcreteDataColumn imagColumnMinusErr = new ConcreteDataColumn();
						ConcreteDataColumn imagColumnPlusErr = new ConcreteDataColumn();

						int columnCount = table.getColumn(0).getSize();

						for (int i = 0; i < columnCount; i++)
						{
							if (Thread.interrupted())
								throw new InterruptedException(); 

							double realValue = 0; double realErrMinValue = 0; double realErrPlusValue = 0; double imagValue = 0; double imagErrMinValue = 0; double sumW = 0; double sumSin = 0; double sumCos = 0;

							// Four-histogram mode reads up to four columns by position. A blank
							// entry in the histogram field leaves its slot at 0 and does not use
							// up a column. real = (A1-A2)/2 when both are non-zero, else A1-A2,
							// and imag works the same way from A3 and A4. A1=0.2 and A2=-0.2 give
							// 0.2, and with only three histograms imag equals A3.
							if (type.equals("casyrrfOLD"))
							{								
								String[] fourHists = null;
								if ( histNumberTextField.getText().equals(new String("")) )
								{
									fourHists = new String[loadHistList.getItemCount()];
									for (int a = 0; a < loadHistList.getItemCount(); a++)
									{
										fourHists[a] = loadHistList.getItem(a);
									}
								}
								else
								{
									fourHists = histNumberTextField.getText().trim().split(",");
								}

								Vector fourHistVector = new Vector();			

								for (int j =0; j < (fourHists.length); j++)
								{
									fourHistVector.add(fourHists[j]);									
								}

								if (fourHistVector.size() < 4)
								{
									while  (fourHistVector.size() < 4)
										fourHistVector.add(new String(""));
								}

								// count walks the table columns, starting after the x column at
								// index 1.
								int count=1;
								double A1 = 0; double dA1m = 0; double dA1p = 0;
								if (!( ((String)fourHistVector.elementAt(0)).equals("") ))
								{
									A1 = Tools.objToDoub(table.getColumn(count).getValue(i)); dA1m = Tools.objToDoub(table.getColumn(count).getErrorMinus(i)); count++;
								}

								double A2 = 0; double dA2m = 0; double dA2p = 0;
								if (!( ((String)fourHistVector.elementAt(1)).equals("") ))
								{
									A2 = Tools.objToDoub(table.getColumn(count).getValue(i)); dA2m = Tools.objToDoub(table.getColumn(count).getErrorMinus(i)); dA2p = Tools.objToDoub(table.getColumn(count).getErrorPlus(i)); count++;
								}

								double A3 = 0; double dA3m = 0; double dA3p = 0;
								if (!( ((String)fourHistVector.elementAt(2)).equals("") ))
								{
									A3 = Tools.objToDoub(table.getColumn(count).getValue(i)); dA3m = Tools.objToDoub(table.getColumn(count).getErrorMinus(i)); dA3p = Tools.objToDoub(table.getColumn(count).getErrorPlus(i)); count++;
								}

								double A4 = 0; double dA4m = 0; double dA4p = 0;
								if (!( ((String)fourHistVector.elementAt(3)).equals("") ))
								{
									A4 = Tools.objToDoub(table.getColumn(count).getValue(i)); dA4m = Tools.objToDoub(table.getColumn(count).getErrorMinus(i)); dA4p = Tools.objToDoub(table.getColumn(count).getErrorPlus(i)); count++;
								}
								if ( (A1 != 0) && (A2 != 0) )  // i.e., if both are non-zero
									realValue = (A1 - A2) / 2;
								else 
									realValue = A1 - A2;
								if ( (A3 != 0) && (A4 != 0) )  // i.e., if both are non-zero
									imagValue = (A3 - A4) / 2;
								else 
									imagValue = A3 - A4;
								
								// Only the minus errors are used, combined as sqrt((d1² + d2²)/2).
								realErrMinValue = Math.sqrt((dA1m * dA1m + dA2m * dA2m) / 2);
								imagErrMinValue = Math.sqrt((dA3m * dA3m + dA4m * dA4m) / 2);
							}
							else if (type.equals("casyrrf"))
							{								
								// General mode weights each histogram's asymmetry by W, the mean
								// of 1/σ-² and 1/σ+², or 1 when either error is 0, and projects it
								// on its phase. real = ΣAWcosθ / ΣWcos²θ and imag = ΣAWsinθ /
								// ΣWsin²θ, with errors of 1/sqrt of those sums. With phases 0, 90,
								// 180 and 270 and W=1, real is (A0 - A180)/2, the same as the
								// four-histogram mode.
								for (int a = 0; a < loadHistList.getItemCount(); a++)
								{
									if (Thread.interrupted())
										throw new InterruptedException(); 

									double theta = ((GUI)parent).evaluateExpr(((TextField)phaseRRF.get(a)).getText().trim(), -1, -1, ""); // in degrees
									double columnValue = Tools.objToDoub(table.getColumn(a+1).getValue(i));
									double columnMinError = Tools.objToDoub(table.getColumn(a+1).getErrorMinus(i));
									double columnPlusError = Tools.objToDoub(table.getColumn(a+1).getErrorPlus(i));

									double W = 0;
									if ( (columnMinError != 0) && (columnPlusError != 0) )  // i.e., if both errors are non-zero
										W = (1/Math.pow(columnMinError,2) + 1/Math.pow(columnPlusError,2)) / 2;
									else 
										W = 1;
									
									sumW += W;							
									sumCos += Math.pow(Math.cos(Math.toRadians(theta)),2)*W;
									sumSin += Math.pow(Math.sin(Math.toRadians(theta)),2)*W;

									realValue += columnValue * W * Math.cos(Math.toRadians(theta));
									imagValue += columnValue * W * Math.sin(Math.toRadians(theta));
								}

								// this is to avoid division by 0 if there is only one histogram provided as the input (if it has 0 phase angle)
								if ( ! ( (loadHistList.getItemCount() == 1) && (Double.parseDouble(((TextField)phaseRRF.get(0)).getText().trim()) == 0) ) )
								{
									// Each projection is divided only when its sum is non-zero;
									// otherwise the weighted sum itself is kept.
									if (sumCos != 0)
										realValue /= sumCos;
									realErrMinValue = 1/Math.sqrt(sumCos);

									if (sumSin != 0)
										imagValue /= sumSin;
									imagErrMinValue = 1/Math.sqrt(sumSin);
								}
							}

							// With an RRF frequency set, the pair is rotated by th = -2π·f·t at
							// each row's x value, with f taken as a magnitude. For f=1 MHz and
							// t=0.25 µs, th=-π/2, so real becomes minus the old imag and imag
							// becomes the old real.
							if (!(RRFFreq.getText().trim().equals(new String("")))) 
							{
								realColumn.name = "RRFR";  // only when RRF freq has been set,
								imagColumn.name = "RRFI";
								
								double rrfF = Math.abs(((GUI)parent).evaluateExpr(RRFFreq.getText().trim(), -1, -1, ""));

								if (! (xLabel.equals(new String("\u00b5s"))))
								{
									rrfF = rrfF * 0.001; // time axis is not in \u00b5s, so convert MHz to 1/ns
								}

								double th = - rrfF * 2 * Math.PI * Tools.objToDoub(table.getColumn(0).getValue(i));

								double realValueTemp = realValue;
								double imagValueTemp = imagValue;

								realValue = realValueTemp*Math.cos(th)   +   imagValueTemp*Math.sin(th);
								imagValue = -realValueTemp*Math.sin(th)  +   imagValueTemp*Math.cos(th);

								// For 4-histogram mode with a zero sum or zero cos/sin, the errors
								// are instead recombined from the error values before rotation.
								if (! ( (sumCos != 0) && (sumSin != 0) && (Math.cos(th) !=0) && (Math.sin(th) !=0) ) && type.equals("casyrrfOLD"))
								{
									// In casyrrfOLD, sumCos and sumSin are never accumulated and
									// stay 0, so that mode always takes this branch. Its errors
									// are rotated from the values before rotation as
									// 1/sqrt(cos²/σR² + sin²/σI²) and the swapped form, and they
									// stay unchanged when cos, sin or either error is 0.
									if ( (Math.cos(th) !=0) && (Math.sin(th) !=0) && (realErrMinValue != 0) && (imagErrMinValue != 0) )
									{
										double realErrMinValueTemp = realErrMinValue;
										realErrMinValue = 1/Math.sqrt((1/Math.pow(realErrMinValueTemp,2)) * Math.pow(Math.cos(th),2) + (1/Math.pow(imagErrMinValue,2)) * Math.pow(Math.sin(th),2));
										imagErrMinValue = 1/Math.sqrt((1/Math.pow(realErrMinValueTemp,2)) * Math.pow(Math.sin(th),2) + (1/Math.pow(imagErrMinValue,2)) * Math.pow(Math.cos(th),2));
									}
								}
								else
								{
									// casyrrf always reaches this branch, which rotates the weight
									// sums: σR = 1/sqrt(sumCos·cos² + sumSin·sin²), and σI uses
									// the two factors swapped.
									realErrMinValue = 1/Math.sqrt(sumCos * Math.pow(Math.cos(th),2) + sumSin * Math.pow(Math.sin(th),2));
									imagErrMinValue = 1/Math.sqrt(sumCos * Math.pow(Math.sin(th),2) + sumSin * Math.pow(Math.cos(th),2));
								}
							}

							// The plus and minus error columns receive the same value, so the
							// complex errors are symmetric.
							realColumn.addElement(Tools.doubToObj(realValue));
							realColumnMinusErr.addElement(Tools.doubToObj(realErrMinValue));
							realColumnPlusErr.addElement(Tools.doubToObj(realErrMinValue));
							imagColumn.addElement(Tools.doubToObj(imagValue));
							imagColumnMinusErr.addElement(Tools.doubToObj(imagErrMinValue));
							imagColumnPlusErr.addElement(Tools.doubToObj(imagErrMinValue));
						}

						if (!(RRFFreq.getText().trim().equals(new String("")))) 
						{
							((Label)(busyDialog.getComponent(1))).setText("  Repacking ");								

							// Final repack width, converted below into a count of already-packed
							// bins according to RRFMenu.
							double getRRFBin = 1;
							if (! (RRFPackBin.getText().trim().equals(new String("")) ))  // i.e., if non empty string
							{
								getRRFBin = ((GUI)parent).evaluateExpr(RRFPackBin.getText().trim(), -1, -1, "");
							}
							int packBin = 0;
							MuSR_HistHdr hstHdr = srv.getHistHdr(new String[] {fnm, loadHistList.getItem(0)}); // only needed for nsPerBin

							if ( RRFMenu.getSelectedItem().trim().equals(new String("RRF Periods")) )
							{
								// For RRF periods, periods / f(MHz) * 1000 gives ns, which is
								// divided by the bin width and the load packing and then
								// truncated. One period at 10 MHz is 100 ns; with nsPerBin 2 and
								// packing 5 that is 10 packed bins.
								packBin = (int) ( ( getRRFBin / Math.abs(((GUI)parent).evaluateExpr(RRFFreq.getText().trim(), -1, -1, "")) * 1000 / hstHdr.nsPerBin / iH.packing ) );
							}
							else if ( RRFMenu.getSelectedItem().trim().equals(new String("ns")) )
							{
								// ns and µs values are rounded: 100 ns with nsPerBin 2 and packing
								// 5 gives 10. '# Bins' is used as typed.
								packBin = (int) ( Math.round((float) getRRFBin / hstHdr.nsPerBin / iH.packing ) );
							}
							else if ( RRFMenu.getSelectedItem().trim().equals(new String("\u00b5s")) )
							{
								packBin = (int) ( Math.round((float) getRRFBin * 1000.0F / hstHdr.nsPerBin / iH.packing ));
							}
							else if ( RRFMenu.getSelectedItem().trim().equals(new String("# Bins")) )
							{
								packBin = (int) ( getRRFBin ); 
							}

							// The parent's repack merges packBin rows of the x column and of the
							// real and imaginary MultiColumns, and the repacked columns are
							// appended after the existing ones.
							LinearColumn timeRepackedColumn = (LinearColumn) ( (GUI)parent).repack( packBin, table.getColumn(0), date);
							table.addColumn(timeRepackedColumn);
							((GUI)parent).tempNames.addElement(timeRepackedColumn.getName());	
							((GUI)parent).tempLabels.addElement(timeRepackedColumn.getLabel());

							MultiColumn realRepackedColumn = (MultiColumn) ( (GUI)parent).repack( packBin, new MultiColumn(realColumn, realColumnPlusErr, realColumnMinusErr), date);
							table.addColumn(realRepackedColumn);
							((GUI)parent).tempNames.addElement(realColumn.getName());	
							((GUI)parent).tempLabels.addElement(realColumn.getLabel());

							MultiColumn imagRepackedColumn = (MultiColumn) ( (GUI)parent).repack( packBin, new MultiColumn(imagColumn, imagColumnPlusErr, imagColumnMinusErr), date);
							((Label)(busyDialog.getComponent(1))).setText(" Loading Data Tables");
							table.addColumn(imagRepackedColumn);
							((GUI)parent).tempNames.addElement(imagColumn.getName());	
							((GUI)parent).tempLabels.addElement(imagColumn.getLabel());

							// Runs once more than the histogram count, removing column 0 each
							// time: first the original x column, then every histogram column. Only
							// the repacked time, real and imaginary columns remain, with the names
							// and labels kept in step.
							for (int a=0; a<=loadHistList.getItemCount(); a++)
							{
								if (Thread.interrupted())
									throw new InterruptedException(); 

								table.removeColumnAt(0);
								((GUI)parent).tempNames.removeElementAt(0);
								((GUI)parent).tempLabels.removeElementAt(0);
							}							
						}
						else
						{
							((Label)(busyDialog.getComponent(1))).setText(" Loading Data Tables");
							table.addColumn(new MultiColumn(realColumn, realColumnPlusErr, realColumnMinusErr));
							((GUI)parent).tempNames.addElement(realColumn.getName());	
							((GUI)parent).tempLabels.addElement(realColumn.getLabel());
							table.addColumn(new MultiColumn(imagColumn, imagColumnPlusErr, imagColumnMinusErr));
							((GUI)parent).tempNames.addElement(imagColumn.getName());	
							((GUI)parent).tempLabels.addElement(imagColumn.getLabel());

							// Without RRF the original x column stays, and removing index 1 once
							// per histogram leaves x followed by the real and imaginary columns.
							for (int a=0; a<(loadHistList.getItemCount()); a++)
							{
								table.removeColumnAt(1);
								((GUI)parent).tempNames.removeElementAt(1);
								((GUI)parent).tempLabels.removeElementAt(1);
							}						
						}						

						((GUI)parent).tempDataColumns	= table;
					}

					((GUI)parent).reloadColumnList();

					// plot the spectrum loaded in case the data option's column list is not empty, so some loaded data exist in the memory
					if ( ! (((GUI)parent).columnList.getItemCount() == 0) &&
							! (((GUI)parent).layoutChoice.getSelectedIndex() == -1) )
					{
						// Passes column 0 to the parent's addX and every later column index to
						// addY with the newest x-axis entry, all in the selected layout.
						int selectedLayoutIndex = ((GUI)parent).layoutChoice.getSelectedIndex();

						((GUI)parent).addX(0, selectedLayoutIndex);

						for (int yh = 1; yh <= ((GUI)parent).columnList.getItemCount() - 1; yh++)
						{
							if (Thread.interrupted())
								throw new InterruptedException(); 
							int selectedxAxisIndex = ((GUI)parent).xAxisList.getItemCount() - 1;
							((GUI)parent).addY(yh, selectedxAxisIndex, selectedLayoutIndex);
						}
					}

					// Reached only on success; each error path hides the dialog itself.
					busyDialog.hide();
				}
				catch(InterruptedException ei)
				{
					// Returns without hiding the busy dialog; the Abort listener that issued the
					// interrupt hides it.
					return "Interrupted";
				}
				catch(OutOfMemoryError e)  // report running out of memory to the user
				{
					busyDialog.hide();
					popAlertDialog("Error: Out of memory.");
					System.out.println("Memory leak occured. e: "+e);
					return ("Out of Memory");	
				}
				catch (Exception e)
				{
					busyDialog.hide();
					System.err.println("Exception in MUDSpectrumFrame loading TDiHist: " + e.getMessage());
					displayError();
					return new String("Exception occured: " + e);
				}

				System.out.println("MUDSpectrumFrame:1531");
				return "All Done";
			}
		};

		System.out.println("MUDSpectrumFrame:1537");
		worker.start();
	}

	/**
	 * Opens a text window with the selected run's header and a summary for each histogram, all
	 * read through the server. The run entry is parsed as in loadSpectrum, and any failure,
	 * including an empty run list, shows the error dialog.
	 */
	public void LoadRunHeader()
	{
		try
		{
			System.out.println(1540);
			java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(runsList.getSelectedItem(), " ",false) ;
			String area = ""; int year =0; int run = 0;

			if (tokenizer.countTokens() == 1)
				area = tokenizer.nextToken();

			else
			{
				area = tokenizer.nextToken().toLowerCase();
				year = Integer.parseInt(tokenizer.nextToken());
				run  = Integer.parseInt(tokenizer.nextToken());
			}
			System.out.println(1553);
			String fnm = constructFilepath(area,year,run);
			System.out.println(1559);
			MuSR_RunHeader rH = srv.getRunHdr(fnm);
			System.out.println(1562);
			// Runheader Area 
			JFrame runHeaderFrame = new JFrame("Run Header: "+  runsList.getSelectedItem());
			TextArea runHeaderTextArea = new TextArea();
			runHeaderFrame.getContentPane().add(runHeaderTextArea, BorderLayout.CENTER);

			System.out.println(1567);
			// The cast makes the multiplication long, so header seconds become milliseconds for
			// Date without int overflow.
			Date StartTime = new Date((long) 1000*rH.timeBegin);
			int Year = StartTime.getYear(); // extract year
			if (Year < 71) Year += 2000;
			else           Year += 1900;
			
			Date EndTime = new Date((long) 1000*rH.timeEnd);

			runHeaderTextArea.append( "\n " + rH.lab );
			runHeaderTextArea.append( " Experiment # "+rH.exptNumber );
			runHeaderTextArea.append("\t["+rH.experimenter+"]");
			runHeaderTextArea.append("\ton "+rH.area);
			runHeaderTextArea.append("\tin "+Year+":");
			runHeaderTextArea.append( "\n "+Format.get(System.out, "fmtID=0x%08x",rH.fmtID));
			runHeaderTextArea.append( "\n" );
			runHeaderTextArea.append( "\n" +rH.das);
			runHeaderTextArea.append( "\t"+rH.method);
			runHeaderTextArea.append("\t Run # "+rH.runNumber);
			runHeaderTextArea.append("\t ["+rH.nHists+" Histograms");
			// Scalers and independent variables are listed only when present, and the optional
			// header strings below only when non-null.
			if(rH.nSclrs>0) runHeaderTextArea.append(", "+rH.nSclrs+" Scalers");
			if(rH.nIndVar>0) runHeaderTextArea.append(", "+rH.nIndVar+" Indep. Var.");
			runHeaderTextArea.append("]");
			runHeaderTextArea.append("\n");
			runHeaderTextArea.append("\n \""+rH.title+"\"\n");
			if(rH.subtitle  != null) runHeaderTextArea.append("\n "+rH.subtitle );
			if(rH.comment1  != null) runHeaderTextArea.append("\n "+rH.comment1 );
			if(rH.comment2  != null) runHeaderTextArea.append("\n "+rH.comment2 );
			if(rH.comment3  != null) runHeaderTextArea.append("\n "+rH.comment3 );
			runHeaderTextArea.append("\n");
			if(rH.sample      != null) {
				runHeaderTextArea.append("Sample: \"" + rH.sample      + "\"  ");
			}
			if(rH.orient      != null) {
				runHeaderTextArea.append( "Orientation: \""+rH.orient    +"\"  " );
			}
			if(rH.temperature != null) {
				runHeaderTextArea.append( "Temperature = "+rH.temperature+"  " );
			}
			if(rH.field       != null) {
				runHeaderTextArea.append( "Field = "   +rH.field );
			}
			runHeaderTextArea.append("\nStarted "+StartTime); 
			runHeaderTextArea.append(".\tEnded "+EndTime);
			runHeaderTextArea.append( "\nElapsed: "+rH.elapsedSec+" s.  " );
			runHeaderTextArea.append( "\tApparatus = \""+rH.apparatus+"\"" );
			runHeaderTextArea.append( "\tInsert = \""+rH.insert+"\"" );
			runHeaderTextArea.append( "\n" );

			System.out.println(1633);
			// for each histogram... 
			for( int i=1; i<=rH.nHists; i++ ) 
			{
				MuSR_HistHdr hstHdr = srv.getHistHdr(new String[] {fnm, String.valueOf(i)});
				runHeaderTextArea.append( "\n Histogram #"+i );
				runHeaderTextArea.append( " \""+hstHdr.title+"\"" );
				runHeaderTextArea.append("\t"+hstHdr.nEvents+" evts");
				runHeaderTextArea.append(" in "+hstHdr.nBins+" bins\n");
				// Zero-valued timing and background fields are left out of the histogram summary.
				if (hstHdr.nsPerBin != 0)
					runHeaderTextArea.append(hstHdr.nsPerBin+" ns/bin; ");
				if (hstHdr.t0_bin != 0)
					runHeaderTextArea.append("t=0 in bin "+hstHdr.t0_bin+" ");
				if (hstHdr.t0_ns != 0)
				runHeaderTextArea.append("["+hstHdr.t0_ns+" ns past left edge of bin 1]\n");
				if (hstHdr.bkgd1 != 0)
					runHeaderTextArea.append("t<0 background in bins "+hstHdr.bkgd1);
				if (hstHdr.bkgd2 != 0)
					runHeaderTextArea.append(" to "+hstHdr.bkgd2+"; ");
				runHeaderTextArea.append("good data in bins "+hstHdr.goodBin1);
				runHeaderTextArea.append(" to "+hstHdr.goodBin2+")\n");
			}
			System.out.println(1652);
			
			// this takes half of the space given by the screen dim
			runHeaderFrame.pack();
			// pack() runs first, then the window is resized to half the screen in each direction.
			runHeaderFrame.setSize((int)((GUI)parent).screenDimen.getWidth()/2, (int)((GUI)parent).screenDimen.getHeight()/2);
			
			runHeaderFrame.show();
			
			// The Close button is added after show(); its listener hides and disposes only this
			// header window.
			Button runHeaderButton = new Button("Close");
			runHeaderFrame.getContentPane().add(runHeaderButton, BorderLayout.SOUTH);

			ActionListenerS buttonlistenerHeader = new ActionListenerS () 
			{
				public void actionPerformed(ActionEvent e)
				{
					if (e.getActionCommand().equals("Close"))
					{
						runHeaderFrame.hide();
						runHeaderFrame.dispose();
					}
				}
			};
			System.out.println(1669);
			runHeaderButton.addActionListener(buttonlistenerHeader);
		}
		catch(Exception e)
		{
			System.err.println("Exception in MUDSpectrumFrame loading TDiHist (LoadRunHeader Method): " + e.getMessage());
			displayError();
		}		
		System.out.println(1677);
	}

	/**
	 * Builds the override table, one row per loaded histogram, holding the shared NT0, NT1, NT2,
	 * bkgd1 and bkgd2 TextFields, so the next load reads edits directly. Fill buttons copy header
	 * values into a column and clear buttons blank it. With an empty runs list but a non-empty
	 * histogram field, the list stays empty, every override field is discarded and only the
	 * headings appear. With both empty nothing happens.
	 */
	public void overridesFrame()
	{
		try
		{
			List loadHistList = new List();
			String fnm = "";
			
			if( runsList.getItemCount() > 0 || ! ( histNumberTextField.getText().trim().equals(new String("")) ) )
			{			
				if( runsList.getItemCount() > 0 )
				{					
					// Entry parsed as in loadSpectrum; a single token is a file path.
					java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(runsList.getSelectedItem(), " ",false) ;
					String area = ""; int year =0; int run = 0;

					if (tokenizer.countTokens() == 1)
						area = tokenizer.nextToken();
					else
					{
						area = tokenizer.nextToken().toLowerCase();
						year = Integer.parseInt(tokenizer.nextToken());
						run  = Integer.parseInt(tokenizer.nextToken());
					}

					fnm = constructFilepath(area,year,run);

					MuSR_RunHeader rH = srv.getRunHdr(fnm);

					if( histNumberTextField.getText().trim().equals(new String("")) )  // i.e., if empty string
					{
						for( int i=1; i<=rH.nHists; i++ )
							loadHistList.add(String.valueOf(i));
					}
					else
					{
						if ( histNumberTextField.getText().trim().indexOf(",") != -1 )  // if it is, call the loading several spectra as 1,2,3,4
						{
							java.util.StringTokenizer histToken = new java.util.StringTokenizer(histNumberTextField.getText().trim(),",",false) ;
							int numberOfTokens = histToken.countTokens();

							for (int i=1; i<=numberOfTokens; i++)
							{
								loadHistList.add(histToken.nextToken().trim());
							}
						}
						else
						{
							loadHistList.add(histNumberTextField.getText().trim());
						}
					}
				}
				
				int histNumber = loadHistList.getItemCount();

				// Existing fields are kept only when the count matches, so values typed for one
				// run carry over to another run with the same number of histograms.
				if (overrideNT0.size() != histNumber)
				{
					bkgd1Text.clear();
					bkgd2Text.clear();
					overrideNT0.clear();
					overrideNT1.clear();
					overrideNT2.clear();

					for (int i = 0; i < histNumber ; i++) 
					{
						bkgd1Text.add(new TextField(""));
						bkgd2Text.add(new TextField(""));
						overrideNT0.add(new TextField(""));
						overrideNT1.add(new TextField(""));
						overrideNT2.add(new TextField(""));
					}
				}

				// The window and its scroll pane are reused, so the old panel is removed before
				// the new one is added.
				overridesFrameScrollbar.removeAll();
				overridesFrame.setBackground(Color.lightGray);
				JPanel aPanel = new JPanel();
				aPanel.setLayout(gridbag);	
				c.gridx = 0;
				c.gridy = 0;
				aPanel.add(new Label(" Hist #"), c);
				c.gridx = 1;
				c.gridy = 0;
				aPanel.add(new Label(" NT0    "), c);
				c.gridx = 2;
				c.gridy = 0;
				aPanel.add(new Label(" NT1    "), c);
				c.gridx = 3;
				c.gridy = 0;
				aPanel.add(new Label(" NT2    "), c);
				c.gridx = 4;
				c.gridy = 0;
				aPanel.add(new Label(" bkgd1    "), c);
				c.gridx = 5;
				c.gridy = 0;
				aPanel.add(new Label(" bkgd2    "), c);

				for (int i=1; i<=histNumber; i++)
				{
					MuSR_HistHdr hstHdr = srv.getHistHdr(new String[] {fnm, loadHistList.getItem(i-1)});
					c.gridx = 0;
					c.gridy = i;
					aPanel.add(new Label(loadHistList.getItem(i-1)), c);
					c.gridx = 1;
					c.gridy = i;
					if (overrideNT0.isEmpty())
						aPanel.add(new Label(""), c);
					else
						aPanel.add(((TextField)overrideNT0.get(i-1)), c);
					c.gridx = 2;
					c.gridy = i;
					if (overrideNT1.isEmpty())
						aPanel.add(new Label(""), c);
					else
						aPanel.add(((TextField)overrideNT1.get(i-1)), c);
					c.gridx = 3;
					c.gridy = i;
					if (overrideNT2.isEmpty())
						aPanel.add(new Label(""), c);
					else
						aPanel.add(((TextField)overrideNT2.get(i-1)), c);
					c.gridx = 4;
					c.gridy = i;
					if (bkgd1Text.isEmpty())
						aPanel.add(new Label(""), c);
					else
						aPanel.add(((TextField)bkgd1Text.get(i-1)), c);
					c.gridx = 5;
					c.gridy = i;
					if (bkgd2Text.isEmpty())
						aPanel.add(new Label(""), c);
					else
						aPanel.add(((TextField)bkgd2Text.get(i-1)), c);
				}
				c.gridx = 0;
				// Button rows go at histNumber+4 and histNumber+5, below the last histogram row.
				c.gridy = histNumber + 4;
				Button aButton = new Button("Close");
				aPanel.add(aButton, c);

				c.gridx = 1;
				c.gridy = histNumber + 4;
				Button nt0Button = new Button("NT0-fill");
				aPanel.add(nt0Button, c);
				c.gridx = 2;
				c.gridy = histNumber + 4;
				Button nt1Button = new Button("NT1-fill");
				aPanel.add(nt1Button, c);
				c.gridx = 3;
				c.gridy = histNumber + 4;
				Button nt2Button = new Button("NT2-fill");
				aPanel.add(nt2Button, c);

				c.gridx = 4;
				c.gridy = histNumber + 4;
				Button bkg1Button = new Button("BG1-fill");
				aPanel.add(bkg1Button, c);
				c.gridx = 5;
				c.gridy = histNumber + 4;
				Button bkg2Button = new Button("BG2-fill");
				aPanel.add(bkg2Button, c);

				c.gridx = 1;
				c.gridy = histNumber + 5;
				Button nt0Buttonclear = new Button("NT0-clear");
				aPanel.add(nt0Buttonclear, c);
				c.gridx = 2;
				c.gridy = histNumber + 5;
				Button nt1Buttonclear = new Button("NT1-clear");
				aPanel.add(nt1Buttonclear, c);
				c.gridx = 3;
				c.gridy = histNumber + 5;
				Button nt2Buttonclear = new Button("NT2-clear");
				aPanel.add(nt2Buttonclear, c);

				c.gridx = 4;
				c.gridy = histNumber + 5;
				Button bkg1Buttonclear = new Button("BG1-clear");
				aPanel.add(bkg1Buttonclear, c);
				c.gridx = 5;
				c.gridy = histNumber + 5;
				Button bkg2Buttonclear = new Button("BG2-clear");
				aPanel.add(bkg2Buttonclear, c);

				overridesFrameScrollbar.add(aPanel);
				overridesFrame.getContentPane().add(overridesFrameScrollbar);
				overridesFrame.setSize(600,500);
				overridesFrame.isEnabled();
				
				// Copies for the listener, which uses the file and the histogram list as they were
				// when this window was built.
				final String fnmF = fnm;
				final int histNumberF = histNumber;
				
				ActionListenerS buttonlistenerTitle = new ActionListenerS () 
				{
					public void actionPerformed(ActionEvent e)
					{		
						try
						{							
							if (e.getActionCommand().equals("Close"))
							{
								overridesFrame.dispose();
							}
							if (e.getActionCommand().equals("NT0-fill"))
							{
								// Fill copies the header's t0 bin (NT0), good bins (NT1, NT2) or
								// background bins into every row, using the same file and list as
								// the table rows.
								for (int i=1; i<=histNumberF; i++)
								{
									MuSR_HistHdr hstHdr = srv.getHistHdr(new String[] {fnmF, loadHistList.getItem(i-1)});							
									((TextField)overrideNT0.get(i-1)).setText(Integer.toString(hstHdr.t0_bin));
								}
							}
							if (e.getActionCommand().equals("NT1-fill"))
							{
								for (int i=1; i<=histNumberF; i++)
								{
									MuSR_HistHdr hstHdr = srv.getHistHdr(new String[] {fnmF, loadHistList.getItem(i-1)});
									((TextField)overrideNT1.get(i-1)).setText(Integer.toString(hstHdr.goodBin1));
								}
							}
							if (e.getActionCommand().equals("NT2-fill"))
							{
								for (int i=1; i<=histNumberF; i++)
								{
									MuSR_HistHdr hstHdr = srv.getHistHdr(new String[] {fnmF, loadHistList.getItem(i-1)});
									((TextField)overrideNT2.get(i-1)).setText(Integer.toString(hstHdr.goodBin2));
								}
							}
							if (e.getActionCommand().equals("BG1-fill"))
							{
								for (int i=1; i<=histNumberF; i++)
								{
									MuSR_HistHdr hstHdr = srv.getHistHdr(new String[] {fnmF, loadHistList.getItem(i-1)});
									((TextField)bkgd1Text.get(i-1)).setText(Integer.toString(hstHdr.bkgd1));
								}
							}
							if (e.getActionCommand().equals("BG2-fill"))
							{
								for (int i=1; i<=histNumberF; i++)
								{
									MuSR_HistHdr hstHdr = srv.getHistHdr(new String[] {fnmF, loadHistList.getItem(i-1)});
									((TextField)bkgd2Text.get(i-1)).setText(Integer.toString(hstHdr.bkgd2));
								}
							}
							if (e.getActionCommand().equals("NT0-clear"))
							{
								for (int i=1; i<=histNumberF; i++)
								{
									((TextField)overrideNT0.get(i-1)).setText("");
								}
							}
							if (e.getActionCommand().equals("NT1-clear"))
							{
								for (int i=1; i<=histNumberF; i++)
								{
									((TextField)overrideNT1.get(i-1)).setText("");
								}
							}
							if (e.getActionCommand().equals("NT2-clear"))
							{
								for (int i=1; i<=histNumberF; i++)
								{
									((TextField)overrideNT2.get(i-1)).setText("");
								}
							}
							if (e.getActionCommand().equals("BG1-clear"))
							{
								for (int i=1; i<=histNumberF; i++)
								{
									((TextField)bkgd1Text.get(i-1)).setText("");
								}
							}
							if (e.getActionCommand().equals("BG2-clear"))
							{
								for (int i=1; i<=histNumberF; i++)
								{
									((TextField)bkgd2Text.get(i-1)).setText("");
								}
							}

						}
						catch(Exception e2)
						{
							// Errors in a button action are only logged, and the window stays
							// open.
							System.err.println("Exception in MUDSpectrumFrame loading TDiHist (OverridesFrame Method, button listener): " + e2.getMessage());
						}

					}
				};
				aButton.addActionListener(buttonlistenerTitle);
				nt0Button.addActionListener(buttonlistenerTitle);
				nt1Button.addActionListener(buttonlistenerTitle);
				nt2Button.addActionListener(buttonlistenerTitle);
				bkg1Button.addActionListener(buttonlistenerTitle);
				bkg2Button.addActionListener(buttonlistenerTitle);
				nt0Buttonclear.addActionListener(buttonlistenerTitle);
				nt1Buttonclear.addActionListener(buttonlistenerTitle);
				nt2Buttonclear.addActionListener(buttonlistenerTitle);
				bkg1Buttonclear.addActionListener(buttonlistenerTitle);
				bkg2Buttonclear.addActionListener(buttonlistenerTitle);
				
				overridesFrame.setLocation(200, 200);
				overridesFrame.show();
			}
		}
		catch(Exception e2)
		{
			System.err.println("Exception in MUDSpectrumFrame loading TDiHist (OverridesFrame Method): " + e2.getMessage());
			displayError();
		}		
	}

	/**
	 * Builds the complex-spectra window: the ASY1/ASY1BC choice, the RRF frequency, the repack
	 * size and unit, and one phase field per loaded histogram. Opening it is what makes phaseRRF
	 * match the histogram count that the Load check requires. Phase fields are editable only in
	 * the n-histogram mode, because the four-histogram mode uses positions instead of phases.
	 */
	public void complexSpectrumFrame()
	{
		try
		{
			List loadHistList = new List();

			if( runsList.getItemCount() > 0 || ! ( histNumberTextField.getText().trim().equals(new String("")) ) )
			{				
				if( runsList.getItemCount() > 0 )
				{				
					java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(runsList.getSelectedItem(), " ",false) ;
					String area = ""; int year =0; int run = 0;

					if (tokenizer.countTokens() == 1)
						area = tokenizer.nextToken();
					else
					{
						area = tokenizer.nextToken().toLowerCase();
						year = Integer.parseInt(tokenizer.nextToken());
						run  = Integer.parseInt(tokenizer.nextToken());
					}

					String fnm = constructFilepath(area,year,run);

					MuSR_RunHeader rH = srv.getRunHdr(fnm);					

					if( histNumberTextField.getText().trim().equals(new String("")) )  // i.e., if empty string
					{
						for( int i=1; i<=rH.nHists; i++ )
							loadHistList.add(String.valueOf(i));
					}
					else
					{
						if ( histNumberTextField.getText().trim().indexOf(",") != -1 )  // if it is, call the loading several spectra as 1,2,3,4
						{
							java.util.StringTokenizer histToken = new java.util.StringTokenizer(histNumberTextField.getText().trim(),",",false) ;
							int numberOfTokens = histToken.countTokens();

							for (int i=1; i<=numberOfTokens; i++)
							{
								loadHistList.add(histToken.nextToken().trim());
							}
						}
						else
						{
							loadHistList.add(histNumberTextField.getText().trim());
						}						
					}
				}

				int histNumber = loadHistList.getItemCount();

				// Default phases are spread over 360 degrees with integer division, so four
				// histograms give 0, 90, 180 and 270, and three give 0, 120 and 240. They are
				// rebuilt only when the count changes, so edited phases survive reopening the
				// window.
				if (phaseRRF.size() != histNumber)
				{
					phaseRRF.clear();
					for (int i = 0; i < histNumber ; i++) 
					{
						// default phases evenly spaced over 360 degrees
						phaseRRF.add(new TextField(new String(Integer.toString(i*360/histNumber))));
					}

				}

				// The scroll pane is emptied because the window is reused across openings.
				aFrameScrollbar.removeAll();
				aFrame.setBackground(Color.lightGray);
				JPanel aPanel = new JPanel();
				aPanel.setLayout(gridbag);	
				c.gridx = 0;
				c.gridy = 0;
				aPanel.add(new Label(new String("Using Spectrum:")), c);
				c.gridx = 1;
				c.gridy = 0;
				// useSpectrum, RRFFreq, RRFPackBin and RRFMenu are fields, so the values chosen
				// here persist between openings and loadSpectrum reads them directly.
				aPanel.add(useSpectrum, c);				

				c.gridx = 0;
				c.gridy = 1;
				aPanel.add(new Label(new String("RRF frequency [MHz]:")), c);
				c.gridx = 1;
				c.gridy = 1;
				aPanel.add(RRFFreq, c);
				c.gridx = 0;
				c.gridy = 2;
				aPanel.add(new Label(new String("Packed bin size in RRF:")), c);
				c.gridx = 1;
				c.gridy = 2;
				aPanel.add(RRFPackBin, c);
				c.gridx = 2;
				c.gridy = 2;
				aPanel.add(RRFMenu, c);
				c.gridx = 1;
				c.gridy = 3;
				Button aButton = new Button("Close");
				aPanel.add(aButton, c);

				if (spectrumChoice.getSelectedItem() == "n-Hist Complex Asym w/Phases in RRF")
				{
					// Enabling is set when the window is built; changing the spectrum type later
					// does not update the phase fields until the window is built again.
					for (int i = 0; i < histNumber ; i++) 
					{
						((TextField)phaseRRF.get(i)).setEnabled(true);
					}	        				
				}
				else  // i.e., if other modes chosen...
				{
					for (int i = 0; i < histNumber ; i++) 
					{
						((TextField)phaseRRF.get(i)).setEnabled(false);
					}					
				}

				c.gridx = 0;
				c.gridy = 4;
				aPanel.add(new Label("To specify Phase Angles:"), c);
				c.gridx = 1;
				c.gridy = 4;
				aPanel.add(new Label(""), c);
				c.gridx = 0;
				c.gridy = 5;
				aPanel.add(new Label(" Hist #"), c);
				c.gridx = 1;
				c.gridy = 5;
				aPanel.add(new Label(" Phase [deg] "), c);

				for (int i=1; i<=histNumber; i++)
				{
					c.gridx = 0;
					c.gridy = 5+i;
					aPanel.add(new Label(loadHistList.getItem(i-1)), c);
					c.gridx = 1;
					c.gridy = 5+i;
					aPanel.add(((TextField)phaseRRF.get(i-1)), c);
				}

				aFrameScrollbar.add(aPanel);
				aFrame.getContentPane().add(aFrameScrollbar);
				aFrame.setSize(500,400);
				aFrame.isEnabled();

				ActionListenerS buttonlistenerTitle = new ActionListenerS () 
				{
					public void actionPerformed(ActionEvent e)
					{
						if (e.getActionCommand().equals("Close"))
						{
							aFrame.dispose();
						}
					}
				};
				aButton.addActionListener(buttonlistenerTitle);
				aFrame.setLocation(200, 200);
				aFrame.show();
			}
		}
		catch(Exception e2)
		{
			System.err.println("Exception in MUDSpectrumFrame loading TDiHist (complexSpectrumFrame Method): " + e2.getMessage());
			displayError();
		}	
	}

	/**
	 * Checks only that the value is one of the two mode constants and prints a message otherwise;
	 * nothing is stored.
	 */
	public void setDataType(int dataType)
	{
		if (dataType != INTEGRAL_MODE && dataType != DIFFERENTIAL_MODE)
			System.out.println("Error in data type selection.");
	}

	/**
	 * A year and run of 0 return area unchanged as a file path. Otherwise the run is zero-padded
	 * to six digits and placed under filebase/area/year, so run 1234 becomes '001234.msr' and run
	 * 7 becomes '000007.msr'; runs of six or more digits are not padded.
	 */
	private String constructFilepath(String area, int year, int run)
	{
		System.out.println(2120);
		String fnm = "";

		if (year == 0 && run == 0)
		{
			fnm = area;
		}
		else
		{
			fnm = run + ".msr";
			if (run < 100000) fnm = "0"+fnm;
			if (run <  10000) fnm = "0"+fnm;
			if (run <   1000) fnm = "0"+fnm;
			if (run <    100) fnm = "0"+fnm;
			if (run <     10) fnm = "0"+fnm;
			// Every caller lower-cases the beamline, giving for example filebase +
			// '/m20/<year>/001234.msr'.
			fnm = filebase+"/"+area+"/"+year+"/"+fnm;
		}
		System.out.println(2134);
		return fnm;
	}

	// Shows a modal alert message with an OK button
	private void popAlertDialog(String alert)
	{
		// The dialog is modal, so show blocks until the shared OK button, handled by
		// jbuttonListener, hides it.
		infoDialog.removeAll();
		infoDialog.setLayout(new GridLayout(4, 1));
		infoDialog.add(new Label(alert));
		infoDialog.add(OKButton);
		infoDialog.setSize(new Dimension(450, 150));
		infoDialog.setLocation(
				100, 200);
		infoDialog.show();
	}

	/**
	 * Hides the busy dialog, then shows the modal error with three fixed lines and the shared OK
	 * button.
	 */
	private void displayError()
	{
		busyDialog.hide();
		infoDialog.removeAll();
		infoDialog.setLayout(new GridLayout(4, 1));
		infoDialog.add(new Label("ERROR:"));
		infoDialog.add(new Label("Failed to load the requested Spectrum properly"));
		infoDialog.add(new Label(" Check the settings and try again"));
		infoDialog.add(OKButton);
		infoDialog.setSize(new Dimension(450, 150));
		infoDialog.setLocation(
				100, 200);
		infoDialog.show();
	}

	/**
	 * Abort action: it calls interrupt on the worker, whose loops poll Thread.interrupted() and
	 * return 'Interrupted', and it hides the busy dialog at once.
	 */
	ActionListener buttonListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			worker.interrupt();
			busyDialog.hide();
		}
	};

}
