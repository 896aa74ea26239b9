/*
 * A mutable three-float value with public fields that is set in place rather than reallocated;
 * toString formats it as (x, y, z) for messages.
 */
package unnamed;

/**
 * A point or direction in the ball's space: x, y in screen pixels, z the height above the board.
 */
public final class Vector3 {

    public float x, y, z;

    public final void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final String toString() {
        return "(" + this.x + ", " + this.y + ", " + this.z + ")";
    }
}
