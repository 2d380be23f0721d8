/*
 * Most methods pass their arguments through unchanged, but two adaptations happen here. A nullable
 * cursorMessageId is converted with orEmpty before the image-page queries, so the repository
 * always receives a non-null string. A null result from the time-bounded text queries becomes an
 * empty list, while the image-page and history-search methods still return null to the caller.
 */
package gateway

import chat.ChatMessage
import repository.ChatRepository
import app.renratec.request.ChatMessageTextPageRequest
import result.MessagePageResult
import result.PagedMessageResult

/**
 * 聊天消息的对外入口，委托 [repository.ChatRepository] 实现。
 */
object ChatMessageGateway {
    /**
     * Private, so every outside access to ChatRepository has to go through this object's methods.
     */
    private val repository = ChatRepository

    /** 清空 selfUid ↔ partnerUid 会话消息 */
    suspend fun clearConversation(selfUid: String, partnerUid: String) {
        repository.deleteConversation(selfUid, partnerUid)
    }

    suspend fun insertMessage(entity: ChatMessage) {
        repository.saveMessage(entity)
    }

    suspend fun insertMessages(entityList: List<ChatMessage>) {
        repository.saveMessageList(entityList)
    }

    suspend fun getMessageById(msgId: String): ChatMessage? = repository.getMessageById(msgId)

    suspend fun getMessagesByIds(msgIds: List<String>): List<ChatMessage> = repository.getMessagesByIds(msgIds)

    /**
     * A null cursorMessageId is sent as an empty string, and the nullable MessagePageResult from
     * the repository is passed back without a fallback.
     */
    suspend fun queryNewerImagePage(
        selfUid: String,
        partnerUid: String,
        cursorSendTime: Long,
        cursorMessageId: String?,
        pageSize: Int,
    ): MessagePageResult? = repository.getImageMessagePageAfter(
        selfUid = selfUid,
        partnerUid = partnerUid,
        cursorSendTime = cursorSendTime,
        cursorMessageId = cursorMessageId.orEmpty(),
        pageSize = pageSize,
    )

    /**
     * A null result from getNewerPageWithUids is replaced by an empty list, so callers need no
     * null check; lastSendTime must be non-null here.
     */
    suspend fun queryMessagesAfterTime(
        selfUid: String,
        partnerUid: String,
        lastSendTime: Long,
        pageSize: Int,
    ): List<ChatMessage> = repository.getNewerPageWithUids(selfUid, partnerUid, lastSendTime, pageSize) ?: emptyList()

    /**
     * Same cursor pair as the newer page, but passed as the before-bounds of the repository query.
     */
    suspend fun queryOlderImagePage(
        selfUid: String,
        partnerUid: String,
        cursorSendTime: Long,
        cursorMessageId: String?,
        pageSize: Int,
    ): MessagePageResult? = repository.getImageMessagePageBefore(
        selfUid = selfUid,
        partnerUid = partnerUid,
        cursorSendTime = cursorSendTime,
        cursorMessageId = cursorMessageId.orEmpty(),
        pageSize = pageSize,
    )

    /**
     * Unlike queryMessagesAfterTime, lastSendTime may be null and is forwarded as null; a null
     * repository result still becomes an empty list.
     */
    suspend fun queryMessagesBeforeTime(
        selfUid: String,
        partnerUid: String,
        lastSendTime: Long?,
        pageSize: Int,
    ): List<ChatMessage> = repository.getOlderPageWithUids(selfUid, partnerUid, lastSendTime, pageSize) ?: emptyList()

    /**
     * Returns the result of searchTextPage as is, so a null result reaches the caller.
     */
    suspend fun fetchMessageHistory(request: ChatMessageTextPageRequest): PagedMessageResult? =
        repository.searchTextPage(request)

    /**
     * Forwards the entity to updateMessage; the row is not removed.
     */
    suspend fun updateMessage(entity: ChatMessage) {
        repository.updateMessage(entity)
    }
}
