/*
 * Stand-in for the M3G (JSR 184) renderer, which no registry serves: only what the ball calls.
 */
package javax.microedition.m3g;

/**
 * An image used as texture or background.
 */
public class Image2D extends Object3D {

    public static final int RGB = 99;
    public static final int RGBA = 100;

    private final int format;
    private final Object image;

    /**
     * image is an lcdui Image (may be null when the resource was missing).
     */
    public Image2D(int format, Object image) {
        // A null image is accepted here, while M3G rejects null with NullPointerException.
        this.format = format;
        this.image = image;
    }
}
