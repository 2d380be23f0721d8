package app.facade2

import app.ibo.SafeWatchUpdate
import app.launch.SafeWatch
import app.model2.SafeWatchLoadOBO

/** The safe watch settings page's data: load the settings and address tags, save a change. */
object BoundInfoFacade {
    suspend fun loadSafeWatchSettings(): SafeWatchLoadOBO = SafeWatch.load()

    suspend fun saveSafeWatchSettings(ibo: SafeWatchUpdate) = SafeWatch.saveOBO(ibo)
}
