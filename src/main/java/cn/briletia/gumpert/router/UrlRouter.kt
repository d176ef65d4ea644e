/*
 * Does nothing when no live activity is on top, so the URL is then dropped without notice.
 */
package cn.briletia.gumpert.router

import app.base.lib.util.ActivityHelper
import cn.raldelio.car.knowledge.utils.MartinRouter

/**
 * Routes a target from the activity on top, for callers with no activity at hand.
 */
object UrlRouter {
    fun route(url: String) {
        ActivityHelper.topActivity()?.let { MartinRouter.route(it, url) }
    }
}
