/*
 * Holds one inflated grid row for RecyclerView, keeping that row both as itemView and in the
 * package-visible view field.
 */
package vn.torletix.mobile.others;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VideoViewHolder extends RecyclerView.ViewHolder {
    final View view;

    VideoViewHolder(View view, View itemView) {
        super(itemView);
        this.view = view;
    }

    VideoViewHolder(View itemView) {
        this(itemView, itemView);
    }
}
