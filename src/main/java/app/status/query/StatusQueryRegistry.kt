/*
 * Keeps one suspend callback per status type and starts the matching background monitor the first
 * time a type gets a callback. registerCallback writes a new map under the shared lock, then
 * starts monitors after the lock is released. Each monitor is given a provider lambda rather than
 * a fixed list, so it reads the current map every time it asks and sees later replacements. Every
 * read and write of callbacks goes through ActionBridge.runSynchronized with the same lock object.
 */
package app.status.query

import app.bridge2.ActionBridge
import query.ScreenQuery
import status.StatusType
import status.StatusType.BATTERY_LEVEL_STATUS
import status.StatusType.CHARGING_STATUS
import status.StatusType.NETWORK_WIFI_SWITCH_STATUS
import status.StatusType.POWER_SAVE_MODE_STATUS
import status.StatusType.SCREEN_UNLOCK_STATUS
import app.background.timer.BatteryLevelStatusTimerImpl
import app.background.timer.ChargingStatusTimerImpl
import app.background.timer.PowerSaveModeStatusTimer
import app.background.timer.ScreenStatusTimerImpl
import bind.timer.spi.ProviderOnlyStarter

/**
 * 状态查询注册表
 * 用于集中管理状态查询的监听器
 */
object StatusQueryRegistry {
    /**
     * Passed to every ActionBridge.runSynchronized call that reads or replaces `callbacks`.
     */
    private val lock = Any()

    /**
     * The map is replaced as a whole rather than changed in place, so a reader holding the old map
     * is unaffected by a registration. A later registration for the same type overwrites the
     * earlier callback.
     */
    private var callbacks: Map<StatusType, suspend (ScreenQuery) -> Unit> = emptyMap()

    /**
     * 获取所有支持的查询类型
     */
    val queryTypes: List<StatusType> = listOf(SCREEN_UNLOCK_STATUS, BATTERY_LEVEL_STATUS, CHARGING_STATUS, POWER_SAVE_MODE_STATUS, NETWORK_WIFI_SWITCH_STATUS)

    /**
     *  获取对应类型的 status 回调
     */
    private fun getCallbacksFor(queryType: StatusType): List<suspend (ScreenQuery) -> Unit> = ActionBridge.runSynchronized(lock) {
        // Yields an empty list when the type has no callback, and a one-element list otherwise.
        listOfNotNull(callbacks.get(queryType))
    }
    private fun getScreenUnlockCallbacks(): List<suspend (ScreenQuery) -> Unit> = ActionBridge.runSynchronized(lock) {
        listOfNotNull(callbacks[SCREEN_UNLOCK_STATUS])
    }

    /**
     * 注册查询回调
     * @param queryTypeList 要监听的查询类型列表
     * @param callback 状态变更回调
     */
    fun registerCallback(
        queryTypeList: List<StatusType>,
        callback: suspend (ScreenQuery) -> Unit
    ) {
        val querySet = queryTypeList.toSet()
        // An empty list returns before taking the lock, so nothing is stored or started.
        if (querySet.isEmpty()) return

        // Example: with BATTERY_LEVEL_STATUS already registered, registering
        // [BATTERY_LEVEL_STATUS, CHARGING_STATUS] points both types at the new callback but
        // returns only {CHARGING_STATUS}, so only the charging monitor is started.
        val newListeners = ActionBridge.runSynchronized(lock) {
            // types that already had a callback before this call
            val activeTypes = querySet.filter { it in callbacks }.toSet()
            callbacks = callbacks.toMutableMap().apply {
                querySet.forEach { put(it, callback) }
            }.toMap()

            // only the newly registered types need their monitor started
            querySet.filterNot { it in activeTypes }.toSet()
        }

        // Monitors are started after the runSynchronized block returns. A type outside these five is
        // stored but starts no monitor.
        if (SCREEN_UNLOCK_STATUS in newListeners) startMonitor(SCREEN_UNLOCK_STATUS)
        if (BATTERY_LEVEL_STATUS in newListeners) startMonitor(BATTERY_LEVEL_STATUS)
        if (CHARGING_STATUS in newListeners) startMonitor(CHARGING_STATUS)
        if (POWER_SAVE_MODE_STATUS in newListeners) startMonitor(POWER_SAVE_MODE_STATUS)
        if (NETWORK_WIFI_SWITCH_STATUS in newListeners) startMonitor(NETWORK_WIFI_SWITCH_STATUS)
    }

    /**
     * 开始监听指定类型的状态变化
     */
    fun startMonitor(type: StatusType) {
        when (type) {
            SCREEN_UNLOCK_STATUS -> {
                // The provider is a lambda, so the callback list is looked up again on each call
                // instead of being captured here.
                ScreenStatusTimerImpl.setQueryProvider { getScreenUnlockCallbacks() }
                ScreenStatusTimerImpl.start()
            }
            BATTERY_LEVEL_STATUS -> {
                BatteryLevelStatusTimerImpl.setCallbackProvider { getCallbacksFor(BATTERY_LEVEL_STATUS) }
                BatteryLevelStatusTimerImpl.start()
            }
            CHARGING_STATUS -> {
                ChargingStatusTimerImpl.setCallbackProvider { getCallbacksFor(CHARGING_STATUS) }
                ChargingStatusTimerImpl.start()
            }
            POWER_SAVE_MODE_STATUS -> {
                PowerSaveModeStatusTimer.setCallbackProvider { getCallbacksFor(POWER_SAVE_MODE_STATUS) }
                PowerSaveModeStatusTimer.start()
            }
            NETWORK_WIFI_SWITCH_STATUS -> {
                ProviderOnlyStarter.setCallbackProvider { getCallbacksFor(NETWORK_WIFI_SWITCH_STATUS) }
                ProviderOnlyStarter.start()
            }
            else -> {
            }
        }
    }
}
