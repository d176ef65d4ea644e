/*
 * Serializable wrapper that holds an optional user_info UserInfo, which is null by default.
 */
package cn.raldelio.car.knowledge.model.beans

import java.io.Serializable

data class UserInfoResponse(
    var user_info: UserInfo?=null
) :Serializable
