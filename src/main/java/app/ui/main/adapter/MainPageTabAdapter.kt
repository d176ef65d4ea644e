/*
 * Supplies ViewPager2 with one fragment per tab descriptor. updateTabInfo rebuilds two parallel
 * lists from the given descriptors. getItemCount and createFragment then read the fragment list by
 * position, and getPagePosition searches the descriptor list by type value. A tab keeps the same
 * index in both lists, so a position found by type is also the pager position.
 */
package app.ui.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.raldelio.car.knowledge.model.beans.MainPageTabType
import cn.raldelio.car.knowledge.model.beans.TabInfo
import cn.raldelio.car.knowledge.ui.BaseAppFragment
import cn.raldelio.car.knowledge.ui.home.HomeFragment
import cn.raldelio.car.knowledge.ui.mine.MineFragment
import cn.raldelio.car.knowledge.ui.web.WebTabFragment

class MainPageTabAdapter(
    val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Page fragments built by updateTabInfo, one per entry of tabInfoList at the same index;
     * createFragment returns these stored instances instead of building new ones.
     */
    private val fragments = ArrayList<BaseAppFragment>()
    private val tabInfoList = ArrayList<TabInfo>()

    /**
     * An empty list is ignored, so the current tabs and pages stay as they are; any other list
     * replaces both lists wholesale.
     */
    fun updateTabInfo(list: List<TabInfo>) {
        if (list.isEmpty()) {
            return
        }
        tabInfoList.clear()
        tabInfoList.addAll(list)

        fragments.forEach {
            fragmentManager.beginTransaction().remove(it)
        }
        fragments.clear()
        tabInfoList.forEach {
            // An unknown type falls back to HOME in fromType, so each TabInfo has a page at its
            // own position in tabInfoList.
            when (MainPageTabType.fromType(it.type)) {
                MainPageTabType.HOME -> {
                    fragments.add(HomeFragment())
                }
                MainPageTabType.WEB -> {
                    // A web page gets its entry's target set before the pager ever asks for it.
                    fragments.add(WebTabFragment().apply {
                        target = it.target
                    })
                }
                MainPageTabType.MINE -> {
                    fragments.add(MineFragment())
                }
                else -> {

                }
            }
        }
    }


    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount() = fragments.size

    // Returns -1 when no tab has the given type
    fun getPagePosition(tabType: MainPageTabType): Int {
        return tabInfoList.indexOfFirst { it.type == tabType.value }
    }
}
