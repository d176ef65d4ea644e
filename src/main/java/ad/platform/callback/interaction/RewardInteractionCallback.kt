/*
 * Events of a shown reward ad, from display through reward to closing.
 */
package ad.platform.callback.interaction

interface RewardInteractionCallback {
    fun onAdShow()
    fun onAdClick()
    fun onVideoComplete()
    fun onVideoError()
    fun onRewardVerify()
    fun onSkippedVideo()
    fun onAdClose()
}
