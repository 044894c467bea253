package cypher;

import java.io.IOException;
import java.net.MalformedURLException;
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

	private static String server_url = "http://" + ClientConnection.getServerAddress() + ":8080";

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
			params.addElement (new String (username));
			params.addElement (new String (password));
			params.addElement (new String ("Cypher XML-RPC 0.77"));

			Cypher.spod.setSessionID ((String) server.execute("XURBLE.Login", params));

			return 0;
		}
		catch (XmlRpcException xre)  {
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

		UserListItem tmpItem = (UserListItem) server.execute("XURBLE.Login", params);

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

	private static void doPoll() {
	}

	public static void startPollTimer() {
	}

	static class PollTask extends TimerTask {
		public void run () {
		}
	}
}
