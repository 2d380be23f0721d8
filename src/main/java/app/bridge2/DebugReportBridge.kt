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
     * The parameter name moudleName is kept as is; it is passed on unchanged.
     */
    fun writeLog(moudleName: String, funcName: String, content: String) {
        delegate.logFormatted(moudleName, funcName, content)
    }
}
