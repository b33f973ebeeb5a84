package vn.torletix.mobile.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.SessionHolder;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.player.ExtraKeys;
import vn.torletix.mobile.player.PlayerActivity;

/**
 * Opens the player for one video from a game row.
 */
final class VideoClickListener implements View.OnClickListener {
   final Video video;
   @Override
      public final void onClick(View it) {
      DebugLog.Companion.log("VideosAdapter click");

      Intrinsics.checkExpressionValueIsNotNull(it, "it");
      Context context = it.getContext();
      // Both session ids are set to -1 before the player starts, clearing the last category and
      // video.
      SessionHolder.Companion.setLastCategoryId(-1);
      SessionHolder.Companion.setLastVideoId(-1);
      Intent intent = new Intent(context, PlayerActivity.class);
      intent.putExtra(ExtraKeys.Companion.getKeyVideoId(), this.video.getId());

      // Video type is always 1 when opened from this list.
      intent.putExtra(ExtraKeys.Companion.getKeyVideoType(), 1);
      context.startActivity(intent);
   }

   VideoClickListener(Video video) {
      this.video = video;
   }
}
