// Stand-in for BytePlus/Volcengine PlayerKit (com.bytedance.playerkit, not served by Maven Central): the
// view that shows a video, over Android's own VideoView, with the layers of its VideoLayerHost on top.
package com.bytedance.playerkit.player.playback

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.bytedance.playerkit.player.Player
import com.bytedance.playerkit.player.source.MediaSource

class VideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    internal val surface = android.widget.VideoView(context)

    internal var controller: PlaybackController? = null

    var dataSource: MediaSource? = null
        private set

    /** The display view kind (surface or texture view) and scaling mode the page asked for. */
    var displayViewType: Int = 0
        private set
    var displayMode: Int = 0
        private set

    init {
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    fun selectDisplayView(viewType: Int) {
        displayViewType = viewType
    }

    fun setDisplayMode(mode: Int) {
        displayMode = mode
    }

    fun bindDataSource(source: MediaSource) {
        dataSource = source
    }

    fun player(): Player? = controller?.player()

    fun startPlayback() {
        controller?.startPlayback()
    }

    fun pausePlayback() {
        controller?.pausePlayback()
    }

    fun stopPlayback() {
        controller?.stopPlayback()
    }
}
