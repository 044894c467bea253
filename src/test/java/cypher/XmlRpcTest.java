/*
 * Logs in over XML-RPC against ChatServer, first with a wrong password and then the right one, and
 * checks that a packet peer's message reaches alice's polling session as a received-message
 * window.
 */
package cypher;

import static cypher.ClientDriver.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The XML-RPC login (-x=xmlrpc) and its polling, against the stand-in server. */
public class XmlRpcTest {
	@Test
	public void loginOpensMainWindowAndPollShowsMessages() throws Exception {
		startServer(false);
		ClientConnection.setBabelMode(Constants.BABELMODE_PROTOCOL_XMLRPC);

		login("alice", "wrong");
		assertTrue(dialog("Login Error").startsWith("I/O error in sending login details"));
		assertTrue(window(loginFrame.class).isShowing());

		loginFrame first = window(loginFrame.class);
		later(() -> {
			first.passwordField.setText("alice");
			first.loginButton.doClick();
		});
		mainFrame main = window(mainFrame.class);
		assertTrue(main.getTitle(), main.getTitle().startsWith("Cypher - alice ("));

		Peer bob = new Peer("bob", "bob");
		int alice = Cypher.spod.ConnectionNum;
		// The body's first character is alice's connection number; ChatServer queues the rest for
		// her XML-RPC session until her next poll.
		bob.send(Constants.C_MSG_SEND, 1, 0, 0, (char) alice + "hello alice");
		receiveFrame r = window(receiveFrame.class);
		assertEquals("bob", r.fromName.getText());
		assertEquals("hello alice", r.messageArea.getText());
		bob.close();
		server.stop();
	}
}
