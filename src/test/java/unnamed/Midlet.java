/*
 * Tests share one emulated MIDlet through this class. start must be called first: it boots the
 * emulator and stores the GameView, and screen reaches GameScreen through Game.game. tap, drag and
 * back send pointer events to that view and then block in idle, which polls GameScreen's private
 * queue field through get until it is empty. get reads private fields by reflection, so tests can
 * inspect state that has no accessor.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.microemu.app.Headless;

import Prism.Core.GameView;

/**
 * Test helper: starts the MIDlet once per JVM in MicroEmulator's headless host (in-memory record
 * store), sends touches through GameView and waits for the game loop to finish page changes.
 */
public final class Midlet {

    /**
     * Set by the first start and never cleared, so every test in the same JVM drives this one
     * MIDlet, and whatever one test leaves behind the next one sees.
     */
    private static GameView view = null;

    private Midlet() {
    }

    public static GameView start() {
        if (view == null) {
            Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "240", "400", "--rms", "memory",
                "Prism.Core.PrismMidlet"});
            // Read once Headless.main has returned; idle then waits out the opening page changes,
            // so a test's first tap hits a page that has settled.
            view = GameView.getCurrent();
            idle();
        }
        return view;
    }

    public static GameView view() {
        return view;
    }

    public static GameScreen screen() {
        // Game.game is set by the running MIDlet, so calling this before start fails.
        return (GameScreen) get(Game.game, "screen");
    }

    /**
     * The page GameScreen shows.
     */
    public static int page() {
        return ((Integer) get(screen(), "currentState")).intValue();
    }

    /**
     * Taps x, y and waits until the page changes it started are over.
     */
    public static void tap(int x, int y) {
        view.pointerPressed(x, y);
        view.pointerReleased(x, y);
        idle();
    }

    public static void drag(int x0, int y0, int x1, int y1) {
        view.pointerPressed(x0, y0);
        // Ten evenly spaced moves. From 0,0 to 100,0 they give x 10, 20, ... 100, and the last
        // move equals the release point. The integer division truncates, so points in between can
        // fall short by under a pixel.
        for (int i = 1; i <= 10; i++) {
            view.pointerDragged(x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        view.pointerReleased(x1, y1);
        idle();
    }

    /**
     * Waits until the transition queue is empty.
     */
    public static void idle() {
        Vector queue = (Vector) get(screen(), "queue");
        // A queue that never drains fails the test after 10 seconds instead of hanging the run.
        long end = System.currentTimeMillis() + 10000;
        while (!queue.isEmpty()) {
            assertTrue("page change did not end", System.currentTimeMillis() < end);
            pause(20);
        }
        // This 50 ms pause runs even when the queue was already empty, so every tap or drag takes
        // at least that long.
        pause(50);
    }

    /**
     * Goes back to the main menu from a menu page through its back badge.
     */
    public static void back() {
        // This is a fixed point on the 240x400 device that start sets up.
        tap(30, 370);
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            // Rethrown unchecked so that callers need no throws clause. The thread's interrupt
            // flag is not set again.
            throw new RuntimeException(ex);
        }
    }

    public static Object get(Object owner, String name) {
        try {
            Class type = owner.getClass();
            // Starts at the runtime class and walks up the superclasses, so private fields
            // declared in a parent class are found too. Once the walk passes Object, the
            // NoSuchFieldException is rethrown and wrapped below.
            while (true) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(owner);
                } catch (NoSuchFieldException ex) {
                    type = type.getSuperclass();
                    if (type == null) {
                        throw ex;
                    }
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
