package musr.client.dbchecker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Are you worried that your .db file may contain an unseen 
 * formatting error? Do you find that when your files don't 
 * load properly, the resulting error message is rather 
 * unclear? Well, the DBDiagnosticGUI class provides a
 * diagnosis interface for your .db file which should find 
 * any errors made in the files and can help you repair or 
 * "debug" them. 
 * <p>
 * It should be noted that this checker tests for errors
 * in the file output format, NOT for the numerical accuracy
 * of the input. So while the file may be free of errors,
 * there is no guarantee that output based on that file
 * will be accurate. It is up to the user/analyst to make
 * sure that their data is actually accurate.
 */
public class DBDiagnosticGUI extends JFrame implements ActionListener {

	/** Window width. **/
	public static final int WIDTH = 575;
	
	/** Window height. **/
	public static final int HEIGHT = 300;
	
	/** File being tested. **/
	private File dbFile;
	
	/** GUI text area. **/
	private JTextArea textArea;
	
	/** GUI text area number of lines.  **/
	public static final int LINES = 15;
	
	/** GUI text area number of characters on each line.  **/
	public static final int CHARACTERS_PER_LINE = 40;
	
	
	/** Create a new GUI for diagnosing a .db file. **/
	public DBDiagnosticGUI(File newDB) {
		dbFile = newDB;
		setSize(WIDTH, HEIGHT);
		setTitle("DBDiagnostic");
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		JButton close = new JButton("Close");
		close.setToolTipText("Close the DB checker window.");
		close.addActionListener(this);
		JButton diagnose = new JButton("Diagnose");
		diagnose.setToolTipText("Check for errors in the selected .db file.");
		diagnose.addActionListener(this);
		buttonPanel.add(diagnose);
		buttonPanel.add(close);
		
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		
		JPanel textPanel = new JPanel();
		textPanel.setBackground(Color.LIGHT_GRAY);
		textArea = new JTextArea(LINES, CHARACTERS_PER_LINE);
		textArea.setBackground(Color.LIGHT_GRAY);
		// Until Diagnose is pressed, the area shows only the file name.
		textArea.setText(dbFile.getName());
		textPanel.add(textArea);
		contentPane.add(textPanel, BorderLayout.CENTER);
	}
	
	
	/** Responds to user actions. **/
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		
		// No action command is set on the buttons, so the command is the button label. Renaming a
		// button breaks this match.
		if (command.equals("Close")) {
			dispose();
		} else if (command.equals("Diagnose")) {
			// A new checker per click keeps messages from earlier clicks out of the report. Its
			// constructor also resets the shared read-ahead size to this file's length.
			DBDiagnostic checker = new DBDiagnostic(dbFile);
			checker.diagnose();
			textArea.setText(checker.toString());
		}
	}
}
