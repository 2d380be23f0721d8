/*
 * Runs a chat photo preview page. On creation it reads the page's navigation parameters and loads
 * messages around the requested one. It turns the image messages into preview items, keeps at most
 * 100 of them in photoState.photoList, and opens the requested photo once the waterfall list
 * reports that photo's on-screen frame. Visible-item and selection callbacks preload image URLs
 * and page in older or newer messages through per-direction cursors, trimming the window and every
 * per-id cache each time. Opening and closing the full-screen preview is a state machine over
 * photoState flags: an open waits for both the image load and the transition end, while a return
 * scrolls the list to the current item and waits for its frame, giving up after one second by
 * bumping returnEndCount. The ver counter goes up on every reset, so running loads and preloads
 * can tell they are stale and drop their results.
 */
package app.chat.viewmodel

import androidx.compose.runtime.mutableStateOf
import app.renratec.bind.business.cbo.AlertTipsAddressCBO
import android.graphics.BitmapFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bind.BindFrame
import app.bind.BindListScroll
import app.bind.ScrollTarget
import app.bridge.PermissionFacade
import app.bridge2.DateBridge
import app.bridge2.DelayedRunBridge
import app.bridge2.FileBridge
import app.bridge2.StringBridge
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.facade.ToastFacade
import app.facade2.ImageFacade
import app.home.map.ChatMessagePhotoPreviewItem
import app.home.map.HomeMapState2
import app.home.map.LocationState
import app.location.LocationHelper
import app.location.model.CoordPoint
import location.types.CoordType
import app.state2.ChatMessage
import app.renratec.bind.repository.entity.LocationInfoEntity
import app.renratec.bind.store.state.ImageMetaContent
import enums.MessageSendStatus
import enums.PageType
import enums.PermissionType
import params.PhotoPreviewParams
import state.MessageHolder
import state.UserHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.abs

class PhotoPreviewViewModelImpl : ViewModel() {
    /**
     * Backs isLoading. onCreate sets it once initialize succeeds and resetAll clears it, so
     * another onCreate while it is true does nothing.
     */
    private val _loading = mutableStateOf(false)

    val photoState = HomeMapState2()
    val locState = LocationState()
    /**
     * Serializes onCreate so two concurrent calls cannot both run initialize.
     */
    private val lifeMutex = Mutex()
    /**
     * Holds the send time per image message id, filled by cacheTimestamps and pruned with the
     * window. applyWindow reads it to move a paging cursor onto the first or last item it keeps.
     */
    private val photoMs = LinkedHashMap<String, Long>()

    /**
     * Holds the message id at the middle of the visible range seen by the previous
     * updatePriorityAnchor call. Comparing its position with the new middle gives the scroll
     * direction.
     */
    private var prioId: String? = null
    /**
     * Holds the message id around which the last small preload window started. A new one starts
     * only at least 3 positions away from it.
     */
    private var prefId: String? = null
    /**
     * Makes initialize run its loading body only once, even if that run fails.
     */
    private var inited = false
    /**
     * Set once by ensureLoaded and never cleared. It makes onCreate and initialize return early
     * and loads discard their results.
     */
    private var stopped = false
    /**
     * Generation counter bumped by resetState. Asynchronous loads capture it and drop their
     * results when it has changed.
     */
    private var ver = 0
    /**
     * Paging cursors: the send time and message id to page older messages from (before) and newer
     * ones from (after). The has flags say whether more pages exist, and the busy flags stop
     * overlapping loads in one direction.
     */
    private var beforeSendMs = 0L
    private var beforeMsgId = ""
    private var afterSendMs = 0L
    private var afterMsgId = ""
    private var hasBefore = false
    private var hasAfter = false
    private var busyBefore = false
    private var busyAfter = false
    /**
     * Last reported positive-size on-screen frame per message id. It is trimmed to the visible ids
     * and to the window.
     */
    private val imageCache = LinkedHashMap<String, BindFrame>()
    /**
     * Ids currently visible in the waterfall, replaced on each onVisibleItemsChanged call.
     */
    private val inViewIds = LinkedHashSet<String>()
    /**
     * Each scroll command issued by requestLocate takes the next value as its requestVersion, so
     * the first command gets 2.
     */
    private var scrollReq = 1
    /**
     * Message id waiting to be auto-opened by tryOpenPending. initialize sets it; it is cleared
     * when the photo opens or on any item click.
     */
    private var inflightId: String? = null
    /**
     * Ids whose preview URL already resolved to a non-empty cached URL. startPreloadWindow skips
     * them.
     */
    private val preloadIds = LinkedHashSet<String>()
    /**
     * Identifies the current locate request. resetRequestState bumps it so a pending one-second
     * timeout sees a mismatch and does nothing.
     */
    private var reqSeq = 0
    /**
     * Message id being located for the return animation, or null when no locate request is active.
     */
    private var reqId: String? = null
    /**
     * Scroll command version that was current when the anchor's frame was reported; 0 means no
     * frame since the request began.
     */
    private var pendingScroll = 0
    private var waterfallReady = false
    private var previewLoaded = false
    private var transitionEnded = false
    /**
     * The current preload job. Each new preload window cancels it before starting another.
     */
    private var preloading: Job? = null

    /**
     * Does nothing after a stop or while already loaded. A successful initialize marks the page as
     * loading; a stop that happens during initialize leaves the page alone; any other failure
     * closes the page.
     */
    suspend fun onCreate() {
        lifeMutex.withLock {
            if (stopped || isLoading()) {
                return@withLock
            }
            when {
                initialize() -> {
                    setLoading(true)
                }

                stopped -> {
                    return@withLock
                }

                else -> {
                    closePage()
                }
            }
        }
    }

    private fun setLoading(value: Boolean) {
        _loading.value = value
    }

