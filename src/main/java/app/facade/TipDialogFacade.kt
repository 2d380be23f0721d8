package app.facade

import app.audio.ToastHelperImpl

/**
 * Tip弹窗门面 - 统一管理Tip弹窗
 */
object TipDialogFacade {

    private val delegate = ToastHelperImpl

    /**
     * 显示文字 Tip 弹窗
     * @param message 消息内容
     */
    suspend fun showTextTip(message: String) = delegate.showTextToast(message)

    /**
     * 显示 Lottie Tip 弹窗
     * @param message 消息内容
     * @param lottieKey Lottie 动画 key
     * @param iconWidth 图标宽度
     * @param iconHeight 图标高度
     */
    suspend fun showLottieTip(message: String, lottieKey: String, iconWidth: String, iconHeight: String) = delegate.showLottieToast(message, lottieKey , iconWidth ,iconHeight)

    /**
     * The icon width and height are strings, passed on as given.
     */
    suspend fun showImageTip(message: String, imageKey: String, iconWidth: String, iconHeight: String) = delegate.showImageToast(message, imageKey , iconWidth ,iconHeight)
}
