package app.chat.business

import app.bridge.IboDispatchFacade
import app.bridge.LocationStateFacade
import app.bridge.LoginFacade
import app.facade.DeviceInfoFacade
import app.ibo.NotificationRequestIBO
import app.background.timer.DisconnectReminderTimer
import enums.NetworkStatus
import flow.CallChannel
import flow.TransportType
import kotlinx.coroutines.Job
import transport.mqtt.MqttSdkTransport
import state.PlayerHolder
import state.UserHolder

/**
 * Disconnect reminder engine -- monitors realtime MQTT connection and sends progressive reminders.
 *
 * ## Overview
 * Observes MQTT connection state via [ConnectionMonitor.observe] and, while disconnected,
 * sends a reminder each time the disconnected time passes 5min, 15min, 30min, 1h, 2h, 4h and 8h.
 * When connection is restored, stops the check timer and resets state.
 *
 * ## Trigger
 * [ConnectionMonitor.observe] detects MQTT disconnect.
 *
 * @see ConnectionMonitor for realtime connection state detection
 */
object DisconnectReminderBusiness {

    /** Disconnected time thresholds in milliseconds at which reminders are sent. */
    private val REMINDER_DELAYS_MS = longArrayOf(
        5 * 60_000L,     // 5 min
        15 * 60_000L,    // 15 min
        30 * 60_000L,    // 30 min
        60 * 60_000L,    // 1 h
        120 * 60_000L,   // 2 h
        240 * 60_000L,   // 4 h
        480 * 60_000L,   // 8 h
    )

    private var lastCheckTime: Long? = null
    private var reminderStep: Int = 0

    private var checkJob: Job? = null


    /**
     * Registers to observe realtime MQTT connection state.
     *
     * Idempotent.
     */
    suspend fun startObserving() {
        registerMqttConnectionObserverIfNeeded()
    }

    /**
     * Evaluates disconnect state and conditionally triggers reminder decisions.
     *
     * First checks whether the current connection is actually disconnected; if connected, stops monitoring and returns.
     */
    private suspend fun checkAndNotify() {
        if (MqttSdkTransport.isClientConnected()) {
            stopMonitoring()
            return
        }

        if (!LoginFacade.isLoggedIn()) {
            stopMonitoring()
            return
        }

        // Null means monitoring was stopped while a callback was still queued; treat as finished.
        val checkStart = lastCheckTime ?: run {
            stopMonitoring()
            return
        }

        if (reminderStep >= REMINDER_DELAYS_MS.size) {
            stopMonitoring()
            return
        }

        // Elapsed time uses the location state timestamp both here and in startMonitoring, so both
        // ends share one clock.
        val now = LocationStateFacade.getNetworkTime().timestamp
        val elapsed = now - checkStart

        // Several thresholds can pass between two checks; each one passed sends its own reminder,
        // so a late check after 20 min sends both the 5 min and 15 min reminders.
        while (reminderStep < REMINDER_DELAYS_MS.size && elapsed >= REMINDER_DELAYS_MS[reminderStep]) {
            // Connection is fine again: nothing to remind.
            if (!sendDisconnectNotification()) return
            reminderStep++
        }

        // After the 8 h reminder no further thresholds remain, so the timer is stopped.
        if (reminderStep >= REMINDER_DELAYS_MS.size) {
            stopMonitoring()
        }
    }

    /**
     * Reacts to realtime MQTT connection state changes.
     * Connected: stop reminders. Disconnected: start (or continue) monitoring.
     */
    private suspend fun onConnectionChanged(isConnected: Boolean) {
        if (isConnected) {
            stopMonitoring()
        } else {
            startMonitoring()
        }
    }

    /**
     * Starts disconnect reminder monitoring.
     */
    private suspend fun startMonitoring() {
        // Keeps the original disconnect start while a timer runs, so repeated disconnect events do
        // not restart the reminder schedule.
        if (lastCheckTime != null && DisconnectReminderTimer.isActive()) return

        lastCheckTime = LocationStateFacade.getNetworkTime().timestamp
        reminderStep = 0
        startCheckTask()
    }

    /**
     * Stops disconnect reminder monitoring, stops the check timer, and resets state.
     */
    private fun stopMonitoring() {
        lastCheckTime = null
        reminderStep = 0
        DisconnectReminderTimer.stop()
    }

    /**
     * Sets the check callback and (re)starts the timer.
     */
    private suspend fun startCheckTask() {
        // Callback is set before the restart so the new timer always runs checkAndNotify.
        DisconnectReminderTimer.setCallback {
            checkAndNotify()
        }
        // Stopping first makes start() a fresh restart rather than a call on a running timer.
        if (DisconnectReminderTimer.isActive()) {
            DisconnectReminderTimer.stop()
        }
        DisconnectReminderTimer.start()
    }

    /**
     * Sends a single disconnect reminder notification.
     *
     * @return false if the network status is OK and nothing was sent
     */
    private suspend fun sendDisconnectNotification(): Boolean {
        val status = PlayerHolder.state.status
        val title = when (status) {
            NetworkStatus.NO_NETWORK -> DeviceInfoFacade.localize("global_warning_networkAccessFailed")
            NetworkStatus.MQTT_LOST -> DeviceInfoFacade.localize("global_warning_serverConnectionFailed")
            // Exhaustive when: a new NetworkStatus value makes this fail to compile until it is
            // handled.
            NetworkStatus.OK -> return false
        }
        // Only the value 1 enables sound; null settings mean silent.
        val soundEnabled = UserHolder.notifySettings?.playSound == 1
        val sound = if (soundEnabled) "sound_notification_urge.mp3" else null
        IboDispatchFacade.send(
            NotificationRequestIBO(
                msgId = 0L,
                title = title,
                body = DeviceInfoFacade.localize("global_notification_openAppToCheck"),
                avatar = null,
                sound = sound,
                scene = CallChannel.DISCONNECT_REMINDER,
                source = TransportType.BUSINESS,
                null,
                null
            )
        )
        return true
    }

    /**
     * Registers observing realtime MQTT connection state (single registration).
     */
    private suspend fun registerMqttConnectionObserverIfNeeded() {
        // A non-null job means an observer is already registered, which makes startObserving
        // idempotent.
        if (checkJob != null) return

        val job = MqttSdkTransport.collectConnection { connected ->
            onConnectionChanged(connected)
        }

        checkJob = job
    }
}
