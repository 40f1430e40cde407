package musr.client.dbchecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * 
 * This class provides routines for both checking and fixing .db files.  It corrects simple errors
 * in the files, such as improperly formatted lines or a mismatch between the number of labels
 * given in the initial LABELS: section and the actual number of labels declared in the DESCRIPTION:
 * section.  However, in order to ensure that typographical errors or misplaced decimal points do not
 * occur in the midst of important historical data, the less obvious errors are commented out of the
 * file so that users may fix them by hand.  For example, if the line 12, 17, , \ occurs in the middle
 * of a DATA: section, this routine will comment that line with an exclamation point and signal it with
 * **.  Otherwise, the addiiton of a single column to the lines preceding and following it would align them
 * but leave the data misaligned.  This would require even more work for a user to figure out.
 * 
 * This routine will not catch all data formatting errors.
 *
 */
public class DBFixer 
{
	//holds the db file to close and fix
	
	private File dbFile = null;
	//the reader that takes in a .db file as input.
	
	private BufferedReader inputStream = null;
	//read-ahead limit used when marking the input stream, set by checkContents to one above the file's length
	public static int READ_AHEAD_BUFFER = 250000;
	//holds the labels in a holding array as in DBChecker
	private String[] labelHolder = new String[0];
	//keeps track of whether or not labels have been checked
	private boolean labelsHaveBeenChecked = false;
	//number of labels counted during checkLabelFormat
	private int labelCount = 0;
	//number of labels to be removed if input file contained too many of them
	private int labelsToRemove = 0;
	//whether duplicate labels were found
	private boolean duplicateLabels = false;
	//the line currently being counted;
	private int lineCounter = 0;
	//setting a mark to return to later in the file.
	private int lineCounterMark;
	//Vectors for holding arrays of yes/no's for lines containing certain errors/
	private Vector dataErrors;
	private Vector defineErrors;
	private Vector deleteErrors;
	private Vector generateErrors;
	private Vector labelErrors;
	private Vector modifyErrors;
	private Vector titleErrors;
	//indicates whether or not various lines in the db file had each kind of error
	private boolean errorsInData = false;
	private boolean errorsInDefine = false;
	private boolean errorsInDelete = false;
	private boolean errorsInGenerate = false;
	private boolean errorsInLabels = false;
	private boolean errorsInModify = false;
	private boolean errorsInTitle = false;
	//The vector that holds the lines in the new file, with buffering:
	Vector buffer;
	//used for output after fixes have been made
	PrintWriter outputStream;
	/**
	 * DBFixer no-arg constructor
	 *
	 */
	public DBFixer()
	{
		dataErrors = new Vector();
		defineErrors = new Vector();
		deleteErrors = new Vector();
		generateErrors = new Vector();
		labelErrors = new Vector();
		modifyErrors = new Vector();
		titleErrors = new Vector();
		buffer = new Vector();
		
	}
	
	/**
	 * Constructor for DBFixer that sets the file to fix
	 * @param newDB the .db file to fix.
	 */
	public DBFixer(File newDB)
	{
		
		dbFile = newDB;
		dataErrors = new Vector();
		defineErrors = new Vector();
		deleteErrors = new Vector();
		generateErrors = new Vector();
		labelErrors = new Vector();
		modifyErrors = new Vector();
		titleErrors = new Vector();
		buffer = new Vector();
		
		
	}
	
	/**
	 * The fix method fixes the database file whose name was set in the constructor.
	 *
	 */
	public void fix()
	{
		if(checkFile())
		{
			checkContents();
		}
		else JOptionPane.showMessageDialog
		(null,dbFile.getName()+"\nThis program was unable to fix the file, as it was not a valid, readable .db file.");
		// The program exits whether or not the fix succeeded, so fix() cannot be followed by
		// further work in the same JVM.
		System.exit(0);
	}
	
	/**
	 * Allows this object to take in a new File to fix.
	 * @param newDB the new File to be fixed.
	 */

	public void setFile(File newDB)
	{
		dbFile = newDB;
	}
	/**
	 * This allow you to reuse a DBFixer object for another file with new directory
	 *
	 */
	
	public void reset()
	{
		dbFile = null;
		labelHolder = new String[0];
		labelsHaveBeenChecked = false;
		labelCount = 0;
		labelsToRemove = 0;
		duplicateLabels = false;
		lineCounter = 0;
		dataErrors.clear();
		defineErrors.clear();
		deleteErrors.clear();
		generateErrors.clear();
		labelErrors.clear();
		modifyErrors.clear();
		titleErrors.clear();
		buffer.clear();
		errorsInData = false;
		errorsInDefine = false;
		errorsInDelete = false;
		errorsInGenerate = false;
		errorsInLabels = false;
		errorsInModify = false;
		errorsInTitle = false;
	}
	
