/*
 * Scrolls a single tall theme image inside a clipped column with vertical drags. arrange must come
 * after setBounds, because it builds the content and sizes the viewport and the Scroller from the
 * current bounds. Pointer events go first to the container and then to the Scroller. On each tick,
 * update turns the scroll position into a negative content offset and moves any attached thumb in
 * proportion.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The about page's text: a clipped column whose content image a vertical drag scrolls, its thumb
 * following.
 */
public class Scroller2 extends Container {

    private final Scroller scroller = new Scroller();
    private Panel thumb = null;
    private int travel = 0;
    /**
     * The thumb's offset at attach time, so the travel is added to where the thumb started.
     */
    private int baseY = 0;

    public Scroller2(GameScreen screen) {
        super(screen);
    }

    /**
     * The theme image id this column shows.
     */
    protected int getContentId() {
        return 16580622;
    }

    /**
     * Fills the column with its content and sizes the scroll to it; call after setBounds.
     */
    public final void arrange() {
        // Removes any earlier content, so arrange can be repeated after a resize.
        clear();
        Panel content = new Panel(this.screen);
        content.setColor(1, getContentId());
        add(content, Graphics.TOP | Graphics.HCENTER);
        setViewport(0, 0, this.width, this.height);
        setClipped(true);
        // The scroll extent is total height less column height: a 480-pixel image in a 300-pixel
        // column scrolls 180 pixels.
        this.scroller.setContentSize(getTotalHeight());
        this.scroller.setViewSize(this.height);
    }

    /**
     * The thumb panel moves over travel pixels as the content scrolls from top to bottom.
     */
    public final void attach(Panel panel, int travel) {
        this.thumb = panel;
        this.travel = travel;
        this.baseY = panel.offsetY;
    }

    public void onPressed(int x, int y) {
        super.onPressed(x, y);
        this.scroller.press(y, x);
    }

    public void onDragged(int x, int y) {
        super.onDragged(x, y);
        this.scroller.drag(y);
    }

    public void onReleased(int x, int y) {
        super.onReleased(x, y);
        this.scroller.release();
    }

    public void update(float dt) {
        super.update(dt);
        this.scroller.update(dt);
        // Offset times extent gives back the position: at offset 0.5 of an extent of 180, the
        // content is drawn 90 pixels up.
        setOffset(0, -(int) (this.scroller.getOffset() * this.scroller.getExtent()));
        if (this.thumb != null) {
            // With a travel of 100 and the content scrolled half way, the thumb sits 50 pixels
            // past its base.
            this.thumb.setOffsetY(this.baseY + (int) (this.scroller.getOffset() * this.travel));
        }
    }
}
