/*
 * Prepares a FrameLayout that holds a banner so it can be shown.
 */
package lib.common.util.ext

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

object BannerUtils {
    // Shows the container at the height of the banner it holds.
    fun setupBanner(container: FrameLayout) {
        // Assigning the params back triggers a new layout; the container must already have params.
        container.layoutParams = container.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        container.visibility = View.VISIBLE
    }
}
