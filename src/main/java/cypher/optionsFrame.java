/*
 * Builds an options window with two mutually exclusive messaging-style radio buttons above a
 * three-tab pane. The first tab holds toolbar checkboxes in a grid, the second is an empty panel,
 * and the third is a watch list with a list, a text field and buttons. Everything is placed by
 * absolute bounds except the checkbox grid. The code here only creates, presets and places the
 * controls; it registers no listeners.
 */
package cypher;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class optionsFrame extends JFrame
{
  JRadioButton jRadioButton1 = new JRadioButton();
  JRadioButton jRadioButton2 = new JRadioButton();
  /**
   * The group lets only one of the two radio buttons be selected. jRadioButton1 is preselected.
   */
  ButtonGroup radioGroup = new ButtonGroup();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel toolbarPanel = new JPanel();
  JPanel toolsPanel = new JPanel();
  JPanel checkboxPanel = new JPanel();
  JLabel jLabel1 = new JLabel();
  JCheckBox checkSend = new JCheckBox();
  JCheckBox checkExamine = new JCheckBox();
  JCheckBox checkPopname = new JCheckBox();
  JCheckBox checkBBS = new JCheckBox();
  JCheckBox checkBmail = new JCheckBox();
  JCheckBox checkInvis = new JCheckBox();
  JCheckBox checkPing = new JCheckBox();
  JCheckBox checkUpdate = new JCheckBox();
  JCheckBox checkUltra = new JCheckBox();
  JCheckBox checkZap = new JCheckBox();
  JCheckBox checkBan = new JCheckBox();
  JCheckBox checkAbout = new JCheckBox();
  JCheckBox checkHelp = new JCheckBox();
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel watchlistPanel = new JPanel();
  JList jList1 = new JList();
  JTextField jTextField1 = new JTextField();
  JButton bAdd = new JButton();
  JButton bRemove = new JButton();
  JButton bApply = new JButton();
  /**
   * Zero rows lets the row count grow with the items. The 14 components added below give
   * ceil(14/3) = 5 rows: four full rows and a last row of 2.
   */
  GridLayout gridLayout1 = new GridLayout(0,3);
  JLabel jLabel2 = new JLabel();

  /**Construct the frame*/
  public optionsFrame()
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
    setTitle("Cypher Options");
    // The content pane, toolbarPanel and watchlistPanel all use null layouts, so each of their
    // children needs setBounds. Only checkboxPanel's children are placed by its grid.
    getContentPane().setLayout(null);
    setSize(new Dimension(400, 300));

    jRadioButton1.setSelected(true);
    jRadioButton1.setText("Old-Skool messaging");
    jRadioButton1.setBounds(new Rectangle(10, 6, 148, 25));
    jRadioButton2.setText("New-Skool messaging");
    jRadioButton2.setBounds(new Rectangle(10, 35, 148, 25));
    radioGroup.add(jRadioButton1);
    radioGroup.add(jRadioButton2);
    // The tab pane starts at y=65, just below the second radio button, which ends at 35+25=60.
    jTabbedPane1.setBounds(new Rectangle(6, 65, 379, 201));
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel1.setText("Visible buttons in the toolbar:");
    jLabel1.setBounds(new Rectangle(0, 0, 374, 17));
    // Six boxes start ticked: Send, Examine, Popname, Invis, Ping and About.
    checkSend.setSelected(true);
    checkSend.setText("Send message");
    toolbarPanel.setLayout(null);
    checkExamine.setSelected(true);
    checkExamine.setText("Examine");
    checkPopname.setSelected(true);
    checkPopname.setText("Change Popname");
    // Disabled boxes appear greyed and cannot be toggled by the user. Read BBS, Send B-mail and
    // Ban a user are disabled this way.
    checkBBS.setEnabled(false);
    checkBBS.setText("Read BBS");
    checkBmail.setEnabled(false);
    checkBmail.setText("Send B-mail");
    checkInvis.setSelected(true);
    checkInvis.setText("Go Invisible");
    checkPing.setSelected(true);
    checkPing.setText("Ping the server");
    checkUpdate.setText("Update Userlist");
    checkUltra.setText("Go Ultra-Invisible");
    checkboxPanel.setBorder(BorderFactory.createEtchedBorder());
    // y=17 places the grid directly under jLabel1, which is 17 pixels high.
    checkboxPanel.setBounds(new Rectangle(0, 17, 374, 152));
    checkboxPanel.setLayout(gridLayout1);
    checkZap.setText("Zap a user");
    checkBan.setEnabled(false);
    checkBan.setText("Ban a user");
    checkAbout.setSelected(true);
    checkAbout.setText("About Cypher");
    checkHelp.setText("Help");
    watchlistPanel.setLayout(null);
    // The list's scroll pane takes the left 268 pixels, and the text field and buttons form a
    // column starting at x=273.
    jScrollPane1.setBounds(new Rectangle(3, 6, 268, 156));
    jTextField1.setBounds(new Rectangle(273, 8, 98, 21));
    bAdd.setMnemonic('A');
    bAdd.setText("Add User");
    bAdd.setBounds(new Rectangle(273, 34, 95, 27));
    bRemove.setMnemonic('R');
    bRemove.setText("Remove");
    bRemove.setBounds(new Rectangle(273, 66, 95, 27));
    bApply.setText("Apply");
    bApply.setBounds(new Rectangle(273, 134, 95, 27));
    jLabel2.setText("MAX SELECTED = TEN");
    getContentPane().add(jRadioButton2, null);
    getContentPane().add(jRadioButton1, null);
    getContentPane().add(jTabbedPane1, null);
    jTabbedPane1.add(toolbarPanel, "Toolbar options");
    toolbarPanel.add(jLabel1, null);
    toolbarPanel.add(checkboxPanel, null);
    // The grid fills row by row, so this add order fixes the positions. The first row is Send, BBS
    // and Zap.
    checkboxPanel.add(checkSend, null);
    checkboxPanel.add(checkBBS, null);
    checkboxPanel.add(checkZap, null);
    checkboxPanel.add(checkExamine, null);
    checkboxPanel.add(checkBmail, null);
    checkboxPanel.add(checkBan, null);
    checkboxPanel.add(checkPopname, null);
    checkboxPanel.add(checkPing, null);
    checkboxPanel.add(checkAbout, null);
    checkboxPanel.add(checkInvis, null);
    checkboxPanel.add(checkUltra, null);
    checkboxPanel.add(checkHelp, null);
    checkboxPanel.add(checkUpdate, null);
    checkboxPanel.add(jLabel2, null);
    jTabbedPane1.add(toolsPanel, "Cypher tools");
    jTabbedPane1.add(watchlistPanel, "Watch List");
    watchlistPanel.add(jScrollPane1, null);
    watchlistPanel.add(jTextField1, null);
    watchlistPanel.add(bAdd, null);
    watchlistPanel.add(bRemove, null);
    watchlistPanel.add(bApply, null);
    // jList1 becomes the scroll pane's view, so a long watch list scrolls inside the 268x156 area.
    jScrollPane1.getViewport().add(jList1, null);
  }
}
