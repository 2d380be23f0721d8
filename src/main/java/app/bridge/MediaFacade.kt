package app.bridge

import app.chat.business.RemoteConfigBusinessImpl
import enums.AuthScene

/**
 * Remote config refreshes around the credential, forwarded to RemoteConfigBusinessImpl.
 */
object MediaFacade {

    private val delegate = RemoteConfigBusinessImpl

    /** Asks for a config refresh for [authScene] (for example after the credential changed). */
    suspend fun refreshConfig(authScene: AuthScene) = delegate.onRefreshScene(authScene)

    /** Clears the held and stored config (on logout). */
    suspend fun resetConfig() = delegate.init()
}
