/*
 * Keeps the draft state's togetherDate in step with the user's anniversary date and runs the
 * days-together popup by toggling showDaysTogether. On first access, init seeds the date and
 * subscribes to UserHolder and DraftHolder. Popup animation signals from DraftHolder drive the
 * timers. A shown popup gets an 8-second fallback reset, which is replaced by a 10-second hide
 * once the started signal changes. Finished and failed signals reset it at once.
 */
package app.chat.business

import app.bridge2.DateBridge
import app.bridge2.FloatingWindowBridge
import app.bridge2.TaskBridge
import app.state2.DaysTogetherState
import app.renratec.bind.repository.entity.AccountLocalEntity
import app.renratec.bind.repository.request.DaysTogetherSaveRequest
import enums.ResultCode
import gateway.AccountLocalGateway
import gateway.DaysTogetherSaveGateway
import kotlinx.coroutines.Job
import state.DraftHolder
import state.UserHolder

/**
 * Days-together counter state and popup logic.
 */
object DaysTogetherBusiness {

    /**
     * Both hold TaskBridge handles that are cancelled before they are replaced, so at most one of
     * each is pending.
     */
    private var hideJob: Job? = null
    private var fallbackJob: Job? = null

    /**
     * Last dispatched date; setMessage skips repeats of it.
     */
    private var currentMessage: String = ""

    /**
     * Last seen values of the started, finished and failed signals. A change from these, not a
     * particular value, triggers handling, so a signal still at 0 does nothing.
     */
    private var lastLevel: Int = 0
    private var lastMode: Int = 0
    private var lastTier: Int = 0

    init {
        // A null anniversary becomes "", which equals the initial currentMessage, so nothing is
        // dispatched.
        setMessage(UserHolder.anniversaryDate.orEmpty())
        UserHolder.observe { it ->
            setMessage(it.profile?.anniversary?.date ?: "")
        }
        // reset and dispatchMessage write back into DraftHolder and may re-enter here. The signals
        // are unchanged then, so nothing fires again.
        DraftHolder.observe { it -> updateFromState(it) }
    }

    private fun updateFromState(state: DaysTogetherState) {
        // The three checks are independent, so one update can run several handlers, in this order.
        if (state.popupAnimationStartedSignal != lastLevel) {
            lastLevel = state.popupAnimationStartedSignal
            onCountChanged()
        }

        if (state.popupAnimationFinishedSignal != lastMode) {
            lastMode = state.popupAnimationFinishedSignal
            resetIfSignedIn()
        }

        if (state.popupAnimationFailedSignal != lastTier) {
            lastTier = state.popupAnimationFailedSignal
            reset()
        }
    }

    private fun setMessage(message: String) {
        if (currentMessage == message) return
        currentMessage = message
        dispatchMessage(message)
    }

    /**
     * This format must match saveDate and saveLocalDate, because dates are compared as strings.
     */
    private fun currentDate(): String = DateBridge.formatNow("yyyy-MM-dd")

    private fun dispatchMessage(message: String) {
        DraftHolder.updateState { it.copy(togetherDate = message) }
    }

    private fun cancelHideJob() {
        hideJob?.let { TaskBridge.cancelTask(it) }
        hideJob = null
    }

    private fun cancelFallbackJob() {
        fallbackJob?.let { TaskBridge.cancelTask(it) }
        fallbackJob = null
    }

    /**
     * The animation has started, so the fallback is dropped and the popup auto-hides 10 seconds
     * later.
     */
    private fun onCountChanged() {
        if (!isSignedIn()) return
        cancelFallbackJob()
        scheduleHidePopup(10_000)
    }

    /**
     * Timers are cancelled first so that a stale one cannot fire after a later show.
     */
    fun reset() {
        cancelFallbackJob()
        cancelHideJob()
        DraftHolder.updateState { it.copy(showDaysTogether = false) }
    }

    /**
     * Reads the showDaysTogether flag, which is true while the popup is up.
     */
    private fun isSignedIn(): Boolean = DraftHolder.getState().showDaysTogether

    private fun resetIfSignedIn() {
        if (!isSignedIn()) return
        reset()
    }

    private fun isDateChanged(): Boolean {
        // A missing record gives "", which never equals a formatted date, so it counts as changed.
        val lastDate = AccountLocalGateway.getAccountLocal()?.anniversary ?: ""
        return lastDate != currentDate()
    }

    private fun saveLocalDate() {
        AccountLocalGateway.saveAccountLocal(AccountLocalEntity(anniversary = currentDate()))
    }

    /**
     * Saves the together date to server via gateway.
     *
     * @param date Date in epoch milliseconds
     */
    suspend fun saveDate(date: Long) {
        val dateStr = DateBridge.formatDate(date, "yyyy-MM-dd")
        // Two timestamps on the same day format to the same string, so the second one sends no
        // request.
        if (dateStr == DraftHolder.getState().togetherDate) return
        val request = DaysTogetherSaveRequest(timestamp = date)
        val response = DaysTogetherSaveGateway.saveDaysTogether(request)
        // On a failed response, local state keeps the old date.
        if (ResultCode.SUCCESS.code != response.code) return
        DraftHolder.updateState { it.copy(togetherDate = dateStr) }
    }

    private fun scheduleHidePopup(delayMs: Long) {
        cancelHideJob()
        hideJob = TaskBridge.scheduleTask(delayMs) {
            reset()
        }
    }

    private fun scheduleLoadPopupFallback() {
        cancelFallbackJob()
        fallbackJob = TaskBridge.scheduleTask(8_000) {
            reset()
        }
    }

    /**
     * Shows the days-together popup. Returns true if the popup was shown.
     */
    fun showPopup(): Boolean {
        // Returns false while the popup is already showing.
        if (isSignedIn()) return false
        FloatingWindowBridge.hideSoftInput()
        DraftHolder.updateState { it.copy(showDaysTogether = true) }
        scheduleLoadPopupFallback()
        return true
    }

    /**
     * Attempts to show the popup for today. Handles date change detection
     * and local date persistence in one call.
     *
     * @return true if the popup was shown, false otherwise
     */
    suspend fun tryShowPopupForToday(): Boolean {
        if (isSignedIn()) return false
        val savedDate = DraftHolder.getState().togetherDate
        // With no date there is nothing to count, so any timers and the flag are cleared.
        if (savedDate.isEmpty()) {
            reset()
            return false
        }
        val daysSince = DateBridge.getDaysSince(savedDate)
        // For a date of today, daysSince is 0, so the popup stays hidden.
        if (daysSince < 1) {
            reset()
            return false
        }
        // Gates the popup to once per calendar day. Today is stored before showing, so later calls
        // that day return false.
        if (!isDateChanged()) return false
        saveLocalDate()
        return showPopup()
    }

    /**
     * Attempts to show the popup based on current state.
     *
     * @return true if the popup was shown, false otherwise
     */
    suspend fun tryShowPopup(): Boolean {
        // Same checks as tryShowPopupForToday but without the daily gate.
        if (isSignedIn()) return false
        val savedDate = DraftHolder.getState().togetherDate
        if (savedDate.isEmpty()) {
            reset()
            return false
        }
        val daysSince = DateBridge.getDaysSince(savedDate)
        if (daysSince < 1) {
            reset()
            return false
        }
        return showPopup()
    }
}
