/*
 * Turns user actions into outbound protocol packets for the session held by ClientConnection. Each
 * action builds a DataHeader from a command constant, up to three parameter fields and a final
 * field equal to the character count of the payload. It sends that header, then sends the payload
 * string through ClientConnection.sendPacket, so the header always goes out before its payload.
 * Privilege checks branch on ClientConnection.getBabelMode(): B1 mode tests S_ flags and B2 mode
 * tests X_ flags, both against Cypher.spod.Privs. The actions read and change shared state in
 * Cypher (spod, userList, AFK, BB_Connection), and most failures are only logged through
 * Cypher.DEBUG.
 */
package cypher;

import java.io.File;
import java.io.IOException;

/**
	General User Input functions.
*/

public class Input implements Constants {
	/**
	 * Connects before building anything, so the XML-RPC path and the packet path both run after a
	 * connect attempt; a failed connect returns -1.
	 */
	public static int doLogin (String username, String password) {
		if (ClientConnection.connect() != 0) return -1;
		String temp_username = Utils.padIt(username);
		String temp_password = Utils.padIt(password);
		// In XML-RPC mode the padded credentials go to CypherXMLRPC and its result is returned as
		// is, so the packet path below is skipped entirely.
		if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_XMLRPC)) {
			CypherXMLRPC xmlrpc = new CypherXMLRPC();
			return (xmlrpc.doLogin(temp_username, temp_password));
		}
		
		/** Send login details */
		String loginPacket = temp_username + temp_password + VERSION_INFO;
		try {
			// Any exception from either send returns -1. The caller therefore gets the same value
			// for a failed connect and a failed send.
			new DataHeader(C_LOGIN, P_CLIENT_JAVA_11, 0, 0, loginPacket.length()).send();
			ClientConnection.sendPacket(loginPacket);
			return 0;
		} catch (Exception e) {
			Cypher.DEBUG(2, "Error sending login information. Warning the user...");
			return -1;
		}
	}
	
	/**
	 * Tears down the session and ends the process. It never returns, because System.exit(0) runs
	 * on both the normal path and the error path.
	 */
	public static void doLogOut () {
		Cypher.DEBUG(10, "Starting Logout");
		
		try {
			// The logout packet is only attempted when ConnectionNum is not -1. A failed logout
			// send is logged and the streams are still closed.
			if (Cypher.spod.ConnectionNum != -1) {
				try {
					new DataHeader(C_LOGOUT, 0, 0, 0, 0).send();
					Cypher.DEBUG(10, "logout sent");
				} catch (Exception e) { Cypher.DEBUG(2, "Error sending C_LOGOUT information. Warning the user..."); }
			}
			// Input stream, then output stream, then socket are closed in that order. Any
			// exception jumps to the outer catch, which also exits.
			ClientConnection.closeInputStream();
			Cypher.DEBUG(10, "in closed");
			ClientConnection.closeOutputStream();
			Cypher.DEBUG(10, "out closed");
			ClientConnection.closeBabelSocket();
			Cypher.DEBUG(10, "bsocket closed");
			// delete the runBBS.html
			File temp = new File("runBBS.html");
			// The local runBBS.html in the working directory is removed if present; the result of
			// delete is not checked.
			if ( temp.exists() ) temp.delete();
			
			Cypher.DEBUG(10, "streams have been closed. [cypher] session has ended.");
			Cypher.DEBUG(10, "logging you out..");
			Cypher.DEBUG(10, "******** FINISHED ********");
			Cypher.DEBUG(12, "END");
			System.exit(0);
		} catch (Exception e) {
			Cypher.DEBUG(2,"Error trying to log out.");
			Cypher.DEBUG(e);
			System.exit(0);
		}
	}
	
	/**
	 * Returns 1 when the privilege check refuses the message or the receiver name has no positive
	 * connection number; no packet is sent in either case. Once a send is attempted the result is
	 * 0.
	 */
	public static int Send (String ReceiverID, String theWords) {
		int Status = 0;
		boolean SendToAll = false; // determines whether message is sent to a specific connection or all
		// Only an exact match with SYSTEM_MESSAGE_USER turns the message into a broadcast.
		if ( ReceiverID.compareTo(SYSTEM_MESSAGE_USER) == 0) SendToAll = true; // are we sending to ALL connections?
		
		// first check that we are an authorised user if we are
		// sending a message to #-ALL-#
		if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) ) {
			if ( SendToAll ) {
				if ((Utils.is(Cypher.spod.Privs, S_AUTHOR) == false) &&
					(Utils.is(Cypher.spod.Privs, S_EXECBM) == false) &&
					(Utils.is(Cypher.spod.Privs, S_BM) == false)) {
					errorFrame.show("You do not have permissions for this operation.", "Insufficient privileges");
					return 1;
				}
			}
		} else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) ) {
			if (Utils.isGuest() == false) {
				if ((SendToAll == false && (Utils.is(Cypher.spod.Privs, X_MSG) == false)) ||
					(SendToAll == true && (Utils.is(Cypher.spod.Privs, X_SYSTEM_MSG) == false))) {
					errorFrame.show("You do not have permissions for this operation.", "Insufficient privileges");
					return 1;
				}
			}
		}
		
		// find the receiver's connection number
		int nExamine = 1;
		try {
			char nID = 0;
			if (SendToAll == false) {
				int receiverNum = Utils.NameToID(ReceiverID);
				// Zero and negative IDs are both treated as not found.
				if (receiverNum > 0) {
					// The connection number is cast to a single char so it can lead the payload.
					// For example, ID 7 gives char 7 followed by the text.
					nID = (char) receiverNum;
				} else {
					Cypher.DEBUG(10, "Unable to send message, can't find connection number");
					nExamine = 0;
					Status = 1;
				}
			} else {
				nID = 0;
			}
			String Message = null;
			if (nExamine==1) {
				Status = 0;
				DataHeader dh = null;
				// A direct message sets the header's second field to 1 and prefixes the receiver
				// char. A broadcast sends the bare text and sets the third field to P_MSG_SYS
				// instead.
				if (SendToAll == false) {
					Message = nID + theWords;
					dh = new DataHeader(C_MSG_SEND, 1, 0, 0, Message.length());
				} else {
					Message = theWords;
					dh = new DataHeader(C_MSG_SEND, 0, P_MSG_SYS, 0, Message.length());
				}
				
				dh.send();
				ClientConnection.sendPacket(Message);
				// Sending a message ends away status. The toolbar button is cleared even when AFK
				// was already 0.
				if (Cypher.AFK == 1) Cypher.AFK = 0;
				GUIToolbar.bAFK.setSelected(false);
				
				// The sent text is echoed to the message window with two newlines appended;
				// broadcasts are labelled "ALL USERS".
				if (SendToAll == false)
					CommsGUI.showSentMessage( ReceiverID, theWords + "\n\n");
				else
					CommsGUI.showSentMessage( "ALL USERS" , theWords + "\n\n");
			}
			return Status;
		} catch (IOException ie) {
			Cypher.DEBUG(ie);
			Cypher.DEBUG(2, "Error in Input/Output during send message");
		} catch (Exception e) { Cypher.DEBUG(e); Cypher.DEBUG(2, "General error in send function."); }
		return Status;
	}
	
	/**
	 * Writes each userList entry to the debug log as marker, ConID, username and popname. The
	 * NewSpod created first is replaced on the first pass and only matters when the list is empty.
	 */
	public static void showUserlist() {
		NewSpod spod = new NewSpod();
		for (int i = 0; i < Cypher.userList.size(); i++) {
			spod = (NewSpod) Cypher.userList.elementAt(i);
			Cypher.DEBUG(10, Utils.getMarker(spod) + " - " + Integer.toString(spod.ConID) + " - " + spod.Username + " - " + spod.Popname);
		}
	}
	
	/**
	 * Requests a user's details by sending the name as the whole payload. No privilege check is
	 * made.
	 */
	public static void Examine(String ConnectionName) {
		try {
			Cypher.DEBUG(8, "Examining: " + ConnectionName);
			DataHeader dh = new DataHeader(C_USER_GET, 0, 0, 0, ConnectionName.length());
			dh.send();
			ClientConnection.sendPacket(ConnectionName);
		} catch (IOException e) { Cypher.DEBUG(e); Cypher.DEBUG(2, "Error sending examine"); }
		catch (Exception e) { Cypher.DEBUG(e); Cypher.DEBUG(2, "General error in examine"); }
	}
	
	/**
	 * Toggles the target's invisibility. The privilege check applies only when the target is not
	 * our own connection: B1 mode needs S_BM, S_EXECBM or S_AUTHOR, and B2 mode needs
	 * X_CHANGE_VIS_ALL.
	 */
	public static void goInvis(int cUID) {
		if (cUID != Cypher.spod.ConnectionNum) {
			if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) ) {
				if ((Utils.is(Cypher.spod.Privs, S_BM) == false) &&
					(Utils.is(Cypher.spod.Privs, S_EXECBM) == false) &&
					(Utils.is(Cypher.spod.Privs, S_AUTHOR) == false)) {
					errorFrame.show("You do not permissions for this operation.", "Insufficient privileges");
					return;
					}
				} else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) ) {
				if (Utils.is(Cypher.spod.Privs, X_CHANGE_VIS_ALL) == false) {
					errorFrame.show("You do not permissions for this operation.", "Insufficient privileges");
					return;
					}
				}
		}
		
		try {
			int n = 0;
			NewSpod s = new NewSpod();
			// Searches userList by ConID. The blank NewSpod starts at ConID -1, so the first entry
			// is read before the first comparison; a ConID not in the list ends in a logged error.
			while (s.ConID != cUID) {
				s = (NewSpod) Cypher.userList.elementAt(n);
				n++;
			}
			int bInvis = 0;
			int bUltraInvis = 0;
			// The packet carries the opposite of the current state. In B1 mode, a set
			// S_INVIS_LOGIN flag sends 0 and a clear one sends 1, while the ultra bit repeats the
			// current S_ULTRAINVIS_LOGIN value so it stays unchanged. In B2 mode bIsInvis is
			// inverted and ultra stays 0.
			if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) ) {
				if (Utils.is(s.Privs, S_INVIS_LOGIN)) bInvis = 0;
					else bInvis = 1;
				
				if (Utils.is(s.Privs, S_ULTRAINVIS_LOGIN)) bUltraInvis = 1;
					else bUltraInvis = 0;
			} else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) ) {
				if (s.bIsInvis)
					bInvis = 0;
				else
					bInvis = 1;
			}
			
			// The target connection number and the two new visibility bits ride in the header;
			// there is no payload.
			DataHeader d = new DataHeader(C_STATUS_SET, cUID, bInvis, bUltraInvis, 0);
			d.send();
			
			Cypher.DEBUG(10, "Changed visibility");
		} catch (Exception e) { Cypher.DEBUG(e); Cypher.DEBUG(2, "Error whilst changing visibility Status"); }
	}
	
	/**
	 * An id of 0 pings the server. Any other id is a connection number, looked up by name only for
	 * the log line.
	 */
	public static void doPing(int id) {
		try {
			DataHeader h = new DataHeader(C_PING_REQ, id, 0, 0, 0);
			h.send();
			if (id == 0) Cypher.DEBUG(10, "Pinging server"); else
			Cypher.DEBUG(10, "Pinging " + Utils.IDToName(id));
		} catch (IOException e) { Cypher.DEBUG(e); Cypher.DEBUG(2, "error whilst sending ping request");}
	}
	
	public static void changePopname(String newPopname) {
		try {
			// The payload is username, new popname and one trailing space. The header gives both
			// lengths so the two parts can be split. For example, "bob" and "hi" give "bobhi "
			// with fields 3, 2 and 6.
			String tempString = Cypher.spod.Username + newPopname + " ";
			Cypher.DEBUG(10, tempString);
			DataHeader dh = new DataHeader(C_USER_PUT, U_POPNAME, Cypher.spod.Username.length(), newPopname.length(), tempString.length());
			dh.send();
			ClientConnection.sendPacket(tempString);
		} catch (IOException e) { Cypher.DEBUG(e); Cypher.DEBUG(2, "error whilst sending popname changes"); }
		catch (Exception e) { Cypher.DEBUG(e); Cypher.DEBUG(2, "General error whilst changing popname."); }
	}
	
	public static void changeUserProperty(String Username, int Prop, String Value, String ExtraInformation, boolean Type) {
				
		try {
			// The header records the username and value lengths, and ExtraInformation is whatever
			// remains of the total. For example, "al", "x" and "note" give fields 2, 1 and 7.
			String tempString = Username + Value + ExtraInformation;
			Cypher.DEBUG(10, tempString);
			DataHeader dh = null;
			// Type false sends C_USER_PUT and true sends C_USER_PUT_AND_MAIL. Since Type is a
			// boolean, exactly one header is built.
			if (Type == false )
				dh = new DataHeader(C_USER_PUT, Prop, Username.length(), Value.length(), tempString.length());
			
			if (Type == true )
				dh = new DataHeader(C_USER_PUT_AND_MAIL, Prop, Username.length(), Value.length(), tempString.length());
			dh.send();
			ClientConnection.sendPacket(tempString);
			
		} catch (IOException e) { Cypher.DEBUG(e); Cypher.DEBUG(2, "I/O error whilst changing user value");}
		catch (Exception e) { Cypher.DEBUG(e); Cypher.DEBUG(2, "General error whilst sending changeUserProperty."); }
	}
	
	/**
	 * Flips the local AFK flag between 0 and 1 and tells the user. No packet is sent here; Send
	 * sets the flag back to 0.
	 */
	public static void goAFK() {
		if (Cypher.AFK == 0) {
			Cypher.AFK = 1;
			errorFrame.showInf("You are now AWAY", "Cypher");
			Cypher.DEBUG(10, "You have become AFK");
		} else {
			Cypher.AFK = 0;
			errorFrame.showInf("You are now BACK!", "Cypher");
			Cypher.DEBUG(10, "You are no longer AFK");
		}
	}
	
	public static void doZap(String person) {
		// check perms etc...
		if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) ) {
			if ((Utils.is(Cypher.spod.Privs, S_AUTHOR) == false) &&
				(Utils.is(Cypher.spod.Privs, S_EXECBM) == false) &&
				(Utils.is(Cypher.spod.Privs, S_BM) == false)) {
				errorFrame.show("You do not permissions for this operation.", "Insufficient privileges");
				return;
			} 
		} else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) ) {
			if (Utils.is(Cypher.spod.Privs, X_ZAP) == false) {
				errorFrame.show("You do not permissions for this operation.", "Insufficient privileges");
				return;
			}
		}
		
		try {
			int p = Utils.NameToID(person);
			// Only an ID of -1 is skipped, and it is skipped silently. The target goes in the
			// header's fourth field with no payload.
			if (p != -1) {
				DataHeader d = new DataHeader(C_USER_ZAP, 0, 0, p, 0);
				d.send();
			}
		} catch (IOException e) {
			Cypher.DEBUG(2, "Error whilst trying to zap someone! " + e);
		}
	}
	
	/**
	 * Uses the same B1 flags as doZap, and X_BB in B2 mode.
	 */
	public static void doBB(int person) {
		if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) ) {
			if ((Utils.is(Cypher.spod.Privs, S_AUTHOR) == false) &&
				(Utils.is(Cypher.spod.Privs, S_EXECBM) == false) &&
				(Utils.is(Cypher.spod.Privs, S_BM) == false)) {
				errorFrame.show("You do not permissions for this operation.", "Insufficient privileges");
				return;
			} 
		} else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) ) {
			if (Utils.is(Cypher.spod.Privs, X_BB) == false) {
				errorFrame.show("You do not permissions for this operation.", "Insufficient privileges");
				return;
			}
		}
		
		try {
			// first set the bb connection port
			Cypher.BB_Connection = person;
			
			// then send the start babel box packet
			DataHeader d = new DataHeader(C_USER_BB, 0, 0, person, 0);
			d.send();
		
		} catch (IOException e) {
			Cypher.DEBUG(2, "Error whilst trying to BB someone! " + e);
		}
	}
	
	/**
	 * Toggles ultra-invisibility in B1 mode only, which needs S_AUTHOR or S_EXECBM; S_BM alone is
	 * not enough. B2 mode returns at once with no message. Unlike goInvis, the privilege check
	 * also applies to our own connection.
	 */
	public static void goUltraInvis(int cUID) {
		if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) ) {
			if ((Utils.is(Cypher.spod.Privs, S_AUTHOR) == false) &&
				(Utils.is(Cypher.spod.Privs, S_EXECBM) == false)) {
				errorFrame.show("You do not permissions for this operation.", "Insufficient privileges");
				return;
			} 
		} else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) ) {
			return;
		}
		
		try {
			// first we must determine the current Ultra-invis status
			int n = 0;
			NewSpod s = new NewSpod();
			while (s.ConID != cUID) {
				s = (NewSpod) Cypher.userList.elementAt(n);
				n++;
			}
			
			int bInvis = 0;
			int bUltraInvis = 0;
			
			// This mirrors goInvis. The current invisible bit is repeated unchanged and the ultra
			// bit is inverted: a set S_ULTRAINVIS_LOGIN sends 0.
			if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) ) {
				if (Utils.is(s.Privs, S_INVIS_LOGIN)) bInvis = 1;
					else bInvis = 0;
				
				if (Utils.is(s.Privs, S_ULTRAINVIS_LOGIN)) bUltraInvis = 0;
					else bUltraInvis = 1;
			} else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) ) {
				if (s.bIsInvis)
					bInvis = 1;
				else
					bInvis = 0;
			}
						
			// then send a change visibility packet with the new ultra-inviss.
			DataHeader d = new DataHeader(C_STATUS_SET, cUID, bInvis, bUltraInvis, 0);
			d.send();
			
			Cypher.DEBUG(10, "Changed ultra-visibility");
		} catch (IOException e) { Cypher.DEBUG(e); Cypher.DEBUG(2, "error whilst going Ultra-Invisible/Visible."); }
	}
	
	public static void bMail(String Subject, String Message) {
		// Sending mail needs S_REGISTERED in B1 mode or X_MAIL_SEND in B2 mode.
		if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) ) {
			if (Utils.is(Cypher.spod.Privs, S_REGISTERED) == false) {
				errorFrame.show("You do not permissions for this operation.", "Insufficient privileges");
				return;
			} 
		} else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) ) {
			if (Utils.is(Cypher.spod.Privs, X_MAIL_SEND) == false) {
				errorFrame.show("You do not permissions for this operation.", "Insufficient privileges");
				return;
			} 
		}
		
		try {
			// The header's second field marks where the subject ends inside the combined length.
			// Subject and message then go out as two back-to-back packets. For example, "Hi" and
			// "Yo there" give fields 2 and 10.
			DataHeader d = new DataHeader(C_MAIL_SEND, Subject.length(), 0, 0, Subject.length() + Message.length());
			d.send();
			ClientConnection.sendPacket(Subject);
			ClientConnection.sendPacket(Message);
		} catch (IOException e) { Cypher.DEBUG(2, "I/O error whilst sending a BMail. " + e); }
	}
	
	public static void doPost(String Subject, String Message) {
		// send the actual bulletin board post
		try {
			// Subject and message are joined into one packet; the subject length in the second
			// field lets them be split. No privilege check is made before posting.
			String Data = Subject + Message;
			DataHeader d = new DataHeader(C_FILE_POSTADD, Subject.length(), 0, 0, Data.length());
			d.send();
			ClientConnection.sendPacket(Data);
		} catch (IOException e) { Cypher.DEBUG(2, "I/O error whilst posting to the BBS. " + e); }
	}
	
	public static void updateUserlist() {
		try {
			// This is a bare request with no payload.
			DataHeader d = new DataHeader(C_USERLIST, 0, 0, 0, 0);
			d.send();
		} catch (IOException e) { Cypher.DEBUG(2, "Error requesting a new userlist"); }
	}
	
	// ###################GROUPS #############################
	public static void createGroup(String groupTitle, String groupDescription) {
		try {
			String temp = groupTitle + groupDescription;
			// The title length goes in the third field so the title can be separated from the
			// description in the joined payload.
			DataHeader dh = new DataHeader(C_GROUP_ACTION_SEND, P_GROUP_CREATE, groupTitle.length(), 0, temp.length());
			dh.send();
			ClientConnection.sendPacket(temp);
		} catch (IOException e) { Cypher.DEBUG(2, "Error creating a new group");
				errorFrame.show("Cypher was unable to send the information to create that group", "Error"); }
	}
	
	public static void joinGroup(String groupId) {
		try {
			// The group id is the whole payload for both join and leave.
			DataHeader dh = new DataHeader(C_GROUP_ACTION_SEND, P_GROUP_JOIN, 0, 0, groupId.length());
			dh.send();
			ClientConnection.sendPacket(groupId);
		} catch (IOException e) { Cypher.DEBUG(2, "Error joining a group");
				errorFrame.show("Cypher was unable to send the information to join that group", "Error joining group"); }
	}
	
	public static void leaveGroup(String groupId) {
		try {
			DataHeader dh = new DataHeader(C_GROUP_ACTION_SEND, P_GROUP_LEAVE, 0, 0, groupId.length());
			dh.send();
			ClientConnection.sendPacket(groupId);
		} catch (IOException e) { Cypher.DEBUG(2, "Error leaving a new group");
				errorFrame.show("Cypher was unable to send the information to leave that group", "Error leaving group"); }
	}
	
	public static void listGroupMembers(String groupId) {
		try {
			DataHeader dh = new DataHeader(C_GROUP_ACTION_SEND, P_GROUP_LIST, 0, 0, 0);
			dh.send();
		} catch (IOException e) { Cypher.DEBUG(2, "Error list a group's members");
			errorFrame.show("Cypher was unable to send the information to get that group's members", "Error listing users"); }
	}
	
	public static void setGroupPopname(String groupID, String popname) {
		try {
			// The group id length in the third field splits the id from the popname in the joined
			// payload.
			String temp = groupID + popname;
			DataHeader dh = new DataHeader(C_GROUP_ACTION_SEND, 4, groupID.length(), 0, temp.length());
			dh.send();
			ClientConnection.sendPacket(temp);
		} catch (IOException e) { Cypher.DEBUG(2, "Error setting a group's popname");
			errorFrame.show("Cypher was unable to send the information to change that group's popname", "Error changing popname"); }
	}
	
	// ################### BANNING USERS #######################
	public static void unbanUser(String userID, boolean proxyBan, boolean alertBB, String reason, boolean uniID) {
		// Each boolean becomes a 0/1 field, sent in the order alert, university ID, proxy ban.
		int pb = 0, au = 0, ub = 0;
		if (proxyBan == true) pb = 1;
		if (alertBB == true) au = 1;
		if (uniID == true) ub = 1;
			
		// The user ID is right-padded with spaces to at least 16 characters; longer IDs are sent
		// whole. The reason follows it directly.
		String tempUserID = userID;
		while (tempUserID.length() < 16) tempUserID = tempUserID + " ";
		try {
			String tPacket = tempUserID + reason;
			DataHeader dh = new DataHeader(C_USER_UNBAN, au, ub, pb, tPacket.length());
			dh.send();
			ClientConnection.sendPacket(tPacket);
		} catch (IOException e) { Cypher.DEBUG(2, "I/O error whilst unbanning user. " + e); }
	}
	
	public static void banUser(String userID, int length, String reason, boolean proxyBan, String ipAddress, boolean alertBB) {
		// The length is capped at 999 and zero-padded to three digits. For example, 5 becomes
		// "005", 42 becomes "042" and 120 stays "120".
		if (length > 999) length = 999;
		// pad the length to three digits
		String temp = "";
		if (length < 100) temp = temp + "0";
		if (length < 10) temp = temp + "0";
		temp = temp + length;
		
		int pb = 0, au = 0;
		
		if (alertBB)  au = 1;
		if (proxyBan) pb = 1;
		
		String tempUserID = userID;
		while(tempUserID.length() < 16) tempUserID += " ";
		
		try {
			// The payload order is reason, three-digit length, padded user ID, then IP address.
			// The header puts proxy ban before alert, the reverse of unbanUser's order.
			String tPacket = reason + temp + tempUserID + ipAddress;
			DataHeader dh = new DataHeader(C_USER_BAN, pb, au, 0, tPacket.length());
			dh.send();
			ClientConnection.sendPacket(tPacket);
		} catch (IOException e) { Cypher.DEBUG(2, "I/O error whilst banning user. " + e);}
		
		
	}
	
}
