package app.bridge2

import enums.AppChannel

import util.MessageType

/**
 * Forwards debug flags, events and log lines to MessageType.
 */
object DebugReportBridge {
    private val delegate: MessageType = MessageType

    fun setDebugEnabled(isDebug: Boolean) {
        delegate.setDebugEnabled(isDebug)
    }

    fun reportEvent(type: AppChannel) {
        delegate.reportEvent(type)
    }

    /**
     * The parameter name moudleName is kept as is; it is passed on unchanged.
     */
    fun writeLog(moudleName: String, funcName: String, content: String) {
        delegate.writeLog(moudleName, funcName, content)
    }
}
