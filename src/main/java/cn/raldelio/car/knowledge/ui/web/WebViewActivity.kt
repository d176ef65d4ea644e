/*
 * Hosts a web page in a screen whose title bar, progress bar, error view, share button and
 * full-screen mode are driven by callbacks from a WebViewDelegate. initView wires the close
 * button, applies the starting full-screen flag and registers the delegate callbacks; bindData
 * then loads the intent's URL and subscribes to LiveEventBus events, acting on page events only
 * when their page tag matches the delegate's. A back press passes through an intercept flag, a 500
 * ms double-press close and the page's history, in that order. File-chooser requests store the
 * page's callback and answer it from an activity-result picker.
 */
package cn.raldelio.car.knowledge.ui.web

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.event.UserLoginEvent
import cn.raldelio.car.knowledge.event.UserLogoutEvent
import cn.raldelio.car.knowledge.event.WebPageOpenEvent
import cn.raldelio.car.knowledge.event.WebShareContentUpdateEvent
import cn.raldelio.car.knowledge.event.WebViewBackInterceptEvent
import cn.raldelio.car.knowledge.model.beans.WebShareContent
import cn.raldelio.car.knowledge.share.ShareDialogHelper
import cn.raldelio.car.knowledge.share.ShareHelper
import cn.raldelio.car.knowledge.ui.BaseAppActivity
import cn.raldelio.car.knowledge.utils.MartinRouter
import cn.raldelio.car.knowledge.web.WebViewDelegate
import cn.raldelio.car.knowledge.web.WebViewDelegateFactory
import cn.briletia.gumpert.common.utils.ext.hide
import cn.briletia.gumpert.common.utils.ext.show
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.umeng.socialize.ShareAction

class WebViewActivity : BaseAppActivity() {

    companion object {
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_ORIGIN_URI = "EXTRA_ORIGIN_URI"
        const val EXTRA_NEED_ORIGIN_UA = "EXTRA_NEED_ORIGIN_UA"
        const val EXTRA_NEED_FULL_SCREEN = "EXTRA_NEED_FULL_SCREEN"
    }

    /**
     * Set only from a WebViewBackInterceptEvent for this page; while true, every back press,
     * including the toolbar back button, is swallowed.
     */
    private var mNeedInterceptBack = false
    /**
     * Starts at 0, so the first press is never taken as a double press.
     */
    private var mLastBackClickTime = 0L
    private var mShareAction: ShareAction? = null

    private val mWebViewDelegate: WebViewDelegate = WebViewDelegateFactory.create()
    private var mUrl: String = ""

    /**
     * Holds the most recent chooser callback until the picker result arrives.
     */
    private var fileChooseCallBack: ValueCallback<Array<Uri>>? = null

    override fun getPageName() = "Web页"

    override fun needImmersionBar() = false

    override fun getLayoutId() = R.layout.activity_webview

