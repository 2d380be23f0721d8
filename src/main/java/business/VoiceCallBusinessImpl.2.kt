package business

import app.renratec.bind.repository.request.VoiceCallOperateRequest
import app.bridge.PermissionFacade
import gateway.VoiceCallOperateGateway
import enums.CallStatus
import enums.PermissionType
import enums.VoiceScene
import enums.WindowMode
import flow.CallEvent
import media.MicrophoneController
import app.state2.VoiceCallState

object VoiceCallBusinessImpl {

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

    class SetCallStateLambda(val windowMode: WindowMode) :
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
