/*
 * Plays one video whose URL and title reach it as intent extras set by launch. initViews
 * configures the GSY player with caching and a visible title and back button, hides the fullscreen
 * button, attaches OrientationUtils and starts playback. onPause and onResume pause and resume
 * playback, and onDestroy releases the players. A back press in landscape returns the player to
 * portrait instead of leaving the screen.
 */
package app.renratec.bind.module.video

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import app.renratec.bind.R
import base.BaseActivity
import app.renratec.bind.framework.utils.open
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity : BaseActivity() {

    private var orientationUtils: OrientationUtils? = null

    companion object {
        /**
         * These keys are shared by launch and the lazy readers below, so both sides must change
         * together.
         */
        private const val EXTRA_VIDEO_URL = "video-url"
        private const val EXTRA_VIDEO_TITLE = "video-title"

        fun launch(
            context: Context,
            videoUrl: String,
            videoTitle: String
        ) {
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_URL, videoUrl)
            intent.putExtra(EXTRA_VIDEO_TITLE, videoTitle)
            context.open(intent)
        }
    }

    // 传入的路径
    private val videoUrl by lazy { intent.getStringExtra(EXTRA_VIDEO_URL) }
    // Read on first use in initViews; a missing extra yields null.
    private val videoTitle by lazy { intent.getStringExtra(EXTRA_VIDEO_TITLE) }

    override fun onBackPressed() {
        // 横屏点击返回，竖屏显示
        if (orientationUtils?.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Clicks the fullscreen button hidden in initViews to switch back, and returns without
            // finishing.
            videoPlayer.fullscreenButton.performClick()
            return
        }

        // Clears the player's callbacks before the activity finishes.
        videoPlayer.setVideoAllCallBack(null)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every GSY video, not only this player's.
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
    }

    // 如果app再逃逸前后台，就暂停播放
    override fun onPause() {
        super.onPause()
        videoPlayer.onVideoPause()
    }

    // 恢复播放视频
    override fun onResume() {
        super.onResume()
        videoPlayer.onVideoResume()
    }

    override fun initViews() {
        videoPlayer.setUp(videoUrl, true /** 可缓存 */, videoTitle)

        // 开启默认退出等
        videoPlayer.titleTextView.visibility = View.VISIBLE
        videoPlayer.backButton.visibility = View.VISIBLE
        videoPlayer.fullscreenButton.visibility = View.GONE

        // 开启旋转屏幕
        orientationUtils = OrientationUtils(this, videoPlayer)

        // 开启触摸事件响应，用于控制一些东西
        videoPlayer.setIsTouchWiget(true)

        // 返回按钮
        videoPlayer.backButton.setOnClickListener { onBackPressed() }

        // Playback starts only after the controls and rotation handling are set up.
        videoPlayer.startPlayLogic()
    }

    override fun initLayout() = R.layout.activity_video
}
