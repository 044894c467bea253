/*
 * A fixed-size Swing window for changing one named user's ban. The upper panel shows the current
 * ban state read-only, and the lower panel collects a duration, a time unit, an indefinite flag
 * and a reason. Four buttons send ban, unban, clear-date or clear-indefinite requests through
 * Input. Each handler checks privileges for the active protocol mode, reads the form, calls Input,
 * and then updates the current-status widgets itself. Those widgets are the only record of the ban
 * state after construction, so later clicks decide what to send from whatever earlier clicks left
 * in them.
 */
package cypher;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class banFrame
extends JFrame implements Constants
{


	/**
	 * Set once in the constructor; if it stays null, every action handler returns without doing
	 * anything.
	 */
	String username = null;
	String bannedUntilDate = null;
	boolean isIndefinitelyBanned = false;

	JPanel currentBanStatus = new JPanel();
	JLabel currentlyBannedUntilLabel = new JLabel("Currently banned until:");
	JTextField currentlyBannedUntilBox = new JTextField();
	JCheckBox currentlyBannedIndefinitely = new JCheckBox("Currently banned indefinitely");

	JPanel updateBanStatus = new JPanel();
	JLabel banForLabel = new JLabel("Ban for");
	JTextField banForBox = new JTextField();
	JComboBox banForUnit = new JComboBox();
	JCheckBox banIndefinitely = new JCheckBox("Ban indefinitely");
	JLabel reasonLabel = new JLabel("Reason:");
	JTextArea reasonText = new JTextArea();
	JButton banButton = new JButton("Ban");
	JButton unbanButton = new JButton("Unban");
	JButton clearDateButton = new JButton("Clear banned date");
	JButton clearIndefButton = new JButton("Clear indefinite ban");
	
	JButton closeButton = new JButton("Close");

	/**
	 * Calling new String on a null argument throws NullPointerException, which the catch below
	 * only prints. With a null username, neither the fields after it nor jbInit are set up, and
	 * the window stays blank.
	 */
	public banFrame(String username_in, String bannedUntilDate_in, boolean isIndefinitelyBanned_in)
	{
		super();
		try
		{
			username = new String(username_in);
			bannedUntilDate = new String(bannedUntilDate_in);
			isIndefinitelyBanned = isIndefinitelyBanned_in;

			jbInit();
		} catch(Exception e) { e.printStackTrace(); }
	}

	private void jbInit()
	throws Exception
	{
		// Each button forwards to its own handler method; the Close button does not depend on
		// privileges.
		banButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				banButton_actionPerformed(e);
			}
		});
		unbanButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				unbanButton_actionPerformed(e);
			}
		});
		clearDateButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				clearDateButton_actionPerformed(e);
			}
		});
		clearIndefButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				clearIndefButton_actionPerformed(e);
			}
		});
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeButton_actionPerformed(e);
			}
		});
		// With a null layout, every component below is placed by its absolute bounds inside the
		// fixed 300 by 390 window.
		setResizable(false);
		final int WIDTH = 300, HEIGHT = 390;
		setTitle("Set ban status of " + username);
		setSize(new Dimension(WIDTH, HEIGHT));
		getContentPane().setLayout(null);
		currentBanStatus.setBounds(new Rectangle(10, 10, 280, 70));
		currentBanStatus.setLayout(null);
		currentBanStatus.setBorder(BorderFactory.createEtchedBorder());
		currentlyBannedUntilLabel.setBounds(new Rectangle(10, 10, 140, 17));
		currentBanStatus.add(currentlyBannedUntilLabel);
		currentlyBannedUntilBox.setBounds(new Rectangle(145, 10, 130, 17));
		currentlyBannedUntilBox.setBorder(BorderFactory.createEtchedBorder());
		currentBanStatus.add(currentlyBannedUntilBox);
		currentlyBannedIndefinitely.setBounds(new Rectangle(10, 32, 200, 17));
		currentBanStatus.add(currentlyBannedIndefinitely);
		getContentPane().add(currentBanStatus);
		updateBanStatus.setBounds(new Rectangle(10, 90, 280, 220));
		updateBanStatus.setLayout(null);
		updateBanStatus.setBorder(BorderFactory.createEtchedBorder());
		banForLabel.setBounds(new Rectangle(10, 10, 50, 20));
		updateBanStatus.add(banForLabel);
		banForBox.setBounds(new Rectangle(70, 10, 50, 20));
		updateBanStatus.add(banForBox);
		banForUnit.setBounds(new Rectangle(130, 10, 100, 20));
		updateBanStatus.add(banForUnit);
		banIndefinitely.setBounds(new Rectangle(10, 35, 200, 20));
		updateBanStatus.add(banIndefinitely);
		reasonLabel.setBounds(new Rectangle(10, 60, 55, 50));
		updateBanStatus.add(reasonLabel);
		reasonText.setBounds(new Rectangle(70, 60, 200, 50));
		reasonText.setLineWrap(true);
		reasonText.setWrapStyleWord(true);
		reasonText.setBorder(BorderFactory.createEtchedBorder());
		updateBanStatus.add(reasonText);
		banButton.setBounds(new Rectangle(50, 115, 160, 20));
		updateBanStatus.add(banButton);
		unbanButton.setBounds(new Rectangle(50, 140, 160, 20));
		updateBanStatus.add(unbanButton);
		clearDateButton.setBounds(new Rectangle(50, 165, 160, 20));
		updateBanStatus.add(clearDateButton);
		clearIndefButton.setBounds(new Rectangle(50, 190, 160, 20));
		updateBanStatus.add(clearIndefButton);
		getContentPane().add(updateBanStatus);
		closeButton.setBounds(new Rectangle(100, 320, 100, 20));
		getContentPane().add(closeButton);
		// The order of these items must match the index tests 0 to 4 in every handler, which map
		// them to the units H, D, M, Y and I.
		banForUnit.addItem("Hours");
		banForUnit.addItem("Days");
		banForUnit.addItem("Months");
		banForUnit.addItem("Years");
		banForUnit.addItem("Indefinitely");
		currentlyBannedUntilBox.setText(bannedUntilDate);
		currentlyBannedIndefinitely.setSelected(isIndefinitelyBanned);
		banIndefinitely.setSelected(isIndefinitelyBanned);
		// The form starts at duration 0 with Indefinitely selected, so clicking Ban straight away
		// asks for an indefinite ban.
		banForBox.setText("0");
		banForUnit.setSelectedIndex(4);
		reasonText.setText("");
		
		// make box not editable
		currentlyBannedUntilBox.setEditable(false);
		
		// make checkbox not usable by user
		currentlyBannedIndefinitely.setEnabled(false);
		getContentPane().add(closeButton);

		// centre our frame within the screen
		int xy[] = Utils.centreFrame(this.getSize());
		setLocation(xy[0], xy[1]);
		
	}

	/**
	 * Sends a ban only when it adds something: either a new indefinite ban where none exists, or a
	 * nonzero duration.
	 */
	void banButton_actionPerformed(ActionEvent e)
	{
		if(username == null)
			return;

		// Utils.is needs every bit of the mode constant set. In B1 mode the caller must be a
		// privileged user, and in B2 mode the caller's privileges must include
		// X_CHANGE_PRIVS_MAJOR. Otherwise the click does nothing.
		if(  (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && Cypher.spod.isPrivUser()) 
			|| ((Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) && Utils.is(Cypher.spod.Privs, X_CHANGE_PRIVS_MAJOR)) )
		{
			try
			{
				boolean currentlyIndef = currentlyBannedIndefinitely.isSelected();
				boolean banIndef = banIndefinitely.isSelected();
		
				// Non-numeric text throws NumberFormatException, even when Indefinitely is
				// selected. The catch below turns that into the error window.
				int Duration = Integer.parseInt(banForBox.getText());

				String Unit = null;
		
				//get the unit of time for how long the user is banned for
				if(banForUnit.getSelectedIndex() == 0) Unit = "H";
				if(banForUnit.getSelectedIndex() == 1) Unit = "D";
				if(banForUnit.getSelectedIndex() == 2) Unit = "M";
				if(banForUnit.getSelectedIndex() == 3) Unit = "Y";
				if(banForUnit.getSelectedIndex() == 4) Unit = "I";

				//if for indefinitely turn duration to 0
				if(banForUnit.getSelectedIndex() == 4)
				{
					Duration = 0;
					banIndef = true;
				}
		
				// Example: not currently banned indefinitely, with 3 Days entered, gives a
				// Duration of 3, Unit "D" and a final argument of true. Working through both
				// conditions, the final argument always equals !currentlyIndef, so it is false
				// when an indefinite ban already exists and a duration is added.
				if(!currentlyIndef && banIndef || Duration != 0){
					if(!currentlyIndef && !banIndef && Duration != 0 || !currentlyIndef && banIndef)
						Input.banUser(username, Duration, Unit,banIndef, reasonText.getText(), true);
					else
						Input.banUser(username, Duration, Unit,banIndef, reasonText.getText(), false);

					// Only the local display is updated. A timed ban shows the word "Banned"
					// rather than a date, and that non-empty text is what the unban and clear-date
					// handlers later test.
					if(banIndef) currentlyBannedIndefinitely.setSelected(true);
					if(Duration != 0) currentlyBannedUntilBox.setText("Banned");
				}
			} catch(Exception ex) { errorFrame.show("Error occurred in user ban operation.", "Ban error"); }
		}
	}

	/**
	 * Removes both kinds of ban, and only when the status panel shows a date or an indefinite ban.
	 * The duration and unit are parsed but not passed on, so bad duration text still ends up at
	 * the error window.
	 */
	void unbanButton_actionPerformed(ActionEvent e)
	{
		if(username == null)
			return;

		if(  (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && Cypher.spod.isPrivUser()) 
			|| ((Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) && Utils.is(Cypher.spod.Privs, X_CHANGE_PRIVS_MAJOR)) )
		{
			try
			{
				boolean currentlyIndef = currentlyBannedIndefinitely.isSelected();
				boolean banIndef = banIndefinitely.isSelected();
		
				int Duration = Integer.parseInt(banForBox.getText());

				String Unit = null;

				//get the unit of time for how long the user is banned for
				if(banForUnit.getSelectedIndex() == 0) Unit = "H";
				if(banForUnit.getSelectedIndex() == 1) Unit = "D";
				if(banForUnit.getSelectedIndex() == 2) Unit = "M";
				if(banForUnit.getSelectedIndex() == 3) Unit = "Y";
				if(banForUnit.getSelectedIndex() == 4) Unit = "I";

				//if for indefinitely turn duration to 0
				if(banForUnit.getSelectedIndex() == 4)
				{
					Duration = 0;
					banIndef = true;
				}
		
				// An empty date box together with an unticked indefinite box means there is
				// nothing to lift, so no request is sent.
				if(currentlyIndef || currentlyBannedUntilBox.getText().compareTo("") !=0)
				{
					if(!currentlyIndef && (currentlyIndef || currentlyBannedUntilBox.getText().compareTo("") == 0))
						Input.unbanUser(username, true, true,reasonText.getText(), false);
					else
						Input.unbanUser(username, true,true,reasonText.getText(), true);
					// Both status widgets are reset, so a second click sends nothing.
					currentlyBannedIndefinitely.setSelected(false);
					currentlyBannedUntilBox.setText("");
				}
			} catch(Exception ex) { errorFrame.show("Error occurred in user unban operation.", "Unban error"); }
		}
	}

	/**
	 * Clears only the timed part of a ban and leaves the indefinite flag as it is.
	 */
	void clearDateButton_actionPerformed(ActionEvent e)
	{
		if(username == null)
			return;

		if(  (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && Cypher.spod.isPrivUser()) 
			|| ((Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) && Utils.is(Cypher.spod.Privs, X_CHANGE_PRIVS_MAJOR)) )
		{
			try
			{
				boolean currentlyIndef = currentlyBannedIndefinitely.isSelected();
				boolean banIndef = banIndefinitely.isSelected();
		
				int Duration = Integer.parseInt(banForBox.getText());

				String Unit = null;

				//get the unit of time for how long the user is banned for
				if(banForUnit.getSelectedIndex() == 0) Unit = "H";
				if(banForUnit.getSelectedIndex() == 1) Unit = "D";
				if(banForUnit.getSelectedIndex() == 2) Unit = "M";
				if(banForUnit.getSelectedIndex() == 3) Unit = "Y";
				if(banForUnit.getSelectedIndex() == 4) Unit = "I";

				//if for indefinitely turn duration to 0
				if(banForUnit.getSelectedIndex() == 4)
				{
					Duration = 0;
					banIndef = true;
				}
		
				if(currentlyBannedUntilBox.getText().compareTo("") !=0)
				{
					// The final argument is the inverse of the current indefinite state, as in the
					// ban handler.
					if(currentlyIndef)
						Input.unbanUser(username, true,false,reasonText.getText(), false);
					else
						Input.unbanUser(username, true,false,reasonText.getText(), true);

					currentlyBannedUntilBox.setText("");
				}
			} catch(Exception ex) { errorFrame.show("Error occurred in user unban operation.", "Unban error"); }
		}
	}

	/**
	 * Clears only the indefinite part of a ban, and only when the status checkbox shows one; any
	 * displayed date stays.
	 */
	void clearIndefButton_actionPerformed(ActionEvent e)
	{
		if(username == null)
			return;

		if(  (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && Cypher.spod.isPrivUser()) 
			|| ((Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) && Utils.is(Cypher.spod.Privs, X_CHANGE_PRIVS_MAJOR)) )
		{
			try
			{
				boolean currentlyIndef = currentlyBannedIndefinitely.isSelected();
				boolean banIndef = banIndefinitely.isSelected();
		
				int Duration = Integer.parseInt(banForBox.getText());

				String Unit = null;

				//get the unit of time for how long the user is banned for
				if(banForUnit.getSelectedIndex() == 0) Unit = "H";
				if(banForUnit.getSelectedIndex() == 1) Unit = "D";
				if(banForUnit.getSelectedIndex() == 2) Unit = "M";
				if(banForUnit.getSelectedIndex() == 3) Unit = "Y";
				if(banForUnit.getSelectedIndex() == 4) Unit = "I";

				//if for indefinitely turn duration to 0
				if(banForUnit.getSelectedIndex() == 4)
				{
					Duration = 0;
					banIndef = true;
				}
		
				if(currentlyIndef)
				{
					Input.unbanUser(username, false,true,reasonText.getText(), true);
					currentlyBannedIndefinitely.setSelected(false);
				}
			} catch(Exception ex) { errorFrame.show("Error occurred in user unban operation.", "Unban error"); }
		}
	}
	
	/**
	 * Closing sends nothing to the server; it only releases the window.
	 */
	void closeButton_actionPerformed(ActionEvent e)
	{
		dispose();
	}
}
