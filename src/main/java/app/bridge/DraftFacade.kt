package app.bridge

import app.chat.business.SystemShareBusinessImpl

/**
 * Content shared into the app from other apps: the host's intents and its foreground gate go
 * unchanged to SystemShareBusinessImpl, which sends the pending share to the chat.
 */
object DraftFacade {

    private val repository = SystemShareBusinessImpl

    fun storePendingEntry(entry: Any?): Boolean = repository.storePendingEntry(entry)

    fun onForegroundChanged(isForeground: Boolean) {
        repository.onForegroundChanged(isForeground)
    }
}
