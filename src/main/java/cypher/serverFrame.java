/*
 * Lets the user view and change the server address, server port and webserver port held by
 * ClientConnection. The constructor keeps a reference to the login window's server combo and then
 * builds the layout, pre-filling the three fields from ClientConnection's getters. Apply/OK parses
 * both ports first, then pushes all three values through ClientConnection's setters and makes the
 * login combo show only the new address before closing. Cancel closes without touching any
 * setting.
 */
package cypher;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class serverFrame extends JFrame {

	JScrollPane serverlistScroll = new JScrollPane();
	JList serversList = new JList();
	JLabel servernameLabel = new JLabel();
	JTextField servernameField = new JTextField();
	JButton bAddServer = new JButton();
	JButton bRemoveServer = new JButton();
	JButton bMoveUp = new JButton();
	JButton bMoveDown = new JButton();
	ButtonGroup radioGroup = new ButtonGroup();
	JTextField serverField = new JTextField();
	JLabel jLabel2 = new JLabel();
	JTextField portField = new JTextField();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JTextField webportField = new JTextField();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JPanel proxyPanel = new JPanel();
	JCheckBox jCheckBox1 = new JCheckBox();
	TitledBorder titledBorder1;
	JLabel jLabel1 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JTextField jTextField1 = new JTextField();
	JPasswordField jPasswordField1 = new JPasswordField();
	/** the login window's server combo, which shows the server in use */
	JComboBox serverCombo;

	/**
	 * The combo must be non-null and must be stored before the window can be used, because
	 * Apply/OK empties and refills it.
	 */
	public serverFrame(JComboBox serverCombo) {
		this.serverCombo = serverCombo;
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		titledBorder1 = new TitledBorder("");
		this.setResizable(false);
		this.setTitle("Edit servers...");
		this.setSize(new Dimension(298, 426));
		// With a null layout every child is placed by its setBounds rectangle, so the fixed size
		// above must contain all of them.
		this.getContentPane().setLayout(null);
		// This titled border replaces the one created on the first line of jbInit and is the one
		// installed on the proxy panel.
		titledBorder1 = new TitledBorder("HTTP Proxy");
		jLabel3.setText("IP Address / server name");
		jLabel3.setBounds(new Rectangle(11, 192, 144, 14));
		serverlistScroll.setBounds(new Rectangle(11, 10, 182, 148));
		servernameLabel.setText("Name in list: ");
		servernameLabel.setBounds(new Rectangle(12, 164, 79, 17));
		servernameField.setBounds(new Rectangle(93, 164, 98, 19));
		bAddServer.setText("Add");
		bAddServer.setBounds(new Rectangle(198, 10, 81, 27));
		bRemoveServer.setText("Remove");
		bRemoveServer.setBounds(new Rectangle(199, 43, 81, 27));
		bMoveUp.setMargin(new Insets(0, 0, 0, 0));
		bMoveUp.setBounds(new Rectangle(199, 78, 35, 27));
		bMoveDown.setBounds(new Rectangle(242, 78, 35, 27));
		bMoveDown.setMargin(new Insets(0, 0, 0, 0));
		serverField.setBounds(new Rectangle(9, 214, 141, 24));
		portField.setBounds(new Rectangle(157, 214, 28, 24));
		webportField.setBounds(new Rectangle(208, 214, 63, 24));
		// The fields show the settings in effect when this window is built. The ports are turned
		// into text by string concatenation.
		serverField.setText(ClientConnection.getServerAddress());
		portField.setText("" + ClientConnection.getServerPort());
		webportField.setText("" + ClientConnection.getWebPort());
		jLabel2.setText("Port");
		jLabel2.setBounds(new Rectangle(158, 191, 27, 17));
		jLabel4.setText("Webserver Port");
		jLabel4.setBounds(new Rectangle(194, 192, 93, 17));
		jButton1.setText("Apply/OK");
		jButton1.setBounds(new Rectangle(113, 357, 88, 27));
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jButton2.setText("Cancel");
		jButton2.setBounds(new Rectangle(209, 356, 79, 27));
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});
		proxyPanel.setBorder(titledBorder1);
		proxyPanel.setBounds(new Rectangle(10, 248, 260, 98));
		// The proxy panel also has no layout manager, so the bounds of its children are relative
		// to the panel, not the frame.
		proxyPanel.setLayout(null);
		jCheckBox1.setMargin(new Insets(0, 0, 0, 0));
		jCheckBox1.setText("Use HTTP Proxy");
		jCheckBox1.setBounds(new Rectangle(6, 16, 123, 22));
		jLabel1.setText("Username: ");
		jLabel1.setBounds(new Rectangle(7, 42, 74, 17));
		jLabel5.setText("Password: ");
		jLabel5.setBounds(new Rectangle(7, 65, 71, 17));
		jTextField1.setBounds(new Rectangle(80, 40, 105, 21));
		jPasswordField1.setBounds(new Rectangle(80, 65, 105, 19));
		this.getContentPane().add(serverlistScroll, null);
		this.getContentPane().add(servernameField, null);
		this.getContentPane().add(bAddServer, null);
		this.getContentPane().add(bRemoveServer, null);
		this.getContentPane().add(bMoveUp, null);
		this.getContentPane().add(bMoveDown, null);
		this.getContentPane().add(jLabel3, null);
		this.getContentPane().add(serverField, null);
		this.getContentPane().add(jLabel2, null);
		this.getContentPane().add(portField, null);
		this.getContentPane().add(servernameLabel, null);
		this.getContentPane().add(jLabel4, null);
		this.getContentPane().add(webportField, null);
		proxyPanel.add(jCheckBox1, null);
		proxyPanel.add(jLabel1, null);
		proxyPanel.add(jLabel5, null);
		proxyPanel.add(jTextField1, null);
		proxyPanel.add(jPasswordField1, null);
		this.getContentPane().add(jButton1, null);
		this.getContentPane().add(jButton2, null);
		this.getContentPane().add(proxyPanel, null);
		// The list is placed inside the scroll pane's viewport so it scrolls within the 182 by 148
		// area set above.
		serverlistScroll.getViewport().add(serversList, null);
	}

	/**
	 * Sets the server, port and webserver port to connect to and closes; a port that is not a
	 * number leaves the window open.
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		int port, webport;
		try {
			// Both ports are parsed before any setter runs, so one bad value, e.g. "80a" in the
			// webserver port field, leaves all three settings unchanged. Surrounding spaces are
			// trimmed first, so " 8080 " is read as 8080.
			port = Integer.parseInt(portField.getText().trim());
			webport = Integer.parseInt(webportField.getText().trim());
		} catch (NumberFormatException ex) {
			errorFrame.show("The port and the webserver port must be numbers.", "Bad port");
			return;
		}
		// The address is written in the same order as the ports, after parsing has succeeded, so
		// the settings are never left half updated.
		ClientConnection.setServerAddress(serverField.getText().trim());
		ClientConnection.setServerPort(port);
		ClientConnection.setWebPort(webport);
		// Earlier entries in the login combo are dropped, and it then holds exactly one item, the
		// address just stored.
		serverCombo.removeAllItems();
		serverCombo.addItem(ClientConnection.getServerAddress());
		this.dispose();
	}

	void jButton2_actionPerformed(ActionEvent e) {
		// Any edits are discarded, because ClientConnection is only changed in the Apply/OK
		// handler.
		this.dispose();
	}

}
