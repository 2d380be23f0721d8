/*
 * Holds a web view's helper objects and four replaceable callbacks, each a no-op until assigned.
 */
package app.chat.viewmodel

import android.webkit.WebView

class WebPageState2 {
    val webSettings = WebViewHolder()
    val bridge = PageCloseBridge()
    var onWebViewReady: (WebView) -> Unit =  {}
    var onPageStarted: () -> Unit = { }
    var onPageFinished: () -> Unit = { }
    var onError: () -> Unit = {  }
}
