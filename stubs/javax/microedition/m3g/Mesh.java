/*
 * Stand-in for the M3G (JSR 184) renderer, which no registry serves: only what the ball calls.
 */
package javax.microedition.m3g;

/**
 * A shape with one texture; the stand-in renderer draws it as a circle.
 */
public class Mesh extends Node {

    /**
     * M3G's Mesh is built from vertices, indices and appearances, not from a texture.
     */
    public Mesh(Texture2D texture) {
        hold(texture);
    }
}
