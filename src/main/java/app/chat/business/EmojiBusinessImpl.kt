/*
 * Loads emoji lists for display from a local cache or a remote gateway, and turns each emoji's
 * image URL into a downloaded local path. It also builds send payloads, full-screen play requests
 * and a list of recently used emojis. Both the cached list and the recent-use history are read
 * from and written to the entity held by EmojiLocalGateway. Cache age is measured with network
 * time, not the device clock.
 */
package app.chat.business

import app.bridge.FileFacade
import app.bridge.LocationStateFacade
import app.bridge2.JsonBridge
import app.bridge2.LayoutBridge
import app.bridge2.StringBridge
import emoji.EmojiItem
import app.chat.obo.EmojiSendPayload
import app.dualcamera.FullScreenEffectPlay
import app.facade.EffectFacade
import gateway.EmojiAllGateway
import gateway.EmojiLocalGateway
import app.renratec.bind.repository.entity.EmojiLocalEntity
import app.renratec.bind.repository.request.EmojiAllRequest
import app.renratec.bind.repository.response.EmojiResponse
import enums.EffectType
import enums.ImageType
import enums.ResultCode

internal object EmojiBusinessImpl {

    /**
     * onResult can run zero, one or two times: first with cached items, then with remote items
     * unless the cache is under a day old.
     */
    suspend fun getEmojiList(onResult: suspend (List<EmojiItem>) -> Unit) {
        val local = getLocalEntity()
        val localList = local.emojiList ?: emptyList()
        if (localList.isNotEmpty()) {
            onResult(buildDisplayList(localList))
            // A fresh local cache makes the remote request unnecessary
            if (isLocalEntityFresh(local)) return
        }
        val remoteList = getRemoteList()
        if (remoteList.isEmpty()) return
        onResult(buildDisplayList(remoteList))
    }

    /**
     * Returns the recent-use history rather than the full list, and an empty list when nothing is
     * stored.
     */
    suspend fun loadDisplayList(): List<EmojiItem> {
        val entity = EmojiLocalGateway.getEmoji() ?: EmojiLocalEntity()
        val list = entity.historyEmojiList ?: emptyList()
        return buildDisplayList(list)
    }

    /**
     * Each image is resolved in order, and each download finishes before the next one starts.
     */
    private suspend fun buildDisplayList(emojiList: List<EmojiResponse>): List<EmojiItem> {
        return emojiList.map { emoji ->
            EmojiItem(emoji = emoji, imagePath = resolveImagePath(emoji))
        }
    }

    private fun getLocalEntity(): EmojiLocalEntity {
        return EmojiLocalGateway.getEmoji() ?: EmojiLocalEntity()
    }

    private suspend fun getRemoteList(): List<EmojiResponse> {
        val request = EmojiAllRequest()
        val response = EmojiAllGateway.fetchAllEmojis(request)
        // A non-success code or missing data returns an empty list and writes nothing.
        if (response.code != ResultCode.SUCCESS.code) return emptyList()
        val emojiAllResponse = response.data ?: return emptyList()
        val emojiList = emojiAllResponse.emojis ?: emptyList()
        val version = emojiAllResponse.version ?: 0
        // Only a non-empty list is cached, so an empty remote answer leaves the old cache in
        // place.
        if (emojiList.isNotEmpty()) {
            saveLocalEntity(
                EmojiLocalEntity(
                    emojiList = emojiList,
                    version = version,
                    cacheAtMs = currentTimeMillis()
                )
            )
        }
        return emojiList
    }

    // The cache counts as fresh for one day after it was stored
    private fun isLocalEntityFresh(local: EmojiLocalEntity): Boolean {
        val cacheAtMs = local.cacheAtMs ?: 0L
        // A missing or zero timestamp counts as stale. For example, stored at 1,000 and now
        // 86,400,999 gives a difference of 86,399,999, which is fresh; one millisecond later it is
        // stale.
        if (cacheAtMs < 1) return false
        return currentTimeMillis() - cacheAtMs < 86_400_000L
    }

