/*
 * Stand-in for the M3G (JSR 184) renderer, which no registry serves: only what the ball calls.
 */
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a scene file. The stand-in does not parse M3G: for any resource that exists it gives the
 * plain scene the ball needs, a World (user id 1) holding a Camera (3) and a Mesh (5) whose
 * Texture2D (14) holds an Image2D.
 */
public final class Loader {

    private Loader() {
    }

    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("no such resource: " + name);
        }
        in.close();
        // The resource's bytes are never read, so an empty file or one that is not M3G still gives
        // this scene. M3G's Loader throws IOException on data it cannot parse.
        World world = new World();
        world.setUserID(1);
        Camera camera = new Camera();
        camera.setUserID(3);
        Texture2D texture = new Texture2D(new Image2D(Image2D.RGB, null));
        texture.setUserID(14);
        Mesh mesh = new Mesh(texture);
        mesh.setUserID(5);
        world.addChild(camera);
        world.addChild(mesh);
        return new Object3D[]{world};
    }
}
