/*
 * Wraps one inflated bet question row for the adapter.
 */
package vn.torletix.mobile.others.minigame

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BetQuestionViewHolder(private val itemLayout: View, view: View) : RecyclerView.ViewHolder(view)
