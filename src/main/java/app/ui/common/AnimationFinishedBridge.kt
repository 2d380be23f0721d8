/*
 * Passes a JavaScript "finished" notification from a WebView to a Kotlin callback.
 */
package app.ui.common

import android.webkit.JavascriptInterface

internal class AnimationFinishedBridge(private val onAnimationFinished: () -> Unit) {
    @JavascriptInterface
    fun notifyFinished() {
        onAnimationFinished()
    }
}
