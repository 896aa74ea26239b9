/*
 * The same scrolling column as the about page, showing a different content image id.
 */
package unnamed;

/**
 * The help page's text, scrolled as the about page's.
 */
public class ScrollerAlt extends Scroller2 {

    public ScrollerAlt(GameScreen screen) {
        super(screen);
    }

    protected int getContentId() {
        return 16597007;
    }
}
