package musr.client.gui;

import javax.swing.JApplet;

/**
 * Applet that opens the main GUI window for testing.
 */
public class GUITester extends JApplet{

	public GUITester() {}

	public void init() {
		try{
			// A null applet is passed, so the window runs with no applet behind it.
			GUI gui = new GUI( null );
			gui.setVisible(true);

		} catch(Exception e) {
			System.out.println(e.getMessage());
		}

	}
}
