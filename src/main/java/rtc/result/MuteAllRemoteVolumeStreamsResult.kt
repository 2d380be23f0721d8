/*
 * Reports whether muting all remote streams succeeded and which volume was applied.
 */
package rtc.result

data class MuteAllRemoteVolumeStreamsResult(
    val success: Boolean,
    val appliedVolume: Int,
) {
    override fun toString(): String =
        "VolcengineRTCMuteAllRemoteVolumeStreamsOBO(success=$success, appliedVolume=$appliedVolume)"
}
