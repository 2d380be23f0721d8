// Stand-in for BytePlus/Volcengine PlayerKit (com.bytedance.playerkit, not served by Maven Central): joins
// a player to a video view; the view's startPlayback/pausePlayback/stopPlayback go through it.
package com.bytedance.playerkit.player.playback

import com.bytedance.playerkit.player.Player

class PlaybackController {

    private var videoView: VideoView? = null
    private var player: Player? = null

    fun bind(videoView: VideoView?) {
        this.videoView = videoView
        videoView?.controller = this
    }

    fun player(): Player? = player

    /** Plays the view's bound source; nothing plays until a source is bound. */
    fun startPlayback() {
        val view = videoView ?: return
        val source = view.dataSource ?: return
        val current = player?.takeIf { it.source === source } ?: Player(view.surface, source).also {
            player?.release()
            player = it
        }
        current.start()
    }

    fun pausePlayback() {
        player?.pause()
    }

    fun stopPlayback() {
        player?.release()
        player = null
    }
}