    fun isLoading(): Boolean = _loading.value

    /**
     * Tears the page state down once. Later calls do nothing because stopped is already set.
     */
    fun onDispose() {
        ensureLoaded()
    }

    /**
     * Stops and resets before navigating back, so no paging or preload result lands on the page
     * being left.
     */
    suspend fun closePage() {
        ensureLoaded()
        NavigationFacade.goBack(null, null)
    }

    /**
     * The first call sets stopped and runs resetAll, which bumps ver so pending loads drop their
     * results. Later calls return at once.
     */
    private fun ensureLoaded() {
        if (stopped) return
        stopped = true
        resetAll()
    }

    /**
     * Returns true when an open preview took the back press by starting, or continuing, its return
     * animation. Returns false so the caller can handle navigation itself.
     */
    fun handleBackPress(): Boolean {
        if (!photoState.isPreviewOpen) {
            return false
        }
        requestReturn()
        return true
    }

    fun onWaterfallHidden() {
        waterfallReady = false
    }

    /**
     * The list can now report frames. Trying the pending open here covers a frame that arrived
     * before the list was ready.
     */
    fun onWaterfallReady() {
        waterfallReady = true
        tryOpenPending()
    }

    fun hideLocation() {
        locState.visible = false
    }

    //显示图片拍摄位置，非 GCJ02 坐标先转换
    fun showLocation(imageMeta: ImageMetaContent) {
        // Without both coordinates, nothing changes and the panel keeps its previous state.
        val latitude = imageMeta.latitude ?: return
        val longitude = imageMeta.longitude ?: return
        // The type is compared after uppercasing. Null or any other value is treated as GPS and
        // converted.
        val point = if (imageMeta.coordinateType?.uppercase() == "GCJ02") {
            CoordPoint(latitude, longitude)
        } else {
            LocationHelper.convertCoordinate(latitude, longitude, CoordType.GPS)
        }
        val pointLatitude = point.latitude
        val pointLongitude = point.longitude
        // LocationInfoEntity takes longitude first, then latitude.
        locState.locationInfo = LocationInfoEntity(pointLongitude, pointLatitude)
        locState.address = AlertTipsAddressCBO(street = imageMeta.address ?: "")
        locState.visible = true
    }

    /**
     * Further requests while exiting return true and change nothing. Otherwise the drag pose is
     * cleared so the return starts from the resting image.
     */
    fun requestReturn(): Boolean {
        if (photoState.isExiting) {
            return true
        }
        resetDragState()
        return startReturn()
    }

    /**
     * Records the final drag pose so the return animation starts from it. If there is no current
     * item, the pose is reset and false comes back so the caller can spring the image back.
     */
    fun onDragEnd(offsetX: Double, offsetY: Double, scale: Double, progress: Double): Boolean {
        if (photoState.isExiting) {
            return true
        }
        photoState.dragOffsetX = offsetX
        photoState.dragOffsetY = offsetY
        photoState.scale = scale
        photoState.dragProgress = progress
        val started = startReturn()
        if (!started) {
            resetDragState()
        }
        return started
    }

    /**
     * Closes at once without a return animation. resetRequestState bumps reqSeq, so a pending
     * locate timeout no longer fires.
     */
    fun closePreview() {
        previewLoaded = false
        transitionEnded = false
        resetRequestState()
        photoState.isPreviewOpen = false
        photoState.isTransitionVisible = false
        photoState.isReturning = false
        photoState.returnEndCount = 0
        photoState.isExiting = false
        resetDragState()
    }

    /**
     * Ignored during a return. Otherwise it supplies one of the two conditions that
     * hideTransitionIfReady needs.
     */
    fun onPreviewImageLoaded() {
        if (photoState.isReturning) {
            return
        }
        previewLoaded = true
        hideTransitionIfReady()
    }

    /**
     * For a return, the overlay and the exiting flags are cleared directly. For an open, only the
     * end is recorded, and the overlay hides once the image has also loaded, whichever event comes
     * first.
     */
    fun onTransitionEnd() {
        if (!photoState.isTransitionVisible) {
            return
        }
        if (photoState.isReturning) {
            photoState.isTransitionVisible = false
            photoState.isReturning = false
            photoState.isExiting = false
            resetDragState()
            return
        }
        transitionEnded = true
        hideTransitionIfReady()
    }

    fun finishTransition() {
        // isReturning is read before it is cleared, because it decides which branch below runs.
        val returning = photoState.isReturning
        previewLoaded = false
        transitionEnded = false
        photoState.isTransitionVisible = false
        photoState.isReturning = false
        resetDragState()
        // A finished return bumps returnEndCount instead of showing the preview.
        if (returning) {
            photoState.returnEndCount++
            return
        }
        photoState.isPreviewOpen = true
    }

    /**
     * Ignored outside a return. During one, the preview page is hidden so only the overlay shows
     * the image shrinking back.
     */
    fun onReturnTransitionStart() {
        if (!photoState.isReturning) {
            return
        }
        photoState.isPreviewOpen = false
    }

    //重置页面状态
    fun resetAll() {
        setLoading(false)
        inflightId = null
        waterfallReady = false
        previewLoaded = false
        transitionEnded = false
        photoState.isPreviewOpen = false
        photoState.isTransitionVisible = false
        photoState.isReturning = false
        photoState.isLoaded = false
        // resetState also bumps ver and cancels the preload job, so running page loads and preload
        // batches drop their results.
        resetState()            //重置缓存
        imageCache.clear()
        inViewIds.clear()
        // With isLoaded already false, the paging loops stop at their next check.
        photoState.photoList = emptyList()
        photoState.selectedIndex = 0
        photoState.isSaving = false
        photoState.isExiting = false
        resetDragState()
    }

