/*
 * Writes debug log lines; arrays print their elements, and calls without a tag use "Logger" as the
 * tag.
 */
package shared.common.kit.base.util

import android.util.Log

object Logger {
    fun log(msg: String) = log("Logger", msg)

    fun log(any: Any?) = log(if (any is Array<*>) any.contentToString() else any.toString())

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
