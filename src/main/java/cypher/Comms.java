package cypher;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;

/** This class handles all communications with the Babel server. It deals with all authentication and
 *  inbound and outbound packets.
  */
public class Comms implements Constants 
{

  /** <B> Constructor </B>
           Just here in case
    */
  public Comms()
  {
    /* Do nothing */
  }


  /** check_server is called when a connection to the server is initially made.
   *  By protocol, the server should then send a C_HELLO packet. If it does, this
   *  function will grab it and return 0. Otherwise it will return 1.
   *  @return An integer status. If it is 0, everything is OK. Otherwise, something is wrong
    *  and the user has been warned already.
    */
  public static int check_server(DataInputStream din)
  {
   DataHeader dh = new DataHeader();

   try
    {
    // Blocks until a header arrives. Any exception while reading makes this return 1.
    dh.recv(din);

    if(dh.getCommand() != C_HELLO)
     {
      Cypher.DEBUG(DEBUG_NORMAL,"Received a \""+dh.getCommand()+"\" from the server instead of C_HELLO");
      return(1);
     }

    else
     Cypher.DEBUG(DEBUG_NORMAL,"Server acknowledgement (server version "+dh.getParam1()+"."+dh.getParam2()+"."+dh.getParam3()+").");

    // Let the server know that we know that it exists
    if(Utils.is(ClientConnection.getBabelMode(),BABELMODE_PROTOCOL_B2))
     {
     String helloStr = XURBLE_CYPHER_DESCRIPTION;
      try
       {
       // The body length in the header is taken from the string, and the header must go out before
       // the body. A send failure is only logged and the method still returns 0.
       DataHeader repHeader = new DataHeader(C_HELLO,55,0,0,helloStr.length());
       repHeader.send();
       ClientConnection.sendPacket(helloStr);
       }
      catch(Exception e)
       {
        Cypher.DEBUG(DEBUG_BELLS,"Error sending C_HELLO information. Warning the user...");
       }
     }
    }
   catch(Exception e)
    {
    System.out.println("Error receiving C_HELLO from the server.");
    return(1);
    }

   return(0);   // everything is cool
  }


