package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renratec.bind.repository.response.ActionResp
import app.renratec.bind.repository.response.ExtraTextContentResp
import app.renratec.bind.repository.response.TextItemResp
import app.renratec.bind.store.state.ArriveLeaveContent
import app.renratec.bind.store.state.ImageContent
import app.renratec.bind.store.state.SystemNotifyContent
import app.facade.AudioFacade
import app.facade.FileFacade
import app.facade.VibratorFacade
import app.facade2.ChatFacade
import app.state2.ChatMessage
import app.home.map.ChatMessageMenuState
import app.home.map.LocationState
import app.home.map.MessageDisplayItem
import app.home.map.PhotoPreviewState
import app.home.map.SearchInputState
import app.home.map.TogglableTextState
import app.bridge2.DateBridge
import app.bridge2.PermissionBridge
import app.bridge2.StringBridge
import enums.CallMode
import enums.CallPhase
import enums.FetchStatus
import enums.PageType
import enums.PermissionType
import state.FeatureStateHolder
import state.MessageHolder
import state.SessionHolder
import state.UserHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.sqrt

class ChatMessageViewModelImpl : ViewModel() {
    private companion object {
        const val CALCULATE_INFO_SEPARATOR = "·"
        const val DEFAULT_IMAGE_DISPLAY_WIDTH_DP = "160"
        const val DEFAULT_IMAGE_DISPLAY_HEIGHT_DP = "60"
        const val MAX_IMAGE_DISPLAY_HEIGHT_DP = "320"
    }

    private val columnCount = 3
    private val avatarSizePx = 120
    private val contentWidthDp = 1f
    private val contentHeightDp = 1f

    private var hasMoreHistory = false
    private var hasNewerFlag = false
    private var hasMessages = false
    private var isBlockedUser = false
    private var forceScroll = false
    private var isEmojiLoaded = false
    private var created = false
    private var hasPendingFlag = false
    private var isLoadingHistory = false
    private var isAtLatest = false
    private var hasUnreadMessages = false
    private var isAutoScroll = false
    private var isMuted = false
    private var emojiToggleCount = 0
    private var anchorMessageId: String? = null
    private var lastFirstMessageId: String? = null
    private var latestUserMessageJob: Job? = null
    private var lastLoadTime = 0L
    private var pendingScrollRatio = 0f
    private var lastScrollOffset = 0f
    private var lastRefreshTime = 0L
    private var selectedIndex: Int? = null
    private var draftText3: String? = null

    suspend fun onStartRecording() {
        if (bannerState.status != CallPhase.IDLE) {
            resetDisplayCache()
            resetPanelMode()
        }
        // Re-checked after the reset above: if the status is still not IDLE, a call or recording
        // is in progress and a new recording must not start.
        if (bannerState.status != CallPhase.IDLE) return
        resetPanelMode()
        // Status, active flag and mode are all set before the file load, so the banner shows
        // recording state while the load is still pending.
        bannerState.setStatus(CallPhase.RECORDING)
        bannerState.setActive(true)
        bannerState.setMode(CallMode.RECORDING)
        val fileResult = FileFacade.loadFile(buildVoiceFilePath())
        // On a failed load the display cache and panel mode are reset, so the UI does not stay in
        // recording state.
        if (!fileResult.isSuccess) {
            resetDisplayCache()
            resetPanelMode()
            return
        }
        // hasUnreadMessages is true while the voice button is held (set in onVoicePressDown,
        // cleared in onVoicePressUp). If the press was already released during the suspension, the
        // session is finished here because no press-up will follow.
        if (!hasUnreadMessages) {
            finishSession()
        }
    }

    suspend fun buildInsertedChatMessageDisplayList(
        oldDisplayList: List<MessageDisplayItem>,
        messageIds: List<String>
    ): List<MessageDisplayItem> {
        val newDisplayList = oldDisplayList.toMutableList()
        messageIds.forEach { messageId ->
            val message = MessageHolder.getMessage(messageId) ?: return@forEach
            // Removing any existing entry first means a re-inserted id replaces its old item
            // instead of appearing twice.
            val existingIndex = indexOfMessage(newDisplayList, messageId)
            if (existingIndex >= 0) {
                newDisplayList.removeAt(existingIndex)
            }
            // The insert index is found after the removal, so it is computed against the list as
            // it is at that moment.
            val insertIndex = findInsertIndex(newDisplayList, message)
            val displayItem = buildChatMessageDisplayItem(message)
            newDisplayList.add(insertIndex, displayItem)
        }
        return newDisplayList
    }

    fun resetRecordingState() {
        applyAlertTips(LocationState())
    }

    suspend fun deleteChatMessage(msgId: String) {
        ChatFacade.deleteLocalMessage(msgId)
    }

