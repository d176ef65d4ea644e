/*
 * Holds a loaded TT reward video. On showAd it attaches a TtRewardInteractionListener wrapping the
 * given callback and only then shows the video, so the listener is registered before any display
 * event.
 */
package ad.platform.tt.reward

import ad.platform.callback.interaction.RewardInteractionCallback
import ad.platform.reward.RewardAd
import android.app.Activity
import com.bykv.vk.openvk.TTRdVideoObject

class TtRewardAd(val ad: TTRdVideoObject) : RewardAd {

    override fun showAd(activity: Activity, callback: RewardInteractionCallback) {
        ad.setRdVrInteractionListener(TtRewardInteractionListener(callback))
        ad.showRdVideoVr(activity)
    }

}
