/*
 * Starts the client once with server, port and web-port arguments, then drives the login, server,
 * options and received-message windows on the event thread and checks what they show and what they
 * store in ClientConnection and IniFile.
 */
package cypher;

import static cypher.ClientDriver.*;
import static org.junit.Assert.*;

import javax.swing.ImageIcon;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start of the program and the windows that need no server. */
public class StartTest {
	static loginFrame login;

	@BeforeClass
	public static void start() throws Exception {
		// The -s, -p and -w values are the ones serverWindowSetsTheServerInUse expects in the
		// combo box and the server window's fields.
		Cypher.main(new String[] {"-s=localhost", "-p=8000", "-w=81", "-x=b2"});
		login = window(loginFrame.class);
	}

	@Test
	public void startOpensLoginWindowWithBannerAndServerButton() {
		assertEquals("Login - Cypher", login.getTitle());
		assertEquals(306, ((ImageIcon) login.jLabel4.getIcon()).getIconWidth());
		assertTrue(login.serverButton.isShowing());
		assertNotNull(login.serverButton.getIcon());
	}

	@Test
	public void serverWindowSetsTheServerInUse() throws Exception {
		assertEquals("localhost", login.serverCombo.getSelectedItem());
		edt(() -> login.serverButton.doClick());
		serverFrame s = window(serverFrame.class);
		assertEquals("localhost", s.serverField.getText());
		assertEquals("8000", s.portField.getText());
		assertEquals("81", s.webportField.getText());

		// A port that is not a number must be refused with a Bad port dialog, leaving the window
		// open and the port in use at 8000.
		later(() -> {
			s.portField.setText("eighty");
			s.jButton1.doClick();
		});
		dialog("Bad port");
		assertTrue(s.isShowing());
		assertEquals(8000, ClientConnection.getServerPort());

		edt(() -> {
			s.serverField.setText("127.0.0.1");
			s.portField.setText("9000");
			s.webportField.setText("8081");
			s.jButton1.doClick();
		});
		assertFalse(s.isShowing());
		assertEquals("127.0.0.1", ClientConnection.getServerAddress());
		assertEquals(9000, ClientConnection.getServerPort());
		assertEquals(8081, ClientConnection.getWebPort());
		assertEquals("127.0.0.1", login.serverCombo.getSelectedItem());
	}

	@Test
	public void optionsWindowTakesOneMessagingChoice() throws Exception {
		// The one-element array lets the lambda run on the event thread hand the new window back,
		// because a lambda can only capture effectively final locals.
		optionsFrame[] o = new optionsFrame[1];
		edt(() -> {
			o[0] = new optionsFrame();
			o[0].jRadioButton2.doClick();
		});
		assertTrue(o[0].jRadioButton2.isSelected());
		assertFalse(o[0].jRadioButton1.isSelected());
	}

	@Test
	public void receivedMessageWindowReopensWhereItWasLeft() throws Exception {
		receiveFrame[] r = new receiveFrame[1];
		edt(() -> {
			r[0] = new receiveFrame("bob", "hi");
			r[0].setLocation(40, 50);
			r[0].setVisible(true);
		});
		// Waits until the window is on screen at x 40, because the assertions after OK expect
		// IniFile to hold that position.
		waitFor(() -> r[0].isShowing() && r[0].getLocationOnScreen().x == 40, "the window to move");
		edt(() -> r[0].bOK.doClick());
		assertEquals(40, IniFile.RECEIVE_LEFT);
		assertEquals(50, IniFile.RECEIVE_TOP);
		assertEquals(300, IniFile.SEND_LEFT);
	}
}
