package app.bridge

import app.renratec.bind.business.impl.UserAuthBusinessImpl
import app.renratec.bind.repository.response.LaunchStartupResponse
import flow.TransportType

/**
 * Startup (credential) calls, forwarded to UserAuthBusinessImpl.
 */
object StartupFacade {

    private val delegate = UserAuthBusinessImpl

    /** Requests the startup data; null when the request fails. */
    suspend fun fetchStartupConfig(): LaunchStartupResponse? = delegate.requestStartupAsync()

    /** Requests the startup data again, ignoring the answer. */
    suspend fun loadStartup() {
        delegate.requestStartupAsync()
    }

    /** The cached startup token. */
    fun getCachedToken(): String = delegate.getCachedToken().orEmpty()

    /** The cached startup sign key. */
    fun getCachedSignKey(): String = delegate.getCachedSignKey().orEmpty()

    /** Recovers the credential when [token] was refused by the server over [transport]. */
    suspend fun verifyToken(transport: TransportType, token: String) {
        delegate.recoverInvalidCredential(transport, token)
    }

    /** Recovers the credential when the MQTT client [traceId] was refused, whatever token it held. */
    suspend fun verifyStartupSource(transport: TransportType, traceId: String) {
        delegate.recoverInvalidCredential(transport, delegate.getCachedToken().orEmpty())
    }
}
