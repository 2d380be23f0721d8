package app.bridge2

import util.EmojiTextUtil

object DigestBridge {
    private val delegate: EmojiTextUtil = EmojiTextUtil

    /**
     * Returns lastVisibleEmoji(text), not a hash.
     */
    fun hashText(text: String): String = delegate.lastVisibleEmoji(text)
}
