/*
 * Wires the app's object graph by hand, turning factories into memoized providers and exposing
 * per-screen injection. A Builder supplies a required AppModule and an ApiModule. The constructor
 * then creates app-wide providers for the Application, the ApiService and SharedPreferences. Each
 * getActivityComponent call yields a new ActivityComponentImpl, which builds its own presenter
 * providers on top of those app-wide ones. The API service and preferences are therefore shared
 * across activity components, while presenters and the CompositeDisposable are shared only among
 * screens injected through the same ActivityComponentImpl.
 */
package vn.torletix.mobile.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import vn.torletix.mobile.main.MainActivity;
import vn.torletix.mobile.main.MainActivityInjector;
import vn.torletix.mobile.main.MainPresenter;
import vn.torletix.mobile.main.category.GamesContract;
import vn.torletix.mobile.main.category.GamesFragment;
import vn.torletix.mobile.main.category.GamesFragmentInjector;
import vn.torletix.mobile.main.category.VideoListContract;
import vn.torletix.mobile.main.events.CurrentEventFragment;
import vn.torletix.mobile.main.events.IncomingEventsFragment;
import vn.torletix.mobile.main.events.IncomingEventsFragmentInjector;
import vn.torletix.mobile.main.events.LiveEventListContract;
import vn.torletix.mobile.main.events.IncomingEventsContract;
import vn.torletix.mobile.main.events.CurrentEventFragmentInjector;
import vn.torletix.mobile.main.injection.VideoCategoriesFragmentInjector;
import vn.torletix.mobile.main.injection.VideoCategoriesFragment;
import vn.torletix.mobile.main.tabhome.HomeContract;
import vn.torletix.mobile.main.tabhome.HomeInjector;
import vn.torletix.mobile.main.tabhome.HomeTabFragment;
import vn.torletix.mobile.main.tabmyprofile.MyDashboardContract;
import vn.torletix.mobile.main.tabmyprofile.MyProfileFragment;
import vn.torletix.mobile.main.tabmyprofile.MyProfileInjector;
import vn.torletix.mobile.main.tabmyprofile.videolike.VideosLikedActivity;
import vn.torletix.mobile.main.tabmyprofile.videolike.VideosLikedContract;
import vn.torletix.mobile.main.tabmyprofile.videolike.VideosLikedInjector;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.others.EditMyProfileActivity;
import vn.torletix.mobile.others.EditMyProfileContract;
import vn.torletix.mobile.others.EditMyProfileInjector;
import vn.torletix.mobile.others.SignInContract;
import vn.torletix.mobile.others.SignInInjector;
import vn.torletix.mobile.others.SignInSignUpActivity;
import vn.torletix.mobile.others.VideosByCategoryActivity;
import vn.torletix.mobile.others.VideosByCategoryContract;
import vn.torletix.mobile.others.VideosByCategoryInjector;
import vn.torletix.mobile.others.VideosByGameActivity;
import vn.torletix.mobile.others.VideosByGameContract;
import vn.torletix.mobile.others.VideosByGameInjector;
import vn.torletix.mobile.others.minigame.BetActivity;
import vn.torletix.mobile.others.minigame.BetContract;
import vn.torletix.mobile.others.minigame.BetPresenterInjector;
import vn.torletix.mobile.others.minigame.BetsByGameFragment;
import vn.torletix.mobile.others.minigame.BetsContract;
import vn.torletix.mobile.others.minigame.BetsFragmentInjector;
import vn.torletix.mobile.others.minigame.ListBetsActivity;
import vn.torletix.mobile.others.minigame.ListBetsInjector;
import vn.torletix.mobile.others.notification.NotificationActivity;
import vn.torletix.mobile.others.notification.NotificationDetailContract;
import vn.torletix.mobile.others.notification.NotificationListContract;
import vn.torletix.mobile.others.notification.NotificationDetailActivity;
import vn.torletix.mobile.others.notification.NotificationDetailInjector;
import vn.torletix.mobile.others.notification.NotificationPresenterBinder;
import vn.torletix.mobile.others.search.SearchActivity;
import vn.torletix.mobile.others.search.SearchActivityInjector;
import vn.torletix.mobile.others.search.SearchContract;
import vn.torletix.mobile.others.search.SearchFragmentInjector;
import vn.torletix.mobile.others.search.SearchResultContract;
import vn.torletix.mobile.others.search.SearchResultFragment;
import vn.torletix.mobile.player.PlayerActivity;
import vn.torletix.mobile.player.PlayerActivityInjector;
import vn.torletix.mobile.player.PlayerPresenter;