	/**
	 * 
	 * @return false if the File not a properly-formatted .db file.  Fixes some mislabeled files
	 * by renaming them with a .db extension.
	 */
	public boolean checkFile()
	{
		if((dbFile == null)||(dbFile.length() == 0))
		{
			return false;
		}
		else if(!dbFile.exists()) return false;
		else if(!dbFile.canRead()) return false;
		else if(!hasDBExtension())
		{
			if(fixExtension()) return true;
			else return false;
		}
		return true;
	}
	/**
	 * 
	 * @return true if the File has a .db extension.
	 */
	private boolean hasDBExtension()
	{
		String filename = dbFile.getName();
		filename = filename.toLowerCase();
		return (filename.indexOf(".db")>0);
	}
	
	/**
	 * 
	 * @return true if the extension was fixed, false if not.
	 */
	private boolean fixExtension()
	{
		String filepath = dbFile.getPath();
		// The extension starts at the first dot of the file name, not at a dot in its folders.
		int nameStart = filepath.length()-dbFile.getName().length();
		int extensionIndex = filepath.indexOf(".",nameStart);
		if(extensionIndex>nameStart)
		{
			filepath = filepath.substring(0,extensionIndex);
			if(!dbFile.renameTo(new File(filepath+".db"))) return false;
			dbFile = new File(filepath+".db");
			return true;
		}
		return false;
	}
	
	/**
	 * The main method in this class, whose helper methods handle all kinds of fun, gradual
	 * recognition of errors within the .db file.
	 *
	 */
	public void checkContents()
	{	
		try
		{
			inputStream = new BufferedReader(new FileReader(dbFile));
			// Every mark allows one character more than the file's length, so a read-ahead to the
			// end of the file can still be reset.
			READ_AHEAD_BUFFER = (int)dbFile.length()+1;
			inputStream.mark(READ_AHEAD_BUFFER);
			markLineCounter();
			getLabels();
			String currentLine = inputStream.readLine();
			
			if(currentLine == null)
			{
				JOptionPane.showMessageDialog(null,"The file "+dbFile.getName()+" is empty.");
			}
			while(currentLine != null)
			{
				// The error vectors must reach at least lineCounter+1 entries before any check
				// sets an element at lineCounter. Data, label and modify vectors may already be
				// longer from a read-ahead, so they are only grown, never shrunk.
				if(lineCounter+1>dataErrors.size())
				{
					dataErrors.setSize(lineCounter+1);
				}
				// These vectors are only written at the current line, so resizing them to the
				// current line keeps every earlier entry.
				defineErrors.setSize(lineCounter+1);
				deleteErrors.setSize(lineCounter+1);
				generateErrors.setSize(lineCounter+1);
				if(lineCounter+1>labelErrors.size())
				{
					labelErrors.setSize(lineCounter+1);
				}
				if(lineCounter+1>modifyErrors.size())
				{
					modifyErrors.setSize(lineCounter+1);
				}
				titleErrors.setSize(lineCounter+1);
				String command = getCommand(currentLine);
				if((command.equals("DATA"))||(command.equals("DAT"))||(command.equals("DA"))||(command.equals("D")))
				{
					// Marking here lets checkDataFormat read to the end of the file and then
					// rewind to this line, so the main loop goes on from the line after the DATA
					// line.
					inputStream.mark(READ_AHEAD_BUFFER);
					markLineCounter();
					checkDataFormat(currentLine);
				}
				else if((command.equals("DEFINE"))||(command.equals("DEFIN"))||(command.equals("DEFI"))||(command.equals("DEF")))
				{
					checkDefineFormat(currentLine);
				}
				else if((command.equals("DELETE"))||(command.equals("DELET"))||(command.equals("DELE"))||(command.equals("DEL")))
				{
					checkDeleteFormat(currentLine);
				}
				else if((command.equals("GENERATE"))||(command.equals("GENERAT"))||(command.equals("GENERA"))||(command.equals("GENER"))||(command.equals("GENE"))||(command.equals("GEN"))||(command.equals("GE"))||(command.equals("G")))
				{
					checkGenerateFormat(currentLine);
				}
				else if((!labelsHaveBeenChecked)&&((command.equals("LABELS"))||(command.equals("LABEL"))||(command.equals("LABE"))||(command.equals("LAB"))||(command.equals("LA"))||(command.equals("L"))))
				{
					// checkLabelFormat reads ahead through the LABELS block and rewinds to this
					// mark. The main loop then walks the label lines again as ordinary lines.
					inputStream.mark(READ_AHEAD_BUFFER);
					markLineCounter();
					checkLabelFormat();
				}
				else if((command.equals("MODIFY"))||(command.equals("MODIF"))||(command.equals("MODI"))||(command.equals("MOD"))||(command.equals("MO"))||(command.equals("M")))
				{
					checkModifyFormat(currentLine);
				}
				else if((command.equals("TITLE"))||(command.equals("TITL"))||(command.equals("TIIT"))||(command.equals("TI"))||(command.equals("T")))
				{
					checkTitleFormat();
				}
				
				currentLine = inputStream.readLine();
				lineCounter++;
				
			}
			inputStream.close();
		}
		catch (IOException ioe)
		{
			JOptionPane.showMessageDialog(null,"An error occured while trying to read from file "+dbFile.getName()+": "+ioe.getMessage());
		}
		// fixContents runs even after a read failure, using whatever error flags were set before
		// the failure.
		fixContents();
	}
	
