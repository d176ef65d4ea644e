/*
 * Tests of the home tab against the server data: the category tabs and header texts, the paged
 * news list with ads placed at their feed positions, an ad that falls past a short page, changing
 * the city, and the search box.
 */
package cn.raldelio.car.knowledge

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.raldelio.car.knowledge.model.beans.AdAndArticle
import cn.raldelio.car.knowledge.ui.home.HomeFragment
import cn.raldelio.car.knowledge.ui.home.adapter.HomeItemAdapter
import cn.raldelio.car.knowledge.ui.main.MainActivity
import cn.raldelio.car.knowledge.ui.search.SearchActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubApiServer

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    private fun home(): HomeFragment {
        val activity = start(MainActivity::class.java)
        waitUntil("home info") { activity.findViewById<TabLayout>(R.id.home_tab_layout)?.tabCount == 2 }
        // FragmentStateAdapter tags each page fragment "f" plus its item id, so "f0" is the first
        // main page.
        return activity.supportFragmentManager.findFragmentByTag("f0") as HomeFragment
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun homeInfoGivesCategoryTabsTrafficAndHintAndTheListPagesWithAdsAtTheirPosition() {
        val view = home().requireView()
        val tabs = view.findViewById<TabLayout>(R.id.home_tab_layout)
        assertEquals(listOf("新车", "用车"), (0..1).map { text(tabs.getTabAt(it)!!.customView!!, R.id.tv_tab_title) })
        assertEquals("北京", text(view, R.id.tv_address))
        assertEquals("3和8", text(view, R.id.tv_traffic_control))
        assertEquals("新能源", text(view, R.id.tv_search))

        // The category list is the home pager's child fragment with item id 101.
        val list = home().childFragmentManager.findFragmentByTag("f101")!!.requireView()
        val adapter = list.findViewById<RecyclerView>(R.id.rv_home_news).adapter as HomeItemAdapter
        // Ten articles, with two ads inserted among them.
        waitUntil("page 1 with its ads") { adapter.data.size == 12 }
        assertEquals(listOf(2, 5), adapter.data.indices.filter { adapter.data[it].ad != null })
        // After page 1 has loaded, the adapter points at page 2 as the next page to load.
        assertEquals(2, adapter.currentPage)
        onMain { list.findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).autoLoadMore() }
        waitUntil("page 2 appended") { adapter.data.size == 24 }
        // Page 2 begins right after page 1's twelve items, at index 12.
        assertEquals(101011, adapter.data[12].data!!.id)
        val layout = list.findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout)
        // The refresh is started only after the load-more has settled.
        waitUntil("load more finished") { layout.state == RefreshState.None }
        onMain { layout.autoRefresh() }
        // A refresh drops page 2 and goes back to twelve items, with page 2 next again.
        waitUntil("page 1 again") { adapter.currentPage == 2 && adapter.data.size == 12 }
    }

    @Test
    fun aListAdBeyondAShortPageIsLeftOut() {
        val crashes = ArrayList<Throwable>()
        // Any uncaught exception, on any thread, is collected, so it fails the final assertion
        // instead of going unseen.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        // Moves the second list ad to feed position 20, past the end of page 1.
        StubApiServer.data["ads"].asJsonObject["home_list"].asJsonArray[1].asJsonObject.addProperty("feed_position", 20)
        val list = home().childFragmentManager.findFragmentByTag("f101")!!.requireView()
        val adapter = list.findViewById<RecyclerView>(R.id.rv_home_news).adapter as HomeItemAdapter
        // Ten articles and one ad: an ad at position 20 has no slot among eleven items, so it is
        // left out.
        waitUntil("page 1 with its ad") { adapter.data.size == 11 }
        assertEquals(listOf(2), adapter.data.indices.filter { adapter.data[it].ad != null })
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun aPickedCityRelabelsAndReloads() {
        val view = home().requireView()
        onMain { view.findViewById<View>(R.id.tv_address).performClick() }
        // Takes the intent the click asked the app to start and builds that activity from its
        // class name.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val cities = onMain { Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent).setup().get() }
        // Clicks the second row of the picker's list, the city that is asserted below as 上海.
        onMain { (cities.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView).run { performItemClick(getChildAt(1), 1, 1) } }
        assertTrue(cities.isFinishing)
        // Picking a city updates both the address and that city's traffic text.
        waitUntil("the new city") { text(view, R.id.tv_address) == "上海" && text(view, R.id.tv_traffic_control) == "不限行" }
        assertEquals("今日", text(view, R.id.tv_traffic_title))
    }

    @Test
    fun theSearchBoxOpensKeywordSearch() {
        onMain { home().requireView().findViewById<View>(R.id.tv_search).performClick() }
        val search = start(SearchActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        onMain { search.findViewById<View>(R.id.btn_search).performClick() }
        // An empty keyword only shows a toast.
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast())
        onMain {
            search.findViewById<EditText>(R.id.et_keyword).setText("第12篇")
            search.findViewById<View>(R.id.btn_search).performClick()
        }
        @Suppress("UNCHECKED_CAST")
        val results = search.findViewById<RecyclerView>(R.id.rv_list).adapter as BaseQuickAdapter<AdAndArticle, *>
        waitUntil("results") { results.data.isNotEmpty() }
        // The keyword matches three articles across categories, listed in this id order.
        assertEquals(listOf(101012, 102012, 308012), results.data.map { it.id })
    }
}
