/*
 * Shows the camera preview in a Compose screen and reports its lifecycle to the caller. One
 * PreviewView is kept per context, and one CameraPreview is kept per lifecycle owner and view,
 * built from that owner and the view's surface provider, so neither is rebuilt on recomposition.
 * While the effect is active, the view's stream state is forwarded as a true/false streaming flag,
 * and the caller receives the CameraPreview once the observer is attached. On disposal the
 * observer is removed, false is reported, and then the destroyed callback runs.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Observer
import app.preview.CameraPreview
import ui.style.BoxStyle3
import app.widget.BlurredMapItem

/**
 * Hosts a CameraX [PreviewView] inside a [BindStack].
 *
 * [alpha] is applied directly to the preview view.
 */
@Composable
fun BindCameraPreview(
    onPreviewReady: (CameraPreview) -> Unit,
    onPreviewDestroyed: () -> Unit,
    onStreamStateChange: (Boolean) -> Unit,
    alpha: Float = 1f,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val previewView = remember(context) {
        PreviewView(context).apply {
            // COMPATIBLE mode renders through a TextureView, so the alpha set on the view below
            // also fades the camera image.
            implementationMode = PreviewView.ImplementationMode.COMPATIBLE
            scaleType = PreviewView.ScaleType.FILL_CENTER
        }
    }
    val cameraPreview = remember(lifecycleOwner, previewView) {
        CameraPreview(
            lifecycleOwner = lifecycleOwner,
            surfaceProvider = previewView.surfaceProvider,
        )
    }

    // If either key changes, the old effect is disposed before the new one starts, so the caller
    // sees false and destroyed before the next ready call.
    DisposableEffect(cameraPreview, previewView) {
        val streamObserver: Observer<PreviewView.StreamState> = Observer { state ->
            onStreamStateChange(state == PreviewView.StreamState.STREAMING)
        }
        previewView.previewStreamState.observe(lifecycleOwner, streamObserver)
        onPreviewReady(cameraPreview)
        onDispose {
            previewView.previewStreamState.removeObserver(streamObserver)
            // Reports false explicitly because removing the observer means no further stream state
            // will arrive to clear a true flag.
            onStreamStateChange(false)
            onPreviewDestroyed()
        }
    }

    BindStack(
        BoxStyle3("fill-container", "fill-container"),
        frame = BlurredMapItem(Modifier),
    ) {
        // The lambda is rebuilt only when alpha changes, and it writes to the view only when the
        // value differs.
        val assignAlpha = remember(alpha) {
            { view: PreviewView ->
                if (view.alpha != alpha) {
                    view.alpha = alpha
                }
            }
        }
        // The factory returns the remembered view, so this AndroidView shows that same instance
        // rather than creating a new one.
        AndroidView(
            factory = { previewView },
            modifier = Modifier.fillMaxSize(),
            update = assignAlpha
        )
    }
}