    fun calcImageDisplayHeight(imageContent: ImageContent?): String {
        val width = imageContent?.width ?: 0
        val height = imageContent?.height ?: 0
        if (width > 0 && height > 0) {
            // The fixed width is kept and the height follows the aspect ratio, then is clamped to
            // the range 60..320. For example, 800x600 gives 160*600/800 = 120.0. 400x1000 gives
            // 400.0, which is clamped to 320.0.
            val scaled =
                DEFAULT_IMAGE_DISPLAY_WIDTH_DP.toFloat() * height / width
            val minDp = DEFAULT_IMAGE_DISPLAY_HEIGHT_DP.toFloat()
            val maxDp = MAX_IMAGE_DISPLAY_HEIGHT_DP.toFloat()
            return minOf(maxOf(scaled, minDp), maxDp).toString()
        }
        // With unknown or non-positive dimensions, this computes 160 * 1 / 1 = "160.0".
        return (DEFAULT_IMAGE_DISPLAY_WIDTH_DP.toFloat() * contentHeightDp / contentWidthDp).toString()
    }
    fun publishDisplayState() {
        applyPanelState(createPanelState())
    }

    suspend fun onSystemMessageClick(clickBean: ActionResp) {
        app.facade2.ChatFacade.handleActionClick(clickBean)
        handleRouteParam()
    }

    suspend fun buildImageUrl(message: ChatMessage): String {
        val imageContent = message.image ?: return ""
        val path = imageContent.localPath.orEmpty()
        return app.facade2.ChatFacade.buildLocalMediaUri(
            path,
            imageContent.remoteUrl,
            imageContent.thumbnailUrl,
            imageContent.mimeType
        )
    }

    fun hideRecordingPanel() {
        voiceState.setShowing(false)
    }

    suspend fun loadActivityLogPage() {
        openPage(PageType.ACTIVITY_LOG_PAGE, null, false)
    }

    fun removeMessagesById(
        oldDisplayList: List<MessageDisplayItem>,
        messageIds: List<String>
    ): List<MessageDisplayItem> {
        val newDisplayList = oldDisplayList.toMutableList()
        messageIds.forEach { messageId ->
            val existingIndex = indexOfMessage(newDisplayList, messageId)
            if (existingIndex >= 0) {
                newDisplayList.removeAt(existingIndex)
            }
        }
        return newDisplayList
    }
    fun resetComposerState() {
        applyInputState(ChatMessageMenuState())
    }

    suspend fun onTopHistoryPageLoad(anchorMessageId: String, anchorIndex: Int) {
        if (isAtLatest) return
        if (isBlockedUser) return
        if (forceScroll) return
        // A non-zero anchorIndex is throttled only while lastLoadTime lies in the future. An
        // anchor at index 0 always passes this check.
        if (anchorIndex > 0 && lastLoadTime > DateBridge.currentMillis()) return
        if (!hasMoreHistory) return
        if (isLoadingHistory) return
        // Set before the suspending load so that a second scroll event cannot start a parallel
        // load. Nothing in this method resets it.
        isLoadingHistory = true
        this.anchorMessageId = anchorMessageId
        val status = ChatFacade.loadOlderHistory()
        when (status.status) {
            FetchStatus.COMMITTED -> {
                hasMoreHistory = status.isHasMore()
                // A committed page that reports more history schedules a fallback for the same
                // anchor. Otherwise the older-key state for this anchor is cleared, as in the
                // other branches.
                if (status.isHasMore()) {
                    scheduleHistoryFallback(anchorMessageId)
                } else    clearOlderKeyIfMatches(anchorMessageId)
            }

            FetchStatus.NO_MORE_DATA -> { hasMoreHistory = false; clearOlderKeyIfMatches(anchorMessageId) }
            // Failed or skipped loads leave hasMoreHistory as it was, so a later scroll can retry.
            FetchStatus.COMMIT_CONFLICT_EXHAUSTED, FetchStatus.QUERY_FAILED, FetchStatus.SKIPPED -> {
                // hasMoreHistory stays unchanged here.
                clearOlderKeyIfMatches(anchorMessageId)
            }
        }
    }


