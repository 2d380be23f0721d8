/*
 * Builds web page state from launch extras: loadFromBundle reads "param_url", sets an empty-URL
 * message as text when it is missing, otherwise adds ParamsHelper's parameter string and publishes
 * the url through setState. loadUrl writes a string into text instead, and a one-shot first-load
 * flag is kept for callers.
 */
package app.renratec.bind.service.impl

import android.os.Bundle
import app.renratec.bind.R
import app.renratec.bind.app.App
import ec.BaseViewModel
import gb.WebState
import rb.ParamsHelper
import java.util.concurrent.atomic.AtomicBoolean

class CommonWebServiceImpl : BaseViewModel<WebState, Any>() {

    /**
     * Starts true; clearFirstLoad turns it false once and it never returns to true.
     */
    private val firstLoad = AtomicBoolean(true)
    private var enabled=true
    private val TAG="CommonWebServiceImpl"

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setLastTime(time: Long) {
        lastTime = time
    }

    override fun initialState(): WebState {
        return WebState()
    }

    fun getFirstLoad(): AtomicBoolean {
        return firstLoad
    }

    fun clearFirstLoad(){
        if (getFirstLoad().get()) {
            getFirstLoad().set(false)
        }
    }

    fun release() {

    }

    private var lastTime=0L
    fun loadFromBundle(extras: Bundle?) {
        // A null Bundle or a missing key both give "", which takes the empty branch.
        var urlSrc = extras?.getString("param_url") ?: ""
        if (urlSrc.isEmpty()) {
            setState { it.copy(text = App.appContext.getString(R.string.common_empty_url)) }
            return
        }
        // Customer service pages receive the common request parameters appended
        if (urlSrc.contains("customerService=1")) {
            urlSrc += "&params=" + ParamsHelper.paramsString()
        }
        // Both steps can apply, so a customer-service URL that also holds #PARAMS# gets the
        // parameter string twice.
        if (urlSrc.contains("#PARAMS#")) {
            urlSrc = urlSrc.replace("#PARAMS#", ParamsHelper.paramsString())
        }
        setState { it.copy(url = urlSrc) }
    }


    fun loadUrl(url: String?) {
        // Null becomes empty text, and url is left unchanged.
        setState { it.copy(text = url?:"") }
    }
}
