// Stand-in for AgentWeb's WebChromeClient (io.github.justson:agentweb-core, not served by Maven Central): the
// page's own chrome client that a screen hands to AgentWeb (file chooser, titles…), behind the middleware.
package com.just.agentweb

open class WebChromeClient : android.webkit.WebChromeClient()
