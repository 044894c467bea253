/*
 * Builds a fixed-size Swing window for changing one account's password, and enables its controls
 * by whether the viewer owns that account, is a guest, or holds privileges under the current
 * protocol mode. The constructor stores the account name and calls jbInit, which places each
 * component at absolute coordinates, wires each button to its handler and sets which fields can be
 * edited. The set handler reads both password boxes, requires them to match and be non-blank, then
 * submits the password and reason text through Input.changeUserProperty. The generate handler
 * builds a random eight-character password and submits it the same way, while Close disposes the
 * window.
 */
package cypher;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.security.SecureRandom;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

/**
 * Implements Constants so the protocol modes, the privilege flag and U_PASSWORD used below are
 * named without qualification.
 */
public class passwordFrame extends JFrame implements Constants
{
	/**
	 * Account whose password this window changes; it stays null if the constructor's copy of its
	 * argument fails, and both submit handlers return early in that case.
	 */
	String username = null;
	
	JLabel newPasswordLabel = new JLabel("New password:");
	JLabel verifyPasswordLabel = new JLabel("Verify password:");

	JPasswordField newPasswordBox = new JPasswordField("");
	JPasswordField verifyPasswordBox = new JPasswordField("");

	JButton hintButton = new JButton("Hints on choosing passwords");

	JLabel reasonLabel = new JLabel("Reason:");
	/**
	 * Free text sent with every submission as the reason; jbInit lets the user type in it only
	 * when a privileged viewer works on someone else's account.
	 */
	JTextArea reasonText = new JTextArea();

	JButton setButton = new JButton("Set password");

	JButton genButton = new JButton("Generate password");

	JButton closeButton = new JButton("Close");

