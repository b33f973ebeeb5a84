/*
 * Handles a tap on one row of the bets list by starting BetActivity with the row's match id in the
 * "item_id" extra. Both the intent's context and the launch come from the owning fragment, so the
 * fragment has to be attached to an activity when the click arrives.
 */
package vn.torletix.mobile.others.minigame;

import android.content.Intent;
import android.view.View;

import java.util.Date;

import vn.torletix.mobile.Match;

final class BetClickListener implements View.OnClickListener {
    final View itemView;
    final BetsByGameFragment fragment;
    final Match matchItem;
    final Date startDate;
    final boolean sameDay;
    final Date endDate;

    BetClickListener(View itemView, BetsByGameFragment fragment, Match matchItem, Date startDate, boolean sameDay,
            Date endDate) {
        this.itemView = itemView;
        this.fragment = fragment;
        this.matchItem = matchItem;
        this.startDate = startDate;
        this.sameDay = sameDay;
        this.endDate = endDate;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), BetActivity.class);
        intent.putExtra("item_id", this.matchItem.getId());
        this.fragment.startActivity(intent);
    }
}
