/*
 * Stand-in for the M3G (JSR 184) renderer, which no registry serves: only what the ball calls.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a World into a bound lcdui Graphics: each Mesh as a plain white circle. Scene x -5..5 spans
 * the target's width and y 4..-4.4 its height; the mesh's scale, in scene units, is the radius.
 */
public final class Graphics3D {

    private static final Graphics3D instance = new Graphics3D();
    private Graphics target;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        return instance;
    }

    public final void bindTarget(Object target) {
        this.target = (Graphics) target;
    }

    public final void releaseTarget() {
        this.target = null;
    }

    /**
     * Only meshes held directly by the world are drawn, with no camera, lighting or texture. With
     * no bound target this throws NullPointerException, where M3G throws IllegalStateException.
     */
    public final void render(World world) {
        int width = this.target.getClipWidth();
        int height = this.target.getClipHeight();
        for (int i = 0; i < world.getHeldCount(); i++) {
            Object3D node = world.getHeld(i);
            if (node instanceof Mesh) {
                Mesh mesh = (Mesh) node;
                int x = this.target.getClipX() + (int) ((mesh.tx + 5f) / 10f * width);
                int y = this.target.getClipY() + (int) ((4f - mesh.ty) / 8.4f * height);
                int r = (int) (mesh.sx * width / 10f);
                this.target.setColor(0xffffff);
                this.target.fillArc(x - r, y - r, 2 * r, 2 * r, 0, 360);
            }
        }
    }
}
