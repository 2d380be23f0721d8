/*
 * Most helpers accept null strings and return false, an empty string or the input unchanged
 * instead of throwing, and the search and replace helpers treat an empty keyword or pattern as no
 * match or no change.
 */
package util

import app.facade.DeviceInfoFacade
import enums.CaseType
import java.util.Locale

object StringUtils {
    fun containsText(text: String?, search: String?, ignoreCase: Boolean): Boolean {
        val toCheck = text ?: return false
        val keyword = search ?: return false
        // An empty keyword would match every string, so it is rejected explicitly.
        if (keyword.isEmpty()) {
            return false
        }
        return toCheck.contains(keyword, ignoreCase = ignoreCase)
    }

    fun maskNumber(vip: Boolean, text: String?): String {
        val source = text ?: return ""
        if (vip) {
            return source
        }

        val maskChar = DeviceInfoFacade.localize("global_mask_number")
        val digitRegex = Regex("[0-9]")

        var foundDigit = false
        val sb = StringBuilder()
        var consecutiveDigitCount = 0

        for (char in source) {
            // digitRegex matches only ASCII 0-9, so other Unicode digits pass through unmasked.
            if (digitRegex.matches(char.toString())) {
                foundDigit = true

                // 连续数字最多输出两个掩码字符
                if (consecutiveDigitCount < 2) {
                    sb.append(maskChar)
                }

                consecutiveDigitCount++
            } else {
                consecutiveDigitCount = 0
                sb.append(char)
            }
        }

        return if (foundDigit) {
            sb.toString()
        } else {
            source
        }
    }

    fun replaceText(original: String?, oldText: String?, newText: String?): String {
        val raw = original ?: return ""
        val find = oldText ?: return raw
        if (find.isEmpty()) {
            return raw
        }
        // Matching is case-sensitive and replaces every occurrence; a null replacement deletes the
        // matches.
        return raw.replace(find, newText.orEmpty(), ignoreCase = false)
    }

    fun replaceRegex(original: String?, regex: Regex?, newText: String?): String {
        val raw = original ?: return ""
        val rule = regex ?: return raw
        // An empty pattern would match between every character, so the text is returned unchanged
        // instead.
        if (rule.pattern.isEmpty()) {
            return raw
        }
        return rule.replace(raw, newText.orEmpty())
    }

    fun fillTemplate(template: String?, params: Map<String, String>?): String {
        val raw = template ?: return ""
        val safeParams = params.orEmpty()
        return raw.replace(Regex("""\$\{([^}]+)\}""")) { match ->
            val key = match.groupValues[1]
            // An unknown key keeps its placeholder text: "Hi ${name} ${x}" with name=Bo gives "Hi
            // Bo ${x}".
            safeParams[key] ?: match.value
        }
    }

    fun startsWithText(text: String?, prefix: String?, ignoreCase: Boolean): Boolean {
        val toCheck = text ?: return false
        val keyword = prefix ?: return false
        if (keyword.isEmpty()) {
            return false
        }
        return toCheck.startsWith(keyword, ignoreCase = ignoreCase)
    }

    fun equalsText(first: String?, second: String?, ignoreCase: Boolean): Boolean {
        if (first == null || second == null) {
            // Two nulls count as equal; one null never equals a non-null string.
            return first == second
        }
        return first.equals(second, ignoreCase = ignoreCase)
    }

    fun nullToEmpty(text: String?): String {
        return text ?: ""
    }

    fun changeCase(text: String?, caseType: CaseType): String {
        val source = text ?: return ""
        return when (caseType) {
            // Locale.ROOT keeps case mapping independent of the device locale.
            CaseType.UPPER -> source.uppercase(Locale.ROOT)
            CaseType.LOWER -> source.lowercase(Locale.ROOT)
        }
    }

    fun length(text: String): Int {
        return text.length
    }

    fun isNullOrEmpty(text: String?): Boolean {
        return text.isNullOrEmpty()
    }

    fun isBlank(text: String?): Boolean {
        // Whitespace-only strings count as blank, as does null.
        return text?.trim().isNullOrEmpty()
    }

    fun isEmpty(text: String?): Boolean {
        // Unlike isNullOrEmpty, null returns false here; only a non-null empty string is empty.
        return text != null && text.isEmpty()
    }
}
