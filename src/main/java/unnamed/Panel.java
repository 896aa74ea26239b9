/*
 * Paints either a theme image by id or a 12-pixel square filled with an RGB colour, and sizes
 * itself to match so that hit tests and layout see the true extent. setGlyph picks the mode and an
 * inner shift, and show changes the id and resizes. offsetY then slides the drawing along the
 * longer side, which is how scroll thumbs move in their tracks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows one theme image (mode 1) or a 12 x 12 square of one colour (mode 0); it is as large as
 * what it shows.
 */
public class Panel extends Row {

    /**
     * Shift of the drawing along the panel's longer side (scroll thumbs).
     */
    public int offsetY = 0;
    /**
     * Mode 1 (image) is the default, and any mode other than 0 is drawn as an image.
     */
    private int mode = 1;
    private int id = 0;
    private int glyphX = 0;
    private int glyphY = 0;

    public Panel(GameScreen screen) {
        super(screen);
    }

    /**
     * Shows the theme image or the colour id in the given mode.
     */
    public final void setColor(int mode, int id) {
        setGlyph(mode, id, 0, 0);
    }

    /**
     * As setColor, drawn dx, dy from the panel's place.
     */
    public final void setGlyph(int mode, int id, int dx, int dy) {
        this.mode = mode;
        this.glyphX = dx;
        this.glyphY = dy;
        show(id);
    }

    /**
     * Switches to another image or colour id of the same mode.
     */
    public final void show(int id) {
        this.id = id;
        if (this.mode == 0) {
            setSize(12, 12);
        } else {
            // The size comes from the loaded image, so show triggers loading; an image that fails
            // to load gives a size of 0 by 0.
            setSize(Theme.getImageWidth(id), Theme.getImageHeight(id));
        }
    }

    public final void setOffsetY(int offset) {
        this.offsetY = offset;
    }

    public void paint(Graphics g, int dx, int dy) {
        int x = dx + this.left + this.glyphX;
        int y = dy + this.top + this.glyphY;
        // A panel wider than it is tall shifts along x; otherwise, including a square panel, it
        // shifts along y.
        if (this.width > this.height) {
            x += this.offsetY;
        } else {
            y += this.offsetY;
        }
        if (this.mode == 0) {
            // In mode 0 the id itself is the 0xRRGGBB colour.
            g.setColor(this.id);
            g.fillRect(x, y, 12, 12);
        } else {
            Theme.drawImage(g, this.id, x, y);
        }
    }
}