public final class DaggerAppComponent implements AppComponent {
    /**
     * These are app-wide providers, and each wraps its factory in DoubleCheck. The first get()
     * builds the value, and every later call, from any thread, returns that same instance for the
     * life of this component.
     */
    private Provider<ApiService> apiProvider;
    private Provider<Application> applicationProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * The constructor is private, so instances come only from Builder.build, which has already
     * checked the modules.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Order matters here. applicationProvider is assigned before apiProvider because its current
     * value is passed into ApiServiceFactory.create; swapping those two lines would hand that
     * factory a null provider. sharedPreferencesProvider depends only on the AppModule, so its
     * position is free.
     */
    private void initialize(final Builder builder) {
        this.applicationProvider = DoubleCheck.provider(ApplicationFactory.create(builder.appModule));
        this.apiProvider = DoubleCheck.provider(ApiServiceFactory.create(builder.apiModule, this.applicationProvider));
        // Backed by SharedPreferencesFactory, which calls AppModule.provideSharedPreferences once.
        // Memoizing means every consumer in this component reads and writes through one
        // SharedPreferences object.
        this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(builder.appModule));
    }

    /**
     * To construct the graph, call appModule(...) and then build(). build throws if the AppModule
     * was never set.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns a fresh ActivityComponentImpl on every call, so nothing memoized inside it carries
     * over. Two screens injected through separate calls get separate presenter and
     * CompositeDisposable instances, yet both still share the app-wide ApiService and
     * SharedPreferences.
     */
    @Override
    public ActivityComponent getActivityComponent() {
        return new ActivityComponentImpl();
    }

    /**
     * This is the activity-level graph. Its presenter providers are created in initialize and draw
     * ApiService and SharedPreferences from the enclosing DaggerAppComponent instance.
     */
    private final class ActivityComponentImpl implements ActivityComponent {
        /**
         * Holds one CompositeDisposable built by TabPresenterModule. It goes to MainPresenter and
         * to each presenter factory that takes a disposable, so those presenters share one
         * container within this component.
         */
        private Provider<CompositeDisposable> disposableProvider;
        /**
         * There is one provider per presenter contract. Each is assigned once in initialize and
         * read by the inject helper for its screen.
         */
        private Provider<EditMyProfileContract.Presenter> editMyProfilePresenterProvider;
        private Provider<GamesContract.Presenter> categoryGamesPresenterProvider;
        /**
         * Fully qualified because the category-package GamesContract is imported. This one belongs
         * to the minigame package and feeds ListBetsActivity.
         */
        private Provider<vn.torletix.mobile.others.minigame.GamesContract.GamesPresenter> minigameGamesPresenterProvider;
        private Provider<HomeContract.Presenter> homePresenterProvider;
        private Provider<LiveEventListContract.ListPresenter> currentEventsPresenterProvider;
        private Provider<MyDashboardContract.DashboardPresenter> dashboardPresenterProvider;
        private Provider<NotificationDetailContract.Presenter> notificationDetailPresenterProvider;
        private Provider<NotificationListContract.Presenter> notificationListPresenterProvider;
        private Provider<SearchContract.Presenter> searchPresenterProvider;
        private Provider<SearchResultContract.Presenter> searchResultPresenterProvider;
        private Provider<SignInContract.Presenter> signInPresenterProvider;
        private Provider<VideoListContract.ListPresenter> videoListPresenterProvider;
        private Provider<VideosByCategoryContract.VideosByCategoryPresenter> videosByCategoryPresenterProvider;
        private Provider<VideosByGameContract.VideosByGamePresenter> videosByGamePresenterProvider;
        private Provider<VideosLikedContract.Presenter> videosLikedPresenterProvider;
        private Provider<BetContract.BetPresenter> betPresenterProvider;
        private Provider<IncomingEventsContract.ListPresenter> incomingEventsPresenterProvider;
        private Provider<BetsContract.BetsPresenter> betsPresenterProvider;

        private final TabPresenterModule tabPresenterModule;
        private final PresenterModule presenterModule;

        /**
         * Both modules are assigned first because initialize passes these fields to the factory
         * create calls. Calling initialize earlier would give the factories null modules.
         */
        private ActivityComponentImpl() {
            this.tabPresenterModule = new TabPresenterModule();
            this.presenterModule = new PresenterModule();
            initialize();
        }

        /**
         * Not memoized: each call builds a new MainPresenter, so each MainActivity injected gets
         * its own presenter. The ApiService, SharedPreferences and CompositeDisposable it receives
         * are still the shared memoized instances.
         */
        private MainPresenter createMainPresenter() {
            return new MainPresenter(DaggerAppComponent.this.apiProvider.get(),
                    DaggerAppComponent.this.sharedPreferencesProvider.get(),
                    this.disposableProvider.get());
        }

        /**
         * Each inject helper fetches the dependency and passes it to a static setter on the
         * screen's injector class, then returns the same instance. The public inject methods
         * ignore that return value.
         */
        private MainActivity injectMainActivity(MainActivity instance) {
            MainActivityInjector.injectPresenter(instance, createMainPresenter());
            return instance;
        }

        /**
         * Uses the category-package GamesContract presenter, not the minigame one wired to
         * ListBetsActivity.
         */
        private GamesFragment injectGamesFragment(GamesFragment instance) {
            GamesFragmentInjector.setPresenter(instance, this.categoryGamesPresenterProvider.get());
            return instance;
        }

        /**
         * CurrentEventFragment takes the LiveEventListContract presenter held in
         * currentEventsPresenterProvider.
         */
        private CurrentEventFragment injectCurrentEventFragment(CurrentEventFragment instance) {
            CurrentEventFragmentInjector.setPresenter(instance, this.currentEventsPresenterProvider.get());
            return instance;
        }

        private IncomingEventsFragment injectIncomingEventsFragment(IncomingEventsFragment instance) {
            IncomingEventsFragmentInjector.setPresenter(instance, this.incomingEventsPresenterProvider.get());
            return instance;
        }

        /**
         * VideoCategoriesFragment receives the VideoListContract list presenter; the provider's
         * name follows the presenter, not the fragment.
         */
        private VideoCategoriesFragment injectVideoCategoriesFragment(VideoCategoriesFragment instance) {
            VideoCategoriesFragmentInjector.setPresenter(instance, this.videoListPresenterProvider.get());
            return instance;
        }

        /**
         * HomeTabFragment is one of two targets that also receive SharedPreferences directly. It
         * gets the same memoized instance the presenter factories draw from.
         */
        private HomeTabFragment injectHomeTabFragment(HomeTabFragment instance) {
            HomeInjector.setPresenter(instance, this.homePresenterProvider.get());
            HomeInjector.setPreferences(instance, DaggerAppComponent.this.sharedPreferencesProvider.get());

            return instance;
        }

        private MyProfileFragment injectMyProfileFragment(MyProfileFragment instance) {
            MyProfileInjector.injectPresenter(instance, this.dashboardPresenterProvider.get());
            return instance;
        }

        private VideosLikedActivity injectVideosLikedActivity(VideosLikedActivity instance) {
            VideosLikedInjector.injectPresenter(instance, this.videosLikedPresenterProvider.get());
            return instance;
        }

        private EditMyProfileActivity injectEditMyProfileActivity(EditMyProfileActivity instance) {
            EditMyProfileInjector.injectPresenter(instance, this.editMyProfilePresenterProvider.get());
            return instance;
        }

        private SignInSignUpActivity injectSignInSignUpActivity(SignInSignUpActivity instance) {
            SignInInjector.injectPresenter(instance, this.signInPresenterProvider.get());
            return instance;
        }

        private VideosByCategoryActivity injectVideosByCategoryActivity(VideosByCategoryActivity instance) {
            VideosByCategoryInjector.setPresenter(instance, this.videosByCategoryPresenterProvider.get());
            return instance;
        }

        private VideosByGameActivity injectVideosByGameActivity(VideosByGameActivity instance) {
            VideosByGameInjector.setPresenter(instance, this.videosByGamePresenterProvider.get());
            return instance;
        }

        private BetActivity injectBetActivity(BetActivity instance) {
            BetPresenterInjector.injectPresenter(instance, this.betPresenterProvider.get());
            return instance;
        }

        private ListBetsActivity injectListBetsActivity(ListBetsActivity instance) {
            ListBetsInjector.injectGamesPresenter(instance, this.minigameGamesPresenterProvider.get());
            return instance;
        }

        /**
         * Because the provider is memoized, every BetsByGameFragment injected through this
         * component receives the same bets presenter object.
         */
        private BetsByGameFragment injectBetsByGameFragment(BetsByGameFragment instance) {
            BetsFragmentInjector.injectPresenter(instance, this.betsPresenterProvider.get());
            return instance;
        }

        /**
         * Goes through NotificationPresenterBinder.bindPresenter rather than an injector class,
         * but still receives the memoized list presenter.
         */
        private NotificationActivity injectNotificationActivity(NotificationActivity instance) {
            NotificationPresenterBinder.bindPresenter(instance, this.notificationListPresenterProvider.get());
            return instance;
        }

        private NotificationDetailActivity injectNotificationDetailActivity(NotificationDetailActivity instance) {
            NotificationDetailInjector.injectPresenter(instance, this.notificationDetailPresenterProvider.get());
            return instance;
        }

        /**
         * Like the home tab, the search screen gets both its presenter and the shared
         * SharedPreferences.
         */
        private SearchActivity injectSearchActivity(SearchActivity instance) {
            SearchActivityInjector.injectPresenter(instance, this.searchPresenterProvider.get());
            SearchActivityInjector.injectPreferences(instance, DaggerAppComponent.this.sharedPreferencesProvider.get());
            return instance;
        }

        private SearchResultFragment injectSearchResultFragment(SearchResultFragment instance) {
            SearchFragmentInjector.injectPresenter(instance, this.searchResultPresenterProvider.get());
            return instance;
        }

        /**
         * Like MainActivity, PlayerActivity gets a presenter built fresh on each inject.
         */
        private PlayerActivity injectPlayerActivity(PlayerActivity instance) {
            PlayerActivityInjector.injectPresenter(instance, createPlayerPresenter());
            return instance;
        }

        private PlayerPresenter createPlayerPresenter() {
            return new PlayerPresenter(DaggerAppComponent.this.apiProvider.get(),
                    DaggerAppComponent.this.sharedPreferencesProvider.get());
        }

        // Each presenter provider is memoized, so one instance is shared within this component.
        private void initialize() {
            // This must be the first assignment. Later create calls pass the current value of
            // disposableProvider, so any of them moved above this line would capture null instead.
            this.disposableProvider = DoubleCheck.provider(DisposableFactory.create(this.tabPresenterModule));
            // The SignIn, VideosByGame, VideosByCategory and Bet presenters take only the
            // preferences and API providers, with no disposable.
            this.signInPresenterProvider = DoubleCheck.provider(SignInPresenterFactory.create(this.presenterModule, DaggerAppComponent.this.sharedPreferencesProvider, DaggerAppComponent.this.apiProvider));
            this.videosByGamePresenterProvider = DoubleCheck.provider(VideosByGamePresenterFactory.create(this.presenterModule, DaggerAppComponent.this.sharedPreferencesProvider, DaggerAppComponent.this.apiProvider));
            this.videosByCategoryPresenterProvider = DoubleCheck.provider(VideosByCategoryPresenterFactory.create(this.presenterModule, DaggerAppComponent.this.sharedPreferencesProvider, DaggerAppComponent.this.apiProvider));
            this.editMyProfilePresenterProvider = DoubleCheck.provider(EditMyProfilePresenterFactory.create(this.presenterModule, DaggerAppComponent.this.sharedPreferencesProvider, DaggerAppComponent.this.apiProvider, this.disposableProvider));
            this.betPresenterProvider = DoubleCheck.provider(BetPresenterFactory.create(this.presenterModule, DaggerAppComponent.this.sharedPreferencesProvider, DaggerAppComponent.this.apiProvider));
            // Argument order varies between factories: the API provider comes first in this call,
            // preferences first in the next two. Each call follows its own factory's create
            // signature.
            this.minigameGamesPresenterProvider = DoubleCheck.provider(MinigameGamesPresenterFactory.create(this.presenterModule, DaggerAppComponent.this.apiProvider, DaggerAppComponent.this.sharedPreferencesProvider, this.disposableProvider));
            this.notificationListPresenterProvider = DoubleCheck.provider(NotificationListPresenterFactory.create(this.presenterModule, DaggerAppComponent.this.sharedPreferencesProvider, DaggerAppComponent.this.apiProvider, this.disposableProvider));
            this.searchPresenterProvider = DoubleCheck.provider(SearchPresenterFactory.create(this.presenterModule, DaggerAppComponent.this.sharedPreferencesProvider, DaggerAppComponent.this.apiProvider, this.disposableProvider));
            this.notificationDetailPresenterProvider = DoubleCheck.provider(NotificationDetailPresenterFactory.create(this.presenterModule, DaggerAppComponent.this.apiProvider, DaggerAppComponent.this.sharedPreferencesProvider, this.disposableProvider));
            this.videosLikedPresenterProvider = DoubleCheck.provider(VideosLikedPresenterFactory.create(this.presenterModule, DaggerAppComponent.this.apiProvider, DaggerAppComponent.this.sharedPreferencesProvider, this.disposableProvider));
            // This line and the next five build presenters through TabPresenterModule; the other
            // lines use PresenterModule.
            this.homePresenterProvider = DoubleCheck.provider(HomePresenterFactory.create(this.tabPresenterModule, DaggerAppComponent.this.apiProvider, DaggerAppComponent.this.sharedPreferencesProvider, this.disposableProvider));
            this.categoryGamesPresenterProvider = DoubleCheck.provider(CategoryGamesPresenterFactory.create(this.tabPresenterModule, DaggerAppComponent.this.apiProvider, DaggerAppComponent.this.sharedPreferencesProvider, this.disposableProvider));
            this.dashboardPresenterProvider = DoubleCheck.provider(DashboardPresenterFactory.create(this.tabPresenterModule, DaggerAppComponent.this.apiProvider, DaggerAppComponent.this.sharedPreferencesProvider, this.disposableProvider));
            this.videoListPresenterProvider = DoubleCheck.provider(VideoListPresenterFactory.create(this.tabPresenterModule, DaggerAppComponent.this.apiProvider, DaggerAppComponent.this.sharedPreferencesProvider, this.disposableProvider));
            // Resolves to TabPresenterModule.provideCurrentEventsPresenter and is the presenter given to
            // CurrentEventFragment.
            this.currentEventsPresenterProvider = DoubleCheck.provider(CurrentEventsPresenterFactory.create(this.tabPresenterModule, DaggerAppComponent.this.apiProvider, DaggerAppComponent.this.sharedPreferencesProvider, this.disposableProvider));
            // Incoming events get their own provider with an IncomingEventsContract presenter
            // type, kept apart from currentEventsPresenterProvider.
            this.incomingEventsPresenterProvider = DoubleCheck.provider(IncomingEventsPresenterFactory.create(this.tabPresenterModule, DaggerAppComponent.this.apiProvider, DaggerAppComponent.this.sharedPreferencesProvider, this.disposableProvider));
            // Search results and bets go back to PresenterModule after the tab presenters.
            this.searchResultPresenterProvider = DoubleCheck.provider(SearchResultPresenterFactory.create(this.presenterModule, DaggerAppComponent.this.apiProvider, DaggerAppComponent.this.sharedPreferencesProvider, this.disposableProvider));
            this.betsPresenterProvider = DoubleCheck.provider(BetsPresenterFactory.create(this.presenterModule, DaggerAppComponent.this.apiProvider, DaggerAppComponent.this.sharedPreferencesProvider, this.disposableProvider));
        }

        /**
         * Each public inject delegates to the matching private helper. Calling it again on the
         * same screen sets its presenter again: for memoized providers that is the same instance,
         * and for Main and Player it is a new one.
         */
        @Override
        public void inject(MainActivity activity) {
            injectMainActivity(activity);
        }

        @Override
        public void inject(GamesFragment fragment) {
            injectGamesFragment(fragment);
        }

        @Override
        public void inject(CurrentEventFragment fragment) {
            injectCurrentEventFragment(fragment);
        }

        @Override
        public void inject(IncomingEventsFragment fragment) {
            injectIncomingEventsFragment(fragment);
        }

        @Override
        public void inject(VideoCategoriesFragment fragment) {
            injectVideoCategoriesFragment(fragment);
        }

        @Override
        public void inject(HomeTabFragment fragment) {
            injectHomeTabFragment(fragment);
        }

        @Override
        public void inject(MyProfileFragment fragment) {
            injectMyProfileFragment(fragment);
        }

        @Override
        public void inject(VideosLikedActivity activity) {
            injectVideosLikedActivity(activity);
        }

        @Override
        public void inject(EditMyProfileActivity activity) {
            injectEditMyProfileActivity(activity);
        }

        @Override
        public void inject(SignInSignUpActivity activity) {
            injectSignInSignUpActivity(activity);
        }

        @Override
        public void inject(VideosByCategoryActivity activity) {
            injectVideosByCategoryActivity(activity);
        }

        @Override
        public void inject(VideosByGameActivity activity) {
            injectVideosByGameActivity(activity);
        }

        @Override
        public void inject(BetActivity activity) {
            injectBetActivity(activity);
        }

        @Override
        public void inject(ListBetsActivity activity) {
            injectListBetsActivity(activity);
        }

        @Override
        public void inject(BetsByGameFragment fragment) {
            injectBetsByGameFragment(fragment);
        }

        @Override
        public void inject(NotificationActivity activity) {
            injectNotificationActivity(activity);
        }

        @Override
        public void inject(NotificationDetailActivity activity) {
            injectNotificationDetailActivity(activity);
        }

        @Override
        public void inject(SearchActivity activity) {
            injectSearchActivity(activity);
        }

        @Override
        public void inject(SearchResultFragment fragment) {
            injectSearchResultFragment(fragment);
        }

        @Override
        public void inject(PlayerActivity activity) {
            injectPlayerActivity(activity);
        }
    }

    /**
     * Only appModule has a setter; apiModule stays null until build fills it in.
     */
    public static final class Builder {
        private AppModule appModule;
        private ApiModule apiModule;

        private Builder() {
        }

        /**
         * Fails fast with IllegalStateException, naming the AppModule class, if appModule(...) was
         * not called. The ApiModule instead falls back to a default-constructed one.
         */
        public AppComponent build() {
            if (this.appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (this.apiModule == null) {
                this.apiModule = new ApiModule();
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException at once on a null module, so the
         * error surfaces here rather than later in build.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
