/*
 * Shows a list of Video objects as rows, each with a title, an optional thumbnail and a tap
 * handler that opens the player through VideoClickListener. The list reference given to the
 * constructor is stored without copying, and its size drives getItemCount.
 */
package vn.torletix.mobile.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import vn.torletix.mobile.R;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.ViewExtensionsKt;

public final class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   private final ArrayList<Video> videos;

   public int getItemCount() {
      return this.videos.size();
   }

   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      Object item = this.videos.get(position);
      Intrinsics.checkExpressionValueIsNotNull(item, "list[p1]");
      Video video = (Video)item;
      View itemView = holder.itemView;


      TextView txt_gamevideo_title = itemView.findViewById(R.id.txt_gamevideo_title);

      Intrinsics.checkExpressionValueIsNotNull(txt_gamevideo_title, "txt_gamevideo_title");
      txt_gamevideo_title.setText(video.getName());
      String url = video.getImage();
      // A null image URL skips the loader entirely, so the ImageView keeps whatever it last
      // showed.
      if (url != null) {
         ImageView img_gamevideo_thumb = itemView.findViewById(R.id.img_gamevideo_thumb);
         Intrinsics.checkExpressionValueIsNotNull(img_gamevideo_thumb, "img_gamevideo_thumb");
         ViewExtensionsKt.loadImageWithDefaults(img_gamevideo_thumb, url, false, 0, 0, 0, 0, 62, null);
      }
      // A new listener is attached on every bind, so a recycled row always opens the video it
      // currently shows.
      itemView.setOnClickListener(new VideoClickListener(video));
   }

   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // attachToRoot is false because RecyclerView adds the row itself; the same inflated view is
      // passed as both holder arguments.
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos, parent, false);
      return new VideoViewHolder(v, v);
   }

   public VideosAdapter(ArrayList<Video> videos) {
      Intrinsics.checkParameterIsNotNull(videos, "list");
      this.videos = videos;
   }
}
