/*
 * Resets the bubble visibility config to a new default BubbleVisibleConfigBean and keeps every
 * other state field.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.BubbleVisibleConfigBean

import mapstate.HomeMapState

/**
 * 清除气泡，气泡配置恢复为默认值
 */
object ClearBubbleReducer {
    fun reduce(state: HomeMapState): HomeMapState {
        return state.copy(
            bubbleConfig = BubbleVisibleConfigBean(),
        )
    }
}
