/*
 * Holds the process-wide express ad sizes. The setters are the only writers, and BannerAdLoader
 * reads the values each time it lays out a banner.
 */
package cn.briletia.adsdk.config

object AdConfig {
    /**
     * The size in dp that express (banner) ads are laid out at; a size of 0 leaves
     * that side to BannerAdLoader: full width, 90 dp high.
     */
    object ExpressSize {
        var widthDp = 0
            private set
        var heightDp = 0
            private set

        fun setWidth(width: Int) {
            widthDp = width
        }

        fun setHeight(height: Int) {
            heightDp = height
        }
    }
}
