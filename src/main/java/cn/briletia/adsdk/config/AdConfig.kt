package cn.briletia.adsdk.config

object AdConfig {
    /**
     * The size in dp that express (banner) ads are laid out at; a height of 0 follows the width.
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
