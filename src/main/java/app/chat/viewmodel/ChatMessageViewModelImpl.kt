package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import app.renratec.bind.app.AppEntry
import enums.MessageChangeType
import app.facade2.ChatFacade
import helper.ChatUtil
import helper.NotifyUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.state2.ChatMessage
import app.state2.ChatMessageChange
import app.facade.FileFacade
import store.AppHolder
import store.MessageStore
import app.home.map.CallStatusState
import app.home.map.ChatMessageMenuState
import app.home.map.LocationState
import app.home.map.MessageDisplayItem
import app.home.map.PanelState
import app.home.map.PhotoPreviewState
import uistate.ScrollState
import app.home.map.SearchInputState
import app.home.map.TogglableTextState
import util.DisplayUtil

class ChatMessageViewModelImpl : ViewModel() {
    // region Job references
    private var loadJob: Job? = null
    private var historyJob: Job? = null
    private var presenceJob: Job? = null
    private var latestUserMessageJob: Job? = null
    private var collectJob: Job? = null
    private var homeBadgeJob: Job? = null
    private var recordJob: Job? = null
    // endregion

    // region State flags
    private var isAutoScroll = false
    private var anchorMessage: ChatMessage? = null
    private var pendingScrollRatio = 0f
    private var lastScrollOffset = 0f
    private var lastActiveTimeMillis = 0L
    private var isSessionActive = false
    private var isLoadingMore = false
    private var isLoadingHistory = false
    private var hasPendingFlag = false
    private var emojiLoadedFlag = false
    private var isFetching = false
    private var lastDraftText: String? = null
    private var isChangedFlag = false
    private var isLatestWindowLoaded = false
    private var pendingMessageId: String? = null
    private var lastLoadTime = 0L
    private var isMetaVisible = false
    private var retryCount = 0
    private var lastConversationId: String? = null
    private var hasUnreadMessages = false
    private var forceScroll = false
    private var isAtLatest = false
    private var anchorIndex: Int? = null
    private var hasLatestFlag = false
    private var hasNewerFlag = false
    private var changedInScope = false
    private var unreadCount = 0
    private var emojiToggleCount = 0
    // endregion

    // region Constants
    private val df = "yyyy:MM:dd HH:mm:ss"
    private val defaultDelayMs = 1000L
    private val endTime = 600L
    private val loadAheadCount = 50
    private val loadBehindCount = 50
    private val shortDelayMs = 300L
    private val delayKeyboardMs = 500L
    private val scrollDelayMs = 300L
    private val maxListSize = 16
    private val avatarSizePx = DisplayUtil.dpToPx("200".toFloat() / 2)
    private val timeoutMs = 1000L
    private val audioFileSuffix = ".m4a"
    private val columnCount = 4
    private val nameSeparator = " "
    private val longTimeoutMs = 1000L
    private val minDelayMs = 1L
    private val boldOpenTag = "<BOLD>"
    private val boldPattern = "<BOLD>(.*?)</BOLD>"
    private val httpScheme = "http"
    private val avatarSize = 2
    private val itemSpacing = 9.0f
    private val contentHeightDp = 16.0f
    private val pageSize = 10
    private val lineCount = 3
    private val batchSize = 2
    private val itemHeight = 100
    private val prefetchCount = 20
    private val maxRecordDuration = 10
    private val maxRetryCount = 3
    private val bufferSize = -1
    private val cacheTtl = 1000L
    // endregion

    // region UI stores
    private val chatHeaderState = PhotoPreviewState()
    private val customContentStore = SearchInputState()
    private val messageStateStore = TogglableTextState()
    private val notifyStateStore = CallStatusState()
    private val emojiStore = PanelState()
    private val panelStore = ChatMessageMenuState()
    private val scrollStore = ScrollState()
    private val displayStore = LocationState()
    // endregion

    private val changedMessageIds = mutableSetOf<String>()
    private val messageSendTimes = mutableMapOf<String, Long>()
    private var hasMoreHistory = true
    private var isLoadingLatest = true
    private var lastDisplaySize = -1
    private var lastFirstMessageId = ""
    private var lastTailMessageId = ""
    private var conversationKey = ""
    private var currentUserId = ""
    private var isAtBottomAfterUpdate = true
    private var visibleItemIndexes = emptyList<Int>()
    private val pendingMessageIds = mutableSetOf<String>()

    init {
        initializeStores()
    }

    suspend fun finishSession() {
        // The session flag is cleared before files and the display cache are released.
        isSessionActive = false
        FileFacade.clearFiles()
        resetDisplayCache()
    }

    // Whether the chat state store currently points at the given message.
    fun isNewerKey(messageId: String): Boolean {
        return ChatUtil.matchesMessageId(getChatStateStore().getNewerKey(), messageId, false)
    }

