/*
 * Tab listener for the home category bar. It bolds the selected tab's title and resets the one
 * left behind; reselecting a tab changes nothing.
 */
package cn.raldelio.car.knowledge.ui.home

import android.graphics.Typeface
import android.widget.TextView
import cn.raldelio.car.knowledge.R
import com.google.android.material.tabs.TabLayout

/**
 * The selected category title is bold.
 */
class HomeTabListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) = setBold(tab, true)

    override fun onTabUnselected(tab: TabLayout.Tab) = setBold(tab, false)

    override fun onTabReselected(tab: TabLayout.Tab) {}

    private fun setBold(tab: TabLayout.Tab, bold: Boolean) {
        // Tabs without a custom view, or without tv_tab_title, are skipped by the safe calls.
        tab.customView?.findViewById<TextView>(R.id.tv_tab_title)?.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
