package musr.client.gui;

import java.awt.Graphics;

import javax.swing.JApplet;

import musr.server.GUI_RMIServer;
import musr.server2.GUI_RMIServer2;

/**
 * <b>DESCRIPTION:</b> Applet which launches the main GUI window.
 */
public class GUI_RMIApplet extends JApplet {

    boolean isStandalone = false;
    /** Print message intro. */
    String message = "µView 1.1 will launch shortly in a separate window";

    /** Connection with server. */
    GUI_RMIServer obj = null;
    /** Connection with server. */
    GUI_RMIServer2 obj2 = null;

    /** Get a parameter value.
     *
     * @param key Name of the parameter.
     * @param def Default value if the parameter is not set.
     * @return Value of the parameter, or def if it is not set.
     */
    public String getParameter( String key, String def ) {
        // Outside a browser the values come from system properties; inside one the applet
        // parameter is used, falling back to def.
        return isStandalone ? System.getProperty( key, def ) :
                ( getParameter( key ) != null ? getParameter( key ) : def );
    }

    public void init() {
        try {
            jbInit();
        } catch ( Exception e ) {
            System.out.println( "GUI_RMI exception: " + e.getMessage() );
            e.printStackTrace();
        }
    }

    /** Initialize the main GUI window, and make it visible.
     * 
     */
    private void jbInit() {
        GUI gui = new GUI( this );
        // The window is separate from the applet, whose own area only shows the message drawn in
        // paint().
        gui.setVisible( true );
    }
    
    public static void main( String args[]) {
        // Started from main, no host calls init(), so the applet marks itself standalone (its
        // parameters then come from system properties) and calls init() itself.
        GUI_RMIApplet applet = new GUI_RMIApplet();
        applet.isStandalone = true;
        applet.init();
        applet.setVisible( true );
        System.out.println( "Applet launched." );
        applet.setVisible( true );
    }

    public void paint( Graphics g ) {
        g.drawString( message, 25, 50 );
    }

    /**
     *
     * @return Applet information.
     */
    public String getAppletInfo() {
        return "Applet Information";
    }

    /**
     *
     * @return Parameter information.
     */
    public String[][] getParameterInfo() {
        // Null means the applet declares no parameters.
        return null;
    }
}
