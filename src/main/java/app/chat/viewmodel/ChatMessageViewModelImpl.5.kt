package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.facade.AudioFacade
import app.facade.NavigationFacade
import app.facade2.ChatFacade
import app.home.map.CallStatusState
import app.home.map.ChatMessageMenuState
import app.home.map.PanelState
import app.home.map.PhotoPreviewState
import app.home.map.SearchInputState
import app.home.map.TogglableTextState
import app.state2.ChatMessage
import app.bridge2.AppConfig
import app.bridge2.DateBridge
import app.bridge2.PermissionBridge
import app.bridge2.StringBridge
import app.bridge2.TaskBridge
import enums.FetchStatus
import enums.MessageMenuAction
import enums.PageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import params.ChatMessageRouteParam
import params.PhotoPreviewParam

// This excerpt is one part of the ChatMessageViewModelImpl class. It holds the
// state fields and the handlers for page lifecycle, the message menu, route
// parameters, header and footer state, and the newer-message prefetch.
// Members used here but declared in other parts:
//   suspend fun loadMessageByIdStatic(viewModel: ChatMessageViewModelImpl, messageId: String)
//   fun setAutoRefreshStatic(viewModel: ChatMessageViewModelImpl, enabled: Boolean)
//   fun handleConversationChangeStatic(viewModel: ChatMessageViewModelImpl, messageId: String)
//   suspend fun loadInitialMessages()
//   suspend fun finishSession()
//   suspend fun handleConversationChange(change: ChatMessageChange?)
//   suspend fun refreshMessages()
//   fun emitIndexEvent(index: Int, flag1: Boolean, flag2: Boolean)
//   suspend fun openPage(page: PageType, param: PageParam, isPanel: Boolean)
//   fun notifyStateChanged()
//   suspend fun clearSeenMessages()
//   suspend fun releaseResources()
//   val draftState: ChatMessageMenuState
//   val messages: List<ChatMessage>
//   suspend fun copyMessage(message: ChatMessage)
//   suspend fun loadRecentMessages()
//   val chatHeaderStore: SearchInputState
//   suspend fun recallMessage(message: ChatMessage)
//   val chatStateStore: TogglableTextState
//   suspend fun startVoiceMode()
//   val bannerState: CallStatusState
//   suspend fun handleActionParams(actionParams: String)
class ChatMessageViewModelImpl : ViewModel() {

    var historyJob: Job? = null
    var loadJob: Job? = null
    var lastMessage: ChatMessage? = null
    var isLoadingHistory: Boolean = false
    var anchorMessageId: String? = null
    var hasNewerFlag: Boolean = false
    var isInputFocused: Boolean = false
    var draftText2: String? = null
    var lastLoadTime: Long = 0
    var hasMoreHistory: Boolean = false
    var unreadCount: Int = 0
    var draftText3: String? = null
    var hasMessages: Boolean = false
    var forceScroll: Boolean = false
    var isAtLatest: Boolean = false
    var pendingScrollVersion: Int? = null
    var isSessionActive: Boolean = false
    var messageListVersion: Int = 0

    val logTag: String
    val loadTimeoutMs: Long
    val endTime: Long
    val pageSize: Int
    val prefetchCount: Int
    val retryIntervalMs: Long
    val pollIntervalMs: Long
    val typingTimeoutMs: Long
    val maxRetryCount: Int
    val pageName: String
    val reportIntervalMs: Long
    val sourceName: String
    val maxInputLength: Int
    val visibleRatioThreshold: Float
    val scrollOffsetRatio: Float

    val chatHeaderState = PhotoPreviewState()
    val emojiStore = PanelState()

    val pendingMessageIds: MutableSet<String> = mutableSetOf()
    val messageSendTimes: MutableMap<String, Long> = mutableMapOf()
    var ttsEnabled: Boolean = false
    var isBlockedUser: Boolean = false
    var currentSessionId: String? = null
    val changedMessageIds: MutableSet<String> = mutableSetOf()


    override fun onCleared() {
        super.onCleared()
        // viewModelScope is cancelled during onCleared, so this launch may not run to completion.
        viewModelScope.launch(Dispatchers.Main) {
            loadInitialMessages()
        }
    }


    /* UI 状态应用 */

