package vn.torletix.mobile.main.tabhome

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Scroller
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import me.relex.circleindicator.CircleIndicator
import vn.torletix.mobile.DebugLog
import vn.torletix.mobile.R

class SlidingImageViewPager : ViewPager {
    private var indicatorId = -1

    /**
     * Swaps the pager's "mScroller" field for a fixed-speed scroller by reflection. If that fails, the
     * stack trace is printed and default scrolling stays.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        try {
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            scrollerField.set(this, FixedSpeedScroller(context))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // auto change
        this.offscreenPageLimit = 2
        var bannerCount = 0
        var forward = true

        // Every 10000 ms the pager moves one page and bounces between the ends. With 3 banners it
        // shows 1, 2, 1, 0, 1, 2. A manual swipe does not change bannerCount.
        // Once the pager is off its window (its screen closed), the task is not posted again.
        val handler = Handler()
        handler.postDelayed(object : Runnable {

            override fun run() {
                if (!isAttachedToWindow) return
                if (adapter != null && adapter!!.count - 1 <= bannerCount) {
                    forward = false
                } else if (bannerCount == 0) {
                    forward = true
                }

                bannerCount = if (forward) bannerCount + 1 else bannerCount - 1

                setCurrentItem(bannerCount, true)
                handler.postDelayed(this, 10000)
            }
        }, 10000)

        val arr = context
            .obtainStyledAttributes(attrs, R.styleable.SlidingImageViewPager)
        // -1 means no indicator was set in the layout.
        indicatorId = arr.getResourceId(R.styleable.SlidingImageViewPager_indicator_id, -1)
        arr.recycle()
    }

    /**
     * The pager never takes focus on request.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return false
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)

        DebugLog.instance.logObject(this, indicatorId.toString())
        // The indicator is looked up in the parent, so it must be inside the same ViewGroup.
        if (indicatorId != -1) {
            (parent as ViewGroup).findViewById<CircleIndicator>(indicatorId).setViewPager(this)
        }
    }

    /**
     * Both overloads ignore the requested duration, so every scroll takes 800 ms.
     */
    private class FixedSpeedScroller constructor(
        context: Context
    ) :
        Scroller(context) {

        private val mDuration = 800

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }
    }
}