  /** Translates the DataHeader struct into detail of what specific command has been received.
   *  @param dh The DataHeader received from the server
   *  @param data The buffer of raw data this refers to, if any
    */
  public static synchronized void dataReady(DataHeader dh, byte[] data)
  {
     Cypher.DEBUG(DEBUG_FULLPROTOCOL,"Received data");
     // The method is synchronized, so packets are handled one at a time even when several threads
     // deliver them.
     switch(dh.getCommand())
     {
      case C_HELLO: Cypher.DEBUG(DEBUG_PROTOCOL,"C_HELLO received");
                    break;

      case C_PING_REQ : Cypher.DEBUG(DEBUG_PROTOCOL,"C_PING_REQ received - " + dh.getParam1() + ":" + dh.getParam2() + ":" + dh.getParam3());
                        doPingReply(dh);
                        break;

      case C_PING_REPLY : Cypher.DEBUG(DEBUG_PROTOCOL,"C_PING_REPLY received - " + dh.getParam1() + ":" + dh.getParam2() + ":" + dh.getParam3());
                        /* Babel server pings OK */
                        if(dh.getParam1() == 0)
                         {
                          Cypher.DEBUG(DEBUG_PROTOCOL,"C_PING_REPLY from server");
                          // The AFK flag only silences the server ping dialog. Pings from users
                          // are always shown.
                          if(Cypher.AFK==0)
                          {
                           errorFrame.showInf("Server pings OK","Reply from ping");
                          }
                         }
                        else
                         {
                          errorFrame.showInf(Utils.IDToName(dh.getParam1())+" pings OK","Reply from ping");
                          Cypher.DEBUG(DEBUG_PROTOCOL,"C_PING_REPLY from " + Utils.IDToName(dh.getParam1()));
                         }
                        break;

      case C_LOGIN : getLogin(dh, data);
                     break;

      case C_LOGOUT : try
                       {
                       Cypher.DEBUG(DEBUG_PROTOCOL,"C_LOGOUT received - " + dh.getParam1() + ":" + dh.getParam2() + ":" + dh.getParam3());
                       switch (dh.getParam3())
                        {
                         case(P_LOGOUT_ZAP):errorFrame.show("Someone has zapped you, you will now be logged out of Babel", "ZAPPED!");
                                 Cypher.DEBUG(DEBUG_PROTOCOL,"You were zapped! P1:P2 - " + dh.getParam1() + ":" + dh.getParam2());
                                 break;

                          case(P_LOGOUT_TIMEOUT):errorFrame.show("You have timed out, you will now be logged out of Babel", "Timed out");
                                  Cypher.DEBUG(DEBUG_PROTOCOL,"You were timed out");
                                  break;

                          case(P_LOGOUT_SERVER_DOWN):errorFrame.show("The server has shut down. Your connection to the Babel server has been lost. \nWait a few minutes and then try to log in again", "Server shutdown");
                                  Cypher.DEBUG(DEBUG_PROTOCOL,"The server shutdown");
                                  break;

                          default:errorFrame.show("You have been logged out of Babel for an unknown reason", "Logged out");
                                  Cypher.DEBUG(DEBUG_PROTOCOL,"You have been logged out by the server for an unhandled reason");
                                  break;
                        }
                       // Logs out after the dialog, whatever the reason code was.
                       Input.doLogOut();
                       break;
                       }
                    catch(Exception e)
                     {
                      Cypher.DEBUG(DEBUG_BELLS,"Error on handling received C_LOGOUT");
                      Cypher.DEBUG(e);
                      break;
                     }

      case C_USERLIST : Cypher.DEBUG(DEBUG_PROTOCOL,"C_USERLIST received");
                  getUserlist(dh,data);
                  break;

      case C_USER_GET : Cypher.DEBUG(DEBUG_PROTOCOL,"C_USER_GET received");
                       examineUser(dh,data);
                       break;
               
      case C_USER_CREATE : Cypher.DEBUG(DEBUG_PROTOCOL,"C_USER_CREATE received");
                           getDetails(dh,data);
                           break;
               
      case C_USER_PUT : Cypher.DEBUG(DEBUG_PROTOCOL,"C_USER_PUT received");
                        // Only param3 values 1, 3, 254 and 255 are handled. Any other value is
                        // silently ignored.
                        if(dh.getParam3()==P_OK) // Success code
                         {
                         User person = examineUser(dh,data);
                         // Compares usernames case-insensitively. Only Popname is copied into our
                         // own spod.
                         if(person.Username.toLowerCase().equals(Cypher.spod.Username.toLowerCase()))  // If the details changed were our own, we need to update our spod's details
                          Cypher.spod.Popname = person.Popname;
                         Cypher.DEBUG(DEBUG_PROTOCOL,"Details of "+person.Username+" received!");
                         break;
                         }
                         if(dh.getParam3()==P_USER_NEXIST)   // Person didn't exist
                          {
                           Cypher.DEBUG(DEBUG_PROTOCOL,"Error code from C_USER_PUT : User does not exist!");
                           errorFrame.show("User does not exist!","User change error");
                           break;
                          }
                         if((dh.getParam3() & 0xFF)==P_NOPRIVS)
                          {
                           Cypher.DEBUG(DEBUG_PROTOCOL,"Error code from C_USER_PUT : Insufficient privileges");
                           errorFrame.show("Insufficient privileges","User change error");
                           break;
                          }
                         if((dh.getParam3() & 0xFF)==P_ERROR)
                          {
                           Cypher.DEBUG(DEBUG_PROTOCOL,"Error code from C_USER_PUT : Unclassified return error from server");
                           errorFrame.show("Unclassified return error from server","User change error");
                           break;
                          }
                        break;
                     
      case C_MSG_GET : Cypher.DEBUG(DEBUG_PROTOCOL,"C_MSG_GET received");
                       getMessage(dh,data);
                       break;
                     
      case C_MAIL_SEND : Cypher.DEBUG(DEBUG_PROTOCOL, "C_MAIL_SEND received: "+dh.getCommand()+" - "+dh.getParam1()+":"+dh.getParam2()+":"+dh.getParam3());
                           // The data holds the recipient's name. Only param3 1 counts as
                           // delivered.
                           if(dh.getParam3() == P_OK )
                            errorFrame.showInf("Your bmail to "+Utils.byteArrayToString(data,dh.getPacketSize())+" was successfully sent","Bmail Sent");
                           else
                            errorFrame.show("Your bmail to "+Utils.byteArrayToString(data,dh.getPacketSize())+" could not be delivered","Error sending mail");
                         break;
                     
      case C_SET_COOKIE : Cypher.DEBUG(DEBUG_PROTOCOL,"C_SET_COOKIE received");
                          showCookie(dh,data);
                          break;
                     
      case C_USERLIST_NEW : Cypher.DEBUG(DEBUG_PROTOCOL,"C_USERLIST_NEW received");
                            getUserlist(dh,data);   // gets the new userlist upon login
                            break;

      case C_ULIST_CHANGE : Cypher.DEBUG(DEBUG_PROTOCOL,"C_ULIST_CHANGE received");
                            changeUserlist(dh,data);
                            break;

      case C_USER_BB : Cypher.DEBUG(DEBUG_PROTOCOL,"C_USER_BB received");
                       getBB(dh, data);
                       break;
                       
      case C_GROUP_ACTION_REC : Cypher.DEBUG(DEBUG_PROTOCOL,"C_GROUP_ACTION_REC received - " + dh.getParam1() + ":" + dh.getParam2() + ":" + dh.getParam3());
                                doGroupCommand(dh, data);
                                break;

      case C_GROUP_ACTION_SEND : Cypher.DEBUG(DEBUG_PROTOCOL,"C_GROUP_ACTION_SEND received - " + dh.getParam1() + ":" + dh.getParam2() + ":" + dh.getParam3());
                                 // Any param2 other than 1 is treated as an error and shown with
                                 // the action number.
                                 if(dh.getParam2() != P_OK)
                                  errorFrame.show("Return value of action "+dh.getParam1()+" was: "+dh.getParam2(),"error returned from group command");
                                 break;


                        
      case C_CALLBBSCOMMAND: Cypher.DEBUG(DEBUG_PROTOCOL,"C_CALLBBSCOMMAND received");
                             doBBSCommand(dh,data);
                             break;

      case C_WATCH_LOGIN : Cypher.DEBUG(DEBUG_PROTOCOL,"C_WATCH_LOGIN received - " + dh.getParam1() + ":" + dh.getParam2() + ":" + dh.getParam3());
                           // The packet size is used as the length of the name to read.
                           checkWatchList(dh.getPacketSize(),data);
                           break;

      case C_WEBSERV_LIST : Cypher.DEBUG(DEBUG_PROTOCOL,"C_WEBSERV_LIST received - " + dh.getParam1() + ":" + dh.getParam2() + ":" + dh.getParam3());
                             getDetails(dh,data);  /* Not currently handled so ignore it for now */
                             break;

      default : Cypher.DEBUG(DEBUG_COMMANDS,"Unknown header: "+dh.getCommand()+" - "+dh.getParam1()+":"+dh.getParam2()+":"+dh.getParam3());
                getDetails(dh,data);
                break;
     }
  }


