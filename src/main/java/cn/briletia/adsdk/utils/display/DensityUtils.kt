/*
 * Converts between dp and pixels by display density. dp2px adds 0.5 to round, so 90 dp at density
 * 2.75 gives 248 px.
 */
package cn.briletia.adsdk.utils.display

import android.content.Context

object DensityUtils {
    fun px2dp(context: Context, px: Int): Float = px / context.resources.displayMetrics.density

    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
