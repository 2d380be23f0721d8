/*
 * Holds content shared into the app by the system until it can be delivered to the chat page.
 * storePendingEntry copies the entry's texts and image paths into this object's state, and
 * onForegroundChanged, once the app is in the foreground with something pending, registers a 100
 * ms repeating timer on first use and starts it. Each tick waits for a non-empty current route, or
 * gives up waiting after ten empty ticks, then launches delivery and stops the timer. Delivery
 * empties the pending state before sending, so one share is consumed once.
 */
package app.chat.business

import app.bridge.ChatFacade
import app.bridge2.StringBridge
import app.facade.ImagePickerFacade
import app.facade.NavigationFacade
import app.facade.TimerFacade
import app.systemshare.SystemShareExchangeImpl
import app.renratec.bind.app.AppEntry
import enums.PageType
import kotlinx.coroutines.launch

/**
 * Keeps pending system-shared payload until the app reaches a route that can safely navigate.
 * 系统分享带图片时跳过文字中的图片链接，其余文字按消息发送。
 */
object SystemShareBusinessImpl {

    private val IMAGE_EXTENSIONS = listOf(".avif", ".bmp", ".gif", ".heic", ".heif", ".jpeg", ".jpg", ".png", ".webp")

    private const val MAX_RETRY_COUNT = 10

    private var pendingTextList: List<String> = emptyList()

    private var pendingImagePaths: List<String> = emptyList()

    private var pendingEntry: Any? = null

    private var postRetryCount: Int = 0

    private var timerRegistered: Boolean = false

    fun storePendingEntry(entry: Any?): Boolean {
        val isStored = entry != null && SystemShareExchangeImpl.isShareIntent(entry)
        // A non-null entry that is not a share is rejected. A null entry is still passed to
        // extractContent.
        if (entry != null && !isStored) return false
        val payload = SystemShareExchangeImpl.extractContent(entry)
        // A share with no content returns true but keeps whatever was pending before. A null entry
        // returns false here.
        if (payload.textList.isEmpty() && payload.imagePathList.isEmpty()) return isStored
        pendingEntry = entry
        pendingTextList = payload.textList
        pendingImagePaths = payload.imagePathList
        return true
    }

    fun onForegroundChanged(isForeground: Boolean) {
        if (!isForeground) return
        if (pendingTextList.isEmpty() && pendingImagePaths.isEmpty()) return
        ensureTimerRegistered()
        // A timer that is already running keeps its retry count, so a repeated foreground event
        // does not extend the wait.
        if (TimerFacade.isRunning("SystemShareBusinessImpl.postPendingToChatIfReady")) return
        postRetryCount = 0
        TimerFacade.startTimer("SystemShareBusinessImpl.postPendingToChatIfReady")
    }

    private fun ensureTimerRegistered() {
        if (timerRegistered) return
        timerRegistered = true
        TimerFacade.registerTimer(
            timerClassName = "SystemShareBusinessImpl.postPendingToChatIfReady",
            scope = AppEntry.scope,
            delayMs = 100L,
            intervalMs = 100L,
            callback = { postPendingToChatIfReady() }
        )
    }

    private suspend fun postPendingToChatIfReady() {
        // The retry count reaches 10 after ten empty-route ticks, so the eleventh tick, about 1.1
        // s after start, delivers even without a route.
        if (NavigationFacade.getCurrentRoute().isEmpty() && postRetryCount < MAX_RETRY_COUNT) {
            postRetryCount++
            return
        }
        postRetryCount = 0
        // Delivery runs in its own coroutine, and the timer is stopped right after the launch.
        AppEntry.scope.launch { consumePendingToChat() }
        TimerFacade.stopTimer("SystemShareBusinessImpl.postPendingToChatIfReady")
    }

    private fun clearPending() {
        pendingEntry = null
        pendingTextList = emptyList()
        pendingImagePaths = emptyList()
    }

    private suspend fun consumePendingToChat() {
        val textList = pendingTextList
        val imagePathList = pendingImagePaths
        val entry = pendingEntry
        // Clearing first means a share stored while sending is kept for later and is not wiped.
        clearPending()
        if (textList.isEmpty() && imagePathList.isEmpty()) return
        sendToChat(textList = textList, imagePathList = imagePathList)
        // Extras are cleared only after sending. The early return above leaves them in place.
        SystemShareExchangeImpl.clearExtras(entry)
    }

    /**
     * 将待消费数据写入聊天消息：先移除空白消息，再按图片链接和普通消息分类发送。
     */
    private suspend fun sendToChat(textList: List<String>, imagePathList: List<String>) {
        val cleanTextList = removeBlankTexts(textList)
        val messageList = mutableListOf<String>()
        val imagePathMessageList = imagePathList.toMutableList()
        val hasSystemImagePath = imagePathList.isNotEmpty()
        cleanTextList.forEach { text ->
            if (hasSystemImagePath && isImageUrl(text)) return@forEach
            // Text that resolves to a local image path is sent as an image instead of a message.
            val imagePath = SystemShareExchangeImpl.resolveImagePath(text)
            if (imagePath == null) {
                messageList.add(text)
            } else {
                imagePathMessageList.add(imagePath)
            }
        }
        if (messageList.isEmpty() && imagePathMessageList.isEmpty()) return
        // Navigation happens only when at least one message or image will be sent.
        NavigationFacade.navigateAndPopUpTo(PageType.CHAT_MESSAGE_PAGE, null, false, null)
        messageList.forEach { ChatFacade.sendText(it) }
        imagePathMessageList.forEach { imagePath ->
            val imageResult = ImagePickerFacade.getImageInfo(imagePath)
            // An image whose info cannot be read is skipped without an error.
            if (imageResult != null) ChatFacade.sendCaptureResult(imageResult)
        }
    }

    // Trims every text and drops the ones the string helper rejects.
    private fun removeBlankTexts(textList: List<String>): List<String> =
        textList.map { it.trim() }.filterNot { StringBridge.isBlankText(it) }

    private fun isImageUrl(text: String): Boolean {
        val lowerText = text.lowercase()
        if (!lowerText.startsWith("http://") && !lowerText.startsWith("https://")) return false
        val pathText = lowerText
            .substringBefore("?")
            .substringBefore("#")
        return IMAGE_EXTENSIONS.any { pathText.endsWith(it) }
    }
}
