/*
 * Watches the device's default network and delivers a NetworkStatusResult snapshot to every
 * registered listener on the main dispatcher. Adding a listener registers one ConnectivityManager
 * default-network callback, and each available, lost or capability change calls
 * triggerQueryAndDispatch, which bumps a version counter and runs the query on IO. All shared
 * state is guarded by one lock, and every async step compares its captured version so that
 * superseded results are dropped. When the network looks unsettled, the snapshot is parked and
 * delivered by a 5 s task through finishRetry, unless a fallback-timer retry query yields a
 * settled result first.
 */
package bind.device.location

import android.content.BroadcastReceiver
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.bridge.LocationStateFacade
import app.motion.events.NetworkStatusResult
import app.renratec.bind.app.AppEntry
import listener.ListenerTarget as ListenerKey
import model.NetworkSnapshot as WifiInfo
import app.background.timer.LocationUploaderFallbackTimer
import app.bridge2.ActionBridge
import app.bridge2.DebugReportBridge
import app.bridge2.NetworkStateBridge
import app.bridge2.TaskBridge
import enums.NetworkType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object NetworkStatusListenerImpl {
    private val lock = Any()
    /**
     * Re-adding the same key replaces its callback, and the linked map keeps dispatch in insertion
     * order.
     */
    private val listeners = linkedMapOf<ListenerKey, suspend (NetworkStatusResult) -> Unit>()
    private const val QUERY_TAG = "NetworkStatusListener.query"
    private const val CALLBACK_TAG = "NetworkStatusListener.callback"
    /**
     * Incremented by each new trigger and each finished retry; any coroutine holding an older
     * value gives up at its next check.
     */
    private var version = 0L
    /**
     * retryPending is true while a query coroutine runs; retryExhausted records that a trigger
     * arrived meanwhile, so retryIfFlagged runs one more query afterwards.
     */
    private var retryPending = false
    private var retryExhausted = false
    private var retryJob: Job? = null
    private var lastSnapshot: NetworkStatusResult? = null
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var receiver: BroadcastReceiver? = null

    init {
        // Fallback timer ticks re-query under the current version instead of starting a new one.
        LocationUploaderFallbackTimer.setCallback { triggerRetryQuery() }
    }

    fun addListener(listenerKey: ListenerKey, callback: suspend (NetworkStatusResult) -> Unit) {
        ActionBridge.runSynchronized (lock) { listeners[listenerKey] = callback }
        registerNetworkCallback()
    }

    /**
     * The version is bumped even when a query is already running, so that query's result is
     * discarded and the finally block of that query re-triggers with fresh state.
     */
    fun triggerQueryAndDispatch() {
        val currentVersion = ActionBridge.runSynchronized (lock) {
            if (listeners.isEmpty()) return@runSynchronized null
            version += 1
            clearState()
            LocationUploaderFallbackTimer.stop()
            if (retryPending) {
                retryExhausted = true//如果加入任务检测，当前正在执行的任务直接返回，但如果发生网络切换，必须等当前任务查询结束后，再扔进队列检测一次
                return@runSynchronized null
            }
            retryPending = true
            version
        } ?: return
        AppEntry.scope.launch(Dispatchers.IO) {
            queryAndDispatchInternal(currentVersion)
        }
    }

    private fun triggerRetryQuery() {
        val currentVersion = ActionBridge.runSynchronized (lock) {
            // Only acts while a 5 s job is parked and no query is in flight; it keeps the version
            // so a settled result can replace the parked one.
            if (listeners.isEmpty() || retryJob == null || retryPending) return@runSynchronized null
            retryPending = true
            version
        } ?: return
        AppEntry.scope.launch(Dispatchers.IO) {
            queryAndDispatchInternal(currentVersion)
        }
    }

    /**
     * Runs from the 5 s task and bumps the version, so a still-running retry query cannot dispatch
     * a second result afterwards.
     */
    private fun finishRetry(expectedVersion: Long) {
        val (ver, snapshot) = ActionBridge.runSynchronized (lock) {
            if (expectedVersion != version || listeners.isEmpty()) return@runSynchronized null
            val snapshot = lastSnapshot ?: return@runSynchronized null
            version += 1
            val ver = version
            retryJob = null
            lastSnapshot = null
            retryExhausted = false
            ver to snapshot
        } ?: return

        LocationUploaderFallbackTimer.stop()
        logSnapshot(snapshot)
        dispatchResult(ver, snapshot)
    }

    private fun dispatchResult(expectedVersion: Long, snapshot: NetworkStatusResult) {
        // Callbacks are copied under the lock so they run outside it; the version is checked again
        // on Main because a newer trigger may land in between.
        val listenersSnapshot = ActionBridge.runSynchronized (lock) {
            if (expectedVersion != version) return@runSynchronized emptyList()
            listeners.values.toList()
        }
        if (listenersSnapshot.isEmpty()) return
        AppEntry.scope.launch(Dispatchers.Main) {
            if (!hasActiveListeners(expectedVersion)) return@launch
            listenersSnapshot.forEach { it(snapshot) }
        }
    }

    private fun registerNetworkCallback() {
        val manager = connectivityManager ?: (AppEntry.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).also {
            connectivityManager = it
        }

        val needsRegistration = networkCallback == null && receiver == null
        if (needsRegistration) {
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    triggerQueryAndDispatch()
                }

                override fun onLost(network: Network) {
                    triggerQueryAndDispatch()
                }

                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    triggerQueryAndDispatch()
                }
            }
            // A registration failure is swallowed, and the callback is still stored, so later
            // addListener calls do not register again.
            runCatching { manager.registerDefaultNetworkCallback(callback) }
            networkCallback = callback
        }
    }

    private suspend fun queryAndDispatchInternal(expectedVersion: Long) {
        try {
            val detailedType = NetworkStateBridge.getNetworkType()
            // Wi-Fi counts as enabled whenever it is the active type, whatever isWifiEnabled
            // reports.
            val isWifiEnabled = detailedType == NetworkType.NETWORK_WIFI || NetworkStateBridge.isWifiEnabled()
            val wifiInfo = NetworkStateBridge.refreshNetworkAsync()
            // Rechecked after the suspending refresh because a newer trigger may have started
            // during it.
            if (!hasActiveListeners(expectedVersion)) return
            val snapshot = NetworkStatusResult(
                timestampMs = LocationStateFacade.getNetworkTime().timestamp,
                networkType = detailedType.code,
                isWifiEnabled = isWifiEnabled,
                ssid = wifiInfo.ssid,
                bssid = wifiInfo.bssid
            )

            if (isRetryNeeded(detailedType, wifiInfo)) {
                // Network not settled yet: keep the latest snapshot and dispatch it after 5 s unless a retry succeeds first
                val scheduled = ActionBridge.runSynchronized (lock) {
                    // Each retry overwrites lastSnapshot, but the job is scheduled only once, so
                    // the 5 s deadline counts from the first unsettled result.
                    if (expectedVersion != version) return@runSynchronized false
                    lastSnapshot = snapshot
                    if (retryJob == null) {
                        retryJob = TaskBridge.scheduleTask(5_000L) {
                            finishRetry(expectedVersion)
                        }
                    }
                    true
                }
                if (scheduled) {
                    LocationUploaderFallbackTimer.start()
                }
                return
            }

            // A settled result cancels any parked 5 s task for this version before dispatching.
            ActionBridge.runSynchronized (lock) {
                if (expectedVersion == version) {
                    clearState()
                }
            }
            LocationUploaderFallbackTimer.stop()

            logSnapshot(snapshot)
            dispatchResult(expectedVersion, snapshot)
        } finally {
            // Runs on early returns and exceptions too, so retryPending is always released.
            retryIfFlagged(expectedVersion)
        }
    }

    /**
     * An unchanged version means no trigger arrived mid-query, so there is nothing to redo.
     */
    private fun retryIfFlagged(expectedVersion: Long) {
        val shouldRetry = ActionBridge.runSynchronized(lock) {
            retryPending = false
            if (expectedVersion == version) {
                return@runSynchronized false
            }
            val shouldRetry = retryExhausted
            retryExhausted = false
            shouldRetry
        }
        if (shouldRetry) triggerQueryAndDispatch()
    }

    private fun hasActiveListeners(expectedVersion: Long): Boolean {
        return ActionBridge.runSynchronized(lock) { expectedVersion == version && listeners.isNotEmpty() }
    }

    /**
     * Callers must hold the lock; the job is cancelled after the fields are cleared.
     */
    private fun clearState() {
        val job = retryJob
        retryJob = null
        lastSnapshot = null
        if (job != null) TaskBridge.cancelTask(job)
    }

    /**
     * For example, NETWORK_WIFI with ssid "" or null returns true and NETWORK_WIFI with a
     * non-empty ssid returns false; NO, UNKNOWN and CELLULAR always return true, so they always
     * take the 5 s path, and any other type returns false.
     */
    private fun isRetryNeeded(
        detailedType: NetworkType,
        wifiInfo: WifiInfo
    ): Boolean {
        return when {
            detailedType == NetworkType.NETWORK_NO -> true
            detailedType == NetworkType.NETWORK_UNKNOWN -> true
            detailedType == NetworkType.NETWORK_CELLULAR -> true
            detailedType == NetworkType.NETWORK_WIFI && wifiInfo.ssid.isNullOrEmpty() -> true
            else -> false
        }
    }

    /**
     * Writes one debug line per dispatched snapshot, in the same field order as
     * NetworkStatusResult.
     */
    private fun logSnapshot(status: NetworkStatusResult) {
        DebugReportBridge.writeLog(
            "手机状态",
            "网络状态监听",
            "currentTimeMs:${status.timestampMs} networkType:${status.networkType} isWifiEnabled:${status.isWifiEnabled} ssid:${status.ssid} bssid:${status.bssid}"
        )
    }
}
