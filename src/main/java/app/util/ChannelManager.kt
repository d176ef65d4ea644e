/*
 * Reads the channel from the manifest on every call through the application context; the lazy
 * instance keeps no cached value.
 */
package app.util

import android.content.pm.PackageManager
import base.common.app.AppContextHolder

class ChannelManager private constructor() {

    // The CHANNEL meta-data of the manifest, "official" where a build sets none.
    fun getChannel(): String {
        val context = AppContextHolder.instance.getContext()
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // metaData is null when the manifest has no meta-data at all.
        return info.metaData?.getString("CHANNEL") ?: "official"
    }

    companion object {
        val instance by lazy { ChannelManager() }
    }
}
