package business

import app.renratec.bind.app.AppEntry
import app.bridge.IboDispatchFacade
import app.bridge.PermissionFacade
import app.state2.VoiceCallState
import enums.CallStatus
import enums.PermissionType
import enums.VoiceScene
import app.facade.AudioFacade
import app.facade.FloatWindowFacade
import app.facade.TipDialogFacade
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rtc.RtcFacade
import state.StateStore
import app.renratec.bind.repository.request.VoiceCallOperateRequest
import gateway.VoiceCallOperateGateway
import enums.WindowMode
import flow.CallEvent
import media.MicrophoneController



/**
 * Business implementation layer for voice call functionality.
 */
internal object VoiceCallBusinessImpl {

    /** Shows the failed status message. */
    private suspend fun failedStatus() {
        TipDialogFacade.showTextTip("VoiceCall_Status_Failed")
    }

    /** Shows the given status message. */
    private suspend fun showStatusTip(statusKey: String) {
        TipDialogFacade.showTextTip(statusKey)
    }

    /** Switches to full scene mode and stops the playing sound stream. */
    private suspend fun switchToFull() {
        onSceneChanged(VoiceScene.SWITCH_TO_FULL)
        AudioFacade.stopStream()
        onAcceptComplete()
    }

    /** Requests microphone permission, then switches to full call view. */
    private suspend fun acceptMicrophone() {
        // switchToFull runs only from the permission callback, so scene switch and sound-stream stop
        // follow the microphone request.
        PermissionFacade.requestPermission(PermissionType.MICROPHONE) {
            switchToFull()
        }
    }

    /** Resumes the dispatcher after the call stops. */
    private suspend fun stopCallCleanup() {
        IboDispatchFacade.clearAll()
    }

    /** Updates the session timer. */
    private suspend fun sessionTimer() {
        updateSessionTimer()
    }

    /** Hides the floating call window. */
    private suspend fun hideFloatingWindow() {
        FloatWindowFacade.clearCallbacks()
    }

    /**
     * Resets the call state to default values and releases the call resources.
     */
    private suspend fun clearSession()  {
        // The dispatcher is resumed before the state is cleared, the same first step as
        // stopCallCleanup.
        IboDispatchFacade.clearAll()
        resetCallState()

        // Reset state to defaults
        StateStore.update(ClearStateTransform)
        clearWindowTimer()
        releaseAudio()
    }
    
    /** Syncs the floating window binding state with the given [state]. */
    private suspend fun syncFloatingWindow(state: VoiceCallState) {
        // The snapshot is built from the passed state before switching threads, so the bound
        // window shows that state even if the store changes later.
        val windowState = buildWindowState(state)
        // Window binding and closing run on the main dispatcher; this function returns before
        // either happens.
        AppEntry.scope.launch(Dispatchers.Main) {
            // The status is read again inside the launched block, so a call that ended between
            // building windowState and this coroutine running closes the window instead of
            // rebinding it.
            if (getCallState().callStatus == CallStatus.NONE) {
                FloatWindowFacade.clearCallbacks()
            } else {
                FloatWindowFacade.bindWindow(
                    windowState = windowState,
                    onFullClick = { onSceneChanged(VoiceScene.SWITCH_TO_FULL) },
                    onMiniClick = { onSceneChanged(VoiceScene.SWITCH_TO_MINI) },
                    onActionClick = ::handleAction
                )
            }
        }
    }

    /** Stops the playing sound stream, then enables the speakerphone. */
    private suspend fun resumeAudioWithSpeakerphone() {
        AudioFacade.stopStream()
        // The speakerphone is enabled only after the sound stream has been stopped.
        RtcFacade.setSpeakerphone(true)
    }

    /** Releases the RTC engine. */
    private suspend fun destroyRtcCleanup() {
        releaseRtc()
    }


    private object RefreshTitleTransform : Function1<VoiceCallState, VoiceCallState> {
        override fun invoke(it: VoiceCallState): VoiceCallState {
            // Only the title is refreshed; every other field is kept as is.
            return it.copy(
                title = currentTitle()
            )
        }
    }

    private object ClearStateTransform : Function1<VoiceCallState, VoiceCallState> {
        override fun invoke(state: VoiceCallState): VoiceCallState {
            // The incoming state is ignored; every field returns to the VoiceCallState constructor
            // defaults.
            return VoiceCallState()
        }
    }

    private class SetSpeakerDisabledTransform(
        private val disabled: Boolean
    ) : Function1<VoiceCallState, VoiceCallState> {
        override fun invoke(state: VoiceCallState): VoiceCallState {
            // The flag is stored exactly as passed, with no inversion.
            return state.copy(
                isSpeakerDisabled = disabled
            )
        }
    }


    /**
     * 更新title
     */
    object UpdateTitleLambda : (VoiceCallState) -> VoiceCallState {
        override fun invoke(state: VoiceCallState): VoiceCallState {
            // The title is rebuilt from the current title source every time the reducer runs.
            return state.copy(title = buildTitle(getTitleSource()))
        }
    }

    /**
     * 请求发送电话相关事件
     * @param event CallEvent
     * @param roomId String
     */
    suspend fun sendEvent(event: CallEvent, roomId: String) {
        val request = VoiceCallOperateRequest(
            event.code,
            roomId,
        )
        VoiceCallOperateGateway.operateVoiceCall(request)
    }

    /**
     * Reducer that only sets isMicrophoneDisabled; it does not touch the microphone, which
     * setMicrophoneDisabled does.
     */
    class SetMuteStateLambda(val disabled: Boolean) :
        (VoiceCallState) -> VoiceCallState {
        override fun invoke(params: VoiceCallState): VoiceCallState {
            return params.copy(isMicrophoneDisabled = disabled)
        }
    }

    suspend fun setMicrophoneDisabled(disabled: Boolean) {
        MicrophoneController.setMicrophoneDisabled(disabled)
    }

    class SetWindowModeLambda(val windowMode: WindowMode) :
        (VoiceCallState) -> VoiceCallState {
        override fun invoke(params: VoiceCallState): VoiceCallState {
            // NONE records the mode but leaves lastMode unchanged, so the last visible window mode
            // survives closing the window.
            return if (windowMode == WindowMode.NONE) {
                params.copy(windowMode = windowMode)
            } else {
                params.copy(windowMode = windowMode, lastMode = windowMode)
            }
        }
    }

    suspend fun startCall() {
        // selfJoin runs only inside the permission callback, so joining waits on the microphone
        // permission request.
        PermissionFacade.requestPermission(PermissionType.MICROPHONE) {
            selfJoin()
        }
    }

    /**
     * 启动语音通话
     * @param roomId String
     * @return Unit
     */
    private fun startCallFlowInternal(roomId: String) {
        // A room already handled is torn down instead of started: status drops to NONE only if it
        // is not NONE already, then the current room is cleared.
        if (isRoomHandled(roomId)) {
            val state = getCallState()
            if (state.callStatus != CallStatus.NONE) {
                updateCallStatus(CallStatus.NONE)
            }
            clearCurrentRoom()
        } else {
            // For a new room the status becomes WAITING before the scene switches to full screen.
            updateCallStatus(CallStatus.WAITING)
            onSceneChanged(VoiceScene.SWITCH_TO_FULL)
        }
    }
}
