/*
 * Swing component that draws the connected users and builds a right-click menu of actions for the
 * clicked row. The list is a Vector of NewSpod entries; setUserlist, addUser, updateUser and
 * removeUser change it, re-sort it by case-insensitive Username and repaint. paint finds the
 * viewer's own entry by matching ConID to Cypher.spod.ConnectionNum and draws an icon, connection
 * number, coloured name and popname per row. It also stores the row metrics that createPopup uses
 * to map a click back to a row. Icons, colours and menu items depend on the Babel mode and the
 * viewer's privileges.
 */
package cypher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class Userlist extends JComponent implements Constants {
    /**
     * Icon characters: the _1 forms mark the viewer's own row, the _0 forms everyone else's.
     */
    final static char VIS_1 = '+';
    final static char VIS_0 = '-';
    final static char INVIS_1 = 'I';
    final static char INVIS_0 = 'i';
    final static char ULTRA_1 = 'U';
    final static char ULTRA_0 = 'u';
    /**
     * Preferred size, rewritten at the end of each paint from the height drawn and maxX.
     */
    private Dimension size;
    /**
     * Static, so one font is shared by every Userlist; the constructor and changeFont both replace
     * it.
     */
    private static Font font;
    /**
     * fontHeight and lineHeight are measured in paint and reused by createPopup to locate rows.
     */
    private int fontHeight;
    private int lineHeight;
    private int startX;
    private int startY;
    /**
     * Rightmost x reached by any popname glyph; it only grows, and becomes the preferred width.
     */
    private int maxX;
    /**
     * Both press and release are checked because Swing platforms differ in which of the two
     * reports isPopupTrigger.
     */
    public static class PopupListener extends MouseAdapter {
        private final Userlist owner;

        public PopupListener(
            Userlist list) {this.owner = list;
        }

        public void mousePressed(MouseEvent event) {
            if (event.getID() == MouseEvent.MOUSE_PRESSED && event.isPopupTrigger()) {
                this.owner.createPopup(event.getX(), event.getY());
            }
        }

        public void mouseReleased(MouseEvent event) {
            if (event.getID() == MouseEvent.MOUSE_RELEASED && event.isPopupTrigger()) {
                this.owner.createPopup(event.getX(), event.getY());
            }
        }
    }

    /**
     * Held by reference: setUserlist stores the caller's Vector and sorts it in place.
     */
    private Vector userlist = new Vector(10, 2);


    JPopupMenu  popup         = new JPopupMenu();
    MouseListener popupListener = new PopupListener(this);
    public Userlist() {
        // Resets the shared font from IniFile settings, overriding any earlier changeFont call.
        this.font  =  new Font(IniFile.FONT, IniFile.FONT_STYLE, IniFile.FONT_SIZE);
        this.size = getPreferredSize();
        this.maxX = 10;
        this.startX = 10;
        this.startY = 20;
        this.addMouseListener(this.popupListener);
    }


    /**
     * Takes effect at the next paint, which applies this font to the Graphics.
     */
    public static void changeFont(String fontname, int fontstyle, int fontsize) {
        font  = new Font(fontname, fontstyle, fontsize);
    }

    public void setUserlist(Vector newlist) {
        this.userlist = newlist;
        // Sorting must come before the repaint, because paint and createPopup both rely on row
        // index matching screen order.
        this.sortUserlist(this.userlist);
        this.repaint();
    } /* setUserlist (Vector) */



    public void addUser(NewSpod newUser) {
        this.userlist.add(this.userlist.size(), newUser);
        this.sortUserlist(this.userlist);
        this.repaint();
    } /* addUser (NewSpod) */



    public void updateUser(NewSpod UpSpod) {
        NewSpod   spod = new NewSpod();
        int   i    = -1;
        int   j    = 0;

        // The last entry with a matching ConID wins; only that one is removed, so earlier
        // duplicates would remain.
        for (j = 0; j < this.userlist.size(); j++) {
            spod = (NewSpod) this.userlist.elementAt(j);
            if (spod.ConID == UpSpod.ConID)
                i = j;
        } /* for */
        if (i != -1)
            this.userlist.removeElementAt(i);


        // The new entry is appended whether or not an old one was found, so an unknown ConID
        // behaves like addUser.
        this.userlist.add(this.userlist.size(), UpSpod);
        this.sortUserlist(this.userlist);
        this.repaint();
    } /* updateUser (NewSpod) */




    public void removeUser(NewSpod RemoveSpod) {
        NewSpod   spod  = new NewSpod();
        int   win = -1;
        int   i   = 0;
        for (i = 0; i < this.userlist.size(); i++) {
            spod = (NewSpod) this.userlist.elementAt(i);
            if (spod.ConID == RemoveSpod.ConID)
                win = i;
        } /* for */
        // If no ConID matches, nothing is removed, but the list is still sorted and repainted.
        if (win != -1)
            this.userlist.removeElementAt(win);
        this.sortUserlist(this.userlist);
        this.repaint();
    } /* removeUser (NewSpod) */



    /**
     * Exchange sort in O(n²) comparisons: for each slot i, any later entry whose lowercased
     * Username compares below the one at i is swapped into i. Example: [bob, Al] gives i=0, j=1,
     * and al < bob, so the pair becomes [Al, bob]. Every Username must be non-null, or toLowerCase
     * throws.
     */
    public void sortUserlist(Vector userlistIN) {
        NewSpod   tempspod    = new NewSpod();
        String   tempstring1 = "";
        String   tempstring2 = "";

        NewSpod swap1;
        NewSpod swap2;
        int   i     = 0;
        int   j     = 0;

        for (i = 0; i < userlistIN.size(); i++) {
            for (j = i + 1; j < userlistIN.size(); j++) {
                swap1 = (NewSpod) userlistIN.elementAt(j);
                swap2 = (NewSpod) userlistIN.elementAt(i);

                tempstring1 = swap1.Username;
                tempstring2 = swap2.Username;

                if ((tempstring1.toLowerCase()).compareTo(tempstring2.toLowerCase()) < 0) {
                    // Slot i receives a new NewSpod built from element j, not element j itself.
                    tempspod = new NewSpod((NewSpod) userlistIN.elementAt(j));
                    userlistIN.setElementAt(swap2, j);
                    userlistIN.setElementAt(tempspod, i);
                } /* if */
            } /* for j */
        } /* for i */
    } /* sortUserlist (Vector) */



    public synchronized void paint(Graphics g) {
        int   x          = this.startX;
        int   y          = this.startY;
        int   i          = 0;
        NewSpod   spod       = new NewSpod();
        int   icon       = 0;
        NewSpod   mainspod   = new NewSpod();

        setBackground(Color.black);
        setForeground(Color.black);
        g.setFont(font);

        fontHeight  = g.getFontMetrics().getHeight();
        // Rows are spaced at 1.25 font heights; a 16-pixel font gives lineHeight 20, so baselines
        // fall at y = 20, 40, 60 from startY 20.
        lineHeight = (int) (1.25 * fontHeight);

        // Rows are drawn only while Cypher.userList is set; otherwise the preferred height
        // collapses to startY.
        if (Cypher.userList != null) {
            for (i = 0; i < this.userlist.size(); i++) {
                spod = (NewSpod) this.userlist.elementAt(i);
                // Finds the viewer's own entry. If none matches, mainspod stays a default NewSpod,
                // and its isPrivUser result decides the green colour below.
                if (spod.ConID == Cypher.spod.ConnectionNum) {
                    mainspod = new NewSpod(spod);
                }
            } /* for */

            // Draw the icons for each user
            for (i = 0; i < this.userlist.size(); i++) {
                spod = (NewSpod) this.userlist.elementAt(i);
                if (spod.ConID == Cypher.spod.ConnectionNum) {
                    // Viewer's own row: yellow, '+' by default. Under Babel 1 the ultra-invisible
                    // check runs second, so 'U' beats 'I' when both checks pass.
                    icon  = VIS_1;
                    g.setColor(Color.yellow);

                    // For BABEL 1
                    if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) {
                        if (Utils.is(spod.Privs, S_INVIS_LOGIN))
                            icon = INVIS_1;
                        if (Utils.is(spod.Privs, S_ULTRAINVIS_LOGIN))
                            icon = ULTRA_1;
                    } // if
                    // For BABEL 2
                    else if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) {
                        if (spod.bIsInvis) { icon = INVIS_1; }
                    } // else if

                } else {
                    icon  = VIS_0;
                    g.setColor(Color.lightGray);

                    // For BABEL 1
                    if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) {
                        if (Utils.is(spod.Privs, S_INVIS_LOGIN))
                            icon = INVIS_0;
                        if (Utils.is(spod.Privs, S_ULTRAINVIS_LOGIN))
                            icon = ULTRA_0;
                    } // if
                    // For BABEL 2
                    else if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) {
                        if (spod.bIsInvis) { icon = INVIS_0; }
                    } // else if

                } /* else */
                // Column offsets from startX 10: icon at 10, connection number at 25, name at 45,
                // popname at 170.
                g.drawString("" + (char) icon, x, y);
                g.setColor(Color.lightGray);
                g.drawString("" + spod.ConID, x + 15, y);

                // BABEL_1
                if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) {
                    g.setColor(Color.lightGray);  // Default color
                    if (spod.isExec())
                        g.setColor(Color.cyan);
                    if (spod.hasBMFlag())
                        g.setColor(Color.red);
                    if (spod.isSysAdmin() && mainspod.isPrivUser())
                        g.setColor(Color.green);
                } // if

                // BABEL_2
                else if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) {
                    // Babel 2 adds techie (green) and sysadmin (yellow), shown only when the
                    // viewer's own Privs pass the X_SEE_INVIS check; sysadmin is tested last and
                    // wins.
                    g.setColor(Color.lightGray);  // Default color
                    if (spod.isExec())
                        g.setColor(Color.cyan);
                    if (spod.hasBMFlag())
                        g.setColor(Color.red);
                    if (spod.isTechie() && Utils.is(Cypher.spod.Privs, X_SEE_INVIS))
                        g.setColor(Color.green);
                    if (spod.isSysAdmin() && Utils.is(Cypher.spod.Privs, X_SEE_INVIS))
                        g.setColor(Color.yellow);
                } // else if



                g.drawString(spod.Username, x + 35, y);

                drawPopname(g, spod.Popname, x + 160, y);

                y += this.lineHeight;
            } /* for loop */
        } /* if not null */
        // Updating the preferred size and revalidating lets an enclosing layout follow the list's
        // height and widest popname.
        this.size.height = y;
        this.size.width = this.maxX;
        this.setPreferredSize(this.size);
        this.revalidate();
    } /* paint (g) */



    /**
     * Draws a popname with caret codes. '^' plus a character sets the colour through
     * getBabelColor, '^^' draws a literal caret and '^!' resets to the '7' colour; any other
     * character is drawn and advances x by its width. The '^7' prefix starts every popname in
     * light grey. Example: 'a^Cb' becomes '^7a^Cb', drawing 'a' in light grey and 'b' in red.
     */
    public void drawPopname(Graphics g, String popIN, int x, int y) {
        try {
            String   statestring = "^7" + popIN;
            char     command;
            char     setting;
            FontMetrics   fm = g.getFontMetrics();
            while (statestring.length() > 0) {
                command = statestring.charAt(0);
                if (command == '^') {
                    // A caret at the very end leaves no character here; the resulting exception is
                    // swallowed by the catch below and drawing stops.
                    setting     = statestring.charAt(1);
                    statestring = statestring.substring(2);
                    if (setting == '^') {
                        g.drawString("^", x, y);
                        x += fm.stringWidth("^");
                        // Tracks the widest x so paint can size the component to fit.
                        if (x > this.maxX)
                            this.maxX = x;
                    } // if
                    else if (setting == '!') {
                        g.setColor(this.getBabelColor('7'));
                    } // else if
                    else {
                        g.setColor(this.getBabelColor(setting));
                    } // else
                } // if
                else {
                    g.drawString("" + command, x, y);
                    x += fm.stringWidth("" + command);
                    if (x > this.maxX)
                        this.maxX = x;
                    statestring = statestring.substring(1);
                } // else
            } // while

        } // try
        catch (Exception e) {}
    } /* drawPopname (Graphics, String, int, int) */



    /**
     * Finds the viewer's own row. If it is absent, as on an empty list, no menu is shown.
     */
    public void createPopup(int mx, int my) {
        boolean   goneYet     = false;
        int   height      = 0;
        int   j           = -1;
        NewSpod   spod        = new NewSpod();
        NewSpod   interspod   = new NewSpod();
        String   username    = "";
        String   iusername   = "";
        int   icid        = 0;
        boolean   iamPrivUser = false, iamSysAdmin = false, iamInvis = false, iamUltraInvis = false;
        boolean   heisPrivUser = false, heisSysAdmin = false;
        boolean   heisBM = false;
        boolean     guest;


        for (int i = 0; i < this.userlist.size(); i++) {
            spod = (NewSpod) this.userlist.elementAt(i);
            if (spod.ConID == Cypher.spod.ConnectionNum)
                j = i;
        }
        if (j == -1) return;
        spod = (NewSpod) this.userlist.elementAt(j);
        username = spod.Username;

        // The first row's top is its baseline minus the font height, because drawString places
        // text on the baseline. Each row's hit band is height-1 < my < height+lineHeight+1.
        // Example with startY 20, fontHeight 16, lineHeight 20: row 0 takes 3 < my < 25 and row 1
        // starts at 24. A click at my = 24 goes to row 0, because rows are tested in order.
        height  = this.startY - this.fontHeight;
        int win     = 0;
        int i       = 0;

        while (goneYet == false) {
            if ((height - 1 < my) & (my < height + this.lineHeight + 1)) {
                win     = i;
                goneYet = true;
            } /* if */
            // This check runs after the hit test, so reaching i == size cancels any match in the
            // band below the last row, and no menu opens.
            if (i >= (this.userlist.size())) {
                win     = -1;
                goneYet = true;
            } /* if */
            height += this.lineHeight;
            i++;
        } /* while */
        if (win != -1) {
            interspod = (NewSpod) this.userlist.elementAt(win);
            iusername = interspod.Username;
            icid      = interspod.ConID;

            // create the menu
            this.popup = new JPopupMenu("ListUsers Popupmenu");

            // Define who you clicked and who you are
            iamPrivUser    = spod.isPrivUser();
            iamSysAdmin    = spod.isSysAdmin();
            iamInvis       = spod.isInvis();
            iamUltraInvis  = spod.isUltraInvis();

            heisPrivUser = interspod.isPrivUser();
            heisSysAdmin = interspod.isSysAdmin();
            heisBM = interspod.hasBMFlag();

            guest = Utils.isGuest();

            JMenuItem  jMenuItem;
            JMenuItem  menuItem;


   /*****************************************
   * Render the right menu items for the job
   *****************************************/

            // Send to user
            if ((!guest && !iusername.equals("Guest")) || (guest && heisBM) || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && iamPrivUser) || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && Utils.is(Cypher.spod.Privs, X_MSG)))
            {
                // Send is offered to a non-guest viewer for any target not named Guest, and to a
                // guest only for a target with the BM flag. It is always offered to a privileged
                // viewer under Babel 1, or under Babel 2 when the viewer's Privs pass X_MSG.
                jMenuItem = new JMenuItem( "Send to " + iusername );
                // Each handler receives the menu code and the clicked row's connection number, not
                // the viewer's.
                jMenuItem.addActionListener( new UserlistMenuHandler( M_SEND, icid,this) );
                this.popup.add(jMenuItem);
                this.popup.addSeparator();
            } // end if

            // Send Mail
            if ((!guest
                    && !iusername.equals("Guest")
                    && Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1))
                    || (!guest
                        && !iusername.equals("Guest")
                        && Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)
                        && Utils.is(Cypher.spod.Privs, X_MAIL_SEND)))
            {
                // Mail requires a non-guest viewer and a target not named Guest, plus the
                // X_MAIL_SEND check under Babel 2; no branch covers other modes.
                jMenuItem = new JMenuItem( "Mail " + iusername );
                jMenuItem.addActionListener( new UserlistMenuHandler( M_SENDMAIL, icid,this) );
                this.popup.add(jMenuItem);
            } // end if

            // Ping User
            jMenuItem = new JMenuItem( "Ping " + iusername );
            jMenuItem.addActionListener( new UserlistMenuHandler( M_PINGUSER, icid,this) );
            this.popup.add(jMenuItem);

            // BB User
            if ((Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && iamPrivUser )
                || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && Utils.is(Cypher.spod.Privs, X_BB)))
            {
                // BB and Zap each need a privileged viewer under Babel 1, or the X_BB or X_ZAP
                // check on the viewer's own Privs under Babel 2.
                jMenuItem = new JMenuItem( "BB " + iusername );
                jMenuItem.addActionListener( new UserlistMenuHandler( M_BB, icid,this) );
                this.popup.add(jMenuItem);
            } // end if

            // Zap User
            if ((Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)
                    && iamPrivUser)
                || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)
                    && Utils.is(Cypher.spod.Privs, X_ZAP)))
            {
                jMenuItem = new JMenuItem( "Zap " + iusername );
                jMenuItem.addActionListener( new UserlistMenuHandler( M_ZAP, icid,this) );
                this.popup.add(jMenuItem);
            } // end if

            // Become UltraInv
            if (((Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) && ((iamSysAdmin) | (iusername.equals(username)))))
            {
                // Only under Babel 1, for a sysadmin viewer or on the viewer's own row. Only one
                // item of the pair is added, chosen by the target's current ultra-invisible state.
                JMenuItem  jMenuItem2 = new JMenuItem( "Turn Ultra Invisible" );
                jMenuItem2.addActionListener( new UserlistMenuHandler( M_ULTRA_ON, icid,this) );

                JMenuItem  jMenuItem3 = new JMenuItem( "Remove Ultra Invisibility" );
                jMenuItem3.addActionListener( new UserlistMenuHandler( M_ULTRA_OFF, icid,this) );

                if (interspod.isUltraInvis())
                    this.popup.add(jMenuItem3);
                else
                    this.popup.add(jMenuItem2);
            } // end if


            // Become Invis
            if ((iusername.equals(username))
                || ((Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) && (iamPrivUser))
                || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) && Utils.is(Cypher.spod.Privs, X_CHANGE_VIS_ALL))
            {
                // Offered on the viewer's own row, to a privileged Babel 1 viewer, or under Babel
                // 2 with X_CHANGE_VIS_ALL; the label is the opposite of the target's current
                // visibility.
                menuItem = new JMenuItem( "Turn Invisible" );
                menuItem.addActionListener( new UserlistMenuHandler( M_INVIS_ON, icid,this) );

                JMenuItem  menuItem2 = new JMenuItem( "Turn Visible" );
                menuItem2.addActionListener( new UserlistMenuHandler( M_INVIS_OFF, icid,this) );

                if (interspod.isInvis())
                    this.popup.add(menuItem2);
                else
                    this.popup.add(menuItem);
            } // end if

            // Popname
            if (iusername.equals(username))
            {
                // Self is detected by comparing usernames, not connection numbers.
                menuItem = new JMenuItem("Change Popname");
                menuItem.addActionListener(new UserlistMenuHandler( M_POPNAME,icid,this) );
                this.popup.add(menuItem);
            } // end if

            // Examine User
            jMenuItem = new JMenuItem( "Examine " + iusername );
            jMenuItem.addActionListener( new UserlistMenuHandler( M_EXAMINE, icid,this) );
            this.popup.add(jMenuItem);


            // show the popup menu at the right place.
            popup.show(this, mx, my);
        } // if
    } /* createPopup (int, int) */




