/*
 * Requests the slot's feed ads in the activity's lifecycle scope, so the work stops when the
 * activity is destroyed. The first ad becomes a CoordinateImageView that loads the ad's image and
 * is bound to AdViewTracker. On a click, the view records its touch points before reporting the
 * click. The view then replaces the container's children and is passed to onLoaded. A failed or
 * empty result leaves the container as it was.
 */
package cn.briletia.adsdk.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cn.briletia.adsdk.config.AdConfig
import cn.briletia.adsdk.utils.display.DensityUtils
import cn.briletia.gumpert.advertisment.widget.CoordinateImageView
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.common.utils.ext.image.load
import kotlinx.coroutines.launch
import lib.ad.data.repository.FeedAdRepository
import lib.adsdk.listener.AdEventListener
import shared.common.kit.ad.track.AdViewTracker

/**
 * Loads the first ad of a banner slot into a container, at AdConfig.ExpressSize when it is set.
 */
class BannerAdLoader {

    /**
     * Fills the mine_banner slot and reports to the listener by slot name rather than by view.
     */
    fun load(activity: Activity, container: ViewGroup, listener: AdEventListener) =
        load(activity, container, MINE_BANNER_SLOT) { listener.onAdLoaded(MINE_BANNER_SLOT) }

    fun load(activity: Activity, container: ViewGroup, adId: String, onLoaded: (View) -> Unit) {
        (activity as LifecycleOwner).lifecycleScope.launch {
            val result = FeedAdRepository.requestFeedAd(adId, "1")
            val ad = (result as? APIResult.Success)?.data?.firstOrNull() ?: return@launch
            val banner = CoordinateImageView(activity)
            val width = AdConfig.ExpressSize.widthDp.takeIf { it > 0 }?.let { DensityUtils.dp2px(activity, it) }
                ?: ViewGroup.LayoutParams.MATCH_PARENT
            // With both sizes at 0 the banner is full width and 90 dp high, for example 270 px at
            // density 3.
            val height = AdConfig.ExpressSize.heightDp.takeIf { it > 0 }?.let { DensityUtils.dp2px(activity, it) }
                ?: DensityUtils.dp2px(activity, 90)
            banner.layoutParams = FrameLayout.LayoutParams(width, height)
            banner.load(ad.imageUrl)
            AdViewTracker.bind(banner, ad)
            banner.setOnClickListener {
                // The points are read at click time, after the up event has been recorded, so both
                // belong to this click.
                ad.setPoint(banner.getDownPoint(), banner.upPoint)
                AdViewTracker.handleClick(banner)
            }
            container.removeAllViews()
            container.addView(banner)
            onLoaded(banner)
        }
    }

    companion object {
        const val MINE_BANNER_SLOT = "mine_banner"
    }
}
