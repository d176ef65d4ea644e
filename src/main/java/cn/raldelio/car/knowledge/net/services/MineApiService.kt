/*
 * Retrofit endpoint for the mine page's configuration of a city, suspending and wrapped in
 * BaseResponse.
 */
package cn.raldelio.car.knowledge.net.services

import base.common.net.BaseResponse
import cn.raldelio.car.knowledge.model.beans.MinePageConfig
import retrofit2.http.GET
import retrofit2.http.Query

interface MineApiService {

    @GET("api/mine/config")
    suspend fun requestMinePageConfig(@Query("city_id") cityId: Int): BaseResponse<MinePageConfig>
}
