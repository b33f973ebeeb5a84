/*
 * Opens the player for one video when its row is tapped: it resets the shared session's last
 * content type and video id, then starts PlayerActivity with the video's id and an item type of 1
 * as extras. VideosAdapter creates one of these for each bound row.
 */
package vn.torletix.mobile.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.SessionHolder;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.player.PlayerActivity;
import vn.torletix.mobile.player.PlayerContract;

final class VideoClickListener implements View.OnClickListener {
   final Video video;
   @Override
      public final void onClick(View it) {
      DebugLog.instance.log("VideosAdapter click");

      Intrinsics.checkExpressionValueIsNotNull(it, "it");
      Context context = it.getContext();
      // Both session values are set to -1 before the player starts, clearing the last content type
      // and video.
      SessionHolder.instance.setLastContentType(-1);
      SessionHolder.instance.setLastVideoId(-1);
      Intent intent = new Intent(context, PlayerActivity.class);
      // The keys come from PlayerContract.EXTRAS rather than literals, so they always match what
      // that contract defines.
      intent.putExtra(PlayerContract.EXTRAS.getItemIdKey(), this.video.getId());

      intent.putExtra(PlayerContract.EXTRAS.getItemTypeKey(), 1);
      context.startActivity(intent);
   }

   VideoClickListener(Video video) {
      this.video = video;
   }
}
