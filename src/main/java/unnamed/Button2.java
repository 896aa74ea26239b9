/*
 * Makes a button whose colour ids recolour its label text instead of switching a panel image.
 */
package unnamed;

/**
 * A menu item: its colours are its label's text colours, set on press and release only, so a label
 * greyed through getLabel stays grey.
 */
public class Button2 extends Button {

    public Button2(GameScreen screen) {
        super(screen);
    }

    /**
     * The item's text: its content, or else its first Label child.
     */
    public final Label getLabel() {
        // The content is checked first; otherwise the children are scanned in paint order, and
        // null comes back when there is no Label, which applyColor then skips.
        if (this.content instanceof Label) {
            return (Label) this.content;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChild(i) instanceof Label) {
                return (Label) getChild(i);
            }
        }
        return null;
    }

    protected void applyColor(int color) {
        Label label = getLabel();
        if (label != null) {
            label.setColor(color);
        }
    }
}
