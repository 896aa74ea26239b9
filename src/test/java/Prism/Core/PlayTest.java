/*
 * Drives the running app from start-up through taps, drags, key events and fake sensor samples,
 * then checks page numbers, ball state and stored settings. All tests share one started MIDlet and
 * static game state such as GameSettings, so each test sets the flags it relies on. page reads the
 * container the root currently shows, while play and awaitPage wrap the usual start-a-level and
 * wait-for-result steps.
 */
package Prism.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Ball;
import unnamed.Button;
import unnamed.Button2;
import unnamed.Container;
import unnamed.Game;
import unnamed.GameSettings;
import unnamed.Label;
import unnamed.Midlet;
import unnamed.PackSlot;
import unnamed.Panel;

/**
 * Level select, playing by keys, touch and accelerometer, winning and
 * losing, the pause and result pages, and the sound effects.
 */
public class PlayTest {

    /**
     * The canvas returned at start, used to send key, pointer and visibility events.
     */
    private static GameView view;

    @BeforeClass
    public static void start() {
        view = Midlet.start();
    }

    private static Container page() {
        // Reads the private root field by name and takes its first child as the current page.
        return (Container) ((Container) Midlet.get(Midlet.screen(), "root")).getChild(0);
    }

    private static Ball ball() {
        return Game.game.ball;
    }

    /**
     * Starts level as its slot in the level select does after the intro was seen.
     */
    private static void play(int level) {
        // Sends command 7 with the level index straight to the screen, skipping the menus. idle
        // then lets the page change finish before page 9 is checked.
        Midlet.screen().onCommand(7, level);
        Midlet.idle();
        assertEquals(9, Midlet.page());
    }

    /**
     * Waits for the result page of the level played.
     */
    private static void awaitPage(int page) {
        // Polls up to 200 times at 50 ms each, about ten seconds, before asserting.
        for (int i = 0; i < 200 && Midlet.page() != page; i++) {
            Midlet.pause(50);
        }
        // idle lets any running page change settle before the page is checked.
        Midlet.idle();
        assertEquals(page, Midlet.page());
    }

    @Test
    public void levelSelectUnlocksScrollsAndStartsThroughTheIntro() {
        // Clearing the intro flag and the pack progress makes the next level start go through the
        // intro and leaves only the first slots open.
        GameSettings.introSeen = false;
        GameSettings.packProgress.remove("pack1");
        // Two menu taps reach the page holding the level slots.
        Midlet.tap(100, 158);
        Midlet.tap(100, 256);
        PackSlot slots = (PackSlot) page().getChild(1);
        assertEquals(Game.game.packs.getLevelCount(), slots.getChildCount());
        for (int i = 0; i < slots.getChildCount(); i++) {
            Button slot = (Button) ((Container) slots.getChild(i)).getChild(0);
            // With no progress stored, only the first two slots are enabled; locked slots show
            // grey 0x646464 labels instead of white.
            assertEquals(i < 2, slot.isEnabled());
            assertEquals(i < 2 ? 0xffffff : 0x646464, ((Label) slot.getChild(1)).getColor());
        }
        // The page holding the slots is page 7.
        Midlet.tap(117, 207);
        assertEquals(7, Midlet.page());

        Panel thumb = (Panel) page().getChild(4);
        // Dragging left by 160 pixels scrolls the slot row: its offsetX goes below -100 and the
        // thumb moves off its start.
        Midlet.drag(200, 250, 40, 250);
        assertTrue(thumb.offsetY > 0);
        assertTrue(((Integer) Midlet.get(slots, "offsetX")).intValue() < -100);
        // Dragging back right past the start clamps the scroll at 0, which returns the thumb to 0.
        Midlet.drag(40, 250, 230, 250);
        assertEquals(0, thumb.offsetY);

        // Because introSeen was cleared, starting a level first shows the intro page, 13; a tap
        // there goes on to the level page.
        Midlet.tap(50, 207);
        assertEquals(13, Midlet.page());
        Midlet.tap(120, 330);
        assertEquals(9, Midlet.page());
        // Level 0 is pending, the game state is 2, and the intro is now marked as seen.
        assertEquals(2, Game.game.getState());
        assertEquals(0, Game.game.pendingLevel);
        assertTrue(GameSettings.introSeen);
    }

