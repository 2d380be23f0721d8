package app.bridge

import app.chat.business.ViewingNowBusiness

/**
 * The page the user is on, as the viewing-now heartbeat tracks it, forwarded to ViewingNowBusiness.
 */
object PageTrackFacade {

    private val delegate = ViewingNowBusiness

    /** The tracked page and the time it was set. */
    fun currentPage() = delegate.loadState()

    /** Starts the viewing-now heartbeat (app in the foreground). */
    suspend fun startHeartbeat() = delegate.start()

    /** Pauses the viewing-now heartbeat (app in the background). */
    fun pauseHeartbeat() = delegate.stopTimer()
}
