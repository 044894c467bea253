/*
 * Logs in once as sysop under layout b1 and shares that session among the tests. The tests check a
 * second party's userlist entry and BB reply, the ultra-invisible toggle, and the B-mail window's
 * key handling.
 */
package cypher;

import static cypher.ClientDriver.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The record and userlist layout b1, and the windows that differ in it. */
public class B1SessionTest {
	static mainFrame main;

	@BeforeClass
	public static void logIn() throws Exception {
		main = session(true);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void userlistAndBbShowTheClientAndAddress() throws Exception {
		assertTrue(Cypher.spod.isPrivUser());
		Peer bob = new Peer("bob", "bob");
		// Two entries, the second party and sysop: the test reads the second party at index 0 and
		// takes sysop's own entry as the last element.
		waitFor(() -> Cypher.userList.size() == 2, "bob in the userlist");
		NewSpod entry = (NewSpod) Cypher.userList.elementAt(0);
		assertEquals("bob", entry.Username);
		assertEquals(bob.login.p1, entry.ConID);
		assertEquals("Java Client - version 0.7.7", entry.Client);
		later(() -> Input.doBB(bob.login.p1));
		String bb = dialog("BB Response from bob");
		// Under b1 the reply starts with the IP line and ends with the client string, while
		// SessionTest's b2 reply starts with DNS.
		assertTrue(bb, bb.startsWith("IP: 127.0.0.1\nDNS: ") && bb.endsWith("\nJava Client - version 0.7.7"));
		bob.close();
	}

	@Test
	public void ultraInvisibilityIsToggled() throws Exception {
		edt(() -> main.toolBar.bUltra.doClick());
		waitFor(() -> ((NewSpod) Cypher.userList.lastElement()).isUltraInvis(), "sysop to be ultra-invisible");
		edt(() -> main.toolBar.bUltra.doClick());
		waitFor(() -> !((NewSpod) Cypher.userList.lastElement()).isUltraInvis(), "sysop to be back");
	}

	@Test
	public void bmailWindowFollowsTheKeys() throws Exception {
		bmailFrame[] b = new bmailFrame[1];
		edt(() -> {
			b[0] = new bmailFrame("bob");
			b[0].setVisible(true);
			b[0].bmailTextArea.setText("<b>see you</b>");
			// A key release in the text area refreshes the preview, which then holds the typed
			// markup.
			b[0].bmailTextArea.dispatchEvent(new KeyEvent(b[0].bmailTextArea, KeyEvent.KEY_RELEASED,
				System.currentTimeMillis(), 0, KeyEvent.VK_U, 'u'));
		});
		assertTrue(b[0].previewPane.getText().contains("<b>see you</b>"));
		// Run later, because Escape opens a modal question; dialog answers it with its first
		// button, which scraps the B-mail and hides the window.
		later(() -> b[0].bmailTextArea.dispatchEvent(new KeyEvent(b[0].bmailTextArea, KeyEvent.KEY_TYPED,
			System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, (char) KeyEvent.VK_ESCAPE)));
		dialog("Scrap this B-mail?");
		waitFor(() -> !b[0].isShowing(), "the B-mail to be scrapped");
	}
}
