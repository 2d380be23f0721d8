package app.chat.viewmodel

import androidx.lifecycle.s0_2
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.response.TextItemResp
import app.renratec.bind.store.state.ImageContent
import app.facade2.ChatFacade
import app.bridge2.FileCacheStore
import config.TextUtil
import app.home.map.CallStatusState
import app.home.map.MessageDisplayItem
import enums.ImageType
import enums.ItemType
import enums.PanelMode
import enums.PermissionType
import app.facade.AudioFacade
import app.facade.TipDialogFacade
import kotlinx.coroutines.launch
import app.state2.ChatMessage
import state.MessageHolder
import state.UserHolder
import java.util.UUID

class ChatMessageViewModelImpl : s0_2() {
    private var lastMessage: ChatMessage? = null

    private var destroyed = false
    private var isFetching = false
    private var isMuted = false
    private var isAutoScroll = false
    private var isMetaVisible = false

    private var lastLoadTime = 0L
    private var emojiToggleCount = 0
    private var lastDisplaySize = 0

    var draftText: String? = null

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
            // An existing item is reused unchanged only when its id is absent from the changed
            // set. Messages with no old item are always built fresh.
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
            // The image-update path may return null, which means it could not patch the old item.
            // In that case the item is rebuilt in full.
            displayList += updatedDisplayItem ?: buildChatMessageDisplayItem(currentMessage)
        }

        return displayList
    }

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

            // The item is removed before the insert index is computed. That way the search never
            // sees the stale copy, and an edit that changes the message's position lands it in the
            // correct place.
            val oldDisplayItem = displayList.removeAt(displayIndex)
            val updatedDisplayItem = updateChangedImageDisplayItemIfNeeded(updatedMessage, oldDisplayItem)
                ?: buildChatMessageDisplayItem(updatedMessage)
            val insertIndex = findInsertIndex(displayList, updatedMessage)
            displayList.add(insertIndex, updatedDisplayItem)
        }

        return displayList
    }

    fun hasActiveSyncWindow(): Boolean = destroyed || isFetching

    fun resetDisplayList() {
        applyBannerState(CallStatusState())
    }

    suspend fun handleActionParams(actionParams: String) {
        if (ChatFacade.parseActionParams(actionParams) == null) {
            TipDialogFacade.showTextTip("global_toast_requestFailed")
            return
        }
        ChatFacade.requestPermissionThen(PermissionType.CAMERA) {
            ChatFacade.openAutoPictureCapture(actionParams)
        }
    }

    fun buildVoiceFilePath(): String {
        return FileCacheStore.buildPath(
            email = UserHolder.email,
            imageType = ImageType.CHAT_VOICE,
            fileName = "${UUID.randomUUID()}$audioFileSuffix"
        )
    }

    fun isLastMessage(lastMessageId: String?): Boolean {
        if (lastMessageId == null) return false
        val itemCount = chatHeaderState.items.size
        // An empty list returns false before the last index is read, so there is no out-of-bounds
        // access.
        if (itemCount <= 0) return false

        val currentItem = chatHeaderState.items[itemCount - 1]
        return TextUtil.isEqual(currentItem.message.msgId, lastMessageId, false) && currentItem.hasMeta()
    }

    /**
     * Only plain text items with no click action can be merged.
     */
    fun isMergeableItem(textItem: TextItemResp): Boolean = textItem.type == ItemType.TEXT.code && textItem.click == null

    suspend fun sendAudioMessage(safeMessageId: String, audioPath: String) {
        // A blank path never starts playback; the queued id is dropped at once, just as on an
        // interrupt or error.
        if (TextUtil.isBlank(audioPath)) {
            removeMessageIdFromQueue(safeMessageId)
            return
        }

        AudioFacade.playWithCallbacks(path = audioPath,
                                      onStart = { AppEntry.scope.launch { prepareSelfMessageScrollToBottom() } },
                                      onNext = { chatStateStore.setText(safeMessageId) },
                                      onInterrupt = { removeMessageIdFromQueue(safeMessageId) },
                                      onError = { removeMessageIdFromQueue(safeMessageId) }
        )
    }

    fun isSameImageContent(currentImageContent: ImageContent?, oldImageContent: ImageContent?): Boolean {
        // A null on either side counts as different, so a missing image content never matches.
        if (currentImageContent == null || oldImageContent == null) return false

        return TextUtil.isEqual(currentImageContent.fileId, oldImageContent.fileId, false) && TextUtil.isEqual(currentImageContent.url, oldImageContent.url, false) && TextUtil.isEqual(currentImageContent.md5, oldImageContent.md5, false)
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
            // Runs after the resync, so it sees the flags as they stand once the resync returns.
            // While destroyed or fetching, it only marks the meta row visible, and only when not
            // destroyed; it does not scroll.
            if (hasActiveSyncWindow()) {
                if (!destroyed) {
                    isMetaVisible = true
                }
            } else {
                handleConversationChange(change = null)
                requestScrollToEnd(animate = false)
            }
        } catch (ex: Exception) {
            // A failed pass clears any queued request, so an exception does not trigger the
            // follow-up run below.
            isAutoScroll = false
        } finally {
            // Released in finally so that an exception cannot leave later calls stuck in the early
            // return above.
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
        // The count is taken before the resync. Any emoji toggle made while the resync suspends
        // makes it differ and cancels the scheduled load.
        val beforeEmojiToggleCount = emojiToggleCount
        try {
            resyncIfNeeded()
        } catch (ex: Exception) {
            return
        }
        if (hasActiveSyncWindow()) return
        if (emojiToggleCount != beforeEmojiToggleCount) return
        // The panel mode may also have changed during the suspension. The load is scheduled only
        // if the mode still matches the one the caller expected.
        if (chatThemeStore.mode != expectedPanelMode) return
        scheduleWindowLoad(delayMs, expectedPanelMode, beforeEmojiToggleCount)
    }
}
