/*
 * A screen shown when the connection fails. Back presses do nothing, so the only way out is the
 * reload button. Tapping it spins the refresh icon, then after 3000 ms sends a local
 * "RECREATE_ACTIVITY" broadcast and closes the screen. Views are looked up through a cache that is
 * created when first needed.
 */
package vn.torletix.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public final class ConnectErrorActivity extends AppCompatActivity {
    private HashMap viewCache;

    /**
     * Maps a resource id to its view. The first lookup calls findViewById and stores the result. A
     * null result is stored too, but since it reads as a miss, it is looked up again on the next
     * call.
     */
    public View findViewCached(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_connect_error);
        ((LinearLayout) this.findViewCached(R.id.btnReload)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = ConnectErrorActivity.this;

                Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotate);

                // Keeps the icon at the angle where the animation ends instead of snapping back.
                rotation.setFillAfter(true);
                ((ImageView) ConnectErrorActivity.this.findViewCached(R.id.imgRefreshRed)).startAnimation(rotation);
                // After the spin, ask listeners to recreate their activity and close this screen.
                final Timer timer = new Timer();
                // The task runs on the Timer's own thread once the 3000 ms delay has passed, not
                // on the thread that handled the click.
                timer.schedule((new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("RECREATE_ACTIVITY");
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ConnectErrorActivity.this).sendBroadcast(intent);
                        ConnectErrorActivity.this.finish();
                        // The timer's thread ends with its one task.
                        timer.cancel();
                    }
                }), 3000L);
            }
        });
    }

    /**
     * An empty override, so pressing back neither closes the screen nor reaches the superclass
     * handling.
     */
    @Override
    public void onBackPressed() {
    }
}
