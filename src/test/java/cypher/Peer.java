/*
 * Frames each packet as four unsigned header bytes, a four-byte length and a body. A daemon reader
 * thread turns every frame into a Packet and queues it, replying to ping requests as it goes; it
 * stops quietly once reading fails, as after close. The constructor needs the hello before it
 * sends the login, and it keeps the login answer for the tests.
 */
package cypher;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A second party on a plain socket: logs in, answers pings and keeps what the server sends it. */
class Peer {
	static class Packet {
		int cmd, p1, p2, p3;
		byte[] body;

		String text() {
			return new String(body, StandardCharsets.ISO_8859_1);
		}
	}

	final Socket socket;
	final DataOutputStream out;
	final LinkedBlockingQueue<Packet> received = new LinkedBlockingQueue<Packet>();
	/** the answer to the login */
	final Packet login;

	Peer(String user, String password) throws Exception {
		socket = new Socket("localhost", ClientDriver.port);
		out = new DataOutputStream(socket.getOutputStream());
		DataInputStream in = new DataInputStream(socket.getInputStream());
		Thread reader = new Thread(() -> {
			try {
				while (true) {
					Packet p = new Packet();
					p.cmd = in.readUnsignedByte();
					p.p1 = in.readUnsignedByte();
					p.p2 = in.readUnsignedByte();
					p.p3 = in.readUnsignedByte();
					// readInt reads the length big-endian, matching writeInt in send.
					p.body = new byte[in.readInt()];
					in.readFully(p.body);
					// Answered on the reader thread; send locks on out, so this reply cannot
					// interleave with a send from the test thread.
					if (p.cmd == Constants.C_PING_REQ) send(Constants.C_PING_REPLY, p.p1, p.p2, p.p3, "");
					received.add(p);
				}
			} catch (Exception e) {
				// closed
			}
		});
		reader.setDaemon(true);
		reader.start();
		expect(Constants.C_HELLO);
		// padIt pads or cuts each field to 16 characters, so the user and the password take fixed
		// places before the trailing string.
		send(Constants.C_LOGIN, 3, 0, 0, Utils.padIt(user) + Utils.padIt(password) + "J10.77");
		login = expect(Constants.C_LOGIN);
	}

	void send(int cmd, int p1, int p2, int p3, String body) throws Exception {
		synchronized (out) {
			out.write(new byte[] {(byte) cmd, (byte) p1, (byte) p2, (byte) p3});
			out.writeInt(body.length());
			// writeBytes keeps only the low byte of each char, so the length written in chars
			// equals the number of bytes sent.
			out.writeBytes(body);
			out.flush();
		}
	}

	/** the next packet of that command, skipping others */
	Packet expect(int cmd) throws Exception {
		while (true) {
			Packet p = received.poll(20, TimeUnit.SECONDS);
			if (p == null) throw new AssertionError("no packet " + cmd + " arrived");
			// Packets of other commands are dropped here, so a later expect cannot find them.
			if (p.cmd == cmd) return p;
		}
	}

	void close() throws Exception {
		send(Constants.C_LOGOUT, 0, 0, 0, "");
		socket.close();
	}
}
