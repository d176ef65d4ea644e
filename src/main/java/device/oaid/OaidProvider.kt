/*
 * Returns the stored advertising id as text, or empty text when nothing is stored under its key.
 */
package device.oaid

import android.content.Context
import common.base.util.storage.prefs.SharedPrefs

object OaidProvider {
    // The advertising id a vendor service handed over; empty where the device has none.
    fun getOAID(context: Context) = SharedPrefs.get(context, "PREF_OAID", "") as String
}