  /** <B>doPingReply</B>
             If Babel sends us a ping, we have to reply with a ping
      */
  public static void doPingReply(DataHeader dh)
  {
    try
    {
      // Reuses the received header, so the reply echoes its params back and changes only the
      // command.
      dh.setCommand(C_PING_REPLY);
      dh.send();
    }
    catch(IOException e)
    {
      Cypher.DEBUG(DEBUG_BELLS,"IO error whilst doing ping reply");
      Cypher.DEBUG(e);
    }
  }


  /** Handles login after a C_LOGIN DataHeader is received
   *  @param dh The DataHeader received
   *  @param data The buffer of raw data accompanying it
    */
  public static void getLogin(DataHeader dh, byte[] data)
  {
    // Login refused for some reason. Handle it.
    if( dh.getCommand() != C_LOGIN || dh.getParam3() != P_OK)
    {
     Cypher.DEBUG(DEBUG_PROTOCOL,"Login refused. Return params were - "+dh.getParam1()+":"+dh.getParam2()+":"+dh.getParam3());
     if(dh.getParam3()==P_NLOGIN_BANNED)
      errorFrame.show("That username has been banned! You naughty person", "Error logging you in");
     else
      if(dh.getParam3()==P_NLOGIN_BANNEDIP)
       errorFrame.show("Logins from your IP address have been banned.\nChange computer.","Error logging you in");
      else
       if(dh.getParam3()==P_NLOGIN_SERVERCLOSED)
        errorFrame.show("The server is not accepting any more connections.","Error logging you in");
       else
        if(dh.getParam3()==P_ALREADY_LOGGED_IN)
         errorFrame.show("You are already logged in!", "Error logging you in");
        else
         {
          errorFrame.show("Undetermined login error - check username/password.", "Error logging you in");
          Cypher.DEBUG(DEBUG_PROTOCOL,"Couldn't log user in, DataHeader was " + dh.getCommand() + " - "+dh.getParam1()+":"+dh.getParam2()+":"+dh.getParam3());

          // The login prompt is offered again only for the undetermined case. The specific
          // refusals above just show their dialog.
          Cypher.Login();
         }
    }
   else  // LOGIN OK
    {

    // Both warnings are informational only, and login still proceeds to okLogin.
    if(dh.getParam2() == P_OK_BUT_CLIENT_IS_OLD)
     errorFrame.showInf("Your client needs updating, it's out of date!","OK Login");
    else if(dh.getParam2() == P_OK_BUT_NO_WEB)
     errorFrame.showInf("The Babel webserver is currently unavailable. You will not be able to read the BBS.","OK Login");
    okLogin(dh, data);
    }
  }

  
  /** Gets a userlist off the server, or if the user has just logged in, gets the new userlist,
   *  and sorts it appropriately
   *  @param dh The DataHeader received from the server
   *  @param data The buffer of actual data accompanying it
    */
  public static void getUserlist(DataHeader dh, byte[] data)
  {
    int i=0; // used for loops - defined out here for speed
    int param1=0; // the number of spods involved
 
    try
    {
      param1=dh.getParam1();
  
      // Both lists are rebuilt from scratch on every full userlist. param1 is the number of
      // records, and translate(data, i) reads the i-th one. A count of zero leaves both lists
      // empty.
      Cypher.userList.clear();
      Cypher.userNames.clear();
  
      for(i=0;i<param1;i++)
      {
        NewSpod spod=(new NewSpod()).translate(data,i);		
        Cypher.userList.add(i, spod);
        Cypher.userNames.add(i,spod.Username);
      }
	
     /* Now we have the list, we can do stuff with it */
     
     /* First of all, update the number of people in majig */
     CommsGUI.updateNumOfUsers();

     /* Second of all, add ALL to the userlist if in client mode (if we're BM or conf police) */
     if((Utils.is(ClientConnection.getBabelMode(),BABELMODE_PROTOCOL_B1)&&Cypher.spod.isPrivUser())||
         (Utils.is(ClientConnection.getBabelMode(),BABELMODE_PROTOCOL_B2)&&Utils.is(Cypher.spod.Privs, X_SYSTEM_MSG)))
             Cypher.userNames.add(param1,SYSTEM_MESSAGE_USER);

     /* Third of all, stick the user list and names in the right place */
     Utils.sortNames(Cypher.userNames);   // sorts the userlist alphabetically (case-insensitive)

     // Slightly new structure: 1 list of Spods and 1 of Strings
     // Pass userlist// names to the listboxes
     mainFrame.listUsers.setUserlist(Cypher.userList);
     // userNames may hold the extra "#-ALL-#" entry and is sorted on its own, so its order and
     // length need not match userList.
     mainFrame.chatUserlist.setListData(Cypher.userNames);
    }
  catch(Exception e)
   {
   Cypher.DEBUG(DEBUG_BELLS,"Error storing Userlist:");
   Cypher.DEBUG(e);
   }
}

