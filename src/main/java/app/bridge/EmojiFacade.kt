package app.bridge

import app.chat.business.EmojiBusinessImpl
import emoji.EmojiItem

/**
 * The emoji panel and emoji messages, forwarded to EmojiBusinessImpl.
 */
object EmojiFacade {

    private val delegate = EmojiBusinessImpl

    /** The emojis one tap sends (the tapped one expanded into its burst). */
    suspend fun expandEmoji(emoji: EmojiItem): List<EmojiItem> = delegate.expandEmoji(emoji)

    /** The message payload (emoji id and JSON) for the emojis sent. */
    fun buildEmojiPayload(emojiList: List<EmojiItem>) = delegate.buildEmojiPayload(emojiList)

    /** Remembers the emojis sent, for the panel's recent order. */
    suspend fun saveEmojiList(emojiList: List<EmojiItem>) = delegate.cacheRecentEmojis(emojiList)

    /** Loads the panel's emojis and hands them to [onResult]. */
    suspend fun loadEmojiList(onResult: suspend (List<EmojiItem>) -> Unit) = delegate.getEmojiList(onResult)

    /** The recently sent emojis. */
    suspend fun loadHistoryList(): List<EmojiItem> = delegate.loadDisplayList()
}
