/*
 * Drives three failed starts: a wrong password, a port with no listener, and a reset after login.
 * Each failure is read back from its dialog, and the first two tests then look for the login
 * window.
 */
package cypher;

import static cypher.ClientDriver.*;
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** A refused login offers the login window again; a lost connection is reported. */
public class LoginTest {
	@Test
	public void wrongPasswordOffersLoginAgain() throws Exception {
		startServer(false);
		login("alice", "wrong");
		assertEquals("Undetermined login error - check username/password.", dialog("Error logging you in"));
		window(loginFrame.class);
		assertEquals(0, Cypher.userList.size());
		server.stop();
	}

	@Test
	public void unreachableServerKeepsTheLoginWindow() throws Exception {
		ClientConnection.setServerAddress("localhost");
		// freePort closes the socket it opened, so connecting to that port fails.
		ClientConnection.setServerPort(freePort());
		login("alice", "alice");
		dialog("Could not connect to Babel");
		dialog("Login Error");
		assertTrue(window(loginFrame.class).isShowing());
	}

	@Test
	public void resetConnectionIsReported() throws Exception {
		ServerSocket fake = new ServerSocket(0);
		ClientConnection.setServerAddress("localhost");
		ClientConnection.setServerPort(fake.getLocalPort());
		login("alice", "alice");
		Socket s = fake.accept();
		s.getOutputStream().write(new byte[] {Constants.C_HELLO, 0, 7, 7, 0, 0, 0, 0});
		// the client's hello and login (27 + 46 bytes) arrive once the reader thread has started
		new DataInputStream(s.getInputStream()).readFully(new byte[73]);
		// Linger on with a zero timeout makes close reset the connection instead of ending it
		// normally.
		s.setSoLinger(true, 0);
		s.close();
		assertTrue(dialog("Logged out").startsWith("Sorry, an error has occured"));
		fake.close();
	}
}
