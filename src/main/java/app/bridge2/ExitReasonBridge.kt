package app.bridge2

import app.renratec.bind.util.obo.LastExitReasonGetOBO

import util.LastExitReasonUtil

object ExitReasonBridge {
    private val delegate: LastExitReasonUtil = LastExitReasonUtil

    /**
     * Both limits go through unchanged to the delegate's query.
     */
    suspend fun loadExitReasons(lastUpdateTime: Long, totalMem: Long): List<LastExitReasonGetOBO> =
        delegate.getLastExitReasons(lastUpdateTime, totalMem)
}
