/*
 * Shapes of the app-config JSON: the tabs and the search settings, with TabInfo describing each
 * tab's type, title, target and icons. Field names serve as the JSON keys under Gson, snake_case
 * included.
 */
package cn.raldelio.car.knowledge.model.beans

import java.io.Serializable

data class AppConfig(
    var tabs: List<TabInfo> = emptyList(),
    var close_search_text: Int = 0,
    var search_white_domains: List<String>? = null,
) : Serializable

/**
 * One main page: type is a MainPageTabType value, target the WEB tab's address.
 */
data class TabInfo(
    var type: Int = 0,
    var title: String = "",
    var target: String = "",
    var icon_url: String = "",
    var onfocus_icon_url: String = "",
) : Serializable

enum class MainPageTabType(val value: Int) {
    HOME(1), WEB(2), MINE(3);

    companion object {
        // An unknown type falls back to HOME.
        fun fromType(type: Int) = values().firstOrNull { it.value == type } ?: HOME
    }
}
