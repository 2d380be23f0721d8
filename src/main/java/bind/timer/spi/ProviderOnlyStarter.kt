package bind.timer.spi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.bridge2.NetworkStateBridge
import app.renratec.bind.app.AppEntry
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import query.ScreenQuery
import status.StatusType

/**
 * The network / Wi-Fi switch status for StatusQueryRegistry: once started, every change of the
 * default network hands a NETWORK_WIFI_SWITCH_STATUS reading (network type, Wi-Fi radio, the Wi-Fi
 * the phone is on) to the callbacks the provider gives at that moment.
 */
object ProviderOnlyStarter : Startable {

    private val callbackProvider = AtomicReference<() -> List<suspend (ScreenQuery) -> Unit>>()
    private val started = AtomicBoolean(false)

    override fun setCallbackProvider(provider: () -> List<suspend (t: ScreenQuery) -> Unit>) {
        callbackProvider.set(provider)
    }

    override fun start() {
        if (!started.compareAndSet(false, true)) return
        val manager = AppEntry.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = dispatch()
            override fun onLost(network: Network) = dispatch()
        })
    }

    private fun dispatch() {
        val callbacks = callbackProvider.get()?.invoke().orEmpty()
        if (callbacks.isEmpty()) return
        AppEntry.scope.launch {
            val wifi = NetworkStateBridge.refreshNetworkAsync()
            val reading = ScreenQuery(
                type = StatusType.NETWORK_WIFI_SWITCH_STATUS,
                timestampMs = System.currentTimeMillis(),
                networkType = NetworkStateBridge.getNetworkType(),
                isWifiEnabled = NetworkStateBridge.isWifiEnabled(),
                ssid = wifi.ssid,
                bssid = wifi.bssid,
            )
            callbacks.forEach { it(reading) }
        }
    }
}
