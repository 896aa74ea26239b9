/*
 * Stand-in for the M3G (JSR 184) renderer, which no registry serves: only what the ball calls.
 */
package javax.microedition.m3g;

/**
 * A perspective camera.
 */
public class Camera extends Node {

    public static final int PERSPECTIVE = 50;

    /**
     * A new camera here starts as a 60-degree perspective. In M3G a new camera starts as GENERIC
     * with an identity matrix.
     */
    private final float[] projection = {60f, 1f, 0.1f, 100f};

    /**
     * Copies field of view, aspect ratio, near and far into params and returns the projection type.
     */
    public final int getProjection(float[] params) {
        if (params != null) {
            System.arraycopy(this.projection, 0, params, 0, 4);
        }
        return PERSPECTIVE;
    }

    public final void setPerspective(float fovy, float aspectRatio, float near, float far) {
        this.projection[0] = fovy;
        this.projection[1] = aspectRatio;
        this.projection[2] = near;
        this.projection[3] = far;
    }
}
