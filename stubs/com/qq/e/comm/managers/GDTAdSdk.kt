// Stand-in for the GDT ad SDK (an ad service, not served by any registry): only the members the app
// calls. A load with a code id delivers the ad, then "cached"; an empty id is an error; showing
// fires show, expose, reward, video complete and close.
package com.qq.e.comm.managers

import android.content.Context

object GDTAdSdk {
    var appId = ""
        private set

    @JvmStatic
    fun init(context: Context, appId: String) {
        // Only records it; the SDK also initializes.
        this.appId = appId
    }
}
