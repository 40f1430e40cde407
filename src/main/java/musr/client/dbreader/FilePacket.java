package musr.client.dbreader;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Carries the bytes of one file by value: the data servers read it in, the client writes it out.
 */
public class FilePacket implements Serializable {
	private String path;
	/**
	 * This stays null until readIn succeeds. Because it is a field, the bytes travel with the
	 * serialized packet.
	 */
	private byte[] contents;

	public FilePacket(String path) {
		this.path = path;
	}

	/**
	 * Reads the whole file at the packet's path.
	 */
	public void readIn() throws IOException {
		contents = Files.readAllBytes(Paths.get(path));
	}

	/**
	 * Writes the bytes unchanged and closes the stream.
	 */
	public void writeTo(OutputStream out) throws IOException {
		try {
			// A packet that was never read fails here, but the stream is still closed.
			if (contents == null) throw new IOException("File " + path + " was not read");
			out.write(contents);
		} finally {
			// The stream is closed on success and on failure, so callers cannot write to it
			// afterwards.
			out.close();
		}
	}
}
