/*
 * Sets self and couple bubble visibility to opposite values from one flag.
 */
package app.renratec.bind.service.impl

import mapstate.HomeMapState

class BubbleVisibilityReducer(
    /**
     * 消息提示框显示隐藏
     */
    private val visible: Boolean,
) {
    fun reduce(state: HomeMapState): HomeMapState {
        val previous = state.bubbleConfig
        // For example, visible = true gives selfBubbleVisible true and coupleBubbleVisible false,
        // and the other config fields are kept.
        return state.copy(
            bubbleConfig =
                previous.copy(
                    selfBubbleVisible = visible,
                    coupleBubbleVisible = !visible,
                ),
        )
    }
}
