package app.bridge2

import enums.CaseType

import util.StringUtils

/**
 * Every call goes to StringUtils; null handling is left to it.
 */
object StringBridge {
    private val delegate: StringUtils = StringUtils

    /**
     * ignoreCase is passed through unchanged to the delegate.
     */
    fun containsText(text: String?, search: String?, ignoreCase: Boolean): Boolean =
        delegate.containsText(text, search, ignoreCase)

    fun changeCase(text: String?, caseType: CaseType): String =
        delegate.changeCase(text, caseType)

    fun getTextLength(text: String): Int = delegate.length(text)

    fun nullToEmpty(text: String?): String = delegate.nullToEmpty(text)

    fun isEmptyText(text: String?): Boolean = delegate.isEmpty(text)

    fun isBlankText(text: String?): Boolean = delegate.isBlank(text)

    fun equalsText(first: String?, second: String?, ignoreCase: Boolean): Boolean =
        delegate.equalsText(first, second, ignoreCase)

    fun isNullOrEmptyText(text: String?): Boolean = delegate.isNullOrEmpty(text)

    /**
     * The vip flag and text go to the delegate together, which builds the result.
     */
    fun formatVipText(vip: Boolean, text: String?): String =
        delegate.maskNumber(vip, text)

    fun replaceText(original: String?, oldText: String?, newText: String?): String =
        delegate.replaceText(original, oldText, newText)

    fun replaceRegex(original: String?, regex: Regex?, newText: String?): String =
        delegate.replaceRegex(original, regex, newText)

    /**
     * A null template or null params go through unchanged to the delegate.
     */
    fun renderTemplate(template: String?, params: Map<String, String>?): String =
        delegate.fillTemplate(template, params)

    fun startsWithText(text: String?, prefix: String?, ignoreCase: Boolean): Boolean =
        delegate.startsWithText(text, prefix, ignoreCase)
}
