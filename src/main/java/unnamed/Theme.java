/*
 * Loads PNG images from resources by numeric id into a static Hashtable cache, creating each on
 * first request. Drawing, measuring and preloading all go through that one lookup. The spacing is
 * static too, so every Theme instance shares it. A fixed table gives the layout spot of certain
 * images, and ids not listed are placed at 0, 0.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The art, as images by id: an id's image is the resource /<id>.png, loaded the first time it is
 * needed. The table is shared by every widget; the theme also knows where the layout puts each
 * placed image.
 */
public final class Theme {

    /**
     * Image id, x, y: the place of each image the pages put at a fixed spot.
     */
    private static final int[] PLACES = {
        16531467, 0, 0,
        16613392, 190, 10,
        16629777, 190, 10,
        16547852, 10, 350,
        16564237, 10, 350,
        16449542, 0, 0,
        16465927, 24, 280,
        16482312, 24, 280,
        16498697, 136, 280,
        16515082, 136, 280,
        16400387, 0, 0,
        16416772, 10, 350,
        16433157, 10, 350,
        16810012, 222, 137,
        16826397, 222, 137,
        16760857, 20, 330,
        16777242, 20, 330,
        16793627, 20, 330,
        16646162, 0, 0,
        16662547, 100, 255,
        16678932, 100, 255,
        17301562, 90, 300,
    };

    /**
     * Created by init; getImage calls init itself, so drawing works even if init was never called.
     */
    private static Hashtable images = null;
    /**
     * Static, so setSpacing on any instance changes the value for all of them.
     */
    private static int spacing = 0;

    private Theme() {
    }

    /**
     * Sets up the image table; later calls keep it.
     */
    public static void init() {
        // Repeated init or create calls keep the loaded images instead of clearing them.
        if (images == null) {
            images = new Hashtable();
        }
    }

    /**
     * The theme the pages are built with.
     */
    public static Theme create() {
        init();
        return new Theme();
    }

    /**
     * Loads the image of id now rather than when first drawn.
     */
    public final void loadImage(int id) {
        getImage(id);
    }

    public final void setSpacing(int spacing) {
        // Writes the class-wide value, not a per-instance one.
        Theme.spacing = spacing;
    }

    /**
     * The gap between stacked lines of text.
     */
    public static int getSpacing() {
        return spacing;
    }

    public final void drawBackground(Graphics g, int id, int x, int y) {
        drawImage(g, id, x, y);
    }

    /**
     * The x at which the layout puts image id.
     */
    public final int getPlaceX(int id) {
        return place(id, 1);
    }

    /**
     * The y at which the layout puts image id.
     */
    public final int getPlaceY(int id) {
        return place(id, 2);
    }

    public static void drawImage(Graphics g, int id, int x, int y) {
        Image image = getImage(id);
        if (image != null) {
            // Anchored at the top-left corner; an image that failed to load is skipped without
            // drawing.
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public static int getImageWidth(int id) {
        Image image = getImage(id);
        return image == null ? 0 : image.getWidth();
    }

    public static int getImageHeight(int id) {
        Image image = getImage(id);
        return image == null ? 0 : image.getHeight();
    }

    private static int place(int id, int field) {
        // A linear search in steps of three; the first matching id wins, and field 1 or 2 picks
        // its x or y.
        for (int i = 0; i < PLACES.length; i += 3) {
            if (PLACES[i] == id) {
                return PLACES[i + field];
            }
        }
        // Ids not in the table fall back to 0.
        return 0;
    }

    private static Image getImage(int id) {
        init();
        // Hashtable keys must be objects, so the id is boxed.
        Integer key = new Integer(id);
        Image image = (Image) images.get(key);
        if (image == null) {
            try {
                // A missing resource throws an IOException, which is printed. Nothing is cached in
                // that case, so the load is tried again on every later request.
                image = Image.createImage("/" + id + ".png");
                images.put(key, image);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return image;
    }
}
