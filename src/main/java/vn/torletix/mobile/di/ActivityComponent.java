/*
 * Declares the activities and fragments this graph can fill with dependencies.
 * DaggerAppComponent.ActivityComponentImpl implements each inject by handing the screen its
 * presenter through a static injector helper. Callers get an instance from
 * AppComponent.getActivityComponent and pass the screen in once it exists. Screens injected
 * through the same instance share memoized presenters. MainActivity and PlayerActivity instead get
 * a new presenter on every call.
 */
package vn.torletix.mobile.di;

import vn.torletix.mobile.main.MainActivity;
import vn.torletix.mobile.main.category.GamesFragment;
import vn.torletix.mobile.main.events.CurrentEventFragment;
import vn.torletix.mobile.main.events.IncomingEventsFragment;
import vn.torletix.mobile.main.injection.VideoCategoriesFragment;
import vn.torletix.mobile.main.tabhome.HomeTabFragment;
import vn.torletix.mobile.main.tabmyprofile.MyProfileFragment;
import vn.torletix.mobile.main.tabmyprofile.videolike.VideosLikedActivity;
import vn.torletix.mobile.others.EditMyProfileActivity;
import vn.torletix.mobile.others.SignInSignUpActivity;
import vn.torletix.mobile.others.VideosByCategoryActivity;
import vn.torletix.mobile.others.VideosByGameActivity;
import vn.torletix.mobile.others.minigame.BetActivity;
import vn.torletix.mobile.others.minigame.BetsByGameFragment;
import vn.torletix.mobile.others.minigame.ListBetsActivity;
import vn.torletix.mobile.others.notification.NotificationActivity;
import vn.torletix.mobile.others.notification.NotificationDetailActivity;
import vn.torletix.mobile.others.search.SearchActivity;
import vn.torletix.mobile.others.search.SearchResultFragment;
import vn.torletix.mobile.player.PlayerActivity;

public interface ActivityComponent {

    void inject(MainActivity activity);

    void inject(GamesFragment fragment);

    void inject(CurrentEventFragment fragment);

    void inject(IncomingEventsFragment fragment);

    void inject(VideoCategoriesFragment fragment);

    /**
     * Besides its presenter, this target also receives the shared SharedPreferences, as
     * SearchActivity does.
     */
    void inject(HomeTabFragment fragment);

    void inject(MyProfileFragment fragment);

    void inject(VideosLikedActivity activity);

    void inject(EditMyProfileActivity activity);

    void inject(SignInSignUpActivity activity);

    void inject(VideosByCategoryActivity activity);

    void inject(VideosByGameActivity activity);

    void inject(BetActivity activity);

    void inject(ListBetsActivity activity);

    void inject(BetsByGameFragment fragment);

    void inject(NotificationActivity activity);

    void inject(NotificationDetailActivity activity);

    void inject(SearchActivity activity);

    void inject(SearchResultFragment fragment);

    /**
     * Gets a PlayerPresenter built anew on each call, with no CompositeDisposable.
     */
    void inject(PlayerActivity activity);
}
