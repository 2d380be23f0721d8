package app.ui.common

import android.content.Context

/**
 * 纯工厂 lambda：仅创建 RainfallView。
 *
 * level 同步交给 `AndroidView(update =)`。
 */
internal object WeatherParticleViewFactory : (Context) -> RainfallView {
    /**
     * The level is not set here; the first update call sets it right after creation.
     */
    override fun invoke(context: Context): RainfallView {
        return RainfallView(context, null)
    }
}
