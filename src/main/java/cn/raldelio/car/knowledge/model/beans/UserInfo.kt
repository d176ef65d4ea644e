/*
 * Account and message data shapes. LoginResponse is what ConfigManager.saveLoginResponse stores,
 * the token and the user together.
 */
package cn.raldelio.car.knowledge.model.beans

import java.io.Serializable

data class UserInfo(
    var id: Int = 0,
    var nickname: String = "",
    var head_img: String = "",
    var mobile: String = "",
) : Serializable

/**
 * Because every parameter has a default, the class gets a no-argument constructor, so fields
 * missing from the JSON keep these defaults.
 */
data class LoginResponse(var token: String = "", var user_info: UserInfo = UserInfo()) : Serializable

data class ShanYanToken(var token: String = "") : Serializable

data class TokenInfo(var title: String = "", var content: String = "", var target: String = "") : Serializable

data class CommonBannerOrService(var title: String = "", var icon: String = "", var target: String = "") : Serializable

data class Tabs(var title: String = "", var target: String = "") : Serializable

data class WebShareContent(var title: String = "", var desc: String = "", var url: String = "", var image: String = "") : Serializable

data class MessageNum(var count: Int = 0) : Serializable

data class Message(var id: Int = 0, var title: String = "", var content: String = "", var create_time: String = "") : Serializable

data class MessageList(var list: List<Message> = emptyList()) : Serializable
