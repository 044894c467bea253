/*
 * Runs without a server: checks the history's cap of 20 and its escaping, case-blind sorting and
 * 16-character padding, and IniFile's separate sections, overwrites and defaults.
 */
package cypher;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** The rules under the jobs: the message history, the order of names, the settings file. */
public class RulesTest {
	@Test
	public void historyKeepsTheLastTwentyMessagesEscaped() {
		// Sends 21 messages into a history of 20: msg 0 leaves the current history but stays in
		// the total. The trailing < keeps msg 1 from also matching msg 10 to msg 19.
		for (int i = 0; i < 21; i++) HTMLWriter.addReceivedMessage("12:00", "bob", "msg " + i);
		String current = HTMLWriter.getCurrentMessageHistory();
		assertFalse(current.contains("msg 0<"));
		assertTrue(current.contains("msg 1<") && current.contains("msg 20<"));
		assertTrue(HTMLWriter.getTotalMessageHistory().contains("msg 0<"));
		// This 22nd message pushes msg 1 out as well; < and > become entities and the newline
		// becomes <br>.
		HTMLWriter.addSentMessage("12:01", "<bob>", "a<b>\nc");
		current = HTMLWriter.getCurrentMessageHistory();
		assertTrue(current.contains("&lt;bob&gt;") && current.contains("a&lt;b&gt;<br>c"));
		assertFalse(current.contains("msg 1<"));
	}

	@Test
	public void namesSortWithoutCaseAndAllLast() {
		Vector names = new Vector(Arrays.asList("#-ALL-#", "bob", "Alice", "carol"));
		Utils.sortNames(names);
		assertEquals(Arrays.asList("Alice", "bob", "carol", "#-ALL-#"), names);
		// An empty name becomes Guest, and names are padded or cut to 16 characters.
		assertEquals("Guest           ", Utils.padIt(""));
		assertEquals("abcdefghijklmnop", Utils.padIt("abcdefghijklmnopq"));
	}

	@Test
	public void settingsKeepTheirSections() throws Exception {
		File f = File.createTempFile("config", "");
		// Deleted, so the test starts with no file at that path.
		f.delete();
		IniFile ini = new IniFile(f.getPath());
		ini.setValue("SEND_BOX", "LEFT", 10);
		ini.setValue("RECEIVE_BOX", "LEFT", 20);
		ini.setValue("SEND_BOX", "LEFT", 30);
		ini.setValue("AFK", "MESSAGE", "");
		IniFile again = new IniFile(f.getPath());
		assertEquals(30, again.getIntValue("SEND_BOX", "LEFT"));
		assertEquals(20, again.getIntValue("RECEIVE_BOX", "LEFT"));
		// Missing keys read as -1 for numbers and as an empty string for text.
		assertEquals(-1, again.getIntValue("SEND_BOX", "TOP"));
		assertEquals("", again.getValue("NONE", "X"));
		assertEquals("", again.getValue("AFK", "MESSAGE"));
		f.delete();
	}
}
