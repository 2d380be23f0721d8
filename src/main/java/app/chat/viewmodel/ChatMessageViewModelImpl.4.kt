package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.bind.BindListScroll
import app.bridge2.DateBridge
import app.bridge2.FloatingWindowBridge
import app.bridge2.LogBridge
import app.bridge2.StringBridge
import emoji.EmojiItem
import app.facade.AudioFacade
import app.facade.TipDialogFacade
import app.facade.VibratorFacade
import app.facade2.ChatFacade
import app.home.map.LocationState
import app.home.map.MessageDisplayItem
import app.home.map.PanelState
import app.home.map.PhotoPreviewState
import app.home.map.SearchInputState
import app.home.map.TogglableTextState
import app.home.map.CallStatusState
import app.state2.ChatMessage
import app.renratec.bind.app.AppEntry
import app.renratec.bind.business.cbo.AlertTipsAddressCBO
import app.renratec.bind.repository.entity.LocationInfoEntity
import app.renratec.bind.repository.response.TextItemResp
import app.renratec.bind.store.state.ArriveLeaveContent
import app.renratec.bind.store.state.CustomContent
import enums.ActionType
import enums.CallMode
import enums.CallPhase
import enums.PageType
import enums.PanelMode
import state.FeatureStateHolder
import state.FilterHolder
import state.MessageHolder
import state.SessionHolder
import state.UserHolder

// This file is one part of the view model class that drives the chat screen. It shows
// the handlers for stopping voice, copying and recalling messages, reacting to list
// scrolls and visible items, panel and recording state, and image display updates.
// Members used here but declared in other parts of the class:
//   suspend fun refreshMessageContentUi(change: ChatMessageChange?)
//   suspend fun handleRouteParam()
//   suspend fun handleVoiceClick(message: ChatMessage, voice: VoiceContent)
//   suspend fun handleActionParams(actionParams: String?)
//   suspend fun openPhotoPreview(message: ChatMessage)
//   suspend fun openPage(page: PageType, param: PageParam?, isPanel: Boolean)
//   suspend fun preparePanelScrollToBottom(delayMs: Long, expectedPanelMode: PanelMode)
//   fun prefetchNewerMessages(visibleItemIndexes: List<Int>)
//   suspend fun prefetchHistory(messageId: String, index: Int)
//   suspend fun trackMessageSeen(messageId: String, messageSendTime: Long)
//   fun markSynced()
//   suspend fun handleTripVisibleItemsChanged(visibleItemIndexes: List<Int>)
//   suspend fun buildImageUrl(message: ChatMessage): String
//   fun removeMessageIdStatic(viewModel: ChatMessageViewModelImpl, messageId: String)
//   fun buildMessageActions(message: ChatMessage): List<ChatMessageMenuItem>
//   fun canRetract(displayItem: MessageDisplayItem): Boolean
//   fun hasActiveSyncWindow(): Boolean
//   fun isSameImageContent(current: ImageContent?, old: ImageContent?): Boolean
//   fun isLastMessage(messageId: String): Boolean
//   fun restartWindowTimer()
//   fun requestScrollToEnd(scrollToEnd: Boolean)
//   fun getVisibleCount(): Int
//   val chatPresenceStore: LocationState
//   val chatThemeStore: PanelState
//   val draftState: ChatMessageMenuState
class ChatMessageViewModelImpl : ViewModel() {

    private val chatId: String

    private val startTime: Long
    private val endTime: Long
    private val pageSize: Int
    private val prefetchCount: Int
    private val cacheTtlMs: Long
    private val delayKeyboardMs: Long
    private val createdAtMs: Long
    private val maxListSize: Int
    private val avatarSizePx: Int
    private val timeoutMs: Long
    private val columnCount: Int
    private val anchorTime: Long
    private var unreadCount = 0
    private var selectedIndex: Int? = null
    private var lastMessage: ChatMessage? = null
    private var pendingScrollRatio = 0f

    private var isAtLatest = false
    private var forceScroll = false
    private var isAtBottomAfterUpdate = false
    private var anchorMessageId: String? = null
    private var hasNewerFlag = false
    private var isAutoScroll = false
    private var hasUnreadMessages = false
    private var previousLastMessageId: String? = null
    private var hasMessages = false
    private var isInputFocused = false
    private var isLoadingMore = false
    private var hasMoreHistory = false
    private var isBlockedUser = false

    private var created = false
    private var destroyed = false
    private var isFetching = false
    private var isEmojiLoaded = false
    private var emojiToggleCount = 0
    private var visibleItemIndexes: List<Int> = emptyList()
    private val boldOpenTag: String
    private val boldPattern: String
    private val httpScheme: String
    private val contentWidthDp: Float
    private val contentHeightDp: Float

