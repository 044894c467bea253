package cypher;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * A class which allows the user to see the text changes that they are making
 * whilst in the font panel of the Options window.
 */

class FontPanel extends JPanel {
    /**
     * Starts with the font saved in the settings, so the preview matches before any change is
     * made.
     */
    Font thisFont = new Font(IniFile.FONT, IniFile.FONT_STYLE, IniFile.FONT_SIZE);

    /**
     * The constructor of the sub-panel
     */
    public FontPanel() {
    }

    /**
     * Method to change the value of font-family, -weight and -size if the
     * user changes them in the panels drop-down boxes.
     *
     * @param fontname    The name of the font, as named under the 'Font Family column'
     * @param fontweight  The style of the font, under the 'Font Style' column
     * @param fontsize    The size of the font, under the 'Font Size' column
     */
    public void changeFont(String fontname, int fontweight, int fontsize) {
        thisFont = new Font(fontname, fontweight, fontsize);
        // Redraws with the new font; nothing else is updated here.
        repaint();
    }

    /**
     * Paints the message that is shown in the panel
     *
     * @param grphx The graphics context used to paint the panel
     */
    public void paintComponent(Graphics grphx) {
        super.paintComponent(grphx);
        Graphics2D g2d = (Graphics2D) grphx;
        int width = getWidth();
        int height = getHeight();
        g2d.setColor(Color.lightGray);
        g2d.setFont(thisFont);
        String message = "On font change, Cypher may go blank for a few seconds, this is normal.";
        FontMetrics fm = g2d.getFontMetrics();
        int messageWidth = fm.stringWidth(message);
        int fontHeight = fm.getHeight();
        // Centres horizontally; y is the baseline. E.g. a 400-pixel panel and a 300-pixel message
        // give x = 50. A message wider than the panel gets a negative x and is clipped on both
        // sides.
        g2d.drawString(message, width / 2 - messageWidth / 2, height / 2 - fontHeight / 2);
    }
}
