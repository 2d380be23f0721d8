/*
 * Switches the location layer's realtime mode on and off while a timer polls three conditions: the
 * home page is current, its status time is within 5000 ms of network time, and background location
 * is granted. onCoupleSeeStatusUpdated starts the timer when the conditions hold. On each tick,
 * business compares the conditions with the coupleSeen flag and then enables realtime mode,
 * disables it, or stops the timer.
 */
package app.chat.business

import app.bridge.LocationInfoFacade
import app.bridge.LocationStateFacade
import app.bridge.PageTrackFacade
import app.background.timer.RealTimeLocationTimer
import enums.PageType
import app.bridge2.PermissionBridge
import app.bridge2.StringBridge
import kotlin.math.abs

object RealTimeLocationBusinessImpl {
    /**
     * True once updateRealtimeMode(true) has reported success; only clearCoupleSeen sets it back
     * to false.
     */
    private var coupleSeen = false

    private suspend fun business() {
        val seeProxyEnabled = validateEnterCondition("RealTimeLocationBusiness.business")
        if (seeProxyEnabled == coupleSeen) {
            if (seeProxyEnabled) {
                return
            }
            RealTimeLocationTimer.stop()
            return
        }

        if (!seeProxyEnabled) {
            clearCoupleSeen()
            RealTimeLocationTimer.stop()
            return
        }

        val enabled = LocationInfoFacade.updateRealtimeMode(true)
        // coupleSeen is set only on success, so a failed enable is tried again on the next timer
        // tick.
        if (enabled) {
            coupleSeen = true
        }
    }

    suspend fun clearCoupleSeen() {
        coupleSeen = false
        LocationInfoFacade.updateRealtimeMode(false)
    }

    suspend fun onCoupleSeeStatusUpdated() {
        // A running timer already has its callback set, so the check runs at once instead of
        // starting the timer a second time.
        if (RealTimeLocationTimer.isRunning()) {
            business()
            return
        }

        if (!validateEnterCondition("RealTimeLocationBusiness.onCoupleSeeStatusUpdated")) {
            return
        }

        RealTimeLocationTimer.setCallback {
            business()
        }
        RealTimeLocationTimer.start()
    }

    private suspend fun validateEnterCondition(source: String): Boolean {
        val currentPage = PageTrackFacade.currentPage()
        if (!StringBridge.equalsText(currentPage.pageName, PageType.HOME_PAGE.route, true)) {
            return false
        }
        // A status time of zero fails the check before any network time is fetched.
        if (currentPage.statusTime == 0L)
            return false
        val networkTime = LocationStateFacade.getNetworkTime()
        // The enter condition holds only when the network time is within 5000 ms of the
        // home page status time, in either direction; 7000 against 1500 gives 5500 and fails.
        val timeDelta = abs(networkTime.timestamp - currentPage.statusTime)
        if (timeDelta > 5000L) {
            return false

        }
        return PermissionBridge.isBackgroundLocationGranted()
    }
}
