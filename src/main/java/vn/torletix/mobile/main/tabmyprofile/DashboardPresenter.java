/*
 * Builds the profile dashboard's menu entries and handles sign-out. attachView stores the view and
 * calls loadItems. loadItems checks preferences for an Authorization token and sends the view a
 * DashboardItem list whose contents depend on that token. logout removes the Authorization, avatar
 * and search_suggest entries with an asynchronous apply, then calls showError on the attached
 * view, if there is one.
 */
package vn.torletix.mobile.main.tabmyprofile;

import android.content.SharedPreferences;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import vn.torletix.mobile.R;
import vn.torletix.mobile.network.ApiService;

public final class DashboardPresenter implements MyDashboardContract.DashboardPresenter {
   private MyDashboardContract.DashboardView view;
   private final ApiService api;
   private final SharedPreferences prefs;
   private final CompositeDisposable disposable;

   public DashboardPresenter(ApiService api, SharedPreferences sharedPreferences, CompositeDisposable disposable) {
      Intrinsics.checkParameterIsNotNull(api, "api");
      Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
      Intrinsics.checkParameterIsNotNull(disposable, "disposable");
      this.api = api;
      this.prefs = sharedPreferences;
      this.disposable = disposable;
   }

   @Override
   public void logout() {
      // Clears the same three keys that HomePresenter clears on a 401; putString with a null value
      // removes the key, so getToken returns null afterwards.
      SharedPreferences.Editor editor = this.prefs.edit();
      Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
      editor.putString("Authorization", null);
      editor.putString("avatar", null);
      editor.putString("search_suggest", null);
      editor.apply();
      // The item list is not rebuilt here, so the favourites and sign-out entries stay in the view
      // until loadItems runs again.
      MyDashboardContract.DashboardView currentView = this.view;
      if (currentView != null) {
         currentView.showError();
      }

   }

   @Override
   public void attachView(MyDashboardContract.DashboardView view) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      this.view = view;
      this.loadItems();
   }

   /**
    * Returns null when no token is stored, which loadItems treats as logged out.
    */
   public String getToken() {
      return this.prefs.getString("Authorization", null);
   }

   // Favourites and sign-out entries are shown only when logged in.
   public void loadItems() {
      String token = this.getToken();
      // Insertion order sets list order. With a token the list has six entries (VIDEO, LIKEUS,
      // YOUTUBE, FEEDBACK, SHARE, SIGNOUT); without one it has only the four in the middle.
      ArrayList<MyDashboardContract.DashboardItem> items = new ArrayList<>();
      if (token != null) {
         // This is the only entry that passes true as its last constructor argument.
         MyDashboardContract.DashboardItem favourites = new MyDashboardContract.DashboardItem(MyDashboardContract.DashboardItem.VIDEO, R.drawable.icon_videos, "Video yêu thích", true);
         items.add(favourites);
      }

      MyDashboardContract.DashboardItem item = new MyDashboardContract.DashboardItem(MyDashboardContract.DashboardItem.LIKEUS, R.drawable.icon_like_us, "Fanpage", false);
      items.add(item);
      item = new MyDashboardContract.DashboardItem(MyDashboardContract.DashboardItem.YOUTUBE, R.drawable.icon_youtube, "Youtube", false);
      items.add(item);
      item = new MyDashboardContract.DashboardItem(MyDashboardContract.DashboardItem.FEEDBACK, R.drawable.feedback_icon, "Trợ giúp và hỗ trợ", false);
      items.add(item);
      item = new MyDashboardContract.DashboardItem(MyDashboardContract.DashboardItem.SHARE, R.drawable.icon_profile_shareapp, "Chia sẻ ứng dụng", false);
      items.add(item);
      if (token != null) {
         item = new MyDashboardContract.DashboardItem(MyDashboardContract.DashboardItem.SIGNOUT, R.drawable.ic_dashboard_signout, "Đăng xuất", false);
         items.add(item);
      }

      // If no view is attached, the built list is discarded.
      MyDashboardContract.DashboardView currentView = this.view;
      if (currentView != null) {
         currentView.showItems(items);
      }

   }
}
