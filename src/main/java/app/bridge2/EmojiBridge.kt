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
     * The async variant takes nullable arguments and returns a String, not a Bitmap.
     */
    suspend fun renderEmojiAsync(emoji: String?, sizePx: String?): String? =
        delegate.resolveCachePath(emoji.orEmpty(), sizePx.orEmpty())
}
