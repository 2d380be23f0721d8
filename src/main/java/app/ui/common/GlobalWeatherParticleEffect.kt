/*
 * Bridges a RainfallView into Compose. WeatherParticleViewFactory builds the view, and the
 * remembered update lambda pushes the current RainLevel into it through setLevel.
 */
package app.ui.common

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import enums.RainLevel

/**
 * 天气粒子特效渲染组件（Compose 桥）。
 */
@Composable
internal fun renderWeatherParticleEffect(level: RainLevel) {
    val modifier = Modifier.fillMaxSize()
    // 关键：level 在 remember key 中，等级切换触发 update lambda 重新执行
    val update = remember(level) { { view: RainfallView -> view.setLevel(level) } }

    // AndroidView runs update right after the view is created, so the initial level is applied
    // without a separate call.
    AndroidView(
        factory = WeatherParticleViewFactory,
        modifier = modifier,
        update = update,
    )
}
