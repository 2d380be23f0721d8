package app.bridge2

import android.graphics.Bitmap

import util.EmojiImageUtil

/**
 * sizePx is a String in both calls and is passed through as is.
 */
object EmojiBridge {
    private val delegate: EmojiImageUtil = EmojiImageUtil

    fun renderEmoji(emoji: String, sizePx: String): Bitmap? =
        delegate.renderEmojiBitmap(emoji, sizePx)

    /**
     * Takes nullable arguments and returns the cache file path, not a Bitmap.
     */
    suspend fun resolveEmojiCachePath(emoji: String?, sizePx: String?): String? =
        delegate.resolveCachePath(emoji.orEmpty(), sizePx.orEmpty())
}
