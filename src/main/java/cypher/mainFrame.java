/*
 * Builds and runs the client's main Swing window. jbInit lays out four tabs (userlist, message
 * chat, user examine and options) and wires the controls to handler methods further down. Option
 * handlers write into the static IniFile settings, which the Configuration Apply button saves
 * through IniFile.write. The watch list lives in WATCH.TXT: it is reloaded whenever a component is
 * added to its panel and rewritten by its own Apply button. The Examine tab's public static
 * fields, its checkboxes and originalUser are shared state; updateUser compares them and sends one
 * Input.changeUserProperty call for each changed value that the babel mode and the current user's
 * privileges allow. Closing the window logs out through Input.doLogOut.
 */
package cypher;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * Implements KeyListener only so that the frame can register itself on chatmessageArea for
 * keyboard shortcuts. The BABELMODE_*, S_*, G_*, X_*, D_*, U_* and STATUS_* names used below
 * without qualification come from the Constants interface.
 */
public class mainFrame extends JFrame implements Constants, KeyListener {
  /**
   * Public and static so code outside this instance can reach the list of user names; examineCombo
   * uses it as its model, so it shows whatever this model holds.
   */
  public static DefaultComboBoxModel usersComboBox = new DefaultComboBoxModel(Cypher.userNames);
  /**
   * Static model behind watchList. watchlistPanel_componentAdded fills it from FILE_NAME, bAdd and
   * bRemove edit it in memory, and bWatchlistApply writes it back.
   */
  static DefaultListModel watchlistModel = new DefaultListModel();
  /**
   * Fully qualified class names handed to UIManager. LandFComboBox_itemStateChanged maps the
   * labels in LAFStrings onto these fields.
   */
  private String mac = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
  private String metal = "javax.swing.plaf.metal.MetalLookAndFeel";
  private String motif = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
  private String windows = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
  /**
   * Filled once, when the frame is constructed, from whatever UIManager reports as the platform's
   * own look and feel; the "Native" label maps to it.
   */
  private String system = UIManager.getSystemLookAndFeelClassName();
  // The look and feel currently in use
  private String currentLookAndFeel = metal;
  /**
   * Combo entries, in display order. Each label must equal, ignoring case, one of the strings
   * tested in LandFComboBox_itemStateChanged; a label with no match would be passed on unchanged
   * as a class name.
   */
  String[] LAFStrings = {
    "Java/Metal", "Native", "Macintosh", "Windows", "Motif"};

  /**
   * Last style index chosen; only styles_itemStateChanged writes it, at the same moment it writes
   * stChoice.
   */
  int index = 0;
  /**
   * Font family that the three font handlers pass on together with stChoice and siChoice. It stays
   * IniFile.FONT until the user picks a family, even when the fonts combo falls back to index 0.
   */
  String fontchoice = IniFile.FONT;
  /**
   * Start at the values read from IniFile, which the combos also show, so a change to one combo
   * keeps the other two.
   */
  int stChoice = IniFile.FONT_STYLE, siChoice = IniFile.FONT_SIZE;
  /**
   * Index into the font families reported by the graphics environment. jbInit sets it to the
   * family that matches IniFile.FONT, or leaves it at 0.
   */
  int selectedFont = 0;

  /**
   * Relative name, so FileReader and FileWriter resolve it against the process's working
   * directory.
   */
  private String FILE_NAME = "WATCH.TXT";
  
  /**
   * Chooser behind the Browse button for the external browser; jbInit lets it pick files or
   * directories.
   */
  JFileChooser jFileChooser1 = new JFileChooser();

  /**
   * ToolbarInit is called on it in jbInit before it is placed on the west edge of the content
   * pane.
   */
  GUIToolbar toolBar = new GUIToolbar();

  /**
   * Rebuilt from scratch by createChatPopup each time a popup trigger arrives over the history
   * pane.
   */
  JPopupMenu chatPopup;
  /**
   * Created in a field initializer, so it receives this frame before the constructor body runs; it
   * only stores the reference, so nothing is touched before jbInit.
   */
  MouseListener chatPopupListener = new ChatPopupListener(this);

  /**
   * Rebuilt by createChatUserlistPopup on every popup trigger over chatUserlist, so its Examine
   * item always names the current recipient.
   */
  JPopupMenu chatUserlistPopup;
  MouseListener chatUserlistPopupListener = new ChatUserlistPopupListener(this);

  /**
   * One chooser shared by both history-save actions, so the second dialog opens in the directory
   * the first one ended in.
   */
  final JFileChooser saveHistoryFileChooser = new JFileChooser();