    fun buildSystemNotifyItems(
        systemNotify: SystemNotifyContent?,
        isVip: Boolean
    ): List<TextItemResp> {
        if (systemNotify == null) return emptyList()
        // VIP users always get the full list. Non-VIP users get noVipList, falling back to the
        // full list when noVipList is null or empty.
        val items = if (isVip) {
            systemNotify.list.orEmpty()
        } else if (systemNotify.noVipList.isNullOrEmpty()) {
            systemNotify.list.orEmpty()
        } else {
            systemNotify.noVipList.orEmpty()
        }
        return mergeTextItems(items)
    }
    fun initModel() {
        initChatState()
        initComposerState()
        initRecordingState()
        resetDisplayList()
        publishDisplayState()
        resetComposerState()
        hideRecordingPanel()
        resetRecordingState()
        // Launched in viewModelScope, so the sync is cancelled when the ViewModel is cleared. It
        // starts only after the synchronous state setup above has run.
        viewModelScope.launch { syncLatestStatic(this@ChatMessageViewModelImpl) }
    }
    suspend fun ensureMicrophonePermission() {
        app.facade2.ChatFacade.requestPermissionThen(PermissionType.MICROPHONE) { }
    }

    fun buildPositionNamePair(
        arriveLeaveContent: ArriveLeaveContent?,
        isVip: Boolean
    ): Pair<String, String> {
        if (arriveLeaveContent == null) return Pair("", "")
        val item = if (isVip) arriveLeaveContent.positionName.vip else arriveLeaveContent.positionName.noVip
        // The second element joins head and body with "·", so head "A" and body "B" give "A·B".
        return Pair(item.icon, item.head + CALCULATE_INFO_SEPARATOR + item.body)
    }

    fun initChatState() {
        val localSnap = MessageHolder.messageState
        val chatHeaderState = PhotoPreviewState(
            isLoading = UserHolder.isEnabled(),
            details = FeatureStateHolder.state,
            bitmap = ChatFacade.takeScreenshot(),
            query = localSnap.partnerTypingMessage,
            isVisible = true,
        )
        applyHeaderState(chatHeaderState)
        hasMoreHistory = localSnap.isHasMoreHistory
    }

    suspend fun onVoicePressDown(touchX: Float, touchY: Float) {
        // The press coordinates are stored here and read by onVoicePressMove as the origin for its
        // distance check.
        pendingScrollRatio = touchX
        lastScrollOffset = touchY
        lastRefreshTime = DateBridge.currentMillis()
        VibratorFacade.stopVibrate()
        hasUnreadMessages = true
        // Without privacy acceptance, the held flag is cleared again and only the permission
        // request runs, so no recording starts.
        if (!PermissionBridge.isPrivacyAccepted()) {
            hasUnreadMessages = false
            ensureMicrophonePermission()
            return
        }
        onStartRecording()
    }

    fun buildArriveLeaveTexts(
        arriveLeaveContent: ArriveLeaveContent?,
        isVip: Boolean
    ): List<ExtraTextContentResp> {
        if (arriveLeaveContent == null) return createPlaceholderExtras()
        val extraContent = arriveLeaveContent.extra?.items.orEmpty()
        // The result always has exactly columnCount (3) entries. Missing extras become empty
        // ExtraTextContentResp values, so the columns keep their layout.
        return (0 until columnCount).map { index ->
            val extra = extraContent.getOrNull(index)
            if (extra == null) {
                ExtraTextContentResp()
            } else {
                ExtraTextContentResp(
                    title = extra.title,
                    num = StringBridge.formatVipText(isVip, extra.num),
                    unit = extra.unit
                )
            }
        }
    }


    fun initComposerState() {
        val searchState =
            SearchInputState(input = UserHolder.avatarUrl, placeholder = SessionHolder.state.placeholderText)
        applyFooterState(searchState)
    }

    fun onVoicePressMove(offsetX: Float, offsetY: Float) {
        if (bannerState.status != CallPhase.RECORDING) return
        val dx = offsetX - pendingScrollRatio
        val dy = offsetY - lastScrollOffset
        // Straight-line distance from the press point. A move of (90, 120) gives 150, which is
        // over 120 and so turns on cancel mode.
        val distance = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        // Moving far enough from the press point switches to cancel mode.
        updateRecordingCancel(distance > avatarSizePx)
    }

    fun extractContentText(arriveLeaveContent: ArriveLeaveContent?): String {
        return arriveLeaveContent?.contentText ?: ""
    }

    fun initRecordingState() {
        val recordingState =
            TogglableTextState(isVisible = AudioFacade.isReady())
        applyToolbarState(recordingState)
    }
    suspend fun onVoicePressUp() {
        hasUnreadMessages = false
        // Measured from the press-down time stored in lastRefreshTime, not from when recording
        // actually began.
        val currentDuration = DateBridge.currentMillis() - lastRefreshTime
        // If recording never reached RECORDING (still IDLE, or another phase), the session is just
        // finished and nothing is stopped.
        if (bannerState.status != CallPhase.RECORDING) {
            finishSession()
            return
        }
        val isCancelMode = bannerState.mode == CallMode.CANCEL
        val stopResult = stopOrCancelRecording(isCancelMode, currentDuration)
        handleVoiceRecordStop(stopResult)
    }
}
