/*
 * Routes each toolbar click either to a new frame or to a request in Input. The constructor only
 * sets the vertical orientation, so no button exists until ToolbarInit runs. ToolbarInit styles
 * and adds each button through setUp, hooks its listener to the matching *_actionPerformed method,
 * and starts the ping timer last. The away toggle is static, so Input and every toolbar share that
 * one button.
 */
package cypher;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The main window's toolbar: one button for each job that has no other start. Labels show when
 * IniFile.SHOW_LABELS is set.
 */
public class GUIToolbar extends JToolBar implements Constants {
	/** the away button; Ctrl+A clicks it and sending a message unselects it */
	public static JToggleButton bAFK = new JToggleButton();

	/**
	 * Package-private, so other code in the cypher package, the tests among them, can reach these
	 * buttons through mainFrame.toolBar and click them.
	 */
	JButton bSend = new JButton();
	JButton bBmail = new JButton();
	JButton bBBS = new JButton();
	JButton bExamine = new JButton();
	JButton bPopname = new JButton();
	JButton bPing = new JButton();
	JButton bUpdate = new JButton();
	JButton bInvis = new JButton();
	JButton bUltra = new JButton();
	JButton bZap = new JButton();
	JButton bGroups = new JButton();
	JButton bAbout = new JButton();
	JButton bQuit = new JButton();

	public GUIToolbar() {
		super(JToolBar.VERTICAL);
	}

