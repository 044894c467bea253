/*
 * Builds a fixed-size window for writing a post as HTML-like markup. It has a toolbar of tag
 * buttons, a row of colour swatches, a text area for the source and a read-only HTML pane that
 * previews it. Every formatting button edits postTextArea at its caret or selection, and in most
 * cases then moves the caret past the inserted text and gives focus back to the text area. A Swing
 * timer started at the end of jbInit copies the source into the preview once a second until
 * dispose stops it. The send button hands the window title and the raw text to Input.doPost and
 * closes the window; the trash button asks through errorFrame.show before closing.
 */
package cypher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.Timer;

/**
 * All components are fields, so the handlers further down can reach postTextArea and previewPane
 * directly; handlers share no other state and each reads the caret again on every click.
 */
public class postaddFrame extends JFrame {

    /**
     * Scroll pane that wraps postTextArea, which is added to its viewport at the end of jbInit;
     * under the null layout its on-screen size comes from setBounds, not from these size hints.
     */
    JScrollPane jScrollPane1 = new JScrollPane();
	JToolBar jToolBar1 = new JToolBar();
	/**
	 * Scroll pane for previewPane, placed below the editor.
	 */
	JScrollPane jScrollPane2 = new JScrollPane();
	JButton bMakePost = new JButton();
	JButton bTrashPost = new JButton();
	/**
	 * The post source: both what the preview renders and what bMakePost sends, unchanged.
	 */
	JTextArea postTextArea = new JTextArea();
	/**
	 * Read-only pane whose content type is set to text/html in jbInit, so updateNow's setText
	 * parses the source as HTML.
	 */
	JEditorPane previewPane = new JEditorPane();
	JButton bU = new JButton();
    JButton bI = new JButton();
    JButton bB = new JButton();
    JButton bP = new JButton();
    JButton bBR = new JButton();
	JButton bLessThan = new JButton();
	JButton bGreaterThan = new JButton();
	/**
	 * Second toolbar holding the sixteen colour swatches; each swatch inserts a two-character
	 * code, ^0 to ^9 and then ^a to ^f, rather than an HTML tag, so these codes show as plain text
	 * in the preview.
	 */
	JToolBar colourToolbar = new JToolBar();
  	JButton bGreen = new JButton();
  	JButton bCyan = new JButton();
  	JButton bRed = new JButton();
  	JButton bMagenta = new JButton();
  	JButton bYellow = new JButton();
  	JButton bWhite = new JButton();
  	JButton bBlack = new JButton();
  	JButton bDeepBlue = new JButton();
  	JButton bDeepGreen = new JButton();
  	JButton bTurquoise = new JButton();
  	JButton bPurple = new JButton();
  	JButton bMud = new JButton();
  	JButton bLightGrey = new JButton();
  	JButton bDarkGrey = new JButton();
  	JButton bBlue = new JButton();
  	// refreshes the HTML preview from the text area once a second
  	Timer updateHTML = new Timer(1000, new ActionListener() {
		// javax.swing.Timer fires on the event dispatch thread, so updateNow can touch Swing
		// components directly; the timer repeats until it is stopped.
		public void actionPerformed(ActionEvent e) {
			updateNow();
		}
	});
	  
  	/**
  	 * Swatch for code ^4; it is declared apart from the others but added between bTurquoise and
  	 * bPurple, so the bar still runs ^0 to ^f from left to right.
  	 */
  	JButton bBurgundy = new JButton();