  /** Applies a single change to the userlist: param1 of 1 adds the user, 2 removes them and 3 updates them.
   *  @param dh The DataHeader received from the server
   *  @param data The buffer of actual data accompanying it
    */
  public static void changeUserlist(DataHeader dh, byte[] data)
  {
    NewSpod spod = new NewSpod();

    try
    {
      int action = dh.getParam1();
      NewSpod changed = spod.translate(data,0);

      if(action == P_UL_LOGIN)   // a user has logged in
      {
        CommsGUI.addToUserlist(changed);
        // The new name goes at the end and the list is re-sorted, keeping the alphabetical order
        // set up by getUserlist.
        Cypher.userNames.add(Cypher.userNames.size(), changed.Username);
        Utils.sortNames(Cypher.userNames);
        for(int w=0;w<mainFrame.watchlistModel.size();w++)
        {
          if(changed.Username.equalsIgnoreCase((String)mainFrame.watchlistModel.elementAt(w)))    // if we're watching this one for a login
            errorFrame.showInf(changed.Username+" has just logged in","Watch List");
        }
      }

      if(action == P_UL_LOGOUT)   // a user has logged out
      {
        mainFrame.listUsers.removeUser(changed);
        int index = -1;
        for(int n=0;n<Cypher.userNames.size();n++)
        {
          // This is an exact, case-sensitive match, unlike the case-insensitive watchlist check.
          // If the name appears more than once, the last match is removed. An unknown name leaves
          // the list unchanged.
          if(((String)Cypher.userNames.elementAt(n)).compareTo(changed.Username) == 0)
            index = n;
        }
        if(index != -1)
          Cypher.userNames.removeElementAt(index);
        Utils.sortNames(Cypher.userNames);
      }

      if(action == P_UL_CHANGE)   // a user's details have changed
        mainFrame.listUsers.updateUser(changed);

      // Refreshes the chat list and the count for every action, including updates that do not
      // touch userNames.
      mainFrame.chatUserlist.setListData(Cypher.userNames);
      mainFrame.updateNumOfUsers();
    }
    catch(Exception e)
    {
      Cypher.DEBUG(DEBUG_BELLS,"Error changing Userlist:");
      Cypher.DEBUG(e);
    }
  }