/*------------------------------------
        getBabelColor (char)
------------------------------------*/
    private Color getBabelColor(char color) {
        // Maps a colour code to a Color: digits 0 to 9, and letters A to F in either case. '!',
        // '7' and any unknown character all give light grey.
        Color   rcolor;
        switch (color) {
            case '!':
                rcolor = Color.lightGray;
                break;
            case '0':
                rcolor = Color.black;
                break;
            case '1':
                rcolor = new Color(0, 0, 128);
                break;
            case '2':
                rcolor = new Color(0, 128, 0);
                break;
            case '3':
                rcolor = new Color(0, 128, 128);
                break;
            case '4':
                rcolor = new Color(128, 0, 0);
                break;
            case '5':
                rcolor = new Color(128, 0, 128);
                break;
            case '6':
                rcolor = new Color(128, 128, 0);
                break;
            case '7':
                rcolor = Color.lightGray;
                break;
            case '8':
                rcolor = Color.darkGray;
                break;
            case '9':
                rcolor = Color.blue;
                break;
            case 'A':
            case 'a':
                rcolor = Color.green;
                break;
            case 'B':
            case 'b':
                rcolor = Color.cyan;
                break;
            case 'C':
            case 'c':
                rcolor = Color.red;
                break;
            case 'D':
            case 'd':
                rcolor = new Color(255, 0, 255);
                break;
            case 'E':
            case 'e':
                rcolor = Color.yellow;
                break;
            case 'F':
            case 'f':
                rcolor = Color.white;
                break;
            default:
                rcolor = Color.lightGray;
        } // switch
        return (rcolor);
    }




} /* class Userlist */
