/*
 * Reads packets from ClientConnection.in until the connection ends: each pass receives a
 * DataHeader, allocates a buffer of exactly the size it gives, fills it with readFully and hands
 * both to Comms.dataReady. A SocketException on a closed socket ends the thread silently; any
 * other error shows a lost-connection dialog and is logged.
 */
package cypher;

import java.io.IOException;
import java.net.SocketException;

/** Thread to take responsibilty of the reading end of the stream */
class ReaderThread
	extends Thread
{

	public void run () {

		try {
			DataHeader dh = new DataHeader ();
			byte [] buffer = new byte [0];
			while (true) {
				try {
					dh.recv (ClientConnection.in);
					buffer = new byte [dh.getPacketSize ()];
					ClientConnection.in.readFully (buffer);
					Comms.dataReady (dh, buffer);
				} catch (SocketException e) {
					if (ClientConnection.bSocket.isClosed ()) return;
					throw e;
				}
			}
		} catch (IOException e) {
			errorFrame.show (
				"Sorry, " +
					"an error has occured and your connection to the server has been lost.\nClose and restart Cypher.",
				"Logged out");
			Cypher.DEBUG (10, "Error in Reader thread. Stream not available?");
			Cypher.DEBUG (e);
		} catch (Exception e) {
			errorFrame.show (
				"Sorry, an unexpected error has occured and your connection to the server has been lost.\nPlease close and restart Cypher.",
				"Logged out");
			Cypher.DEBUG (2, "Reader thread error :");
			Cypher.DEBUG (e);
		}
	}
}
