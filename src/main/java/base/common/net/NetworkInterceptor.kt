/*
 * Rewrites only the response's Cache-Control header to no-store; the request passes through
 * unchanged.
 */
package base.common.net

import okhttp3.Interceptor
import okhttp3.Response

/**
 * API answers change with the login, so a network answer is never stored in the HTTP cache.
 */
class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request()).newBuilder().header("Cache-Control", "no-store").build()
}
