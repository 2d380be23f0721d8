package app.bridge2

import android.content.Context
import android.view.View

import util.OverlayManager

/**
 * Overlay calls are forwarded to OverlayManager.
 */
object FloatingWindowBridge {
    private val delegate: OverlayManager = OverlayManager

    fun hideSoftInput() {
        delegate.hideSoftInputAsync()
    }

    /**
     * Suspends until the delegate's hideAndWait returns.
     */
    suspend fun hideSoftInputAndWait() {
        delegate.hideAndWait()
    }

    fun isImeVisible(context: Context): Boolean = delegate.isImeVisible(context)

    fun showKeyboard(context: Context, targetView: View) {
        delegate.showKeyboard(context, targetView)
    }
}
