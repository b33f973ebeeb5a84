package vn.torletix.mobile.others;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder; child views are looked up on itemView at bind time.
 */
public final class VideoViewHolder extends RecyclerView.ViewHolder {

    VideoViewHolder(View itemView) {
        super(itemView);
    }
}
