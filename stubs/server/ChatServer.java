/*
 * STAND-IN for the chat server that the Cypher client talks to. It is not that server: it is a small
 * working replacement, written from the client's own code and ../shared/PROTOCOL.md, so that every
 * job of the client can be run and tested on one machine. It speaks the binary packet protocol
 * (layouts b1 and b2) on one port, serves the BBS pages in plain HTML on the web port and answers
 * XML-RPC on port 8080. Accounts come from stubs/accounts.txt; all changes live in memory.
 *
 * Start (after mvn package): java -cp 'target/lib/*' stubs/server/ChatServer.java [-p=8000] [-w=81] [-x=b1|b2]
 */
package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ChatServer {
	static final int C_HELLO = 1, C_PING_REQ = 2, C_PING_REPLY = 3, C_LOGIN = 4, C_LOGOUT = 5,
		C_USERLIST = 6, C_USER_GET = 8, C_USER_PUT = 9, C_MSG_SEND = 11, C_STATUS_SET = 12,
		C_MSG_GET = 21, C_SET_COOKIE = 22, C_USER_ZAP = 23, C_USER_BB = 24, C_USER_PUT_AND_MAIL = 26,
		C_FILE_POSTADD = 67, C_MAIL_SEND = 71, C_USERLIST_NEW = 100, C_USER_BAN = 106,
		C_USER_UNBAN = 107, C_CALLBBSCOMMAND = 110, C_ULIST_CHANGE = 121, C_GROUP_ACTION_REC = 122,
		C_GROUP_ACTION_SEND = 123;
	static final int P_OK = 1, P_BAD_LOGIN = 2, P_NO_USER = 3, P_BANNED = 4, P_FULL = 6, P_ALREADY = 10,
		P_NOPRIVS = 254, P_ERROR = 255;
	static final int S_AUTHOR = 0x40000000, S_EXECBM = 0x20000000, S_BM = 0x10000000,
		S_ULTRAINVIS = 0x02000000, S_INVIS = 0x00800000, PRIV_USER = S_AUTHOR | S_EXECBM | S_BM;
	static final int X_CHANGE_PRIVS_MAJOR = 4, X_EXAMINE_HIDDEN = 32, X_CHANGE_VIS_ALL = 128,
		X_ZAP = 1024, X_BB = 2048, X_SYSTEM_MSG = 8192, X_CHANGE_BASE_DETAILS = 16384,
		X_CHANGE_PRIVS_MINOR = 2097152;
	static final int W_USERLIST = 154;
	/** minimum time between two XML-RPC polls, in milliseconds */
	static final int MIN_POLL_TIME = 1000;
	static final int XMLRPC_PORT = 8080;
	/** the packet clients are pinged, and XML-RPC logins that stopped polling logged out, this often */
	static final int PING_TIME = 60000;

	public static class Account {
		public int id, b1Privs, xPrivs, groupPrivs, showDetails = 0x3F;
		public String name, password, email, realName, city, popname, comment = "", status;
		public Date created = new Date(), lastOn, bannedUntil;
	}

	static class Session {
		Account acc;
		int con;
		String cookie, ip, host, client = "";
		boolean invis, ultra;
		Socket socket;
		DataOutputStream out;             // null for an XML-RPC login
		List<String[]> waiting = new ArrayList<String[]>(); // XML-RPC messages: {from, text}
		long lastPoll = System.currentTimeMillis();
	}

	final int port, webPort;
	final boolean b1;
	final List<Account> accounts = new ArrayList<Account>();
	final List<Session> online = new ArrayList<Session>();
	final Map<String, List<String[]>> mail = new LinkedHashMap<String, List<String[]>>();
	final Map<String, List<String[]>> boards = new LinkedHashMap<String, List<String[]>>();
	final Map<String, List<Session>> groups = new LinkedHashMap<String, List<Session>>();
	final SecureRandom random = new SecureRandom();
	ServerSocket listener;
	HttpServer web;
	WebServer xmlrpc;
	final Timer pinger = new Timer(true);

	public ChatServer(int port, int webPort, boolean b1, File accountFile) throws IOException {
		this.port = port;
		this.webPort = webPort;
		this.b1 = b1;
		BufferedReader r = new BufferedReader(new FileReader(accountFile));
		for (String line; (line = r.readLine()) != null; ) {
			if (line.trim().length() == 0 || line.startsWith("#")) continue;
			String[] f = line.split("\\|", -1);
			Account a = new Account();
			a.id = accounts.size() + 1;
			a.name = f[0];
			a.password = f[1];
			a.b1Privs = Integer.decode(f[2]);
			a.xPrivs = Integer.decode(f[3]);
			a.groupPrivs = Integer.decode(f[4]);
			a.email = f[5];
			a.realName = f[6];
			a.city = f[7];
			a.popname = f[8];
			a.status = f[9];
			accounts.add(a);
		}
		r.close();
		boards.put("General", new ArrayList<String[]>());
	}

	public static void main(String[] args) throws Exception {
		int port = 8000, webPort = 81;
		boolean b1 = false;
		String file = "stubs/accounts.txt";
		for (String a : args) {
			if (a.startsWith("-p=")) port = Integer.parseInt(a.substring(3));
			if (a.startsWith("-w=")) webPort = Integer.parseInt(a.substring(3));
			if (a.startsWith("-x=")) b1 = a.substring(3).equals("b1");
			if (a.startsWith("-a=")) file = a.substring(3);
		}
		final ChatServer server = new ChatServer(port, webPort, b1, new File(file));
		server.start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.stop();
			}
		});
		log("listening on 127.0.0.1:" + port + " (" + (b1 ? "b1" : "b2") + "), web pages on " + webPort
			+ ", XML-RPC on " + XMLRPC_PORT);
	}

	static void log(String s) {
		System.out.println("[server] " + s);
	}

	/** Opens the packet, web and XML-RPC ports on loopback and starts pinging the clients. */
	public void start() throws IOException {
		InetAddress lo = InetAddress.getLoopbackAddress();
		listener = new ServerSocket(port, 50, lo);
		web = HttpServer.create(new InetSocketAddress(lo, webPort), 0);
		web.createContext("/", this::page);
		web.start();
		try {
			xmlrpc = new WebServer(XMLRPC_PORT, lo);
			xmlrpc.addHandler("XURBLE", new XmlRpcHandler() {
				public Object execute(String method, Vector params) throws Exception {
					return xurble(method, params);
				}
			});
			xmlrpc.start();
		} catch (Exception e) {
			log("no XML-RPC on port " + XMLRPC_PORT + ": " + e);
		}
		Thread t = new Thread(() -> {
			while (!listener.isClosed()) {
				try {
					Socket s = listener.accept();
					new Thread(() -> serve(s)).start();
				} catch (IOException e) {
					// closed
				}
			}
		});
		t.setDaemon(true);
		t.start();
		pinger.schedule(new TimerTask() {
			public void run() {
				synchronized (ChatServer.this) {
					for (Session s : new ArrayList<Session>(online)) {
						if (s.out != null) send(s, C_PING_REQ, 0, 0, 0, null);
						else if (System.currentTimeMillis() - s.lastPoll > PING_TIME) logout(s);
					}
				}
			}
		}, PING_TIME, PING_TIME);
	}

	/** Tells every client that the server shuts down, then closes the ports. */
	public synchronized void stop() {
		for (Session s : new ArrayList<Session>(online)) {
			if (s.out != null) send(s, C_LOGOUT, s.con, 0, 3, null);
		}
		pinger.cancel();
		web.stop(0);
		if (xmlrpc != null) xmlrpc.shutdown();
		try {
			listener.close();
		} catch (IOException e) {
			// already closed
		}
	}

	// ------------------------------------------------------------------ packets

	void serve(Socket socket) {
		Session s = new Session();
		s.socket = socket;
		s.ip = socket.getInetAddress().getHostAddress();
		s.host = socket.getInetAddress().getHostName();
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			s.out = new DataOutputStream(socket.getOutputStream());
			send(s, C_HELLO, 0, 7, 7, null);
			while (true) {
				int cmd = in.readUnsignedByte(), p1 = in.readUnsignedByte(), p2 = in.readUnsignedByte(),
					p3 = in.readUnsignedByte(), size = in.readInt();
				byte[] body = new byte[size];
				in.readFully(body);
				synchronized (this) {
					try {
						handle(s, cmd, p1, p2, p3, body);
					} catch (RuntimeException e) {
						log("bad packet " + cmd + " from connection " + s.con + ": " + e);
					}
				}
			}
		} catch (EOFException e) {
			// the client closed the connection
		} catch (IOException e) {
			if (!socket.isClosed()) log("connection " + s.con + ": " + e);
		}
		synchronized (this) {
			logout(s);
		}
	}

	void handle(Session s, int cmd, int p1, int p2, int p3, byte[] body) throws IOException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		if (cmd == C_HELLO) {
			log("client says: " + text);
			return;
		}
		if (cmd == C_LOGIN) {
			login(s, text.substring(0, 16).trim(), text.substring(16, 32).trim(), text.substring(32));
			return;
		}
		if (s.acc == null) {
			log("not logged in, command " + cmd + " ignored");
			return;
		}
		switch (cmd) {
		case C_LOGOUT:
			logout(s);
			s.socket.close();
			break;
		case C_PING_REQ:
			if (p1 == 0) {
				send(s, C_PING_REPLY, 0, p2, p3, null);
			} else if (find(p1) != null) {
				send(find(p1), C_PING_REQ, s.con, p2, p3, null);
			}
			break;
		case C_PING_REPLY:
			if (p1 == 0) {
				log("connection " + s.con + " answers the server's ping");
			} else if (find(p1) != null) {
				send(find(p1), C_PING_REPLY, s.con, p2, p3, null);
			}
			break;
		case C_USERLIST:
			send(s, C_USERLIST, online.size(), 0, 0, userlist());
			break;
		case C_USER_GET:
			Account a = account(text.trim());
			if (a == null) send(s, C_USER_GET, 0, 0, P_NO_USER, null);
			else send(s, C_USER_GET, 0, 0, P_OK, record(a));
			break;
		case C_USER_PUT:
		case C_USER_PUT_AND_MAIL:
			String name = text.substring(0, p2), value = text.substring(p2, p2 + p3);
			Account target = account(name);
			int result = target == null ? P_NO_USER : change(s, target, p1, value);
			send(s, C_USER_PUT, p1, 0, result, result == P_OK ? record(target) : null);
			if (result == P_OK && (p1 == 7 || p1 == 10 || p1 == 15)) {
				for (Session t : sessionsOf(target)) broadcast(C_ULIST_CHANGE, 3, entry(t));
			}
			break;
		case C_MSG_SEND:
			if (p1 == 0) {
				if (!may(s, PRIV_USER, X_SYSTEM_MSG)) break;
				for (Session t : new ArrayList<Session>(online)) if (t != s) deliver(s, t, text);
			} else if (body.length > 0 && find(body[0] & 0xFF) != null) {
				deliver(s, find(body[0] & 0xFF), text.substring(1));
			}
			break;
		case C_STATUS_SET:
			Session v = find(p1);
			if (v == null || (v != s && !may(s, PRIV_USER, X_CHANGE_VIS_ALL))) break;
			if (b1 && (p3 == 1) != v.ultra && (s.acc.b1Privs & (S_AUTHOR | S_EXECBM)) == 0) break;
			v.invis = p2 == 1;
			v.ultra = b1 && p3 == 1;
			broadcast(C_ULIST_CHANGE, 3, entry(v));
			break;
		case C_USER_ZAP:
			Session z = find(p3);
			if (z == null || !may(s, PRIV_USER, X_ZAP)) break;
			send(z, C_LOGOUT, z.con, 0, 5, null);
			logout(z);
			if (z.socket != null) z.socket.close();
			break;
		case C_USER_BB:
			Session bb = find(p3);
			if (bb == null || !may(s, PRIV_USER, X_BB)) break;
			String answer = b1 ? bb.ip : bb.host + "/" + bb.ip + "|" + bb.client;
			send(s, C_USER_BB, 0, 0, p3, bytes(answer));
			break;
		case C_MAIL_SEND:
			Account to = account(text.substring(0, p1));
			if (to != null) store(mail, to.name.toLowerCase(), s.acc.name, text.substring(p1));
			send(s, C_MAIL_SEND, 0, 0, to != null ? P_OK : P_NO_USER,
				bytes(text.substring(0, p1)));
			break;
		case C_FILE_POSTADD:
			store(boards, text.substring(0, p1), s.acc.name, text.substring(p1));
			break;
		case C_GROUP_ACTION_SEND:
			send(s, C_GROUP_ACTION_SEND, p1, group(s, p1, p2, text), 0, null);
			break;
		case C_USER_BAN:
			Account banned = account(text.substring(4, 20).trim());
			if (banned == null || !may(s, PRIV_USER, X_CHANGE_PRIVS_MAJOR)) break;
			char unit = text.charAt(0);
			if (p1 == 1 || unit == 'I') {
				banned.status = "B";
			} else {
				Calendar until = new GregorianCalendar();
				int n = Integer.parseInt(text.substring(1, 4));
				until.add(unit == 'H' ? Calendar.HOUR : unit == 'D' ? Calendar.DATE
					: unit == 'M' ? Calendar.MONTH : Calendar.YEAR, n);
				banned.bannedUntil = until.getTime();
			}
			log(banned.name + " banned by " + s.acc.name + ": " + text.substring(20));
			break;
		case C_USER_UNBAN:
			Account unbanned = account(text.substring(0, 16).trim());
			if (unbanned == null || !may(s, PRIV_USER, X_CHANGE_PRIVS_MAJOR)) break;
			if (p1 == 1 && unbanned.status.equals("B")) unbanned.status = "A";
			if (p3 == 1) unbanned.bannedUntil = null;
			break;
		default:
			log("unknown command " + cmd + " from connection " + s.con);
		}
	}

	/** Checks a login; the result is 1 (OK) or the code that refuses it. */
	int check(String name, String password) {
		Account a = account(name);
		if (a == null || (a.password.length() > 0 && !a.password.equals(password)) || a.status.equals("D")) {
			return P_BAD_LOGIN;
		}
		if (a.status.equals("B") || (a.bannedUntil != null && a.bannedUntil.after(new Date()))) {
			return P_BANNED;
		}
		if (!sessionsOf(a).isEmpty()) return P_ALREADY;
		// connection numbers stay under 128, as the header's bytes are signed
		return online.size() < 127 ? P_OK : P_FULL;
	}

	/** Puts a checked login on the list with the lowest free connection number and a session ID. */
	Session enter(Session s, String name) {
		s.acc = account(name);
		s.acc.lastOn = new Date();
		s.con = 1;
		while (find(s.con) != null) s.con++;
		s.cookie = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		online.add(s);
		for (Session t : online) if (t != s) send(t, C_ULIST_CHANGE, 1, 0, 0, entry(s));
		log(s.acc.name + " logged in on connection " + s.con);
		return s;
	}

	void login(Session s, String name, String password, String version) {
		int result = s.acc != null ? P_ALREADY : check(name, password);
		if (result != P_OK) {
			send(s, C_LOGIN, 0, 1, result, null);
			return;
		}
		s.client = version;
		enter(s, name);
		send(s, C_LOGIN, s.con, 1, P_OK, record(s.acc));
		send(s, C_USERLIST_NEW, online.size(), 0, 0, userlist());
		send(s, C_SET_COOKIE, 0, 0, 0, bytes(s.cookie));
	}

	void logout(Session s) {
		if (!online.remove(s)) return;
		for (List<Session> members : groups.values()) members.remove(s);
		broadcast(C_ULIST_CHANGE, 2, entry(s));
		log(s.acc.name + " logged out of connection " + s.con);
	}

	void deliver(Session from, Session to, String text) {
		if (to.out == null) to.waiting.add(new String[] {from.acc.name, text});
		else send(to, C_MSG_GET, from.con, 0, 0, bytes(text));
	}

	/** true when the session holds one of the b1 bits or, in b2, one of the X_ bits */
	boolean may(Session s, int b1Bits, int xBits) {
		return b1 ? (s.acc.b1Privs & b1Bits) != 0 : (s.acc.xPrivs & xBits) != 0;
	}

	/** Changes one detail of an account, with the rights the client itself asks for. */
	int change(Session s, Account a, int property, String value) {
		boolean self = s.acc == a && !a.name.equals("Guest");
		boolean base = may(s, PRIV_USER, X_CHANGE_BASE_DETAILS);
		boolean allowed;
		switch (property) {
		case 5: case 9: case 10: allowed = self || base; break;
		case 13: allowed = may(s, PRIV_USER, X_CHANGE_BASE_DETAILS | X_CHANGE_PRIVS_MAJOR | X_EXAMINE_HIDDEN); break;
		case 17: allowed = may(s, PRIV_USER, X_CHANGE_BASE_DETAILS | X_EXAMINE_HIDDEN); break;
		case 7: allowed = may(s, PRIV_USER, X_CHANGE_PRIVS_MAJOR); break;
		case 15: allowed = !b1 && may(s, 0, X_CHANGE_PRIVS_MAJOR | X_CHANGE_PRIVS_MINOR); break;
		default: allowed = base;
		}
		if (!allowed) return P_NOPRIVS;
		try {
			switch (property) {
			case 4:
				if (account(value) != null || value.length() == 0) return P_ERROR;
				a.name = value;
				break;
			case 5: a.password = value; break;
			case 6: a.email = value; break;
			case 7: if (b1) a.b1Privs = Integer.parseInt(value); else a.xPrivs = Integer.parseInt(value); break;
			case 9: a.showDetails = Integer.parseInt(value); break;
			case 10: a.popname = value; break;
			case 11: a.realName = value; break;
			case 12: a.city = value; break;
			case 13: a.comment = value; break;
			case 15: a.groupPrivs = Integer.parseInt(value); break;
			case 17:
				if (value.length() != 1 || "ABDSQPW".indexOf(value) < 0) return P_ERROR;
				a.status = value;
				break;
			default: return P_ERROR;
			}
		} catch (NumberFormatException e) {
			return P_ERROR;
		}
		log(s.acc.name + " changed detail " + property + " of " + a.name);
		return P_OK;
	}

	/** Group actions; the result is 1 (OK), 2 (exists already), 3 (no such group) or 4 (not a member). */
	int group(Session s, int action, int length, String text) {
		String name = action == 5 || action == 4 ? text.substring(0, length) : text;
		List<Session> members = groups.get(name);
		if (action == 5) {
			if (members != null) return 2;
			members = new ArrayList<Session>();
			members.add(s);
			groups.put(name, members);
			return P_OK;
		}
		if (action == 6) {
			StringBuilder list = new StringBuilder();
			for (Map.Entry<String, List<Session>> g : groups.entrySet()) {
				list.append(g.getKey()).append(':');
				for (Session m : g.getValue()) list.append(' ').append(m.acc.name);
				list.append("\r\n");
			}
			send(s, C_GROUP_ACTION_REC, 6, 0, 0, bytes(list.toString()));
			return P_OK;
		}
		if (members == null) return 3;
		if (action == 1) {
			if (members.contains(s)) return 2;
			for (Session m : members) send(m, C_GROUP_ACTION_REC, 1, name.length(), 0, bytes(name + s.acc.name));
			members.add(s);
			return P_OK;
		}
		if (!members.contains(s)) return 4;
		if (action == 2) {
			members.remove(s);
			for (Session m : members) send(m, C_GROUP_ACTION_REC, 2, name.length(), 0, bytes(name + s.acc.name));
			return P_OK;
		}
		if (action == 4) {
			for (Session m : members) {
				send(m, C_GROUP_ACTION_REC, 3, 0, 0, bytes(s.acc.name + " is known as " + text.substring(length) + " in " + name));
			}
			return P_OK;
		}
		return P_ERROR;
	}

	// ------------------------------------------------------------------ records

	static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	public Account account(String name) {
		for (Account a : accounts) if (a.name.equalsIgnoreCase(name)) return a;
		return null;
	}

	Session find(int con) {
		for (Session s : online) if (s.con == con) return s;
		return null;
	}

	List<Session> sessionsOf(Account a) {
		List<Session> l = new ArrayList<Session>();
		for (Session s : online) if (s.acc == a) l.add(s);
		return l;
	}

	static void store(Map<String, List<String[]>> where, String key, String from, String text) {
		if (!where.containsKey(key)) where.put(key, new ArrayList<String[]>());
		where.get(key).add(new String[] {from, text});
	}

	static void text(DataOutputStream d, String s, int width) throws IOException {
		byte[] b = new byte[width];
		byte[] t = bytes(s == null ? "" : s);
		System.arraycopy(t, 0, b, 0, Math.min(width, t.length));
		d.write(b);
	}

	static void date(DataOutputStream d, Date date) throws IOException {
		if (date == null) {
			d.write(new byte[8]);
			return;
		}
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		d.write(new byte[] {(byte) (c.get(Calendar.YEAR) / 100), (byte) (c.get(Calendar.YEAR) % 100),
			(byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DATE), (byte) c.get(Calendar.HOUR_OF_DAY),
			(byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND), 0});
	}

	/** the 450-byte user record; the password goes out blank */
	byte[] record(Account a) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			d.writeInt(a.id);
			date(d, a.created);
			date(d, a.lastOn);
			text(d, a.name, 16);
			text(d, "", 16);
			text(d, a.email, 64);
			d.writeInt(b1 ? a.b1Privs : a.xPrivs);
			date(d, a.bannedUntil);
			d.writeInt(a.showDetails);
			text(d, a.popname, 64);
			text(d, a.realName, 32);
			text(d, a.city, 16);
			text(d, a.comment, 200);
			d.writeInt(b1 ? 0 : a.groupPrivs);
			d.writeByte(0);
			text(d, a.status, 1);
			return b.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** one 154-byte userlist entry */
	byte[] entry(Session s) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			text(d, s.acc.name, 16);
			text(d, s.acc.popname, 64);
			if (b1) {
				d.writeInt(s.acc.b1Privs | (s.invis ? S_INVIS : 0) | (s.ultra ? S_ULTRAINVIS : 0));
				d.writeShort(s.con);
				text(d, s.ip, 16);
				text(d, s.cookie, 16);
				d.writeInt(s.acc.id);
				d.writeShort((s.out == null ? 0x300 : 0x200) + 77);
				d.writeShort(0);
			} else {
				d.writeInt(s.acc.groupPrivs);
				d.writeShort(s.con);
				d.writeShort(s.invis ? 0 : 1);
			}
			d.write(new byte[W_USERLIST - d.size()]);
			return b.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	byte[] userlist() {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (Session s : online) b.writeBytes(entry(s));
		return b.toByteArray();
	}

	void send(Session s, int cmd, int p1, int p2, int p3, byte[] body) {
		if (s.out == null) return;
		try {
			synchronized (s.out) {
				s.out.write(new byte[] {(byte) cmd, (byte) p1, (byte) p2, (byte) p3});
				s.out.writeInt(body == null ? 0 : body.length);
				if (body != null) s.out.write(body);
				s.out.flush();
			}
		} catch (IOException e) {
			log("couldn't send to connection " + s.con + ": " + e);
		}
	}

	void broadcast(int cmd, int p1, byte[] body) {
		for (Session t : online) send(t, cmd, p1, 0, 0, body);
	}

	// ------------------------------------------------------------------ BBS pages

	/** a name as a link parameter */
	static String param(String s) throws IOException {
		return html(URLEncoder.encode(s, "ISO-8859-1"));
	}

	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	void page(HttpExchange x) throws IOException {
		Map<String, String> q = new LinkedHashMap<String, String>();
		String query = x.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
		}
		StringBuilder p = new StringBuilder();
		int status = 200;
		synchronized (this) {
			Session s = null;
			for (Session t : online) if (t.cookie.equals(q.get("cookie"))) s = t;
			if (s == null) {
				status = 403;
				p.append("<html><body><h1>Forbidden</h1>Log in with Cypher first.</body></html>");
			} else {
				String link = "/?cookie=" + s.cookie;
				if (q.containsKey("mailuser")) send(s, C_CALLBBSCOMMAND, 10, 0, 0, bytes("?mailuser=" + q.get("mailuser")));
				if (q.containsKey("postadd")) send(s, C_CALLBBSCOMMAND, 9, 0, 0, bytes("?postadd=" + q.get("postadd")));
				p.append("<html><head><title>BBS</title></head><body><h1>B-mail for ").append(html(s.acc.name)).append("</h1>");
				List<String[]> mine = mail.get(s.acc.name.toLowerCase());
				for (String[] m : mine == null ? new ArrayList<String[]>() : mine) {
					p.append("<p><b>From ").append(html(m[0])).append("</b> <a href=\"").append(link).append("&amp;mailuser=")
						.append(param(m[0])).append("\">Reply</a><br>").append(html(m[1])).append("</p>");
				}
				for (Map.Entry<String, List<String[]>> board : boards.entrySet()) {
					p.append("<h2>").append(html(board.getKey())).append("</h2><a href=\"").append(link)
						.append("&amp;postadd=").append(param(board.getKey())).append("\">Post to this board</a>");
					for (String[] post : board.getValue()) {
						p.append("<p><b>").append(html(post[0])).append("</b><br>").append(html(post[1])).append("</p>");
					}
				}
				p.append("</body></html>");
			}
		}
		byte[] b = bytes(p.toString());
		x.getResponseHeaders().set("Content-Type", "text/html; charset=ISO-8859-1");
		x.sendResponseHeaders(status, b.length);
		OutputStream o = x.getResponseBody();
		o.write(b);
		o.close();
	}

	// ------------------------------------------------------------------ XML-RPC

	synchronized Object xurble(String method, Vector params) throws XmlRpcException {
		if (method.endsWith("Login") && params.size() == 3) {
			String name = ((String) params.get(0)).trim();
			int result = check(name, ((String) params.get(1)).trim());
			if (result != P_OK) throw new XmlRpcException(result, "Login refused for " + name);
			Session s = enter(new Session(), name);
			s.ip = "127.0.0.1";
			s.host = "localhost";
			s.client = (String) params.get(2);
			return s.cookie;
		}
		Session s = null;
		for (Session t : online) if (t.out == null && t.cookie.equals(params.get(0))) s = t;
		if (s == null) throw new XmlRpcException(P_BAD_LOGIN, "No such session");
		s.lastPoll = System.currentTimeMillis();
		Hashtable<String, Object> answer = new Hashtable<String, Object>();
		if (method.endsWith("Login")) {
			answer.put("Username", s.acc.name);
			answer.put("Popname", s.acc.popname);
			answer.put("Connection", s.con);
			answer.put("Privs", b1 ? s.acc.b1Privs : s.acc.xPrivs);
			answer.put("Group", s.acc.groupPrivs);
		} else if (method.endsWith("Poll")) {
			Vector<Hashtable<String, String>> messages = new Vector<Hashtable<String, String>>();
			for (String[] m : s.waiting) {
				Hashtable<String, String> one = new Hashtable<String, String>();
				one.put("From", m[0]);
				one.put("Message", m[1]);
				messages.add(one);
			}
			s.waiting.clear();
			answer.put("MinPollTime", MIN_POLL_TIME);
			answer.put("Messages", messages);
		} else {
			throw new XmlRpcException(P_ERROR, "Unknown method " + method);
		}
		return answer;
	}
}
