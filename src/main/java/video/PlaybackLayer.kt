package video

import android.view.View
import android.view.ViewGroup
import com.bytedance.playerkit.player.playback.VideoLayer

/** The playback layer of the guide videos: tapping the video pauses it, tapping again plays on. */
class PlaybackLayer : VideoLayer() {

    override fun createView(parent: ViewGroup): View = View(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setOnClickListener {
            val view = videoView ?: return@setOnClickListener
            if (view.player()?.isPlaying() == true) view.pausePlayback() else view.startPlayback()
        }
    }
}
