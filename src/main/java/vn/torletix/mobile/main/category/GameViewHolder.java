/*
 * Holds a game section row of GamesAdapter, keeping the row view also in a field.
 */
package vn.torletix.mobile.main.category;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GameViewHolder extends RecyclerView.ViewHolder {
    final View view;

    GameViewHolder(View view, View itemView) {
        super(itemView);
        this.view = view;
    }
}
