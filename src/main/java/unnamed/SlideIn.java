/*
 * Animates a widget's position between two points over a fixed time. begin puts the widget at the
 * start, and each update moves it to the interpolated point until the time is used up.
 */
package unnamed;

/**
 * Moves a widget from one place to another: mode 1 eases out, mode 2 moves evenly.
 */
public final class SlideIn extends Transition {

    private final Row row;
    private final int fromX, toX, fromY, toY;
    private final float seconds;
    private final int mode;
    private float elapsed = 0;

    public SlideIn(Row row, int fromX, int toX, int fromY, int toY, float seconds, int mode) {
        this.row = row;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.seconds = seconds;
        this.mode = mode;
    }

    public final void begin() {
        super.begin();
        this.row.setPosition(this.fromX, this.fromY);
    }

    public final void update(float dt) {
        this.elapsed += dt;
        // t is the fraction of time used, held at 1 so that an overshooting tick lands exactly on
        // the target.
        float t = Math.min(1f, this.elapsed / this.seconds);
        if (this.mode == 1) {
            // This eases out: at half the time, t becomes 0.75, so most of the distance is covered
            // early.
            t = 1f - (1f - t) * (1f - t);
        }
        this.row.setPosition(this.fromX + (int) ((this.toX - this.fromX) * t), this.fromY + (int) ((this.toY - this.fromY) * t));
        // The step is done once elapsed reaches seconds, and by then the row is already at toX,
        // toY.
        this.done = this.elapsed >= this.seconds;
    }
}
