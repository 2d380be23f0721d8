/*
 * Backs a chat page: it keeps a ChatState, mirrors settings, partner and permission flows into it,
 * and pages stored messages into an in-memory MessageStore. Paging runs backward through the local
 * database using cursorTs, starting from fetchMessages and continuing with fetchMoreMessages, and
 * every load or insert is pushed to the UI as a fresh list. Outgoing text, image and voice
 * messages are first saved locally so they show at once; images and voices are then uploaded, sent
 * remotely, and marked sent or failed through applyMessageSendResult. UI events go through a
 * CommandHandler that returns ChatCommands, which executeCommands runs in order. pageIndex,
 * cursorTs and messageStore are shared by the paging, reset and live-update paths, and
 * resetMessages, updateChatListEntity and resetPaging are synchronized.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.entity.ChatMessage
import app.renratec.bind.entity.ImageMessageContent
import app.renratec.bind.entity.MessageContent
import app.renratec.bind.exchange.image.ImageUriWithSizeData
import app.renratec.bind.request.ChatUploadMessageRequest
import app.renratec.bind.singleton.ChatRepository
import d8.MessagePayload
import ec.BaseViewModel
import gb.ChatState
import h7.MessageSession
import i7.MessageType
import rb.LogUtils
import xc.LoggerFactory
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.asFlow
import app.renratec.bind.R
import app.renratec.bind.exchange.oss.UploadHelper
import app.renratec.bind.repository.impl.ChatApi
import app.renratec.bind.repository.impl.LocalChatRepository
import app.renratec.bind.repository.impl.RemoteChatRepository
import app.renratec.bind.request.ArriveTrackScreenShotBean
import app.renratec.bind.request.ChatCleanBadgeRequest
import app.renratec.bind.singleton.ChatPageSingleton
import app.renratec.bind.singleton.PermissionStatusSingleton
import app.renratec.bind.util.account.bean.IndexUpdateAllBean
import app.renratec.bind.util.account.bean.IndexUpdateBadgeBean
import az.z
import com.google.gson.reflect.TypeToken
import d8.JsonProvider
import d8.encodeContent
import db.ChatDao
import db.ChatLocalSource
import db.ChatRemoteSource
import ec.navigate
import ec.showLoading
import ec.showToast
import gb.ChatServiceApi
import gb.HideKeyboardEffect
import gb.RefreshEvent
import gb.SendingEvent
import gb.ShowKeyboardEffect
import h7.MessageEntity
import hb.ChatAudioPlayer
import hb.ChatCommand
import hb.ChatEvent
import hb.CommandHandler
import hb.ImageEventHandler
import hb.PopupEventHandler
import hb.RecallEventHandler
import hb.ResendEventHandler
import hb.TextEventHandler
import hb.TrackEventHandler
import hb.TrackScreenshotRepository
import i7.ToastType
import jb.FetchSource
import kb.ChatSettings
import kb.RecallState
import kb.ScreenTracker
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import mn.formatTime
import sb.IndexUpdateBus
import xa.MessageStore
import xc.logger
import y9.ToastManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ViewModel implementing ChatServiceApi; the track screenshot repository feeds finished
 * screenshots back into the chat, and the permission singleton drives notification-related state.
 */
