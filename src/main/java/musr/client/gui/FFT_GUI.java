package musr.client.gui;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.fourier.Complex;
import musr.client.fourier.FastFourierTransform;
import musr.client.fourier.RealFourierTransform;
import musr.client.function.Function;

/**
 * Window for selecting the options of a Fourier transform and storing its
 * results in a new data table.
 */
public class FFT_GUI extends JFrame implements ActionListener, ItemListener{
	/** Link to parent GUI. */
	GUI parent;

	/** Choice menu that allows user to select whether the data are real only, or have both imaginary and real data. */
	Choice typeSelector;
	/** Data indicators for real data (both real only and complex data sets have this). */
	Choice realDataSelector;
	/** Data indicator for imaginary data (only complex data sets have this). */
	Choice imaginaryDataSelector;
	/** Data indicator for time data. */
	Choice timeDataSelector;

	/** Mathematical function expressed in terms of x, which will be applied to the data before the FFT. */
	String adopizationFunction;

	/** Click to begin FFT transform. */
	JButton performFit;
	/** Click to cancel the FFT. */
	JButton close;

	/** Progress bar made visible when FFT begins and invisible when complete. */
	JProgressBar progressBar;

	private static int WIDTH = 600;
	private static int HEIGHT = 360;
	private static int ROW_COUNT = 5; 

	/**
	 * A stand-alone check of the save dialog; cancelling it leaves no selected file, so getPath()
	 * throws.
	 */
	public static void main( String args[] ){
		JFileChooser test = new JFileChooser();
		test.showSaveDialog( null );
		System.out.println( test.getSelectedFile().getPath() );
	}

	/** Instantiates the FFT window and the input dialog box. */
	public FFT_GUI( GUI parentGUI ){
		super( "Fast Fourier Transform Options" ); 
		parent = parentGUI;
		setSize( WIDTH, HEIGHT );
		this.setLocationRelativeTo( null );
		Container contentPane = this.getContentPane();
		// Five rows hold the label and choice pairs plus the apodization and button panels.
		contentPane.setLayout( new GridLayout( ROW_COUNT, 1 ) );


		// SET UP COMPLEX/REAL OPTION
		typeSelector = new Choice();
		typeSelector.addItemListener( this );
		typeSelector.add( "Real" );
		typeSelector.add( "Complex" );
		typeSelector.setVisible( true );
		contentPane.add( new JLabel( "Select the type of input data:" ) );
		contentPane.add( typeSelector );

		// Add selector for real (and imaginary) data.
		realDataSelector = new Choice();
		imaginaryDataSelector = new Choice();
		// Entries come from the current table in column order, so an index chosen in a selector is
		// also the column index in that table.
		for ( int i=0; i < parent.columnList.getItemCount(); i++ ) {
			realDataSelector.add( ( (DataTable)parent.dictionary.getElement( parent.getDataTableIndex() ) ).getColumn( i ).getName() );
			imaginaryDataSelector.add( ( (DataTable)parent.dictionary.getElement( parent.getDataTableIndex() ) ).getColumn( i ).getName() );
		}
		imaginaryDataSelector.setEnabled( false );
		contentPane.add( new JLabel( "Select real data column:" ) );
		contentPane.add( realDataSelector );
		contentPane.add( new JLabel( "Select imaginary data column:" ) );
		contentPane.add( imaginaryDataSelector );

		// Add selector for time data.
		timeDataSelector = new Choice();
		// Entry 0 stands for no time column, so each time column sits one place later than its
		// index in the table.
		timeDataSelector.add( "[none]" );
		for ( int i=0; i < parent.columnList.getItemCount(); i++ ) {
			timeDataSelector.add( ( (DataTable)parent.dictionary.getElement( parent.getDataTableIndex() ) ).getColumn( i ).getName() );
		}
		contentPane.add( new JLabel( "Select time data column:" ) );
		contentPane.add( timeDataSelector );

		// Add selector for adopization function.  Empty string will be default.
		adopizationFunction = "";
		JPanel adopizationPanel = new JPanel();
		adopizationPanel.setLayout( new FlowLayout() );
		JButton adopizationButton = new JButton( "Set adopization function" );
		adopizationButton.addActionListener( this );
		adopizationPanel.add( adopizationButton );
		adopizationPanel.add( new JLabel( "" ) );
		adopizationPanel.add( new JLabel( "" ) );
		adopizationPanel.add( new JLabel( "" ) );
		contentPane.add( adopizationPanel );

		// Set up fit/close button options.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new FlowLayout() );
		performFit = new JButton( "Perform FT" );
		performFit.setToolTipText( "Take the Fourier tranform of the selected data." );
		performFit.addActionListener( this );
		performFit.setBackground( Color.ORANGE );
		buttonPanel.add( performFit );
		close = new JButton( "Close" );
		close.setToolTipText( "Close the Fourier transform window." );
		close.addActionListener( this );
		buttonPanel.add( close );
		contentPane.add( buttonPanel );

		// Add progress bar.
		progressBar = new JProgressBar( 0, 100 );
	}

