/*
 * Adapts the TT SDK to BaseThirdPartyManager. initSdk starts SDK initialization with a fixed
 * config and leaves the initialized flag to TtInitListener, which sets it when the SDK reports
 * success or failure. Until that result arrives, isInitialized returns false. loadRewardAd builds
 * a slot for the given id from a new native loader and hands the results to a TtLoadListener.
 */
package ad.platform.tt

import ad.platform.BaseThirdPartyManager
import ad.platform.callback.InitCallback
import ad.platform.callback.load.RewardLoadCallback
import android.content.Context
import com.bykv.vk.openvk.TTVfConfig
import com.bykv.vk.openvk.TTVfSdk
import com.bykv.vk.openvk.VfSlot
import shared.common.kit.base.util.Logger

object TtPlatform : BaseThirdPartyManager() {
    private var initialized: Boolean = false

    /**
     * Internal so that TtInitListener, in the same module, can record the init outcome.
     */
    internal fun setInitialized(value: Boolean) {
        initialized = value
    }

    override fun initSdk(context: Context, appId: String, appName: String, callback: InitCallback?) {
        Logger.log(arrayOf("---"))
        TTVfSdk.init(
            /* context =  */context,
            /* config =  */TTVfConfig.Builder().appId(appId)
                .appName(appName)
                .titleBarTheme(0)
                .allowShowNotify(true)
                .debug(true)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .build(),
            /* callback =  */TtInitListener(callback)
        )
    }

    override fun isInitialized(): Boolean {
        return initialized
    }

    override fun loadRewardAd(context: Context, id: String, callback: RewardLoadCallback) {
        TTVfSdk.getVfManager().createVfNative(context).loadRdVideoVr(
            /* slot =  */VfSlot.Builder()
                .setCodeId(id)
                .setOrientation(android.R.attr.orientation)
                .build(),
            /* listener =  */TtLoadListener(callback)
        )
    }

}
