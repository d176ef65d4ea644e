/*
 * Bus event that carries the user info after a login.
 */
package cn.raldelio.car.knowledge.event

import cn.raldelio.car.knowledge.model.beans.UserInfo
import com.jeremyliao.liveeventbus.core.LiveEvent

class UserLoginEvent(val user: UserInfo) : LiveEvent
