// Stand-in for the persistent cookie jar library (see PersistentCookieJar.kt): one cookie per name,
// domain and path, the newest winning.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(list: Collection<Cookie>) = list.forEach { cookies[key(it)] = it }

    fun removeAll(list: Collection<Cookie>) = list.forEach { cookies.remove(key(it)) }

    fun all() = cookies.values.toList()

    companion object {
        // Unlike the library's key, this one ignores the secure and host-only flags.
        fun key(cookie: Cookie) = "${cookie.name}|${cookie.domain}|${cookie.path}"
    }
}
