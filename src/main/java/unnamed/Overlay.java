/*
 * Draws a black veil over its rectangle at a settable alpha and never catches touches. Full
 * opacity uses a plain fillRect. A partial alpha builds one row of ARGB pixels and draws it line
 * by line with drawRGB, keeping that row buffer between paints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Black at an alpha of 0 (nothing drawn) to 255 (opaque) over its bounds; it takes no input.
 */
public class Overlay extends Row {

    private int alpha = 0;
    /**
     * The row buffer is reused between paints and is reallocated only when the clipped width
     * changes.
     */
    private int[] line = new int[0];

    public Overlay() {
        super(null);
    }

    public final void setAlpha(int alpha) {
        // The alpha is clamped to 0..255: setAlpha(300) stores 255 and setAlpha(-4) stores 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    public final int getAlpha() {
        return this.alpha;
    }

    public boolean hitTest(int x, int y) {
        // Always false, so touches pass through to whatever lies below.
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
        // drawRGB is kept inside the clip: the emulator does not clip it to the screen.
        int x0 = Math.max(dx + this.left, g.getClipX());
        int y0 = Math.max(dy + this.top, g.getClipY());
        int x1 = Math.min(dx + this.left + this.width, g.getClipX() + g.getClipWidth());
        int y1 = Math.min(dy + this.top + this.height, g.getClipY() + g.getClipHeight());
        // An empty horizontal clip leaves nothing to draw; an empty vertical range simply skips
        // the loop below.
        if (x1 <= x0) {
            return;
        }
        if (this.line.length != x1 - x0) {
            this.line = new int[x1 - x0];
        }
        // The alpha goes in the top byte with RGB 0: alpha 128 gives 0x80000000, half-transparent
        // black.
        int argb = this.alpha << 24;
        for (int i = 0; i < this.line.length; i++) {
            this.line[i] = argb;
        }
        for (int y = y0; y < y1; y++) {
            // Passing true for processAlpha makes drawRGB blend the row with what is beneath
            // instead of overwriting it.
            g.drawRGB(this.line, 0, this.line.length, x0, y, this.line.length, 1, true);
        }
    }
}
