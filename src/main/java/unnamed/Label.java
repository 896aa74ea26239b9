/*
 * Draws one text line, aligning it inside the widget's box by the anchor given at construction.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One line of text in a font and colour, placed inside its bounds by Graphics anchor bits. It is
 * sized to its text until setBounds says otherwise.
 */
public class Label extends Row {

    private String text;
    private final Font font;
    private int color;
    private final int anchor;

    public Label(GameScreen screen, String text, Font font, int color, int anchor) {
        super(screen);
        this.font = font;
        this.color = color;
        this.anchor = anchor;
        setText(text);
        // Sized once, here; setText keeps the bounds, so changed text is still placed within the
        // first text's box.
        setSize(font.stringWidth(text), font.getHeight());
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final int getColor() {
        return this.color;
    }

    public void paint(Graphics g, int dx, int dy) {
        int x = dx + this.left;
        int y = dy + this.top;
        // Horizontal alignment is passed to drawString as its anchor, but vertical alignment is
        // worked out by hand and drawn with TOP: for example height 30, font 20 and VCENTER move y
        // down 5.
        int h = Graphics.LEFT;
        if ((this.anchor & Graphics.HCENTER) != 0) {
            x += this.width / 2;
            h = Graphics.HCENTER;
        } else if ((this.anchor & Graphics.RIGHT) != 0) {
            x += this.width;
            h = Graphics.RIGHT;
        }
        if ((this.anchor & Graphics.VCENTER) != 0) {
            y += (this.height - this.font.getHeight()) / 2;
        } else if ((this.anchor & Graphics.BOTTOM) != 0) {
            y += this.height - this.font.getHeight();
        }
        g.setFont(this.font);
        g.setColor(this.color);
        g.drawString(this.text, x, y, h | Graphics.TOP);
    }
}
