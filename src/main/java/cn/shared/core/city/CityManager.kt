/*
 * Keeps the chosen City as JSON text under one preference key, parses it back on each read, and
 * opens the screen where a city is picked.
 */
package cn.shared.core.city

import android.app.Activity
import android.content.Intent
import base.common.app.AppContextHolder
import cn.briletia.gumpert.common.utils.JsonUtils
import cn.raldelio.car.knowledge.ui.city.CitySelectActivity
import common.base.util.storage.prefs.SharedPrefs
import java.io.Serializable

data class City(val id: Int = 0, val city: String = "") : Serializable

/**
 * The city the user picked, kept in prefs; null until one is picked.
 */
object CityManager {
    private const val KEY_CITY = "PREF_SELECTED_CITY"

    /**
     * When nothing is stored, or the stored text is empty, this gives null without calling the
     * JSON parser.
     */
    fun getCityInCache(): City? = (SharedPrefs.get(AppContextHolder.instance.getContext(), KEY_CITY, "") as String)
        .takeIf { it.isNotEmpty() }?.let { JsonUtils.fromJson(it, City::class.java) }

    /**
     * Reads the preferences again on each call; no copy is held in memory.
     */
    fun getCurrentCity() = getCityInCache()

    fun saveCity(city: City) = SharedPrefs.put(AppContextHolder.instance.getContext(), KEY_CITY, JsonUtils.toJson(city))

    fun navigateToCitySelector(activity: Activity) = activity.startActivity(Intent(activity, CitySelectActivity::class.java))
}
