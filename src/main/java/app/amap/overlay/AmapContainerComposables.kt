/*
 * Holds a shared Composable lambda that renders nothing when invoked.
 */
package app.amap.overlay

import androidx.compose.runtime.Composable

/**
 * 空的 Composable 内容。
 */
internal object AmapContainerComposables {

    val amapContainerLambda: @Composable () -> Unit = {}
}
