/*
 * One sysop login serves every test in the class, so the tests share the userlist, the message
 * history, and the config and WATCH.TXT files in the working directory. Second parties join as
 * Peer objects on raw sockets. Clicks run on the event thread through edt, or through later when
 * they open a modal dialog, which dialog answers with its first button. Since the session is
 * shared, anything a test leaves behind, such as a user still logged in, is seen by the tests
 * after it.
 */
package cypher;

import static cypher.ClientDriver.*;
import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of a logged-in client (layout b2, the sysop account) against the stand-in server. */
public class SessionTest implements Constants {
	static mainFrame main;

	@BeforeClass
	public static void logIn() throws Exception {
		// Deleting these before login keeps a watch list or settings saved by an earlier run out
		// of this session.
		new java.io.File("WATCH.TXT").delete();
		new java.io.File("config").delete();
		// a userlist font saved in config, as IniFile.read leaves it
		IniFile.FONT_STYLE = java.awt.Font.BOLD | java.awt.Font.ITALIC;
		IniFile.FONT_SIZE = 20;
		main = session(false);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * Iterates over the array copy from toArray, so the client's threads may change userList
	 * meanwhile; returns null when the name is absent.
	 */
	static NewSpod listed(String name) {
		for (Object o : Cypher.userList.toArray()) if (((NewSpod) o).Username.equals(name)) return (NewSpod) o;
		return null;
	}

	/** a second party logs in; returns once the client lists it */
	static Peer arrives(String name) throws Exception {
		Peer p = new Peer(name, name);
		// Waits on both lists, since the tests read both.
		waitFor(() -> Cypher.userNames.contains(name) && listed(name) != null, name + " in the userlist");
		return p;
	}

	@Test
	public void loginOpensMainWindowWithUserAndConnection() {
		// The title holds the username, the connection number 1 in parentheses and the server host
		// in brackets.
		assertEquals("Cypher - sysop (1) [localhost]", main.getTitle());
	}

	@Test
	public void userlistFollowsLoginsAndLogouts() throws Exception {
		Peer alice = arrives("alice");
		assertEquals("^aAlice", listed("alice").Popname);
		alice.close();
		waitFor(() -> !Cypher.userNames.contains("alice") && listed("alice") == null, "alice to leave the userlist");
	}

	@Test
	public void messagesAreSentAndReceived() throws Exception {
		Peer bob = arrives("bob");
		edt(() -> {
			// jTextField1 names the recipient; the second send below goes to #-ALL-#, which
			// reaches the same peer.
			main.jTextField1.setText("bob");
			main.chatmessageArea.setText("hello bob");
			main.bChatSend.doClick();
		});
		Peer.Packet got = bob.expect(C_MSG_GET);
		assertEquals("hello bob", got.text());
		assertEquals(1, got.p1);

		edt(() -> {
			main.jTextField1.setText("#-ALL-#");
			main.chatmessageArea.setText("hello all");
			main.bChatSend.doClick();
		});
		got = bob.expect(C_MSG_GET);
		assertEquals("hello all", got.text());

		// Connection 1 is sysop's, as the window title shows, so this message goes to the client
		// under test.
		bob.send(C_MSG_SEND, 1, 0, 0, (char) 1 + "hi sysop");
		receiveFrame r = window(receiveFrame.class);
		assertEquals("bob", r.fromName.getText());
		assertEquals("hi sysop", r.messageArea.getText());
		waitFor(() -> HTMLWriter.getCurrentMessageHistory().contains("hi sysop"), "the message in the history");
		edt(() -> r.dispose());
		bob.close();
	}

	@Test
	public void awayAnswersMessagesButNotAutomaticReplies() throws Exception {
		// Goes through later, because the click opens a modal dialog that would block
		// invokeAndWait until it is answered.
		later(() -> main.toolBar.bAFK.doClick());
		assertEquals("You are now AWAY", dialog("Cypher"));
		Peer bob = arrives("bob");
		bob.send(C_MSG_SEND, 1, 0, 0, (char) 1 + "are you there?");
		Peer.Packet reply = bob.expect(C_MSG_GET);
		// The away reply starts with IniFile.AFKMESSAGE and ends in byte 0xFF.
		assertTrue(reply.text().startsWith(IniFile.AFKMESSAGE));
		assertEquals(0xFF, reply.body[reply.body.length - 1] & 0xFF);
		receiveFrame first = window(receiveFrame.class);
		edt(() -> first.dispose());

		// A message ending in char 255 goes into the history without the 255 and gets no away
		// reply: once the peer is closed, its queue holds no further C_MSG_GET.
		bob.send(C_MSG_SEND, 1, 0, 0, (char) 1 + "away too" + (char) 255);
		waitFor(() -> HTMLWriter.getCurrentMessageHistory().contains("away too"), "the automatic reply");
		assertTrue(HTMLWriter.getCurrentMessageHistory().contains("away too</td>"));
		later(() -> main.toolBar.bAFK.doClick());
		assertEquals("You are now BACK!", dialog("Cypher"));
		bob.close();
		for (Peer.Packet p : bob.received) assertNotEquals(C_MSG_GET, p.cmd);
		// This second receive window belongs to the message that ended in 255.
		receiveFrame second = window(receiveFrame.class);
		edt(() -> second.dispose());
	}

	@Test
	public void examineShowsTheUsersDetails() throws Exception {
		examine(main, "alice");
		waitFor(() -> "Alice Smith".equals(mainFrame.lRealName.getText()), "alice's details");
		assertEquals("Leeds", mainFrame.lHomeCity.getText());
		assertEquals("alice@example.org", mainFrame.lEmail.getText());

		examine(main, "nobody");
		// The answer for the unknown name arrives after the click returns, so the test waits for
		// the error dialog without blocking the event thread.
		assertEquals("That user does not exist. Check the spelling.", dialog("Error examining that user"));

		// a right press on a name in the Messages tab opens its menu
		edt(() -> {
			// The press carries the popup-trigger flag, so the list opens its menu there; item 0
			// names the selected user.
			mainFrame.mainTabbedPane.setSelectedIndex(1);
			mainFrame.chatUserlist.setSelectedValue("sysop", false);
			mainFrame.chatUserlist.dispatchEvent(new MouseEvent(mainFrame.chatUserlist, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
		});
		JMenuItem item = (JMenuItem) main.chatUserlistPopup.getComponent(0);
		assertEquals("Examine sysop", item.getText());
		edt(() -> item.doClick());
		waitFor(() -> "sysop".equals(mainFrame.lUsername.getText()), "sysop's details");
	}

	@Test
	public void detailChangeIsMadeAndRefusalShown() throws Exception {
		examine(main, "bob");
		waitFor(() -> "York".equals(mainFrame.lHomeCity.getText()), "bob's details");
		edt(() -> {
			// updateUser sends the edited field; the test waits until both the server's account
			// and mainFrame.originalUser show the new city.
			mainFrame.lHomeCity.setText("Bath");
			mainFrame.updateUser.doClick();
		});
		waitFor(() -> "Bath".equals(server.account("bob").city), "the new city on the server");
		waitFor(() -> "Bath".equals(mainFrame.originalUser.City), "the changed record");

		// a username that is taken is refused by the server
		later(() -> {
			// Renaming to a username that is already taken brings the generic error dialog, and
			// the account keeps its old name.
			mainFrame.lUsername.setText("alice");
			mainFrame.updateUser.doClick();
		});
		assertEquals("Unclassified return error from server", dialog("User change error"));
		assertNotNull(server.account("bob"));
	}

	@Test
	public void popnameIsChanged() throws Exception {
		edt(() -> main.toolBar.bPopname.doClick());
		popnameFrame p = window(popnameFrame.class);
		edt(() -> {
			// The new popname is checked both in Cypher.spod and in sysop's userlist entry.
			p.newPopname.setText("^aThe new sysop");
			p.bApply.doClick();
		});
		waitFor(() -> "^aThe new sysop".equals(Cypher.spod.Popname), "the new popname");
		waitFor(() -> "^aThe new sysop".equals(listed("sysop").Popname), "the new popname in the userlist");
	}

	@Test
	public void passwordIsChanged() throws Exception {
		examine(main, "sysop");
		waitFor(() -> "sysop".equals(mainFrame.lUsername.getText()), "sysop's details");
		edt(() -> mainFrame.passwordButton.doClick());
		passwordFrame f = window(passwordFrame.class);
		later(() -> {
			// The mismatched pair raises a dialog, after which the same frame is filled again and
			// submitted.
			f.newPasswordBox.setText("first");
			f.verifyPasswordBox.setText("second");
			f.setButton.doClick();
		});
		dialog("Password verify error");
		later(() -> {
			f.newPasswordBox.setText("s3cret");
			f.verifyPasswordBox.setText("s3cret");
			f.setButton.doClick();
		});
		assertEquals("Your new password has been submitted to the server.", dialog("Password changed"));
		waitFor(() -> "s3cret".equals(server.account("sysop").password), "the new password on the server");
		edt(() -> f.dispose());
	}

	@Test
	public void userlistIsFetchedAgain() throws Exception {
		edt(() -> {
			// Both lists are emptied on the event thread before Update, so the waits below see
			// only what the fetch brings back, #-ALL-# included.
			Cypher.userList.clear();
			Cypher.userNames.clear();
			main.toolBar.bUpdate.doClick();
		});
		waitFor(() -> listed("sysop") != null, "the userlist");
		assertTrue(Cypher.userNames.contains("#-ALL-#"));
	}

	@Test
	public void watchedUserIsAnnounced() throws Exception {
		edt(() -> {
			// Add and Apply put the name on the watch list, so the peer's login then brings the
			// Watch List dialog; removing the name and applying again leaves WATCH.TXT with zero
			// bytes.
			main.addUserField.setText("alice");
			main.bAdd.doClick();
			main.bWatchlistApply.doClick();
		});
		Peer alice = new Peer("alice", "alice");
		assertEquals("alice has just logged in", dialog("Watch List"));
		alice.close();
		edt(() -> {
			main.watchList.setSelectedIndex(0);
			main.bRemove.doClick();
			main.bWatchlistApply.doClick();
		});
		assertEquals(0, new java.io.File("WATCH.TXT").length());
	}

	@Test
	public void optionsAreSavedToConfig() throws Exception {
		// Picking another font family keeps the bold italic style and the size of 20 that logIn
		// set.
		edt(() -> main.fonts.setSelectedIndex(main.fonts.getSelectedIndex() + 1));
		assertEquals(java.awt.Font.BOLD | java.awt.Font.ITALIC, main.fontPanel.thisFont.getStyle());
		assertEquals(20, main.fontPanel.thisFont.getSize());
		edt(() -> {
			main.sizes.setSelectedItem("14");
			main.afcTextArea.setText("Back soon");
			main.bApplyConfig.doClick();
		});
		IniFile config = new IniFile("config");
		// Apply writes the userlist size under USERLIST and the away text under AFK in config.
		assertEquals(14, config.getIntValue("USERLIST", "SIZE"));
		assertEquals("Back soon", config.getValue("AFK", "MESSAGE"));

		// a config that cannot be written is reported, and the program goes on
		java.io.File file = new java.io.File("config");
		// A directory named config cannot be written as a file, which drives the failure path;
		// being empty, it deletes like a file afterwards.
		file.delete();
		file.mkdir();
		later(() -> main.bApplyConfig.doClick());
		assertEquals("Your settings could not be saved to the config file.", dialog("Settings not saved"));
		file.delete();
	}

	@Test
	public void lookAndFeelIsChosen() throws Exception {
		// Goes through later, because an unavailable look brings dialogs. The combo items are
		// display names, while UIManager reports CDE/Motif and Metal; choosing Windows here brings
		// two Unavailable dialogs and keeps Motif.
		later(() -> main.LandFComboBox.setSelectedItem("Motif"));
		waitFor(() -> "CDE/Motif".equals(UIManager.getLookAndFeel().getName()), "the Motif look");
		later(() -> main.LandFComboBox.setSelectedItem("Windows"));
		dialog("Unavailable");
		dialog("Unavailable");
		assertEquals("CDE/Motif", UIManager.getLookAndFeel().getName());
		edt(() -> main.LandFComboBox.setSelectedItem("Java/Metal"));
		assertEquals("Metal", UIManager.getLookAndFeel().getName());
	}

	@Test
	public void visibilityIsToggled() throws Exception {
		edt(() -> main.toolBar.bInvis.doClick());
		// bIsInvis is read from sysop's own userlist entry, which follows each click.
		waitFor(() -> listed("sysop").bIsInvis, "sysop to be invisible");
		edt(() -> main.toolBar.bInvis.doClick());
		waitFor(() -> !listed("sysop").bIsInvis, "sysop to be visible");
	}

	@Test
	public void zapLogsTheChosenUserOut() throws Exception {
		Peer alice = arrives("alice");
		Peer bob = arrives("bob");
		// from the userlist menu the window opens on that user
		edt(() -> new UserlistMenuHandler(M_ZAP, bob.login.p1, mainFrame.listUsers).actionPerformed(null));
		zapFrame menu = window(zapFrame.class);
		assertEquals("bob", menu.usernameCombo.getSelectedItem());
		edt(() -> menu.bZap.doClick());
		assertEquals(5, bob.expect(C_LOGOUT).p3);

		// On the toolbar path the name is chosen in the combo; after Zap, the user leaves the list
		// and the window is gone.
		edt(() -> main.toolBar.bZap.doClick());
		zapFrame z = window(zapFrame.class);
		edt(() -> {
			z.usernameCombo.setSelectedItem("alice");
			z.bZap.doClick();
		});
		assertEquals(5, alice.expect(C_LOGOUT).p3);
		waitFor(() -> !Cypher.userNames.contains("alice"), "alice to leave the userlist");
		assertFalse(z.isShowing());
	}

	@Test
	public void aboutShowsEachTextFromItsTop() throws Exception {
		edt(() -> main.toolBar.bAbout.doClick());
		mainFrame_AboutBox about = window(mainFrame_AboutBox.class);
		// After each text button, the viewport must sit at y 0, the top of the text.
		for (JButton text : new JButton[] {about.button1, about.button2}) {
			edt(() -> text.doClick());
			edt(() -> { }); // lets the caret's own scrolling run
			edt(() -> assertEquals(0, about.jScrollPane1.getViewport().getViewPosition().y));
		}
		edt(() -> about.dispose());
	}

	@Test
	public void bbShowsWhereTheUserIs() throws Exception {
		Peer bob = arrives("bob");
		// Under b2 the reply starts with DNS and ends with the IP and the string the peer sent at
		// login.
		later(() -> new UserlistMenuHandler(1004, bob.login.p1, mainFrame.listUsers).actionPerformed(null));
		String bb = dialog("BB Response from bob");
		assertTrue(bb, bb.startsWith("DNS: ") && bb.endsWith("\nIP: 127.0.0.1\nJ10.77"));
		bob.close();
	}

	@Test
	public void bmailIsDeliveredOrRefused() throws Exception {
		edt(() -> {
			bmailFrame b = new bmailFrame("bob");
			b.bmailTextArea.setText("see you at eight");
			b.bSendMail.doClick();
		});
		assertEquals("Your bmail to bob was successfully sent", dialog("Bmail Sent"));
		edt(() -> {
			bmailFrame b = new bmailFrame("nobody");
			b.bmailTextArea.setText("lost");
			b.bSendMail.doClick();
		});
		assertEquals("Your bmail to nobody could not be delivered", dialog("Error sending mail"));
	}

	static String bbsPage() throws Exception {
		// Fetches the page over HTTP with the session ID as the cookie parameter; the \A delimiter
		// makes next return the whole stream.
		URL url = new URL("http://localhost:" + webPort + "/?cookie=" + Cypher.spod.getSessionID());
		try (Scanner s = new Scanner(url.openStream(), "ISO-8859-1")) {
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void postIsStoredOnTheBoard() throws Exception {
		postaddFrame[] p = new postaddFrame[1];
		edt(() -> {
			p[0] = new postaddFrame("General");
			p[0].postTextArea.setText("first post");
			p[0].bMakePost.doClick();
		});
		// Polled, because the post reaches the board later, and a failed fetch counts as not yet;
		// afterwards the frame's updateHTML timer must have stopped.
		waitFor(() -> {
			try {
				return bbsPage().contains("first post");
			} catch (Exception e) {
				return false;
			}
		}, "the post on the BBS");
		assertFalse(p[0].updateHTML.isRunning());
	}

	@Test
	public void groupsTellJoinsLeavesAndErrors() throws Exception {
		edt(() -> new groupFrame().setVisible(true));
		groupFrame g = window(groupFrame.class);
		edt(() -> {
			// jButton1 is pressed with chess in jTextField1; the peer's group action 1 on chess
			// then brings the joined dialog, and action 2 the left dialog.
			g.jTextField1.setText("chess");
			g.jButton1.doClick();
		});
		Peer alice = new Peer("alice", "alice");
		alice.send(C_GROUP_ACTION_SEND, 1, 0, 0, "chess");
		assertEquals("alice has joined group chess", dialog("User has joined a group"));
		alice.send(C_GROUP_ACTION_SEND, 2, 0, 0, "chess");
		assertEquals("alice has left group chess", dialog("User has left a group"));
		later(() -> {
			// jButton3 with draughts brings an error dialog reporting return value 3 for action 2.
			g.jTextField4.setText("draughts");
			g.jButton3.doClick();
		});
		assertEquals("Return value of action 2 was: 3", dialog("error returned from group command"));
		alice.close();
		edt(() -> g.dispose());
	}

	@Test
	public void banRefusesLoginUntilUnbanned() throws Exception {
		examine(main, "bob");
		waitFor(() -> "bob".equals(mainFrame.lUsername.getText()), "bob's details");
		edt(() -> mainFrame.banButton.doClick());
		banFrame b = window(banFrame.class);
		edt(() -> {
			// A ban of 2 in the unit at index 1 sets bannedUntil on the server, and a login then
			// gets P_NLOGIN_BANNED; Unban clears it, and a login gets P_OK.
			b.banForBox.setText("2");
			b.banForUnit.setSelectedIndex(1);
			b.reasonText.setText("spam");
			b.banButton.doClick();
		});
		waitFor(() -> server.account("bob").bannedUntil != null, "the ban on the server");
		assertEquals(P_NLOGIN_BANNED, new Peer("bob", "bob").login.p3);
		edt(() -> b.unbanButton.doClick());
		waitFor(() -> server.account("bob").bannedUntil == null, "the ban to be cleared");
		Peer bob = new Peer("bob", "bob");
		assertEquals(P_OK, bob.login.p3);
		bob.close();

		// an indefinite ban shows in a ban window opened afresh, which clears it
		edt(() -> {
			b.banForUnit.setSelectedIndex(4);
			b.banButton.doClick();
			b.dispose();
		});
		// Unit index 4 sets status B on the account, which the reopened details show as
		// accountStatus index 2; Clear puts status A back.
		waitFor(() -> "B".equals(server.account("bob").status), "the indefinite ban");
		examine(main, "bob");
		waitFor(() -> mainFrame.accountStatus.getSelectedIndex() == 2, "bob's status");
		edt(() -> mainFrame.banButton.doClick());
		banFrame again = window(banFrame.class);
		edt(() -> {
			again.clearIndefButton.doClick();
			again.dispose();
		});
		waitFor(() -> "A".equals(server.account("bob").status), "the indefinite ban to be cleared");
		bob = new Peer("bob", "bob");
		assertEquals(P_OK, bob.login.p3);
		bob.close();
	}

	@Test
	public void pingsAreAnswered() throws Exception {
		// The toolbar ping asks the server. The menu handler with code 1024 and the peer's
		// connection pings that peer, and Peer answers on its reader thread.
		edt(() -> main.toolBar.bPing.doClick());
		assertEquals("Server pings OK", dialog("Reply from ping"));
		Peer alice = arrives("alice");
		later(() -> new UserlistMenuHandler(1024, alice.login.p1, mainFrame.listUsers).actionPerformed(null));
		assertEquals("alice pings OK", dialog("Reply from ping"));
		alice.close();
	}

	@Test
	public void bbsLinkOpensThePostWindow() throws Exception {
		// With the internal browser off, the first click is expected to show the No browser
		// dialog.
		later(() -> main.toolBar.bBBS.doClick());
		dialog("No browser");
		edt(() -> {
			mainFrame.cypherWebRadio.setSelected(true);
			main.toolBar.bBBS.doClick();
		});
		JFrame bbs = (JFrame) titled("BBS");
		// Reaches the pane through the frame's single scroll pane, as bBBS_actionPerformed builds
		// it; its text is read on the event thread while the page loads.
		JEditorPane pane = (JEditorPane) ((JScrollPane) bbs.getContentPane().getComponent(0)).getViewport().getView();
		String[] page = new String[1];
		waitFor(() -> {
			try {
				edt(() -> page[0] = pane.getText());
			} catch (Exception e) {
				return false;
			}
			return page[0].contains("B-mail for sysop");
		}, "the BBS page");
		Matcher href = Pattern.compile("href=\"([^\"]*postadd=General)\"").matcher(page[0]);
		assertTrue(href.find());
		// The href is HTML-escaped, so &amp; is turned back into & before the link is resolved
		// against the page the pane shows.
		URL link = new URL(pane.getPage(), href.group(1).replace("&amp;", "&"));
		// Firing ACTIVATED runs LinkFollower, which loads the link into the same pane, and a
		// postaddFrame titled General is expected.
		edt(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, link)));
		postaddFrame p = window(postaddFrame.class);
		assertEquals("General", p.getTitle());
		edt(() -> p.dispose());
		// the same link, clicked again, opens another
		edt(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, link)));
		// This works only if the pane reloads the URL it already shows, which LinkFollower allows
		// by clearing the stream description before setPage.
		postaddFrame second = window(postaddFrame.class);
		edt(() -> {
			second.dispose();
			bbs.dispose();
		});
	}
}
