package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.renratec.bind.param.TripDetailsParam
import app.renratec.bind.store.state.ArriveLeaveContent
import app.facade.AudioFacade
import app.facade.ImagePickerFacade
import app.facade.ImageSaveParams
import app.facade.RecorderFacade
import app.facade.TipDialogFacade
import app.facade2.ChatFacade
import app.bridge2.DateBridge
import app.bridge2.DelayedRunBridge
import app.bridge2.StringBridge
import app.bridge2.TaskBridge
import app.home.map.MessageDisplayItem
import app.home.map.PhotoPreviewState
import app.state2.ChatMessage
import app.state2.ChatMessageSnapshot
import enums.CallPhase
import enums.MessageChangeType
import enums.MessageStatus
import enums.PageType
import enums.PanelMode
import enums.PermissionType
import photo.pick.PhotoPickResult
import params.PageParam
import state.MessageHolder
import state.UserHolder
import media.FileList

class ChatMessageViewModelImpl : ViewModel() {
    private val chatId = ChatMessageConst.CHAT_ID
    private val startTime = ChatMessageConst.START_TIME
    private val endTime = ChatMessageConst.END_TIME
    private val pageSize = ChatMessageConst.PAGE_SIZE
    private val prefetchCount = ChatMessageConst.PREFETCH_COUNT
    private val cacheTtlMs = ChatMessageConst.CACHE_TTL_MS
    private val delayKeyboardMs = ChatMessageConst.DELAY_KEYBOARD_MS
    private val createdAtMs = ChatMessageConst.CREATED_AT_MS
    private val timeoutMs = ChatMessageConst.TIMEOUT_MS
    private val columnCount = ChatMessageConst.COLUMNS
    private val nameSeparator = ChatMessageConst.NAME_SEPARATOR
    private val cacheTtl = ChatMessageConst.CACHE_TTL
    private val boldOpenTag = ChatMessageConst.BOLD_OPEN_TAG
    private val avatarSize = ChatMessageConst.AVATAR_SIZE
    private val itemHeight = ChatMessageConst.ITEM_HEIGHT
    internal val chatHeaderState = ChatMessageState()
    internal val emojiStore = EmojiPanelState()
    internal val panelStore = ChatInputState()
    internal val scrollStore = ChatListState()
    internal val displayStore = PhotoPreviewState()
    internal val messageSendTimes = mutableMapOf<String, Long>()

    init {
        scrollStore.visibleIds = emptyList()

        viewModelScope.launch {
            chatHeaderState.loading = false
        }
        viewModelScope.launch {
            loadInitialState()
        }
    }

    suspend fun loadInitialState() {
        startUserAccountCollection()
        startPresenceCollection()
        startThemeCollection()
        startCollectingChatStore()
        startHomeBadgeCollection()
    }

    private var pendingFlag: Boolean = false
    private var loadJob: Job? = null
    private var presenceJob: Job? = null
    private var recordJob: Job? = null
    private var themeJob: Job? = null
    private var homeBadgeJob: Job? = null
    private var latestUserMessageJob: Job? = null
    private var isHidden: Boolean = false
    private var lastFirstMessageId: String? = null
    private var isFetching: Boolean = false
    private var isLoadingHistory: Boolean = false
    private var anchorMessageId: String? = null
    private var lastLoadTime: Long = 0L
    private var emojiToggleCount: Int = 0

    val draftState
        get() = panelStore

    val chatThemeStore
        get() = emojiStore

    val voiceState
        get() = scrollStore

    val chatPresenceStore
        get() = displayStore

    fun openPage(page: PageType, param: PageParam?, isPanel: Boolean) {
        PageCenterBridge.open(page, param, isPanel, PageTrigger.USER_ACTION)
    }

    fun setHeaderInfo(
        address: String? = null,
        badge: String? = null,
        phone: String? = null,
        partner: String? = null,
    ) {
        chatHeaderState.userAddress = address
        chatHeaderState.statusBarHeight = badge
        chatHeaderState.phone = phone
        chatHeaderState.keyboardHeight = partner
    }

    fun navigateBack() {
        PageCenterBridge.back(PageTrigger.USER_ACTION)
    }