	/**
	 * Gets the command on the given line, if the line has a command on it, or
	 * whatever nasty mess is there in its place.  Switches all lower case to upper case, for comparison with standard code.
	 * @param line the string that may be a valid line in an DB File.
	 * @return a valid command, or a string resembling a command.
	 */
	private String getCommand(String line)
	{
		if(line == null) return "";
		StringTokenizer tokenizer = new StringTokenizer(line);
		if(tokenizer.hasMoreTokens()) return tokenizer.nextToken().toUpperCase();
		else return line;
	}
	
	/**
	 * Reads ahead to the first DATA line, stores its column names in labelHolder,
	 * then returns the stream and line counter to the last mark.
	 */
	private void getLabels() throws IOException
	{
		// This reads from the stream's current position, so callers must have marked the position
		// they want back. It ends with reset() to that mark, not to the start of the file.
		String current = inputStream.readLine();
		String command = getCommand(current);
		while((current != null)&&(!command.equals("DATA"))&&(!command.equals("DAT"))&&(!command.equals("DA"))&&(!command.equals("D")))
		{
			current = inputStream.readLine();
			lineCounter++;
			command = getCommand(current);
		}
		if(current != null)
		{
			StringTokenizer tokenizer = new StringTokenizer(current);
			// The first token is the DATA command itself. Only the tokens after it are column
			// names. For example, "DATA A B C" gives labelHolder {A, B, C}.
			tokenizer.nextToken();
			labelHolder = new String[tokenizer.countTokens()];
			for(int count = 0; count<labelHolder.length; count++)
			{
				labelHolder[count] = tokenizer.nextToken();
			}
		}
		inputStream.reset();
		resetLineCounter();
	}
	/**
	 * Checks to see if the given line is data, and checks for extra commas and header lines that improperly
	 * close the line.  Marks any line that seems to contain a missing column, as if it were a line that was supposed to
	 * have an extra column but just didn't.
	 * @param line the line in the DATA: section.
	 * @throws IOException in case the buffer gets stuck somehow (this should never occur).
	 */
	private void checkDataFormat(String line) throws IOException
	{
		// charAt(0) is evaluated before the length test, so an empty line throws
		// StringIndexOutOfBoundsException here.
		if(((line.charAt(0)=='\\'))||(line.length() == 0))
		{
			JOptionPane.showMessageDialog(null,"The .db file "+dbFile.getName()+" contains no data.");
		}
		String currentLine = line;
		while(currentLine != null)
		{
			if(hasErrors(currentLine))
			{
				errorsInData = true;
				dataErrors.setElementAt(new Boolean(true),lineCounter);
			}
			currentLine = inputStream.readLine();
			lineCounter++;
			// The vector is grown after each read so that the next setElementAt at lineCounter
			// stays in range.
			dataErrors.setSize(lineCounter+1);
		}
		inputStream.reset();
		resetLineCounter();
	}
	/**
	 * Takes in a line in the data section and determines whether it contains an error.
	 * @param line the line in the DATA: section.
	 * @return true if the line looks like malformed data, false otherwise.
	 */
	private boolean hasErrors(String line)
	{
		if(line == null) return false;
		if(line.length() == 0) return false;
		if(line.charAt(0) == '!') return false;
		if(line.endsWith("\\"))
		{
			// A data line ending in a backslash is treated as one whose values come in groups of
			// three commas. Under three commas counts as an error, and exactly three counts as
			// fine.
			if(numberOfCommas(line,0)<3) return true;
			else if (numberOfCommas(line,0) == 3) return false;
			else if (numberOfCommas(line,0) > 3)
			{
				if(numberOfCommas(line,0)%3 != 0) return true;
				else
				{
					StringTokenizer tokenizer = new StringTokenizer(line);
					int headerCount = 0;
					while(tokenizer.hasMoreTokens())
					{
						if(isHeader(tokenizer.nextToken()))
						{
							headerCount++;
						}
					}
					// A line with 6 commas and 2 header tokens gives 6/2 = 3 and passes. With 1
					// header token it gives 6 and is flagged.
					if(headerCount != 0)
					{
						if(numberOfCommas(line,0)/headerCount != 3) return true;
						else return false;
					}
					else return false;	
				}
			}
		}

			return false;
		
	}
	/**
	 * Counts commas in a line.
	 * @param str a line that may or may not have commas in it.
	 * @param commaCount starts with a value of 0, and counts each comma.
	 * @return the number of commas in the string.
	 */
	
