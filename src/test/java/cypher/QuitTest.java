package cypher;

import static cypher.ClientDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** The jobs that end the program, each run in a client process of its own. */
public class QuitTest implements Constants {
	/** the client process: logs in as alice, then quits, or waits for the server to go */
	public static void main(String[] args) throws Exception {
		ClientConnection.setServerAddress("localhost");
		ClientConnection.setServerPort(Integer.parseInt(args[0]));
		login("alice", "alice");
		mainFrame main = window(mainFrame.class);
		if (args[1].equals("quit")) edt(() -> main.toolBar.bQuit.doClick());
		System.out.println(dialog("Server shutdown"));
	}

	Process client;
	Peer bob;

	/** starts the server and bob, then the client process, and waits until bob sees it log in */
	void start(String how) throws Exception {
		startServer(false);
		bob = new Peer("bob", "bob");
		client = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
			System.getProperty("java.class.path"), "cypher.QuitTest", "" + port, how).start();
		assertEquals(P_UL_LOGIN, bob.expect(C_ULIST_CHANGE).p1);
	}

	void ends() throws Exception {
		assertTrue(client.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, client.exitValue());
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void quitLogsOutAndEnds() throws Exception {
		start("quit");
		assertEquals(P_UL_LOGOUT, bob.expect(C_ULIST_CHANGE).p1);
		ends();
	}

	@Test
	public void serverShutdownIsShownAndEnds() throws Exception {
		start("wait");
		server.stop();
		ends();
		String said = new Scanner(client.getInputStream()).useDelimiter("\\A").next();
		assertTrue(said, said.contains("The server has shut down."));
	}
}
