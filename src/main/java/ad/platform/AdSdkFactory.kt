/*
 * Maps an integer platform code to the singleton manager for that ad platform, returning null when
 * SdkPlatform.fromCode finds no match.
 */
package ad.platform

import ad.platform.gdt.GdtPlatform
import ad.platform.tt.TtPlatform
import cn.briletia.gumpert.advertisment.thirdparty.SdkPlatform

object AdSdkFactory {

    fun findPlatform(platformCode: Int): BaseThirdPartyManager? {
        return SdkPlatform.fromCode(platformCode)?.let { resolvePlatform(it) }
    }

    /**
     * This `when` is used as an expression with no else branch, so any new SdkPlatform value stops
     * compilation until it is mapped here.
     */
    private fun resolvePlatform(platform: SdkPlatform) = when (platform) {
        SdkPlatform.TT -> TtPlatform
        SdkPlatform.GDT -> GdtPlatform
    }

}
