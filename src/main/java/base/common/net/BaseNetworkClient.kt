/*
 * Builds one OkHttpClient lazily on the first createService, letting the subclass configure it
 * once. That client is shared by every Retrofit service created, each with Gson conversion and its
 * own base URL.
 */
package base.common.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseNetworkClient {

    private val client: OkHttpClient by lazy { OkHttpClient.Builder().also { configureClient(it) }.build() }

    abstract fun configureClient(builder: OkHttpClient.Builder)

    fun <T> createService(service: Class<T>, baseUrl: String): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)
}