  /**
   * Builds the whole UI. enableEvents makes processWindowEvent receive window events without a
   * listener. Any exception from jbInit is printed and swallowed, so a failure part way through
   * leaves a frame with only the components added before that point.
   */
  public mainFrame() {
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Set to true by bBrowse_actionPerformed once the chosen browser path exists on disk.
   */
  boolean exists = false;
  /**
   * Shared userlist component shown in the Userlist tab; createChatUserlistPopup also hands it to
   * UserlistMenuHandler.
   */
  static Userlist listUsers = new Userlist();
  /**
   * Checkboxes for the B2 privilege bits. updateUser reads element i as bit 2 to the power i for
   * every bit up to X_MAX, so the vector needs at least that many entries; a null entry counts as
   * unchecked.
   */
  static Vector xurblePrivs = new Vector();
  /**
   * Snapshot of the examined user's values. updateUser compares every control against it and does
   * nothing while it is null or has an empty username.
   */
  static User originalUser = null; //User object for comparison

  /**
   * Static so that updateNumOfUsers can rewrite it without an instance.
   */
  static JLabel statusBar = new JLabel();
  /**
   * Tabs are added in the order Userlist, Messages, Examine, Options, which gives them indexes 0
   * to 3; selectExaminePane relies on Examine being index 2.
   */
  static JTabbedPane mainTabbedPane = new JTabbedPane();
  JScrollPane listUsersScroll = new JScrollPane();
  JPanel examinePanel = new JPanel();
  JComboBox examineCombo = new JComboBox();
  /**
   * Static because selectExaminePane, a static method, fills it.
   */
  static JTextField examineField = new JTextField();
  JPanel generalDetails = new JPanel();
  JPanel groupDetails = new JPanel();
  JPanel privDetails = new JPanel();
  JPanel statusDetails = new JPanel();
  JPanel actionsDetails = new JPanel();
  JPanel statusPane = new JPanel();
  JPanel actionsPane = new JPanel();
  JLabel lDescExamining = new JLabel();
  JLabel lDescRealName = new JLabel();
  JLabel lDescHomeCity = new JLabel();
  JLabel lDescEmail = new JLabel();
  JLabel lDescPopname = new JLabel();
  JLabel lDescCreated = new JLabel();
  JLabel lDescLastOn = new JLabel();
  /**
   * Public static so code outside this instance can fill the Examine tab. jbInit gives each field
   * a dashed placeholder and makes it read-only.
   */
  public static JTextField lUsername = new JTextField();
  public static JTextField lRealName = new JTextField();
  public static JTextField lHomeCity = new JTextField();
  public static JTextField lEmail = new JTextField();
  public static JTextField popnameField = new JTextField();
  public static JTextField lCreated = new JTextField();
  public static JTextField lLastOn = new JTextField();
  /**
   * Group checkboxes. jbInit sets their labels by babel mode and disables them; updateUser turns
   * their states into S_* flags under B1 or G_* flags under B2.
   */
  public static JCheckBox lExecBM = new JCheckBox();
  public static JCheckBox lBM = new JCheckBox();
  public static JCheckBox lAuthor = new JCheckBox();
  public static JCheckBox lSectionOwner = new JCheckBox();
  public static JCheckBox lConfPolice = new JCheckBox();
  public static JCheckBox lRegistered = new JCheckBox();
  public static JCheckBox lExternal = new JCheckBox();
  public static JCheckBox lUSIT = new JCheckBox();
  /**
   * Only placed in the UI under B2, where they host the privilege rows of the Privs tab.
   */
  public static JScrollPane privsScroller = new JScrollPane();
  public static JPanel privsScrollingPanel = new JPanel();
  /**
   * Item order matters: updateUser maps indexes 1 to 7 onto STATUS_* values, and
   * banButton_actionPerformed treats index 2 as banned. Index 0 is an empty entry.
   */
  public static JComboBox accountStatus = new JComboBox();
  /**
   * Text handed to banFrame as the current ban end.
   */
  public static JTextField bannedUntil = new JTextField();
  /**
   * Compared with originalUser.SysComment in updateUser; a difference is sent as U_COMMENT.
   */
  public static JTextArea sysComment = new JTextArea();
  /**
   * Sent as the reason with every change request that updateUser makes, so one reason covers all
   * changes made in a single update.
   */
  public static JTextArea reasonText = new JTextArea();
  /**
   * Static buttons of the Change user details tab; banButton is only added and wired when the
   * current user has the needed privileges.
   */
  public static JButton updateUser = new JButton("Update User");
  public static JButton passwordButton = new JButton("Change password...");
  public static JButton banButton = new JButton("Ban user...");

  /**
   * Examines the name selected in examineCombo.
   */
  JButton bComboExamine = new JButton();
  /**
   * Examines the text typed in examineField.
   */
  JButton bFieldExamine = new JButton();
  JPanel jPanel3 = new JPanel();
  public static JTabbedPane examineGeneralTabbedPane = new JTabbedPane();
  JPanel chatPanel = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel optionsPanel = new JPanel();
  JCheckBox checkUltra = new JCheckBox();
  JPanel configPanel = new JPanel();
  JPanel watchlistPanel = new JPanel();
  JCheckBox checkExamine = new JCheckBox();
  JCheckBox checkPing = new JCheckBox();
  JCheckBox checkAbout = new JCheckBox();
  JCheckBox checkZap = new JCheckBox();
  JButton bRemove = new JButton();
  JTextField addUserField = new JTextField();
  JButton bAdd = new JButton();
  JButton bWatchlistApply = new JButton();
  JCheckBox checkBan = new JCheckBox();
  JTabbedPane optionsTabbedPane = new JTabbedPane();
  GridLayout gridLayout1 = new GridLayout(0, 3);
  JScrollPane watchlistScroll = new JScrollPane();
  JList watchList = new JList();
  JCheckBox checkSend = new JCheckBox();
  JCheckBox checkBmail = new JCheckBox();
  TitledBorder titledBorder1;
  JPanel jPanel2 = new JPanel();
  /**
   * Per-detail visibility boxes. updateUser ORs one D_* bit per checked box into the value sent as
   * U_DETAILS.
   */
  static JCheckBox lCreatedVisible = new JCheckBox();
  static JCheckBox lRealNameVisible = new JCheckBox();
  static JCheckBox lLastOnVisible = new JCheckBox();
  static JCheckBox lEmailVisible = new JCheckBox();
  static JCheckBox lPrivsVisible = new JCheckBox();
  static JCheckBox lHomeCityVisible = new JCheckBox();
  JPanel generalOptionsPanel = new JPanel();
  TitledBorder titledBorder2;
  JCheckBox toolbarLabelsCheckBox = new JCheckBox();
  /**
   * Static mirrors of IniFile.BEEP and IniFile.POPUP; their action handlers copy the checked state
   * back into IniFile.
   */
  static JCheckBox messagesBeepCheckBox = new JCheckBox();
  static JCheckBox messagesPopupCheckBox = new JCheckBox();
  JPanel browserOptionsPanel = new JPanel();
  TitledBorder titledBorder3;
  JTextField systemWebField = new JTextField();
  JButton bBrowse = new JButton();
  /**
   * Static internal-browser choice. radioGroup makes it exclusive with systemWebRadio, which
   * jbInit selects at start.
   */
  static JRadioButton cypherWebRadio = new JRadioButton();
  JRadioButton systemWebRadio = new JRadioButton();
  JPanel jPanel4 = new JPanel();
  TitledBorder titledBorder4;
  JButton bApplyConfig = new JButton();
  JScrollPane afcScrollPane = new JScrollPane();
  JTextArea afcTextArea = new JTextArea();
  ButtonGroup radioGroup = new ButtonGroup();
  /**
   * Has two listeners: the item listener keeps IniFile.BROWSER_PROBLEM in step, and the action
   * listener enables or disables Browse.
   */
  static JCheckBox browserProblemsCheckBox = new JCheckBox();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout topPanelBorderLayout = new BorderLayout();
  BorderLayout fontPanelBorderLayout = new BorderLayout();
  BorderLayout fontBorderLayout = new BorderLayout();
  GridLayout fontGridLayout = new GridLayout();
  GridLayout sizeGridLayout = new GridLayout();
  GridLayout styleGridLayout = new GridLayout();
  BorderLayout chatRightPanelBorderLayout = new BorderLayout();
  BorderLayout chatUserlistPanelBorderLayout = new BorderLayout();
  GridLayout chatButtonPanelGridLayout = new GridLayout();
  BorderLayout chatMainBorderLayout = new BorderLayout();
  BorderLayout chatLeftBorderLayout = new BorderLayout();
  BorderLayout chatPaneBorderLayout = new BorderLayout();
  /**
   * Preview panel; the three font handlers call changeFont on it with the current family, style
   * and size.
   */
  FontPanel fontPanel = new FontPanel();
  JPanel topPanel = new JPanel();
  JPanel fontConfigPanel = new JPanel();
  JPanel fontChooserPanel = new JPanel();
  JPanel sizestylePanel = new JPanel();
  JPanel sizeChooserPanel = new JPanel();
  JPanel styleChooserPanel = new JPanel();

  /**
   * The main chat panel.
   */
  JPanel chatMainPanel = new JPanel();
  JPanel chatUserlistPanel = new JPanel();
  JPanel chatButtonPanel = new JPanel();
  JPanel chatRightPanel = new JPanel();
  JPanel chatLeftPanel = new JPanel();

  JLabel fontsLabel = new JLabel();
  JLabel sizesLabel = new JLabel();
  JLabel stylesLabel = new JLabel();
  JComboBox sizes = new JComboBox();
  JComboBox styles = new JComboBox();
  /**
   * Created in jbInit, because its items come from the font families available at run time.
   */
  JComboBox fonts;
  JButton bChatSend = new JButton();
  JButton bChatClear = new JButton();
  static JList chatUserlist = new JList();
  JScrollPane listScroll = new JScrollPane();
  JScrollPane chatmessageScroll = new JScrollPane();
  JScrollPane chatScroll = new JScrollPane();
  /**
   * Static, read-only HTML view of the message history; clearHistory_actionPerformed reloads it
   * from HTMLWriter.
   */
  static JEditorPane chatEditorPane = new JEditorPane();
  /**
   * Recipient name for chat sends. Clicking a name in chatUserlist copies it here, and the
   * userlist popup reads it.
   */
  JTextField jTextField1 = new JTextField();
  /**
   * Text of the message being composed. Enter inserts a line break, while Ctrl+Enter sends through
   * keyPressed.
   */
  JTextArea chatmessageArea = new JTextArea();
  /**
   * Entries come from LAFStrings. No item is selected in code after its listener is added, so only
   * user choices reach the handler.
   */
  JComboBox LandFComboBox = new JComboBox(LAFStrings);
  TitledBorder titledBorder5 = new TitledBorder(BorderFactory.createLineBorder(new
      Color(153, 153, 153), 2), "test");

  /**
   * Creates borders, sets sizes and texts, attaches listeners and then nests the panels. Many
   * panels use a null layout, so their children's setBounds rectangles decide placement and their
   * preferred sizes are ignored. Constants read from IniFile and ClientConnection decide the
   * initial states and which group, privilege and ban controls exist.
   */
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("Show Details");
    titledBorder2 = new TitledBorder("General Options");
    titledBorder3 = new TitledBorder("BBS Browser");
    titledBorder4 = new TitledBorder("'Away From Computer' Message");
    browserOptionsPanel.setBorder(titledBorder3);
    browserOptionsPanel.setBounds(new Rectangle(15, 5, 255, 122));
    // With a null layout, the bounds given to the radio buttons, the path field, Browse and the
    // direct-load box fix where they appear.
    browserOptionsPanel.setLayout(null);
    messagesPopupCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        messagesPopupCheckBox_actionPerformed(e);
      }
    });
    messagesPopupCheckBox.setBounds(new Rectangle(8, 16, 172, 25));
    messagesPopupCheckBox.setText("New messages will pop up");
    // setSelected fires item and change events but no ActionEvent, so the action listener added
    // above does not run here and IniFile.POPUP is left as read.
    messagesPopupCheckBox.setSelected(IniFile.POPUP);
    this.getContentPane().setLayout(borderLayout1);
    this.setSize(new Dimension(574, 337));
    // Requires Cypher.spod to be filled before the frame is built, because the title reads its
    // username and connection number.
    this.setTitle("Cypher - " + Cypher.spod.Username + " (" + Cypher.spod.ConnectionNum + ") [" + ClientConnection.getServerAddress() + "]");
    try {
      // The icon is looked up as a resource next to this class. A lookup failure that surfaces as
      // a NullPointerException is logged, and the frame keeps its default icon.
      this.setIconImage(Toolkit.getDefaultToolkit().createImage(mainFrame.class.getResource("icon.gif")));
    }
    catch (NullPointerException ne) {
      Cypher.DEBUG(2, "Couldn't find icon to load. This may prevent Cypher from working.");
    }
    // Disposing rather than exiting; processWindowEvent also calls Input.doLogOut on the closing
    // event.
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    statusBar.setText(" CYPHER ");
    saveHistoryFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    bChatSend.setMaximumSize(new Dimension(65, 27));
    bChatSend.setMinimumSize(new Dimension(65, 27));
    bChatSend.setPreferredSize(new Dimension(65, 27));
    bChatSend.setText("Send");
    bChatSend.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bChatSend_actionPerformed(e);
      }
    });
    bChatClear.setText("Clear");
    bChatClear.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bChatClear_actionPerformed(e);
      }
    });
    chatEditorPane.setToolTipText("Message history");
    chatEditorPane.setEditable(false);
    // The history is HTML, so links in it become clickable and LinkFollower handles them.
    chatEditorPane.setContentType("text/html");
    chatEditorPane.addHyperlinkListener(new LinkFollower(chatEditorPane));
    chatEditorPane.addMouseListener(chatPopupListener);
    chatmessageArea.setLineWrap(true);
    chatmessageArea.setWrapStyleWord(true);
    chatmessageArea.setToolTipText("Type the message to send here");
    // Gives keyPressed the Ctrl+Enter send and Ctrl+A AFK shortcuts while the message area has
    // focus.
    chatmessageArea.addKeyListener(this);
    // No horizontal scrolling; the word wrap set above keeps long lines inside the 291-pixel
    // width.
    chatmessageScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    chatmessageScroll.setPreferredSize(new Dimension(291, 55));
    // Registered before setSelected(IniFile.BROWSER_PROBLEM) further down, so that call may fire
    // this listener, which writes the same value back into IniFile.
    browserProblemsCheckBox.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        browserProblemsCheckBox_itemStateChanged(e);
      }
    });
    LandFComboBox.setBounds(new Rectangle(283, 13, 186, 26));
    LandFComboBox.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        LandFComboBox_itemStateChanged(e);
      }
    });
    chatmessageScroll.getViewport().add(chatmessageArea, null);
    // Two rows, one column: Send above Clear.
    chatButtonPanelGridLayout.setRows(2);
    chatButtonPanelGridLayout.setColumns(1);
    chatLeftBorderLayout.setVgap(5);
    chatRightPanelBorderLayout.setVgap(5);
    chatMainBorderLayout.setHgap(5);
    chatPanel.setLayout(chatPaneBorderLayout);
    chatButtonPanel.setLayout(chatButtonPanelGridLayout);
    chatRightPanel.setLayout(chatRightPanelBorderLayout);
    chatLeftPanel.setLayout(chatLeftBorderLayout);
    chatMainPanel.setLayout(chatMainBorderLayout);
    chatUserlistPanel.setLayout(chatUserlistPanelBorderLayout);
    chatUserlistPanel.setPreferredSize(new Dimension(120, 153));
    chatButtonPanel.add(bChatSend, null);
    chatButtonPanel.add(bChatClear, null);
    // Colours each name by the matching entry in Cypher.userList; see UserRenderer.
    chatUserlist.setCellRenderer(new UserRenderer(this));
    chatUserlist.addMouseListener(chatUserlistPopupListener);
    listScroll.setBorder(BorderFactory.createEtchedBorder());
    listScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    listScroll.getViewport().add(chatUserlist, null);
    chatScroll.setViewportView(chatEditorPane);
    jTextField1.setPreferredSize(new Dimension(4, 25));
    jTextField1.setToolTipText("Your message will be sent to this user");
    // Tab focus forms a cycle: combo, its Examine button, text field, its Examine button, then
    // back to the combo.
    examineCombo.setNextFocusableComponent(bComboExamine);
    examineCombo.setToolTipText("Choose a user");
    examineCombo.setBounds(new Rectangle(4, 7, 128, 24));
    examineCombo.setModel(usersComboBox);
    examineField.setMinimumSize(new Dimension(4, 24));
    examineField.setNextFocusableComponent(bFieldExamine);
    examineField.setPreferredSize(new Dimension(63, 24));
    examineField.setToolTipText("Type a username here");
    examineField.setBounds(new Rectangle(239, 10, 108, 21));
    // Pressing Enter in the field does the same as clicking its Examine button.
    examineField.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        examineField_actionPerformed(e);
      }
    });
    generalDetails.setBorder(BorderFactory.createLoweredBevelBorder());
    generalDetails.setLayout(null);
    groupDetails.setBorder(BorderFactory.createLoweredBevelBorder());
    groupDetails.setLayout(null);
    privDetails.setBorder(BorderFactory.createLoweredBevelBorder());
    privDetails.setLayout(null);
    lDescExamining.setText("EXAMINING:");
    lDescRealName.setText("Real Name: ");
    lDescHomeCity.setText("Home City: ");
    lDescEmail.setText("E-mail:");
    lDescPopname.setText("Popname:");
    lDescCreated.setText("Created:");
    lDescLastOn.setText("Last On:");
    lDescExamining.setBounds(new Rectangle(7, 8, 79, 17));
    lDescPopname.setBounds(new Rectangle(5, 31, 68, 17));
    lDescRealName.setBounds(new Rectangle(5, 53, 85, 17));
    lDescHomeCity.setBounds(new Rectangle(6, 100, 72, 17));
    lDescEmail.setBounds(new Rectangle(5, 76, 62, 17));
    lDescCreated.setBounds(new Rectangle(6, 146, 50, 17));
    lDescLastOn.setBounds(new Rectangle(7, 123, 50, 17));
    lUsername.setText("----------");
    popnameField.setText("----------");
    lRealName.setText("----------");
    lHomeCity.setText("----------");
    lEmail.setText("----------");
    lCreated.setText("----------");
    lLastOn.setText("----------");
    lUsername.setBounds(new Rectangle(78, 8, 258, 17));
    popnameField.setBounds(new Rectangle(78, 29, 259, 17));
    lRealName.setBounds(new Rectangle(78, 53, 259, 17));
    lHomeCity.setBounds(new Rectangle(78, 101, 259, 17));
    lEmail.setBounds(new Rectangle(78, 76, 258, 17));
    lCreated.setBounds(new Rectangle(78, 146, 257, 17));
    lLastOn.setBounds(new Rectangle(78, 124, 258, 17));
    lUsername.setEditable(false);
    popnameField.setEditable(false);
    lRealName.setEditable(false);
    lHomeCity.setEditable(false);
    lEmail.setEditable(false);
    lCreated.setEditable(false);
    lLastOn.setEditable(false);
    // The group checkboxes get different captions per protocol; under any other babel mode they
    // keep no text.
    if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) {
      lExecBM.setText("Exec Board Manager");
      lBM.setText("Board Manager");
      lAuthor.setText("Author");
      lSectionOwner.setText("Section Owner");
      lConfPolice.setText("Conferencer Police");
      lRegistered.setText("Registered");
      lExternal.setText("External");
      lUSIT.setText("USIT Committee");
    }
    else if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) {
      lExecBM.setText("System Admin");
      lBM.setText("Board Manager");
      lAuthor.setText("Technical Staff");
      lSectionOwner.setText("Section Owner");
      lConfPolice.setText("Conferencer Police");
      lRegistered.setText("Registered");
      lExternal.setText("External");
      lUSIT.setText("USIT Committee");
    }
    lExecBM.setBounds(new Rectangle(11, 11, 180, 17));
    lBM.setBounds(new Rectangle(11, 37, 180, 17));
    lAuthor.setBounds(new Rectangle(11, 60, 180, 17));
    lSectionOwner.setBounds(new Rectangle(11, 87, 180, 17));
    lConfPolice.setBounds(new Rectangle(11, 111, 180, 17));
    lRegistered.setBounds(new Rectangle(225, 11, 180, 17));
    lExternal.setBounds(new Rectangle(225, 37, 180, 17));
    lUSIT.setBounds(new Rectangle(225, 60, 180, 17));
    // Disabled, so the group checkboxes only show state in this window; updateUser still reads
    // whatever state they hold.
    lExecBM.setEnabled(false);
    lBM.setEnabled(false);
    lAuthor.setEnabled(false);
    lSectionOwner.setEnabled(false);
    lConfPolice.setEnabled(false);
    lRegistered.setEnabled(false);
    lExternal.setEnabled(false);
    lUSIT.setEnabled(false);
    bComboExamine.setNextFocusableComponent(examineField);
    bComboExamine.setMargin(new Insets(2, 10, 2, 10));
    bComboExamine.setText("Examine");
    bComboExamine.setBounds(new Rectangle(138, 6, 81, 27));
    bComboExamine.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bComboExamine_actionPerformed(e);
      }
    });
    bFieldExamine.setNextFocusableComponent(examineCombo);
    bFieldExamine.setMargin(new Insets(2, 10, 2, 10));
    bFieldExamine.setText("Examine");
    bFieldExamine.setBounds(new Rectangle(362, 6, 81, 27));
    bFieldExamine.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bFieldExamine_actionPerformed(e);
      }
    });
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    jPanel3.setBounds(new Rectangle(8, 3, 451, 40));
    jPanel3.setLayout(null);
    examineGeneralTabbedPane.setBounds(new Rectangle(9, 49, 450, 203));
    optionsPanel.setLayout(borderLayout3);
    configPanel.setLayout(null);
    configPanel.setMinimumSize(new Dimension(465, 187));
    configPanel.setPreferredSize(new Dimension(465, 187));
    // Lets the Browse dialog accept a directory as well as a file as the browser path.
    jFileChooser1.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    // Single selection, so bRemove removes at most one entry per click.
    watchList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    bAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bAdd_actionPerformed(e);
      }
    });
    bRemove.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bRemove_actionPerformed(e);
      }
    });
    addUserField.setSelectionEnd(13);
    addUserField.setText("username here");
    bWatchlistApply.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bWatchlistApply_actionPerformed(e);
      }
    });
    bRemove.setMaximumSize(new Dimension(87, 27));
    bRemove.setMinimumSize(new Dimension(87, 27));
    bRemove.setPreferredSize(new Dimension(87, 27));
    bWatchlistApply.setMaximumSize(new Dimension(87, 27));
    bWatchlistApply.setMinimumSize(new Dimension(87, 27));
    bWatchlistApply.setPreferredSize(new Dimension(87, 27));
    // Every component added to watchlistPanel reloads the list from disk. jbInit adds five
    // components in a row, so the file is read five times; each read clears the model first, so
    // entries are not duplicated.
    watchlistPanel.addContainerListener(new java.awt.event.ContainerAdapter() {
      public void componentAdded(ContainerEvent e) {
        watchlistPanel_componentAdded(e);
      }
    });
    // Black viewport behind the userlist, matching the black background that jbInit sets on the
    // font preview panel.
    listUsersScroll.getViewport().setBackground(Color.black);
    jPanel2.setBorder(titledBorder1);
    jPanel2.setBounds(new Rectangle(338, 6, 99, 160));
    jPanel2.setLayout(null);
    lCreatedVisible.setText("Created");
    lCreatedVisible.setBounds(new Rectangle(8, 138, 65, 17));
    // Visibility boxes start disabled; updateUser still reads their checked state.
    lCreatedVisible.setEnabled(false);
    lRealNameVisible.setText("Real Name");
    lRealNameVisible.setBounds(new Rectangle(8, 47, 80, 17));
    lRealNameVisible.setEnabled(false);
    lLastOnVisible.setText("Last On");
    lLastOnVisible.setBounds(new Rectangle(8, 116, 63, 17));
    lLastOnVisible.setEnabled(false);
    lEmailVisible.setText("E-mail");
    lEmailVisible.setBounds(new Rectangle(8, 69, 54, 17));
    lEmailVisible.setEnabled(false);
    lPrivsVisible.setText("Privs");
    lPrivsVisible.setBounds(new Rectangle(8, 25, 47, 17));
    lPrivsVisible.setEnabled(false);
    lHomeCityVisible.setText("Home City");
    lHomeCityVisible.setBounds(new Rectangle(8, 93, 80, 17));
    lHomeCityVisible.setEnabled(false);
    watchList.setModel(watchlistModel);
    watchlistScroll.setBounds(new Rectangle(9, 13, 268, 156));
    watchlistPanel.setLayout(null);
    bWatchlistApply.setText("Apply");
    bWatchlistApply.setBounds(new Rectangle(299, 140, 95, 27));
    bRemove.setMnemonic('R');
    bRemove.setText("Remove");
    bRemove.setBounds(new Rectangle(299, 78, 95, 27));
    addUserField.setBounds(new Rectangle(297, 13, 98, 21));
    bAdd.setMnemonic('A');
    bAdd.setText("Add User");
    bAdd.setBounds(new Rectangle(299, 44, 95, 27));
    generalOptionsPanel.setBorder(titledBorder2);
    generalOptionsPanel.setBounds(new Rectangle(282, 39, 190, 87));
    generalOptionsPanel.setLayout(null);
    toolbarLabelsCheckBox.setSelected(IniFile.SHOW_LABELS);
    toolbarLabelsCheckBox.setText("Show toolbar labels");
    toolbarLabelsCheckBox.setBounds(new Rectangle(8, 59, 135, 25));
    toolbarLabelsCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        toolbarLabelsCheckBox_actionPerformed(e);
      }
    });
    messagesBeepCheckBox.setSelected(IniFile.BEEP);
    messagesBeepCheckBox.setText("Beep on message arrival");
    messagesBeepCheckBox.setBounds(new Rectangle(8, 37, 163, 25));
    messagesBeepCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        messagesBeepCheckBox_actionPerformed(e);
      }
    });
    // Not editable by typing; only bBrowse_actionPerformed changes its text.
    systemWebField.setEnabled(false);
    systemWebField.setText(IniFile.BROWSER_PATH);
    systemWebField.setBounds(new Rectangle(25, 59, 217, 21));
    bBrowse.setMargin(new Insets(2, 10, 2, 10));
    bBrowse.setMnemonic('B');
    bBrowse.setText("Browse");
    bBrowse.setBounds(new Rectangle(171, 84, 71, 22));
    // Browse is disabled while direct load is on; browserProblemsCheckBox_actionPerformed keeps
    // the two in step later.
    bBrowse.setEnabled(IniFile.BROWSER_PROBLEM ? false : true);
    bBrowse.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bBrowse_actionPerformed(e);
      }
    });
    cypherWebRadio.setText("Internal Cypher browser");
    cypherWebRadio.setBounds(new Rectangle(9, 17, 162, 25));
    browserProblemsCheckBox.setText("Direct load");
    browserProblemsCheckBox.setBounds(new Rectangle(137, 38, 98, 19));
    browserProblemsCheckBox.setSelected(IniFile.BROWSER_PROBLEM);
    browserProblemsCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        browserProblemsCheckBox_actionPerformed(e);
      }
    });
    fontConfigPanel.setLayout(fontBorderLayout);
    topPanel.setLayout(topPanelBorderLayout);
    fontChooserPanel.setLayout(fontGridLayout);
    fontPanel.setBackground(Color.black);
    fontPanel.setLayout(fontPanelBorderLayout);
    sizestylePanel.setLayout(borderLayout2);
    sizeChooserPanel.setLayout(sizeGridLayout);
    styleChooserPanel.setLayout(styleGridLayout);
    fontGridLayout.setRows(2);
    fontGridLayout.setColumns(1);
    sizeGridLayout.setRows(2);
    sizeGridLayout.setColumns(1);
    styleGridLayout.setRows(2);
    styleGridLayout.setColumns(1);
    fontsLabel.setHorizontalAlignment(SwingConstants.CENTER);
    fontsLabel.setText("Font");
    sizesLabel.setHorizontalAlignment(SwingConstants.CENTER);
    sizesLabel.setText("Size");
    stylesLabel.setHorizontalAlignment(SwingConstants.CENTER);
    stylesLabel.setText("Style");
    GraphicsEnvironment ge =
        GraphicsEnvironment.getLocalGraphicsEnvironment();
    // Every family is added. A family equal to IniFile.FONT, ignoring case, becomes the starting
    // selection; with no match it stays 0.
    String[] fontFamilies = ge.getAvailableFontFamilyNames();
    Vector f = new Vector();
    // Example: families {"Arial", "Serif"} with IniFile.FONT "serif" give selectedFont 1; if no
    // family matches, index 0 is selected.
    for (int i = 0; i < fontFamilies.length; i++) {
      f.addElement(fontFamilies[i]);
      if (fontFamilies[i].equalsIgnoreCase(IniFile.FONT)) {
        selectedFont = i;
      }
    }
    fonts = new JComboBox(f);
    fonts.setSelectedIndex(selectedFont);
    fonts.setMaximumRowCount(9);
    // Attached after setSelectedIndex, so the starting selection neither rewrites IniFile.FONT nor
    // calls changeFont.
    fonts.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        fonts_itemStateChanged(e);
      }
    });
    // The index is what is stored as the style. Indexes 0 to 3 equal java.awt.Font PLAIN, BOLD,
    // ITALIC and BOLD plus ITALIC.
    styles = new JComboBox( (Object[]) (new String[] {
        "PLAIN", "BOLD", "ITALIC", "BOLD & ITALIC"}));
    styles.setMaximumRowCount(9);
    // IniFile.FONT_STYLE must be 0 to 3; another value makes setSelectedIndex throw, which ends
    // jbInit and is caught in the constructor.
    styles.setSelectedIndex(IniFile.FONT_STYLE);
    // Added after the starting selection, for the same reason as the fonts listener.
    styles.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        styles_itemStateChanged(e);
      }
    });
    // Sizes 4 to 28 in steps of one, so a size's index is size minus 4.
    sizes = new JComboBox( (Object[]) (new String[] {
        "4", "5", "6", "7", "8", "9", "10", "11", "12",
        "13", "14", "15", "16", "17", "18", "19", "20",
        "21", "22", "23", "24", "25", "26", "27", "28"}));
    sizes.setMaximumRowCount(9);
    // Example: FONT_SIZE 12 selects index 8, the "12" entry. Sizes outside 4 to 28 give an index
    // the combo rejects.
    sizes.setSelectedIndex(IniFile.FONT_SIZE - 4);
    sizes.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        sizes_itemStateChanged(e);
      }
    });
    radioGroup.add(cypherWebRadio);
    // System browser is the starting choice whatever the configuration holds.
    systemWebRadio.setSelected(true);
    systemWebRadio.setText("System Browser");
    systemWebRadio.setBounds(new Rectangle(9, 35, 120, 25));
    radioGroup.add(systemWebRadio);
    jPanel4.setBorder(titledBorder4);
    jPanel4.setBounds(new Rectangle(18, 128, 375, 86));
    jPanel4.setLayout(null);
    // Under configPanel's null layout these three sizes have no effect; the bounds set below give
    // the button 70 by 26 pixels.
    bApplyConfig.setMaximumSize(new Dimension(22, 23));
    bApplyConfig.setMinimumSize(new Dimension(22, 23));
    bApplyConfig.setPreferredSize(new Dimension(22, 23));
    bApplyConfig.setMargin(new Insets(0, 0, 0, 0));
    bApplyConfig.setMnemonic('A');
    bApplyConfig.setText("Apply");
    bApplyConfig.setBounds(new Rectangle(399, 185, 70, 26));
    bApplyConfig.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bApplyConfig_actionPerformed(e);
      }
    });
    afcScrollPane.setBounds(new Rectangle(12, 19, 356, 58));
    afcTextArea.setLineWrap(true);
    // Starts from the stored AFK message; bApplyConfig_actionPerformed copies it back only when it
    // is not empty.
    afcTextArea.setText(IniFile.AFKMESSAGE);
    afcTextArea.setWrapStyleWord(true);
    generalOptionsPanel.add(messagesPopupCheckBox);
    generalOptionsPanel.add(messagesBeepCheckBox);
    generalOptionsPanel.add(toolbarLabelsCheckBox);

    configPanel.add(LandFComboBox, null);
    configPanel.add(generalOptionsPanel, null);
    configPanel.add(bApplyConfig, null);
    // Must run before the toolbar is added, so it is added already filled.
    toolBar.ToolbarInit();
    this.getContentPane().add(toolBar, BorderLayout.WEST);
    this.getContentPane().add(statusBar, BorderLayout.SOUTH);

    this.getContentPane().add(mainTabbedPane, BorderLayout.CENTER);
    // The order of these three adds and the Options add below sets the tab indexes that
    // selectExaminePane depends on.
    mainTabbedPane.add(listUsersScroll, "Userlist");
    mainTabbedPane.add(chatPanel, "Messages");
    mainTabbedPane.add(examinePanel, "Examine");
    listUsersScroll.getViewport().add(listUsers, null);
    examinePanel.add(jPanel3, null);
    jPanel3.add(bComboExamine, null);
    jPanel3.add(bFieldExamine, null);
    jPanel3.add(examineField, null);
    jPanel3.add(examineCombo, null);
    examinePanel.add(examineGeneralTabbedPane, null);
    examineGeneralTabbedPane.add(generalDetails, "General");
    generalDetails.add(lDescExamining, null);
    generalDetails.add(lDescRealName, null);
    generalDetails.add(lDescPopname, null);
    generalDetails.add(popnameField, null);
    generalDetails.add(lUsername, null);
    generalDetails.add(lRealName, null);
    generalDetails.add(lDescCreated, null);
    generalDetails.add(lHomeCity, null);
    generalDetails.add(lDescHomeCity, null);
    generalDetails.add(lEmail, null);
    generalDetails.add(lDescEmail, null);
    generalDetails.add(lDescLastOn, null);
    generalDetails.add(lLastOn, null);
    generalDetails.add(lCreated, null);
    generalDetails.add(jPanel2, null);
    jPanel2.add(lCreatedVisible, null);
    jPanel2.add(lPrivsVisible, null);
    jPanel2.add(lRealNameVisible, null);
    jPanel2.add(lEmailVisible, null);
    jPanel2.add(lHomeCityVisible, null);
    jPanel2.add(lLastOnVisible, null);

    examineGeneralTabbedPane.add(groupDetails, "Groups");
    groupDetails.add(lBM, null);
    groupDetails.add(lSectionOwner, null);
    groupDetails.add(lUSIT, null);
    groupDetails.add(lRegistered, null);
    groupDetails.add(lExecBM, null);
    groupDetails.add(lAuthor, null);
    // Under B1 only, the External and Conferencer Police boxes are placed in the Groups tab; under
    // B2 they are not shown, and the B2 branch of updateUser ignores them.
    if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) {
      groupDetails.add(lExternal, null);
    }
    if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) {
      groupDetails.add(lConfPolice, null);
    }
    // The Privs tab exists only under B2; its grid gets one row per privilege bit.
    if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) {
      privsScroller.setSize(445, 174);
      examineGeneralTabbedPane.add(privDetails, "Privs");
      privDetails.add(privsScroller, BorderLayout.CENTER);
      privsScroller.setViewportView(privsScrollingPanel);
      int privCount = 0;
      int bit;
      // one row per privilege bit
      for (bit = 1; bit <= X_MAX; bit *= 2) {
        privCount++;
      }
      privsScrollingPanel.setLayout(new GridLayout(privCount, 1));
    }
    statusPane.setSize(445, 174);
    examineGeneralTabbedPane.add(statusDetails, "Status");
    statusDetails.add(statusPane, BorderLayout.CENTER);
    statusPane.setLayout(new BorderLayout());
    // Status tab: a status combo at the top, the ban end in the middle and the system comment at
    // the bottom.
    Container accountStatusPanel = new JPanel();
    accountStatusPanel.add(new JLabel("Account Status:"));
    // Empty first entry for index 0. updateUser maps it to an empty status, and a ban check reads
    // index 2.
    accountStatus.addItem("");
    accountStatus.addItem("Active");
    accountStatus.addItem("Banned");
    accountStatus.addItem("Deleted");
    accountStatus.addItem("Second Account");
    accountStatus.addItem("Registration Queued");
    accountStatus.addItem("Pending");
    accountStatus.addItem("Webserver");
    accountStatus.setPreferredSize(new Dimension(150, 24));
    accountStatus.setBorder(BorderFactory.createEtchedBorder());
    accountStatusPanel.add(accountStatus);
    statusPane.add(accountStatusPanel, BorderLayout.NORTH);
    Container bannedUntilPanel = new JPanel();
    bannedUntilPanel.add(new JLabel("Banned Until:"));
    bannedUntil.setPreferredSize(new Dimension(200, 21));
    bannedUntil.setBorder(BorderFactory.createEtchedBorder());
    bannedUntilPanel.add(bannedUntil, BorderLayout.CENTER);
    statusPane.add(bannedUntilPanel);
    Container sysCommentPanel = new JPanel();
    sysCommentPanel.add(new JLabel("System Comment:"));
    sysComment.setPreferredSize(new Dimension(300, 100));
    sysComment.setLineWrap(true);
    sysComment.setBorder(BorderFactory.createEtchedBorder());
    sysCommentPanel.add(sysComment);
    statusPane.add(sysCommentPanel, BorderLayout.SOUTH);
    actionsPane.setSize(445, 174);
    // Tab for sending changes: the reason at the top, Update User in the middle, and the password
    // and ban buttons at the bottom.
    examineGeneralTabbedPane.add(actionsDetails, "Change user details");
    actionsDetails.add(actionsPane, BorderLayout.CENTER);
    actionsPane.setLayout(new BorderLayout());
    Container reasonPanel = new JPanel();
    actionsPane.add(reasonPanel, BorderLayout.NORTH);
    reasonPanel.setLayout(new FlowLayout());
    reasonPanel.add(new JLabel("Reason:"));
    reasonPanel.add(reasonText);
    reasonText.setPreferredSize(new Dimension(300, 50));
    reasonText.setLineWrap(true);
    reasonText.setBorder(BorderFactory.createEtchedBorder());
    actionsPane.add(updateUser, BorderLayout.CENTER);
    updateUser.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateUser_actionPerformed(e);
      }
    });
    Container buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridLayout(1, 2));

    passwordButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        passwordButton_actionPerformed(e);
      }
    });

    buttonPanel.add(passwordButton);
    // The ban button is only added and wired when the current user holds the ban right for the
    // protocol: a privileged user under B1, or X_CHANGE_PRIVS_MINOR under B2.
    if ( (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) &&
          Cypher.spod.isPrivUser())
        || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) &&
            Utils.is(Cypher.spod.Privs, X_CHANGE_PRIVS_MINOR))
        ) {
      banButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          banButton_actionPerformed(e);
        }
      });

      buttonPanel.add(banButton);
    }
    actionsPane.add(buttonPanel, BorderLayout.SOUTH);

    // Fourth main tab, index 3; it holds its own three sub-tabs.
    mainTabbedPane.add(optionsPanel, "Options");
    optionsPanel.add(optionsTabbedPane, BorderLayout.CENTER);
    optionsTabbedPane.add(configPanel, "Configuration");
    optionsTabbedPane.add(fontConfigPanel, "Userlist Font");
    optionsTabbedPane.add(watchlistPanel, "Watch List");
    watchlistPanel.add(watchlistScroll, null);
    watchlistPanel.add(bWatchlistApply, null);
    watchlistPanel.add(bRemove, null);
    watchlistPanel.add(bAdd, null);
    watchlistPanel.add(addUserField, null);

    watchlistScroll.getViewport().add(watchList, null);
    generalOptionsPanel.add(messagesPopupCheckBox, null);
    generalOptionsPanel.add(messagesBeepCheckBox, null);

    generalOptionsPanel.add(toolbarLabelsCheckBox, null);
    configPanel.add(jPanel4, null);
    jPanel4.add(afcScrollPane, null);
    afcScrollPane.getViewport().add(afcTextArea, null);
    configPanel.add(browserOptionsPanel, null);
    browserOptionsPanel.add(cypherWebRadio, null);
    browserOptionsPanel.add(systemWebRadio, null);
    browserOptionsPanel.add(systemWebField, null);
    browserOptionsPanel.add(bBrowse, null);
    browserOptionsPanel.add(browserProblemsCheckBox, null);
    fontConfigPanel.add(topPanel, BorderLayout.NORTH);
    topPanel.add(fontChooserPanel, BorderLayout.WEST);
    fontConfigPanel.add(fontPanel, BorderLayout.CENTER);
    topPanel.add(sizestylePanel, BorderLayout.CENTER);
    sizestylePanel.add(sizeChooserPanel, BorderLayout.WEST);
    sizestylePanel.add(styleChooserPanel, BorderLayout.CENTER);
    fontChooserPanel.add(fontsLabel, null);
    fontChooserPanel.add(fonts, null);
    sizeChooserPanel.add(sizesLabel, null);
    sizeChooserPanel.add(sizes, null);
    styleChooserPanel.add(stylesLabel, null);
    styleChooserPanel.add(styles, null);
    // Null layout, so jPanel3 and examineGeneralTabbedPane sit at the bounds given earlier.
    examinePanel.setLayout(null);
    // Chat layout: history in the centre with the input below it, and on the east the user list
    // over the recipient field, with the Send and Clear buttons below.
    chatUserlistPanel.add(listScroll, BorderLayout.CENTER);
    chatUserlistPanel.add(jTextField1, BorderLayout.SOUTH);
    chatLeftPanel.add(chatScroll, BorderLayout.CENTER);
    chatLeftPanel.add(chatmessageScroll, BorderLayout.SOUTH);
    chatRightPanel.add(chatUserlistPanel, BorderLayout.CENTER);
    chatRightPanel.add(chatButtonPanel, BorderLayout.SOUTH);
    chatMainPanel.add(chatLeftPanel, BorderLayout.CENTER);
    chatMainPanel.add(chatRightPanel, BorderLayout.EAST);
    chatPanel.add(chatMainPanel, BorderLayout.CENTER);
  }

  /**
   * super runs first so that DISPOSE_ON_CLOSE still disposes the frame; logging out depends on
   * enableEvents in the constructor, which lets this method see window events.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      Input.doLogOut();
    }
  }

  /**
   * Adds the typed name as one entry. Any non-empty text is accepted, including spaces or a
   * duplicate, and nothing is written to disk until Apply.
   */
  void bAdd_actionPerformed(ActionEvent e) {
    if (addUserField.getText().length() > 0) {
      watchlistModel.addElement(addUserField.getText());
    }
    else {
      errorFrame.show("You need to enter a user to add to the list!",
                      "No user to add!");
    }

  }

  /**
   * removeElement drops the first entry equal to the selected value. The removed name is copied
   * into addUserField so it can be added back with one click.
   */
  void bRemove_actionPerformed(ActionEvent e) {
    if (watchList.getSelectedIndex() >= 0) {
      Object o = watchList.getSelectedValue();
      watchlistModel.removeElement(o);
      addUserField.setText(o.toString());
      watchList.setModel(watchlistModel);
    }
    else {
      errorFrame.show("You need to select a user to remove.",
                      "Select a user to remove");
    }

  }

  /**
   * Truncates FILE_NAME and writes every entry followed by the platform line separator, in list
   * order. Any exception is logged and reported, and the list in memory stays as it is.
   */
  void bWatchlistApply_actionPerformed(ActionEvent e) {
    String delimiter = System.getProperties().getProperty("line.separator");

    try {
      FileWriter fw = new FileWriter(FILE_NAME);
      PrintWriter pw = new PrintWriter(fw);
      for (int i = 0; i < watchlistModel.size(); i++) {
        pw.write(watchlistModel.getElementAt(i) + delimiter);
      }
      fw.close();
      pw.close();
    }
    catch (Exception ex) {
      Cypher.DEBUG(2, "Error writing Watch List file!");
      Cypher.DEBUG(ex);
      errorFrame.show("Your watch list could not be saved.", "Watch List not saved");
    }

  }

  /**
   * The FileReader is opened before the model is cleared, so a missing file throws first and the
   * current entries survive. Blank lines are skipped, so the empty line after each saved entry
   * adds nothing.
   */
  void watchlistPanel_componentAdded(ContainerEvent e) {
    String line;
    try {
      FileReader fr = new FileReader(FILE_NAME);
      BufferedReader rd = new BufferedReader(fr);
      watchlistModel.removeAllElements();
      while ( (line = rd.readLine()) != null) {
        if (line.length() != 0) {
          watchlistModel.addElement(line);
        }
      }
      fr.close();
      rd.close();
    }
    catch (Exception ex) {
      Cypher.DEBUG(ex);
    }
  }

  /**
   * The selection is cast to String; with nothing selected, null is passed to Input.Examine.
   */
  void bComboExamine_actionPerformed(ActionEvent e) {
    Input.Examine( (String) examineCombo.getSelectedItem());
  }

  void bFieldExamine_actionPerformed(ActionEvent e) {
    Input.Examine(examineField.getText());
  }

  /**
   * Enter in the field reuses the button handler, so both paths examine the same text.
   */
  void examineField_actionPerformed(ActionEvent e) {
    bFieldExamine_actionPerformed(e);
  }

  /**
   * Accepts the choice only if the selected path exists. It then updates both the display field
   * and IniFile.BROWSER_PATH; saving to disk waits for the configuration Apply.
   */
  void bBrowse_actionPerformed(ActionEvent e) {
    if (jFileChooser1.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      if (jFileChooser1.getSelectedFile().exists()) {
        systemWebField.setText(jFileChooser1.getSelectedFile().
                               getPath());
        IniFile.BROWSER_PATH = jFileChooser1.getSelectedFile().
            getPath();
        exists = true;
      }
    }
  }

  /**
   * Only toggles Browse; IniFile.BROWSER_PROBLEM is kept in step by the item listener.
   */
  void browserProblemsCheckBox_actionPerformed(ActionEvent e) {
    if (browserProblemsCheckBox.isSelected()) {
      bBrowse.setEnabled(false);

    }
    else {
      bBrowse.setEnabled(true);
    }
  }

  /**
   * Changes IniFile.BEEP in memory at once; it reaches the config file only when Apply writes it.
   */
  void messagesBeepCheckBox_actionPerformed(ActionEvent e) {
    if (messagesBeepCheckBox.isSelected()) {
      IniFile.BEEP = true;
    }
    else {
      IniFile.BEEP = false;
    }
  }

  void messagesPopupCheckBox_actionPerformed(ActionEvent e) {
    if (messagesPopupCheckBox.isSelected()) {
      IniFile.POPUP = true;
    }
    else {
      IniFile.POPUP = false;
    }
  }

  /**
   * Stores the choice at once but warns on every toggle, because the toolbar only reads the
   * setting when it is built.
   */
  void toolbarLabelsCheckBox_actionPerformed(ActionEvent e) {
    if (toolbarLabelsCheckBox.isSelected()) {
      IniFile.SHOW_LABELS = true;
    }
    else {
      IniFile.SHOW_LABELS = false;
    }
    errorFrame.show("Cypher has to be restarted in order to change the status of the toolbar labels", "Restart needed");
  }

  /**
   * Empty AFK text leaves the previous message in place. Everything else already sits in static
   * IniFile fields, so one write saves all options; the status check shows whether the write
   * succeeded.
   */
  void bApplyConfig_actionPerformed(ActionEvent e) {
    if (afcTextArea.getText().length() > 0) {
      IniFile.AFKMESSAGE = afcTextArea.getText();
    }

    IniFile newIni = new IniFile("config");
    IniFile.write(newIni);
    if (newIni.sIniFileStatus.equals(IniFile.IniNeedsWriting)) {
      errorFrame.show("Your settings could not be saved to the config file.", "Settings not saved");
    }
  }

  void bChatClear_actionPerformed(ActionEvent e) {
    chatmessageArea.setText("");
  }

  /**
   * Needs a recipient and a message that is not empty; line feeds become CRLF before sending. A
   * name that maps to no ID (NameToID -1) offers a B-mail instead, where choice 0 means Yes.
   * Input.Send returning 0 counts as sent and clears the message; any other value keeps the text
   * for another try.
   */
  void bChatSend_actionPerformed(ActionEvent e) {
    try {
      String username = jTextField1.getText();
      String message = Utils.convertLFtoCRLF(chatmessageArea.getText());
      if (username.length() > 0 && message.length() != 0) {
        if (Utils.NameToID(username) == -1) {
          if (errorFrame.show("That user is no longer logged in.\nWould you " +
                              "like to send them this message as a B-mail?",
                              "User logged out",
                              new Object[] {"Yes", "No, scrap it"}) == 0) {
            Input.bMail(username, message);
          }
        }
        else {
          if (Input.Send(username, message) == 0) {
            Cypher.DEBUG(10, "Message to " + username + " sent");
            chatmessageArea.setText("");
          }
          else {
            errorFrame.show("Message to " + username +
                            " was not sent", "Warning");
            Cypher.DEBUG(10,
                         "There was an error sending the message to " +
                         username);
          }
        }
      }
      else {
        errorFrame.show("You need to enter a username AND a message!",
                        "Missing information");
      }
    }
    catch (NullPointerException npe) {
      errorFrame.show("You need to select a recipient.", "No-one selected!");
    }
  }

  /**
   * Opens the password dialog for the username shown in the Examine tab.
   */
  void passwordButton_actionPerformed(ActionEvent e) {
    passwordFrame d = new passwordFrame(lUsername.getText());
    d.setVisible(true);
  }

  /**
   * Index 2 of accountStatus is Banned; that state and the shown ban end go to banFrame.
   */
  void banButton_actionPerformed(ActionEvent e) {
    boolean isBanned = false;
    if (accountStatus.getSelectedIndex() == 2) {
      isBanned = true;
    }
    banFrame d = new banFrame(lUsername.getText(), bannedUntil.getText(), isBanned);
    d.setVisible(true);

  }

  /**
   * Runs only after a user has been examined, that is, with originalUser set and both usernames
   * non-empty. Each attribute block checks permission by babel mode and privileges, then compares
   * the control with originalUser and sends one U_* change only when they differ. Every request is
   * addressed to the original username, and the rename comes last.
   */
  void updateUser_actionPerformed(ActionEvent e) {
    if ( (originalUser == null) || (originalUser.Username.compareTo("") == 0) || (lUsername.getText().compareTo("") == 0)) {
      return;
    }
    String user = originalUser.Username;
    // send messages for changed attributes
    if ( (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && Cypher.spod.isPrivUser())
        || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS))) {
      if (lEmail.getText().compareTo(originalUser.EmailAddress) != 0) {
        Input.changeUserProperty(user, U_EMAIL, lEmail.getText(), reasonText.getText(), false);
      }
    }
    // Popname can also be changed by the user on their own account (names compared ignoring case),
    // unless that account is guest.
    if ( (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && Cypher.spod.isPrivUser())
        || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS))
        || (Cypher.spod.Username.toLowerCase().equals(user.toLowerCase()) && !Cypher.spod.Username.toLowerCase().equals("guest"))) {
      if (popnameField.getText().compareTo(originalUser.Popname) != 0) {
        Input.changeUserProperty(user, U_POPNAME, popnameField.getText(), reasonText.getText(), false);
      }
    }
    if ( (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && Cypher.spod.isPrivUser())
        || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS))) {
      if (lRealName.getText().compareTo(originalUser.RealName) != 0) {
        Input.changeUserProperty(user, U_REALNAME, lRealName.getText(), reasonText.getText(), false);
      }
    }
    if ( (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && Cypher.spod.isPrivUser())
        || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS))) {
      if (lHomeCity.getText().compareTo(originalUser.City) != 0) {
        Input.changeUserProperty(user, U_CITY, lHomeCity.getText(), reasonText.getText(), false);
      }
    }
    // Under B2, X_CHANGE_PRIVS_MAJOR or X_EXAMINE_HIDDEN also allow changing the system comment.
    if ( (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && Cypher.spod.isPrivUser())
        || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS))
        || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && Utils.is(Cypher.spod.Privs, X_CHANGE_PRIVS_MAJOR))
        || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && Utils.is(Cypher.spod.Privs, X_EXAMINE_HIDDEN))
        ) {
      if (sysComment.getText().compareTo(originalUser.SysComment) != 0) {
        Input.changeUserProperty(user, U_COMMENT,
                                 sysComment.getText(), reasonText.getText(),
                                 false);
      }
    }
    if ( (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && Cypher.spod.isPrivUser())
        || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS))
        || (Cypher.spod.Username.toLowerCase().equals(user.toLowerCase()) && !Cypher.spod.Username.toLowerCase().equals("guest"))) {
      // Example: with only Last On and E-mail checked, showDetails is D_LASTON OR D_EMAIL, and it
      // is sent as a decimal string if it differs from originalUser.ShowDetails.
      int showDetails = 0;
      if (lLastOnVisible.isSelected()) {
        showDetails |= D_LASTON;
      }
      if (lCreatedVisible.isSelected()) {
        showDetails |= D_CREATED;
      }
      if (lRealNameVisible.isSelected()) {
        showDetails |= D_REALNAME;
      }
      if (lEmailVisible.isSelected()) {
        showDetails |= D_EMAIL;
      }
      if (lHomeCityVisible.isSelected()) {
        showDetails |= D_HOMECITY;
      }
      if (lPrivsVisible.isSelected()) {
        showDetails |= D_PRIVS;
      }
      if (showDetails != originalUser.ShowDetails) {
        Input.changeUserProperty(user, U_DETAILS,
                                 showDetails + "", reasonText.getText(),
                                 false);
      }
    }
    if ( (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && Cypher.spod.isPrivUser())
        || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS))
        || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && Utils.is(Cypher.spod.Privs, X_EXAMINE_HIDDEN))) {
      // Maps combo index 1 to 7 onto the STATUS_* values; index 0 leaves the empty string. Both
      // sides are trimmed before comparing, so padding alone never triggers a request.
      String status = "";
      if (accountStatus.getSelectedIndex() == 1) {
        status = STATUS_ACTIVE;
      }
      if (accountStatus.getSelectedIndex() == 2) {
        status = STATUS_BANNED;
      }
      if (accountStatus.getSelectedIndex() == 3) {
        status = STATUS_DELETED;
      }
      if (accountStatus.getSelectedIndex() == 4) {
        status = STATUS_SECONDACC;
      }
      if (accountStatus.getSelectedIndex() == 5) {
        status = STATUS_REGQUEUE;
      }
      if (accountStatus.getSelectedIndex() == 6) {
        status = STATUS_PENDING;
      }
      if (accountStatus.getSelectedIndex() == 7) {
        status = STATUS_WEBSERVER;
      }

      if (status.trim().compareTo(originalUser.Status.trim()) != 0) {
        Input.changeUserProperty(user, U_STATUS, status,
                                 reasonText.getText(), false);
      }
    }
    // Under B1 with a privileged user, flags gets one S_* bit per checked group box, then the
    // listed bits that originalUser.Privs already has, and is sent as U_PRIVS only when the result
    // differs. Example: unchecking Board Manager on a user with S_BM and S_GUIDE leaves S_GUIDE,
    // which differs, so a request is sent.
    int flags = 0;
    if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1)) {
      if (Cypher.spod.isPrivUser()) {
        if (lExecBM.isSelected()) {
          flags |= S_EXECBM;
        }
        if (lBM.isSelected()) {
          flags |= S_BM;
        }
        if (lAuthor.isSelected()) {
          flags |= S_AUTHOR;
        }
        if (lSectionOwner.isSelected()) {
          flags |= S_SECT_MAN;
        }
        if (lConfPolice.isSelected()) {
          flags |= S_CC_POLICE;
        }
        if (lRegistered.isSelected()) {
          flags |= S_REGISTERED;
        }
        if (lExternal.isSelected()) {
          flags |= S_EXTERNAL_ACCESS;
        }
        if (lUSIT.isSelected()) {
          flags |= S_EXEC;
        }
        // keep the privilege bits that have no checkbox here
        if (Utils.is(originalUser.Privs, S_GUIDE)) {
          flags |= S_GUIDE;
        }
        if (Utils.is(originalUser.Privs, S_ULTRAINVIS_LOGIN)) {
          flags |= S_ULTRAINVIS_LOGIN;
        }
        if (Utils.is(originalUser.Privs, S_INVIS_LOGIN)) {
          flags |= S_INVIS_LOGIN;
        }
        if (Utils.is(originalUser.Privs, S_CC_INVIS_LOGIN)) {
          flags |= S_CC_INVIS_LOGIN;
        }
        if (Utils.is(originalUser.Privs, S_ON_CONFERENCER)) {
          flags |= S_ON_CONFERENCER;
        }
        if (Utils.is(originalUser.Privs, S_CC_BANNED)) {
          flags |= S_CC_BANNED;
        }
        if (Utils.is(originalUser.Privs, S_FILE_ADD)) {
          flags |= S_FILE_ADD;
        }
        if (Utils.is(originalUser.Privs, S_FILE_READ)) {
          flags |= S_FILE_READ;
        }
        if (Utils.is(originalUser.Privs, S_CHAT_INVITE)) {
          flags |= S_CHAT_INVITE;
        }
        if (Utils.is(originalUser.Privs, S_CHAT_RECEIVE)) {
          flags |= S_CHAT_RECEIVE;
        }
        if (Utils.is(originalUser.Privs, S_CC_INVITE)) {
          flags |= S_CC_INVITE;
        }
        if (Utils.is(originalUser.Privs, S_CC_RECEIVE)) {
          flags |= S_CC_RECEIVE;
        }
        if (Utils.is(originalUser.Privs, S_MAIL_SEND)) {
          flags |= S_MAIL_SEND;
        }
        if (Utils.is(originalUser.Privs, S_MAIL_RECEIVE)) {
          flags |= S_MAIL_RECEIVE;
        }
        if (Utils.is(originalUser.Privs, S_MESSAGE_SEND)) {
          flags |= S_MESSAGE_SEND;
        }
        if (Utils.is(originalUser.Privs, S_MESSAGE_RECEIVE)) {
          flags |= S_MESSAGE_RECEIVE;
        }
        if (flags != originalUser.Privs) {
          Input.changeUserProperty(user, U_PRIVS, flags + "",
                                   reasonText.getText(), false);
        }
      }
    }
    else if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)) {
      if (Utils.is(Cypher.spod.Privs, X_CHANGE_PRIVS_MINOR)
          || Utils.is(Cypher.spod.Privs, X_CHANGE_PRIVS_MAJOR)) {
        if (lExecBM.isSelected()) {
          flags |= G_SYSOP;
        }
        if (lBM.isSelected()) {
          flags |= G_BM;
        }
        if (lAuthor.isSelected()) {
          flags |= G_TECHIE;
        }
        if (lSectionOwner.isSelected()) {
          flags |= G_SECTION_MANAGER;
        }
        if (lRegistered.isSelected()) {
          flags |= G_REGISTERED;
        }
        if (lUSIT.isSelected()) {
          flags |= G_EXEC;
        }
        if (Utils.is(originalUser.GroupPrivs, G_GUIDE)) {
          flags |= G_GUIDE;
        }
        if (flags != originalUser.GroupPrivs) {
          Input.changeUserProperty(user, U_GROUP,
                                   flags + "",
                                   reasonText.getText(), false);
        }
      }
    }

    // Rebuilds the B2 privilege word from xurblePrivs. Example: with only the first and third
    // boxes checked, privs becomes 1 OR 4, which is 5, and it is sent as U_PRIVS if it differs
    // from originalUser.Privs.
    if (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2)
        && Utils.is(Cypher.spod.Privs, X_CHANGE_PRIVS_MAJOR)
        ) {
      int privs = 0;
      int bit;
      int xurbleIndex = 0;
      JCheckBox cb;
      // one checkbox per privilege bit, lowest bit first
      for (bit = 1; bit <= X_MAX; bit *= 2) {
        cb = (JCheckBox)xurblePrivs.elementAt(xurbleIndex);
        if (cb != null && cb.isSelected()) {
          privs |= bit;
        }
        xurbleIndex++;
      }

      if (privs != originalUser.Privs) {
        Input.changeUserProperty(user, U_PRIVS, privs + "", reasonText
                                 .getText(), false);
      }
    }

    // The rename is sent last, with the final argument true, so every earlier request in this
    // update still names the account by its old username.
    if ( (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B1) && Cypher.spod.isPrivUser())
        || (Utils.is(ClientConnection.getBabelMode(), BABELMODE_PROTOCOL_B2) && Utils.is(Cypher.spod.Privs, X_CHANGE_BASE_DETAILS))) {
      if (lUsername.getText().compareTo(originalUser.Username) != 0) {
        Input.changeUserProperty(user, U_USERNAME, lUsername.getText(),
                                 reasonText.getText(), true);
      }
    }
  }

  /**
   * Only switches to the Examine tab and fills the name; the user still has to press Examine.
   */
  public static void selectExaminePane(String userToExamine) {
    mainTabbedPane.setSelectedIndex(2); // the Examine tab
    examineField.setText(userToExamine);
  }

  /**
   * Picks the singular or plural sentence from the size of Cypher.userList, for example "1 user"
   * but "0 users" or "3 users".
   */
  public static void updateNumOfUsers() {
    if (Cypher.userList.size() == 1) {
      statusBar.setText(" CYPHER - There is currently " + Cypher.userList.size() + " user on Babel.");
    }
    else {
      statusBar.setText(" CYPHER - There are currently " + Cypher.userList.size() + " users on Babel.");
    }

  }

  /**
   * Builds a fresh three-item menu each time, with separators between the items, and shows it at
   * the mouse point given in chatEditorPane's coordinates.
   */
  public void createChatPopup(int x, int y) {
    chatPopup = new JPopupMenu("Chat History");
    JMenuItem item = null;
    item = new JMenuItem("Save these messages");
    item.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveCurrentHistory_actionPerformed(e);
      }
    });
    chatPopup.add(item);
    chatPopup.addSeparator();
    item = new JMenuItem("Clear");
    item.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clearHistory_actionPerformed(e);
      }
    });
    chatPopup.add(item);
    chatPopup.addSeparator();
    item = new JMenuItem("Save all messages until now");
    item.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveTotalHistory_actionPerformed(e);
      }
    });
    chatPopup.add(item);
    chatPopup.show(chatEditorPane, x, y);

  }

  /**
   * Writes the current history from HTMLWriter to the chosen name inside the chooser's current
   * directory. FileWriter replaces an existing file without asking. Cancelling the dialog is also
   * reported as not saved.
   */
  void saveCurrentHistory_actionPerformed(ActionEvent e) {
    if (saveHistoryFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      File dummy = saveHistoryFileChooser.getSelectedFile();
      try {
        FileWriter f = new FileWriter(new File(saveHistoryFileChooser.getCurrentDirectory().getAbsolutePath() + System.getProperty("file.separator") + dummy.getName()));
        f.write(HTMLWriter.getCurrentMessageHistory());
        f.flush();
        f.close();
      }
      catch (IOException ex) {
        errorFrame.show("Cypher experienced an error and was unable to save the file", "Did not save");
        Cypher.DEBUG(4, "Could not save messages file");
        Cypher.DEBUG(ex);
      }
    }
    else {
      errorFrame.show("You did not save the file", "Not saved");
    }
  }

  /**
   * Empties the current history through HTMLWriter and shows the result, so the pane and
   * HTMLWriter stay in step.
   */
  void clearHistory_actionPerformed(ActionEvent e) {
    HTMLWriter.setCurrentMessageHistory("");
    chatEditorPane.setText(HTMLWriter.getCurrentMessageHistory());
  }

  /**
   * Same save flow as saveCurrentHistory_actionPerformed, but it writes getTotalMessageHistory.
   */
  void saveTotalHistory_actionPerformed(ActionEvent e) {
    if (saveHistoryFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      File dummy = saveHistoryFileChooser.getSelectedFile();
      try {
        FileWriter f = new FileWriter(new File(saveHistoryFileChooser.getCurrentDirectory().getAbsolutePath() + System.getProperty("file.separator") +dummy.getName()));
        f.write(HTMLWriter.getTotalMessageHistory());
        f.flush();
        f.close();
      } catch(IOException ex) {
        errorFrame.show("Cypher experienced an error and was unable to save the file", "Did not save");
        Cypher.DEBUG(4, "Could not save messages file");
        Cypher.DEBUG(ex);
      }
    } else {
        errorFrame.show("You did not save the file", "Not saved");
    }
  }

  /**
   * Single Examine item for the name in jTextField1. The ID is looked up when the menu is built,
   * so a name no longer logged in passes -1 to UserlistMenuHandler along with the code 1012 and
   * listUsers.
   */
  private void createChatUserlistPopup(int x, int y) {
    chatUserlistPopup = new JPopupMenu("Userlist popup menu");
    JMenuItem item;

    item = new JMenuItem("Examine " + jTextField1.getText());
    item.addActionListener(new UserlistMenuHandler(1012,
        Utils.NameToID(jTextField1.getText()), listUsers));
    chatUserlistPopup.add(item);
    chatUserlistPopup.show(chatUserlist, x, y);
  }

  /**
   * Ctrl+Enter sends through the Send button's handler with a synthetic event, and Ctrl+A clicks
   * the toolbar's AFK button. Every key code pressed is printed to standard output.
   */
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER && e.isControlDown()) {
      bChatSend_actionPerformed(new ActionEvent(this, 0, "CTRL-ENTER"));
    }
    if (e.getKeyCode() == KeyEvent.VK_A && e.isControlDown()) {
      GUIToolbar.bAFK.doClick();
    }
    System.out.println(e.getKeyCode());
  }

  public void keyTyped(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_A && e.isControlDown()) {
      System.out.println("key typed ctrl+a");

    }

    System.out.println(e.getKeyCode());
  }

  /**
   * Prints the released key's code to standard output.
   */
  public void keyReleased(KeyEvent e) {
    System.out.println(e.getKeyCode());
  }

  /**
   * Opens the history menu on whichever mouse event the platform marks as the popup trigger, press
   * or release, so it works on platforms that trigger on either.
   */
  static class ChatPopupListener
      extends MouseAdapter {
    private final mainFrame frame;

    ChatPopupListener(mainFrame f) {
      frame = f;
    }

    public void mouseReleased(MouseEvent e) {
      if (e.getID() == MouseEvent.MOUSE_RELEASED) {
        if (e.isPopupTrigger()) {
          frame.createChatPopup(e.getX(), e.getY());
        }
      }
    }

    public void mousePressed(MouseEvent e) {
      if (e.getID() == MouseEvent.MOUSE_PRESSED) {
        if (e.isPopupTrigger()) {
          frame.createChatPopup(e.getX(), e.getY());
        }
      }
    }
  }

  /**
   * A left click copies the selected name into the recipient field; a popup trigger does the same
   * and then opens the Examine menu for that name.
   */
  static class ChatUserlistPopupListener
      extends MouseAdapter {
    private final mainFrame frame;

    ChatUserlistPopupListener(mainFrame f) {
      frame = f;
    }

    public void mouseClicked(MouseEvent e) {
      // The cast assumes the list holds Strings. With no selection, setText(null) simply empties
      // the recipient field.
      frame.jTextField1.setText( (String) mainFrame.chatUserlist.getSelectedValue());
    }

    /**
     * Checks both press and release, like ChatPopupListener.
     */
    public void mouseReleased(MouseEvent e) {
      if (e.getID() == MouseEvent.MOUSE_RELEASED) {
        if (e.isPopupTrigger()) {
          frame.jTextField1.setText( (String) mainFrame.chatUserlist.getSelectedValue());
          frame.createChatUserlistPopup(e.getX(), e.getY());
        }
      }
    }

    public void mousePressed(MouseEvent e) {
      if (e.getID() == MouseEvent.MOUSE_PRESSED) {
        if (e.isPopupTrigger()) {
          frame.jTextField1.setText( (String) mainFrame.chatUserlist.getSelectedValue());
          frame.createChatUserlistPopup(e.getX(), e.getY());
        }
      }
    }
  }

  /**
   * Each of the three font handlers updates its own IniFile value and shared field, then pushes
   * the full family, style and size to the preview and to Userlist, so the other two values are
   * kept.
   */
  void fonts_itemStateChanged(ItemEvent e) {
    fontchoice = (String) fonts.getSelectedItem();
    IniFile.FONT = fontchoice;
    fontPanel.changeFont(fontchoice, stChoice, siChoice);
    Userlist.changeFont(fontchoice, stChoice, siChoice);
  }

  void styles_itemStateChanged(ItemEvent e) {
    index = styles.getSelectedIndex();
    stChoice = index;
    IniFile.FONT_STYLE = stChoice;
    fontPanel.changeFont(fontchoice, stChoice, siChoice);
    Userlist.changeFont(fontchoice, stChoice, siChoice);
  }

  void sizes_itemStateChanged(ItemEvent e) {
    String t = (String) sizes.getSelectedItem();
    // Every size entry is numeric, so parsing succeeds; for example, "12" gives siChoice 12.
    siChoice = Integer.parseInt(t);
    IniFile.FONT_SIZE = siChoice;
    fontPanel.changeFont(fontchoice, stChoice, siChoice);
    Userlist.changeFont(fontchoice, stChoice, siChoice);
  }

  /**
   * Keeps the setting in step with the checkbox on every state change, including setSelected calls
   * made from code.
   */
  void browserProblemsCheckBox_itemStateChanged(ItemEvent e) {
    IniFile.BROWSER_PROBLEM = browserProblemsCheckBox.isSelected();
  }

  /**
   * Turns the label into a class name and applies it only if isAvailableLookAndFeel says it runs
   * on this platform; otherwise an error dialog is shown.
   */
  void LandFComboBox_itemStateChanged(ItemEvent e) {
    String laf = (String) LandFComboBox.getSelectedItem();
    if (laf.equalsIgnoreCase("Java/Metal")) {
      laf = metal;
    }
    else if (laf.equalsIgnoreCase("Macintosh")) {
      laf = mac;
    }
    else if (laf.equalsIgnoreCase("Windows")) {
      laf = windows;
    }
    else if (laf.equalsIgnoreCase("Motif")) {
      laf = motif;
    }
    else if (laf.equalsIgnoreCase("Native")) {
      laf = system;
    }

    if (isAvailableLookAndFeel(laf)) {
      setLookAndFeel(laf);
    }
    else {
      errorFrame.show("This look and feel is unavailable on this platform", "Unavailable");
    }
  }

  /**
   * Creates the look and feel to ask whether it runs here: an installed one through UIManager,
   * since the JDK does not let this code create its own, any other by loading its class. Any
   * failure, such as a missing class or one that is not a LookAndFeel, counts as unavailable.
   */
  protected boolean isAvailableLookAndFeel(String laf) {
    try {
      UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
      for (int i = 0; i < installed.length; i++) {
        if (installed[i].getClassName().equals(laf)) {
          return UIManager.createLookAndFeel(installed[i].getName()).isSupportedLookAndFeel();
        }
      }
      Class lnfClass = Class.forName(laf); //Load class first
      LookAndFeel newLAF = (LookAndFeel) (lnfClass.newInstance());
      return newLAF.isSupportedLookAndFeel();
    }
    catch (Exception e) { //If error,
      return false; //return failed
    } //end try-catch
  } //end isAvailableLookAndFeel()

  /**
   * Compares references. Mapped labels always return the same field strings, so choosing the
   * current look again skips the switch. IniFile.LAF changes only when UIManager accepts the
   * class; updateComponentTreeUI then gives every existing component of this frame the new UI
   * delegates.
   */
  private void setLookAndFeel(String newLookAndFeel) {
    if (currentLookAndFeel != newLookAndFeel) {
      currentLookAndFeel = newLookAndFeel;
      try {
        UIManager.setLookAndFeel(currentLookAndFeel);
        IniFile.LAF = currentLookAndFeel;
      }
      catch (Exception ex) {
        errorFrame.show("That Look And Feel was not available.", "Not available");

      } // end try/catch

      SwingUtilities.updateComponentTreeUI(this);
    }
  }

  /**
   * Replaces every UIManager default whose value is a FontUIResource with f. Components pick it up
   * when they next install their UI, such as after updateComponentTreeUI.
   */
  public static void setUIFont(javax.swing.plaf.FontUIResource f) {
    java.util.Enumeration keys = UIManager.getDefaults().keys();
    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      Object value = UIManager.get(key);
      if (value instanceof javax.swing.plaf.FontUIResource) {
        UIManager.put(key, f);
      }
    }
  }

  /**
   * One label is reused for every cell. Each call scans Cypher.userList for the name, ignoring
   * case, and colours it red when hasBMFlag is set, else blue when isExec is set, else black; a
   * selected cell gets a yellow background, and setOpaque lets that background paint.
   */
  static class UserRenderer
      extends JLabel
      implements ListCellRenderer {
    private final mainFrame frame;

    UserRenderer(mainFrame f) {
      frame = f;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      NewSpod user = new NewSpod();
      String username = value.toString();

      setOpaque(true);
      setForeground(Color.black);
      for (int cn = 0; cn < Cypher.userList.size(); cn++) {
        user = (NewSpod) Cypher.userList.elementAt(cn);
        // The scan does not stop at a match, so when several entries share the name, the colour
        // set by the last one stays.
        if (user.Username.compareToIgnoreCase(username) == 0) {

          if (user.hasBMFlag()) {
            setForeground(Color.red);
          }
          else if (user.isExec()) {
            setForeground(Color.blue);
          }
        }
      }
      setBackground(
          isSelected ? Color.yellow : Color.white);
      setText(username);
      return this;
    }
  }
}
