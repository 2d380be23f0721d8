package app.bridge2

import android.content.Context
import android.view.View

import util.OverlayManager

/**
 * Overlay calls are forwarded to OverlayManager.
 */
object FloatingWindowBridge {
    private val delegate: OverlayManager = OverlayManager

    fun dismissOverlay() {
        delegate.dismissOverlay()
    }

    /**
     * Suspends until the delegate's awaitOverlay returns.
     */
    suspend fun awaitOverlay() {
        delegate.awaitOverlay()
    }

    fun canDrawOverlay(context: Context): Boolean = delegate.canDrawOverlay(context)

    fun attachView(context: Context, targetView: View) {
        delegate.attachView(context, targetView)
    }
}