    /**
     * Ends the locate request, cancels preloading, and forgets anchors and cursors. With hasBefore
     * and hasAfter false, no paging happens until initialize sets the cursors again.
     */
    private fun resetState() {
        resetRequestState()
        preloading?.cancel()
        preloading = null
        preloadIds.clear()
        photoMs.clear()
        prioId = null
        prefId = null
        ver++
        beforeSendMs = 0L
        beforeMsgId = ""
        afterSendMs = 0L
        afterMsgId = ""
        hasBefore = false
        hasAfter = false
        // Clearing the busy flags here works with the ver check in the loaders' finally blocks: a
        // stale load cannot clear a flag that a newer load owns.
        busyBefore = false
        busyAfter = false
    }

    //选中索引，准备切换图片时的预加载
    suspend fun selectIndex(index: Int) {
        // Out-of-range indexes are ignored.
        if (index !in photoState.photoList.indices) {
            return
        }
        photoState.selectedIndex = index
        // Preloads 20 items around the selection, then pages as if only that index were visible,
        // so selecting within 10 of either end loads more.
        startPreloadWindow(photoState.photoList, index, PREFETCH_COUNT_LARGE)
        handlePhotoPrefetchIfNeeded(listOf(index))
    }

    suspend fun onPhotoPreviewSave(index: Int) {
        // A save already in progress blocks another one. isSaving is cleared in finally when this
        // function returns.
        if (photoState.isSaving) {
            return
        }
        photoState.isSaving = true
        try {
            val item = photoState.photoList.getOrNull(index)
            if (item == null) {
                ToastFacade.showLoading("global_toast_saveFailed", null)
                return
            }
            // Uses the local file if it exists; otherwise uses downloadUrl, which buildPhotoItems
            // fills with ImageFacade.localPath of the image url.
            val savePath = if (FileBridge.exists(item.localUriString)) item.localUriString else item.downloadUrl
            if (StringBridge.isEmptyText(savePath)) {
                ToastFacade.showLoading("global_toast_saveFailed", null)
                return
            }
            // The decode and save run in the permission callback. The loading toast is hidden in
            // finally even if saving throws, and the result toast follows.
            PermissionFacade.requestPermission(PermissionType.PHOTO_LIBRARY) {
                ToastFacade.updateLoadingMessage("")
                val saved = try {
                    FileBridge.saveBitmapAsync(BitmapFactory.decodeFile(savePath))
                } finally {
                    ToastFacade.hideLoading()
                }
                ToastFacade.showLoading(if (saved) "global_toast_saved" else "global_toast_saveFailed", null)
            }
        } finally {
            photoState.isSaving = false
        }
    }

    //直接选中并打开该图片
    fun onPhotoWaterfallItemClick(messageId: String, x: Double, y: Double, width: Double, height: Double) {
        // Clearing inflightId stops tryOpenPending from opening the photo again after a manual
        // click.
        inflightId = null
        val index = photoState.photoList.indexOfFirst { it.messageId == messageId }
        // An id not in the list gives -1 and the click is ignored.
        if (index !in photoState.photoList.indices) {
            return
        }
        photoState.isExiting = false
        photoState.selectedIndex = index
        previewLoaded = false
        transitionEnded = false
        photoState.isReturning = false
        photoState.isTransitionVisible = false
        // A positive-size frame becomes the start rectangle for the opening transition. A zero or
        // negative size opens the preview without the overlay.
        if (width > 0.0 && height > 0.0) {
            photoState.startX = x
            photoState.startY = y
            photoState.startWidth = width
            photoState.startHeight = height
            photoState.isTransitionVisible = true
            photoState.isPreviewOpen = true
        } else {
            photoState.isPreviewOpen = true
        }

        // Pages more photos if the opened index is near either end of the window.
        viewModelScope.launch {
            handlePhotoPrefetchIfNeeded(listOf(index))
        }
    }

    //以优先索引为中心，向两侧交替取出待预加载的图片
    private fun buildPrefetchWindow(
        itemList: List<ChatMessagePhotoPreviewItem>,
        priorityIndex: Int,
        cacheCount: Int
    ): List<ChatMessagePhotoPreviewItem> {
        // An invalid index yields an empty window, so nothing is preloaded.
        if (priorityIndex !in itemList.indices) {
            return emptyList()
        }

        val list = mutableListOf<ChatMessagePhotoPreviewItem>()
        // Example: with 10 items, priorityIndex 3 and cacheCount 5, the order is 3, 2, 4, 1, 5.
        // The earlier side is added first at each distance. The loop stops once both sides fall
        // off the list, so a short list is returned whole.
        var offset = 0
        while (list.size < cacheCount) {
            val prevItem = itemList.getOrNull(priorityIndex - offset)
            val nextItem = itemList.getOrNull(priorityIndex + offset)
            if (prevItem != null) {
                list.add(prevItem)
            }
            if (offset > 0 && nextItem != null && list.size < cacheCount) {
                list.add(nextItem)
            }
            if (prevItem == null && nextItem == null) {
                break
            }
            offset++
        }
        return list
    }

    /**
     * Forwards to ImageFacade.cacheUrl, the same call that preloading uses.
     */
    suspend fun fetchResolvedUrl(source: String): String {
        return ImageFacade.cacheUrl(source)
    }

    //裁剪缓存
    private fun pruneCaches(allowedIds: Set<String>) {
        // Keeps only allowed ids in all four per-id collections. An empty set empties them all.
        photoMs.keys.retainAll(allowedIds)
        preloadIds.retainAll(allowedIds)
        inViewIds.retainAll(allowedIds)
        imageCache.keys.retainAll(allowedIds)
    }

