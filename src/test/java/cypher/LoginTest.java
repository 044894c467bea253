package cypher;

import static cypher.ClientDriver.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** A refused login offers the login window again. */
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
		ClientConnection.setServerPort(freePort());
		login("alice", "alice");
		dialog("Could not connect to Babel");
		dialog("Login Error");
		assertTrue(window(loginFrame.class).isShowing());
	}
}
