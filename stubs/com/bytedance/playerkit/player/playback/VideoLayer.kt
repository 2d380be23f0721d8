// Stand-in for BytePlus/Volcengine PlayerKit (com.bytedance.playerkit, not served by Maven Central): a layer
// drawn over a video view (controls, titles); its view is made when the host is attached to the video view.
package com.bytedance.playerkit.player.playback

import android.view.View
import android.view.ViewGroup

abstract class VideoLayer {

    var videoView: VideoView? = null
        internal set

    /** The layer's view over the video, or null for a layer that shows nothing. */
    abstract fun createView(parent: ViewGroup): View?
}
