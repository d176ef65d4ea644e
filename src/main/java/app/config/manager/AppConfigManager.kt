/*
 * Keeps the app's tab configuration in memory, seeded from the JSON last saved in shared
 * preferences and replaced by a network refresh for the current city. refreshTabInfo fetches on
 * the IO dispatcher, then saveConfig runs on the main thread to store, persist and announce the
 * new config with AppConfigReadyEvent.
 */
package app.config.manager

import app.account.repository.AppConfigRepository
import cn.briletia.gumpert.common.model.APIResult
import cn.raldelio.car.knowledge.event.AppConfigReadyEvent
import cn.raldelio.car.knowledge.model.beans.AppConfig
import cn.raldelio.car.knowledge.model.beans.TabInfo
import com.google.gson.JsonSyntaxException
import com.jeremyliao.liveeventbus.LiveEventBus
import base.common.app.AppContextHolder
import app.base.lib.coroutine.scope.AppScope
import cn.briletia.gumpert.common.utils.JsonUtils
import common.base.util.storage.prefs.SharedPrefs
import cn.shared.core.city.CityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AppConfigManager {
    const val LAST_CONFIG_KEY = "PREF_LAST_APP_CONFIG"

    private var config: AppConfig? = null

    var configReady = false
        private set

    var refreshing = false
        private set

    init {
        //初始化到上次的配置
        val lastConfigJson = SharedPrefs.get(AppContextHolder.instance.getContext(), LAST_CONFIG_KEY, "") as String
        // A malformed saved value is swallowed and config stays null, so getTabs returns an empty
        // list until a refresh succeeds.
        try {
            config = JsonUtils.fromJson(lastConfigJson, AppConfig::class.java)
        }catch (ignore : JsonSyntaxException) { }
    }

    fun getTabs() = config?.tabs ?: emptyList<TabInfo>()

    fun refreshTabInfo(){
        // Stops overlapping requests; the flag is cleared once the result returns, whether or not
        // it succeeded.
        if(refreshing)
            return

        val currentCity = CityManager.getCurrentCity()
        // Falls back to city id 1 when no current city is set.
        val cityId = currentCity?.id ?: 1

        refreshing = true
        AppScope.launch(Dispatchers.IO) {
            val resp = AppConfigRepository.requestTabInfo(cityId)
            if(resp is APIResult.Success){
                withContext(Dispatchers.Main){
                    saveConfig(resp.data)
                }
            }
            refreshing = false
        }
    }

    private fun saveConfig(appConfig: AppConfig){
        // A response with no tabs is dropped, keeping the previous config and leaving configReady
        // and the event untouched.
        if(appConfig.tabs.isNotEmpty()){
            config = appConfig
            SharedPrefs.put(AppContextHolder.instance.getContext(), LAST_CONFIG_KEY, JsonUtils.toJson(config))
            configReady = true
            LiveEventBus.get(AppConfigReadyEvent::class.java).post(AppConfigReadyEvent())
        }
    }

    fun isCloseSearchText() = config != null && config?.close_search_text == 1

    fun getSearchWhiteDomains(): List<String> {
        return config?.search_white_domains ?: emptyList()
    }
}