	private int numberOfCommas(String str, int commaCount)
	{
		// The search recurses on the text after each comma. "a,b,c," returns 3, because a trailing
		// comma is counted by the length check.
		int commaIndex = str.indexOf(",");
		if(commaIndex<0) return commaCount;
		else if(commaIndex == str.length()-1) return commaCount+1;
		else return numberOfCommas(str.substring(commaIndex+1),commaCount+1);
	}
	
	/**
	 * Informs DBFixer when a header variable might be appearing on the line.
	 * The token starts with a letter and contains an equals sign.
	 * @param token the token which might be a header variable.
	 * @return whether the token could be a header variable or not.
	 */
	private boolean isHeader(String token)
	{
		// An empty token would throw here. StringTokenizer never yields empty tokens, so callers
		// using it are not affected.
		return ((Character.isLetter(token.charAt(0)))&&(token.indexOf("=")>0));
	}
	
	
	/**
	 * Checks the formatting for a line in the DEFINE: section.  Every line in the DEFINE: section
	 * must be of the format:
	 * 
	 * DEFINE variable = [constant]
	 * 
	 * The boolean values within errorsInDefine are updated if there are errors in the DEFINE: section.
	 * @param line the current line.
	 */
	private void checkDefineFormat(String line)
	{
		StringTokenizer tokenizer = new StringTokenizer(line);
		// Exactly four tokens are expected, for example "DEFINE x = 5". The third token must be
		// "=".
		if(tokenizer.countTokens()!= 4)
		{
			errorsInDefine = true;
			defineErrors.setElementAt(new Boolean(true),lineCounter);
		}
		else
		{
			tokenizer.nextToken();
			tokenizer.nextToken();							
			if(!tokenizer.nextToken().equals("="))
			{
				errorsInDefine = true;	
				defineErrors.setElementAt(new Boolean(true),lineCounter);
			}
		}
	}
	
	/**
	 * Checks the line formatting for lines under the DELETE: section. 
	 * Lines in this section must follow the format:
	 * 
	 * DELETE = columnname
	 * 
	 * Where "columnname" is the label of a pre-existing, non-deleted column.
	 * The boolean errorsIn... values may be updated if there are errors in DELETE:
	 * @param line the String line to be checked.
	 * @throws IOException if some error- such as mismatched commas or something- gets the buffer lost somehow
	 */
	private void checkDeleteFormat(String line) throws IOException
	{
		StringTokenizer tokenizer = new StringTokenizer(line);
		if(tokenizer.countTokens()<2)
		{
			errorsInDelete = true;
			deleteErrors.setElementAt(new Boolean(true),lineCounter);;
		}
		else
		{
			tokenizer.nextToken();
			String deletedColumn = tokenizer.nextToken();
			// A line whose second token is "=" passes, as does a second token that names an
			// existing column.
			if(!(deletedColumn.equals("="))&&!(isInLabelHolder(deletedColumn)))
			{
				errorsInDelete = true;
				deleteErrors.setElementAt(new Boolean(true),lineCounter);
			}
		}
	}
	/**
	 * Determines whether a string is in the labelHolder vector, to see if it's not a column name.
	 * Used to corroborate errors in the DELETE: and GENERATE: sections.
	 * @param label the label in question.
	 * @return true if the label is in the label vector, false if not.
	 */
	private boolean isInLabelHolder(String label)
	{
		for(int i = 0; i<labelHolder.length; i++)
		{
			if(label.equals(labelHolder[i])) return true;
		}
		return false;
	}
	
