package app.bridge

import app.chat.business.ChatThemeBusinessImpl
import app.renratec.bind.app.AppEntry
import app.renratec.bind.business.ibo.ChatThemeReportIBO
import kotlinx.coroutines.launch

/**
 * The chat theme (background and colours), forwarded to ChatThemeBusinessImpl.
 */
object ChatThemeFacade {

    private val delegate = ChatThemeBusinessImpl

    /** Saves and reports a changed theme. */
    suspend fun reportChatTheme(ibo: ChatThemeReportIBO) = delegate.applyChatTheme(ibo)

    /** Drops the prepared background image. */
    fun clearThemeCache() {
        delegate.clearPreparedImage()
    }

    /** Prepares the background image of the current theme, in the app scope (it decodes a file). */
    fun loadThemeBitmap() {
        AppEntry.scope.launch { delegate.setPrepareBackgroundImage() }
    }
}
