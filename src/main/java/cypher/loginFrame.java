/*
 * Builds a fixed-size login window whose username, password and server controls are placed by
 * absolute bounds, and connects its buttons to the shared Input, ClientConnection and IniFile
 * state. Pressing Enter in the password field and clicking Log In both run
 * loginButton_actionPerformed. That method checks the username, sends the details through
 * Input.doLogin, records the username in IniFile.USER, calls CypherXMLRPC.okLogin when the babel
 * mode is the XML-RPC protocol, and then disposes the frame. Cancel and closing the window both
 * call Input.doLogOut. The server button opens a serverFrame, centred on screen, that is handed
 * the server combo box.
 */
package cypher;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

public class loginFrame extends JFrame implements Constants
{
	JPasswordField passwordField = new JPasswordField();
	JButton loginButton = new JButton();
	JButton cancelButton = new JButton();
	TitledBorder titledBorder1;
	JComboBox serverCombo = new JComboBox();
	JLabel usernameLabel = new JLabel();
	JLabel passwordLabel = new JLabel();
	JLabel serverLabel = new JLabel();
	/**
	 * Holds the banner image that spans the top 70 pixels of the window.
	 */
	JLabel jLabel4 = new JLabel();
	JButton helpButton = new JButton();
	JButton serverButton = new JButton();
	JComboBox usernameCombo = new JComboBox();

  /**Construct the frame*/
  public loginFrame()
  {
    // Any exception thrown while building the components is only printed. A missing image resource
    // therefore leaves a partly built frame instead of making construction fail.
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  /**Component initialization*/
  private void jbInit() throws Exception
  {
	try
	{ // Use the icon in the mainFrame class if possible
		// The icon is looked up relative to the mainFrame class, so it must sit in that class's
		// package. A NullPointerException raised here is logged at debug level 1, and the frame
		// carries on without an icon.
		setIconImage(Toolkit.getDefaultToolkit().createImage(mainFrame.class.getResource("icon.gif")));
	}
	catch (NullPointerException e)
	{
		Cypher.DEBUG(1, "Couldn't find icon to load. This may prevent Cypher from working.");
	}
    setResizable(false);
    // With a null layout every component needs its own setBounds. The window is fixed at 306x243
    // by setResizable(false), so these bounds never have to reflow.
    getContentPane().setLayout(null);
    setSize(new Dimension(306, 243));
    setEnabled(true);
    setTitle("Login - Cypher");

    titledBorder1 = new TitledBorder("");
    passwordField.setPreferredSize(new Dimension(63, 21));
    // Tab order runs from the password field to Log In (here) and then to Cancel (set on the login
    // button below).
    passwordField.setNextFocusableComponent(loginButton);
    passwordField.setBounds(new Rectangle(98, 105, 197, 20));
    passwordField.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        passwordField_actionPerformed(e);
      }
    });
    serverCombo.setBounds(new Rectangle(98, 131, 167, 20));
    // The list starts with only the address ClientConnection currently holds. serverButton hands
    // this combo to serverFrame to change it.
    serverCombo.addItem(ClientConnection.getServerAddress());
    loginButton.setNextFocusableComponent(cancelButton);
    loginButton.setMnemonic('L');
    loginButton.setText("Log In");
    loginButton.setBounds(new Rectangle(38, 175, 79, 27));
    loginButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        loginButton_actionPerformed(e);
      }
    });
    cancelButton.setMnemonic('C');
    cancelButton.setText("Cancel");
    cancelButton.setBounds(new Rectangle(128, 175, 79, 27));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        cancelButton_actionPerformed(e);
      }
    });
    helpButton.setMnemonic('H');
    helpButton.setText("Help");
    helpButton.setBounds(new Rectangle(217, 175, 79, 27));
    usernameLabel.setText("Username:");
    usernameLabel.setBounds(new Rectangle(15, 80, 68, 17));
    passwordLabel.setText("Password:");
    passwordLabel.setBounds(new Rectangle(15, 106, 80, 17));
    serverLabel.setText("Server:");
    serverLabel.setBounds(new Rectangle(15, 132, 41, 17));
    jLabel4.setIcon(new ImageIcon(loginFrame.class.getResource("SmallSplash.gif")));
    jLabel4.setBounds(new Rectangle(0, 0, 306, 70));
    serverButton.setIcon(new ImageIcon(loginFrame.class.getResource("Host16.gif")));
    serverButton.setBounds(new Rectangle(270, 131, 24, 22));
    serverButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        serverButton_actionPerformed(e);
      }
    });
    usernameCombo.setEditable(true);
    usernameCombo.setBounds(new Rectangle(98, 79, 198, 20));
    // On an editable combo this shows IniFile.USER as the typed text even though the list has no
    // entries. The username stored after the last successful send therefore reappears.
    usernameCombo.setSelectedItem(IniFile.USER);
    getContentPane().add(passwordField, null);
    getContentPane().add(jLabel4, null);
    getContentPane().add(loginButton, null);
    getContentPane().add(helpButton, null);
    getContentPane().add(cancelButton, null);
    getContentPane().add(usernameLabel, null);
    getContentPane().add(passwordLabel, null);
    getContentPane().add(serverLabel, null);
    getContentPane().add(serverCombo, null);
    getContentPane().add(usernameCombo, null);
    getContentPane().add(serverButton, null);
  }
  /**Overridden so we log out when the window is closed*/
  protected void processWindowEvent(WindowEvent e)
  {
    // The superclass handles the event first, so the normal close behaviour runs before the
    // logout.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      // Log out the user when the window closes
      Input.doLogOut();
    }
  }

  void cancelButton_actionPerformed(ActionEvent e)
  {
  	Input.doLogOut(); //end the connection to the server
  }

  void loginButton_actionPerformed(ActionEvent e)
  {
    // Because the combo is editable, getSelectedItem yields the typed text, which is why the cast
    // to String is used.
    String username = (String) usernameCombo.getSelectedItem();
    String password = new String(passwordField.getPassword());
    // Refuse to log in without a username
    if (username.length() == 0)
 	{
 	 errorFrame.show("You need to provide a username.\nIf you're a new user, just type 'Guest' into the box",
              	   "No username");
 	 return;
 	}
 	// Any nonzero result is treated as a failed send. The frame stays open so the user can try
 	// again.
 	if (Input.doLogin(username, password) != 0)
 	{
 	  // Inform the user that there was an I/O error
 	  errorFrame.show("I/O error in sending login details\nWait a moment and then try again\nIf that fails, restart Cypher",
                      "Login Error");
 	  return;
 	}
 	// The username is stored only after the details were sent, so a rejected send does not
 	// overwrite the remembered name.
 	IniFile.USER = username;
 	if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_XMLRPC))
 	{
 	  CypherXMLRPC.okLogin(); // Let the server know we're ready to listen
	}
 	// TODO! - EVERYTHING if the ACTUAL logon fails
 	dispose();      // Otherwise, exit login mode
  }

  void passwordField_actionPerformed(ActionEvent e)
  {
  	// Enter in the password field takes exactly the same path as clicking Log In.
  	loginButton_actionPerformed(e);
  }

  //if 'get server' button is pressed
  void serverButton_actionPerformed(ActionEvent e)
  {
    // The serverFrame gets the combo itself so it can change the server choices. Utils.centreFrame
    // turns the frame size into an x, y pair for setLocation.
    JFrame frame = new serverFrame(serverCombo);
    int[] coords;
    coords = Utils.centreFrame(frame.getSize());
    frame.setLocation(coords[0],coords[1]);
    frame.setVisible(true);
  }
}
