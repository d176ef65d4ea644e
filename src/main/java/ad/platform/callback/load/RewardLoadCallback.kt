/*
 * Reports a reward-ad load: the ad, its cached video, or an error code.
 */
package ad.platform.callback.load

import ad.platform.reward.RewardAd

interface RewardLoadCallback {
    fun onAdLoaded(ad: RewardAd)
    fun onVideoCached()
    fun onError(code: Int, message: String)
}
