/*
 * Reads and writes single values in one private preferences file, picking the typed getter or
 * setter from the runtime type of the default or value.
 */
package common.base.util.storage.prefs

import android.content.Context

/**
 * Typed by the default value: String, Int, Long, Boolean or Float.
 */
object SharedPrefs {
    private const val NAME = "app_prefs"

    private fun prefs(context: Context) = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun get(context: Context, key: String, default: Any): Any = prefs(context).run {
        // Any other type is read as text: a default of 1.5 comes back as the String "1.5", not as
        // a Double.
        when (default) {
            is Int -> getInt(key, default)
            is Long -> getLong(key, default)
            is Boolean -> getBoolean(key, default)
            is Float -> getFloat(key, default)
            else -> getString(key, default.toString()) ?: default
        }
    }

    fun put(context: Context, key: String, value: Any?) = prefs(context).edit().apply {
        when (value) {
            // A null value deletes the key; apply() then commits without blocking.
            null -> remove(key)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            else -> putString(key, value.toString())
        }
    }.apply()
}