    @Test
    public void keysRollTheBallOffTheEdgeAndTheLevelIsLost() {
        // Level 1 starts the ball at 60, 330.
        play(1);
        float y = ball().position.y;
        // Holding key 2 rolls the ball toward smaller y and turns the rotation angle away from 0
        // while the key is held.
        view.keyPressed(Canvas.KEY_NUM2);
        Midlet.pause(300);
        assertTrue(ball().position.y < y - 10);
        assertEquals(Ball.STATE_RUN, ball().getState());
        assertTrue(Game.rotationAngle != 0);
        view.keyReleased(Canvas.KEY_NUM2);
        // Key 4 rolls the ball toward smaller x until its state turns to jump, waiting at most 100
        // times 20 ms.
        view.keyPressed(Canvas.KEY_NUM4);
        for (int i = 0; i < 100 && ball().getState() != Ball.STATE_JUMP; i++) {
            Midlet.pause(20);
        }
        view.keyReleased(Canvas.KEY_NUM4);
        // Past the left edge, x is negative; on the lost page, 11, the ball has sunk below the
        // board, with z below 0.
        assertTrue(ball().position.x < 0);
        awaitPage(11);
        assertTrue(ball().position.z < 0);

        // This item restarts the same level: the ball is back near its start x of 60 and the game
        // is not paused.
        Midlet.tap(120, 123);
        assertEquals(9, Midlet.page());
        assertEquals(60, ball().position.x, 5);
        assertFalse(Game.game.isPaused());
    }

    @Test
    public void aTouchHeldOnTheGoalWinsUnlocksAndPlaysTheEffect() {
        // With sound on and the score and progress reset, the win can be checked against exact
        // values.
        GameSettings.soundEnabled = true;
        GameSettings.score = 0;
        GameSettings.packProgress.remove("pack1");
        play(0);
        // The touch is held at level 0's goal centre, 120, 120, until the won page, 12, appears.
        view.pointerPressed(120, 120);
        awaitPage(12);
        view.pointerReleased(120, 120);
        assertEquals(Ball.STATE_HIGHLIGHT, ball().getState());
        // The win raises the score by one and stores progress 3 for pack1.
        assertEquals(1, GameSettings.score);
        assertEquals(new Integer(3), GameSettings.packProgress.get("pack1"));
        // The effect slot used last holds a player, so the win effect was started.
        int slot = ((Integer) Midlet.get(Game.game.sfx, "currentIndex")).intValue();
        assertTrue(((Object[]) Midlet.get(Game.game.sfx, "players"))[slot] != null);
        Container box = (Container) page().getChild(1);
        assertEquals("personal best: 1", ((Label) box.getChild(1)).getText());
        // Sound is switched off again so that the following tests play nothing.
        GameSettings.soundEnabled = false;

        // This item leads to the main menu, page 1, with the game state at 1.
        Midlet.tap(120, 161);
        assertEquals(1, Midlet.page());
        assertEquals(1, Game.game.getState());
    }

    @Test
    public void theAccelerometerTiltsTheBoard() {
        play(4);
        // Reads the game's private sensor listener; a non-null connection shows that the sensor
        // was opened when the level started.
        AccelerometerListener sensor = (AccelerometerListener) Midlet.get(Game.game, "accelerometer");
        assertTrue(Midlet.get(sensor, "connection") != null);
        float x = ball().position.x;
        // A double sample with x at 5 pushes the ball toward larger x; half a second later it has
        // moved more than 5 pixels.
        sensor.dataReceived(null, sample(ChannelInfo.TYPE_DOUBLE, 5), false);
        Midlet.pause(500);
        assertTrue(ball().position.x > x + 5);
        // An int sample of -5 covers the other data type and reverses the push.
        sensor.dataReceived(null, sample(ChannelInfo.TYPE_INT, -5), false);
        Midlet.pause(600);
        assertTrue(ball().velocity.x < 0);
        // A zero sample levels the board again.
        sensor.dataReceived(null, sample(ChannelInfo.TYPE_INT, 0), false);

        // Destroying the game releases the sensor: the connection no longer holds the listener.
        Object connection = Midlet.get(sensor, "connection");
        Game.game.destroy();
        assertTrue(Midlet.get(connection, "listener") == null);
    }

