/*
 * Robolectric tests of the ad platform layer: looking a platform up by code, starting only the
 * SDKs whose ids are configured, the order of reward ad callbacks from load through show on both
 * platforms, and the errors reported for an empty slot id. Both callback objects append one label
 * per call to the same shared list, so each assertion checks both which callbacks ran and in what
 * order.
 */
package cn.raldelio.car.knowledge

import ad.platform.AdConfig
import ad.platform.AdSdkFactory
import ad.platform.AdSdkInitializer
import ad.platform.BaseThirdPartyManager
import ad.platform.callback.interaction.RewardInteractionCallback
import ad.platform.callback.load.RewardLoadCallback
import ad.platform.gdt.GdtPlatform
import ad.platform.reward.RewardAd
import ad.platform.tt.TtPlatform
import ad.platform.tt.reward.TtRewardInteractionListener
import android.app.Activity
import com.bykv.vk.openvk.TTVfSdk
import com.qq.e.comm.managers.GDTAdSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdPlatformTest : AppTest() {
    private val events = ArrayList<String>()
    /**
     * Holds the ad passed to onAdLoaded; the same test shows it afterwards.
     */
    private var loaded: RewardAd? = null
    private val context get() = RuntimeEnvironment.getApplication()

    private val loadCallback = object : RewardLoadCallback {
        override fun onAdLoaded(ad: RewardAd) { loaded = ad; events += "loaded" }
        override fun onVideoCached() { events += "cached" }
        override fun onError(code: Int, message: String) { events += "error $code $message" }
    }

    private val showCallback = object : RewardInteractionCallback {
        override fun onAdShow() { events += "show" }
        override fun onAdClick() { events += "click" }
        override fun onVideoComplete() { events += "complete" }
        override fun onVideoError() { events += "video error" }
        override fun onRewardVerify() { events += "reward" }
        override fun onSkippedVideo() { events += "skip" }
        override fun onAdClose() { events += "close" }
    }

    @Test
    fun findPlatformByCodeAndNullForUnknown() {
        assertSame(TtPlatform, AdSdkFactory.findPlatform(1))
        assertSame(GdtPlatform, AdSdkFactory.findPlatform(2))
        assertNull(AdSdkFactory.findPlatform(99))
    }

    @Test
    fun initSdkStartsOnlyThePlatformsWhoseIdIsSet() {
        // Reset first, so the assertion shows that this call initialised the platform rather than
        // an earlier test.
        TtPlatform.setInitialized(false)
        AdSdkInitializer.initSdk(context, "app", AdConfig(ttAppId = "tt-1"))
        assertEquals("tt-1", TTVfSdk.config!!.appId)
        assertTrue(TtPlatform.isInitialized())
        val gdtBefore = GDTAdSdk.appId
        // Proves the GDT id was not already set, so the next assertion shows that this call set
        // it.
        assertTrue(gdtBefore != "gdt-2")
        AdSdkInitializer.initSdk(context, "app", AdConfig(gdtAppId = "gdt-2"))
        assertEquals("gdt-2", GDTAdSdk.appId)
        // The second call, which carries only a GDT id, left the TT configuration as it was.
        assertEquals("tt-1", TTVfSdk.config!!.appId)
        assertTrue(GdtPlatform.isInitialized())
    }

    @Test
    fun rewardAdsLoadThenReportTheShowInOrder() {
        // Built on the main thread, which runs on a thread of its own in these tests.
        val activity = onMain { Robolectric.buildActivity(Activity::class.java).get() }
        for (platform in listOf<BaseThirdPartyManager>(TtPlatform, GdtPlatform)) {
            events.clear()
            platform.loadRewardAd(context, "slot-1", loadCallback)
            // Asserted straight after the call, so both load callbacks arrive before loadRewardAd
            // returns.
            assertEquals(listOf("loaded", "cached"), events)
            loaded!!.showAd(activity, showCallback)
            assertEquals(listOf("loaded", "cached", "show", "reward", "complete", "close"), events)
        }
        events.clear()
        // A reward that arrives with false is not reported.
        TtRewardInteractionListener(showCallback).onRewardArrived(false, 0, null)
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun emptyIdReachesOnErrorWithTheSdkCodeAndMessage() {
        TtPlatform.loadRewardAd(context, "", loadCallback)
        GdtPlatform.loadRewardAd(context, "", loadCallback)
        // Each platform reports its own code and message, in the order the calls were made.
        assertEquals(listOf("error 40006 code id is empty", "error 4001 pos id is empty"), events)
    }
}
