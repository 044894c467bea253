/*
 * Turns a stream of calls into indented XML text on the wrapped writer. The begin and end methods
 * for elements, comments and CDATA sections push and pop Markup entries on markupStack. Each write
 * call handles its character data by the type of the innermost entry: escaped and re-indented in
 * an element, re-indented in a comment, copied raw in CDATA. The stack size sets the indent, and
 * atBeginningOfLine records whether the last output ended with EOL, so the next piece knows
 * whether to break the line first or to indent. Calls must nest, since each end method checks the
 * type of the top entry.
 */
package com.evnovia.xml;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
This writer will put text and all level of XML markup written to it into XML format,
adding indentation and line breaks.
*/

public class XMLWriter
	extends FilterWriter {
	/**
	 * Used both for every line break written and as the only line break recognised in written
	 * text, so a lone "\n" in the data is passed through without re-indenting.
	 */
	private String EOL = "\r\n";
	/**
	 * Holds one Markup per open element, comment or CDATA section, innermost last; its size sets
	 * the indent at two spaces per level.
	 */
	private List markupStack = new ArrayList();
	/**
	 * Always the last entry of markupStack, or null when the stack is empty; every begin and end
	 * method keeps the two in step.
	 */
	private Markup currentMarkup = null;
	/**
	 * True when the last output ended with EOL; the next tag, text or comment line then indents
	 * instead of first breaking the line.
	 */
	private boolean atBeginningOfLine = true;
	/*
	'spaces' contains the whitespace used for indentation.

	When getSpaceArray(int) is called, if the array isn't big enough for the requested
	length, it is recreated.  The purpose of this is to ensure that there is
	enough whitespace for the indent.
	*/
	private char[] spaces;
	/**
	 * Reused by every write(int) call so a single character needs no new array.
	 */
	private char[] writeOneBuffer = new char[1];
	
	public XMLWriter(Writer out)
		throws IOException {
			this(out, true);
	}
	
	public XMLWriter(Writer out, boolean writeDeclaration)
		throws IOException {
		// Markup is written straight to the protected field out, bypassing this class's write
		// methods, so tags are never escaped as text.
		super(out);
		
		if (writeDeclaration) {
			this.out.write("<?xml version=\"1.0\"?>");
			this.out.write(EOL);
			atBeginningOfLine = true;
		}
		
		// Creates a 128-space array up front; larger indents regrow it on demand.
		getSpaceArray(64);
	}
	
	public void beginCDATA() throws IOException {
		// CDATA needs an element as the innermost markup, so it can't start at the top level or
		// inside a comment or another CDATA section.
		if (currentMarkup == null || currentMarkup.type != Markup.ELEMENT) {
			throw new IOException("A CDATA section can only be started inside of an element.");
		}
		
		if (!atBeginningOfLine) {
			out.write(EOL);
		}
		
		// Placed like the element's text, at depth minus one levels.
		out.write(getSpaceArray((markupStack.size() - 1) * 2), 0, (markupStack.size() - 1) * 2);
		out.write("<![CDATA[");
		atBeginningOfLine = false;
		
		currentMarkup = new Markup(Markup.CDATA);
		markupStack.add(currentMarkup);
	}
	
	public void beginComment()
		throws IOException {
			// A null currentMarkup passes this check, so a comment may stand at the top level,
			// outside any element.
			if (currentMarkup != null && currentMarkup.type != Markup.ELEMENT) {
				throw new IOException("A comment can only be started inside of an element.");
			}
		
			if (!atBeginningOfLine) {
				out.write(EOL);
			}
			
			// At the top level the stack is empty and -1 is clamped to 0, so the comment starts at
			// column 0.
			int spacesNeeded = markupStack.size() - 1;
			if (spacesNeeded < 0) spacesNeeded = 0;
			
			out.write(getSpaceArray(spacesNeeded * 2), 0, spacesNeeded * 2);
			out.write("<!--");
			atBeginningOfLine = false;
			
			currentMarkup = new Markup(Markup.COMMENT);
			markupStack.add(currentMarkup);
	}
	
	public void beginElement(String name)
		throws IOException {
			beginElement(name, null);
	}
	
	public void beginElement(String name, Map attributes)
		throws IOException {
			if (name == null) {
				throw new IOException("An element must have a name.");
			}
			
			// With no open markup the element becomes a top-level one.
			if (currentMarkup != null && currentMarkup.type != Markup.ELEMENT) {
				throw new IOException("An element can only be started inside of an element.");
			}
			
			if (!atBeginningOfLine) {
				out.write(EOL);
			}
			
			// Start tags sit one level deeper than the enclosing tag, e.g. inside two open
			// elements the tag gets 4 spaces.
			out.write(getSpaceArray(markupStack.size() * 2), 0, markupStack.size() * 2);
			
			out.write("<");
			out.write(name);
			
			// Keys and values are cast to String, so other types throw ClassCastException; they
			// are written in the map's iteration order, each value escaped by escapeAttribute.
			if (attributes != null) {
				Iterator i = attributes.entrySet().iterator();
				while (i.hasNext()) {
					Map.Entry entry = (Map.Entry)i.next();
					out.write(" ");
					out.write((String)entry.getKey());
					out.write("=\"");
					out.write(escapeAttribute((String)entry.getValue()));
					out.write("\"");
				}
			}
			
			// The start tag always ends with EOL, so content begins on a fresh line at the indent
			// chosen by write.
			out.write(">");
			out.write(EOL);
			atBeginningOfLine = true;
			
			currentMarkup = new Markup(name);
			markupStack.add(currentMarkup);
	}
	
	public void close()
		throws IOException {
			// Closes the wrapped writer without writing end tags for any markup still open.
			out.close();
	}
	
	public void endCDATA() throws IOException {
		if (currentMarkup == null || currentMarkup.type != Markup.CDATA) {
			throw new IOException("Not inside of a CDATA section.");
		}
		
		out.write("]]>");
		out.write(EOL);
		atBeginningOfLine = true;
		
		// Pops the section and restores the enclosing element.
		markupStack.remove(markupStack.size() - 1);
		currentMarkup = (Markup)markupStack.get(markupStack.size() - 1);
	}
	
	public void endComment()
		throws IOException {
			if (currentMarkup == null || currentMarkup.type != Markup.COMMENT) {
				throw new IOException("Not inside of a comment.");
			}
			
			// Continuation lines and a "-->" on its own line sit four spaces past the "<!--".
			// Inside the root, the stack is [root, comment], so "<!--" is at column 0 and later
			// lines at column 4.
			if (atBeginningOfLine) {
				int spacesNeeded = markupStack.size() - 2;
				if (spacesNeeded < 0) spacesNeeded = 0;
				out.write(getSpaceArray(spacesNeeded * 2 + 4), 0, spacesNeeded * 2 + 4);
			}
			
			out.write("-->");
			out.write(EOL);
			atBeginningOfLine = true;
			
			markupStack.remove(markupStack.size() - 1);
			
			// A top-level comment leaves the stack empty, so currentMarkup must become null.
			if (markupStack.size() > 0) {
				currentMarkup = (Markup)markupStack.get(markupStack.size() - 1);
			} else {
				currentMarkup = null;
			}
	}
	
	public void endElement()
		throws IOException {
			if (currentMarkup == null || currentMarkup.type != Markup.ELEMENT) {
				throw new IOException("Not inside of an element.");
			}
			
			if (!atBeginningOfLine) {
				out.write(EOL);
			}
			
			// Before the pop, (size - 1) * 2 equals the indent used for the matching start tag, so
			// the pair line up.
			out.write(getSpaceArray((markupStack.size() - 1) * 2), 0, (markupStack.size() - 1) * 2);
			out.write("</");
			out.write(currentMarkup.name);
			out.write(">");
			out.write(EOL);
			atBeginningOfLine = true;
			
			markupStack.remove(markupStack.size() - 1);
			
			if (markupStack.size() > 0) {
				currentMarkup = (Markup)markupStack.get(markupStack.size() - 1);
			} else {
				currentMarkup = null;
			}
	}
	
	public void flush()
		throws IOException {
			out.flush();
	}
	
	/**
	 * Escapes the characters that would end or break a quoted attribute value.
	 */
	private static String escapeAttribute(String value) {
		// "&" goes first so the ampersands added by "&lt;" and "&quot;" are not escaped again.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
	
	/*
	The purpose of this method is to ensure that 'spaces' is long enough.  If not,
	it discards it and creates a new one of twice the required length.
	*/
	private char[] getSpaceArray(int lengthNeeded) {
		// The returned array may be longer than needed, so every caller passes an explicit length.
		if (spaces != null && spaces.length >= lengthNeeded) {
			return spaces;
		} else {
			// Allocates twice the request, e.g. 130 needed gives 260 spaces, so slightly deeper
			// nesting needs no new array.
			spaces = new char[lengthNeeded * 2];
			for (int i = 0; i < spaces.length; i++) spaces[i] = ' ';
			return spaces;
		}
	}
	
	public void write(int ch) throws IOException {
		writeOneBuffer[0] = (char)ch;
		// Sends the one character through write(String, int, int) so it gets the same escaping and
		// indentation as longer text.
		write(new String(writeOneBuffer), 0, 1);
	}
	
	public void write(String s)
		throws IOException {
			write(s, 0, s.length());
	}
	
	public void write(String str, int off, int len)
		throws IOException {
			// All text, even whitespace, must lie inside some markup.
			if (currentMarkup == null) {
				throw new IOException("Character data can only occur inside of markup.");
			}
			
			if (currentMarkup.type == Markup.COMMENT) {
				int indentSpacesNeeded;
				int pos = -1;
				int i;
				
				if ((pos = str.indexOf("--", off)) != -1 && pos < off + len) {
					throw new IOException("The string \"--\" may not appear inside of a comment.");
				}
				
				// Each pass writes one line of the comment, up to the next interior EOL.
				while (len > 0) {
					indentSpacesNeeded = markupStack.size() - 2;
					if (indentSpacesNeeded < 0) indentSpacesNeeded = 0;
				
					if (atBeginningOfLine) {
						out.write(getSpaceArray(indentSpacesNeeded * 2 + 4), 0, indentSpacesNeeded * 2 + 4);
					}
					
					i = str.indexOf(EOL, off);
					// An EOL ending exactly at the segment's end is not treated as a break. The
					// else branch writes it and marks the line start, so the next write or "-->"
					// indents.
					if (i >= (off + len - EOL.length())) i = -1;
					
					if (i != -1) {
						out.write(str, off, i - off);
						// The EOL and the next line's indent go out together, so atBeginningOfLine
						// stays false to avoid indenting twice.
						String temp = EOL + new String(getSpaceArray(indentSpacesNeeded * 2 + 4), 0, indentSpacesNeeded * 2 + 4);
						out.write(temp, 0, temp.length());
						atBeginningOfLine = false;
						// For "a\r\nb" with off 0 and len 4: i is 1, len drops by 3 to 1, off
						// becomes 3, and the next pass writes "b".
						len -= (i - off + EOL.length());
						off = i + EOL.length();
					} else {
						out.write(str, off, len);
						if (len >= EOL.length() &&
						str.substring(off + len - EOL.length(), off + len).equals(EOL)) {
							atBeginningOfLine = true;
						} else {
							atBeginningOfLine = false;
						}
						off += len;
						len = 0;
					}
				}
				
				return;
			}
			
			// Inside a CDATA section the text is copied as it is, unescaped and unindented.
			if (currentMarkup.type == Markup.CDATA) {
				out.write(str, off, len);
				// No indent or line break is added, so "]]>" follows the data directly.
				atBeginningOfLine = false;
				return;
			}
			
			if (currentMarkup.type == Markup.ELEMENT) {
				int nextAmpersandPos, nextLTPos, nextGTPos, nextEOLPos, nextSpecialCharPos;
				/*
				The length of the text replaced by the matching replacement string.
				*/
				int specialCharLength = 1;
				String specialCharString = "";
				int indentSpacesNeeded;
				// Exclusive end of the segment; off advances and len shrinks while end stays
				// fixed.
				int end = off + len;
				
				while (len > 0) {
					/*
					These are the locations of the next ampersand, `<', `>',
					and end of line that need special handling.  A match that lies
					beyond the end of the segment is invalid and is set to -1.
					*/
					nextAmpersandPos = str.indexOf('&', off);
					if (nextAmpersandPos >= end) nextAmpersandPos = -1;
					nextLTPos = str.indexOf('<', off);
					if (nextLTPos >= end) nextLTPos = -1;
					nextGTPos = str.indexOf('>', off);
					if (nextGTPos >= end) nextGTPos = -1;
					nextEOLPos = str.indexOf(EOL, off);
					// As in comments, a trailing EOL is not replaced. It is written raw by the
					// else branch, which then marks the line start.
					if (nextEOLPos >= (end - EOL.length())) nextEOLPos = -1;
					/*
					'nextSpecialCharPos' is set to the earliest special character to process.
					*/
					nextSpecialCharPos = -1;
										
					// The four checks keep the smallest position found. For "a<b&c", the first
					// pass picks "<" at 1 and writes "a&lt;". The next picks "&" at 3 and writes
					// "b&amp;", then "c" is written as it is.
					if (nextAmpersandPos >= 0 &&
					(nextSpecialCharPos == -1 || nextAmpersandPos < nextSpecialCharPos)) {
						nextSpecialCharPos = nextAmpersandPos;
						specialCharLength = 1;
						specialCharString = "&amp;";
					}
					if (nextLTPos >= 0 &&
					(nextSpecialCharPos == -1 || nextLTPos < nextSpecialCharPos)) {
						nextSpecialCharPos = nextLTPos;
						specialCharLength = 1;
						specialCharString = "&lt;";
					}
					if (nextGTPos >= 0 &&
					(nextSpecialCharPos == -1 || nextGTPos < nextSpecialCharPos)) {
						nextSpecialCharPos = nextGTPos;
						specialCharLength = 1;
						specialCharString = "&gt;";
					}
					if (nextEOLPos >= 0 &&
					(nextSpecialCharPos == -1 || nextEOLPos < nextSpecialCharPos)) {
						nextSpecialCharPos = nextEOLPos;
						specialCharLength = EOL.length();
						// An interior line break becomes EOL plus the element's text indent, so
						// the next line lines up with the one before.
						specialCharString = EOL + new String(getSpaceArray((markupStack.size() - 1) * 2), 0, (markupStack.size() - 1) * 2);
					}
					
					// Text is indented to (size - 1) * 2, the same column as its start tag, e.g.
					// right after that tag.
					if (atBeginningOfLine) {
						out.write(getSpaceArray((markupStack.size() - 1) * 2), 0, (markupStack.size() - 1) * 2);
					}
					
					if (nextSpecialCharPos != -1) {
						out.write(str, off, nextSpecialCharPos - off);
						out.write(specialCharString, 0, specialCharString.length());
						// Stays false even after an EOL replacement, because the indent was
						// emitted with it.
						atBeginningOfLine = false;
						// For "a<b&c" with off 0: next is 1, so len drops from 5 to 3 and off
						// becomes 2.
						len -= (nextSpecialCharPos - off + specialCharLength);
						off = nextSpecialCharPos + specialCharLength;
					} else {
						out.write(str, off, len);
						if (len >= EOL.length() &&
						str.substring(off + len - EOL.length(), off + len).equals(EOL)) {
							atBeginningOfLine = true;
						} else {
							atBeginningOfLine = false;
						}
						off += len;
						len = 0;
					}
				}
				
				return;
			}
			/*
			Only reached when the current markup has a type that is not handled above.
			*/
			throw new IOException("Unknown markup type: " + currentMarkup.type);
	}
	
	public void write(char[] cbuf)
		throws IOException {
			write(new String(cbuf), 0, cbuf.length);
	}
	
	public void write(char[] cbuf, int off, int len)
		throws IOException {
			// The whole array becomes a String, so off and len index the array as they are.
			write(new String(cbuf), off, len);
	}
	
	public void writeCDATA(String data) throws IOException {
		beginCDATA();
		write(data);
		endCDATA();
	}
	
	/**
	 * If data contains "--", write throws after "<!--" is already out, and the comment stays on
	 * the stack.
	 */
	public void writeComment(String data)
		throws IOException {
			beginComment();
			write(data);
			endComment();
	}
	
	public void writeDocumentType(String name, String systemID)
		throws IOException {
			// Written straight out with no check of the markup stack, so placement is left to the
			// caller.
			out.write("<!DOCTYPE " + name + " SYSTEM \"" + systemID + "\">");
			out.write(EOL);
			atBeginningOfLine = true;
	}
	
	public void writeDocumentType(String name, String publicID, String systemID)
		throws IOException {
			out.write("<!DOCTYPE " + name + " PUBLIC \"" + publicID + "\" \"" + systemID + "\">");
			out.write(EOL);
			atBeginningOfLine = true;
	}
	
	public void writeElement(String qName, String content)
		throws IOException {
			writeElement(qName, null, content);
	}
	
	public void writeElement(String qName, Map attributes, String content)
		throws IOException {
			beginElement(qName, attributes);
			// content must not be null, since write(String) takes its length.
			write(content);
			endElement();
	}
	
	public void writeEmptyElement(String qName)
		throws IOException {
			writeEmptyElement(qName, null);
	}
	
	/**
	 * Makes the same checks as beginElement but pushes nothing, so no endElement is needed.
	 */
	public void writeEmptyElement(String qName, Map attributes)
		throws IOException {
			if (qName == null) {
				throw new IOException("An element must have a name.");
			}
			
			if (currentMarkup != null && currentMarkup.type != Markup.ELEMENT) {
				throw new IOException("An element can only be started inside of an element.");
			}
			
			if (!atBeginningOfLine) {
				out.write(EOL);
			}
			
			out.write(getSpaceArray(markupStack.size() * 2), 0, markupStack.size() * 2);
			
			out.write("<");
			out.write(qName);
			
			if (attributes != null) {
				Iterator i = attributes.entrySet().iterator();
				while (i.hasNext()) {
					Map.Entry entry = (Map.Entry)i.next();
					out.write(" ");
					out.write((String)entry.getKey());
					out.write("=\"");
					out.write(escapeAttribute((String)entry.getValue()));
					out.write("\"");
				}
			}
			
			out.write("/>");
			out.write(EOL);
			atBeginningOfLine = true;
	}
	
	private static class Element {
		private static final int TAG = 0;
		private static final int COMMENT = 1;
		private static final int CDATA = 2;
		private int type;
		private String tagName = null;
		
		private Element(int type) {
			this.type = type;
		}
		
		private Element(String tagName) {
			this.type = TAG;
			this.tagName = tagName;
		}
	}
	
	/**
	 * The String constructor always makes an ELEMENT; only elements carry a name, which endElement
	 * uses for the end tag.
	 */
	private static class Markup {
		private static final int ELEMENT = 0;
		private static final int COMMENT = 1;
		private static final int CDATA = 2;
		private int type;
		private String name = null;
		
		private Markup(int type) {
			this.type = type;
		}
		
		private Markup(String name) {
			this.type = ELEMENT;
			this.name = name;
		}
	}
	
	/**
	 * A HashMap, so attributes are written in hash order, not the order they were put.
	 */
	public static class Attributes
		extends HashMap {
		public Attributes(String name, String value) {
			put(name, value);
		}
		
		/**
		 * Each inner array must have at least two entries: name first, value second.
		 */
		public Attributes(String[][] array) {
			for (int i = 0; i < array.length; i++) {
				put(array[i][0], array[i][1]);
			}
		}
	}
}
