/*
 * Tracks scrolling on one axis. press records the start; drag moves the position by each step of
 * the finger and keeps that step as the velocity; after release, update lets the content glide
 * with that velocity decaying. Every change passes through clamp, which also zeroes the velocity
 * at either end. The listener hears 0 once a press becomes a real drag and 1 when that drag is
 * released.
 */
package unnamed;

/**
 * Scroll position along one axis: dragged by the finger, gliding on after release, kept between 0
 * and the extent (content size less view size).
 */
public class Scroller {

    private int contentSize = 0;
    private int viewSize = 0;
    private float position = 0;
    private float velocity = 0;
    /**
     * The finger coordinate at the previous drag step, from which the next step is measured.
     */
    private int last = 0;
    /**
     * Where the press began, used for the drag threshold.
     */
    private int pressedAt = 0;
    private boolean held = false;
    /**
     * Set once the finger has moved more than 6 pixels from the press.
     */
    private boolean dragging = false;
    private Selectable listener = null;

    public final void setContentSize(int size) {
        this.contentSize = size;
        clamp();
    }

    public final void setViewSize(int size) {
        this.viewSize = size;
        clamp();
    }

    public final void setListener(Selectable listener) {
        this.listener = listener;
    }

    /**
     * How far the content can move: content size less view size, not below 0.
     */
    public final int getExtent() {
        return Math.max(0, this.contentSize - this.viewSize);
    }

    /**
     * The position as a part of the extent, 0 to 1 (0 when nothing can scroll).
     */
    public final float getOffset() {
        int extent = getExtent();
        return extent == 0 ? 0 : this.position / extent;
    }

    /**
     * Starts a drag at pos, the coordinate along this axis.
     */
    public final void press(int pos, int across) {
        this.held = true;
        this.dragging = false;
        // Pressing stops any glide at once.
        this.velocity = 0;
        this.last = pos;
        this.pressedAt = pos;
    }

    /**
     * Moves the content with the finger: a finger moving toward 0 scrolls forward.
     */
    public final void drag(int pos) {
        if (!this.held) {
            return;
        }
        // A movement of 6 pixels or less still counts as a tap; the first step beyond that makes
        // it a drag and tells the listener 0, once per press.
        if (!this.dragging && Math.abs(pos - this.pressedAt) > 6) {
            this.dragging = true;
            if (this.listener != null) {
                this.listener.onSelect(0);
            }
        }
        // A finger moving from 290 to 280 gives a velocity of 10 and moves the position forward by
        // 10.
        this.velocity = this.last - pos;
        this.position += this.velocity;
        this.last = pos;
        clamp();
    }

    public final void release() {
        // The listener hears 1 only for a press that became a drag, so a tap produces neither 0
        // nor 1.
        if (this.held && this.dragging && this.listener != null) {
            this.listener.onSelect(1);
        }
        this.held = false;
        this.dragging = false;
    }

    /**
     * After release the content glides on with the last drag's speed, slowing down.
     */
    public final void update(float dt) {
        if (this.held || this.velocity == 0) {
            return;
        }
        // The velocity is in pixels per drag step, scaled to about 30 steps a second: velocity 10
        // at dt 0.033 moves about 10 pixels.
        this.position += this.velocity * dt * 30;
        // Each tick removes dt * 5 of the velocity, capped at all of it: dt 0.1 halves it, and dt
        // 0.2 or more stops it.
        this.velocity -= this.velocity * Math.min(1, dt * 5);
        // Below half a pixel the glide ends, so update returns early from then on.
        if (Math.abs(this.velocity) < 0.5f) {
            this.velocity = 0;
        }
        clamp();
    }

    private void clamp() {
        if (this.position < 0) {
            this.position = 0;
            this.velocity = 0;
        } else if (this.position > getExtent()) {
            this.position = getExtent();
            this.velocity = 0;
        }
    }
}
