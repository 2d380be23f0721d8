/*
 * Returns a ChatState copy with angle set to -1 and angleTime set to the current timestamp; other
 * fields are kept.
 */
package app.renratec.bind.service.impl

import time.Timestamps
import model.ChatState

/**
 * 将 angle 重置为 -1 并刷新时间的状态更新器。
 */
object ClearStateUpdater : (ChatState) -> ChatState {
    override fun invoke(state: ChatState): ChatState {
        return state.copy(
            angle = -1,
            angleTime = Timestamps.now()
        )
    }
}
