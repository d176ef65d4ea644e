/*
 * Hosts one WebViewDelegate per fragment instance. target must be set before the view is created,
 * because bindData loads it right after initView has set up the page.
 */
package cn.raldelio.car.knowledge.ui.web

import android.widget.FrameLayout
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.ui.BaseAppFragment
import cn.raldelio.car.knowledge.utils.MartinRouter
import cn.raldelio.car.knowledge.web.WebViewDelegateFactory

/**
 * The WEB tab: its TabInfo's target in a web page; links the page hands out go through MartinRouter.
 */
class WebTabFragment : BaseAppFragment() {
    var target: String = ""
    private val mWebViewDelegate = WebViewDelegateFactory.create()

    override fun getLayoutId() = R.layout.fragment_web_tab

    override fun getPageName() = "Web Tab"

    override fun needImmersionBar() = false

    override fun initView() {
        // needOriginUa false makes the page see the app's user agent suffix.
        mWebViewDelegate.init(requireActivity(), this, false, requireView().findViewById<FrameLayout>(R.id.webview_container)) {
            onUrl { uri, _ -> MartinRouter.route(requireActivity(), uri) }
        }
    }

    override fun bindData() {
        mWebViewDelegate.loadUrl(target)
    }

    override fun onDestroyView() {
        // Destroyed along with the view; a recreated view gets a fresh WebView from the next
        // initView.
        mWebViewDelegate.destroy()
        super.onDestroyView()
    }
}
