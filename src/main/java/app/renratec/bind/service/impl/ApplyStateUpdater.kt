/*
 * Copies a ChatState, setting angle from a shared IntRef and angleTime to the current timestamp.
 */
package app.renratec.bind.service.impl

import time.Timestamps
import model.ChatState
import kotlin.jvm.internal.Ref

/**
 * 用 IntRef 中的值更新 angle 并刷新时间。
 */
class ApplyStateUpdater(private val value: Ref.IntRef) : (ChatState) -> ChatState {
    override fun invoke(state: ChatState): ChatState {
        // The ref is read on each call, so later writes to it apply.
        val revision = value.element
        return state.copy(
            angle = revision,
            angleTime = Timestamps.now()
        )
    }
}