	/**
	 * Checks the line formatting for errors in the GENERATE: section.  Every line in the
	 * GENERATE: section must follow the format:
	 * 
	 * GENERATE columnname [default value]
	 * 
	 * Where "columnname" does not already exist as a non-deleted column name in DESCRIPTION: or DELETE:,
	 * and where the default value is anything the user wants, anything at all, really.
	 * The boolean values of errorsIn... are updated if there are errors in the GENERATE: section.
	 * @param firstLine the first line in the GENERATE: section.
	 */
	private void checkGenerateFormat(String firstLine)
	{
		StringTokenizer tokenizer = new StringTokenizer(firstLine);
		if(tokenizer.countTokens()<2)
		{
			errorsInGenerate = true;
			generateErrors.setElementAt(new Boolean(true),lineCounter);
		}
		else if(tokenizer.countTokens()==2)
		{
			tokenizer.nextToken();
			String columnName = tokenizer.nextToken();
			if((isInLabelHolder(columnName)))
			{
				errorsInGenerate = true;
				generateErrors.setElementAt(new Boolean(true),lineCounter);
			}
		}
			
	}

	
	/**
	 * Checks the line formatting for lines in the DESCRIPTION: and LABELS: sections, that is, it checks to make sure there are the same number of
	 * columns in both sections.  The number of lines in the LABELS: section must match the number of
	 * column names on the DATA line.  Duplicate column names are also flagged.
	 * The method will be called only if labels have not yet been checked yet.
	 * @throws IOException if something is weird in the commas, something is weird with the return buffer.
	 */
	private void checkLabelFormat() throws IOException
	{
		String currentLine = inputStream.readLine();
		lineCounter++;
		// A LABELS line that is followed directly by a blank line or end of file flags the LABELS
		// line itself, which sits at lineCounter-1.
		if((currentLine == null)||(currentLine.length() == 0))
		{
			errorsInLabels = true;
			labelErrors.setElementAt(new Boolean(true),lineCounter-1);
		}
		while((currentLine != null)&&(currentLine.length() != 0))
		{
			// Blank and '!' comment lines inside the block are not counted as labels.
			if((currentLine.trim().length()>0)&&(currentLine.trim().charAt(0) != '!'))
			{
				labelCount++;
			}
			currentLine = inputStream.readLine();
			lineCounter++;
			labelErrors.setSize(lineCounter+1);
		}
		// getLabels resets the stream to the mark taken at the LABELS line. The lineCounter used
		// below is therefore the mark value, not the end of the block.
		getLabels();
		if(labelCount != labelHolder.length) 
		{
			errorsInLabels = true;
			labelErrors.setElementAt(new Boolean(true),lineCounter);
		}
		inputStream.reset();
		resetLineCounter();
		if(duplicatesOccur(labelHolder))
		{
			errorsInLabels =true;
			labelErrors.setElementAt(new Boolean(true),lineCounter);
			duplicateLabels = true;
		}
		labelsHaveBeenChecked = true;
	}
	
	/**
	 * Checks to see if any duplicate entries are in the given label array.  Null entries are ignored.
	 * @param label the array of labels to check for duplicates
	 * @return true if duplicates occur, false otherwise.
	 */
	
	private boolean duplicatesOccur(String[] label)
	{
		for(int i = 0; i<label.length; i++)
		{
			for(int j = i+1; j<label.length; j++)
			{
			
				if((label[i]!= null)&&(label[j] != null)&&(label[j].equals(label[i])))
				{
					return true;
				}
			}
		}
		return false;
	}
						
	
	/**
	 * Checks the formatting of lines in the MODIFY: section.  The MODIFY line must have at least
	 * one argument, and a non-blank line must follow the first non-comment line after it.
	 * The boolean values of errorsForModify are updated.
	 * @param line the first line in the MODIFY: section.
	 * @throws IOException if there's no argument after the comma and the buffer gets messed up.
	 */
	private void checkModifyFormat(String line) throws IOException
	{
		StringTokenizer tokenizer = new StringTokenizer(line);
		if(tokenizer.countTokens()<2)
		{
			errorsInModify = true;
			modifyErrors.setElementAt(new Boolean(true),lineCounter);
		}
		else
		{
			String nextLine = inputStream.readLine();
			lineCounter++;
			while((nextLine != null)&&(nextLine.length()>0)&&(nextLine.charAt(0) == '!'))
			{
				nextLine = inputStream.readLine();
				lineCounter++;
			}
			// This skips the first non-comment line after MODIFY, so the line checked is the one
			// after that.
			if((nextLine!=null)&&(nextLine.length()>0))
			{
				nextLine = inputStream.readLine();
				lineCounter++;
			}
			modifyErrors.setSize(lineCounter+1);
			if((nextLine == null)||(nextLine.length() == 0)||(nextLine.trim().length() == 0))
			{
				errorsInModify = true;
				modifyErrors.setElementAt(new Boolean(true),lineCounter);
			}

		}

	}
	
	/**
	 * Checks the formatting on the line after the TITLE: section.  An error exists if
	 * there is nothing but comments after the TITLE: line.
	 * The boolean value of titleErrors is updated to whether there is an error or not.
	 * @throws IOException if reading from the file fails.
	 */
	private void checkTitleFormat() throws IOException
	{
		String line = inputStream.readLine();
		lineCounter++;
		while((line != null)&&(line.length()>0)&&(line.charAt(0) == '!'))
		{
			line = inputStream.readLine();
			lineCounter++;
		}
		titleErrors.setSize(lineCounter+1);
		if((line == null)||(line.length()==0))
		{
			errorsInTitle = true;
			titleErrors.setElementAt(new Boolean(true),lineCounter);
		}
	}
	
