// Stand-in for the GDT ad SDK's reward video (see GdtSdk.kt).
package com.qq.e.ads.rewardvideo

import android.app.Activity
import android.content.Context
import com.qq.e.comm.util.AdError

interface RewardVideoADListener {
    fun onADLoad()
    fun onVideoCached()
    fun onADShow()
    fun onADExpose()
    fun onReward(map: MutableMap<String, Any>?)
    fun onADClick()
    fun onVideoComplete()
    fun onADClose()
    fun onError(error: AdError?)
}

class RewardVideoAD(context: Context, private val posId: String, private val listener: RewardVideoADListener) {
    fun loadAD() {
        if (posId.isEmpty()) return listener.onError(AdError(AdError.NO_POS_ID, "pos id is empty"))
        // Fires load and cached at once; the SDK does so only after fetching an ad.
        listener.onADLoad()
        listener.onVideoCached()
    }

    fun showAD(activity: Activity) = listener.run {
        onADShow()
        onADExpose()
        onReward(mutableMapOf("transId" to posId))
        onVideoComplete()
        onADClose()
    }
}