    /**
     * Records only image messages with a non-empty id. A repeated id keeps the later send time.
     */
    private fun cacheTimestamps(messageList: List<ChatMessage>) = messageList.forEach { message ->
        if (message.image != null && message.msgId.isNotEmpty()) {
            photoMs[message.msgId] = message.sendTime
        }
    }

    /**
     * Fallback cursors for when loadAround returns nothing. The first and last image messages in
     * list order become the older and newer cursors, and both directions are marked as having
     * more. With no image messages, the cursors stay as reset.
     */
    private fun setBoundaryCursors(messageList: List<ChatMessage>) {
        val imageMessages = messageList.filter { message -> message.image != null }
        val firstMessage = imageMessages.firstOrNull() ?: return
        val lastMessage = imageMessages.lastOrNull() ?: return
        beforeSendMs = firstMessage.sendTime
        beforeMsgId = firstMessage.msgId
        afterSendMs = lastMessage.sendTime
        afterMsgId = lastMessage.msgId
        hasBefore = true
        hasAfter = true
    }

    private fun parseCaptureMillis(meta: ImageMetaContent?): Long? {
        // Returns null when there is no capture text.
        val captureTimeText = meta?.captureTimeText?.trim().orEmpty()
        if (captureTimeText.isEmpty()) {
            return null
        }
        val timezoneOffsetText = meta?.timezoneOffsetText?.trim().orEmpty()
        // The capture text uses a colon-separated date. Without a zone offset it is parsed with
        // the pattern alone; with one, the offset text is passed too.
        val captureMillis = if (timezoneOffsetText.isEmpty()) {
            DateBridge.parseDate(captureTimeText, "yyyy:MM:dd HH:mm:ss")
        } else {
            DateBridge.parseDateTime(captureTimeText, "yyyy:MM:dd HH:mm:ss", timezoneOffsetText)
        }
        return DateBridge.normalizeTimestamp(captureMillis)
    }

    /**
     * Keeps message order and skips messages with no image or whose image ImageFacade does not
     * treat as previewable.
     */
    private fun buildPhotoItems(messageList: List<ChatMessage>): List<ChatMessagePhotoPreviewItem> {
        val selfUid = UserHolder.selfUid
        val selfAvatar = UserHolder.selfAvatar
        val partnerAvatar = UserHolder.partnerAvatar
        val newList = mutableListOf<ChatMessagePhotoPreviewItem>()

        messageList.forEach { message ->
            val image = message.image ?: return@forEach
            if (!ImageFacade.isPreviewable(image)) {
                return@forEach
            }

            // Forces the uploaded preview when the message was not sent successfully or has no
            // usable previewUrl.
            val forceUploadedPreview = message.sendStatus != MessageSendStatus.SUCCESS.value ||
                    StringBridge.isBlankText(image.previewUrl)
            // Uses previewUrl if it is non-empty. When only the full url exists, the remote path
            // is left empty and the url goes in as its own argument. Otherwise thumbnailUrl is
            // used.
            val remotePath = if (!StringBridge.isEmptyText(image.previewUrl)) {
                image.previewUrl
            } else if (!StringBridge.isEmptyText(image.url)) {
                ""
            } else {
                image.thumbnailUrl
            }
            val localUri = (image.localUri.orEmpty())
            val previewPath = ImageFacade.resolveImagePath(
                localUri,
                remotePath,
                image.url,
                forceUploadedPreview
            )
            val downloadPath = ImageFacade.localPath(image.url)
            val captureMillis = parseCaptureMillis(image.meta)
            val timezoneOffsetText = image.meta?.timezoneOffsetText?.trim().orEmpty()
            // The date text uses the zone offset when there is one. Both texts stay empty when
            // there is no capture time.
            val semanticDateText = captureMillis?.let { millis ->
                DateBridge.formatTimestamp(millis, timezoneOffsetText.takeIf { it.isNotEmpty() })
            }.orEmpty()
            val standardTimeText = captureMillis?.let { millis ->
                if (timezoneOffsetText.isEmpty()) {
                    DateBridge.formatTime(millis)
                } else {
                    DateBridge.formatTimeWithZone(millis, timezoneOffsetText)
                }
            }.orEmpty()
            val displayTimeText = joinDateTime(semanticDateText, standardTimeText)
            // The avatar is the user's own when the sender matches selfUid, and the partner's
            // otherwise. The title repeats displayTimeText, and the subtitle is the device label
            // from buildLocationLabel.
            newList += ChatMessagePhotoPreviewItem(
                messageId = message.msgId,
                avatarUrl = if (StringBridge.equalsText(
                        message.from,
                        selfUid,
                        false
                    )
                ) selfAvatar.orEmpty() else partnerAvatar.orEmpty(),
                previewUrl = previewPath,
                downloadUrl = downloadPath,
                localUriString = image.localUri.orEmpty(),
                imageWidth = image.width,
                imageHeight = image.height,
                imageMeta = image.meta,
                semanticDateText = semanticDateText,
                standardTimeText = standardTimeText,
                displayTimeText = displayTimeText,
                navigationTitle = displayTimeText,
                navigationSubTitle = buildLocationLabel(image.meta),
                displayAddress = image.meta?.address?.trim().orEmpty()
            )
        }
        return newList
    }

    /**
     * Builds a device label from trimmed make and model. An empty model yields the make alone.
     * Example: make "M" with model "X1" gives "M X1", while a model already starting with the
     * make, or with the fixed prefix checked below, is used alone.
     */
    private fun buildLocationLabel(meta: ImageMetaContent?): String {
        val make = meta?.deviceMake?.trim().orEmpty()
        val model = meta?.deviceModel?.trim().orEmpty()
        return when {
            model.isEmpty() -> make
            make.isNotEmpty() && !model.startsWith(
                prefix = make,
                ignoreCase = true
            ) && !model.startsWith(prefix = "iPhone", ignoreCase = true) -> "$make $model"

            else -> model
        }
    }

