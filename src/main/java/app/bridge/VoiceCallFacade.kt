package app.bridge

import ad.HomeScreenWidgetProvider
import app.chat.business.SafeWatchBusinessImpl
import app.home.map.HomeScreenWidgetModel
import app.renratec.bind.app.AppEntry
import gateway.StateCache

/**
 * Keeps the home-screen widgets in step with the app's data: the widget model is built from both
 * positions (SafeWatchBusinessImpl.buildWidgetModel), stored (gateway.StateCache) and drawn. The
 * widget provider and its refresh worker redraw them (refreshWidgets), account changes redraw them
 * (refreshWidgetsOnUpdate on every update, refreshWidgetsOnPartnerChange when the partner is bound
 * or unbound), and logging out clears the stored model and draws the empty one (clearWidgets).
 */
object VoiceCallFacade {

    suspend fun refreshWidgets() {
        runCatching { StateCache.setState(SafeWatchBusinessImpl.buildWidgetModel()) }
        drawStoredState()
    }

    private fun drawStoredState() {
        val model = runCatching { StateCache.getState() }.getOrNull() ?: HomeScreenWidgetModel()
        HomeScreenWidgetProvider.updateAllWidgets(AppEntry.getInstance(), model)
    }

    suspend fun refreshWidgetsOnUpdate() = refreshWidgets()

    suspend fun refreshWidgetsOnPartnerChange() = refreshWidgets()

    suspend fun clearWidgets() {
        StateCache.clear()
        drawStoredState()
    }
}
