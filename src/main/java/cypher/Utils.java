package cypher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

class Utils
implements Constants
{
	static Timer pingTimer; // practise keep-alive pings if AFK

	public static void startPingTimer()
	{
		Cypher.DEBUG(8, "Starting keep-alive pinger");
		pingTimer = new Timer();
		// With a delay of 0, the first tick runs at once. After that it runs every 10 * 60 * 1000
		// = 600000 ms (ten minutes), on the Timer's own thread rather than the Swing thread.
		pingTimer.schedule(new PingTask(), 0, (10 * (60 * 1000))); // ping every 10 minutes
												// if in AFK mode
	}

	public static void stopPingTimer()
	{
		Cypher.DEBUG(8, "Stopping keep-alive pinger");
		// startPingTimer must have run first, or pingTimer is null. A cancelled Timer cannot be
		// scheduled again, which is why startPingTimer builds a new one each time.
		pingTimer.cancel();
	}

	static class PingTask
	extends TimerTask
	{
		public void run()
		{
			// A ping is sent only while Cypher.AFK is 1. In any other mode the tick does nothing,
			// but the timer keeps running until stopPingTimer.
			if(Cypher.AFK == 1)
			{
				Cypher.DEBUG(8, "Doing keep-alive ping");
				Input.doPing(0);
			}
		}
	}

	/**
	* Converts a byte array into a String object
	* 
	* @param userName the array of bytes received back from the server
	* @return A String object which contains the data from the byte array provided
	*/
	public static String byteArrayToString (byte[] userName, int length)
	{
		// On an IOException the caller gets placeholder text, never null.
		try
		{
			DataInputStream is = new DataInputStream(new ByteArrayInputStream(userName));
			return makeString(is, length);
		}
		catch (java.io.IOException ex)
		{
			Cypher.DEBUG(2, "Problem converting byte array to string");
		}
				
		return "(Unable to create name, sorry!)";
	}

	public static String padIt(String name)
	{
		// name must not be null. Empty becomes "Guest", and anything longer than 16 is cut to 16
		// with no padding. For example, "Bob" becomes "Bob" followed by 13 spaces.
		if("".equals(name))
			name = "Guest";
		else if(name.length() > 16)
			return name.substring(0, 16);


		while(name.length() < 16)
		{
			name += " ";

		}
		return name;
	}


	public static int ConfirmName(String name)
	{
		for(int i = 0; i < Cypher.userNames.size(); i++)
		{
			// Returns 0 when the name is already taken (case ignored) and 1 when it is free.
			if( ((String)Cypher.userNames.elementAt(i)).equalsIgnoreCase(name))
			{
				return 0;
			}
		}
		return 1;
	}


	public static String IDToName(int ID)
	{
		NewSpod n = new NewSpod();
		for(int i = 0; i < Cypher.userList.size(); i++)
		{
			n = (NewSpod)Cypher.userList.elementAt(i);
			if( ID == n.ConID)
			{
				return n.Username;
			}
		}
		Cypher.DEBUG(10,"Unable to translate ID number to a username.");
		// Callers get null when no user has this ConID.
		return null;
	}

	/**
	 * "#-ALL-#" gives 0 only from inside the loop, so with an empty userList it gives -1 like any
	 * unknown name.
	 */
	public static int NameToID(String username)
	{
		NewSpod n = new NewSpod();
		for(int i = 0; i < Cypher.userList.size(); i++)
		{
			n = (NewSpod)Cypher.userList.elementAt(i);
			if( username.equalsIgnoreCase(n.Username))
			{
				return n.ConID;
			}
			else if(username.equalsIgnoreCase(SYSTEM_MESSAGE_USER))
				return 0;
		}
		Cypher.DEBUG(10,"Unable to translate USERNAME (" + username + ") to Connection Number");
		return -1;
	}

	public static String makeString(DataInputStream is, int size)
	throws java.io.IOException
	{
		byte[] dest = new byte[size];

		is.read(dest);

		// trim() drops leading and trailing spaces and zero bytes, so a name padded to 16 by padIt
		// comes back unpadded. Each byte is one char (ISO-8859-1), the inverse of writeBytes, so the
		// 0xFF that marks an automatic reply arrives as (char)255.
		return new String(dest, "ISO-8859-1").trim();
	}

	/**
	 * Reads a date from a stream
	 *
	 * @param is a stream holding century, year, month, day, hour, minute and second bytes followed by one more byte
	 * @return a Date object
	 */
	 public static Date makeDate(DataInputStream is)
	 throws java.io.IOException
	 {
		byte y1 = is.readByte();
		byte y2 = is.readByte();
		byte month = is.readByte();
		byte day = is.readByte();
		byte hour = is.readByte();
		byte minute = is.readByte();
		byte second = is.readByte();

		// Skips the trailing byte after the date fields
		is.skip(1);
	
		Calendar cal = new GregorianCalendar();
		// The year is built from two bytes, e.g. 20 and 5 give 2005. The month arrives 1-based but
		// Calendar counts from 0. Milliseconds are not set here, so they keep the current time's
		// value.
		cal.set((y1 * 100) + y2, month-1, day, hour, minute, second);
	
		return cal.getTime();
	}

	public static boolean isDatePresent(Date date)
	{

		// it's safe to assume there is no actual date if year is
		// less than a hundred

		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		
		// Any year below 100, such as one built from a zero century byte, counts as no date.
		if(cal.get(Calendar.YEAR) < 100)
			return false;
		else
			return true;
	}

		/**
		 * Gets the current date/time as a string
		 *
		 * @return a date in the format "day/month/year - hour 24:minute:second"
		 */	
		 public static String getDate()
		 {
			Calendar cal = new GregorianCalendar();
			// Fields are not zero-padded, so a time shows as 9:7:2.
			return cal.get(Calendar.DATE) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" +
			cal.get(Calendar.YEAR) + " - " + cal.get(Calendar.HOUR_OF_DAY) + ":" +
			cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
		 }

	/**
	 * Looks up a privlidge setting, and assigns a status indicator (eg, # for Trustee)
	 *
	 * @return a single character string to prepend to a username
	 */	
	 public static String getMarker(NewSpod s)
	 {
		String n;
		Cypher.DEBUG(5,"trying to get marker for privs: " + s.Privs + " and invis boolean " + s.bIsInvis);
		// default marker when no privilege matches
		n ="?";

		// Babel modes 1 and 2 use different privilege layouts. The first matching check wins, and
		// any other mode leaves "?".
		if(is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1))
		{


			if (is(s.Privs, S_INVIS_LOGIN))
			n ="i";
			else if(is(s.Privs, S_ULTRAINVIS_LOGIN))
				n ="u";
			else if(is(s.Privs, S_AUTHOR))
				n ="*";
			else if(is(s.Privs, S_EXECBM))
				n ="^";
			else if(is(s.Privs, S_BM))
				n ="#";
			else if(is(s.Privs, S_GUIDE))
				n ="G";
			else if(is(s.Privs, S_REGISTERED))
				n ="-";
		}
		else if(is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2))
		{

		// In mode 2, invisibility comes from bIsInvis, not from a privilege bit.
		if (s.bIsInvis)
			n ="i";
		else if(is(s.Privs, G_TECHIE))
			n ="*";
		else if(is(s.Privs, G_SYSOP))
			n ="^";
		else if(is(s.Privs, G_BM))
			n ="#";
		else if(is(s.Privs, G_GUIDE))
			n ="G";
		else if(is(s.Privs, G_REGISTERED))
			n ="-";
		}

		return n;
	}

	public static boolean isI(NewSpod s)
	{
		boolean n = false;

		if(is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1))
		{



			if (is(s.Privs, S_INVIS_LOGIN))
				n = true;

		}
		else if(is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2))
		{
			n = s.bIsInvis;

		}

		return n;
	}

	public static boolean isUI(NewSpod s)
	{
		boolean n = false;

		if(is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1))
		{
			if (is(s.Privs, S_ULTRAINVIS_LOGIN))
				n = true;
		
		}
		else if(is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2))
		{
			n = false;
		
		}

		return n;
	}
	
	/**
	 * Checks whether all bits of mask are set in i
	*
	 * @return whether the privilege is set
	 */	
	 public static boolean is(int i, int mask)
	 {
	 	boolean n=false;
	
		// Every bit of mask must be set: is(6, 2) is true and is(6, 3) is false. A mask of 0 is
		// always true.
		if((i & mask) == mask)
		  n = true;
	
		return n;
	 }

	public static boolean isGuest()
	{
		// The match is exact case against "Guest", the name padIt substitutes for an empty one.
		return Cypher.spod.Username.equals("Guest");	
	}

	//sets a labels properties to if true "YES" and if false "NO"
	public static void setYes(JLabel l,Color c)
	{
		l.setForeground(c);
		l.setText("YES");
	}

	public static void setNo(JLabel l,Color c)
	{
		l.setForeground(c);
		l.setText("NO");
	}
	
	//sets a check boxes selection to true if showbox is selected and false if not
	public static void setYes(JCheckBox s, Color c)
	{
		// The colour is ignored. The parameter only keeps the signature the same as the JLabel
		// overload.
		s.setSelected(true);
	}

	public static void setNo(JCheckBox s, Color c)
	{
		s.setSelected(false);
	}

	//This should make any frame appear cenetered(needs to be given the width and height of the frame
	public static int[] centreFrame(Dimension frame)
	{
		int[] numbs = {0,0};

		Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame;

		// The passed Dimension is clamped in place, so the offsets are never negative. For
		// example, 300x390 on a 1024x768 screen gives (362, 189).
		if(frameSize.height > screensize.height) 
			frameSize.height = screensize.height;

		if(frameSize.width > screensize.width) 
			frameSize.width = screensize.width;

		numbs[0] = (screensize.width - frameSize.width)/2;
		numbs[1] = (screensize.height - frameSize.height)/2;
	
		return numbs;
	}
	
	//sorts a Vectors of names
	public static Vector sortNames(Vector names)
	{
		for(int i = 0; i < names.size(); i++)
		{
			for(int j = i+1; j < names.size(); j++)
			{
				String s1 = (String)names.elementAt(j);
				String s2 = (String)names.elementAt(i);
				// Sorts in place, without regard to case. "#-ALL-#" is never swapped forward and
				// is always swapped away from position i, so it ends last. Every element must be a
				// String.
				if(s2.compareTo(SYSTEM_MESSAGE_USER) == 0 || (((s1.toLowerCase().compareTo(s2.toLowerCase())) < 0) && s1.compareTo(SYSTEM_MESSAGE_USER) != 0) )
				{
					names.setElementAt(s2,j);
					names.setElementAt(s1,i);
				}
			}
		}
		return names;
	}

	// convert a line feed string to a carriage return/line feed string
	public static String convertLFtoCRLF(String message)
	{ 
		int returner = 13;
		int liner = 10;
		String answer = "";

		for(int x = 0; x < message.length(); x++)
		{
			char rc = message.charAt(x);

			// A CR goes before every LF, e.g. "a\nb" becomes "a\r\nb".
			if(rc == liner)
			{
				answer += (char) returner;
			}
			answer += rc;
		}

		return answer;
	}
		
}
