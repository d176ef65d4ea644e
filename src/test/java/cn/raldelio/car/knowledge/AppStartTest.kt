/*
 * Checks that the manifest's application is a CarApplication registered as the app context, and
 * that MainActivity shows three server tabs with its error view hidden.
 */
package cn.raldelio.car.knowledge

import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import base.common.app.AppContextHolder
import cn.raldelio.car.knowledge.ui.main.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    @Test
    fun manifestApplicationStartsAndMainActivityShowsServerTabs() {
        val app = RuntimeEnvironment.getApplication() as CarApplication
        assertSame(app, AppContextHolder.instance.getContext())
        val activity = start(MainActivity::class.java)
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // The tabs come from a network request, so the test waits for three tabs with "我的" as the
        // third title.
        waitUntil("tab titles") { tabs.tabCount == 3 && tabs.getTabAt(2)!!.customView!!.findViewById<TextView>(R.id.tv_title).text == "我的" }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.error_container).visibility)
        // A visible pager together with a hidden error view means the normal screen is up, not the
        // retry page.
        assertTrue(activity.findViewById<View>(R.id.view_pager).isShown)
    }
}
