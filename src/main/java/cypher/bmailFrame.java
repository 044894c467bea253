/*
 * Composes a bmail from a recipient field and a wrapping text area for the body, with send and
 * trash buttons at fixed pixel positions. When ClientConnection reports BABELMODE_PROTOCOL_B1, the
 * frame grows taller and adds two things: a toolbar of buttons that insert HTML tags or entities
 * at the caret or around the selection, and a read-only HTML pane that re-renders the body after
 * each key release. Sending passes the recipient and body to Input.bMail and then disposes the
 * frame. Trashing, or pressing Escape in the body, asks for confirmation first.
 */
package cypher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * The frame adds itself as the body's key listener, so the KeyListener methods below receive only
 * key events from bmailTextArea.
 */
public class bmailFrame extends JFrame implements Constants, KeyListener {
    JScrollPane jScrollPane1 = new JScrollPane();
    JToolBar jToolBar1 = new JToolBar();
    JTextField recipientField = new JTextField();
    JButton bSendMail = new JButton();
    JTextArea bmailTextArea = new JTextArea();
    JScrollPane jScrollPane2 = new JScrollPane();
	/**
	 * Created in every mode but placed on screen only in B1 mode; updateNow still writes to it in
	 * the other mode.
	 */
	JEditorPane previewPane = new JEditorPane();
    /**
     * These tag and entity buttons are added to jToolBar1 only in B1 mode.
     */
    JButton bB = new JButton();
    JButton bI = new JButton();
    JButton bU = new JButton();
    JButton bBR = new JButton();
    JButton bP = new JButton();
	JButton bLessThan = new JButton();
	JButton bGreaterThan = new JButton();
	JButton bTrashMail = new JButton();

    
    
