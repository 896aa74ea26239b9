/*
 * Base of every widget: a rectangle in parent coordinates, with empty paint, update and pointer
 * hooks that subclasses override. The fields are public, so parents and animations can move
 * widgets directly. setBounds goes through the overridable layout, so arranging subclasses redo
 * their layout, while setPosition and setSize only store values.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base widget: a rectangle placed relative to its parent. paint, update, hitTest and the pointer
 * methods take the parent's coordinates.
 */
public class Row {

    public int left = 0;
    public int top = 0;
    public int width = 0;
    public int height = 0;
    /**
     * The page builder that receives the widget's commands; may be null.
     */
    protected GameScreen screen;
    /**
     * Widgets start enabled.
     */
    protected boolean enabled = true;

    public Row(GameScreen screen) {
        this.screen = screen;
    }

    public final void setBounds(int x, int y, int width, int height) {
        // This goes through the overridable layout, unlike setPosition and setSize, so containers
        // re-arrange their children on every call.
        layout(x, y, width, height);
    }

    /**
     * Places and sizes the widget; subclasses that arrange children override it.
     */
    public void layout(int x, int y, int width, int height) {
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Moves the widget without calling layout, which is what SlideIn uses on every tick.
     */
    public final void setPosition(int x, int y) {
        this.left = x;
        this.top = y;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setX(int x) {
        this.left = x;
    }

    public final void setY(int y) {
        this.top = y;
    }

    public int getX() {
        return this.left;
    }

    public int getY() {
        return this.top;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * A disabled widget takes no input; its parent passes touches on to what lies below.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public void paint(Graphics g, int dx, int dy) {
    }

    public void update(float dt) {
    }

    public boolean hitTest(int x, int y) {
        // The bounds are half-open: a widget at left 10 with width 20 takes x 10 to 29 but not 30.
        // The enabled flag is not checked here.
        return x >= this.left && x < this.left + this.width && y >= this.top && y < this.top + this.height;
    }

    public void onPressed(int x, int y) {
    }

    public void onDragged(int x, int y) {
    }

    public void onReleased(int x, int y) {
    }

    /**
     * Drops a press without acting on it (a scrolling parent took the drag over).
     */
    public void cancel() {
    }
}