  /** Translates the raw data of buffer into a User struct, examines it and displays the resulting info to the user.
   *  Should only be called after a C_USER_GET DataHeader has been received from the server
   *  @param dh The DataHeader received
   *  @param udata The raw byte[] data received that should be translated into a User struct
    */
  public static User examineUser(DataHeader dh, byte[] udata)
  {
    User examUser = null;

    Cypher.DEBUG(DEBUG_PROTOCOL,"Person struct: P1: "+dh.getParam1()+" P2: "+dh.getParam2()+" P3: "+dh.getParam3());

    // A param3 other than P_USER_NEXIST or P_OK returns null without any dialog.
    if(dh.getParam3() == P_USER_NEXIST) /* That user doesn't exist */
     {
     errorFrame.show("That user does not exist. Check the spelling.", "Error examining that user");
     return(examUser); // return the null object
     }

   if(dh.getParam3() == P_OK) // Everything is OK - no errors returned
   {
     examUser = (new User()).translate(udata);
     Cypher.DEBUG(3,"Formatting examine information on "+examUser.Username);
     CommsGUI.displayUser(examUser);
     return(examUser);
   }
     
   return(examUser);
  }


  /** Parses the raw data of buffer into a message and then displays it to the user along with some info from DataHeader
   *  (namely the sender's connection ID). Should only be called after C_MSG_GET is received from the server.
   *  @param dh The DataHeader received
   *  @param udata The raw data to get the message from
    */
  public static void getMessage(DataHeader dh, byte[] udata)
  {
    String message="";

    String sender = Utils.IDToName(dh.getParam1());

    try
      {
      // If reading fails, message stays "" and an empty message is still shown.
      message = Utils.makeString(new DataInputStream(new ByteArrayInputStream(udata)), dh.getPacketSize());
      }
      catch(Exception e)
       {
        Cypher.DEBUG(DEBUG_BELLS,"Error showing incoming message");
        Cypher.DEBUG(e);
       }

      int doAFK = 1;
      int msgLength = message.length();      
           	// a trailing 0xFF marks an automatic reply, which must not be answered with another one
           	if (msgLength > 0 && message.charAt(msgLength - 1) == (char)255)
           	{
      	         	doAFK = 0;
      	         	// Strips the marker so the user never sees it. For example, "hi" followed by
      	         	// (char)255 has length 3 and becomes "hi".
      	         	message = message.substring(0, msgLength - 1);
      	    	}
      CommsGUI.showReceivedMessage(sender, message);
      // The automatic reply goes out only in AFK mode 1 and only when the incoming message was not
      // itself an automatic reply.
      if(Cypher.AFK == 1 && doAFK == 1)
      	replyAFK(dh.getParam1());

  }

