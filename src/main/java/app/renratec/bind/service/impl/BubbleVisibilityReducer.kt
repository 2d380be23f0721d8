package app.renratec.bind.service.impl

import mapstate.HomeMapState

class BubbleVisibilityReducer(
    /**
     * 消息提示框显示隐藏
     */
    private val visible: Boolean,
) {
    /**
     * The two bubbles are always set to opposite states: true shows the self bubble and hides the
     * couple bubble.
     */
    fun reduce(it: HomeMapState): HomeMapState {
        val previous = it.bubbleConfig
        return it.copy(
            bubbleConfig =
                previous.copy(
                    selfBubbleVisible = visible,
                    coupleBubbleVisible = !visible,
                ),
        )
    }
}
