package app.launch

import app.bridge.ChatFacade
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.ibo.ChatMessageSearchIBO
import app.chat.obo.ChatMessageSearchPage
import params.ChatMessageRouteParam
import state.UserHolder
import app.bridge2.DateBridge
import enums.PageType

object ChatSearch {

    /**
     * Opens the chat page at the given message instead of loading all messages.
     */
    suspend fun loadMessagePage(msgId: String) {
        NavigationFacade.navigateTo(
            PageType.CHAT_MESSAGE_PAGE,
            ChatMessageRouteParam(msgId = msgId, autoPictureActionParams = null, shouldOpenAutoPicture = false)
        )
    }

    /**
     * Pages through results: lastSendTime from the previous page's last message continues the
     * search, null starts it; each page holds at most 50 messages.
     */
    suspend fun searchMessages(keyword: String, selectedDate: Long?, lastSendTime: Long?): ChatMessageSearchPage? {
        val utcOffset = DeviceInfoFacade.utcOffset
        // A selected date narrows the search to that day, from its start to its end
        val startTime = selectedDate?.let { DateBridge.startOfDay(it, utcOffset) }
        // The date and the device's UTC offset are passed to both conversions, so the start and end follow
        // one rule; with no date both stay null.
        val endTime = selectedDate?.let { DateBridge.endOfDay(it, utcOffset) }
        return ChatFacade.searchMessages(
            ChatMessageSearchIBO(
                selfUid = UserHolder.selfUid.orEmpty(),
                partnerUid = UserHolder.partnerUid.orEmpty(),
                keyword = keyword,
                selectedDateStartTime = startTime,
                selectedDateEndTime = endTime,
                lastSendTime = lastSendTime,
                pageSize = 50
            )
        )
    }
}
