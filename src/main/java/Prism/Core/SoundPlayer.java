/*
 * Plays sound effects through three media players used in turn, so up to three sounds can overlap.
 * Each play takes the next slot and releases any player still in it. It then creates a new player
 * from the resource path in SoundFiles, picking the content type from the file extension. Nothing
 * plays unless GameSettings.soundEnabled is true.
 */
package Prism.Core;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import unnamed.GameSettings;

public final class SoundPlayer implements PlayerListener {

    private static final SoundPlayer instance = new SoundPlayer();
    private Player[] players = null;
    /**
     * Starts at -1 so the first play uses slot 0.
     */
    private int currentIndex = -1;

    private SoundPlayer() {
	players = new Player[3];
    }

    public static SoundPlayer getInstance() {
	return instance;
    }

    public final void playerUpdate(Player p, String event, Object evtData) {
    }

    /**
     * Leaves the slot null so stopAll and play treat it as free.
     */
    private void releasePlayer(int index) {
	if (players[index].getState() == Player.STARTED) {
	    try {
		players[index].stop();
	    } catch (MediaException error) {
		error.printStackTrace();
	    }
	}

	players[index].deallocate();
	if (players[index].getState() != Player.CLOSED) {
	    players[index].close();
	}
	players[index] = null;
    }

    public final void stopAll() {
	for (int i = 0; i < 3; i++) {
	    if (players[i] != null) {
		releasePlayer(i);
	    }
	}
    }

    public final void play(int type) {
	if (GameSettings.soundEnabled) {
	    // The slots go 0, 1, 2, 0: after slot 2 comes slot 0, and the sound still in that slot is
	    // cut off.
	    currentIndex = currentIndex < 2 ? currentIndex + 1 : 0;
	    int index = currentIndex;
	    if (players[index] != null) {
		releasePlayer(index);
	    }
	    InputStream is = this.getClass().getResourceAsStream(SoundFiles.paths[type]);
	    try {
		// .aac, .mp3, .wav and .mp4 get their own content types, and any other path is played as
		// MIDI.
		players[index] = Manager.createPlayer(is, SoundFiles.paths[type].endsWith(".aac") ? "audio/aac" : SoundFiles.paths[type].endsWith(".mp3") ? "audio/mpeg" : SoundFiles.paths[type].endsWith(".wav") ? "audio/wav" : SoundFiles.paths[type].endsWith(".mp4") ? "audio/m4a" : "audio/midi");
		players[index].start();
	    } catch (IOException error) {
		error.printStackTrace();
	    } catch (MediaException error) {
		error.printStackTrace();
	    }
	    // The stream is closed whether or not creating and starting the player succeeded.
	    try {
		is.close();
	    } catch (IOException error) {
		error.printStackTrace();
	    }
	}
    }
}
