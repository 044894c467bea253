/*
 * Holds the fixed numbers and strings the client shares with the server: command codes sent to it,
 * reply codes sent back, field widths, and bit masks for options, groups, privileges and user
 * status. Being an interface of constants only, it lets classes that implement it, such as Cypher
 * and CypherXMLRPC, use every name without a prefix. Two kinds of values sit side by side:
 * single-bit flags, combined with | and tested with &, and plain enumerated codes, which share
 * bits and so must be compared with ==.
 */
package cypher;

/**
*  the constants required to talk to an Xurble Server.
*/
public interface Constants
{
	// Command Line Stuff
	public final static int MAX_INP = 512;
	public final static int MAX_MSG = 1023;

	/**
	 * Changing VERSION also changes VERSION_INFO and XURBLE_CYPHER_DESCRIPTION, because both are
	 * built from it when the interface is initialised.
	 */
	public final static String VERSION = "0.77";
	/**
	 * 'J' + "1" is string concatenation, not char arithmetic, because one operand is a String;
	 * with VERSION "0.77" the result is "J10.77".
	 */
	public final static String VERSION_INFO = 'J' + "1" + VERSION;

	public final static int P_CLIENT_JAVA_11 = 3;

	public final static String XURBLE_CYPHER_DESCRIPTION = "Cypher version " + VERSION;

	public final static String SYSTEM_MESSAGE_USER = "#-ALL-#";

	public final static int MESSAGE_HISTORY_SIZE = 20;

	// Client Types
	public final static int CLIENT_VB = 1;
	/**
	 * Client kinds are numbered 1 to 5; multiplied by CLIENT_TYPE_MULTIPLIER they still fall
	 * inside CLIENT_TYPE_MASK, for example 5 * 0x100 = 0x500.
	 */
	public final static int CLIENT_JAVA = 2;
	public final static int CLIENT_WEBSERVER = 3;
	public final static int CLIENT_JAVA_11 = 4;
	public final static int CLIENT_PROXYSERVER = 5;
	/**
	 * Multiplying by 0x100 moves a value into the byte that CLIENT_TYPE_MASK selects, while
	 * CLIENT_VERSION_MASK selects the low byte; for example 2 * 0x100 + 3 = 0x203, and 0x203 &
	 * 0xFF00 = 0x200 while 0x203 & 0xFF = 3.
	 */
	public final static int CLIENT_VERSION_MASK = 0xFF;
	public final static int CLIENT_TYPE_MULTIPLIER = 0x100;
	public final static int CLIENT_TYPE_MASK = 0xFF00;

	public final static int W_LOGIN_PACKET = 16;
	public final static int W_PERSON = 512;
	public final static int W_IP_ADDRESS = 16;

	public final static int W_CLIENT_USERLIST = 154;

	// ==================== System Packets =========================

	public final static int C_SYSTEM = 0;

	// Client -> Server

	public final static int C_HELLO = 1;
	/**
	 * Command codes run from 0 to 123, with C_WHAT_THE at 255, so each fits in one unsigned byte;
	 * the numbers skipped between groups are not assigned here.
	 */
	public final static int C_PING_REQ = 2;
	public final static int C_PING_REPLY = 3;

	public final static int C_LOGIN = 4;
	public final static int C_LOGOUT = 5;
	public final static int C_USERLIST = 6;
	public final static int C_USER_CREATE = 7;
	public final static int C_USER_GET = 8;
	public final static int C_USER_PUT = 9;
	public final static int C_USER_EXIST = 10;
	public final static int C_MSG_SEND = 11;
	public final static int C_STATUS_SET = 12;

	public final static int C_MSG_GET = 21;
	public final static int C_SET_COOKIE = 22;
	public final static int C_USER_ZAP = 23;

	public final static int C_USER_BB = 24;
	public final static int C_USER_REGISTER = 25;
	public final static int C_USER_PUT_AND_MAIL = 26;
	public final static int C_CONF = 50;

	public final static int C_CHAT = 51;
	public final static int C_CONF_ROOM = 52;

	public final static int C_FOLDER_CREATE = 60;
	public final static int C_FOLDER_DIRGET = 61;
	public final static int C_FOLDER_PEOPLEGET = 62;
	public final static int C_FOLDER_PEOPLESET = 63;
	public final static int C_FILE_DISCUSSIONCREATE = 64;
	public final static int C_FILE_UPLOAD = 65;
	public final static int C_FILE_GET = 66;
	public final static int C_FILE_POSTADD = 67;
	public final static int C_FILE_POSTDEL = 68;
	public final static int C_FILE_OPTIONSSET = 69;
	public final static int C_FILE_OPTIONSGET = 70;
	public final static int C_MAIL_SEND = 71;
	public final static int C_MAIL_GET = 72;
	public final static int C_FILE_RENAME = 73;
	public final static int C_FILE_DELETE = 74;
	public final static int C_FILE_ARCHIVE = 75;
	public final static int C_FOLDER_GROUPACCESSSET = 76;
	public final static int C_FOLDER_GROUPACCESSGET = 77;
	public final static int C_MAIL_DELETE = 78;

