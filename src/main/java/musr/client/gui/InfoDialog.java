/*
 * A non-modal dialog whose body is chosen by the nrows argument: a read-only text area, a scrolled
 * HTML manual page, the manual page positioned at its command-line console section, or a grid of
 * text fields filled from a DataTable. Each mode adds one component to the north or centre of the
 * content pane, and an OK button below it disposes the dialog. addLine only works in the text-area
 * mode and addDataTable only in the grid mode, because each uses a field that the other modes
 * leave unset.
 */
package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class InfoDialog extends JDialog {

    protected Button button;
    protected TextArea messageArea;
    /**
     * Only set in the manual, console and grid modes; it stays null in text-area mode or if
     * loading the page throws.
     */
    public ScrollPane dataScrollPane;
    private Panel dataPanel;
    /**
     * Grid size kept for addDataTable; it is assigned only in grid mode, so it stays 0 in the
     * other modes.
     */
    int nrows;
    int ncols;

    /**
     * JEditorPaneGUI - This class makes getStream(...) visible, and also scrollToReference(...) visible.
     */
    private class JEditorPaneGUI extends JEditorPane implements Serializable {
        static final long serialVersionUID = 0;
        // constructor
        JEditorPaneGUI() {
            super();
        }

        // methods
        public void scrollToReference(String ref) {
            super.scrollToReference(ref);
        }

        /**
         * Returns null instead of throwing when the stream cannot be opened, after printing the
         * error message.
         */
        public InputStream getStream(URL url) {
            InputStream is = null;
            try {
                is = super.getStream(url);
            }
            catch (Exception me){System.err.println(me.getMessage());}
            return is;
        }
    }

    /**
     * Created with every dialog, but only the console-help mode puts it on screen.
     */
    public JEditorPaneGUI manPaneG = new JEditorPaneGUI();

    // constructor
    public InfoDialog(Frame parent, String title, int nrows, int ncols) {
        // The false flag makes the dialog non-modal, so the parent frame stays usable while it is
        // open.
        super(parent, title, false);

        getContentPane().setLayout(new BorderLayout());

        // Negative values -1, -2 and -3 select the special modes; any other value is treated as a
        // row count for the data grid.
        if(nrows == -1) {
            messageArea = new TextArea();
            messageArea.setEditable(false);
            getContentPane().add(messageArea);
        }
        else if (nrows == -2) {
            try {
                JEditorPane manPane = new JEditorPane(new URL("http://docs.example/~musruser/html/MANUAL.html"));
                manPane.setVisible(true);
                dataScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
                dataScrollPane.setSize(900,700);
                dataScrollPane.add(manPane);
                dataScrollPane.enableInputMethods(false);
                getContentPane().add(dataScrollPane,BorderLayout.NORTH);
            }
            catch (Exception me) {System.err.println("Error reading MANUAL.html file: " + me.getMessage());}
        }
        else if (nrows == -3) {
            // ....Console help
            try{
                    URL theURL = new URL("http://docs.example/~musruser/html/MANUAL.html");
                    manPaneG.getStream(theURL);
                    manPaneG.setPage("http://docs.example/~musruser/html/MANUAL.html#4.1_Command_Line_Console");
                    manPaneG.setVisible(true);
                    dataScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
                    dataScrollPane.setSize(900,700);
                    dataScrollPane.add(manPaneG);
                    // Sets a starting offset inside the scroll pane before jumping to the console
                    // anchor.
                    dataScrollPane.setScrollPosition(50,150);
                    manPaneG.scrollToReference("#4.1_Command_Line_Console");
                    manPaneG.enableInputMethods(false);
                    getContentPane().add(dataScrollPane,BorderLayout.NORTH);
            }
            catch (Exception me) {System.err.println("Error reading Console Instructions: " + me.getMessage());}
        }
        else {
            dataScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
            // One extra row is reserved for the column-name header added by addDataTable, so nrows
            // 3 and ncols 2 give a 4 by 2 grid.
            GridLayout grid = new GridLayout(nrows+1, ncols);
            grid.setVgap(1);
            dataPanel = new Panel(grid);
            dataScrollPane.add(dataPanel);
            dataScrollPane.setSize(500,400);
            getContentPane().add(dataScrollPane,BorderLayout.NORTH);
            this.nrows = nrows;
            this.ncols = ncols;
        }

        button = new Button("OK");

        ActionListener buttonListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        button.addActionListener(buttonListener);

        JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        p.add(button);

        getContentPane().add(p, BorderLayout.SOUTH);

        // Sizes the dialog to its components, so the scroll pane's preset size sets the dialog
        // size.
        pack();
    }

    /**
     * Requires the dialog to have been built with nrows -1; otherwise messageArea was never
     * created.
     */
    public void addLine(String s) {
        messageArea.append(s + "\n");
    }

    /**
     * Adds one header field per column and then nrows rows of value cells, filling the grid row by
     * row; the table must have at least ncols columns with nrows entries each.
     */
    public void addDataTable(DataTable dataTable) {
        for(int j=0; j<ncols; ++j)
            dataPanel.add(new TextField(dataTable.getColumn(j).getName(), dataTable.getColumn(j).getName().length()));
        for(int i=0; i<nrows; ++i)
            for(int j=0; j<ncols; ++j) {
                String value = dataTable.getColumn(j).getValue(i).toString();
                String plusErr = "";
                String minusErr = "";
                // Zero errors are left blank instead of being written as 0.0
                if (Double.parseDouble(dataTable.getColumn(j).getErrorPlus(i).toString()) != 0.0)
                    plusErr = dataTable.getColumn(j).getErrorPlus(i).toString();
                if (Double.parseDouble(dataTable.getColumn(j).getErrorMinus(i).toString()) != 0.0)
                    minusErr = dataTable.getColumn(j).getErrorMinus(i).toString();
                // The 4 covers the two ", " separators; value "1.5" with plus error "0.1" and a
                // zero minus error gives 3 + 3 + 0 + 4 = 10 columns.
                int length = value.length() + plusErr.length() + minusErr.length() + 4;
                TextField text = new TextField(value + ", " + plusErr + ", " + minusErr, length);
                text.setEditable(false);
                dataPanel.add(text);
            }

    }

}
