package app.facade2

import app.chat.store.AlertTipsStore

/**
 * Alert tips calls, forwarded to AlertTipsStore.
 */
object AlertFacade {

    private val delegate = AlertTipsStore

    /** Replaces the held alert tips with the stored ones. */
    fun resetAlertTips() = delegate.setState(delegate.loadState())
}