internal class ChatServiceImpl(
    private val trackScreenshotRepository: TrackScreenshotRepository,
    val permissionStatusSingleton: PermissionStatusSingleton
) : BaseViewModel<ChatState, Any>(),
    ChatServiceApi {
    /**
     * Number of pages loaded. It is 0 before loading or when the first load is empty, 1 after a
     * non-empty first load, and goes up by one per fetchMoreMessages call; here it is only used
     * for logging.
     */
    private var pageIndex = 0
    /**
     * Timestamp of the last message in the most recently loaded batch, passed to
     * ChatRepository.findLatest as the paging position; null means paging starts again from the
     * beginning.
     */
    private var cursorTs: Long? = null
    /**
     * Must be assigned before sendImage or sendVoice run, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uploadHelper: UploadHelper
    private val tag = "ChatServiceImpl"
    private val localRepository: ChatLocalSource = LocalChatRepository()
    private val remoteRepository: ChatRemoteSource = RemoteChatRepository()
    /**
     * Resolved on first use, which happens only when a track screenshot is written back.
     */
    private val dbFlow: ChatDao by lazy { ChatDao.getInstance() }
    private val messageStore = MessageStore()
    /**
     * LiveData sources turned into Flows so collectAndUpdate can fold them into ChatState like the
     * other settings.
     */
    private val chatImageStateFlow: Flow<String> = ChatPageSingleton.chatImage.liveData().asFlow()
    private val chatFlagStateFlow: Flow<Boolean> = permissionStatusSingleton.statusTrue.liveData().asFlow()
    /**
     * Each registered handler turns a ChatEvent into ChatCommands; onEvent passes events through
     * this dispatcher.
     */
    private val eventDispatcher = CommandHandler().apply {
        register(
            TextEventHandler(),
            PopupEventHandler(),
            RecallEventHandler(),
            ResendEventHandler(),
            ImageEventHandler(),
            TrackEventHandler()
        )
    }

    init {
        // Each collector maps a new value onto the current state. This first one returns the state
        // unchanged and is only used for its side effect: when a screenshot task reaches Done, the
        // message's screenshot is written back to the database.
        collectAndUpdate(trackScreenshotRepository.stateFlow()) { state ->
            logger().log(
                "test_track_data",
                "轨迹截图更新状态改变 $state"
            )
            if (state is TrackScreenshotRepository.State.Done) {
                logger().log(
                    "test_track_data",
                    "轨迹截图任务完成，更新聊天列表"
                )
                updateTrackScreenshot(state.trackBean)
            }
            this
        }

        // The remaining collectors each copy one field, so a change in any source updates only
        // that part of the state.
        collectAndUpdate(partnerNameFlow()) { copy(partnerName = it) }
        collectAndUpdate(chatFlagFlow()) { copy(chatFlag = it) }
        collectAndUpdate(chatImageStateFlow) { copy(chatUsername = it) }
        collectAndUpdate(ChatSettings.secondUpdateState.flow()) { copy(secondUpdateState = it) }
        collectAndUpdate(ChatSettings.secondFlag.flow()) { copy(secondFlag = it) }
        collectAndUpdate(ChatSettings.secondText.flow()) { copy(secondText = it) }
        collectAndUpdate(ChatSettings.thirdText.flow()) { copy(thirdText = it) }
        collectAndUpdate(ChatSettings.fourthText.flow()) { copy(fourthText = it) }
        collectAndUpdate(ChatSettings.secondUpdater.flow()) { copy(secondUpdater = it) }
        collectAndUpdate(ChatSettings.thirdUpdater.flow()) { copy(thirdUpdater = it) }
        collectAndUpdate(ChatRepository.fourthFlag.flow()) { copy(fourthFlag = it) }
        collectAndUpdate(chatFlagStateFlow) { copy(notificationEnabled = it) }
    }

    /**
     * Starts true so that onPageCreate runs its initial fetch only once for this instance.
     */
    override val firstOnCreate = AtomicBoolean(true)
    private val chatApi = ChatApi()

    override fun sendArriveTrack(trackBean: ArriveTrackScreenShotBean) {
        trackScreenshotRepository.save(trackBean)
    }

    override fun onPageDisplayChanged(isChatPage: Boolean) {
        updateState { state ->
            state.copy(
                isChatPage = isChatPage
            )
        }
    }

    override fun onChatInputChanged(hasInput: Boolean) {
        updateState { state ->
            state.copy(
                hasInput = hasInput
            )
        }
    }

    // 找出还没有轨迹截图的到达/离开消息，补做截图
    fun handleTrackMessages(list: List<ChatMessage>) {
        // Collects arrive/leave messages that still need a track screenshot and queues one save
        // per message on the screenshot repository.
        val beans = ArrayList<ArriveTrackScreenShotBean>()
        for (message in list) {
            val leave = message.content as? MessageContent.ArriveLeave
            // A message qualifies only if it has a track, a non-zero trackId and no image URL yet;
            // for example, a leave message with trackId 42, hasTrack true and a null trackImageUrl
            // is queued.
            if (leave != null && leave.trackImageUrl == null && leave.trackId != 0L && leave.hasTrack) {
                beans.add(ArriveTrackScreenShotBean(message.isSelf, leave.trackId, message))
            }
        }
        logger().log(
            "test_track_data",
            "查询数据中未完成截图的轨迹消息数量: ${beans.size}"
        )
        beans.forEach { sendArriveTrack(it) }
    }

    private fun applyMessageSendResult(
        ok: Boolean,
        id: String
    ) {
        // On success the repository marks the message sent. On failure it is marked failed and a
        // plain-text toast is shown, which tells the user to open the app to resend.
        if (ok) {
            ChatRepository.onSendSuccess(id)
        } else {
            ChatRepository.onSendFailed(id)
            ToastManager.instance.show(
                type = ToastType.PLAIN_TEXT,
                title = "您的消息未发送成功",
                tag = "请点击打开Bind查看重发",
                additionalInfo = true
            )
        }
    }

    /**
     * Clears every piece of paging state and the store together, under the same lock as the other
     * synchronized mutators, so the list starts empty.
     */
    @Synchronized
    override fun resetMessages() {
        pageIndex = 0
        cursorTs = null
        messageStore.clear()
        updateState { state ->
            state.copy(messages = emptyList())
        }
    }

    override fun clearChatPoint() {
        //清除首页角标
        val badgeBean = IndexUpdateBadgeBean(chatBadge = 0)
        // The home badge is zeroed locally first, so it clears even if the server call later
        // fails; both success and error are ignored and no loading indicator is shown.
        IndexUpdateBus.channel().post(
            IndexUpdateAllBean(
                badge = badgeBean
            )
        )
        launchRequest(
            request = {
                chatApi.cleanBadge(ChatCleanBadgeRequest())
            },
            onSuccess = { },
            onError = { },
            showLoading = false
        )
    }

    private fun pageCount(
        msgListSize: Int,
        pageSize1: Int
    ): Int {
        // Ceiling division that returns 0 for empty input: size 101 with page size 50 gives
        // 100/50+1 = 3, size 50 gives 1, and size 0 gives 0.
        return if (msgListSize > 0 && pageSize1 > 0) (msgListSize - 1) / pageSize1 + 1 else 0

    }

    /**
     * Builds the initial state from the current values of the same sources the init collectors
     * follow. scrollIndex -1 means no scroll has been requested yet.
     */
    override fun getState(): ChatState {
        val partnerName = partnerUser().nickname.value
        val chatFlag = userConfig().chatEnabled.value
        val chatUsername = ChatPageSingleton.chatImage.value
        val secondUpdateState = ChatSettings.secondUpdateState.get()
        val secondFlag = ChatSettings.secondFlag.get()
        val secondText = ChatSettings.secondText.get()
        val thirdText = ChatSettings.thirdText.get()
        val fourthText = ChatSettings.fourthText.get()
        val secondUpdater = ChatSettings.secondUpdater.get()
        val thirdUpdater = ChatSettings.thirdUpdater.get()
        val fourthFlag = ChatRepository.fourthFlag.get()

        return ChatState(
            partnerName = partnerName,
            chatFlag = chatFlag,
            chatUsername = chatUsername,
            secondUpdateState = secondUpdateState,
            secondFlag = secondFlag,
            thirdText = thirdText,
            fourthText = fourthText,
            secondUpdater = secondUpdater,
            thirdUpdater = thirdUpdater,
            secondText = secondText,
            fourthFlag = fourthFlag,
            scrollIndex = -1,
            scrollTimestamp = 0L,
        )
    }

    fun sendTextPending(text: String) {
        // Saves the text only to the local store and list; nothing is sent remotely on this path.
        launchCommand {
            saveChatEntity(localRepository.createTextEntity(text))
        }

    }

    fun executeCommands(commands: List<ChatCommand>) {
        // Runs commands in list order. Commands that suspend are launched as separate coroutines,
        // so their effects may finish after later commands have started.
        commands.forEach { command ->
            when (command) {
                is ChatCommand.ShowToast -> {
                    sendTextPending(command.text)
                }

                is ChatCommand.Popup -> {
                    // A command may carry a literal message, a string resource, or both, and each
                    // one present is shown.
                    command.message?.let { showToast(it) }
                    command.messageRes?.let { showToast(it) }
                }

                is ChatCommand.Sending -> {
                    launchCommand {
                        sendEvent(
                            SendingEvent(
                                command.entry,
                                command.text
                            )
                        )
                    }
                }

                is ChatCommand.Recall -> {
                    recallMessage(
                        msgId = command.msgId,
                        ts = command.ts
                    )
                }

                is ChatCommand.Resend -> {
                    reSendMessage(command.message)
                }

                is ChatCommand.Toast -> {
                    launchCommand {
                        ToastManager.instance.show(
                            type = ToastType.PLAIN_TEXT,
                            title = command.title,
                            tag = command.content,
                            additionalInfo = true
                        )
                    }
                }

                is ChatCommand.Refresh -> {
                    launchCommand {
                        sendEvent(RefreshEvent)
                    }
                }

                is ChatCommand.Delete -> {
                    launchCommand {
                        ChatRepository.deleteMessage(command.msgId)
                    }
                }

                is ChatCommand.UpdateStatus -> {
                    // Runs synchronously, unlike Delete, which is launched.
                    ChatRepository.updateStatus(command.msgId, command.status)
                }

                is ChatCommand.ImagePreview -> {
                    // The preview index is counted within the image-only list. With messages
                    // [text, imgA, text, imgB] and a tap on imgB, the index is 1.
                    val imageMessages = messageStore.list()
                        .filter {
                            it.content is MessageContent.Image
                        }

                    val list = imageMessages.indexOfFirst {
                        it.id == command.msgId
                    }

                    val imageContentList = imageMessages.map {
                        it.content as MessageContent.Image
                    }


                    // This return leaves executeCommands itself, not only the current command, so
                    // any commands after this one in the list are skipped.
                    if (imageMessages.isEmpty()) {
                        showToast(R.string.chat_image_preview_failed)
                        return
                    }
                    val bundle = Bundle()
                    // The image contents are serialized to JSON with Moshi using a TypeToken list
                    // type; if the adapter returns null, an empty string is put in the bundle
                    // instead.
                    val contentJson =
                        JsonProvider.moshi.adapter<List<MessageContent.Image>>(
                            object : TypeToken<List<MessageContent.Image>>() {}.type
                        ).toJson(imageContentList) ?: ""
                    bundle.putString("content", contentJson)
                    bundle.putInt("index", list)
                    navigate(router = "chatImagePreviewPage", bundle = bundle)
                }
            }

        }

    }

    fun fetchMessages(
        action: String
    ) {
        // Full reload: it shows the loading flag, replaces the store with one batch from the
        // database, moves the cursor, and publishes the page.
        launchCommand {

            updateState { state ->
                state.copy(isLoading = true)
            }
            // Read with the current cursorTs, so callers that want the newest batch (onPageCreate,
            // resetPaging) must have cursorTs null first.
            val messageFromDb = getMessageFromDb()
            messageStore.clear()
            messageStore.addAll(z.F0(messageFromDb))
            // The cursor moves to the last message of this batch, so the next fetchMoreMessages
            // continues after it; an empty batch leaves it null.
            cursorTs = messageFromDb.lastOrNull()?.ts

            val page = messageStore.fetch("fetchMessages $action")
            logListSnapshot("fetchMessages $action", page)

            pageIndex = if (messageFromDb.isEmpty()) 0 else 1
            // Total and recalled counts for this pair of users are only used in the paging log.
            val total = ChatRepository.countTotal(
                selfId = currentUser().userId.value,
                otherId = partnerUser().userId.value
            )
            val recalled = ChatRepository.countRecalled(
                selfId = currentUser().userId.value,
                otherId = partnerUser().userId.value
            )
            // Clamped at zero. For example, total 120 with a 50-message page gives 70 left; total
            // 30 with a 50-message page gives 0, not -20.
            val left = (total - page.size).coerceAtLeast(0)
            logPage(pageIndex, messageFromDb.size, total, left, recalled, page)
            if (action == FetchSource.WHEN_RESTORE_SUCCESS.value) {
                LogUtils.log("分页排查", "RestoreDbCount total=$total recalled=$recalled")
            }
            if (action == FetchSource.ON_PAGE_CREATE.value) {
                LogUtils.log("消息记录", "进入页面查询到${page.size}条")
            }

            // noMoreData is set only when the database returned nothing, so a short first page
            // still allows fetchMoreMessages to try again.
            updateState { state ->
                state.copy(
                    messages = page,
                    isLoading = false,
                    noMoreData = messageFromDb.isEmpty(),
                )
            }

            val firstMsg = page.firstOrNull()
            val lastMsg = page.lastOrNull()
            // A fixed page size of 50 is used only for this log line.
            val realPageCount = pageCount(page.size, 50)
            LogUtils.log(
                "ChatPage",
                "fetchMessages $action done size=${page.size} firstTs=${firstMsg?.ts} lastTs=${lastMsg?.ts} pageIndex=${pageIndex} realPageCount=${realPageCount}"
            )
            checkScrollToBottom("fetchMessages $action")
        }

    }

    /**
     * Loads the batch at cursorTs for the current user and partner. As a side effect, it queues
     * screenshots for any track messages in the batch, so every page load also fills in missing
     * screenshots.
     */
    private suspend fun getMessageFromDb(): List<ChatMessage> {
        val firstContent = uiState.value.messages.firstOrNull()?.content
        logger().log(
            "晓东检查",
            "getMessageFromDb ${firstContent?.let { encodeContent(it) }}"
        )
        val entities = ChatRepository.findLatest(
            currentUser().userId.value,
            partnerUser().userId.value,
            cursorTs
        )
        val list = entities.map {
            ChatMessage.create(it, currentUser().userId.value)
        }
        handleTrackMessages(list)
        return list
    }

    private fun logListSnapshot(
        tag: String,
        list: List<ChatMessage>
    ) {
        val first = list.firstOrNull()
        val last = list.lastOrNull()

        LogUtils.log(
            "分页排查",
            "ListSnapshot $tag size=${list.size} firstMsgId=${first?.id} lastMsgId=${last?.id}"
        )
    }

    // 格式：查询：第N页，本页M条，剩余未查询x条/总Z条，（其中撤回：c条）firstTs=... lastTs=...
    private fun logPage(
        pageIndex: Int,
        pageSize: Int,
        total: Int,
        left: Int,
        recalled: Int,
        page: List<ChatMessage>
    ) {
        // Nothing is logged for page 0, which is the case after an empty first load.
        if (pageIndex <= 0) return
        val first = page.firstOrNull()
        val last = page.lastOrNull()
        val firstTime =
            first?.let { formatTime(it.ts, "yyyy-MM-dd HH:mm:ss:SSS") }
        val lastTime =
            last?.let { formatTime(it.ts, "yyyy-MM-dd HH:mm:ss:SSS") }
        LogUtils.log(
            "分页排查",
            "查询：第${pageIndex}页，本页${pageSize}条，剩余未查询${left}条/总${total}条，（其中撤回：${recalled}条）firstTs=${first?.ts} firstTime=${firstTime} firstMsgId=${first?.id} lastTs=${last?.ts} lastTime=${lastTime} lastMsgId=${last?.id}"
        )
    }

    override fun showNotificationSettings() {
        navigate("notificationPermissionSettingPage")
    }

    override fun onPageCreate() {
        LogUtils.log("ChatPage", "onPageCreate called, firstOnCreate=${firstOnCreate.get()}")
        // The flag is cleared before fetching, so later calls of onPageCreate on this instance do
        // nothing.
        if (firstOnCreate.get()) {
            firstOnCreate.set(false)
            LogUtils.log("ChatPage", "onPageCreate firstOnCreate set to false")
            LogUtils.log(
                "ChatPage",
                "onPageCreate init msgListSize=${uiState.value.messages.size} pageIndex=${pageIndex}"
            )

            // The notification dialog is requested only when the permission status is currently
            // false.
            updateState { state ->
                state.copy(
                    firstShowSetNotificationDialog = !permissionStatusSingleton.statusTrue.value
                )
            }
            fetchMessages(FetchSource.ON_PAGE_CREATE.value)
        }
    }

    override fun onPageResume() {
        LogUtils.log("ChatPage", "onPageResume")
        // Pending toasts are flushed and the permission status is refreshed before the chat is
        // marked visible again.
        ToastManager.instance.flush()
        permissionStatusSingleton.refreshPermissionState()

        ChatPageSingleton.setChatVisible(true)

    }

    /**
     * Stopping the page hides the chat, resets screen tracking, stops audio playback and resets
     * clearSpan.
     */
    override fun onPageStop() {
        LogUtils.log("ChatPage", "onPageStop")
        ChatPageSingleton.setChatVisible(false)
        ScreenTracker.reset()
        ChatAudioPlayer.stop()
        updateState { state -> state.copy(clearSpan = false) }
    }

    override fun sendMessage(message: String) {
        launchCommand {
            remoteRepository.sendMessage(message)
        }
    }

    /**
     * The guard always passes. On a result, the stored entity's contentJson is rewritten from
     * msg.content before the result is applied. An exception is treated as a failed send.
     */
    fun reSendMessage(msg: ChatMessage) {
        launchWithResult(
            guard = { true },
            block = { remoteRepository.resendMessage(msg) },
            onResult = { ok ->
                if (!ok) {
                    showToast(R.string.chat_item_popup_handle_resend_failed)
                }
                val entity = ChatRepository.findEntity(msg.id)
                entity.contentJson = encodeContent(msg.content)
                ChatRepository.updateEntity(entity)
                applyMessageSendResult(ok, msg.id)
            },
            onError = {
                showToast(R.string.chat_item_popup_handle_resend_failed)
                applyMessageSendResult(false, msg.id)
            }
        )
    }

    fun recallMessage(
        msgId: String,
        ts: Long
    ) {
        // Toasts appear only on failure: the server's reason if it is non-empty, otherwise a
        // generic recall-failed message; a request exception shows a separate message.
        launchResult(
            request = { remoteRepository.recallMessage(msgId, ts) },
            onSuccess = { result ->
                if (!result.isOk) {
                    val reason = result.error
                    if (!reason.isNullOrEmpty()) {
                        showToast(reason)
                    } else {
                        showToast(R.string.chat_item_popup_handle_recall_failed)
                    }
                }
            },
            onError = {
                showToast(R.string.chat_item_popup_handle_recall_request_failed)
            }
        )
    }

    /**
     * The order matters: the entity is persisted first, then the same entity becomes the message
     * added to the store, so the list that is published and scrolled to already includes it. The
     * message is returned so the caller can update it after an upload.
     */
    private suspend fun saveChatEntity(entity: MessageEntity): ChatMessage {
        ChatRepository.saveEntity(entity)
        val message = ChatMessage.create(entity, currentUser().userId.value)
        messageStore.add(message)
        val list = messageStore.fetch("saveChatEntity")
        updateState { state ->
            state.copy(
                messages =
                    list,
            )
        }
        checkScrollToBottom("消息存储到数据库")
        return message
    }

    override fun hideKeyboard() {
        sendEffect(HideKeyboardEffect)
    }

    private suspend fun sendImageMessage(
        imageUrl: String,
        chatMsg: ChatMessage,
        imgMsg: MessageEntity,
        width: Int,
        height: Int,
        size: Long
    ) {
        // An empty URL means the upload produced nothing, so the message is marked failed and no
        // remote send is attempted.
        if (imageUrl.isEmpty()) {
            applyMessageSendResult(false, chatMsg.id)
            return
        }

        // The entity and store entry are updated before the remote call, so the UI reflects the
        // upload even while sending is in flight.
        ChatRepository.updateEntity(imgMsg)
        messageStore.update(chatMsg, "sendImageMessage")

        // A result that is not ok and a thrown error both end as a failed send.
        launchResult(
            request = { remoteRepository.sendImage(imgMsg, width, height, size, imageUrl) },
            onSuccess = { result -> applyMessageSendResult(result.isOk, chatMsg.id) },
            onError = { applyMessageSendResult(false, chatMsg.id) }
        )
    }

    override fun sendText(text: String) {
        // The local save comes before the remote send so the message appears immediately; no send
        // result is applied on this path.
        launchCommand {
            val entity = localRepository.createTextEntity(text)
            saveChatEntity(entity)
            remoteRepository.sendText(entity)
        }
    }

    override fun sendImage(data: ImageUriWithSizeData) {
        launchCommand {
            val entity = localRepository.createImageEntity(data)
            val chatMsg = saveChatEntity(entity)
            // The upload starts only after the placeholder message is saved and shown.
            val imageUrl = uploadHelper.uploadImage(data)
            sendImageMessage(imageUrl, chatMsg, entity, data.width, data.height, data.size)
        }
    }

    private suspend fun sendVoiceMessage(
        voiceUrl: String,
        duration: Int,
        chatMsg: ChatMessage,
        voiceMsg: MessageEntity,
    ) {
        // Same pattern as images: an empty URL marks the message failed without sending.
        if (voiceUrl.isEmpty()) {
            applyMessageSendResult(false, chatMsg.id)
            return
        }

        ChatRepository.updateEntity(voiceMsg)
        messageStore.update(chatMsg, "sendVoiceMessage")

        launchResult(
            request = { remoteRepository.sendVoice(voiceMsg, voiceUrl, duration) },
            onSuccess = { result -> applyMessageSendResult(result.isOk, chatMsg.id) },
            onError = { applyMessageSendResult(false, chatMsg.id) }
        )
    }

    override fun sendVoice(voiceUri: Uri, duration: Int) {
        // Saves the local voice entity, uploads the audio, then sends it; the duration is passed
        // through to the remote send.
        launchCommand {
            val entity = localRepository.createVoiceEntity(voiceUri, duration)
            val chatMsg = saveChatEntity(entity)
            val voiceUrl = uploadHelper.uploadVoice(voiceUri)
            sendVoiceMessage(voiceUrl, duration, chatMsg, entity)
        }
    }

    // 早于分页游标、且列表中还没有的消息不插入
    private fun shouldSkipOlder(
        message: ChatMessage,
        source: String
    ): Boolean {
        // Example with cursorTs 1000: a message with ts 900 that is not in the store is skipped;
        // ts 1000 or later is inserted; a message already in the store is updated whatever its ts.
        // A null cursor never skips.
        val current = cursorTs ?: return false
        if (message.ts >= current) return false
        val already = messageStore.list().any { it.id == message.id }
        if (already) return false
        LogUtils.log(
            "分页排查",
            "skip insert older msgId=${message.id} ts=${message.ts} cursorTs=$current source=$source"
        )
        return true
    }

    override fun updateTrackScreenshot(trackBean: ArriveTrackScreenShotBean) {
        launchCommand {
            dbFlow.updateTrackScreenshot(trackBean)
        }
    }

    override fun showKeyboard() {
        sendEffect(ShowKeyboardEffect)
    }

    @Synchronized
    override fun updateChatListEntity(entity: MessageEntity, toBottom: Boolean) {
        // The event name is used both as the log label and as the source label for the store
        // update.
        val event = if (toBottom) {
            "CHAT_EVENT_UPDATE_PAGE_LIST_TO_BOTTOM"
        } else {
            "CHAT_EVENT_UPDATE_PAGE_LIST"
        }
        LogUtils.log("问题排查", "receiveEvent：$event，${entity.msgId}")
        // Any message whose recall status is not DONE is inserted or updated. A message with a
        // completed recall is removed from the store.
        if (entity.recallStatus != RecallState.DONE.value) {
            val message = ChatMessage.create(entity, currentUser().userId.value)
            handleTrackMessages(listOf(message))
            if (shouldSkipOlder(message, "updateChatListEntity")) {
                return
            }
            // The return value tells whether the message was already in the store; new messages,
            // or updates that ask for the bottom, trigger a scroll.
            val existed = messageStore.update(message, event)
            val list = messageStore.fetch("updateChatListEntity")
            updateState { state -> state.copy(messages = list) }
            if (!existed || toBottom) {
                checkScrollToBottom("接收到更新消息列表的消息")
            }
            return
        }
        messageStore.remove(entity.msgId)
        val list = messageStore.fetch("updateChatListEntity")
        updateState { state -> state.copy(messages = list) }
    }

    // 恢复成功后重置分页并重新拉取
    @Synchronized
    override fun resetPaging() {
        // The store is not cleared here; fetchMessages clears and refills it, starting from the
        // newest batch because the cursor is null.
        pageIndex = 0
        cursorTs = null
        updateState { state ->
            state.copy(
                messages = emptyList(),
            )
        }
        fetchMessages(FetchSource.WHEN_RESTORE_SUCCESS.value)
    }

    override fun onEvent(event: ChatEvent) {
        // Runs the commands the registered handlers produced for this event.
        executeCommands(eventDispatcher.handle(event))
    }

    override fun fetchMoreMessages() {
        // The guard prevents overlapping loads and stops once a batch has come back empty.
        if (!uiState.value.isLoading && !uiState.value.noMoreData) {
            launchCommand {
                updateState { state ->
                    state.copy(isLoading = true)
                }
                showLoading(0, true)

                val nextPage = getMessageFromDb()
                // Cursor, store and page count are changed inside the state update so the
                // published list matches them. An empty batch keeps the old cursor and sets
                // noMoreData.
                updateStateSuspend { state ->
                    cursorTs = nextPage.lastOrNull()?.ts ?: cursorTs
                    messageStore.addAll(nextPage)
                    pageIndex += 1
                    state.copy(
                        messages = messageStore.fetch("fetchMoreMessages"),
                        isLoading = false,
                        noMoreData = nextPage.isEmpty()
                    )
                }
            }
        }

    }

    override fun checkScrollToBottom(source: String) {
        logger().log(
            "晓东检查",
            "checkScrollToBottom source: $source"
        )
        launchUi {
            // The target is the last message index. An empty store gives -1 and no scroll. With 10
            // messages the index is 9, or 10 when the input field has text.
            var scrollIndex = messageStore.list().lastIndex
            if (scrollIndex == -1) return@launchUi

            if (uiState.value.input.isNotEmpty()) {
                scrollIndex++
            }
            // The update waits 100 ms before publishing scrollIndex.
            delay(100)
            updateState { state ->
                state.copy(
                    scrollIndex = scrollIndex,
                )
            }
        }
    }


    /**
     * Passes an MQTT send result to onMqttSent for this message, and logs when the send failed.
     */
    private class SendMqttResultHandler(
        private val impl: ChatServiceImpl,
        private val message: ChatMessage
    ) {
        suspend operator fun invoke(result: Boolean) {
            impl.onMqttSent(result, message.msgId)
            if (!result) {
                LogUtils.log("消息记录", "发送图片消息失败：mqtt发送失败")
            }
        }
    }

    /**
     * After an upload, builds a copy of the image message with the uploaded URL in all three URL
     * fields, sends the same content through the upload session from ChatRepository, then hands
     * the new message to finishImageUpload along with the size data.
     */
    private class ImageUploadStep(
        private val message: ChatMessage,
        private val content: ImageMessageContent,
        private val impl: ChatServiceImpl,
        private val data: ImageUriWithSizeData
    ) {
        suspend operator fun invoke(uploadUrl: String) {
            val messageContent = message.content as MessageContent.Image
            val newMessage = message.copy(
                content = messageContent.copy(
                    laseMessageContent = uploadUrl,
                    previewUrl = uploadUrl,
                    thumbnailUrl = uploadUrl
                )
            )
            val session = ChatRepository.uploadImage(message.msgId)
            session.send(
                MessagePayload.of(
                    content.copy(
                        laseMessageContent = uploadUrl,
                        previewUrl = uploadUrl,
                        thumbnailUrl = uploadUrl
                    )
                )
            )
            impl.finishImageUpload(
                url = uploadUrl,
                message = newMessage,
                session = session,
                width = data.width,
                height = data.height,
                size = data.size
            )
        }
    }

    /**
     * On an upload exception, it logs the error and finishes with an empty URL and the original
     * message.
     */
    private class ImageUploadFailureHandler(
        private val impl: ChatServiceImpl,
        private val message: ChatMessage,
        private val session: MessageSession,
        private val data: ImageUriWithSizeData
    ) {
        suspend operator fun invoke(error: Exception) {
            LogUtils.log("消息记录", "发送图片消息失败：1，${error.message}")
            impl.finishImageUpload(
                url = "",
                message = message,
                session = session,
                width = data.width,
                height = data.height,
                size = data.size
            )
        }
    }

    /**
     * Builds an IMAGE-type upload request from the session's msgId, the dimensions, the size and
     * the URL, and returns the upload service's boolean result.
     */
    private class UploadChatMessageAction(
        private val session: MessageSession,
        private val width: Int,
        private val height: Int,
        private val size: Long,
        private val url: String,
        private val impl: ChatServiceImpl
    ) {
        suspend operator fun invoke(): Boolean {
            val request = ChatUploadMessageRequest(
                msgId = session.msgId,
                type = MessageType.IMAGE.code,
                width = width,
                height = height,
                size = size,
                url = url
            )
            return impl.uploadService.upload(request)
        }
    }

    /**
     * Uploads the image data with UploadImageStrategy and returns the resulting URL string.
     */
    private class UploadImageCoroutine(
        private val impl: ChatServiceImpl,
        private val data: ImageUriWithSizeData
    ) {
        suspend operator fun invoke(): String {
            return UploadImageStrategy.instance.upload(impl.context, data)
        }
    }

    /**
     * On a send exception, it logs the error and reports a failed MQTT send for the message.
     */
    private class SendImageFailureHandler(
        private val impl: ChatServiceImpl,
        private val message: ChatMessage
    ) {
        suspend operator fun invoke(error: Exception) {
            LogUtils.log("消息记录", "发送图片消息失败：2，${error.message}")
            impl.onMqttSent(false, message.msgId)
        }
    }

    /**
     * Does nothing and returns Unit.
     */
    private class ClearChatPointAction {
        suspend operator fun invoke() = Unit
    }

    /**
     * Only logs that clearing the red dot failed; the error text is not used.
     */
    private class ClearChatPointErrorHandler {
        suspend operator fun invoke(error: String) {
            LogUtils.log("消息记录", "清除聊天小红点失败")
        }
    }

    /**
     * Reducer that empties the message list in a state.
     */
    private class ResetChatStateReducer : (ChatState) -> ChatState {
        override fun invoke(state: ChatState): ChatState {
            return state.copy(messageList = emptyList())
        }
    }

    /**
     * Deletes the message from the store, reads the remaining list, and replaces the state's list
     * with it through a reducer.
     */
    private class DeleteMessageAction(
        private val impl: ChatServiceImpl,
        private val messageId: String
    ) {
        suspend operator fun invoke() {
            impl.messageStore.delete(messageId)
            val latestMessages = impl.messageStore.query("DeleteMessage")
            impl.updateMessageList(ReplaceMessageListReducer(latestMessages))
        }

        private class ReplaceMessageListReducer(
            private val messages: List<ChatMessage>
        ) : (ChatState) -> ChatState {
            override fun invoke(state: ChatState): ChatState {
                return state.copy(messageList = messages)
            }
        }
    }

    /**
     * Builds image content with empty URLs and the local URI, opens an image session for it,
     * creates the message, and then launches the upload with the success and failure steps above.
     */
    private class SendImageMessageFlow(
        private val data: ImageUriWithSizeData,
        private val impl: ChatServiceImpl
    ) {
        suspend operator fun invoke() {
            LoggerFactory.get().info(
                "开始上传图片消息，uri:${data.uri} path:${data.uri.path} w:${data.width} h:${data.height}"
            )
            val content = ImageMessageContent(
                laseMessageContent = "",
                time = 0,
                previewUrl = "",
                thumbnailUrl = "",
                url = data.uri.toString(),
                width = data.width,
                height = data.height
            )
            val session = ChatRepository.startImageSession(
                MessagePayload.of(content),
                MessageType.IMAGE
            )
            val message = impl.createImageMessage(session)
            impl.launch(
                UploadImageCoroutine(impl, data),
                ImageUploadStep(message, content, impl, data),
                ImageUploadFailureHandler(impl, message, session, data)
            )
        }
    }
}
