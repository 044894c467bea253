/*
 * Builds a fixed window with a combo of online names; the Zap path passes the chosen name to
 * Input.doZap and then disposes, while the Cancel path only disposes.
 */
package cypher;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Lets the user pick someone online and zap them. Enter or Zap zaps, Escape or Cancel closes.
 */
public class zapFrame extends EnhancedFrame implements Constants {
	JLabel jLabel1 = new JLabel();
	JComboBox usernameCombo = new JComboBox();
	JButton bZap = new JButton();
	JButton bCancel = new JButton();

	public zapFrame() {
		super("Zap user");
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setResizable(false);
		this.setSize(new Dimension(232, 110));
		// With no layout manager, each component sits at the bounds set below, and the fixed 232
		// by 110 size, which cannot be resized, keeps them all inside.
		this.getContentPane().setLayout(null);
		jLabel1.setText("Zap...");
		jLabel1.setBounds(new Rectangle(22, 10, 50, 17));
		usernameCombo.setBounds(new Rectangle(83, 6, 128, 24));
		// The choices come from Cypher.userNames as it stands when the frame is built.
		usernameCombo.setModel(new DefaultComboBoxModel(Cypher.userNames));
		bZap.setMnemonic('Z');
		bZap.setText("Zap");
		bZap.setBounds(new Rectangle(17, 40, 81, 27));
		bZap.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bZap_actionPerformed(e);
			}
		});
		bCancel.setMnemonic('C');
		bCancel.setText("Cancel");
		bCancel.setBounds(new Rectangle(123, 40, 81, 27));
		bCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bCancel_actionPerformed(e);
			}
		});
		this.getContentPane().add(jLabel1, null);
		this.getContentPane().add(usernameCombo, null);
		this.getContentPane().add(bZap, null);
		this.getContentPane().add(bCancel, null);
	}

	void bZap_actionPerformed(ActionEvent e) {
		ok();
	}

	void bCancel_actionPerformed(ActionEvent e) {
		cancel();
	}

	public void ok() {
		// An empty list leaves no selection, so no zap request is sent, but the window still
		// closes.
		if (usernameCombo.getSelectedItem() != null) {
			Input.doZap(usernameCombo.getSelectedItem().toString());
		}
		dispose();
	}

	public void cancel() {
		dispose();
	}
}
