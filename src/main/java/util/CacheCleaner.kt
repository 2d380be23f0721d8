package util

import app.chat.store.ChatMessageStoreImpl

/**
 * Drops what is held in memory from the account database, so a newly opened database is not
 * served stale rows: the chat messages held by the message store.
 */
object CacheCleaner {

    fun clean() {
        val heldIds = ChatMessageStoreImpl.getState().messages.map { it.msgId }
        if (heldIds.isNotEmpty()) ChatMessageStoreImpl.emitRemove(heldIds)
    }
}
