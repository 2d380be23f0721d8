// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served by Maven Central): a plain
// player view (title, back and full-screen buttons over an android.widget.VideoView, which plays the
// stream). Only the members the app calls.
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack

open class StandardGSYVideoPlayer : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val videoView = VideoView(context)
    val titleTextView = TextView(context)
    val backButton = ImageView(context).apply { contentDescription = "back" }
    val fullscreenButton = ImageView(context).apply { contentDescription = "full screen" }

    var url: String? = null
        private set
    var currentState: Int = CURRENT_STATE_NORMAL
        private set
    private var callBack: VideoAllCallBack? = null
    private var touchWidget = false

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(backButton, LayoutParams(SIZE, SIZE, Gravity.TOP or Gravity.START))
        addView(titleTextView, LayoutParams(LayoutParams.WRAP_CONTENT, SIZE, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        addView(fullscreenButton, LayoutParams(SIZE, SIZE, Gravity.BOTTOM or Gravity.END))
        videoView.setOnPreparedListener { callBack?.onPrepared(url) }
        videoView.setOnCompletionListener {
            currentState = CURRENT_STATE_AUTO_COMPLETE
            callBack?.onAutoComplete(url)
        }
        videoView.setOnErrorListener { _, _, _ ->
            currentState = CURRENT_STATE_ERROR
            callBack?.onPlayError(url)
            true
        }
    }

    /** Keeps the stream and title; false when there is no stream. */
    fun setUp(url: String?, cacheWithPlay: Boolean, title: String?): Boolean {
        this.url = url
        titleTextView.text = title
        return !url.isNullOrEmpty()
    }

    fun setVideoAllCallBack(callBack: VideoAllCallBack?) {
        this.callBack = callBack
    }

    fun setIsTouchWiget(touchWidget: Boolean) {
        this.touchWidget = touchWidget
    }

    fun startPlayLogic() {
        val stream = url ?: return
        GSYVideoManager.players += this
        currentState = CURRENT_STATE_PREPAREING
        videoView.setVideoURI(Uri.parse(stream))
        videoView.start()
        currentState = CURRENT_STATE_PLAYING
    }

    fun onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            videoView.pause()
            currentState = CURRENT_STATE_PAUSE
        }
    }

    fun onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            videoView.start()
            currentState = CURRENT_STATE_PLAYING
        }
    }

    fun release() {
        videoView.stopPlayback()
        currentState = CURRENT_STATE_NORMAL
    }

    companion object {
        private const val SIZE = 120
        const val CURRENT_STATE_NORMAL = 0
        const val CURRENT_STATE_PREPAREING = 1
        const val CURRENT_STATE_PLAYING = 2
        const val CURRENT_STATE_PAUSE = 5
        const val CURRENT_STATE_AUTO_COMPLETE = 6
        const val CURRENT_STATE_ERROR = 7
    }
}
