package app.bridge

import android.graphics.Bitmap
import app.bridge2.JsonBridge
import app.bridge2.StringBridge
import app.chat.business.ChatThemeBusinessImpl
import app.chat.business.EmojiBusinessImpl
import app.chat.business.FileTransferBusinessImpl
import app.chat.obo.ChatMessageFetch
import app.chat.obo.ChatMessageImagePage
import app.chat.obo.ChatMessageImageWindow
import app.chat.obo.ChatMessageSearch
import app.chat.obo.ChatMessageSearchPage
import app.facade.ImagePickerFacade
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.facade.ToastFacade
import app.ibo.ChatMessageSearchIBO
import app.launch.HomeService2
import app.renratec.bind.repository.request.ChatReadRequest
import app.renratec.bind.repository.request.ChatRecallRequest
import app.renratec.bind.repository.request.ChatTrackThumbnailGenerateRequest
import app.renratec.bind.repository.request.ChatWritingRequest
import app.renratec.bind.repository.response.ChatRelayResponse
import app.renratec.bind.repository.response.EmojiResponse
import app.renratec.bind.request.ChatPageRequest
import app.renratec.bind.request.ChatUploadMessageRequest
import app.renratec.bind.store.state.ArriveLeaveContent
import app.renratec.bind.store.state.ImageContent
import app.renratec.bind.store.state.VoiceContent
import app.state2.ChatMessage
import emoji.EmojiItem
import enums.CameraType
import enums.FetchStatus
import enums.FileType
import enums.ImageType
import enums.MessageSendStatus
import enums.MessageStatus
import enums.MessageType
import enums.PageType
import enums.PermissionType
import enums.ResultCode
import gateway.ChatMessageGateway
import gateway.ChatPageGateway
import gateway.ChatReadGateway
import gateway.ChatRecallGateway
import gateway.ChatTrackThumbnailGateway
import gateway.ChatUploadMessageGateway
import gateway.ChatWritingGateway
import params.ImageSaveParams
import params.PhotoCaptureParam
import photo.pick.PhotoPickResult
import state.MessageHolder
import state.UserHolder
import java.io.File
import java.util.UUID

/**
 * The chat with the partner: the message list lives in MessageHolder (the chat page observes it),
 * the server (/chat/page, /chat/uploadMessage, /chat/read, /chat/recall, /chat/writing) is the
 * message history. Sends are shown at once as SENDING and turn SUCCESS or FAIL with the upload's
 * answer; failed ones go out again on the next retry. Clearing the local history hides every
 * message up to that moment until the history is restored from the cloud.
 */
object ChatFacade {

    private const val PAGE_SIZE = 50
    private const val MAX_COMMIT_ATTEMPTS = 3

    // enums.MessageType names text and image only; voice, emoji and arrive/leave (trip) messages travel under these.
    private const val VOICE_MESSAGE_TYPE = 3
    private const val EMOJI_MESSAGE_TYPE = 4
    private const val ARRIVE_LEAVE_MESSAGE_TYPE = 5

    /** Server pages already merged into the list, counted from the newest. */
    private var loadedPageCount = 0
    private var hasMoreServerPages = true

    /** Messages sent at or before this time are hidden ("clear local chat history"); 0 = none. */
    private var clearedBeforeTime = 0L

    /** The message the floating menu was opened on, null when no menu is open. */
    private var menuMessage: ChatMessage? = null
    private var inputBlocked = false

    /** Emoji id and emoji list of emoji messages whose upload failed, by msgId, for the retry. */
    private val failedEmojis = mutableMapOf<String, Pair<String, String>>()

    private val selfUid: String
        get() = UserHolder.selfUid.orEmpty()

    private val partnerUid: String
        get() = UserHolder.partnerUid.orEmpty()

    // region server history

