/*
 * Keeps a network-synchronised clock: NTP queries over UDP to a fixed server list give a server
 * time, which is stored as an offset from the device's elapsed-since-boot clock, so later reads
 * need no network work. start() sets up a periodic timer and connectivity monitoring once. Every
 * refresh path goes through refresh(), which throttles by interval and allows only one query at a
 * time; these paths are start, the timer, reconnection, and reads made before any sync. Until a
 * query succeeds, getCurrentTime() falls back to the local wall clock and marks the result as not
 * coming from the network.
 */
package app.chat.business

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.SystemClock
import app.chat.obo.NetworkTimeGetTimestamp
import app.facade.TimerFacade
import app.renratec.bind.app.AppEntry
import app.bridge2.NetworkStateBridge
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 网络时间
 */
object NetworkTimeBusinessImpl {
    /**
     * Offset in ms added to SystemClock.elapsedRealtime() to give server time; 0 means no sync has
     * succeeded yet. Example: the server answers 1,000,000 when elapsed is 200, so 999,800 is
     * stored, and a read at elapsed 500 gives 1,000,300.
     */
    @Volatile
    private var networkTime = 0L
    /**
     * Elapsed time when the last refresh was started; MIN_VALUE means "never", which makes the
     * first refresh() due whatever the interval.
     */
    @Volatile
    private var lastRefreshElapsed = Long.MIN_VALUE
    /**
     * Held true while a query coroutine runs, so overlapping refresh() calls return instead of
     * launching a second query.
     */
    private val refreshing = AtomicBoolean(false)
    /**
     * Also gates refresh(): until start() sets it, refresh() does nothing.
     */
    private val timerStarted = AtomicBoolean(false)
    private val callbackRegistered = AtomicBoolean(false)
    /**
     * Last seen connectivity, so a refresh is forced only when going from offline to online.
     */
    private val networkAvailable = AtomicBoolean(false)
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var connectivityReceiver: BroadcastReceiver? = null

    private const val MAX_RETRIES = 8
    private const val REFRESH_INTERVAL_MS = 600_000L
    private val NTP_SERVERS = listOf(
        "time.apple.com",
        "cn.ntp.org.cn",
        "ntp.ntsc.ac.cn",
        "time.pool.aliyun.com",
        "time1.cloud.tencent.com",
        "time3.aliyun.com"
    )

    fun getCurrentTime(): NetworkTimeGetTimestamp {
        val base = networkTime
        // A base of at least 1 means a sync has succeeded; elapsedRealtime is unaffected by
        // changes to the device clock, so the result follows the server without querying again.
        return if (base >= 1L) {
            NetworkTimeGetTimestamp(base + elapsedRealtime(), "network", true)
        } else {
            // With no sync yet, this asks for a non-forced refresh and answers with the local
            // clock for now; before start() the request is ignored, and after it the request is
            // throttled by the interval.
            refresh(forceSync = false)
            NetworkTimeGetTimestamp(wallClockMillis(), "local", false)
        }
    }

    private fun parseNtpResponse(responseData: ByteArray): Long? {
        // A reply shorter than 48 bytes lacks the transmit timestamp held at bytes 40 to 47.
        if (responseData.size < 48) return null
        // NTP counts seconds from 1900; subtracting this offset moves them to the Unix epoch used
        // by System.currentTimeMillis.
        val secondsSince1900 = readUInt32(responseData, 40) - 2208988800L
        val fraction = readUInt32(responseData, 44)
        // NTP fraction (units of 1/2^32 s) converted to milliseconds
        val fractionMs = (fraction / 4.294967296E6).toLong()
        // Example: a fraction of 2^31 is half a second, so 500 ms is added to the whole seconds
        // converted to ms.
        val ntpMs = secondsSince1900 * 1000 + fractionMs
        // Results below 1 ms are reported as no answer, so the caller tries the next server.
        return ntpMs.takeIf { it >= 1L }
    }

    private fun readUInt32(buffer: ByteArray, offset: Int): Long {
        // Masking each byte with 0xff stops Kotlin's signed bytes from sign-extending; the four
        // bytes are then combined big-endian into an unsigned 32-bit value held in a Long.
        return ((buffer[offset].toLong() and 0xff) shl 24) or
            ((buffer[offset + 1].toLong() and 0xff) shl 16) or
            ((buffer[offset + 2].toLong() and 0xff) shl 8) or
            (buffer[offset + 3].toLong() and 0xff)
    }

    private fun queryAnyServer(): Long? {
        // Servers are tried in list order and the first positive time wins; each failing server
        // can block this IO coroutine for a DNS lookup plus up to the 3 s receive timeout.
        repeat(NTP_SERVERS.size) { index ->
            val server = NTP_SERVERS[index]
            val ntpTimeMs = queryServer(server)
            if (ntpTimeMs != null && ntpTimeMs >= 1L) return ntpTimeMs
        }
        return null
    }

