/*
 * Row holder for the video list that keeps the row view in a field besides itemView.
 */
package vn.torletix.mobile.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VideoViewHolder extends RecyclerView.ViewHolder {
   final View view;

   VideoViewHolder(View view, View itemView) {
      super(itemView);
      this.view = view;
   }
}
