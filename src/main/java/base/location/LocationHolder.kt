/*
 * Gives the current city as CityManager reports it and the last known network location, read fresh
 * on every call.
 */
package base.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import base.common.app.AppContextHolder
import cn.shared.core.city.City
import cn.shared.core.city.CityManager

class LocationHolder private constructor() {

    fun getCity(): City? = CityManager.getCurrentCity()

    // The last network fix; null without the location permission or a fix.
    @SuppressLint("MissingPermission")
    fun getLocation(): Location? = runCatching {
        val manager = AppContextHolder.instance.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Returns only the cached fix and starts no location request, so the result may be old or
        // null.
        manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }.getOrNull()

    companion object {
        val instance by lazy { LocationHolder() }
    }
}
