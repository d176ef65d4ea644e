/*
 * Reads the push token stored in SharedPrefs under KEY_PUSH_TOKEN; the key is public, so a writer
 * can store under the same name.
 */
package base.push

import android.content.Context
import common.base.util.storage.prefs.SharedPrefs

class PushTokenProvider private constructor() {

    // The token the push service registered this device with; empty before it has.
    fun getPushToken(context: Context) = SharedPrefs.get(context, KEY_PUSH_TOKEN, "") as String

    companion object {
        const val KEY_PUSH_TOKEN = "PREF_PUSH_TOKEN"
        val instance by lazy { PushTokenProvider() }
    }
}
