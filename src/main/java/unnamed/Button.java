/*
 * Implements a pressable widget whose look follows one press and release: a press marks it pressed
 * and shows the pressed colour, and a release shows the normal colour again and, if it lands on
 * the button, sends its widget and command ids to the screen. cancel ends a press with no command,
 * as a scrolling parent does when a drag becomes a scroll. Subclasses change only how a colour id
 * is shown, by overriding applyColor.
 */
package unnamed;

/**
 * A pressable widget. Its content shows the normal, pressed or disabled colour id; a release inside
 * after a press inside sends its command to the screen.
 */
public class Button extends Container {

    protected Row content = null;
    protected int normalColor, pressedColor, disabledColor;
    private int widgetId = -1;
    /**
     * Both ids stay -1 until setStyle is called, so an unstyled button sends onCommand(-1, -1).
     */
    private int commandId = -1;
    private boolean pressed = false;

    public Button(GameScreen screen) {
        super(screen);
    }

    /**
     * Adds the child aligned by anchor as the part that shows the colours.
     */
    public final void setContent(Row child, int anchor) {
        this.content = child;
        add(child, anchor);
    }

    /**
     * Call after setContent: showIdle only reaches a Panel that is already the content.
     */
    public final void setColors(int normal, int pressed, int disabled) {
        this.normalColor = normal;
        this.pressedColor = pressed;
        this.disabledColor = disabled;
        showIdle();
    }

    /**
     * The screen.onCommand(widgetId, commandId) a click sends.
     */
    public final void setStyle(int widgetId, int commandId) {
        this.widgetId = widgetId;
        this.commandId = commandId;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        showIdle();
    }

    public void onPressed(int x, int y) {
        this.pressed = true;
        applyColor(this.pressedColor);
    }

    public void onReleased(int x, int y) {
        // A release with no matching press, for example after cancel, does nothing.
        if (!this.pressed) {
            return;
        }
        this.pressed = false;
        applyColor(this.normalColor);
        // x, y are in the parent's space, like the left and top that hitTest compares them with,
        // so a release dragged outside the bounds and padding only restores the colour.
        if (hitTest(x, y) && this.screen != null) {
            this.screen.onCommand(this.widgetId, this.commandId);
        }
    }

    public void cancel() {
        if (this.pressed) {
            this.pressed = false;
            applyColor(this.normalColor);
        }
    }

    /**
     * Shows a colour id on press and release; a badge's panel switches image.
     */
    protected void applyColor(int color) {
        if (this.content instanceof Panel) {
            ((Panel) this.content).show(color);
        }
    }

    private void showIdle() {
        if (this.content instanceof Panel) {
            ((Panel) this.content).show(this.enabled ? this.normalColor : this.disabledColor);
        }
    }
}
