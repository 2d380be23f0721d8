/*
 * Applies one fetched page of older chat messages to ChatServiceImpl's shared message store and
 * state. An empty page only marks the conversation as exhausted. Otherwise the page is merged into
 * the store, the oldest timestamp and page index move on, ChatRepository counts are logged, and
 * the state receives the merged snapshot. Both paths wait one second, then post a separate scroll
 * and refresh-time update, then call finishLoading(0, false).
 */
package app.renratec.bind.service.impl

import app.renratec.bind.entity.ChatMessage
import app.renratec.bind.singleton.ChatRepository

import kotlinx.coroutines.delay

import log.LogUtils

import paging.PagingDefaults

internal class FetchMoreMessagesHandler(
    private val messages: List<ChatMessage>,
    private val service: ChatServiceImpl
) {
    suspend operator fun invoke() {
        // An empty page means nothing older is left, so the store and page index stay untouched.
        if (messages.isEmpty()) {
            service.updateState {
                it.copy(
                    noMoreMessages = true
                )
            }
            // Suspends the caller for one second, so the scroll reset arrives as a later, separate
            // state update.
            delay(1000L)
            service.updateState {
                it.copy(
                    scrollPosition = 0,
                    refreshTime = PagingDefaults.currentTime()
                )
            }
            service.finishLoading(0, false)
            return
        }
        service.messageStore.addAll(messages.toList())
        // The page's last entry supplies the timestamp stored as the oldest one.
        service.setOldestTimestamp(messages.lastOrNull()?.timestamp)
        val finalList = service.messageStore.snapshot(tag = "fetchMoreMessages")
        service.logList(
            tag = "fetchMoreMessages",
            list = finalList
        )
        if (messages.isNotEmpty()) {
            service.pageIndex++
        }
        val totalCount = ChatRepository.fetchCountBefore(
            firstKey = service.firstParty.key.value,
            secondKey = service.secondParty.key.value
        )
        val afterCount = ChatRepository.fetchCountAfter(
            firstKey = service.firstParty.key.value,
            secondKey = service.secondParty.key.value
        )
        // Remaining never goes negative: 120 counted with 150 loaded gives 0, not -30.
        val remaining = (totalCount - finalList.size).coerceAtLeast(0)
        service.logFetchResult(
            pageIndex = service.pageIndex,
            pageSize = messages.size,
            totalCount = totalCount,
            remaining = remaining,
            afterCount = afterCount,
            finalList = finalList
        )
        // A page of 50 or more means older messages may remain; a page of 49 sets noMoreMessages.
        val hasMoreMessages = messages.size >= 50
        service.updateState {
            it.copy(
                messages = finalList,
                noMoreMessages = !hasMoreMessages,
                paging = false,
                refreshing = false
            )
        }
        val realPageCount = service.realPageCount(
            finalList.size,
            50
        )
        LogUtils.i(
            "ChatPage",
            "fetchMoreMessages done size=${finalList.size} firstTs=${finalList.firstOrNull()?.timestamp} lastTs=${finalList.lastOrNull()?.timestamp} pageIndex=${service.pageIndex} realPageCount=$realPageCount"
        )
        delay(1000L)
        service.updateState {
            // lastIndex counts within the fetched page, so a page of 50 messages scrolls to
            // position 49.
            it.copy(
                scrollPosition = messages.lastIndex,
                refreshTime = PagingDefaults.currentTime()
            )
        }
        service.finishLoading(0, false)
    }
}
