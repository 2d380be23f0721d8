package app.amap

import androidx.compose.runtime.Composable

/**
 * 地图标记内容模型
 */
data class AmapMarkerContentCBO(
    val inputs: List<Any?>,
    val content: @Composable (MarkerRefresher) -> Unit,
)
