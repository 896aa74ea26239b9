/*
 * Works as the engine behind GameView: update advances the pages and, in state 2, the ball; paint
 * draws the board under the pages; pointer, key, direction and sensor calls feed both. In a level,
 * roll integrates the ball's motion from tilt, held directions and touch, and calls finish when
 * the ball falls off the board or stops inside the goal. finish records progress, saves, and sends
 * the screen a command; continueAfterFade later turns the stored result into a page. Settings live
 * in static GameSettings fields that load fills during init and save writes back as one record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;
import javax.microedition.rms.RecordStore;

import com.nokia.mid.ui.DeviceControl;

import Prism.Core.AccelerationListener;
import Prism.Core.AccelerometerListener;
import Prism.Core.GameView;
import Prism.Core.SoundFiles;
import Prism.Core.SoundPlayer;

/**
 * The engine GameView drives: the pages (through GameScreen), the saved settings and the rolling
 * ball of the level being played.
 */
public final class Game implements AccelerationListener {

    /**
     * The one engine, set by init.
     */
    public static Game game = null;
    /**
     * The ball's orientation, read by Ball.updateOrientation: degrees about rotationAxis.
     */
    public static float rotationAngle = 0;
    /**
     * A unit axis built from the normalised velocity with x and y swapped, set by roll alongside
     * rotationAngle.
     */
    public static Vector3 rotationAxis = new Vector3();

    private static final String STORE_URL = "http://store.ovi.com/";
    private static final String RECORD_STORE = "settings";
    /**
     * The ball's height above the board while it rolls.
     */
    private static final float BOARD_Z = 10;
    /**
     * Accelerations in pixels per second squared: with friction 1.5, a held direction levels off
     * at 300 / 1.5 = 200 px/s, and full tilt of 10 × 40 = 400 levels off at about 267 px/s.
     */
    private static final float KEY_ACCELERATION = 300;
    private static final float TILT_ACCELERATION = 40;
    private static final float KEY_PUSH = 60;
    private static final float FRICTION = 1.5f;
    /**
     * Below this speed the ball counts as stopped, and only then is the goal checked.
     */
    private static final float REST_SPEED = 15;
    /**
     * The board's size: the ball falls once it leaves 0..240 by 0..400.
     */
    private static final int WIDTH = 240;
    private static final int HEIGHT = 400;
    /**
     * Push direction per onKey code, x then y: up, up-left, up-right, down, down-left, down-right,
     * left, right.
     */
    private static final int[] KEY_DIRECTIONS = {0, -1, -1, -1, 1, -1, 0, 1, -1, 1, 1, 1, -1, 0, 1, 0};
    /**
     * A lazy cache filled by getFont, one entry per size index.
     */
    private static final Font[] fonts = new Font[3];
    /**
     * Stored in the settings record; load and saveGame set it.
     */
    private static boolean saved = false;

    public Music music = null;
    public SoundPlayer sfx = null;
    public Random random = null;
    public LevelPack packs = null;
    public Ball ball = null;
    public boolean shouldLoadFrontEnd = false;
    /**
     * The level being played, the one "restart level" and "continue" start.
     */
    public int pendingLevel = 0;

    private GameScreen screen = null;
    private AccelerometerListener accelerometer = null;
    /**
     * Starts at 1, the menus.
     */
    private int state = 1;
    private boolean paused = false;
    private boolean finished = false;
    private boolean won = false;
    /**
     * Held tilt keys, indexed as pressDirection describes.
     */
    private final boolean[] directions = new boolean[4];
    /**
     * The last sensor reading, clamped to ±10 and kept until the next one.
     */
    private float tiltX = 0;
    private float tiltY = 0;
    private boolean touching = false;
    private int touchX, touchY;
    private int goalX, goalY, goalRadius;

    /**
     * Loads the saved settings, creates the ball, the pages, the sounds and the sensor, and opens
     * the main menu.
     */
    public final void init() {
        // game is set before anything else is built, so the constructors called below already find
        // it in Game.game.
        game = this;
        load();
        this.ball = new Ball();
        this.screen = new GameScreen();
        this.screen.loadPalette();
        this.random = new Random();
        this.packs = new LevelPack();
        this.music = new Music();
        this.sfx = SoundPlayer.getInstance();
        this.accelerometer = new AccelerometerListener(this);
        this.shouldLoadFrontEnd = true;
        this.screen.start();
    }