    private suspend fun fetchPage(page: Int): Pair<List<ChatMessage>, Boolean>? {
        val response = runCatching { ChatPageGateway.fetchChatPage(ChatPageRequest(currentPage = page, pageSize = PAGE_SIZE)) }
            .getOrNull() ?: return null
        if (response.code != ResultCode.SUCCESS.code) return null
        val data = response.data ?: return emptyList<ChatMessage>() to false
        val messages = data.list.mapNotNull { toChatMessage(it) }.filter { it.sendTime > clearedBeforeTime }
        return messages to (data.currentPage < data.totalPage)
    }

    private fun toChatMessage(relay: ChatRelayResponse): ChatMessage? {
        val msgId = relay.msgId ?: return null
        val content = relay.messageContent.orEmpty()
        val type = relay.messageType ?: MessageType.TEXT.value
        return ChatMessage(
            msgId = msgId,
            from = relay.from.orEmpty(),
            to = relay.to.orEmpty(),
            sendTime = relay.sendTime ?: 0L,
            messageType = type,
            readStatus = relay.readStatus ?: MessageStatus.UNDONE.value,
            recallStatus = relay.recallStatus ?: MessageStatus.UNDONE.value,
            sendStatus = MessageSendStatus.SUCCESS.value,
            isShowMessageTime = false,
            text = if (type == MessageType.TEXT.value) content else null,
            image = when (type) {
                MessageType.IMAGE.value -> parseImage(content)
                EMOJI_MESSAGE_TYPE -> parseEmojiImage(content)
                else -> null
            },
            voice = if (type == VOICE_MESSAGE_TYPE) parseVoice(content) else null,
            systemNotify = null,
            arriveLeave = if (type == ARRIVE_LEAVE_MESSAGE_TYPE) parseArriveLeave(content) else null,
            custom = null,
            photoCollage = null,
        )
    }

    /** A trip message carries its arrive/leave card (place, times, track) as JSON. */
    private fun parseArriveLeave(content: String): ArriveLeaveContent? =
        runCatching { JsonBridge.fromJson<ArriveLeaveContent>(content, ArriveLeaveContent::class.java) }.getOrNull()

    private fun parseImage(content: String): ImageContent {
        if (content.startsWith("{")) {
            JsonBridge.fromJson<ImageContent>(content, ImageContent::class.java)?.let { return it }
        }
        return ImageContent(url = content, thumbnailUrl = content, previewUrl = content)
    }

    private fun parseVoice(content: String): VoiceContent {
        if (content.startsWith("{")) {
            JsonBridge.fromJson<VoiceContent>(content, VoiceContent::class.java)?.let { return it }
        }
        return VoiceContent(url = content, second = 0, expiredTs = 0L)
    }

    /** An emoji message shows the first emoji of the bomb it played. */
    private fun parseEmojiImage(content: String): ImageContent? {
        val emojiList = runCatching { JsonBridge.fromJsonList<EmojiResponse>(content, EmojiResponse::class.java) }.getOrNull()
        val imageUrl = emojiList?.firstOrNull()?.imageUrl ?: return null
        return ImageContent(url = imageUrl, thumbnailUrl = imageUrl, previewUrl = imageUrl)
    }

    /** Local messages the server does not hold yet (sending or failed) stay in the list; a recalled message leaves it. */
    private fun withPendingLocal(serverMessages: List<ChatMessage>): List<ChatMessage> {
        val serverIds = serverMessages.map { it.msgId }.toSet()
        val pending = MessageHolder.messageState.messages.filter {
            it.sendStatus != MessageSendStatus.SUCCESS.value && it.msgId !in serverIds
        }
        return serverMessages.associateBy { it.msgId }.values.filter { it.recallStatus != MessageStatus.DONE.value } + pending
    }

    suspend fun loadLatestWindow() {
        val (messages, hasMore) = fetchPage(1) ?: return
        loadedPageCount = 1
        hasMoreServerPages = hasMore
        MessageHolder.loadMessages(withPendingLocal(messages), selfUid, partnerUid, true, hasMore)
    }

