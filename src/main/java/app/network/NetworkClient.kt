/*
 * Provides the app's API service objects and the shared OkHttp configuration behind them. Each
 * service is created lazily on first access, using HostProvider's base URL at that moment, so a
 * later base URL change does not affect services already built. configureClient adds a 50 MiB
 * response cache, persistent cookies, retry on connection failure and the interceptor chain.
 */
package app.network

import app.host.HostProvider
import base.common.app.AppContextHolder
import base.common.net.ApplicationInterceptor
import base.common.net.BaseNetworkClient
import base.common.net.NetworkInterceptor
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File
import cn.raldelio.car.knowledge.net.services.AccountApiService
import cn.raldelio.car.knowledge.net.services.AppConfigApiService
import cn.raldelio.car.knowledge.net.services.HomeApiService
import cn.raldelio.car.knowledge.net.services.MineApiService

object NetworkClient : BaseNetworkClient() {

    /**
     * 账号服务
     */
    val accountApi: AccountApiService by lazy {
        createService(
            AccountApiService::class.java, HostProvider.instance.getBaseUrl()
        )
    }

    /**
     * 配置中心服务
     */
    val appConfigApi: AppConfigApiService by lazy {
        createService(
            AppConfigApiService::class.java, HostProvider.instance.getBaseUrl()
        )
    }

    /**
     * 我的服务
     */
    val mineApi: MineApiService by lazy {
        createService(
            MineApiService::class.java, HostProvider.instance.getBaseUrl()
        )
    }

    /**
     * 首页服务
     */
    val homeApi: HomeApiService by lazy {
        createService(
            HomeApiService::class.java, HostProvider.instance.getBaseUrl()
        )
    }


    /**
     * SetCookieCache holds cookies in memory and SharedPrefsCookiePersistor saves them to
     * SharedPreferences, so they survive process restarts.
     */
    private val cookieJar: PersistentCookieJar by lazy {
        PersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(AppContextHolder.instance.getContext())
        )
    }

    override fun configureClient(builder: OkHttpClient.Builder) {
        val httpCacheDirectory = File(AppContextHolder.instance.getContext().cacheDir, "responses")
        // 50 × 1024 × 1024 = 52,428,800 bytes; the L suffix keeps the product a Long.
        val cacheSize = 50 * 1024 * 1024L
        // Application interceptors run in the order they are added, so HeaderInterceptor's headers
        // are already present when ApplicationInterceptor runs. NetworkInterceptor runs only for
        // requests that reach the network, not for cache hits.
        builder
            .cache(Cache(httpCacheDirectory, cacheSize))
            .cookieJar(cookieJar)
            .retryOnConnectionFailure(true)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(ApplicationInterceptor())
            .addNetworkInterceptor(NetworkInterceptor())
    }
}
