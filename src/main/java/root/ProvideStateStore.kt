package root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import model.OverlayModel

/** The root's overlay state, for the pages under [ProvideStateStore]. */
val LocalStateStore = staticCompositionLocalOf<OverlayModel?> { null }

@Composable
fun ProvideStateStore(stateStore: OverlayModel, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalStateStore provides stateStore, content = content)
}
