/*
 * Shows an about window with a banner image above a read-only, word-wrapped text area that
 * displays one of three fixed texts. Three buttons above the text area swap its content. Each swap
 * is followed by setTopOfPage, so the reader always starts at the first line instead of wherever
 * the previous text left the view. Close disposes the window. The layout nests BorderLayouts: the
 * banner sits north, a panel with the button row and scroll pane sits in the centre, and Close
 * sits south.
 */
package cypher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class mainFrame_AboutBox extends JFrame implements Constants
{
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	JPanel buttonPanel = new JPanel();
	JLabel logoLabel = new JLabel();
	JPanel contentPanel = new JPanel();
	JButton closeButton = new JButton();
	JButton button1 = new JButton();
	JButton button2 = new JButton();
	JButton button3 = new JButton();
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Blank lines between paragraphs come from the doubled newline escapes. Line wrapping in the
	 * text area breaks everything else, so the string holds no other line breaks.
	 */
	private static String aboutText = "You are using Cypher version 0.77\n\nCopyright (c) 2001-2002 Alex Morgan\n\nCypher was written in Java by Nightowl (Alex Morgan) and Stormcrow (Sam Carter).\n\nImages in Cypher are copyright either Sun Microsystems (see licence), Jo Baxter or Alex Morgan.\n\nCypher contains code by K (Robin Hale).";
	/**
	 * Shown by the Sun License button. It keeps the same doubled-newline paragraph breaks that the
	 * wrapping text area relies on.
	 */
	private static String sunText = "This license currently applies to images used on the following buttons in Cypher: Send Message, Send BMail, About Cypher, Quit, Scrap BMail, Help and Select Server.\n\nCopyright 2000 by Sun Microsystems, Inc. All Rights Reserved.\n\nSun grants you (\"Licensee\") a non-exclusive, royalty free, license to use, and redistribute this software graphics artwork, as individual graphics or as a collection, as part of software code or programs that you develop, provided that i) this copyright notice and license accompany the software graphics artwork; and ii) you do not utilize the software graphics artwork in a manner which is disparaging to Sun. Unless enforcement is prohibited by applicable law, you may not modify the graphics, and must use them true to color and unmodified in every way. \n\n This software graphics artwork is provided \"AS IS,\" without a warranty of any kind. ALL EXPRESS OR IMPLIED CONDITIONS, REPRESENTATIONS AND WARRANTIES, INCLUDING ANY IMPLIED WARRANTY OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE OR NON-INFRINGEMENT, ARE HEREBY EXCLUDED. SUN AND ITS LICENSORS SHALL NOT BE LIABLE FOR ANY DAMAGES SUFFERED BY LICENSEE AS A RESULT OF USING, MODIFYING OR DISTRIBUTING THE SOFTWARE GRAPHICS ARTWORK. \n\n IN NO EVENT WILL SUN OR ITS LICENSORS BE LIABLE FOR ANY LOST REVENUE, PROFIT OR DATA, OR FOR DIRECT, INDIRECT, SPECIAL, CONSEQUENTIAL, INCIDENTAL OR PUNITIVE DAMAGES, HOWEVER CAUSED AND REGARDLESS OF THE THEORY OF LIABILITY, ARISING OUT OF THE USE OF OR INABILITY TO USE SOFTWARE GRAPHICS ARTWORK, EVEN IF SUN HAS BEEN ADVISED OF THE POSSIBILITY OF SUCH DAMAGES. \n\n If any of the above provisions are held to be in violation of applicable law, void, or unenforceable in any jurisdiction, then such provisions are waived to the extent necessary for this Disclaimer to be otherwise enforceable in such jurisdiction.";
	/**
	 * Shown by the About XML-RPC button. It has two paragraphs separated by a doubled newline.
	 */
	private static String xmlrpcText = "\"XML-RPC is a specification and a set of implementations that allow software running on disparate operating systems, running in different environments to make procedure calls over the Internet.\" (http://www.xmlrpc.com) \n\nMore information can be found on http://www.xmlrpc.com";
	JTextArea aboutTextArea = new JTextArea();

  /**Construct the frame*/
  public mainFrame_AboutBox()
  {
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
    // borderLayout1 governs the frame: banner north, content centre, Close button south.
    this.getContentPane().setLayout(borderLayout1);
    this.setTitle("About Cypher");
    this.setSize(new Dimension(306, 300));
    logoLabel.setBorder(BorderFactory.createLineBorder(Color.black));
    // Setting the minimum, maximum and preferred sizes to 306x70, the frame's full width, stops
    // the north region from stretching or squeezing the banner.
    logoLabel.setMaximumSize(new Dimension(306, 70));
    logoLabel.setMinimumSize(new Dimension(306, 70));
    logoLabel.setPreferredSize(new Dimension(306, 70));
    logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
    logoLabel.setIcon(new ImageIcon(mainFrame_AboutBox.class.getResource("SmallSplash.gif")));
    closeButton.setText("Close");
    closeButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        closeButton_actionPerformed(e);
      }
    });
    // Zero margins, together with the zero horizontal gap set on flowLayout1, let the three button
    // labels fit side by side in the 306-pixel width.
    button1.setMargin(new Insets(0, 0, 0, 0));
    button1.setText("About Cypher");
    button1.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        button1_actionPerformed(e);
      }
    });
    button2.setMargin(new Insets(0, 0, 0, 0));
    button2.setText("Sun License");
    button2.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        button2_actionPerformed(e);
      }
    });
    button3.setMargin(new Insets(0, 0, 0, 0));
    button3.setText("About XML-RPC");
    button3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        button3_actionPerformed(e);
      }
    });
    buttonPanel.setLayout(flowLayout1);
    flowLayout1.setHgap(0);
    // Wrapping makes a horizontal bar unnecessary. Keeping the vertical bar always shown holds the
    // text width steady, so switching between short and long texts does not rewrap everything.
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane1.setAutoscrolls(false);
    // The grey, non-editable area reads like a label rather than an input field.
    aboutTextArea.setBackground(Color.lightGray);
    aboutTextArea.setEditable(false);
    aboutTextArea.setLineWrap(true);
    aboutTextArea.setWrapStyleWord(true);
    // The window opens on the same text that button1 restores.
    aboutTextArea.setText(aboutText);
    buttonPanel.add(button1, null);
    buttonPanel.add(button2, null);
    buttonPanel.add(button3, null);
    contentPanel.setLayout(borderLayout2);
    contentPanel.add(buttonPanel, BorderLayout.NORTH);
    contentPanel.add(jScrollPane1, BorderLayout.CENTER);
    // Adding to the viewport makes the text area the scrolled view, which setTopOfPage then moves.
    jScrollPane1.getViewport().add(aboutTextArea, null);
    getContentPane().add(logoLabel, BorderLayout.NORTH);
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    getContentPane().add(closeButton, BorderLayout.SOUTH);
    // Called once here so the first text is also shown from its top when the window opens.
    setTopOfPage();
  }

  void closeButton_actionPerformed(ActionEvent e)
  {
	  // Disposing releases the window's resources, so showing the about box again needs a new
	  // instance.
	  this.dispose();
  }

  void button1_actionPerformed(ActionEvent e)
  {
    // Each text button follows setText with setTopOfPage. Otherwise the caret that setText leaves
    // at the end could keep the view scrolled down.
    aboutTextArea.setText(aboutText);
    setTopOfPage();
  }

  void button2_actionPerformed(ActionEvent e)
  {
    aboutTextArea.setText(sunText);
    setTopOfPage();
  }
  
  void button3_actionPerformed(ActionEvent e)
  {
  	aboutTextArea.setText(xmlrpcText);
  	setTopOfPage();
  }

  /**
   * Scrolls the viewport back to (0, 0) so the first line of the current text is visible. The
   * caret that setText leaves at the end moves to the start too, or it scrolls the view back.
   */
  public void setTopOfPage()
  {
          aboutTextArea.setCaretPosition(0);
          Point origin = new Point(0,0);
          // The viewport is also reset explicitly, so the view ends at (0, 0) and does not depend
          // only on how the caret move scrolls.
          jScrollPane1.getViewport().setViewPosition(origin);
  }
}
