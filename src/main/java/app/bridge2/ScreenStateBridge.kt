package app.bridge2

import util.PingUtil

/**
 * The result is PingUtil.ping(), not a screen state read.
 */
object ScreenStateBridge {
    private val delegate: PingUtil = PingUtil

    suspend fun pingAsync(): Boolean = delegate.ping()
}
