/*
 * Shows the banner in the mine fragment's fl_banner container when the ad SDK reports events. A
 * loaded ad sets the banner up, and a provider change empties the container first and then sets it
 * up again. Both need the fragment's view to exist, since requireView throws otherwise.
 */
package app.ui.mine

import android.widget.FrameLayout
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.ui.mine.MineFragment
import lib.adsdk.listener.AdEventListener
import lib.common.util.ext.BannerUtils

class MineAdEventHandler(private val fragment: MineFragment) : AdEventListener {

    override fun onAdLoaded(adCacheKey: String?) {
        super.onAdLoaded(adCacheKey)
        val adContainer = fragment.requireView().findViewById<FrameLayout>(R.id.fl_banner)
        BannerUtils.setupBanner(adContainer)
    }

    override fun onProviderChanged(providerType: String) {
        super.onProviderChanged(providerType)
        fragment.requireView().findViewById<FrameLayout>(R.id.fl_banner).removeAllViews()
        val adContainer = fragment.requireView().findViewById<FrameLayout>(R.id.fl_banner)
        BannerUtils.setupBanner(adContainer)
    }

}
