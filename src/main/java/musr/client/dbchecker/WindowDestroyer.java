package musr.client.dbchecker;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A WindowDestroyer object, once added to a frame, exits the program when that frame is closed.
 *
 */


public class WindowDestroyer extends WindowAdapter
{
	

	@Override
	public void windowClosing(WindowEvent e)
	{
		// Closing the frame ends the whole JVM, not just this window.
		System.exit(0);
	}
}