	public final static int C_MAIL_ALL = 79;
	public final static int C_SERVER_CLOSE = 80;
	public final static int C_SERVER_DOWN = 81;
	public final static int C_SERVER_REOPEN = 82;
	public final static int C_MAIL_SEND_WEBSERVER = 84;
	public final static int C_STATUS_INFO = 85;
	public final static int C_LOG_QUERY = 86;
	public final static int C_WATCH_LOGIN = 90;

	public final static int C_URL = 95;
	public final static int C_WEB_FILE_MAKE = 96;

	public final static int C_FOLDER_DIRGET2 = 99;
	public final static int C_USERLIST_NEW = 100;
	public final static int C_SERVER_INFO = 101;

	public final static int C_REGISTER_NEW = 102;
	public final static int C_WEBSERV_LIST = 103;
	public final static int C_STARTUP_ENQ = 104;
	public final static int C_LAST20 = 105;
	public final static int C_USER_BAN = 106;
	public final static int C_USER_UNBAN = 107;
	public final static int C_USER_SEARCH = 108;
	public final static int C_CALLBBSCOMMAND = 110;
	public final static int C_WIPE_MOTD_URF = 120;

	public final static int C_ULIST_CHANGE = 121;
	public final static int C_GROUP_ACTION_REC = 122;
	public final static int C_GROUP_ACTION_SEND = 123;

	/**
	 * 0xFF is 255, the same number as P_ERROR, so a byte means one or the other only according to
	 * which list it is read against.
	 */
	public final static int C_WHAT_THE = 0xFF;

	// ---------------------- Server -> Client ---------------

	public final static int P_OK = 1;
	/**
	 * P_NOPRIVS (254) and P_ERROR (255) sit at the top of the byte range, clear of the small
	 * per-command codes; P_CC_ERROR further down is also 0xFE, equal to P_NOPRIVS.
	 */
	public final static int P_NOPRIVS = 254;
	public final static int P_ERROR = 255;
	/**
	 * Reply values repeat across groups: 2 is P_CHAT_REQ, P_NLOGIN_BAD_LOGIN, P_USER_EXIST,
	 * P_REG_ENQ and more, so a reply code alone cannot tell which group it belongs to.
	 */
	public final static int P_CHAT_REQ = 2;
	public final static int P_CHAT_ACK = 3;
	public final static int P_CHAT_NACCEPT = 4;
	public final static int P_CHAT_NOREC = 5;

	public final static int P_NLOGIN_BAD_LOGIN = 2;
	public final static int P_NLOGIN_BAD_LOGINS = 3;
	public final static int P_NLOGIN_BANNED = 4;
	public final static int P_NLOGIN_BANNEDIP = 5;
	public final static int P_NLOGIN_SERVERCLOSED = 6;

	public final static int P_OK_BUTSERVERCLOSED = 7;
	public final static int P_OK_BUT_CLIENT_IS_OLD = 8;
	public final static int P_OK_BUT_NO_WEB = 9;
	public final static int P_ALREADY_LOGGED_IN = 10;

	public final static int P_LOGOUT_SERVER_DOWN = 3;
	public final static int P_LOGOUT_TIMEOUT = 4;
	public final static int P_LOGOUT_ZAP = 5;
	public final static int P_LOGOUT_USER_REQUEST = 6;

	public final static int P_USER_EXIST = 2;
	public final static int P_USER_NEXIST = 3;
	/**
	 * Unlike 2 and 3 above, these two are single bits, so both can be set in one value (16 | 32 =
	 * 48) and tested apart with &.
	 */
	public final static int P_USER_BAD_NAME = 16;
	public final static int P_USER_BAD_EMAIL = 32;

	/**
	 * The P_REG_ codes run 2 to 13 and share bits (3 = 1 | 2), so they cannot be combined with |
	 * and must be compared whole.
	 */
	public final static int P_REG_ENQ = 2;
	public final static int P_REG_NOREGS = 3;
	public final static int P_REG_CONF = 4;

	public final static int P_REG_DEFER = 5;
	public final static int P_REG_DELETE = 6;