	/**
	 * Remembers the current line counter so it can be restored after a reset.
	 */
	private void markLineCounter()
	{
		lineCounterMark = lineCounter;
	}
	/**
	 * Resets the line counter to make sure that the line check does not drift.
	 *
	 */
	private void resetLineCounter()
	{
		lineCounter = lineCounterMark;
	}
	
	/**
	 * If any of errorsInDefine, errorsInData and so only are set to true, this
	 * goes through the file and inserts the appropriate fixes to each line
	 * that has errors.
	 *
	 */
	private void fixContents()
	{
		if(errorsInData||errorsInDefine||errorsInDelete||errorsInGenerate||errorsInLabels||errorsInModify||errorsInTitle)
		{
			// The buffer holds every line of the file by index. Each index lines up with the
			// per-line error vectors filled during checkContents.
			buffer = new Vector();
			try 
			{
				inputStream = new BufferedReader(new FileReader(dbFile));
				String currentLine = inputStream.readLine();
				while(currentLine != null)
				{
					buffer.add(currentLine);
					currentLine = inputStream.readLine();
				}
				// Columns are renamed before the labels are re-read, but getLabels reads the file
				// on disk, so labelHolder keeps the original names.
				renameDoubleColumns();
				
				inputStream.close();
				//checking to see if any of the labels match each other
				inputStream = new BufferedReader(new FileReader(dbFile));
				inputStream.mark(READ_AHEAD_BUFFER);
				getLabels();
				inputStream.close();
				// fixLine reads the error vectors at each buffer index, so surplus labels are
				// removed only after this loop; an earlier removal would shift the lines.
				buffer.trimToSize();
				for(int i = 0; i<buffer.size(); i++)
				{
					buffer.setElementAt(fixLine(i),i);
				}
				removeExtraLabels();
				
				String filepath = dbFile.getPath();
				filepath = filepath.substring(0,filepath.toLowerCase().lastIndexOf(".db"))+".db"+filepath.substring(filepath.toLowerCase().lastIndexOf(".db")+3);
				// Only the extension is lowercased before the name is built, so the folders and
				// the name keep their case. For example, "Run.DB" becomes "Run_fixed.db".
				filepath = filepath.substring(0,filepath.lastIndexOf(".db"))+"_fixed"+filepath.substring(filepath.lastIndexOf(".db"));
				File outputFile = new File(filepath);
				while(outputFile.exists())
				{
					// Each clash inserts another "0" before ".db", as in run_fixed0.db, then
					// run_fixed00.db.
					filepath = filepath.substring(0,filepath.lastIndexOf(".db"))+"0"+filepath.substring(filepath.lastIndexOf(".db"));
					outputFile = new File(filepath);
				}
				outputStream = new PrintWriter(new FileOutputStream(outputFile));
				for(int i = 0; i<buffer.size(); i++)
				{
					outputStream.println((String)buffer.elementAt(i));
				}
				outputStream.close();
				JOptionPane.showMessageDialog(null,dbFile.getName()+"\nA new file with fixes was created at "+filepath+".");
			}
			catch(IOException ioe)
			{
				JOptionPane.showMessageDialog(null,"An error occured during file i/o: "+ioe.getMessage());
			}
		}
		else
		{
			JOptionPane.showMessageDialog(null,"No errors were found in "+dbFile.getName()+".");
		}
	}
	
	
	/**
	 * If there are too many labels in the labelHolder field, a fair number of them are removed.  The problem
	 * is, which ones to remove.  Removes lines matching the repeated entries of any duplicated labels,
	 * then removes further lines after the start of the LABELS section.
	 *
	 */
	private void removeExtraLabels()
	{	
		// With 7 counted labels and 4 columns, this gives 3, and the loop below removes the first
		// three label lines.
		labelsToRemove = labelCount-labelHolder.length;
		int index = 0;
		// The search below ends one past the LABELS line, at the first label line.
		String command = "";
		while((index<buffer.size())&&(!command.equals("LABELS"))&&(!command.equals("LABEL"))&&(!command.equals("LABE"))&&(!command.equals("LAB"))&&(!command.equals("LAB"))&&(!command.equals("LA"))&& (!command.equals("L")))
		{
			command = getCommand((String)buffer.elementAt(index));
			index++;
		}
		int labelsStart = index;
		if(duplicateLabels)
		{
			String[] duplicateFinder = new String[labelHolder.length];
			for(int i = 0; i<labelHolder.length; i++)
			{
				duplicateFinder[i] = labelHolder[i];
				if(duplicatesOccur(duplicateFinder))
				{
					// This removes a buffer line equal to the repeated label text, that is, the
					// first line whose whole content matches it.
					buffer.remove(duplicateFinder[i]);
					labelsToRemove--;
					// Blanking the entry with a sentinel stops it from matching later entries, so
					// each duplicate counts once.
					duplicateFinder[i] = "supercallifragilisticexpialidoucious";
				}
			}
		
		}
		
		for(int i = 0; i<labelsToRemove; i++)
		{
			buffer.remove(labelsStart);
		}
		
	}
	
