package musr.client.dbreader;

import java.awt.Frame;
import java.io.Serializable;
import java.util.Vector;

import musr.client.gui.GUI;

/**
 * Class to hold the fit function names and their values.
 * Keeps track of the current functions being used and 
 * will return the value of the function if it is known 
 * or null if it is not known.
 *
 */
public class Functions implements Cloneable, Serializable{
  static final long serialVersionUID = 0;
  public Vector FUNCTION = new Vector();
  public Vector FUNCTION_VALUE = new Vector();

  /**
   * Set the name of a function. If the function already exists do nothing.
   *
   * @param name The name of the fit function.
   */
  public void setFunction(String name) {
    // A new name gets an empty value, so FUNCTION and FUNCTION_VALUE keep sharing an index.
    int index;

    index = FUNCTION.indexOf(name);

    if (index == -1) {
      FUNCTION.addElement(name);
      FUNCTION_VALUE.addElement("");
    }
  }

  /**
   * Set the name of the function and its current value. If the function already
   * exists reset its value.
   *
   * @param name The name of the fit function.
   * @param value The value of the fit function.
   */
  public void setFunction(String name, String value) {
    int index;

    index = FUNCTION.indexOf(name);

    // New names are appended to both vectors together, so they share an index.
    if (index == -1) {
      FUNCTION.addElement(name);
      FUNCTION_VALUE.addElement(value);
    }
    else {
      FUNCTION.set(index, name);
      FUNCTION_VALUE.set(index, value);
    }
  }

  /**
   * Checks to determine if the function exists in the list.
   *
   * @param parent The GUI object for this instance.
   * @param name The name of the fit function.
   */
  public boolean functionExists(Frame parent, String name) {
    // Matching ignores case unless the GUI case menu item is checked; the parent frame must be a
    // GUI instance.
    int i;
    boolean result = false;

    for (i = 0; i < FUNCTION.size(); i++) {
      if (!((GUI)parent).caseMenuItem.getState()) {
        if (name.toUpperCase().equals(new String ((String)FUNCTION.get(i)).toUpperCase())) {
          result = true;
        }
      }
      else {
        if (name.equals(new String((String)FUNCTION.get(i)))) {
          result = true;
        }
      }
    }

    return result;
  }

  /**
   * Get the value of the fit function when given its name.
   * If the function is not found in the table returns null.
   *
   * @param name The name of the fit function.
   */
  public Object getFunctionValue(String name) {
    int index;

    // This lookup is always case-sensitive, unlike functionExists.
    index = FUNCTION.indexOf(name);
    if (index != -1) {
      return FUNCTION_VALUE.get(index);
    }
    else {
      return null;
    }
  }

  /**
   * Get the function value for the function at the given location in the table.
   *
   * @param index The index of the function value that is needed.
   */
  public Object getFunctionValue(int index) {
    return FUNCTION_VALUE.get(index);
  }

  /**
   * Get the number of functions in the table.
   */
  public int getSize() {
    return FUNCTION.size();
  }

  /**
   * Get the index of the function that matches the given string.
   *
   * @param name The specified function to get the index of.
   */
  public int indexOf(String name) {
    return FUNCTION.indexOf(name);
  }

  /**
   * Get the name of the function from the index specified.
   *
   * @param index The index for the function that is being gathered.
   */
  public Object getFunctionName(int index) {
    return FUNCTION.get(index);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // The vectors are copied so the clone can add entries independently, while the element objects
    // themselves stay shared.
    Functions returnValue = (Functions)super.clone();

    returnValue.FUNCTION = (Vector)FUNCTION.clone();
    returnValue.FUNCTION_VALUE = (Vector)FUNCTION_VALUE.clone();

    return returnValue;
  }
}
