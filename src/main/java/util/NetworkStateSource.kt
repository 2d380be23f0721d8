package util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import app.renratec.bind.app.AppEntry
import enums.NetworkType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.NetworkSnapshot

/**
 * The phone's network as the system reports it: the active connection and its kind, the Wi-Fi
 * radio and the Wi-Fi it is on, and the data-saver (background restriction) status.
 */
object NetworkStateSource {

    private val context: Context
        get() = AppEntry.getInstance()

    private val connectivity: ConnectivityManager?
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private val wifiManager: WifiManager?
        get() = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager

    private fun capabilities(): NetworkCapabilities? =
        connectivity?.let { manager -> manager.activeNetwork?.let { manager.getNetworkCapabilities(it) } }

    /** True when the active network can reach the internet. */
    fun isConnected(): Boolean =
        capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    /** True when the active network is Wi-Fi. */
    fun isWifi(): Boolean = capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    /** True when the Wi-Fi radio is switched on, connected or not. */
    fun isWifiEnabled(): Boolean = wifiManager?.isWifiEnabled == true

    /** The kind of the active network; cellular networks by their generation. */
    @SuppressLint("MissingPermission")
    fun getNetworkType(): NetworkType {
        val caps = capabilities() ?: return NetworkType.NETWORK_NO
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.NETWORK_WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.NETWORK_ETHERNET
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> cellularType()
            else -> NetworkType.NETWORK_UNKNOWN
        }
    }

    @SuppressLint("MissingPermission")
    private fun cellularType(): NetworkType {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            ?: return NetworkType.NETWORK_CELLULAR
        val dataType = runCatching { telephony.dataNetworkType }.getOrNull() ?: return NetworkType.NETWORK_CELLULAR
        return when (dataType) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> NetworkType.NETWORK_2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkType.NETWORK_3G
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType.NETWORK_4G
            TelephonyManager.NETWORK_TYPE_NR -> NetworkType.NETWORK_5G
            else -> NetworkType.NETWORK_CELLULAR
        }
    }

    /** The data-saver status (ConnectivityManager.RESTRICT_BACKGROUND_STATUS_*); 0 when unknown. */
    fun getRestrictBackgroundStatus(): Int = connectivity?.restrictBackgroundStatus ?: 0

    /** Text for a data-saver status from [getRestrictBackgroundStatus]. */
    fun describeStatus(status: Int): String = when (status) {
        ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED -> "disabled"
        ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED -> "whitelisted"
        ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED -> "enabled"
        else -> "unknown"
    }

    /** The Wi-Fi the phone is on now; empty when not on Wi-Fi or when the system won't tell. */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    suspend fun refreshNetwork(): NetworkSnapshot = withContext(Dispatchers.IO) {
        if (!isWifi()) return@withContext NetworkSnapshot()
        val info = runCatching { wifiManager?.connectionInfo }.getOrNull() ?: return@withContext NetworkSnapshot()
        val ssid = info.ssid?.removeSurrounding("\"")?.takeIf { it.isNotEmpty() && it != WifiManager.UNKNOWN_SSID }
        NetworkSnapshot(ssid = ssid, bssid = info.bssid)
    }
}