    /** Merges one more server page into the list; the merge is retried when the list changed meanwhile. */
    private suspend fun mergePage(page: Int, keepOlder: Boolean): ChatMessageFetch {
        var attempt = 0
        while (attempt < MAX_COMMIT_ATTEMPTS) {
            attempt++
            val (messages, hasMore) = fetchPage(page)
                ?: return ChatMessageFetch(FetchStatus.QUERY_FAILED, 0, hasMoreServerPages, attempt)
            val snapshot = MessageHolder.messageState
            val current = if (keepOlder) snapshot.messages else emptyList()
            val merged = withPendingLocal(current.filter { it.sendStatus == MessageSendStatus.SUCCESS.value } + messages)
            val olderLeft = if (keepOlder && page == 1) snapshot.hasMoreHistory else hasMore
            if (MessageHolder.mergeMessages(merged, selfUid, partnerUid, olderLeft, snapshot.messageVersion)) {
                if (page > loadedPageCount) loadedPageCount = page
                if (!keepOlder || page > 1) hasMoreServerPages = hasMore
                val status = if (messages.isEmpty() && page > 1) FetchStatus.NO_MORE_DATA else FetchStatus.COMMITTED
                return ChatMessageFetch(status, messages.size, olderLeft, attempt)
            }
        }
        return ChatMessageFetch(FetchStatus.COMMIT_CONFLICT_EXHAUSTED, 0, hasMoreServerPages, attempt)
    }

    suspend fun loadOlderHistory(): ChatMessageFetch {
        if (!hasMoreServerPages) return ChatMessageFetch(FetchStatus.NO_MORE_DATA, 0, false, 0)
        return mergePage(loadedPageCount + 1, keepOlder = true)
    }

    /** Brings the newest page in without dropping the older pages already loaded. */
    suspend fun refreshLatestPage(): ChatMessageFetch = mergePage(1, keepOlder = true)

    suspend fun refreshChat() {
        refreshLatestPage()
    }

    suspend fun markChatVisible() {
        refreshLatestPage()
    }

    fun findMessageIndex(messageId: String): Int? {
        val index = MessageHolder.messageState.messages.indexOfFirst { it.msgId == messageId }
        return if (index < 0) null else index
    }

    fun clearChatCache() {
        loadedPageCount = 0
        hasMoreServerPages = true
        clearedBeforeTime = 0L
        menuMessage = null
        inputBlocked = false
        MessageHolder.loadMessages(emptyList(), "", "", true, true)
    }

    /** "Clear local chat history": the list empties and stays without these messages until restored. */
    suspend fun clearLocalHistory() {
        val messages = MessageHolder.messageState.messages
        clearedBeforeTime = maxOf(System.currentTimeMillis(), messages.maxOfOrNull { it.sendTime } ?: 0L)
        runCatching { ChatMessageGateway.clearConversation(selfUid, partnerUid) }
        loadedPageCount = 0
        hasMoreServerPages = false
        MessageHolder.loadMessages(emptyList(), selfUid, partnerUid, true, false)
    }

    /** "Restore from cloud": the whole history shows again, newest page first. */
    suspend fun restoreFromCloud() {
        ToastFacade.updateLoadingMessage("")
        clearedBeforeTime = 0L
        val restored = fetchPage(1)
        ToastFacade.hideLoading()
        if (restored == null) {
            TipDialogFacade.showTextTip("global_toast_requestFailed")
            return
        }
        loadedPageCount = 1
        hasMoreServerPages = restored.second
        MessageHolder.loadMessages(withPendingLocal(restored.first), selfUid, partnerUid, true, restored.second)
        TipDialogFacade.showTextTip("global_toast_recovered")
    }

    // endregion

    // region sending

    private fun newMessage(messageType: Int, text: String?, image: ImageContent?, voice: VoiceContent?): ChatMessage =
        ChatMessage(
            msgId = UUID.randomUUID().toString(),
            from = selfUid,
            to = partnerUid,
            sendTime = System.currentTimeMillis(),
            messageType = messageType,
            readStatus = MessageStatus.UNDONE.value,
            recallStatus = MessageStatus.UNDONE.value,
            sendStatus = MessageSendStatus.SENDING.value,
            isShowMessageTime = false,
            text = text,
            image = image,
            voice = voice,
            systemNotify = null,
            arriveLeave = null,
            custom = null,
            photoCollage = null,
        )

