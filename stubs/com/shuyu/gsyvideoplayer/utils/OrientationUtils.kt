// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served by Maven Central): follows
// the player's full-screen button and turns the screen with it.
package com.shuyu.gsyvideoplayer.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class OrientationUtils(private val activity: Activity, player: StandardGSYVideoPlayer) {
    var screenType: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        private set

    private var player: StandardGSYVideoPlayer? = player

    init {
        player.fullscreenButton.setOnClickListener { resolveByClick() }
    }

    /** Portrait ⇄ landscape. */
    fun resolveByClick() {
        screenType = if (screenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        activity.requestedOrientation = screenType
    }

    fun releaseListener() {
        player?.fullscreenButton?.setOnClickListener(null)
        player = null
    }
}
