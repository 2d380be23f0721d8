/*
 * Caches one WebView through a weak reference. getOrCreateWebView returns the cached view while it
 * is still reachable; otherwise it builds a new one with MATCH_PARENT FrameLayout params and
 * caches that. clear only drops the reference, and getWebView may return null.
 */
package app.chat.viewmodel

import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout
import java.lang.ref.WeakReference

class WebViewHolder {
    private var webViewRef: WeakReference<WebView>? = null

    fun clear(): Unit {
        webViewRef = null
    }

    fun getOrCreateWebView(context: Context): WebView {
        webViewRef?.get()?.let { return it }
        return WebView(context).apply {
            this.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
        }.also { newWebView ->
            webViewRef = WeakReference(newWebView)
        }
    }

    fun getWebView(): WebView? = webViewRef?.get()
}
