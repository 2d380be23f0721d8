package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Tells [onChange] when a network comes (true if it reaches the internet, as [connectivityManager] reports it)
 * or goes (false).
 */
class NetworkStateCallback(
    private val connectivityManager: ConnectivityManager,
    private val onChange: (Boolean, Network) -> Unit,
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        onChange(capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: true, network)
    }

    override fun onLost(network: Network) {
        onChange(false, network)
    }
}
