/*
 * One shared Gson instance serves all JSON reads and writes; fromJson throws on malformed input.
 */
package cn.briletia.gumpert.common.utils

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    fun <T> fromJson(json: String, cls: Class<T>): T = gson.fromJson(json, cls)

    fun toJson(any: Any?): String = gson.toJson(any)
}
