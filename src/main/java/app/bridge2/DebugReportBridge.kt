package app.bridge2

import enums.AppChannel

import util.XlogHelper

/**
 * Forwards log flushes, the log set-up and log lines to XlogHelper.
 */
object DebugReportBridge {
    private val delegate: XlogHelper = XlogHelper

    fun flushSync(isDebug: Boolean) {
        delegate.flushSync(isDebug)
    }

    fun initLog(type: AppChannel) {
        delegate.initXlog(type)
    }

    /**
     * moduleName is passed on unchanged.
     */
    fun writeLog(moduleName: String, funcName: String, content: String) {
        delegate.logFormatted(moduleName, funcName, content)
    }
}
