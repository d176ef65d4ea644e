/*
 * Adapts the GDT SDK to BaseThirdPartyManager. initSdk calls GDTAdSdk.init and marks the platform
 * initialized immediately, without waiting for an SDK result. Each reward load creates a fresh
 * GdtRewardAd that acts as its own SDK listener.
 */
package ad.platform.gdt

import ad.platform.BaseThirdPartyManager
import ad.platform.callback.InitCallback
import ad.platform.callback.load.RewardLoadCallback
import ad.platform.gdt.reward.GdtRewardAd
import android.content.Context
import com.qq.e.comm.managers.GDTAdSdk

object GdtPlatform : BaseThirdPartyManager() {
    private var initialized: Boolean = false

    override fun initSdk(context: Context, appId: String, appName: String, callback: InitCallback?) {
        GDTAdSdk.init(context, appId)
        initialized = true
    }

    override fun isInitialized(): Boolean = initialized

    override fun loadRewardAd(context: Context, id: String, callback: RewardLoadCallback) {
        // A new GdtRewardAd per request keeps each load's callback separate from any other pending
        // load.
        val rewardAd = GdtRewardAd(callback)
        rewardAd.loadAd(context, id)
    }

}