    private suspend fun rebuildAllChatMessageDisplayItems(currentMessageList: List<ChatMessage>): List<MessageDisplayItem> {
        return currentMessageList.map { buildChatMessageDisplayItem(it) }
    }

    /**
     * The newer key is cleared only when it refers to this message; any other key is left in
     * place.
     */
    private fun resetNewerKeyIfMatches(messageId: String) {
        val newerKey = getChatStateStore().getNewerKey()
        if (ChatUtil.matchesMessageId(newerKey, messageId, false)) {
            getChatStateStore().setNewerKey(null)
        }
    }

    suspend fun startEmojiLoad() {
        // The flag blocks re-entry while a load is in flight; it is reset in the callback, so a
        // later call can load again after the lists arrive.
        if (emojiLoadedFlag) return
        emojiLoadedFlag = true
        // Placeholders are shown immediately so the panel has items before the real emoji lists
        // are delivered.
        getChatThemeStore().setItems(createPlaceholderEmojis())

        ChatFacade.loadEmojis { recentEmojiList, emojiList ->
            applyEmojiLists(recentEmojiList, emojiList)
            emojiLoadedFlag = false
        }
    }

    private suspend fun refreshMessageContentUi(change: ChatMessageChange) {
        // The user id is re-read on each refresh so display items are built for the currently
        // signed-in account.
        currentUserId = AppHolder.getEmail()
        getChatHeaderState().setItems(applyMessageChange(change))
        markHiddenState()
        val messages = getChatHeaderState().getItems()
        val size = messages.size
        val firstId = messages.firstOrNull()?.message?.msgId ?: ""
        val lastId = messages.lastOrNull()?.message?.msgId ?: ""
        val latestMsgId = getChatHeaderState().getQuery()
        // Only notify when the size, the ends of the list or the query changed.
        if (size != lastDisplaySize || !ChatUtil.matchesMessageId(firstId, lastFirstMessageId, false) || !ChatUtil.matchesMessageId(lastId, lastTailMessageId, false) || !ChatUtil.matchesMessageId(
                latestMsgId, conversationKey, false) ){
            lastDisplaySize = size
            lastFirstMessageId = firstId
            lastTailMessageId = lastId
            conversationKey = latestMsgId
            // An empty last id is passed as null so callers can tell an empty list from a real
            // message id.
            onMessageListUpdated(size, lastId.ifEmpty { null }, latestMsgId, isAtBottomAfterUpdate)
        }
    }

    fun collectChatMessageStore() {
        // Only one collector is kept; a second call while collectJob is set returns without
        // observing again.
        if (collectJob != null) return
        collectJob = MessageStore.observe { change ->
            val snapshot = MessageStore.currentSnapshot()
            // Computed before setQuery overwrites the stored query, otherwise the comparison would
            // always see equal values.
            val statusChanged = getChatHeaderState().getQuery() != snapshot.partnerTyping
            getChatHeaderState().setQuery(snapshot.partnerTyping)
            hasMoreHistory = snapshot.hasMoreHistory
            isLatestWindowLoaded = snapshot.isLatestWindowLoaded
            // Snapshot fields are copied before the change type is handled, so every branch sees
            // the current typing, history and window flags.
            when (change.type) {
                // A self-sent change only prepares the scroll to the bottom; it does not rebuild
                // the display list in this branch.
                MessageChangeType.SELF_SENT -> {
                    prepareSelfMessageScrollToBottom()
                }
                // Meta changes only refresh the list when the query changed.
                MessageChangeType.META -> {
                    if (statusChanged) {
                        refreshMessageContentUi(change)
                        handleSyncEvent(change.type)
                    }
                }
                else -> {
                    refreshMessageContentUi(change)
                    handleSyncEvent(change.type)
                }
            }
        }
    }

    private suspend fun loadLatestWindow() {
        isLoadingLatest = true
        try {
            ChatFacade.loadLatestWindow()
        } finally {
            isLoadingLatest = false
        }
        // Scrolling to the end happens only when a forced scroll is requested, the view is not
        // already at the latest message and no sync window is active.
        if (forceScroll) {
            if (!isAtLatest && !hasActiveSyncWindow()) {
                requestScrollToEnd(false)
            }
        }
    }

    private suspend fun refreshNotifyStatus() {
        val isEnabled = NotifyUtil.isNotifyEnabled()
        // The setting is read on the calling coroutine, and the store is updated on the main
        // dispatcher through the application scope, so the update is not tied to this ViewModel's
        // lifetime.
        AppEntry.applicationScope().launch(Dispatchers.Main) {
            notifyStateStore.setNotifyEnabled(isEnabled)
        }
    }
}
