/*
 * Each ad platform's manager starts its SDK through initSdk, reporting through an optional
 * InitCallback, and tells by isInitialized whether that start-up has happened.
 */
package ad.platform

import ad.platform.callback.InitCallback
import ad.platform.callback.RewardAdLoader
import android.content.Context

/**
 * One ad platform: its SDK's start-up plus the reward-ad loading of RewardAdLoader.
 */
abstract class BaseThirdPartyManager : RewardAdLoader {

    abstract fun initSdk(context: Context, appId: String, appName: String, callback: InitCallback? = null)

    abstract fun isInitialized(): Boolean
}