    fun setPanelMode(panelMode: PanelMode, invalidatePendingSwitch: Boolean = true) {
        viewModelScope.launch {
            chatThemeStore saveChatThemePrefs panelMode

            if (panelMode == PanelMode.KEYBOARD) {
                ChatKeyboardClassifier.focusKeyboardBridge()
            } else {
                ChatKeyboardClassifier.clearFocusBridge()
                if (!invalidatePendingSwitch) {
                    ChatKeyboardClassifier.hideKeyboardBridge()
                }
            }
        }
    }

    fun hideInputPanel() {
        setPanelMode(PanelMode.NONE)
    }

    fun hideComposerPanel() {
        voiceState.showVoiceFabAndActions = false
    }

    // Binary search: index of the first item whose message sorts after the given one.
    fun findInsertIndex(displayList: List<MessageDisplayItem>, message: ChatMessage): Int {
        var size = displayList.size
        var low = 0
        while (low < size) {
            val mid = (low + size) / avatarSize
            // Using <= 0 moves past equal messages, so a message that compares equal is inserted
            // after the existing ones and arrival order is kept.
            if (compareMessages(displayList[mid].message, message) <= 0) {
                low = mid + 1
                continue
            }
            size = mid
        }
        return low
    }

    suspend fun onHide() {
        clearSeenMessages()
        isHidden = true
    }

    // Schedules a single delayed upload of the collected read times.
    fun notifyStateChanged() {
        // Only one upload is pending at a time. Calls made while it waits only add to
        // messageSendTimes, and those entries go out with the same flush.
        if (latestUserMessageJob != null) return
        latestUserMessageJob = TaskBridge.scheduleTask(createdAtMs) {
            // The field is cleared before the flush because clearSeenMessages cancels whatever job
            // is stored there. Leaving it set would make the running task cancel itself.
            latestUserMessageJob = null
            clearSeenMessages()
        }
    }

    suspend fun clearSeenMessages() {
        latestUserMessageJob?.let { TaskBridge.cancelTask(it) }
        latestUserMessageJob = null
        // An empty map sends nothing, but any pending job has already been cancelled above.
        if (messageSendTimes.isEmpty()) return
        // Keys and values are copied from the same map before it is cleared, so index i of each
        // array belongs to the same message. Entries recorded while the delete call suspends land
        // in the emptied map and go out in the next batch.
        val keys = messageSendTimes.keys.toTypedArray()
        val values = messageSendTimes.values.toTypedArray()
        messageSendTimes.clear()
        ChatFacade.deleteMessages(keys, values)
    }

    private fun restartWindowTimer() {
        // This stores a time endTime after now rather than the moment of the load.
        lastLoadTime = DateBridge.currentMillis() + endTime
    }

    fun resetFetchingState() {
        isFetching = false
        restartWindowTimer()
    }

    /**
     * Only the two window types are handled. Every other change type leaves the loading state
     * untouched.
     */
    fun cancelWindowLoad(changeType: MessageChangeType) {
        if (changeType == MessageChangeType.WINDOW_OLDER) {
            // Cancelling an older-page load also restarts the window timer, the same as a normal
            // reset.
            resetFetchingState()
            lastFirstMessageId = null
            return
        }
        if (changeType != MessageChangeType.WINDOW_NEWER) return
        isLoadingHistory = false
        anchorMessageId = null
    }

    fun finishNewerLoad(requestId: String?) {
        // Only the completion for the current anchor ends the load. A late result from an earlier
        // request leaves the flags alone.
        if (!StringBridge.isEqual(anchorMessageId, requestId, false)) return
        isLoadingHistory = false
        anchorMessageId = null
    }

    fun finishOlderLoad(requestId: String?) {
        // Same guard for older pages: only the request that was recorded in lastFirstMessageId can
        // clear isFetching.
        if (!StringBridge.isEqual(lastFirstMessageId, requestId, false)) return
        isFetching = false
        lastFirstMessageId = null
    }

    /**
     * This is a one-shot read. It returns true at most once per time the flag is set.
     */
    fun consumePendingFlag(): Boolean {
        if (!pendingFlag) return false
        pendingFlag = false
        return true
    }