    /**
     * Joins with one space and leaves out whichever part is empty. If both are empty, the result
     * is empty.
     */
    private fun joinDateTime(semanticDateText: String, standardTimeText: String): String {
        if (semanticDateText.isEmpty()) {
            return standardTimeText
        }
        if (standardTimeText.isEmpty()) {
            return semanticDateText
        }
        return "$semanticDateText $standardTimeText"
    }

    /**
     * 合并两批图片列表
     * @param baseList 基础列表（当前已加载的图片）
     * @param incomingList 本次新拉取的一批图片
     * @param incomingAtStart true 表示 incomingList 插入到 baseList 的前面（向更早方向加载），
     *                        false 表示追加到 baseList 的后面（向更晚方向加载）
     */
    private fun mergeItems(
        baseList: List<ChatMessagePhotoPreviewItem>,
        incomingList: List<ChatMessagePhotoPreviewItem>,
        incomingAtStart: Boolean
    ): List<ChatMessagePhotoPreviewItem> {
        val mergedItemList = mutableListOf<ChatMessagePhotoPreviewItem>()
        val indexMap = mutableMapOf<String, Int>()

        // Deduplicates by messageId. The first occurrence fixes the position, and a later
        // duplicate replaces the content in place.
        val ordered = if (incomingAtStart) incomingList + baseList else baseList + incomingList
        ordered.forEach { item ->
            val index = indexMap[item.messageId]
            if (index != null) {
                mergedItemList[index] = item
            } else {
                indexMap[item.messageId] = mergedItemList.size
                mergedItemList += item
            }
        }
        // This second pass makes the incoming version win even when a base copy came after it.
        // Example: base [A, B], incoming [B', C] at start gives [B, C, A] after the first pass,
        // then [B', C, A].
        incomingList.forEach { item ->
            val index = indexMap[item.messageId]
            if (index != null) {
                mergedItemList[index] = item
            }
        }
        return mergedItemList
    }

    private fun startReturn(): Boolean {
        if (photoState.isExiting) {
            return true
        }
        // isExiting is set before locating so re-entrant calls return true. It is rolled back,
        // with false returned, when no item is selected.
        photoState.isExiting = true
        val currentItem = photoState.photoList.getOrNull(photoState.selectedIndex)
        if (currentItem == null) {
            photoState.isExiting = false
            return false
        }
        requestLocate(currentItem.messageId)
        return true
    }

    //让瀑布流定位到该图片，超时后放弃并结束返回
    private fun requestLocate(anchorId: String) {
        // If the anchor is gone, returnEndCount is bumped right away so the return ends without a
        // target frame.
        val targetIndex = photoState.photoList.indexOfFirst { item -> item.messageId == anchorId }
        if (targetIndex !in photoState.photoList.indices) {
            photoState.returnEndCount++
            return
        }
        // Starts a new request id. pendingScroll is cleared so a frame reported earlier does not
        // count for this request.
        val currentRequestId = ++reqSeq
        reqId = anchorId
        pendingScroll = 0

        val cachedFrame = imageCache[anchorId]
        // Fast path: if the anchor is visible with a usable cached frame, the return starts now
        // without scrolling.
        if (anchorId in inViewIds && cachedFrame != null && cachedFrame.width > 0.0 &&
            cachedFrame.height > 0.0 && tryApplyCachedFrame(anchorId)
        ) {
            return
        }

        // Drops the old frame so only a frame reported after the scroll can start the return.
        imageCache.remove(anchorId)
        // Example: the first command has version 2 because scrollReq starts at 1.
        val requestVersion = ++scrollReq
        photoState.scrollCommand = BindListScroll(targetIndex, requestVersion, false, ScrollTarget.Index)

        viewModelScope.launch {
            // The timeout fires only if the request was not replaced or ended.
            // tryApplyCachedFrame, closePreview and resetState all bump reqSeq.
            DelayedRunBridge.runDelayed(1000L) {
                if (reqSeq == currentRequestId && reqId == anchorId) {
                    resetRequestState()
                    photoState.returnEndCount++
                }
            }
        }
    }

    private fun resetDragState() {
        photoState.dragOffsetX = 0.0
        photoState.dragOffsetY = 0.0
        photoState.scale = 1.0
        photoState.dragProgress = 0.0
    }

    /**
     * Stores frames with a positive size, and each one can also complete a pending open or a
     * pending return.
     */
    fun updateFrame(messageId: String, frame: BindFrame) {
        if (frame.width > 0.0 && frame.height > 0.0) {
            imageCache[messageId] = frame
            tryOpenPending()
            // A frame for the locate anchor records the current command version, which marks that
            // the frame arrived for this scroll.
            if (reqId == messageId) {
                pendingScroll = photoState.scrollCommand?.requestVersion ?: 0
            }
            applyFrameIfReady(messageId)
            return
        }
        // A zero-size frame removes any cached one for that id.
        imageCache.remove(messageId)
    }

    fun onScrollChanged(scroll: BindListScroll) {
        val currentRequest = photoState.scrollCommand
        // Ignores scroll reports belonging to another command version.
        if (currentRequest == null || scroll.requestVersion != currentRequest.requestVersion) {
            return
        }
        applyFrameIfReady(reqId)
    }

    suspend fun onVisibleItemsChanged(visibleItemIndexList: List<Int>) {
        // Invalid indexes are dropped.
        val visibleIds = visibleItemIndexList.mapNotNull { index ->
            photoState.photoList.getOrNull(index)?.messageId
        }.toSet()
        inViewIds.clear()
        inViewIds.addAll(visibleIds)
        // Frames of items that scrolled off are forgotten, so a return uses only frames that are
        // still on screen.
        imageCache.keys.retainAll(visibleIds)
        // Retries a pending return, moves the priority anchor, then pages if either end of the
        // window is near.
        applyFrameIfReady(reqId)
        updatePriorityAnchor(visibleItemIndexList)
        handlePhotoPrefetchIfNeeded(visibleItemIndexList)
    }

