/*
 * Forwards screen broadcasts (screen on, screen off, user present) to at most one callback per
 * ListenerType. start stores a callback and registers one shared receiver, and each broadcast
 * launches a coroutine that sends display status right away and schedules a delayed lock-status
 * check. A lock result goes out only when the keyguard state differs from the last one sent, once
 * per entry in lockEvents. stop removes a callback, and when none remain it unregisters the
 * receiver and clears the pending job and cached state.
 */
package bind.device.location

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import app.bridge2.DebugReportBridge
import app.bridge2.ActionBridge
import app.bridge2.TaskBridge
import app.motion.events.ScreenStatusResult
import app.renratec.bind.app.AppEntry
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listener.ListenerType
import status.LockSignal
import kotlinx.coroutines.Dispatchers

internal object ScreenStatusListenerImpl {
    /**
     * Each lock change is sent once per entry, in this order, with the same isLocked and
     * timestamp, so adding an entry adds a callback call.
     */
    private val lockEvents = listOf(
        LockSignal.DARWIN_NOTIFICATION,
        LockSignal.PROTECTED_DATA
    )
    private val lock = Any()
    /**
     * A second start with the same type replaces the earlier callback.
     */
    private val listeners = LinkedHashMap<ListenerType, suspend (ScreenStatusResult) -> Unit>()
    private var receiver: BroadcastReceiver? = null
    /**
     * Null means nothing has been sent yet, so the next check always dispatches. For example, null
     * then true is sent, but true then true is dropped.
     */
    private var lastScreenLocked: Boolean? = null
    private var pendingJob: Job? = null

    fun start(type: ListenerType, onResult: suspend (ScreenStatusResult) -> Unit) {
        ActionBridge.runSynchronized(lock) {
            listeners[type] = onResult
        }
        // The callback is stored before the receiver exists, so the first broadcast already finds
        // it.
        registerScreenReceiver()
    }

    suspend fun stop(type: ListenerType) {
        ActionBridge.runSynchronized(lock) {
            listeners.remove(type)
            // This reset makes a later start report the current lock state even if it has not
            // changed.
            if (type == ListenerType.SCREEN_LOCK_STATUS) {
                lastScreenLocked = null
            }
        }
        if (type == ListenerType.SCREEN_LOCK_STATUS) {
            cancelPendingJob()
        }
        unregisterListenerIfNeeded()
    }

    private fun registerScreenReceiver() {
        // Only one receiver is registered, however many types have been started.
        if (receiver != null) return
        val filter = android.content.IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
            priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        }
        val intentReceiver = ScreenStateBroadcastReceiver()
        AppEntry.getInstance().registerReceiver(intentReceiver, filter)
        receiver = intentReceiver
    }

    private fun isListenerRegistered(type: ListenerType): Boolean {
        return ActionBridge.runSynchronized(lock) { listeners.containsKey(type) }
    }

    private fun dispatchDisplayStatus() {
        val isInteractive = isScreenInteractive()
        val isLocked = isKeyguardLocked()
        DebugReportBridge.writeLog("手机状态", "锁屏状态监听", "isScreenInteractive:${isInteractive} isKeyguardLocked:${isLocked}")
        dispatchResult(
            type = ListenerType.SCREEN_DISPLAY_STATUS,
            result = ScreenStatusResult(
                isScreenLocked = null,
                screenLockQueryMode = null,
                timestampMs = null,
                isScreenInteractive = isInteractive,
                isKeyguardLocked = isLocked
            )
        )
    }

    private suspend fun dispatchLockStatus() {
        val isLocked = isKeyguardLocked()
        val currentTimeMs = System.currentTimeMillis()
        DebugReportBridge.writeLog("手机状态", "锁屏状态监听","currentTimeMs:${currentTimeMs} isScreenLocked:${isLocked} lastIsScreenLocked:${lastScreenLocked}")
        // Screen off followed by screen on while the keyguard is still showing gives true twice,
        // so the second check sends nothing.
        if (lastScreenLocked == isLocked) return
        lastScreenLocked = isLocked
        val timestampMs = System.currentTimeMillis()
        lockEvents.forEach { lockSignal ->
            dispatchResult(
                type = ListenerType.SCREEN_LOCK_STATUS,
                result = ScreenStatusResult(
                    isScreenLocked = isLocked,
                    screenLockQueryMode = lockSignal,
                    timestampMs = timestampMs,
                    isScreenInteractive = null,
                    isKeyguardLocked = null
                )
            )
        }
    }

    private fun dispatchResult(type: ListenerType, result: ScreenStatusResult) {
        // The callback is read under the lock but runs outside it. An unregistered type launches
        // nothing.
        val onResult = ActionBridge.runSynchronized(lock) { listeners[type] } ?: return
        AppEntry.scope.launch(Dispatchers.Main) { onResult(result) }
    }

    private fun isScreenInteractive(): Boolean {
        val powerManager = AppEntry.getInstance().getSystemService(android.content.Context.POWER_SERVICE) as? PowerManager
        // If the service is missing or not a PowerManager, the result is false.
        return powerManager?.isInteractive == true
    }

    private fun isKeyguardLocked(): Boolean {
        val keyguardManager = AppEntry.getInstance().getSystemService(android.content.Context.KEYGUARD_SERVICE) as? KeyguardManager
        return keyguardManager?.isKeyguardLocked == true
    }

    // Replaces any pending dispatch with one that runs after a one-second delay.
    private suspend fun scheduleScreenLockedDispatch() {
        cancelPendingJob()
        var job: Job? = null
        // The lambda captures job so a run that has been replaced does not clear the newer
        // pendingJob when it finishes.
        job = TaskBridge.scheduleTask(1000L) {
            dispatchLockStatus()
            ActionBridge.runSynchronized(lock) {
                if (pendingJob == job) {
                    pendingJob = null
                }
            }
        }
        ActionBridge.runSynchronized(lock) {
            pendingJob = job
        }
    }

    private suspend fun cancelPendingJob() {
        // The job is taken and cleared under the lock and cancelled outside it, so a given job is
        // cancelled by at most one caller.
        ActionBridge.runSynchronized(lock) { pendingJob.also { pendingJob = null } }?.let(TaskBridge::cancelTask)
    }

    private suspend fun unregisterListenerIfNeeded() {
        if (!ActionBridge.runSynchronized(lock) { listeners.isEmpty() }) return
        receiver?.let {
            // Any exception from unregistering, such as a receiver that is no longer registered,
            // is ignored.
            kotlin.runCatching { AppEntry.getInstance().unregisterReceiver(it) }
            receiver = null
        }
        cancelPendingJob()
        lastScreenLocked = null
    }

    class ScreenStateBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // onReceive returns at once, and the checks and dispatch run in the launched
            // coroutine.
            AppEntry.scope.launch {
                if (isListenerRegistered(ListenerType.SCREEN_DISPLAY_STATUS)) {
                    dispatchDisplayStatus()
                }
                if (isListenerRegistered(ListenerType.SCREEN_LOCK_STATUS)) {
                    // Each broadcast restarts the delay. If SCREEN_ON is followed by USER_PRESENT
                    // 300 ms later, the first check is cancelled and one check runs about one
                    // second after USER_PRESENT.
                    scheduleScreenLockedDispatch()
                }
            }
        }
    }
}
