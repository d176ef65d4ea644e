/*
 * Reports whether an ad SDK's start-up succeeded or failed.
 */
package ad.platform.callback

interface InitCallback {
    fun onInitSuccess()
    fun onInitFail()
}
