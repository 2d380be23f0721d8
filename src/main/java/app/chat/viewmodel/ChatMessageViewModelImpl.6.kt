package app.chat.viewmodel

import androidx.lifecycle.ViewModel

import recorder.FileList

import app.facade.TipDialogFacade
import app.facade2.ChatFacade
import app.home.map.MessageDisplayItem
import app.state2.ChatMessage
import app.state2.ChatMessageChange
import app.renratec.bind.app.AppEntry
import app.renratec.bind.store.state.CustomContent
import app.renratec.bind.store.state.VoiceContent

import app.bridge2.DateBridge
import app.bridge2.StringBridge
import app.bridge2.TaskBridge

import enums.MessageChangeType
import enums.PageType

import state.MessageHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.math.ceil

class ChatMessageViewModelImpl : ViewModel() {

    // 主时间线
    val chatId = ChatState.CURRENT_CHAT_ID

    // 分页与加载
    private val startTime = ChatState.START_TIME
    private val endTime = ChatState.END_TIME
    private var lastLoadTime = ChatState.LAST_LOAD_TIME
    private var historyJob: Job? = null
    private var isFetching = false
    private val pageSize = ChatState.PAGE_SIZE
    private val prefetchCount = ChatState.PREFETCH_COUNT
    private var isLoadingMore = false

    // 列表与滚动
    private var isAtLatest = true
    private val cacheTtlMs: Long = ChatState.CACHE_TTL_MS

    // 可见项变化后的延迟时间
    private val anchorTime: Long = ChatState.ANCHOR_TIME

    // 录音
    private val timeoutMs: Long = ChatState.TIMEOUT_MS

    // 新消息与发送
    private var unreadCount = ChatState.UNREAD_COUNT
    private var currentUserId = ChatState.CURRENT_USER_ID

    // 会话控制与状态
    private var destroyed = ChatState.DESTROYED

    // 媒体与图片
    private val httpScheme = ChatState.HTTPS_SCHEME

    // 自定义内容
    private val customContentBoldOpenTag = ChatState.CUSTOM_CONTENT_BOLD_OPEN_TAG
    private val customContentBoldRegex = ChatState.CUSTOM_CONTENT_BOLD_REGEX

    // 页面显示
    private var hasMessages = ChatState.HAS_MESSAGES

    // 正在生成轨迹缩略图的消息
    private val changedMessageIds = ChatState.CHANGED_MESSAGE_IDS

    // 音频播放
    private var uiState = ChatState.UI_STATE

    // 可见项变化后延迟处理可见的行程消息
    suspend fun handleTripVisibleItemsChanged(visibleItemIndexList: List<Int>) {
        // While a sync window is active, no thumbnail work is scheduled. The delayed handler
        // checks this again when it runs.
        if (hasActiveSyncWindow()) return
        // Each new visible-items change cancels the pending task, so only the last change within
        // anchorTime gets processed.
        historyJob?.let(TaskBridge::cancelTask)
        // The indices are copied, so a list the caller changes later does not affect the delayed
        // task.
        val safeVisibleItemIndexList = visibleItemIndexList.toList()
        historyJob = TaskBridge.scheduleTask(anchorTime) {
            AppEntry.appScope.launch(Dispatchers.Main) {
                handleTripVisibleItemsReady(safeVisibleItemIndexList)
            }
        }
    }

    /**
     * 发送文本
     */
    suspend fun onSendTextClick() {
        val text = chatThemeStore.getDraftText()
        if (StringBridge.isBlankText(text)) {
            return
        }

        // 立即清空输入框
        sendText("")

        ChatFacade.sendSystemMessage(text)
    }

    // ========== 核心逻辑：消息构建 ==========

    /**
     * 2. 辅助方法- 构建单条消息UI对象
     */
    private suspend fun buildChatMessageDisplayItem(msg: ChatMessage): MessageDisplayItem {
        // The sender is compared with the current user id to decide isSelf. isSelf picks the
        // bubble and text colours and turns on the send status.
        val isSelf = StringBridge.equalsText(msg.from, currentUserId, false)
        val isVip = getState().isModalVisible()
        val theme = getState().getDetails()

        // 气泡样式
        val bubbleColor = if (isSelf) theme.getSelfBubbleColor() else theme.getPartnerBubbleColor()
        val textColor = if (isSelf) theme.getSelfTextColor() else theme.getPartnerTextColor()

        // 文本生成
        val systemNotifyTexts = buildSystemNotifyItems(msg.systemNotify, isVip)
        val (positionName, positionDetail) = buildPositionNamePair(msg.arriveLeave, isVip)
        val arriveExtra = extractFeatureText(msg.custom)

        // build时间
        val showTime = msg.showMessageTime
        val timeFull = DateBridge.formatTimestamp(msg.sendTime)
        val timeRelative = DateBridge.formatRelative(msg.sendTime)

        // 文本提取
        val arriveMessageText = extractContentText(msg.arriveLeave)
        val actualName = positionName
        val actualDetail = positionDetail
        val arriveLeaveItems = buildArriveLeaveTexts(msg.arriveLeave, isVip)

        // 图标数据
        val iconUrl = msg.custom?.icon ?: ""
        val isIconHttpUrl = StringBridge.startsWithText(iconUrl, httpScheme, false)
        // The icon is tinted with the text colour only when the custom content asks for it.
        // Otherwise the tint is null.
        val iconTintColor: String? = if (msg.custom?.iconUseTextColor == true) textColor else null

        // 图片
        val imageUrl = buildImageUrl(msg)
        val imageHeight = calcImageDisplayHeight(msg.image)
        return MessageDisplayItem(
            message = msg,
            isSelf = isSelf,
            bubbleColor = bubbleColor,
            textColor = textColor,
            showSendStatus = isSelf,
            sendStatus = msg.sendStatus,
            readStatus = msg.readStatus,
            showMessageTime = showTime,
            messageTimeText = timeFull,
            messageTimeFriendly = timeRelative,
            systemNotifyTexts = systemNotifyTexts,
            arriveMessageText = arriveMessageText,
            notifyName = actualName,
            notifyDetail = actualDetail,
            arriveLeaveTexts = arriveLeaveItems,
            messageIcon = iconUrl,
            messageArriveExtra = arriveExtra,
            isMessageIconHttp = isIconHttpUrl,
            notifyIconColor = iconTintColor,
            imageUrl = imageUrl,
            imageHeight = imageHeight
        )
    }

