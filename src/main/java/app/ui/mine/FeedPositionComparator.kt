/*
 * Orders ads by ascending feed_position, casting each compared element to SatelLinkAd.
 */
package app.ui.mine

import cn.briletia.gumpert.advertisment.model.bean.SatelLinkAd

class FeedPositionComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) =
        (a as SatelLinkAd).feed_position compareTo (b as SatelLinkAd).feed_position
}
