package vn.torletix.mobile.main.tabhome;

import android.content.SharedPreferences;

import d.c.b.h;

import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.network.ObjectDataResponse;

public final class HomePresenter implements HomeContract.Presenter {
   private HomeContract.View view;
   private final ApiService api;
   private final SharedPreferences prefs;
   private final c.b.b.a_2 disposable;

   /**
    * prefs may be null, in which case loadHomeContent never sends a request.
    */
   public HomePresenter(ApiService api, SharedPreferences prefs, c.b.b.a_2 disposable) {
      h.b(api, "api");
      h.b(disposable, "disposable");
      this.api = api;
      this.prefs = prefs;
      this.disposable = disposable;
   }

   /**
    * A request is made only when prefs exists and holds an Authorization token; otherwise the view
    * gets no callback at all.
    */
   @Override
   public void loadHomeContent() {
      SharedPreferences preferences = this.prefs;
      if (preferences != null) {
         String token;
         if ((token = preferences.getString("Authorization", null)) != null) {
            // Failures go to ErrorLogger, which only prints the stack trace, so the view is never
            // told of them.
            this.disposable.a(this.api.getHome(token).b(c.b.h.a_2.b()).a(c.b.a.b.a_2.a()).a((c.b.d.d_2)(new c.b.d.d_2<ObjectDataResponse<HomeContent>>() {
               @Override
               public final void a(ObjectDataResponse<HomeContent> response) {
                  DebugLog logger = DebugLog.instance;
                  String message = "getHomeContent " + response;
                  logger.log(message);
                  // The view is read when the response arrives, so a null view at that moment
                  // drops the result.
                  if (response.getCode() == 401) {
                     // Session expired: drop the stored credentials.
                     SharedPreferences.Editor editor = HomePresenter.this.getPreferences(HomePresenter.this).edit();
                     h.a(editor, "editor");
                     // Same three keys as DashboardPresenter.logout; keep both lists in step.
                     editor.putString("Authorization", null);
                     editor.putString("avatar", null);
                     editor.putString("search_suggest", null);
                     editor.apply();
                     HomeContract.View view = HomePresenter.this.getView(HomePresenter.this);
                     if (view != null) {
                        view.showSessionExpired();
                     }
                  } else {
                     HomeContract.View view = HomePresenter.this.getView(HomePresenter.this);
                     if (view != null) {
                        view.showContent(response.getData());
                     }
                  }

               }
            }), (c.b.d.d_2)ErrorLogger.instance));
         }
      }

   }

   /**
    * Every attach sends a fresh request, so re-attaching reloads the content.
    */
   @Override
   public void attachView(HomeContract.View view) {
      h.b(view, "view");
      this.view = view;
      this.loadHomeContent();
   }

   // Accessors used by the response callback.
   public static final SharedPreferences getPreferences(HomePresenter presenter) {
      return presenter.prefs;
   }

   public static final HomeContract.View getView(HomePresenter presenter) {
      return presenter.view;
   }
}
