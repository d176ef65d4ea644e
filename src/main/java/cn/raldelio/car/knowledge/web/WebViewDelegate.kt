/*
 * Wraps one WebView for a screen. init builds the view, routes its client and chrome events into
 * the Callbacks the screen set, exposes Bridge to page scripts and adds the view to a container.
 * The view methods do nothing before init or after destroy, and bridge events carry pageTag so
 * listeners can tell pages apart.
 */
package cn.raldelio.car.knowledge.web

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.lifecycle.LifecycleOwner
import cn.briletia.gumpert.common.utils.JsonUtils
import cn.raldelio.car.knowledge.event.WebShareContentUpdateEvent
import cn.raldelio.car.knowledge.event.WebViewBackInterceptEvent
import cn.raldelio.car.knowledge.model.beans.WebShareContent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import shared.common.kit.base.util.Logger
import java.util.UUID

/**
 * One web page: its WebView, the screen's callbacks, and the JavaScript bridge (window.KnowledgeBridge)
 * through which the page, tagged by getPageTag(), talks to the app.
 */
class WebViewDelegate {
    /**
     * Random for each instance, so two pages open at once post events with different tags.
     */
    private val pageTag = UUID.randomUUID()
    private val callbacks = Callbacks()
    /**
     * Set in init; the bridge's openUrl and setFullScreen need it to reach the UI thread.
     */
    private lateinit var activity: Activity
    private var webView: WebView? = null
    /**
     * A page to load on return. openUrl sets it and processBackUrl clears it.
     */
    private var backUrl = ""

    /**
     * Every handler defaults to a no-op, so a screen registers only what it needs, and each setter
     * replaces the earlier handler.
     */
    class Callbacks {
        internal var error: () -> Unit = {}
        internal var pageStarted: () -> Unit = {}
        internal var pageFinished: () -> Unit = {}
        internal var title: (String) -> Unit = {}
        internal var url: (String, String) -> Unit = { _, _ -> }
        internal var fullScreen: (Boolean) -> Unit = {}
        internal var progress: (Int) -> Unit = {}
        internal var fileChooser: (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Unit = { _, _ -> }

        fun onError(block: () -> Unit) { error = block }
        fun onPageStarted(block: () -> Unit) { pageStarted = block }
        fun onPageFinished(block: () -> Unit) { pageFinished = block }
        fun onTitle(block: (String) -> Unit) { title = block }
        // A link the page hands out, with the page it came from.
        fun onUrl(block: (String, String) -> Unit) { url = block }
        fun onFullScreen(block: (Boolean) -> Unit) { fullScreen = block }
        fun onProgress(block: (Int) -> Unit) { progress = block }
        fun onFileChooser(block: (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Unit) { fileChooser = block }
    }

    fun init(activity: Activity, owner: LifecycleOwner, needOriginUa: Boolean, container: ViewGroup, block: Callbacks.() -> Unit) {
        this.activity = activity
        callbacks.block()
        val view = WebView(activity)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        // Unless the original user agent is asked for, a user agent X becomes "X KnowledgeApp".
        if (!needOriginUa) view.settings.userAgentString = "${view.settings.userAgentString} KnowledgeApp"
        view.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = callbacks.pageStarted()
            override fun onPageFinished(view: WebView?, url: String?) = callbacks.pageFinished()
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) = callbacks.error()
            // Only web addresses stay in the page; any other link goes to the app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null || url.startsWith("http://") || url.startsWith("https://")) return false
                callbacks.url(url, view?.url ?: "")
                return true
            }
        }
        view.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) = callbacks.title(title ?: "")
            override fun onProgressChanged(view: WebView?, newProgress: Int) = callbacks.progress(newProgress)
            override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
                callbacks.fileChooser(callback, params)
                // true tells the WebView that the chooser is handled and that the onFileChooser
                // handler owns the callback.
                return true
            }
        }
        // Only Bridge methods marked JavascriptInterface can be called by page scripts.
        view.addJavascriptInterface(Bridge(), "KnowledgeBridge")
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView = view
    }

    /**
     * The WebView calls these on its JavaScript thread, not the main thread. openUrl and
     * setFullScreen move to the UI thread with runOnUiThread, while the two event posts go
     * straight to LiveEventBus.
     */
    inner class Bridge {
        @JavascriptInterface
        fun interceptBack(needIntercept: Boolean, goBackNow: Boolean) = LiveEventBus.get(WebViewBackInterceptEvent::class.java)
            .post(WebViewBackInterceptEvent(pageTag, needIntercept, goBackNow))

        @JavascriptInterface
        fun setShareContent(json: String, shareNow: Boolean) = LiveEventBus.get(WebShareContentUpdateEvent::class.java)
            .post(WebShareContentUpdateEvent(pageTag, JsonUtils.fromJson(json, WebShareContent::class.java), shareNow))

        // Opens url in the app; backUrl, if any, is loaded here when that screen returns.
        @JavascriptInterface
        fun openUrl(url: String, backUrl: String) = activity.runOnUiThread {
            // Stored before the handler runs, so processBackUrl finds it on return; an empty
            // backUrl means nothing gets reloaded.
            this@WebViewDelegate.backUrl = backUrl
            // The source page is the WebView's current url, or empty once the view is gone.
            callbacks.url(url, webView?.url ?: "")
        }

        @JavascriptInterface
        fun setFullScreen(need: Boolean) = activity.runOnUiThread { callbacks.fullScreen(need) }
    }

    fun getPageTag(): UUID = pageTag

    fun loadUrl(url: String) = webView?.loadUrl(url)

    fun refresh() = webView?.reload()

    // Goes one page back when the page has history, and says whether it had.
    fun goBackIfPossible(): Boolean = webView?.canGoBack()?.also { if (it) webView?.goBack() } ?: false

    fun processBackUrl() {
        // Loads the stored page once and then clears it, so a second return does nothing.
        if (backUrl.isNotEmpty()) loadUrl(backUrl)
        backUrl = ""
    }

    fun log(msg: String) = Logger.log("WebView", "$pageTag $msg")

    fun onPause() = webView?.onPause()

    fun onResume() = webView?.onResume()

    fun destroy() {
        webView?.run {
            (parent as? ViewGroup)?.removeView(this)
            destroy()
        }
        webView = null
    }
}

/**
 * Every call makes a new, independent delegate with its own pageTag.
 */
object WebViewDelegateFactory {
    fun create() = WebViewDelegate()
}
