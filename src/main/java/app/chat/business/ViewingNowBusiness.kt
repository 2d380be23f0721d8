/*
 * Sends a viewing-now report each second while a logged-in VIP user is on the home or chat page,
 * and separately stores a page name with a dwell time. start registers a repeating timer, sends
 * once at once if it is not already running, and then starts it. Each tick passes through
 * sendIfAllowed's checks before the gateway call is launched on the app scope. setPage and
 * loadState share currentState under one lock.
 */
package app.chat.business

import app.bridge.LoginFacade
import app.bridge2.ActionBridge
import app.bridge2.AppConfig
import app.bridge2.StringBridge
import obo.ViewingNowPartnerPageOBO
import app.facade.NavigationFacade
import app.facade.TimerFacade
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.request.ViewingNowRequest
import enums.CaseType
import enums.PageType
import gateway.ViewingNowGateway
import kotlinx.coroutines.launch
import state.UserHolder

object ViewingNowBusiness {

    /**
     * The new value is built outside the lock, so only the compare and swap run inside it.
     */
    fun setPage(pageName: String, dwellTimeMs: Long) {
        val state = ViewingNowPartnerPageOBO(pageName, dwellTimeMs)
        ActionBridge.runSynchronized(lock) {
            // Unchanged page and time: nothing to store.
            if (currentState.pageName == state.pageName && currentState.statusTime == state.statusTime) return@runSynchronized
            currentState = state
        }
    }

    /**
     * Guards currentState; setPage and loadState both go through runSynchronized with this lock.
     */
    private val lock = Any()
    /**
     * Holds an empty name and zero time until the first setPage call.
     */
    private var currentState = ViewingNowPartnerPageOBO("", 0L)

    /**
     * Registration happens on every call, but a running timer causes an early return. A repeat
     * start therefore neither sends an extra report nor starts the timer again.
     */
    suspend fun start() {
        startTimer()
        if (TimerFacade.isRunning(VIEWING_NOW_TIMER_KEY)) return
        sendIfAllowed()
        TimerFacade.startTimer(VIEWING_NOW_TIMER_KEY)
    }

    fun stopTimer() {
        TimerFacade.stopTimer(VIEWING_NOW_TIMER_KEY)
    }

    /**
     * Initial delay and period are both 1000 ms, so the next report after start's immediate send
     * comes one second later.
     */
    private fun startTimer() {
        TimerFacade.registerTimer(
            timerClassName = VIEWING_NOW_TIMER_KEY,
            scope = AppEntry.scope,
            intervalMs = VIEWING_NOW_INTERVAL_MS,
            delayMs = VIEWING_NOW_INTERVAL_MS,
        ) { sendIfAllowed() }
    }

    private suspend fun sendIfAllowed() {
        if (!canSend()) return
        sendRequest(buildRequest())
    }

    /**
     * Returns without waiting for the gateway call, so a slow call does not hold up the tick.
     */
    private suspend fun sendRequest(request: ViewingNowRequest) {
        AppEntry.scope.launch {
            ViewingNowGateway.checkViewingNow(request)
        }
    }

    /**
     * Stops at the first failed check, so the route is read only for a logged-in VIP once config
     * is ready.
     */
    private fun canSend(): Boolean {
        if (!LoginFacade.isLoggedIn()) return false
        if (!UserHolder.isVip()) return false
        if (!AppConfig.isReady()) return false
        return isHomeOrChatPage()
    }

    /**
     * Lowers both sides before comparing, so a route differing from a page path only in letter
     * case still matches.
     */
    private fun isHomeOrChatPage(): Boolean {
        val route = NavigationFacade.getCurrentRoute()
        val lowered = StringBridge.changeCase(route, CaseType.LOWER)
        if (lowered == StringBridge.changeCase(PageType.HOME_PAGE.path, CaseType.LOWER)) return true
        return lowered == StringBridge.changeCase(PageType.CHAT_MESSAGE_PAGE.path, CaseType.LOWER)
    }

    /**
     * Reads the route again at build time rather than reusing the one checked in canSend.
     */
    private fun buildRequest(): ViewingNowRequest {
        return ViewingNowRequest(
            pageName = NavigationFacade.getCurrentRoute(),
        )
    }

    fun loadState(): ViewingNowPartnerPageOBO {
        return ActionBridge.runSynchronized(lock) { currentState }
    }

    /**
     * Names this timer in TimerFacade for register, start, stop and isRunning.
     */
    private const val VIEWING_NOW_TIMER_KEY = "ViewingNowBusinessImpl.ViewingNowTimer"
    private const val VIEWING_NOW_INTERVAL_MS = 1000L
}
