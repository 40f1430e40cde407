/*
 * RMI remote interface that returns a data file, named by area and name, as a FilePacket.
 */
package musr.server;

import java.rmi.Remote;
import java.rmi.RemoteException;

import musr.client.dbreader.FilePacket;

public interface GUI_RMIServer extends Remote {	
	
	public FilePacket senddbFile(String area, String name) throws RemoteException;
}
