/*
 * Stand-in for the M3G (JSR 184) renderer, which no registry serves: only what the ball calls.
 */
package javax.microedition.m3g;

/**
 * The root of a scene: its nodes, the active camera and the background.
 */
public class World extends Node {

    private Camera activeCamera;
    private Background background;

    /**
     * No checks are made here. M3G rejects null, a World, or a node that already has a parent.
     */
    public final void addChild(Node child) {
        hold(child);
    }

    public final void setActiveCamera(Camera camera) {
        this.activeCamera = camera;
    }

    public final void setBackground(Background background) {
        this.background = background;
    }
}
