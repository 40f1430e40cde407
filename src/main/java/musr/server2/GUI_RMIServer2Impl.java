/*
 * Second RMI data server, with the same file-serving logic as the first, bound as GUI_RMIServer2.
 * It resolves area+name below its working folder and rejects any path that normalizes outside it.
 * main installs a security manager when none is present and rebinds one instance on the host named
 * by musr.dataserver2.host. All exceptions in senddbFile are caught and printed, so callers must
 * handle a null or unread packet.
 */
package musr.server2;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import musr.client.dbreader.FilePacket;

public class GUI_RMIServer2Impl extends UnicastRemoteObject implements GUI_RMIServer2 {

	public GUI_RMIServer2Impl () throws RemoteException {
		super();
	}

	public FilePacket senddbFile (String area, String name) {
		
		FilePacket fPacket=null;
		try {
			// The server's data folder is the folder it runs in; no file outside it is read
			Path folder=Paths.get("").toAbsolutePath();
			// With area "d/" and name "r.msr" this is folder/d/r.msr; "../x" leaves folder and
			// fails the check below.
			Path file=folder.resolve(area+name).normalize();
			fPacket=new FilePacket(file.toString());
		
			if ((name==null)|| (name.length()==0)) {System.out.println("File name is invalid");}
			// The thrown exception is caught below, so readIn is skipped.
			if (!file.startsWith(folder)) throw new IOException(area+name+" is outside the data folder "+folder);
			
			fPacket.readIn();
		}
		catch (Exception e) {
			System.out.println(
				"GUI_RMIServer2Impl file loading exception: "+e.getMessage());
			e.printStackTrace();
		}
		
		// Null only when path handling failed before the packet was constructed.
		return fPacket;
	}


  public static void main(String args[]) {

		// Create and install a security manager
		if (System.getSecurityManager() == null) {
		  System.setSecurityManager(new RMISecurityManager());
		}
		
      try {
         GUI_RMIServer2Impl obj2 = new GUI_RMIServer2Impl();
         // Bind this object instance to the name "GUI_RMIServer2"
           Naming.rebind("//" + System.getProperty("musr.dataserver2.host", "rmi-host2.example") + "/GUI_RMIServer2", obj2);
          System.out.println("GUI_RMIServer2 bound in registry");
      } catch (Exception e) {
          System.out.println("GUI_RMIServer2Impl err: " + e.getMessage());
          e.printStackTrace();
      }
  }


}
