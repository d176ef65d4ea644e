/*
 * Holds a feed ad and its click coordinates. The @Transient fields stay out of Java and Gson
 * serialisation, so a passed or parsed ad arrives with no placement flag and no points.
 * SatellinkDataAdapter wraps items so that data and ads share one list type.
 */
package cn.briletia.gumpert.advertisment.model.bean

import android.graphics.Point
import java.io.Serializable

/**
 * One SatelLink ad: its image, its target and where in a feed it goes (feed_position counts from 1).
 */
data class SatelLinkAd(
    var id: Int = 0,
    var feed_position: Int = 0,
    var imageUrl: String = "",
    var title: String = "",
    var is_show_icon: Int = 0,
    var target: String = "",
) : Serializable {
    // Set once the ad is placed in a list, so it is not placed twice.
    @Transient
    var isFeedAdd: Boolean = false

    // Where the last click went down and came up, reported with the click.
    @Transient
    var downPoint: Point? = null

    @Transient
    var upPoint: Point? = null

    /**
     * Called from the click handler with the view's current points.
     */
    fun setPoint(down: Point?, up: Point?) {
        downPoint = down
        upPoint = up
    }
}

/**
 * A named list type of SatelLinkAd.
 */
class SatelLinkAdGroup : ArrayList<SatelLinkAd>()

/**
 * Wraps data and ads into one item type, so a list can hold both.
 */
class SatellinkDataAdapter<T> {

    /**
     * The adapter's methods set exactly one of data and ad.
     */
    class Item<T>(val data: T? = null, val ad: SatelLinkAd? = null)

    fun wrapList(list: List<T>) = list.map { Item(data = it) }

    fun wrapDataList(list: List<T>) = wrapList(list)

    fun wrapAd(ad: SatelLinkAd) = Item<T>(ad = ad)
}
