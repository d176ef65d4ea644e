/*
 * Keeps the login in SharedPrefs under two keys: the token as a string and the user as JSON.
 * saveLoginResponse writes both after a login, and the getters read them back. logout clears both
 * and posts UserLogoutEvent on LiveEventBus. Every call takes its context from AppContextHolder,
 * so AppContextHolder must be initialised first.
 */
package app.config.manager

import base.common.app.AppContextHolder
import cn.briletia.gumpert.common.utils.JsonUtils
import cn.raldelio.car.knowledge.event.UserLogoutEvent
import cn.raldelio.car.knowledge.model.beans.LoginResponse
import cn.raldelio.car.knowledge.model.beans.UserInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import common.base.util.storage.prefs.SharedPrefs

/**
 * The stored login: the access token and the user it belongs to.
 */
class ConfigManager private constructor() {

    /**
     * An empty string when no token is stored; AccountManager.isLogin tests exactly that.
     */
    fun getAccessToken() = SharedPrefs.get(AppContextHolder.instance.getContext(), KEY_TOKEN, "") as String

    /**
     * An empty stored string means there is no user, so null is returned without parsing.
     */
    fun getUserInfo(): UserInfo? = (SharedPrefs.get(AppContextHolder.instance.getContext(), KEY_USER, "") as String)
        .takeIf { it.isNotEmpty() }?.let { JsonUtils.fromJson(it, UserInfo::class.java) }

    fun setUserInfo(user: UserInfo?) =
        SharedPrefs.put(AppContextHolder.instance.getContext(), KEY_USER, user?.let { JsonUtils.toJson(it) })

    // Only a stored login is cleared and announced, so repeated 1004 answers post one event.
    fun logout() {
        if (getAccessToken().isEmpty()) return
        SharedPrefs.put(AppContextHolder.instance.getContext(), KEY_TOKEN, null)
        setUserInfo(null)
        LiveEventBus.get(UserLogoutEvent::class.java).post(UserLogoutEvent())
    }

    companion object {
        private const val KEY_TOKEN = "PREF_ACCESS_TOKEN"
        private const val KEY_USER = "PREF_USER_INFO"
        val instance by lazy { ConfigManager() }

        fun saveLoginResponse(response: LoginResponse) {
            SharedPrefs.put(AppContextHolder.instance.getContext(), KEY_TOKEN, response.token)
            instance.setUserInfo(response.user_info)
        }
    }
}
