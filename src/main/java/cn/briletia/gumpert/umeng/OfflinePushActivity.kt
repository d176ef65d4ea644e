/*
 * Handles a tap on an offline push notification: it reads the message JSON from the "body" extra
 * of the launching intent, routes to the URL stored under "push_target_url", and closes itself
 * after routing.
 */
package cn.briletia.gumpert.umeng

import android.content.Intent
import cn.briletia.gumpert.common.utils.JsonUtils
import cn.briletia.gumpert.router.UrlRouter
import shared.common.kit.base.util.Logger
import com.umeng.message.UmengNotifyClickActivity
import com.umeng.message.entity.UMessage

class OfflinePushActivity : UmengNotifyClickActivity() {

    override fun onMessage(message: UMessage?) {
        super.onMessage(message)
        Logger.log("------")
    }

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        //获取消息
        val message = intent.getStringExtra("body") ?: "无内容"
        // Any exception from parsing or from reading the extra map falls to the catch, which still
        // routes, with an empty string.
        try {
            val msg = JsonUtils.fromJson(message, UMessage::class.java)
            // 按推送中的目标地址跳转,没有则传空串
            UrlRouter.route(msg.extra["push_target_url"] ?: "")
        } catch (e: Exception) {
            //此处参数错误或者其他错误,自己做处理
            e.printStackTrace()
            UrlRouter.route("")
        }
        finish()
    }
}
