/*
 * Keeps a settings file in memory as a Vector of its lines, with section headers such as "[SKIN]"
 * each followed by KEY=value lines. The constructor loads the file through getFile. getValue and
 * getIntValue find a section, then a key within it. Every setValue overload edits the in-memory
 * lines and then rewrites the whole file through putFile. The static read and write methods copy
 * between the static setting fields and an IniFile instance, and sIniFileStatus records whether
 * the last load or save got the file open.
 */
package cypher;

import java.awt.Font;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

public class IniFile
{
	/**
	 * Static settings shared by all instances: these defaults stay in force for any key that read
	 * finds empty or missing, and write stores the current values.
	 */
	public static String  LAF             = "javax.swing.plaf.metal.MetalLookAndFeel";
	public static String  BROWSER_PATH    = "";
	public static boolean BROWSER_PROBLEM = false;
	public static String  USER            = "Guest";
	public static String  AFKMESSAGE      = "I'm away from my computer, sorry.";
	public static boolean BEEP            = true;
	public static boolean POPUP           = true;
	public static boolean SHOW_LABELS     =  true;
	public static String  FONT            = "Default";
	public static int     FONT_STYLE      = Font.PLAIN;
	public static int     FONT_SIZE       = 12;

   // Properties for positioning the send and receive boxes on the user's desktop.
	public static int     SEND_TOP        = 300;
	public static int     SEND_LEFT       = 300;
	public static int     RECEIVE_TOP     = 300;
	public static int     RECEIVE_LEFT    = 300;

	public static final String IniNeedsWriting = "dirty";//the ini file needs written.
	public static final String IniIsCurrent    = "clean";//the ini file is current.

	/**
	 * getFile sets this to dirty when the file cannot be opened or a read fails; putFile sets it
	 * to clean once the file opens for writing, or to dirty if it cannot.
	 */
	public String      sIniFileStatus  = IniIsCurrent;   //default to the curret but dirty it if we cannot read it on construct
	/**
	 * One String per file line, without its line terminator; lines loaded from disk keep their
	 * original case, while lines added by setValue have uppercase section names and keys.
	 */
	public Vector      vIniContents    = new Vector();
	public String      sIniFileName;
	public boolean     DEBUG_FLAG = false;

	/**
	 * A missing or unreadable file leaves the contents empty and the status dirty rather than
	 * failing construction.
	 */
	public IniFile(String sFileName)
	{
		sIniFileName = sFileName;
		if (this.DEBUG_FLAG)
		{
		}
		getFile();
	}

	/**
	 * Because each setValue call rewrites the file, one call to write saves the file once per
	 * setting, so the file on disk is updated in many steps.
	 */
	public static void write(IniFile ini)
	{
		ini.setValue("SKIN", "LAF", LAF);
		Cypher.DEBUG(0, "skin setting written");
		if (BROWSER_PATH != "")
		{
			ini.setValue("BROWSER", "PATH", BROWSER_PATH);
		}
		Cypher.DEBUG(0, "browser path setting written");
		ini.setValue("BROWSER", "COMPENSATE", BROWSER_PROBLEM);
		Cypher.DEBUG(0, "browser compensate setting written");
		ini.setValue("USER", "NAME", USER);
		Cypher.DEBUG(0, "username setting written");
		ini.setValue("AFK", "MESSAGE", AFKMESSAGE);
		Cypher.DEBUG(0, "afk message setting written");
		ini.setValue("MESSAGES", "POPUP", POPUP);
		Cypher.DEBUG(0, "popup setting written");
		ini.setValue("MESSAGES", "BEEP", BEEP);
		Cypher.DEBUG(0, "beep setting written");
		ini.setValue("TOOLBAR", "LABELS", SHOW_LABELS);
		Cypher.DEBUG(0, "toolbar labels setting written");

      // Write out the screen locations of the Send and Receive meessage windows.
		ini.setValue("SEND_BOX", "LEFT", SEND_LEFT);
		Cypher.DEBUG(0, "send_left setting written");

		ini.setValue("SEND_BOX", "TOP", SEND_TOP);
		Cypher.DEBUG(0, "send_top setting written");

		ini.setValue("RECEIVE_BOX", "LEFT", RECEIVE_LEFT);
		Cypher.DEBUG(0, "receive_left setting written");

		ini.setValue("RECEIVE_BOX", "TOP", RECEIVE_TOP);
		Cypher.DEBUG(0, "receive_top setting written");

		ini.setValue("USERLIST", "FONT", FONT);
		Cypher.DEBUG(0, "font setting written");
		ini.setValue("USERLIST", "STYLE", FONT_STYLE);
		Cypher.DEBUG(0, "font style setting written");
		ini.setValue("USERLIST", "SIZE", FONT_SIZE);
		Cypher.DEBUG(0, "font size setting written");
	}

