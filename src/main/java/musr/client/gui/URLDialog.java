/*
 * Asks the user for a path or URL in a one-field dialog whose label shows the dialog's title and
 * whose field starts with a default path. Pressing Enter stores the field text and closes the
 * dialog. Typing "$", or closing the window, closes it without storing anything. Callers open it
 * with showDialog, then read getURLname.
 */
package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class URLDialog extends Dialog
{
    // Private Instance Variables
    private String URLname = null;
    TextField URLField;

    public final String getURLname()
    {
        return URLname;
    }

    // Methods
    public URLDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);

        // the default URLname path for Dialog
        URLname = new String("dbfiles/temp.db");

        URLField = new TextField(URLname, 80);

        add(new Label(getTitle()), BorderLayout.NORTH);
        add(URLField, BorderLayout.CENTER);

        URLField.addActionListener(new ActionListener()
        {
                public void actionPerformed(ActionEvent e)
                {
                    // Only Enter updates URLname, so after a "$" or window close getURLname still
                    // returns the default path.
                    URLname = ((TextField)e.getSource()).getText();
                    dispose();
                }
            }
            );

        // Typing "$" alone closes the dialog
        URLField.addTextListener(new TextListener()
        {
                public void textValueChanged(TextEvent e)
                {
                    // Matches the whole text, so this fires only when "$" is the field's sole
                    // content, e.g. after the default is cleared.
                    if (((TextField)e.getSource()).getText().equals("$"))
                        dispose();
                }
            }
            );

        // The window's close button closes it as "$" does
        addWindowListener(new WindowAdapter()
        {
                public void windowClosing(WindowEvent e)
                {
                    dispose();
                }
            }
            );
        pack();
    }

    public void showDialog()
    {
        pack();
        // For a modal dialog, show returns only once a listener has disposed it, so getURLname is
        // ready afterwards.
        show();
    }
}