    //Construct the frame
    public bmailFrame() {
        // Failures during setup are printed, not rethrown, so the frame can still be shown partly
        // built.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * jbInit runs first, so the given name replaces the "Recipient" placeholder; if jbInit throws,
     * setDetails is skipped and the error is only printed.
     */
    public bmailFrame(String recipientName) {
        try {
            jbInit();
			setDetails(recipientName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    
    
    private void setDetails(String recipientName) {
		recipientField.setText(recipientName);
	}    
	        
    //Component initialization
    private void jbInit() throws Exception {
        this.setResizable(false);
        this.setTitle("BMail");
        // With a null layout every component added directly to the content pane needs explicit
        // bounds; the toolbar buttons only need preferred sizes because jToolBar1 lays them out
        // itself.
        this.getContentPane().setLayout( null );
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setMaximumSize( new Dimension( 113, 20 ) );
        jScrollPane1.setMinimumSize( new Dimension( 113, 20 ) );
        jScrollPane1.setBounds( new Rectangle( 5, 41, 569, 128 ) );
        jToolBar1.setFont( new Font( "Dialog", 0, 12 ) );
        jToolBar1.setFloatable( false );
        jToolBar1.setBounds( new Rectangle( 146, 7, 277, 30 ) );
        jToolBar1.setNextFocusableComponent( bmailTextArea );
        recipientField.setText( "Recipient" );
        recipientField.setBounds( new Rectangle( 6, 6, 132, 30 ) );
		
		bSendMail.setIcon( new ImageIcon(cypher.bmailFrame.class.getResource( "SendMail24.gif" ) ) );
        bSendMail.setMnemonic( 'S' );
        bSendMail.setBounds( new Rectangle( 489, 8, 79, 27 ) );
        bSendMail.addActionListener( new ActionListener() {

            public void actionPerformed(ActionEvent e) { bSendMail_actionPerformed( e ); } } );
        
		bmailTextArea.setCaretColor( Color.red );
        bmailTextArea.setMaximumSize( new Dimension( 110, 17 ) );
        bmailTextArea.setText( "type your bmail here" );
        bmailTextArea.setLineWrap( true );
        bmailTextArea.setWrapStyleWord( true );
        bmailTextArea.addKeyListener( this );

		// This check decides the frame height: 386 leaves room for the preview pane at y 176 to
		// 354, while 210 ends shortly below the body pane, which stops at y 169.
		if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) {
			jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setMaximumSize( new Dimension( 113, 10 ) );
			jScrollPane2.setMinimumSize( new Dimension( 113, 10 ) );
			jScrollPane2.setPreferredSize( new Dimension( 113, 10 ) );
			jScrollPane2.setBounds( new Rectangle( 5, 176, 569, 178 ) );
			previewPane.setPreferredSize( new Dimension( 110, 10 ) );
			previewPane.setContentType("text/html");
			previewPane.setText("");
			previewPane.setMaximumSize( new Dimension( 110, 10 ) );
			previewPane.setMinimumSize( new Dimension( 110, 10 ) );
			previewPane.setEditable(false);
			previewPane.setFont( new Font( "DialogInput", 0, 12 ) );
			this.setSize( new Dimension( 581, 386 ) );
		} else {
			this.setSize( new Dimension( 581, 210 ) );
		}
        bB.setFont( new Font( "Monospaced", 1, 12 ) );
        bB.setToolTipText( "Bold" );
        bB.setIcon( new ImageIcon(cypher.bmailFrame.class.getResource( "Bold24.gif" ) ) );
        bB.setMnemonic( 'B' );
        bB.setNextFocusableComponent( bmailTextArea );
        bB.setMinimumSize( new Dimension( 41, 27 ) );
        bB.setMaximumSize( new Dimension( 41, 27 ) );
        bB.setPreferredSize( new Dimension( 41, 27 ) );
        bB.addActionListener( new ActionListener() {

            public void actionPerformed(ActionEvent e) { bB_actionPerformed( e ); } } );
        bI.setFont( new Font( "Monospaced", 2, 12 ) );
        bI.setToolTipText( "Italic" );
        bI.setIcon( new ImageIcon(cypher.bmailFrame.class.getResource( "Italic24.gif" ) ) );
        bI.setMnemonic( 'I' );
        bI.setNextFocusableComponent( bmailTextArea );
        bI.setMinimumSize( new Dimension( 41, 27 ) );
        bI.setMaximumSize( new Dimension( 41, 27 ) );
        bI.setPreferredSize( new Dimension( 41, 27 ) );
        bI.addActionListener( new ActionListener() {

            public void actionPerformed(ActionEvent e) { bI_actionPerformed( e ); } } );
        bU.setFont( new Font( "Monospaced", 0, 12 ) );
        bU.setToolTipText( "Underline" );
        bU.setIcon( new ImageIcon(cypher.bmailFrame.class.getResource( "Underline24.gif" ) ) );
        bU.setMnemonic( 'U' );
        bU.setNextFocusableComponent( bmailTextArea );
        bU.setMinimumSize( new Dimension( 41, 27 ) );
        bU.setMaximumSize( new Dimension( 41, 27 ) );
        bU.setPreferredSize( new Dimension( 41, 27 ) );
        bU.addActionListener( new ActionListener() {

            public void actionPerformed(ActionEvent e) { bU_actionPerformed( e ); } } );
        bBR.setFont( new Font( "Monospaced", 0, 12 ) );
        bBR.setToolTipText( "Line Break" );
        bBR.setMnemonic( 'R' );
        bBR.setText( "BR" );
        bBR.setMinimumSize( new Dimension( 49, 27 ) );
        bBR.setNextFocusableComponent( bmailTextArea );
        bBR.setMaximumSize( new Dimension( 49, 27 ) );
        bBR.setPreferredSize( new Dimension( 49, 27 ) );
        bBR.addActionListener( new ActionListener() {

            public void actionPerformed(ActionEvent e) { bBR_actionPerformed( e ); } } );
        bP.setFont( new Font( "Monospaced", 0, 12 ) );
        bP.setToolTipText( "New Paragraph" );
        bP.setMnemonic( 'P' );
        bP.setText( "P" );
        bP.setNextFocusableComponent( bmailTextArea );
        bP.setMinimumSize( new Dimension( 41, 27 ) );
        bP.setMaximumSize( new Dimension( 41, 27 ) );
        bP.setPreferredSize( new Dimension( 41, 27 ) );
        bP.addActionListener( new ActionListener() {

            public void actionPerformed(ActionEvent e) { bP_actionPerformed( e ); } } );
		bLessThan.setMaximumSize( new Dimension( 30, 27 ) );
		bLessThan.setMinimumSize( new Dimension( 30, 27 ) );
		bLessThan.setPreferredSize( new Dimension( 30, 27 ) );
		bLessThan.setToolTipText( "Insert a '<' sign" );
		bLessThan.setIcon( new ImageIcon(cypher.bmailFrame.class.getResource( "Back24.gif" ) ) );
		bLessThan.setMargin(new Insets(2, 2, 2, 2) );
		bLessThan.addActionListener( new ActionListener() {

			public void actionPerformed(ActionEvent e) { bLessThan_actionPerformed( e ); } } );
		bGreaterThan.setMaximumSize( new Dimension( 30, 27 ) );
		bGreaterThan.setMinimumSize( new Dimension( 30, 27 ) );
		bGreaterThan.setPreferredSize( new Dimension( 30, 27 ) );
		bGreaterThan.setToolTipText( "Insert a '>' sign" );
		bGreaterThan.setIcon( new ImageIcon(cypher.bmailFrame.class.getResource( "Forward24.gif" ) ) );
		bGreaterThan.setMargin(new Insets(2, 2, 2, 2) );
		bGreaterThan.addActionListener( new ActionListener() {

			public void actionPerformed(ActionEvent e) { bGreaterThan_actionPerformed( e ); } } );
		bTrashMail.setIcon( new ImageIcon(cypher.bmailFrame.class.getResource( "Delete24.gif" ) ) );
		bTrashMail.setBounds( new Rectangle( 440, 8, 36, 27 ) );
		bTrashMail.addActionListener( new ActionListener() {

			public void actionPerformed(ActionEvent e) { bTrashMail_actionPerformed( e ); } } );
        this.getContentPane().add( jScrollPane1, null );
        jScrollPane1.getViewport().add( bmailTextArea, null );
        this.getContentPane().add( bSendMail, null );
        this.getContentPane().add( recipientField, null );
        this.getContentPane().add( jToolBar1, null );
		this.getContentPane().add( bTrashMail, null );
		// Same mode check as above: only B1 mode adds the preview pane and the tag buttons, while
		// the toolbar itself is added in both modes and stays empty otherwise.
		if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) {
			this.getContentPane().add( jScrollPane2, null );
			jToolBar1.add( bBR, null );
			jToolBar1.add( bP, null );
			jToolBar1.add( bB, null );
			jToolBar1.add( bI, null );
			jToolBar1.add( bU, null );
			jToolBar1.add( bLessThan, null );
			jToolBar1.add( bGreaterThan, null );
			jScrollPane2.getViewport().add( previewPane, null );
		}

		// Positions frame on screen:
		int[] xy = Utils.centreFrame( this.getSize() );
		// centreFrame works from the size chosen in the mode branch above, so the size must be set
		// before this point.
		this.setLocation( xy[0], xy[1] );
    }

    /**
     * Inserts the four-character "<br>" at the caret and moves the caret past it, so caret 10
     * becomes 14. Focus goes back to the body because clicking the button took it.
     */
    void bBR_actionPerformed( ActionEvent e ) {
		
		int p = bmailTextArea.getCaretPosition();
	    bmailTextArea.insert("<br>", p );
	    bmailTextArea.setCaretPosition( p+4 );
		bmailTextArea.requestFocus();
    }

    /**
     * Wraps a selection in <p>...</p>. With no selection it inserts only an opening "<p>" and puts
     * the caret after it, so caret 5 becomes 8. The selection branch neither moves the caret
     * itself nor requests focus.
     */
    void bP_actionPerformed( ActionEvent e ) {

		int p = bmailTextArea.getCaretPosition();
		if ( bmailTextArea.getSelectedText() != null ) { //Check for highlighted text
			String cTextSelected = bmailTextArea.getSelectedText();
			bmailTextArea.replaceSelection( "<p>" + cTextSelected + "</p>" );
		} else {
			bmailTextArea.insert("<p>", p );
			bmailTextArea.setCaretPosition( p+3 );
			bmailTextArea.requestFocus();
		}
    }

    /**
     * With a selection, replaceSelection wraps it in <b>...</b>. Otherwise the empty pair
     * "<b></b>" is inserted at the caret and the caret moves three places, landing between the
     * tags: inserted at 10, it spans 10 to 16 and the caret sits at 13.
     */
    void bB_actionPerformed( ActionEvent e ) {

		int p = bmailTextArea.getCaretPosition();
		if ( bmailTextArea.getSelectedText() != null ) { //Check for highlighted text
			String cTextSelected = bmailTextArea.getSelectedText();
			bmailTextArea.replaceSelection( "<b>" + cTextSelected + "</b>" );
		} else {
			bmailTextArea.insert("<b></b>", p );
			bmailTextArea.setCaretPosition( p+3 );
			bmailTextArea.requestFocus();
		}
    }

    /**
     * Same scheme as bB_actionPerformed, using <i> tags.
     */
    void bI_actionPerformed( ActionEvent e ) {

		int p = bmailTextArea.getCaretPosition();
		if ( bmailTextArea.getSelectedText() != null ) { //Check for highlighted text
			String cTextSelected = bmailTextArea.getSelectedText();
			bmailTextArea.replaceSelection( "<i>" + cTextSelected + "</i>" );
		} else {
			bmailTextArea.insert("<i></i>", p );
			bmailTextArea.setCaretPosition( p+3 );
			bmailTextArea.requestFocus();
		}
    }

    /**
     * Same scheme as bB_actionPerformed, using <u> tags.
     */
    void bU_actionPerformed( ActionEvent e ) {

		int p = bmailTextArea.getCaretPosition();
		if ( bmailTextArea.getSelectedText() != null ) { //Check for highlighted text
			String cTextSelected = bmailTextArea.getSelectedText();
			bmailTextArea.replaceSelection( "<u>" + cTextSelected + "</u>" );
		} else {
			bmailTextArea.insert("<u></u>", p );
			bmailTextArea.setCaretPosition( p+3 );
			bmailTextArea.requestFocus();
		}
    }

	/**
	 * Copies the raw body text into the HTML pane, which renders the inserted tags. Only
	 * keyReleased calls this, so text added by a button shows in the preview after the next key
	 * release.
	 */
	void updateNow() {
		previewPane.setText( bmailTextArea.getText() );
	}

	/**
	 * Inserts the entity &lt;, four characters long, hence p+4. The preview then shows a literal
	 * '<' instead of reading it as the start of a tag.
	 */
	void bLessThan_actionPerformed(ActionEvent e) {
		
		int p = bmailTextArea.getCaretPosition();
	    bmailTextArea.insert("&lt;", p );
	    bmailTextArea.setCaretPosition( p+4 );
	    bmailTextArea.requestFocus();
	}

	/**
	 * Counterpart for '>', inserting &gt; with the same four-place caret move.
	 */
	void bGreaterThan_actionPerformed(ActionEvent e) {
			
		int p = bmailTextArea.getCaretPosition();
	    bmailTextArea.insert("&gt;", p );
	    bmailTextArea.setCaretPosition( p+4 );
	    bmailTextArea.requestFocus();
	}

	/**
	 * Both fields must be non-empty; the placeholder texts set in jbInit are non-empty and pass.
	 * On success the frame is disposed right after Input.bMail returns; otherwise a warning dialog
	 * appears and the frame stays open with its text intact.
	 */
	void bSendMail_actionPerformed(ActionEvent e) {
		
		String _sRecipient = recipientField.getText();
		String _sbmailTextArea = bmailTextArea.getText();

		if ( ( _sRecipient.length() != 0 ) && ( _sbmailTextArea.length() != 0 ) ) {
			Input.bMail(_sRecipient, _sbmailTextArea );

			this.dispose();
		} else {
			cypher.errorFrame.show( "You need to enter a user to send to, and a message", "Missing information" );
		}

	}
	
    void bTrashMail_actionPerformed(ActionEvent e) {

		// The options array fixes the return values: 0 for "Yes, scrap it", which equals
		// JOptionPane.YES_OPTION, 1 for the other button, and -1 if the dialog is closed. Only the
		// first button therefore disposes the frame.
		int _iConfirm = cypher.errorFrame.show( "Do you want to trash this bmail?", "Scrap this B-mail?", new Object[] {"Yes, scrap it", "No, I want to send it!"} );
		if ( _iConfirm == JOptionPane.YES_OPTION ) {
			this.dispose();
		}
    }	

	public void keyPressed(KeyEvent e) {}
	
	public void keyTyped(KeyEvent e) {
		// a typed key has no key code, only its character
		if ( e.getKeyChar() == KeyEvent.VK_ESCAPE) {
			// doClick runs the trash handler, so Escape goes through the same confirmation dialog
			// as the button.
			this.bTrashMail.doClick();
		}
	}
	
	/**
	 * Refreshes the preview after every key release in the body, including arrow and modifier
	 * keys.
	 */
	public void keyReleased(KeyEvent e) {
		updateNow();
	}

}