    private val messageStateStore = TogglableTextState()
    private val customContentStore = SearchInputState()
    private val notifyStateStore = CallStatusState()
    val chatHeaderState = PhotoPreviewState()

    val chatStateStore: TogglableTextState get() = messageStateStore
    val chatHeaderStore: SearchInputState get() = customContentStore
    val bannerState: CallStatusState get() = notifyStateStore

    suspend fun stopVoiceMessage(messageId: String) {
        // The audio pause and the id removal run on the app-wide scope on IO, so they are not
        // cancelled when this view model is cleared.
        AppEntry.scope.launch(Dispatchers.IO) {
            AudioFacade.pause()
            removeMessageIdStatic(this@ChatMessageViewModelImpl, messageId)
        }
    }

    /**
     * 复制文本消息，并提示已复制。
     */
    suspend fun copyMessage(message: ChatMessage) {
        val copiedText = message.content
        // The text is logged only when it is not numeric text; a null content is logged as an
        // empty string.
        if (!StringBridge.isNumericText(copiedText)) {
            LogBridge.logMessage(copiedText ?: "")
        }
        TipDialogFacade.showTextTip("global_toast_copied")
    }

    suspend fun loadRecentMessages() {
        val snapshot = MessageHolder.messageState
        hasMoreHistory = snapshot.hasMoreHistory
        isInputFocused = snapshot.hasMoreNewer
        chatHeaderState.apply {
            isSameComponent = UserHolder.isEnabled
            isReverse = FeatureStateHolder.state
            isFetching = ChatFacade.takeScreenshot()
            query = snapshot.partnerTypingMessage
        }
        chatHeaderStore.input = UserHolder.avatarUrl
        chatHeaderStore.placeholder = SessionHolder.state.sessionId
        chatStateStore.visible = AudioFacade.isReady()
        chatThemeStore.filterCount = FilterHolder.state.count
        // The content is refreshed after all header and store fields are set, so it reads the new
        // values.
        refreshMessageContentUi(null)
    }

    suspend fun recallMessage(message: ChatMessage) {
        ChatFacade.recallMessage(message.msgId, message.sendTime)
    }

    private suspend fun updateChangedImageDisplayItemIfNeeded(
        currentMessage: ChatMessage,
        oldDisplayItem: MessageDisplayItem
    ): MessageDisplayItem? {
        // Returns null when either side has no image or the message ids differ, so the caller
        // keeps its normal rebuild path.
        if (currentMessage.image == null || oldDisplayItem.message.image == null) {
            return null
        }
        if (!StringBridge.equalsText(currentMessage.msgId, oldDisplayItem.message.msgId, false)) {
            return null
        }

        val currentImageUrl = buildImageUrl(currentMessage)
        val isSameUrl = StringBridge.equalsText(currentImageUrl, oldDisplayItem.imageUrl, false)
        // Image content is compared only when the URLs differ; either a matching URL or matching
        // content lets the old item be reused with fresh message fields.
        val isSameImageContent = !isSameUrl &&
            isSameImageContent(currentMessage.image, oldDisplayItem.message.image)
        if (!isSameUrl && !isSameImageContent) {
            return null
        }

        // Sender identity comes from the old item, while status, read state and time texts come
        // from the current message.
        return oldDisplayItem.copy(
            message = currentMessage,
            isSelf = oldDisplayItem.isSelf,
            senderName = oldDisplayItem.senderName,
            senderAvatar = oldDisplayItem.senderAvatar,
            sendStatus = currentMessage.sendStatus,
            readStatus = currentMessage.readStatus,
            showMessageTime = currentMessage.showMessageTime,
            timeText = DateBridge.formatTimestamp(currentMessage.sendTime, null),
            relativeTime = DateBridge.formatRelative(currentMessage.sendTime)
        )
    }

    fun appendTextItem(
        resultList: MutableList<TextItemResp>,
        sourceItem: TextItemResp?,
        text: String?
    ) {
        // A null source item adds nothing; otherwise only its type is copied and textContent is
        // left null.
        if (sourceItem == null) {
            return
        }
        resultList.add(
            TextItemResp(
                type = sourceItem.type,
                text = text,
                textContent = null
            )
        )
    }

    suspend fun startVoiceMode() {
        // The new visibility is read before it is toggled, so the launched coroutine and the store
        // both receive the same value.
        val shouldShow = !chatStateStore.visible
        AppEntry.scope.launch(Dispatchers.IO, block = MenuVoiceModeClickCoroutine(shouldShow))
        chatStateStore.text = null
        chatStateStore.visible = shouldShow
    }

    suspend fun runThenRebind(action: () -> Unit) {
        action()
        refreshMessageContentUi(null)
    }

    fun applyAlertTips(state: LocationState) {
        chatPresenceStore.visible = state.visible
        chatPresenceStore.locationInfo = state.locationInfo
        chatPresenceStore.address = state.address
    }

