/*
 * Reports only whether muting local audio succeeded, as one flag.
 */
package rtc.result

data class MuteLocalAudioResult(
    val success: Boolean,
) {
    override fun toString(): String =
        "VolcengineRTCMuteLocalAudioOBO(success=$success)"
}