    /**
     * Builds the components first and only then applies the caller's title, so that title replaces
     * the default "post to board" set in jbInit. Any exception from either step is printed and
     * swallowed, which can leave a partly built frame; if jbInit fails, the title is never set.
     */
    public postaddFrame(String title) {
        try  {
            jbInit();
            setDetails(title);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The title matters beyond display: bMakePost reads it back with getTitle and passes it to
     * Input.doPost along with the text.
     */
    private void setDetails(String title) {
            setTitle(title);
    }

    /**
     * Configures every component, positioning the outer ones with absolute bounds on a null-layout
     * content pane, and wires each button to its handler. It then adds components to their
     * containers and starts the preview timer last, once previewPane and postTextArea are in
     * place.
     */
    private void jbInit() throws Exception {
		// Resizing is disabled because the null layout places everything at fixed pixel bounds
		// sized for a 538 by 412 window.
		this.setResizable(false);
		// DISPOSE_ON_CLOSE makes the close box call the overridden dispose, so the timer is
		// stopped whichever way the window is closed.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setTitle("post to board");
		this.getContentPane().setLayout(null);
		this.setSize(new Dimension(538, 412));
		jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setMaximumSize(new Dimension(113, 20));
		jScrollPane1.setMinimumSize(new Dimension(113, 20));
		// The editor spans y 70 to 198, below the colour bar at y 37 to 62; the preview starts at
		// y 204.
		jScrollPane1.setBounds(new Rectangle(3, 70, 527, 128));
		jToolBar1.setFont(new java.awt.Font("Dialog", 0, 12));
		jToolBar1.setFloatable(false);
		jToolBar1.setBounds(new Rectangle(5, 7, 277, 30));
		// Tabbing out of the toolbar goes straight to the editor.
		jToolBar1.setNextFocusableComponent(postTextArea);
		jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane2.setMaximumSize(new Dimension(113, 10));
		jScrollPane2.setMinimumSize(new Dimension(113, 10));
		jScrollPane2.setPreferredSize(new Dimension(113, 10));
		jScrollPane2.setBounds(new Rectangle(3, 204, 526, 178));
		// Icons are loaded as class-path resources relative to the cypher package.
		bMakePost.setIcon(new ImageIcon(postaddFrame.class.getResource("SendMail24.gif")));
		bMakePost.setBounds(new Rectangle(451, 8, 79, 27));
		bMakePost.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bMakePost_actionPerformed(e);
			}
		});
		bTrashPost.setIcon(new ImageIcon(postaddFrame.class.getResource("Delete24.gif")));
		bTrashPost.setBounds(new Rectangle(402, 8, 36, 27));
		bTrashPost.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bTrashPost_actionPerformed(e);
			}
		});
		
		// The content type is set before any setText so the pane uses an HTML kit; the placeholder
		// text stays until the timer's first tick, about a second after start.
		previewPane.setContentType("text/html");
		previewPane.setText("preview pane");
		previewPane .setEditable(false);
		
		bBR.setFont(new java.awt.Font("Monospaced", 0, 12));
		bBR.setToolTipText("Line Break");
		bBR.setMnemonic('R');
		bBR.setText("BR");
		bBR.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bBR_actionPerformed(e);
			}
		});
		bBR.setMinimumSize(new Dimension(49, 27));
		bBR.setNextFocusableComponent(postTextArea);
		bBR.setMaximumSize(new Dimension(49, 27));
		bBR.setPreferredSize(new Dimension(49, 27));
		bP.setFont(new java.awt.Font("Monospaced", 0, 12));
		bP.setToolTipText("New Paragraph");
		bP.setMnemonic('P');
		bP.setText("P");
		bP.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bP_actionPerformed(e);
			}
		});
		bP.setNextFocusableComponent(postTextArea);
		bP.setMinimumSize(new Dimension(41, 27));
		bP.setMaximumSize(new Dimension(41, 27));
		bP.setPreferredSize(new Dimension(41, 27));
		bB.setMinimumSize(new Dimension(41, 27));
		bB.setMaximumSize(new Dimension(41, 27));
		bB.setPreferredSize(new Dimension(41, 27));
		bB.setMnemonic('B');
		bB.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bB_actionPerformed(e);
			}
		});
		bB.setToolTipText("BOLD");
		bB.setIcon(new ImageIcon(postaddFrame.class.getResource("Bold24.gif")));
		bI.setPreferredSize(new Dimension(41, 27));
		bI.setMaximumSize(new Dimension(41, 27));
		bI.setMinimumSize(new Dimension(41, 27));
		bI.setMnemonic('I');
		bI.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bI_actionPerformed(e);
			}
		});
		bI.setToolTipText("Italic");
		bI.setIcon(new ImageIcon(postaddFrame.class.getResource("Italic24.gif")));
		bU.setFont(new java.awt.Font("Monospaced", 0, 12));
		bU.setToolTipText("");
		bU.setIcon(new ImageIcon(postaddFrame.class.getResource("Underline24.gif")));
		bU.setMnemonic('U');
		bU.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bU_actionPerformed(e);
			}
		});
		bU.setMinimumSize(new Dimension(41, 27));
		bU.setMaximumSize(new Dimension(41, 27));
		bU.setPreferredSize(new Dimension(41, 27));
		bLessThan.setMaximumSize(new Dimension(30, 27));
		bLessThan.setMinimumSize(new Dimension(30, 27));
		bLessThan.setPreferredSize(new Dimension(30, 27));
		bLessThan.setToolTipText("Insert a '<' sign");
		bLessThan.setIcon(new ImageIcon(postaddFrame.class.getResource("Back24.gif")));
		// Narrow 2-pixel margins let a 24-pixel arrow icon fit within the 30-pixel button width.
		bLessThan.setMargin(new Insets(2, 2, 2, 2));
		bLessThan.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bLessThan_actionPerformed(e);
			}
		});
		bGreaterThan.setToolTipText("Insert a '>' sign");
		bGreaterThan.setIcon(new ImageIcon(postaddFrame.class.getResource("Forward24.gif")));
		bGreaterThan.setPreferredSize(new Dimension(30, 27));
		bGreaterThan.setMinimumSize(new Dimension(30, 27));
		bGreaterThan.setMaximumSize(new Dimension(30, 27));
		bGreaterThan.setMargin(new Insets(2, 2, 2, 2));
		bGreaterThan.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bGreaterThan_actionPerformed(e);
			}
		});
		
		colourToolbar.setBorder(BorderFactory.createEmptyBorder());
		colourToolbar.setBorder(null);
		colourToolbar.setBounds(new Rectangle(3, 37, 527, 25));
		
		
		// Each swatch shows its colour only through its background and an empty border, with no
		// text or icon; the equal minimum, maximum and preferred sizes keep every swatch at 32 by
		// 22 inside the toolbar.
		bGreen.setPreferredSize(new Dimension(32, 22));
		bGreen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bGreen_actionPerformed(e);
			}
		});
		bGreen.setMinimumSize(new Dimension(32, 22));
		bGreen.setMaximumSize(new Dimension(32, 22));
		bGreen.setBackground(new Color(0, 255, 0));
		bGreen.setBorder(BorderFactory.createEmptyBorder());
		
		bCyan.setPreferredSize(new Dimension(32, 22));
		bCyan.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bCyan_actionPerformed(e);
			}
		});
		bCyan.setMinimumSize(new Dimension(32, 22));
		bCyan.setMaximumSize(new Dimension(32, 22));
		bCyan.setBackground(new Color(0, 255, 255));
		bCyan.setBorder(BorderFactory.createEmptyBorder());
		
		bRed.setPreferredSize(new Dimension(32, 22));
		bRed.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bRed_actionPerformed(e);
			}
		});
		bRed.setMinimumSize(new Dimension(32, 22));
		bRed.setMaximumSize(new Dimension(32, 22));
		bRed.setBackground(new Color(255, 0, 0));
		bRed.setBorder(BorderFactory.createEmptyBorder());
		
		bMagenta.setBackground(new Color(255, 0, 255));
		bMagenta.setMaximumSize(new Dimension(32, 22));
		bMagenta.setMinimumSize(new Dimension(32, 22));
		bMagenta.setPreferredSize(new Dimension(32, 22));
		bMagenta.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bMagenta_actionPerformed(e);
			}
		});
		bMagenta.setBorder(BorderFactory.createEmptyBorder());
		
		bYellow.setBackground(new Color(255, 255, 0));
		bYellow.setMaximumSize(new Dimension(32, 22));
		bYellow.setMinimumSize(new Dimension(32, 22));
		bYellow.setPreferredSize(new Dimension(32, 22));
		bYellow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bYellow_actionPerformed(e);
			}
		});
		bYellow.setBorder(BorderFactory.createEmptyBorder());
		bWhite.setBorder(null);
		bWhite.setBackground(new Color(255, 255, 255));
		bWhite.setMaximumSize(new Dimension(32, 22));
		bWhite.setMinimumSize(new Dimension(32, 22));
		bWhite.setPreferredSize(new Dimension(32, 22));
		bWhite.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bWhite_actionPerformed(e);
			}
		});
		bWhite.setBorder(BorderFactory.createEmptyBorder());
		bBlack.setBackground(new Color(0, 0, 0));
		bBlack.setMaximumSize(new Dimension(32, 22));
		bBlack.setMinimumSize(new Dimension(32, 22));
		bBlack.setPreferredSize(new Dimension(32, 22));
		bBlack.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bBlack_actionPerformed(e);
			}
		});
		bBlack.setBorder(BorderFactory.createEmptyBorder());
		bDeepBlue.setPreferredSize(new Dimension(32, 22));
		bDeepBlue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bDeepBlue_actionPerformed(e);
			}
		});
		bDeepBlue.setMinimumSize(new Dimension(32, 22));
		bDeepBlue.setMaximumSize(new Dimension(32, 22));
		bDeepBlue.setBackground(new Color(0, 0, 128));
		bDeepBlue.setBorder(BorderFactory.createEmptyBorder());
		bDeepGreen.setPreferredSize(new Dimension(32, 22));
		bDeepGreen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bDeepGreen_actionPerformed(e);
			}
		});
		bDeepGreen.setMinimumSize(new Dimension(32, 22));
		bDeepGreen.setMaximumSize(new Dimension(32, 22));
		bDeepGreen.setBackground(new Color(0, 128, 0));
		bDeepGreen.setBorder(BorderFactory.createEmptyBorder());
		bTurquoise.setPreferredSize(new Dimension(32, 22));
		bTurquoise.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bTurquoise_actionPerformed(e);
			}
		});
		bTurquoise.setMinimumSize(new Dimension(32, 22));
		bTurquoise.setMaximumSize(new Dimension(32, 22));
		bTurquoise.setBackground(new Color(0, 128, 128));
		bTurquoise.setBorder(BorderFactory.createEmptyBorder());
		bPurple.setPreferredSize(new Dimension(32, 22));
		bPurple.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bPurple_actionPerformed(e);
			}
		});
		bPurple.setMinimumSize(new Dimension(32, 22));
		bPurple.setMaximumSize(new Dimension(32, 22));
		bPurple.setBackground(new Color(128, 0, 128));
		bPurple.setBorder(BorderFactory.createEmptyBorder());
		bMud.setPreferredSize(new Dimension(32, 22));
		bMud.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bMud_actionPerformed(e);
			}
		});
		bMud.setMinimumSize(new Dimension(32, 22));
		bMud.setMaximumSize(new Dimension(32, 22));
		bMud.setBackground(new Color(128, 128, 0));
		bMud.setBorder(BorderFactory.createEmptyBorder());
		bLightGrey.setPreferredSize(new Dimension(32, 22));
		bLightGrey.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bLightGrey_actionPerformed(e);
			}
		});
		bLightGrey.setMinimumSize(new Dimension(32, 22));
		bLightGrey.setMaximumSize(new Dimension(32, 22));
		bLightGrey.setBackground(Color.lightGray);
		bLightGrey.setBorder(BorderFactory.createEmptyBorder());
		bDarkGrey.setPreferredSize(new Dimension(32, 22));
		bDarkGrey.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bDarkGrey_actionPerformed(e);
			}
		});
		bDarkGrey.setMinimumSize(new Dimension(32, 22));
		bDarkGrey.setMaximumSize(new Dimension(32, 22));
		bDarkGrey.setBackground(Color.gray);
		bDarkGrey.setBorder(BorderFactory.createEmptyBorder());
		bBlue.setPreferredSize(new Dimension(32, 22));
		bBlue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bBlue_actionPerformed(e);
			}
		});
		bBlue.setMinimumSize(new Dimension(32, 22));
		bBlue.setMaximumSize(new Dimension(32, 22));
		bBlue.setBackground(new Color(0, 0, 255));
		bBlue.setBorder(BorderFactory.createEmptyBorder());
		
		
		bBurgundy.setBorder(BorderFactory.createEmptyBorder());
		bBurgundy.setBackground(new Color(128, 0, 0));
		bBurgundy.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bBurgundy_actionPerformed(e);
			}
		});
		bBurgundy.setPreferredSize(new Dimension(32, 22));
		bBurgundy.setMinimumSize(new Dimension(32, 22));
		bBurgundy.setMaximumSize(new Dimension(32, 22));
		
		
		// The order of adding sets the left-to-right order inside each toolbar; the outer
		// components are placed by their bounds instead.
		this.getContentPane().add(jToolBar1, null);
		jToolBar1.add(bBR, null);
		jToolBar1.add(bP, null);
		jToolBar1.add(bB, null);
		jToolBar1.add(bI, null);
		jToolBar1.add(bU, null);
		jToolBar1.add(bLessThan, null);
		jToolBar1.add(bGreaterThan, null);
		this.getContentPane().add(bTrashPost, null);
		this.getContentPane().add(bMakePost, null);
		this.getContentPane().add(jScrollPane1, null);
		this.getContentPane().add(jScrollPane2, null);		
		this.getContentPane().add(colourToolbar, null);
		// Swatches are added in code order ^0 to ^f, not in the order in which their fields are
		// declared or configured.
		colourToolbar.add(bBlack, null);
		colourToolbar.add(bDeepBlue, null);
		colourToolbar.add(bDeepGreen, null);
		colourToolbar.add(bTurquoise, null);
		colourToolbar.add(bBurgundy, null);
		colourToolbar.add(bPurple, null);
		colourToolbar.add(bMud, null);
		colourToolbar.add(bLightGrey, null);
		colourToolbar.add(bDarkGrey, null);
		colourToolbar.add(bBlue, null);
		colourToolbar.add(bGreen, null);
		colourToolbar.add(bCyan, null);
		colourToolbar.add(bRed, null);
		colourToolbar.add(bMagenta, null);
		colourToolbar.add(bYellow, null);
		colourToolbar.add(bWhite, null);
		
		
		// The pane and text area go into the viewports, not onto the scroll panes themselves, so
		// they scroll.
		jScrollPane2.getViewport().add(previewPane, null);
		jScrollPane1.getViewport().add(postTextArea, null);
		
		// Started last so that no tick runs before both text components exist; it keeps firing
		// until dispose.
		updateHTML.start();
		
    }
    
    /**
     * Stops the preview timer, so a closed window is not refreshed and kept alive by it.
     */
    public void dispose() {
    	updateHTML.stop();
    	super.dispose();
    }
    
    /**
     * Replaces the whole preview document with the current source on each tick. Because
     * previewPane is an HTML pane, tags typed or inserted by the buttons render, while the ^
     * colour codes appear literally; an empty text area gives an empty preview.
     */
    void updateNow(){
    	previewPane.setText(postTextArea.getText());
    }

	/**
	 * Inserts <br> at the caret and puts the caret just after it: the tag is 4 characters long, so
	 * a caret at 10 ends at 14. The tag goes in at the caret even when text is selected.
	 */
	void bBR_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("<br>", cp);
    	postTextArea.setCaretPosition(cp + 4);
    	postTextArea.requestFocus();
    }

	/**
	 * With a selection, wraps it in a complete <p>...</p> pair through replaceSelection. Without
	 * one, inserts only an opening <p> and moves the caret past its 3 characters, for example from
	 * 5 to 8, leaving the paragraph unclosed in the text.
	 */
	void bP_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	// getSelectedText returns null when nothing is selected, which is how the two cases are
    	// told apart; cp is used only in the else branch.
    	if (postTextArea.getSelectedText() != null) {
    		String str = postTextArea.getSelectedText();
    		postTextArea.replaceSelection("<p>" + str + "</p>");
    	} else {
    		postTextArea.insert("<p>", cp);
    		postTextArea.setCaretPosition(cp + 3);
    		postTextArea.requestFocus();    	
    	}
    }
    
    
    /**
     * Without a selection, inserts an empty <b></b> pair and moves the caret 3 places to sit
     * between the tags, so typing goes into the bold span: from caret 10 the pair fills positions
     * 10 to 16 and the caret lands on 13. With a selection, the selected text is wrapped in place.
     */
    void bB_actionPerformed(ActionEvent e) {
    	int cp = postTextArea.getCaretPosition();
    	if (postTextArea.getSelectedText() != null) {
    		String str = postTextArea.getSelectedText();
    		postTextArea.replaceSelection("<b>" + str + "</b>");
    	} else {
    		postTextArea.insert("<b></b>", cp);
    		postTextArea.setCaretPosition(cp + 3);
    		postTextArea.requestFocus();    	
    	}
    }
    
    /**
     * Same scheme as bB_actionPerformed with <i> tags; the +3 again equals the opening tag's
     * length.
     */
    void bI_actionPerformed(ActionEvent e) {
    	int cp = postTextArea.getCaretPosition();
    	if (postTextArea.getSelectedText() != null) {
    		String str = postTextArea.getSelectedText();
    		postTextArea.replaceSelection("<i>" + str + "</i>");
    	} else {
    		postTextArea.insert("<i></i>", cp);
    		postTextArea.setCaretPosition(cp + 3);
    		postTextArea.requestFocus();    	
    	}
    }
    
    /**
     * Same scheme with <u> tags: an empty pair with the caret placed between them, or the
     * selection wrapped in place.
     */
    void bU_actionPerformed(ActionEvent e) {
    	int cp = postTextArea.getCaretPosition();
    	if (postTextArea.getSelectedText() != null) {
    		String str = postTextArea.getSelectedText();
    		postTextArea.replaceSelection("<u>" + str + "</u>");
    	} else {
    		postTextArea.insert("<u></u>", cp);
    		postTextArea.setCaretPosition(cp + 3);
    		postTextArea.requestFocus();    	
    	}
    }

    /**
     * The "&lt;" entity is inserted instead of a bare '<' so the preview shows the character
     * rather than starting a tag. The entity is 4 characters long, matching the +4.
     */
    void bLessThan_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("&lt;", cp);
    	postTextArea.setCaretPosition(cp + 4);
    	postTextArea.requestFocus();
    }

	/**
	 * Mirror of the less-than handler; &gt; is also 4 characters, hence the +4.
	 */
	void bGreaterThan_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("&gt;", cp);
    	postTextArea.setCaretPosition(cp + 4);
    	postTextArea.requestFocus();
    }

	/**
	 * Asks for confirmation before discarding. Only an answer of 0 disposes the window; any other
	 * return value keeps the draft open, and nothing is sent in either case.
	 */
	void bTrashPost_actionPerformed(ActionEvent e) {
		int answer = errorFrame.show(
			"Do you want to trash this post?", 
			"Scrap this post?", 
			new Object[]{"Yes, scrap it", "No, I want to post!"}
		);
		if (answer == 0) {
			this.dispose();
		}		
    }

	/**
	 * An empty text area is refused with a message and the window stays open, while any non-empty
	 * text, even whitespace alone, is sent. The raw source, tags and ^ codes included, goes out
	 * with the window title. doPost runs before dispose, so if it throws, the window stays open.
	 */
	void bMakePost_actionPerformed(ActionEvent e) {
		if (postTextArea.getText().length() > 0) {
			Input.doPost(getTitle(), postTextArea.getText());
			this.dispose();
		} else {
			errorFrame.show("You need to enter something to post!", "No post!");
		}
	}

	/**
	 * Each colour handler follows this pattern: insert its two-character code at the caret, move
	 * the caret 2 places past it (from 7 to 9, say) and return focus to the text area, which the
	 * button click took away.
	 */
	void bBlack_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^0", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}

	void bDeepBlue_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^1", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}

	void bDeepGreen_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^2", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}

	void bTurquoise_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^3", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}
	

	/**
	 * Inserts ^4; its button is declared apart from the other swatches but sits fifth in the
	 * colour bar.
	 */
	void bBurgundy_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^4", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}
	
	void bPurple_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^5", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}
	

	void bMud_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^6", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}
	

	void bLightGrey_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^7", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}
	

	void bDarkGrey_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^8", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}
	

	void bBlue_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^9", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}
	

	/**
	 * From here on the codes use the letters a to f after ^9; they are still two characters long,
	 * so the caret step stays 2.
	 */
	void bGreen_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^a", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}
	

	void bCyan_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^b", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}
	

	void bRed_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^c", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}
	

	void bMagenta_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^d", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}
	

	void bYellow_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^e", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}
	
	/**
	 * Last code, ^f, for the rightmost swatch.
	 */
	void bWhite_actionPerformed(ActionEvent e) {
		int cp = postTextArea.getCaretPosition();
    	postTextArea.insert("^f", cp);
    	postTextArea.setCaretPosition(cp + 2);
    	postTextArea.requestFocus();
	}

}