    private fun setSendStatus(message: ChatMessage, status: MessageSendStatus) {
        val current = MessageHolder.getMessage(message.msgId) ?: message
        MessageHolder.updateMessage(current.copy(sendStatus = status.value))
    }

    /** Uploads the message's file first when it has none yet, then the message itself. */
    private suspend fun upload(message: ChatMessage): Boolean {
        var sent = message
        val request = when {
            message.messageType == EMOJI_MESSAGE_TYPE && message.msgId in failedEmojis -> {
                val (emojiId, emojiJson) = failedEmojis.getValue(message.msgId)
                ChatUploadMessageRequest(msgId = message.msgId, type = EMOJI_MESSAGE_TYPE, emojiId = emojiId, emojiJson = emojiJson)
            }
            message.image != null -> {
                var image = message.image
                if (image.url.isEmpty()) {
                    val url = FileTransferBusinessImpl.upload(image.localUri.orEmpty(), FileType.CHAT_IMAGE, null)
                    if (StringBridge.isBlankText(url)) return false
                    image = image.copy(url = url, thumbnailUrl = url, previewUrl = url)
                    sent = message.copy(image = image)
                }
                ChatUploadMessageRequest(
                    msgId = message.msgId,
                    type = message.messageType,
                    msg = if (message.messageType == EMOJI_MESSAGE_TYPE) null else JsonBridge.toJson(image),
                    width = image.width,
                    height = image.height,
                    url = image.url,
                )
            }
            message.voice != null -> {
                var voice = message.voice
                if (voice.url.isEmpty()) {
                    val url = FileTransferBusinessImpl.upload(voice.localUri.orEmpty(), FileType.CHAT_VOICE, null)
                    if (StringBridge.isBlankText(url)) return false
                    voice = voice.copy(url = url)
                    sent = message.copy(voice = voice)
                }
                ChatUploadMessageRequest(
                    msgId = message.msgId,
                    type = VOICE_MESSAGE_TYPE,
                    msg = JsonBridge.toJson(voice),
                    url = voice.url,
                    second = voice.second,
                )
            }
            else -> ChatUploadMessageRequest(msgId = message.msgId, type = message.messageType, msg = message.text)
        }
        if (sent !== message) MessageHolder.updateMessage(sent)
        return runCatching { ChatUploadMessageGateway.uploadChatMessage(request) }.getOrDefault(false)
    }

    private suspend fun send(message: ChatMessage): Boolean {
        MessageHolder.upsertMessage(message)
        val ok = upload(message)
        setSendStatus(message, if (ok) MessageSendStatus.SUCCESS else MessageSendStatus.FAIL)
        return ok
    }

    /** Sends a text (share, quick reply); blank text is not sent. */
    suspend fun sendText(text: String) {
        if (StringBridge.isBlankText(text)) return
        send(newMessage(MessageType.TEXT.value, text, null, null))
    }

    suspend fun sendSystemMessage(text: String) = sendText(text)

    suspend fun sendCaptureResult(result: PhotoPickResult) = sendMediaMessage(result, false)

    suspend fun sendMediaMessage(file: PhotoPickResult, fromCamera: Boolean) {
        val image = ImageContent(
            localUri = file.localPath,
            width = file.width,
            height = file.height,
            meta = app.renratec.bind.store.state.ImageMetaContent(isCameraCapture = fromCamera),
        )
        send(newMessage(MessageType.IMAGE.value, null, image, null))
    }

    suspend fun sendVoiceMessage(filePath: String, durationSeconds: Int) {
        val voice = VoiceContent(second = durationSeconds, localUri = filePath, expiredTs = 0L)
        send(newMessage(VOICE_MESSAGE_TYPE, null, null, voice))
    }

