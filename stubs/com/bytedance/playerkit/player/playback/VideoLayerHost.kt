// Stand-in for BytePlus/Volcengine PlayerKit (com.bytedance.playerkit, not served by Maven Central): holds
// the layers of a video view and puts their views on top of it.
package com.bytedance.playerkit.player.playback

import android.content.Context

class VideoLayerHost(private val context: Context) {

    private val layers = mutableListOf<VideoLayer>()

    fun addLayer(layer: VideoLayer) {
        layers += layer
    }

    fun attachToVideoView(videoView: VideoView) {
        layers.forEach { layer ->
            layer.videoView = videoView
            layer.createView(videoView)?.let { videoView.addView(it) }
        }
    }
}
