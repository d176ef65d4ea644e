/*
 * Central navigation. route opens a target string from anywhere in the app, and buildIntent maps
 * that string to an Intent by scheme and host. route swallows every failure, so an unknown or
 * unopenable target does nothing.
 */
package cn.raldelio.car.knowledge.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.raldelio.car.knowledge.model.beans.MainPageTabType
import cn.raldelio.car.knowledge.search.SearchParams
import cn.raldelio.car.knowledge.ui.account.login.LoginActivity
import cn.raldelio.car.knowledge.ui.account.message.MessageActivity
import cn.raldelio.car.knowledge.ui.account.setting.SettingsActivity
import cn.raldelio.car.knowledge.ui.city.CitySelectActivity
import cn.raldelio.car.knowledge.ui.main.MainActivity
import cn.raldelio.car.knowledge.ui.search.SearchActivity
import cn.raldelio.car.knowledge.ui.web.WebViewActivity

/**
 * Opens a target: web addresses in WebViewActivity, the app's own knowledge://<screen> targets in
 * their screens (knowledge://tab?type=MINE switches the main page tab), anything else by the system.
 */
object MartinRouter {
    const val SCHEME = "knowledge"

    fun route(activity: Activity, target: String) {
        // Blank targets, such as the empty string that callers pass when an item has none, open
        // nothing.
        if (target.isBlank()) return
        // runCatching also absorbs ActivityNotFoundException, for example from an ACTION_VIEW link
        // that no app can handle.
        runCatching { activity.startActivity(buildIntent(activity, target)) }
    }

    fun buildIntent(context: Context, uri: String): Intent {
        val parsed = Uri.parse(uri)
        // Schemes are compared as written, so a target like tel:123, or a string with no scheme,
        // falls through to the ACTION_VIEW branch.
        return when (parsed.scheme) {
            "http", "https" -> Intent(context, WebViewActivity::class.java).putExtra(WebViewActivity.EXTRA_URL, uri)
                .putExtra(WebViewActivity.EXTRA_ORIGIN_URI, uri)
            SCHEME -> when (parsed.host) {
                "login" -> Intent(context, LoginActivity::class.java)
                "message" -> Intent(context, MessageActivity::class.java)
                "settings" -> Intent(context, SettingsActivity::class.java)
                "city" -> Intent(context, CitySelectActivity::class.java)
                "search" -> Intent(context, SearchActivity::class.java).putExtra(SearchParams.EXTRA, SearchParams.all())
                else -> Intent(context, MainActivity::class.java).putExtra(
                    MainActivity.jumpToTabKey,
                    MainPageTabType.values().firstOrNull { it.name == parsed.getQueryParameter("type") } ?: MainPageTabType.HOME
                )
            }
            else -> Intent(Intent.ACTION_VIEW, parsed)
        }
    }
}
