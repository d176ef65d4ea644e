/*
 * Serializable wrapper that holds an optional popup_info TokenInfo, which is null by default.
 */
package cn.raldelio.car.knowledge.model.beans

import java.io.Serializable

data class TokenResponse (
    var popup_info:TokenInfo? = null
) : Serializable
