/*
 * RMI server object that reads a file from below its working folder and hands it to a client as a
 * FilePacket. main installs a security manager if none is set, creates one instance and rebinds it
 * as GUI_RMIServer on a host taken from a system property. senddbFile never throws to the client:
 * failures are printed and the packet is returned as it stands.
 */
package musr.server;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import musr.client.dbreader.FilePacket;

public class GUI_RMIServerImpl extends UnicastRemoteObject implements GUI_RMIServer {

	public GUI_RMIServerImpl () throws RemoteException {
		super();
	}

	public FilePacket senddbFile (String area, String name) {
		
		FilePacket fPacket=null;
		try {
			// The server's data folder is the folder it runs in; no file outside it is read
			Path folder=Paths.get("").toAbsolutePath();
			// area and name are joined with no separator, so area must end with one; area "d/" and
			// name "r.msr" resolve to folder/d/r.msr, while "../r.msr" normalizes to a path
			// outside folder.
			Path file=folder.resolve(area+name).normalize();
			fPacket=new FilePacket(file.toString());
		
			if ((name==null)|| (name.length()==0)) {System.out.println("File name is invalid");}
			// Throwing here skips readIn, so the client gets a packet that was never read in.
			if (!file.startsWith(folder)) throw new IOException(area+name+" is outside the data folder "+folder);
			
			fPacket.readIn();
		}
		catch (Exception e) {
			System.out.println(
				"GUI_RMIServerImpl file loading exception: "+e.getMessage());
			e.printStackTrace();
		}
		
		// Null if the failure happened before the FilePacket was built.
		return fPacket;
	}


  /**
   * If the property musr.dataserver1.host is unset, a built-in default host is used.
   */
  public static void main(String args[]) {

		// Create and install a security manager
		if (System.getSecurityManager() == null) {
		  System.setSecurityManager(new RMISecurityManager());
		}
		
      try {
         GUI_RMIServerImpl obj = new GUI_RMIServerImpl();
         // Bind this object instance to the name "GUI_RMIServer"
           Naming.rebind("//" + System.getProperty("musr.dataserver1.host", "rmi-host.example") + "/GUI_RMIServer", obj);
		System.out.println("GUI_RMIServer bound in registry");
      } catch (Exception e) {
          System.out.println("GUI_RMIServerImpl err: " + e.getMessage());
          e.printStackTrace();
      }
  }


}
