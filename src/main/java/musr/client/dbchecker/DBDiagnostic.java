package musr.client.dbchecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Are you worried that your .db file may contain an unseen 
 * formatting error? Do you find that when your files don't 
 * load properly, the resulting error message is rather 
 * unclear? Well, the DBDiagnostic class provides a
 * diagnosis for your .db file which should find any errors
 * made in the files and can help you repair or "debug"
 * them.
 * <p>
 * It should be noted that this checker tests for errors
 * in the file output format, NOT for the numerical accuracy
 * of the input. So while the file may be free of errors,
 * there is no guarantee that output based on that file
 * will be accurate. It is up to the user/analyst to make
 * sure that their data is actually accurate.
 */
public class DBDiagnostic {
	
	/** The file being tested. **/
	private File dbFile;
	
	/** The report of file errors. **/
	private Vector message;
	
	/** The file input stream for the .db file. **/
	private BufferedReader inputStream = null;
	
	/** Buffer size for the input stream. **/
	public static int READ_AHEAD_BUFFER = 100000;
	
	/** Storage for labels. **/
	private String[] labelHolder;
	
	/** Flag for labels for checked. **/
	private boolean labelsHaveBeenChecked;
	
	
	/** Creates a new diagnostic with no file. **/
	public DBDiagnostic() {
		dbFile = null;
		message = new Vector();
		labelHolder = new String[0];
		labelsHaveBeenChecked = false;
	}
	
	
	/** Creates a new diagnostic with the given DB file. **/
	public DBDiagnostic(File newDB) {
		dbFile = newDB;
		// The read-ahead limit is set one above the whole file length so mark and reset can rewind
		// across any span of this file, up to its end. The field is static, so every instance
		// shares the value last set.
		READ_AHEAD_BUFFER = (int)newDB.length()+1;
		message = new Vector();
		labelHolder = new String[0];
		labelsHaveBeenChecked = false;
	}
	
	
	/** Checks the .db file for errors and stores the results. **/
	public void diagnose() {
		// Contents are read only when every file check passes, so a missing or unreadable file
		// reports exactly one message.
		if (checkFile()) {
			checkContents();
		}
	}
	
	
	/** Stores a new file for testing, rather than creating a new diagnostic. **/
	public void setFile(File newDB) {
		dbFile = newDB;
		READ_AHEAD_BUFFER = (int)newDB.length()+1;
	}
	
	
	/** Reinitializes this diagnostic. **/
	public void reset() {
		dbFile = null;
		message = new Vector();
		// The stored labels are not cleared here. They stay from the previous file until getLabels
		// replaces them, and it only does so when a DATA line is found.
		labelsHaveBeenChecked = false;
	}
	
	
	/** Tests to make sure the .db file is actually a readable database file. **/
	public boolean checkFile() {
		if (dbFile == null) {
			message.addElement("No file is currently being checked.");
			return false;
		}
		
		if (!dbFile.exists()) {
			message.addElement("The selected .db file does not exist."); 
			return false;
		}
		
		if (!dbFile.isFile()) { 
			message.addElement("The selected .db file is not a file.");
			return false;
		}
		
		if (!dbFile.canRead()) {
			message.addElement("The selected .db file is not readable.");
			return false;
		}
		
		if (!hasDBExtension()) {
			message.addElement("The selected .db file does not appear to be of type .db.");
			return false;
		}
		
		return true;
	}
	
	
	/** Tests to determine whether this file is indeed a .db file. **/
	private boolean hasDBExtension() {
		String filename = dbFile.getName();
		filename = filename.toLowerCase();
		// The ".db" text may appear anywhere after the first character. "a.dbx" passes, while a
		// name that starts with ".db" fails.
		return filename.indexOf(".db") > 0;
	}
	
	
	/** Tests for errors in the file content/format. **/
	public void checkContents() {
		try {
			inputStream = new BufferedReader(new FileReader(dbFile));
			
			// The mark is set at the start of the file so getLabels can scan ahead to the DATA
			// line and then rewind before the command scan begins.
			inputStream.mark(READ_AHEAD_BUFFER);
			getLabels();
			
			String currentLine = inputStream.readLine();
			if (currentLine == null) {
				message.add("This .db file appears to be empty.");
			}
			
			while (currentLine != null) {
				String command = getCommand(currentLine);
				
				// Check for data command.
				if (command.equals("DATA") || command.equals("DAT") || command.equals("DA") || command.equals("D")) {
					// The mark is set just after the DATA header so checkDataFormat can rewind
					// here. The main loop then reads the data lines again as possible commands.
					inputStream.mark(READ_AHEAD_BUFFER);
					checkDataFormat(currentLine);
				} // Check for define constant command.
				else if (command.equals("DEFINE") || command.equals("DEFIN") || command.equals("DEFI") || command.equals("DEF")) {
					checkDefineFormat(currentLine);
				} // Check for delete command.
				else if (command.equals("DELETE") || command.equals("DELET") || command.equals("DELE") || command.equals("DEL")) {
					checkDeleteFormat(currentLine);
				} // Check for generate column command.
				else if (command.equals("GENERATE") || command.equals("GENERAT") || command.equals("GENERA") || command.equals("GENER") || command.equals("GENE") || command.equals("GEN") || command.equals("GE") || command.equals("G")) { 
					checkGenerateFormat(currentLine);
				} // Check for labels command.
				else if (!labelsHaveBeenChecked && (command.equals("LABELS") || command.equals("LABEL") || command.equals("LABE") || command.equals("LAB") || command.equals("LA") || command.equals("L"))) {
					// The mark lets checkLabelFormat rewind, so the main loop still walks the
					// label lines after they are counted. Labels are checked once only, because of
					// the flag on the line above.
					inputStream.mark(READ_AHEAD_BUFFER);
					checkLabelFormat();
				} // Check for modify command.
				else if (command.equals("MODIFY") || command.equals("MODIF") || command.equals("MODI") || command.equals("MOD") || command.equals("MO") || command.equals("M")) {
					checkModifyFormat(currentLine);
				} // Check for title command.
				else if (command.equals("TITLE") || command.equals("TITL") || command.equals("TIIT") || command.equals("TI") || command.equals("T")) {
					checkTitleFormat();
				}
				
				currentLine = inputStream.readLine();
			}
		} catch (IOException e) {
			// A read failure ends the scan, and messages gathered before it are kept.
			message.add("An error occured while attempting to read the .db file.\n  " + e.getMessage());
		} finally {
			// The reader is closed whether the scan ends or fails.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	
	/** Returns the first token in the given string. **/
	private String getCommand(String line) {
		if (line == null) {
			return "";
		}
		
		StringTokenizer tokenizer = new StringTokenizer(line);
		if (tokenizer.hasMoreTokens()) {
			return tokenizer.nextToken().toUpperCase();
		} else {
			// A line of only whitespace is returned as is, so it matches no command.
			return line;
		}
	}
	
	
	/** Stores the labels listed as column headers in this file. **/
	private void getLabels() throws IOException {
		String current = inputStream.readLine();
		String command = getCommand(current);
		
		// Skip ahead to the DATA line.
		while (current != null && !(command.equals("DATA") || command.equals("DAT") || command.equals("DA") || command.equals("D"))) {
			current = inputStream.readLine();
			command = getCommand(current);
		}
		
		// Now store the labels in a string array.
		if (current != null) {
			StringTokenizer tokenizer = new StringTokenizer(current);
			// The first token is the DATA keyword and the rest are column labels. For example,
			// "DATA a b c" gives three labels.
			tokenizer.nextToken();
				
			labelHolder = new String[tokenizer.countTokens()]; 
			
			for(int count = 0; count < labelHolder.length; count++) {
				labelHolder[count] = tokenizer.nextToken();
			}
		}
		
		inputStream.reset();
	}
	
	
	/** Returns a report of the .db file diagnosis. **/
	public String toString() {
		// The plural count line is built first. The single-error branch rebuilds the whole output
		// for singular wording.
		String output = message.size() + " errors found.\n";
		// A diagnostic without a file (new or reset) still reports its messages.
		String name = (dbFile == null) ? "(no file)" : dbFile.getName();
		
		if (message.size() == 0) {
			output = output + "There appear to be no errors in the file " + name + ".";
		} else if (message.size() == 1) {
			output = "1 error found.\nThe following error appears in the file " + name + ":\n- ";
			output = output + (String)message.elementAt(0);
		} else {
			output = output + "The following errors appear in the file " + name + ":";
			for (int i = 0; i < message.size(); i++) {
				output = output + "\n- " + (String)message.elementAt(i);
			}
		}
		
		return output;
	}
	
	
	/** Checks the format of a data command. 
	 * @param firstLine The first line of data.
	 * @throws IOException if there is trouble reading the .db file.  **/
	private void checkDataFormat(String firstLine) throws IOException {
		// Only lines starting with a backslash count as no data here.
		if (firstLine.charAt(0) == '\\' || firstLine.length() == 0) {
			message.addElement("This .db file contains no data.");
		}
		
		boolean endLoop = false;
		int lineCount = 0;
		String currentLine = firstLine;
		// Scanning stops at the first bad line or at end of file. lineCount 0 is the DATA header
		// line itself.
		while (!endLoop && currentLine != null) {
			if (hasErrors(currentLine)) {
				message.addElement("This .db file has errors in the data format around line " + lineCount + " of the DATA block.");
				endLoop = true;
			}
			
			lineCount++;
			currentLine = inputStream.readLine();
		}
		
		inputStream.reset();
	}
	
	
	/** Returns true if the given string of data is formatted incorrectly. **/
	private boolean hasErrors(String line) {
		// Null lines, empty lines and lines starting with '!' always pass.
		if (line == null) {
			return false;
		} else if (line.length() == 0) {
			return false;
		} else if (line.charAt(0) == '!') {
			return false;
		}
		
		// If the string is a simple data input string.
		if (line.endsWith("\\")) {
			
			// Fewer than three commas is an error.
			if (numberOfCommas(line, 0) < 3) {
				return true;
			}
			
			// Exactly three commas is a valid entry.
			if (numberOfCommas(line, 0) == 3) {
				return false;
			} else if (numberOfCommas(line, 0) > 3) { // More than one column header.
				// The comma count must be a multiple of three: 6 passes, 5 fails.
				if ((numberOfCommas(line, 0) % 3) != 0) {
					return true;
				}
				
				// Check for more subdivisions.
				StringTokenizer tokenizer = new StringTokenizer(line);
				int headerCount = 0;
				while (tokenizer.hasMoreTokens()) {
					String token = tokenizer.nextToken();
					if(isHeader(token)) {
						headerCount++;
					}
				}
				
				// If there are headers, then there should be no subdivisions.
				if (headerCount != 0 && ((numberOfCommas(line, 0)/headerCount) != 3)) {
					return true;
				}
			}
		} else {
			// The line is incomplete.
			return false;
		}
		
		return false;
	}
	
	
	/** Returns the number of commas in the string. **/
	private int numberOfCommas(String str, int commaCount) {
		int commaIndex = str.indexOf(",");
		// A comma in the last position is not counted. For example, "1,2," counts 1.
		if (commaIndex < 0 || commaIndex == str.length()-1) {
			return commaCount;
		} else {
			return numberOfCommas(str.substring(commaIndex + 1), commaCount + 1);
		}
	}
	
	
	/** Returns true if the string has label=value format. **/
	private boolean isHeader(String token) {
		// The token must start with a letter and have '=' after its first character, as in "T=10".
		return Character.isLetter(token.charAt(0)) && (token.indexOf("=") > 0);
	}
	
	
	/** Checks the format of a labels command.
	 * @throws IOException if there is trouble reading the .db file.  **/
	private void checkLabelFormat() throws IOException {
		int labelCount = 0;
		
		String currentLine = inputStream.readLine();
		if (currentLine == null || (currentLine.length() == 0)) {
			message.add("This .db file does not appear to contain any labels.");
		}
		
		// The block ends at the first empty line or at end of file. Lines of spaces or '!' lines
		// are not counted, but they do not end the block.
		while (currentLine != null && currentLine.length() != 0) {
			if (currentLine.trim().length() > 0 && currentLine.trim().charAt(0) != '!') {
				labelCount++;
			}
			currentLine = inputStream.readLine();
		}
		
		// The labels block is compared against the columns named on the DATA line.
		if (labelCount != labelHolder.length) {
			message.addElement("The number of labels (" + labelCount + ") and the number of columns (" + labelHolder.length + ") in this .db file are different.\n  The DataTable may not load properly.");
		}
		
		// This rewinds to the mark set before the call, so the main loop sees the label lines.
		inputStream.reset();
		
		if (duplicatesOccur(labelHolder)) {
			message.addElement("Two columns share the same label. This may cause ambiguities in reading and using this .db file.");
		}
		
		labelsHaveBeenChecked = true;
	}
	
	
	/** Returns true if there are duplicate column labels for this file. **/
	private boolean duplicatesOccur(String[] label) {
		for (int i = 0; i < label.length; i++) {
			for (int j = i + 1; j < label.length; j++) {
				if (label[j].equals(label[i])) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	/** Returns true if the given label is among the labels in the file. **/
	private boolean isInLabelHolder(String label) {
		for (int i = 0; i < labelHolder.length; i++) {
			if (label.equals(labelHolder[i])) {
				return true;
			}
		}
		return false;
	}
	
	
	/** Checks the format of a define constant command. **/
	private void checkDefineFormat(String line) {
		StringTokenizer tokenizer = new StringTokenizer(line);
		// Exactly four tokens are expected, as in "DEFINE x = 5". An expression containing spaces
		// adds tokens and is reported.
		if (tokenizer.countTokens() != 4) {
			message.addElement("There are errors in the syntax of a constant definition statement in this .db file.");
		}
		
		// The third token is checked only when it exists.
		if (tokenizer.countTokens() >= 3) {
			tokenizer.nextToken();
			tokenizer.nextToken();
			String token = tokenizer.nextToken();
			if (!token.equals("=")) {
				message.addElement("Constant definition statements must have the following format: DEFINE [constant name] = [constant expression].");
			}
		}
	}
	
	
	/** Checks the format of a modify command.
	 * @throws IOException if there is trouble reading the .db file.  **/
	private void checkModifyFormat(String line) throws IOException {
		// The line should be the top of a modify statement.
		
		StringTokenizer tokenizer = new StringTokenizer(line);
		if (tokenizer.countTokens() < 2) {
			message.addElement("There are errors in the syntax of a \"modify\" statment in this .db file.\n  This statement must specify the column to be modified.");
		}
		
		// This consumes the following line, so the main loop never examines it as a command.
		String nextLine = inputStream.readLine();
		if (nextLine == null || (nextLine.length() == 0)) {
			message.addElement("A modify statement in this .db file does not specify the modification to be made.");
		}
	}
	
	
	/** Checks the format of a delete column command.
	 * @throws IOException if there is trouble reading the .db file.  **/
	private void checkDeleteFormat(String firstLine) throws IOException {
		StringTokenizer tokenizer = new StringTokenizer(firstLine);
		if (tokenizer.countTokens() < 2) {
			message.addElement("A delete statement in this .db file does not specify the deletion to be made.");
		} else {
			tokenizer.nextToken();
			String deletedColumn = tokenizer.nextToken();
			// A second token of "=" is not looked up among the labels.
			if (!deletedColumn.equals("=") && (!isInLabelHolder(deletedColumn))) {
				message.addElement("This .db file contains a DELETE statement which attempts to delete a column which does not exist: " + deletedColumn);
			}
		}
	}
	
	
	/** Checks the format of a generate column command. **/
	private void checkGenerateFormat(String firstLine) {
		StringTokenizer tokenizer = new StringTokenizer(firstLine);
		if (tokenizer.countTokens() < 2) {
			message.addElement("A generate statement in this .db file does not specify the name of the column to be generated.");
		} else {
			tokenizer.nextToken();
			String columnName = tokenizer.nextToken();
			if (isInLabelHolder(columnName)) {
				message.addElement("A generate statement in this .db file attempts to generate a column with a name that is already in use: " + columnName);
			}
		}
	}
	
	
	/** Checks the format of a title command.
	 * @throws IOException if there is trouble reading the .db file.  **/
	private void checkTitleFormat() throws IOException {
		// This consumes the title line, so it is not examined as a command.
		String line = inputStream.readLine();
		if (line == null || (line.length() == 0)) {
			message.add("This .db file does not appear to contain a title for the DataTable.");
		}
	}
}
