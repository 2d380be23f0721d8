package app.renratec.bind.platform.accessibility.automation

/**
 * How an automation step finds its node on screen: by text, content description, view id, or a
 * pattern over them.
 */
sealed class Target {
    /** Text that contains [value]. */
    data class Contain(val value: String) : Target()

    /** Content description equal to [value]. */
    data class Desc(val value: String) : Target()

    /** View id equal to [value]. */
    data class Id(val value: String) : Target()

    /** Text or description that matches [value] as a whole. */
    data class Match(val value: String) : Target()

    /** Every given field must hold: the id equal, the text and the description containing their values. */
    data class ContainMix(val id: String? = null, val text: String? = null, val desc: String? = null) : Target()

    /** Text that matches the regular expression [value]. */
    data class Regex(val value: String) : Target()

    /** Text equal to [value]. */
    data class Text(val value: String) : Target()
}
