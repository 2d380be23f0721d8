package app.bridge2

import enums.NetworkType

import model.NetworkSnapshot

import util.NetworkStateSource

/**
 * Thin facade; every call forwards unchanged to NetworkStateSource and adds no caching or checks.
 */
object NetworkStateBridge {
    private val delegate: NetworkStateSource = NetworkStateSource

    fun getNetworkType(): NetworkType = delegate.getNetworkType()

    fun getRestrictBackgroundStatus(): Int = delegate.getRestrictBackgroundStatus()

    fun describeStatus(status: Int): String = delegate.describeStatus(status)

    /**
     * Suspends for as long as the source takes to produce a fresh snapshot.
     */
    suspend fun refreshNetworkAsync(): NetworkSnapshot = delegate.refreshNetwork()

    fun isConnected(): Boolean = delegate.isConnected()

    fun isWifi(): Boolean = delegate.isWifi()

    fun isWifiEnabled(): Boolean = delegate.isWifiEnabled()
}
