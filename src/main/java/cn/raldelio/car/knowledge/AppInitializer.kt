/*
 * The application calls onMainProcessCreated or onOtherProcessCreate first, and both set the app
 * context. init then runs start-up for the main process only.
 */
package cn.raldelio.car.knowledge

import ad.platform.AdConfig
import ad.platform.AdSdkInitializer
import android.app.Application
import app.base.lib.util.ActivityHelper
import app.config.manager.AppConfigManager
import base.common.app.AppContextHolder

object AppInitializer {
    /**
     * Set by the create calls; it is false until one of them runs, so init does nothing before
     * that.
     */
    private var mainProcess = false

    fun onMainProcessCreated(app: Application) {
        AppContextHolder.instance.init(app)
        mainProcess = true
    }

    fun onOtherProcessCreate(app: Application) {
        AppContextHolder.instance.init(app)
        mainProcess = false
    }

    /**
     * Main-process start-up; runs after the WebView data directory is set, and creates no WebView.
     */
    fun init(app: Application) {
        if (!mainProcess) return
        ActivityHelper.register(app)
        AppConfigManager.refreshTabInfo()
        // Empty ids become null, which leaves that platform uninitialised, as AdConfig describes.
        AdSdkInitializer.initSdk(
            app, app.getString(R.string.app_name),
            AdConfig(app.getString(R.string.tt_app_id).ifEmpty { null }, app.getString(R.string.gdt_app_id).ifEmpty { null })
        )
    }
}
