/*
 * Translates TT reward-video interaction events into RewardInteractionCallback calls, mostly one
 * to one; video bar clicks become onAdClick.
 */
package ad.platform.tt.reward

import ad.platform.callback.interaction.RewardInteractionCallback
import android.os.Bundle
import com.bykv.vk.openvk.TTRdVideoObject

class TtRewardInteractionListener(private val callback: RewardInteractionCallback) :
    TTRdVideoObject.RdVrInteractionListener {

    override fun onShow() {
        callback.onAdShow()
    }

    override fun onVideoBarClick() {
        callback.onAdClick()
    }

    override fun onVideoComplete() {
        callback.onVideoComplete()
    }

    /**
     * Playback errors go to the interaction callback's onVideoError, not to the load callback,
     * because the ad already loaded before it could be shown.
     */
    override fun onVideoError() {
        callback.onVideoError()
    }

    override fun onClose() {
        callback.onAdClose()
    }

    /**
     * Ignored. The reward is signalled only through onRewardArrived, so the verify flag, amount,
     * name and error fields here never reach the callback.
     */
    override fun onRdVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {
    }

    override fun onSkippedVideo() {
        callback.onSkippedVideo()
    }

    /**
     * Only a valid arrival is forwarded as onRewardVerify, whatever rewardType or extraInfo hold.
     */
    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        if (isRewardValid) callback.onRewardVerify()
    }

}
