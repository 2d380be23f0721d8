package app.bridge2

import util.TextConverter

/**
 * Forwards both directions of conversion to TextConverter unchanged.
 */
object TextConverterBridge {
    private val delegate: TextConverter = TextConverter

    fun toTraditional(text: String): String = delegate.toTraditional(text)

    fun toSimplified(text: String): String = delegate.toSimplified(text)
}
