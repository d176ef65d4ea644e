/*
 * Times each call from before proceed until the response returns, then logs the method, URL,
 * status code and elapsed milliseconds under the Http tag. An exception thrown by proceed skips
 * the log.
 */
package base.common.net

import okhttp3.Interceptor
import okhttp3.Response
import shared.common.kit.base.util.Logger

/**
 * Logs each call once, with its outcome and time.
 */
class ApplicationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val start = System.currentTimeMillis()
        val response = chain.proceed(chain.request())
        Logger.log("Http", "${chain.request().method} ${chain.request().url} -> ${response.code} (${System.currentTimeMillis() - start} ms)")
        return response
    }
}
