/*
 * Wraps the system ConnectivityManager so that one caller-supplied callback hears about network
 * changes through a NetworkStateCallback. networkCallback holds at most one registration at a
 * time. That lets observeNetwork replace it and stopObserving remove it.
 */
package app.renratec.bind.module.daily_report.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import network.NetworkStateCallback

class ConnectivityEngine(context: Context) {
    /**
     * The service lookup is lazy, so it happens on first use rather than in the constructor.
     */
    private val connectivityManagerLazy = lazy { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    private val connectivityManager get() = connectivityManagerLazy.value

    private var networkCallback: NetworkStateCallback? = null

    /**
     * Each call unregisters the previous callback before registering the new one, so only the
     * latest registration is active and can later be removed by stopObserving.
     */
    fun observeNetwork(callback: (Boolean, Network) -> Unit){
        stopObserving()
        networkCallback = NetworkStateCallback(connectivityManager,callback)
        // From API 24 on, only the default network is tracked; older versions register a
        // NetworkRequest built with no added conditions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback!!)
        }else{
            val request = NetworkRequest.Builder()
                .build()
            connectivityManager.registerNetworkCallback(request, networkCallback!!)
        }
    }

    fun stopObserving(){
        // Does nothing when no callback is registered, which lets observeNetwork call it
        // unconditionally.
        networkCallback?.let {
            connectivityManager.unregisterNetworkCallback(networkCallback!!)
            networkCallback = null
        }
    }
}
