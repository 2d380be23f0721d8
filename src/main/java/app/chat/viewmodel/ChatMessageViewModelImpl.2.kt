package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.response.EmojiResponse
import app.renratec.bind.repository.response.ExtraTextContentResp
import app.renratec.bind.repository.response.TextItemResp

import app.bind.BindListScroll
import app.bind.BindScrollTarget
import app.emoji.EmojiItem
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade2.ChatFacade
import app.home.map.ChatMessageMenuItem
import app.home.map.MessageDisplayItem
import app.home.map.PanelState
import app.home.map.PhotoPreviewState
import app.state2.ChatMessage
import app.bridge2.DelayedRunBridge
import app.bridge2.StringBridge
import enums.CallMode
import enums.CallPhase
import enums.CameraType
import enums.MessageAction
import enums.MessageSendStatus
import enums.MessageStatus
import enums.PageType
import enums.PanelMode
import params.PageParam
import state.FeatureStateHolder
import state.HomeBadgeHolder
import state.SessionHolder
import state.UserHolder

class ChatMessageViewModelImpl : ViewModel() {
    var historyJob: Job? = null
    var hasPendingFlag = false
    var loadJob: Job? = null
    var presenceJob: Job? = null
    var recordJob: Job? = null
    var homeBadgeJob: Job? = null
    var scrollProgress = 0f
    var lastMessageAvailability = false
    var created = false
    var destroyed = false
    var isInputFocused = false
    var currentUserId: String? = null
    var forceScroll = false
    var isAtLatest = false
    var isMetaVisible = false

    /** 滚动事件序号，每次发出滚动事件时递增 */
    var retryCount = 0

    val chatId: String
    val startTime: Long
    val endTime: Long
    val pageSize: Int
    val prefetchCount: Int
    val createdAtMs: Long
    val timeoutMs: Long

    /** 占位表情数量 */
    val columnCount: Int
    val avatarSize: Int
    val cacheTtlMs: Long

    /** 占位附加文本数量 */
    val maxListSize: Int
    val fallbackDelayMs: Long
    val boldOpenTag: String
    val avatarSizePx: Int
    private val chatHeaderState: PhotoPreviewState
    var unreadCount = 0
    var anchorMessageId: String? = null
    var isAtBottomAfterUpdate = false
    var visibleItemIndexes: List<Int>
    val changedMessageIds: Set<String>

    fun collectChatPresenceStore() {
        // Each collectXxx method starts its observer at most once; the stored Job is the guard, so
        // a repeated call while the job is set does nothing.
        if (presenceJob != null) return
        presenceJob = SessionHolder.observe { entity -> getChatHeaderStore().setPlaceholder(entity.title) }
    }

    /** 合并相邻的可合并文本项 */
    fun mergeTextItems(sourceTextItems: List<TextItemResp>): List<TextItemResp> {
        val mergedItems = mutableListOf<TextItemResp>()
        var firstCloneParam: TextItemResp? = null
        var combinedContent = ""

        // Runs of mergeable items collapse into one entry built from the first item of the run
        // with the run's content joined; a null content adds nothing. Non-mergeable items keep
        // their place and end the current run.
        sourceTextItems.forEach { textItem ->
            if (isMergeableItem(textItem)) {
                if (firstCloneParam == null) {
                    firstCloneParam = textItem
                }
                combinedContent += textItem.content ?: ""
            } else {
                appendTextItem(mergedItems, firstCloneParam, combinedContent)
                mergedItems.add(textItem)
                firstCloneParam = null
                combinedContent = ""
            }
        }
        // Flushes a run that reaches the end of the list; without this a trailing group of
        // mergeable items would be dropped.
        appendTextItem(mergedItems, firstCloneParam, combinedContent)

        return mergedItems
    }

    /** 刷新滚动主要触发方法 */
    fun emitIndexEvent(index: Int, smooth: Boolean, forceScroll: Boolean) {
        // Negative indexes, such as -1 from indexOfMessage or getVisibleCount on an empty list,
        // emit no event.
        if (index < 0) return
        // The counter rises on every emitted event, so two requests for the same index still give
        // distinct BindListScroll values.
        retryCount++
        getChatHeaderState().setSelected(
            BindListScroll(
                index, retryCount, smooth,
                if (forceScroll) BindScrollTarget.End else BindScrollTarget.Index
            )
        )
    }

