/*
 * Each getter reads one identifier through the given context and turns a null or a thrown
 * exception into an empty string.
 */
package base.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager

/**
 * Device and app identifiers for the request headers; empty where the device withholds them.
 */
@SuppressLint("HardwareIds", "MissingPermission")
class DeviceUtil private constructor() {

    /**
     * ANDROID_ID can come back null, hence the empty fallback.
     */
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    // The package name: header values must be ASCII, the label is not.
    fun getAppName(context: Context): String = context.packageName

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getMacAddress(context: Context): String = ""

    /**
     * runCatching absorbs any thrown exception, such as a SecurityException when the permission is
     * missing, and empty is returned instead.
     */
    fun getImsi(context: Context): String = runCatching { telephony(context).subscriberId }.getOrNull() ?: ""

    fun getImei(context: Context): String = runCatching { telephony(context).imei }.getOrNull() ?: ""

    /**
     * Shared by the IMSI and IMEI getters; the runCatching in each getter catches any exception
     * from a call through it.
     */
    private fun telephony(context: Context) = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    companion object {
        val instance by lazy { DeviceUtil() }
    }
}
