/*
 * Drives the chat screen by turning holder state into observable UI stores and a sorted list of
 * MessageDisplayItem in chatHeaderState.items. Observers on UserHolder, SessionHolder,
 * FeatureStateHolder, MessageHolder and FilterHolder feed refreshMessageContentUi, which applies
 * each message change incrementally or rebuilds the list, then calls onMessageListUpdated to
 * decide whether to scroll to the end. Scrolls are versioned BindListScroll requests that the UI
 * echoes back through onScrollChanged, while onMessageListVisibleItemsChange drives history
 * paging, newer-page prefetch, batched read reports and trip thumbnails. Shared flags such as
 * forceScroll, isAtLatest, isLoadingHistory, isFetching and the emojiToggleCount counter
 * coordinate these paths. Lifecycle entry points are guarded by created and destroyed, so onCreate
 * runs once and onDestroy cancels the observers.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import app.renratec.bind.app.AppEntry
import enums.MessageChangeType
import app.bridge.ChatFacade
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.state2.ChatMessage
import app.state2.ChatMessageChange
import app.facade.FileFacade
import app.home.map.CallStatusState
import app.home.map.ChatMessageMenuState
import app.home.map.LocationState
import app.home.map.MessageDisplayItem
import app.home.map.PanelState
import app.home.map.PhotoPreviewState
import uistate.ScrollState
import app.home.map.SearchInputState
import app.home.map.TogglableTextState
import androidx.lifecycle.viewModelScope
import app.renratec.bind.repository.response.EmojiResponse
import app.renratec.bind.repository.response.ExtraTextContentResp
import app.renratec.bind.repository.response.TextItemResp
import app.bind.BindListScroll
import app.bind.ScrollTarget
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.home.map.ChatMessageMenuSheetItem
import app.bridge2.DelayedRunBridge
import app.bridge2.StringBridge
import app.bridge2.FileBridge
import app.bridge2.LayoutBridge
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
import state.SessionHolder
import state.UserHolder
import state.LoginManager
import kotlinx.coroutines.delay
import app.renratec.bind.param.TripDetailsParam
import app.renratec.bind.store.state.ArriveLeaveContent
import app.facade.AudioFacade
import app.facade.ImagePickerFacade
import params.ImageSaveParams
import app.facade.TipDialogFacade
import app.bridge2.DateBridge
import app.bridge2.TaskBridge
import app.state2.ChatMessageSnapshot
import enums.PermissionType
import photo.pick.PhotoPickResult
import state.MessageHolder
import app.bridge2.FloatingWindowBridge
import app.bridge2.LogBridge
import emoji.EmojiItem
import app.facade.VibratorFacade
import app.renratec.bind.business.cbo.AlertTipsAddressCBO
import app.renratec.bind.repository.entity.LocationInfoEntity
import app.renratec.bind.store.state.CustomContent
import enums.ActionType
import state.FilterHolder
import app.bridge2.AppConfig
import app.bridge2.PermissionBridge
import enums.FetchStatus
import enums.MessageMenuAction
import params.ChatMessageRouteParam
import params.PhotoPreviewParams
import files.FileList
import app.renratec.bind.store.state.VoiceContent
import kotlin.math.ceil
import app.renratec.bind.repository.response.ActionResp
import app.renratec.bind.store.state.ImageContent
import app.renratec.bind.store.state.SystemNotifyContent
import kotlin.math.sqrt
import enums.ImageType
import enums.ItemType
import java.util.UUID



/**
 * All state is kept in plain mutable fields and store objects, which are read and written from
 * coroutines launched on viewModelScope and on AppEntry.scope with the Main, IO or Default
 * dispatchers.
 */
class ChatMessageViewModelImpl : ViewModel() {
    // region Job references
    private var loadJob: Job? = null
    /**
     * Pending debounce task from handleTripVisibleItemsChanged. It is replaced on every
     * visible-items change and cancelled in handlePageDestroyLifecycle.
     */
    private var historyJob: Job? = null
    /**
     * Subscription to SessionHolder. While it is non-null, collectChatPresenceStore does not
     * subscribe again.
     */
    private var presenceJob: Job? = null
    /**
     * Delayed read-report task from notifyStateChanged. Null means no report is scheduled, so the
     * next exposure schedules one.
     */
    private var latestUserMessageJob: Job? = null
    /**
     * Subscription to MessageHolder. A non-null value makes collectChatMessageStore return early,
     * so repeated loadInitialState calls never add a second observer.
     */
    private var collectJob: Job? = null
    /**
     * Subscription to FilterHolder that copies the photo request badge into chatThemeStore.
     */
    private var homeBadgeJob: Job? = null
    /**
     * Subscription to FeatureStateHolder that is set by collectChatThemeStore and cancelled in
     * cancelPendingJobs.
     */
    private var recordJob: Job? = null
    // endregion

    // region State flags
    private var isAutoScroll = false
    private var anchorMessage: ChatMessage? = null
    /**
     * X coordinate of the voice button press. onVoicePressMove measures the finger's distance from
     * this point.
     */
    private var pendingScrollRatio = 0f
    /**
     * Y coordinate of the voice button press, paired with pendingScrollRatio.
     */
    private var lastScrollOffset = 0f
    private var lastActiveTimeMillis = 0L
    private var isSessionActive = false
    /**
     * Holds whether the partner typing text was non-blank at the previous onMessageListUpdated.
     * Because of this, the typing-based scroll fires only on the change from blank to non-blank.
     */
    private var isLoadingMore = false
    /**
     * True while an older-history load started by onTopHistoryPageLoad is running. finishNewerLoad
     * or a WINDOW_NEWER change clears it, and while it is set prefetchNewerMessages does nothing.
     */
    private var isLoadingHistory = false
    private var hasPendingFlag = false
    /**
     * True only while an emoji load is running. The load callback resets it, so it blocks
     * overlapping loads but not later ones.
     */
    private var emojiLoadedFlag = false
    /**
     * While true, hasActiveSyncWindow reports a sync window. Visible-item handling, trip
     * thumbnails and scroll preparation then stop. onShow, resetFetchingState and finishOlderLoad
     * clear it.
     */
    private var isFetching = false
    private var lastDraftText: String? = null
    private var isChangedFlag = false
    private var isLatestWindowLoaded = false
    private var pendingMessageId: String? = null
    /**
     * Deadline in epoch millis. Before it, onTopHistoryPageLoad refuses loads anchored below index
     * 0. restartWindowTimer and markSynced set it to now plus endTime, and initPagingStateIfNeeded
     * sets it to 0.
     */
    private var lastLoadTime = 0L
    /**
     * Marks a scroll-to-bottom that was skipped because a sync window was active.
     * flushPendingRefresh runs it later and clears the mark.
     */
    private var isMetaVisible = false
    /**
     * Increases with every scroll request and serves as the request version. onScrollChanged
     * ignores echoes whose version differs from the current request.
     */
    private var retryCount = 0
    private var lastConversationId: String? = null
    /**
     * True from voice press down until press up. If onStartRecording finds it false after
     * starting, the finger was already lifted, so the recording is discarded.
     */
    private var hasUnreadMessages = false
    /**
     * A scroll to the end is pending. It blocks history loads and newer prefetch until markSynced
     * or handleRouteParam clears it.
     */
    private var forceScroll = false
    /**
     * True while handleRouteParam jumps to a routed message. It blocks requestScrollToEnd and both
     * prefetches until onScrollChanged receives the version stored in selectedIndex.
     */
    private var isAtLatest = false
    private var anchorIndex: Int? = null
    private var hasLatestFlag = false
    /**
     * True while a newer-page prefetch is running. prefetchMessageId records the message it was
     * anchored at.
     */
    private var hasNewerFlag = false
    private var changedInScope = false
    /**
     * Message count passed to the previous onMessageListUpdated. The next call compares against it
     * to detect growth.
     */
    private var unreadCount = 0
    /**
     * Generation counter for panel switches. setPanelMode increments it by default, and delayed
     * steps compare it with the value they captured so they stop when a newer switch happened.
     */
    private var emojiToggleCount = 0
    // endregion

    // region Constants
    private val df = "yyyy:MM:dd HH:mm:ss"
    /**
     * Delay before the batched read report in notifyStateChanged.
     */
    private val defaultDelayMs = 1000L
    /**
     * Added to the current time to form lastLoadTime, which is the 600 ms pause between
     * older-history loads.
     */
    private val endTime = 600L
    private val loadAheadCount = 50
    private val loadBehindCount = 50
    /**
     * Debounce delay for processing visible trip messages.
     */
    private val shortDelayMs = 300L
    /**
     * Delay before scheduleWindowLoad runs after the keyboard panel opens. The emoji panel uses
     * scrollDelayMs instead.
     */
    private val delayKeyboardMs = 500L
    private val scrollDelayMs = 300L
    /**
     * Number of empty placeholder columns that buildArriveLeaveTexts returns when a message has no
     * arrive or leave content.
     */
    private val maxListSize = 16
    /**
     * Finger travel in pixels, converted from 100 dp, beyond which a voice recording switches to
     * cancel mode.
     */
    private val avatarSizePx = LayoutBridge.dpToPx("200".toFloat() / 2)
    /**
     * Used as the fallback delay for ending a paging load and as the minimum voice recording
     * length, both 1000 ms.
     */
    private val timeoutMs = 1000L
    private val audioFileSuffix = ".m4a"
    /**
     * Count of placeholder emojis and of extra-text columns per arrive or leave message.
     */
    private val columnCount = 4
    private val nameSeparator = " "
    private val longTimeoutMs = 1000L
    private val minDelayMs = 1L
    private val boldOpenTag = "<BOLD>"
    /**
     * The lazy group captures the text of the first bold span only.
     */
    private val boldPattern = "<BOLD>(.*?)</BOLD>"
    private val httpScheme = "http"
    /**
     * Used as the divisor for the midpoint in findInsertIndex.
     */
    private val avatarSize = 2
    private val itemSpacing = 9.0f
    private val contentHeightDp = 16.0f
    /**
     * History loads only when the first visible row index is below this value.
     */
    private val pageSize = 10
    private val lineCount = 3
    private val batchSize = 2
    private val itemHeight = 100
    /**
     * Newer-page prefetch starts once a visible row lies within this many rows of the list end.
     */
    private val prefetchCount = 20
    private val maxRecordDuration = 10
    private val maxRetryCount = 3
    private val bufferSize = -1
    /**
     * Trip ids below this value are ignored by onArriveLeaveClick.
     */
    private val cacheTtl = 1000L
    // endregion

    // region UI stores
    val chatHeaderState = PhotoPreviewState()
    /**
     * The private stores below are exposed through the getters chatHeaderStore, chatStateStore,
     * bannerState, chatThemeStore, draftState, voiceState and chatPresenceStore. Each getter
     * returns the same instance every time.
     */
    private val customContentStore = SearchInputState()
    private val messageStateStore = TogglableTextState()
    private val notifyStateStore = CallStatusState()
    private val emojiStore = PanelState()
    private val panelStore = ChatMessageMenuState()
    private val scrollStore = ScrollState()
    private val displayStore = LocationState()
    // endregion

