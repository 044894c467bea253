package cypher;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

/**
 * Handles communications with the server
 */
class ClientConnection implements Constants {
	/**
	 * All state is static, so there is one connection per JVM; connect() replaces the socket and
	 * both streams.
	 */
	static Socket bSocket;
	public static DataInputStream in;
	private static DataOutputStream out;
	private static String server = "chat.example";
	private static int port = 8000;
	private static int webport = 81;
	private static int babelMode = 2;

	public static void setServerAddress(String s) {
		server = s;
	}

	public static String getServerAddress() {
		return server;
	}

	public static void setServerPort(int p) {
		port = p;
	}

	public static int getServerPort() {
		return port;
	}
	
	public static void setWebPort(int p) {
		webport = p;
	}

	public static int getWebPort() {
		return webport;
	}	

	public static void setBabelMode(int flag) {
		babelMode = flag;
	}

	public static int getBabelMode() {
		return babelMode;
	}	

	/**
	*	Closes the input stream to the server
	*/
	public static void closeInputStream() {
		try {
			in.close();
		} catch (IOException e) {
			Cypher.DEBUG(10,"Error closing input stream");
		}
	}
	
	/**
	*	Closes the output stream to the server
	*/
	public static void closeOutputStream() {
		try {
			out.close();
		} catch (IOException e) {
			Cypher.DEBUG(10,"Error closing output stream");
		}
	}

	/**
	*	Closes the socket connection to the server
	*/
	public static void closeBabelSocket() {
		try {
			bSocket.close();
		} catch (IOException e) {
			Cypher.DEBUG(10,"Error closing socket to server");
		}
	}
	
	/**
	*	Reads a packet of the given size, growing the buffer as data arrives
	*/
	private static byte[] readPacket(DataInputStream stream, int size) throws IOException {
		// A negative size from the header is rejected before any buffer is allocated.
		if (size < 0) {
			throw new IOException("Invalid packet size: " + size);
		}
		// Allocation is capped at 8192 so a large claimed size grows the buffer only as bytes
		// arrive; 100000 bytes need at least 13 reads.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] chunk = new byte[Math.min(size, 8192)];
		int remaining = size;
		while (remaining > 0) {
			// read may return fewer bytes than asked; -1 means the stream ended mid-packet, and
			// the EOFException ends the reader thread.
			int n = stream.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0) {
				throw new EOFException();
			}
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}

	/**
	*	Sends a data header out to the server
	*/
	public static void sendHeader(byte[] h) {
		// Send failures are only logged; callers get no error.
		try {
			out.write(h);
			out.flush();
		} catch (Exception e) {
			Cypher.DEBUG(0, "Couldn't send data header to the server.");
		}
	}

	/**
	*	Sends some data to the server
	*/
	public static void sendPacket(String s) {
		try {
			// writeBytes sends only the low byte of each char.
			out.writeBytes(s);
			out.flush();
		} catch (Exception e) {
			Cypher.DEBUG(0, "Couldn't send data packet to the server");
		}
	}
		
	/**
	*	Connects to the BABEL server
	*	If the server is not available, a failure message is displayed to the user
	*/
	public static int connect() {
		
		// When Utils.is reports 4 in the mode, no socket is opened and 0 is returned.
		if (!Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_XMLRPC)) {		
			try {
				//Create a socket to the server
				Cypher.DEBUG(10,"***** CYPHER STARTED *****");
				Cypher.DEBUG(10,"Checking for server presence....");
				bSocket = new Socket(ClientConnection.getServerAddress(), ClientConnection.getServerPort());
				try {
					//Create streams
					in = new DataInputStream(bSocket.getInputStream());
					out = new DataOutputStream(bSocket.getOutputStream());
					
					//Check if server is running
					Comms.check_server(in);
						
					//Start the reader thread
					Thread t = new Thread() {
						public void run() {
							try {
								DataHeader head = new DataHeader();
								byte[] data = new byte[0];
								
								while (true) {
									try {
										while (true) {
											//Wait here for data from server
											head.recv(in);
											//Read the packet fully, using the length from the header
											data = readPacket(in, head.getPacketSize());
											//Parse the data packet
											Comms.dataReady(head, data);
										}
									} catch (SocketException se) {
										//A socket closed by the logout ends the thread quietly; other socket errors are reported
										if (bSocket.isClosed()) return;
										throw se;
									}
								}
							} catch (IOException e) {
								errorFrame.show("Sorry, an error has occured and your connection to the server has been lost.\n"+
												"Close and restart Cypher.","Logged out");
								Cypher.DEBUG(10, "Error in Reader thread. Stream not available?");
								Cypher.DEBUG(e);
							} catch (Exception e2) {
								errorFrame.show("Sorry, an unexpected error has occured and your connection to the server has been lost.\n"+
												"Please close and restart Cypher.","Logged out");
								Cypher.DEBUG(2,"Reader thread error :");
								Cypher.DEBUG(e2);
							}
						}
					};
					// The reader runs one priority step above the connecting thread.
					t.setPriority(Thread.currentThread().getPriority() + 1);
					t.start();
					
				} catch (IOException e) {
					Cypher.DEBUG(e);
					Cypher.DEBUG(4, "Error creating streams to server.");
					closeBabelSocket();
					// -1 means connecting failed; 0 means connected or skipped.
					return -1;
				}
			} catch (IOException e) {
				Cypher.DEBUG(10, "failed");
				Cypher.DEBUG(10, "Unable to create socket to server.");
			
				errorFrame.show("The server isn't available at the moment.\nWait a few minutes then try again.","Could not connect to Babel");
				return -1;
			}
		}
		return 0;
	}

}