    suspend fun handleMessageClick(message: ChatMessage) {
        when {
            message.image != null -> {
                // An invalid image does not open the preview.
                if (!ChatFacade.isImageValid(message.image)) {
                    return
                }
                openPhotoPreview(message)
            }
            message.arriveLeave != null -> handleArriveLeaveClick(message.arriveLeave)
            message.voice != null -> handleVoiceClick(message, message.voice)
            message.custom != null -> {
                // Custom messages of the auto-picture type are handled through their action
                // params; all other custom types run as chat actions.
                if (message.custom.actionType == ActionType.AUTO_PICTURE.value) {
                    handleActionParams(message.custom.actionParams)
                } else {
                    handleCustomClick(message.custom)
                }
            }
            else -> Unit
        }
    }

    suspend fun setPanelMode(panelMode: PanelMode, invalidatePendingSwitch: Boolean) {
        // Increasing the counter tells a pending panel switch that it has been replaced by a newer
        // one.
        if (invalidatePendingSwitch) {
            emojiToggleCount += 1
        }

        chatThemeStore.mode = panelMode
        when (panelMode) {
            // Keyboard and emoji modes each scroll to the bottom after their own delay; emoji and
            // none modes also dismiss the floating overlay.
            PanelMode.KEYBOARD -> preparePanelScrollToBottom(delayKeyboardMs, panelMode)
            PanelMode.EMOJI -> {
                FloatingWindowBridge.dismissOverlay()
                preparePanelScrollToBottom(cacheTtlMs, panelMode)
            }
            PanelMode.NONE -> FloatingWindowBridge.dismissOverlay()
            else -> Unit
        }
    }

    fun applyPanelList(list: List<EmojiItem>) {
        // An empty list leaves the current panel items unchanged.
        if (list.isEmpty()) {
            return
        }
        chatThemeStore.panelItems = list
    }

    suspend fun handleArriveLeaveClick(content: ArriveLeaveContent) {
        // When isSameComponent is false, the premium page opens instead of the location panel.
        if (!chatHeaderState.isSameComponent) {
            openPage(PageType.PREMIUM_PAGE, null, false)
            return
        }
        val latitude = content.positionLatitude
        val longitude = content.positionLongitude
        val address = content.positionName.displayName.text
        // The one place name is used for the street, original street and original address fields.
        chatPresenceStore.locationInfo = LocationInfoEntity(
            longitude = longitude,
            latitude = latitude,
            street = address,
            originalStreet = address,
            originalAddress = address
        )
        chatPresenceStore.address = AlertTipsAddressCBO(street = address)
        chatPresenceStore.visible = true
    }

    fun bindCurrentMessage(message: ChatMessage) {
        val actions = buildMessageActions(message)
        lastMessage = message
        draftState.items = actions
        // The action menu is shown only when the message has at least one action.
        draftState.visible = actions.isNotEmpty()
    }

    suspend fun onMessageListUpdated(
        messageCount: Int,
        lastMessageId: String,
        partnerTyping: String,
        isAtBottom: Boolean
    ) {
        val hasUnread = unreadCount > 0
        val hasVisibleMessages = messageCount > 0
        val hasLastMessageId = !StringBridge.isNumericText(lastMessageId)
        // The list is anchored to the end only on the first non-empty update: no earlier messages
        // were recorded and the previous count is zero.
        val shouldAnchorToEnd = !hasMessages && !hasUnread && hasVisibleMessages
        // The scroll is restored when the count grew past the previous count and the last message
        // id changed, for example 20 messages before and 21 now with a new last id.
        val shouldRestoreScroll = hasUnread &&
            hasVisibleMessages &&
            messageCount > unreadCount &&
            hasLastMessageId &&
            !StringBridge.equalsText(
                lastMessageId,
                previousLastMessageId,
                false
            )
        // When the count grew but the last id is unchanged and an anchor message exists, the
        // window timer is restarted instead of scrolling.
        val shouldPersistVisibleAnchor = hasUnread &&
            hasVisibleMessages &&
            messageCount > unreadCount &&
            hasLastMessageId &&
            StringBridge.equalsText(
                lastMessageId,
                previousLastMessageId,
                false
            ) &&
            anchorMessageId != null
        val shouldRestoreVisibleAnchor = !StringBridge.isBlankText(partnerTyping) && !isLoadingMore
        // A restore whose last id is already the last message is excluded from the bottom-scroll
        // branch.
        val shouldRestoreAfterIncrement = shouldRestoreScroll && isLastMessage(lastMessageId)

        if (shouldPersistVisibleAnchor) {
            restartWindowTimer()
        }
        // These values are stored only after every flag above has been computed, because those
        // flags compare against the previous update's count and last id.
        isLoadingMore = !StringBridge.isBlankText(partnerTyping)
        unreadCount = messageCount
        previousLastMessageId = lastMessageId

        if (shouldAnchorToEnd) {
            hasMoreHistory = true
        }

        when {
            shouldAnchorToEnd -> requestScrollToEnd(false)
            forceScroll && hasVisibleMessages -> requestScrollToEnd(false)
            shouldRestoreScroll && !shouldRestoreAfterIncrement && isAtBottom -> requestScrollToEnd(false)
            shouldRestoreVisibleAnchor && isAtBottom -> requestScrollToEnd(false)
        }
    }

