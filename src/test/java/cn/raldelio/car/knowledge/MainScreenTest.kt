/*
 * Tests of the main screen: one tab and one page per server tab with icon fallbacks, the error
 * page and retry when no tabs come back, jumping to a tab by intent, the two-press exit, the popup
 * ad dialog, and the order in which MainPageDialogQueue shows dialogs.
 */
package cn.raldelio.car.knowledge

import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.manager.AppConfigManager
import cn.raldelio.car.knowledge.model.beans.MainPageTabType
import cn.raldelio.car.knowledge.ui.BaseAppFragment
import cn.raldelio.car.knowledge.ui.home.HomeFragment
import cn.raldelio.car.knowledge.ui.main.MainActivity
import cn.raldelio.car.knowledge.ui.main.dialog.AdDialog
import cn.raldelio.car.knowledge.ui.main.dialog.MainPageDialogQueue
import cn.raldelio.car.knowledge.ui.main.dialog.MainPageDialogQueue.DialogType
import cn.raldelio.car.knowledge.ui.mine.MineFragment
import cn.raldelio.car.knowledge.ui.web.WebTabFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubApiServer
import ui.main.MainTabFactory
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTest() {

    private fun title(tabs: TabLayout, i: Int) = tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_title).text

    private fun icon(tabs: TabLayout, i: Int) = tabs.getTabAt(i)!!.customView!!.findViewById<ImageView>(R.id.iv_icon).drawable

    @Test
    fun oneTabAndPagePerServerTabWithTheDefaultIconWhenItsIconFails() {
        val activity = start(MainActivity::class.java)
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // Every tab ends up with a drawable, whether its own icon loaded or the default took its
        // place.
        waitUntil("icons") { tabs.tabCount == 3 && (0..2).all { icon(tabs, it) != null } }
        assertEquals(listOf("首页", "商城", "我的"), (0..2).map { title(tabs, it) })
        // Titles are there at once, before any icon has loaded.
        assertEquals(listOf("首页", "商城", "我的"), onMain {
            // Builds tabs from the cached config and reads their titles in the same main-thread
            // pass, before any icon request could finish.
            val fresh = TabLayout(activity).also { MainTabFactory.initTabs(AppConfigManager.getTabs(), activity.findViewById(R.id.view_pager), it) }
            (0..2).map { title(fresh, it) }
        })
        waitUntil("pages") { activity.supportFragmentManager.fragments.filterIsInstance<BaseAppFragment>().size == 3 }
        assertEquals(listOf(HomeFragment::class, WebTabFragment::class, MineFragment::class),
            activity.supportFragmentManager.fragments.filterIsInstance<BaseAppFragment>().map { it::class })
        assertTrue(icon(tabs, 0) is StateListDrawable)
        // The second tab's icon failed to load, so it shows the default resource btn_tab_mall.
        assertEquals(R.drawable.btn_tab_mall, shadowOf(icon(tabs, 1)).createdFromResId)
    }

    @Test
    fun noTabsShowsTheErrorPageAndRetryBringsTheTabs() {
        // An earlier start-up refresh could land after the setup below and undo it, so the test
        // waits for it to end.
        waitUntil("the start-up refresh") { !AppConfigManager.refreshing }
        // Clears the private static config field by reflection, so no cached tabs are left.
        AppConfigManager::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, null)
        // The server now answers with an empty tab list under key "1".
        StubApiServer.data["tabs"].asJsonObject.add("1", JsonArray())
        val activity = start(MainActivity::class.java)
        val error = activity.findViewById<View>(R.id.error_container)
        // With no tabs, the error page is shown as soon as the screen starts.
        assertEquals(View.VISIBLE, error.visibility)
        onMain { activity.findViewById<View>(R.id.tv_retry).performClick() }
        waitUntil("the empty answer") { !AppConfigManager.refreshing }
        // A retry that still gets no tabs keeps the error page.
        assertEquals(View.VISIBLE, error.visibility)
        StubApiServer.reset()
        onMain { activity.findViewById<View>(R.id.tv_retry).performClick() }
        // After the reset the server has tabs again, so the retry hides the error and shows three
        // tabs.
        waitUntil("tabs") { error.visibility == View.GONE && activity.findViewById<TabLayout>(R.id.tab_layout).tabCount == 3 }
    }

    @Test
    fun jumpToTabIntentAndBackTwiceWithinTwoSeconds() {
        val controller = launch(MainActivity::class.java)
        val activity = controller.get()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        waitUntil("tabs") { pager.adapter!!.itemCount == 3 }
        // newIntent delivers the jump extra to the running activity; MINE selects the third page.
        onMain { controller.newIntent(Intent().putExtra(MainActivity.jumpToTabKey, MainPageTabType.MINE)) }
        assertEquals(2, pager.currentItem)

        onMain { activity.onBackPressed() }
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        // Moves the clock past the two-second window, so the next press counts as a first press
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        onMain { activity.onBackPressed() }
        assertFalse(activity.isFinishing)
        onMain { activity.onBackPressed() }
        // A second press inside the window finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun popupAdsShowInAdDialogAfterTheFirstResumeAndCloseDismissesIt() {
        val activity = start(MainActivity::class.java)
        // The popup comes only after the screen has resumed, hence the wait for the dialog's view.
        waitUntil("the popup") { activity.supportFragmentManager.findFragmentByTag("AdDialog")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("AdDialog") as AdDialog
        val banner = dialog.requireView().findViewById<BannerViewPager<*>>(R.id.banner_view_pager)
        // ViewPager2 keeps its pages in an inner RecyclerView, which is its first child.
        val pages = banner.viewPager.getChildAt(0) as RecyclerView
        waitUntil("two pages") { pages.findViewHolderForAdapterPosition(1) != null }
        val tips = (0..1).map { pages.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.iv_ad_tip).visibility }
        // Only the first page shows the ad tip.
        assertEquals(listOf(View.VISIBLE, View.GONE), tips)
        onMain { dialog.requireView().findViewById<View>(R.id.close).performClick() }
        waitUntil("dismissed") { activity.supportFragmentManager.findFragmentByTag("AdDialog") == null }
    }

    @Test
    fun theQueueShowsOneDialogAtATimeInTypeOrder() {
        val shown = ArrayList<DialogType>()
        MainPageDialogQueue.startLoading()
        MainPageDialogQueue.enqueue(DialogType.SEARCH) { shown.add(DialogType.SEARCH) }
        MainPageDialogQueue.enqueue(DialogType.EVENT) { shown.add(DialogType.EVENT) }
        assertEquals(emptyList<DialogType>(), shown)
        MainPageDialogQueue.loadFinish()
        // EVENT comes first although it was queued after SEARCH, so the order follows the dialog
        // type, not the arrival order.
        assertEquals(listOf(DialogType.EVENT), shown)
        MainPageDialogQueue.enqueue(DialogType.TOKEN) { shown.add(DialogType.TOKEN) }
        // Only one dialog shows at a time: TOKEN waits while EVENT is showing.
        assertEquals(listOf(DialogType.EVENT), shown)
        MainPageDialogQueue.onDialogDismiss()
        MainPageDialogQueue.onDialogDismiss()
        // Each dismiss shows the next dialog by type: TOKEN, then SEARCH.
        assertEquals(listOf(DialogType.EVENT, DialogType.TOKEN, DialogType.SEARCH), shown)
    }
}
