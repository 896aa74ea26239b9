/*
 * Base for timed steps. begin marks the step running, and subclasses set done from update, so a
 * queue can tell not-yet-started, in-progress and finished steps apart.
 */
package unnamed;

/**
 * One step of a page change, run from GameScreen's queue: begun once, then updated each tick until
 * done. It stays running once begun, also when done.
 */
public abstract class Transition {

    private boolean running = false;
    protected boolean done = false;

    /**
     * Subclasses that override begin must call super so that running is set.
     */
    public void begin() {
        this.running = true;
    }

    public abstract void update(float dt);

    public final boolean isDone() {
        return this.done;
    }

    public final boolean isRunning() {
        return this.running;
    }
}
