package app.chat.viewmodel

import android.webkit.JavascriptInterface

class PageCloseBridge() {

    /**
     * Null until set; postMessage does nothing before then.
     */
    private var closeCallback: (() -> Unit)? = null
    fun setOnClosePage(onClosePage: () -> Unit) {
        closeCallback = onClosePage
    }

    /**
     * Callable from page JavaScript; runs whatever close callback was last set.
     */
    @JavascriptInterface
    fun postMessage() {
        closeCallback?.invoke()
    }

}
