/*
 * Static helpers that push client state into the widgets held as static fields on mainFrame: the
 * user list and count, the chat history pane, and the user-details panel. showSentMessage and
 * showReceivedMessage add a timestamped entry to HTMLWriter and then reload the whole pane from
 * its history. displayUser fills the details panel from a User record and enables or hides each
 * control. Those choices depend on the logged-in user in Cypher.spod and on whether
 * ClientConnection reports protocol B1 or B2; in any other mode most controls stay disabled.
 */
package cypher;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EmptyStackException;

import javax.swing.JCheckBox;

/** Contains methods for performing all GUI component updates on the main client window **/

public class CommsGUI implements Constants {

    /**
     * Only forwards the user to mainFrame.listUsers; nothing else in the window is refreshed here.
     */
    public static void addToUserlist(NewSpod spod) {
	mainFrame.listUsers.addUser(spod);
    }

    /**
     * Delegates entirely to mainFrame, which works out the count itself.
     */
    public static void updateNumOfUsers() {
	mainFrame.updateNumOfUsers();
    }

    // Sent message to a user
    public static void showSentMessage(String user, String message) {
		// The timestamp is the local clock's hour and minute on a 24-hour clock, such as 14:05,
		// and it is stored in the history together with the message.
		HTMLWriter.addSentMessage(new SimpleDateFormat("HH:mm").format(new Date()), user, message);
        try {
	    // The pane is reset to the entire history each time, not appended to, so what it shows
	    // always matches HTMLWriter's current state.
	    mainFrame.chatEditorPane.setText(HTMLWriter.getCurrentMessageHistory());
        }
        catch (EmptyStackException empstkexc) {
	    // On EmptyStackException the error is logged at level 0, a dialog is shown and a mail
	    // naming the current user is sent to the Helpdesk account. The message is already in
	    // HTMLWriter's history, so it shows up at the next successful reload.
	    Cypher.DEBUG(0, "Stack error parsing html message pane!");
		    errorFrame.show("Java has thrown a wobbly whilst trying to parse your messages pane\nAn automatic message has been sent to Helpdesk",
                                "Java error");
		    Input.bMail("Helpdesk", "EmptyStackException from " + Cypher.spod.Username);
        }
		// Scroll the view right to top
		mainFrame.chatEditorPane.scrollRectToVisible(new Rectangle(1, 1));
    }

    // Received message from a user
    public static void showReceivedMessage(String user, String message) {
	// Show a popup of the message if the option is selected
	if (mainFrame.messagesPopupCheckBox.isSelected()) {
	    // The popup and the beep come before the history update, so the user is still told about a
	    // message even if reloading the pane fails.
	    new receiveFrame(user, message).show();
	}

	// Beep?
	if (mainFrame.messagesBeepCheckBox.isSelected())
	    Toolkit.getDefaultToolkit().beep();

	// Uses the same timestamp format, reload and error handling as showSentMessage, but records
	// the entry through addReceivedMessage.
	HTMLWriter.addReceivedMessage(new SimpleDateFormat("HH:mm").format(new Date()), user, message);
	try {
            mainFrame.chatEditorPane.setText(HTMLWriter.getCurrentMessageHistory());
	} catch (EmptyStackException empstkexc) {
	    Cypher.DEBUG(0, "Stack error parsing html message pane!");
	    errorFrame.show("Java has thrown a wobbly whilst trying to parse your messages pane\nAn automatic message has been sent to Helpdesk",
			    "Java error");
	    Input.bMail("Helpdesk", "EmptyStackException from " + Cypher.spod.Username);
	}
	// Scroll the view right to top
	mainFrame.chatEditorPane.scrollRectToVisible(new Rectangle(1, 1));
    }

