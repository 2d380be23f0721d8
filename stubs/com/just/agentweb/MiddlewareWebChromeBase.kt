// Stand-in for AgentWeb's MiddlewareWebChromeBase (io.github.justson:agentweb-core, not served by Maven
// Central): a page's chrome client (title, progress) that a screen hands to AgentWeb. Here it is the
// WebView's WebChromeClient itself; AgentWeb's default indicator follows its progress.
package com.just.agentweb

import android.webkit.WebChromeClient
import android.webkit.WebView

open class MiddlewareWebChromeBase : WebChromeClient() {

    internal var progressListener: ((Int) -> Unit)? = null

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        progressListener?.invoke(newProgress)
    }
}
