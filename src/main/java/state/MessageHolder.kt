/*
 * Single entry point for chat message changes, passing every call straight to
 * ChatMessageStoreImpl. Writes come in three kinds: single-message upserts and updates, full or
 * windowed list replacements, and metadata such as typing and loading flags. Observers receive
 * ChatMessageChange values, while messageState returns a ChatMessageSnapshot, so a listener sees
 * individual changes and a reader sees the whole current state.
 */
package state

import app.chat.store.ChatMessageStoreImpl
import app.state2.ChatMessage
import app.state2.ChatMessageChange
import app.state2.ChatMessageSnapshot
import kotlinx.coroutines.Job

/**
 * Facade over the message store.
 */
internal object MessageHolder {

    private val store: ChatMessageStoreImpl = ChatMessageStoreImpl

    fun upsertMessage(message: ChatMessage) {
        store.upsert(message)
    }

    fun observe(action: suspend (ChatMessageChange) -> Unit): Job = store.collectChange(action)

    val messageState: ChatMessageSnapshot
        get() = store.getState()

    fun getMessage(messageId: String): ChatMessage? = store.findMessage(messageId)

    fun notifySelfSent(messageId: String) {
        store.emitSelfSent(messageId)
    }

    fun deleteMessages(messageIds: List<String>) {
        store.emitRemove(messageIds)
    }

    fun loadMessages(
        messages: List<ChatMessage>,
        selfUid: String,
        partnerUid: String,
        isEnd: Boolean,
        isFirst: Boolean,
    ) {
        store.emitReplace(messages, selfUid, partnerUid, isEnd, isFirst)
    }

    /**
     * Returns the store's Boolean unchanged. hasMoreHistory fills the argument slot that
     * loadMessages fills with isEnd, and the expected version is the only extra input.
     */
    fun mergeMessages(
        messages: List<ChatMessage>,
        selfUid: String,
        partnerUid: String,
        hasMoreHistory: Boolean,
        expectedMessageVersion: Long,
    ): Boolean = store.emitReplaceIfVersion(messages, selfUid, partnerUid, hasMoreHistory, expectedMessageVersion)

    /**
     * Unlike mergeMessages, this sends no user ids. The newer and older window calls take the same
     * arguments and differ only in which store method they reach.
     */
    fun applyNewerWindow(
        messages: List<ChatMessage>,
        hasMoreHistory: Boolean,
        hasMoreNewer: Boolean,
        expectedMessageVersion: Long,
    ): Boolean = store.emitWindowNewer(messages, hasMoreHistory, hasMoreNewer, expectedMessageVersion)

    fun applyOlderWindow(
        messages: List<ChatMessage>,
        hasMoreHistory: Boolean,
        hasMoreNewer: Boolean,
        expectedMessageVersion: Long,
    ): Boolean = store.emitWindowOlder(messages, hasMoreHistory, hasMoreNewer, expectedMessageVersion)

    fun trimMessages(count: Int) {
        store.trim(count)
    }

    fun updateMessage(message: ChatMessage) {
        store.update(message)
    }

    /**
     * Both arguments are nullable and are passed as is to updateMeta.
     */
    fun setPartnerTyping(partnerTypingMessage: String?, hasMoreHistory: Boolean?) {
        store.updateMeta(partnerTypingMessage, hasMoreHistory)
    }

    fun setLoading(isLoading: Boolean, isLoadingMore: Boolean) {
        store.emitMeta(isLoading, isLoadingMore)
    }
}
