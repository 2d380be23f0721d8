// Stand-in for AgentWeb (io.github.justson:agentweb-core, not served by Maven Central): the called members
// only, over android.webkit.WebView. The builder puts a WebView (JavaScript on, links opened in it) into
// the given parent, with a thin progress line in the indicator colour while a page loads; go(url) loads
// the page; back() steps back in the page history; the life cycle pauses, resumes and destroys the view;
// the url loader reloads or posts; clearWebCache empties the view's cache.
package com.just.agentweb

import android.app.Activity
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar

class AgentWeb private constructor(private val webView: WebView) {

    val webLifeCycle = WebLifeCycle(webView)

    val webCreator = WebCreator(webView)

    val urlLoader = UrlLoader(webView)

    fun clearWebCache() {
        webView.clearCache(true)
    }

    /** Back (the key) goes back in the page history while there is one. */
    fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean = keyCode == KeyEvent.KEYCODE_BACK && back()

    fun back(): Boolean {
        if (!webView.canGoBack()) return false
        webView.goBack()
        return true
    }

    class WebLifeCycle internal constructor(private val webView: WebView) {
        fun onPause() = webView.onPause()

        fun onResume() = webView.onResume()

        fun onDestroy() {
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
    }

    class WebCreator internal constructor(val webView: WebView)

    class UrlLoader internal constructor(private val webView: WebView) {
        fun reload() = webView.reload()

        fun postUrl(url: String, body: ByteArray?) = webView.postUrl(url, body ?: ByteArray(0))
    }

    class AgentBuilder internal constructor(private val activity: Activity) {
        fun setAgentWebParent(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) =
            CommonBuilder(activity, parent, layoutParams)
    }

    class CommonBuilder internal constructor(
        private val activity: Activity,
        private val parent: ViewGroup,
        private val layoutParams: ViewGroup.LayoutParams,
    ) {
        private var indicatorColor: Int? = null
        private var chrome: MiddlewareWebChromeBase = MiddlewareWebChromeBase()
        private var pageChrome: android.webkit.WebChromeClient? = null
        private var uiController: AgentWebUIControllerImplBase? = null

        fun useDefaultIndicator(color: Int) = apply { indicatorColor = color }

        fun setAgentWebUIController(controller: AgentWebUIControllerImplBase) = apply { uiController = controller }

        fun setWebChromeClient(client: WebChromeClient) = apply { pageChrome = client }

        fun useMiddlewareWebChrome(chrome: MiddlewareWebChromeBase) = apply { this.chrome = chrome }

        fun createAgentWeb(): PreAgentWeb {
            val frame = FrameLayout(activity)
            val webView = WebView(activity)
            @Suppress("SetJavaScriptEnabled")
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = WebViewClient()
            chrome.next = pageChrome
            webView.webChromeClient = chrome
            frame.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            indicatorColor?.let { color ->
                val line = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
                line.max = 100
                line.progressTintList = ColorStateList.valueOf(color)
                frame.addView(line, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (3 * activity.resources.displayMetrics.density).toInt(), Gravity.TOP))
                chrome.progressListener = MiddlewareWebChromeBase.ProgressListener { progress ->
                    line.progress = progress
                    line.visibility = if (progress in 0..99) View.VISIBLE else View.GONE
                }
            }
            parent.addView(frame, layoutParams)
            return PreAgentWeb(AgentWeb(webView))
        }
    }

    class PreAgentWeb internal constructor(private val agentWeb: AgentWeb) {
        fun ready() = this

        fun go(url: String?): AgentWeb {
            if (!url.isNullOrEmpty()) agentWeb.webView.loadUrl(url)
            return agentWeb
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = AgentBuilder(activity)
    }
}
