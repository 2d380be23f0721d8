// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served by Maven Central): the
// player's event callback; only the members the app calls.
package com.shuyu.gsyvideoplayer.listener

interface VideoAllCallBack {
    fun onPrepared(url: String?, vararg objects: Any?) {}

    fun onAutoComplete(url: String?, vararg objects: Any?) {}

    fun onPlayError(url: String?, vararg objects: Any?) {}
}
