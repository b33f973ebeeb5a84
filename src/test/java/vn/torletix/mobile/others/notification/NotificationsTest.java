/*
 * Runs NotificationListPresenter directly against the server. Trampoline schedulers are installed
 * inside the test, so each presenter call finishes, view callback included, before it returns. The
 * anonymous view appends every list it is shown to shown, and showEmpty appends an empty list. So
 * shown's last entry is always the latest state.
 */
package vn.torletix.mobile.others.notification;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;



import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vn.torletix.mobile.di.ApiModule;
import vn.torletix.mobile.stubs.StandIns;

/** Notifications (list, mark read, delete one): the list presenter against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotificationsTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void listMarkReadAndDeleteOne() {
        StandIns.start();
        // Installed before the presenter exists, so its requests run synchronously; tearDown
        // resets both hooks.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mns", 0);
        prefs.edit().putString("Authorization", "Bearer " + StandIns.SEEDED_TOKEN).commit();
        NotificationListPresenter presenter = new NotificationListPresenter(
                new ApiModule().provideApiService(RuntimeEnvironment.getApplication()), prefs, new CompositeDisposable());
        List<ArrayList<Notification>> shown = new ArrayList<>();
        presenter.attachView(new NotificationListContract.View() {
            public void showNotifications(ArrayList<Notification> data) { shown.add(data); }
            public void showLoading() { }
            public void hideLoading() { }
            public void showEmpty() { shown.add(new ArrayList<>()); }
        });

        presenter.loadNotifications();
        // Needs the first load to return at least one notification. Its last entry is marked read,
        // then deleted.
        int before = shown.get(0).size();
        Notification read = shown.get(0).get(before - 1);
        presenter.markAsRead(read.getId());
        presenter.deleteNotification(read.getId());
        // After the deletion the presenter shows the list again, one shorter than the first load.
        // With none left, showEmpty's empty list is the last entry, which also has the expected
        // size 0.
        assertEquals(before - 1, shown.get(shown.size() - 1).size());
    }
}
