/*
 * Adds a fixed set of client headers to every outgoing OkHttp request: access token, device and
 * app identifiers, screen metrics, network type, city and coordinates, push token and channel.
 * Every value is read from the shared singletons on each request, so a new token or location takes
 * effect on the next call without rebuilding the client. formatHttpDate separately produces a GMT
 * timestamp string for the current time.
 */
package app.network

import android.os.Build
import app.config.manager.ConfigManager
import app.util.ChannelManager
import base.common.app.AppContextHolder
import base.common.utils.DeviceUtil
import base.common.utils.ScreenUtil
import base.location.LocationHolder
import base.push.PushTokenProvider
import cn.briletia.gumpert.common.utils.NetUtil
import cn.raldelio.car.knowledge.R
import device.oaid.OaidProvider
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class HeaderInterceptor : Interceptor {

    /**
     * The day of month is unpadded while the time fields are two-digit, and Locale.US keeps day
     * and month names in English whatever the device locale.
     */
    fun formatHttpDate(): String {
        val date = Date()
        val formatter = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("GMT")
        // date.time is a millisecond Long; DateFormat.format accepts a Number and treats it as
        // epoch milliseconds.
        return formatter.format(date.time)
    }

    /**
     * The declared IOException comes from chain.proceed.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // newBuilder keeps the original URL, method and body. addHeader appends rather than
        // replaces, so a header the caller already set is sent twice. The city falls back to "1",
        // and latitude and longitude fall back to an empty string, when LocationHolder has no
        // value.
        val request = chain.request().newBuilder()
            .addHeader("Content-Type", "application/json")
            .addHeader(
                "X-Briletia-Access-Token",
                ConfigManager.instance.getAccessToken()
            )
            .addHeader(
                "X-Briletia-Android-Id",
                DeviceUtil.instance.getAndroidId(AppContextHolder.instance.getContext())
            )
            .addHeader("X-Briletia-Oaid", OaidProvider.getOAID(AppContextHolder.instance.getContext()))
            .addHeader("X-Briletia-City-Id", LocationHolder.instance.getCity()?.id?.toString() ?: "1")
            .addHeader(
                "X-Briletia-App-Name",
                DeviceUtil.instance.getAppName(AppContextHolder.instance.getContext())
            )
            .addHeader(
                "X-Briletia-App-Version",
                DeviceUtil.instance.getVersionName(AppContextHolder.instance.getContext())
            )
            .addHeader(
                "X-Briletia-Version",
                DeviceUtil.instance.getVersionName(AppContextHolder.instance.getContext())
            )
            .addHeader(
                "X-Briletia-App-Package",
                DeviceUtil.instance.getAppName(AppContextHolder.instance.getContext())
            )
            .addHeader(
                "X-Briletia-Mac",
                DeviceUtil.instance.getMacAddress(AppContextHolder.instance.getContext())
            )
            .addHeader("X-Briletia-Model", Build.MODEL)
            .addHeader("X-Briletia-Brand", Build.BRAND)
            .addHeader(
                "X-Briletia-Imsi",
                DeviceUtil.instance.getImsi(AppContextHolder.instance.getContext())
            )
            .addHeader(
                "X-Briletia-Imei",
                DeviceUtil.instance.getImei(AppContextHolder.instance.getContext())
            )
            .addHeader("X-Briletia-Os-Type", "android")
            .addHeader("X-Briletia-Os-Version", Build.VERSION.RELEASE)
            .addHeader(
                "X-Briletia-Device-Width",
                "${ScreenUtil.instance.getWidth(AppContextHolder.instance.getContext())}"
            )
            .addHeader(
                "X-Briletia-Device-Height",
                "${ScreenUtil.instance.getHeight(AppContextHolder.instance.getContext())}"
            )
            .addHeader(
                "X-Briletia-Dpi",
                "${ScreenUtil.instance.getDpi(AppContextHolder.instance.getContext())}"
            )
            .addHeader(
                "X-Briletia-Density",
                "${ScreenUtil.instance.getDensity(AppContextHolder.instance.getContext())}"
            )
            .addHeader("X-Briletia-Network", NetUtil.instance.getNetworkType())
            .addHeader("X-Briletia-Connection-Type", NetUtil.instance.getConnectionType().value)
            .addHeader("X-Briletia-Latitude", LocationHolder.instance.getLocation()?.latitude?.toString() ?: "")
            .addHeader("X-Briletia-Longitude", LocationHolder.instance.getLocation()?.longitude?.toString() ?: "")
            .addHeader(
                "X-Briletia-Push-Token",
                PushTokenProvider.instance.getPushToken(AppContextHolder.instance.getContext())
            )
            .addHeader(
                "X-Briletia-Channel",
                ChannelManager.instance.getChannel()
            )
            .addHeader(
                "X-Briletia-Push-Open",
                AppContextHolder.instance.getContext().getString(R.string.push_open)
            ).build()
        // The rebuilt request, not the original, is passed down the chain, and the response is
        // returned unmodified.
        return chain.proceed(request)
    }

}
