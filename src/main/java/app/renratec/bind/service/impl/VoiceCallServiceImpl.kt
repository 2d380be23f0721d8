/*
 * Holds the voice-call screen's VoiceCallUiState and changes it only through the reducer objects,
 * each bound to a flow with collectAndUpdate. The status and subtitle flows are bound when the
 * object is constructed. The singleton's call-state, mute, speaker and hint flows are bound later,
 * by startObserving. User actions are forwarded to the singleton, and a hang-up request can emit a
 * HangUp view event.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.R
import app.renratec.bind.singleton.VoiceCallSingleton
import base.BaseViewModel
import ui.VoiceCallUiState
import call.CallState
import call.VoiceCallEvent
import java.util.concurrent.atomic.AtomicBoolean
import util.LogUtils
import base.ViewEvent

internal class VoiceCallServiceImpl(
    private val singleton: VoiceCallSingleton
) : BaseViewModel<VoiceCallUiState, Any>() {

    private val tag = "VoiceCallServiceImpl"

    /**
     * Starts true, and startObserving clears it. A later call then sees false and does not bind
     * the singleton flows a second time.
     */
    val collecting = AtomicBoolean(true)

    override fun createInitialState(): VoiceCallUiState {
        return VoiceCallUiState(
            sources().statusText.value, sources().muted(false),
            sources().subtitle.value, resources().hintState.text,
            CallState.Idle, muted = false, speakerOn = false, hintText = R.string.voice_call_waiting
        )
    }

    init {
        statusTextFlow().collectAndUpdate(UpdateStatusText)
        subtitleFlow().collectAndUpdate(UpdateSubtitle)
    }

    fun startObserving() {
        if (collecting.get()) {
            collecting.set(false)
            singleton.callState.collectAndUpdate(UpdateCallState)
            singleton.microphoneMuted.collectAndUpdate(UpdateMuted)
            singleton.speakerOff.collectAndUpdate(UpdateSpeakerOn)
            singleton.hintText.collectAndUpdate(UpdateMessage)
        }
    }

    fun handleHangUp() {
        // The screen is closed from here only when the singleton already reports Idle. In any
        // other call state this method does nothing.
        if (singleton.callState.value is CallState.Idle) {
            LogUtils.logWarn("通话页面","状态不对主动关闭界面")
            sendEvent(ViewEvent.HangUp)
        }
    }

    fun dispatchEvent(event: VoiceCallEvent) {
        singleton.onCallAction(event)
    }
}
