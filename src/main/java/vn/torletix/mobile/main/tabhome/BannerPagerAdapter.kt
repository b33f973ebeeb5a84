/*
 * Supplies a ViewPager with one image page per banner, loading each banner's image and passing
 * taps to the given listener. The pager asks for pages and discards them as it needs to. The
 * returned page view is itself the key object, so isViewFromObject matches a view to its page with
 * ==.
 */
package vn.torletix.mobile.main.tabhome

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import vn.torletix.mobile.Banner
import vn.torletix.mobile.DebugLog
import vn.torletix.mobile.R
import vn.torletix.mobile.letIfNotNull
import vn.torletix.mobile.loadImage

class BannerPagerAdapter(
    private val banners: ArrayList<Banner>,
    private val inflater: LayoutInflater,
    private val listener: OnBannerClickListener
) :
    PagerAdapter() {

    interface OnBannerClickListener {
        fun onBannerClick(contentId: Int, contentType: String)
    }

    /**
     * Returning null here, with an empty restoreState, means nothing about the pages is kept when
     * state is saved.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = inflater.inflate(R.layout.item_banner_image, container, false) as ImageView
        imageView.loadImage(banners[position].image)
        // Index 0 inserts the new page as the container's first child.
        container.addView(imageView, 0)
        DebugLog.instance.log("SlidingImageAdapter $banners")

        imageView.setOnClickListener {
            // The position is captured when the page is built, so a tap reads whatever banner sits
            // at that index when the click happens.
            banners[position].let {
                it.contentID.letIfNotNull(it.contentType) { id, contentType ->
                    listener.onBannerClick(id, contentType)
                }
            }
        }
        return imageView
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getCount(): Int {
        // The page count follows the list's size at the moment of each call.
        return banners.size
    }
}
