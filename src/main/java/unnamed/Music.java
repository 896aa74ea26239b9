/*
 * Creates one MIDI player from a bundled resource on the first play, sets it to loop forever, and
 * reuses it afterwards. play, stop and isPlaying all go by the player's state, so play on a
 * started player does nothing and stop before any play does nothing.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The menu and game music: one player of the music file, looping.
 */
public final class Music {

    private static final String PATH = "/music.mid";

    private Player player = null;

    /**
     * Starts the music, or goes on with it if it is playing.
     */
    public final void play() throws MediaException {
        // The player is made only once; later calls skip straight to the start check.
        if (this.player == null) {
            InputStream in = getClass().getResourceAsStream(PATH);
            try {
                this.player = Manager.createPlayer(in, "audio/midi");
            } catch (IOException ex) {
                // The IOException is rethrown as a MediaException, so play declares only one
                // exception type.
                throw new MediaException(ex.getMessage());
            } finally {
                try {
                    // The stream is closed whether or not the player was created; a failure to
                    // close is only printed.
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // A loop count of -1 makes the tune repeat without end.
            this.player.setLoopCount(-1);
        }
        // Starting only when not already STARTED means a stopped player resumes where it stopped
        // and a playing one is left alone.
        if (this.player.getState() != Player.STARTED) {
            this.player.start();
        }
    }

    public final void stop() throws MediaException {
        if (this.player != null && this.player.getState() == Player.STARTED) {
            this.player.stop();
        }
    }

    public final boolean isPlaying() {
        return this.player != null && this.player.getState() == Player.STARTED;
    }
}
