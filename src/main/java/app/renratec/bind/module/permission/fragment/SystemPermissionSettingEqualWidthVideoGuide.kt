/*
 * Shows a looping video guide with an optional title, both taken from the fragment's arguments.
 * When the view is created, setupPlayer attaches a layer host and a playback controller to the
 * layout's video view, and binds a URL source if one was passed. Playback then follows the
 * lifecycle: it starts with looping on resume, pauses on pause and stops when the view is
 * destroyed. Each resume also reports to the activity-scoped PermissionViewModel.
 */
package app.renratec.bind.module.permission.fragment

import androidx.fragment.app.createViewModelLazy
import app.renratec.bind.R
import d3.BaseVmFragment as BaseFragment
import com.bytedance.playerkit.player.playback.PlaybackController
import com.bytedance.playerkit.player.playback.VideoLayerHost
import com.bytedance.playerkit.player.playback.VideoView
import com.bytedance.playerkit.player.source.MediaSource
import app.renratec.bind.databinding.PermissionVideoGuideBinding
import db.PermissionViewModel

class SystemPermissionSettingEqualWidthVideoGuide :
    BaseFragment<PermissionVideoGuideBinding, PermissionViewModel>(
        R.layout.permission_video_guide
    ) {

    // Shared with the hosting activity
    private val permissionViewModel by createViewModelLazy(
        PermissionViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Read once, on first access, from the "url" argument; null when there are no arguments or no
     * such key.
     */
    private val urlArgument by lazy {
        arguments?.get("url")
    }

    private val titleArgument by lazy {
        arguments?.get("title")
    }

    private var videoView: VideoView? = null

    override fun getViewModel(): PermissionViewModel {
        return permissionViewModel
    }

    override fun onViewCreated() {
        setupPlayer()
    }

    private fun setupPlayer() {
        // The title is cast with as String, so any other type stored under "title" throws here.
        getTitle()?.let {
            binding.titleLayer.setTitleViewContent(it as String)
        }
        // The layer host is attached to the video view before the controller is bound and before
        // any source is set.
        val host = VideoLayerHost(requireContext())
        videoView = binding.videoView
        videoView?.let {
            host.attachToVideoView(it)
        }
        videoView?.selectDisplayView(1)
        videoView?.setDisplayMode(1)
        val playbackController = PlaybackController()
        playbackController.bind(videoView)
        // Without a URL argument no data source is bound, so the view has nothing to play.
        getUrl()?.let {
            val mediaSource = MediaSource.createUrlSource(null, it as String, null)
            videoView?.bindDataSource(mediaSource)
        }
    }

    override fun getLogTag(): String {
        return "SystemPermissionSettingEqualWidthVideoGuide"
    }

    override fun onDestroyView() {
        // Playback is stopped while the view still exists, before the base class tears it down.
        videoView?.stopPlayback()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        videoView?.startPlayback()
        // Looping is set after start, on the player the view then holds, and is skipped if
        // player() returns null.
        videoView?.player()?.setLooping(true)
        // Runs on every resume, so the view model is told each time the guide comes back to the
        // foreground.
        permissionViewModel.onGuideResumed()
    }

    fun getUrl(): Any? {
        return urlArgument
    }

    fun getTitle(): Any? {
        return titleArgument
    }

}
