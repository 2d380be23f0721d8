package app.bridge

import business.HttpHostBusinessImpl

/**
 * The startup domain state, forwarded to HttpHostBusinessImpl.
 */
object LaunchFacade {

    private val delegate = HttpHostBusinessImpl

    /** Drops the domain failure count and its pending switch (on logout). */
    suspend fun resetLaunch() = delegate.resetAsync()
}
