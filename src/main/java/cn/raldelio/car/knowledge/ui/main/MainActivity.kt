/*
 * Hosts the main screen: a pager that users cannot swipe, whose pages come from AppConfigManager's
 * tab list, with an error container shown when that list is empty. Tabs are built in bindData and
 * rebuilt on every AppConfigReadyEvent. The retry button only asks AppConfigManager to refresh,
 * and the page changes when initTabs runs again. onNewIntent can switch pages, and back presses go
 * through a two-step exit.
 */
package cn.raldelio.car.knowledge.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.base.lib.coroutine.scope.AppScope
import app.base.lib.util.ActivityHelper
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.event.AppConfigReadyEvent
import app.config.manager.AppConfigManager
import cn.raldelio.car.knowledge.model.beans.MainPageTabType
import cn.raldelio.car.knowledge.ui.BaseAppActivity
import app.ui.main.adapter.MainPageTabAdapter
import ui.main.MainTabFactory
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : BaseAppActivity() {

    companion object {
        /**
         * Intent extra holding a MainPageTabType; onNewIntent ignores any other value type.
         */
        const val jumpToTabKey = "EXTRA_JUMP_TO_TAB"
        const val reloadUrlKey = "EXTRA_RELOAD_URL"
        const val needReloadKey = "EXTRA_NEED_RELOAD"
    }

    /**
     * True for two seconds after a first back press.
     */
    private var delayExit = false
    private val pageAdapter = MainPageTabAdapter(supportFragmentManager, lifecycle)

    override fun getLayoutId() = R.layout.activity_main

    override fun getPageName() = "主页"

    override fun needImmersionBar() = true

    override fun initView() {
        // Pages change only by tab or by onNewIntent, and the limit keeps up to five pages on each
        // side alive.
        view_pager.isUserInputEnabled = false
        view_pager.offscreenPageLimit = 5
        view_pager.adapter = pageAdapter
        tv_retry.setOnClickListener { AppConfigManager.refreshTabInfo() }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing or non-tab extra, or a negative position from the adapter, leaves the current
        // page; a valid position jumps without animation.
        val type = intent?.extras?.getSerializable(jumpToTabKey)
        if (type is MainPageTabType) {
            val position = pageAdapter.getPagePosition(type)
            if (position >= 0) {
                view_pager.setCurrentItem(position, false)
            }
        }
    }

    override fun bindData() {
        initTabs()
        lifecycle.addObserver(MainPageDialogDelegate(this))
        // Tied to this activity, so each event reruns initTabs while it is active.
        LiveEventBus.get(AppConfigReadyEvent::class.java).observe(this) { initTabs() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.attach(this)
    }

    override fun onBackPressed() {
        hideSoftInput()
        if (delayExit) {
            finish()
        } else {
            // A second back press within two seconds exits
            delayExit = true
            // AppScope is not tied to this activity, so the reset may run after finish; it only
            // clears the flag.
            AppScope.launch {
                delay(2000)
                delayExit = false
            }
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
        }
    }


    private fun initTabs() {
        val tabs = AppConfigManager.getTabs()
        // An empty list keeps any existing pages and only shows the error container over them.
        if (tabs.isNotEmpty()) {
            pageAdapter.updateTabInfo(tabs)
            MainTabFactory.initTabs(tabs, view_pager, tab_layout)
            error_container.visibility = View.GONE
        } else {
            showErrorPage()
        }
    }

    private fun showErrorPage() {
        error_container.visibility = View.VISIBLE
    }

}
