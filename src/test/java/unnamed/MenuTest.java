/*
 * Walks the main menu: each item opens its page and back returns; the options page cycles and
 * toggles settings; the about and help pages scroll with their thumbs. The app is started once for
 * the class, and every test ends on the main menu, page 1, so the tests can run in any order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main menu's pages, the options page and the scrolling about and help pages,
 * each test starting and ending on the main menu.
 */
public class MenuTest {

    @BeforeClass
    public static void start() {
        Midlet.start();
    }

    /**
     * The page container the root shows.
     */
    private static Container page() {
        return (Container) ((Container) Midlet.get(Midlet.screen(), "root")).getChild(0);
    }

    @Test
    public void eachMenuItemSlidesItsPageInAndBackReturns() {
        // Each pair is a tap y and the page it opens: 158 opens 3, 197 opens 2, 236 opens 6, and
        // 275 opens 5.
        int[][] items = {{158, 3}, {197, 2}, {236, 6}, {275, 5}};
        for (int i = 0; i < items.length; i++) {
            Midlet.tap(100, items[i][0]);
            assertEquals(items[i][1], Midlet.page());
            // An x of 0 shows that the slide has finished, both on the way in and on the way back.
            assertEquals(0, page().getX());
            Midlet.back();
            assertEquals(1, Midlet.page());
            assertEquals(0, page().getX());
        }
    }

    @Test
    public void optionsCycleSoundToggleVibraAndOpenTheStore() {
        Midlet.tap(100, 197);
        Button2 sound = (Button2) Midlet.get(Midlet.screen(), "soundButton");
        // Three items: "Ovi Store", sound and vibra, 39 px apart from y 159.
        String[] labels = {"sound: sfx", "sound: off", "sound: music"};
        // Taps on the sound item step through sfx, off and music; only music sets musicEnabled,
        // and only sfx sets soundEnabled.
        for (int i = 0; i < labels.length; i++) {
            Midlet.tap(100, 217);
            assertEquals(labels[i], sound.getLabel().getText());
            assertEquals(i == 2, GameSettings.musicEnabled);
            assertEquals(i == 0, GameSettings.soundEnabled);
        }
        // Ending on the music setting leaves the music player started.
        assertTrue(Game.game.music.isPlaying());

        Column vibra = (Column) ((Container) page().getChild(1)).getChild(2);
        // Each vibra tap flips both the setting and the switch's shown state.
        Midlet.tap(100, 256);
        assertTrue(GameSettings.vibraEnabled);
        assertTrue(vibra.isOn());
        Midlet.tap(100, 256);
        assertFalse(GameSettings.vibraEnabled);
        assertFalse(vibra.isOn());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured because opening the store prints its address; the finally block
        // restores System.out even if the tap throws.
        System.setOut(new PrintStream(printed, true));
        try {
            Midlet.tap(100, 178);
            Midlet.pause(300);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().indexOf("http://store.ovi.com/") >= 0);
        // The options page is still showing after the store opens.
        assertEquals(2, Midlet.page());
        Midlet.back();
    }

    @Test
    public void aboutAndHelpScrollWithTheirThumbs() {
        // A tap at y 275 opens the about page, and 236 opens help.
        int[] items = {275, 236};
        for (int i = 0; i < items.length; i++) {
            Midlet.tap(100, items[i]);
            Scroller2 text = (Scroller2) page().getChild(4);
            Panel thumb = (Panel) page().getChild(2);
            // Dragging up 140 pixels scrolls the 480-pixel text more than 100 pixels and moves the
            // thumb down its track.
            Midlet.drag(100, 290, 100, 150);
            Panel content = (Panel) text.getChild(0);
            int shift = ((Integer) Midlet.get(text, "offsetY")).intValue();
            assertTrue(shift < -100);
            assertTrue(thumb.offsetY > 0);
            // Dragging down 240 pixels overshoots the top, and clamping brings both offsets back
            // to exactly 0.
            Midlet.drag(100, 150, 100, 390);
            assertEquals(0, ((Integer) Midlet.get(text, "offsetY")).intValue());
            assertEquals(0, thumb.offsetY);
            assertEquals(480, content.getHeight());
            Midlet.back();
            assertEquals(1, Midlet.page());
        }
    }
}
