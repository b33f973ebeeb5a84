package vn.torletix.mobile.player

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vanniktech.emoji.e_2
import vn.torletix.mobile.R
import vn.torletix.mobile.ViewIds

class PlayerActivity {
    class EmojiButtonClickListener(private val popup: e_2): View.OnClickListener {
        override fun onClick(view: View?) {
            popup.a()
        }
    }

    inner class CommentAdapter {
        /**
         * The count and colour change at once, before the server call. For example, unliking 5
         * likes shows 4 in grey.
         */
        inner class CommentLikeClickListener(private val itemView: View,private val adapter:CommentAdapter, private val comment: Comment) : View.OnClickListener {
            override fun onClick(view: View?) {
                val resources = itemView.resources

                if(comment.isLike){
                    comment.likes -= 1
                    itemView.findViewById<TextView>(ViewIds.txt_comment_likes).text = adapter.formatLikes(comment.likes)
                    itemView.findViewById<TextView>(ViewIds.txt_comment_likes).setTextColor(resources.getColor(R.color.colorTextDarkGrey))
                }
                else{
                    comment.likes += 1
                    itemView.findViewById<TextView>(ViewIds.txt_comment_likes).text = adapter.formatLikes(comment.likes)
                    itemView.findViewById<TextView>(ViewIds.txt_comment_likes).setTextColor(resources.getColor(R.color.colorAccent))
                }

                // This flip must come after the branch above, which reads the old state.
                comment.isLike = !comment.isLike
                presenter.likeComment(comment.id)
            }

        }

        /**
         * Keeps the parent ViewGroup as well as the row view.
         */
        class CommentViewHolder(private val group: ViewGroup, itemView: View) : RecyclerView.ViewHolder(itemView)

        class ReplyViewHolder(private val group: ViewGroup, itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
