package app.toast

/**
 * 作用：根级加载圈的可渲染状态，负责驱动全局遮罩显示与旋转。
 */
data class RootOverlayLoadingState(
    val isVisible: Boolean,
    val rotationVisible: Boolean,
    val message: String,
)
