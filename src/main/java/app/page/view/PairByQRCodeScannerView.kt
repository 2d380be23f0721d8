/*
 * Wraps a Huawei HMS Scan Kit RemoteView for Compose. It builds the scanner from the hosting
 * Activity, shows it inside a FrameLayout through AndroidView, and passes the first decoded string
 * of each result to onScan on a coroutine scope tied to this composition. A posted block attaches
 * and creates the scanner and then replays the current lifecycle state. After that, a lifecycle
 * observer forwards start, resume, pause, stop and destroy events. When no Activity is found,
 * nothing is built, observed or shown.
 */
package app.page.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.huawei.hms.hmsscankit.RemoteView
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope

/**
 * HMS Scan Kit 的 Compose 封装：输入为字符串回调。
 */
@Composable
fun PairByQRCodeScannerView(onScan: suspend (String) -> Unit) {
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Keyed on context, so the Activity lookup runs again only when the context changes.
    val activity = remember(context) { findActivity(context) }

    val remoteView = remember(activity) {
        // With no Activity, remoteView stays null, so the effect below registers no observer and
        // no AndroidView is added.
        val a = activity ?: return@remember null
        RemoteView.Builder()
            .setContext(a)
            .setFormat(8191)
            .build()
            .apply {
                setOnResultCallback { scans ->
                    val value = scans?.firstOrNull()?.originalValue.orEmpty()
                    // The scan callback cannot suspend, so onScan runs in the composition's scope,
                    // which is cancelled when this composable leaves.
                    scope.launch {
                        onScan(value)
                    }
                }
            }
    }

    // Forwards host lifecycle events to the scanner once it is created. Disposing removes the
    // observer and stops and destroys a created scanner that the host has not destroyed.
    DisposableEffect(lifecycleOwner, remoteView) {
        val view = remoteView
        if (view == null) {
            onDispose { }
        } else {
            val observer = LifecycleEventObserver { _, event: Lifecycle.Event ->
                // Until the posted block has attached and created the scanner, events are replayed there.
                if (view.parent == null) return@LifecycleEventObserver
                when (event) {
                    Lifecycle.Event.ON_START -> view.onStart()
                    Lifecycle.Event.ON_RESUME -> view.onResume()
                    Lifecycle.Event.ON_PAUSE -> view.onPause()
                    Lifecycle.Event.ON_STOP -> view.onStop()
                    Lifecycle.Event.ON_DESTROY -> view.onDestroy()
                    else -> Unit
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
                val state = lifecycleOwner.lifecycle.currentState
                if (view.parent != null && state != Lifecycle.State.DESTROYED) {
                    // Steps down in reverse order; for example, a RESUMED host sends pause, stop
                    // and then destroy, while a CREATED host sends only destroy.
                    if (state.isAtLeast(Lifecycle.State.RESUMED)) view.onPause()
                    if (state.isAtLeast(Lifecycle.State.STARTED)) view.onStop()
                    view.onDestroy()
                }
            }
        }
    }

    if (remoteView != null) {
        AndroidView(
            factory = { ctx ->
                FrameLayout(ctx).apply {
                    // Attaching is deferred to a posted block, so the observer's parent check
                    // drops events until onCreate has run.
                    post {
                        addView(
                            remoteView,
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                        )
                        remoteView.onCreate(null)
                        // 按当前生命周期状态立即补发
                        val state = lifecycleOwner.lifecycle.currentState
                        if (state.isAtLeast(Lifecycle.State.STARTED)) remoteView.onStart()
                        if (state.isAtLeast(Lifecycle.State.RESUMED)) remoteView.onResume()
                    }
                }
            }
        )
    }
}

/**
 * Follows baseContext links until it reaches an Activity, and returns null once the chain reaches
 * a context that is not a ContextWrapper.
 */
fun findActivity(context: Context): Activity? {
    var c = context
    while (c is ContextWrapper) {
        if (c is Activity) return c
        c = c.baseContext
    }
    return null
}
