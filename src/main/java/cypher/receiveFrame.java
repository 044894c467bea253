/*
 * Shows one incoming message in a small fixed-size window: the sender name from the constructor
 * goes into fromName and the title, and the message into a read-only, word-wrapped area. The
 * window opens at the position held in IniFile.RECEIVE_LEFT and RECEIVE_TOP and writes its screen
 * position back there when closed with OK or a successful Reply, so the next such window opens
 * where this one was left. Reply opens a sendFrame to the sender only when Utils.ConfirmName
 * returns 0; otherwise an error window is shown and this window stays open.
 */
package cypher;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class receiveFrame extends JFrame implements KeyListener {
  JLabel jLabel1 = new JLabel();
  public JLabel fromName = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea messageArea = new JTextArea();
  JButton bOK = new JButton();
  JButton bReply = new JButton();

  /**
   * setDetails runs after jbInit so it replaces the placeholder "NAME" and the generic title.
   */
  public receiveFrame(String name, String message) {
    try  {
      jbInit();
      setDetails(name, message);
    }
    catch(Exception e)  {
      e.printStackTrace();
    }
  }

  private void setDetails(String name, String message) {
	  fromName.setText(name);
	  // The title is the sender name followed by the server address in square brackets.
	  setTitle(name + " [" + ClientConnection.getServerAddress() + "]");
	  messageArea.setText(message);
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(null);
    this.setSize(new Dimension(229, 249));
    this.setTitle("Message From: ");
    this.setResizable(false);
    jLabel1.setText("Message From: ");
    jLabel1.setBounds(new Rectangle(7, 3, 93, 17));
    fromName.setText("NAME");
    fromName.setBounds(new Rectangle(97, 3, 83, 17));
    jScrollPane1.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.setBounds(new Rectangle(5, 23, 209, 160));
    bOK.setMnemonic('O');
    bOK.setText("OK");
    bOK.setBounds(new Rectangle(16, 189, 81, 27));
    bOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bOK_actionPerformed(e);
      }
    });
    bReply.setMnemonic('R');
    bReply.setText("Reply");
    bReply.setBounds(new Rectangle(120, 188, 81, 27));
    bReply.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bReply_actionPerformed(e);
      }
    });
    messageArea.setLineWrap(true);
    messageArea.setWrapStyleWord(true);
    messageArea.setEditable(false);
    // Escape in the message area is mapped to OK in keyPressed.
    messageArea.addKeyListener(this);
    this.getContentPane().add(jLabel1, null);
    this.getContentPane().add(fromName, null);
    this.getContentPane().add(jScrollPane1, null);
    this.getContentPane().add(bOK, null);
    this.getContentPane().add(bReply, null);
    jScrollPane1.getViewport().add(messageArea, null);
    setLocation(IniFile.RECEIVE_LEFT,IniFile.RECEIVE_TOP);    
  }

  void bOK_actionPerformed(ActionEvent e) {
    if (e.getSource() == bOK) {
      savePosition();
      dispose();
    }
  }

  void bReply_actionPerformed(ActionEvent e) {
    // fromName is read back as the reply address, so it must hold exactly the name that setDetails
    // set.
    String from = fromName.getText();
    if (Utils.ConfirmName(from) == 0){
      sendFrame sM = new sendFrame(from);
      sM.show();
      savePosition();
      dispose();
    }
    else errorFrame.show(from + " has logged out, you can't reply" +
                         " to their message!","Logged out");
  }

  private void savePosition() {
    // getLocationOnScreen needs the window to be showing, which is why both callers save before
    // dispose; the double coordinates are truncated to int.
    IniFile.RECEIVE_TOP = new Double(getLocationOnScreen().getY()).intValue();
    IniFile.RECEIVE_LEFT = new Double(getLocationOnScreen().getX()).intValue();
  }
  
  /**
   * Escape runs the OK handler through bOK.doClick, so it also saves the window position.
   */
  public void keyPressed(KeyEvent e) {
	  if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
		  bOK.doClick();
	  }
  }
  public void keyTyped(KeyEvent e) {
  }
  
  public void keyReleased(KeyEvent e) {
  }
}
