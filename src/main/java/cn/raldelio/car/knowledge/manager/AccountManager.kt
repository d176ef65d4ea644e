/*
 * A front over ConfigManager's stored login: being logged in means having a non-empty token, and
 * setUserInfo also posts UserInfoChangedEvent.
 */
package cn.raldelio.car.knowledge.manager

import android.app.Activity
import android.content.Intent
import app.config.manager.ConfigManager
import cn.raldelio.car.knowledge.event.UserInfoChangedEvent
import cn.raldelio.car.knowledge.model.beans.UserInfo
import cn.raldelio.car.knowledge.ui.account.login.LoginActivity
import com.jeremyliao.liveeventbus.LiveEventBus

object AccountManager {

    fun isLogin() = ConfigManager.instance.getAccessToken().isNotEmpty()

    fun getUserInfo(): UserInfo? = ConfigManager.instance.getUserInfo()

    fun setUserInfo(user: UserInfo) {
        // The user is stored before the event is posted, so subscribers that call getUserInfo
        // already see the new user.
        ConfigManager.instance.setUserInfo(user)
        LiveEventBus.get(UserInfoChangedEvent::class.java).post(UserInfoChangedEvent(user))
    }

    // Opens the login screen when logged out; nothing to do otherwise.
    fun login(activity: Activity) {
        if (!isLogin()) activity.startActivity(Intent(activity, LoginActivity::class.java))
    }
}