  /** Grabs a Webserver cookie off the Babel server - needed for all future web communications with the webserver software
   *  @param dh The DataHeader received
   *  @param data The buffer of data received
    */
  private static void showCookie(DataHeader dh, byte[] data)
  {
    try
     {
      DataInputStream din = new DataInputStream(new ByteArrayInputStream(data));
      // On an IOException the previous session ID is left in place.
      Cypher.spod.setSessionID(Utils.makeString(din,dh.getPacketSize()));
    }
    catch(IOException ioe)
    {
      Cypher.DEBUG(DEBUG_BELLS,"Error getting cookie.");
      Cypher.DEBUG(ioe);
    }
  }


  /** Checks the given user's name and displays a message if it is on the watchlist (called by C_WATCH_LOGIN packets)
   *  @param size Size of the name to be read
   *  @param data Data in a byte[] buffer
    */
  private static void checkWatchList(int size,byte[] data)
  {
    try
     {
     String newName = (Utils.makeString(new DataInputStream(new ByteArrayInputStream(data)) , size));
     for(int w=0;w<mainFrame.watchlistModel.size();w++)
      {
       if(newName.equalsIgnoreCase((String)mainFrame.watchlistModel.elementAt(w)))    // if we're watching this one for a login
        errorFrame.showInf(newName+" has just logged in","Watch List");
      }
    }
    catch(IOException ioe)
    {
      Cypher.DEBUG(DEBUG_BELLS,"Problem decoding watch list.");
    }
  }

  /** Called after a successful login, status information and the user's Spod object is grabbed and the user
   *  is told they've logged in by calling Cypher.getInstance().
   *  @param dh The DataHeader received from the server during login
   *  @param data The resultant Spod struct of the user's details as received
    */
  private static void okLogin(DataHeader dh, byte[] data)
  {
    // Show stuff; the reasons for it being OK; your conID etc
    Cypher.DEBUG(EXE_LVL_INF,"Login accepted.");
    Cypher.DEBUG(EXE_LVL_INF,"Your connection number is "+dh.getParam1());

    Cypher.DEBUG(EXE_LVL_INF,"Client status is "+dh.getParam2());

    Cypher.DEBUG(EXE_LVL_INF,"User status is "+dh.getParam3());

    // Replaces the whole spod with the translated one, so ConnectionNum has to be set afterwards
    // or it would be lost. It is taken from param1 of the login header, not from the data.
    Cypher.spod = Cypher.spod.translate(data);
    Cypher.spod.ConnectionNum = dh.getParam1();  // The rest of the spod (except password - security!) filled

    // Runs last, once the spod holds the login details and the connection number.
    Cypher.getInstance(); // finally: the global Cypher instance (main)
  }


 /** Returns, as a String, what a status field (1 byte) means when inputted as a 1 character String [SymbolDef]
  *  @param stat The String of which to be translated
  *  @return The appropriate status in ASCII form
    */
  private static String getStatus(String stat)
  {
		    // Matches a single exact uppercase letter. Anything else, including "", gives "Unknown
		    // Status field."
		    if (stat.equals(STATUS_ACTIVE)) return("Active Account");
		    else if (stat.equals(STATUS_BANNED)) return("Banned");
		    else if (stat.equals(STATUS_DELETED)) return("Account Deleted");
		    else if (stat.equals(STATUS_SECONDACC)) return("Second Account");
		    else if (stat.equals(STATUS_PENDING)) return("Pending");
		    else if (stat.equals(STATUS_WEBSERVER)) return("Webserver");
		    else if (stat.equals(STATUS_REGQUEUE)) return("Waiting to be registered");
		    else return("Unknown Status field.");
  }