    private val changedMessageIds = mutableSetOf<String>()
    /**
     * Message id to send time, waiting for the next read report. clearSeenMessages empties it. It
     * preserves insertion order, so its keys and values arrays line up.
     */
    private val messageSendTimes = mutableMapOf<String, Long>()
    private var hasMoreHistory = true
    private var isLoadingLatest = true
    /**
     * The starting value of -1 never equals a real size, so the first refresh always calls
     * onMessageListUpdated.
     */
    private var lastDisplaySize = -1
    /**
     * Id of the first row at the last notify. cancelWindowLoad and finishOlderLoad also reset it
     * to null, which makes the next refresh notify again.
     */
    private var lastFirstMessageId: String? = ""
    private var lastTailMessageId = ""
    /**
     * Partner typing text seen at the last notify.
     */
    private var conversationKey = ""
    private var currentUserId = ""
    /**
     * True when the last row index was visible at the latest visible-items change. It is passed to
     * onMessageListUpdated as isAtBottom.
     */
    private var isAtBottomAfterUpdate = true
    private var visibleItemIndexes = emptyList<Int>()
    /**
     * Ids already queued for a read report. An id is not queued again until
     * handlePageDestroyLifecycle clears the set.
     */
    private val pendingMessageIds = mutableSetOf<String>()

    /**
     * Init blocks and property initializers run in textual order. initModel therefore runs before
     * the fields declared further down are initialized, and those initializers then overwrite them
     * with their declared values.
     */
    init {
        initModel()
    }

    /**
     * Shared end for cancelled, too-short and lifted-early recordings. It discards the file and
     * returns the banner to idle.
     */
    suspend fun finishSession() {
        isSessionActive = false
        FileFacade.discardRecording()
        resetDisplayCache()
    }

    // Whether the chat state store currently points at the given message.
    fun isNewerKey(messageId: String): Boolean {
        return StringBridge.equalsText(chatStateStore.text, messageId, false)
    }

    /**
     * Builds a new item for every message and reuses nothing. It is used for a null change,
     * REPLACE, or a snapshot that belongs to another user pair.
     */
    private suspend fun rebuildAllChatMessageDisplayItems(currentMessageList: List<ChatMessage>): List<MessageDisplayItem> {
        return currentMessageList.map { buildChatMessageDisplayItem(it) }
    }

    /**
     * The compare-before-clear keeps a late completion or error from an earlier playback from
     * clearing the id of a message that started playing later.
     */
    private fun resetNewerKeyIfMatches(messageId: String) {
        val newerKey = chatStateStore.text
        if (StringBridge.equalsText(newerKey, messageId, false)) {
            chatStateStore.text = null
        }
    }

    /**
     * Shows columnCount placeholder emojis at once. The callback then puts the recent list into
     * badges and the full list into pendingBadges, and an empty full list leaves the placeholders
     * in place.
     */
    suspend fun startEmojiLoad() {
        if (emojiLoadedFlag) return
        emojiLoadedFlag = true
        chatThemeStore.pendingBadges = createPlaceholderEmojis()

        ChatFacade.loadEmojis { recentEmojiList, emojiList ->
            applyEmojiLists(recentEmojiList, emojiList)
            emojiLoadedFlag = false
        }
    }

    private suspend fun refreshMessageContentUi(change: ChatMessageChange?) {
        // Must come before applyMessageChange, because every item built there compares msg.from
        // with currentUserId to decide isMe.
        currentUserId = UserHolder.selfUid.orEmpty()
        chatHeaderState.items = applyMessageChange(change)
        // Uses the new item count against the last reported visible indexes. It can only set
        // isAtBottomAfterUpdate to true, never to false.
        markHiddenState()
        val messages = chatHeaderState.items
        val size = messages.size
        val firstId = messages.firstOrNull()?.message?.msgId ?: ""
        val lastId = messages.lastOrNull()?.message?.msgId ?: ""
        val latestMsgId = chatHeaderState.query
        // Only notify when the size, the ends of the list or the query changed.
        if (size != lastDisplaySize || !StringBridge.equalsText(firstId, lastFirstMessageId, false) || !StringBridge.equalsText(lastId, lastTailMessageId, false) || !StringBridge.equalsText(
                latestMsgId, conversationKey, false) ){
            lastDisplaySize = size
            lastFirstMessageId = firstId
            lastTailMessageId = lastId
            conversationKey = latestMsgId
            // An empty last id is passed as null. For example, a list growing from 5 to 6 rows
            // changes the size, so this runs with 6.
            onMessageListUpdated(size, lastId.ifEmpty { null }, latestMsgId, isAtBottomAfterUpdate)
        }
    }

    /**
     * Every MessageHolder change passes through here. Paging flags and typing text are copied
     * first, then the change type decides how the list updates.
     */
    fun collectChatMessageStore() {
        if (collectJob != null) return
        collectJob = MessageHolder.observe { change ->
            val snapshot = MessageHolder.messageState
            // Must be computed before the next line overwrites the query, otherwise META changes
            // could never detect a typing-text change.
            val statusChanged = chatHeaderState.query != snapshot.partnerTypingMessage
            chatHeaderState.query = snapshot.partnerTypingMessage
            hasMoreHistory = snapshot.hasMoreHistory
            isLatestWindowLoaded = !snapshot.hasMoreNewer
            when (change.type) {
                MessageChangeType.SELF_SENT -> {
                    // A self-sent change does not touch the list here.
                    // prepareSelfMessageScrollToBottom resyncs, rebuilds the whole list and
                    // scrolls to the end.
                    prepareSelfMessageScrollToBottom()
                }
                // Meta changes only refresh the list when the query changed.
                MessageChangeType.META -> {
                    if (statusChanged) {
                        refreshMessageContentUi(change)
                        cancelWindowLoad(change.type)
                    }
                }
                else -> {
                    refreshMessageContentUi(change)
                    cancelWindowLoad(change.type)
                }
            }
        }
    }

    /**
     * The finally block clears isLoadingLatest even if the load throws. Afterwards, a pending
     * forced scroll is issued only when no routed jump or sync window is active.
     */
    private suspend fun loadLatestWindow() {
        isLoadingLatest = true
        try {
            ChatFacade.loadLatestWindow()
        } finally {
            isLoadingLatest = false
        }
        if (forceScroll) {
            if (!isAtLatest && !hasActiveSyncWindow()) {
                requestScrollToEnd(false)
            }
        }
    }

    /**
     * The permission is read on the calling coroutine, and the store is written on the Main
     * dispatcher.
     */
    private suspend fun refreshNotifyStatus() {
        val isEnabled = PermissionBridge.isNotificationEnabled()
        AppEntry.scope.launch(Dispatchers.Main) {
            notifyStateStore.active = isEnabled
        }
    }

    // region from ChatMessageViewModelImpl.2.kt
    var scrollProgress = 0f
    var lastMessageAvailability = false
    /**
     * Set by onCreate so its setup runs only once.
     */
    var created = false
    /**
     * Set by onDestroy. It also makes hasActiveSyncWindow true, which stops list, thumbnail and
     * scroll work after destroy.
     */
    var destroyed = false
    /**
     * Holds whether more newer messages exist past the loaded window. It comes from
     * snapshot.hasMoreNewer or a prefetch result, and it gates resyncIfNeeded and
     * prefetchNewerMessages.
     */
    var isInputFocused = false




    /**
     * Anchor id of the older-history load that is running. finishNewerLoad ends the load only when
     * it is given this same id.
     */
    var anchorMessageId: String? = null

    /**
     * Copies each session title into the header placeholder.
     */
    fun collectChatPresenceStore() {
        if (presenceJob != null) return
        presenceJob = SessionHolder.observe { entity -> chatHeaderStore.placeholder = entity.title }
    }

    /** 合并相邻的可合并文本项 */
    fun mergeTextItems(sourceTextItems: List<TextItemResp>): List<TextItemResp> {
        val mergedItems = mutableListOf<TextItemResp>()
        var firstCloneParam: TextItemResp? = null
        var combinedContent = ""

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
        appendTextItem(mergedItems, firstCloneParam, combinedContent)

        return mergedItems
    }

    /** 刷新滚动主要触发方法 */
    fun emitIndexEvent(index: Int, smooth: Boolean, forceScroll: Boolean) {
        if (index < 0) return
        retryCount++
        chatHeaderState.selected = BindListScroll(
            index, retryCount, smooth,
            if (forceScroll) ScrollTarget.End else ScrollTarget.Index
        )
    }

    /**
     * Theme colors are stored inside each display item, so a theme change forces a full rebuild
     * through refreshMessageContentUi(null).
     */
    fun collectChatThemeStore() {
        if (recordJob != null) return
        recordJob = FeatureStateHolder.observe { state ->
            chatHeaderState.details = state
            refreshMessageContentUi(null)
        }
    }

    /**
     * Every navigation from this screen goes through here and sets hasPendingFlag.
     */
    suspend fun openPage(
        page: PageType,
        param: PageParam?,
        isPanel: Boolean,
    ) {
        this.hasPendingFlag = true
        NavigationFacade.navigateAndPopUpTo(page, param, isPanel, null)
    }

    /**
     * Always asks for index 0 with the End target. It does nothing while a routed jump
     * (isAtLatest) is pending.
     */
    fun requestScrollToEnd(smooth: Boolean) {
        if (this.isAtLatest) return
        this.forceScroll = true
        emitIndexEvent(0, smooth, true)
    }

    fun collectHomeBadgeStore() {
        if (homeBadgeJob != null) return
        homeBadgeJob = FilterHolder.observe { badge -> chatThemeStore.badgeNode = badge.photoRequestBadge }
    }

    fun hidePresence() {
        chatPresenceStore.visible = false
    }

    /**
     * Only the mode is reset. resetDisplayCache resets status and active.
     */
    fun resetPanelMode() {
        bannerState.mode = CallMode.NONE
    }

    /**
     * The VIP flag is stored in chatHeaderState.loading. System notices, position text and metrics
     * depend on it, so the whole list is rebuilt.
     */
    fun collectUserAccountStore() {
        if (loadJob != null) return
        loadJob = UserHolder.observe { userAccountEntity ->
                val nickname = userAccountEntity.profile?.coupleBase?.nickname ?: ""
                chatHeaderStore.input = nickname
                chatHeaderState.loading = userAccountEntity.isVip
                refreshMessageContentUi(null)
            }
    }

    /**
     * The dual camera needs VIP (loading). Without it, the premium page opens and the camera does
     * not.
     */
    suspend fun switchCamera(cameraType: CameraType) {
        chatThemeStore.showError = false
        if (cameraType == CameraType.DUAL && chatHeaderState.loading.not()) {
            openPage(PageType.PREMIUM_PAGE, null, false)
            return
        }
        ChatFacade.openCamera(cameraType)
    }

    /**
     * Returns the recording banner to idle and inactive but leaves its mode as it was.
     */
    fun resetDisplayCache() {
        bannerState.status = CallPhase.IDLE
        bannerState.active = false
    }

