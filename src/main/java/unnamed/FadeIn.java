/*
 * Transition that moves an overlay's alpha linearly between two values over a set time.
 */
package unnamed;

/**
 * Changes an overlay's alpha evenly from one value to another.
 */
public final class FadeIn extends Transition {

    private final Overlay overlay;
    private final int fromAlpha, toAlpha;
    private final float seconds;
    private float elapsed = 0;

    public FadeIn(Overlay overlay, int fromAlpha, int toAlpha, float seconds) {
        this.overlay = overlay;
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
        this.seconds = seconds;
    }

    public final void begin() {
        super.begin();
        this.overlay.setAlpha(this.fromAlpha);
    }

    public final void update(float dt) {
        this.elapsed += dt;
        // t is clamped to 1, so overshoot lands exactly on toAlpha; going from 255 to 0 over 0.5
        // s, 0.2 s in gives t 0.4 and alpha 255 - 102 = 153.
        float t = Math.min(1f, this.elapsed / this.seconds);
        this.overlay.setAlpha(this.fromAlpha + (int) ((this.toAlpha - this.fromAlpha) * t));
        this.done = this.elapsed >= this.seconds;
    }
}
