/*
 * Stateless updater that stores the given ResultWrapper<Boolean> as lastResult in a copy of the
 * ChatState.
 */
package app.renratec.bind.service.impl

import result.ResultWrapper
import model.ChatState

/**
 * 设置最后结果属性。
 */
object SetResultUpdater : (ChatState, ResultWrapper<Boolean>) -> ChatState {
    override fun invoke(state: ChatState, result: ResultWrapper<Boolean>): ChatState {
        return state.copy(
            lastResult = result
        )
    }
}
