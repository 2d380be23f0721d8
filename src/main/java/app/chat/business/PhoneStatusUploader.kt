/*
 * Turns device status events into stored state and report decisions. startListeners collects four
 * MotionExporter flows in AppEntry.scope and hands each event to a bridge function. Each call adds
 * another set of collectors, so calling it twice handles every event twice. The nested classes are
 * small callable objects that share one latest PhoneStatus through getLatestStatus and
 * setLatestStatus, along with a pending ReasonType and an auto-report flag. The charging, battery,
 * screen and network suppliers all follow one pattern: compare the stored value with the new one,
 * keep or replace the change time, write the merged copy, and return a PhoneStatusChangeDecision
 * holding the stored state, the changed flag and whether to report.
 */
package app.chat.business

import app.renratec.bind.app.AppEntry
import enums.EventType
import enums.NetworkType
import flow.ReasonType
import flow.ReportKind
import flow.ReportSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import status.LockSignal
import query.ScreenQuery
import app.chat.obo.PhoneStatus
import app.chat.obo.PhoneStatusChangeDecision
import model.NetworkSnapshot as WifiInfo

/**
 * 类型：设备状态上报
 *
 * 作用：记录手机电量/充电/网络/锁屏/省电状态，判定状态是否变化，并通过防抖触发上报。
 */
object PhoneStatusUploader {

    /**
     * 订阅锁屏、电量、充电、网络四个状态流，每条事件都交给对应的上报方法处理。
     */
    fun startListeners() {
        // 锁屏状态：时间戳、查询方式、锁屏值任一缺失则忽略本条事件
        MotionExporter.screenStatusFlow.onEach {
            // Checking all three fields for null also lets Kotlin smart-cast them, so the bridge
            // calls below receive non-null values.
            if (it.timestampMs != null && it.screenLockQueryMode != null && it.isScreenLocked != null) {
                // PROTECTED_DATA 来源的锁屏事件只记录，不走普通的锁屏上报
                if (it.screenLockQueryMode == LockSignal.PROTECTED_DATA) {
                    // LockSignal.PROTECTED_DATA is passed explicitly so the logged entry carries
                    // the query mode that produced the lock value.
                    logStatusChangeBridge(
                        ReportSource.STATUS_LISTENER,
                        LockSignal.PROTECTED_DATA,
                        it.timestampMs,
                        it.isScreenLocked,
                    )
                } else
                    reportScreenBridge(ReportSource.STATUS_LISTENER, it.timestampMs, it.isScreenLocked)
            }
        }.launchIn(AppEntry.scope)
        // 电量状态：
        MotionExporter.batteryLevelFlow.onEach {
            // Unlike the screen flow above, no fields are checked here before the event is passed
            // on.
            reportBatteryLevelBridge(ReportSource.STATUS_LISTENER, it.timestampMs, it.batteryLevel)
        }.launchIn(AppEntry.scope)
        // 充电状态：
        MotionExporter.chargingFlow.onEach {
            reportChargingBridge(ReportSource.STATUS_LISTENER, it.timestampMs, it.isCharging)
        }.launchIn(AppEntry.scope)
        // 网络状态：在 IO 线程上报
        MotionExporter.networkStatusFlow.onEach {
            // Each network event gets its own coroutine on Dispatchers.IO, so onEach returns at
            // once and a later event's report may start before an earlier one has finished.
            AppEntry.scope.launch(Dispatchers.IO) {
                reportNetworkBridge(
                    ReportSource.STATUS_LISTENER,
                    it.timestampMs,
                    it.networkType,
                    it.isWifiEnabled,
                    it.ssid,
                    it.bssid,
                )
            }
        }.launchIn(AppEntry.scope)
    }

    // 更新充电状态，返回最新状态、是否发生变化以及是否需要上报：
    class BooleanUpdateSupplier(
        private val isCharging: Boolean?,
        private val source: ReportSource,
        private val timestampMs: Long,
    ) : () -> PhoneStatusChangeDecision {
        override fun invoke(): PhoneStatusChangeDecision {
            // Example: stored null and new true from STATUS_CHECKER gives changed = true and a
            // report flag of false. The same event from STATUS_LISTENER gives changed = true and a
            // report flag of true. Stored true and new null also counts as a change, while null to
            // null does not.
            val currentStatus = getLatestStatus()
            // 旧值存在且与新值不同，或旧值缺失而新值存在，视为变化：
            val isChargingStateChanged =
                (currentStatus.isCharging != null && currentStatus.isCharging != isCharging) || (currentStatus.isCharging == null && isCharging != null)
            // 状态检查器首次拿到充电状态时不需要上报：
            val isStateChecked = (source == ReportSource.STATUS_CHECKER && currentStatus.isCharging == null && isCharging != null)
            // When nothing changed, the earlier change time is kept so it still marks the last
            // real transition, while timestampMs below is overwritten on every call.
            val newChangeTimeMs = if (isChargingStateChanged) timestampMs else currentStatus.chargingChangeTimeMs
            // 记录当前状态：
            setLatestStatus(
                currentStatus.copy(
                    timestampMs = timestampMs,
                    isCharging = isCharging,
                    chargingChangeTimeMs = newChangeTimeMs,
                ),
            )
            // The decision re-reads the stored status instead of reusing the local copy; its third
            // argument is true except for the checker's first value.
            return PhoneStatusChangeDecision(getLatestStatus(), isChargingStateChanged, !isStateChecked)
        }
    }

