/*
 * Wraps three calls on NetworkClient.appConfigApi (keyword search, token lookup and a city's tab
 * configuration) as suspend functions. Each raw response passes through
 * AccountRepository.handleResponse inside BaseRepository's safeApiCall, so callers receive an
 * APIResult rather than the raw response.
 */
package app.account.repository

import cn.briletia.gumpert.common.model.APIResult
import cn.raldelio.car.knowledge.model.beans.AppConfig
import cn.raldelio.car.knowledge.model.beans.KeyWordSearchResult
import cn.raldelio.car.knowledge.model.beans.TokenResponse
import app.network.NetworkClient
import base.common.net.BaseRepository

object AppConfigRepository : BaseRepository() {
    suspend fun requestKeyWordSearch(type: Int, key_word: String): APIResult<KeyWordSearchResult> = safeApiCall({
        AccountRepository.handleResponse(NetworkClient.appConfigApi.searchKeyWord(type, key_word))
    })

    suspend fun requestTokenInfo(cityId: Int, token: String): APIResult<TokenResponse> = safeApiCall({
        AccountRepository.handleResponse(NetworkClient.appConfigApi.getTokenInfo(cityId, token))
    })

    /**
     * AppConfigManager.refreshTabInfo calls this and acts only on an APIResult.Success.
     */
    suspend fun requestTabInfo(cityId: Int): APIResult<AppConfig> = safeApiCall({
        AccountRepository.handleResponse(NetworkClient.appConfigApi.getTabInfo(cityId))
    })

}
