/*
 * Tests three building blocks directly instead of through taps. A new GameScreen is stepped with
 * manual tick calls, the layouts are run on containers built by hand, and a Scroller reports to a
 * listener that records what it receives. The first two tests start the shared MIDlet, and
 * PackSlot is given the running screen. The scroller test uses none of that.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/**
 * The rules the menus rest on: the transition queue runs one step at a time in order, the
 * layouts place every child, and the scroller's offset stays between 0 and 1.
 */
public class ScreenRulesTest {

    @Test
    public void theQueueRunsAFadeToTheEndBeforeTheNextStep() {
        Midlet.start();
        GameScreen screen = new GameScreen();
        Overlay fade = (Overlay) Midlet.get(screen, "fade");
        // Command 12 with argument -1 fills the queue. The asserts show that the first step is a
        // fade and that currentState stays -1 until the fade ends.
        screen.onCommand(12, -1);
        screen.tick(0);
        // Alpha is checked halfway through the fade and at its end. The page has not changed yet,
        // so the queue has not moved past the unfinished fade.
        screen.tick(0.5f);
        assertEquals(170, fade.getAlpha());
        assertEquals(-1, ((Integer) Midlet.get(screen, "currentState")).intValue());
        screen.tick(0.5f);
        assertEquals(255, fade.getAlpha());
        // Four zero-length ticks let the steps after the fade run. The asserts expect page 1 with
        // two steps still queued, so the queue has not run everything at once.
        for (int i = 0; i < 4; i++) {
            screen.tick(0);
        }
        assertEquals(1, ((Integer) Midlet.get(screen, "currentState")).intValue());
        assertEquals(2, ((Vector) Midlet.get(screen, "queue")).size());
    }

    @Test
    public void layoutsPlaceEveryChild() {
        Midlet.start();
        Container list = new Container(null);
        list.setBounds(6, 134, 206, 167);
        for (int i = 0; i < 4; i++) {
            Row item = new Row(null);
            item.setSize(240, 39);
            list.add(item);
        }
        // Each 240-wide row in the 206-wide list gets left -17, which is (206-240)/2. The four
        // 39-high rows fill 156 of the 167 pixels, and (167-156)/2 truncates to 5. So the tops are
        // 5, 44, 83 and 122, which is consistent with centring both ways.
        GameScreen.layoutVertical(list, 0);
        for (int i = 0; i < 4; i++) {
            assertEquals(-17, ((Row) list.getChild(i)).left);
            assertEquals(5 + 39 * i, ((Row) list.getChild(i)).top);
        }

        // The 12 slots go two to a column, with columns 67 apart and rows 70 apart starting at top
        // 11. Slot 5, for example, lands at left 134 (67 x 2) and top 81 (11 + 70).
        PackSlot slots = new PackSlot(Midlet.screen(), 12);
        slots.setBounds(17, 154, 200, 162);
        assertEquals(12, slots.getChildCount());
        for (int i = 0; i < 12; i++) {
            assertEquals(67 * (i / 2), ((Row) slots.getChild(i)).left);
            assertEquals(11 + 70 * (i % 2), ((Row) slots.getChild(i)).top);
        }
    }

    @Test
    public void scrollerOffsetIsClampedAndReportsTheDrag() {
        final Vector events = new Vector();
        Scroller scroller = new Scroller();
        scroller.setListener(new Selectable() {
            public void onSelect(int id) {
                events.addElement(new Integer(id));
            }
        });
        scroller.setContentSize(400);
        scroller.setViewSize(200);
        // The extent is content minus view: 400 - 200 = 200 pixels that can scroll.
        assertEquals(200, scroller.getExtent());
        scroller.press(150, 0);
        // drag takes a position, not a distance. Moving from the press at 150 to 100 is 50 pixels
        // up, and 50 of the 200-pixel extent gives offset 0.25. The positions -300 and 400
        // overshoot both ends and clamp to 1 and 0.
        scroller.drag(100);
        assertEquals(0.25f, scroller.getOffset(), 0.001f);
        scroller.drag(-300);
        assertEquals(1f, scroller.getOffset(), 0.001f);
        scroller.drag(400);
        assertEquals(0f, scroller.getOffset(), 0.001f);
        scroller.release();
        // The listener got ids 0 and 1 in that order over one press, drag and release, and nothing
        // more.
        assertEquals("[0, 1]", events.toString());

        scroller.press(100, 0);
        // Moving 40 pixels up gives offset 0.2 (40/200) at release. After one 0.1 s update the
        // offset is past 0.2, so the motion goes on after the finger lifts.
        scroller.drag(60);
        scroller.release();
        scroller.update(0.1f);
        assertEquals(true, scroller.getOffset() > 0.2f);
        // 100 updates of 0.1 s, ten seconds in all, must bring the motion to rest. One more update
        // then has to leave the offset exactly as it was.
        for (int i = 0; i < 100; i++) {
            scroller.update(0.1f);
        }
        float rest = scroller.getOffset();
        scroller.update(0.1f);
        assertEquals(rest, scroller.getOffset(), 0);

        // A view larger than the content gives extent 0, and the offset is set back to 0 instead
        // of staying where the fling stopped.
        scroller.setViewSize(500);
        assertEquals(0, scroller.getExtent());
        assertEquals(0f, scroller.getOffset(), 0);
    }
}
