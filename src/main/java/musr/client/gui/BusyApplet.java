package musr.client.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.Serializable;
import java.net.URL;

/**
 * Canvas that displays a "busy" message with an animated image.
 */
public class BusyApplet extends Canvas implements Serializable
{

    // clears the view and repaints it
    public void update(Graphics g) 
    {
        // The area is cleared before painting so the old frame does not remain under the new one.
        g.clearRect(0,0,getSize().width,getSize().height);
        paint(g);
    }

    // paints the string and the animated gif into the view
    public void paint(Graphics g)
    {
        try {
            setBackground(Color.white);
            g.clearRect(0,0,getSize().width,getSize().height);
            // the baseline lies inside the 20-pixel height set below
            g.drawString("busy",30,15);
            // The image is fetched from the network on every repaint; any failure is only printed.
            URL precessURL = new URL("http://busy-images.example/images/precess.gif");
            Image precessImage = Toolkit.getDefaultToolkit().getImage(precessURL);
            g.drawImage(precessImage, 0, 0, this);
        } catch(Exception e) {System.err.println(e.getMessage());}
        // Size and location are set inside paint, so they are reset on every repaint.
        setSize(new Dimension(55,20));
        setLocation(100, 200);
    }


}
