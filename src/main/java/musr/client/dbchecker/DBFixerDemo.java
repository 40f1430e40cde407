/*
 * Picks one file at random from a fixed folder and passes it to DBFixer, whose fix call ends the
 * program.
 */
package musr.client.dbchecker;

import java.io.File;
import java.util.Random;

public class DBFixerDemo 
{

	public static void main(String[] args) 
	{
		File dbdir = new File("/Users/sampleuser/dbtest/");
		File[] directory = dbdir.listFiles();
		Random random = new Random();
		DBFixer fixer = new DBFixer(directory[random.nextInt(directory.length)]);
		fixer.fix();
	}

}