    // 更新电量状态，返回最新状态、是否发生变化以及是否需要上报：
    class BatteryLevelUpdateSupplier(
        private val batteryLevel: Int?,
        private val source: ReportSource,
        private val timestampMs: Long,
    ) : () -> PhoneStatusChangeDecision {
        override fun invoke(): PhoneStatusChangeDecision {
            // Example: stored 80 and new 75 counts as a change and sets batteryChangeTimeMs to
            // timestampMs. Stored 80 and new 80 keeps the old change time. Stored null and new 60
            // from STATUS_CHECKER is a change that is not reported.
            val currentStatus = getLatestStatus()
            // 旧值存在且与新值不同，或旧值缺失而新值存在，视为变化：
            val hasCurrentBatteryRecord = currentStatus.batteryLevel != null
            val hasNewBatteryRecord = batteryLevel != null
            val isBatteryStateChanged =
                (hasCurrentBatteryRecord && currentStatus.batteryLevel != batteryLevel) || (!hasCurrentBatteryRecord && hasNewBatteryRecord)
            // 状态检查器首次拿到电量时不需要上报：
            val isStateChecked = source == ReportSource.STATUS_CHECKER && !hasCurrentBatteryRecord && hasNewBatteryRecord
            val newChangeTimeMs = if (isBatteryStateChanged) timestampMs else currentStatus.batteryChangeTimeMs
            // 记录当前状态：
            setLatestStatus(
                currentStatus.copy(
                    timestampMs = timestampMs,
                    batteryLevel = batteryLevel,
                    batteryChangeTimeMs = newChangeTimeMs,
                ),
            )
            return PhoneStatusChangeDecision(getLatestStatus(), isBatteryStateChanged, !isStateChecked)
        }
    }

    // 用查询到的省电模式结果更新状态（时间戳与省电模式变化时间取查询时间）：
    class PowerSaveModeTransform(
        private val screen: ScreenQuery,
    ) : (PhoneStatus) -> PhoneStatus {
        /**
         * The power-save change time is set to the query time on every call, whether or not
         * isPowerSaveMode differs from the stored value.
         */
        override fun invoke(current: PhoneStatus): PhoneStatus {
            return current.copy(
                timestampMs = screen.timestampMs,
                isPowerSaveMode = screen.isPowerSaveMode,
                powerSaveModeChangeTimeMs = screen.timestampMs,
            )
        }
    }

    // 用变换函数更新当前状态，并返回更新后的状态：
    class StatusUpdateSupplier(
        private val transform: (PhoneStatus) -> PhoneStatus,
    ) : () -> PhoneStatus {
        override fun invoke(): PhoneStatus {
            // Reads, transforms and writes the stored status, then returns what getLatestStatus
            // gives after the write.
            setLatestStatus(transform(getLatestStatus()))
            return getLatestStatus()
        }
    }

    // 直接保存给定的状态：
    class StateStoreAction(
        private val status: PhoneStatus,
    ) : () -> Unit {
        override fun invoke() {
            // Replaces the whole stored status, overwriting any field that differs from the given
            // one, including change times.
            setLatestStatus(status)
        }
    }

    // 收到防抖结果后执行上报，结果为空时不做任何事：
    class DebounceResultHandler {
        /**
         * The Triple's first, second and third elements go to callReport in that order; a null
         * result skips the call.
         */
        suspend fun collectResult(debounceResult: Triple<ReportKind, ReasonType, Boolean>?) {
            if (debounceResult != null) {
                callReport(debounceResult.first, debounceResult.second, debounceResult.third)
            }
        }
    }

    /**
     * 在协程中注册自动上报防抖。
     */
    class AutoReportDebounceWorker(
        private val eventType: EventType,
    ) {
        suspend fun invoke() {
            // Only forwards the event type given at construction; the class holds no other state.
            registerAutoReportDebounce(eventType)
        }
    }

    /**
     * 返回当前状态。
     */
    object DefaultStateSupplier : () -> PhoneStatus {
        /**
         * Gives the same result as CurrentStateSupplier, but as one shared object rather than a
         * new instance per use.
         */
        override fun invoke(): PhoneStatus = getLatestStatus()
    }

