/*
 * Lets the user manage groups through three stacked rows: create a group, change a group's
 * popname, and leave a group. Each row's button reads its text fields and passes them straight to
 * the matching Input method. Nothing checks for empty text or for placeholder values left
 * unchanged. The frame stays open after each action, so several operations can be done in turn.
 */
package cypher;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class groupFrame extends JFrame {
    GridLayout gridLayout1 = new GridLayout();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JTextField jTextField1 = new JTextField();
    JButton jButton1 = new JButton();
    JPanel jPanel2 = new JPanel();
    JLabel jLabel2 = new JLabel();
    JTextField jTextField2 = new JTextField();
    JTextField jTextField3 = new JTextField();
    JButton jButton2 = new JButton();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel3 = new JLabel();
    JTextField jTextField4 = new JTextField();
    JButton jButton3 = new JButton();

    public groupFrame() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The 3x1 GridLayout gives each panel a row of equal height. The panels are added in the order
     * create, popname, leave, and that order sets their position from top to bottom.
     */
    private void jbInit() throws Exception {
        this.getContentPane().setLayout( gridLayout1 );
        gridLayout1.setColumns( 1 );
        gridLayout1.setRows( 3 );
        jLabel1.setText( "Create a group with name: " );
        jButton1.setText( "Create" );
        jButton1.addActionListener( new ActionListener() {

            public void actionPerformed(ActionEvent e) { jButton1_actionPerformed( e ); } } );
        jTextField1.setText( "groupname" );
        jLabel2.setText( "Change popname: " );
        jTextField2.setText( "Groupname" );
        jTextField3.setText( "new popname" );
        jButton2.setText( "Set popname" );
        jButton2.addActionListener( new ActionListener() {

            public void actionPerformed(ActionEvent e) { jButton2_actionPerformed( e ); } } );
        jLabel3.setText( "Leave a group" );
        jTextField4.setText( "groupname" );
        jButton3.setText( "Leave" );
        jButton3.addActionListener( new ActionListener() {

            public void actionPerformed(ActionEvent e) { jButton3_actionPerformed( e ); } } );
        this.setTitle( "Group control frame" );
        this.getContentPane().add( jPanel1, null );
        jPanel1.add( jLabel1, null );
        jPanel1.add( jTextField1, null );
        jPanel1.add( jButton1, null );
        this.getContentPane().add( jPanel2, null );
        jPanel2.add( jLabel2, null );
        jPanel2.add( jTextField2, null );
        jPanel2.add( jTextField3, null );
        jPanel2.add( jButton2, null );
        this.getContentPane().add( jPanel3, null );
        jPanel3.add( jLabel3, null );
        jPanel3.add( jTextField4, null );
        jPanel3.add( jButton3, null );
    }

    void jButton1_actionPerformed( ActionEvent e ) {

		// Only the group name comes from the user; the second argument is a fixed string.
		Input.createGroup(jTextField1.getText(), "don't send to me!");
    }

    void jButton2_actionPerformed( ActionEvent e ) {

		// jTextField2 supplies the group name and jTextField3 the new popname, passed in that
		// order.
		Input.setGroupPopname(jTextField2.getText(), jTextField3.getText());
    }

    void jButton3_actionPerformed( ActionEvent e ) {
		Input.leaveGroup(jTextField4.getText());
    }
}
