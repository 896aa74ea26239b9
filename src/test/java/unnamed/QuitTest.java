/*
 * Checks quitting in two steps: the quit badge's no answer returns to page 1, and its yes answer
 * stops the game loop. It then checks that settings survive by writing other values into the
 * statics and loading through a new Game's init. Reloading works because the record store is in
 * memory and outlives the MIDlet within the JVM.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The quit badge asks first; "no" returns, "yes" saves and ends the MIDlet; the
 * saved settings are there at the next start.
 */
public class QuitTest {

    @Test
    public void quitAsksSavesAndEndsAndTheSettingsComeBack() throws Exception {
        Midlet.start();
        Midlet.tap(210, 30);
        assertEquals(4, Midlet.page());
        Midlet.tap(64, 300);
        assertEquals(1, Midlet.page());

        // Whatever these taps store must give music off, sound on and vibration on after the
        // reload below, because the statics are set to the opposite values before init.
        Midlet.tap(100, 197);
        Midlet.tap(100, 217);
        Midlet.tap(100, 256);
        Midlet.back();
        // These values are written straight into the statics and then saved. The asserts after the
        // reload expect exactly 4, 6 and a selectedIndex of 3.
        GameSettings.score = 4;
        GameSettings.packProgress.put("pack1", new Integer(6));
        Game.game.pendingLevel = 3;
        Game.game.saveGame();

        Midlet.tap(210, 30);
        // The press and release are sent directly rather than through tap, so no idle wait runs
        // against a MIDlet that is shutting down.
        Midlet.view().pointerPressed(176, 300);
        Midlet.view().pointerReleased(176, 300);
        // Headless, MicroEmulator does not end the JVM with the MIDlet: the game loop stops.
        for (int i = 0; i < 100 && ((Boolean) Midlet.get(Midlet.view(), "running")).booleanValue(); i++) {
            // The loop polls at most 100 times with 50 ms between polls, about 5 seconds, before
            // the assert below fails.
            Midlet.pause(50);
        }
        assertFalse(((Boolean) Midlet.get(Midlet.view(), "running")).booleanValue());

        // Every setting is set unlike its saved value. Each assert after init can then only pass
        // if init read that setting back from the record store.
        GameSettings.musicEnabled = true;
        GameSettings.soundEnabled = false;
        GameSettings.vibraEnabled = false;
        GameSettings.score = 0;
        GameSettings.selectedIndex = 0;
        GameSettings.packProgress.clear();
        new Game().init();
        assertTrue(!GameSettings.musicEnabled && GameSettings.soundEnabled);
        assertTrue(GameSettings.vibraEnabled);
        assertEquals(4, GameSettings.score);
        assertEquals(new Integer(6), GameSettings.packProgress.get("pack1"));
        assertTrue(Game.hasSave());
        // selectedIndex comes back as 3, the pendingLevel that was saved above.
        assertEquals(3, GameSettings.selectedIndex);
    }
}
