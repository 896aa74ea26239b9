/*
 * MIDlet entry point. The first startApp builds the GameView singleton, links it back to this
 * MIDlet, makes it current and starts its loop on a new thread. destroyApp stops that loop and
 * destroys the engine.
 */
package Prism.Core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class PrismMidlet extends MIDlet {

    private Thread gameThread = null;
    private GameView gameView = null;
    private Display display = null;

    @Override
    public void startApp() {
        // startApp can run again after a pause, and this check keeps a single view and thread.
        if (gameView == null) {
            gameView = GameView.getInstance();
            gameView.setMidlet(this);
            gameThread = new Thread(gameView);
            display = Display.getDisplay(this);
            display.setCurrent(gameView);
            gameThread.start();
        }
    }

    public final void quit() {
        gameThread = null;
        notifyDestroyed();
    }

    @Override
    public void pauseApp() {
    }

    @Override
    public void destroyApp(boolean uncond) {
        GameView.getCurrent().running = false;
        if (GameView.getCurrent().getEngine() != null) {
            GameView.getCurrent().getEngine().destroy();
        }
    }
}
