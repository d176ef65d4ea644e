/*
 * Bus event that carries the updated user info to LiveEventBus subscribers.
 */
package cn.raldelio.car.knowledge.event

import cn.raldelio.car.knowledge.model.beans.UserInfo
import com.jeremyliao.liveeventbus.core.LiveEvent

class UserInfoChangedEvent(val user: UserInfo) : LiveEvent{
}
