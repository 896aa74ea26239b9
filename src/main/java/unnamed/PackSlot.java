/*
 * Builds a horizontally scrollable strip of numbered level buttons and links it to an owning
 * Panel. layout sizes the content from the slot count and creates one button per slot, enabling
 * only those below the progress stored under "pack1". Pointer events go both to the container and
 * to a Scroller. update turns the scroller's offset into a horizontal content shift and a vertical
 * offset on the owner, so bindOwner must be called before the first update. onSelect gets the
 * scroller's notifications and changes what the owner shows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PackSlot extends Container implements Selectable {

    private Scroller scroller = null;

    private Panel owner = null;
    private int pageOffset = 0;
    private int baseY = 0;

    private int slotCount = 0;

    public PackSlot(GameScreen screen, int slotCount) {
        super(screen);
        this.slotCount = slotCount;

        scroller = new Scroller();
        setScrollable(true);

        scroller.setListener(this);
    }

    @Override
    public final void layout(int x, int y, int width, int height) {

        // Half the slot count rounded up: 7 slots give 3 + 1 = 4, so the content is 268 pixels
        // wide.
        int rows = slotCount / 2 + slotCount % 2;

        int displayWidth = 67 * rows;

        scroller.setContentSize(displayWidth);
        scroller.setViewSize(width);

        super.layout(x, y + 15, displayWidth, 147);

        int progress = 2;
        // With no stored value, two slots are open. A stored value must be an Integer, or the cast
        // throws.
        if (GameSettings.packProgress.containsKey("pack1")) {
            progress = ((Integer) GameSettings.packProgress.get("pack1")).intValue();
        }

        setPadding(22, 142, 190, 152);


        for (int i = 0; i < slotCount; ++i) {
            // Each button sits in its own 67 by 54 block, matching the 67-pixel step used for the
            // content width.
            Container block = new Container(screen);

            block.layout(0, 0, 67, 54);

            Button btn = null;

            // Slots below progress are enabled and carry their index. Once the intro was seen,
            // action 7 starts the level; before that, action 25 shows the intro first. Labels are
            // 1-based.
            if (i < progress) {
                btn = screen.createBadge(1, 0xFEC015, 0xFF0016, 0xFF0016, 17, 17);
                btn.add(new Label(screen, "" + (i + 1), Game.getFont(0), 0xFFFFFF, 20), 3);
                if (GameSettings.introSeen) {
                    btn.setStyle(7, i);
                } else {
                    btn.setStyle(25, i);
                }
            } else {
                // Locked slots get a grey label and are disabled, so they cannot be chosen.
                btn = screen.createBadge(1, 0xFF4017, 0xFF4017, 0xFF4017, 17, 17);
                btn.add(new Label(screen, "" + (i + 1), Game.getFont(0), 0x646464, 20), 3);
                btn.setEnabled(false);
            }

            block.add(btn, 3);

            add(block);
        }

        GameScreen.layoutGrid(this, 2, 0, 16);
    }

    @Override
    public final void onPressed(int x, int y) {
        super.onPressed(x, y);
        scroller.press(x, y);
    }

    @Override
    public final void onDragged(int x, int y) {
        super.onDragged(x, y);
        scroller.drag(x);
    }

    @Override
    public final void onReleased(int x, int y) {
        super.onReleased(x, y);
        scroller.release();
    }

    @Override
    public final boolean hitTest(int x, int y) {
        // Points on or outside the top and bottom edges are rejected before the superclass checks
        // the point.
        if (y > this.top && y < this.top + this.height) {
            return super.hitTest(x, y);
        }
        return false;
    }

    public final void bindOwner(Panel panel, int offset) {
        this.owner = panel;
        this.pageOffset = offset;
        // Records the owner's current vertical offset as the base that update adds to.
        baseY = panel.offsetY;
    }

    public final void update(float dt) {
        super.update(dt);
        this.scroller.update(dt);
        // For example, a scroller offset of 0.5 with an extent of 200 moves the content 100 pixels
        // left. The owner moves from baseY by the offset times pageOffset.
        setOffset(-(int) (this.scroller.getOffset() * this.scroller.getExtent()), 0);
        owner.setOffsetY(baseY + (int) (this.scroller.getOffset() * this.pageOffset));
    }

    @Override
    public final void paint(Graphics g, int dx, int dy) {
        super.paint(g, dx, dy);
    }

    public final int getTotalHeight() {
        // The scroller's extent is added to the container's total height.
        return super.getTotalHeight() + scroller.getExtent();
    }

    public final int getHeight() {
        return height;
    }

    public final int getX() {
        return left;
    }

    public final int getY() {
        return top;
    }

    public final int getWidth() {
        return width;
    }

    /**
     * The scroller sends 0 when a drag starts and 1 on release: the thumb shows its held image while
     * dragged. Other ids are ignored.
     */
    public final void onSelect(int id) {
        if (id == 0) {
            owner.show(0x100401B);
        } else if (id == 1) {
            owner.show(0x100001A);
        }
    }
}
