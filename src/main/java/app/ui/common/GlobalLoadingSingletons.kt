package app.ui.common

import androidx.compose.runtime.Composable

/**
 * 加载层内容（singleton · 无 receiver）：44x44 的 global_loading 图片。
 */
internal object GlobalLoadingSingletons {
    /**
     * A single shared lambda with no receiver that only delegates to the loading render.
     */
    val loadingContent: @Composable () -> Unit = {
        GlobalLoadingLambda.render()
    }
}
