package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Black at an alpha of 0 (nothing drawn) to 255 (opaque) over its bounds; it takes no input.
 */
public class Overlay extends Row {

    private int alpha = 0;
    private int[] line = new int[0];

    public Overlay() {
        super(null);
    }

    public final void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    public final int getAlpha() {
        return this.alpha;
    }

    public boolean hitTest(int x, int y) {
        return false;
    }

    public void paint(Graphics g, int dx, int dy) {
        if (this.alpha == 0) {
            return;
        }
        if (this.alpha == 255) {
            g.setColor(0);
            g.fillRect(dx + this.left, dy + this.top, this.width, this.height);
            return;
        }
        if (this.line.length != this.width) {
            this.line = new int[this.width];
        }
        int argb = this.alpha << 24;
        for (int i = 0; i < this.line.length; i++) {
            this.line[i] = argb;
        }
        for (int y = 0; y < this.height; y++) {
            g.drawRGB(this.line, 0, this.width, dx + this.left, dy + this.top + y, this.width, 1, true);
        }
    }
}
