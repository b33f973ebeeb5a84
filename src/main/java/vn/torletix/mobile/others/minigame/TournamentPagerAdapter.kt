/*
 * Gives a ViewPager one inflated card per tournament, showing the tournament's name and image. The
 * pager creates pages through instantiateItem and removes them through destroyItem. The card view
 * is itself the page key, which isViewFromObject matches by equality.
 */
package vn.torletix.mobile.others.minigame

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.card.MaterialCardView
import vn.torletix.mobile.R
import vn.torletix.mobile.loadImage

class TournamentPagerAdapter(private val tournaments: ArrayList<GameOfBets.Tournament>) :
    PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = tournaments.size

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val itemView =
            LayoutInflater.from(view.context).inflate(R.layout.item_tournament, view, false) as MaterialCardView
        val imgView = itemView.findViewById<ImageView>(R.id.img_tour)
        val txt = itemView.findViewById<TextView>(R.id.txt_tour)
        txt.text = tournaments[position].name
        imgView.loadImage(tournaments[position].image)
        view.addView(itemView, 0)
        // The same card that was added to the container is returned, so it is the object
        // destroyItem later receives and removes.
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun saveState(): Parcelable? {
        // No pager state is saved, so restoreState has nothing to read.
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

}
