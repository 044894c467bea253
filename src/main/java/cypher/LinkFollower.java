package cypher;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * Follows the links of an HTML pane: an activated link is always loaded into the same pane.
 */
public class LinkFollower implements HyperlinkListener {

	private JEditorPane pane;

	public LinkFollower(JEditorPane pane) {
		this.pane = pane;
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				// Without a stream description setPage loads even the page already shown.
				pane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
				pane.setPage(e.getURL());
			} catch (Exception ex) {
				Cypher.DEBUG(2, "Couldn't follow link to " + e.getURL());
				Cypher.DEBUG(ex);
			}
		}
	}
}
