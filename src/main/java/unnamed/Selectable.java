/*
 * A single-method callback. A Scroller holds at most one and calls it only for presses that move
 * beyond its drag threshold.
 */
package unnamed;

/**
 * Told by a Scroller when a drag starts (0) and when it is released (1).
 */
public interface Selectable {

    void onSelect(int id);
}
