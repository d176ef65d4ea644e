/*
 * Bridges TT reward-video load events to a RewardLoadCallback. A loaded TTRdVideoObject is wrapped
 * in a TtRewardAd, and errors are logged and then forwarded.
 */
package ad.platform.tt

import ad.platform.callback.load.RewardLoadCallback
import ad.platform.tt.reward.TtRewardAd
import com.bykv.vk.openvk.TTRdVideoObject
import com.bykv.vk.openvk.TTVfNative
import shared.common.kit.base.util.Logger

class TtLoadListener(private val callback: RewardLoadCallback) : TTVfNative.RdVideoVfListener {

    /**
     * The no-argument cached overload is ignored. Only the overload that carries the ad object
     * notifies the callback.
     */
    override fun onRdVideoCached() {

    }

    override fun onRdVideoCached(ad: TTRdVideoObject) {
        callback.onVideoCached()
    }

    override fun onRdVideoVrLoad(ad: TTRdVideoObject) {
        callback.onAdLoaded(TtRewardAd(ad))
    }

    override fun onError(code: Int, message: String) {
        Logger.log(arrayOf(code, message))
        callback.onError(code, message)
    }

}