	/**
	 * An empty string from getValue means the key or its section is absent, so the default is
	 * kept. Boolean.parseBoolean yields true only for "true" in any case, so any other non-empty
	 * text such as "yes" sets the flag to false.
	 */
	public static void read(IniFile ini)
	{
		if (0 != ini.getValue("SKIN", "LAF").compareToIgnoreCase(""))
			LAF = ini.getValue("SKIN", "LAF");
		if (0 != ini.getValue("BROWSER", "PATH").compareToIgnoreCase(""))
			BROWSER_PATH = ini.getValue("BROWSER", "PATH");
		if (0 != ini.getValue("BROWSER", "COMPENSATE").compareToIgnoreCase(""))
			BROWSER_PROBLEM = Boolean.parseBoolean(ini.getValue("BROWSER", "COMPENSATE"));
		if (0 != ini.getValue("USER", "NAME").compareToIgnoreCase(""))
			USER = ini.getValue("USER", "NAME");
		if (0 != ini.getValue("AFK", "MESSAGE").compareToIgnoreCase(""))
			AFKMESSAGE = ini.getValue("AFK", "MESSAGE");
		if (0 != ini.getValue("MESSAGES", "POPUP").compareToIgnoreCase(""))
			POPUP = Boolean.parseBoolean(ini.getValue("MESSAGES", "POPUP"));
		if (0 != ini.getValue("MESSAGES", "BEEP").compareToIgnoreCase(""))
			BEEP = Boolean.parseBoolean(ini.getValue("MESSAGES", "BEEP"));
		if (0 != ini.getValue("TOOLBAR", "LABELS").compareToIgnoreCase(""))
			SHOW_LABELS = Boolean.parseBoolean(ini.getValue("TOOLBAR", "LABELS"));

      // getIntValue returns -1 when the value does not exist
		if (ini.getIntValue("SEND_BOX", "LEFT") != -1)
			SEND_LEFT = ini.getIntValue("SEND_BOX", "LEFT");

		if (ini.getIntValue("SEND_BOX", "TOP") != -1)
			SEND_TOP = ini.getIntValue("SEND_BOX", "TOP");

		if (ini.getIntValue("RECEIVE_BOX", "LEFT") != -1)
			RECEIVE_LEFT = ini.getIntValue("RECEIVE_BOX", "LEFT");

		if (ini.getIntValue("RECEIVE_BOX", "TOP") != -1)
			RECEIVE_TOP = ini.getIntValue("RECEIVE_BOX", "TOP");

		if (0 != ini.getValue("USERLIST", "FONT").compareToIgnoreCase(""))
			FONT = ini.getValue("USERLIST", "FONT");
		if (ini.getIntValue("USERLIST", "STYLE") != -1)
			FONT_STYLE = ini.getIntValue("USERLIST", "STYLE");
		// Only a positive size is taken; for example, SIZE=0 leaves FONT_SIZE at 12.
		if (ini.getIntValue("USERLIST", "SIZE") > 0)
			FONT_SIZE = ini.getIntValue("USERLIST", "SIZE");
	}

	/**
	 * The section header must be uppercase in the file, because findSection matches it
	 * case-sensitively against "[" plus the uppercased name, while keys match in any case.
	 */
	public String getValue(String sSectionName, String sParmName)
	{
		int igrps = findSection("[" + sSectionName.toUpperCase() + "]");
		if (igrps == -1)
		{
			return "";
		}
		int iparm = findParameter(igrps, sParmName.toUpperCase());
		if (iparm == -1)
		{
			return "";
		}
		// The value is all the text after the first '=', so "A=b=c" gives "b=c" and "A=" gives "".
		String sline = (String)vIniContents.elementAt(iparm);
		return sline.substring(sline.indexOf('=') + 1);
	}

	/**
	 * StringTokenizer skips empty tokens, so for "SIZE=12" the second token is "12" and the result
	 * is 12. A line like "SIZE=" has only one token, so the second nextToken throws
	 * NoSuchElementException.
	 */
	public int getIntValue(String sSectionName, String sParmName)
	{
		int igrps = findSection("[" + sSectionName.toUpperCase() + "]");
		if (igrps == -1)
		{
			return -1;
		}
		int iparm = findParameter(igrps, sParmName.toUpperCase());
		if (iparm == -1)
		{
			return -1;
		}
		String sline = (String)vIniContents.elementAt(iparm);
		StringTokenizer st = new StringTokenizer(sline, "=");
		String stoken = st.nextToken();
		stoken = st.nextToken();
		return Integer.parseInt(stoken);
	}

	/**
	 * A missing section is appended as the last line. A new key goes directly after its header, so
	 * keys added later come first: an empty file given LEFT then TOP under SEND_BOX holds
	 * "[SEND_BOX]", "TOP=300", "LEFT=300". An existing key is removed and reinserted at the same
	 * index, so its position is kept.
	 */
	public void setValue(String sSectionName, String sParmName, String sValue)
	{
		String sectName = "[" + sSectionName.toUpperCase() + "]";
		String parmName = sParmName.toUpperCase();
		int igrps = findSection(sectName);
		int iparm;
		if (igrps == -1)
		{
			vIniContents.addElement(sectName);
			igrps = vIniContents.size() - 1;
		}
		iparm = findParameter(igrps, parmName);
		if (iparm == -1)
			iparm = igrps + 1;
		else
		{
			if (this.DEBUG_FLAG)
			{
			}
			vIniContents.removeElementAt(iparm);
		}
		vIniContents.insertElementAt(sParmName.toUpperCase() + "=" + sValue, iparm);
		putFile();
	}

