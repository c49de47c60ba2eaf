/*
 * Plays the game's sounds from the jar through the phone's media players (MMAPI). In the silent
 * mode, or where no player can be made for a sound, nothing plays but the timing stays: playRange
 * still waits for the part's length, and getDuration counts the sound's length from its frames.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class Media implements PlayerListener {

    /** The mode in which the sounds play. */
    public static final int SOUND = 4;
    /** The mode in which nothing plays and only the timing is kept. */
    public static final int SILENT = 8;

    /** Bytes that follow an AMR frame's header byte, by the frame type in that byte. */
    private static final int[] AMR_FRAME_BYTES =
            {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
    /** MPEG-1 Layer III bit rates in kbit/s, by the index in a frame header. */
    private static final int[] MP3_KBPS =
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    /** MPEG-1 sample rates, by the index in a frame header. */
    private static final int[] MP3_HZ = {44100, 48000, 32000, 0};

    /** Closes each whole sound's player when it has played to its end. */
    private static final Media CLOSER = new Media();

    private static int mode = SILENT;

    private Media() {
    }

    /** Sets the mode that holds until selectMode chooses one. */
    public static void prepare(int initialMode) {
        mode = initialMode;
    }

    /** Chooses SOUND or SILENT. */
    public static void selectMode(int newMode) {
        mode = newMode;
    }

    /** Starts the whole sound at path. */
    public static void play(String path, String mimeType) {
        Player player = open(path, mimeType);
        if (player != null) {
            try {
                player.addPlayerListener(CLOSER);
                player.start();
            } catch (MediaException e) {
                player.close();
            }
        }
    }

    /**
     * Plays lengthMs of the sound at path from startMs on, and blocks the caller meanwhile; an
     * interrupt of the calling thread stops the sound and returns at once.
     */
    public static void playRange(String path, String mimeType, long startMs, long lengthMs) {
        Player player = open(path, mimeType);
        if (player != null) {
            try {
                player.setMediaTime(startMs * 1000);
                player.start();
            } catch (MediaException e) {
                // The wait below keeps the timing.
            }
        }
        Util.sleep(lengthMs);
        if (player != null) {
            player.close();
        }
    }

    /** Gives the length in ms of the sound at path. */
    public static long getDuration(String path, String mimeType) {
        Player player = open(path, mimeType);
        if (player != null) {
            long micros = player.getDuration();
            player.close();
            if (micros > 0) {
                return micros / 1000;
            }
        }
        return countLength(path, mimeType);
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        if (PlayerListener.END_OF_MEDIA.equals(event)) {
            player.close();
        }
    }

    /**
     * Gives a realized player for the sound, or null in the silent mode or where none can be made.
     */
    private static Player open(String path, String mimeType) {
        if (mode != SOUND) {
            return null;
        }
        try {
            Player player = Manager.createPlayer(Media.class.getResourceAsStream(path), mimeType);
            if (player != null) {
                player.realize();
            }
            return player;
        } catch (IOException e) {
            return null;
        } catch (MediaException e) {
            return null;
        }
    }

    /**
     * Counts the length of an AMR sound (20 ms a frame) or an MP3 sound (1152 samples a frame)
     * from its frame headers; 0 for other types.
     */
    private static long countLength(String path, String mimeType) {
        long micros = 0;
        DataInputStream in = new DataInputStream(Media.class.getResourceAsStream(path));
        try {
            if (mimeType.endsWith("amr")) {
                // Past the "#!AMR\n" header, each frame is a header byte and its data.
                in.skipBytes(6);
                while (true) {
                    in.skipBytes(AMR_FRAME_BYTES[(in.readUnsignedByte() >> 3) & 0x0F]);
                    micros += 20000;
                }
            }
            while (mimeType.endsWith("mp3") && in.readUnsignedByte() == 0xFF) {
                int version = in.readUnsignedByte();
                int rates = in.readUnsignedByte();
                in.readUnsignedByte();
                int kbps = MP3_KBPS[rates >> 4];
                int hz = MP3_HZ[(rates >> 2) & 0x03];
                if ((version & 0xFE) != 0xFA || kbps == 0 || hz == 0) {
                    break;
                }
                in.skipBytes(144000 * kbps / hz + ((rates >> 1) & 1) - 4);
                micros += 1152 * 1000000L / hz;
            }
        } catch (IOException e) {
            // The end of the sound ends the count.
        }
        try {
            in.close();
        } catch (IOException e) {
            // Nothing is left to read.
        }
        return micros / 1000;
    }
}
