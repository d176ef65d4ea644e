// Stand-in for the persistent cookie jar library (not served by any registry): cookies are kept in
// memory and in SharedPreferences, so they come back on the next request and in a new client.
package com.franmontiel.persistentcookiejar

import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class PersistentCookieJar(private val cache: SetCookieCache, private val persistor: SharedPrefsCookiePersistor) : CookieJar {
    init {
        cache.addAll(persistor.loadAll())
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cache.addAll(cookies)
        // This stub persists session cookies too, unlike the library, which persists only
        // persistent ones.
        persistor.saveAll(cookies)
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val (expired, valid) = cache.all().partition { it.expiresAt < System.currentTimeMillis() }
        cache.removeAll(expired)
        persistor.removeAll(expired)
        return valid.filter { it.matches(url) }
    }
}
