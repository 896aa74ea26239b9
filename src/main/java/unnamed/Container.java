/*
 * Groups child widgets into a tree: each child's left and top are relative to its container, and
 * paint, update and input walk the children from that origin plus a scroll offset. Input follows
 * one press at a time: onPressed picks the topmost enabled child under the point and remembers it,
 * and later drags and the release go only to that child, unless a scrollable container turns the
 * gesture into a scroll and cancels it. Children are copied before every walk, so the list can
 * change underneath.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A widget holding children, painted in order; input goes to the topmost enabled child hit.
 */
public class Container extends Row {

    private final Vector children = new Vector();
    private int offsetX = 0;
    private int offsetY = 0;
    private int viewX, viewY, viewWidth, viewHeight;
    private boolean clipped = false;
    private int padLeft, padRight, padTop, padBottom;
    private boolean scrollable = false;
    private Row pressedChild = null;
    private int pressX, pressY;
    private boolean scrolling = false;

    public Container(GameScreen screen) {
        super(screen);
    }

    /**
     * Adds the child where it already is.
     */
    public final void add(Row child) {
        this.children.addElement(child);
    }

    /**
     * Aligns the child inside this container by Graphics anchor bits; its own position is kept as
     * an offset from the aligned place.
     */
    public final void add(Row child, int anchor) {
        // Uses this container's current width and height, so size it before adding; for example
        // with width 240, a child 100 wide at left 0 with HCENTER lands at x 70.
        int x = child.left;
        int y = child.top;
        if ((anchor & Graphics.HCENTER) != 0) {
            x += (this.width - child.getWidth()) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x += this.width - child.getWidth();
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y += (this.height - child.getHeight()) / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y += this.height - child.getHeight();
        }
        child.setPosition(x, y);
        add(child);
    }

    /**
     * Puts the child's anchor point at x, y.
     */
    public final void add(Row child, int anchor, int x, int y) {
        // Appends, so the child paints last and is tested for touches first.
        add(child, this.children.size(), anchor, x, y);
    }

    /**
     * Puts the child's anchor point at x, y and inserts it at index (0 paints first).
     */
    public final void add(Row child, int index, int anchor, int x, int y) {
        // Here x, y name the anchor point rather than the top-left: HCENTER at x 120 with a child
        // 100 wide gives left 70.
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= child.getWidth() / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= child.getWidth();
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= child.getHeight() / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= child.getHeight();
        }
        child.setPosition(x, y);
        this.children.insertElementAt(child, index);
    }

    /**
     * Removes every child and takes input again.
     */
    public final void clear() {
        this.children.removeAllElements();
        this.pressedChild = null;
        setEnabled(true);
    }

    public final int getChildCount() {
        return this.children.size();
    }

    public final Object getChild(int index) {
        return this.children.elementAt(index);
    }

    /**
     * Shifts all children by x, y.
     */
    public final void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * The clip rectangle, relative to this container, used while clipped.
     */
    public final void setViewport(int x, int y, int width, int height) {
        this.viewX = x;
        this.viewY = y;
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public final void setClipped(boolean clipped) {
        this.clipped = clipped;
    }

    /**
     * Widens the area that takes touches beyond the bounds.
     */
    public final void setPadding(int left, int right, int top, int bottom) {
        this.padLeft = left;
        this.padRight = right;
        this.padTop = top;
        this.padBottom = bottom;
    }

    /**
     * A drag of more than a few pixels then cancels the press of the child under it.
     */
    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * The lowest bottom edge of the children.
     */
    public int getTotalHeight() {
        int total = 0;
        // Adds tops without the scroll offset, so the result is the content height; an empty
        // container gives 0.
        Row[] rows = snapshot();
        for (int i = 0; i < rows.length; i++) {
            total = Math.max(total, rows[i].top + rows[i].getHeight());
        }
        return total;
    }

    public boolean hitTest(int x, int y) {
        // x, y are in the parent's space; padding widens the area, for example left 10, width 50
        // and padLeft 5 take x from 5 to 59.
        return x >= this.left - this.padLeft && x < this.left + this.width + this.padRight
                && y >= this.top - this.padTop && y < this.top + this.height + this.padBottom;
    }

    public void paint(Graphics g, int dx, int dy) {
        int x = dx + this.left;
        int y = dy + this.top;
        // The caller's clip is saved and restored at the end, so clipRect, which only narrows,
        // does not carry over to siblings painted later.
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        if (this.clipped) {
            // The viewport ignores the offset, so offset children move behind a fixed window.
            g.clipRect(x + this.viewX, y + this.viewY, this.viewWidth, this.viewHeight);
        }
        Row[] rows = snapshot();
        for (int i = 0; i < rows.length; i++) {
            rows[i].paint(g, x + this.offsetX, y + this.offsetY);
        }
        g.setClip(cx, cy, cw, ch);
    }

    public void update(float dt) {
        Row[] rows = snapshot();
        for (int i = 0; i < rows.length; i++) {
            rows[i].update(dt);
        }
    }

    public void onPressed(int x, int y) {
        // Cleared before the enabled check, so a press on a disabled container or on empty space
        // leaves no stale child for drags and the release.
        this.pressedChild = null;
        this.scrolling = false;
        if (!this.enabled) {
            return;
        }
        int lx = x - this.left - this.offsetX;
        int ly = y - this.top - this.offsetY;
        this.pressX = lx;
        this.pressY = ly;
        Row[] rows = snapshot();
        // Walks from the last child, the one painted on top, and only the first enabled hit gets
        // the press.
        for (int i = rows.length - 1; i >= 0; i--) {
            if (rows[i].isEnabled() && rows[i].hitTest(lx, ly)) {
                this.pressedChild = rows[i];
                rows[i].onPressed(lx, ly);
                return;
            }
        }
    }

    public void onDragged(int x, int y) {
        if (this.pressedChild == null) {
            return;
        }
        int lx = x - this.left - this.offsetX;
        int ly = y - this.top - this.offsetY;
        // The threshold is a Manhattan distance in pixels: moving 4 right and 3 down gives 7 and
        // starts a scroll, after which the child gets no more drags and no release.
        if (this.scrollable && !this.scrolling
                && Math.abs(lx - this.pressX) + Math.abs(ly - this.pressY) > 6) {
            this.scrolling = true;
            this.pressedChild.cancel();
        }
        if (!this.scrolling) {
            this.pressedChild.onDragged(lx, ly);
        }
    }

    public void onReleased(int x, int y) {
        Row child = this.pressedChild;
        // Cleared before forwarding, so the gesture ends here whatever the child does.
        this.pressedChild = null;
        if (child != null && !this.scrolling) {
            child.onReleased(x - this.left - this.offsetX, y - this.top - this.offsetY);
        }
    }

    public void cancel() {
        if (this.pressedChild != null) {
            this.pressedChild.cancel();
            this.pressedChild = null;
        }
    }

    /**
     * The children at this moment, so painting and input are safe while another thread rebuilds the
     * page.
     */
    private Row[] snapshot() {
        // Copied under the Vector's lock, and the walks use the copy, so a child added or removed
        // meanwhile does not shift indices in the middle of a loop.
        synchronized (this.children) {
            Row[] rows = new Row[this.children.size()];
            this.children.copyInto(rows);
            return rows;
        }
    }
}