    fun collectChatThemeStore() {
        if (recordJob != null) return
        recordJob = FeatureStateHolder.observe { state ->
            runWithSyncLockStatic(this, UpdateChatStateAction(viewModel = this, state = state))
        }
    }

    suspend fun openPage(
        page: PageType,
        param: PageParam?,
        isPanel: Boolean,
    ) {
        this.hasPendingFlag = true
        NavigationFacade.navigateAndPopUpTo(page, param, isPanel, null)
    }

    fun requestScrollToEnd(smooth: Boolean) {
        // When the list is already at the latest message no scroll event is sent.
        if (this.isAtLatest) return
        this.forceScroll = true
        // Index 0 is passed only because the index must be non-negative; with forceScroll true the
        // target is End, not the index.
        emitIndexEvent(0, smooth, true)
    }

    fun collectHomeBadgeStore() {
        if (homeBadgeJob != null) return
        homeBadgeJob = HomeBadgeHolder.observe { badge -> getChatThemeStore().setUnreadCount(badge.unreadCount) }
    }

    fun hidePresence() {
        getChatPresenceStore().setVisible(false)
    }

    fun resetPanelMode() {
        getBannerState().setMode(CallMode.NONE)
    }

    fun collectUserAccountStore() {
        if (loadJob != null) return
        loadJob = UserHolder.observe { userAccountEntity ->
                val nickname = userAccountEntity.profile?.coupleBase?.nickname ?: ""
                getChatHeaderStore().setInput(nickname)
                runWithSyncLockStatic(this, UpdateMessageStateAction(viewModel = this, accounts = userAccountEntity))
            }
    }

    suspend fun switchCamera(cameraType: CameraType) {
        getChatThemeStore().setVisible(false)
        // Dual camera opens the premium page instead of the camera while the header state is not
        // loading; the camera is not opened in that case.
        if (cameraType == CameraType.DUAL && getChatHeaderState().loading.not()) {
            openPage(PageType.PREMIUM_PAGE, null, false)
            return
        }
        ChatFacade.openCamera(cameraType)
    }

    fun resetDisplayCache() {
        getBannerState().setStatus(CallPhase.IDLE)
        getBannerState().setActive(false)
    }

    /** 按发送时间排序，时间相同时按消息ID排序 */
    fun compareMessages(left: ChatMessage, right: ChatMessage): Int {
        // Ties on sendTime fall back to msgId so the order is total and stable across re-sorts,
        // e.g. two messages sent at 1000 order by id.
        return left.sendTime.compareTo(right.sendTime).let {
            if (it == 0) left.msgId.compareTo(right.msgId) else it
        }
    }

    fun hideEmojiPanel() {
        getChatThemeStore().setVisible(false)
    }

    /** 列表最后一项的位置，有搜索内容时多算一项 */
    fun getVisibleCount(): Int {
        // A non-blank query adds one extra row, e.g. 5 items with a query gives 4 + 1 = 5; with no
        // items and no query the result is -1.
        val headerOffset = if (StringBridge.isBlankText(getChatHeaderState().query).not()) 1 else 0
        return getChatHeaderState().items.lastIndex + headerOffset
    }

    fun createPanelState(): PanelState {
        return PanelState()
    }

    suspend fun onResume() {
        getChatThemeStore().setLoading(false)
        getChatThemeStore().setVisible(true)
        viewModelScope.launch(Dispatchers.Main) { getChatThemeStore().setVisible(true) }
    }

    suspend fun resyncIfNeeded() {
        if (this.isInputFocused) {
            syncNewer()
        }
    }

