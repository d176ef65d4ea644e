/*
 * Serializable contract that tells callers whether login is required and where to go after it
 * succeeds.
 */
package cn.raldelio.car.knowledge.model.beans

import java.io.Serializable

interface IUserStateRelayData: Serializable{

    /**
     * true:需要登录   false:不需要登录
     */
    fun needLogin():Boolean
    /**
     * 登录成功后跳转到哪里
     */
    fun getTargetUrl():String

}
