package cypher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

import javax.swing.UIManager;

/**
*  The main parent class, where global data is held, plus Managers and constructors.
*
*/
public class Cypher
	implements Constants
{ // Cypher

	/** the main session information for the current user itself */
	public static User spod = new User();

	/** the userlist */
	public static Vector userList = new Vector(10, 2);

	/** userlist combo box list */
	public static Vector userNames = new Vector(10, 2);

	/** a variable for use when automatically setting frame sizes */
	private static boolean packFrame = false;

	/** the main filestream reference for debug logging */
	private static OutputStreamWriter DEBUGSTREAM;

	/** has debug logging failed? */
	private static int ERR = 0;

	/** has the user put on his busy away? */
	public static int AFK = 0;

	/** which connection we are on */
	public static int BB_Connection = 0;

	/** debug messages at or below this level are also printed to the console */
	private static int debugLevel = 0;

	/** current instance reference for singleton class usage */
	public static Cypher singleton = null;

	/** create this singleton instance */
	public static Cypher getInstance () {
		if (singleton == null) {
			singleton = new Cypher ();
			//Create an instance of mainFrame
			mainFrame frame = new mainFrame ();
			if (packFrame) {
				frame.pack ();
			} else {
				frame.validate ();
			}
			// Center the window
			int [] frameCoordinates = Utils.centreFrame (frame.getSize ());
			frame.setLocation(frameCoordinates [0], frameCoordinates [1]);
			frame.setVisible (true);
		}

		return singleton;
	}


	/** show the login screen module to login */
	public static void Login () {
		//Create an instance of loginFrame
		loginFrame frame = new loginFrame ();
		if (packFrame) {
			frame.pack ();
		} else {
			frame.validate ();
		}
		int [] frameCoordinates = Utils.centreFrame (frame.getSize ());
		frame.setLocation(frameCoordinates [0], frameCoordinates [1]);
		frame.setVisible (true);
	}


	/** logging and debug message system; "END" closes the debug file */
	public static void DEBUG (int level, String message) {
		if (ERR == 0) {
			try {
				if (message.equalsIgnoreCase ("END")) {
					DEBUGSTREAM.close ();
				} else {

					if (level <= debugLevel) {
						System.out.println (message);
					}

					DEBUGSTREAM.write (
					Utils.getDate ()
					+ " - " + message + System.getProperty ("line.separator")
					);

					// flush the buffer down the file
					DEBUGSTREAM.flush ();
				}
			} catch (IOException e) {
				ERR = 1;
				System.out.println ("ERROR WRITING TO DEBUG FILE: " + message);
				System.out.println ("DEBUG recording has been stopped") ;
				System.out.println (e);
			} catch (NullPointerException ignored) {
				// ignore the error
			}
		} else {
			System.out.println ("ERROR: " + message) ;
		}
	}

	/** log an exception to the debug file */
	public static void DEBUG (Exception e) {
		if (ERR == 0) {
			try {
				DEBUGSTREAM.write (
				Utils.getDate ()
				+ " - " + e + System.getProperty ("line.separator")
				);

				DEBUGSTREAM.flush ();
			} catch (IOException f) {
				ERR = 1;
				System.out.println ("ERROR WRITING TO DEBUG FILE" + e) ;
				System.out.println ("DEBUG recording has been stopped") ;
				System.out.println (f);
			} catch (NullPointerException ignored) {
				// ignore the error
			}
		} else {
			System.out.println ("ERROR: " + e) ;
		}
	}

	/** parse the command line, open the debug log and show the login screen */
	public static void main (String[] args) {

		String babelName = ""; //NON-NLS

		if (args.length > 0) {

			for (int i = 0; i < args.length; i++) {

				if (args [i].startsWith ("-s=")) {
					ClientConnection.setServerAddress (args [i].substring (3));
				}

				if (args [i].startsWith ("-w=")) {
					ClientConnection.setWebPort (Integer.parseInt (args [i].substring (3)));
				}

				if (args [i].startsWith ("-p=")) {
					ClientConnection.setServerPort (Integer.parseInt (args [i].substring (3)));
				}

				if (args [i].startsWith ("-x=")) {

					babelName = args [i].substring (3);

					if (babelName.compareTo ("b1") == 0) { //NON-NLS
						ClientConnection.setBabelMode (BABELMODE_PROTOCOL_B1);
					}

					if (babelName.compareTo ("b2") == 0) { //NON-NLS
						ClientConnection.setBabelMode (BABELMODE_PROTOCOL_B2);
					}

					if (babelName.compareTo ("xmlrpc") == 0) { //NON-NLS
						ClientConnection.setBabelMode (BABELMODE_PROTOCOL_XMLRPC);
					}

				}

				if (args [i].startsWith ("-d=")) {
					debugLevel = (Integer.parseInt (args [i].substring (3)));
				}
			}
		}

		if (debugLevel >= 1) {
			System.out.println ("Server      : " + ClientConnection.getServerAddress ()); //NON-NLS
			System.out.println ("Web Port    : " + ClientConnection.getWebPort ()); //NON-NLS
			System.out.println ("Server Port : " + ClientConnection.getServerPort ()); //NON-NLS
			System.out.println ("Babel Mode  : " + ClientConnection.getBabelMode () + " (" + babelName + ")"); //NON-NLS
			System.out.println ("Debug Level : " + debugLevel); //NON-NLS
		}

		//We open debug streams
		try {
			// mode is set to append
			DEBUGSTREAM = new OutputStreamWriter (new FileOutputStream ("DEBUG.TXT", true)); //NON-NLS

		} catch (Exception e) {
			// debug messages then go to the console
			ERR = 1;
			if (!new File ("DEBUG.TXT").exists ()) {
				System.out.println ("Could not create a DEBUG file"); //NON-NLS
			} else {
				System.out.println ("Could not open the DEBUG file. No logging. Sorry."); //NON-NLS
			}
		}

		// Read from config file
		IniFile.read (new IniFile ("config")); //NON-NLS

		try {
			UIManager.setLookAndFeel (IniFile.LAF);
		} catch (Exception e) {
			DEBUG (1, "Couldn't initialise Look and Feel");
			DEBUG (e);
		}

		Login ();
	}
} // Cypher
