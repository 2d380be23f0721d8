package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import ui.style.ChatAppearance
import util2.buildPageThemeContext
import util2.LocalThemeContext

/**
 * Applies the page theme context for the given appearance mode to everything composed inside
 * content.
 */
@Composable
fun BindTheme(
    mode: ChatAppearance,
    content: @Composable () -> Unit,
) {
    Body(mode, content)
}

// Provides the theme context built for the given mode to the content.
@Composable
private fun Body(
    mode: ChatAppearance,
    content: @Composable () -> Unit,
) {
    // The context is rebuilt from the mode on each recomposition of this call.
    CompositionLocalProvider(LocalThemeContext provides buildPageThemeContext(mode)) {
        content()
    }
}
