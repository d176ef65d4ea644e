/*
 * Opens the web screen, the main screen's web tab and the push-click screen under Robolectric,
 * against pages that StubApiServer serves. No page really loads, so the tests drive the system
 * WebView behind the com.tencent.smtt one through its Robolectric shadow: they call client
 * callbacks by hand, push history entries and fetch the JavaScript bridge. Effects of bridge calls
 * made from the test thread are awaited with waitUntil.
 */
package cn.raldelio.car.knowledge

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.briletia.gumpert.umeng.OfflinePushActivity
import cn.raldelio.car.knowledge.share.ShareDialogHelper
import cn.raldelio.car.knowledge.ui.account.message.MessageActivity
import cn.raldelio.car.knowledge.ui.main.MainActivity
import cn.raldelio.car.knowledge.ui.web.WebViewActivity
import cn.raldelio.car.knowledge.web.WebViewDelegate
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubApiServer

@RunWith(RobolectricTestRunner::class)
class WebTest : AppTest() {
    /**
     * This is a getter, so every use calls start(), which returns the same base once the server is
     * up.
     */
    private val url get() = StubApiServer.start() + "web/article/101001"

    /**
     * Takes the container's first child as the page's WebView; a different child order would break
     * the cast.
     */
    private fun web(root: View) = root.findViewById<FrameLayout>(R.id.webview_container).getChildAt(0) as WebView

    private fun system(root: View) = web(root).view as android.webkit.WebView

    private fun visibility(root: View, vararg ids: Int) = ids.map { root.findViewById<View>(it).visibility }

    private fun page() = start(WebViewActivity::class.java, Intent()
        .putExtra(WebViewActivity.EXTRA_URL, url).putExtra(WebViewActivity.EXTRA_TITLE, "文章"))

    @Test
    fun loadsTheUrlWithTitleProgressAndErrorView() {
        val activity = page()
        val root = activity.window.decorView
        assertEquals(url, web(root).url)
        assertEquals("文章", root.findViewById<TextView>(R.id.tv_title).text)
        val client = shadowOf(system(root)).webViewClient
        // No page really loads, so the client's callbacks are called by hand: a start must show
        // progress and hide the error view.
        onMain { client.onPageStarted(system(root), url, null) }
        assertEquals(listOf(View.VISIBLE, View.GONE), visibility(root, R.id.progress_bar, R.id.error_container))
        onMain { client.onReceivedError(system(root), -2, "failed", url) }
        assertEquals(listOf(View.GONE, View.VISIBLE), visibility(root, R.id.progress_bar, R.id.error_container))
    }

    @Test
    fun thePageInterceptsBackAndSetsShareContent() {
        val activity = page()
        // Fetches the object the activity registered under KnowledgeBridge, the one page script
        // would call.
        val bridge = shadowOf(system(activity.window.decorView)).getJavascriptInterface("KnowledgeBridge") as WebViewDelegate.Bridge
        bridge.setShareContent("{\"title\":\"好文\",\"url\":\"$url\"}", false)
        waitUntil("the share button") { activity.findViewById<View>(R.id.iv_share).visibility == View.VISIBLE }
        onMain { activity.findViewById<View>(R.id.iv_share).performClick() }
        waitUntil("the share dialog") { activity.supportFragmentManager.findFragmentByTag(ShareDialogHelper.TAG) != null }
        // Clicks the first entry in the share dialog's list; the next started activity must be a
        // chooser.
        onMain { ShadowDialog.getLatestDialog().let { it as android.app.AlertDialog }.listView.performItemClick(null, 0, 0) }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)

        bridge.interceptBack(true, false)
        // Back is pressed on every poll; with the intercept on, the activity must stay open.
        waitUntil("the intercept") { activity.onBackPressed(); !activity.isFinishing }
        bridge.interceptBack(false, true)
        // No back press follows this call, so the activity must finish from the call itself.
        waitUntil("back now") { activity.isFinishing }
    }

    @Test
    fun backGoesThroughHistoryAndTwoQuickBacksClose() {
        val activity = page()
        val history = shadowOf(system(activity.window.decorView))
        // Two entries give the shadow a history to go back in, so the first back navigates instead
        // of closing.
        listOf(url, "$url#2").forEach { history.pushEntryToHistory(it) }
        onMain { activity.onBackPressed() }
        assertFalse(activity.isFinishing)
        assertEquals(1, history.goBackInvocations)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_close).visibility)
        onMain { activity.onBackPressed() }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theWebTabLoadsItsTarget() {
        val activity = start(MainActivity::class.java)
        // f1 is the tag ViewPager2's FragmentStateAdapter gives the fragment for item id 1.
        waitUntil("the web tab") { activity.supportFragmentManager.findFragmentByTag("f1")?.view != null }
        assertEquals(StubApiServer.start() + "web/mall", web(activity.supportFragmentManager.findFragmentByTag("f1")!!.requireView()).url)
    }

    @Test
    fun aPushClickRoutesItsTargetAndABadBodyRoutesNothing() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val push = start(OfflinePushActivity::class.java,
            Intent().putExtra("body", "{\"extra\":{\"push_target_url\":\"knowledge://message\"}}"))
        // The push screen finishes whether or not the body parses; only a good body starts another
        // screen.
        assertTrue(push.isFinishing)
        assertEquals(MessageActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(start(OfflinePushActivity::class.java, Intent().putExtra("body", "不是JSON")).isFinishing)
        assertNull(app.nextStartedActivity)
    }
}
