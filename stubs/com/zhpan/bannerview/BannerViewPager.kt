// Stand-in for the banner view library (not served by any registry): only the members AdDialog
// calls, paging through the list with a ViewPager2.
package com.zhpan.bannerview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

class BannerViewPager<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val viewPager = ViewPager2(context).also { addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) }
    private var autoPlay = false
    private var canLoop = true
    private var adapter: BaseBannerAdapter<T>? = null
    private val next = Runnable { turnPage() }

    fun setAutoPlay(autoPlay: Boolean) = apply { this.autoPlay = autoPlay }

    // loop back to the first page after the last
    fun setCanLoop(canLoop: Boolean) = apply { this.canLoop = canLoop }

    // pages kept alive on each side
    fun setOffScreenPageLimit(limit: Int) = apply { viewPager.offscreenPageLimit = limit }

    fun setAdapter(adapter: BaseBannerAdapter<T>) = apply { this.adapter = adapter }

    fun create() = apply { viewPager.adapter = adapter }

    fun refreshData(list: List<T>) {
        adapter?.setData(list)
        removeCallbacks(next)
        if (autoPlay) postDelayed(next, INTERVAL)
    }

    private fun turnPage() {
        val count = adapter?.itemCount ?: 0
        if (count < 2) return
        val nextItem = viewPager.currentItem + 1
        // Jumps back to page 0 without animation; the library loops by scrolling on through
        // repeated pages.
        if (nextItem < count) viewPager.currentItem = nextItem else if (canLoop) viewPager.setCurrentItem(0, false) else return
        postDelayed(next, INTERVAL)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    companion object {
        const val INTERVAL = 3000L
    }
}
