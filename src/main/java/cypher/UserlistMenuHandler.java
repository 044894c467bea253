package cypher;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * One handler per menu item. item is the command code from Userlist.createPopup and conn is the
 * clicked user's connection ID.
 */
public class UserlistMenuHandler implements ActionListener, Constants {

/*-------------------------
        INSTANCE VARIABLES
-------------------------*/
    int        item;
    int        conn;
    Userlist   userlist;
    boolean    privuser    ;
    boolean    sysadmin    ;
    boolean    invis       ;
    boolean    ultrainvis  ;
    boolean    himPrivuser ;
    boolean    himSysadmin ;
    /**
     * Starts true, so the "cannot see you" warnings only appear if something sets it false.
     */
    boolean    heCanSeeMe    = true;


/*-------------------------
        CONSTRUCTOR(s)
-------------------------*/
    public UserlistMenuHandler( int newItem, int newID, Userlist newList) {
        this.item = newItem;
        this.conn = newID;
        this.userlist = newList;

        this.privuser     = privuser;
        this.sysadmin     = sysadmin;
        this.invis        = invis;
        this.ultrainvis   = ultrainvis;

        this.himPrivuser = himPrivuser;
        this.himSysadmin = himSysadmin;

    } // UserlistMenuHandler ( int, int, UserList )

/*----------------------------
        ACTION PERFORMED
----------------------------*/
    public void actionPerformed( ActionEvent e ) {

        // Codes must match those passed by createPopup. A code with no case here falls to the
        // error frame.
        switch(this.item) {

        case M_SEND : // send to user
            if ( heCanSeeMe ) {
                new sendFrame( Utils.IDToName(this.conn) ).setVisible(true);
            } // if
            else {
                errorFrame.show( "That user cannot see you.", "Message Warning");
            } // else
            break;

        case M_CHAT :
            if ( heCanSeeMe ) {
                errorFrame.show( "wait a minute!", "Not Yet Implemented");
            } // if
            else {
                errorFrame.show( "That user cannot see you.", "Message Warning");
            } // else
            break;

        case M_PINGUSER : // ping user
            Input.doPing(this.conn);
            break;

        case M_ULTRA_ON : // become ultra invisible
            // M_ULTRA_ON and M_ULTRA_OFF send the same goUltraInvis request for the connection. Only
            // the menu label differs.
            Input.goUltraInvis(this.conn);
            break;

        case M_INVIS_ON : // become invisible
            // M_INVIS_ON and M_INVIS_OFF likewise both call goInvis.
            Input.goInvis(this.conn);
            break;

        case M_ULTRA_OFF : // return from ultra invisibility
            Input.goUltraInvis(this.conn);
            break;

        case M_ZAP : // zap user
            // Open the Zap request window
            zapFrame zapRequest = new zapFrame();
            zapRequest.usernameCombo.setSelectedItem(Utils.IDToName(this.conn));

            // Centre Frame on screen
            int frameCoordinates[] = Utils.centreFrame( zapRequest.getSize() );
            zapRequest.setLocation( frameCoordinates[0], frameCoordinates[1] );

            // Display Zap request
            zapRequest.setVisible(true);
            break;

        case M_INVIS_OFF : // return from invisibility
            Input.goInvis(this.conn);
            break;

        case M_EXAMINE : // examine user
            // Sends the examine request by name, then brings the examine pane forward for that
            // name.
            Input.Examine(Utils.IDToName(this.conn));
            mainFrame.selectExaminePane( Utils.IDToName(this.conn) );
            break;

        case M_SENDMAIL : // mail user
            // Open the Mail request window
            Component mailRequest = new bmailFrame( Utils.IDToName(this.conn) );

            // Centre Frame on screen
            int frameCoordinates2[] = Utils.centreFrame( mailRequest.getSize() );
            mailRequest.setLocation( frameCoordinates2[0], frameCoordinates2[1] );

            // Display Mail Sender
            mailRequest.setVisible(true);
            break;

        case M_POPNAME : // change popname
            new popnameFrame().show();
            break;

        case M_BB : // BB user
            Input.doBB(this.conn);
            break;

        default :
            errorFrame.errorFrame();
        } // switch


    } // actionPerformed ( ActionEvent )


} // UserlistMenuHandler Class
