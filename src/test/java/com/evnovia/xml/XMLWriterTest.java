/*
 * Checks XMLWriter's output and refusals: nesting, escaping, CR LF line ends, CDATA sections and
 * comments, and the IOException thrown for calls that do not fit the markup currently open.
 */
package com.evnovia.xml;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.StringWriter;

import org.junit.Test;

public class XMLWriterTest {
	@Test
	public void nestedMarkupIsIndented() throws IOException {
		StringWriter s = new StringWriter();
		XMLWriter w = new XMLWriter(s);
		w.beginElement("users", new XMLWriter.Attributes("server", "localhost"));
		w.beginElement("user", new XMLWriter.Attributes("name", "bob"));
		w.write("Bob & <Jones>\r\nYork");
		w.endElement();
		w.writeComment("end of list");
		w.writeEmptyElement("end", new XMLWriter.Attributes("note", "\"Bob\" & <Jones>"));
		w.endElement();
		w.flush();
		// Expected: the prolog first, two spaces of indent per open element for tags and for each
		// text line, & < > escaped in text, and the quote, & and < escaped in attributes but >
		// kept. The comment stands at column zero.
		assertEquals("<?xml version=\"1.0\"?>\r\n"
			+ "<users server=\"localhost\">\r\n"
			+ "  <user name=\"bob\">\r\n"
			+ "  Bob &amp; &lt;Jones&gt;\r\n  York\r\n"
			+ "  </user>\r\n"
			+ "<!--end of list-->\r\n"
			+ "  <end note=\"&quot;Bob&quot; &amp; &lt;Jones>\"/>\r\n"
			+ "</users>\r\n", s.toString());
	}

	@Test
	public void cdataKeepsItsTextRaw() throws IOException {
		StringWriter s = new StringWriter();
		// With false, the output has no prolog and the CDATA section is not indented.
		XMLWriter w = new XMLWriter(s, false);
		w.beginElement("code");
		w.writeCDATA("if (a < b && c > d)");
		w.endElement();
		assertEquals("<code>\r\n<![CDATA[if (a < b && c > d)]]>\r\n</code>\r\n", s.toString());
	}

	@Test
	public void misplacedMarkupIsRefused() throws IOException {
		XMLWriter w = new XMLWriter(new StringWriter(), false);
		try {
			w.write("text");
			fail("text outside markup");
		} catch (IOException expected) {
		}
		w.beginElement("a");
		try {
			w.endCDATA();
			fail("end of CDATA outside a section");
		} catch (IOException expected) {
		}
		w.beginComment();
		try {
			w.write("a -- b");
			fail("-- in a comment");
		} catch (IOException expected) {
		}
		try {
			w.endElement();
			fail("end of element inside a comment");
		} catch (IOException expected) {
		}
	}
}
