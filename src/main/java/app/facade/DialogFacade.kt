package app.facade

import app.audio.DialogHelperImpl

/**
 * Dialog门面 - 统一管理弹窗
 */
object DialogFacade {

    /**
     * Nullable arguments are passed through as null; the helper chooses any defaults.
     */
    private val delegate = DialogHelperImpl

    /**
     * 关闭弹窗
     */
    suspend fun dismiss() = delegate.hide()

    /**
     * 显示确认弹窗
     * @param title 标题
     * @param message 消息内容
     * @param confirmText 确认按钮文字
     * @param cancelText 取消按钮文字
     * @param onConfirm 确认回调
     * @param onCancel 取消回调
     * @param dismissOnMask 是否点击遮罩关闭
     */
    suspend fun showConfirm(
        title: String?,
        message: String,
        confirmText: String?,
        cancelText: String?,
        onConfirm: (suspend () -> Unit)?,
        onCancel: (suspend () -> Unit)?,
        dismissOnMask: Boolean?
    ) = delegate.show(title.orEmpty(), message, confirmText, cancelText, onConfirm, onCancel, dismissOnMask)

    /**
     * 显示可点击确认弹窗
     * @param title 标题
     * @param message 消息内容
     * @param clickableTextActions 可点击文本及其点击回调
     * @param confirmText 确认按钮文字
     * @param cancelText 取消按钮文字
     * @param onConfirm 确认回调
     * @param onCancel 取消回调
     * @param dismissOnMask 是否点击遮罩关闭
     */
    suspend fun showClickableConfirm(
        title: String?,
        message: String,
        clickableTextActions: Map<String, suspend () -> Unit>,
        confirmText: String?,
        cancelText: String?,
        onConfirm: (suspend () -> Unit)?,
        onCancel: (suspend () -> Unit)?,
        dismissOnMask: Boolean?
    ) = delegate.showRichMessage(title.orEmpty(), message, clickableTextActions, confirmText, cancelText, onConfirm, onCancel, dismissOnMask)

}
