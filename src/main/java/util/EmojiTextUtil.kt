/*
 * Finds emoji in text with emojiPattern, which matches keycap sequences, pairs of regional
 * indicators, and pictographs with an optional variation selector and skin-tone modifier, chained
 * by zero-width joiners. lastVisibleEmoji walks the matches from the end and cuts each one down to
 * its last grapheme cluster with ICU's BreakIterator. It returns the first candidate that is not
 * made only of selectors and joiners, or an empty string.
 */
package util

import android.icu.text.BreakIterator
import app.bridge2.StringBridge

object EmojiTextUtil {
    val emojiPattern = Regex(
        buildString {
            append("(?:")
            append("[#*0-9]\\uFE0F?\\u20E3|")
            append("[\\x{1F1E6}-\\x{1F1FF}]{2}|")
            append("(?:[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\u00A9\\u00AE\\u2122\\u231A\\u231B]")
            append("(?:\\uFE0E|\\uFE0F)?")
            append("(?:[\\x{1F3FB}-\\x{1F3FF}])?")
            append(")")
            append("(?:\\u200D(?:[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\u00A9\\u00AE\\u2122\\u231A\\u231B]")
            append("(?:\\uFE0E|\\uFE0F)?")
            append("(?:[\\x{1F3FB}-\\x{1F3FF}])?")
            append("))*")
            append(")")
        }
    )

    /**
     * An empty string returns true, since no code point fails the check.
     */
    fun isModifiersOnly(text: String): Boolean {
        var index = 0
        while (index < text.length) {
            val codePoint = text.codePointAt(index)
            // Variation selectors 15/16 and the zero-width joiner
            if (
                codePoint != 0xFE0E &&
                codePoint != 0xFE0F &&
                codePoint != 0x200D
            ) {
                return false
            }
            index += Character.charCount(codePoint)
        }
        return true
    }

    fun lastGrapheme(text: String): String {
        if (StringBridge.isBlankText(text)) {
            return ""
        }

        val breakIterator = BreakIterator.getCharacterInstance()
        breakIterator.setText(text)
        // last() gives the end offset and previous() gives the boundary before it, so the pair
        // spans the final grapheme cluster.
        val boundaryEnd = breakIterator.last()
        val boundaryStart = breakIterator.previous()
        return if (
            boundaryStart == BreakIterator.DONE ||
            boundaryEnd == BreakIterator.DONE
        ) {
            ""
        } else {
            text.substring(boundaryStart, boundaryEnd)
        }
    }

    fun lastVisibleEmoji(text: String): String {
        if (StringBridge.isBlankText(text)) {
            return ""
        }
        val matches = emojiPattern.findAll(text).toList()
        if (matches.isEmpty()) {
            return ""
        }
        for (index in matches.indices.reversed()) {
            // A single match may span several grapheme clusters, and only the last of them is
            // kept.
            val candidate = lastGrapheme(matches[index].value)
            if (candidate.isNotEmpty() && !isModifiersOnly(candidate)) {
                return candidate
            }
        }
        return ""
    }
}
