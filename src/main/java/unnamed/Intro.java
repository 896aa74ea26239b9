/*
 * Draws one fixed theme image centred within the widget's bounds, whatever their size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The level intro picture, centred in its bounds.
 */
public class Intro extends Row {

    private static final int PICTURE = 16744472;

    public Intro(GameScreen screen, int kind) {
        super(screen);
    }

    public void paint(Graphics g, int dx, int dy) {
        // A picture larger than the bounds gets a negative offset and spills out equally on both
        // sides.
        Theme.drawImage(g, PICTURE, dx + this.left + (this.width - Theme.getImageWidth(PICTURE)) / 2,
                dy + this.top + (this.height - Theme.getImageHeight(PICTURE)) / 2);
    }
}
