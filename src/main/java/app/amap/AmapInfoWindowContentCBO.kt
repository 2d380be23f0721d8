package app.amap

import androidx.compose.runtime.Composable

/**
 * 地图信息窗口内容模型
 */
data class AmapInfoWindowContentCBO(
    val inputs: List<Any?>,
    val content: @Composable () -> Unit,
)
