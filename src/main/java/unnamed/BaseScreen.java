/*
 * Holds default screen measures in pixels that subclasses inherit and may change for their own
 * page layout.
 */
package unnamed;

/**
 * The screen's measures the page builder lays pages out with.
 */
public abstract class BaseScreen {

    /**
     * The x at which a page starts before it slides in.
     */
    protected int screenX = 240;
    /**
     * The indent of menu text.
     */
    protected int menuX = 20;
    protected int screenWidth = 240;
}