    /** 按发送时间排序，时间相同时按消息ID排序 */
    fun compareMessages(left: ChatMessage, right: ChatMessage): Int {
        return left.sendTime.compareTo(right.sendTime).let {
            if (it == 0) left.msgId.compareTo(right.msgId) else it
        }
    }

    fun hideEmojiPanel() {
        chatThemeStore.showError = false
    }

    /** 列表最后一项的位置，有搜索内容时多算一项 */
    fun getVisibleCount(): Int {
        val headerOffset = if (StringBridge.isBlankText(chatHeaderState.query).not()) 1 else 0
        return chatHeaderState.items.lastIndex + headerOffset
    }

    fun createPanelState(): PanelState {
        return PanelState()
    }

    /**
     * Hides the image panel (showLoading) and sets showError both immediately and again on the
     * Main dispatcher.
     */
    suspend fun onResume() {
        chatThemeStore.showLoading = false
        chatThemeStore.showError = true
        viewModelScope.launch(Dispatchers.Main) { chatThemeStore.showError = true }
    }

    suspend fun resyncIfNeeded() {
        if (this.isInputFocused) {
            loadLatestWindow()
        }
    }

    /**
     * Copy is offered when the text is non-empty. Recall is offered only for the user's own sent
     * message that is not arrive or leave content and not recalled yet. Voice messages get a label
     * that switches between earpiece and speaker according to chatStateStore.visible.
     */
    fun buildMessageActions(message: ChatMessage): List<ChatMessageMenuSheetItem> {
        val isPlayUseSpeaker = chatStateStore.visible
        val isSelf = StringBridge.equalsText(message.from, UserHolder.selfUid, false)
        return buildList {
            if (StringBridge.isNullOrEmptyText(message.text).not()) {
                add(ChatMessageMenuSheetItem(DeviceInfoFacade.localize("global_button_copy"), MessageAction.COPY))
            }
            if (isSelf
                && message.arriveLeave == null
                && message.sendStatus == MessageSendStatus.SUCCESS.value
                && message.recallStatus != MessageStatus.DONE.value
            ) {
                add(ChatMessageMenuSheetItem(DeviceInfoFacade.localize("chatMessage_action_Recall"), MessageAction.RECALL))
            }
            if (message.voice != null) {
                val text = if (isPlayUseSpeaker)
                    DeviceInfoFacade.localize("chatMessage_PlayViaEarpiece")
                else
                    DeviceInfoFacade.localize("chatMessage_action_PlayViaSpeaker")
                add(
                    ChatMessageMenuSheetItem(
                        text = text, action = MessageAction.VOICE_MODE,
                    )
                )
            }
        }
    }

    /**
     * Runs once and never after destroy. It attaches observers (each guarded by its job), loads
     * the latest window and emojis, fills the stores from the holders, then runs any deferred
     * bottom scroll.
     */
    suspend fun onCreate() {
        if (this.destroyed) return
        if (this.created) return
        this.created = true
        val screenshot = ChatFacade.getPreparedBitmap()
        chatHeaderState.bitmap = screenshot
        loadInitialState()
        loadLatestWindow()
        startEmojiLoad()
        loadRecentMessages()
        flushPendingRefresh()
    }

    /**
     * Called after the items change. The empty case (-1) counts as being at the bottom.
     */
    fun markHiddenState() {
        val lastIndex = getVisibleCount()
        if (lastIndex < 0 || this.visibleItemIndexes.contains(lastIndex)) {
            this.isAtBottomAfterUpdate = true
        }
    }

    /**
     * The list repeats one placeholder instance columnCount times.
     */
    fun createPlaceholderEmojis(): List<EmojiItem> {
        val item = EmojiItem(EmojiResponse(), "")
        return MutableList(columnCount) { item }
    }

    /**
     * Runs once. The destroy lifecycle flushes read reports and closes panels before the observers
     * are cancelled and the chat input is reset.
     */
    suspend fun onDestroy() {
        if (this.destroyed) return
        this.destroyed = true
        handlePageDestroyLifecycle()
        cancelPendingJobs()
        ChatFacade.resetChatInput()
    }

