/*
 * Talks to the server over XML-RPC: doLogin keeps the returned session ID in Cypher.spod, and
 * okLogin then loads the user's own details, polls once, opens the main window and starts periodic
 * polling on a Timer. Every call shares the static server client and the static params vector,
 * which each call clears and refills before executing.
 */
package cypher;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
* Client for the server's XML-RPC interface
*/

class CypherXMLRPC
implements Constants

{

	/**
	 * Built once, when the class is initialised, from the server address ClientConnection holds at
	 * that moment, with port 8080 fixed; a later setServerAddress call does not change it.
	 */
	private static String server_url = "http://" + ClientConnection.getServerAddress() + ":8080";

	/**
	 * Assigned only by the constructor, so a CypherXMLRPC must be created before any static call;
	 * until then server is null.
	 */
	private static XmlRpcClient server;

	/* Temporary vector for registering and binding server calls */
	private static Vector params = new Vector();

	/* Minimum poll time allowed by the server */
	private static int MinPollTime = 0;

	/* timer to use for polling */
	private static Timer pollTimer = new Timer();

	public CypherXMLRPC() {
		try {
			server = new XmlRpcClient(server_url);
		}
		catch (MalformedURLException e) {
			errorFrame.show ("blah", "blah");
		}
	}

	public static int doLogin (String username, String password) {
		try {

			params.clear();
			params.addElement (username);
			params.addElement (password);
			// This client string has its version written out rather than taken from VERSION, so
			// updating one does not update the other.
			params.addElement ("Cypher XML-RPC 0.77");

			Cypher.spod.setSessionID ((String) server.execute("XURBLE.Login", params));

			return 0;
		}
		catch (XmlRpcException xre)  {
			// Level 0 is at or below the default console level of 0, so these failures are printed
			// as well as written to the debug file.
			Cypher.DEBUG (0, "Login error. Message: " + xre.getMessage());
			Cypher.DEBUG (0, "Login error. Server code: " + xre.code);
			return -1;
		}
		catch (MalformedURLException e) {
			Cypher.DEBUG (0, "Invalid URL declaration for login");
			Cypher.DEBUG (e);
			return -1;
		}
		catch (IOException e) {
			Cypher.DEBUG (0, "Low level error (no http connection?) in doLogin()");
			Cypher.DEBUG (e);
			return -1;
		}
	}

	/**
	 * doPoll must come before startPollTimer because it stores the MinPollTime used as the timer's
	 * delay and period. When the details cannot be fetched, the user is logged out instead.
	 */
	public static void okLogin() {

		// get our own details
		if (getOwnDetails() == 0) {
			doPoll();
			// Create the mainframe
			Cypher.getInstance();
			startPollTimer();
		}
		else {
			// if we don't have our own details, we logout
			Input.doLogOut();
		}
	}

	public static int getOwnDetails() {
		try {
		params.clear();
		params.addElement (Cypher.spod.getSessionID());

		// the details arrive as a struct whose members are named as UserListItem's fields
		Hashtable details = (Hashtable) server.execute("XURBLE.Login", params);
		UserListItem tmpItem = new UserListItem();
		tmpItem.Username = (String) details.get("Username");
		tmpItem.Popname = (String) details.get("Popname");
		tmpItem.Connection = ((Integer) details.get("Connection")).intValue();
		tmpItem.Privs = ((Integer) details.get("Privs")).intValue();
		tmpItem.Group = ((Integer) details.get("Group")).intValue();

		Cypher.spod.setUsername (tmpItem.Username);
		Cypher.spod.setPopname  (tmpItem.Popname);
		Cypher.spod.setConnectionNum (tmpItem.Connection);
		Cypher.spod.setPrivs (tmpItem.Privs);
		Cypher.spod.setGroup (tmpItem.Group);

		return 0;
		}
		catch (XmlRpcException xre)  {
			Cypher.DEBUG (0, "WhoAmi error. Message: " + xre.getMessage());
			Cypher.DEBUG (0, "WhoAmi error. Server code: " + xre.code);
			return -1;
		}
		catch (MalformedURLException e) {
			Cypher.DEBUG (0, "Invalid URL declaration for WhoAmi ");
			Cypher.DEBUG (e);
			return -1;
		}
		catch (IOException e) {
			Cypher.DEBUG (0, "Low level error (no http connection?) in getOwnDetails()");
			Cypher.DEBUG (e);
			return -1;
		}
	}

	/* fetches the messages waiting on the server and shows each one */
	private static void doPoll() {
		try {
			params.clear();
			params.addElement (Cypher.spod.getSessionID());

			Hashtable answer = (Hashtable) server.execute("XURBLE.Poll", params);

			// MinPollTime is refreshed on every poll, but a timer already running keeps the period
			// it was scheduled with.
			MinPollTime = ((Integer) answer.get("MinPollTime")).intValue();
			Vector messages = (Vector) answer.get("Messages");
			for (int i = 0; i < messages.size(); i++) {
				Hashtable message = (Hashtable) messages.elementAt(i);
				CommsGUI.showReceivedMessage((String) message.get("From"), (String) message.get("Message"));
			}
		}
		catch (XmlRpcException xre)  {
			Cypher.DEBUG (0, "Poll error. Message: " + xre.getMessage());
			Cypher.DEBUG (0, "Poll error. Server code: " + xre.code);
		}
		catch (IOException e) {
			Cypher.DEBUG (0, "Low level error (no http connection?) in doPoll()");
			Cypher.DEBUG (e);
		}
	}

	public static void startPollTimer() {
		// Delay and period are both MinPollTime in milliseconds; the Timer runs each PollTask on
		// its own background thread, not on the caller's.
		pollTimer.schedule(new PollTask(), MinPollTime, MinPollTime);
	}

	static class PollTask extends TimerTask {
		public void run () {
			doPoll();
		}
	}
}