    fun applyEmojiLists(
        recentList: List<EmojiItem>,
        allList: List<EmojiItem>
    ) {
        chatThemeStore.recentEmojis = recentList
        applyPanelList(allList)
    }

    private suspend fun handleCustomClick(content: CustomContent) {
        ChatFacade.executeChatAction(
            actionType = content.actionType,
            actionData = content.actionData,
            actionParams = content.actionParams
        )
        handleRouteParam()
    }

    fun onScrollChanged(scroll: BindListScroll) {
        val targetScroll = chatHeaderState.selectedIndex
        // Only a scroll result carrying the version of the currently pending scroll request is
        // handled; results from older requests are ignored and leave the pending request in place.
        if (targetScroll == null || scroll.requestVersion != targetScroll.requestVersion) return
        chatHeaderState.selectedIndex = null

        // While isAtLatest is set, the pending request is cleared only once the scroll matching
        // selectedIndex arrives; then forceScroll, isAtLatest and selectedIndex are all reset
        // together.
        if (isAtLatest) {
            val pendingVersion = selectedIndex
            if (pendingVersion == null || scroll.requestVersion != pendingVersion) {
                return
            }
            forceScroll = false
            isAtLatest = false
            selectedIndex = null
            return
        }

        // A forced scroll that has landed marks the list as synced, unless the user is blocked.
        if (forceScroll) {
            if (isBlockedUser) return
            markSynced()
            return
        }
    }

    fun updateRecordingCancel(cancel: Boolean) {
        // The mode changes only during recording and only when it actually differs, so vibration
        // is stopped once per change.
        if (bannerState.status != CallPhase.RECORDING) {
            return
        }
        val targetMode = if (cancel) CallMode.CANCEL else CallMode.RECORDING
        if (bannerState.mode == targetMode) {
            return
        }
        bannerState.mode = targetMode
        VibratorFacade.stopVibrate()
    }

    fun applyPanelState(state: PanelState) {
        chatThemeStore.mode = state.mode
        chatThemeStore.keyboardVisible = state.keyboardVisible
        chatThemeStore.recentEmojis = state.recentEmojis
        chatThemeStore.panelItems = state.panelItems
        chatThemeStore.recording = state.recording
        chatThemeStore.recordingCancel = state.recordingCancel
        chatThemeStore.filterCount = state.filterCount
    }

    fun prefetchHistoryIfNeeded(visibleItemIndexes: List<Int>) {
        // No history prefetch runs while at the latest position, for a blocked user, or during a
        // forced scroll.
        if (isAtLatest || isBlockedUser || forceScroll) return
        // The first visible index that lies inside the item list is used; out-of-range indexes are
        // skipped, and the method returns if none remain.
        val firstVisibleIndex = visibleItemIndexes
            .firstOrNull { it in chatHeaderState.items.indices }
            ?: return
        // A prefetch is started only when that index falls within the first page, for example
        // index 5 with a page size of 20.
        if (firstVisibleIndex >= pageSize) return
        val messageId = chatHeaderState.items[firstVisibleIndex].message.msgId
        viewModelScope.launch {
            prefetchHistory(messageId, firstVisibleIndex)
        }
    }

    suspend fun onMessageListVisibleItemsChange(visibleItemIndexList: List<Int>) {
        // Visible-item updates are ignored while a sync window is active.
        if (hasActiveSyncWindow()) return
        visibleItemIndexes = visibleItemIndexList

        val visibleCount = getVisibleCount()
        // A negative visible count is treated as being at the bottom; otherwise the list is at the
        // bottom when the index equal to the count is visible.
        isAtBottomAfterUpdate = visibleCount < 0 || visibleItemIndexList.contains(visibleCount)
        prefetchHistoryIfNeeded(visibleItemIndexList)
        prefetchNewerMessages(visibleItemIndexList)

        // Indexes past the item list are skipped; only items that canRetract accepts are reported
        // as seen.
        visibleItemIndexList.forEach { index ->
            val item = chatHeaderState.items.getOrNull(index) ?: return@forEach
            if (canRetract(item)) {
                trackMessageSeen(item.message.msgId, item.message.sendTime)
            }
        }

        handleTripVisibleItemsChanged(visibleItemIndexList)
    }

}
