/*
 * Serves as the shared parent activity. In onCreate it takes the app's activity-level dependency
 * component, and its typed inject overloads forward to that component. It also caches view lookups
 * by id. It keeps a local broadcast receiver that recreates the activity when a
 * "RECREATE_ACTIVITY" action arrives. The receiver is swapped in onResume and removed in
 * onDestroy, so subclasses must call through to these super methods for the component and receiver
 * to be set up and torn down.
 */
package vn.torletix.mobile.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.TorleTixApp;
import vn.torletix.mobile.di.ActivityComponent;
import vn.torletix.mobile.main.tabmyprofile.videolike.VideosLikedActivity;
import vn.torletix.mobile.others.minigame.BetActivity;
import vn.torletix.mobile.others.minigame.ListBetsActivity;
import vn.torletix.mobile.others.notification.NotificationActivity;
import vn.torletix.mobile.others.notification.NotificationDetailActivity;
import vn.torletix.mobile.others.search.SearchActivity;

public class BaseActivity extends AppCompatActivity {
  /**
   * Null until onCreate runs, and every inject overload dereferences it, so subclasses must call
   * super.onCreate before injecting.
   */
  public ActivityComponent uiComponent;
  private HashMap viewCache;
  private BroadcastReceiver receiver;

  public final void inject(VideosLikedActivity activity) {
    this.uiComponent.inject(activity);
  }

  public final void inject(EditMyProfileActivity activity) {
    this.uiComponent.inject(activity);
  }

  public final void inject(SignInSignUpActivity activity) {
    this.uiComponent.inject(activity);
  }

  public final void inject(VideosByCategoryActivity activity) {
    this.uiComponent.inject(activity);
  }

  public final void inject(VideosByGameActivity activity) {
    this.uiComponent.inject(activity);
  }

  public final void inject(BetActivity activity) {
    this.uiComponent.inject(activity);
  }

  public final void inject(ListBetsActivity activity) {
    this.uiComponent.inject(activity);
  }

  public final void inject(NotificationActivity activity) {
    this.uiComponent.inject(activity);
  }

  public final void inject(NotificationDetailActivity activity) {
    this.uiComponent.inject(activity);
  }

  public final void inject(SearchActivity activity) {
    this.uiComponent.inject(activity);
  }

  /**
   * Looks each id up once with findViewById and returns the stored view on later calls. A null
   * lookup is stored but reads back as null, so it is tried again on the next call. Entries last
   * as long as the activity instance.
   */
  public View findViewCached(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.uiComponent = TorleTixApp.Companion.getActivityComponent();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A recreate triggered by the receiver also passes through here, so the old instance removes
    // its receiver before the new instance registers one.
    BroadcastReceiver current = this.receiver;
    if (current != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(current);
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Only one receiver stays registered across repeated resumes.
    BroadcastReceiver previous = this.receiver;
    if (previous != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(previous);
    }

    IntentFilter filter = new IntentFilter();
    filter.addAction("RECREATE_ACTIVITY");
    // Registered only with the local broadcast manager, so only senders in this process reach it.
    // It stays registered while the activity is paused, because it is removed only in onDestroy or
    // at the next onResume.
    this.receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if ("RECREATE_ACTIVITY".equals(intent.getAction())) {
          DebugLog.instance.log("WHAT");
          BaseActivity.this.recreate();
        }

      }
    };
    BroadcastReceiver current = this.receiver;
    if (current != null) {
      LocalBroadcastManager.getInstance(this).registerReceiver(current, filter);
    }

  }
}