    suspend fun playFullScreenEffect(emojiJson: String) {
        val emojiList = JsonBridge.fromJsonList<EmojiResponse>(
            emojiJson,
            EmojiResponse::class.java
        )
        // An empty or unparsed JSON list plays nothing.
        if (emojiList.isEmpty()) return
        val displayList = buildDisplayList(emojiList)
        EffectFacade.enqueueEffect(buildPlayRequest(displayList))
    }

    suspend fun expandEmoji(emoji: EmojiItem): List<EmojiItem> {
        val list = mutableListOf<EmojiItem>()
        // Makes ten copies that share the given item's id, URL and resolved path.
        for (i in 0 until 10) {
            list.add(EmojiItem(EmojiResponse(emoji.emoji.id, emoji.emoji.imageUrl), emoji.imagePath))
        }
        return list
    }

    private suspend fun resolveImagePath(emoji: EmojiResponse): String {
        val imageUrl = emoji.imageUrl ?: ""
        // A blank URL gives an empty path, which buildPlayRequest later drops.
        if (StringBridge.isBlankText(imageUrl)) return ""
        val localPath = FileFacade.downloadImage(imageUrl, ImageType.COMMON_IMAGE)
        // If the download fails, the remote URL is used instead.
        if (StringBridge.isBlankText(localPath)) return imageUrl
        return localPath
    }

    private fun buildPlayRequest(emojiList: List<EmojiItem>): FullScreenEffectPlay {
        val imagePaths = emojiList
            .map { item -> item.imagePath }
            .filter { path -> path.isNotEmpty() }
        val screenSize = LayoutBridge.getScreenMetrics()
        // Start and target are both the screen centre, found with integer division; 1080x1920
        // gives (540, 960).
        return FullScreenEffectPlay(
            effectType = EffectType.EMOJI_PLAY,
            startCenterX = screenSize.width / 2,
            startCenterY = screenSize.height / 2,
            targetCenterX = screenSize.width / 2,
            targetCenterY = screenSize.height / 2,
            emojiList = imagePaths,
            showMask = true
        )
    }

    fun buildEmojiPayload(emojiList: List<EmojiItem>): EmojiSendPayload {
        val emojiResponses = emojiList.map { item -> item.emoji }
        // Null or empty ids are skipped, so ids "a", null and "b" give "a,b". The JSON still holds
        // every response.
        val emojiId = emojiResponses
            .map { emoji -> emoji.id ?: "" }
            .filter { id -> id.isNotEmpty() }
            .joinToString(",")
        val emojiJson = if (emojiResponses.isNotEmpty()) JsonBridge.toJson(emojiResponses) else ""
        return EmojiSendPayload(emojiId = emojiId, emojiJson = emojiJson)
    }

    suspend fun cacheRecentEmojis(emojiList: List<EmojiItem>) {
        if (emojiList.isEmpty()) return
        val candidates = mutableListOf<EmojiResponse>()
        val seenIds = mutableSetOf<String>()
        emojiList.forEach { item ->
            val id = item.emoji.id ?: ""
            // Only the first item with a given id is kept.
            if (StringBridge.isBlankText(id) || seenIds.contains(id)) return@forEach
            seenIds.add(id)
            candidates.add(item.emoji)
        }
        val localEntity = getLocalEntity()
        val historyList = localEntity.historyEmojiList?.toMutableList() ?: mutableListOf()
        // Inserting in reverse puts the first input item at the head. History [x, y] with input
        // [a, b] becomes [a, b, x, y], and older copies of those ids are removed first.
        candidates.asReversed().forEach { emoji ->
            val emojiId = emoji.id ?: ""
            if (StringBridge.isBlankText(emojiId)) return@forEach
            historyList.removeAll { item -> (item.id ?: "") == emojiId }
            historyList.add(0, emoji)
        }
        // Only the 8 most recent emojis are kept
        val safeHistory = if (historyList.size > 8) {
            // subList is a view backed by historyList.
            historyList.subList(0, 8)
        } else historyList
        saveLocalEntity(EmojiLocalEntity(historyEmojiList = safeHistory))
    }

    fun currentTimeMillis(): Long {
        return LocationStateFacade.getNetworkTime().timestamp
    }

    private fun saveLocalEntity(entity: EmojiLocalEntity) {
        EmojiLocalGateway.saveEmoji(entity)
    }

}