    /**
     * Runs the bottom scroll that prepareSelfMessageScrollToBottom deferred while a sync window
     * was active.
     */
    suspend fun flushPendingRefresh() {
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

    /**
     * After timeoutMs, ends the older-history load anchored at msgId, unless a WINDOW_NEWER change
     * or a newer load has already replaced the anchor.
     */
    suspend fun scheduleHistoryFallback(msgId: String) {
        AppEntry.scope.launch(Dispatchers.Default) {
            DelayedRunBridge.runDelayed(timeoutMs) { finishNewerLoad(msgId) }
        }
    }

    /**
     * Linear scan that returns the first matching row, or -1 when the id is not in the list.
     */
    fun indexOfMessage(displayList: List<MessageDisplayItem>, msgId: String): Int {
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

    /**
     * After timeoutMs, calls finishOlderLoad, which only acts if lastFirstMessageId still equals
     * msgId.
     */
    suspend fun scheduleNewerFallback(msgId: String) {
        AppEntry.scope.launch(Dispatchers.Default) {
            DelayedRunBridge.runDelayed(timeoutMs) { finishOlderLoad(msgId) }
        }
    }
    // endregion

    // region from ChatMessageViewModelImpl.3.kt

    init {
        scrollStore.visibleIds = emptyList()

        viewModelScope.launch {
            chatHeaderState.loading = false
        }
        viewModelScope.launch {
            loadInitialState()
        }
    }

    /**
     * Each collector returns early when its job is set. Repeated calls from init, onCreate,
     * scheduleWindowLoad or onCleared therefore subscribe only once.
     */
    suspend fun loadInitialState() {
        collectUserAccountStore()
        collectChatPresenceStore()
        collectChatThemeStore()
        collectChatMessageStore()
        collectHomeBadgeStore()
    }

    /**
     * Read and cleared by consumePendingFlag. When it was set, onShow skips the show lifecycle.
     */
    private var pendingFlag: Boolean = false
    private var themeJob: Job? = null
    private var isHidden: Boolean = false

    /**
     * These getters expose the private stores under the names the rest of the class uses.
     */
    val draftState
        get() = panelStore

    val chatThemeStore
        get() = emojiStore

    val voiceState
        get() = scrollStore

    val chatPresenceStore
        get() = displayStore

    fun navigateBack() {
        viewModelScope.launch { NavigationFacade.goBack(null, null) }
    }

    fun hideInputPanel() {
        viewModelScope.launch { setPanelMode(PanelMode.NONE) }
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
            if (compareMessages(displayList[mid].message, message) <= 0) {
                low = mid + 1
                continue
            }
            size = mid
        }
        return low
    }

    /**
     * Sends the queued read times before marking the page hidden.
     */
    suspend fun onHide() {
        clearSeenMessages()
        isHidden = true
    }

    // Schedules a single delayed upload of the collected read times.
    fun notifyStateChanged() {
        if (latestUserMessageJob != null) return
        latestUserMessageJob = TaskBridge.scheduleTask(defaultDelayMs) {
            latestUserMessageJob = null
            clearSeenMessages()
        }
    }

    /**
     * Cancels the scheduled task so a direct flush does not report twice. The map is emptied
     * before the report is sent, and pendingMessageIds stays untouched, so reported ids are not
     * queued again.
     */
    suspend fun clearSeenMessages() {
        latestUserMessageJob?.let { TaskBridge.cancelTask(it) }
        latestUserMessageJob = null
        if (messageSendTimes.isEmpty()) return
        val keys = messageSendTimes.keys.toTypedArray()
        val values = messageSendTimes.values.toTypedArray()
        messageSendTimes.clear()
        ChatFacade.reportRead(keys, values)
    }

    private fun restartWindowTimer() {
        // For example, at 10000 ms this sets 10600, and older-history loads anchored below index 0
        // wait until then.
        lastLoadTime = DateBridge.currentMillis() + endTime
    }

    fun resetFetchingState() {
        isFetching = false
        restartWindowTimer()
    }

    /**
     * A WINDOW_OLDER change ends the fetching state and restarts the 600 ms timer. A WINDOW_NEWER
     * change ends the history load started by onTopHistoryPageLoad. Other types change nothing.
     */
    fun cancelWindowLoad(changeType: MessageChangeType) {
        if (changeType == MessageChangeType.WINDOW_OLDER) {
            resetFetchingState()
            lastFirstMessageId = null
            return
        }
        if (changeType != MessageChangeType.WINDOW_NEWER) return
        isLoadingHistory = false
        anchorMessageId = null
    }

    /**
     * Comparing the id keeps an expired fallback timer from ending a load that started later.
     */
    fun finishNewerLoad(requestId: String?) {
        if (!StringBridge.equalsText(anchorMessageId, requestId, false)) return
        isLoadingHistory = false
        anchorMessageId = null
    }

    /**
     * Ends the fetching state only for the matching request id, which is held in
     * lastFirstMessageId.
     */
    fun finishOlderLoad(requestId: String?) {
        if (!StringBridge.equalsText(lastFirstMessageId, requestId, false)) return
        isFetching = false
        lastFirstMessageId = null
    }

    fun consumePendingFlag(): Boolean {
        if (!pendingFlag) return false
        pendingFlag = false
        return true
    }

    /**
     * Called by preparePanelScrollToBottom with the expected panel mode and the toggle count it
     * captured.
     */
    fun scheduleWindowLoad(delayMillis: Long, initialId: PanelMode?, panelId: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            delay(delayMillis)

            // After the delay, the chat page counts as foreground only if it is the navigator's
            // current route. Otherwise the panel mode and count are stored so they can be applied
            // later.
            val isForeground = NavigationFacade.getCurrentRoute() == PageType.CHAT_MESSAGE_PAGE.route

            if (isForeground) {
                loadInitialState()
            } else {
                initialId?.let { chatThemeStore.pageStatus = it }
                emojiToggleCount = panelId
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
        if (message.msgId.isEmpty()) return false
        if (message.sendStatus != MessageStatus.UNDONE.value) return false
        // A message with no text, image, voice, collage or location content cannot be resent.
        return message.text != null || message.image != null || message.voice != null ||
            message.photoCollage != null || message.arriveLeave != null
    }

    /** A partner's message that is not read yet; only these are reported as seen. */
    fun canRetract(displayItem: MessageDisplayItem): Boolean =
        !displayItem.isMe && displayItem.message.readStatus != MessageStatus.DONE.value

    /**
     * A snapshot counts only when it is ready and was built for the current self and partner ids.
     * Otherwise the list is treated as empty.
     */
    fun matchesSnapshot(snapshot: ChatMessageSnapshot): Boolean {
        if (!snapshot.ready) return false
        if (!StringBridge.equalsText(snapshot.selfUid, UserHolder.selfUid, false)) return false
        if (!StringBridge.equalsText(snapshot.partnerUid, UserHolder.partnerUid, false)) return false
        return true
    }

    /**
     * Hides the location panel.
     */
    internal fun resetPreviewState() {
        displayStore.visible = false
    }

    private suspend fun onFloatingMenuDismiss() {
        resetPreviewState()
        ChatFacade.setMenuMessage(null)
    }

    /**
     * The photo menu applies only to image or collage messages. Other messages get an
     * unsupported-operation tip.
     */
    fun onPresenceTapDoubleClick(message: ChatMessage) {
        if (message.image == null && message.photoCollage == null) {
            viewModelScope.launch { TipDialogFacade.showTextTip("chatMessage_ContextMenu_OperationNotSupported") }
            return
        }
        ChatFacade.setMenuMessage(message)
    }

    /**
     * The draft is stored in chatThemeStore.subtitle, where onSendTextClick reads it, and is also
     * reported as typing.
     */
    suspend fun onInputTextChanged(text: String) {
        chatThemeStore.subtitle = text
        ChatFacade.reportTyping(text)
    }

    /**
     * Shows the volume tip during speaker playback and the hold-to-ear tip otherwise.
     */
    suspend fun onThemeSwitchClick() {
        if (AudioFacade.isSpeakerPlayback()) {
            TipDialogFacade.showImageTip(
                message = "chatMessage_voiceMessage_VolumeTooLowToPlay",
                imageKey = "chatmessage_voicemessage_speaker",
                iconWidth = "44",
                iconHeight = "44",
            )
        } else {
            TipDialogFacade.showImageTip(
                message = "chatMessage_voiceMessage_HoldPhoneToYourEar",
                imageKey = "chatmessage_voicemessage_earphone",
                iconWidth = "44",
                iconHeight = "44",
            )
        }
    }

    /**
     * Skipping the NONE case also avoids incrementing emojiToggleCount, so a close on an already
     * closed panel does not cancel pending switches.
     */
    suspend fun closeOpenPanel() {
        val currentMode = chatThemeStore.pageStatus
        if (currentMode == PanelMode.NONE) return
        setPanelMode(PanelMode.NONE)
    }

    suspend fun onKeyboardInputDismiss() {
        val currentMode = chatThemeStore.pageStatus
        if (currentMode == PanelMode.KEYBOARD) closeOpenPanel()
    }

    /**
     * From the emoji panel, the count is incremented once, the panel closes without a second
     * increment, and the keyboard opens 200 ms later only if the count is unchanged and the voice
     * actions are shown. Example: the count goes 4 to 5, and a tap on another panel within 200 ms
     * makes it 6, so the delayed step returns.
     */
    suspend fun onKeyboardInputClick() {
        val currentMode = chatThemeStore.pageStatus
        if (currentMode == PanelMode.EMOJI) {
            emojiToggleCount =
                emojiToggleCount + 1
            val nextCount = emojiToggleCount
            setPanelMode(PanelMode.NONE, false)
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

    /**
     * Closes the image panel, then sends the picked file as a non-camera image.
     */
    suspend fun onImageAlbumButtonClick() {
        chatThemeStore.showLoading = false
        ImagePickerFacade.pickImage(
            false,
            { file -> sendMediaMessage(file, false) },
            null,
            null,
            null,
        )
    }

    /**
     * showLoading serves as the image panel's visibility. Any other open panel closes first.
     */
    suspend fun onImageButtonClick() {
        closeOpenPanel()
        chatThemeStore.showLoading = true
    }

    fun onImagePanelDismiss() {
        chatThemeStore.showLoading = false
    }

    /**
     * The photo is taken only after the camera permission callback runs, and the result is sent as
     * a camera image.
     */
    suspend fun onImageCameraButtonClick() {
        chatThemeStore.showLoading = false
        ChatFacade.requestChatPermission(PermissionType.CAMERA) {
            ImagePickerFacade.takePhoto(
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

    /**
     * Cancels the store observers and clears their references, so a later loadInitialState can
     * subscribe again. The read-report and trip tasks are handled in clearSeenMessages and
     * handlePageDestroyLifecycle.
     */
    suspend fun cancelPendingJobs() {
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
        collectJob?.cancel()
        collectJob = null
    }

    /**
     * Ids below cacheTtl open nothing. isMine tells the trip page whether the message came from
     * the current user.
     */
    suspend fun onArriveLeaveClick(message: ChatMessage, content: ArriveLeaveContent) {
        val tripId = content.fpID
        if (tripId < cacheTtl) return
        val isMine = StringBridge.equalsText(message.from, currentUserId, false)
        openPage(PageType.TRIP_DETAILS_PAGE, TripDetailsParam(isMine, tripId), true)
    }

    /**
     * Returns the file only for a stopped recording of at least timeoutMs. For example, 800 ms
     * discards the file and shows the too-short tip, 1500 ms returns stopRecording's result, and
     * cancel mode discards with no tip. resetRecordingState here replaces the location panel state
     * with a new LocationState.
     */
    suspend fun stopOrCancelRecording(isCancelMode: Boolean, currentDurationMs: Long): FileList? {
        if (bannerState.status != CallPhase.RECORDING) return null
        if (isCancelMode) {
            finishSession()
            return null
        }
        if (currentDurationMs >= timeoutMs) {
            val result = FileFacade.stopRecording()
            resetRecordingState()
            resetDisplayCache()
            return result
        }
        finishSession()
        TipDialogFacade.showTextTip("chatMessage_voiceMessage_RecordingTooShort")
        return null
    }

    /**
     * Clears the pending scroll request and closes the input panel, the location panel and the
     * message menu. Both onBack and the destroy lifecycle use it.
     */
    private suspend fun finishPageSession() {
        chatHeaderState.selected = null
        closeOpenPanel()
        resetPreviewState()
        // The message menu is closed along with the preview state, both when the session ends and
        // when the display cache is reset.
        panelStore.visible = false
    }

    /**
     * Clears the menu message, hides the location panel and the message menu, and unblocks input.
     */
    private suspend fun resetPreviewBinding() {
        ChatFacade.setMenuMessage(null)
        resetPreviewState()
        panelStore.visible = false
        ChatFacade.blockInput(false)
    }

    /**
     * Back first closes an open panel. It navigates away only when no panel is open.
     */
    private suspend fun onProfileBackClick() {
        if (chatThemeStore.pageStatus != PanelMode.NONE) setPanelMode(PanelMode.NONE)
        else viewModelScope.launch { onBack() }
    }

    private suspend fun onBack() {
        finishPageSession()
        navigateBack()
    }

    /**
     * Empty whenever matchesSnapshot rejects the current snapshot.
     */
    val messages: List<ChatMessage>
        get() {
            val snapshot = MessageHolder.messageState
            if (!matchesSnapshot(snapshot)) return emptyList()
            return snapshot.messages
        }

    // endregion

    // region from ChatMessageViewModelImpl.4.kt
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
    //   fun buildMessageActions(message: ChatMessage): List<ChatMessageMenuSheetItem>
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


    private var selectedIndex: Int? = null
    /**
     * Message whose action menu is open. onMessageMenuSheetItemClick acts on it, and
     * clearSelection resets it.
     */
    private var lastMessage: ChatMessage? = null

    /**
     * Last message id passed to the previous onMessageListUpdated, used to tell appended messages
     * from prepended ones.
     */
    private var previousLastMessageId: String? = null
    /**
     * Becomes true at the first markSynced with a non-empty list. Until then, the first non-empty
     * update anchors the list to its end.
     */
    private var hasMessages = false
    private var isBlockedUser = false

    private var isEmojiLoaded = false


    val chatStateStore: TogglableTextState get() = messageStateStore
    val chatHeaderStore: SearchInputState get() = customContentStore
    val bannerState: CallStatusState get() = notifyStateStore

    /**
     * Playback stops on the IO dispatcher. The playing id is then cleared only if it still belongs
     * to this message.
     */
    suspend fun stopVoiceMessage(messageId: String) {
        AppEntry.scope.launch(Dispatchers.IO) {
            AudioFacade.stopAll()
            resetNewerKeyIfMatches(messageId)
        }
    }

    /**
     * 复制文本消息，并提示已复制。
     */
    suspend fun copyMessage(message: ChatMessage) {
        val copiedText = message.text
        if (!StringBridge.isNullOrEmptyText(copiedText)) {
            LogBridge.copyToClipboard(copiedText ?: "")
        }
        TipDialogFacade.showTextTip("global_toast_copied")
    }

    /**
     * Reads every holder directly instead of waiting for observer callbacks, then rebuilds the
     * whole list.
     */
    suspend fun loadRecentMessages() {
        val snapshot = MessageHolder.messageState
        hasMoreHistory = snapshot.hasMoreHistory
        isInputFocused = snapshot.hasMoreNewer
        chatHeaderState.apply {
            loading = UserHolder.isEnabled
            details = FeatureStateHolder.getState()
            bitmap = ChatFacade.getPreparedBitmap()
            query = snapshot.partnerTypingMessage
        }
        chatHeaderStore.input = UserHolder.partnerNickname.orEmpty()
        chatHeaderStore.placeholder = SessionHolder.getState().title
        chatStateStore.visible = AudioFacade.isSpeakerModePreferred()
        chatThemeStore.badgeNode = FilterHolder.state.photoRequestBadge
        refreshMessageContentUi(null)
    }

    suspend fun recallMessage(message: ChatMessage) {
        ChatFacade.recallMessage(message.msgId, message.sendTime)
    }

    /**
     * Returns null unless both versions have an image, share the id, and have the same built
     * preview URL or identical image fields. In that case the old row is reused with fresh status
     * and time fields, which keeps its photo path and height.
     */
    private suspend fun updateChangedImageDisplayItemIfNeeded(
        currentMessage: ChatMessage,
        oldDisplayItem: MessageDisplayItem
    ): MessageDisplayItem? {
        if (currentMessage.image == null || oldDisplayItem.message.image == null) {
            return null
        }
        if (!StringBridge.equalsText(currentMessage.msgId, oldDisplayItem.message.msgId, false)) {
            return null
        }

        val currentImageUrl = buildImageUrl(currentMessage)
        val isSameUrl = StringBridge.equalsText(currentImageUrl, oldDisplayItem.photoThumbnailPath, false)
        // Only checked when the URLs differ.
        val isSameImageContent = !isSameUrl &&
            isSameImageContent(currentMessage.image, oldDisplayItem.message.image)
        if (!isSameUrl && !isSameImageContent) {
            return null
        }

        return oldDisplayItem.copy(
            message = currentMessage,
            isMe = oldDisplayItem.isMe,
            sendStatus = currentMessage.sendStatus,
            readStatus = currentMessage.readStatus,
            showMessageTime = currentMessage.isShowMessageTime,
            semanticDateText = DateBridge.formatTimestamp(currentMessage.sendTime, null),
            standardTimeText = DateBridge.formatTime(currentMessage.sendTime)
        )
    }

    fun appendTextItem(
        resultList: MutableList<TextItemResp>,
        sourceItem: TextItemResp?,
        text: String?
    ) {
        // A null source item adds nothing; otherwise only its type is copied, with the given text as
        // content and no click.
        if (sourceItem == null) {
            return
        }
        resultList.add(
            TextItemResp(
                type = sourceItem.type,
                content = text
            )
        )
    }

    /**
     * Flips the speaker preference, applies it to audio on the IO dispatcher, and clears the
     * playing id.
     */
    suspend fun startVoiceMode() {
        val shouldShow = !chatStateStore.visible
        AppEntry.scope.launch(Dispatchers.IO) { AudioFacade.setSpeakerphone(shouldShow) }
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

    /**
     * The first match wins, in the order image, arrive or leave, voice, custom. An invalid image
     * does nothing, and custom content of the AUTO_PICTURE type goes through handleActionParams
     * instead of executeChatAction.
     */
    suspend fun handleMessageClick(message: ChatMessage) {
        when {
            message.image != null -> {
                if (!ChatFacade.isImageValid(message.image)) {
                    return
                }
                openPhotoPreview(message)
            }
            message.arriveLeave != null -> handleArriveLeaveClick(message.arriveLeave)
            message.voice != null -> handleVoiceClick(message, message.voice)
            message.custom != null -> {
                if (message.custom.actionType == ActionType.AUTO_PICTURE.value) {
                    handleActionParams(message.custom.actionParams)
                } else {
                    handleCustomClick(message.custom)
                }
            }
            else -> Unit
        }
    }

    /**
     * The default increment cancels a delayed switch in onKeyboardInputClick and any scroll that
     * preparePanelScrollToBottom has not scheduled yet. The keyboard waits delayKeyboardMs and the
     * emoji panel waits scrollDelayMs, and both EMOJI and NONE hide the soft keyboard.
     */
    suspend fun setPanelMode(panelMode: PanelMode, invalidatePendingSwitch: Boolean = true) {
        if (invalidatePendingSwitch) {
            emojiToggleCount += 1
        }

        chatThemeStore.pageStatus = panelMode
        when (panelMode) {
            PanelMode.KEYBOARD -> preparePanelScrollToBottom(delayKeyboardMs, panelMode)
            PanelMode.EMOJI -> {
                FloatingWindowBridge.hideSoftInput()
                preparePanelScrollToBottom(scrollDelayMs, panelMode)
            }
            PanelMode.NONE -> FloatingWindowBridge.hideSoftInput()
            else -> Unit
        }
    }

    /**
     * An empty list keeps the current pendingBadges, such as the placeholders.
     */
    fun applyPanelList(list: List<EmojiItem>) {
        if (list.isEmpty()) {
            return
        }
        chatThemeStore.pendingBadges = list
    }

    /**
     * The VIP title fills all three address fields of the location panel.
     */
    suspend fun handleArriveLeaveClick(content: ArriveLeaveContent) {
        // Without membership (loading false), the premium page opens instead of the location panel.
        if (!chatHeaderState.loading) {
            openPage(PageType.PREMIUM_PAGE, null, false)
            return
        }
        val latitude = content.positionLatitude
        val longitude = content.positionLongitude
        val address = content.positionName.vip.title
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

    /**
     * The sheet becomes visible only when at least one action applies.
     */
    fun bindCurrentMessage(message: ChatMessage) {
        val actions = buildMessageActions(message)
        lastMessage = message
        draftState.items = actions
        draftState.visible = actions.isNotEmpty()
    }

    /**
     * unreadCount and previousLastMessageId hold the values from the previous call and are updated
     * before any scroll is requested. Example: the first update with 20 rows while hasMessages is
     * false and the previous count is 0 anchors the list to the end and sets hasMoreHistory.
     */
    suspend fun onMessageListUpdated(
        messageCount: Int,
        lastMessageId: String?,
        partnerTyping: String,
        isAtBottom: Boolean
    ) {
        val hasUnread = unreadCount > 0
        val hasVisibleMessages = messageCount > 0
        val hasLastMessageId = !StringBridge.isNullOrEmptyText(lastMessageId)
        val shouldAnchorToEnd = !hasMessages && !hasUnread && hasVisibleMessages
        // Growth with a new last id means messages were appended. Example: 20 to 21 rows with the
        // last id changing from m20 to m21.
        val shouldRestoreScroll = hasUnread &&
            hasVisibleMessages &&
            messageCount > unreadCount &&
            hasLastMessageId &&
            !StringBridge.equalsText(
                lastMessageId,
                previousLastMessageId,
                false
            )
        // Growth with the same last id and an older load running means rows were prepended, so the
        // 600 ms throttle restarts before the next older load.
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
        // True only on the change from blank to non-blank typing text, because isLoadingMore still
        // holds the previous state.
        val shouldRestoreVisibleAnchor = !StringBridge.isBlankText(partnerTyping) && !isLoadingMore
        // An appended last row that shows its time header keeps the append case from scrolling.
        val shouldRestoreAfterIncrement = shouldRestoreScroll && isLastMessage(lastMessageId)

        if (shouldPersistVisibleAnchor) {
            restartWindowTimer()
        }
        isLoadingMore = !StringBridge.isBlankText(partnerTyping)
        unreadCount = messageCount
        previousLastMessageId = lastMessageId

        if (shouldAnchorToEnd) {
            hasMoreHistory = true
        }

        when {
            // Only the first true case applies, and every case issues the same non-smooth scroll
            // to the end.
            shouldAnchorToEnd -> requestScrollToEnd(false)
            forceScroll && hasVisibleMessages -> requestScrollToEnd(false)
            shouldRestoreScroll && !shouldRestoreAfterIncrement && isAtBottom -> requestScrollToEnd(false)
            shouldRestoreVisibleAnchor && isAtBottom -> requestScrollToEnd(false)
        }
    }

    /**
     * Recent emojis go to badges. The full list replaces pendingBadges only when it is non-empty.
     */
    fun applyEmojiLists(
        recentList: List<EmojiItem>,
        allList: List<EmojiItem>
    ) {
        chatThemeStore.badges = recentList
        applyPanelList(allList)
    }

    /**
     * After the action runs, any pending route parameter for this page is applied.
     */
    private suspend fun handleCustomClick(content: CustomContent) {
        ChatFacade.executeChatAction(
            actionType = content.actionType,
            actionData = content.actionData,
            actionParams = content.actionParams
        )
        handleRouteParam()
    }

    /**
     * Echoes for earlier requests are ignored. A routed jump is released only by the version
     * stored in selectedIndex, and a forced end scroll is completed by markSynced.
     */
    fun onScrollChanged(scroll: BindListScroll) {
        val targetScroll = chatHeaderState.selected
        if (targetScroll == null || scroll.requestVersion != targetScroll.requestVersion) return
        chatHeaderState.selected = null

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

        if (forceScroll) {
            if (isBlockedUser) return
            markSynced()
            return
        }
    }

    /**
     * Only acts while recording. Vibration stops only when the mode actually changes.
     */
    fun updateRecordingCancel(cancel: Boolean) {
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

    /**
     * Copies every field into the live panel store.
     */
    fun applyPanelState(state: PanelState) {
        chatThemeStore.pageStatus = state.pageStatus
        chatThemeStore.subtitle = state.subtitle
        chatThemeStore.badges = state.badges
        chatThemeStore.pendingBadges = state.pendingBadges
        chatThemeStore.showLoading = state.showLoading
        chatThemeStore.showError = state.showError
        chatThemeStore.badgeNode = state.badgeNode
    }

    /**
     * Loads older history when the first valid visible row is within the first pageSize rows. For
     * example, with the first visible row at 3, the message at index 3 becomes the anchor.
     */
    fun prefetchHistoryIfNeeded(visibleItemIndexes: List<Int>) {
        if (isAtLatest || isBlockedUser || forceScroll) return
        val firstVisibleIndex = visibleItemIndexes
            .firstOrNull { it in chatHeaderState.items.indices }
            ?: return
        if (firstVisibleIndex >= pageSize) return
        val messageId = chatHeaderState.items[firstVisibleIndex].message.msgId
        viewModelScope.launch {
            onTopHistoryPageLoad(messageId, firstVisibleIndex)
        }
    }

    /**
     * Skipped during a sync window, which leaves visibleItemIndexes unchanged. Otherwise it
     * records the indexes, sets the bottom flag, starts both prefetches, queues unread partner
     * messages for read reports and debounces trip thumbnails.
     */
    suspend fun onMessageListVisibleItemsChange(visibleItemIndexList: List<Int>) {
        if (hasActiveSyncWindow()) return
        visibleItemIndexes = visibleItemIndexList

        val visibleCount = getVisibleCount()
        isAtBottomAfterUpdate = visibleCount < 0 || visibleItemIndexList.contains(visibleCount)
        prefetchHistoryIfNeeded(visibleItemIndexList)
        prefetchNewerMessages(visibleItemIndexList)

        visibleItemIndexList.forEach { index ->
            val item = chatHeaderState.items.getOrNull(index) ?: return@forEach
            if (canRetract(item)) {
                onMessageExposed(item.message.msgId, item.message.sendTime)
            }
        }

        handleTripVisibleItemsChanged(visibleItemIndexList)
    }

    // endregion

    // region from ChatMessageViewModelImpl.5.kt
    // This excerpt is one part of the ChatMessageViewModelImpl class. It holds the
    // state fields and the handlers for page lifecycle, the message menu, route
    // parameters, header and footer state, and the newer-message prefetch.
    // Members used here but declared in other parts:
    //   suspend fun loadMessageByIdStatic(viewModel: ChatMessageViewModelImpl, messageId: String)
    //   fun setAutoRefreshStatic(viewModel: ChatMessageViewModelImpl, enabled: Boolean)
    //   fun handleConversationChangeStatic(viewModel: ChatMessageViewModelImpl, messageId: String)
    //   suspend fun loadInitialState()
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

    var prefetchMessageId: String? = null
    /**
     * Last message id recorded by initPagingStateIfNeeded. While it is set, that method does not
     * record again.
     */
    var baselineMessageId: String? = null
    var pendingScrollVersion: Int? = null
    var messageListVersion: Int = 0



    var ttsEnabled: Boolean = false
    var currentSessionId: String? = null


    override fun onCleared() {
        super.onCleared()
        viewModelScope.launch(Dispatchers.Main) {
            loadInitialState()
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
        draftState.visible = state.visible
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
        val sessionLoaded = unreadCount > 0 || baselineMessageId != null || hasMessages
        if (!hasMessageList || sessionLoaded) {
            return
        }
        // hasMoreHistory is taken from whether the partner typing text is non-blank.
        hasMoreHistory = !StringBridge.isBlankText(chatHeaderState.query)
        isLoadingHistory = false
        anchorMessageId = null
        hasNewerFlag = false
        prefetchMessageId = null
        lastLoadTime = 0L
        // The message count and last message id are taken as the baseline for this session. For
        // example, 20 messages with a last id of "m20" record unreadCount 20 and baselineMessageId "m20".
        unreadCount = messages.size
        val latestMessage = messages.lastOrNull()
        baselineMessageId = latestMessage?.msgId
        hasMessages = false
    }

    suspend fun openPhotoPreview(message: ChatMessage) {
        openPage(PageType.PHOTO_PREVIEW_PAGE, PhotoPreviewParams(message.msgId), false)
    }

    fun clearSelection() {
        lastMessage = null
        draftState.visible = false
        draftState.items = emptyList()
    }

    /**
     * Marks the chat visible, retries failed sends, restores the speaker state, reloads from the
     * holders and rebuilds, then records the paging baseline if none exists.
     */
    suspend fun handlePageShowLifecycle() {
        ChatFacade.markChatVisible()
        ChatFacade.retryFailedMessages()
        chatStateStore.visible = AudioFacade.isSpeakerPlayback()
        loadRecentMessages()
        refreshMessageContentUi(null)
        initPagingStateIfNeeded()
    }

    /**
     * Read times are flushed before pendingMessageIds is cleared, so reported ids are not reported
     * again in this session. The typing state is reset to "", and the trip debounce task and
     * thumbnail marks are dropped.
     */
    suspend fun handlePageDestroyLifecycle() {
        ChatFacade.markAllRead()
        clearSeenMessages()
        pendingMessageIds.clear()
        ChatFacade.retryFailedMessages()
        ChatFacade.forceReportTyping("")
        chatStateStore.text = null
        markSynced()
        flushPendingRefresh()
        clearSelection()
        finishPageSession()
        val currentHistoryJob = historyJob
        if (currentHistoryJob != null) {
            TaskBridge.cancelTask(currentHistoryJob)
            historyJob = null
        }
        changedMessageIds.clear()
    }

    /**
     * Reloads the stores from the holders after the permission query.
     */
    suspend fun onOpenNotificationClick() {
        PermissionBridge.isBackgroundLocationGranted()
        loadRecentMessages()
    }

    /**
     * Requires login, a non-blank id and a first exposure. For example, three messages shown at
     * once are all queued and reported together once defaultDelayMs has passed.
     */
    suspend fun onMessageExposed(messageId: String, messageSendTime: Long) {
        if (!LoginManager.state().isLogin) {
            return
        }
        if (StringBridge.isBlankText(messageId)) {
            return
        }
        if (pendingMessageIds.contains(messageId)) {
            return
        }
        pendingMessageIds.add(messageId)
        messageSendTimes[messageId] = messageSendTime
        notifyStateChanged()
    }

    /**
     * Returns true when the route parameter was handled. Auto-picture takes precedence over a
     * message jump. For a jump, isAtLatest blocks other scrolls, and selectedIndex records the
     * jump's version: with retryCount at 7, the request is version 8 and onScrollChanged releases
     * the jump at 8. A message not found undoes the flags.
     */
    suspend fun handleRouteParam(): Boolean {
        val routeParam = NavigationFacade.getParam<ChatMessageRouteParam>(PageType.CHAT_MESSAGE_PAGE)
            ?: return false
        if (routeParam.shouldOpenAutoPicture) {
            handleActionParams(routeParam.autoPictureActionParams.orEmpty())
            return true
        }
        val messageId = routeParam.msgId ?: return false
        forceScroll = false
        isAtLatest = true
        pendingScrollVersion = null
        val index = ChatFacade.findMessageIndex(messageId)
        if (index == null) {
            isAtLatest = false
            pendingScrollVersion = null
            return false
        }
        loadRecentMessages()
        pendingScrollVersion = messageListVersion + 1
        emitIndexEvent(index, false, false)
        selectedIndex = retryCount
        return true
    }


    /* 消息快捷操作 */

    suspend fun onMessageMenuSheetItemClick(action: MessageAction) {
        val message = lastMessage ?: return
        if (action == MessageAction.COPY) {
            copyMessage(message)
        } else if (action == MessageAction.RECALL) {
            recallMessage(message)
        } else if (action == MessageAction.VOICE_MODE) {
            startVoiceMode()
        }
        clearSelection()
    }

    /**
     * Ends a forced end scroll, restarts the 600 ms history throttle and marks that the list has
     * had messages.
     */
    fun markSynced() {
        forceScroll = false
        lastLoadTime = DateBridge.currentMillis() + endTime
        hasMessages = hasMessages || !chatHeaderState.items.isEmpty()
    }


    /* 预取与加载 */

    /** Whether more newer messages remain past the loaded window (read by prefetchNewerMessages). */
    fun setAutoRefreshStatic(viewModel: ChatMessageViewModelImpl, enabled: Boolean) {
        viewModel.isInputFocused = enabled
    }

    /** Ends the newer prefetch started at this message, so the next visible-items pass may start one. */
    fun handleConversationChangeStatic(viewModel: ChatMessageViewModelImpl, messageId: String) {
        if (!StringBridge.equalsText(viewModel.prefetchMessageId, messageId, false)) return
        viewModel.hasNewerFlag = false
        viewModel.prefetchMessageId = null
    }

    /** Ends the prefetch at this message and goes on with the next page while rows near the end are visible. */
    suspend fun loadMessageByIdStatic(viewModel: ChatMessageViewModelImpl, messageId: String) {
        handleConversationChangeStatic(viewModel, messageId)
        viewModel.prefetchNewerMessages(viewModel.visibleItemIndexes)
    }

    /**
     * Starts one newer-page fetch when the largest valid visible index reaches the last
     * prefetchCount + 1 rows. For example, with 100 rows the threshold is max(0, 100 - 20 - 1) =
     * 79, and with 15 rows any visible row triggers it. A committed page with more data chains the
     * next check using the current visible indexes, and every other outcome releases the prefetch.
     */
    fun prefetchNewerMessages(visibleIndexes: List<Int>) {
        if (isAtLatest || isBlockedUser || forceScroll || !isInputFocused || hasNewerFlag || isLoadingHistory) {
            return
        }
        val validIndexes = visibleIndexes.filter { it >= 0 && it < chatHeaderState.items.size }
        val maxIndex = validIndexes.maxOrNull() ?: return
        if (maxIndex < kotlin.math.max(0, chatHeaderState.items.size - prefetchCount - 1)) {
            return
        }
        val item = chatHeaderState.items.getOrNull(maxIndex)
        if (item == null) {
            return
        }
        hasNewerFlag = true
        prefetchMessageId = item.message.msgId
        viewModelScope.launch {
            val result = ChatFacade.refreshLatestPage()
            val status = result.status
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
    // endregion

    // region from ChatMessageViewModelImpl.6.kt

    // 主时间线

    // 分页与加载

    // 列表与滚动

    // 可见项变化后的延迟时间

    // 录音

    // 新消息与发送

    // 会话控制与状态

    // 媒体与图片

    // 自定义内容

    // 页面显示

    // 正在生成轨迹缩略图的消息

    // 音频播放

    // 可见项变化后延迟处理可见的行程消息
    suspend fun handleTripVisibleItemsChanged(visibleItemIndexList: List<Int>) {
        if (hasActiveSyncWindow()) return
        // Each new visible-items change cancels the pending task, so only the last change within
        // shortDelayMs gets processed.
        historyJob?.let(TaskBridge::cancelTask)
        // The indexes are copied with toList before the task is scheduled.
        val safeVisibleItemIndexList = visibleItemIndexList.toList()
        historyJob = TaskBridge.scheduleTask(shortDelayMs) {
            // The delayed task switches to the Main dispatcher before touching the list.
            AppEntry.scope.launch(Dispatchers.Main) {
                handleTripVisibleItemsReady(safeVisibleItemIndexList)
            }
        }
    }

    /**
     * 发送文本
     */
    suspend fun onSendTextClick() {
        val text = chatThemeStore.subtitle
        if (StringBridge.isBlankText(text)) {
            return
        }

        // 立即清空输入框
        chatThemeStore.subtitle = ""

        ChatFacade.sendSystemMessage(text)
    }

    // ========== 核心逻辑：消息构建 ==========

    /**
     * 2. 辅助方法- 构建单条消息UI对象
     */
    private suspend fun buildChatMessageDisplayItem(msg: ChatMessage): MessageDisplayItem {
        // Depends on currentUserId being up to date. isVip comes from the loading flag that the
        // user observer sets.
        val isSelf = StringBridge.equalsText(msg.from, currentUserId, false)
        val isVip = chatHeaderState.loading
        val theme = chatHeaderState.details

        // 气泡样式
        val bubbleColor = if (isSelf) theme.selfBubbleColor else theme.partnerBubbleColor
        val textColor = if (isSelf) theme.selfTextColor else theme.partnerTextColor

        // 文本生成
        val systemNotifyTexts = buildSystemNotifyItems(msg.systemNotify, isVip)
        val (positionName, positionDetail) = buildPositionNamePair(msg.arriveLeave, isVip)
        val arriveExtra = extractFeatureText(msg.custom)

        // build时间
        val showTime = msg.isShowMessageTime
        val timeFull = DateBridge.formatTimestamp(msg.sendTime, null)
        val timeRelative = DateBridge.formatTime(msg.sendTime)

        // 文本提取
        val arriveMessageText = extractContentText(msg.arriveLeave)
        val actualName = positionName
        val actualDetail = positionDetail
        val arriveLeaveItems = buildArriveLeaveTexts(msg.arriveLeave, isVip)

        // 图标数据
        val iconUrl = msg.custom?.icon ?: ""
        // A plain "http" prefix check, which also matches "https".
        val isIconHttpUrl = StringBridge.startsWithText(iconUrl, httpScheme, false)
        // The icon is tinted with the bubble text color only when iconUseTextColor is true.
        val iconTintColor: String? = if (msg.custom?.iconUseTextColor == true) textColor else null

        // 图片
        val imageUrl = buildImageUrl(msg)
        val imageHeight = calcImageDisplayHeight(msg.image)
        return MessageDisplayItem(
            message = msg,
            isMe = isSelf,
            bubbleColor = bubbleColor,
            textColor = textColor,
            showStatusIcon = isSelf,
            sendStatus = msg.sendStatus,
            readStatus = msg.readStatus,
            showMessageTime = showTime,
            semanticDateText = timeFull,
            standardTimeText = timeRelative,
            systemMessageTextItems = systemNotifyTexts,
            tripThumbnailPath = arriveMessageText,
            tripIcon = actualName,
            tripDisplayText = actualDetail,
            tripMetrics = arriveLeaveItems,
            featureIcon = iconUrl,
            featureDisplayText = arriveExtra,
            featureIconIsUrl = isIconHttpUrl,
            featureIconFilterColor = iconTintColor,
            photoThumbnailPath = imageUrl,
            photoDisplayHeight = imageHeight
        )
    }

    // ========== 核心逻辑：轨迹缩略图 ==========
    /**
     * 为可见的带轨迹到达离开消息生成轨迹缩略图
     */
    private suspend fun handleTripVisibleItemsReady(visibleItemIndexList: List<Int>) {
        if (hasActiveSyncWindow()) return

        for (index in visibleItemIndexList.filter { it >= 0 && it < chatHeaderState.items.size }.reversed()) {
            val displayItem = chatHeaderState.items[index]
            val msg = displayItem.message
            val arriveLeave = msg.arriveLeave
            if (arriveLeave == null || arriveLeave.hasTrack != true) continue

            val cachedTrackBytes = arriveLeave.trackThumbnailUrl ?: ""
            if (!StringBridge.isBlankText(cachedTrackBytes)) continue
            if (changedMessageIds.contains(msg.msgId)) continue

            changedMessageIds.add(msg.msgId)
            val result = ChatFacade.loadTrackThumbnail(msg)
            if (!result) changedMessageIds.remove(msg.msgId)
        }
    }

    // ========== 核心逻辑：页面跳转 ==========
    suspend fun openChatSettingsPage() {
        openPage(PageType.CHAT_SETTINGS_PAGE, null, false)
    }

    // ========== 核心逻辑：处理消息变更（增量更新，不是全量刷新） ==========

    private suspend fun applyMessageChange(change: ChatMessageChange?): List<MessageDisplayItem> {
        var oldDisplayList = chatHeaderState.items
        val snap = MessageHolder.messageState
        if (change == null || change.type == MessageChangeType.REPLACE || !matchesSnapshot(snap)) {
            return rebuildAllChatMessageDisplayItems(if (matchesSnapshot(snap)) snap.messages else emptyList())
        }

        val result = when (change.type) {
            MessageChangeType.PREPEND, MessageChangeType.APPEND -> buildInsertedChatMessageDisplayList(
                oldDisplayList,
                change.messageIds
            )

            MessageChangeType.UPDATE -> buildUpdatedChatMessageDisplayList(
                oldDisplayList,
                change.messageIds
            )

            MessageChangeType.REMOVE, MessageChangeType.TRIM -> removeMessagesById(
                oldDisplayList,
                change.messageIds
            )

            MessageChangeType.WINDOW_OLDER, MessageChangeType.WINDOW_NEWER -> buildWindowChatMessageDisplayList(
                oldDisplayList,
                snap.messages,
                change.messageIds
            )

            MessageChangeType.SELF_SENT, MessageChangeType.META -> {
                oldDisplayList
            }

            MessageChangeType.REPLACE -> {
                rebuildAllChatMessageDisplayItems(
                    snap.messages
                )
            }
        }
        return result

    }

    /**
     * Tapping the message that is playing stops it. Any other tap clears the playing id and plays
     * the local file, and onPlay then records the new id.
     */
    suspend fun handleVoiceClick(msg: ChatMessage, content: VoiceContent) {

        val msgId = msg.msgId
        if(isNewerKey(msgId)) {
            stopVoiceMessage(msgId)
            return
        }

        chatStateStore.text = null

        val audioPath = ChatFacade.getVoiceLocalPath(msgId, content)
        playVoiceMessage(msgId, audioPath)
    }

    /**
     * Does nothing after destroy. A handled route parameter does not skip the rest, but a consumed
     * pending flag skips the show lifecycle.
     */
    suspend fun onShow() {
        if(destroyed) {
            return
        }
        isFetching = false
        handleRouteParam()
        if(consumePendingFlag()) {
            return
        }
        handlePageShowLifecycle()
        flushPendingRefresh()
    }

    /**
     * Example: "<BOLD>Hi</BOLD> there" gives "Hi", and only the first span is kept. Text
     * containing the open tag without a full match gives "".
     */
    suspend fun extractFeatureText(featureContent: CustomContent?): String {
        val rawContent = featureContent?.content ?: "";
        if (StringBridge.containsText(rawContent, boldOpenTag, false)) {
            val matchResult = Regex(boldPattern).find(rawContent)
            return matchResult?.groupValues?.get(1) ?: "";
        }
        return rawContent
    }

    /**
     * The duration is divided by DateBridge.secondsToMillis(1L) and rounded up. If that returns
     * 1000, 1500 ms is sent as 2.
     */
    suspend fun handleVoiceRecordStop(result: FileList?) {
        if(result == null) {
            return
        }
        if(!result.isSuccess){
            TipDialogFacade.showTextTip("chatMessage_voiceMessage_RecordingTooShort")
            return
        }
        if(StringBridge.isBlankText(result.filePath)) {
            return
        }
        if(result.durationMs < timeoutMs) {
            TipDialogFacade.showTextTip("chatMessage_voiceMessage_RecordingTooShort")
            return
        }
        val durationSeconds = ceil(result.durationMs.toDouble() / DateBridge.secondsToMillis(1L))
        ChatFacade.sendVoiceMessage(result.filePath, durationSeconds.toInt())
    }

    // endregion

    // region from ChatMessageViewModelImpl.7.kt
    private companion object {
        const val CALCULATE_INFO_SEPARATOR = "·"
        const val DEFAULT_IMAGE_DISPLAY_WIDTH_DP = "160"
        const val DEFAULT_IMAGE_DISPLAY_HEIGHT_DP = "60"
        const val MAX_IMAGE_DISPLAY_HEIGHT_DP = "320"
    }

    /**
     * Multiplied and then divided out in the fallback height, so the fallback stays 160.
     */
    private val contentWidthDp = 1f

    /**
     * Set while prepareSelfMessageScrollToBottom runs, so a call made during that run only sets
     * isAutoScroll.
     */
    private var isMuted = false
    /**
     * Time of the voice press down. onVoicePressUp measures the recording length from it.
     */
    private var lastRefreshTime = 0L

    /**
     * Resets a banner that is not idle, then starts only from idle with a new file path. A failed
     * start resets the state again, and a finger already lifted (hasUnreadMessages false) discards
     * the new recording.
     */
    suspend fun onStartRecording() {
        if (bannerState.status != CallPhase.IDLE) {
            resetDisplayCache()
            resetPanelMode()
        }
        if (bannerState.status != CallPhase.IDLE) return
        resetPanelMode()
        bannerState.status = CallPhase.RECORDING
        bannerState.active = true
        bannerState.mode = CallMode.RECORDING
        val fileResult = FileFacade.startRecording(buildVoiceFilePath())
        if (fileResult?.isSuccess != true) {
            resetDisplayCache()
            resetPanelMode()
            return
        }
        if (!hasUnreadMessages) {
            finishSession()
        }
    }

    /**
     * Ids missing from MessageHolder are skipped. An id already in the list is removed first and
     * then inserted at its sorted position, so it never appears twice.
     */
    suspend fun buildInsertedChatMessageDisplayList(
        oldDisplayList: List<MessageDisplayItem>,
        messageIds: List<String>
    ): List<MessageDisplayItem> {
        val newDisplayList = oldDisplayList.toMutableList()
        messageIds.forEach { messageId ->
            val message = MessageHolder.getMessage(messageId) ?: return@forEach
            val existingIndex = indexOfMessage(newDisplayList, messageId)
            if (existingIndex >= 0) {
                newDisplayList.removeAt(existingIndex)
            }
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

    /**
     * Scales to a 160 dp width and clamps between 60 and 320 dp. For example, 1000x2000 gives 320,
     * 1000x200 gives 32 raised to 60, and missing sizes give 160. The result is the Float text,
     * such as "320.0".
     */
    fun calcImageDisplayHeight(imageContent: ImageContent?): String {
        val width = imageContent?.width ?: 0
        val height = imageContent?.height ?: 0
        if (width > 0 && height > 0) {
            val scaled =
                DEFAULT_IMAGE_DISPLAY_WIDTH_DP.toFloat() * height / width
            val minDp = DEFAULT_IMAGE_DISPLAY_HEIGHT_DP.toFloat()
            val maxDp = MAX_IMAGE_DISPLAY_HEIGHT_DP.toFloat()
            return minOf(maxOf(scaled, minDp), maxDp).toString()
        }
        return (DEFAULT_IMAGE_DISPLAY_WIDTH_DP.toFloat() * contentWidthDp / contentWidthDp).toString()
    }
    /**
     * Resets the panel store to the defaults of a new PanelState.
     */
    fun publishDisplayState() {
        applyPanelState(createPanelState())
    }

    /**
     * Null action fields are passed as empty strings, then any route parameter is applied.
     */
    suspend fun onSystemMessageClick(clickBean: ActionResp) {
        ChatFacade.executeChatAction(clickBean.actionType.orEmpty(), clickBean.actionData.orEmpty(), clickBean.actionParams.orEmpty())
        handleRouteParam()
    }

    /**
     * Returns "" for a message without an image. Otherwise the local URI, preview URL and URL are
     * combined by buildPreviewUrl.
     */
    suspend fun buildImageUrl(message: ChatMessage): String {
        val imageContent = message.image ?: return ""
        val path = imageContent.localUri.orEmpty()
        return ChatFacade.buildPreviewUrl(
            path,
            imageContent.previewUrl,
            imageContent.url,
            true
        )
    }

    fun hideRecordingPanel() {
        voiceState.showing = false
    }

    suspend fun loadActivityLogPage() {
        openPage(PageType.ACTIVITY_LOG_PAGE, null, false)
    }

    /**
     * Removes one row per id. Ids not in the list are ignored.
     */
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
        applyFooterState(ChatMessageMenuState())
    }

    /**
     * Each guard returns early. An anchor at index 0 bypasses the 600 ms throttle. The loading
     * flag and anchor are set before the suspending call, so a second call meanwhile returns. A
     * committed page with more data stays loading until a WINDOW_NEWER change or the fallback
     * timer ends it, and every other outcome ends it immediately.
     */
    suspend fun onTopHistoryPageLoad(anchorMessageId: String, anchorIndex: Int) {
        if (isAtLatest) return
        if (isBlockedUser) return
        if (forceScroll) return
        if (anchorIndex > 0 && lastLoadTime > DateBridge.currentMillis()) return
        if (!hasMoreHistory) return
        if (isLoadingHistory) return
        isLoadingHistory = true
        this.anchorMessageId = anchorMessageId
        val status = ChatFacade.loadOlderHistory()
        when (status.status) {
            FetchStatus.COMMITTED -> {
                hasMoreHistory = status.hasMore
                if (status.hasMore) {
                    scheduleHistoryFallback(anchorMessageId)
                } else    finishNewerLoad(anchorMessageId)
            }

            FetchStatus.NO_MORE_DATA -> { hasMoreHistory = false; finishNewerLoad(anchorMessageId) }
            FetchStatus.COMMIT_CONFLICT_EXHAUSTED, FetchStatus.QUERY_FAILED, FetchStatus.SKIPPED -> {
                // hasMoreHistory stays unchanged here.
                finishNewerLoad(anchorMessageId)
            }
        }
    }


    /**
     * VIP users get list. Others get noVipList, falling back to list when noVipList is null or
     * empty. Both paths merge plain-text runs.
     */
    fun buildSystemNotifyItems(
        systemNotify: SystemNotifyContent?,
        isVip: Boolean
    ): List<TextItemResp> {
        if (systemNotify == null) return emptyList()
        val items = if (isVip) {
            systemNotify.list.orEmpty()
        } else if (systemNotify.noVipList.isNullOrEmpty()) {
            systemNotify.list.orEmpty()
        } else {
            systemNotify.noVipList.orEmpty()
        }
        return mergeTextItems(items)
    }
    /**
     * Fills every store with its initial state in order, then launches the first latest-window
     * load.
     */
    fun initModel() {
        initChatState()
        initComposerState()
        initRecordingState()
        resetDisplayList()
        publishDisplayState()
        resetComposerState()
        hideRecordingPanel()
        resetRecordingState()
        viewModelScope.launch { loadLatestWindow() }
    }
    /**
     * The continuation is empty, so after granting, the user must press the button again to
     * record.
     */
    suspend fun ensureMicrophonePermission() {
        ChatFacade.requestPermissionThen(PermissionType.MICROPHONE) { }
    }

    /**
     * The first value is the icon and the second joins head and body, so head "A" and body "B"
     * give "A·B". A null content gives two empty strings.
     */
    fun buildPositionNamePair(
        arriveLeaveContent: ArriveLeaveContent?,
        isVip: Boolean
    ): Pair<String, String> {
        if (arriveLeaveContent == null) return Pair("", "")
        val item = if (isVip) arriveLeaveContent.positionName.vip else arriveLeaveContent.positionName.noVip
        return Pair(item.icon, item.head + CALCULATE_INFO_SEPARATOR + item.body)
    }

    /**
     * The local variable shadows the property. The values are copied into the live state through
     * applyHeaderState.
     */
    fun initChatState() {
        val localSnap = MessageHolder.messageState
        val chatHeaderState = PhotoPreviewState().apply {
            loading = UserHolder.isEnabled
            details = FeatureStateHolder.getState()
            bitmap = ChatFacade.getPreparedBitmap()
            query = localSnap.partnerTypingMessage
            visible = true
        }
        applyHeaderState(chatHeaderState)
        hasMoreHistory = localSnap.hasMoreHistory
    }

    /**
     * Records the press point and time and marks the finger as down. Without the record
     * permission, the mark is cleared and only the permission request runs.
     */
    suspend fun onVoicePressDown(touchX: Float, touchY: Float) {
        pendingScrollRatio = touchX
        lastScrollOffset = touchY
        lastRefreshTime = DateBridge.currentMillis()
        VibratorFacade.stopVibrate()
        hasUnreadMessages = true
        if (!PermissionBridge.isRecordAudioPermissionGranted()) {
            hasUnreadMessages = false
            ensureMicrophonePermission()
            return
        }
        onStartRecording()
    }

    /**
     * Returns exactly columnCount entries, with missing extras left empty, or maxListSize empty
     * entries when there is no content. For example, 2 extras give 2 filled entries and 2 empty
     * ones.
     */
    fun buildArriveLeaveTexts(
        arriveLeaveContent: ArriveLeaveContent?,
        isVip: Boolean
    ): List<ExtraTextContentResp> {
        if (arriveLeaveContent == null) return createPlaceholderExtras()
        val extraContent = arriveLeaveContent.extra?.content.orEmpty()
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
        val searchState = SearchInputState().apply {
            input = UserHolder.partnerNickname.orEmpty()
            placeholder = SessionHolder.getState().title
        }
        applyInputState(searchState)
    }

    /**
     * Example: dx 30 and dy 40 give 50 px, and cancel mode is on only when this exceeds
     * avatarSizePx.
     */
    fun onVoicePressMove(offsetX: Float, offsetY: Float) {
        if (bannerState.status != CallPhase.RECORDING) return
        val dx = offsetX - pendingScrollRatio
        val dy = offsetY - lastScrollOffset
        val distance = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        // Moving far enough from the press point switches to cancel mode.
        updateRecordingCancel(distance > avatarSizePx)
    }

    fun extractContentText(arriveLeaveContent: ArriveLeaveContent?): String {
        return arriveLeaveContent?.trackThumbnailUrl ?: ""
    }

    /**
     * The toggle's visible flag starts from the stored speaker preference.
     */
    fun initRecordingState() {
        val recordingState =
            TogglableTextState().apply { visible = AudioFacade.isSpeakerModePreferred() }
        applyToolbarState(recordingState)
    }
    /**
     * Clears the finger-down mark first, so a recording that is still starting is discarded by
     * onStartRecording.
     */
    suspend fun onVoicePressUp() {
        hasUnreadMessages = false
        val currentDuration = DateBridge.currentMillis() - lastRefreshTime
        if (bannerState.status != CallPhase.RECORDING) {
            finishSession()
            return
        }
        val isCancelMode = bannerState.mode == CallMode.CANCEL
        val stopResult = stopOrCancelRecording(isCancelMode, currentDuration)
        handleVoiceRecordStop(stopResult)
    }
    // endregion

    // region from ChatMessageViewModelImpl.8.kt (declared there as: class ChatMessageViewModelImpl : s0_2())



    var draftText: String? = null

    /**
     * The result follows the snapshot order. Unchanged rows are reused, changed rows try the
     * image-keeping update first, and rows that are no longer in the snapshot are dropped.
     */
    suspend fun buildWindowChatMessageDisplayList(
        oldDisplayList: List<MessageDisplayItem>,
        currentMessageList: List<ChatMessage>,
        changedMessageIds: List<String>
    ): List<MessageDisplayItem> {
        val oldDisplayMap = oldDisplayList.associateBy { displayItem -> displayItem.message.msgId }
        val changedMessageIdSet = changedMessageIds.toSet()
        val displayList = mutableListOf<MessageDisplayItem>()

        currentMessageList.forEach { currentMessage ->
            val oldDisplayItem = oldDisplayMap[currentMessage.msgId]
            val shouldKeepOldDisplayItem = oldDisplayItem != null && currentMessage.msgId !in changedMessageIdSet
            if (shouldKeepOldDisplayItem) {
                displayList += oldDisplayItem
                return@forEach
            }

            val updatedDisplayItem = if (oldDisplayItem != null) {
                updateChangedImageDisplayItemIfNeeded(
                    currentMessage = currentMessage,
                    oldDisplayItem = oldDisplayItem
                )
            } else {
                null
            }
            displayList += updatedDisplayItem ?: buildChatMessageDisplayItem(currentMessage)
        }

        return displayList
    }

    /**
     * An updated message is removed and inserted again at its sorted position, because its send
     * time may have changed. An id not shown yet is inserted as a new row.
     */
    suspend fun buildUpdatedChatMessageDisplayList(
        oldDisplayList: List<MessageDisplayItem>,
        messageIds: List<String>
    ): List<MessageDisplayItem> {
        val displayList = oldDisplayList.toMutableList()

        messageIds.forEach { updatedMessageId ->
            val updatedMessage = MessageHolder.getMessage(updatedMessageId) ?: return@forEach
            val displayIndex = indexOfMessage(displayList, updatedMessageId)
            if (displayIndex < 0) {
                val insertIndex = findInsertIndex(displayList, updatedMessage)
                displayList.add(insertIndex, buildChatMessageDisplayItem(updatedMessage))
                return@forEach
            }

            val oldDisplayItem = displayList.removeAt(displayIndex)
            val updatedDisplayItem = updateChangedImageDisplayItemIfNeeded(updatedMessage, oldDisplayItem)
                ?: buildChatMessageDisplayItem(updatedMessage)
            val insertIndex = findInsertIndex(displayList, updatedMessage)
            displayList.add(insertIndex, updatedDisplayItem)
        }

        return displayList
    }

    /**
     * True after destroy or while fetching.
     */
    fun hasActiveSyncWindow(): Boolean = destroyed || isFetching

    fun resetDisplayList() {
        applyBannerState(CallStatusState())
    }

    /**
     * Unparseable parameters show the request-failed tip. Otherwise capture opens after the camera
     * permission callback runs.
     */
    suspend fun handleActionParams(actionParams: String) {
        if (ChatFacade.parseActionParams(actionParams) == null) {
            TipDialogFacade.showTextTip("global_toast_requestFailed")
            return
        }
        ChatFacade.requestPermissionThen(PermissionType.CAMERA) {
            ChatFacade.openAutoPictureCapture(actionParams)
        }
    }

    /**
     * Each recording gets a new random file name in the chat voice cache directory.
     */
    fun buildVoiceFilePath(): String {
        return FileBridge.joinPath(
            FileBridge.getCacheDirPath(ImageType.CHAT_VOICE.name),
            "${UUID.randomUUID()}$audioFileSuffix"
        )
    }

    /**
     * True only when the last row has this id and shows its time header.
     */
    fun isLastMessage(lastMessageId: String?): Boolean {
        if (lastMessageId == null) return false
        val itemCount = chatHeaderState.items.size
        if (itemCount <= 0) return false

        val currentItem = chatHeaderState.items[itemCount - 1]
        return StringBridge.equalsText(currentItem.message.msgId, lastMessageId, false) && currentItem.showMessageTime
    }

    /**
     * Mergeable means a TEXT item without a click action.
     */
    fun isMergeableItem(textItem: TextItemResp): Boolean = textItem.type == ItemType.TEXT.code && textItem.click == null

    /**
     * A blank path clears the playing id if it matches. While playing, onPlay records the id, and
     * error or completion clears it.
     */
    suspend fun playVoiceMessage(safeMessageId: String, audioPath: String) {
        if (StringBridge.isBlankText(audioPath)) {
            resetNewerKeyIfMatches(safeMessageId)
            return
        }

        AudioFacade.playWithCallbacks(uri = audioPath,
                                      onTips = { AppEntry.scope.launch { prepareSelfMessageScrollToBottom() } },
                                      onPlay = { chatStateStore.text = safeMessageId },
                                      onError = { resetNewerKeyIfMatches(safeMessageId) },
                                      onComplete = { resetNewerKeyIfMatches(safeMessageId) }
        )
    }

    /**
     * All three location fields must match, and a null side is never the same.
     */
    fun isSameImageContent(currentImageContent: ImageContent?, oldImageContent: ImageContent?): Boolean {
        if (currentImageContent == null || oldImageContent == null) return false

        return StringBridge.equalsText(currentImageContent.localUri, oldImageContent.localUri, false) && StringBridge.equalsText(currentImageContent.url, oldImageContent.url, false) && StringBridge.equalsText(currentImageContent.previewUrl, oldImageContent.previewUrl, false)
    }

    // 同步后滚动到底部；执行期间再次调用时只记录一次，结束后再执行一次
    suspend fun prepareSelfMessageScrollToBottom() {
        if (isMuted) {
            isAutoScroll = true
            return
        }
        isMuted = true
        try {
            // 先补拉一次新消息，再滚动列表到最下方
            resyncIfNeeded()
            if (hasActiveSyncWindow()) {
                if (!destroyed) {
                    isMetaVisible = true
                }
            } else {
                refreshMessageContentUi(null)
                requestScrollToEnd(false)
            }
        } catch (ex: Exception) {
            isAutoScroll = false
        } finally {
            isMuted = false
        }
        // 如果在执行过程中有新的请求进来，再执行一次
        if (isAutoScroll) {
            isAutoScroll = false
            prepareSelfMessageScrollToBottom()
        }
    }

    // 同步期间面板模式或表情切换发生变化时不再预约滚动
    suspend fun preparePanelScrollToBottom(delayMs: Long, expectedPanelMode: PanelMode) {
        // The count is captured before the resync, so any panel switch during the resync cancels
        // the schedule. An exception from the resync also cancels it.
        val beforeEmojiToggleCount = emojiToggleCount
        try {
            resyncIfNeeded()
        } catch (ex: Exception) {
            return
        }
        if (hasActiveSyncWindow()) return
        if (emojiToggleCount != beforeEmojiToggleCount) return
        if (chatThemeStore.pageStatus != expectedPanelMode) return
        scheduleWindowLoad(delayMs, expectedPanelMode, beforeEmojiToggleCount)
    }
    // endregion
}