    // Put the user's details up
    public static void displayUser(final User originalUser) {
        // Kept on mainFrame so that code reading mainFrame.originalUser sees the record that is
        // now shown in the panel.
        mainFrame.originalUser = originalUser;
	// These are the yes and no colours passed to Utils.setYes and Utils.setNo for each privilege
	// label further down.
	final Color yesColor = new Color(33, 99, 33), noColor = new Color(204, 0, 51);

	// Names
	mainFrame.lUsername.setText(originalUser.Username);
	mainFrame.popnameField.setText(originalUser.Popname);
	mainFrame.lRealName.setText(originalUser.RealName);
	mainFrame.lEmail.setText(originalUser.EmailAddress);
	mainFrame.lHomeCity.setText(originalUser.City);

	// Day first and 24-hour time with seconds. The same formatter is used for Created, LastOn and
	// BannedUntil.
	final DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	// Utils.isDatePresent decides whether there is a date to format; otherwise the field is set
	// empty, so no value from the previous user is left behind.
	if (Utils.isDatePresent(originalUser.Created))
	    mainFrame.lCreated.setText(format.format(originalUser.Created));
	else
	    mainFrame.lCreated.setText("");

	if (Utils.isDatePresent(originalUser.LastOn))
	    mainFrame.lLastOn.setText(format.format(originalUser.LastOn));
	else
	    mainFrame.lLastOn.setText("");

	// Set all to readonly unless user is privileged
	boolean editAllowed = false;
	// In B1 mode editing depends on isPrivUser; in B2 mode it depends on the X_CHANGE_BASE_DETAILS
	// bit of the viewer's Privs. If neither mode matches, editAllowed stays false and all five
	// fields are read-only.
	if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1))
	    editAllowed = Cypher.spod.isPrivUser();
	else if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2))
	    editAllowed = Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS);
	mainFrame.lUsername.setEditable(editAllowed);
	mainFrame.popnameField.setEditable(editAllowed);
	mainFrame.lRealName.setEditable(editAllowed);
	mainFrame.lHomeCity.setEditable(editAllowed);
	mainFrame.lEmail.setEditable(editAllowed);
	// Creation and last-on times are read-only whatever privilege the viewer has.
	mainFrame.lCreated.setEditable(false);
	mainFrame.lLastOn.setEditable(false);

	// Visibility preferences
	mainFrame.lLastOnVisible.setSelected(Utils.is(originalUser.ShowDetails, D_LASTON));
	// Each visibility checkbox shows one bit of the viewed user's ShowDetails mask, tested with
	// Utils.is.
	mainFrame.lCreatedVisible.setSelected(Utils.is(originalUser.ShowDetails, D_CREATED));
	mainFrame.lRealNameVisible.setSelected(Utils.is(originalUser.ShowDetails, D_REALNAME));
	mainFrame.lEmailVisible.setSelected(Utils.is(originalUser.ShowDetails, D_EMAIL));
	mainFrame.lHomeCityVisible.setSelected(Utils.is(originalUser.ShowDetails, D_HOMECITY));
	mainFrame.lPrivsVisible.setSelected(Utils.is(originalUser.ShowDetails, D_PRIVS));

	// Set checkboxes enabled or not enabled
	boolean checkEnabled = false;
	// Example: a viewer logged in as "Guest" who opens the guest account matches their own name,
	// but the guest test also matches. The boxes therefore stay disabled unless the viewer is
	// privileged.
	if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) {
	    // This reads the username field filled in above, so the names must be set before this
	    // block. Both modes lowercase both sides.
	    if ((Cypher.spod.isPrivUser()) ||
		((Cypher.spod.Username.toLowerCase().equals(mainFrame.lUsername.getText().toLowerCase())) &&
		 (!Cypher.spod.Username.toLowerCase().equals("guest"))))
		checkEnabled = true;
	} else if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) {
	    // Same rule as B1 except that privilege comes from the X_CHANGE_BASE_DETAILS bit rather
	    // than isPrivUser.
	    if ((Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS)) ||
		((Cypher.spod.Username.toLowerCase().equals(mainFrame.lUsername.getText().toLowerCase())) &&
		 (!Cypher.spod.Username.toLowerCase().equals("guest"))))
		checkEnabled = true;
	}
	// Enabling covers only whether the boxes can be clicked. Their ticked state was already set
	// from ShowDetails above.
	mainFrame.lLastOnVisible.setEnabled(checkEnabled);
	mainFrame.lCreatedVisible.setEnabled(checkEnabled);
	mainFrame.lRealNameVisible.setEnabled(checkEnabled);
	mainFrame.lEmailVisible.setEnabled(checkEnabled);
	mainFrame.lHomeCityVisible.setEnabled(checkEnabled);
	mainFrame.lPrivsVisible.setEnabled(checkEnabled);

	// Babel Mode
	if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) {
	    // Privs
	    if (Utils.is(originalUser.Privs, S_AUTHOR))
		Utils.setYes(mainFrame.lAuthor, yesColor);
	    else
		Utils.setNo(mainFrame.lAuthor, noColor);
	    // In B1 mode each of the eight labels reflects one S_ bit of the viewed user's Privs. The
	    // B2 branch reuses the same labels for GroupPrivs bits.
	    if (Utils.is(originalUser.Privs, S_EXECBM))
		Utils.setYes(mainFrame.lExecBM, yesColor);
	    else
		Utils.setNo(mainFrame.lExecBM, noColor);
	    if (Utils.is(originalUser.Privs, S_BM))
		Utils.setYes(mainFrame.lBM, yesColor);
	    else
		Utils.setNo(mainFrame.lBM, noColor);
	    if (Utils.is(originalUser.Privs, S_SECT_MAN))
		Utils.setYes(mainFrame.lSectionOwner, yesColor);
	    else
		Utils.setNo(mainFrame.lSectionOwner, noColor);
	    if (Utils.is(originalUser.Privs, S_CC_POLICE))
		Utils.setYes(mainFrame.lConfPolice, yesColor);
	    else
		Utils.setNo(mainFrame.lConfPolice, noColor);
	    if (Utils.is(originalUser.Privs, S_EXTERNAL_ACCESS))
		Utils.setYes(mainFrame.lExternal, yesColor);
	    else
		Utils.setNo(mainFrame.lExternal, noColor);
	    if (Utils.is(originalUser.Privs, S_REGISTERED))
		Utils.setYes(mainFrame.lRegistered, yesColor);
	    else
		Utils.setNo(mainFrame.lRegistered, noColor);
	    if (Utils.is(originalUser.Privs, S_EXEC))
		Utils.setYes(mainFrame.lUSIT, yesColor);
	    else
		Utils.setNo(mainFrame.lUSIT, noColor);
	} else if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) {
	    // Privs
	    if (Utils.is(originalUser.GroupPrivs, G_TECHIE))
		Utils.setYes(mainFrame.lAuthor, yesColor);
	    else
		Utils.setNo(mainFrame.lAuthor, noColor);
	    // In B2 the label states come from GroupPrivs, while the detailed per-bit list built below
	    // comes from Privs.
	    if (Utils.is(originalUser.GroupPrivs, G_SYSOP))
		Utils.setYes(mainFrame.lExecBM, yesColor);
	    else
		Utils.setNo(mainFrame.lExecBM, noColor);
	    if (Utils.is(originalUser.GroupPrivs, G_BM))
		Utils.setYes(mainFrame.lBM, yesColor);
	    else
		Utils.setNo(mainFrame.lBM, noColor);
	    if (Utils.is(originalUser.GroupPrivs, G_SECTION_MANAGER))
		Utils.setYes(mainFrame.lSectionOwner, yesColor);
	    else
		Utils.setNo(mainFrame.lSectionOwner, noColor);

	    // No GroupPrivs bit is tested for these two labels, so in B2 mode they always show the no
	    // state.
	    Utils.setNo(mainFrame.lConfPolice, noColor);
	    Utils.setNo(mainFrame.lExternal, noColor);
	    
	    if (Utils.is(originalUser.GroupPrivs, G_REGISTERED))
		Utils.setYes(mainFrame.lRegistered, yesColor);
	    else
		Utils.setNo(mainFrame.lRegistered, noColor);
	    if (Utils.is(originalUser.GroupPrivs, G_EXEC))
		Utils.setYes(mainFrame.lUSIT, yesColor);
	    else
		Utils.setNo(mainFrame.lUSIT, noColor);

	    // Clear the privileges panel
	    mainFrame.privsScrollingPanel.removeAll();
	    // The panel and xurblePrivs are emptied together and refilled in step by the loop, so both
	    // hold only the checkboxes for the user now shown.
	    mainFrame.xurblePrivs.removeAllElements();

	    // Display all the user's privs
	    String privilegeName;
	    // i takes the values 1, 2, 4, 8 and so on while it is at most X_MAX, giving one checkbox
	    // per bit position. A bit value that matches no named constant is labelled with its
	    // number, for example "Unknown (64)" if 64 has no name.
	    for (int i = 1; i <= X_MAX; i *= 2) {
		// Whether a box is ticked depends on the viewed user's Privs. Whether it can be clicked,
		// decided below, depends on the viewer's own Privs.
		final boolean isSet = Utils.is(originalUser.Privs, i);
		if (i == X_MSG)
		    privilegeName = "Send message";
		else if (i == X_CHANGE_PRIVS_MAJOR)
		    privilegeName = "Change major privs";
		else if (i == X_CHANGE_BASE_DETAILS)
                    privilegeName = "Change base details";
		else if (i == X_REGISTER_USERS)
                    privilegeName = "Register users";
		else if (i == X_FILE_ADD)
                    privilegeName = "Post to files";
		else if (i == X_CREATE_DIRS)
		    privilegeName = "Create directories";
		else if (i == X_CHANGE_VIS_ALL)
		    privilegeName = "Change visibility of other users";
		else if (i == X_INCLUDE_ALL)
                    privilegeName = "Include all";
		else if (i == X_OWNER_ALL)
                    privilegeName = "Owner all";
		else if (i == X_ZAP)
		    privilegeName = "Zap";
		else if (i == X_EXAMINE_HIDDEN)
                    privilegeName = "Examine hidden";
		else if (i == X_BB)
		    privilegeName = "BB";
		else if (i == X_CHAT)
                    privilegeName = "Chat";
		else if (i == X_MAIL_SEND)
                    privilegeName = "Send mail";
		else if (i == X_SYSTEM_MSG)
                    privilegeName = "System message";
		else if (i == X_DOWN_SERVER)
                    privilegeName = "Down server";
		else if (i == X_SEE_INVIS)
                    privilegeName = "See invisible";
		else if (i == X_GENERATE_USER_LOG_EXTRACT)
                    privilegeName = "Generate user log extract";
		else if (i == X_GENERATE_SYSTEM_LOG_EXTRACT)
                    privilegeName = "Generate system log extract";
		else if (i == X_PUT_SYSTEM_FILES)
                    privilegeName = "Put system files";
		else if (i == X_TOGGLE_ANON)
		    privilegeName = "Toggle anonymous";
		else if (i == X_CHANGE_PRIVS_MINOR)
                    privilegeName = "Change minor privs";
		else if (i == X_RESET_MOTD)
                    privilegeName = "Reset MOTD";
		else
		    privilegeName = "Unknown (" + i + ")";
				    
		// The checkbox starts ticked exactly when the bit is set for the viewed user.
		final JCheckBox privilege = new JCheckBox(privilegeName, isSet);
		// Major privs may change everything, minor privs only a few
		if (Utils.is(Cypher.spod.Privs, X_CHANGE_PRIVS_MAJOR))
		    privilege.setEnabled(true);
		else if (Utils.is(Cypher.spod.Privs, X_CHANGE_PRIVS_MINOR)) {
		    // A viewer with only minor privs may toggle just these five bits; every other box is
		    // shown but disabled.
		    if ((i == X_MSG) ||
			(i == X_FILE_ADD) ||
			(i == X_CHAT) ||
			(i == X_MAIL_SEND) ||
			(i == X_SEE_INVIS))
			privilege.setEnabled(true);
		    else
			privilege.setEnabled(false);
		} else {
		    // With neither major nor minor change privs, the list is display-only.
		    privilege.setEnabled(false);
		}
		mainFrame.privsScrollingPanel.add(privilege);
		// One element is added per iteration, starting at bit value 1, so element k of xurblePrivs
		// always stands for bit value 1 shifted left by k. For example, element 3 is the bit with
		// value 8.
		mainFrame.xurblePrivs.addElement(privilege);
	    }
	}

	// Admin buttons
	if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) {
	    // In B1 the ExecBM and Author labels need isSysAdmin, while the other six need only
	    // isPrivUser.
	    mainFrame.lExecBM.setEnabled(Cypher.spod.isSysAdmin());
	    mainFrame.lBM.setEnabled(Cypher.spod.isPrivUser());
	    mainFrame.lAuthor.setEnabled(Cypher.spod.isSysAdmin());
	    mainFrame.lSectionOwner.setEnabled(Cypher.spod.isPrivUser());
	    mainFrame.lConfPolice.setEnabled(Cypher.spod.isPrivUser());
	    mainFrame.lRegistered.setEnabled(Cypher.spod.isPrivUser());
	    mainFrame.lExternal.setEnabled(Cypher.spod.isPrivUser());
	    mainFrame.lUSIT.setEnabled(Cypher.spod.isPrivUser());
	} else if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) {
	    // In B2 minor privs unlock three labels: section owner, registered and USIT. Major privs
	    // unlock all eight. Without either bit every label is disabled.
	    boolean secOwnerPriv = false;
	    boolean buttonsEnabled = false;
	    if (Utils.is(Cypher.spod.Privs, X_CHANGE_PRIVS_MINOR))
		secOwnerPriv = true;
	    if (Utils.is(Cypher.spod.Privs, X_CHANGE_PRIVS_MAJOR)) {
		secOwnerPriv = true;
		buttonsEnabled = true;
	    }
	    mainFrame.lExecBM.setEnabled(buttonsEnabled);
	    mainFrame.lBM.setEnabled(buttonsEnabled);
	    mainFrame.lAuthor.setEnabled(buttonsEnabled);
	    mainFrame.lSectionOwner.setEnabled(secOwnerPriv);
	    mainFrame.lConfPolice.setEnabled(buttonsEnabled);
	    mainFrame.lRegistered.setEnabled(secOwnerPriv);
	    mainFrame.lExternal.setEnabled(buttonsEnabled);
	    mainFrame.lUSIT.setEnabled(secOwnerPriv);
	}

	// Display account status only to sufficiently privileged users
	if (((Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) &&
	      (Cypher.spod.isPrivUser())
	     ) ||
	     (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) &&
	      (Utils.is(Cypher.spod.Privs, X_EXAMINE_HIDDEN) ||
	       Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS)))
	     )) {
	    // Account status and banned until
	    if (originalUser.Status.compareTo("") == 0)
		mainFrame.accountStatus.setSelectedIndex(0);
	    // A single space is treated like an empty status and selects index 0. The checks are
	    // separate ifs, so a status matching none of them leaves the selection as it was for the
	    // previous user.
	    if (originalUser.Status.compareTo(" ") == 0)
		mainFrame.accountStatus.setSelectedIndex(0);
	    if (originalUser.Status.compareTo(STATUS_ACTIVE) == 0)
		mainFrame.accountStatus.setSelectedIndex(1);
	    if (originalUser.Status.compareTo(STATUS_BANNED) == 0)
		mainFrame.accountStatus.setSelectedIndex(2);
	    if (originalUser.Status.compareTo(STATUS_DELETED) == 0)
		mainFrame.accountStatus.setSelectedIndex(3);
	    if (originalUser.Status.compareTo(STATUS_SECONDACC) == 0)
		mainFrame.accountStatus.setSelectedIndex(4);
	    if (originalUser.Status.compareTo(STATUS_REGQUEUE) == 0)
		mainFrame.accountStatus.setSelectedIndex(5);
	    if (originalUser.Status.compareTo(STATUS_PENDING) == 0)
		mainFrame.accountStatus.setSelectedIndex(6);
	    if (originalUser.Status.compareTo(STATUS_WEBSERVER) == 0)
		mainFrame.accountStatus.setSelectedIndex(7);
	    // Shown with the same formatter as the dates above, or left empty when no ban date is
	    // present.
	    if (Utils.isDatePresent(originalUser.BannedUntil))
		mainFrame.bannedUntil.setText(format.format(originalUser.BannedUntil));
	    else
		mainFrame.bannedUntil.setText("");
	    // The ban date is always read-only in the panel, even for users allowed to change other
	    // details.
	    mainFrame.bannedUntil.setEditable(false);

	    // Custom sys comment
	    mainFrame.sysComment.setText(originalUser.SysComment);

	    // Set visible
	    mainFrame.accountStatus.setVisible(true);
	    mainFrame.bannedUntil.setVisible(true);
	    mainFrame.sysComment.setVisible(true);
	    // The admin tab is at index 2 in B1 mode and at index 3 in B2 mode.
	    if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1))
		mainFrame.examineGeneralTabbedPane.setEnabledAt(2, true); // Admin tab
	    else if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2))
		mainFrame.examineGeneralTabbedPane.setEnabledAt(3, true); // Admin tab
	} else {
	    // The values are cleared before the controls are hidden, so no status, ban date or comment
	    // of a previously shown user stays in the hidden fields.
	    mainFrame.accountStatus.setSelectedIndex(0);
	    mainFrame.bannedUntil.setText("");
	    mainFrame.sysComment.setText("");
	    // Set invisible
	    mainFrame.accountStatus.setVisible(false);
	    mainFrame.bannedUntil.setVisible(false);
	    mainFrame.sysComment.setVisible(false);
	    if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1))
		mainFrame.examineGeneralTabbedPane.setEnabledAt(2, false); // Admin tab
	    else if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2))
		mainFrame.examineGeneralTabbedPane.setEnabledAt(3, false); // Admin tab
	}

	// User can change their own password or superuser can change anyone's, not guest....
	if (((Cypher.spod.Username.toLowerCase().equals(originalUser.Username.toLowerCase())) &&
	     (!Cypher.spod.Username.toLowerCase().equals("guest"))) ||
	    (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) &&
	     (Cypher.spod.isPrivUser())) ||
	    (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) &&
	     (Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS))))
	    mainFrame.passwordButton.setEnabled(true);
	else
	    mainFrame.passwordButton.setEnabled(false);

	// The ban button uses the same privilege test as editAllowed above: isPrivUser in B1 mode and
	// X_CHANGE_BASE_DETAILS in B2 mode.
	if (((Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) &&
	     (Cypher.spod.isPrivUser())
	     ) ||
	    ((Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) &&
	     (Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS)))
	    ) {
	    mainFrame.banButton.setEnabled(true);
	} else {
	    mainFrame.banButton.setEnabled(false);
	}

	// Text box, clear it
	mainFrame.reasonText.setText("");
	// User can type in reasonText text area unless it's (1) his own account or (2) guest
	if ((Cypher.spod.Username.toLowerCase().equals(originalUser.Username.toLowerCase())) ||
	    (Cypher.spod.Username.toLowerCase().equals("guest")))
	    mainFrame.reasonText.setEnabled(false); // Disallow editing
	else
	    mainFrame.reasonText.setEnabled(true); // Allow editing

	// User is allowed to hit the update user button if he is not 'guest'
	if (!Cypher.spod.Username.toLowerCase().equals("guest"))
	    mainFrame.updateUser.setEnabled(true);
	else
	    mainFrame.updateUser.setEnabled(false);
	
    }
}
