/*
 * Sound ids WIN and LOSE index the paths array, so each constant must equal its resource's
 * position there.
 */
package Prism.Core;

/**
 * The sound effects SoundPlayer.play(type) plays, by type.
 */
public final class SoundFiles {

    public static final int WIN = 0;
    public static final int LOSE = 1;

    public static final String[] paths = {"/win.mid", "/lose.mid"};

    private SoundFiles() {
    }
}
