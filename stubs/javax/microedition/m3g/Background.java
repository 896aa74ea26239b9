/*
 * Stand-in for the M3G (JSR 184) renderer, which no registry serves: only what the ball calls.
 */
package javax.microedition.m3g;

/**
 * What the world is cleared with before drawing; the stand-in renderer never clears.
 */
public class Background extends Object3D {

    private Image2D image;
    private boolean colorClear = true;

    /**
     * No format check is made here. M3G throws IllegalArgumentException for a background image
     * that is not RGB or RGBA.
     */
    public final void setImage(Image2D image) {
        this.image = image;
    }

    public final void setColorClearEnable(boolean enable) {
        this.colorClear = enable;
    }
}