	public final static int P_REG_NEW = 7;
	public final static int P_REG_SECOND = 8;

	public final static int P_REG_CLEAR_Q = 9;

	public final static int P_REG_CONVERT_TO_PENDING = 10;
	public final static int P_REG_BAD_USERNAME = 11;
	public final static int P_REG_BAD_EMAIL = 12;
	public final static int P_REG_BAD_REALNAME = 13;

	/**
	 * Each P_REGISTER_ value is a distinct bit from 2 to 128, so several can be set together; all
	 * seven at once give 254, the same number as P_NOPRIVS.
	 */
	public final static int P_REGISTER_BAD_USERNAME = 2;

	public final static int P_REGISTER_NO_EMAIL = 4;
	public final static int P_REGISTER_NO_CITY = 8;
	public final static int P_REGISTER_BAD_EMAIL = 16;
	public final static int P_REGISTER_NO_REALNAME = 32;
	public final static int P_REGISTER_NO_USERNAME = 64;
	public final static int P_REGISTER_USER_EXISTS = 128;

	public final static int P_MSG_BAD_CON = 2;
	public final static int P_MSG_INVIS = 3;
	public final static int P_MSG_ALL = 4;

	public final static int P_MSG_SYS = 5;
	public final static int P_MSG_SYS_SHEF = 6;

	/**
	 * Conference codes run 2 to 30 with 16 unused, then jump to 101 and 102; they are enumerated,
	 * not bits.
	 */
	public final static int P_CC_ENTER = 2;
	public final static int P_CC_EXIT = 3;
	public final static int P_CC_SAY = 4;
	public final static int P_CC_EMOTE = 5;
	public final static int P_CC_SHOUT = 6;
	public final static int P_CC_POLICE = 7;
	public final static int P_CC_ECHO = 8;
	public final static int P_CC_ECHOALL = 9;
	public final static int P_CC_TELL = 10;
	public final static int P_CC_GOTO = 11;
	public final static int P_CC_KICK = 12;
	public final static int P_CC_USERLIST = 13;
	public final static int P_CC_INVITE = 14;
	public final static int P_CC_ACCEPT = 15;
	public final static int P_CC_HIDE = 17;
	public final static int P_CC_REVEAL = 18;
	public final static int P_CC_BAN = 19;
	public final static int P_CC_GAG = 20;
	public final static int P_CC_LOOK = 21;
	public final static int P_CC_SYS = 22;
	public final static int P_CC_ZAP = 23;
	public final static int P_CC_TRAP = 24;
	public final static int P_CC_REMOVE = 25;
	public final static int P_CC_MONITOR = 26;
	public final static int P_CC_MAINROOM = 27;
	public final static int P_CC_SUMMON = 28;
	public final static int P_CC_CHECK = 29;
	public final static int P_CC_ROOMUSERS = 30;
	public final static int P_CC_WIBBLE = 101;
	public final static int P_CC_ELMER = 102;

	public final static int P_CC_ERROR = 0xFE;

	/**
	 * The eight flag bits fill exactly one byte: all set gives 255, and for example P_CC_FLAG_ONCC
	 * | P_CC_FLAG_GAG gives 3.
	 */
	public final static int P_CC_FLAG_ONCC = 1;
	public final static int P_CC_FLAG_GAG = 2;
	public final static int P_CC_FLAG_TRAP = 4;
	public final static int P_CC_FLAG_MONITOR = 8;
	public final static int P_CC_FLAG_ELMER = 16;
	public final static int P_CC_FLAG_WIBBLE = 32;
	public final static int P_CC_FLAG_SPARE = 64;
	public final static int P_CC_FLAG_PRIVATE = 128;

	public final static int P_CC_VIS_SAME_ROOM = 1;
	public final static int P_CC_VIS_GLOBAL = 2;

	public final static int W_USERNAME = 16;
	public final static int W_PASSWORD = 16;
	public final static int W_EMAIL = 64;
	public final static int W_MOTTO = 64;
	public final static int W_REALNAME = 32;
	public final static int W_CITY = 16;

	public final static int W_COMMENT = 200;
	public final static int W_COOKIE = 16;
	public final static int W_HEADER = 8;
	public final static int W_MAX_DIR_LEN = 240;
	public final static int W_MAX_POST_LEN = 5000;

	/**
	 * Both the P_UL_ and the P_GROUP_ codes below are consecutive small integers, compared with
	 * ==, not flags.
	 */
	public final static int P_UL_LOGIN = 1;
	public final static int P_UL_LOGOUT = 2;
	public final static int P_UL_CHANGE = 3;

