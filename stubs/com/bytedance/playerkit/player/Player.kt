// Stand-in for BytePlus/Volcengine PlayerKit (com.bytedance.playerkit, not served by Maven Central): one
// playback of a media source, over Android's own VideoView.
package com.bytedance.playerkit.player

import android.net.Uri
import com.bytedance.playerkit.player.source.MediaSource

class Player(private val surface: android.widget.VideoView, val source: MediaSource) {

    private var looping = false

    init {
        surface.setVideoURI(Uri.parse(source.url))
        surface.setOnPreparedListener { it.isLooping = looping }
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
    }

    fun isLooping(): Boolean = looping

    fun start() = surface.start()

    fun pause() = surface.pause()

    fun isPlaying(): Boolean = surface.isPlaying

    fun release() = surface.stopPlayback()
}
