package app.facade

import app.audio.CallFloatingWindowHelper
import app.toast.RootOverlayCallFloatingWindowState
import enums.ActionType2

/**
 * 悬浮窗门面 - 统一管理悬浮窗功能
 */
object FloatWindowFacade {

    /**
     * The facade names differ from the helper methods, so follow the call targets below, not the
     * names.
     */
    private val delegate = CallFloatingWindowHelper

    /**
     * 执行点击事件
     */
    fun onClick() = delegate.onClick()

    /**
     * Only clears the registered callbacks on the helper.
     */
    fun clearCallbacks() = delegate.clearCallbacks()

    /**
     * 执行最小化点击事件
     */
    fun onMinimizeClick() = delegate.onMinimizeClick()

    /**
     * 更新位置
     */
    fun moveTo(x: Float, y: Float) = delegate.updatePosition(x, y)

    /**
     * 执行语音点击事件
     */
    fun dispatchAction(action: ActionType2) = delegate.onVoiceCallButtonClick(action)

    /**
     * 绑定悬浮窗 - 注册悬浮窗状态、回调函数
     * @param windowState 悬浮窗状态
     * @param onClick 点击事件回调
     * @param onMinimizeClick 最小化事件回调
     * @param onVoiceCallButtonClick 语音点击事件回调
     */
    fun bindWindow(
        windowState: RootOverlayCallFloatingWindowState,
        onClick: suspend () -> Unit,
        onMinimizeClick: suspend () -> Unit,
        onVoiceCallButtonClick: suspend (ActionType2) -> Unit
    ) = delegate.show(windowState, onClick , onMinimizeClick, onVoiceCallButtonClick)
}
