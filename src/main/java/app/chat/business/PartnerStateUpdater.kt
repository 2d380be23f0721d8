/*
 * Turns a partner phone-status update into the stored receiver state and a derived usage-duration
 * state. updateState merges the incoming fields over the state currently held in ProfileHolder and
 * logs the input with both results. It then writes the merged state to ProfileHolder and the
 * duration state to SettingsHolder.
 */
package app.chat.business

import app.bridge2.DateBridge
import app.bridge2.DebugReportBridge
import app.ibo.PhoneStatusUpdatePartnerIBO
import app.state2.PhoneStatusReceiverState
import app.state2.PhoneUsageDurationState
import state.ProfileHolder
import state.SettingsHolder

internal object PartnerStateUpdater {

    /**
     * The merge reads ProfileHolder.state before setState replaces it. The duration state is built
     * from the merged value, not read back from a holder.
     */
    fun updateState(partner: PhoneStatusUpdatePartnerIBO?) {
        val nextState = resolveState(partner)
        val durationState = toDurationState(nextState)
        DebugReportBridge.writeLog(
            "手机状态",
            "接收伴侣状态",
            "partner:$partner nextState:$nextState durationState:$durationState",
        )
        ProfileHolder.setState(nextState)
        SettingsHolder.setState(durationState)
    }

    private fun hasPhoneStatus(partner: PhoneStatusUpdatePartnerIBO?): Boolean {
        return partner?.isScreenLockedUpdateTime != null ||
            partner?.batteryLevel != null ||
            partner?.networkType != null
    }

    /**
     * Each field falls back to the current value when the partner, or that field, is null.
     * hasPhoneStatus is taken from the partner alone, so a null partner keeps every old field but
     * sets it to false.
     */
    private fun resolveState(partner: PhoneStatusUpdatePartnerIBO?): PhoneStatusReceiverState {
        val current = ProfileHolder.state
        return PhoneStatusReceiverState(
            hasPhoneStatus = hasPhoneStatus(partner),
            isScreenLocked = partner?.isScreenLocked ?: current.isScreenLocked,
            isScreenLockedUpdateTime = partner?.isScreenLockedUpdateTime ?: current.isScreenLockedUpdateTime,
            batteryLevel = partner?.batteryLevel ?: current.batteryLevel,
            isCharging = partner?.isCharging ?: current.isCharging,
            networkType = partner?.networkType ?: current.networkType,
            ssid = partner?.ssid ?: current.ssid,
            receiveTime = partner?.receiveTime ?: current.receiveTime,
        )
    }

    fun toDurationState(state: PhoneStatusReceiverState): PhoneUsageDurationState {
        // If there is no status flag, or the lock time is zero or negative, semanticTimeOBO is
        // left null.
        val lockedUpdateTime = if (state.hasPhoneStatus && state.isScreenLockedUpdateTime > 0L) {
            DateBridge.relativeTime(state.isScreenLockedUpdateTime)
        } else {
            null
        }
        return PhoneUsageDurationState(
            semanticTimeOBO = lockedUpdateTime,
        )
    }
}
