/*
 * One lazily created instance answers getBaseUrl, and every call reads the property again, so a
 * changed setting takes effect on the next call.
 */
package app.host

import base.common.app.AppContextHolder
import cn.raldelio.car.knowledge.R

class HostProvider private constructor() {

    // The app.base_url setting (a system property) points the app at another server; by default
    // the app's own.
    fun getBaseUrl(): String =
        System.getProperty(KEY_BASE_URL) ?: AppContextHolder.instance.getContext().getString(R.string.base_url)

    companion object {
        const val KEY_BASE_URL = "app.base_url"
        val instance by lazy { HostProvider() }
    }
}
