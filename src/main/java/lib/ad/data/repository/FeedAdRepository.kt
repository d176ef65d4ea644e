/*
 * Fetches one page of feed ads through a suspending Retrofit call; the inherited safeApiCall and
 * handleResponse turn the reply or a failure into an APIResult.
 */
package lib.ad.data.repository

import app.host.HostProvider
import app.network.ApiErrorHandler
import app.network.NetworkClient
import base.common.net.BaseResponse
import cn.briletia.gumpert.advertisment.model.bean.SatelLinkAdGroup
import cn.briletia.gumpert.common.model.APIResult
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The SatelLink ads of an ad slot (position), page by page.
 */
object FeedAdRepository : ApiErrorHandler() {

    interface FeedAdApiService {
        @GET("api/ad/feed")
        suspend fun requestFeedAd(@Query("position") position: String, @Query("page") page: String): BaseResponse<SatelLinkAdGroup>
    }

    /**
     * Built on first use, so the base URL is read once at that point and kept for all later calls.
     */
    private val api by lazy { NetworkClient.createService(FeedAdApiService::class.java, HostProvider.instance.getBaseUrl()) }

    suspend fun requestFeedAd(position: String, page: String): APIResult<SatelLinkAdGroup> =
        safeApiCall { api.requestFeedAd(position, page).handleResponse() }
}
