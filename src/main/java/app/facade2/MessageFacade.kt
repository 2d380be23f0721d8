package app.facade2

import app.chat.obo.ChatMessageSearchPage
import app.launch.ChatSearch

/**
 * Chat history search: the keyword search pages and opening the chat at a found message go
 * unchanged to ChatSearch; a search that could not run reads as an empty last page.
 */
object MessageFacade {
    private val repository = ChatSearch

    suspend fun searchMessages(keyword: String, selectedDate: Long?, lastSendTime: Long?): ChatMessageSearchPage {
        return repository.searchMessages(keyword, selectedDate, lastSendTime)
            ?: ChatMessageSearchPage(emptyList(), null, false)
    }

    suspend fun openMessage(msgId: String) {
        repository.loadMessagePage(msgId)
    }
}
