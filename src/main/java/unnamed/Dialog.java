/*
 * Paints a block of text lines, each centred horizontally, with the whole block centred vertically
 * in the bounds.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Lines of text, each centred across the bounds, the block centred down them, spaced by the theme.
 */
public class Dialog extends Row {

    private final String[] lines;
    private final Font font;
    private final int color;

    public Dialog(GameScreen screen, String[] lines, Font font, int color, int anchor) {
        super(screen);
        this.lines = lines;
        this.font = font;
        this.color = color;
    }

    public void paint(Graphics g, int dx, int dy) {
        int step = this.font.getHeight() + Theme.getSpacing();
        // The block is n steps tall minus one spacing, as the last line has no gap after it; with
        // 3 lines, font 20, spacing 4 and height 100, step is 24, the block is 68 and the first
        // line sits at top + 16.
        int y = dy + this.top + (this.height - this.lines.length * step + Theme.getSpacing()) / 2;
        g.setFont(this.font);
        g.setColor(this.color);
        for (int i = 0; i < this.lines.length; i++) {
            g.drawString(this.lines[i], dx + this.left + this.width / 2, y + i * step, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
