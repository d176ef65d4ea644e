/*
 * Retrofit endpoints for the home screen: the page info of a city, and one page of a column's
 * articles. The page and size go out as strings, like the ids.
 */
package cn.raldelio.car.knowledge.net.services

import base.common.net.BaseResponse
import cn.raldelio.car.knowledge.model.beans.HomeArticleGroup
import cn.raldelio.car.knowledge.model.beans.HomePageInfo
import retrofit2.http.GET
import retrofit2.http.Query

interface HomeApiService {

    @GET("api/home/articles")
    suspend fun requestHomePageArticles(
        @Query("id") id: String,
        @Query("page") page: String,
        @Query("size") size: String
    ): BaseResponse<HomeArticleGroup>

    @GET("api/home/info")
    suspend fun requestHomePageInfo(@Query("city_id") cityId: String): BaseResponse<HomePageInfo>
}
