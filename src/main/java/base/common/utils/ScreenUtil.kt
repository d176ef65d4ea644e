/*
 * Reads the display metrics of the given context's resources on every call: pixel width and
 * height, density dpi and the density scale factor.
 */
package base.common.utils

import android.content.Context

class ScreenUtil private constructor() {

    fun getWidth(context: Context) = context.resources.displayMetrics.widthPixels

    fun getHeight(context: Context) = context.resources.displayMetrics.heightPixels

    fun getDpi(context: Context) = context.resources.displayMetrics.densityDpi

    fun getDensity(context: Context) = context.resources.displayMetrics.density

    companion object {
        val instance by lazy { ScreenUtil() }
    }
}
