/*
 * Activity that plays a guide video matching the device's ROM for granting notification
 * permission. `initData` picks one of five clips, attaches a layer host carrying a `PlaybackLayer`
 * to the video view, binds a `PlaybackController` and hands the view a URL media source. Playback
 * then follows the lifecycle: started in `onResume`, paused in `onPause` and stopped in
 * `onDestroy`. `videoView` is `lateinit` and assigned in `initData`, so those callbacks depend on
 * `initData` having run first.
 */
package app.renratec.bind.module.permission

import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import com.bytedance.playerkit.player.playback.PlaybackController
import com.bytedance.playerkit.player.playback.VideoLayerHost
import com.bytedance.playerkit.player.playback.VideoView
import com.bytedance.playerkit.player.source.MediaSource
import base.BaseActivity
import db.NotificationPermissionViewModel
import video.PlaybackLayer
import util.DeviceInfoSource as RomUtil
import app.renratec.bind.databinding.ActivityNotificationPermissionGuiderBinding as NotificationPermissionBinding

class NotificationPermissionActivity : BaseActivity() {

    private lateinit var binding: NotificationPermissionBinding
    private val viewModel by viewModels<NotificationPermissionViewModel>()
    private lateinit var videoView: VideoView

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = DataBindingUtil.setContentView<NotificationPermissionBinding>(
            this,
            R.layout.activity_notification_permission_guider
        ).apply {
            setLifecycleOwner(this@NotificationPermissionActivity)
            setViewModel(this@NotificationPermissionActivity.viewModel)
        }
    }

    override fun initData() {
        super.initData()
        // The ROM checks run in order and the first match wins. A device matching none of the four
        // gets the default clip.
        val url = when {
            RomUtil.isOppo() -> "https://cdn.example/assets/mp4/bind/notification/rom_oppo.mp4"
            RomUtil.isXiaomi() -> "https://cdn.example/assets/mp4/bind/notification/rom_miui.mp4"
            RomUtil.isHuawei() -> "https://cdn.example/assets/mp4/bind/notification/rom_emui.mp4"
            RomUtil.isVivo() -> "https://cdn.example/assets/mp4/bind/notification/rom_vivo.mp4"
            else -> "https://cdn.example/assets/mp4/bind/notification/rom_default.mp4"
        }
        videoView = binding.videoPlayer
        // The layer host is attached to the view before the controller and data source are bound.
        val host = VideoLayerHost(this)
        host.addLayer(PlaybackLayer())
        host.attachToVideoView(videoView)
        videoView.selectDisplayView(1)
        videoView.setDisplayMode(3)
        val controller = PlaybackController()
        controller.bind(videoView)
        val mediaSource = MediaSource.createUrlSource(null, url, null)
        // Binding the source does not start playback; that happens in `onResume`.
        videoView.bindDataSource(mediaSource)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts playback again, so the clip resumes after the user returns from
        // another screen.
        videoView.startPlayback()
    }

    override fun onPause() {
        super.onPause()
        videoView.pausePlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.stopPlayback()
    }
}
