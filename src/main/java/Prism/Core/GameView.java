/*
 * Hosts the game on a full-screen canvas and drives it from a single loop. A lazily created
 * singleton builds a Game engine, initialises it and paints the first frame in its constructor.
 * PrismMidlet then runs it on its own thread, where run advances the engine by the measured
 * elapsed seconds and redraws until running is cleared. Pointer and number-key events are
 * forwarded to the engine, with keys translated into direction presses and key indices. hideNotify
 * and showNotify pause and resume the loop and report visibility 0 or 1 to the engine.
 */
package Prism.Core;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.Game;

public final class GameView extends GameCanvas implements Runnable {

    private static GameView instance;
    private PrismMidlet midlet;
    /**
     * Package-visible so PrismMidlet.destroyApp can stop the loop, and volatile so the game thread
     * sees the change.
     */
    volatile boolean running = true;
    private volatile boolean paused = false;
    /**
     * Milliseconds are truncated to int, but the difference of two truncated values is still right
     * when they are close together, because int subtraction wraps.
     */
    private int lastTime = (int) System.currentTimeMillis();
    private Game engine;

    /**
     * The first call constructs the view and later calls return the same object.
     */
    public static GameView getInstance() {
        if (instance == null) {
            instance = new GameView();
        }
        return instance;
    }

    private GameView() {
        super(false);
        setFullScreenMode(true);
        engine = new Game();
        engine.init();
        render();
    }

    public final Game getEngine() {
        return engine;
    }

    /**
     * Unlike getInstance, this never creates the view, so it returns null before the first
     * getInstance call.
     */
    public static GameView getCurrent() {
        return instance;
    }

    /**
     * Any exception from platformRequest gives false, including the NullPointerException thrown
     * when setMidlet was never called.
     */
    public final boolean openUrl(String url) {
        boolean result = true;
        try {
            result = midlet.platformRequest(url);
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    public final void setMidlet(PrismMidlet midlet) {
        this.midlet = midlet;
    }

    public final void exit() {
        // quit runs first, then the loop ends once it next tests running.
        midlet.quit(); //exit midlet
        running = false;
    }

    private void render() {
        Graphics g = getGraphics();
        engine.paint(g);

        flushGraphics();
    }

    //events
    public final synchronized void pointerPressed(int x, int y) {
        engine.pointerPressed(x, y);
    }

    public final synchronized void pointerReleased(int x, int y) {
        engine.pointerReleased(x, y);
    }

    public final void pointerDragged(int x, int y) {
        engine.pointerDragged(x, y);
    }

    // direction indices: 0 down, 1 up, 2 left, 3 right
    @Override
    protected final void keyPressed(int keyCode) {
        // Diagonal keys press two directions, e.g. KEY_NUM9 presses 0 and 3. Each of the eight
        // keys also sends its own onKey index from 0 to 7. Any other key does nothing.
        switch (keyCode) {
            case Canvas.KEY_NUM2:
                engine.pressDirection(1);
                engine.onKey(0);
                break;
            case Canvas.KEY_NUM8:
                engine.pressDirection(0);
                engine.onKey(3);
                break;
            case Canvas.KEY_NUM4:
                engine.pressDirection(2);
                engine.onKey(6);
                break;
            case Canvas.KEY_NUM6:
                engine.pressDirection(3);
                engine.onKey(7);
                break;
            case Canvas.KEY_NUM1:
                engine.pressDirection(1);
                engine.pressDirection(2);
                engine.onKey(1);
                break;
            case Canvas.KEY_NUM3:
                engine.pressDirection(1);
                engine.pressDirection(3);
                engine.onKey(2);
                break;
            case Canvas.KEY_NUM7:
                engine.pressDirection(0);
                engine.pressDirection(2);
                engine.onKey(4);
                break;
            case Canvas.KEY_NUM9:
                engine.pressDirection(0);
                engine.pressDirection(3);
                engine.onKey(5);
                break;
        }
    }

    @Override
    protected final void keyReleased(int keyCode) {
        // Releases the same directions that keyPressed pressed for each key, so a diagonal release
        // clears both of them.
        switch (keyCode) {
            case Canvas.KEY_NUM2:
                engine.releaseDirection(1);
                break;
            case Canvas.KEY_NUM8:
                engine.releaseDirection(0);
                break;
            case Canvas.KEY_NUM4:
                engine.releaseDirection(2);
                break;
            case Canvas.KEY_NUM6:
                engine.releaseDirection(3);
                break;
            case Canvas.KEY_NUM1:
                engine.releaseDirection(1);
                engine.releaseDirection(2);
                break;
            case Canvas.KEY_NUM3:
                engine.releaseDirection(1);
                engine.releaseDirection(3);
                break;
            case Canvas.KEY_NUM7:
                engine.releaseDirection(0);
                engine.releaseDirection(2);
                break;
            case Canvas.KEY_NUM9:
                engine.releaseDirection(0);
                engine.releaseDirection(3);
                break;
            default:
                break;
        }
    }

    public final void hideNotify() {
        // While paused is set, run skips the update, the render and the sleep.
        paused = true;
        if (engine != null) {
            engine.onVisibilityChange(0);
        }
    }

    public final void showNotify() {
        // The clock is reset before unpausing so the first delta after resuming leaves out the
        // hidden time instead of counting it as one long frame.
        lastTime = (int) System.currentTimeMillis();
        paused = false;
        if (engine != null) {
            engine.onVisibilityChange(1);
        }
    }

    //end events
    public final void run() {
        while (running) {
            if (!paused) {
                // Sets light 0 to level 100 on every frame that runs, so the display stays lit
                // during play.
                DeviceControl.setLights(0, 100);
                int now = (int) System.currentTimeMillis();
                // For example, now = 5040 and lastTime = 5020 give a delta of 0.02 seconds.
                float deltaSeconds = (now - lastTime) / 1000.0f;

                engine.update(deltaSeconds);
                lastTime = now;
                render();
                try {
                    // The thread does nothing for 5 millisecond.
                    Thread.sleep(5);
                } catch (Exception e) {
                }
            }
        }
    }
}
