// Stand-in for a browser's applet host (JDK 17 ships none): it creates the applet, gives it a stub
// and context, calls init() and start(), and shows the applet's own area in a small window.

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Runs an applet as a browser would. Usage: {@code java -cp target/classes AppletHost [applet class]}
 * (default {@code musr.client.gui.GUI_RMIApplet}). Applet parameters are read from system
 * properties ({@code -Dname=value}); the document and code base are the current folder.
 */
public class AppletHost implements AppletStub, AppletContext {

	private final Applet applet;
	private final URL base;
	private final Map<String, InputStream> streams = new HashMap<>();

	AppletHost(Applet applet) throws Exception {
		this.applet = applet;
		this.base = new File(".").getAbsoluteFile().toURI().toURL();
	}

	public static void main(String[] args) throws Exception {
		String name = args.length > 0 ? args[0] : "musr.client.gui.GUI_RMIApplet";
		Applet applet = (Applet) Class.forName(name).getDeclaredConstructor().newInstance();
		applet.setStub(new AppletHost(applet));

		JFrame frame = new JFrame("Applet host - " + name);
		frame.add(applet);
		frame.setSize(450, 150);
		frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width - 450, 0);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Leaving the page: the host stops and destroys the applet and ends.
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
		applet.repaint();
	}

	// ---- AppletStub: the host's part ----
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return System.getProperty(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { applet.setSize(width, height); }

	// ---- AppletContext ----
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	/**
	 * Always null, even for the hosted applet; a browser returns the page's applet of that name.
	 */
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
	public void showDocument(URL url) { showDocument(url, "_self"); }

	/** The browser's part: prints the URL and opens it in the desktop's browser where there is one. */
	public void showDocument(URL url, String target) {
		System.out.println("showDocument(" + target + "): " + url);
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(url.toURI());
			}
		} catch (Exception e) {
			System.out.println("Cannot open " + url + ": " + e.getMessage());
		}
	}

	public void showStatus(String status) { System.out.println("status: " + status); }
	public void setStream(String key, InputStream stream) { streams.put(key, stream); }
	public InputStream getStream(String key) { return streams.get(key); }
	public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }
}
