package musr.client.dbchecker;

import java.io.File;
import java.util.Random;

/**
 * Are you worried that your .db file may contain an unseen 
 * formatting error? Do you find that when your files don't 
 * load properly, the resulting error message is rather 
 * unclear? Well, the DBDiagnosticDemo class provides a
 * demonstration of the functions required to diagnose your 
 * .db file which should find any errors made in the 
 * files and can help you repair or "debug" them. 
 * <p>
 * It should be noted that this checker tests for errors
 * in the file output format, NOT for the numerical accuracy
 * of the input. So while the file may be free of errors,
 * there is no guarantee that output based on that file
 * will be accurate. It is up to the user/analyst to make
 * sure that their data is actually accurate.
 */
public class DBDiagnosticDemo {
	
	/** Launches a GUI which diagnoses a randomly chosen .db file. **/
	public static void main(String[] args) {
		File directory = new File("/Users/sampleuser/dbtest/");
		// listFiles returns null if the directory is missing. nextInt throws if the directory is
		// empty.
		File[] file = directory.listFiles();
		
		Random randGen = new Random();
		// Any entry may be chosen, including hidden files or subdirectories.
		int i = randGen.nextInt(file.length);
		
		DBDiagnosticGUI gui = new DBDiagnosticGUI(file[i]);
		gui.setVisible(true);
	}	
}
