package app.bridge

import app.chat.business.SafeWatchBusinessImpl
import app.ibo.SafeWatchUpdate
import flow.ActionScene
import flow.ActionSource
import flow.ActionSourceDetail
import flow.ActionSourceEvent
import flow.ActionType

/**
 * The app's actions (safe watch ring / vibrate / call, its display and widget) go through
 * SafeWatchBusinessImpl.
 */
object ActionFacade {
    private val delegate = SafeWatchBusinessImpl

    /** A source that ends the actions (logout, unbinding…) hides the display. */
    fun onSourceChanged(source: ActionSourceEvent) = delegate.onSourceChanged(source)

    /** A finished change (configuration, data) refreshes the widget and notification. */
    fun refreshAppWidget(source: ActionSourceDetail) = delegate.refreshAppWidget(source)

    suspend fun refreshDisplay(source: ActionSource) = delegate.refreshDisplay(source)

    suspend fun triggerAction(actionType: ActionType, scene: ActionScene?): Boolean =
        delegate.triggerAction(actionType, scene)

    suspend fun updateConfig(ibo: SafeWatchUpdate) = delegate.updateConfig(ibo)

    /** True when the action value from outside (an intent extra) was known and queued. */
    suspend fun postExternalAction(actionValue: String): Boolean = delegate.postExternalAction(actionValue)
}