    /** Sends an emoji bomb: its ids and the emoji list the partner's side plays. */
    suspend fun sendEmojiBomb(emojiId: String, emojiJson: String) {
        val message = newMessage(EMOJI_MESSAGE_TYPE, null, parseEmojiImage(emojiJson), null)
        MessageHolder.upsertMessage(message)
        val request = ChatUploadMessageRequest(msgId = message.msgId, type = EMOJI_MESSAGE_TYPE, emojiId = emojiId, emojiJson = emojiJson)
        val ok = runCatching { ChatUploadMessageGateway.uploadChatMessage(request) }.getOrDefault(false)
        if (!ok) failedEmojis[message.msgId] = emojiId to emojiJson
        setSendStatus(message, if (ok) MessageSendStatus.SUCCESS else MessageSendStatus.FAIL)
    }

    suspend fun sendEmojiAnimation(startCenterX: Int, startCenterY: Int, emojiItem: EmojiItem) {
        HomeService2.instance.sendEmojiMessage(startCenterX, startCenterY, emojiItem)
    }

    /** Sends every own message that failed again, oldest first. */
    suspend fun retryFailedMessages() {
        MessageHolder.messageState.messages
            .filter { it.from == selfUid && it.sendStatus == MessageSendStatus.FAIL.value }
            .forEach { failed ->
                setSendStatus(failed, MessageSendStatus.SENDING)
                val ok = upload(MessageHolder.getMessage(failed.msgId) ?: failed)
                if (ok) failedEmojis.remove(failed.msgId)
                setSendStatus(failed, if (ok) MessageSendStatus.SUCCESS else MessageSendStatus.FAIL)
            }
    }

    suspend fun resendFailedMessages() = retryFailedMessages()

    suspend fun recallMessage(msgId: String, sendTime: Long) {
        val response = runCatching { ChatRecallGateway.recallChatMessage(ChatRecallRequest(msgId, sendTime)) }.getOrNull()
        if (response == null || response.code != ResultCode.SUCCESS.code) {
            TipDialogFacade.showTextTip("global_toast_requestFailed")
            return
        }
        deleteLocalMessage(msgId)
    }

    fun deleteLocalMessage(msgId: String) {
        MessageHolder.deleteMessages(listOf(msgId))
    }

    /** Reports the partner's messages the user has seen as read (ids and send times pair by index). */
    suspend fun reportRead(msgIds: Array<String>, sendTimes: Array<Long>) {
        if (msgIds.isEmpty()) return
        val ok = runCatching { ChatReadGateway.reportChatRead(ChatReadRequest(msgIds.toList(), sendTimes.toList())) }
            .getOrDefault(false)
        if (!ok) return
        msgIds.forEach { id ->
            val message = MessageHolder.getMessage(id) ?: return@forEach
            MessageHolder.updateMessage(message.copy(readStatus = MessageStatus.DONE.value))
        }
    }

    suspend fun markAllRead() {
        val unread = MessageHolder.messageState.messages
            .filter { it.from == partnerUid && it.readStatus != MessageStatus.DONE.value }
        reportRead(unread.map { it.msgId }.toTypedArray(), unread.map { it.sendTime }.toTypedArray())
    }

    /** Asks for the track thumbnail of an arrive/leave message and puts it on the message. */
    suspend fun loadTrackThumbnail(message: ChatMessage): Boolean {
        val arriveLeave = message.arriveLeave ?: return false
        val response = runCatching {
            ChatTrackThumbnailGateway.generateChatTrackThumbnail(ChatTrackThumbnailGenerateRequest(message.msgId, message.sendTime))
        }.getOrNull() ?: return false
        val thumbnailUrl = response.data?.thumbnailUrl
        if (response.code != ResultCode.SUCCESS.code || StringBridge.isBlankText(thumbnailUrl.orEmpty())) return false
        val current = MessageHolder.getMessage(message.msgId) ?: message
        MessageHolder.updateMessage(current.copy(arriveLeave = arriveLeave.copy(trackThumbnailUrl = thumbnailUrl)))
        return true
    }