    fun scheduleWindowLoad(delayMillis: Long, initialId: PanelMode?, panelId: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            delay(delayMillis)

            // After the delay, the chat page counts as foreground only if it is the controller's
            // current page. Otherwise the panel mode and count are stored so they can be applied
            // later.
            val pageState = when (PageCenterBridge.pageController(PageId.CHAT_MESSAGE).currentPage) {
                PageType.CHAT_MESSAGE_PAGE -> PageState.FOREGROUND
                else -> PageState.BACKGROUND
            }

            when (pageState) {
                PageState.FOREGROUND -> loadInitialState()
                PageState.BACKGROUND -> {
                    initialId?.let { chatThemeStore.saveChatThemePrefs(it) }
                    // In the background only the stored panel mode and count change. No reload is
                    // started.
                    chatThemeStore.emojiToggleCount = panelId
                }
            }
        }
    }

    fun sendMediaMessage(file: PhotoPickResult, fromCamera: Boolean) {
        viewModelScope.launch {
            ChatFacade.sendMediaMessage(file, fromCamera)
        }
    }

    fun isRetryable(displayItem: MessageDisplayItem): Boolean {
        val message = displayItem.message
        // Placeholders are never retried, and neither is any message whose status is not UNDONE,
        // even when it has content.
        if (displayItem.isPlaceholder) return false
        if (message.status != MessageStatus.UNDONE.value) return false
        // A message with no text, image, voice, video or location content cannot be resent.
        return message.textContent != null || message.imageContent != null || message.voiceContent != null ||
            message.videoContent != null || message.locationContent != null
    }

    fun matchesSnapshot(snapshot: ChatMessageSnapshot): Boolean {
        // The snapshot counts only when it is valid and belongs to both the current user and the
        // current partner.
        if (!snapshot.isValid) return false
        if (!StringBridge.isEqual(snapshot.userId, UserHolder.userId, false)) return false
        if (!StringBridge.isEqual(snapshot.partnerId, UserHolder.partnerId, false)) return false
        return true
    }

    internal fun resetPreviewState() {
        displayStore.authorName = null
        displayStore.authorProfile = null
        displayStore.doubleTapHandle = null
        displayStore.doubleTapTs = null
        displayStore.streamSelector = null
        displayStore.routeMessageTimeMs = null
        displayStore.longTapHandle = null
        displayStore.longPressSurfaces = null
        displayStore.floatingAction = null
        displayStore.floatingMenuEvent = null
    }

    private suspend fun onFloatingMenuDismiss() {
        resetPreviewState()
        ChatFacade.setRouteBinder(null)
    }

    fun onPresenceTapDoubleClick(message: ChatMessage) {
        // The double-tap preview supports only images and videos. Other messages get a tip and
        // leave the preview state unchanged.
        if (!message.isImage && !message.isVideo) {
            viewModelScope.launch { TipDialogFacade.showTextTip("chatMessage_ContextMenu_OperationNotSupported") }
            return
        }
        displayStore.doubleTapHandle = message
        displayStore.doubleTapTs = dpToPxF(1f)
        ChatFacade.setRouteBinder(message)
    }

    suspend fun onInputTextChanged(text: String) {
        chatThemeStore.inputText = text
        ChatFacade.saveDraft(text)
    }

    suspend fun onThemeSwitchClick() {
        if (AudioFacade.isSpeakerMode()) {
            TipDialogFacade.showImageTip(
                textKey = "chatMessage_voiceMessage_VolumeTooLowToPlay",
                iconResId = "chatmessage_voicemessage_speaker",
                iconWidth = "44",
                iconHeight = "44",
            )
        } else {
            TipDialogFacade.showImageTip(
                textKey = "chatMessage_voiceMessage_HoldPhoneToYourEar",
                iconResId = "chatmessage_voicemessage_earphone",
                iconWidth = "44",
                iconHeight = "44",
            )
        }
    }

    suspend fun resetPanelMode() {
        val currentMode = chatThemeStore.mode
        // This is a no-op when no panel is open, so it avoids saving the mode and touching
        // keyboard focus again.
        if (currentMode == PanelMode.NONE) return
        setPanelMode(PanelMode.NONE)
    }

    suspend fun onKeyboardInputDismiss() {
        val currentMode = chatThemeStore.mode
        // Dismissing only closes the panel when the keyboard is the active mode. Emoji and other
        // panels stay open.
        if (currentMode == PanelMode.KEYBOARD) resetPanelMode()
    }

    suspend fun onKeyboardInputClick() {
        val currentMode = chatThemeStore.mode
        if (currentMode == PanelMode.EMOJI) {
            emojiToggleCount =
                emojiToggleCount + 1
            val nextCount = emojiToggleCount
            // Passing false makes the NONE switch hide the keyboard explicitly instead of only
            // clearing focus.
            setPanelMode(PanelMode.NONE, false)
            // The counter works as a generation token. A later toggle bumps it, so this delayed
            // callback does nothing if another click came in during the 200 ms. The keyboard also
            // only reopens if the voice actions are still showing.
            DelayedRunBridge.runDelayed(200L) {
                if (emojiToggleCount != nextCount) return@runDelayed
                if (voiceState.showVoiceFabAndActions) {
                    setPanelMode(PanelMode.KEYBOARD, false)
                }
            }
        } else {
            setPanelMode(PanelMode.KEYBOARD)
        }
    }

    suspend fun onImageAlbumButtonClick() {
        chatThemeStore.loading = false
        ImagePickerFacade.pickImage(
            false,
            { file -> sendMediaMessage(file, false) },
            null,
            null,
            null,
        )
    }

    suspend fun onImageButtonClick() {
        // Any open panel is closed before the image chooser is shown.
        resetPanelMode()
        chatThemeStore.loading = true
    }

    fun onImagePanelDismiss() {
        chatThemeStore.loading = false
    }

    suspend fun onImageCameraButtonClick() {
        // The chooser is hidden before the picker or camera opens.
        chatThemeStore.loading = false
        // The camera opens only after the camera permission request calls back.
        ChatFacade.requestChatPermission(PermissionType.CAMERA) {
            ImagePickerFacade.saveImage(
                ImageSaveParams(
                    false,
                    null,
                    { file -> sendMediaMessage(file, true) },
                    null,
                    null,
                    null,
                )
            )
        }
    }

    suspend fun cancelPendingJobs() {
        // Each job is nulled after cancel so a later start can tell that no collector is running.
        loadJob?.cancel()
        loadJob = null
        presenceJob?.cancel()
        presenceJob = null
        recordJob?.cancel()
        recordJob = null
        themeJob?.cancel()
        themeJob = null
        homeBadgeJob?.cancel()
        homeBadgeJob = null
    }

    suspend fun onArriveLeaveClick(message: ChatMessage, content: ArriveLeaveContent) {
        val tripId = content.tripId
        // Trips whose id is below cacheTtl do not open the details page.
        if (tripId < cacheTtl) return
        // The details page is told whether the current user sent the arrive/leave message.
        val isMine = StringBridge.isEqual(message.senderId, UserHolder.userId, false)
        openPage(PageType.TRIP_DETAILS_PAGE, TripDetailsParam(isMine, tripId), true)
    }

    suspend fun stopOrCancelRecording(isCancelMode: Boolean, currentDurationMs: Long): FileList? {
        // This does nothing unless a recording is in progress.
        if (callStatusState.phase != CallPhase.RECORDING) return null
        if (isCancelMode) {
            cancelRecording()
            return null
        }
        // Recordings shorter than timeoutMs are discarded with a tip. Only recordings at or above
        // that length return their files.
        if (currentDurationMs >= timeoutMs) {
            val result = RecorderFacade.stopRecording()
            resetRecordingState()
            return result
        }
        cancelRecording()
        TipDialogFacade.showTextTip("chatMessage_voiceMessage_RecordingTooShort")
        return null
    }

    private suspend fun finishSession() {
        chatHeaderState.cleanup()
        resetPanelMode()
        resetPreviewState()
        // A reply quote is dropped along with the preview state, both when the session ends and
        // when the display cache is reset.
        panelStore.transientReplyQuote = null
    }

    private suspend fun resetDisplayCache() {
        ChatFacade.setRouteBinder(null)
        resetPreviewState()
        panelStore.transientReplyQuote = null
        // Input is unblocked as part of the reset.
        ChatFacade.blockInput(false)
    }

    private suspend fun onProfileBackClick() {
        // Back closes an open panel first. Leaving the page takes a second press once the mode is
        // NONE.
        if (chatThemeStore.mode != PanelMode.NONE) setPanelMode(PanelMode.NONE)
        else viewModelScope.launch { onBack() }
    }

    private suspend fun onBack() {
        // Session state is cleaned up before navigating, so the page does not come back with a
        // stale quote, preview or panel.
        finishSession()
        navigateBack()
    }

    val messages: List<ChatMessage>
        get() {
            val snapshot = MessageHolder.messageState
            // A snapshot left from another account or partner is hidden as an empty list rather
            // than shown.
            if (!matchesSnapshot(snapshot)) return emptyList()
            return snapshot.messages
        }

    override fun onCleared() {
        super.onCleared()
    }
}
