/*
 * Keeps a single receiver-less composable lambda that only calls
 * GlobalFullScreenEffectLambda.render.
 */
package app.ui.common

import androidx.compose.runtime.Composable

/**
 * 全屏效果层内容（singleton · 无 receiver）：铺满的半透明黑色遮罩。
 */
internal object GlobalFullScreenEffectSingletons {
    val fullScreenEffectContent: @Composable () -> Unit = {
        GlobalFullScreenEffectLambda.render()
    }
}