    /**
     * 1 while the menus show, 2 while a level is played.
     */
    public final int getState() {
        return this.state;
    }

    public final void showScreen(int state) {
        this.state = state;
    }

    public final void update(float dt) {
        this.screen.tick(dt);
        if (this.state == 2 && !this.paused && !this.finished) {
            // Capped at 0.05 s, so one long frame, say 0.3 s after a stall, moves the ball only as
            // far as 0.05 s would; the pages still get the full dt.
            roll(Math.min(dt, 0.05f));
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        if (this.state == 2) {
            g.setColor(0x209e92);
            // drawArc takes a bounding box, so the goal ring is centred on goalX, goalY with
            // radius goalRadius.
            g.drawArc(this.goalX - this.goalRadius, this.goalY - this.goalRadius, 2 * this.goalRadius, 2 * this.goalRadius, 0, 360);
            this.ball.updateVisibility(true);
            if (this.ball.isVisible()) {
                this.ball.render(g, (int) this.ball.position.x, (int) this.ball.position.y);
            }
        }
        this.screen.paint(g);
    }

    /**
     * The page takes the touch; while a level runs, the ball is also pulled toward the finger.
     */
    public final void pointerPressed(int x, int y) {
        this.screen.pointerPressed(x, y);
        // Touch pulling only starts in a running, unpaused level; the page gets the touch in any
        // state.
        this.touching = this.state == 2 && !this.paused;
        this.touchX = x;
        this.touchY = y;
    }

    public final void pointerDragged(int x, int y) {
        this.screen.pointerDragged(x, y);
        this.touchX = x;
        this.touchY = y;
    }

    public final void pointerReleased(int x, int y) {
        this.screen.pointerReleased(x, y);
        this.touching = false;
    }

    /**
     * Holds a tilt of the board: 0 down, 1 up, 2 left, 3 right.
     */
    public final void pressDirection(int direction) {
        this.directions[direction] = true;
    }

    public final void releaseDirection(int direction) {
        this.directions[direction] = false;
    }

    /**
     * Gives the rolling ball a push in the direction of key code (as GameView sends them).
     */
    public final void onKey(int code) {
        // code picks a pair: code 2 reads entries 4 and 5, (1, -1), adding 60 to x velocity and
        // taking 60 from y velocity; codes outside 0..7 are ignored.
        if (this.state == 2 && !this.paused && !this.finished && code >= 0 && code < 8) {
            this.ball.velocity.x += KEY_DIRECTIONS[code * 2] * KEY_PUSH;
            this.ball.velocity.y += KEY_DIRECTIONS[code * 2 + 1] * KEY_PUSH;
        }
    }

    /**
     * The accelerometer's axes tilt the board.
     */
    public final void onAcceleration(float x, float y, float z) {
        this.tiltX = Math.max(-10, Math.min(10, x));
        // y is negated, so a positive y reading pushes the ball toward smaller y, up the screen.
        this.tiltY = Math.max(-10, Math.min(10, -y));
    }

    /**
     * Hidden (0): the game pauses and the sound stops. Shown (1): the music goes on while it is on.
     */
    public final void onVisibilityChange(int visible) {
        try {
            if (visible == 0) {
                this.screen.reset();
                this.music.stop();
                this.sfx.stopAll();
            } else if (GameSettings.musicEnabled) {
                this.music.play();
            }
        } catch (MediaException ex) {
            // A MediaException is only printed; the game goes on.
            ex.printStackTrace();
        }
    }

    /**
     * Puts the ball at the level's start, idle and running.
     */
    public final void loadLevel(int level) {
        // A level's entries 0 and 1 are the start point, 2 and 3 the goal centre and 4 its radius.
        this.ball.position.set(this.packs.get(level, 0), this.packs.get(level, 1), BOARD_Z);
        this.ball.velocity.set(0, 0, 0);
        // Gravity is cleared so that a ball which fell in the last attempt does not keep falling.
        this.ball.gravity.set(0, 0, 0);
        this.ball.setStateIdle();
        this.goalX = this.packs.get(level, 2);
        this.goalY = this.packs.get(level, 3);
        this.goalRadius = this.packs.get(level, 4);
        this.finished = false;
        this.touching = false;
        // Also unpauses, so restarting from the pause menu resumes play.
        resumeGame();
    }

    /**
     * Restarts the level being played.
     */
    public final void restartLevel() {
        loadLevel(this.pendingLevel);
    }

    public final void pauseGame() {
        this.paused = true;
        this.ball.setPaused(true);
    }

    public final void resumeGame() {
        this.paused = false;
        this.ball.setPaused(false);
    }

    public final boolean isPaused() {
        return this.paused;
    }

    /**
     * The play menu's choice: 3 new game clears the level progress, 2 quick game keeps it, 4
     * continue starts the saved game.
     */
    public final void selectMode(int mode) {
        if (mode == 3) {
            GameSettings.packProgress.remove("pack1");
        }
    }

    /**
     * The pause button: the running level becomes the game "continue" starts, and is saved.
     */
    public final void saveGame() {
        // The level index and the saved flag go into the record that save writes, so continue
        // survives a restart.
        GameSettings.selectedIndex = this.pendingLevel;
        saved = true;
        save();
    }

    /**
     * Whether a game was saved for "continue".
     */
    public static boolean hasSave() {
        return saved;
    }

    /**
     * Shows the result page once the screen has faded: 12 won, 11 lost.
     */
    public final void continueAfterFade() {
        this.screen.setState(this.won ? 12 : 11);
    }

    /**
     * Saves and ends the MIDlet.
     */
    public final void quit() {
        save();
        GameView.getInstance().exit();
    }

    /**
     * Opens the store's address through the platform and exits when the platform needs it.
     */
    public static void openStore() {
        if (GameView.getInstance().openUrl(STORE_URL)) {
            GameView.getInstance().exit();
        }
    }

    /**
     * Buzzes for ms milliseconds while vibration is on.
     */
    public static void vibrate(int ms) {
        if (GameSettings.vibraEnabled) {
            DeviceControl.startVibra(100, ms);
        }
    }

    /**
     * 0 large bold, 1 medium, 2 small.
     */
    public static Font getFont(int size) {
        // Each size is created once, on first use; size must be 0, 1 or 2, or the arrays throw
        // ArrayIndexOutOfBoundsException.
        if (fonts[size] == null) {
            int[] sizes = {Font.SIZE_LARGE, Font.SIZE_MEDIUM, Font.SIZE_SMALL};
            fonts[size] = Font.getFont(Font.FACE_SYSTEM, size == 0 ? Font.STYLE_BOLD : Font.STYLE_PLAIN, sizes[size]);
        }
        return fonts[size];
    }

    /**
     * Saves the settings and releases the sensor.
     */
    public final void destroy() {
        save();
        this.accelerometer.release();
    }

    /**
     * Tilt and touch accelerate the ball and friction slows it; off the edge it falls and the level
     * is lost, resting in the goal wins.
     */
    private void roll(float dt) {
        Ball b = this.ball;
        // A falling ball only sinks: z velocity grows from 0 by -60 per second while z starts at
        // 10, so after about 0.6 s z goes below 0 and the level is lost.
        if (b.getState() == Ball.STATE_JUMP) {
            b.velocity.z += b.gravity.z * dt;
            b.position.z += b.velocity.z * dt;
            if (b.position.z < 0) {
                finish(false);
            }
            return;
        }
        float ax = this.tiltX * TILT_ACCELERATION;
        float ay = this.tiltY * TILT_ACCELERATION;
        // Each held key adds 300 on its axis; opposite keys cancel out.
        if (this.directions[0]) {
            ay += KEY_ACCELERATION;
        }
        if (this.directions[1]) {
            ay -= KEY_ACCELERATION;
        }
        if (this.directions[2]) {
            ax -= KEY_ACCELERATION;
        }
        if (this.directions[3]) {
            ax += KEY_ACCELERATION;
        }
        if (this.touching) {
            // The pull toward the finger is 4 per pixel of distance, clamped to ±300: 50 px away
            // gives 200, anything past 75 px gives 300.
            ax += Math.max(-KEY_ACCELERATION, Math.min(KEY_ACCELERATION, (this.touchX - b.position.x) * 4));
            ay += Math.max(-KEY_ACCELERATION, Math.min(KEY_ACCELERATION, (this.touchY - b.position.y) * 4));
        }
        // An Euler step with linear drag: velocity moves toward acceleration / 1.5, and position
        // uses the new velocity.
        b.velocity.x += (ax - b.velocity.x * FRICTION) * dt;
        b.velocity.y += (ay - b.velocity.y * FRICTION) * dt;
        b.position.x += b.velocity.x * dt;
        b.position.y += b.velocity.y * dt;

        float speed = (float) Math.sqrt(b.velocity.x * b.velocity.x + b.velocity.y * b.velocity.y);
        // The edges count as on the board; leaving it turns the ball into a faller and skips the
        // goal check for this step.
        if (b.position.x < 0 || b.position.x > WIDTH || b.position.y < 0 || b.position.y > HEIGHT) {
            b.setStateJump();
            b.gravity.set(0, 0, -60);
            return;
        }
        // rotationAngle advances 5 degrees per pixel travelled: at 100 px/s that is 500 degrees a
        // second, kept below 360.
        if (speed > REST_SPEED) {
            b.setStateRun();
            // speed is above 15 here, so dividing by it cannot blow up.
            rotationAxis.set(b.velocity.y / speed, b.velocity.x / speed, 0);
            rotationAngle = (rotationAngle + speed * dt * 5) % 360;
            b.updateOrientation();
            return;
        }
        b.setStateIdle();
        // Checked only at rest: with radius 20 and the ball 12 across and 16 down from the centre,
        // 144 + 256 = 400 ≤ 400, a win, while a ball rolling through faster than 15 px/s does not
        // count.
        float dx = b.position.x - this.goalX;
        float dy = b.position.y - this.goalY;
        if (dx * dx + dy * dy <= this.goalRadius * this.goalRadius) {
            b.setStateHighlight();
            finish(true);
        }
    }

    /**
     * Ends the level: sound, buzz, progress on a win, and the fade to the result page.
     */
    private void finish(boolean won) {
        // finished stops update from calling roll again, so each level finishes once.
        this.finished = true;
        this.won = won;
        this.sfx.play(won ? SoundFiles.WIN : SoundFiles.LOSE);
        vibrate(won ? 300 : 600);
        if (won) {
            // On a win at level 4, for example, score becomes at least 5 and stored progress at
            // least 7, counting from 2 when none is stored; max means neither value ever goes
            // down.
            GameSettings.score = Math.max(GameSettings.score, this.pendingLevel + 1);
            int progress = 2;
            if (GameSettings.packProgress.containsKey("pack1")) {
                progress = ((Integer) GameSettings.packProgress.get("pack1")).intValue();
            }
            GameSettings.packProgress.put("pack1", new Integer(Math.max(progress, this.pendingLevel + 3)));
            save();
        }
        // won is stored before this command, so the page chosen later in continueAfterFade matches
        // the result.
        this.screen.onCommand(22, -1);
    }

    /**
     * Reads the settings saved in the record store, if any.
     */
    private static void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(RECORD_STORE, true);
            // Only record 1 is read, with fields in exactly the order save writes them, so both
            // must change together; a short record throws inside the try and keeps the fields read
            // so far.
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                GameSettings.musicEnabled = in.readBoolean();
                GameSettings.soundEnabled = in.readBoolean();
                GameSettings.vibraEnabled = in.readBoolean();
                GameSettings.introSeen = in.readBoolean();
                GameSettings.score = in.readInt();
                int progress = in.readInt();
                // -1 in the record means no stored progress, so packProgress gets no key.
                if (progress >= 0) {
                    GameSettings.packProgress.put("pack1", new Integer(progress));
                }
                saved = in.readBoolean();
                GameSettings.selectedIndex = in.readInt();
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes sound mode, vibration, intro seen, personal best, level progress and the game to
     * continue to the record store.
     */
    private static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(GameSettings.musicEnabled);
            out.writeBoolean(GameSettings.soundEnabled);
            out.writeBoolean(GameSettings.vibraEnabled);
            out.writeBoolean(GameSettings.introSeen);
            out.writeInt(GameSettings.score);
            Integer progress = (Integer) GameSettings.packProgress.get("pack1");
            // Missing progress is written as -1, which load skips.
            out.writeInt(progress == null ? -1 : progress.intValue());
            out.writeBoolean(saved);
            out.writeInt(GameSettings.selectedIndex);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(RECORD_STORE, true);
            // The first save adds the record, which takes id 1 in a new store; later saves
            // overwrite record 1.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            // Errors are printed and otherwise ignored.
            ex.printStackTrace();
        }
    }
}
