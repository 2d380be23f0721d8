// Stand-in for BytePlus/Volcengine PlayerKit (com.bytedance.playerkit, not served by Maven Central): the
// media source of a video, here a plain URL.
package com.bytedance.playerkit.player.source

class MediaSource private constructor(val mediaId: String?, val url: String, val cacheKey: String?) {

    companion object {
        @JvmStatic
        fun createUrlSource(mediaId: String?, url: String, cacheKey: String?): MediaSource =
            MediaSource(mediaId, url, cacheKey)
    }
}
