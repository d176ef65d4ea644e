/*
 * Receives the TT SDK init result and records it in TtPlatform's initialized flag before notifying
 * the optional caller callback. The failure code and message are not forwarded.
 */
package ad.platform.tt

import ad.platform.callback.InitCallback
import com.bykv.vk.openvk.TTVfSdk

class TtInitListener(private val callback: InitCallback?) : TTVfSdk.InitCallback {

    override fun success() {
        TtPlatform.setInitialized(true)
        callback?.onInitSuccess()
    }

    override fun fail(code: Int, message: String?) {
        TtPlatform.setInitialized(false)
        callback?.onInitFail()
    }
}
