/*
 * Classifies the active network as wifi, mobile, ethernet or none, each type carrying its own
 * string code.
 */
package cn.briletia.gumpert.common.utils

import android.content.Context
import android.net.ConnectivityManager
import base.common.app.AppContextHolder

class NetUtil private constructor() {

    enum class ConnectionType(val value: String) { WIFI("1"), MOBILE("2"), ETHERNET("3"), NONE("0") }

    fun getConnectionType(): ConnectionType {
        val manager = AppContextHolder.instance.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // No active network, or one that is not connected, gives NONE before the type is read.
        if (info == null || !info.isConnected) return ConnectionType.NONE
        // Any type other than wifi or ethernet, such as Bluetooth or VPN, counts as MOBILE.
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> ConnectionType.WIFI
            ConnectivityManager.TYPE_ETHERNET -> ConnectionType.ETHERNET
            else -> ConnectionType.MOBILE
        }
    }

    /**
     * The lower-cased enum name, for example "wifi" or "none", not the numeric value.
     */
    fun getNetworkType(): String = getConnectionType().name.lowercase()

    companion object {
        val instance by lazy { NetUtil() }
    }
}