  /**  Returns, as a String, what the Privs field of a Spod (int) actually means (the class of spod it is,
   *   eg BM/tech/regular spod. This method checks ClientConnection.getBabelMode() before turning it into String
   *   form, so that both Babel and Goed modes are handled.
   *   @param spod The user whose Spod is to have their Privilege field deciphered*/
  private static String getPrivs(NewSpod spod)
  {
		    // Flags are tested in order and the first match wins, so a user with several bits gets
		    // the earliest label. If neither mode is set, the result is "Normal spod".
		    if(Utils.is(ClientConnection.getBabelMode(),BABELMODE_PROTOCOL_B1))  // if it's babel:
		    {
		    	if (Utils.is(spod.Privs,S_AUTHOR)) return("Author");
		    	else if (Utils.is(spod.Privs,S_EXECBM)) return("Exec BM/Sysadmin");
		    	else if (Utils.is(spod.Privs,S_BM)) return("BM");
		    	else if (Utils.is(spod.Privs,S_CC_POLICE)) return("Conferencer Police");
		    	else return("Normal spod");
		    }
		    else if(Utils.is(ClientConnection.getBabelMode(),BABELMODE_PROTOCOL_B2))
		    {
		    	if (Utils.is(spod.Privs,G_TECHIE)) return("Techie");
		    	else if (Utils.is(spod.Privs,G_SYSOP)) return("Exec BM/Sysadmin");
		    	else if (Utils.is(spod.Privs,G_BM)) return("BM");
		    	else return("Normal spod");
		    }

    return("Normal spod");
  }


  /** Replies "AFK" to the given user with the packet information as specified in Babel protocol
   *  @param connID Connection number, read from a C_MSG_GET header
    */
  private static void replyAFK(int connID)
  {
    // The int connection number is narrowed to a single char, keeping its low 16 bits.
    char name = (char)(connID);

    String AFKMessage = IniFile.AFKMESSAGE+"\r\n"+"\r\n"+"======"+"\r\n"+"This is an automatic reply";
    // The trailing (char)255 is the same auto-reply marker getMessage strips, so a receiving
    // client that is also AFK will not answer this reply with another one, and two AFK clients
    // cannot loop. The first char carries the target connection number.
    String params = name+AFKMessage+(char)255;
    // The packet size in the header comes from params.length(), so params must be fully built,
    // marker included, before the header is made. The header goes out before the body.
    DataHeader dh = new DataHeader(C_MSG_SEND,1,0,0,params.length());
  	try
    {
	  dh.send();
	ClientConnection.sendPacket(params);
    }
    catch(IOException e)
    {
      Cypher.DEBUG(DEBUG_BELLS,"Error whilst sending AFK message:");
      Cypher.DEBUG(e);
    }
  }

  
  /** Handles an incoming BBS command as described in the protocol document
   *  @param dh The received DataHeader
   *  @param data The raw data received along with it
    */
  private static void doBBSCommand(DataHeader dh, byte[] data)
  {
    Cypher.DEBUG(DEBUG_PROTOCOL,"processing BBS command");

    String command= "";
    String param = "";

    DataInputStream din = new DataInputStream(new ByteArrayInputStream(data));

    try
    {
      String fullString = Utils.makeString(din, dh.getPacketSize());
      // param1 is the length of the command part and the rest is its parameter. For
      // "?mailuser=bob" with param1 10, command is "?mailuser=" and param is "bob". If the read
      // fails, command stays "" and falls through to the unknown-command dialog.
      command = fullString.substring(0,dh.getParam1());
      param = fullString.substring(dh.getParam1(),dh.getPacketSize());
    }
    catch(IOException e)
    {
      Cypher.DEBUG(DEBUG_BELLS,"Error translating BBS command");
      Cypher.DEBUG(e);
    }

    if(command.equalsIgnoreCase("?mailuser="))
    {
      new bmailFrame(param).show();
    }

    else if(command.equalsIgnoreCase("?postadd="))
    {
      new postaddFrame(param).show();
    }

    else
    {
      errorFrame.show("Cypher received an unknown BBS command","Unknown command");
    }
  }


