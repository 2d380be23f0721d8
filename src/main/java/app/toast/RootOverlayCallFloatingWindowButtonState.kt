package app.toast

import enums.ActionType2

/**
 * 作用：通话小窗底部单个按钮的可渲染状态。
 */
data class RootOverlayCallFloatingWindowButtonState(
    val action: ActionType2,
    val image: String,
)
