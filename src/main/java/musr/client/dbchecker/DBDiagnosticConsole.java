package musr.client.dbchecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Are you worried that your .db file may contain an unseen 
 * formatting error? Do you find that when your files don't 
 * load properly, the resulting error message is rather 
 * unclear? Well, the DBDiagnosticConsole class provides a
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
public class DBDiagnosticConsole {
	
	/** Method launches a console-based program for testing DB file formats. **/
	public static void main(String[] args) {
		try {
			BufferedReader inputStream = new BufferedReader(new InputStreamReader(System.in));
			
			System.out.println("DBDiagnostic\n\nThis program checks if files are valid, readable .db files with no formatting errors.\nEnter the filepath of the file to be tested, or enter a directory to test every file in that directory.\n");
			
			// One path is read. A directory path diagnoses each file inside it.
			String filename = inputStream.readLine();
			File input = new File(filename);
			DBDiagnostic checker = new DBDiagnostic();
			
			if (input.isFile()) {
				checker.setFile(input);
				checker.diagnose();
				System.out.println(checker.toString());
			} else if (input.isDirectory()) {
				File[] fileHolder = input.listFiles();
				
				for (int i = 0; i < fileHolder.length; i++) {
					// The checker is reset per entry so messages from earlier files do not carry
					// over into the next report.
					checker.reset();
					checker.setFile(fileHolder[i]);
					
					// Hidden files and subdirectories are skipped, though setFile has already been
					// called for them.
					if (fileHolder[i].isFile() && (!fileHolder[i].isHidden())) {
						checker.diagnose();
						System.out.println(fileHolder[i].getName());
						System.out.println(checker.toString() + "\n");
					}
				}
			} else {
				System.out.println("This is not a valid file.");
			}
			
			inputStream.close();
		} catch (IOException e) {
			System.out.println("Error in console i/o.");
		}
		
		// Exit is explicit, and happens whether or not console input failed.
		System.exit(0);
	}
}