  /** Retreives bagbag end data from the server after a C_USER_BB command was received from our client
   *  @param dh The DataHeader received from the header
   *  @param data raw data accompanying it
    */
  private static void getBB(DataHeader dh, byte[] data)
  {
  try
  {
    String dataStr = Utils.makeString(new DataInputStream(new ByteArrayInputStream(data)), dh.getPacketSize());
    if(Utils.is(ClientConnection.getBabelMode(),BABELMODE_PROTOCOL_B1))
     {
     String client = "";
     NewSpod person = null;
     for(int i=0;i<Cypher.userList.size();i++)
      {
       person = (NewSpod)Cypher.userList.elementAt(i);
       // Finds the client string for the connection the BB request was made on. If no entry
       // matches, client stays "".
       if(person.ConID == Cypher.BB_Connection)
        {
        client = person.Client;
        break;
        }
      }
    
     String ip = null;
     String dns = null;
     InetAddress address = null;
	try
	{
	// Code to get the DNS
	
	  ip = dataStr;
	  // For a dotted IP string getByName does no lookup. The reverse lookup happens in getHostName
	  // and can block this synchronized handler. Any failure shows "Could not resolve".
	  address = InetAddress.getByName(ip);
	  dns = address.getHostName();
	}	
	catch(Exception e)
	{
	  address = null;
	  dns = "Could not resolve";
	}	
    errorFrame.showInf("IP: "+ip+"\nDNS: "+dns+"\n"+client,"BB Response from "+Utils.IDToName(Cypher.BB_Connection));
    }
  else if(Utils.is(ClientConnection.getBabelMode(),BABELMODE_PROTOCOL_B2))
        {
        int dnsStart = 0;
	int dnsEnd = dataStr.indexOf("/") - 1;
        int ipStart = dnsEnd + 2;
        int ipEnd = dataStr.indexOf("|") - 1;
        int clStart = ipEnd + 2;
	String dns = dataStr.substring(dnsStart,dnsEnd + 1);
	String ip = dataStr.substring(ipStart,ipEnd + 1);
        String cl = dataStr.substring(clStart);
        errorFrame.showInf("DNS: "+dns+"\nIP: "+ip+"\n"+cl,"BB Response from "+Utils.IDToName(Cypher.BB_Connection));
       }

   }
   catch(Exception e)
   {
   Cypher.DEBUG(DEBUG_BELLS,"Error showing incoming BB text");
   Cypher.DEBUG(e);
   }
  }


  /** Called when a group command is received from a server. The command and parameters are parsed
   *  into a user-friendly form and displayed to the user.
   *  @param dh The DataHeader representing the received data
   *  @param data The raw byte[] buffer of data that accompanied it from the server
    */
  private static void doGroupCommand(DataHeader dh, byte[] data)
  {
    String  str = "";
    String  group = "";
    String  who = "";
    String  msg = "";

    switch(dh.getParam1())
    {
      case(P_GROUP_JOIN) :str = Utils.byteArrayToString(data, dh.getPacketSize());
                      // param2 is the length of the group name at the front of the data. For
                      // "chatbob" with param2 4, group is "chat" and who is "bob". P_GROUP_LEAVE uses
                      // the same layout.
                      group = str.substring(0, dh.getParam2());
                      who = str.substring(dh.getParam2(), dh.getPacketSize());
                      errorFrame.showInf(who+" has joined group "+group,"User has joined a group");
                      break;

      case(P_GROUP_LEAVE):str = Utils.byteArrayToString(data, dh.getPacketSize());
                      group = str.substring(0, dh.getParam2());
                      who = str.substring(dh.getParam2(), dh.getPacketSize());
                      errorFrame.showInf(who+" has left group "+group,"User has left a group");
                      break;

      case(P_GROUP_MSG)  :Cypher.DEBUG(EXE_LVL_NORM,"received a message from a group");
                      str = Utils.byteArrayToString(data, dh.getPacketSize());
                      Cypher.DEBUG(EXE_LVL_NORM,"Message from group: "+str);
                      break;
                  
      case(P_GROUP_LIST) :Cypher.DEBUG(EXE_LVL_INF,"GROUP LIST RECEIVED:");
                      break;
    
      default        :Cypher.DEBUG(EXE_LVL_NORM,"Unrecognised parameter in C_GROUP_ACTION_REC");
                      getDetails(dh,data);
                      break;
     }
   }

   private static void getDetails(DataHeader dh, byte[] data)
   {
    // Used for unknown or unhandled packets; it only logs the payload as text.
    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
    try
    {
      Cypher.DEBUG(EXE_LVL_NORM,"Unrecognised data:");
      Cypher.DEBUG(EXE_LVL_NORM,Utils.makeString(dis,dh.getPacketSize()));
    }
    catch(IOException e)
    {
      Cypher.DEBUG(EXE_LVL_NORM,"Error converting packet data to string in getDetails");
      Cypher.DEBUG(e);
    }
   }

} // end of Comms class
