/*
 * Initializes each ad SDK whose app ID is set in the config and skips any platform whose ID is
 * null; neither call passes an init callback.
 */
package ad.platform

import ad.platform.gdt.GdtPlatform
import ad.platform.tt.TtPlatform
import android.content.Context

object AdSdkInitializer {

    fun initSdk(context: Context, appName: String, config: AdConfig) {
        config.ttAppId?.let { TtPlatform.initSdk(context, it, appName) }
        config.gdtAppId?.let { GdtPlatform.initSdk(context, it, appName) }
    }

}
