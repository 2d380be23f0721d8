package app.bridge

import app.chat.business.RemoteConfigBusinessImpl
import enums.AuthScene

/**
 * Remote config calls, forwarded to RemoteConfigBusinessImpl.
 */
object ConfigSyncFacade {

    private val delegate = RemoteConfigBusinessImpl

    /** Clears the held and stored config. */
    suspend fun resetConfig() = delegate.init()

    /** Loads the stored config and starts listening for refreshes (once). */
    suspend fun pullConfig() = delegate.create()

    /** Asks for a config refresh after the credential changed. */
    suspend fun refreshOnTokenChange() = delegate.onRefreshScene(AuthScene.TOKEN_CHANGE)
}