    fun buildMessageActions(message: ChatMessage): List<ChatMessageMenuItem> {
        // When the flag is set the menu offers the earpiece option, otherwise the speaker option.
        val isPlayUseSpeaker = getChatStateStore().visible
        val isSelf = StringBridge.equalsText(message.from, UserHolder.email, false)
        return buildList {
            // Copy is offered only for text that is not purely numeric.
            if (StringBridge.isNumericText(message.text).not()) {
                add(ChatMessageMenuItem(DeviceInfoFacade.getProperty("global_button_copy"), MessageAction.COPY))
            }
            // Recall is offered only for the user's own messages with no arriveLeave value, sent
            // successfully and not already recalled.
            if (isSelf
                && message.arriveLeave == null
                && message.sendStatus == MessageSendStatus.SUCCESS.value
                && message.recallStatus != MessageStatus.DONE.value
            ) {
                add(ChatMessageMenuItem(DeviceInfoFacade.getProperty("chatMessage_action_Recall"), MessageAction.RECALL))
            }
            if (message.voice != null) {
                val text = if (isPlayUseSpeaker)
                    DeviceInfoFacade.getProperty("chatMessage_PlayViaEarpiece")
                else
                    DeviceInfoFacade.getProperty("chatMessage_action_PlayViaSpeaker")
                add(
                    ChatMessageMenuItem(
                        text = text, action = MessageAction.VOICE_MODE,
                    )
                )
            }
        }
    }

    suspend fun onCreate() {
        // onCreate runs once per instance and never after onDestroy; the created flag is set
        // before the first suspend call so a second call made meanwhile returns early.
        if (this.destroyed) return
        if (this.created) return
        this.created = true
        val screenshot = ChatFacade.takeScreenshot()
        getChatHeaderState().setBitmap(screenshot)
        loadInitialState()
        syncNewer()
        startEmojiLoad()
        loadRecentMessages()
        releaseResources()
    }

    fun markHiddenState() {
        val lastIndex = getVisibleCount()
        // With no rows (lastIndex -1) the list counts as being at the bottom.
        if (lastIndex < 0 || this.visibleItemIndexes.contains(lastIndex)) {
            this.isAtBottomAfterUpdate = true
        }
    }

    fun createPlaceholderEmojis(): List<EmojiItem> {
        val item = EmojiItem(EmojiResponse(), "")
        // Every slot holds the same EmojiItem instance.
        return MutableList(columnCount) { item }
    }

    suspend fun onDestroy() {
        // Guards against running the destroy steps twice.
        if (this.destroyed) return
        this.destroyed = true
        handlePageDestroyLifecycle()
        cancelPendingJobs()
        ChatFacade.resetChatInput()
    }

    suspend fun flushPendingRefresh() {
        // Runs only once per time the flag is set, since it is cleared before scrolling.
        if (this.isMetaVisible.not()) return
        this.isMetaVisible = false
        prepareSelfMessageScrollToBottom()
    }

    fun createPlaceholderExtras(): List<ExtraTextContentResp> {
        return List(maxListSize) { ExtraTextContentResp() }
    }

    suspend fun showEmojiPanel() {
        setPanelMode(PanelMode.EMOJI, true)
    }

    suspend fun scheduleHistoryFallback(msgId: String) {
        // Launched in the app-wide scope, so the delayed fallback is not cancelled with
        // viewModelScope.
        AppEntry.scope.launch(Dispatchers.Default) {
            DelayedRunBridge.runDelayed(
                getCollectChannelId(this@ChatMessageViewModelImpl),
                ScheduleHistoryFallbackCoroutine(this@ChatMessageViewModelImpl, msgId)
            )
        }
    }

    fun indexOfMessage(displayList: List<MessageDisplayItem>, msgId: String): Int {
        // Returns the first matching index, or -1 when no item has that msgId.
        displayList.forEachIndexed { index, item ->
            if (StringBridge.equalsText(item.message.msgId, msgId, false)) {
                return index
            }
        }
        return -1
    }

    suspend fun playEmojiAnimation(startCenterX: Int, startCenterY: Int, emojiItem: EmojiItem) {
        ChatFacade.sendEmojiAnimation(startCenterX, startCenterY, emojiItem)
    }

    suspend fun scheduleNewerFallback(msgId: String) {
        AppEntry.scope.launch(Dispatchers.Default) {
            DelayedRunBridge.runDelayed(
                getCollectChannelId(this@ChatMessageViewModelImpl),
                ScheduleNewerFallbackCoroutine(this@ChatMessageViewModelImpl, msgId)
            )
        }
    }
}
