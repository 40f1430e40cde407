/*
 * RMI remote interface for the second data server, returning an area/name file as a FilePacket.
 */
package musr.server2;

import java.rmi.Remote;
import java.rmi.RemoteException;

import musr.client.dbreader.FilePacket;

public interface GUI_RMIServer2 extends Remote {	
	
	public FilePacket senddbFile(String area, String name) throws RemoteException;
}
