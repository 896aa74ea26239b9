/*
 * Keeps an on/off flag on a menu item and mirrors it in a pip panel, flipping it as each press
 * arrives.
 */
package unnamed;

/**
 * A menu item with an on/off flag (the "vibra" row): each press flips it, and its pip, the first
 * Panel child, shows the on or off colour.
 */
public class Column extends Button2 {

    private boolean flag = false;
    private int onColor, offColor;

    public Column(GameScreen screen) {
        super(screen);
    }

    public final void setPipColors(int on, int off) {
        this.onColor = on;
        this.offColor = off;
        showFlag();
    }

    public final void setOn(boolean flag) {
        this.flag = flag;
        showFlag();
    }

    public final boolean isOn() {
        return this.flag;
    }

    public void onPressed(int x, int y) {
        super.onPressed(x, y);
        // The flag flips at press time; release and cancel leave it as it is.
        this.flag = !this.flag;
        showFlag();
    }

    /**
     * Only the first Panel child shows the flag; with no Panel child nothing shows it.
     */
    private void showFlag() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChild(i) instanceof Panel) {
                ((Panel) getChild(i)).show(this.flag ? this.onColor : this.offColor);
                return;
            }
        }
    }
}