	/** builds the buttons and starts the keep-alive pinger */
	public void ToolbarInit() {
		setFloatable(false);
		// two columns, so that all the buttons fit the main window's height
		setLayout(new GridLayout(0, 2));
		// The grid fills row by row in the order of these calls. With 14 buttons in two columns
		// there are 7 rows, Send and B-mail in the first and About and Quit in the last, so moving
		// a setUp call moves its button.
		setUp(bSend, "Send", "Send a message", "Send16.gif");
		bSend.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bSend_actionPerformed(e);
			}
		});
		setUp(bBmail, "B-mail", "Send a B-mail", "Mail16.gif");
		bBmail.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bBmail_actionPerformed(e);
			}
		});
		setUp(bBBS, "BBS", "Read the BBS", "BBS16.gif");
		bBBS.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bBBS_actionPerformed(e);
			}
		});
		setUp(bExamine, "Examine", "Examine a user", "Examine16.gif");
		bExamine.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bExamine_actionPerformed(e);
			}
		});
		setUp(bPopname, "Popname", "Change your popname", "Popname16.gif");
		bPopname.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bPopname_actionPerformed(e);
			}
		});
		setUp(bPing, "Ping", "Ping the server", "Ping16.gif");
		bPing.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bPing_actionPerformed(e);
			}
		});
		setUp(bUpdate, "Update", "Update the userlist", "Update16.gif");
		bUpdate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bUpdate_actionPerformed(e);
			}
		});
		setUp(bInvis, "Invisible", "Go invisible or visible", "Invis16.gif");
		bInvis.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bInvis_actionPerformed(e);
			}
		});
		setUp(bUltra, "Ultra", "Go ultra-invisible or back", "Ultra16.gif");
		bUltra.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bUltra_actionPerformed(e);
			}
		});
		setUp(bZap, "Zap", "Zap a user", "Zap16.gif");
		bZap.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bZap_actionPerformed(e);
			}
		});
		setUp(bGroups, "Groups", "Create, leave or name groups", "Groups16.gif");
		bGroups.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bGroups_actionPerformed(e);
			}
		});
		// bAFK is a JToggleButton, which is why setUp takes an AbstractButton; it stays pressed
		// until it is clicked again.
		setUp(bAFK, "Away", "Away from the computer (Ctrl+A)", "Away16.gif");
		bAFK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bAFK_actionPerformed(e);
			}
		});
		setUp(bAbout, "About", "About Cypher", "About16.gif");
		bAbout.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bAbout_actionPerformed(e);
			}
		});
		setUp(bQuit, "Quit", "Log out and quit", "Quit16.gif");
		bQuit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bQuit_actionPerformed(e);
			}
		});
		// Runs after all buttons exist; calling ToolbarInit a second time would add all 14 buttons
		// and their listeners once more.
		Utils.startPingTimer();
	}

	/**
	 * Gives each button a one-pixel margin and a tooltip. The text label is set only if
	 * IniFile.SHOW_LABELS is on at the moment of this call, so changing that flag later leaves
	 * buttons already built as they are.
	 */
	private void setUp(AbstractButton b, String label, String tip, String icon) {
		b.setToolTipText(tip);
		b.setMargin(new Insets(1, 1, 1, 1));
		// The icon name is relative, so getResource looks for it in the cypher package folder of
		// the class path, next to GUIToolbar.class.
		b.setIcon(new ImageIcon(GUIToolbar.class.getResource(icon)));
		if (IniFile.SHOW_LABELS) {
			b.setText(label);
		}
		add(b);
	}

	void bSend_actionPerformed(ActionEvent e) {
		new sendFrame().setVisible(true);
	}

	void bBmail_actionPerformed(ActionEvent e) {
		new bmailFrame().setVisible(true);
	}

	/**
	 * Opens the server's web pages with the session ID as cookie: in the internal browser, through
	 * runBBS.html with "Direct load", or else in the browser at IniFile.BROWSER_PATH.
	 */
	void bBBS_actionPerformed(ActionEvent e) {
		// The session ID goes in the query parameter named cookie, after the server's address and
		// web port; all three launching branches below use this same URL.
		String url = "http://" + ClientConnection.getServerAddress() + ":" + ClientConnection.getWebPort()
			+ "/?cookie=" + Cypher.spod.getSessionID();
		try {
			// The branches are tried in order: the internal-browser radio wins over every setting,
			// then IniFile.BROWSER_PROBLEM, then an empty browser path, which only shows a
			// message, and last the external browser.
			if (mainFrame.cypherWebRadio.isSelected()) {
				JEditorPane pane = new JEditorPane();
				pane.setEditable(false);
				pane.addHyperlinkListener(new LinkFollower(pane));
				JFrame frame = new JFrame("BBS");
				frame.getContentPane().add(new JScrollPane(pane));
				frame.setSize(new Dimension(600, 450));
				frame.setVisible(true);
				// The page loads after the frame is shown, so a failed load reaches the catch
				// below while the empty BBS frame stays open.
				pane.setPage(url);
			} else if (IniFile.BROWSER_PROBLEM) {
				// The opener file is written to the working directory and opened by the system's
				// default browser through Desktop, not by BROWSER_PATH.
				HTMLWriter.CreateBBSOpener(url);
				Desktop.getDesktop().browse(new File("runBBS.html").toURI());
			} else if (IniFile.BROWSER_PATH.length() == 0) {
				errorFrame.show("Choose your browser in the Options first, or use the internal browser", "No browser");
			} else {
				// Path and URL are passed as separate arguments, so a space in the browser path
				// does not split the command.
				Runtime.getRuntime().exec(new String[] {IniFile.BROWSER_PATH, url});
			}
		} catch (Exception ex) {
			Cypher.DEBUG(2, "Couldn't open the BBS");
			Cypher.DEBUG(ex);
			errorFrame.show("Cypher was unable to open the BBS", "BBS error");
		}
	}

	void bExamine_actionPerformed(ActionEvent e) {
		mainFrame.selectExaminePane("");
	}

	void bPopname_actionPerformed(ActionEvent e) {
		new popnameFrame().setVisible(true);
	}

	void bPing_actionPerformed(ActionEvent e) {
		Input.doPing(0);
	}

	void bUpdate_actionPerformed(ActionEvent e) {
		Input.updateUserlist();
	}

	void bInvis_actionPerformed(ActionEvent e) {
		// Both visibility buttons send a request for this client's own connection number; the
		// tests show that a second click undoes the first.
		Input.goInvis(Cypher.spod.ConnectionNum);
	}

	void bUltra_actionPerformed(ActionEvent e) {
		Input.goUltraInvis(Cypher.spod.ConnectionNum);
	}

	/** shows a frame in the middle of the screen */
	private void showCentred(JFrame frame) {
		// centreFrame works from the size the frame already has, so a frame shown this way must
		// set its size in its constructor, as zapFrame does.
		int[] xy = Utils.centreFrame(frame.getSize());
		frame.setLocation(xy[0], xy[1]);
		frame.setVisible(true);
	}

	void bZap_actionPerformed(ActionEvent e) {
		showCentred(new zapFrame());
	}

	void bGroups_actionPerformed(ActionEvent e) {
		groupFrame frame = new groupFrame();
		frame.pack();
		frame.setVisible(true);
	}

	void bAFK_actionPerformed(ActionEvent e) {
		Input.goAFK();
	}

	void bAbout_actionPerformed(ActionEvent e) {
		showCentred(new mainFrame_AboutBox());
	}

	void bQuit_actionPerformed(ActionEvent e) {
		Input.doLogOut();
	}
}
