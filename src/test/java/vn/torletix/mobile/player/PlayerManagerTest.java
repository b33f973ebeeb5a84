/*
 * Checks the shared PlayerManager. The Java field and the Kotlin companion getter must give the
 * same object. After initialize with the application context, play must leave the player wanting
 * to play, in buffering, with the given URI as its current item. The volume must read back exactly
 * as set. The player is released at the end because it is shared process-wide.
 */
package vn.torletix.mobile.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Mini player: the one shared ExoPlayer 2.19.1 player, reached through PlayerManager.instance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the manifest's TorleTixApp is not in the build yet
public class PlayerManagerTest {

    @Test
    public void sharedPlayerPreparesStreamAndMutes() {
        PlayerManager manager = PlayerManager.instance;
        // Java code may reach the manager through either path, so both must give one instance.
        assertSame(manager, PlayerManager.Companion.getInstance());

        manager.initialize(RuntimeEnvironment.getApplication());
        manager.play("http://localhost:9/live/index.m3u8");
        ExoPlayer player = manager.getPlayer();
        assertNotNull(player);
        assertTrue(player.getPlayWhenReady());
        // No looper is idled between play and this check, so the player is still in its first
        // buffering state rather than ready.
        assertEquals(Player.STATE_BUFFERING, player.getPlaybackState());
        assertEquals("http://localhost:9/live/index.m3u8",
                player.getCurrentMediaItem().localConfiguration.uri.toString());

        manager.setVolume(0F);
        // A delta of 0F makes this an exact float comparison.
        assertEquals(0F, manager.getVolume(), 0F);
        // Releasing the shared player keeps this test's playback state out of the next test.
        manager.release();
    }
}
