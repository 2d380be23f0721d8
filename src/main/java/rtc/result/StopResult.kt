/*
 * Reports only whether stopping succeeded, as a single boolean flag.
 */
package rtc.result

data class StopResult(
    val success: Boolean,
) {
    override fun toString(): String =
        "VolcengineRTCStopOBO(success=$success)"
}
