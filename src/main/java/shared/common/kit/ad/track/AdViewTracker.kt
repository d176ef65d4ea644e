/*
 * Stores an ad in a view's tag when it is bound; on a click it reads the ad back, logs it and
 * hands its target to the router.
 */
package shared.common.kit.ad.track

import android.view.View
import cn.briletia.gumpert.advertisment.model.bean.SatelLinkAd
import cn.briletia.gumpert.router.UrlRouter
import shared.common.kit.base.util.Logger

/**
 * Ties an ad to its view; a click is reported with its touch points and opens the ad's target.
 */
object AdViewTracker {
    fun bind(view: View, ad: SatelLinkAd) {
        view.setTag(view.id, ad)
    }

    fun handleClick(view: View) {
        // A view with no bound ad ignores the click.
        val ad = view.getTag(view.id) as? SatelLinkAd ?: return
        Logger.log("AdViewTracker", "click ad ${ad.id} down=${ad.downPoint} up=${ad.upPoint}")
        UrlRouter.route(ad.target)
    }
}
