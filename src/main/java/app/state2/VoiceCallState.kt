/*
 * Snapshot of a voice call's status, window mode and audio toggles.
 */
package app.state2

import app.facade.DeviceInfoFacade
import enums.CallStatus
import enums.WindowMode

/**
 * The default title is localized at each construction that omits it; copy() keeps the existing
 * title.
 */
data class VoiceCallState(
    val callStatus: CallStatus = CallStatus.NONE,
    val windowMode: WindowMode = WindowMode.NONE,
    val lastMode: WindowMode = WindowMode.FULL,
    val title: String = DeviceInfoFacade.localize("VoiceCall_Status_Ringing"),
    val isMicrophoneDisabled: Boolean = false,
    val isSpeakerDisabled: Boolean = false,
    val showMicAuthorizationAlert: Boolean = false
)
