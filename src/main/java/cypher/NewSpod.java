/*
 * Holds one entry of the user list and decodes it from the raw user list bytes. Its privilege and
 * visibility queries read the current mode from ClientConnection.getBabelMode(): B1 mode maps to
 * S_ flags, B2 mode maps to G_ flags, and any other mode answers false. The default constructor
 * leaves strings null and numeric fields at -1. Search loops elsewhere rely on that ConID of -1
 * before the first read.
 */
package cypher;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class NewSpod implements Constants {
	public String Username;
	public String Popname;
	public int Privs;
	public int ConID;
	public String IPAddress;
	public String Cookie;
	public int UserID;
	public boolean bIsInvis;
	public String Client;
	
	public NewSpod () {
		Username = null;
		Popname = null;
		Privs = -1;
		ConID = -1;
		IPAddress = null;
		Cookie = null;
		UserID = -1;
		bIsInvis = false;
		Client = null;
	}
	
	public NewSpod (NewSpod s) {
		Username = s.Username;
		Popname = s.Popname;
		Privs = s.Privs;
		ConID = s.ConID;
		IPAddress = s.IPAddress;
		Cookie = s.Cookie;
		UserID = s.UserID;
		bIsInvis = s.bIsInvis;
		Client = s.Client;
	}
	
	/**
	 * Ignores this object's fields and returns a new NewSpod built from entry ptr, read starting
	 * at byte ptr*154. It returns null when reading fails, for example when the array is too short
	 * and readInt hits the end.
	 */
	public NewSpod translate(byte[] uList, int ptr){   
		DataInputStream in;
		int p;
		
		try {
			p = 0;
			NewSpod s = new NewSpod();
			in = new DataInputStream(new ByteArrayInputStream(uList));
			// each userlist entry is 154 bytes long
			in.skip(ptr * 154);
			
			// The shared layout is a 16-character username, a 64-character popname, a 4-byte
			// privilege int and a 2-byte connection number, read big-endian.
			s.Username = Utils.makeString(in, 16);
			s.Popname = Utils.makeString(in, 64);
			
			s.Privs = in.readInt();
			
			s.ConID = in.readShort();
			
			if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) ) {
				// B1 mode adds a 16-character IP address, a 16-character cookie, a user ID int and
				// a process word, then two bytes read into p, then a 28-byte skip.
				s.IPAddress = Utils.makeString(in, 16);
				s.Cookie = Utils.makeString(in, 16);
				s.UserID = in.readInt();
				
				String sTemp = "";
				
				short NewProcID = in.readShort();
				p = in.readShort();
				
				// ignore next 28 spaces.
				in.skipBytes(28);
				
				// The client type is the process word masked with CLIENT_TYPE_MASK and compared
				// with each CLIENT_ constant times CLIENT_TYPE_MULTIPLIER. A value with no match
				// is labelled unknown.
				if ((NewProcID & CLIENT_TYPE_MASK) == (CLIENT_VB * CLIENT_TYPE_MULTIPLIER)) sTemp = "VB Client - version ";
				else if ((NewProcID & CLIENT_TYPE_MASK) == (CLIENT_JAVA * CLIENT_TYPE_MULTIPLIER)) sTemp = "Java Client - version ";
				else if ((NewProcID & CLIENT_TYPE_MASK) == (CLIENT_WEBSERVER * CLIENT_TYPE_MULTIPLIER)) sTemp = "Webserver Client - version ";
				else if ((NewProcID & CLIENT_TYPE_MASK) == (CLIENT_JAVA_11 * CLIENT_TYPE_MULTIPLIER)) sTemp = "Java 1.1 Client - version ";
				else if ((NewProcID & CLIENT_TYPE_MASK) == (CLIENT_PROXYSERVER * CLIENT_TYPE_MULTIPLIER)) sTemp = "Proxy Server Client - version ";
				else
					sTemp = "Unknown client - version ";
				
				// low byte holds the version as three decimal digits
				NewProcID = (short)(NewProcID & CLIENT_VERSION_MASK);
				// For example, a masked value of 123 gives i1 = 1 and a remainder of 23, then i2 =
				// 2 and i3 = 3, producing version "1.2.3".
				int i1 = NewProcID / 100;
				NewProcID = (short)(NewProcID - 100*i1);
				int i2 = NewProcID / 10;
				int i3 = NewProcID - (10 * i2);
				
				s.Client = sTemp + i1 + "." + i2 + "." + i3;
			} else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) ) {
				// In B2 mode a status value of 0 marks the user invisible, and 30 bytes are
				// skipped after it.
				p = in.readShort();
				in.skipBytes(30);
				if (p == 0)
					s.bIsInvis = true;
				else s.bIsInvis = false;
			}
		
			return s;
		} catch (IOException e) { Cypher.DEBUG(5, "Error in decoding userlist entry"); Cypher.DEBUG(e); return null; }
	}
	
	public boolean isAuthor() {
		if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) )
			return Utils.is(Privs, S_AUTHOR);
		else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) )
			return Utils.is(Privs, G_TECHIE);
		return false;
	}
	
	public boolean isExec() {
		if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) )
			return Utils.is(Privs, S_EXEC);
		else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) )
			return Utils.is(Privs, G_EXEC);
		return false;
	}
	
	public boolean isPrivUser() {
		// The non-short-circuit | evaluates every flag test, but the result matches || because
		// Utils.is has no effect beyond its answer here.
		if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) )
			return ((Utils.is(Privs, S_EXECBM)) | (Utils.is(Privs, S_BM)) | (Utils.is(Privs, S_AUTHOR)));
		else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) )
			return ((Utils.is(Privs, G_SYSOP)) | (Utils.is(Privs, G_BM)) | (Utils.is(Privs, G_TECHIE)));
		return false;
	}
	
	public boolean hasBMFlag() {
		if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) )
			return ((Utils.is(Privs, S_EXECBM)) | (Utils.is(Privs, S_BM)));
		else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) )
			return (Utils.is(Privs, G_BM));
		return false;
	}
	
	public boolean isTechie() {
		if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) )
			return (Utils.is(Privs, S_AUTHOR));
		else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) )
			return (Utils.is(Privs, G_TECHIE));
		return false;
	}
	
	public boolean isSysAdmin() {
		if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) )
			return ((Utils.is(Privs, S_EXECBM)) | (Utils.is(Privs, S_AUTHOR)));
		else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) )
			return ((Utils.is(Privs, G_SYSOP)));
		return false;
	}
	
	/**
	 * B1 mode asks Utils.isI about this entry, while B2 mode uses the bIsInvis value set by
	 * translate.
	 */
	public boolean isInvis() {
		if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) ) {
			return Utils.isI(this);
		} else if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) ) {
			return this.bIsInvis;
		}
		return false;
	}
		
	/**
	 * Ultra-invisibility exists only in B1 mode; B2 and any other mode always answer false.
	 */
	public boolean isUltraInvis() {
		if ( Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) )
			return Utils.isUI(this);
		return false;
	}

}