    //滚动请求完成且目标帧已上报时，应用缓存的帧
    private fun applyFrameIfReady(messageId: String?) {
        // A requestVersion of 0 means no scroll command. The frame must have been reported under
        // the same version as the current command.
        if (messageId != null && reqId == messageId) {
            val requestVersion = photoState.scrollCommand?.requestVersion ?: 0
            if (requestVersion > 0 && pendingScroll == requestVersion) {
                tryApplyCachedFrame(messageId)
            }
        }
    }

    //瀑布流就绪且目标帧已知时，自动打开待预览的图片
    private fun tryOpenPending() {
        // Called on list readiness and on every frame report. The open happens only once both the
        // readiness and a positive frame for the pending id exist.
        val pendingId = inflightId ?: return
        // Auto-open happens only after initialize has set isLoaded, the list can report frames, and
        // no preview is showing yet.
        if (waterfallReady && photoState.isLoaded && !photoState.isPreviewOpen) {
            val frame = imageCache[pendingId] ?: return
            if (frame.width > 0.0 && frame.height > 0.0) {
                inflightId = null
                onPhotoWaterfallItemClick(pendingId, frame.x, frame.y, frame.width, frame.height)
            }
        }
    }

    private fun hideTransitionIfReady() {
        // Both the transition end and the image load are needed, in either order.
        if (transitionEnded && previewLoaded) {
            photoState.isTransitionVisible = false
        }
    }

    /**
     * Bumping reqSeq disarms the pending timeout. Clearing scrollCommand makes onScrollChanged
     * ignore later reports.
     */
    private fun resetRequestState() {
        ++reqSeq
        reqId = null
        pendingScroll = 0
        photoState.scrollCommand = null
    }

    /**
     * Only the first call loads. Later calls report whether a list exists. inited is set before
     * the parameter check, so a failed first call is not retried.
     */
    private suspend fun initialize(): Boolean {
        if (stopped) {
            return false
        }
        if (inited) {
            return photoState.photoList.isNotEmpty()
        }

        inited = true
        val params = NavigationFacade.getParam(PageType.PHOTO_PREVIEW_PAGE) as PhotoPreviewParams?
        if (params == null || params.messageId.isEmpty()) {
            return false
        }

        resetState()

        // The generation is captured before loadAround suspends. A reset or stop during the load
        // discards its result.
        val currentGeneration = ver
        val aroundWindow = ImageFacade.loadAround(params.messageId)
        if (stopped || currentGeneration != ver) {
            return false
        }

        // Falls back to the in-memory message list when loadAround returns nothing.
        val rawMessageList = aroundWindow?.messageList ?: MessageHolder.messageState.messages
        cacheTimestamps(rawMessageList)
        // Merging with an empty base only removes duplicate ids.
        val allItems = mergeItems(emptyList(), buildPhotoItems(messageList = rawMessageList), false)
        // The requested message must be a previewable photo. Otherwise onCreate closes the page.
        if (allItems.none { item -> item.messageId == params.messageId }) {
            return false
        }

        // Anchors the window on the requested id. When more than 100 items exist, trimming keeps
        // the newest part that still contains it.
        applyWindow(allItems, params.messageId, false)

        // Either branch replaces any cursors applyWindow set for trimmed edges.
        if (aroundWindow != null) {
            beforeSendMs = aroundWindow.olderCursorSendTime
            beforeMsgId = aroundWindow.olderCursorMessageId
            afterSendMs = aroundWindow.newerCursorSendTime
            afterMsgId = aroundWindow.newerCursorMessageId
            hasBefore = aroundWindow.hasMoreOlder
            hasAfter = aroundWindow.hasMoreNewer
        } else {
            setBoundaryCursors(rawMessageList)
        }

        // The preview stays closed for now. tryOpenPending opens it with a transition once the
        // list reports this photo's frame.
        inflightId = params.messageId
        photoState.isPreviewOpen = false
        photoState.isTransitionVisible = false
        photoState.isReturning = false
        photoState.isLoaded = true

        startPreloadWindow(photoState.photoList, photoState.selectedIndex, PREFETCH_COUNT_LARGE)
        return true
    }

    /**
     * A missing id gives -1, which is clamped to 0. An empty list also gives 0.
     */
    private fun List<ChatMessagePhotoPreviewItem>.indexOfClamped(anchorId: String) =
        indexOfFirst { it.messageId == anchorId }.coerceIn(0, maxOf(size - 1, 0))

    /**
     * At most one older-page load runs at a time. It stops once the page is reset, the isLoaded
     * flag drops, or no older page remains.
     */
    private suspend fun loadOlderPhotos() {
        if (!hasBefore || busyBefore || !photoState.isLoaded) {
            return
        }
        busyBefore = true
        val thisVer = ver
        try {
            // Loads up to 3 pages per call and stops as soon as one page adds a new item. Pages
            // made only of duplicates or non-previewable images therefore do not end paging by
            // themselves.
            repeat(3) {
                if (!hasBefore || thisVer != ver || !photoState.isLoaded) {
                    return
                }
                // A null window ends the call without moving the cursors.
                val window = ImageFacade.loadOlder(beforeSendMs, beforeMsgId) ?: return
                if (thisVer != ver || !photoState.isLoaded) {
                    return
                }
                beforeSendMs = window.nextSendTime
                beforeMsgId = window.nextMessageId
                hasBefore = window.hasMore
                cacheTimestamps(window.messageList)
                val incoming = buildPhotoItems(window.messageList)
                // The anchor is chosen before merging, so the trimmed window keeps the item on
                // screen or in preview.
                val anchorId = resolveVisibleAnchorId()
                val beforeCount = photoState.photoList.size
                val mergedItems = mergeItems(photoState.photoList, incoming, true)
                applyWindow(mergedItems, anchorId, true)
                if (mergedItems.size > beforeCount) {
                    startPreloadWindow(
                        photoState.photoList,
                        photoState.selectedIndex,
                        PREFETCH_COUNT_LARGE
                    )
                    return
                }
            }
        } finally {
            // A load made stale by a reset leaves busyBefore alone, because the reset already
            // cleared it.
            if (thisVer == ver) busyBefore = false
        }
    }

