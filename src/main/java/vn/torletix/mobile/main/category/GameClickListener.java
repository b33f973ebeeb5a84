/*
 * Handles the 'more' button of a game section in GamesAdapter: it builds a Game from the section's
 * id, short name, name and image and hands it to the adapter's game click callback.
 */
package vn.torletix.mobile.main.category;

import android.view.View;

import kotlin.jvm.functions.Function1;

import vn.torletix.mobile.Game;
import vn.torletix.mobile.GameVideos;

final class GameClickListener implements View.OnClickListener {
   final GameVideos videos;
   final View itemView;
   final GamesAdapter adapter;
   final GameVideos item;
   final int position;

   @Override
   public final void onClick(View view) {
      Function1 clickListener = GamesAdapter.getOnGameClickListener(this.adapter);
      // With no callback registered on the adapter, the tap does nothing.
      if (clickListener != null) {
         clickListener.invoke(new Game(videos.getId(), videos.getShortName(),videos.getName(),videos.getImage()));
      }

   }

   GameClickListener(GameVideos game, View itemView, GamesAdapter adapter, GameVideos item, int position) {
      this.videos = game;
      this.itemView = itemView;
      this.adapter = adapter;
      this.item = item;
      this.position = position;
   }
}
