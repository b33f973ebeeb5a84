/*
 * Row holder for the bets list that keeps the inflated row view in its own field.
 */
package vn.torletix.mobile.others.minigame;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BetViewHolder extends RecyclerView.ViewHolder {
    final View view;

    BetViewHolder(View view, View itemView) {
        super(itemView);
        this.view = view;
    }
}