    /**
     * Mirrors loadOlderPhotos toward newer messages: items are appended, and trimming prefers the
     * newest end.
     */
    private suspend fun loadNewerPhotos() {
        if (!hasAfter || busyAfter || !photoState.isLoaded) {
            return
        }
        busyAfter = true
        val thisVer = ver
        try {
            repeat(3) {
                if (!hasAfter || thisVer != ver || !photoState.isLoaded) {
                    return
                }
                val window = ImageFacade.loadNewer(afterSendMs, afterMsgId) ?: return
                if (thisVer != ver || !photoState.isLoaded) {
                    return
                }
                afterSendMs = window.nextSendTime
                afterMsgId = window.nextMessageId
                hasAfter = window.hasMore
                cacheTimestamps(window.messageList)
                val incoming = buildPhotoItems(window.messageList)
                val anchorId = resolveVisibleAnchorId()
                val beforeCount = photoState.photoList.size
                val mergedItems = mergeItems(photoState.photoList, incoming, false)
                applyWindow(mergedItems, anchorId, false)
                if (mergedItems.size > beforeCount) {
                    startPreloadWindow(
                        photoState.photoList,
                        photoState.selectedIndex,
                        PREFETCH_COUNT_LARGE
                    )
                    return
                }
            }
        } finally {
            if (thisVer == ver) busyAfter = false
        }
    }

    /**
     * 列表裁剪与 cursor 设置入口。
     *
     * @param mergedItems  全量合并后的列表（含新旧图片，未裁剪）
     * @param anchorId     本次操作的锚点（当前可见项 / 预览项）
     * @param prependPreferred  true=倾向从头截取（向 before 加载后优先保留更早的），
     *                          false=倾向从尾截取（默认保留最新图片）
     */
    private fun applyWindow(
        mergedItems: List<ChatMessagePhotoPreviewItem>,
        anchorId: String?,
        prependPreferred: Boolean
    ) {
        if (mergedItems.isEmpty()) {
            photoState.photoList = emptyList()
            photoState.selectedIndex = 0
            pruneCaches(emptySet())
            return
        }

        // Gives -1 when anchorId is null or not found, and then only the preferred end decides the
        // window.
        val anchorIndex = mergedItems.indexOfFirst { it.messageId == anchorId }
        val maxStart = maxOf(mergedItems.size - 100, 0)

        // Example: 120 items with prepend preferred and the anchor at 50 give a start of 0. The
        // window is 0 to 99, hiding the 20 newest items.
        var startIndex = if (prependPreferred) 0 else maxStart
        if (anchorIndex >= 0) {
            val minStart = maxOf(anchorIndex - 100 + 1, 0)
            val maxMidStart = minOf(anchorIndex, maxStart)
            // Clamps the start so the anchor stays inside the 100 items. Example: 120 items,
            // newest preferred, anchor at 10 gives a start of min(max(20, 0), 10) = 10.
            startIndex = minOf(maxOf(startIndex, minStart), maxMidStart)
        }
        val endExclusive = minOf(startIndex + 100, mergedItems.size)
        val windowItems = mergedItems.subList(startIndex, endExclusive).toList()
        val hasEarlierHidden = startIndex > 0
        val hasLaterHidden = endExclusive < mergedItems.size

        photoState.photoList = windowItems
        // The selection follows the anchor. Without an anchor it resets to 0.
        photoState.selectedIndex = anchorId?.let { windowItems.indexOfClamped(it) } ?: 0
        pruneCaches(windowItems.map { it.messageId }.toSet())

        val boundaryFirstItem = windowItems.firstOrNull()
        val boundaryFirstMs = boundaryFirstItem?.let { photoMs[it.messageId] }
        // A cursor moves only when items are hidden on that side and a timestamp is known. It then
        // points at the kept edge item, so the next load in that direction continues from the
        // window edge.
        if (hasEarlierHidden && boundaryFirstItem != null && boundaryFirstMs != null) {
            beforeSendMs = boundaryFirstMs
            beforeMsgId = boundaryFirstItem.messageId
            hasBefore = true
        }
        val boundaryLastItem = windowItems.lastOrNull()
        val boundaryLastMs = boundaryLastItem?.let { photoMs[it.messageId] }
        if (hasLaterHidden && boundaryLastItem != null && boundaryLastMs != null) {
            afterSendMs = boundaryLastMs
            afterMsgId = boundaryLastItem.messageId
            hasAfter = true
        }
    }