	/**
	 * Same placement rules as the String overload, with the value written as "true" or "false".
	 */
	public void setValue(String sSectionName, String sParmName, boolean bValue)
	{
		String sectName = "[" + sSectionName.toUpperCase() + "]";
		String parmName = sParmName.toUpperCase();
		int igrps = findSection(sectName);
		int iparm;
		if (igrps == -1)
		{
			vIniContents.addElement(sectName);
			igrps = vIniContents.size() - 1;
		}
		iparm = findParameter(igrps, parmName);
		if (iparm == -1)
			iparm = igrps + 1;
		else
		{
			if (this.DEBUG_FLAG)
			{
			}
			vIniContents.removeElementAt(iparm);
		}
		vIniContents.insertElementAt(sParmName.toUpperCase() + "=" + Boolean.toString(bValue), iparm);
		putFile();
	}

	/**
	 * Same placement rules as the String overload, with the value written in decimal.
	 */
	public void setValue(String sSectionName, String sParmName, int iValue)
	{
		String sectName = "[" + sSectionName.toUpperCase() + "]";
		String parmName = sParmName.toUpperCase();
		int igrps = findSection(sectName);
		int iparm;
		if (igrps == -1)
		{
			vIniContents.addElement(sectName);
			igrps = vIniContents.size() - 1;
		}
		iparm = findParameter(igrps, parmName);
		if (iparm == -1)
			iparm = igrps + 1;
		else
		{
			if (this.DEBUG_FLAG)
			{
			}
			vIniContents.removeElementAt(iparm);
		}
		vIniContents.insertElementAt(sParmName.toUpperCase() + "=" + Integer.toString(iValue), iparm);
		putFile();
	}


	/**
	 * Lines are appended to whatever vIniContents already holds, and lines read before an
	 * IOException stay in it.
	 */
	public void getFile()
	{
		RandomAccessFile bis2 = null;
		try
		{
			bis2 = new RandomAccessFile(this.sIniFileName, "r");
			if (this.DEBUG_FLAG)
			{
			}
		}
		catch (IOException exp)
		{
			sIniFileStatus = IniNeedsWriting;
			return;
		}
		try
		{
			String strLine;
			while ((strLine = bis2.readLine()) != null)
			{
				// Drops a trailing carriage return so that keys and values compare without it.
				int i = strLine.length() - 1;
				if (strLine.endsWith("\r"))
					strLine = strLine.substring(0, i);
				vIniContents.addElement(strLine);
			}
			sIniFileStatus = IniIsCurrent;
			bis2.close();
		}
		catch (IOException exp)
		{
			sIniFileStatus = IniNeedsWriting;
			return;
		}
	}

//--- find a section in a inifile

	private int findSection(String xsSectionName)
	{
		String vsFileBufLine;
		int rc = -1;
		for (int ifilecount = 0; ifilecount < vIniContents.size(); ifilecount++)
		{
			vsFileBufLine = (String)vIniContents.elementAt(ifilecount);
			if (0 == vsFileBufLine.compareTo(xsSectionName))
			{
				rc = ifilecount;
				ifilecount = vIniContents.size();
			}
		}
		return (rc);
	}

//--- find a parameter in a inifile

	private int findParameter(int iSectionLoc, String sParameterToFind)
	{
		int rc = -1;
		String v1;
		String vsFileBufLine;
		String strBuf = "Not Found";
		for (int i1 = iSectionLoc + 1; i1 < vIniContents.size(); i1++)
		{
			vsFileBufLine = (String)vIniContents.elementAt(i1);
			StringTokenizer st1 = new StringTokenizer(vsFileBufLine, "=");
			// A blank line has no token and matches no key.
			v1 = st1.hasMoreTokens() ? st1.nextToken() : "";
			if (0 == v1.compareToIgnoreCase(sParameterToFind))
			{
				rc = i1;
				i1 = vIniContents.size();
			}
			else
			{
				if (vsFileBufLine.startsWith("["))
				{
					rc = -1;
					i1 = vIniContents.size();
				}
			}
		}
		return rc;
	}

	/**
	 * Truncates the file and writes every line with the platform line separator. PrintWriter
	 * reports write errors only through checkError, so the status becomes clean as soon as the
	 * file opens.
	 */
	public void putFile()
	{
		PrintWriter pr2;
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(sIniFileName);

		}
		catch (IOException exp)
		{
			// If the file cannot be opened for writing, the settings stay in memory only and the
			// file is marked as needing to be written.
			System.out.println("Choked on putFile|open");
			sIniFileStatus = IniNeedsWriting;
			return;
		}
		pr2 = new PrintWriter(fos);
		for (int x = 0; vIniContents.size() > x; x++)
		{
			pr2.println((String)vIniContents.elementAt(x));
		}
		pr2.close();
		sIniFileStatus = IniIsCurrent;
	}

}
