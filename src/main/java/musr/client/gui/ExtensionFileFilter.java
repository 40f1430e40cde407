/*
 * Filters a file chooser's listing: every folder passes, and a file only when the text after its
 * name's last dot, compared lower-cased, is one of the added extensions.
 */
package musr.client.gui;

import java.io.File;
import java.util.Vector;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with one of its extensions.
 */
public class ExtensionFileFilter extends FileFilter {

  Vector extensions = new Vector();
  String description = "";

  public void addExtension(String extension) {
    extensions.addElement(extension.toLowerCase());
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public boolean accept(File f) {
    if (f.isDirectory()) return true;
    String name = f.getName();
    int dot = name.lastIndexOf('.');
    // A name with no dot, such as "README", is refused.
    return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
  }
}
