/*
 * Shows betting games as tabs, one BetsByGameFragment per game, along with a floating mini player
 * for the last played video. The presenter is attached in onCreate and delivers the games through
 * showGames, which builds the pager adapter and ties the tab strip to it. Mini-player state lives
 * in SessionHolder: a last video id of -1 means nothing to show. onResume binds the shared
 * PlayerManager player to the mini view when an id is set, onPause unbinds it, and the close
 * button clears it.
 */
package vn.torletix.mobile.others.minigame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.R;
import vn.torletix.mobile.RemoteControlReceiver;
import vn.torletix.mobile.SessionHolder;
import vn.torletix.mobile.ViewExtensionsKt;
import vn.torletix.mobile.main.DraggableContainter;
import vn.torletix.mobile.others.BaseActivity;
import vn.torletix.mobile.player.PlayerActivity;
import vn.torletix.mobile.player.PlayerContract;
import vn.torletix.mobile.player.PlayerManager;

public final class ListBetsActivity extends BaseActivity implements GamesContract.GamesView {
   /**
    * Maps view ids to views for findViewCached; created on first use.
    */
   private HashMap viewCache;
   public GamesContract.GamesPresenter presenter;

   // Looks a view up once and keeps it for later calls with the same id.
   @Override
   public View findViewCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      View view = cached;
      // A null lookup result is stored too, but it is looked up again on the next call, since null
      // reads as a miss.
      if (cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The presenter must be set by now, because it is attached further down.
      this.inject(this);
      this.setContentView(R.layout.activity_list_bets);
      this.setSupportActionBar((Toolbar)this.findViewCached(R.id.toolbar));
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

      actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayShowHomeEnabled(true);
      }

      ((Toolbar)this.findViewCached(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ListBetsActivity.this.onBackPressed();
         }
      });
      // Attaching the view lets the presenter deliver the games through showGames.
      this.presenter.attachView(this);
      ((ImageView)this.findViewCached(R.id.btn_pip_close)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            DraggableContainter container = (DraggableContainter)ListBetsActivity.this.findViewCached(R.id.draggable_container);
            ViewExtensionsKt.hide(container);
            // Setting both values to -1 keeps onResume from showing the mini player again.
            SessionHolder.instance.setLastVideoId(-1);
            SessionHolder.instance.setLastContentType(-1);
            // Releases the shared player so playback stops along with the notification.
            PlayerManager.instance.release();
            RemoteControlReceiver.Companion.cancelNotification();
         }
      });
      ((MaterialCardView)this.findViewCached(R.id.fplayer)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Intent intent = new Intent(ListBetsActivity.this, PlayerActivity.class);
            // The player screen is reopened with the last video id and content type.
            intent.putExtra(PlayerContract.EXTRAS.getItemIdKey(), SessionHolder.instance.getLastVideoId());
            intent.putExtra(PlayerContract.EXTRAS.getItemTypeKey(), SessionHolder.instance.getLastContentType());
            ListBetsActivity.this.startActivity(intent);
         }
      });
   }

   @Override
   public void showGames(ArrayList<GameOfBets> list) {
      DebugLog.instance.log("showListGames " + list.size());
      ViewPager pager = (ViewPager)this.findViewCached(R.id.pager);
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      // A fresh adapter is built on every call, replacing any earlier pages.
      pager.setAdapter(new GamesPagerAdapter(fragmentManager, list));
      ViewPager cachedPager = (ViewPager)this.findViewCached(R.id.pager);
      cachedPager.setOffscreenPageLimit(3);
      ((TabLayout)this.findViewCached(R.id.tabLayout)).setupWithViewPager((ViewPager)this.findViewCached(R.id.pager));
   }

   @Override
   protected void onPause() {
      super.onPause();
      DraggableContainter container = (DraggableContainter)this.findViewCached(R.id.draggable_container);
      ViewExtensionsKt.hide(container);
      PlayerView playerView = (PlayerView)this.findViewCached(R.id.player_pip);
      // Detaches the shared player so this view no longer holds it while the screen is paused.
      playerView.setPlayer(null);
   }

   @Override
   protected void onResume() {
      super.onResume();
      if (SessionHolder.instance.getLastVideoId() != -1) {
         DraggableContainter container = (DraggableContainter)this.findViewCached(R.id.draggable_container);
         ViewExtensionsKt.show(container);
         PlayerView playerView = (PlayerView)this.findViewCached(R.id.player_pip);
         // Rebinds the same player instance that the full player screen uses, so playback carries
         // on in the mini view.
         playerView.setPlayer(PlayerManager.instance.getPlayer());
         playerView = (PlayerView)this.findViewCached(R.id.player_pip);
         playerView.setKeepScreenOn(true);
         playerView = (PlayerView)this.findViewCached(R.id.player_pip);
         // Controls are hidden; tapping the card reopens the full player instead.
         playerView.setUseController(false);
      }

   }

   /**
    * Serves the games list it was given, without copying it: one new fragment per position, titled
    * with the game's name.
    */
   public final class GamesPagerAdapter extends FragmentStatePagerAdapter {
      private final ArrayList<GameOfBets> games;

      public GamesPagerAdapter(FragmentManager fm, ArrayList<GameOfBets> list) {
         super(fm);
         this.games = list;
      }

      @Override
      public Fragment getItem(int position) {
         return BetsByGameFragment.Companion.newInstance(this.games.get(position));
      }

      @Override
      public int getCount() {
         return this.games.size();
      }

      @Override
      public CharSequence getPageTitle(int position) {
         return this.games.get(position).getName();
      }
   }
}
