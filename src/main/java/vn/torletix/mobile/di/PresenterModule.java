/*
 * Maps presenter contracts to their implementation classes, taking the api service, the shared
 * preferences and, for some, a composite disposable. Factories such as
 * SearchResultPresenterFactory read their providers in a method's own parameter order, call it,
 * and null-check only the result. Unlike TabPresenterModule, none of these methods checks its
 * arguments. Parameter order varies between methods and sometimes differs from the constructor
 * being called, so any signature change must be matched both in the calling factory and in the
 * constructor call.
 */
package vn.torletix.mobile.di;

import android.content.SharedPreferences;

import io.reactivex.disposables.CompositeDisposable;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.EditMyProfileContract;
import vn.torletix.mobile.others.EditMyProfilePresenter;
import vn.torletix.mobile.others.LoginPresenter;
import vn.torletix.mobile.others.SignInContract;
import vn.torletix.mobile.others.VideosByCategoryContract;
import vn.torletix.mobile.others.VideosByGameContract;
import vn.torletix.mobile.others.CategoryVideosPresenterImpl;
import vn.torletix.mobile.others.VideoListPresenterImpl;
import vn.torletix.mobile.others.minigame.BetContract;
import vn.torletix.mobile.others.minigame.BetsContract;
import vn.torletix.mobile.others.minigame.GamesContract;
import vn.torletix.mobile.others.minigame.GamesPresenterImpl;
import vn.torletix.mobile.others.minigame.MatchListPresenterImpl;
import vn.torletix.mobile.others.minigame.MinigamePresenterImpl;
import vn.torletix.mobile.others.notification.NotificationDetailContract;
import vn.torletix.mobile.others.notification.NotificationListContract;
import vn.torletix.mobile.others.notification.NotificationDetailPresenter;
import vn.torletix.mobile.others.notification.NotificationListPresenter;
import vn.torletix.mobile.others.search.SearchContract;
import vn.torletix.mobile.others.search.SearchPresenter;
import vn.torletix.mobile.others.search.SearchResultPresenter;
import vn.torletix.mobile.others.search.SearchResultContract;
import vn.torletix.mobile.main.tabmyprofile.videolike.LikedVideosPresenterImpl;
import vn.torletix.mobile.main.tabmyprofile.videolike.VideosLikedContract;

/**
 * These are plain provider methods: every call constructs a new presenter, so any sharing or
 * scoping must come from whoever calls them.
 */
public final class PresenterModule {
  /**
   * Preferences, api and disposable reach EditMyProfilePresenter in the order received, so this
   * signature and that constructor must change together.
   */
  public final EditMyProfileContract.Presenter provideEditMyProfilePresenter(
      SharedPreferences sharedPreferences, ApiService api, CompositeDisposable disposable) {
    return new EditMyProfilePresenter(sharedPreferences, api, disposable);
  }

  /**
   * LoginPresenter keeps this method's order, preferences then api, and receives no disposable.
   */
  public final SignInContract.Presenter provideSignInPresenter(
      SharedPreferences sharedPreferences, ApiService api) {
    return new LoginPresenter(sharedPreferences, api);
  }

  /**
   * SearchResultPresenterFactory calls this with api, preferences, disposable, and that order
   * passes straight on to SearchResultPresenter.
   */
  public final SearchResultContract.Presenter provideSearchResultPresenter(
      ApiService api, SharedPreferences sharedPreferences, CompositeDisposable disposable) {
    return new SearchResultPresenter(api, sharedPreferences, disposable);
  }

  /**
   * NotificationDetailPresenterFactory calls this with the api first, and the same order reaches
   * NotificationDetailPresenter unchanged.
   */
  public final NotificationDetailContract.Presenter provideNotificationDetailPresenter(
      ApiService api, SharedPreferences sharedPreferences, CompositeDisposable disposable) {
    return new NotificationDetailPresenter(api, sharedPreferences, disposable);
  }

  /**
   * This method takes preferences first but hands api first to NotificationListPresenter, whose
   * constructor order differs from this signature.
   */
  public final NotificationListContract.Presenter provideNotificationListPresenter(
      SharedPreferences sharedPreferences, ApiService api, CompositeDisposable disposable) {
    return new NotificationListPresenter(api, sharedPreferences, disposable);
  }

  /**
   * VideoListPresenterImpl takes api before preferences, the reverse of this method's parameters,
   * and no disposable is passed.
   */
  public final VideosByGameContract.VideosByGamePresenter provideVideosByGamePresenter(
      SharedPreferences sharedPreferences, ApiService api) {
    return new VideoListPresenterImpl(api, sharedPreferences);
  }

  /**
   * Api, preferences and disposable pass straight to LikedVideosPresenterImpl; callers see it only
   * as VideosLikedContract.Presenter.
   */
  public final VideosLikedContract.Presenter provideVideosLikedPresenter(
      ApiService api, SharedPreferences sharedPreferences, CompositeDisposable disposable) {
    return new LikedVideosPresenterImpl(api, sharedPreferences, disposable);
  }

  /**
   * Same swap as above: CategoryVideosPresenterImpl receives api first.
   */
  public final VideosByCategoryContract.VideosByCategoryPresenter provideVideosByCategoryPresenter(
      SharedPreferences sharedPreferences, ApiService api) {
    return new CategoryVideosPresenterImpl(api, sharedPreferences);
  }

  /**
   * Parameters arrive preferences first, yet SearchPresenter receives api first, then preferences,
   * then the disposable.
   */
  public final SearchContract.Presenter provideSearchPresenter(
      SharedPreferences sharedPreferences, ApiService api, CompositeDisposable disposable) {
    return new SearchPresenter(api, sharedPreferences, disposable);
  }

  /**
   * MinigamePresenterImpl gets api then preferences, and no disposable.
   */
  public final BetContract.BetPresenter provideBetPresenter(
      SharedPreferences sharedPreferences, ApiService api) {
    return new MinigamePresenterImpl(api, sharedPreferences);
  }

  /**
   * This GamesContract comes from the minigame package. It is not the main.category GamesContract
   * that TabPresenterModule provides, though both share a simple name.
   */
  public final GamesContract.GamesPresenter provideGamesPresenter(
      ApiService api, SharedPreferences sharedPreferences, CompositeDisposable disposable) {
    // the disposable is not handed to this presenter
    return new GamesPresenterImpl(api, sharedPreferences);
  }

  /**
   * MatchListPresenterImpl receives all three arguments in the order this method declares them.
   */
  public final BetsContract.BetsPresenter provideBetsPresenter(
      ApiService api, SharedPreferences sharedPreferences, CompositeDisposable disposable) {
    return new MatchListPresenterImpl(api, sharedPreferences, disposable);
  }
}
