// Stand-in for the Umeng push SDK's notification-click activity (its served build needs the push
// service and native code): it hands the click's intent to onMessage(intent).
package com.umeng.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.umeng.message.entity.UMessage

open class UmengNotifyClickActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onMessage(intent)
    }

    open fun onMessage(intent: Intent) {}

    open fun onMessage(message: UMessage?) {}
}
