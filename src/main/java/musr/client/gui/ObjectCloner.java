package musr.client.gui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies of serializable objects, made by writing them out and reading them back.
 */
public class ObjectCloner {

  public static Object deepCopy(Object original) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    // The object and everything it reaches must be Serializable, otherwise writeObject throws.
    out.writeObject(original);
    // Closing flushes the buffered stream before its bytes are taken.
    out.close();
    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    return in.readObject();
  }
}