    @Test
    public void pausePageItemsAndHidingTheGame() {
        play(2);
        // A tap at the top centre opens the pause page, 10, pauses the game, writes a save and
        // records level 2 as selected.
        Midlet.tap(120, 5);
        assertEquals(10, Midlet.page());
        assertTrue(Game.game.isPaused());
        assertTrue(unnamed.Game.hasSave());
        assertEquals(2, GameSettings.selectedIndex);
        float y = ball().position.y;
        // While the game is paused, holding a key leaves the ball exactly where it was.
        view.keyPressed(Canvas.KEY_NUM8);
        Midlet.pause(200);
        view.keyReleased(Canvas.KEY_NUM8);
        assertEquals(y, ball().position.y, 0);

        Button2 sound = (Button2) Midlet.get(Midlet.screen(), "soundButton");
        // Each tap on the sound item moves it one step through its three settings, so three taps
        // bring it back to where it started.
        Midlet.tap(120, 122);
        assertEquals(GameSettings.musicEnabled ? "sound: music" : "sound: sfx", sound.getLabel().getText());
        Midlet.tap(120, 122);
        Midlet.tap(120, 122);

        // This item returns to the level, unpaused.
        Midlet.tap(120, 160);
        assertEquals(9, Midlet.page());
        assertFalse(Game.game.isPaused());

        // While hidden the game loop stops; the pause page is there when the game shows again.
        view.hideNotify();
        view.showNotify();
        Midlet.idle();
        assertEquals(10, Midlet.page());
        // After a second showNotify, the item at y 275 also resumes the level.
        view.showNotify();
        Midlet.tap(120, 275);
        assertEquals(9, Midlet.page());
        assertFalse(Game.game.isPaused());

        // Pausing again and tapping y 198 leaves for the main menu; from there the options item
        // opens page 2, and back returns.
        Midlet.tap(120, 5);
        Midlet.tap(120, 198);
        assertEquals(1, Midlet.page());
        Midlet.tap(100, 197);
        assertEquals(2, Midlet.page());
        Midlet.back();
    }

    @Test
    public void eachKeyReleasesTheDirectionsItPressed() {
        int[] keys = {Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM4, Canvas.KEY_NUM6,
            Canvas.KEY_NUM1, Canvas.KEY_NUM3, Canvas.KEY_NUM7, Canvas.KEY_NUM9};
        String[] held = {"up", "down", "left", "right", "up left", "up right", "down left", "down right"};
        String[] names = {"down", "up", "left", "right"};
        // This is the game's own array, read live after each key event; its indices follow names:
        // 0 down, 1 up, 2 left, 3 right.
        boolean[] directions = (boolean[]) Midlet.get(Game.game, "directions");
        for (int k = 0; k < keys.length; k++) {
            view.keyPressed(keys[k]);
            for (int d = 0; d < 4; d++) {
                // A direction is expected to be held exactly when its name appears in the key's
                // label: key 1, "up left", sets only up and left.
                assertEquals(held[k] + " " + names[d], held[k].indexOf(names[d]) >= 0, directions[d]);
            }
            view.keyReleased(keys[k]);
            for (int d = 0; d < 4; d++) {
                // Releasing the key clears every direction, diagonals included.
                assertFalse(directions[d]);
            }
        }
    }

    @Test
    public void soundEffectsUseThreeSlotsInTurn() {
        SoundPlayer sfx = SoundPlayer.getInstance();
        Object[] players = (Object[]) Midlet.get(sfx, "players");
        // With sound off, play creates no player in any of the three slots.
        sfx.stopAll();
        GameSettings.soundEnabled = false;
        sfx.play(SoundFiles.WIN);
        assertTrue(players[0] == null && players[1] == null && players[2] == null);
        GameSettings.soundEnabled = true;
        // The slot after the current index is the one the next play fills.
        int first = (((Integer) Midlet.get(sfx, "currentIndex")).intValue() + 1) % 3;
        sfx.play(SoundFiles.WIN);
        Object oldest = players[first];
        sfx.play(SoundFiles.LOSE);
        // Three plays fill all three slots; the fourth wraps round and replaces the oldest player.
        sfx.play(SoundFiles.WIN);
        assertTrue(players[0] != null && players[1] != null && players[2] != null);
        sfx.play(SoundFiles.LOSE);
        assertTrue(players[first] != oldest && players[first] != null);
        GameSettings.soundEnabled = false;
        sfx.stopAll();
    }

    /**
     * One sample of three channels, x = value and y = z = 0, of the given data type.
     */
    private static Data[] sample(final int type, final int value) {
        // Each Data answers both getDoubleValues and getIntValues, so the listener's choice by
        // data type decides which is read.
        Data[] data = new Data[3];
        for (int i = 0; i < 3; i++) {
            // Only the first channel, x, carries the value.
            final int v = i == 0 ? value : 0;
            data[i] = new Data() {
                public ChannelInfo getChannelInfo() {
                    return new ChannelInfo() {
                        public int getDataType() {
                            return type;
                        }
                    };
                }

                public double[] getDoubleValues() {
                    return new double[]{v};
                }

                public int[] getIntValues() {
                    return new int[]{v};
                }
            };
        }
        return data;
    }
}
