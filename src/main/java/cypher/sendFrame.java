/*
 * Builds a small fixed-size window for sending a message to one user chosen from a combo box
 * filled from Cypher.userNames. Send, a mouse click or a keyboard shortcut typed in the message
 * area, goes through bSend_actionPerformed. It checks the recipient with Utils.ConfirmName and
 * then either passes the text to Input.Send or offers to send it with Input.bMail instead. The
 * window's screen position is read from the static IniFile.SEND_LEFT/SEND_TOP fields when it is
 * built and written back by savePosition before it closes on Cancel or after a successful send.
 */
package cypher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class sendFrame extends JFrame implements Constants, KeyListener{

	JTextArea messageArea = new JTextArea();
	JComboBox usernameCombo = new JComboBox();
	JLabel jLabel1 = new JLabel();
	JButton bSend = new JButton();
	JButton bCancel = new JButton();
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Field initializers run before the constructor body, so this model already exists when jbInit
	 * installs it on the combo.
	 */
	DefaultComboBoxModel usersComboBox = new DefaultComboBoxModel(Cypher.userNames);

	public sendFrame() {
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public sendFrame (String username) {
		try {
			jbInit();
			// For a non-editable combo, a name that is not in the model leaves the selection
			// unchanged, so the recipient may still be empty.
			usernameCombo.setSelectedItem(username);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setResizable(false);
		this.setTitle("Sending Message");
		this.setSize(new Dimension(232, 250));
		// With a null layout every child is placed only by its setBounds rectangle, which is why
		// the frame is also made non-resizable.
		this.getContentPane().setLayout(null);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setNextFocusableComponent(bSend);
		// The shortcuts in keyPressed only work while the message area has keyboard focus, because
		// no other component gets this listener.
		messageArea.addKeyListener((KeyListener) this);
		usernameCombo.setBounds(new Rectangle(83, 2, 128, 24));
		usernameCombo.setNextFocusableComponent(messageArea);
		usernameCombo.setRequestFocusEnabled(false);
		usernameCombo.setModel(usersComboBox);
		jLabel1.setText("Send to...");
		jLabel1.setBounds(new Rectangle(22, 6, 61, 17));
		bSend.setNextFocusableComponent(bCancel);
		bSend.setMnemonic('S');
		bSend.setText("Send");
		bSend.setBounds(new Rectangle(17, 194, 81, 27));
		bSend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bSend_actionPerformed(e);
			}
		});
		bCancel.setMnemonic('C');
		bCancel.setText("Cancel");
		bCancel.setBounds(new Rectangle(123, 194, 81, 27));
		bCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bCancel_actionPerformed(e);
			}
		});
		jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setAutoscrolls(true);
		jScrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
		jScrollPane1.setBounds(new Rectangle(4, 33, 216, 153));
		jScrollPane1.getViewport().add(messageArea, null);
		this.getContentPane().add(jScrollPane1, null);
		this.getContentPane().add(usernameCombo, null);
		this.getContentPane().add(jLabel1, null);
		this.getContentPane().add(bSend, null);
		this.getContentPane().add(bCancel, null);

		// Uses the coordinates that savePosition stored the last time a send window closed.
		this.setLocation(IniFile.SEND_LEFT, IniFile.SEND_TOP);
	}

	/*****************************************************************************
	/ INFORMATION
	/-----------------------------------------------------------------------------
	/
	/	  PROCEDURE	: bCancel_actionPerformed
	/
	/	  PURPOSE   : Cancels sending of message.
	/
	/*****************************************************************************/
	void bCancel_actionPerformed(ActionEvent e) {
		// Only a click on this button closes the window. Escape reaches here too, through doClick.
		if (e.getSource() == bCancel) {
			savePosition();
			this.dispose();
		}
	}

	/*****************************************************************************
	/ INFORMATION
	/-----------------------------------------------------------------------------
	/
	/	  PROCEDURE	: bSend_actionPerformed
	/
	/	  PURPOSE   : Sends message.
	/
	/*****************************************************************************/
	void bSend_actionPerformed(ActionEvent e) {
		try {
			// If nothing is selected, getSelectedItem returns null and toString throws, which the
			// catch at the end turns into the "select a recipient" message.
			String username = usernameCombo.getSelectedItem().toString();
			// Line endings are converted before either send path, so Input.Send and Input.bMail
			// get the same text.
			String message=Utils.convertLFtoCRLF(messageArea.getText());
			// A non-zero result takes the logged-out path. On that path an empty message is not
			// rejected, and the window stays open whichever choice is made.
			if (Utils.ConfirmName(username) !=0) {
				// Recipient is no longer logged in!
				int show = errorFrame.show("That user is no longer logged in.\nWould you like to send them this message as a B-mail?",
													"User logged out", new Object[] {"Yes","No, scrap it"});
				if (show == 0) {
					Input.bMail(username,message);
				} else if (show == 1) {
					// Do nothing at the moment....
				} else {
					savePosition();
				}
			} else {
				// The empty-text check runs only for a recipient who is confirmed.
				if (message.length()==0) {
					// Didn't enter a username AND a message!!
					errorFrame.show("You need to enter a username AND a message!", "Missing information");
				} else {
					// A result of 0 means success. Any other value keeps the window open with the
					// text intact so the user can retry.
					int fail = Input.Send(username,message);
					if (fail==0) {
						savePosition();
						this.dispose();
					} else {
						errorFrame.show("Message to "+username+" was not sent","Warning");
						Cypher.DEBUG(10,"There was an error sending a message to "+username);
					}
				}
			}
		} catch (NullPointerException ex) {
			// No username selected
			errorFrame.show("You need to select a recipient.", "No-one selected!");
		}
	}

	private void savePosition() {
		// Screen coordinates are only available while the frame is showing. The callers run from
		// its button handlers, so that holds. The doubles are truncated to whole pixels.
		IniFile.SEND_TOP=new Double(getLocationOnScreen().getY()).intValue();
		IniFile.SEND_LEFT=new Double(getLocationOnScreen().getX()).intValue();
	}

	public void keyPressed(KeyEvent k) {
		// Ctrl+Enter and Ctrl+S both trigger the Send button through doClick, so they take exactly
		// the same path as a mouse click. Escape needs no modifier.
		if ((k.getKeyCode()==k.VK_ENTER) && (k.isControlDown())) {
			// Send message!
			bSend.doClick();
		} else if ((k.getKeyCode()==k.VK_S) && (k.isControlDown())) {
			// Send message
			bSend.doClick();
		} else if (k.getKeyCode()==k.VK_ESCAPE) {
			// Cancel send message
			bCancel.doClick();
		}
	}

	/**
	 * Empty because only key presses are handled, but KeyListener requires these methods.
	 */
	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
}
