// Stand-in for the persistent cookie jar library (see PersistentCookieJar.kt): each cookie stored as
// domain and Set-Cookie text under its key.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

class SharedPrefsCookiePersistor(context: Context) {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (_, value) ->
        val (domain, text) = (value as? String)?.split('\t', limit = 2)?.takeIf { it.size == 2 } ?: return@mapNotNull null
        // Reparsing the Set-Cookie text keeps expiry only to whole seconds; the library stores
        // each field exactly.
        Cookie.parse("http://$domain/".toHttpUrl(), text)
    }

    fun saveAll(cookies: Collection<Cookie>) =
        prefs.edit().apply { cookies.forEach { putString(SetCookieCache.key(it), "${it.domain}\t$it") } }.apply()

    fun removeAll(cookies: Collection<Cookie>) =
        prefs.edit().apply { cookies.forEach { remove(SetCookieCache.key(it)) } }.apply()
}
