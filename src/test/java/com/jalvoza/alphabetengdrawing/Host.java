package com.jalvoza.alphabetengdrawing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric host set-up for the start and the tests: media info for the raw sounds, a record of
 * every player the app creates, and frames that come only as the clock is advanced.
 */
public final class Host {
    /** Every MediaPlayer the app created since set-up, oldest first. */
    public static final List<MediaPlayer> PLAYERS = new ArrayList<>();

    private Host() {
    }

    public static void setUp() {
        PLAYERS.clear();
        // The host knows no media: every raw sound is served as a minute long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> PLAYERS.add(player));
        // The play button's bounce restarts itself when it ends: with frames delivered at once,
        // idling the main looper would never return.
        ShadowChoreographer.setPaused(true);
    }

    /** Advances the clock frame by frame, so that animations run as on a device. */
    public static void idle(long millis) {
        for (long step = 0; step <= millis; step += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The newest player the app created for the given raw resource, or null. */
    public static MediaPlayer player(int rawId) {
        DataSource source = DataSource.toDataSource("android.resource://" + BuildConfig.APPLICATION_ID + "/" + rawId);
        for (int i = PLAYERS.size() - 1; i >= 0; i--) {
            if (source.equals(shadowOf(PLAYERS.get(i)).getDataSource())) {
                return PLAYERS.get(i);
            }
        }
        return null;
    }

    /** Asserts that the newest sound the app created is the given raw resource. */
    public static void assertLastSound(int rawId) {
        MediaPlayer last = PLAYERS.get(PLAYERS.size() - 1);
        assertEquals(player(rawId), last);
    }
}
