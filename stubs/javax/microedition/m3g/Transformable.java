/*
 * Stand-in for the M3G (JSR 184) renderer, which no registry serves: only what the ball calls.
 */
package javax.microedition.m3g;

/**
 * An object with a translation, a uniform-or-not scale and an orientation (angle about an axis).
 */
public abstract class Transformable extends Object3D {

    float tx, ty, tz;
    float sx = 1, sy = 1, sz = 1;
    float angle, ax, ay, az;

    public final void setTranslation(float x, float y, float z) {
        this.tx = x;
        this.ty = y;
        this.tz = z;
    }

    public final void setScale(float x, float y, float z) {
        this.sx = x;
        this.sy = y;
        this.sz = z;
    }

    /**
     * The axis is stored as given. M3G normalizes it and rejects a zero axis paired with a
     * non-zero angle.
     */
    public final void setOrientation(float angle, float x, float y, float z) {
        this.angle = angle;
        this.ax = x;
        this.ay = y;
        this.az = z;
    }
}
