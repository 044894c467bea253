/*
 * Logs in without privileges under b1, then checks that the real-name visibility box is locked on
 * another user's details and open on the user's own details.
 */
package cypher;

import static cypher.ClientDriver.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** A user without privileges in layout b1. */
public class B1UserTest {
	@Test
	public void onlyOwnDetailsLetTheVisibilityBeChanged() throws Exception {
		startServer(true);
		server.account("alice").name = "Alice";
		login("alice", "alice");
		mainFrame main = window(mainFrame.class);
		assertFalse(Cypher.spod.isPrivUser());
		examine(main, "bob");
		waitFor(() -> !mainFrame.lRealNameVisible.isEnabled(), "bob's details, fixed");
		examine(main, "Alice");
		waitFor(() -> mainFrame.lRealNameVisible.isEnabled(), "alice's own details, open to change");
		server.stop();
	}
}
