/*
 * Drives the play menu of the shared MIDlet with taps at fixed coordinates and checks pages by
 * GameScreen's currentState number. First it checks continue against a saved game. Then it checks
 * what new game and quick game do to GameSettings.packProgress.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * "Continue" is grey and dead until a game was saved, then starts that level; "new game"
 * clears the level progress, "quick game" keeps it; both open the level select.
 */
public class PlayMenuTest {

    /**
     * The item is reached by position: root's first child, then that child's second child, then
     * the index-th Button2. Any change to the shape of the menu tree breaks this lookup.
     */
    private static Button2 item(int index) {
        Container root = (Container) Midlet.get(Midlet.screen(), "root");
        return (Button2) ((Container) ((Container) root.getChild(0)).getChild(1)).getChild(index);
    }

    @Test
    public void continueNewGameAndQuickGame() {
        Midlet.start();
        Midlet.tap(100, 158);
        // Whether continue is grey here depends on no save existing yet. In a shared JVM that
        // depends on which tests ran before this one.
        assertEquals(0x373737, item(0).getLabel().getColor());
        Midlet.tap(100, 178);
        assertEquals(3, Midlet.page());

        // Seeding pack1 with 5 tells the two buttons apart. The one at 256 must keep the 5, and
        // the one at 217 must remove the key.
        GameSettings.packProgress.put("pack1", new Integer(5));
        Midlet.tap(100, 256);
        assertEquals(7, Midlet.page());
        assertEquals(new Integer(5), GameSettings.packProgress.get("pack1"));
        Midlet.back();
        Midlet.tap(100, 217);
        assertEquals(7, Midlet.page());
        assertFalse(GameSettings.packProgress.containsKey("pack1"));
        Midlet.back();
        Midlet.back();
        assertEquals(1, Midlet.page());

        // The save stores level 1, and pendingLevel is then reset to 0. So the final assert that
        // pendingLevel is 1 can only pass if continue read the level back from the save.
        Game.game.pendingLevel = 1;
        Game.game.saveGame();
        Game.game.pendingLevel = 0;
        Midlet.tap(100, 158);
        assertTrue(item(0).isEnabled());
        Midlet.tap(100, 178);
        assertEquals(13, Midlet.page());
        Midlet.tap(120, 330);
        assertEquals(9, Midlet.page());
        assertEquals(2, Game.game.getState());
        assertEquals(1, Game.game.pendingLevel);
    }
}