	public final static int P_GROUP_JOIN = 1;
	public final static int P_GROUP_LEAVE = 2;
	public final static int P_GROUP_MSG = 3;
	public final static int P_GROUP_SET_COMMENT = 4;
	public final static int P_GROUP_CREATE = 5;
	public final static int P_GROUP_LIST = 6;

	// base constants
	public final static int BABELMODE_PROTOCOL_B1 = 1;
	/**
	 * Cypher.main maps -x=b1, -x=b2 and -x=xmlrpc onto these three values; any other name leaves
	 * the babel mode unset.
	 */
	public final static int BABELMODE_PROTOCOL_B2 = 2;
	public final static int BABELMODE_PROTOCOL_XMLRPC = 4;
	/**
	 * The XB_ options are distinct bits from 1 to 32, so they can be added or ORed into one option
	 * word.
	 */
	public final static int XB_INCREMENTAL_USERLIST = 1;
	public final static int XB_REAL_PRIVS = 2;
	public final static int XB_FULL_BB = 4;

	/**
	 * XB_HACKED_SECT_MAN (8) is the only XB_ bit left out of XB_CYPHER_XURBLE_OPTIONS.
	 */
	public final static int XB_HACKED_SECT_MAN = 8;
	public final static int XB_GROUP_MESSAGING = 16;
	public final static int XB_BMAIL_NOTIFICATION = 32;
	/**
	 * 1 + 2 + 4 + 16 + 32 = 55; because every term is a different bit, + gives the same result as
	 * |, but adding one term twice would carry into another bit.
	 */
	public final static int XB_CYPHER_XURBLE_OPTIONS = XB_INCREMENTAL_USERLIST + XB_REAL_PRIVS + XB_FULL_BB + XB_GROUP_MESSAGING + XB_BMAIL_NOTIFICATION;

	/**
	 * Group bits run 1 to 0x40, seven in all; every group together is 0x7F = 127.
	 */
	public final static int G_REGISTERED = 1;
	public final static int G_BM = 2;
	public final static int G_TECHIE = 4;
	public final static int G_GUIDE = 8;
	public final static int G_SYSOP = 0x10;
	public final static int G_EXEC = 0x20;
	public final static int G_SECTION_MANAGER = 0x40;

	/**
	 * Each X_ privilege is its own power of two from 2^0 to 2^22, twenty-three bits in all;
	 * holding every one gives 2^23 - 1 = 8388607.
	 */
	public final static int X_MSG = 1;
	public final static int X_REGISTER_USERS = 2;
	public final static int X_CHANGE_PRIVS_MAJOR = 4;
	public final static int X_FILE_ADD = 8;
	public final static int X_CREATE_DIRS = 16;
	public final static int X_EXAMINE_HIDDEN = 32;
	public final static int X_CHAT = 64;
	public final static int X_CHANGE_VIS_ALL = 128;
	public final static int X_INCLUDE_ALL = 256;
	public final static int X_OWNER_ALL = 512;
	public final static int X_ZAP = 1024;
	public final static int X_BB = 2048;
	public final static int X_MAIL_SEND = 4096;
	public final static int X_SYSTEM_MSG = 8192;
	public final static int X_CHANGE_BASE_DETAILS = 16384;
	public final static int X_DOWN_SERVER = 32768;
	public final static int X_SEE_INVIS = 65536;
	public final static int X_GENERATE_USER_LOG_EXTRACT = 131072;
	public final static int X_GENERATE_SYSTEM_LOG_EXTRACT = 262144;
	public final static int X_PUT_SYSTEM_FILES = 524288;
	public final static int X_TOGGLE_ANON = 1048576;
	public final static int X_CHANGE_PRIVS_MINOR = 2097152;
	public final static int X_RESET_MOTD = 4194304;
	/**
	 * X_MAX equals X_RESET_MOTD, the highest privilege bit; a new privilege at 2^23 = 8388608
	 * would lie above it.
	 */
	public final static int X_MAX = 4194304;

	/**
	 * Statuses are one-letter Strings, so they are compared with equals rather than ==.
	 */
	public final static String STATUS_ACTIVE = "A";
	public final static String STATUS_BANNED = "B";
	public final static String STATUS_DELETED = "D";
	public final static String STATUS_SECONDACC = "S";
	public final static String STATUS_REGQUEUE = "Q";
	public final static String STATUS_PENDING = "P";
	public final static String STATUS_WEBSERVER = "W";

