// Stand-in for the TT ad SDK (an ad service, not served by any registry): only the members the app
// calls. Init succeeds for a non-empty app id; a load with a code id delivers an ad, then "cached";
// an empty code id is an error; showing an ad fires show, reward, video complete and close.
package com.bykv.vk.openvk

import android.app.Activity
import android.content.Context
import android.os.Bundle

object TTVfSdk {
    const val ERROR_EMPTY_ID = 40006

    interface InitCallback {
        fun success()
        fun fail(code: Int, message: String?)
    }

    var config: TTVfConfig? = null
        private set

    fun init(context: Context, config: TTVfConfig, callback: InitCallback) {
        if (config.appId.isEmpty()) return callback.fail(ERROR_EMPTY_ID, "app id is empty")
        this.config = config
        callback.success()
    }

    fun getVfManager() = TTVfManager()
}

class TTVfManager {
    fun createVfNative(context: Context) = TTVfNative()
}

class TTVfConfig private constructor(val appId: String, val appName: String) {
    class Builder {
        private var appId = ""
        private var appName = ""
        fun appId(id: String) = apply { appId = id }
        fun appName(name: String) = apply { appName = name }
        /**
         * The theme, notify, debug, download-network and multi-process settings are dropped here;
         * the SDK's config applies them.
         */
        fun titleBarTheme(theme: Int) = this
        fun allowShowNotify(allow: Boolean) = this
        fun debug(debug: Boolean) = this
        fun directDownloadNetworkType(vararg types: Int) = this
        fun supportMultiProcess(support: Boolean) = this
        fun build() = TTVfConfig(appId, appName)
    }
}

class VfSlot private constructor(val codeId: String) {
    class Builder {
        private var codeId = ""
        fun setCodeId(id: String) = apply { codeId = id }
        fun setOrientation(orientation: Int) = this
        fun build() = VfSlot(codeId)
    }
}

class TTVfNative {
    interface RdVideoVfListener {
        fun onError(code: Int, message: String)
        fun onRdVideoVrLoad(ad: TTRdVideoObject)
        fun onRdVideoCached()
        fun onRdVideoCached(ad: TTRdVideoObject)
    }

    /**
     * Reports load and cached at once on the caller's thread; the SDK does so only after fetching
     * an ad.
     */
    fun loadRdVideoVr(slot: VfSlot, listener: RdVideoVfListener) {
        if (slot.codeId.isEmpty()) return listener.onError(TTVfSdk.ERROR_EMPTY_ID, "code id is empty")
        val ad = TTRdVideoObject(slot.codeId)
        listener.onRdVideoVrLoad(ad)
        listener.onRdVideoCached(ad)
    }
}

class TTRdVideoObject(val codeId: String) {
    interface RdVrInteractionListener {
        fun onShow()
        fun onVideoBarClick()
        fun onClose()
        fun onVideoComplete()
        fun onVideoError()
        fun onRdVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?)
        fun onSkippedVideo()
        fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?)
    }

    private var listener: RdVrInteractionListener? = null

    fun setRdVrInteractionListener(listener: RdVrInteractionListener) {
        this.listener = listener
    }

    /**
     * Fires every event at once without showing anything; the SDK first plays a video.
     */
    fun showRdVideoVr(activity: Activity) {
        listener?.run {
            onShow()
            onRdVerify(true, 1, "reward", 0, null)
            onRewardArrived(true, 0, null)
            onVideoComplete()
            onClose()
        }
    }
}
