package app.bridge

import ad.HomeScreenWidgetProvider
import app.home.map.HomeScreenWidgetModel
import app.renratec.bind.app.AppEntry
import gateway.StateCache

/**
 * Keeps the home-screen widgets in step with the cached widget model (gateway.StateCache): the
 * widget provider and its refresh worker redraw them (loadCallState), account changes redraw them
 * (cancelVoiceCall on every update, loadCallConfig when the partner is bound or unbound), and
 * logging out clears the cache first (endVoiceCall).
 */
object VoiceCallFacade {

    suspend fun loadCallState() {
        val model = runCatching { StateCache.getState() }.getOrNull() ?: HomeScreenWidgetModel()
        HomeScreenWidgetProvider.updateAllWidgets(AppEntry.getInstance(), model)
    }

    suspend fun cancelVoiceCall() = loadCallState()

    suspend fun loadCallConfig() = loadCallState()

    suspend fun endVoiceCall() {
        StateCache.clear()
        loadCallState()
    }
}