	/**
	 *Constructor for the passwordFrame object
	 *
	 *@param  passwordFor  The account whose password you wanna change
	 */
	public passwordFrame(String passwordFor)
	{
		// A null argument makes new String throw, which is caught and printed here, so username
		// stays null and jbInit never runs.
		try
		{
			username = new String(passwordFor);
			jbInit();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	private void jbInit() throws Exception
	{
		setResizable(false);
		setTitle("Change password for " + username);
		this.setSize(new Dimension(300, 300));
		// With a null layout, every component is positioned only by the setBounds calls below,
		// inside the 300 by 300 frame.
		this.getContentPane().setLayout(null);
		hintButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						hintButton_actionPerformed(e);
					}
				});
		setButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						setButton_actionPerformed(e);
					}
				});
		genButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						genButton_actionPerformed(e);
					}
				});
		closeButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						closeButton_actionPerformed(e);
					}
				});
		newPasswordLabel.setBounds(new Rectangle(20, 10, 110, 17));
		newPasswordBox.setBounds(new Rectangle(140, 10, 100, 17));
		newPasswordBox.setBorder(BorderFactory.createEtchedBorder());
		newPasswordBox.setEchoChar('*');
		newPasswordBox.setText("");
		verifyPasswordLabel.setBounds(new Rectangle(20, 32, 110, 17));
		verifyPasswordBox.setBounds(new Rectangle(140, 32, 100, 17));
		verifyPasswordBox.setBorder(BorderFactory.createEtchedBorder());
		verifyPasswordBox.setEchoChar('*');
		verifyPasswordBox.setText("");
		this.getContentPane().add(newPasswordLabel, null);
		this.getContentPane().add(newPasswordBox, null);
		this.getContentPane().add(verifyPasswordLabel, null);
		this.getContentPane().add(verifyPasswordBox, null);
		hintButton.setBounds(new Rectangle(20, 59, 260, 20));
		this.getContentPane().add(hintButton, null);
		reasonLabel.setBounds(new Rectangle(20, 94, 52, 100));
		this.getContentPane().add(reasonLabel, null);
		reasonText.setBounds(new Rectangle(80, 94, 200, 75));
		reasonText.setLineWrap(true);
		reasonText.setWrapStyleWord(true);
		reasonText.setBorder(BorderFactory.createEtchedBorder());
		reasonText.setText("");
		this.getContentPane().add(reasonText, null);
		setButton.setBounds(new Rectangle(20, 189, 260, 20));
		this.getContentPane().add(setButton, null);
		genButton.setBounds(new Rectangle(20, 219, 260, 20));
		this.getContentPane().add(genButton, null);
		closeButton.setBounds(new Rectangle(20, 249, 260, 20));
		this.getContentPane().add(closeButton, BorderLayout.SOUTH);

		// okay, people can only set passwords for themselves if
		// they are not logged in as a guest, so do we need the 'set password'
		// options
		if(Cypher.spod.Username.toLowerCase().equals(username.toLowerCase())
		   && !Cypher.spod.Username.toLowerCase().equals("guest"))
		{
			// The name comparison ignores case, so a viewer logged in as "ABC" owns account "abc";
			// a guest viewer can never type or submit a new password here.
			newPasswordBox.setEditable(true);
			verifyPasswordBox.setEditable(true);
			setButton.setEnabled(true);
		}
		else
		{
			newPasswordBox.setEditable(false);
			verifyPasswordBox.setEditable(false);
			setButton.setEnabled(false);

		}

		// do we need the 'generate password' options?  Not for guests; otherwise
		// it must be our own account, or we need administrator rights
		if (!username.toLowerCase().equals("guest") &&
			(Cypher.spod.Username.toLowerCase().equals(username.toLowerCase()) ||
			 (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) &&
			  Cypher.spod.isPrivUser()) ||
			 (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) &&
			  Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS))))
		{
			// Enabled for the owner, or under mode B1 when isPrivUser is true, or under mode B2
			// when Privs passes the X_CHANGE_BASE_DETAILS test; the account named guest is
			// excluded in every case.
			genButton.setEnabled(true);
		}
		else
		{
			genButton.setEnabled(false);
		}

		// now, if it's not our own password, we need to do more on the
		// reason textbox.  This requires administrator rights
		if(!Cypher.spod.Username.toLowerCase().equals(username.toLowerCase()) &&
		   ((Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) &&
			 Cypher.spod.isPrivUser()) ||
			(Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) &&
			 Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS))))
		{
			// Only a privileged viewer acting on another account can type a reason; an owner's own
			// change sends whatever the uneditable box holds, which jbInit sets to empty.
			reasonText.setEditable(true);
		}
		else
		{
			reasonText.setEditable(false);
		}

		// now, finally, centre ourselves on screen
		int[] loc = Utils.centreFrame(this.getSize());
		// The two values from Utils.centreFrame, computed from the size set at the top of jbInit,
		// become the x and y of the frame's corner.
		this.setLocation(loc[0], loc[1]);

	}


	void hintButton_actionPerformed(ActionEvent e)
	{
		// this is pretty simple - simply post messages to the user as to
		// what kind of passwords they can choose
		errorFrame.showInf(""
					.concat("Some hints on choosing passwords:\n")
					.concat(" * They should be memorable by you, but difficult to guess.\n")
					.concat(" * They should not be too long or too short.\n")
					.concat("   Between 6 and 10 characters is a reasonable size.\n")
					.concat(" * They should preferably consist of a mixture of\n")
					.concat("   upper and lower case letters.\n")
					.concat(" * They should preferably contain one or more numeric\n")
					.concat("   and/or punctuation characters.\n")
					.concat(" * Try choosing a favourite phrase or nursery rhyme,\n")
					.concat("   and using its initials as a password.\n"),
					 "Password hints");
	}





	/**
	 * Rechecks permission here instead of relying on the button state: a privileged user under
	 * either mode passes, as does the owner when not logged in as guest.
	 */
	void setButton_actionPerformed(ActionEvent e)
	{
		// we won't do this if the username is null
		if(username == null)
		{
			return;
		}

		// first, make sure we have the authority to even change the password
		if(!(
				(Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && Cypher.spod.isPrivUser()) ||
				(Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && 
				 Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS)) ||
				(Cypher.spod.Username.toLowerCase().equals(username.toLowerCase()) 
				 && !Cypher.spod.Username.toLowerCase().equals("guest"))
			))
		{
			return;
		}

		String pp1 = "";
		String pp2 = "";

		try
		{
			BufferedReader sp = new BufferedReader(
					new CharArrayReader(newPasswordBox.getPassword()));
			// CharArrayReader is ready only while characters remain, so an empty box skips
			// readLine and leaves pp1 as ""; for a non-empty box only the text before any line
			// break is kept.
			if (sp.ready())
			{
				pp1 = sp.readLine();
			}
			sp.close();

			sp = new BufferedReader(
					new CharArrayReader(verifyPasswordBox.getPassword()));
			if (sp.ready())
			{
				pp2 = sp.readLine();
			}
			sp.close();

			// Equality is tested first, so two empty boxes pass here and are then stopped by the
			// blank test below.
			if(!pp1.equals(pp2))
			{
				errorFrame.show("The password you have entered does not match "
						+"the verification password you have entered!",
						"Password verify error");
				return;
			}

			if (pp1.equals("") || pp2.equals(""))
			{
				errorFrame.show("You must enter a non-blank password.",
						"Password choice error");
				return;
			}

			// set the password
			Input.changeUserProperty(username, U_PASSWORD, pp1, reasonText.getText(), true);
			errorFrame.showInf("Your new password has been submitted "
					+ "to the server.", "Password changed");
			// The boxes are cleared only after a submission; on a mismatch, a blank entry or an
			// exception they keep what was typed.
			newPasswordBox.setText("");
			verifyPasswordBox.setText("");
		}
		catch (Exception ex)
		{
			// Any exception from reading the boxes or from submitting ends here, before the boxes
			// are cleared.
			errorFrame.show("An error occurred updating your password - "+
						"your password has not been changed.",
						"Password change error");
		}

	}


	/**
	 * Uses the same null and permission guards as setButton; the generated value skips the match
	 * and blank tests because it always has eight characters.
	 */
	void genButton_actionPerformed(ActionEvent e)
	{
		// we won't do this if the username is null
		if(username == null)
		{
			return;
		}

		// first, make sure we have the authority to even change the password
		if(!(
				(Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && Cypher.spod.isPrivUser()) ||
				(Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && 
				 Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS)) ||
				(Cypher.spod.Username.toLowerCase().equals(username.toLowerCase()) 
				 && !Cypher.spod.Username.toLowerCase().equals("guest"))
			))
		{
			return;
		}

		String newPass = "";
		// Characters follow a fixed pattern: lowercase, digit, uppercase, two lowercase, three
		// uppercase. Each nextInt(n) returns 0 to n-1 added to a base, so 'a' + 2 is 'c' and '0' +
		// 7 is '7', giving strings such as "c7QbtRZM".
		Random r = new SecureRandom();
		char c = (char)('a' + r.nextInt(26));
		newPass += c;
		c = (char)('0' + r.nextInt(10));
		newPass += c;
		c = (char)('A' + r.nextInt(26));
		newPass += c;
		c = (char)('a' + r.nextInt(26));
		newPass += c;
		c = (char)('a' + r.nextInt(26));
		newPass += c;
		c = (char)('A' + r.nextInt(26));
		newPass += c;
		c = (char)('A' + r.nextInt(26));
		newPass += c;
		c = (char)('A' + r.nextInt(26));
		newPass += c;

		// Only the owner is shown the new password, and before it is submitted; for another
		// account the dialog just reports the submission and never displays the value.
		if(Cypher.spod.Username.toLowerCase().equals(username.toLowerCase()))
		{
			errorFrame.showInf("Your new password is "+newPass, "New Password");
			Input.changeUserProperty(username, U_PASSWORD, newPass, reasonText.getText(), true);
		}
		else
		{
			Input.changeUserProperty(username, U_PASSWORD, newPass, reasonText.getText(), true);
			errorFrame.showInf("Password generated and submitted to server.",
						"Change Password");
		}
	}


	void closeButton_actionPerformed(ActionEvent e)
	{
		// Releases the window without submitting anything.
		this.dispose();
	}

}
