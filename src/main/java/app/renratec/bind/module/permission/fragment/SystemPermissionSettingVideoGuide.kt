/*
 * Plays a looping guide video for the permission held in the activity-scoped PermissionViewModel.
 * initView calls setupPlayer, which sets the title, builds a layer host with a playback control
 * layer, attaches it to the layout's VideoView, binds a PlaybackController and, if a URL is
 * present, a URL media source. Lifecycle callbacks then drive the player: playback starts and
 * loops on resume, pauses on pause, and stops when the view is destroyed.
 */
package app.renratec.bind.module.permission.fragment

import androidx.fragment.app.activityViewModels
import app.renratec.bind.R
import com.bytedance.playerkit.player.playback.PlaybackController
import com.bytedance.playerkit.player.playback.VideoLayerHost
import com.bytedance.playerkit.player.playback.VideoView
import com.bytedance.playerkit.player.source.MediaSource
import d3.BaseVmFragment
import db.PermissionViewModel
import video.PlaybackLayer as PlaybackControlLayer
import app.renratec.bind.databinding.FragmentSystemPermissionSettingVideoGuideBinding

class SystemPermissionSettingVideoGuide :
    BaseVmFragment<FragmentSystemPermissionSettingVideoGuideBinding, PermissionViewModel>(R.layout.fragment_system_permission_setting_video_guide) {

    override val screenTag: String = "SystemPermissionSettingVideoGuide"

    /**
     * Set only in setupPlayer; each use is null-safe.
     */
    private var playerView: VideoView? = null

    private val permissionViewModel: PermissionViewModel by activityViewModels()

    override fun initView() {
        setupPlayer()
    }

    override fun getViewModel(): PermissionViewModel {
        return permissionViewModel
    }

    fun setupPlayer() {
        // The title is read once as a snapshot, so later changes to it do not update the title
        // bar.
        val title = getViewModel().getTitle().value
        if (title != null) {
            binding.titleBar.setTitleViewContent(title)
        }

        val host = VideoLayerHost(requireContext())
        host.addLayer(PlaybackControlLayer())

        playerView = binding.videoView
        playerView?.apply {
            host.attachToVideoView(this)
        }
        playerView?.selectDisplayView(1)
        playerView?.setDisplayMode(3)
        PlaybackController().bind(playerView)

        val selectedPermission = getViewModel().getSelectedPermission()
        // With no selected permission or a null url, no data source is bound to the player.
        selectedPermission?.url?.let { url ->
            val dataSource = MediaSource.createUrlSource(null, url, null)
            playerView?.bindDataSource(dataSource)
        }
    }

    override fun onDestroyView() {
        // Playback stops before super.onDestroyView, while the video view still exists.
        playerView?.stopPlayback()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        playerView?.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        playerView?.startPlayback()
        // Looping is set again on each resume, after playback has started.
        playerView?.player()?.setLooping(true)
    }
}
