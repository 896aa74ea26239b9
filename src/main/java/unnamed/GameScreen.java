/*
 * Builds and drives the front-end and in-game overlay pages: the main, options, play, quit, help
 * and level-select menus, the pause, lose and win pages, and the level intro. setState tears down
 * the current page and builds the new one inside root. Each page's entry animation goes into
 * queue, and its reverse goes into transitions for the next exit. onCommand turns button presses
 * into queued sequences of exit slides, fades, Delay and GoTo steps, and calls into Game. tick
 * runs only the head of queue, so queued steps play strictly in order. paint draws a changing
 * background under root once loadPalette has run.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;

public final class GameScreen extends BaseScreen {
    /**
     * Starts at -1, which no case in setState builds, so the first setState call never hits the
     * same-state early return.
     */
    private int currentState = -1;
    /**
     * Set when the in-game page (state 9) is built. State 1 reads it to decide whether to fade in
     * from black, then clears it.
     */
    private boolean wasPlaying = false;
    private Container root;
    /**
     * Holds the exit animations of the page currently shown. Each is the reverse of that page's
     * entry slide. onCommand copies them into queue when leaving, and setState empties this vector
     * on every page change.
     */
    private Vector transitions;
    /**
     * One full-screen overlay shared by every page. root.clear() in setState drops it, so each
     * page that wants fading adds it back, last, so it draws over the page.
     */
    private Overlay fade = null;
    private Theme theme = Theme.create();
    /**
     * Only allocated in loadPalette; paint reads it only after ready is true.
     */
    private int[] palette;
    /**
     * Becomes true only at the end of loadPalette, and gates the background drawing in paint.
     */
    private boolean ready = false;

    /**
     * The sound-mode button of the options or pause page. Case 16 of onCommand rewrites its label,
     * so it must point at a button on the page that is showing.
     */
    private Button2 soundButton = null;
    /**
     * Kept so the next setState can clear the pause page's list before a new page is built.
     */
    private Container pauseOverlay = null;

    /**
     * Milliseconds of the last background pick; paint compares against it.
     */
    private long lastSwitchTime = 0;
    private int colorIndex = 0;
    /**
     * Level chosen through onCommand case 25; state 13 passes it on as the start badge's command.
     */
    private int selectedLevel = -1;

    /**
     * Sequential animation and action queue; tick only ever advances element 0.
     */
    private Vector queue = new Vector();

    public GameScreen() {
        // Root covers the 240x400 screen and clips drawing to it, so slides starting at screenX
        // are cut at its edges.
        this.root = new Container(this);
        this.root.setBounds(0, 0, 240, 400);
        this.root.setViewport(0, 0, 240, 400);
        this.root.setClipped(true);
        this.transitions = new Vector();
        // The fade overlay gets the same full-screen bounds as root, so at alpha 255 it hides the
        // whole page.
        this.fade = new Overlay();
        this.fade.setBounds(0, 0, 240, 400);

    }

    /**
     * Fills the 27 background ids that paint picks from, then hands every one to theme.loadImage,
     * followed by the extra ids used by paint and by many setState pages. It sets spacing and
     * marks the screen ready only after all loads, so paint never indexes a null palette.
     */
    public final void loadPalette() {
        this.palette = new int[27];
        this.palette[0] = 16859167;
        this.palette[1] = 16875552;
        this.palette[2] = 16891937;
        this.palette[3] = 16908322;
        this.palette[4] = 16924707;
        this.palette[5] = 16941092;
        this.palette[6] = 16957477;
        this.palette[7] = 16973862;
        this.palette[8] = 16990247;
        this.palette[9] = 17006632;
        this.palette[10] = 17023017;
        this.palette[11] = 17039402;
        this.palette[12] = 17055787;
        this.palette[13] = 17072172;
        this.palette[14] = 17088557;
        this.palette[15] = 17104942;
        this.palette[16] = 17121327;
        this.palette[17] = 17137712;
        this.palette[18] = 17154097;
        this.palette[19] = 17170482;
        this.palette[20] = 17186867;
        this.palette[21] = 17203252;
        this.palette[22] = 17219637;
        this.palette[23] = 17236022;
        this.palette[24] = 17252407;
        this.palette[25] = 17268792;
        this.palette[26] = 17285177;

        // Every palette entry is loaded before paint can pick it at random, because ready is set
        // only after this loop.
        for (int i = 0; i < this.palette.length; i++) {
            this.theme.loadImage(this.palette[i]);
        }
        this.theme.loadImage(16384002);
        this.theme.loadImage(16531467);
        this.theme.loadImage(16449542);
        this.theme.loadImage(16400387);
        this.theme.loadImage(16646162);
        this.theme.loadImage(16744472);
        this.theme.loadImage(16416772);
        this.theme.loadImage(16433157);
        this.theme.loadImage(16498697);
        this.theme.loadImage(16515082);
        this.theme.loadImage(16465927);
        this.theme.loadImage(16482312);
        this.theme.loadImage(16547852);
        this.theme.loadImage(16564237);
        this.theme.loadImage(16613392);
        this.theme.loadImage(16629777);
        this.theme.loadImage(16580622);
        this.theme.loadImage(16597007);
        this.theme.loadImage(16760857);
        this.theme.loadImage(16793627);
        this.theme.loadImage(16777242);
        this.theme.loadImage(16678932);
        this.theme.loadImage(16662547);
        this.theme.loadImage(17301562);
        // Only after every id is loaded does ready flip, which lets paint start drawing the
        // background.
        this.theme.setSpacing(8);
        this.ready = true;
    }

    /**
     * Shows the main menu first, then starts music only when the setting is on. A MediaException
     * is printed and not rethrown, so the menu still appears without music.
     */
    public final void start() {
        setState(1);
        if (GameSettings.musicEnabled) {
            try {
                Game.game.music.play();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Switches pages. Asking for the page already shown does nothing. Leaving the pause page (10)
     * resumes the game before anything else. Root, transitions and the pause list are then
     * emptied, so each case starts from a bare root. Most cases build a container at x = screenX
     * and queue a SlideIn to 0. They also store the mirror slide, which swaps the two x values,
     * for the exit. State 0 leaves root empty.
     */
    public final void setState(final int state) {
        if (state == this.currentState) {
            return;
        }
        switch (this.currentState) {
            default:
                break;
            case 10:
                Game.game.resumeGame();
        }
        // The shared fade overlay is removed here too; later cases re-add it where needed.
        this.root.clear();

        this.currentState = state;

        this.transitions.removeAllElements();

        // The pause list is cleared and forgotten even when the new page is not the pause page, so
        // it never outlives state 10.
        if (this.pauseOverlay != null) {
            this.pauseOverlay.clear();
            this.pauseOverlay = null;
        }

        switch (state) {
            case 0:
                return;
            case 1: {
                Container mainMenu = new Container(this);
                mainMenu.setBounds(screenX, 0, 240, 400);

                Container buttons = new Container(this);
                buttons.setBounds(6, 134, 206, 167);

                // The setStyle pairs match onCommand's widgetId and commandId cases. For example,
                // (2, 3) on play runs case 2, which plays the exit slides and then queues
                // Delay(this, 3).
                Button2 playButton = createMenuItem("play", menuX);
                playButton.setStyle(2, 3);
                Button2 optionsButton = createMenuItem("options", menuX);
                optionsButton.setStyle(2, 2);
                Button2 helpButton = createMenuItem("help", menuX);
                helpButton.setStyle(2, 6);
                Button2 aboutButton = createMenuItem("about", menuX);
                aboutButton.setStyle(2, 5);

                Button quitBadge = createBadge(1, 16613392, 16629777, 16629777, 40, 20);
                quitBadge.setStyle(2, 4);

                buttons.add(playButton);
                buttons.add(optionsButton);
                buttons.add(helpButton);
                buttons.add(aboutButton);

                // All four buttons come from createMenuItem, so they share one height, which
                // layoutVertical needs because it measures only the first child.
                GameScreen.layoutVertical(buttons, 0);

                mainMenu.add(buttons);
                mainMenu.add(quitBadge, 20, this.theme.getPlaceX(16613392), this.theme.getPlaceY(16629777));

                Panel panel = new Panel(this);
                panel.setColor(1, 16531467);
                mainMenu.add(panel, 0, 20, this.theme.getPlaceX(16531467), this.theme.getPlaceY(16531467));

                this.root.add(mainMenu);

                // Fade in from black when returning from a game or after the front end has been loaded
                this.fade.setAlpha((this.wasPlaying || Game.game.shouldLoadFrontEnd) ? 255 : 0);
                this.root.add(this.fade);

                SlideIn slide = new SlideIn(mainMenu, screenX, 0, 0, 0, 0.5f, 1);

                // The fade is queued before the slide, so the menu slides in only after the screen
                // has faded up from black.
                if (this.wasPlaying || Game.game.shouldLoadFrontEnd) {
                    enqueue(new FadeIn(this.fade, 255, 0, 1.5f));
                }
                enqueue(slide);
                // Stored, not queued; it runs only when a later command copies transitions into
                // queue.
                this.transitions.addElement(new SlideIn(mainMenu, 0, screenX, 0, 0, 0.5f, 1));
                this.wasPlaying = false;
                // Both flags are cleared after use, so returning from submenus to the main menu
                // does not fade again.
                Game.game.shouldLoadFrontEnd = false;
                break;
            }
            case 2: {
                Container optionsContainer = new Container(this);
                optionsContainer.setBounds(screenX, 0, 240, 400);

                Container optionsList = new Container(this);
                optionsList.setBounds(6, 134, 206, 167);

                // Three-way label from the two flags. Music wins when both are set, "sfx" shows
                // only with sound on and music off, and "off" shows otherwise.
                String soundLabel = "sound: off";
                if (GameSettings.musicEnabled) {
                    soundLabel = "sound: music";
                } else if (GameSettings.soundEnabled) {
                    soundLabel = "sound: sfx";
                }
                // Stored in the field so onCommand case 16 can relabel it in place.
                this.soundButton = createMenuItem(soundLabel, menuX);
                this.soundButton.setStyle(16, -1);

                Label vibrationLabel = new Label(this, "vibra", Game.getFont(0), 0xffffff, 6);
                vibrationLabel.setPosition(menuX, 0);

                Column vibraRow = new Column(this);
                vibraRow.setColors(0xffffff, 0xe8af00, 0xe8af00);
                // Given the same screenWidth by 39 size that createMenuItem uses outside game
                // state 2, so layoutVertical can space it like the buttons.
                vibraRow.setBounds(0, 0, screenWidth, 39);
                vibraRow.add(vibrationLabel, 6);
                Panel vibraPip = new Panel(this);
                vibraPip.setGlyph(0, 2342920, -30, 0);
                vibraRow.add(vibraPip, 10);
                vibraRow.setPipColors(2342920, 2261000);
                // The row starts in the saved vibration state; case 18 of onCommand toggles the
                // setting.
                vibraRow.setOn(GameSettings.vibraEnabled);
                vibraRow.setStyle(18, -1);

                Button2 storeButton = createMenuItem("Ovi Store", menuX);
                storeButton.setStyle(24, -1);

                Button backBadge = createBadge(1, 16547852, 16564237, 16564237, 40, 20);
                backBadge.setStyle(2, 1);

                // List order is store, sound, vibration; layoutVertical stacks them top to bottom
                // in this order.
                optionsList.add(storeButton);
                optionsList.add(soundButton);
                optionsList.add(vibraRow);

                layoutVertical(optionsList, 0);

                optionsContainer.add(optionsList);
                optionsContainer.add(backBadge, 20, this.theme.getPlaceX(16547852), this.theme.getPlaceY(16564237));

                Panel panel = new Panel(this);
                panel.setColor(1, 16531467);
                optionsContainer.add(panel, 0, 20, this.theme.getPlaceX(16531467), this.theme.getPlaceY(16531467));

                this.root.add(optionsContainer);

                SlideIn slide = new SlideIn(optionsContainer, screenX, 0, 0, 0, 0.5f, 1);

                enqueue(slide);
                this.transitions.addElement(new SlideIn(optionsContainer, 0, screenX, 0, 0, 0.5f, 1));
                break;
            }
            case 3: {
                Container playMenu = new Container(this);
                playMenu.setBounds(screenX, 0, 240, 400);

                Container buttons = new Container(this);
                buttons.setBounds(6, 134, 206, 167);

                Button2 continueButton = createMenuItem("continue ", menuX);

                // Without a save the continue button is greyed and disabled and gets no setStyle,
                // so it carries no command.
                if (!Game.hasSave()) {
                    continueButton.getLabel().setColor(0x373737);
                    continueButton.setEnabled(false);
                } else {
                    continueButton.setStyle(6, 4);
                }

                Button2 newGameButton = createMenuItem("new game", menuX);
                // New game (6, 3) and quick game (6, 2) both lead onCommand case 6 to queue
                // Delay(this, 7). Continue (6, 4) instead goes through GoTo with 7 or 25,
                // depending on whether the intro was seen.
                newGameButton.setStyle(6, 3);

                Button2 quickGameButton = createMenuItem("quick game", menuX);
                quickGameButton.setStyle(6, 2);

                Button backBadge = createBadge(1, 16547852, 16564237, 16564237, 40, 20);
                backBadge.setStyle(2, 1);

                buttons.add(continueButton);
                buttons.add(newGameButton);
                buttons.add(quickGameButton);

                layoutVertical(buttons, 0);

                playMenu.add(buttons);
                playMenu.add(backBadge, 20, this.theme.getPlaceX(16547852), this.theme.getPlaceY(16564237));

                Panel panel = new Panel(this);
                panel.setColor(1, 16531467);
                playMenu.add(panel, 0, 20, this.theme.getPlaceX(16531467), this.theme.getPlaceY(16531467));

                this.root.add(playMenu);

                this.fade.setAlpha(0);
                this.root.add(this.fade);

                SlideIn slide = new SlideIn(playMenu, screenX, 0, 0, 0, 0.5f, 1);

                enqueue(slide);
                this.transitions.addElement(new SlideIn(playMenu, 0, screenX, 0, 0, 0.5f, 1));
                break;
            }
            case 4: {
                Container out = new Container(this);
                out.setBounds(screenX, 0, 240, 400);

                Dialog dialog = new Dialog(this, new String[]{"Are you sure you", "want to quit?"}, Game.getFont(1), 0xffffff, 3);
                dialog.setBounds(14, 161, 203, 98);

                Button btnNo = createBadge(1, 16465927, 16482312, 16482312, 40, 20);
                btnNo.setStyle(2, 1);
                Button btnYes = createBadge(1, 16498697, 16515082, 16515082, 40, 20);
                // Yes carries (14, -1): case 14 disables root, fades to black and queues GoTo with
                // 15, the id of the quit case.
                btnYes.setStyle(14, -1);

                out.add(btnNo, 20, this.theme.getPlaceX(16465927), this.theme.getPlaceY(16465927));
                out.add(btnYes, 20, this.theme.getPlaceX(16498697), this.theme.getPlaceY(16498697));
                out.add(dialog);

                this.fade.setAlpha(0);
                // On this page the fade is added to the page container instead of root, so it
                // moves with the page during its slides.
                out.add(this.fade);

                Panel panel = new Panel(this);
                panel.setColor(1, 16449542);
                out.add(panel, 0, 20, this.theme.getPlaceX(16449542), this.theme.getPlaceY(16449542));

                this.root.add(out);

                SlideIn confirmTransition = new SlideIn(out, screenX, 0, 0, 0, 0.5f, 1);

                enqueue(confirmTransition);
                this.transitions.addElement(new SlideIn(out, 0, screenX, 0, 0, 0.5f, 1));
                break;
            }
            case 5: {
                Button btnBack = createBadge(1, 16416772, 16433157, 16433157, 40, 20);
                btnBack.setStyle(2, 1);

                Container out = new Container(this);
                out.setBounds(screenX, 0, 240, 400);

                Scroller2 scroller = new Scroller2(this);
                // The list width is 200 less the width of one theme image, so list and scrollbar
                // fit together in the 200-pixel area.
                scroller.setBounds(17, 137, 200 - Theme.getImageWidth(12173324), 162);
                scroller.arrange();

                // Fill and track panels are made with a null owner, unlike the page panels built
                // with this.
                Panel scrollerFill = new Panel(null);
                scrollerFill.setColor(1, 16810012);
                Panel scrollerTrack = new Panel(null);
                scrollerTrack.setColor(1, 16826397);

                out.add(scrollerFill, 20, this.theme.getPlaceX(16810012), this.theme.getPlaceY(16810012));
                out.add(scrollerTrack, 20, this.theme.getPlaceX(16826397), this.theme.getPlaceY(16826397));
                // The scroll travel passed is fill height minus track height. A 150-pixel fill
                // with a 30-pixel track leaves 120 pixels of movement.
                scroller.attach(scrollerTrack, scrollerFill.getHeight() - scrollerTrack.getHeight());
                out.add(btnBack, 20, this.theme.getPlaceX(16416772), this.theme.getPlaceY(16416772));
                out.add(scroller);

                Panel panel = new Panel(this);
                panel.setColor(1, 16400387);
                out.add(panel, 0, 20, this.theme.getPlaceX(16400387), this.theme.getPlaceY(16400387));
                this.root.add(out);

                SlideIn slide = new SlideIn(out, screenX, 0, 0, 0, 0.5f, 1);

                enqueue(slide);
                this.transitions.addElement(new SlideIn(out, 0, screenX, 0, 0, 0.5f, 1));
                break;
            }
            case 6: {
                Container out = new Container(this);
                out.setBounds(screenX, 0, 240, 400);

                // Same layout as state 5, built with ScrollerAlt instead of Scroller2.
                ScrollerAlt scroller = new ScrollerAlt(this);
                scroller.setBounds(17, 137, 200 - Theme.getImageWidth(12173324), 162);
                scroller.arrange();

                Panel scrollerFill = new Panel(null);
                scrollerFill.setColor(1, 16810012);
                Panel scrollerTrack = new Panel(null);
                scrollerTrack.setColor(1, 16826397);

                out.add(scrollerFill, 20, this.theme.getPlaceX(16810012), this.theme.getPlaceY(16810012));
                out.add(scrollerTrack, 20, this.theme.getPlaceX(16826397), this.theme.getPlaceY(16826397));
                scroller.attach(scrollerTrack, scrollerFill.getHeight() - scrollerTrack.getHeight());

                Button btnBackAlt = createBadge(1, 16416772, 16433157, 16433157, 40, 20);
                btnBackAlt.setStyle(2, 1);

                out.add(btnBackAlt, 20, this.theme.getPlaceX(16416772), this.theme.getPlaceY(16416772));
                out.add(scroller);

                Panel panel = new Panel(this);
                panel.setColor(1, 16400387);
                out.add(panel, 0, 20, this.theme.getPlaceX(16400387), this.theme.getPlaceY(16400387));
                this.root.add(out);

                SlideIn slide = new SlideIn(out, screenX, 0, 0, 0, 0.5f, 1);

                enqueue(slide);
                this.transitions.addElement(new SlideIn(out, 0, screenX, 0, 0, 0.5f, 1));
                break;
            }
            case 7: {
                Container out = new Container(this);
                out.setBounds(screenX, 0, 240, 400);

                Label header = new Label(null, "select level", Game.getFont(0), 0x209e92, 3);
                // On a first run the header drops 40 pixels, from y 89 to y 129.
                header.setBounds(0, 89 + (GameSettings.firstRun ? 40 : 0), 240, Game.getFont(0).getHeight());
                PackSlot packSlot = new PackSlot(this, Game.game.packs.getLevelCount());
                packSlot.setBounds(17, 154, 200, 162);
                out.add(packSlot);

                Panel fill = new Panel(null);
                fill.setColor(1, 16760857);
                Panel track = new Panel(null);
                track.setColor(1, 16777242);

                out.add(header);
                out.add(fill, 20, this.theme.getPlaceX(16760857), this.theme.getPlaceY(16760857));
                out.add(track, 20, this.theme.getPlaceX(16777242), this.theme.getPlaceY(16777242));
                // Horizontal travel is fill width minus track width, so the track moves sideways
                // across the fill.
                packSlot.bindOwner(track, fill.getWidth() - track.getWidth());
                Button btnBackLevels = createBadge(1, 16416772, 16433157, 16433157, 40, 20);
                // Unlike the other back badges, which use (2, 1), this one uses (2, 3) and returns
                // to the play menu.
                btnBackLevels.setStyle(2, 3);
                out.add(btnBackLevels, 20, this.theme.getPlaceX(16416772), this.theme.getPlaceY(16416772));

                Panel panel = new Panel(this);
                panel.setColor(1, 16400387);
                out.add(panel, 0, 20, this.theme.getPlaceX(16400387), this.theme.getPlaceY(16400387));
                this.root.add(out);
                this.fade.setAlpha(0);
                this.root.add(this.fade);

                SlideIn slide = new SlideIn(out, screenX, 0, 0, 0, 0.5f, 1);

                enqueue(slide);
                this.transitions.addElement(new SlideIn(out, 0, screenX, 0, 0, 0.5f, 1));

                break;
            }
            case 9: {
                // Entering the game marks wasPlaying so the next main menu fades in. This case
                // returns early and stores no exit slide, so later commands from here have no
                // transitions to copy.
                this.wasPlaying = true;
                Button pauseButton = createBadge(0, 2588678, 2588678, 2588678, 40, 20);
                pauseButton.setStyle(8, -1);
                pauseButton.setPadding(15, 15, 0, 20);
                this.root.add(pauseButton, 17);
                this.root.add(this.fade);
                return;
            }
            case 10: {
                // Game time is paused when the page is built. The top of setState resumes it
                // whenever the screen leaves state 10.
                Game.game.pauseGame();

                Container out = new Container(this);
                // The page starts 290 pixels above the screen and slides down to y 0; its exit
                // slide moves it back to -290.
                out.setBounds(0, -290, 240, 400);

                this.pauseOverlay = new Container(this);
                this.pauseOverlay.setBounds(0, 0, 240, 245);
                Label pageTitle = new Label(this, "pause", Game.getFont(0), 0x89e1e1, 33);
                pageTitle.setBounds(20, 40, 240, 35);
                // The best score shows only when it is above zero; otherwise the label is empty.
                Label pageDesc = new Label(this, (GameSettings.score > 0) ? "personal best: " + GameSettings.score : "", Game.getFont(2), 0x89e1e1, 17);
                pageDesc.setBounds(20, 40, 240, 35);

                String soundBtnLabel = "sound: off";

                if (GameSettings.musicEnabled) {
                    soundBtnLabel = "sound: music";
                } else if (GameSettings.soundEnabled) {
                    soundBtnLabel = "sound: sfx";
                }

                // Pause rows use padding 0 and alignment 3. Under game state 2, createMenuItem
                // sizes each one at 240 by 35.
                this.soundButton = createMenuItem(soundBtnLabel, 0, 3);
                this.soundButton.setStyle(16, -1);

                Button2 restartButton = createMenuItem("restart level", 0, 3);
                restartButton.setStyle(10, -1);

                Button2 exitButton = createMenuItem("exit to menu", 0, 3);
                exitButton.setStyle(12, -1);
                Button resumeBadge = createBadge(1, 16662547, 16678932, 16678932, 40, 20);
                resumeBadge.setStyle(2, 9);

                this.pauseOverlay.add(pageTitle);
                this.pauseOverlay.add(pageDesc);
                this.pauseOverlay.add(soundButton);
                this.pauseOverlay.add(restartButton);
                this.pauseOverlay.add(exitButton);

                // The spacing of 3 sits between the title, description and three buttons, all
                // measured by the first child's height.
                layoutVertical(this.pauseOverlay, 3);
                out.add(this.pauseOverlay);
                out.add(resumeBadge, 20, this.theme.getPlaceX(16678932), this.theme.getPlaceY(16678932));

                Panel panel = new Panel(this);
                panel.setColor(1, 16646162);
                out.add(panel, 0, 20, this.theme.getPlaceX(16646162), this.theme.getPlaceY(16646162));
                this.root.add(out);
                this.fade.setAlpha(0);
                this.root.add(this.fade);

                SlideIn slide = new SlideIn(out, 0, 0, -290, 0, 0.5f, 2);

                enqueue(slide);
                this.transitions.addElement(new SlideIn(out, 0, 0, 0, -290, 0.5f, 2));
                break;
            }
            case 11: {
                // As with pause, the game is paused while the result page shows.
                Game.game.pauseGame();
                Container losePage = new Container(this);
                losePage.setBounds(0, -290, 240, 400);

                Container panelBox = new Container(this);
                panelBox.setBounds(0, 40, 240, 210);

                Label headline = new Label(this, "you lose!", Game.getFont(0), 0x89e1e1, 33);
                // On this page the headline and score drop 40 pixels on a first run; the win page
                // keeps them fixed.
                headline.setBounds(20, 40 + (GameSettings.firstRun ? 40 : 0), 240, 35);

                Label scoreLabel = new Label(this, (GameSettings.score > 0) ? "personal best: " + GameSettings.score : "", Game.getFont(2), 0x89e1e1, 17);
                scoreLabel.setBounds(20, 40 + (GameSettings.firstRun ? 40 : 0), 240, 35);

                Button2 btnLoseRetry = createMenuItem("try again", 0, 3);
                btnLoseRetry.setStyle(10, -1);
                Button2 btnLoseExit = createMenuItem("exit to menu", 0, 3);
                btnLoseExit.setStyle(12, -1);

                panelBox.add(headline);
                panelBox.add(scoreLabel);
                panelBox.add(btnLoseRetry);
                panelBox.add(btnLoseExit);

                layoutVertical(panelBox, 3);
                losePage.add(panelBox);

                Panel panel = new Panel(this);
                panel.setColor(1, 16646162);
                losePage.add(panel, 0, 20, this.theme.getPlaceX(16646162), this.theme.getPlaceY(16646162));
                this.root.add(losePage);

                this.fade.setAlpha(0);
                this.root.add(this.fade);

                // The page slides from y -290 to -40 and leaves by sliding back from -40 to -290.
                SlideIn slide = new SlideIn(losePage, 0, 0, -290, -40, 0.5f, 2);

                enqueue(slide);
                this.transitions.addElement(new SlideIn(losePage, 0, 0, -40, -290, 0.5f, 2));
                break;
            }
            case 12: {
                Game.game.pauseGame();
                Container winPage = new Container(this);
                winPage.setBounds(0, -290, 240, 400);

                Container panelBox = new Container(this);
                panelBox.setBounds(0, 40, 240, 210);

                Label headline = new Label(this, "you won!", Game.getFont(0), 0x89e1e1, 33);
                headline.setBounds(20, 40, 240, 35);

                Label pageDesc = new Label(this, (GameSettings.score > 0) ? "personal best: " + GameSettings.score : "", Game.getFont(2), 0x89e1e1, 17);
                pageDesc.setBounds(20, 40, 240, 35);

                Button2 btnWinRetry = createMenuItem("replay", 0, 3);
                btnWinRetry.setStyle(10, -1);
                Button2 btnWinExit = createMenuItem("exit to menu", 0, 3);
                btnWinExit.setStyle(12, -1);

                panelBox.add(headline);
                panelBox.add(pageDesc);
                panelBox.add(btnWinRetry);
                panelBox.add(btnWinExit);

                layoutVertical(panelBox, 3);
                winPage.add(panelBox);

                Panel panel = new Panel(this);
                panel.setColor(1, 16646162);
                winPage.add(panel, 0, 20, this.theme.getPlaceX(16646162), this.theme.getPlaceY(16646162));
                this.root.add(winPage);

                this.fade.setAlpha(0);
                this.root.add(this.fade);

                SlideIn slideIn = new SlideIn(winPage, 0, 0, -290, -40, 0.5f, 2);

                enqueue(slideIn);
                this.transitions.addElement(new SlideIn(winPage, 0, 0, -40, -290, 0.5f, 2));
                break;
            }
            case 13: {
                // Root was already emptied above; this case builds the level intro and start badge
                // without any slide.
                this.root.clear();
                Container level = new Container(this);
                level.setBounds(0, 0, 240, 400);

                Intro intro = new Intro(this, 0);
                intro.setBounds(0, 0, 240, 400);
                intro.setEnabled(false);

                Button startBadge = createBadge(1, 17301562, 17301562, 17301562, 100, 100);
                // The start badge carries (7, selectedLevel), so pressing it runs onCommand case 7
                // with the level picked in case 25.
                startBadge.setStyle(7, this.selectedLevel);

                level.add(intro);
                level.add(startBadge, 20, this.theme.getPlaceX(17301562), this.theme.getPlaceY(17301562));
                this.root.add(intro);
                this.root.add(level);
                this.root.add(this.fade);
                break;
            }
        }
    }

    /**
     * Acts only while the in-game page is showing. It drops any fade, pending exits and queued
     * steps, then queues GoTo with 8, the id of the case that saves the game and queues
     * Delay(this, 10).
     */
    public final void reset() {
        if (this.currentState == 9) {
            this.fade.setAlpha(0);
            this.transitions.removeAllElements();
            this.queue.removeAllElements();
            enqueue(new GoTo(this, 8, -1, null));
        }
    }

    /**
     * All pointer input is passed straight to root, which routes it to its children.
     */
    public final void pointerPressed(int x, int y) {
        this.root.onPressed(x, y);
    }

    public final void pointerDragged(int x, int y) {
        this.root.onDragged(x, y);
    }

    public final void pointerReleased(int x, int y) {
        this.root.onReleased(x, y);
    }

    /**
     * Pass-throughs that let callers move, resize or offset the whole root at once.
     */
    public final void setRootPosition(int x, int y) {
        this.root.setPosition(x, y);
    }

    public final void setRootSize(int width, int height) {
        this.root.setSize(width, height);
    }

    public final void setRootOffset(int x, int y) {
        this.root.setOffset(x, y);
    }

    /**
     * Root updates every frame, whether or not a queued step is running.
     */
    public final void tick(float deltaSeconds) {
        this.root.update(deltaSeconds);

        if (this.queue.size() <= 0) {
            return;
        }

        // Only the head of queue is advanced, so steps run one at a time in the order they were
        // queued.
        Transition transition = (Transition) this.queue.elementAt(0);

        // The head is removed as soon as it reports done; the call below still sees the same
        // object this tick.
        if (transition.isDone()) {
            this.queue.removeElementAt(0);
        }

        // The first tick a step is at the head only begins it; later ticks update it with the
        // frame time.
        if (!transition.isRunning()) {
            transition.begin();
        } else {
            transition.update(deltaSeconds);
        }
    }

    public final void paint(Graphics g) {
        // The background draws only after loadPalette and while the game reports state 1. Root is
        // painted in every state.
        if (this.ready && Game.game.getState() == 1) {
            // Pick a random background every 400 ms
            if (System.currentTimeMillis() - this.lastSwitchTime > 400L) {
                // nextInt(palette.length) gives 0 to 26, so the index always stays inside palette.
                this.colorIndex = Game.game.random.nextInt(this.palette.length);
                this.lastSwitchTime = System.currentTimeMillis();
            }

            this.theme.drawBackground(g, this.palette[this.colorIndex], 0, 0);
            // A second image is drawn over the random one at the same origin.
            this.theme.drawBackground(g, 16384002, 0, 0);
        }
        this.root.paint(g, 0, 0);
    }

    /**
     * Dispatches widget commands. widgetId picks the case and commandId is its argument: a target
     * page for Delay, a mode, or a level. A widgetId of -1 is ignored.
     */
    public final void onCommand(int widgetId, final int commandId) {
        if (widgetId == -1) {
            return;
        }
        switch (widgetId) {
            case 24:
                Game.openStore();
                return;
            case 2:
                // The page's exit slides are queued first, so Delay(this, commandId) starts only
                // after they finish.
                enqueueAll(this.transitions);
                enqueue(new Delay(this, commandId));
                return;
            case 5:
                Game.game.showScreen(commandId);
                return;
            case 6:
                // Mode selection happens right away, while the exit slides are only queued.
                enqueueAll(this.transitions);
                Game.game.selectMode(commandId);

                switch (commandId) {
                    case 2:
                    case 3:
                        enqueue(new Delay(this, 7));
                        return;
                    case 4:
                        // Emptying transitions does not undo the exit slides already copied into
                        // queue just above.
                        this.transitions.removeAllElements();
                        enqueue(new GoTo(this, (GameSettings.introSeen) ? 7 : 25, GameSettings.selectedIndex, null));
                        return;
                }
                return;
            case 7:
                // Starting a level marks the intro as seen. The steps then run in order: fade out,
                // Delay 9, GoTo 19 with the level, and fade back in.
                GameSettings.introSeen = true;
                this.transitions.removeAllElements();
                enqueue(new FadeIn(this.fade, 0, 255, 0.75f));
                enqueue(new Delay(this, 9));
                enqueue(new GoTo(this, 19, commandId, null));
                enqueue(new FadeIn(this.fade, 255, 0, 1.5f));
                return;
            case 8:
                // The game is saved before the pause page is queued.
                Game.game.saveGame();
                enqueue(new Delay(this, 10));
                return;
            case 9:
                enqueueAll(this.transitions);
                enqueue(new Delay(this, 9));
                // The game resumes as soon as this runs, while the pause page's exit slide still
                // plays from queue.
                Game.game.resumeGame();
                return;
            case 10:
                // Retry sequence: exit slides, fade out, Delay 9, GoTo 11 (the restartLevel case),
                // then fade in.
                enqueueAll(this.transitions);
                enqueue(new FadeIn(this.fade, 0, 255, 0.75f));
                enqueue(new Delay(this, 9));
                enqueue(new GoTo(this, 11, -1, null));
                enqueue(new FadeIn(this.fade, 255, 0, 1.5f));
                return;
            case 11:
                Game.game.restartLevel();
                return;
            case 12:
                // Root input is disabled so no other button can fire during the fade to black that
                // precedes GoTo 13.
                this.root.setEnabled(false);
                this.transitions.removeAllElements();
                enqueue(new FadeIn(this.fade, 0, 255, 0.75f));
                enqueue(new GoTo(this, 13, 1, null));
                return;
            case 13:
                // The Delay is queued and showScreen(1) is called at once, in that order.
                enqueue(new Delay(this, commandId));
                Game.game.showScreen(1);
                return;
            case 14:
                this.root.setEnabled(false);
                this.transitions.removeAllElements();
                enqueue(new FadeIn(this.fade, 0, 255, 0.75f));
                enqueue(new GoTo(this, 15, -1, null));
                return;
            case 15:
                Game.game.quit();
                return;
            // Music stops when sfx mode takes over; sfx stop when everything turns off. A
            // MediaException is printed, and the flags and label change anyway.
            case 16: {
                String text = "";

                // Cycle sound mode: off -> music -> sfx -> off
                if (GameSettings.musicEnabled || GameSettings.soundEnabled) {

                    if (GameSettings.musicEnabled) {
                        GameSettings.musicEnabled = false;
                        GameSettings.soundEnabled = true;
                        text = "sound: sfx";
                        try {
                            Game.game.music.stop();
                        } catch (MediaException ex) {
                            ex.printStackTrace();
                        }
                    } else if (GameSettings.soundEnabled) {
                        GameSettings.musicEnabled = false;
                        GameSettings.soundEnabled = false;
                        text = "sound: off";
                        Game.game.sfx.stopAll();
                    }

                } else {
                    GameSettings.musicEnabled = true;
                    GameSettings.soundEnabled = false;
                    text = "sound: music";
                    try {
                        Game.game.music.play();
                    } catch (MediaException ex) {
                        ex.printStackTrace();
                    }
                }
                // In game state 2 the button's content is replaced with a fresh label aligned 3,
                // the same alignment as the pause rows. In other states only the label text
                // changes.
                if (Game.game.getState() == 2) {
                    Label newLabel = new Label(this, text, Game.getFont(0), 0xffffff, 6);
                    newLabel.setPosition(0, 0);
                    this.soundButton.clear();
                    this.soundButton.setContent(newLabel, 3);
                } else {
                    this.soundButton.getLabel().setText(text);
                }

                return;
            }
            case 17:
                // Toggles only the music flag and leaves soundEnabled untouched, unlike case 16.
                if (GameSettings.musicEnabled) {
                    GameSettings.musicEnabled = false;
                    try {
                        Game.game.music.stop();
                    } catch (MediaException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    GameSettings.musicEnabled = true;
                    try {
                        Game.game.music.play();
                    } catch (MediaException ex) {
                        ex.printStackTrace();
                    }
                }
                return;
            case 18:
                // The "vibra" row: turning vibration off stops any vibration; turning it on gives a
                // 500-unit buzz as feedback.
                if (GameSettings.vibraEnabled) {
                    GameSettings.vibraEnabled = false;
                    try {
                        // Any exception from stopping vibration is printed and swallowed; the
                        // setting stays off.
                        DeviceControl.stopVibra();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    GameSettings.vibraEnabled = true;
                    Game.vibrate(500);
                }
                return;
            case 22:
                // Fade to black, GoTo 23, then fade back in; case 23 passes control to
                // continueAfterFade.
                enqueue(new FadeIn(this.fade, 0, 255, 0.75f));
                enqueue(new GoTo(this, 23, -1, null));
                enqueue(new FadeIn(this.fade, 255, 0, 1.5f));
                return;
            case 23:
                Game.game.continueAfterFade();
                return;
            case 25:
                this.transitions.removeAllElements();
                // Remembered for state 13, whose start badge sends it back through case 7.
                this.selectedLevel = commandId;
                enqueue(new FadeIn(this.fade, 0, 255, 0.75f));
                enqueue(new Delay(this, 13));
                enqueue(new FadeIn(this.fade, 255, 0, 1.5f));
                return;
            case 19:
                // The level id is stored in pendingLevel before loadLevel reads it back, then the
                // game screen is shown.
                Game.game.pendingLevel = commandId;
                Game.game.loadLevel(Game.game.pendingLevel);
                Game.game.showScreen(2);
                return;
        }
    }

    /**
     * Centres the children vertically as one block and each one horizontally. Example: four
     * 39-pixel rows, spacing 0, in a 167-pixel container: step 39, total 156, startY (167 - 156)
     * >> 1 = 5. Shift binds looser than minus, so the whole difference is halved.
     */
    public static void layoutVertical(Container cnt, int spacing) {
        if (cnt.getChildCount() == 0) {
            return;
        }
        // Only the first child's height is measured, so every child is assumed to share it.
        int step = ((Row) cnt.getChild(0)).getHeight() + spacing;
        int totalHeight = cnt.getChildCount() * step - spacing;
        // If the rows overflow, startY is negative and the shift rounds down. A difference of -5
        // gives -3, so the block sits above the top edge.
        int startY = cnt.getHeight() - totalHeight >> 1;

        for (int i = 0; i < cnt.getChildCount(); i++) {
            Row child = (Row) cnt.getChild(i);
            // A 200-wide child in a 206-wide container lands at x 3.
            child.setX(cnt.getWidth() - child.getWidth() >> 1);
            child.setY(startY + i * step);
        }
    }

    // Lays children out column by column, two per column
    public static void layoutGrid(Container cnt, int columns, int rows, int spacing) {
        if (cnt.getChildCount() == 0) {
            return;
        }
        // Cells take the first child's width and its height plus 16 pixels. fitColumns is how many
        // whole cells fit across.
        int cellWidth = ((Row) cnt.getChild(0)).getWidth();
        int cellHeight = ((Row) cnt.getChild(0)).getHeight() + 16;
        int fitColumns = cnt.getWidth() / cellWidth;
        int startX = cnt.getWidth() - fitColumns * cellWidth >> 1;
        // Centres two rows without counting the 16-pixel gap after the last one. Height 162 with
        // 50-pixel children gives cellHeight 66 and startY (162 - 132 + 16) >> 1 = 23.
        int startY = cnt.getHeight() - cellHeight * 2 + 16 >> 1;

        for (int col = 0; col < fitColumns; col++) {
            for (int row = 0; row < 2; row++) {
                int idx = col * 2 + row;
                // Stops at the last child. Children beyond fitColumns * 2 keep their current
                // positions.
                if (idx == cnt.getChildCount()) {
                    return;
                }

                Row child = (Row) cnt.getChild(idx);
                child.setX(startX + col * cellWidth);
                child.setY(startY + row * cellHeight);
            }
        }
    }

    /**
     * Stacks children from y 0 with no gaps, centred horizontally, and returns the total height,
     * or 0 when empty.
     */
    public static int stackVertically(Container cnt, int spacing) {
        if (cnt.getChildCount() == 0) {
            return 0;
        }
        int y = 0;
        for (int i = 0; i < cnt.getChildCount(); i++) {
            Row child = (Row) cnt.getChild(i);
            // Integer division rounds toward zero, so a child 5 pixels wider than the container
            // sits at x -2.
            child.setX((cnt.getWidth() - child.getWidth()) / 2);
            child.setY(y);
            y += child.getHeight();
        }
        return y;
    }

    private void enqueue(Transition transition) {
        this.queue.addElement(transition);
    }

    /**
     * Copies references, so the same slide objects stored in transitions are the ones tick runs.
     */
    private void enqueueAll(Vector transitions) {
        for (int i = 0; i < transitions.size(); i++) {
            this.queue.addElement(transitions.elementAt(i));
        }
    }

    /**
     * The button is sized to the glyph panel, so setGlyph must run before getWidth and getHeight.
     * Padding is split evenly, so 40 and 20 give 20 px left and right and 10 px top and bottom; an
     * odd pad loses one pixel. The panel shows normalId at first.
     */
    public final Button createBadge(int mode, int normalId, int pressedId, int disabledId, int padHorizontal, int padVertical) {
        int left = padHorizontal / 2;
        int right = padHorizontal / 2;
        int top = padVertical / 2;
        int bottom = padVertical / 2;
        Panel panel = new Panel(this);
        panel.setGlyph(mode, normalId, 0, 0);
        Button b = new Button(this);
        b.setBounds(0, 0, panel.getWidth(), panel.getHeight());
        b.setPadding(left, right, top, bottom);
        b.setContent(panel, 3);
        b.setColors(normalId, pressedId, disabledId);
        return b;
    }

    /**
     * Menu rows default to alignment 6; the pause and result pages pass 3.
     */
    private Button2 createMenuItem(String text, int pad) {
        return createMenuItem(text, pad, 6);
    }

    private Button2 createMenuItem(String text, int pad, int align) {
        // The label is offset by pad inside the button.
        Label label = new Label(this, text, Game.getFont(0), 0xffffff, 6);
        label.setPosition(pad, 0);
        Button2 btn = new Button2(this);
        btn.setColors(0xffffff, 0xe8af00, 0xe8af00);
        // Rows are 240 by 35 in game state 2 and screenWidth by 39 otherwise, so rows built in one
        // state share a height for layoutVertical.
        if (Game.game.getState() == 2) {
            btn.setBounds(0, 0, 240, 35);
        } else {
            btn.setBounds(0, 0, screenWidth, 39);
        }
        btn.setContent(label, align);
        return btn;
    }
}
