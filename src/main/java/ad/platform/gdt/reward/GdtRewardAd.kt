/*
 * Wraps one GDT RewardVideoAD and acts as its listener. Load-stage events go to the
 * RewardLoadCallback given at construction, and display-stage events go to the
 * RewardInteractionCallback given at show time. loadAd must run before showAd, because ad is
 * lateinit and is assigned only in loadAd.
 */
package ad.platform.gdt.reward

import ad.platform.callback.interaction.RewardInteractionCallback
import ad.platform.callback.load.RewardLoadCallback
import ad.platform.reward.RewardAd
import android.app.Activity
import android.content.Context
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

class GdtRewardAd(val loadCallback: RewardLoadCallback) : RewardAd, RewardVideoADListener {

    private lateinit var ad: RewardVideoAD
    /**
     * Stays null until showAd runs, so exposure, reward, click, completion or close events that
     * arrive earlier are dropped.
     */
    private var listener: RewardInteractionCallback? = null

    override fun showAd(activity: Activity, callback: RewardInteractionCallback) {
        listener = callback
        ad.showAD(activity)
    }

    override fun onADExpose() {
        listener?.onAdShow()
    }

    override fun onReward(map: MutableMap<String, Any>?) {
        listener?.onRewardVerify()
    }

    override fun onADLoad() {
        loadCallback.onAdLoaded(this)
    }

    /**
     * Display is reported through onADExpose, so this event is ignored and onAdShow is not sent
     * twice.
     */
    override fun onADShow() {
    }

    override fun onVideoCached() {
        loadCallback.onVideoCached()
    }

    override fun onADClick() {
        listener?.onAdClick()
    }

    override fun onVideoComplete() {
        listener?.onVideoComplete()
    }

    override fun onADClose() {
        listener?.onAdClose()
    }

    /**
     * When the error is null nothing is reported, so the load callback hears neither success nor
     * failure.
     */
    override fun onError(error: AdError?) {
        error?.let { loadCallback.onError(it.errorCode, it.errorMsg) }
    }

    fun loadAd(context: Context, id: String) {
        ad = RewardVideoAD(context, id, this)
        ad.loadAD()
    }

}
