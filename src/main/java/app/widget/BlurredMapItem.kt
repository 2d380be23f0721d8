/*
 * Carries a modifier, an optional id, an includeMap flag that is off by default, and a fallback
 * blur color that defaults to DEFAULT.
 */
package app.widget

import androidx.compose.ui.Modifier
import app.blur.HostBackgroundBlurFallbackColor

class BlurredMapItem(
    override val modifier: Modifier = Modifier,
    val id: String? = null,
    val includeMap: Boolean = false,
    val fallbackBlurColor: HostBackgroundBlurFallbackColor = HostBackgroundBlurFallbackColor.DEFAULT,
) : ModifiedItem()