	/**
	 * Renames duplicate column names on the DATA line by appending a "0" to each later
	 * occurrence of a repeated name.
	 *
	 */
	
	private void renameDoubleColumns()
	{
		int index = 0;
		String currentLine = (String)buffer.elementAt(index);
		String command = getCommand(currentLine);
		while((index<buffer.size())&&(!command.equals("DATA"))&&(!command.equals("DAT"))&&(!command.equals("DA"))&&(!command.equals("D")))
		{
			index++;
			if(index == buffer.size()) return;
			currentLine = (String)buffer.elementAt(index);
			command = getCommand(currentLine);
		}
		StringTokenizer tokenizer = new StringTokenizer(currentLine);
		tokenizer.nextToken();
		String[] header = new String[tokenizer.countTokens()];
		for(int i = 0; i<header.length; i++)
		{
			header[i] = tokenizer.nextToken();
		}
		
		String[] duplicateFinder = new String[header.length];
		// duplicateFinder fills one entry at a time. An entry is renamed with "0" only when it
		// repeats an earlier one, so in "DATA a b a" only the second "a" becomes "a0".
		for(int j = 0; (j<header.length)&&(duplicatesOccur(header)); j++)
		{
			duplicateFinder[j] = header[j];
			if(duplicatesOccur(duplicateFinder))
			{
				duplicateFinder[j] = duplicateFinder[j]+"0";
			}
			
		}
		// Entries left null when the loop stops early, because no duplicates remain, take their
		// original header names.
		for(int i = 0; i<duplicateFinder.length; i++)
		{
			if(duplicateFinder[i] == null)
			{
				duplicateFinder[i] = header[i];
			}
		}
		
		// The rebuilt line always uses the full word DATA and ends with a trailing space, whatever
		// abbreviation the file used.
		String result = "DATA ";
		for(int i = 0; i<duplicateFinder.length; i++)
		{
			result = result + duplicateFinder[i] + " ";
		}
		buffer.setElementAt(result,index);
				
	}

	
	/**
	 * Applies the fix matching the first kind of error recorded for the given line:
	 * data, define, delete, generate, labels, modify or title.
	 * @param index the index of the line in the buffer.
	 * @return a String which fixes the errors in this line.
	 */
	private String fixLine(int index)
	{
		String line = (String)buffer.elementAt(index);
		// Only the first error kind found for a line is fixed, in the order data, define, delete,
		// generate, labels, modify, title.
		if((dataErrors.elementAt(index) != null)&&((Boolean)dataErrors.elementAt(index)).booleanValue())
		{
			line = fixData(line);
		}
		else if((defineErrors.elementAt(index) != null)&&((Boolean)defineErrors.elementAt(index)).booleanValue())
		{
			line = fixDefine(line);
		}
		else if((deleteErrors.elementAt(index) != null)&&((Boolean)deleteErrors.elementAt(index)).booleanValue())
		{
			line = fixDelete(line);
		}
		else if((generateErrors.elementAt(index) != null)&&((Boolean)generateErrors.elementAt(index)).booleanValue())
		{
			line = fixGenerate(line);
		}
		else if((labelErrors.elementAt(index) != null)&&((Boolean)labelErrors.elementAt(index)).booleanValue())
		{
			line = fixLabels(line,index);
		}
		else if((modifyErrors.elementAt(index) != null)&&((Boolean)modifyErrors.elementAt(index)).booleanValue())
		{
			line = fixModify(line,index);
		}
		else if((titleErrors.elementAt(index) != null)&&((Boolean)titleErrors.elementAt(index)).booleanValue())
		{
			line = fixTitle();
		}
		return line;
	}
	
