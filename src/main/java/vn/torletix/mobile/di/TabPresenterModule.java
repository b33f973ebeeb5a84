/*
 * Maps the home, game category, video list, dashboard and current and incoming event contracts to
 * their presenter classes, and supplies a CompositeDisposable. Every presenter method has the same
 * shape: it checks api, preferences and disposable in that order, then passes them unchanged to
 * the constructor. Factories such as CurrentEventsPresenterFactory and
 * IncomingEventsPresenterFactory read their providers and call these methods with the values.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Intrinsics;
import vn.torletix.mobile.main.category.GamePresenter;
import vn.torletix.mobile.main.category.GamesContract;
import vn.torletix.mobile.main.category.VideoListContract;
import vn.torletix.mobile.main.category.VideoListPresenter;
import vn.torletix.mobile.main.events.EventListPresenterImpl;
import vn.torletix.mobile.main.events.IncomingEventsPresenterImpl;
import vn.torletix.mobile.main.events.LiveEventListContract;
import vn.torletix.mobile.main.events.IncomingEventsContract;
import vn.torletix.mobile.main.tabhome.HomeContract;
import vn.torletix.mobile.main.tabhome.HomePresenter;
import vn.torletix.mobile.main.tabmyprofile.DashboardPresenter;
import vn.torletix.mobile.main.tabmyprofile.MyDashboardContract;
import vn.torletix.mobile.network.ApiService;

/**
 * Stateless. Every method builds a new object per call, so any sharing comes from the caller's
 * memoization. Each presenter method checks all three arguments and fails fast, naming the first
 * null one, before constructing anything.
 */
public final class TabPresenterModule {

    /**
     * A fresh CompositeDisposable per call. DaggerAppComponent memoizes it per ActivityComponent,
     * so all presenters in one component hold the same instance, and disposing it affects every
     * one of them.
     */
    public final CompositeDisposable provideDisposable() {
        // Returns a new empty instance each time, so two calls give two separate disposables.
        return new CompositeDisposable();
    }

    public final HomeContract.Presenter provideHomePresenter(ApiService api, SharedPreferences sharedPreferences, CompositeDisposable disposable) {
        // For example, with a non-null api and a null sharedPreferences, this check passes, the
        // next one throws naming sharedPreferences, and HomePresenter is never built.
        Intrinsics.checkParameterIsNotNull(api, "api");
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
        Intrinsics.checkParameterIsNotNull(disposable, "disposable");
        return new HomePresenter(api, sharedPreferences, disposable);
    }

    /**
     * This GamesContract comes from main.category and is unrelated to the minigame GamesContract
     * provided by PresenterModule.
     */
    public final GamesContract.Presenter provideGamesPresenter(ApiService api, SharedPreferences sharedPreferences, CompositeDisposable disposable) {
        Intrinsics.checkParameterIsNotNull(api, "api");
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
        Intrinsics.checkParameterIsNotNull(disposable, "disposable");
        return new GamePresenter(api, sharedPreferences, disposable);
    }

    /**
     * VideoListPresenter receives the three checked values in the order they are declared.
     */
    public final VideoListContract.ListPresenter provideVideoListPresenter(ApiService api, SharedPreferences sharedPreferences, CompositeDisposable disposable) {
        Intrinsics.checkParameterIsNotNull(api, "api");
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
        Intrinsics.checkParameterIsNotNull(disposable, "disposable");
        return new VideoListPresenter(api, sharedPreferences, disposable);
    }

    /**
     * Built the same way as the others; the names passed to the checks are the ones an exception
     * message shows.
     */
    public final MyDashboardContract.DashboardPresenter provideDashboardPresenter(ApiService api, SharedPreferences sharedPreferences, CompositeDisposable disposable) {
        Intrinsics.checkParameterIsNotNull(api, "api");
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
        Intrinsics.checkParameterIsNotNull(disposable, "disposable");
        return new DashboardPresenter(api, sharedPreferences, disposable);
    }

    /**
     * Called by CurrentEventsPresenterFactory. Returns the EventListPresenterImpl that ends up in
     * CurrentEventFragment, typed as LiveEventListContract.ListPresenter.
     */
    public final LiveEventListContract.ListPresenter provideCurrentEventsPresenter(ApiService api, SharedPreferences sharedPreferences, CompositeDisposable disposable) {
        Intrinsics.checkParameterIsNotNull(api, "api");
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
        Intrinsics.checkParameterIsNotNull(disposable, "disposable");
        // The argument order, api, preferences, disposable, is also the order in which
        // CurrentEventsPresenterFactory reads its providers.
        return new EventListPresenterImpl(api, sharedPreferences, disposable);
    }

    /**
     * Returns an IncomingEventsPresenterImpl typed as IncomingEventsContract.ListPresenter.
     */
    public final IncomingEventsContract.ListPresenter provideIncomingEventsPresenter(ApiService api, SharedPreferences sharedPreferences, CompositeDisposable disposable) {
        Intrinsics.checkParameterIsNotNull(api, "api");
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
        Intrinsics.checkParameterIsNotNull(disposable, "disposable");
        // IncomingEventsPresenterFactory calls this with api, preferences and disposable, matching
        // this signature.
        return new IncomingEventsPresenterImpl(api, sharedPreferences, disposable);
    }
}
