/*
 * Holds one account's details and role flags. translate decodes a binary full-details reply into a
 * new User, and the three role checks read Privs under Babel protocol 1 or GroupPrivs under
 * protocol 2, returning false in any other mode. The mode is read from
 * ClientConnection.getBabelMode on every call, so the same User can answer differently if the mode
 * changes.
 */
package cypher;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

public class User implements Constants {


    public String Username = null;
    public String Password;
    public String Popname = null;
    public String RealName;
    public String City;
    public String SysComment;
    public String EmailAddress;
    public String Status;

    public Date Created;
    public Date LastOn;
    public Date BannedUntil;

    public int ID;
    public int Privs         = 0;
    public int GroupPrivs    = 0;
    public int ShowDetails;

    /**
     * Stays -1 until setConnectionNum assigns a connection number.
     */
    public int ConnectionNum = -1;

    /**
     * Session identifier, read and written only through getSessionID and setSessionID.
     */
    private String Cookie;

    // CLASS METHODS //////////////////
    public String getSessionID() {
        return Cookie;
    }

    public void setSessionID(String theString) {
        Cookie = theString;
    }

    public void setUsername(String thisString) {
        Username = thisString;
    }

    public void setPopname(String thisString) {
        Popname = thisString;
    }

    public void setConnectionNum(int thisInt) {
        ConnectionNum = thisInt;
    }

    public void setPrivs(int thisInt) {
        Privs = thisInt;
    }

    public void setGroup(int thisInt) {
        GroupPrivs = thisInt;
    }

    /****
     * Translates the returning array of bytes from a
     * GET FULL USER DETAILS command into a User object.
     */
    public User translate(byte[] inByteArray) {
        User returnUser;
        DataInputStream dis;

        try {
            // Fills a new User rather than this one, so the receiver's own fields are left
            // untouched.
            returnUser = new User();

            dis = new DataInputStream(new ByteArrayInputStream(inByteArray));

            // Fields are read strictly in the reply's order; the widths passed to Utils.makeString
            // must match the sender's layout, or every later field shifts.
            returnUser.ID = dis.readInt();

            returnUser.Created  = Utils.makeDate(dis);
            returnUser.LastOn   = Utils.makeDate(dis);

            returnUser.Username     = Utils.makeString(dis, 16);
            returnUser.Password     = Utils.makeString(dis, 16);
            returnUser.EmailAddress = Utils.makeString(dis, 64);

            returnUser.Privs     = dis.readInt();

            returnUser.BannedUntil = Utils.makeDate(dis);

            returnUser.ShowDetails = dis.readInt();

            returnUser.Popname  = Utils.makeString(dis, 64);
            returnUser.RealName = Utils.makeString(dis, 32);
            returnUser.City     = Utils.makeString(dis, 16);

            returnUser.SysComment = Utils.makeString(dis, 200);

            // Both branches consume five bytes (B1 skips 5; B2 reads a 4-byte int, then skips 1),
            // so Status is read from the same offset in either mode. Other modes consume nothing
            // here, and GroupPrivs is filled only under B2.
            if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) {
                dis.skip(5);
            } else if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) {
                returnUser.GroupPrivs = dis.readInt();
                dis.skip(1);
            }

            returnUser.Status = Utils.makeString(dis, 1);

            return returnUser;
        } catch (IOException e) {
            Cypher.DEBUG(5, "Error decoding full user details");
            Cypher.DEBUG(e);
            return null;
        }
    }

    public boolean isPrivUser() {

        if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1))
            return Utils.is(Privs, S_EXECBM) | Utils.is(Privs, S_BM) | Utils.is(Privs, S_AUTHOR);
        if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2))
            return Utils.is(GroupPrivs, G_SYSOP) | Utils.is(GroupPrivs, G_BM);

        return false;

    }


    public boolean isSysAdmin() {

        // Under Babel 1 this is the isPrivUser test without the S_BM check.
        if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1))
            return Utils.is(Privs, S_EXECBM) | Utils.is(Privs, S_AUTHOR);
        if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2))
            return Utils.is(GroupPrivs, G_SYSOP);

        return false;

    }


    public boolean isTechie() {

        if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1))
            return Utils.is(Privs, S_AUTHOR);
        if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2))
            return Utils.is(GroupPrivs, G_TECHIE);

        return false;

    }


} // User
