/*
 * Retrofit description of the app-config endpoints: keyword search by type, token info for a city,
 * and the tab configuration of a city. Each call suspends and returns its payload inside a
 * BaseResponse.
 */
package cn.raldelio.car.knowledge.net.services

import base.common.net.BaseResponse
import cn.raldelio.car.knowledge.model.beans.AppConfig
import cn.raldelio.car.knowledge.model.beans.KeyWordSearchResult
import cn.raldelio.car.knowledge.model.beans.TokenResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface AppConfigApiService {

    @GET("api/search")
    suspend fun searchKeyWord(@Query("type") type: Int, @Query("key_word") keyWord: String): BaseResponse<KeyWordSearchResult>

    @GET("api/config/token")
    suspend fun getTokenInfo(@Query("city_id") cityId: Int, @Query("token") token: String): BaseResponse<TokenResponse>

    @GET("api/config/tabs")
    suspend fun getTabInfo(@Query("city_id") cityId: Int): BaseResponse<AppConfig>
}
