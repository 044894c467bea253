/*
 * Keeps a chat log as HTML table rows in static state shared by all callers. Each sent or received
 * message is escaped, formatted as a row and appended both to an unbounded full history and to a
 * window holding only the last MESSAGE_HISTORY_SIZE rows. The getters wrap either one in the same
 * page header and footer. It also writes a small redirect page used to open a web address in a
 * browser.
 */
package cypher;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class HTMLWriter implements Constants {

  private static String totalMessageHistory = "";
  /**
   * A rolling window of formatted rows; messageCount tracks its size and never exceeds
   * MESSAGE_HISTORY_SIZE.
   */
  private static Vector currentMessageHistory = new Vector(MESSAGE_HISTORY_SIZE);
  private static int messageCount = 0;
  /**
   * The date in the title is taken once, when the class is loaded, not when a log is requested.
   */
  private static String startHTML = "<html><head><title>Cypher message log " + setTitle()
      + "</title></head><body>"
      + "<table width=\"100%\" border=\"0\" cellpadding=\"1\" cellspacing=\"0\">";
  private static String endHTML = "</table></body></html>";
  private static String ConvertedMessage;

  private static String setTitle() {
    return new SimpleDateFormat("(dd/MM/yyyy)").format(new Date());
  }

  //----------------------------------------------------------------

  public static void addSentMessage(String time, String nick_, String message) {

    // Escapes angle brackets so that message text cannot form tags, then turns newlines into line
    // breaks; a message of a<b becomes a&lt;b.
    message = FindAndReplace(message, "<", "&lt;");
    message = FindAndReplace(message, ">", "&gt;");
    message = FindAndReplace(message, "\n", "<br>");

    nick_ = FindAndReplace(nick_, "<", "&lt;");
    nick_ = FindAndReplace(nick_, ">", "&gt;");

    String nextMessage = "<tr bgcolor=\"#CCCCDD\">"
        + "<td width=\"1%\" valign=\"top\" nowrap>" + time + "&nbsp;</td>"
        + System.getProperty("line.separator")
        + "<td valign=\"top\" nowrap><font color=\"green\">To</font>&nbsp;</td>"
        + System.getProperty("line.separator")
        + "<td width=\"2%\" valign=\"top\">" + nick_ + "&nbsp;</td>"
        + "<td valign=\"top\">" + message + "</td></tr><p>"
        + System.getProperty("line.separator")
        + System.getProperty("line.separator");

    totalMessageHistory += nextMessage;

    // While the window has room, the row goes at the end; once it is full, the oldest row is
    // dropped and the new one appended, so with a size of 3 the fourth message leaves rows 2, 3
    // and 4.
    if (messageCount < MESSAGE_HISTORY_SIZE) {
      currentMessageHistory.add(messageCount, nextMessage);
      messageCount++;
    } else {
      currentMessageHistory.remove(0);
      messageCount--;
      currentMessageHistory.add(messageCount, nextMessage);
      messageCount++;
    }

  }

  //----------------------------------------------------------------

  public static void addReceivedMessage(String time, String nick_, String message) {

    message = FindAndReplace(message, "<", "&lt;");
    message = FindAndReplace(message, ">", "&gt;");
    message = FindAndReplace(message, "\n", "<br>");

    nick_ = FindAndReplace(nick_, "<", "&lt;");
    nick_ = FindAndReplace(nick_, ">", "&gt;");

    String nextMessage = "<tr bgcolor=\"#AAAABB\">"
        + "<td width=\"1%\" valign=\"top\" nowrap>" + time + "&nbsp;</td>"
        + System.getProperty("line.separator")
        + "<td width=\"2%\" valign=\"top\"><font color=\"yellow\">From</font>&nbsp;</td>"
        + System.getProperty("line.separator")
        + "<td width=\"2%\" valign=\"top\">" + nick_ + "&nbsp;</td>"
        + "<td valign=\"top\">" + message + "</td></tr><p>"
        + System.getProperty("line.separator")
        + System.getProperty("line.separator");

    totalMessageHistory += nextMessage;

    if (messageCount < MESSAGE_HISTORY_SIZE) {
      currentMessageHistory.add(messageCount, nextMessage);
      messageCount++;
    } else {
      currentMessageHistory.remove(0);
      messageCount--;
      currentMessageHistory.add(messageCount, nextMessage);
      messageCount++;
    }
  }

  //----------------------------------------------------------------

  public static String getCurrentMessageHistory() {
    String output = "";
    for (int i = 0; i < messageCount; i++) {
      output += currentMessageHistory.get(i);
    }
    return startHTML + output + endHTML;
  }

  //----------------------------------------------------------------

  public static void setCurrentMessageHistory(String input) {
    // Empties the window and resets its count; the full history is left intact.
    currentMessageHistory.clear();
    messageCount = 0;
  }

  //----------------------------------------------------------------

  public static String getTotalMessageHistory() {
    return startHTML + totalMessageHistory + endHTML;
  }

  //----------------------------------------------------------------

  private static String FindAndReplace(String Message, String findthis, String replacewiththis) {
    /**
     * Find And Replace
     * <p/>
     * Used for searching for and fixing messages with the <,> symbols in
     * them so that they display properly
     */

    ConvertedMessage = "";
    // Trimming first drops leading and trailing whitespace, including a final newline, before any
    // replacement, so that newline never becomes a line break.
    Message = Message.trim();
    int found = Message.indexOf(findthis);
    // Each pass copies the text up to the match plus the replacement and continues after the
    // match, so replaced text is never searched again.
    while (found > -1) {
      ConvertedMessage += Message.substring(0, found) + replacewiththis;
      Message = Message.substring(found + findthis.length());
      found = Message.indexOf(findthis);
    }
    ConvertedMessage += Message;
    return ConvertedMessage;
  }

  //----------------------------------------------------------------

  public static void CreateBBSOpener(String url) {
  
    // The file is created in the working directory and overwritten on each call.
    File outputfile = new File("runBBS.html");

    try {
      FileWriter fwritter = new FileWriter(outputfile);
      // A refresh delay of 0 makes the browser go to the address at once; the link is a fallback
      // for browsers that ignore the refresh.
      fwritter.write("<html><head><META HTTP-EQUIV=Refresh CONTENT=\"0; URL="
          + url + "\">"
          + "</head><body><a href=\"" + url + "\">"
          + "If the webpage does not automatically load, please click here."
          + "</a></body></html>");
      fwritter.flush();
      fwritter.close();
    } catch (IOException e) {
      // Failures are shown to the user and logged, but not rethrown.
      errorFrame.show("Cypher was unable to save the file to start your browser", "Unable to create file");
      Cypher.DEBUG(4, "Could not save runBBS.html file");
      Cypher.DEBUG(e);
    }
  }

}
