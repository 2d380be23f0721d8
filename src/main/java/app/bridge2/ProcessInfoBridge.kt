package app.bridge2

import app.renratec.bind.util.obo.ProcessInfoOBO

import util.ProcessInfoSource

/**
 * Suspends until ProcessInfoSource has produced the process info.
 */
object ProcessInfoBridge {
    private val delegate: ProcessInfoSource = ProcessInfoSource

    suspend fun getProcessInfoAsync(): ProcessInfoOBO = delegate.getProcessInfo()
}