    /**
     * When a screen opened through MartinRouter returns, the delegate processes the back URL.
     */
    private val mJumpOutContract = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        mWebViewDelegate.processBackUrl()
    }

    /**
     * A cancelled pick gives null content, which is still answered with an empty array so the
     * page's chooser request gets a reply.
     */
    private var choosePictureLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { content ->
        fileChooseCallBack?.onReceiveValue(content?.let { arrayOf(it) } ?: arrayOf())
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // Calls the superclass directly, so interception, the double-press check and web
            // history are all skipped.
            setResult(RESULT_OK)
            super.onBackPressed()
        }

        switchFullScreen(intent.getBooleanExtra(EXTRA_NEED_FULL_SCREEN, false))

        initWebView()
    }

    private fun initWebView() {
        val needOriginUa = intent.getBooleanExtra(EXTRA_NEED_ORIGIN_UA, false)
        mWebViewDelegate.init(this, this, needOriginUa, findViewById(R.id.webview_container)) {

            onError {
                findViewById<ProgressBar>(R.id.progress_bar).hide()
                findViewById<View>(R.id.error_container).show()
            }

            onPageStarted {
                findViewById<ProgressBar>(R.id.progress_bar).show()
                findViewById<View>(R.id.error_container).hide()
            }

            onTitle { title ->
                findViewById<TextView>(R.id.tv_title).text = title
            }

            onPageFinished {
                findViewById<ProgressBar>(R.id.progress_bar).hide()
            }

            // Launched for a result so that returning from the routed screen triggers
            // processBackUrl.
            onUrl { uri, _ ->
                mJumpOutContract.launch(MartinRouter.buildIntent(this@WebViewActivity, uri))
            }

            onFullScreen { isNeed ->
                switchFullScreen(isNeed)
            }

            onProgress { progress ->
                findViewById<ProgressBar>(R.id.progress_bar).progress = progress
            }

            onFileChooser { callBack, params ->
                checkShowFileChooser(callBack, params)
            }
        }

        // Goes through the overridden onBackPressed, so interception and history apply.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun shouldInterceptBack(): Boolean {
        if (mNeedInterceptBack) {
            mWebViewDelegate.log("clickBackEvent")
            return true
        }
        return false
    }

    override fun bindData() {

        // Without this extra, mUrl stays empty and nothing is loaded.
        intent.getStringExtra(EXTRA_URL)?.let {
            mUrl = it
            mWebViewDelegate.loadUrl(it)
        }

        intent.getStringExtra(EXTRA_ORIGIN_URI)?.let {
            LiveEventBus.get(WebPageOpenEvent::class.java).post(WebPageOpenEvent(it))
        }

        intent.getStringExtra(EXTRA_TITLE)?.let {
            findViewById<TextView>(R.id.tv_title).text = it
        }

        // Reloads the page so it reflects the new login state; logout below does the same.
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) {
            mWebViewDelegate.refresh()
        }

        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) {
            mWebViewDelegate.refresh()
        }

        //Web页请求是否需要拦截back键响应
        LiveEventBus.get(WebViewBackInterceptEvent::class.java).observe(this) { event ->
            if (event.pageTag == mWebViewDelegate.getPageTag()) {
                // The flag is stored before goBackNow is acted on, so an event with needIntercept
                // false and goBackNow true goes back at once, while needIntercept true makes that
                // immediate back press a no-op.
                mNeedInterceptBack = event.needIntercept
                if (event.goBackNow) {
                    onBackPressed()
                }
            }
        }

        //Web页更新分享内容
        LiveEventBus.get(WebShareContentUpdateEvent::class.java).observe(this) { event ->
            if (event.pageTag == mWebViewDelegate.getPageTag()) {
                // Only events tagged for this page change the share button.
                initShareBtn(event.webShareContent, event.shareNow)
            }
        }
    }

    override fun onBackPressed() {
        if (shouldInterceptBack()) {
            return
        }

        //500ms内连续两次返回直接关闭页面
        val currentTimeMillis = System.currentTimeMillis()
        // Example: presses at 1000 ms and 1400 ms differ by 400, under 500, so the second closes
        // the screen without stepping back in history.
        if (currentTimeMillis - mLastBackClickTime < 500L) {
            super.onBackPressed()
            return
        }

        mLastBackClickTime = currentTimeMillis
        // When the page has history, goBackIfPossible steps back in it and the close button is revealed;
        // the activity stays open. The timestamp above is already stored, so a quick second press
        // still closes.
        if (mWebViewDelegate.goBackIfPossible()) {
            // Revealed once the user has navigated back, giving a way to close without walking the
            // whole history.
            findViewById<ImageView>(R.id.iv_close).show()
        } else {
            // No history left, so the screen closes with RESULT_OK.
            setResult(RESULT_OK)
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The delegate is torn down before the activity's own destruction.
        mWebViewDelegate.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mWebViewDelegate.onPause()
    }

    override fun onResume() {
        super.onResume()
        mWebViewDelegate.onResume()
    }

    private fun initShareBtn(content: WebShareContent, shareNow: Boolean) {
        findViewById<ImageView>(R.id.iv_share).show()

        // Each update replaces the previous action; the click listener reads the field, so it
        // always shares the latest content.
        mShareAction = ShareHelper.create(this, content)

        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            mShareAction?.let { action ->
                ShareDialogHelper.show(action, supportFragmentManager)
            }
        }

        // Lets the page open the share dialog immediately after supplying content.
        if (shareNow) {
            mShareAction?.let { action ->
                ShareDialogHelper.show(action, supportFragmentManager)
            }
        }
    }

    private fun checkShowFileChooser(callBack: ValueCallback<Array<Uri>>, params: WebChromeClient.FileChooserParams) {
        fileChooseCallBack = callBack
        val acceptType = params.acceptTypes?.let { acceptTypes ->
            acceptTypes.getOrNull(0).takeIf { it?.isNotEmpty() == true } ?: "*/*"
        } ?: "*/*"

        choosePictureLauncher.launch(acceptType)
    }

    private fun switchFullScreen(isNeed: Boolean) {
        if (isNeed) {
            findViewById<View>(R.id.title_container).hide()
            // Reset first so settings from the previous mode do not carry over; full screen uses
            // dark status-bar text.
            ImmersionBar.with(this).reset()
            ImmersionBar.with(this).statusBarDarkFont(true).init()
        } else {
            findViewById<View>(R.id.title_container).show()
            ImmersionBar.with(this).reset()
            // Restores the bar setup defined by the base activity.
            initImmersionBar()
        }
    }
}
