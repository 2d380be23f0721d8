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
        delegate.hideSoftInputAsync()
    }

    /**
     * Suspends until the delegate's awaitOverlay returns.
     */
    suspend fun awaitOverlay() {
        delegate.hideAndWait()
    }

    fun canDrawOverlay(context: Context): Boolean = delegate.isImeVisible(context)

    fun attachView(context: Context, targetView: View) {
        delegate.showKeyboard(context, targetView)
    }
}
