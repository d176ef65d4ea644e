/*
 * Tests of the mine tab: the services grid, the news list with its feed ad, hiding an empty grid,
 * logging in by SMS code and out in settings, and paging the message list.
 */
package cn.raldelio.car.knowledge

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.manager.ConfigManager
import cn.raldelio.car.knowledge.model.beans.LoginResponse
import cn.raldelio.car.knowledge.model.beans.UserInfo
import cn.raldelio.car.knowledge.ui.account.message.MessageActivity
import cn.raldelio.car.knowledge.ui.home.adapter.HomeItemAdapter
import cn.raldelio.car.knowledge.ui.main.MainActivity
import com.google.gson.JsonArray
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubApiServer

@RunWith(RobolectricTestRunner::class)
class MineTest : AppTest() {

    private fun mine(): View {
        val activity = start(MainActivity::class.java)
        waitUntil("tabs") { activity.findViewById<ViewPager2>(R.id.view_pager).adapter!!.itemCount == 3 }
        // Selecting the third tab makes the pager create the fragment tagged "f2".
        onMain { activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select() }
        val view = activity.supportFragmentManager.findFragmentByTag("f2")!!.requireView()
        // The services block becomes visible once the mine config has arrived.
        waitUntil("the mine config") { view.findViewById<View>(R.id.cons_my_service).visibility == View.VISIBLE }
        return view
    }

    private fun next(): Activity {
        // Takes the intent the app last asked to start and launches that activity with it.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    private fun name(view: View) = view.findViewById<TextView>(R.id.tv_name).text.toString()

    @Test
    fun servicesGridNewsWithTheFeedAdAndAnEmptyGridHidden() {
        val view = mine()
        // Six services from the server data, with the logged-out label shown.
        assertEquals(6, view.findViewById<RecyclerView>(R.id.rv_mine_service).adapter!!.itemCount)
        assertEquals("点击登录", name(view))
        val news = view.findViewById<RecyclerView>(R.id.rv_mine_news).adapter as HomeItemAdapter
        // Ten articles plus one ad, which sits at index 1.
        waitUntil("news with its ad") { news.data.size == 11 }
        assertEquals(listOf(1), news.data.indices.filter { news.data[it].ad != null })

        StubApiServer.data["mine"].asJsonObject.add("services", JsonArray())
        onMain { view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh() }
        // With an empty service list, a refresh hides the whole services block.
        waitUntil("the empty grid hidden") { view.findViewById<View>(R.id.cons_my_service).visibility == View.GONE }
    }

    @Test
    fun loginThroughTheScreenThenLogoutInSettings() {
        val view = mine()
        onMain { view.findViewById<View>(R.id.tv_name).performClick() }
        val login = next()
        onMain { login.findViewById<View>(R.id.btn_login).performClick() }
        // Pressing login with no phone and no code only shows a toast.
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast())
        onMain {
            login.findViewById<EditText>(R.id.et_phone).setText("13900001234")
            login.findViewById<View>(R.id.btn_get_code).performClick()
        }
        // The server records the code it sent to that phone; the test waits until the code exists.
        waitUntil("the code") { StubApiServer.smsCode("13900001234") != null }
        onMain {
            login.findViewById<EditText>(R.id.et_code).setText(StubApiServer.smsCode("13900001234"))
            login.findViewById<View>(R.id.btn_login).performClick()
        }
        // The user's name ends with the last four digits of the phone number, 1234.
        waitUntil("login") { login.isFinishing && name(view) == "车友1234" }

        onMain { view.findViewById<View>(R.id.sticky_settings_container).performClick() }
        val settings = next()
        onMain { settings.findViewById<View>(R.id.btn_logout).performClick() }
        // Logging out finishes the settings screen at once.
        assertTrue(settings.isFinishing)
        // The mine tab falls back to the logged-out label.
        waitUntil("logout") { name(view) == "点击登录" }
    }

    @Test
    fun messagesPageByPage() {
        // Stores a login response first, so the message screen runs as a logged-in user.
        ConfigManager.saveLoginResponse(LoginResponse("stub-token-1", UserInfo(id = 1)))
        val messages = start(MessageActivity::class.java)
        val adapter = messages.findViewById<RecyclerView>(R.id.rv_list).adapter!!
        // Ten messages on the first page.
        waitUntil("page 1") { adapter.itemCount == 10 }
        onMain { messages.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore() }
        // Loading more appends a second page of three, making thirteen in all.
        waitUntil("page 2") { adapter.itemCount == 13 }
    }
}
