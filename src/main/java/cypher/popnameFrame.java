/*
 * Shows a fixed-size window for editing a popname: a read-only field shows the current value from
 * Cypher.spod.Popname, and an editable area starts with the same text. Sixteen colour swatch
 * buttons in a toolbar each insert a two-character code, a caret followed by one hex digit from 0
 * to f, at the text area's caret. Apply passes the edited text to Input.changePopname and closes
 * the window, while Cancel only closes it. The frame listens for keys on its own text area, so
 * Enter and Escape there run the Apply and Cancel handlers through the buttons.
 */
package cypher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class popnameFrame extends JFrame implements KeyListener{
  /**
   * Read-only copy of the popname as it was when the window opened; nothing after jbInit updates
   * it.
   */
  JTextField currentPopname = new JTextField();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JButton bApply = new JButton();
  JButton bCancel = new JButton();
  JToolBar jToolBar1 = new JToolBar();
  /**
   * Colour swatches, one per code; they are added to jToolBar1 in this order, so the codes ^0 to
   * ^f run left to right.
   */
  JButton bBlack = new JButton();
  JButton bDeepBlue = new JButton();
  JButton bDeepGreen = new JButton();
  JButton bTurquoise = new JButton();
  JButton bBurgundy = new JButton();
  JButton bPurple = new JButton();
  JButton bMud = new JButton();
  JButton bLightGrey = new JButton();
  JButton bDarkGrey = new JButton();
  JButton bBlue = new JButton();
  JButton bGreen = new JButton();
  JButton bCyan = new JButton();
  JButton bRed = new JButton();
  JButton bMagenta = new JButton();
  JButton bYellow = new JButton();
  JButton bWhite = new JButton();
  /**
   * Holds the text that Apply sends; this frame is its key listener, so Enter and Escape typed
   * here act as Apply and Cancel.
   */
  JTextArea newPopname = new JTextArea();

  /**
   * Any exception during setup is printed and swallowed, so the frame is still returned, possibly
   * with only some of its components set up.
   */
  public popnameFrame() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Builds the whole window with absolute positions, because the content pane gets a null layout;
   * any component added without setBounds would have zero size and not show.
   */
  private void jbInit() throws Exception {

   this.setSize(new Dimension(593, 184));
    currentPopname.setBounds(new Rectangle(110, 3, 470, 29));
    // Cypher.spod.Popname is read here and again for newPopname, so both fields start with the
    // same text.
    currentPopname.setText(Cypher.spod.Popname);
    // Under the null layout these size hints are not used; the bounds above give the field its
    // 470x29 size.
    currentPopname.setMaximumSize(new Dimension(360, 26));
    currentPopname.setMinimumSize(new Dimension(360, 26));
    currentPopname.setPreferredSize(new Dimension(360, 26));
    currentPopname.setEditable(false);
    this.setTitle("Change popname");
    getContentPane().setLayout(null);
    this.setResizable(false);
    jLabel1.setText("Current Popname");
    jLabel1.setBounds(new Rectangle(4, 9, 110, 17));
    jLabel2.setText("Change to..");
    jLabel2.setBounds(new Rectangle(4, 54, 90, 17));
    bApply.setMnemonic('A');
    bApply.setText("Apply Changes");
    bApply.setBounds(new Rectangle(351, 119, 133, 27));
    bApply.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bApply_actionPerformed(e);
      }
    });
    bCancel.setMnemonic('C');
    bCancel.setText("Cancel");
    bCancel.setBounds(new Rectangle(497, 118, 81, 27));
    bCancel.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bCancel_actionPerformed(e);
      }
    });
    jToolBar1.setBorder(null);
    jToolBar1.setBounds(new Rectangle(21, 77, 558, 25));
    // This empty border replaces the null border set on the line before.
    jToolBar1.setBorder(BorderFactory.createEmptyBorder());
    // Each swatch gets the same 35x22 minimum, preferred and maximum size because the toolbar lays
    // out its buttons from these hints rather than from bounds; the empty border removes the
    // default button border around the colour.
    bBlack.setBackground(new Color(0, 0, 0));
    bBlack.setMaximumSize(new Dimension(35, 22));
    bBlack.setMinimumSize(new Dimension(35, 22));
    bBlack.setPreferredSize(new Dimension(35, 22));
    bBlack.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bBlack_actionPerformed(e);
      }
    });
    bBlack.setBorder(BorderFactory.createEmptyBorder());
    bDeepBlue.setPreferredSize(new Dimension(35, 22));
    bDeepBlue.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bDeepBlue_actionPerformed(e);
      }
    });
    bDeepBlue.setMinimumSize(new Dimension(35, 22));
    bDeepBlue.setMaximumSize(new Dimension(35, 22));
    bDeepBlue.setBackground(new Color(0, 0, 128));
    bDeepBlue.setBorder(BorderFactory.createEmptyBorder());
    bDeepGreen.setPreferredSize(new Dimension(35, 22));
    bDeepGreen.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bDeepGreen_actionPerformed(e);
      }
    });
    bDeepGreen.setMinimumSize(new Dimension(35, 22));
    bDeepGreen.setMaximumSize(new Dimension(35, 22));
    bDeepGreen.setBackground(new Color(0, 128, 0));
    bDeepGreen.setBorder(BorderFactory.createEmptyBorder());
    bTurquoise.setPreferredSize(new Dimension(35, 22));
    bTurquoise.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bTurquoise_actionPerformed(e);
      }
    });
    bTurquoise.setMinimumSize(new Dimension(35, 22));
    bTurquoise.setMaximumSize(new Dimension(35, 22));
    bTurquoise.setBackground(new Color(0, 128, 128));
    bTurquoise.setBorder(BorderFactory.createEmptyBorder());
    bBurgundy.setBackground(new Color(128, 0, 0));
    bBurgundy.setMaximumSize(new Dimension(35, 22));
    bBurgundy.setMinimumSize(new Dimension(35, 22));
    bBurgundy.setPreferredSize(new Dimension(35, 22));
    bBurgundy.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bBurgundy_actionPerformed(e);
      }
    });
    bBurgundy.setBorder(BorderFactory.createEmptyBorder());
    bPurple.setPreferredSize(new Dimension(35, 22));
    bPurple.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bPurple_actionPerformed(e);
      }
    });
    bPurple.setMinimumSize(new Dimension(35, 22));
    bPurple.setMaximumSize(new Dimension(35, 22));
    bPurple.setBackground(new Color(128, 0, 128));
    bPurple.setBorder(BorderFactory.createEmptyBorder());
    bMud.setPreferredSize(new Dimension(35, 22));
    bMud.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bMud_actionPerformed(e);
      }
    });
    bMud.setMinimumSize(new Dimension(35, 22));
    bMud.setMaximumSize(new Dimension(35, 22));
    bMud.setBackground(new Color(128, 128, 0));
    bMud.setBorder(BorderFactory.createEmptyBorder());
    bLightGrey.setPreferredSize(new Dimension(35, 22));
    bLightGrey.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bLightGrey_actionPerformed(e);
      }
    });
    bLightGrey.setMinimumSize(new Dimension(35, 22));
    bLightGrey.setMaximumSize(new Dimension(35, 22));
    bLightGrey.setBackground(Color.lightGray);
    bLightGrey.setBorder(BorderFactory.createEmptyBorder());
    bDarkGrey.setPreferredSize(new Dimension(35, 22));
    bDarkGrey.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bDarkGrey_actionPerformed(e);
      }
    });
    bDarkGrey.setMinimumSize(new Dimension(35, 22));
    bDarkGrey.setMaximumSize(new Dimension(35, 22));
    bDarkGrey.setBackground(Color.gray);
    bDarkGrey.setBorder(BorderFactory.createEmptyBorder());
    bBlue.setPreferredSize(new Dimension(35, 22));
    bBlue.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bBlue_actionPerformed(e);
      }
    });
    bBlue.setMinimumSize(new Dimension(35, 22));
    bBlue.setMaximumSize(new Dimension(35, 22));
    bBlue.setBackground(new Color(0, 0, 255));
    bBlue.setBorder(BorderFactory.createEmptyBorder());
    bGreen.setPreferredSize(new Dimension(35, 22));
    bGreen.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bGreen_actionPerformed(e);
      }
    });
    bGreen.setMinimumSize(new Dimension(35, 22));
    bGreen.setMaximumSize(new Dimension(35, 22));
    bGreen.setBackground(new Color(0, 255, 0));
    bGreen.setBorder(BorderFactory.createEmptyBorder());
    bCyan.setPreferredSize(new Dimension(35, 22));
    bCyan.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bCyan_actionPerformed(e);
      }
    });
    bCyan.setMinimumSize(new Dimension(35, 22));
    bCyan.setMaximumSize(new Dimension(35, 22));
    bCyan.setBackground(new Color(0, 255, 255));
    bCyan.setBorder(BorderFactory.createEmptyBorder());
    bRed.setPreferredSize(new Dimension(35, 22));
    bRed.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bRed_actionPerformed(e);
      }
    });
    bRed.setMinimumSize(new Dimension(35, 22));
    bRed.setMaximumSize(new Dimension(35, 22));
    bRed.setBackground(new Color(255, 0, 0));
    bRed.setBorder(BorderFactory.createEmptyBorder());
    bMagenta.setBackground(new Color(255, 0, 255));
    bMagenta.setMaximumSize(new Dimension(35, 22));
    bMagenta.setMinimumSize(new Dimension(35, 22));
    bMagenta.setPreferredSize(new Dimension(35, 22));
    bMagenta.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bMagenta_actionPerformed(e);
      }
    });
    bMagenta.setBorder(BorderFactory.createEmptyBorder());
    bYellow.setBackground(new Color(255, 255, 0));
    bYellow.setMaximumSize(new Dimension(35, 22));
    bYellow.setMinimumSize(new Dimension(35, 22));
    bYellow.setPreferredSize(new Dimension(35, 22));
    bYellow.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bYellow_actionPerformed(e);
      }
    });
    bYellow.setBorder(BorderFactory.createEmptyBorder());
    // This null border is replaced by the empty border set further down.
    bWhite.setBorder(null);
    bWhite.setBackground(new Color(255, 255, 255));
    bWhite.setMaximumSize(new Dimension(35, 22));
    bWhite.setMinimumSize(new Dimension(35, 22));
    bWhite.setPreferredSize(new Dimension(35, 22));
    bWhite.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bWhite_actionPerformed(e);
      }
    });
    bWhite.setBorder(BorderFactory.createEmptyBorder());
    newPopname.setBorder(BorderFactory.createLoweredBevelBorder());
    newPopname.setBounds(new Rectangle(110, 43, 468, 29));
    // Only the text area reports keys to this frame, so Enter or Escape pressed while a swatch
    // button has focus is not handled by keyPressed.
    newPopname.addKeyListener(this);
    newPopname.setText(Cypher.spod.Popname);
    this.getContentPane().add(jLabel1, null);
    this.getContentPane().add(jLabel2, null);
    this.getContentPane().add(currentPopname, null);
    // The order of these adds fixes the left-to-right order of the swatches and so of the codes ^0
    // to ^f.
    jToolBar1.add(bBlack, null);
    jToolBar1.add(bDeepBlue, null);
    jToolBar1.add(bDeepGreen, null);
    jToolBar1.add(bTurquoise, null);
    jToolBar1.add(bBurgundy, null);
    jToolBar1.add(bPurple, null);
    jToolBar1.add(bMud, null);
    jToolBar1.add(bLightGrey, null);
    jToolBar1.add(bDarkGrey, null);
    jToolBar1.add(bBlue, null);
    jToolBar1.add(bGreen, null);
    jToolBar1.add(bCyan, null);
    jToolBar1.add(bRed, null);
    jToolBar1.add(bMagenta, null);
    jToolBar1.add(bYellow, null);
    jToolBar1.add(bWhite, null);
    this.getContentPane().add(bCancel, null);
    this.getContentPane().add(bApply, null);
    this.getContentPane().add(jToolBar1, null);
    this.getContentPane().add(newPopname, null);

	// centreFrame returns the top-left corner as {x, y} for the given size, so this must come
	// after setSize at the top of jbInit or centring would use a zero size.
	int [] position = Utils.centreFrame(getSize());
	setLocation(position[0], position[1]);
  }

  /**
   * The source check passes both for mouse clicks and for bCancel.doClick from keyPressed, because
   * doClick fires its event with bCancel as the source.
   */
  void bCancel_actionPerformed(ActionEvent e) {
    if (e.getSource() == bCancel) dispose();
  }

  /**
   * Both branches pass the area's text as it stands, including any raw ^ codes; an empty area
   * sends "" and still closes the window. changePopname runs before dispose, so the frame is still
   * open while it executes.
   */
  void bApply_actionPerformed(ActionEvent e) {
    if (newPopname.getText().length() == 0) {
      Input.changePopname("");
      dispose();
    }
    else {
      Input.changePopname(newPopname.getText());
      dispose();
    }
  }

  /**
   * Inserts the code at the caret, then moves the caret past its two characters so the next swatch
   * or keystroke follows it; for example with "Bob" and the caret at 3 the text becomes "Bob^0"
   * and the caret 5. Focus goes back to the text area so typing can continue after a click. The
   * fifteen handlers below differ only in the code they insert.
   */
  void bBlack_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^0",position);
    newPopname.setCaretPosition(position + 2);
    newPopname.requestFocus();
  }

  void bDeepBlue_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^1",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  void bDeepGreen_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^2",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  void bTurquoise_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^3",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  void bBurgundy_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^4",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  void bPurple_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^5",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  void bMud_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^6",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  void bLightGrey_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^7",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  void bDarkGrey_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^8",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  void bBlue_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^9",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  /**
   * After the ten digit codes the swatches continue with the letters a to f.
   */
  void bGreen_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^a",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  void bCyan_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^b",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  void bRed_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^c",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  void bMagenta_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^d",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  void bYellow_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^e",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  /**
   * Last swatch, inserting ^f, the highest of the sixteen single-digit codes.
   */
  void bWhite_actionPerformed(ActionEvent e) {
    int position;
    position = newPopname.getCaretPosition();
    newPopname.insert("^f",position);
    newPopname.setCaretPosition(position +2);
    newPopname.requestFocus();
  }

  /**
   * Enter goes through bApply.doClick, so it runs exactly the same handler as a mouse click,
   * including the dispose; Escape does the same through bCancel.
   */
  public void keyPressed(KeyEvent e) {
	  if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                  bApply.doClick();
	  }
	  if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
		  bCancel.doClick();
	  }
  }

  /**
   * Left empty; KeyListener requires it, and only keyPressed is used.
   */
  public void keyTyped(KeyEvent e) {
  }

  /**
   * Left empty; KeyListener requires it.
   */
  public void keyReleased(KeyEvent e) {
  }
}
