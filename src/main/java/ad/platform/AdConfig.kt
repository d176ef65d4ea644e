package ad.platform

/**
 * The platforms' app ids; a null id leaves that platform uninitialized.
 */
data class AdConfig(val ttAppId: String? = null, val gdtAppId: String? = null)
