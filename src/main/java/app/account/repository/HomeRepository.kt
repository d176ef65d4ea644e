/*
 * Loads home-channel data. Each call runs a homeApi request inside safeApiCall and hands the
 * response to handleResponse, returning the outcome to the caller as an APIResult.
 */
package app.account.repository

import app.network.NetworkClient
import app.network.ApiErrorHandler
import cn.briletia.gumpert.common.model.APIResult
import cn.raldelio.car.knowledge.model.beans.HomeArticleGroup
import cn.raldelio.car.knowledge.model.beans.HomePageInfo

/**
 * 频道首页数据仓库
 */
object HomeRepository : ApiErrorHandler() {

    /**
     * 首页文章列表
     */
    suspend fun requestHomePageArticles(id: Int, page: Int): APIResult<HomeArticleGroup> =
        safeApiCall {
            // The numeric id and page are sent as strings, along with a fixed page size of 10.
            val response = NetworkClient.homeApi.requestHomePageArticles(
                id.toString(),
                page.toString(),
                "10"
            )
            handleResponse(response)
        }

    /**
     * 获取频道首页配置及数据
     */
    suspend fun requestHomePageInfo(
        cityId: String,
        reloadCache: Boolean = false,
    ): APIResult<HomePageInfo> =
        safeApiCall {
            val response = NetworkClient.homeApi.requestHomePageInfo(
                cityId
            )
            handleResponse(response)
        }
}
