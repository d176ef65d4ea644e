// Stand-in for the Umeng share SDK (a share service): hands the text and link to the system share
// sheet, titled with the chosen platform.
package com.umeng.socialize

import android.app.Activity
import android.content.Intent

class ShareAction(private val activity: Activity) {
    var text = ""
        private set
    var url = ""
        private set
    var platform = PLATFORMS[0]
        private set

    fun withText(text: String) = apply { this.text = text }

    fun withUrl(url: String) = apply { this.url = url }

    fun setPlatform(platform: String) = apply { this.platform = platform }

    /**
     * Opens the system chooser; the Umeng SDK shares straight to the chosen platform's app.
     */
    fun share() = activity.startActivity(
        Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "$text\n$url"), platform)
    )

    companion object {
        val PLATFORMS = arrayOf("微信", "朋友圈", "QQ", "微博")
    }
}
