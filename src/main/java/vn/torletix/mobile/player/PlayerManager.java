package vn.torletix.mobile.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ag;
import com.google.android.exoplayer2.j.c_2;
import com.google.android.exoplayer2.j.f_2;
import com.google.android.exoplayer2.k.h;
import com.google.android.exoplayer2.k.m;
import com.google.android.exoplayer2.k.o;
import com.google.android.exoplayer2.k.q;
import com.google.android.exoplayer2.k_2;
import com.google.android.exoplayer2.l.ae;
import com.google.android.exoplayer2.l.i;

import d.c.b.e_2;

/**
 * One player for the whole process, reached through Companion.getInstance(). The holder class is
 * only initialised on first access, and the JVM guarantees that runs once.
 */
public final class PlayerManager {
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so the meter is shared by the data source and track selection, and it outlives
     * restart().
     */
    private static final m bandwidthMeter = new m();
    private h.a_2 mediaSourceFactory;
    private ag player;
    private i eventListener;
    private String userAgent;
    private c_2 trackSelector;
    private Context context;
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

    /**
     * The parameter only tells this constructor apart from the private one.
     */
    public PlayerManager(e_2 marker) {
        this();
    }

    public final ag getPlayer() {
        return this.player;
    }

    public final void setVolume(float volume) {
        ag play = this.player;
        if (play != null) {
            play.a(volume);
        }
    }

    /**
     * Must run before play(), which uses the factory and context set here. Calling it again
     * replaces the player without releasing the old one. restart() releases first.
     */
    public final void initialize(Context context) {
        d.c.b.h.b(context, "context");
        this.context = context;
        this.userAgent = ae.a(context, "SampleApp-Mobile/v0.1");
        h.a_2 factory = new o(context, bandwidthMeter, new q(this.userAgent, bandwidthMeter));
        this.mediaSourceFactory = factory;
        f_2.a_2 selectionFactory = new com.google.android.exoplayer2.j.a_2.a_3(bandwidthMeter);
        this.trackSelector = new c_2(selectionFactory);
        // Order matters: the listener and the player are both built from the track selector.
        this.eventListener = new i(this.trackSelector);
        c_2 selector = this.trackSelector;
        if (selector == null) {
            d.c.b.h.a();
        }
        this.player = k_2.a(context, selector);
        ag play = this.player;
        if (play != null) {
            play.a((com.google.android.exoplayer2.a.b_2) this.eventListener);
        }
        ag play2 = this.player;
        if (play2 != null) {
            play2.a(true);
        }
    }

    public final void play(String url) {
        d.c.b.h.b(url, "url");
        // extension after the last dot, without the dot itself
        String format = url.substring(d.g.e_2.b((CharSequence) url, ".", 0, false, 6, null) + 1);
        d.c.b.h.a((Object) format, "(this as java.lang.String).substring(startIndex)");
        Uri uri = Uri.parse(url);
        // Only an extension equal to "mp4" takes the first branch. Every other url gets the hls
        // source.
        com.google.android.exoplayer2.source.a_2 videoSource = d.c.b.h.a((Object) format, (Object) "mp4") ? new com.google.android.exoplayer2.source.i.a_2(this.mediaSourceFactory).a(uri) : new com.google.android.exoplayer2.source.hls.i.a_2(this.context, true, this.mediaSourceFactory).a(uri);
        ag play = this.player;
        if (play != null) {
            play.a(videoSource, false, false);
        }
        // Recorded after the source is handed over, so restart() can replay it.
        this.currentUrl = url;
    }

    public final void release() {
        ag play = this.player;
        if (play != null) {
            // Removes the same listener that initialize() registered.
            play.b((com.google.android.exoplayer2.a.b_2) this.eventListener);
        }
        ag play2 = this.player;
        if (play2 != null) {
            play2.p();
        }
        // The player field is kept, so getPlayer() still returns the released instance. With the
        // url cleared, restart() does nothing until play() runs again.
        this.currentUrl = null;
    }

    public final void restart() {
        // Read before release(), which clears currentUrl.
        final String url = this.currentUrl;
        if (url != null) {
            release();
            Context context = this.context;
            if (context == null) {
                d.c.b.h.b("context");
            }
            initialize(context);
            play(url);
        }
    }

    /**
     * Null until initialize() has run.
     */
    public final Float volume() {
        ag play = this.player;
        if (play != null) {
            return Float.valueOf(play.o());
        }
        return null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(e_2 marker) {
            this();
        }

        public final PlayerManager getInstance() {
            return PlayerManagerHolder.INSTANCE.getInstance();
        }
    }
}
