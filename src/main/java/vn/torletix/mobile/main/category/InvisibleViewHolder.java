/*
 * Holds the placeholder row GamesAdapter uses for view type 1, keeping the row view in a field.
 */
package vn.torletix.mobile.main.category;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class InvisibleViewHolder extends RecyclerView.ViewHolder {
    final View view;

    InvisibleViewHolder(View view, View itemView) {
        super(itemView);
        this.view = view;
    }
}
