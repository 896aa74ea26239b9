/*
 * Holds game-wide settings and progress as static fields that other classes read and write
 * directly. For example, SoundPlayer checks soundEnabled, and PackSlot reads introSeen and
 * packProgress.
 */
package unnamed;

import java.util.Hashtable;

public final class GameSettings {

    public static boolean musicEnabled = true;
    public static boolean soundEnabled = false;
    public static boolean vibraEnabled = false;
    public static boolean introSeen = false;
    public static String lastMessage = "-";
    public static int selectedIndex = 0;
    public static int score = 0;
    public static int level = 0;
    public static Hashtable settings = new Hashtable();
    public static Hashtable packProgress = new Hashtable();
    public static boolean paused = false;
    public static boolean firstRun = true;
}