    // ========== 核心逻辑：轨迹缩略图 ==========
    /**
     * 为可见的带轨迹到达离开消息生成轨迹缩略图
     */
    private suspend fun handleTripVisibleItemsReady(visibleItemIndexList: List<Int>) {
        if (hasActiveSyncWindow()) return

        // Indices are range-checked against the current item list first, so stale positions from
        // an earlier layout are dropped instead of throwing. The remaining ones are handled in
        // reverse order.
        for (index in visibleItemIndexList.filter { it >= 0 && it < getState().getItems().size }.reversed()) {
            val displayItem = getState().getItems()[index]
            val msg = displayItem.message
            val arriveLeave = msg.arriveLeave
            if (arriveLeave == null || arriveLeave.hasTrack != true) continue

            // A non-blank thumbnail value means a thumbnail already exists, so only messages with
            // a track and no thumbnail are sent.
            val cachedTrackBytes = arriveLeave.trackThumbnailUrl ?: ""
            if (!StringBridge.isBlankText(cachedTrackBytes)) continue
            if (changedMessageIds.contains(msg.msgId)) continue

            // The id is marked before the suspending send, so a second visible-items pass that
            // runs meanwhile skips this message. On failure the id is removed, so a later pass can
            // try again.
            changedMessageIds.add(msg.msgId)
            val result = ChatFacade.sendMessage(msg)
            if (!result) changedMessageIds.remove(msg.msgId)
        }
    }

    // ========== 核心逻辑：页面跳转 ==========
    suspend fun openChatSettingsPage() {
        openPage(PageType.CHAT_SETTINGS_PAGE, null, false)
    }

    // ========== 核心逻辑：处理消息变更（增量更新，不是全量刷新） ==========

    private suspend fun applyMessageChange(change: ChatMessageChange?): List<MessageDisplayItem> {
        var oldDisplayList = getState().getItems()
        val snap = MessageHolder.getSnapshot()
        // A null change, a REPLACE, or a snapshot that no longer matches forces a full rebuild. If
        // the snapshot does not match, the rebuild starts from an empty list rather than from
        // stale messages.
        if (change == null || change.type == MessageChangeType.REPLACE || !matchesSnapshot(snap)) {
            return rebuildAllChatMessageDisplayItems(if (matchesSnapshot(snap)) snap.getMessages() else emptyList())
        }

        val result = when (change.type) {
            MessageChangeType.PREPEND, MessageChangeType.APPEND -> updateDisplayListForIds(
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
                snap.getMessages(),
                change.messageIds
            )

            // These change types leave the display list as it is and return the same list.
            MessageChangeType.SELF_SENT, MessageChangeType.META -> {
                oldDisplayList
            }

            // This branch is never reached, because REPLACE already returned above. It stays so
            // the when covers every change type.
            MessageChangeType.REPLACE -> {
                rebuildAllChatMessageDisplayItems(
                    snap.getMessages()
                )
            }
        }
        return result

    }

    suspend fun handleVoiceClick(msg: ChatMessage, content: VoiceContent) {

        val msgId = msg.msgId
        // Clicking a voice message that is already in the set stops it instead of starting it
        // again.
        if(isMessageIdInSet(msgId)) {
            stopVoiceMessage(msgId)
            return
        }

        chatStateStore.setText(null)

        val audioBytes = ChatFacade.saveVoiceContent(msgId, content)
        sendAudioMessage(msgId, audioBytes)
    }

    suspend fun onShow() {
        if(destroyed) {
            return
        }
        // The fetching flag is reset on every show. If a pending flag is consumed, the normal show
        // handling and the pending refresh are skipped.
        isFetching = false
        handleRouteParam()
        if(consumePendingFlag()) {
            return
        }
        handlePageShowLifecycle()
        flushPendingRefresh()
    }

    suspend fun extractFeatureText(featureContent: CustomContent?): String {
        val rawContent = featureContent?.content ?: "";
        // Content with the bold open tag returns only the first regex group, for example
        // "<b>Home</b>" gives "Home". If there is no match, the result is "", not the raw text.
        if (StringBridge.containsText(rawContent, customContentBoldOpenTag, false)) {
            val matchResult = Regex(customContentBoldRegex).find(rawContent)
            return matchResult?.groupValues?.get(1) ?: "";
        }
        return rawContent
    }

    suspend fun handleVoiceRecordStop(result: FileList?) {
        if(result == null) {
            return
        }
        // A failed recording and one shorter than timeoutMs show the same "too short" tip. A blank
        // file path or a null result returns without any tip.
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
        // Duration is rounded up to whole seconds, for example 2300 ms becomes 3 s.
        val durationSeconds = ceil(result.durationMs.toDouble() / DateBridge.secondsToMillis(1L))
        ChatFacade.sendVoiceMessage(result.filePath, durationSeconds.toInt())
    }

}
