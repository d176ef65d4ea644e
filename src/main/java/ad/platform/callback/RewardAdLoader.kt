/*
 * Contract for loading a reward ad identified by id and reporting the outcome to the given
 * callback.
 */
package ad.platform.callback

import ad.platform.callback.load.RewardLoadCallback
import android.content.Context

interface RewardAdLoader {

    fun loadRewardAd(context: Context, id: String, callback: RewardLoadCallback)

}
