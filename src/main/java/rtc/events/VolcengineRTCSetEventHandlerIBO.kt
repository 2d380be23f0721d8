/*
 * Groups RTC event callbacks. The join-result, audio-stopped and network-quality handlers suspend,
 * while the remote joined and left handlers do not.
 */
package rtc.events

data class VolcengineRTCSetEventHandlerIBO(
    val onSelfJoinResult: suspend (Boolean, Int, String) -> Unit,
    val onRemoteJoined: (String) -> Unit,
    val onRemoteLeft: (String, Int) -> Unit,
    val onRemoteAudioStopped: suspend (String) -> Unit,
    val onNetworkQuality: suspend (Int, Int) -> Unit,
)
