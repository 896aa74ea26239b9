/*
 * Checks the state right after start: page 1, the menu container at x 0, items labelled play,
 * options, help and about by child position, a plain Button as the third child, and music both
 * enabled and playing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The MIDlet opens on the main menu, and the music plays while music is on.
 */
public class StartTest {

    @Test
    public void opensOnTheMainMenuWithMusic() {
        // If another test ran first in this JVM, start reuses that MIDlet, and this test sees the
        // page and settings that test left behind.
        Midlet.start();
        assertEquals(1, Midlet.page());
        Container root = (Container) Midlet.get(Midlet.screen(), "root");
        Container menu = (Container) root.getChild(0);
        assertEquals(0, menu.getX());
        Container items = (Container) menu.getChild(1);
        String[] names = {"play", "options", "help", "about"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((Button2) items.getChild(i)).getLabel().getText());
        }
        assertTrue(menu.getChild(2) instanceof Button);
        assertTrue(GameSettings.musicEnabled);
        assertTrue(Game.game.music.isPlaying());
    }
}
