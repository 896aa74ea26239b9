/*
 * Draws the ball as a 3D mesh on a 2D Graphics. The constructor loads a scene from "/ball.m3g" and
 * takes the world, camera, mesh and texture from it by user ID. It gives the world a background
 * image with colour clearing turned off. render turns pixel coordinates into world coordinates,
 * scales the mesh by depth and state, and renders the world into the given Graphics. setStateIdle
 * and setStateHighlight swap the texture between the loaded image and "/ball2.png".
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.World;

public final class Ball {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUN = 1;
    public static final int STATE_JUMP = 2;
    public static final int STATE_HIGHLIGHT = 3;
    public Vector3 position = new Vector3();
    public Vector3 velocity = new Vector3();
    public Vector3 gravity = new Vector3();
    private int state;
    private boolean visible;
    private Object3D[] scene = null;
    private World world = null;
    private Graphics3D renderer;
    private Mesh mesh;
    private Texture2D texture;
    private Image2D normalImage;
    private Image2D alternateImage;
    /**
     * When set, updateVisibility always reports the ball as hidden.
     */
    private boolean paused;

    public Ball() {
        Theme.init();
        this.renderer = Graphics3D.getInstance();
        System.out.println("-------------------przed");
        try {
            this.scene = Loader.load("/ball.m3g");
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("-------------------blad");
        }
        System.out.println("----------------------po");
        // The world is taken only when the first root object has user ID 1, and every lookup below
        // depends on it.
        if (scene[0].getUserID() == 1) {
            world = (World) scene[0].find(1);
        }
        Background bg = new Background();
        Image img = null;
        try {
            img = Image.createImage("/full_alpha.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        bg.setImage(new Image2D(Image2D.RGB, img));
        bg.setColorClearEnable(false);
        world.setBackground(bg);


        // Objects are found by user ID inside the loaded world, and the casts expect those IDs to
        // hold a Camera, a Mesh and a Texture2D.
        Camera camera = (Camera) world.find(3);
        float[] params = new float[4];

        // Keeps the file's near and far planes (params[2] and params[3]) and replaces the field of
        // view with 50 degrees and the aspect ratio with 0.6.
        camera.getProjection(params);
        camera.setPerspective(50.0f, 0.6f, params[2], params[3]);
        world.setActiveCamera(camera);


        mesh = (Mesh) world.find(5);
        texture = (Texture2D) world.find(14);

        // Keeps the texture's loaded image so setStateIdle can restore it after the highlight.
        normalImage = texture.getImage();

        Image highlightImg = null;
        try {
            highlightImg = Image.createImage("/ball2.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        alternateImage = new Image2D(Image2D.RGBA, highlightImg);
        texture.setImage(normalImage);
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * paused is checked first, then any ball with z below -10 is visible whatever v is, e.g. z =
     * -12, and otherwise v decides.
     */
    public final void updateVisibility(boolean v) {
        if (paused) {
            visible = false;
        } else if (position.z < -10) {
            visible = true;
        } else {
            visible = v;
        }
    }

    public final void updateOrientation() {
        // Orientation comes from Game's static rotation angle and axis, so it matches whatever the
        // game last set there.
        mesh.setOrientation(Game.rotationAngle, Game.rotationAxis.x, Game.rotationAxis.y, Game.rotationAxis.z);
    }

    @Override
    public final String toString() {
        return "Ball{" + "position=" + position + '}';
    }

    public final void render(Graphics g, int x, int y) {
        // Maps pixels to world units. x = 0 gives -5 and x = 240 gives 5. y reduces to 4 - 0.021y,
        // so y = 0 gives 4 and y = 400 gives -4.4.
        float ny = 4.0f + y * (-0.025f) + ((y / 400f) * 64f * 0.025f);
        float nx = -5f + x * 0.041666668f;

        // Scale grows with z. For example, z = 10 gives 0.5, which becomes 0.625 while running and
        // 0.375 while jumping.
        float scale = 0.3f + 0.02f * position.z;
        if (state == STATE_RUN) {
            scale *= 1.25;
        } else if (state == STATE_JUMP) {
            scale *= 0.75;
        }

        mesh.setScale(scale, scale, scale);

        // The mesh moves by half of z in depth.
        mesh.setTranslation(nx, ny, position.z / 2F);

        // The clip is set to the full 240 by 400 area before the Graphics is bound for 3D
        // rendering.
        g.setClip(0, 0, 240, 400);
        try {
            renderer.bindTarget(g);
            renderer.render(world);
        } catch (Throwable error) {
            System.out.println("g:" + (g != null));
            System.out.println("g3d:" + (renderer != null));
            System.out.println("myWorld:" + (world != null));
            error.printStackTrace();
        } finally {
            // Releasing in finally unbinds the Graphics even when render throws, so the next frame
            // can bind it again.
            renderer.releaseTarget();
        }
    }

    public final int getState() {
        return state;
    }

    public final void setStateIdle() {
        state = STATE_IDLE;
        texture.setImage(normalImage);
    }

    public final void setStateHighlight() {
        state = STATE_HIGHLIGHT;
        texture.setImage(alternateImage);
    }

    /**
     * Run and jump change only the state and keep whichever texture is current.
     */
    public final void setStateRun() {
        state = STATE_RUN;
    }

    public final void setStateJump() {
        state = STATE_JUMP;
    }
}
