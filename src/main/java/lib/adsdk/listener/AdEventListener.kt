/*
 * Ad event callbacks with empty default bodies, so implementers override only the ones they need.
 */
package lib.adsdk.listener

interface AdEventListener {
    fun onAdLoaded(adCacheKey: String?) {}

    fun onProviderChanged(providerType: String) {}
}