    // 更新锁屏状态，返回最新状态、是否发生变化以及是否需要上报：
    class FlagUpdateSupplier(
        private val isScreenLocked: Boolean?,
        private val source: ReportSource,
        private val timestampMs: Long,
    ) : () -> PhoneStatusChangeDecision {
        override fun invoke(): PhoneStatusChangeDecision {
            // Example: stored false and new true from STATUS_LISTENER is a reported change, and
            // screenChangeTimeMs becomes timestampMs. Stored null and new false from
            // STATUS_CHECKER is a change without a report.
            val currentStatus = getLatestStatus()
            // 旧值存在且与新值不同，或旧值缺失而新值存在，视为变化：
            val hasOldScreenStateRecord = currentStatus.isScreenLocked != null
            val hasNewScreenStateRecord = isScreenLocked != null
            val isScreenStateChanged =
                (hasOldScreenStateRecord && currentStatus.isScreenLocked != isScreenLocked) || (!hasOldScreenStateRecord && hasNewScreenStateRecord)
            // 状态检查器首次拿到锁屏状态时不需要上报：
            val isStateChecked = source == ReportSource.STATUS_CHECKER && !hasOldScreenStateRecord && hasNewScreenStateRecord
            val newChangeTimeMs = if (isScreenStateChanged) timestampMs else currentStatus.screenChangeTimeMs
            // 记录当前状态：
            setLatestStatus(
                currentStatus.copy(
                    timestampMs = timestampMs,
                    isScreenLocked = isScreenLocked,
                    screenChangeTimeMs = newChangeTimeMs,
                ),
            )
            return PhoneStatusChangeDecision(getLatestStatus(), isScreenStateChanged, !isStateChecked)
        }
    }

    /**
     * 保存待处理的上报原因。
     */
    class StorePendingAction(
        private val reason: ReasonType,
    ) : () -> Unit {
        override fun invoke() {
            // Overwrites any reason already pending; TakePendingSupplier is the reader that clears
            // it.
            setPendingReason(reason)
        }
    }

    // 取出待处理的上报原因并清空：
    object TakePendingSupplier : () -> ReasonType? {
        /**
         * Read-then-clear: the first call after StorePendingAction returns that reason, and later
         * calls return null until another reason is stored.
         */
        override fun invoke() = getPendingReason().also { setPendingReason(null) }
    }

    class NetworkStateResetAction(
        private val info: WifiInfo,
    ) : () -> Unit {
        /**
         * Fills in ssid and bssid only while the stored network is Wi-Fi with no ssid; all other
         * stored fields, change times included, are left as they were.
         */
        override fun invoke() {
            // 当前为 Wi-Fi 但 ssid 尚未填充时，用传入的 Wi-Fi 信息补齐 ssid / bssid。
            val networkType = getLatestStatus().networkType
            // networkType is stored as an Int, so it is compared with the enum's value, not the
            // enum itself.
            if (networkType == NetworkType.NETWORK_WIFI.value && getLatestStatus().ssid.isNullOrEmpty()) {
                setLatestStatus(
                    getLatestStatus().copy(
                        ssid = info.ssid,
                        bssid = info.bssid,
                    ),
                )
            }
        }
    }

    class CurrentStateSupplier : () -> PhoneStatus {
        /**
         * Returns the stored status without changing it.
         */
        override fun invoke(): PhoneStatus {
            return getLatestStatus()
        }
    }

    // 返回标志位当前值：
    object AutoReportFlagSupplier : () -> Boolean {
        /**
         * Reads the flag without changing it, unlike ToggleFlagSupplier.
         */
        override fun invoke(): Boolean = isAutoReportEnabled()
    }

    class ToggleFlagSupplier : () -> Boolean {
        override fun invoke(): Boolean {
            // 标志位未置位时置位并返回 true，已置位时返回 false
            val value = !isAutoReportEnabled()
            if (value) setAutoReportEnabled(true)
            return value
        }
    }

    // 更新网络状态，返回最新状态、是否发生变化以及是否需要上报：
    class DeviceStateSupplier(
        private val networkType: Int?,
        private val ssid: String?,
        private val source: ReportSource,
        private val timestampMs: Long,
        private val isWifiEnabled: Boolean?,
        private val bssid: String?,
    ) : () -> PhoneStatusChangeDecision {
        override fun invoke(): PhoneStatusChangeDecision {
            val currentStatus = getLatestStatus()
            // These presence flags feed only the checker test below; the change test itself is
            // isWifiChangedBridge.
            val hasOldNetworkRecords = currentStatus.networkType != null
            val hasNewNetworkRecords = networkType != null
            // Only the old and new network type and ssid go into the change check, so a change in
            // bssid or isWifiEnabled alone does not move networkChangeTimeMs.
            val isNetworkStateChanged = isWifiChangedBridge(
                currentStatus.networkType,
                networkType,
                currentStatus.ssid,
                ssid,
                true,
            )
            // 状态检查器首次拿到网络状态时不需要上报：
            val isStateChecked = source == ReportSource.STATUS_CHECKER && !hasOldNetworkRecords && hasNewNetworkRecords
            val newChangeTimeMs = if (isNetworkStateChanged) timestampMs else currentStatus.networkChangeTimeMs
            // 记录当前状态：
            setLatestStatus(
                currentStatus.copy(
                    timestampMs = timestampMs,
                    networkType = networkType,
                    isWifiEnabled = isWifiEnabled,
                    ssid = ssid,
                    bssid = bssid,
                    networkChangeTimeMs = newChangeTimeMs,
                ),
            )
            // All five network fields are written straight from the event, nulls included, so a
            // null ssid replaces a stored one.
            return PhoneStatusChangeDecision(getLatestStatus(), isNetworkStateChanged, !isStateChecked)
        }
    }
}
