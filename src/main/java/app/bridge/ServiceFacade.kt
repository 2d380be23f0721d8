package app.bridge

import app.chat.business.VoiceCallBusiness
import call.CallSource
import flow.ActionScene

/** Starts the voice call that a safe watch action asks for, from the scene it was triggered in. */
object ServiceFacade {
    fun handleScene(scene: ActionScene) = VoiceCallBusiness.onSourceChanged(CallSource.valueOf(scene.name))
}
