/*
 * A loaded reward ad, shown on an activity with event callbacks.
 */
package ad.platform.reward

import ad.platform.callback.interaction.RewardInteractionCallback
import android.app.Activity

interface RewardAd {
    fun showAd(activity: Activity, callback: RewardInteractionCallback)
}
