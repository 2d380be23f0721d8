/*
 * Groups voice-call helpers in one singleton: state transformers that build a modified
 * VoiceCallState with copy, adapter objects that forward user callbacks, and suspend actions that
 * show text tips, play or stop audio, clear the dispatch facade or switch the speaker. The invite
 * path joins the room first, then moves to the main dispatcher to choose between showing an
 * incoming call, resetting status and leaving, or reporting a join failure.
 */
package app.renratec.bind.business.impl

import app.state2.VoiceCallState
import app.renratec.bind.app.AppEntry
import app.facade.AudioFacade
import app.facade.TipDialogFacade
import app.bridge.IboDispatchFacade
import app.callend.CallEndReason
import enums.AudioCategory
import enums.AudioMode
import enums.CallStatus
import enums.VoiceScene
import enums.WindowMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.speaker.SpeakerController

object VoiceCallBusinessImpl {
    /**
     * Only the title is replaced; window mode, call status and the microphone and speaker flags
     * keep their current values.
     */
    private object ClearStateLambda : (VoiceCallState) -> VoiceCallState {
        override fun invoke(s: VoiceCallState): VoiceCallState {
            return s.copy(title = defaultTitle())
        }
    }

    private object UserIdHandler : (String) -> Unit {
        override fun invoke(userId: String) {
            handleUserUpdate(userId)
        }
    }

    private suspend fun updateCallStatus() {
        IboDispatchFacade.clearAll()
    }

    private suspend fun updateCallStatusEnd() {
        IboDispatchFacade.clearAll()
    }

    private suspend fun handleCanceled() {
        TipDialogFacade.showTextTip("VoiceCall_Status_Canceled")
    }

    private suspend fun handleAccepted() {
        onCallAccepted()
    }

    private object UserIdIntHandler : (String, Int) -> Unit {
        override fun invoke(userId: String, status: Int) {
            handleUserStatus(userId, status)
        }
    }

    private suspend fun onNetworkQualityLambda() {
        TipDialogFacade.showTextTip("VoiceCall_Status_PoorConnection")
    }

    /**
     * Unlike ClearStateLambda, this also sets the window mode to NONE, clears both disable flags
     * and hides the microphone authorization alert.
     */
    private object ResetStateLambda : (VoiceCallState) -> VoiceCallState {
        override fun invoke(s: VoiceCallState): VoiceCallState {
            return s.copy(
                windowMode = WindowMode.NONE,
                title = defaultTitle(),
                isMicrophoneDisabled = false,
                isSpeakerDisabled = false,
                showMicAuthorizationAlert = false
            )
        }
    }

    private suspend fun handleInvite(friendId: String, inviteId: String) {
        val friend = joinRoom(friendId, inviteId)

        // The join result is checked only after switching to Main, so the state reads and updates
        // in every branch run on that dispatcher.
        AppEntry.Companion.scope.launch(Dispatchers.Main) {
            if (friend && !isRoomHandled(friendId)) {
                updateCallState(CallStatus.INVITE)
                onSceneChanged(VoiceScene.INCOMING_CALL)
            } else if (friend) {
                // Room already handled: reset the status and leave again
                val callStatus = state.callStatus
                // This skips a redundant update when the status is already NONE; leaveRoom runs in
                // either case.
                if (callStatus != CallStatus.NONE) {
                    updateCallState(CallStatus.NONE)
                }
                leaveRoom()
            } else {
                // A false join result is reported as a failure of the INVITE stage, with JOIN_FAIL
                // as the reason.
                handleCallFailure(CallStatus.INVITE, CallEndReason.JOIN_FAIL, "VoiceCall_Status_Failed")
            }
        }
    }

    /**
     * Holds the target status, so each instance can be passed wherever a state transformer is
     * expected.
     */
    private class CallTypeUpdater(private val callStatus: CallStatus) :
        (VoiceCallState) -> VoiceCallState {
        override fun invoke(s: VoiceCallState): VoiceCallState {
            return s.copy(callStatus = callStatus)
        }
    }

    private suspend fun toggleSpeaker(enabled: Boolean) {
        SpeakerController.setSpeakerEnabled(enabled, 0, 100)
    }

    private suspend fun playRingbackLambda() {
        // The category is set before playback, so the ringback tone starts under VOICE.
        AudioFacade.setAudioCategory(AudioCategory.VOICE)
        AudioFacade.playRepeated("sound_voicecall_ringbacktone.wav", 0, AudioMode.FOREGROUND)
    }

    private suspend fun playUrgeAudio() {
        AudioFacade.setAudioCategory(AudioCategory.VOICE)
        // Passes -1 as the repeat argument and ALARM as the mode, where playRingbackLambda passes
        // 0 and FOREGROUND.
        AudioFacade.playRepeated("sound_notification_urge.mp3", -1, AudioMode.ALARM)
    }


    private suspend fun poorConnectionLambda() {
        TipDialogFacade.showTextTip("VoiceCall_Status_PoorConnection")
    }

    private suspend fun onRemoteAudioStopped() {
        TipDialogFacade.showTextTip("VoiceCall_Status_Muted")
    }

    private suspend fun onSelfJoinResult() {
        AudioFacade.stopStream()
    }

    private suspend fun onSelfJoinResult2() {
        AudioFacade.stopStream()
    }
}