    fun applyHeaderState(state: PhotoPreviewState) {
        chatHeaderState.loading = state.loading
        chatHeaderState.details = state.details
        chatHeaderState.bitmap = state.bitmap
        chatHeaderState.items = state.items
        chatHeaderState.query = state.query
        chatHeaderState.selected = state.selected
        chatHeaderState.visible = state.visible
    }

    fun applyInputState(state: SearchInputState) {
        chatHeaderStore.input = state.input
        chatHeaderStore.placeholder = state.placeholder
    }

    fun applyFooterState(state: ChatMessageMenuState) {
        draftState.items = state.items
        draftState.isVisible = state.isVisible
    }

    fun applyToolbarState(state: TogglableTextState) {
        chatStateStore.text = state.text
        chatStateStore.visible = state.visible
    }

    fun applyBannerState(state: CallStatusState) {
        bannerState.status = state.status
        bannerState.active = state.active
        bannerState.mode = state.mode
    }


    /* 资源释放与生命周期 */

    // Records the paging state once, when messages are present and nothing was recorded yet.
    fun initPagingStateIfNeeded() {
        val hasMessageList = messages.size > 0
        // Any of these already being set means paging state was recorded earlier, so the later
        // assignments run at most once per recorded session.
        val sessionLoaded = unreadCount > 0 || draftText3 != null || hasMessages
        if (!hasMessageList || sessionLoaded) {
            return
        }
        hasMoreHistory = !StringBridge.isBlankText(chatHeaderState.query)
        isLoadingHistory = false
        anchorMessageId = null
        hasNewerFlag = false
        draftText2 = null
        lastLoadTime = 0L
        // The message count and last message id are taken as the baseline for this session. For
        // example, 20 messages with a last id of "m20" record unreadCount 20 and draftText3 "m20".
        unreadCount = messages.size
        val latestMessage = messages.lastOrNull()
        draftText3 = latestMessage?.msgId
        hasMessages = false
    }

    suspend fun openPhotoPreview(message: ChatMessage) {
        openPage(PageType.PHOTO_PREVIEW_PAGE, PhotoPreviewParam(message.msgId), false)
    }

    fun clearSelection() {
        lastMessage = null
        draftState.isVisible = false
        draftState.items = emptyList()
    }

    suspend fun handlePageShowLifecycle() {
        ChatFacade.markChatVisible()
        ChatFacade.retryFailedMessages()
        chatStateStore.visible = AudioFacade.isEnabled()
        refreshMessages()
        handleConversationChange(null)
        // This runs last so the paging baseline sees the messages after refresh and the
        // conversation update.
        initPagingStateIfNeeded()
    }

    suspend fun handlePageDestroyLifecycle() {
        ChatFacade.markAllRead()
        clearSeenMessages()
        pendingMessageIds.clear()
        ChatFacade.retryFailedMessages()
        ChatFacade.sendTextMessage("")
        chatStateStore.text = null
        markSynced()
        releaseResources()
        clearSelection()
        finishSession()
        // Reading the field into a local keeps the null check and the cancel on the same job
        // reference.
        val currentHistoryJob = historyJob
        if (currentHistoryJob != null) {
            TaskBridge.cancelTask(currentHistoryJob)
            historyJob = null
        }
        changedMessageIds.clear()
    }

    suspend fun onOpenNotificationClick() {
        PermissionBridge.requestNotificationPermission(true)
        refreshMessages()
    }

    suspend fun onMessageExposed(messageId: String, messageSendTime: Long) {
        // Exposures are ignored while logged out or for blank ids.
        if (!AppConfig.isLoggedIn()) {
            return
        }
        if (StringBridge.isBlankText(messageId)) {
            return
        }
        // Each message id is recorded once; repeated exposures of the same id keep the first send
        // time and do not notify again.
        if (pendingMessageIds.contains(messageId)) {
            return
        }
        pendingMessageIds.add(messageId)
        messageSendTimes[messageId] = messageSendTime
        notifyStateChanged()
    }

