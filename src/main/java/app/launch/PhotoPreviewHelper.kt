/*
 * Wraps ChatFacade message queries for a photo preview screen: pages after or before a cursor, or
 * a window around an anchor message, all for the current self and partner uids with a limit of 20.
 * Every result's messages pass through attachPreviewUrls, which keeps messages whose image has an
 * existing local file and otherwise tries to set a preview URL that resolves to a file.
 * cachePhotoPreview separately turns a URL into a downloaded local path, and the remaining methods
 * delegate straight to ChatFacade.
 */
package app.launch

import app.bridge.ChatFacade
import app.bridge.FileFacade
import app.bridge2.FileBridge
import app.bridge2.StringBridge
import app.model2.ChatMessagePhotoPage
import app.model2.ChatMessagePhotoWindow
import app.state2.ChatMessage
import app.renratec.bind.store.state.ImageContent
import enums.ImageType
import state.UserHolder

/**
 * 图片预览页专用的消息查询入口。
 */
object PhotoPreviewHelper {
    /**
     * 空地址直接返回空串；若按本地方式解析出的预览地址就是原地址，则直接返回原地址；
     * 否则下载后返回本地路径，结果不可用时返回空串。
     */
    suspend fun cachePhotoPreview(url: String): String {
        if (StringBridge.isEmptyText(url)) return ""
        // A preview resolved with no preview or source URL that equals the input needs no download.
        if (ChatFacade.buildPreviewUrl(url, "", "", true) == url) return url
        // The returned value is treated as a local path, since it is checked with
        // FileBridge.isFile below.
        val remoteUrl = FileFacade.downloadImage(url, ImageType.CHAT_IMAGE)
        // The downloaded file is kept only when FileBridge.isFile accepts it; otherwise
        // callers get an empty string.
        return remoteUrl.takeIf { FileBridge.isFile(it) } ?: ""
    }

    /** 从游标处读取更新的一页图片消息。 */
    suspend fun fetchNewerPhotos(cursorSendTime: Long, cursorMessageId: String): ChatMessagePhotoPage? {
        // Pages hold 20 messages and are read for the self and partner uids; null from
        // the query stays null.
        return ChatFacade
            .loadMessagesAfter(UserHolder.selfUid.orEmpty(), UserHolder.partnerUid.orEmpty(), cursorSendTime, cursorMessageId, 20)
            ?.let { page ->
                ChatMessagePhotoPage(
                    messageList = attachPreviewUrls(page.messageList),
                    nextSendTime = page.nextSendTime,
                    nextMessageId = page.nextMessageId,
                    hasMore = page.hasMore
                )
            }
    }

    /** 从游标处读取更早的一页图片消息。 */
    suspend fun fetchOlderPhotos(cursorSendTime: Long, cursorMessageId: String): ChatMessagePhotoPage? {
        // Same mapping as fetchNewerPhotos but reads before the cursor; the page's next cursor
        // fields pass through unchanged so the caller can keep paging.
        return ChatFacade
            .loadMessagesBefore(UserHolder.selfUid.orEmpty(), UserHolder.partnerUid.orEmpty(), cursorSendTime, cursorMessageId, 20)
            ?.let { page ->
                ChatMessagePhotoPage(
                    messageList = attachPreviewUrls(page.messageList),
                    nextSendTime = page.nextSendTime,
                    nextMessageId = page.nextMessageId,
                    hasMore = page.hasMore
                )
            }
    }

    /**
     * Delegates without checking that the path exists, unlike attachPreviewUrl, which checks the
     * local URI itself.
     */
    fun resolvePreviewPath(sourceUrl: String): String = ChatFacade.getCachedLocalPath(sourceUrl)

    /** 交给 ChatFacade 解析预览地址。 */
    fun pickPreviewSource(localUriString: String, previewUrl: String, sourceUrl: String, checkLocal: Boolean): String {
        return ChatFacade.buildPreviewUrl(localUriString, previewUrl, sourceUrl, checkLocal)
    }

    /** 判断图片预览是否已齐备。 */
    fun isPreviewable(content: ImageContent): Boolean = ChatFacade.isImageCached(content)

    /** 按锚点消息加载图片消息上下文窗口。 */
    suspend fun loadPhotoWindow(anchorMessageId: String): ChatMessagePhotoWindow? {
        // Window fields are copied as they are; attachPreviewUrls maps one to one, so list order
        // and size stay the same and anchorIndex still points at the same message.
        return ChatFacade
            .searchMessages(UserHolder.selfUid.orEmpty(), UserHolder.partnerUid.orEmpty(), anchorMessageId, 20)
            ?.let { window ->
                ChatMessagePhotoWindow(
                    messageList = attachPreviewUrls(window.messageList),
                    anchorIndex = window.anchorIndex,
                    olderCursorSendTime = window.olderCursorSendTime,
                    olderCursorMessageId = window.olderCursorMessageId,
                    newerCursorSendTime = window.newerCursorSendTime,
                    newerCursorMessageId = window.newerCursorMessageId,
                    hasMoreOlder = window.hasMoreOlder,
                    hasMoreNewer = window.hasMoreNewer
                )
            }
    }

    fun attachPreviewUrl(message: ChatMessage): ChatMessage {
        // Messages without an image come back unchanged.
        val image = message.image ?: return message
        // A non-empty local URI that FileBridge.exists accepts wins, so no preview lookup is done.
        if (!StringBridge.isEmptyText(image.localUri.orEmpty()) && FileBridge.exists(image.localUri.orEmpty())) return message
        // An empty local URI with checkLocal false makes resolution use only the stored preview
        // and source URLs.
        val previewUrl = ChatFacade.buildPreviewUrl("", image.previewUrl, image.url, false)
        // The message is copied with the new preview URL only when one resolves and
        // FileBridge.isFile accepts it.
        return if (StringBridge.isEmptyText(previewUrl) || !FileBridge.isFile(previewUrl)) message else message.copy(image = image.copy(previewUrl = previewUrl))
    }

    /**
     * Applies attachPreviewUrl to each element; an empty list gives an empty list.
     */
    fun attachPreviewUrls(messageList: List<ChatMessage>): List<ChatMessage> = messageList.map(::attachPreviewUrl)
}
