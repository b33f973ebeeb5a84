/*
 * Wraps one ExoPlayer that plays progressive MP4 and HLS streams. initialize(context) must run
 * before play: it builds the HTTP data source factory, the adaptive track selector, the event
 * logger and the player, all tied to the shared bandwidth meter. play picks a media source by the
 * URL's extension and remembers the URL. restart uses that URL to tear everything down, rebuild
 * with the saved context and play again. Calls that touch the player are skipped while it is null.
 */
package vn.torletix.mobile.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * One player for the whole process, reached through PlayerManager.instance (Java and Kotlin), which
 * Companion.getInstance() also returns. The JVM guarantees the holder's initialisation runs once.
 */
public final class PlayerManager {
    public static final Companion Companion = new Companion(null);
    /**
     * Must stay below the Companion field, because static fields initialise in order and Companion
     * would still be null here otherwise.
     */
    public static final PlayerManager instance = Companion.getInstance();
    /**
     * Static, so the meter is shared by the data source and the player, and it outlives
     * restart(). It is the process-wide singleton meter, fetched in initialize().
     */
    private static DefaultBandwidthMeter bandwidthMeter;
    /**
     * Created in initialize() and wrapped by play() in a progressive or HLS media source factory.
     * It is null until then.
     */
    private DataSource.Factory mediaSourceFactory;
    private ExoPlayer player;
    private EventLogger eventListener;
    private String userAgent;
    private DefaultTrackSelector trackSelector;
    private Context context;
    /**
     * Set by play() and cleared by release(). restart() only acts while this holds a URL.
     */
    private String currentUrl;

    private static final class PlayerManagerHolder {
        public static final PlayerManagerHolder INSTANCE = new PlayerManagerHolder();
        private static final PlayerManager instance = new PlayerManager(null);

        private PlayerManagerHolder() {
        }

        public final PlayerManager getInstance() {
            return instance;
        }
    }

    private PlayerManager() {
    }

    public PlayerManager(DefaultConstructorMarker marker) {
        this();
    }

    public final ExoPlayer getPlayer() {
        return this.player;
    }

    /**
     * Has no effect before initialize(), while player is still null.
     */
    public final void setVolume(float volume) {
        ExoPlayer player = this.player;
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * Stores the context for restart(). Each call builds new components and a new player,
     * overwriting the fields.
     */
    public final void initialize(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);
        this.userAgent = Util.getUserAgent(context, "SampleApp-Mobile/v0.1");
        // Both the HTTP layer and the wrapping factory report transfers to the meter, so
        // downloaded bytes feed its bandwidth estimate.
        this.mediaSourceFactory = new DefaultDataSource.Factory(context, new DefaultHttpDataSource.Factory().setUserAgent(this.userAgent).setTransferListener(bandwidthMeter)).setTransferListener(bandwidthMeter);
        this.trackSelector = new DefaultTrackSelector(context, new AdaptiveTrackSelection.Factory());
        this.eventListener = new EventLogger(this.trackSelector);
        DefaultTrackSelector selector = this.trackSelector;
        if (selector == null) {
            Intrinsics.throwNpe();
        }
        // The player shares the track selector and meter built above, so adaptive track choice
        // uses the same bandwidth estimate.
        this.player = new ExoPlayer.Builder(context).setTrackSelector(selector).setBandwidthMeter(bandwidthMeter).build();
        ExoPlayer loggedPlayer = this.player;
        if (loggedPlayer != null) {
            loggedPlayer.addAnalyticsListener(this.eventListener);
        }
        ExoPlayer startedPlayer = this.player;
        if (startedPlayer != null) {
            // Playback starts on its own once a source passed to play() has been prepared.
            startedPlayer.setPlayWhenReady(true);
        }
    }

    public final void play(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        // extension after the last dot, without the dot itself
        String format = url.substring(url.lastIndexOf(".") + 1);
        Intrinsics.checkExpressionValueIsNotNull(format, "(this as java.lang.String).substring(startIndex)");
        Uri uri = Uri.parse(url);
        // A URL ending in clip.mp4 yields format mp4 and gets a progressive source, while one
        // ending in index.m3u8 yields m3u8 and goes to HLS. The match is exact and case-sensitive,
        // and a URL with no dot uses the whole URL as its format. Chunkless preparation lets HLS
        // prepare from the playlist without loading media chunks first.
        MediaSource videoSource = Intrinsics.areEqual(format, "mp4") ? new ProgressiveMediaSource.Factory(this.mediaSourceFactory).createMediaSource(MediaItem.fromUri(uri)) : new HlsMediaSource.Factory(this.mediaSourceFactory).setAllowChunklessPreparation(true).createMediaSource(MediaItem.fromUri(uri));
        ExoPlayer player = this.player;
        if (player != null) {
            // The two false flags keep the current position and state instead of resetting them.
            // This step is skipped if initialize() never ran.
            player.prepare(videoSource, false, false);
        }
        // Recorded even when no player exists, so restart() can replay it.
        this.currentUrl = url;
    }

    public final void release() {
        ExoPlayer loggedPlayer = this.player;
        if (loggedPlayer != null) {
            loggedPlayer.removeAnalyticsListener(this.eventListener);
        }
        ExoPlayer releasedPlayer = this.player;
        if (releasedPlayer != null) {
            releasedPlayer.release();
        }
        // Clearing the URL makes a later restart() do nothing until play() runs again.
        this.currentUrl = null;
    }

    public final void restart() {
        // Read before release(), because release() nulls currentUrl and the URL to replay would
        // otherwise be lost.
        final String url = this.currentUrl;
        if (url != null) {
            release();
            Context context = this.context;
            if (context == null) {
                // Only reached if play() ran before initialize(), since initialize() is what
                // stores the context.
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }
            initialize(context);
            play(url);
        }
    }

    /**
     * Returned boxed so callers can tell "no player yet" (null) from a real volume.
     */
    public final Float getVolume() {
        ExoPlayer player = this.player;
        if (player != null) {
            return Float.valueOf(player.getVolume());
        }
        return null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final PlayerManager getInstance() {
            return PlayerManagerHolder.INSTANCE.getInstance();
        }
    }
}
