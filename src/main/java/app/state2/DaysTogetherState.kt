/*
 * Immutable days-together data: a date string, a show flag and three Int popup signals starting at
 * zero.
 */
package app.state2

data class DaysTogetherState(
    val togetherDate: String = "",
    val showDaysTogether: Boolean = false,
    val popupAnimationStartedSignal: Int = 0,
    val popupAnimationFinishedSignal: Int = 0,
    val popupAnimationFailedSignal: Int = 0
)
