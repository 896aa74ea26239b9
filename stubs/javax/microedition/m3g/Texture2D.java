/*
 * Stand-in for the M3G (JSR 184) renderer, which no registry serves: only what the ball calls.
 */
package javax.microedition.m3g;

/**
 * Holds the image a mesh is painted with.
 */
public class Texture2D extends Object3D {

    private Image2D image;

    public Texture2D(Image2D image) {
        setImage(image);
    }

    public final Image2D getImage() {
        return this.image;
    }

    /**
     * Any image is taken here, null included. M3G throws on null or on sizes that are not powers
     * of two.
     */
    public final void setImage(Image2D image) {
        if (this.image != null) {
            release(this.image);
        }
        this.image = image;
        hold(image);
    }
}
