package app.toast

/**
 * 作用：根级确认弹窗的统一状态。
 */
data class RootOverlayDialogState(
    val isVisible: Boolean,
    val title: String,
    val message: String,
    val clickableTextActions: Map<String, suspend () -> Unit>,
    val confirmText: String,
    val cancelText: String,
    val dismissOnMask: Boolean,
    val onConfirm: (suspend () -> Unit)?,
    val onCancel: (suspend () -> Unit)?,
)