	/** Listens to menu events.
	 *
	 * @param e ActionEvent to be listened for.
	 */
	public void actionPerformed( ActionEvent e ){
		String command = e.getActionCommand();
		if ( command.equals( "Perform FT" ) ){
			// The transform runs on the event thread, so the window does not respond until it
			// finishes.
			Complex result[] = transform();
			output( result );
			this.dispose();
		} else if ( command.equals( "Set adopization function" ) ) {
			// A cancelled input dialog returns null and leaves the function as it was.
			String newFunction = JOptionPane.showInputDialog( "Enter the apodization function to be applied to the data." +
					"\nThe function must be in terms of the variable x." , adopizationFunction );
			if ( newFunction != null ) adopizationFunction = newFunction;
		} else if ( command.equals( "Close" ) ) {
			this.dispose();
		} else {
			System.out.println( "Error in user interface." );
		}
	}

	/** Listens for changes in the complex data selection.
	 *
	 * @param e ItemEvent to be listened for.
	 */
	public void itemStateChanged( ItemEvent e ){
		// The item is compared with the choice labels, so these strings must match the ones added
		// in the constructor.
		if ( e.getItem().equals( "Real" ) ) {
			imaginaryDataSelector.setEnabled( false );
		} else if ( e.getItem().equals( "Complex" ) ) {
			imaginaryDataSelector.setEnabled( true );
		} else {
			System.out.println( "Error in user interface." );
		}
	}