	/**
	 * Fixes data lines with too few commas by padding them with empty columns before the slash.
	 * Lines whose comma count fits the token count get the first label prefixed when they start
	 * with "=", where the first column's name is missing, and are kept as they are otherwise;
	 * anything else is commented out with "!** " for manual fixing.
	 * @param line the data line to fix.
	 * @return the fixed line.
	 */
	private String fixData(String line)
	{
		
			int commaCount = numberOfCommas(line,0);
			int slashIndex = line.indexOf("\\");
			// One or two commas are padded up to three, inserted before the backslash.
			if(commaCount == 1)
			{
				return (line.substring(0,slashIndex)+", , "+line.substring(slashIndex));
			}
			else if(commaCount == 2)
			{
				return (line.substring(0,slashIndex)+", "+line.substring(slashIndex));
			}
			else if(commaCount%3 == 0)
			{
				StringTokenizer tokenizer = new StringTokenizer(line);
				int headerCount = 0;
				if(tokenizer.countTokens()>0)
				{
					String currentToken = tokenizer.nextToken();
					while(tokenizer.hasMoreTokens())
					{
					
						currentToken = tokenizer.nextToken();
							headerCount++;
					}
					
					// Every token after the first is counted. With 3 counted tokens, the line is
					// accepted only if it has 12 commas.
					if(headerCount*3+3 == commaCount)
					{
						if((labelHolder.length == 0)||(!line.trim().startsWith("="))) return line;
						return  labelHolder[0]+line;
					}
					else
					{
						return "!** "+line;
					}
				}
				else
				{
					return line;
				}
			}
			
		
		else
		{
			return "!** "+line;
		}
	}
	
	/**
	 * Handles formatting errors on lines in the DEFINE: section
	 * @param line the DEFINE line to fix.
	 * @return the fixed line, or the line commented out with "!** ".
	 */
	private String fixDefine(String line)
	{
		StringTokenizer tokenizer = new StringTokenizer(line);
		if(tokenizer.countTokens()<2)
		{
			return "!** "+line;
		}
		else if(tokenizer.countTokens()<3)
		{
			tokenizer = new StringTokenizer(line);
			tokenizer.nextToken();
			String constant = tokenizer.nextToken();
			if(Character.isLetter(constant.charAt(0)))
			{
				return(line+" = -999");
			}
			else
			{
				return ("!** "+line);
			}
		}
		else if(tokenizer.countTokens()<4)
		{
				tokenizer = new StringTokenizer(line);
				tokenizer.nextToken();
				String constant = tokenizer.nextToken();
				String thirdToken = tokenizer.nextToken().trim();
				if(thirdToken.equals("="))
				{
					return(line+" -999");
				}
				else if(
						(Character.isDigit(thirdToken.charAt(0)))
						||(thirdToken.charAt(0)=='-')
					)
				{
					// Three tokens whose third is a number are rebuilt with the "=" inserted. For
					// example, "DEFINE x 5" becomes "DEFINE x = 5".
					return("DEFINE "+constant+" = "+thirdToken);
				}
				else
				{
					return("!** "+line);
				}
				
			
		}
		else
		{
			return("!** "+line);
		}
	
	}
	
	private String fixDelete(String line)
	{
		return "!** "+line;
	}
	
	/**
	 * Turns a GENERATE: line below specifications into a two-column GENERATE: line, with
	 * "00" appended to the column name.
	 * @param line the line to change.
	 * @return the fixed line, or the line commented out with "!** ".
	 */
	private String fixGenerate(String line)
	{
		StringTokenizer tokenizer = new StringTokenizer(line);
		if(tokenizer.countTokens()<2)
		{
			return "!** "+line;
		}
		else
		{
			String result = tokenizer.nextToken();
			// "00" is appended to the column name so that it no longer clashes with an existing
			// label.
			result = result +" "+tokenizer.nextToken()+"00";
			
			while(tokenizer.hasMoreTokens())
			{
				result = result+ " "+tokenizer.nextToken();
			}
			return result;
		}
	}
	private String fixLabels(String line, int index)
	{
		// A flagged LABELS line that ends the file has no label lines to fix, so it is commented out.
		if((index+1 == buffer.size())||((String)buffer.elementAt(index+1) == null))
		{
			return "!** "+line;
		}
		else if(labelHolder.length>labelCount)
		{
			//obviously deeply suboptimal solution- but don't take any chances here!
			line = "LABELS\nDummyLabel 0";
			for(int i = 1; i<labelHolder.length-labelCount; i++)
			{
				line = line+"\nDummyLabel "+i;
			}
			return line; 
		}
		else if(labelHolder.length<labelCount)
		{
			labelsToRemove = labelCount-labelHolder.length-1;

		}
		// Surplus label lines are removed by removeExtraLabels; the LABELS line itself stays.
		return line;
	}
	private String fixModify(String line, int index)
	{
		// A flagged line that starts with M is the MODIFY command itself. Any other flagged line
		// is the empty line checked after it, and that line is rebuilt from the previous line's
		// arguments.
		if(getCommand(line).indexOf("M") == 0)
		{
			return "!** "+line;
		}
		else
		{
			String prevLine = (String)buffer.elementAt(index - 1);
			StringTokenizer tokenizer = new StringTokenizer(prevLine);
			tokenizer.nextToken();
			String result = "1*";
			while(tokenizer.hasMoreTokens())
			{
				result = result + tokenizer.nextToken()+" ";
			}
			return result;
		}
	}
	private String fixTitle()
	{
		return "[untitled]";
	}

}