    /**
     * The anchor is the middle visible index; for example, visible 4 to 12 gives 8. The first call
     * only records it.
     */
    private fun updatePriorityAnchor(visibleItemIndexList: List<Int>) {
        val validVisibleIndexes = visibleItemIndexList.filter { itemIndex ->
            itemIndex in photoState.photoList.indices
        }.sorted()

        val firstVisibleIndex = validVisibleIndexes.firstOrNull() ?: return
        val lastVisibleIndex = validVisibleIndexes.lastOrNull() ?: return
        val currentAnchorIndex = (firstVisibleIndex + lastVisibleIndex) / 2
        val currentAnchorId = photoState.photoList[currentAnchorIndex].messageId
        val previousAnchorId = prioId
        if (previousAnchorId == null) {
            prioId = currentAnchorId
            return
        }

        val previousAnchorIndex = photoState.photoList.indexOfFirst { item ->
            item.messageId == previousAnchorId
        }
        prioId = currentAnchorId

        // No preload starts when the old anchor left the list or the middle did not move.
        if (previousAnchorIndex < 0 || currentAnchorIndex == previousAnchorIndex) {
            return
        }

        val scrollDown = currentAnchorIndex > previousAnchorIndex
        // Preloads 10 items around a point 5 beyond the visible edge in the scroll direction,
        // clamped to the list. Example: scrolling down with 12 as the last visible index in 50
        // items gives 17.
        val prefetchDelta = 5
        val prefetchIndex = if (scrollDown) {
            minOf(lastVisibleIndex + prefetchDelta, photoState.photoList.lastIndex)
        } else {
            maxOf(firstVisibleIndex - prefetchDelta, 0)
        }

        val lastPrefetchId = prefId
        val lastPrefetchIndex = lastPrefetchId
            ?.let { prevId -> photoState.photoList.indexOfFirst { item -> item.messageId == prevId } }
            ?: -1
        // Skipped when within 3 positions of the previous prefetch point. If that point left the
        // list, the lookup gives -1 and a preload always starts.
        if (lastPrefetchIndex >= 0 && abs(prefetchIndex - lastPrefetchIndex) < 3) {
            return
        }

        prefId = photoState.photoList[prefetchIndex].messageId
        startPreloadWindow(photoState.photoList, prefetchIndex, PREFETCH_COUNT_SMALL)
    }

    /**
     * While a preview or transition shows, the selected item is the anchor. Otherwise it is the
     * first visible item in list order, or null when none is visible.
     */
    private fun resolveVisibleAnchorId(): String? {
        if (photoState.isPreviewOpen || photoState.isTransitionVisible) {
            return photoState.photoList.getOrNull(photoState.selectedIndex)?.messageId
        }
        return photoState.photoList.firstOrNull { item -> item.messageId in inViewIds }?.messageId
    }

    private suspend fun handlePhotoPrefetchIfNeeded(visibleItemIndexList: List<Int>) {
        if (!photoState.isLoaded || visibleItemIndexList.isEmpty() || photoState.photoList.isEmpty()) {
            return
        }

        val validVisibleIndexList = visibleItemIndexList.filter { itemIndex ->
            itemIndex in photoState.photoList.indices
        }
        // Only indexes inside the current list count.
        val firstVisibleIndex = validVisibleIndexList.minOrNull() ?: return
        val lastVisibleIndex = validVisibleIndexList.maxOrNull() ?: return
        val triggerThreshold = 10
        val lastPhotoIndex = photoState.photoList.lastIndex

        // Triggers within 10 of either end. Example: with 100 items and 92 to 97 visible, only
        // newer photos load. The older load is awaited before the newer check.
        val loadBefore = firstVisibleIndex <= triggerThreshold
        if (loadBefore) {
            loadOlderPhotos()
        }
        val nearEndVisible =
            lastVisibleIndex >= maxOf(lastPhotoIndex - triggerThreshold, 0)
        if (!nearEndVisible) {
            return
        }

        loadNewerPhotos()
    }

    private fun startPreloadWindow(
        itemList: List<ChatMessagePhotoPreviewItem>,
        priorityIndex: Int,
        cacheCount: Int
    ) {
        // Cancels the previous preload so only the latest window keeps loading. Ids already
        // preloaded are skipped.
        preloading?.cancel()
        val preloadUrls =
            buildPrefetchWindow(itemList, priorityIndex, cacheCount).filterNot { it.messageId in preloadIds }
        val requestVer = ver

        preloading = viewModelScope.launch {
            // Resolves two URLs at a time concurrently and waits for each batch. A reset during a
            // batch stops the job before its results are recorded.
            preloadUrls.chunked(2).forEach { batch ->
                val loaded = coroutineScope {
                    batch.map { item ->
                        async {
                            item.messageId to ImageFacade.cacheUrl(item.previewUrl)
                        }
                    }.awaitAll()
                }
                if (requestVer != ver) {
                    return@launch
                }

                loaded.forEach { pair ->
                    val id = pair.first
                    val resolved = pair.second
                    // Only a non-empty resolved URL marks the id as preloaded, so failed ones are
                    // tried again in later windows.
                    if (StringBridge.isEmptyText(resolved)) {
                        return@forEach
                    }
                    preloadIds += id
                }
            }
        }
    }

    private fun tryApplyCachedFrame(anchorId: String): Boolean {
        val cachedFrame = imageCache[anchorId]
        val visible = anchorId in inViewIds
        // The frame must still be visible with a positive size. It becomes the start rectangle of
        // the return animation, and the locate request ends, which disarms its timeout.
        if (cachedFrame != null && visible && cachedFrame.width > 0.0 && cachedFrame.height > 0.0) {
            photoState.startX = cachedFrame.x
            photoState.startY = cachedFrame.y
            photoState.startWidth = cachedFrame.width
            photoState.startHeight = cachedFrame.height
            photoState.isReturning = true
            photoState.isTransitionVisible = true
            resetRequestState()
            return true
        }
        return false
    }

    companion object {
        /**
         * 20 items are preloaded around a selection or after initialize and paging; 10 for
         * scroll-driven preloads.
         */
        private const val PREFETCH_COUNT_LARGE = 20
        private const val PREFETCH_COUNT_SMALL = 10
    }
}