    // endregion

    // region input

    private suspend fun reportWriting(text: String) {
        runCatching { ChatWritingGateway.reportChatWriting(ChatWritingRequest(text)) }
    }

    /** What the user is typing is shown to the partner as it changes. */
    suspend fun reportTyping(text: String) {
        if (inputBlocked) return
        reportWriting(text)
    }

    suspend fun forceReportTyping(text: String) = reportWriting(text)

    suspend fun resetChatInput() = reportWriting("")

    fun blockInput(blocked: Boolean) {
        inputBlocked = blocked
    }

    fun setMenuMessage(message: ChatMessage?) {
        menuMessage = message
    }

    // endregion

    // region media, emoji, theme

    fun getPreparedBitmap(): Bitmap? = ChatThemeBusinessImpl.getPreparedBitmap()

    /** Remote addresses without a scheme ("//host/path") get https. */
    fun normalizeUrl(url: String): String {
        val trimmed = url.trim()
        return if (trimmed.startsWith("//")) "https:$trimmed" else trimmed
    }

    suspend fun loadEmojis(onResult: suspend (List<EmojiItem>, List<EmojiItem>) -> Unit) {
        val recent = EmojiBusinessImpl.loadDisplayList()
        EmojiBusinessImpl.getEmojiList { all -> onResult(recent, all) }
    }

    /** The local copy when asked for and present, else the preview, else the original. */
    fun buildPreviewUrl(localUriString: String, previewUrl: String, sourceUrl: String, checkLocal: Boolean): String {
        if (checkLocal && localUriString.isNotEmpty() && File(localUriString.removePrefix("file://")).exists()) return localUriString
        if (previewUrl.isNotEmpty()) return previewUrl
        return sourceUrl
    }

    fun getCachedLocalPath(sourceUrl: String): String = FileTransferBusinessImpl.getCachedLocalPath(sourceUrl, ImageType.CHAT_IMAGE)

    /** An image can be shown when it was uploaded or its local copy is still there. */
    fun isImageCached(content: ImageContent): Boolean {
        if (content.url.isNotEmpty()) return true
        val local = content.localUri ?: return false
        return File(local.removePrefix("file://")).exists()
    }

    fun isImageValid(content: ImageContent): Boolean = isImageCached(content)

    /** The local file of a voice message, downloaded when needed; empty when it can't be had. */
    suspend fun getVoiceLocalPath(msgId: String, content: VoiceContent): String {
        val local = content.localUri
        if (local != null && File(local).exists()) return local
        return FileTransferBusinessImpl.getLocalCachePath(content.url, ImageType.CHAT_VOICE)
    }

    suspend fun requestChatPermission(type: PermissionType, onGranted: suspend () -> Unit) {
        PermissionFacade.requestPermission(type, onGranted)
    }

    suspend fun requestPermissionThen(type: PermissionType, onGranted: suspend () -> Unit) {
        PermissionFacade.requestPermission(type, onGranted)
    }

    /** Takes a photo with the given camera and sends it. */
    suspend fun openCamera(cameraType: CameraType) {
        PermissionFacade.requestPermission(PermissionType.CAMERA) {
            ImagePickerFacade.takePhoto(
                ImageSaveParams(false, cameraType, { photo: PhotoPickResult -> sendMediaMessage(photo, true) }, null, null, null)
            )
        }
    }

    fun parseActionParams(actionParams: String): CameraType? =
        runCatching { app.facade2.ActionFacade.parseCameraType(actionParams) }.getOrNull()

    suspend fun openAutoPictureCapture(actionParams: String) {
        NavigationFacade.navigateTo(PageType.PHOTO_CAPTURE_PAGE, PhotoCaptureParam(actionParams))
    }

    suspend fun executeChatAction(actionType: String, actionData: String, actionParams: String) {
        PromoSlotFacade.handleAction(actionType, actionData, actionParams)
    }

    // endregion

    // region image pages and search (over the loaded list)

