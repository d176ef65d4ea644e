/*
 * Reaches into ViewPager2's private RecyclerView by reflection to raise its touch slop.
 */
package cn.raldelio.car.knowledge.util

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

object ViewPagerHelper {
    // A larger touch slop inside ViewPager2 lets the horizontal lists in its pages scroll first.
    fun removeTouchSlop(viewPager: ViewPager2) = runCatching {
        val recyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView").apply { isAccessible = true }.get(viewPager)
        // Each call triples the current value, so 8 becomes 24 and a second call makes it 72.
        // runCatching hides a field that is not found.
        RecyclerView::class.java.getDeclaredField("mTouchSlop").apply { isAccessible = true }.run {
            set(recyclerView, getInt(recyclerView) * 3)
        }
    }
}
