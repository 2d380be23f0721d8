package app.bridge2

import util.EmojiTextUtil

object DigestBridge {
    private val delegate: EmojiTextUtil = EmojiTextUtil

    fun lastVisibleEmoji(text: String): String = delegate.lastVisibleEmoji(text)
}
