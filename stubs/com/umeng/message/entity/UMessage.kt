// Stand-in for the Umeng push SDK's message (see UmengNotifyClickActivity.kt).
package com.umeng.message.entity

class UMessage {
    var title: String = ""
    var text: String = ""
    var extra: Map<String, String> = emptyMap()
}
