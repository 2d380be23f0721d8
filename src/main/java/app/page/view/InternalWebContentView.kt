/*
 * Hosts an Android WebView, taken from the view model's holder, inside a full-size column padded
 * at the bottom. The holder creates or reuses the view and is told each time the view is ready.
 * The holder's onError is called when this composable leaves composition.
 */
package app.page.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.chat.viewmodel.InternalWebViewModelImpl
import app.bind.BindPadding
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import ui.style.FlexStyle
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment

@Composable
fun InternalWebContentView(
    viewModel: InternalWebViewModelImpl,
    bottomPadding: String
) {
    val webViewHolder = viewModel.getWebViewHolder()
    // The effect is keyed on the holder, so a new holder also runs onDispose for the old one
    // before the effect restarts.
    DisposableEffect(webViewHolder) {
        onDispose {
            webViewHolder.onError()
        }
    }

    // update runs after factory and again on recomposition, so onWebViewReady can receive the same
    // view more than once.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = BindPadding(bottom = bottomPadding),
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center
        ),
        content = {
            AndroidView(
                factory = { context ->
                    val webView = webViewHolder.webSettings.getOrCreateWebView(context)
                    webViewHolder.onWebViewReady(webView)
                    webView
                },
                modifier = Modifier.fillMaxSize(),
                update = { webView ->
                    webViewHolder.onWebViewReady(webView)
                }
            )
        }
    )
}
