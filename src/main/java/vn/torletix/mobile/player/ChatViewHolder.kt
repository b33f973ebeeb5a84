/*
 * Plain holder for chat rows; each row is bound through its itemView.
 */
package vn.torletix.mobile.player

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChatViewHolder(private val view: View, itemView: View) : RecyclerView.ViewHolder(itemView) {
}