    private fun queryServer(server: String): Long? {
        var socket: DatagramSocket? = null
        return try {
            val address = InetAddress.getByName(server)
            val buffer = ByteArray(48)
            buffer[0] = 0x1B

            socket = DatagramSocket()
            socket.soTimeout = 3000
            val request = DatagramPacket(buffer, buffer.size, address, 123)
            socket.send(request)

            val responseBuffer = ByteArray(48)
            val response = DatagramPacket(responseBuffer, responseBuffer.size)
            socket.receive(response)
            parseNtpResponse(response.data)
        } catch (_: Exception) {
            null
        } finally {
            socket?.close()
        }
    }

    fun start() {
        // Timer and monitoring are set up only on the first call, while every call, repeats
        // included, forces an immediate refresh.
        if (compareAndSetFlag(timerStarted, false, true)) {
            setupRefreshTimer()
            initNetworkMonitoring()
        }
        refresh(forceSync = true)
    }

    private fun initNetworkMonitoring() {
        // Guards so that the callback or the broadcast receiver is registered at most once.
        if (!compareAndSetFlag(callbackRegistered, false, true)) return
        // Seeding with the current state means that, on an already-connected device, the first
        // onAvailable does not trigger a refresh.
        networkAvailable.set(NetworkStateBridge.isConnected())
        registerNetworkCallback()
    }

    private fun registerNetworkCallback() {
        val connectivity =
            AppEntry.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivity == null) {
            registerConnectivityReceiver()
            return
        }
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                onNetworkChanged()
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                onNetworkChanged()
            }

            override fun onLost(network: Network) {
                onNetworkChanged()
            }
        }
        // If registration throws, the manager and callback are not kept and the connectivity
        // broadcast receiver is used instead.
        val registerResult = runCatching {
            connectivity.registerDefaultNetworkCallback(callback)
        }
        if (registerResult.isSuccess) {
            connectivityManager = connectivity
            networkCallback = callback
        }
        if (registerResult.exceptionOrNull() != null) {
            registerConnectivityReceiver()
        }
    }

    private fun registerConnectivityReceiver() {
        if (connectivityReceiver != null) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent?.action != ConnectivityManager.CONNECTIVITY_ACTION) return
                onNetworkChanged()
            }
        }
        connectivityReceiver = receiver
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(receiver, filter)
    }

    @Suppress("DEPRECATION")
    private fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter): Intent? {
        if (receiver == null) return null
        return AppEntry.getInstance().registerReceiver(receiver, filter)
    }

    private fun compareAndSetFlag(target: AtomicBoolean, expect: Boolean, update: Boolean): Boolean {
        return target.compareAndSet(expect, update)
    }

    private fun onNetworkChanged() {
        val connected = NetworkStateBridge.isConnected()
        // getAndSet stores the new state and returns the old one in one step, so only a
        // false-to-true change forces a refresh; a loss or a capability change while connected
        // does nothing.
        val wasAvailable = networkAvailable.getAndSet(connected)
        if (!wasAvailable && connected) {
            refresh(forceSync = true)
        }
    }

    private fun setNetworkTime(value: Long) {
        networkTime = value
    }

    private fun wallClockMillis(): Long {
        return System.currentTimeMillis()
    }

    private fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    fun refresh(forceSync: Boolean) {
        if (!timerStarted.get()) return
        val now = elapsedRealtime()
        val last = lastRefreshElapsed
        val neverRefreshed = last == Long.MIN_VALUE
        // Due when forced, never refreshed, or at least REFRESH_INTERVAL_MS has passed; now below
        // last counts as due. Example: last 100,000 and now 500,000 give 400,000, which is under
        // 600,000, so a non-forced call returns.
        val due =
            forceSync ||
            neverRefreshed ||
            (if (now >= last) now - last else REFRESH_INTERVAL_MS) >= REFRESH_INTERVAL_MS
        if (!due) return
        if (!compareAndSetFlag(refreshing, false, true)) return
        // Recorded before the query, so a failed query still holds off non-forced refreshes for
        // the full interval.
        lastRefreshElapsed = now
        AppEntry.scope.launch(Dispatchers.IO) {
            try {
                val serverTime = queryAnyServer()
                if (serverTime != null && serverTime >= 1L) {
                    setNetworkTime(serverTime - elapsedRealtime())
                }
            } finally {
                // Cleared in finally so that a query that throws cannot block later refreshes.
                refreshing.set(false)
            }
        }
    }

    private fun setupRefreshTimer() {
        // After an initial delay of one interval and then once per interval, the timer forces a
        // refresh; this skips the interval check but still respects the one-query-at-a-time guard.
        TimerFacade.registerTimer(
            timerClassName = "NetworkTimeBusinessImpl.RefreshTimer",
            scope = AppEntry.scope,
            delayMs = REFRESH_INTERVAL_MS,
            intervalMs = REFRESH_INTERVAL_MS
        ) {
            refresh(forceSync = true)
        }
        TimerFacade.startTimer("NetworkTimeBusinessImpl.RefreshTimer")
    }
}
