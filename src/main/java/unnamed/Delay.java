/*
 * Transition that finishes at once by switching the screen to a chosen state.
 */
package unnamed;

/**
 * Builds the page of a state when begun, and is then done.
 */
public final class Delay extends Transition {

    private final GameScreen screen;
    private final int state;

    public Delay(GameScreen screen, int state) {
        this.screen = screen;
        this.state = state;
    }

    public final void begin() {
        super.begin();
        // Marked done before setState, so it counts as finished whatever setState starts; update
        // has nothing left to do.
        this.done = true;
        this.screen.setState(this.state);
    }

    public final void update(float dt) {
    }
}
