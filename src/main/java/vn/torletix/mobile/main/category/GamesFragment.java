/*
 * Games tab screen that shows a horizontal list of top games above a vertically paged list of game
 * sections, both fed by the presenter through showTopGames and showVideos. Views are looked up
 * lazily through a per-fragment cache that is cleared in onDestroyView. Taps on a top game or on a
 * section's 'more' button both end in openGameVideos, and pulling to refresh asks the presenter to
 * load the games again.
 */
package vn.torletix.mobile.main.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

import vn.torletix.mobile.Game;
import vn.torletix.mobile.GameVideos;
import vn.torletix.mobile.R;
import vn.torletix.mobile.main.GameAdapter;
import vn.torletix.mobile.main.MainFragment;
import vn.torletix.mobile.others.VideosByGameActivity;

public final class GamesFragment extends MainFragment implements GamesContract.View {
   /**
    * Must be set before onViewCreated runs; reading it while null throws an uninitialized-property
    * exception.
    */
   public GamesContract.Presenter presenter;
   private GamesAdapter gamesAdapter;
   public static final GamesFragment.Companion Companion = new GamesFragment.Companion((DefaultConstructorMarker)null);
   /**
    * Maps view ids to views found in the current view hierarchy; it is created lazily by
    * getCachedView.
    */
   private HashMap viewCache;

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");

      return inflater.inflate(R.layout.fragment_games_tab, container, false);
   }

   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.inject(this);
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      GamesContract.Presenter currentPresenter = this.presenter;
      if (currentPresenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      // On the first attach the adapter field is still null, so a showVideos call made during
      // attachView skips submitList.
      currentPresenter.attachView(this);
      this.gamesAdapter = new GamesAdapter();
      GamesAdapter adapter = this.gamesAdapter;
      if (this.gamesAdapter != null) {
         // Bridges the Kotlin function type: the generic invoke casts to Game and returns Unit,
         // and the typed invoke opens that game's videos.
         Function1 listener = new Function1() {
            public Object invoke(Object game) {
               this.invoke((Game)game);
               return Unit.INSTANCE;
            }

            public final void invoke(Game it) {
               Intrinsics.checkParameterIsNotNull(it, "it");
               GamesFragment.this.openGameVideos(it);
            }
         };
         adapter.setOnGameClickListener(listener);
      }

      // getCachedView works here because the view returned by onCreateView is already the
      // fragment's view.
      RecyclerView listForLayout = (RecyclerView)this.getCachedView(R.id.list_game_videos);
      Intrinsics.checkExpressionValueIsNotNull(listForLayout, "list_game_videos");
      listForLayout.setLayoutManager(new LinearLayoutManager(this.requireContext()));
      RecyclerView listForAdapter = (RecyclerView)this.getCachedView(R.id.list_game_videos);
      Intrinsics.checkExpressionValueIsNotNull(listForAdapter, "list_game_videos");
      listForAdapter.setAdapter(this.gamesAdapter);

      SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)this.getCachedView(R.id.swipe_game_tab);
      // A pull only triggers loadGames; the spinner stops in showVideos, so it keeps spinning
      // until the presenter delivers a list.
      swipeLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener)(new SwipeRefreshLayout.OnRefreshListener() {
         public final void onRefresh() {
            GamesFragment.this.getPresenter().loadGames();
         }
      }));
   }

   public final void showVideos(PagedList<GameVideos> items) {
      Intrinsics.checkParameterIsNotNull(items, "items");
      SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)this.getCachedView(R.id.swipe_game_tab);
      Intrinsics.checkExpressionValueIsNotNull(swipeLayout, "swipe_game_tab");
      // Stops the refresh spinner whether the list came from a pull or from the first load.
      swipeLayout.setRefreshing(false);
      GamesAdapter adapter = this.gamesAdapter;
      if (this.gamesAdapter != null) {
         // submitList hands the paged list to the adapter, which diffs it against the current one.
         adapter.submitList(items);
      }

   }

   public final void showTopGames(ArrayList<Game> listGames) {
      Intrinsics.checkParameterIsNotNull(listGames, "listGames");
      RecyclerView topGamesList = (RecyclerView)this.getCachedView(R.id.list_top_games);
      Intrinsics.checkExpressionValueIsNotNull(topGamesList, "list_top_games");
      // A new layout manager and a new GameAdapter are created on every call, replacing the
      // previous ones.
      topGamesList.setLayoutManager(new LinearLayoutManager(this.requireContext(), LinearLayoutManager.HORIZONTAL, false));
      topGamesList = (RecyclerView)this.getCachedView(R.id.list_top_games);
      Intrinsics.checkExpressionValueIsNotNull(topGamesList, "list_top_games");
      GameAdapter adapter = new GameAdapter(listGames);
      Function1 listener = new Function1() {
         public Object invoke(Object game) {
            this.invoke((Game)game);
            return Unit.INSTANCE;
         }

         public final void invoke(Game it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            GamesFragment.this.openGameVideos(it);
         }
      };
      adapter.setListener(listener);
      topGamesList.setAdapter(adapter);
   }

   public void openGameVideos(Game game) {
      Intrinsics.checkParameterIsNotNull(game, "game");
      Intent intent = new Intent(this.requireContext(), VideosByGameActivity.class);
      // The cast requires Game to be Parcelable; the extra is stored under the key 'game'.
      intent.putExtra("game", (Parcelable)game);
      this.startActivity(intent);
   }

   public final GamesContract.Presenter getPresenter() {
      GamesContract.Presenter currentPresenter = this.presenter;
      if (this.presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      return currentPresenter;
   }

   /**
    * Returns null when the fragment has no view. A failed lookup is not remembered: findViewById's
    * null is stored, but a null entry makes the next call search again.
    */
   public View getCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         View rootView = this.getView();
         if (rootView == null) {
            return null;
         }

         view = rootView.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   public void onDestroyView() {
      super.onDestroyView();
      // Clearing here drops views of the destroyed hierarchy, so a recreated view does not reuse
      // them.
      this.clearViewCache();
   }

   public static GamesFragment newInstance() {
      return Companion.newInstance();
   }

   public static final class Companion {
      /**
       * The arguments are an empty Bundle; nothing in this class reads them.
       */
      public final GamesFragment newInstance() {
         GamesFragment fragment = new GamesFragment();
         fragment.setArguments(new Bundle());
         return fragment;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