	// default view
	public final static int D_LASTON = 32;
	/**
	 * View bits run from 1 to 32, six in all; all shown is 63, and for example D_REALNAME |
	 * D_EMAIL is 12.
	 */
	public final static int D_CREATED = 16;
	public final static int D_REALNAME = 8;
	public final static int D_EMAIL = 4;
	public final static int D_HOMECITY = 2;
	public final static int D_PRIVS = 1;

	// useful user variable names
	public final static int U_USER_ID = 1;
	/**
	 * The U_ values are consecutive numbers 1 to 17, not bits (3 = 1 | 2), so each names one field
	 * and they cannot be combined.
	 */
	public final static int U_CREATED = 2;
	public final static int U_LAST_ON = 3;
	public final static int U_USERNAME = 4;
	public final static int U_PASSWORD = 5;
	public final static int U_EMAIL = 6;
	public final static int U_PRIVS = 7;
	public final static int U_BANNED_UNTIL = 8;
	public final static int U_DETAILS = 9;
	public final static int U_POPNAME = 10;
	public final static int U_REALNAME = 11;
	public final static int U_CITY = 12;
	public final static int U_COMMENT = 13;
	public final static int U_PREVPOSTINGS = 14;

	public final static int U_GROUP = 15;
	public final static int U_CONTROL = 16;
	public final static int U_STATUS = 17;

	// status / privilege bits
	public final static int S_AUTHOR = 0x40000000;
	/**
	 * S_ masks are 32-bit; the highest, S_AUTHOR at 0x40000000, is bit 30, so bit 31, the sign
	 * bit, stays clear and every mask is a positive int. Some bits between these, such as
	 * 0x01000000, are not named here.
	 */
	public final static int S_EXECBM = 0x20000000;
	public final static int S_BM = 0x10000000;
	public final static int S_GUIDE = 0x08000000;

	public final static int S_REGISTERED = 0x04000000;
	/**
	 * S_ULTRAINVIS_LOGIN and S_INVIS_LOGIN are separate bits, so testing one with & says nothing
	 * about the other.
	 */
	public final static int S_ULTRAINVIS_LOGIN = 0x02000000;
	public final static int S_INVIS_LOGIN = 0x00800000;
	public final static int S_CC_POLICE = 0x00200000;

	public final static int S_CC_INVIS_LOGIN = 0x00100000;
	public final static int S_ON_CONFERENCER = 0x00010000;
	public final static int S_SECT_MAN = 0x00002000;
	public final static int S_EXTERNAL_ACCESS = 0x00001000;

	public final static int S_EXEC = 0x00000800;
	public final static int S_CC_BANNED = 0x00000400;
	public final static int S_FILE_ADD = 0x00000200;
	public final static int S_FILE_READ = 0x00000100;

	public final static int S_CHAT_INVITE = 0x00000080;
	public final static int S_CHAT_RECEIVE = 0x00000040;
	public final static int S_CC_INVITE = 0x00000020;
	public final static int S_CC_RECEIVE = 0x00000010;

	public final static int S_MAIL_SEND = 0x00000008;
	public final static int S_MAIL_RECEIVE = 0x00000004;
	public final static int S_MESSAGE_SEND = 0x00000002;
	public final static int S_MESSAGE_RECEIVE = 0x00000001;

	public final static int M_BB = 0x03ec;
	public final static int M_CHAT = 0x03ef;
	public final static int M_EXAMINE = 0x03f4;
	public final static int M_INVIS = 0x03f7;
	public final static int M_INVIS_OFF = 0x03f8;
	public final static int M_INVIS_ON = 0x03f9;
	public final static int M_PINGUSER = 0x0400;
	public final static int M_SEND = 0x0407;
	public final static int M_SENDMAIL = 0x0408;
	public final static int M_ULTRAINVIS = 0x040b;
	public final static int M_ULTRA_OFF = 0x040c;
	public final static int M_ULTRA_ON = 0x040d;
	public final static int M_ZAP = 0x0411;
	public final static int M_POPNAME = 0x0415;

	// Cypher.DEBUG levels: errors lowest, full protocol dumps highest
	public final static int DEBUG_BELLS = 2;
	/**
	 * Cypher.DEBUG writes every message to the debug file but prints it to the console only when
	 * its level is at or below the -d= setting; with -d=4, DEBUG_NORMAL prints and DEBUG_COMMANDS
	 * (8) goes to the file only.
	 */
	public final static int DEBUG_NORMAL = 4;
	public final static int EXE_LVL_INF = 5;
	public final static int EXE_LVL_NORM = 7;
	public final static int DEBUG_COMMANDS = 8;
	public final static int DEBUG_PROTOCOL = 10;
	public final static int DEBUG_FULLPROTOCOL = 12;
}
