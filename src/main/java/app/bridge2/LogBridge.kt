package app.bridge2

import app.renratec.bind.app.AppEntry
import clipboard.copyToClipboard

/**
 * Puts text on the system clipboard, without any formatting or filtering.
 */
object LogBridge {
    fun copyToClipboard(text: String) {
        AppEntry.getInstance().copyToClipboard(text)
    }
}