    private fun imageMessages(): List<ChatMessage> =
        MessageHolder.messageState.messages.filter { it.image != null && it.recallStatus != MessageStatus.DONE.value }

    private fun isAfter(message: ChatMessage, sendTime: Long, msgId: String): Boolean =
        message.sendTime > sendTime || (message.sendTime == sendTime && message.msgId > msgId)

    private fun pageOf(messages: List<ChatMessage>, hasMore: Boolean, fallbackTime: Long, fallbackId: String): ChatMessageImagePage {
        val last = messages.lastOrNull()
        return ChatMessageImagePage(messages, last?.sendTime ?: fallbackTime, last?.msgId ?: fallbackId, hasMore)
    }

    /** Image messages newer than the cursor, oldest first. */
    fun loadMessagesAfter(selfUid: String, partnerUid: String, cursorSendTime: Long, cursorMessageId: String, pageSize: Int): ChatMessageImagePage? {
        val newer = imageMessages().filter { isAfter(it, cursorSendTime, cursorMessageId) }
        return pageOf(newer.take(pageSize), newer.size > pageSize, cursorSendTime, cursorMessageId)
    }

    /** Image messages older than the cursor, newest first. */
    fun loadMessagesBefore(selfUid: String, partnerUid: String, cursorSendTime: Long, cursorMessageId: String, pageSize: Int): ChatMessageImagePage? {
        val older = imageMessages().filter { !isAfter(it, cursorSendTime, cursorMessageId) && it.msgId != cursorMessageId }.asReversed()
        return pageOf(older.take(pageSize), older.size > pageSize || hasMoreServerPages, cursorSendTime, cursorMessageId)
    }

    /** The image messages around an anchor (pageSize on each side), null when the anchor is not loaded. */
    fun searchMessages(selfUid: String, partnerUid: String, anchorMessageId: String, pageSize: Int): ChatMessageImageWindow? {
        val images = imageMessages()
        val anchor = images.indexOfFirst { it.msgId == anchorMessageId }
        if (anchor < 0) return null
        val from = maxOf(0, anchor - pageSize)
        val to = minOf(images.size, anchor + pageSize + 1)
        val window = images.subList(from, to)
        return ChatMessageImageWindow(
            messageList = window,
            anchorIndex = anchor - from,
            olderCursorSendTime = window.first().sendTime,
            olderCursorMessageId = window.first().msgId,
            newerCursorSendTime = window.last().sendTime,
            newerCursorMessageId = window.last().msgId,
            hasMoreOlder = from > 0 || hasMoreServerPages,
            hasMoreNewer = to < images.size,
        )
    }

    /** Text messages holding the keyword (any case), newest first, one page before lastSendTime. */
    suspend fun searchMessages(ibo: ChatMessageSearchIBO): ChatMessageSearchPage? {
        val all = mutableListOf<ChatMessage>()
        var page = 1
        while (true) {
            val (messages, hasMore) = fetchPage(page) ?: return null
            all += messages
            if (!hasMore) break
            page++
        }
        val keyword = ibo.keyword.trim()
        val found = all.asSequence()
            .filter { it.recallStatus != MessageStatus.DONE.value }
            .filter { !it.text.isNullOrEmpty() && it.text.contains(keyword, ignoreCase = true) }
            .filter { ibo.selectedDateStartTime == null || it.sendTime >= ibo.selectedDateStartTime }
            .filter { ibo.selectedDateEndTime == null || it.sendTime < ibo.selectedDateEndTime }
            .filter { ibo.lastSendTime == null || it.sendTime < ibo.lastSendTime }
            .sortedByDescending { it.sendTime }
            .toList()
        val pageItems = found.take(ibo.pageSize)
        return ChatMessageSearchPage(
            resultList = pageItems.map { ChatMessageSearch(it.msgId, it.text.orEmpty(), it.sendTime, it.from == selfUid) },
            nextSendTime = pageItems.lastOrNull()?.sendTime,
            hasMore = found.size > pageItems.size,
        )
    }

    // endregion
}