    suspend fun handleRouteParam(): Boolean {
        val routeParam = NavigationFacade.getRouteParam(PageType.CHAT_MESSAGE_PAGE) as ChatMessageRouteParam?
            ?: return false
        if (routeParam.isActionRoute) {
            handleActionParams(routeParam.actionParams)
            return true
        }
        val messageId = routeParam.messageId ?: return false
        // Scroll flags are reset before the lookup so a failed lookup leaves no stale pending
        // scroll.
        forceScroll = false
        isAtLatest = true
        pendingScrollVersion = null
        val index = ChatFacade.findMessageIndex(messageId)
        // An id that is not in the loaded messages clears the "at latest" assumption and reports
        // the route as unhandled.
        if (index == null) {
            isAtLatest = false
            pendingScrollVersion = null
            return false
        }
        loadRecentMessages()
        // The scroll is tied to the next list version, so it applies only after the list rebuilt
        // by loadRecentMessages, not to the current one.
        pendingScrollVersion = messageListVersion + 1
        emitIndexEvent(index, false, false)
        return true
    }


    /* 消息快捷操作 */

    suspend fun onMessageMenuSheetItemClick(action: MessageMenuAction) {
        // With no message selected the menu action is ignored and the selection is left as is.
        val message = lastMessage ?: return
        if (action == MessageMenuAction.COPY) {
            copyMessage(message)
        } else if (action == MessageMenuAction.RECALL) {
            recallMessage(message)
        } else if (action == MessageMenuAction.VOICE_MODE) {
            startVoiceMode()
        }
        // The selection is cleared after any action, including one that matches none of the
        // branches.
        clearSelection()
    }

    fun markSynced() {
        forceScroll = false
        // endTime is added to the current time, so lastLoadTime marks a point in the future rather
        // than the sync moment itself.
        lastLoadTime = DateBridge.currentTimeMillis() + endTime
        // Once set, hasMessages stays true; it only becomes true when header items exist.
        hasMessages = hasMessages || !chatHeaderState.items.isEmpty()
    }


    /* 预取与加载 */

    fun prefetchNewerMessages(visibleIndexes: List<Int>) {
        // Each condition stops a new prefetch: already at the latest message, a blocked user, a
        // pending forced scroll, input not focused, a prefetch already in flight, or history
        // loading.
        if (isAtLatest || isBlockedUser || forceScroll || !isInputFocused || hasNewerFlag || isLoadingHistory) {
            return
        }
        // Indexes outside the current item list are dropped, so an empty or stale list returns
        // without starting a fetch.
        val validIndexes = visibleIndexes.filter { it >= 0 && it < chatHeaderState.items.size }
        val maxIndex = validIndexes.maxOrNull() ?: return
        // Prefetch fires only once the furthest visible row is within prefetchCount + 1 rows of
        // the end. With 50 items and prefetchCount 5, any max index of 44 or more passes; max(0,
        // ...) keeps short lists from going negative.
        if (maxIndex < kotlin.math.max(0, chatHeaderState.items.size - prefetchCount - 1)) {
            return
        }
        val item = chatHeaderState.items.getOrNull(maxIndex)
        if (item == null) {
            return
        }
        // Set before launching so that later visible-index callbacks return early until the fetch
        // result is handled.
        hasNewerFlag = true
        draftText2 = item.message.msgId
        viewModelScope.launch {
            val result = ChatFacade.fetchEmojiPanelCache()
            val status = result.status
            // Only a committed result with hasMore loads from this message onward; every other
            // listed status, and a commit without more, falls back to handling a conversation
            // change at the same message.
            if (status == FetchStatus.COMMITTED) {
                setAutoRefreshStatic(this@ChatMessageViewModelImpl, result.hasMore)
                if (result.hasMore) {
                    loadMessageByIdStatic(this@ChatMessageViewModelImpl, item.message.msgId)
                } else {
                    handleConversationChangeStatic(this@ChatMessageViewModelImpl, item.message.msgId)
                }
            } else if (status == FetchStatus.NO_MORE_DATA) {
                setAutoRefreshStatic(this@ChatMessageViewModelImpl, false)
                handleConversationChangeStatic(this@ChatMessageViewModelImpl, item.message.msgId)
            } else if (status == FetchStatus.QUERY_FAILED
                || status == FetchStatus.COMMIT_CONFLICT_EXHAUSTED
                || status == FetchStatus.SKIPPED
            ) {
                handleConversationChangeStatic(this@ChatMessageViewModelImpl, item.message.msgId)
            }
        }
    }
}