	/** Performs discrete Fourier transform, and returns the results of the
	 * tranformation.
	 * 
	 * @return Transformed data as an array of complex numbers.
	 */
	public Complex[] transform(){
		System.out.println( "FFT_GUI.transform() called" );
		progressBar.setString( "Fast Fourier Tranform beginning" );
		progressBar.setValue( 0 );
		progressBar.setIndeterminate( false );
		progressBar.setVisible( true );

		Complex transformed[];
		// REAL FFT
		if ( this.typeSelector.getSelectedItem().equals( "Real" ) ) {
			System.out.println( "Selected column is " + this.realDataSelector.getSelectedItem() );
			DataColumn real = ( (DataTable)parent.dictionary.getElement( parent.getDataTableIndex() ) ).getColumn( realDataSelector.getSelectedIndex() );
			// A null column is only reported; the transform is still built from it.
			if ( real == null ) {
				System.out.println( "Error: real data column is null" );
			}
			progressBar.setString( "Applying adopization function" );
			progressBar.setValue( 10 );
			// Apply apodizing function to each value x[i], as w(i), or w(t[i]) with a time column,
			// before the values are packed in pairs. The time column is looked up by name, so a
			// duplicate column name picks the first match.
			DataColumn time = ( (DataTable)parent.dictionary.getElement( parent.getDataTableIndex() ) ).getColumn( timeDataSelector.getSelectedItem() );
			Function window = adopizationFunction.length() == 0 ? null : new Function( adopizationFunction );
			double x[] = new double[ real.getSize() ];
			for ( int i=0; i < x.length; i++ ) {
				x[i] = Double.parseDouble( real.getValue( i ).toString() ) * ( window == null ? 1 : window.evaluate( parent,
					timeDataSelector.getSelectedIndex() == 0 ? i : Double.parseDouble( time.getValue( i ).toString() ), false, parent.functionsTable, parent.dataTableVariables ) );
			}
			RealFourierTransform rft = new RealFourierTransform( x );
			System.out.println( "Transform initialized" );
			progressBar.setString( "Implementing FFT algorithm on real data" );
			progressBar.setValue( 20 );
			transformed = rft.realTransform();
		} else if ( this.typeSelector.getSelectedItem().equals( "Complex" ) ) {
			DataColumn real = ( (DataTable)parent.dictionary.getElement( parent.getDataTableIndex() ) ).getColumn( realDataSelector.getSelectedIndex() );
			DataColumn imaginary = ((DataTable)parent.dictionary.getElement( parent.getDataTableIndex() ) ).getColumn( imaginaryDataSelector.getSelectedIndex() );
			FastFourierTransform fft = new FastFourierTransform( real, imaginary );
			System.out.println( "Transform initialized" );
			progressBar.setString( "Applying adopization function" );
			progressBar.setValue( 10 );
			// Apply apodizing function. 
			if ( timeDataSelector.getSelectedIndex() == 0 ) { // If no time column is selected
				fft.applyWindowFunction( adopizationFunction, null, parent, parent.functionsTable, parent.dataTableVariables );
			} else {
				fft.applyWindowFunction( adopizationFunction, ( (DataTable)parent.dictionary.getElement( parent.getDataTableIndex() ) ).getColumn( timeDataSelector.getSelectedItem() ), parent, parent.functionsTable, parent.dataTableVariables );
			}
			progressBar.setString( "Implementing FFT algorithm on complex data" );
			progressBar.setValue( 20 );
			transformed = fft.transform();
		} else {
			System.out.println( "There appears to be an error in the user interface." );
			// A single zero point keeps output() working when the type matches neither choice.
			transformed = new Complex[]{ new Complex( 0.0, 0.0 ) };
		}
		progressBar.setVisible( false );

		return transformed;
	}

