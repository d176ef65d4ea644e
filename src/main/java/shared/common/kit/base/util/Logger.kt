package shared.common.kit.base.util

import android.util.Log

object Logger {
    fun log(msg: String) = log("Logger", msg)

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
