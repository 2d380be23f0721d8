// Stand-in for AgentWeb's AgentWebUIControllerImplBase (io.github.justson:agentweb-core, not served by Maven
// Central): the prompts of a page (here: choosing among items, e.g. a file input's sources). The default
// answers nothing; a screen overrides it.
package com.just.agentweb

import android.os.Handler
import android.webkit.WebView

open class AgentWebUIControllerImplBase {

    open fun onSelectItemsPrompt(view: WebView?, url: String?, acceptType: Array<String>?, callback: Handler.Callback?) {
    }
}