	/** Puts the transformed data in a new data table. */
	private void output( Complex transformed[] ){
		ConcreteDataColumn realComp = new ConcreteDataColumn( realDataSelector.getSelectedItem() + "_fft_r",
				realDataSelector.getSelectedItem() + "_fft_r", "", new Date() );
		ConcreteDataColumn imagComp = new ConcreteDataColumn( realDataSelector.getSelectedItem() + "_fft_i",
				realDataSelector.getSelectedItem() + "_fft_i", "", new Date() );
		// One column of zeros is shared as both the plus and minus error of both outputs.
		ConcreteDataColumn zeroErrorBars = new ConcreteDataColumn();
		for ( int i=0; i < transformed.length; i++ ) { // Put complexData information into ConcreteDataColumn objects.
			realComp.addElement( new Double( transformed[i].realPart() ) );
			imagComp.addElement( new Double( transformed[i].imaginaryPart() ) );
			zeroErrorBars.addElement( new Double( 0.0 ) );
		}
		// The error column is shared by both the real and imaginary parts, so changing one changes
		// the other.
		MultiColumn real = new MultiColumn( realComp, zeroErrorBars, zeroErrorBars );
		MultiColumn imag = new MultiColumn( imagComp, zeroErrorBars, zeroErrorBars );

		// Create new data table for the transformed data.
		DataTable newTable;
		if ( JOptionPane.showConfirmDialog( this, "The newly created data columns must be placed in a new data table." +
				"\nWould you like to choose a location for the data table, so that it can be saved later?", "Select location?", JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {
			newTable = new DataTable( getFilepath() );
		} else {
			newTable = new DataTable();
		}
		newTable.setTitle( "FT on " + realDataSelector.getSelectedItem() );
		String comment = "Fourier transform on column " + realDataSelector.getSelectedItem();
		if ( this.adopizationFunction.length() > 0 ) {
			comment = comment + " with adopization function: " + this.adopizationFunction;
		}
		newTable.setComment( comment );
		newTable.addColumn( real );
		newTable.addColumn( imag );
		// The frequency column has one entry per transformed point, matching the length of the
		// other two columns.
		newTable.addColumn( this.getFrequencyColumn( transformed.length ) );
		parent.dictionary.addElement( newTable );
		parent.dataTableList.add( newTable.getTitle() );
		parent.dataTableList.select( parent.dataTableList.getItemCount() - 1 );
		parent.reloadColumnList();

		String output = "The results of the Fourier transform on ";
		if ( this.typeSelector.getSelectedItem().equals( "Real" ) ) {
			output = output + realDataSelector.getSelectedItem();
		} else if ( this.typeSelector.getSelectedItem().equals( "Complex" ) ) {
			output = output + realDataSelector.getSelectedItem() + " and " + imaginaryDataSelector.getSelectedItem();
		}
		output = output + "\nhave been successfully stored in the new data table " + newTable.getTitle() + '.';
		JOptionPane.showMessageDialog( null, output );
	}

	/** Opens a file browser to allow the user to select the location to save
	 * a MUSR file.
	 *
	 * @return Absolute filepath of the selected file, empty if none was selected.
	 */
	private String getFilepath() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogType( JFileChooser.SAVE_DIALOG );

		String filepath = "";
		int selection = fileChooser.showDialog( this, "Select" );
		if ( selection == JFileChooser.APPROVE_OPTION ) {
			filepath = fileChooser.getSelectedFile().getAbsolutePath();
		}
		return filepath;
	}

	/** Builds the frequency column for the transformed data, with units
	 * derived from the selected time column if there is one. */
	private LinearColumn getFrequencyColumn( int size ) {
		// Time units are matched by substring, checked in this order, with "freq" used when none
		// match.
		if ( !timeDataSelector.getSelectedItem().equals( "[none]" ) ) {
			DataColumn timeData = ( (DataTable)parent.dictionary.getElement( parent.getDataTableIndex() ) ).getColumn( timeDataSelector.getSelectedItem() );
			String timeUnits = timeData.getUnits();
			String freqUnits = "freq";
			if ( timeUnits.indexOf( "bins" ) >= 0 ) {
				freqUnits = "1/(bins)";
			} else if ( timeUnits.indexOf( "\u00B5s" ) >= 0 ) {
				freqUnits = "MHz";
			} else if ( timeUnits.indexOf( "ns" ) >= 0 ) {
				freqUnits = "GHz";
			} else if ( timeUnits.indexOf( "ms" ) >= 0 ) {
				freqUnits = "kHz";
			}
			// The step is one over the transformed length times the first time step, e.g. 8 points
			// at times 0 and 0.5 give 1/(8*0.5) = 0.25; the times may be held as Strings or Doubles.
			double step = Math.abs( 1.0 / ( size * ( Double.parseDouble( timeData.getValue( 1 ).toString() ) - Double.parseDouble( timeData.getValue( 0 ).toString() ) ) ) );
			return new LinearColumn( "Frequency", "FREQ", freqUnits, 0.0, step, size, new Date() );
		} else {
			// With no time column the frequency axis is simply 0, 1, 2 and so on, with no units.
			return new LinearColumn( "Frequency", "FREQ", "", 0.0, 1.0, size, new Date() );
		}
	}
}
