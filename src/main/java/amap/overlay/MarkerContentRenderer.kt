/*
 * Turns Compose marker content into bitmap icons for AMap markers. createContentState attaches a
 * transparent, off-screen FrameLayout holding a ComposeView to the host's root view, and gives
 * that view the lifecycle, saved-state and parent composition it needs to compose.
 * renderMarkerContent later snapshots the view and reports the bitmap together with the marker id
 * and generation read at call time, so the caller can tell stale results apart.
 * disposeContentState ends the composition and detaches the container. The MarkerComposeState
 * passed between these calls is the shared, mutable record of those views.
 */
package amap.overlay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.amap.AmapMarkerContentCBO
import app.amap.MarkerRefresher
import app.renratec.bind.page.foundation.ui.paster.allowHardware
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory

internal class MarkerContentRenderer(
    private val context: Context,
    private val hostView: View,
) {
    /**
     * A view that already has a size is captured on the next posted message. Otherwise the capture
     * waits for a pre-draw pass, with a 300 ms fallback that captures anyway; whichever runs first
     * cancels the other.
     */
    fun renderMarkerContent(
        state: MarkerComposeState,
        onRendered: (String, Int, BitmapDescriptor) -> Unit,
    ) {
        val composeView = state.composeView ?: return
        // Read now, so a later change to state.generation does not relabel this capture.
        val generation = state.generation
        val markerId = state.markerId
        val captureAction = {
            val bitmap = composeView.snapshot()
            onRendered(markerId, generation, BitmapDescriptorFactory.fromBitmap(bitmap))
        }
        if (composeView.width > 0 && composeView.height > 0) {
            composeView.post { captureAction() }
            return
        }

        // Declared before the listener so the listener can cancel it, even though the runnable is
        // assigned only after the listener exists.
        var fallbackAction: Runnable? = null
        val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val observer = composeView.viewTreeObserver
                // Removing a listener from a dead ViewTreeObserver throws, so the removal is
                // guarded.
                if (observer.isAlive) {
                    observer.removeOnPreDrawListener(this)
                }
                fallbackAction?.let(composeView::removeCallbacks)
                composeView.post { captureAction() }
                // Returning true lets the current draw go ahead.
                return true
            }
        }
        // Captures anyway if no pre-draw pass arrives in time.
        fallbackAction = Runnable {
            if (composeView.viewTreeObserver.isAlive) {
                composeView.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            }
            captureAction()
        }
        composeView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        composeView.postDelayed(fallbackAction, 300L)
    }

    /**
     * The laid-out content as a bitmap for the marker's icon. A content that draws nothing (the partner
     * marker, whose pin is its info window) lays out at 0 x 0, which no bitmap can have: it becomes one
     * transparent pixel.
     */
    private fun View.snapshot(): Bitmap =
        Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

    fun createContentState(
        markerId: String,
        generation: Int,
        inputSignature: List<Any>?,
        content: AmapMarkerContentCBO,
        parentComposition: CompositionContext,
        onRefreshRequested: (String, Int) -> Unit,
    ): MarkerComposeState? {
        // Returns null, composing nothing, when the root is not a ViewGroup or the host lacks a
        // lifecycle or saved-state owner.
        val parent = hostView.rootView as? ViewGroup ?: return null
        val lifecycleOwner =
            hostView.findViewTreeLifecycleOwner()
                ?: return null
        val savedStateRegistryOwner =
            hostView.findViewTreeSavedStateRegistryOwner()
                ?: return null
        // Invisible container placed far off screen so the content can be laid out and captured.
        val container = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
            alpha = 0f
            translationX = -10000f
            translationY = -10000f
            clipChildren = false
            clipToPadding = false
        }
        // The refresher carries the generation it was built with, so the caller can match refresh
        // requests to this content.
        val markerRefresher = MarkerRefresher {
            onRefreshRequested(markerId, generation)
        }
        val composeView = ComposeView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
            setParentCompositionContext(parentComposition)
            // Disposes the composition on detach, which happens when disposeContentState removes
            // the container.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool
            )
            setViewTreeLifecycleOwner(lifecycleOwner)
            setViewTreeSavedStateRegistryOwner(savedStateRegistryOwner)
            setContent {
                CompositionLocalProvider(
                    allowHardware provides false,
                ) {
                    content.content(markerRefresher)
                }
            }
        }
        parent.addView(container)
        container.addView(composeView)
        return MarkerComposeState(markerId, generation, inputSignature, container, composeView)
    }

    /**
     * Null is ignored, and a second call does nothing more because the view fields are cleared
     * after the first.
     */
    fun disposeContentState(state: MarkerComposeState?) {
        if (state == null) return
        state.composeView?.disposeComposition()
        val container = state.offscreenContainer
        (container?.parent as? ViewGroup)?.let { parent ->
            if (container != null) {
                parent.removeView(container)
            }
        }
        state.composeView = null
        state.offscreenContainer = null
    }
}
