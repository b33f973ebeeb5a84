/*
 * Maps the spinner position straight onto BetActivity.coinOptions, so the spinner must list the
 * coin values in that exact order.
 */
package vn.torletix.mobile.others.minigame

import android.view.View
import android.widget.AdapterView

/**
 * Writes the stake picked in the dialog's coin spinner (BetActivity.coinOptions) into the
 * question's click listener.
 */
class CoinSpinnerListener(private val listener: BetConfirmClickListener) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        listener.coin = listener.activity.coinOptions[position]
    }

    /**
     * Clearing the selection keeps the coin chosen before.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>?) {
    }
}
