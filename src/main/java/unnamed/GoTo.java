/*
 * Transition that completes immediately by sending one widget and command pair to the screen as it
 * begins.
 */
package unnamed;

/**
 * Sends a command to the screen when begun, and is then done.
 */
public final class GoTo extends Transition {

    private final GameScreen screen;
    private final int widgetId;
    private final int commandId;

    public GoTo(GameScreen screen, int widgetId, int commandId, Object data) {
        this.screen = screen;
        this.widgetId = widgetId;
        this.commandId = commandId;
    }

    public final void begin() {
        super.begin();
        // done is set before the command, so the transition counts as finished even while the
        // command runs.
        this.done = true;
        this.screen.onCommand(this.widgetId, this.commandId);
    }

    public final void update(float dt) {
    }
}
