/*
 * Hosts a private cloud screen: a header fragment sits above a two-page pager, with the file list
 * on page 0 and transfers on page 1, inside a scroll wrapper that collapses the header. Observers
 * on the view model's file-list, tab, transfer-count and VIP state switch pages, lock or unlock
 * scrolling and toggle the add-file buttons, while the wrapper's scroll progress drives the back
 * icon and the fading transfer icon. A companion reference keeps one live instance. Picker results
 * come back through onActivityResult and are queued for upload.
 */
package app.renratec.bind.module.cloud.view.activity

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.renratec.bind.R
import app.renratec.bind.module.cloud.view.NestedScrollViewWrapper
import app.renratec.bind.module.cloud.viewmodel.CloudViewModel
import app.renratec.bind.module.cloud.viewmodel.SelectAudioResult
import app.renratec.bind.module.cloud.viewmodel.SelectVideoResult
import base.BaseActivity
import com.jakewharton.rxbinding4.view.clicks
import dialog.DialogHelper
import dialog.LoadingDialog
import flag.FlagTracker
import fragment.CloudFragment
import fragment.FileListFragment
import fragment.TransferFragment
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_cloud.*
import kotlinx.coroutines.launch
import log.LogManager
import statusbar.StatusBarHelper
import toast.ToastUtils
import upload.UploadQueue
import utils.ActivityUtils
import utils.IntentUtils
import utils.ScreenUtils
import utils.ViewUtils
import utils.bind

class CloudActivity : BaseActivity() {
    /**
     * Both extras default to false when absent; startCloudActivity sets only the lab extra.
     */
    private val viewModel by CloudViewModel.lazyOf(this)
    private val fromWatchTogether by lazy {
        intent.getBooleanExtra("come_from_watch_together", false)
    }
    private val fromLab by lazy {
        intent.getBooleanExtra("COME_FROM_LAB", false)
    }

    override fun getLayoutId() = R.layout.activity_cloud

    companion object {
        private var activityRef: WeakReference<CloudActivity>? = null

        /**
         * Finishing the previous instance before storing the new one means a newly created screen
         * replaces any older one still open. The weak reference does not keep a destroyed activity
         * alive.
         */
        private fun setActiveActivity(activity: CloudActivity) {
            activityRef?.get()?.finish()
            activityRef = WeakReference(activity)
        }

        /**
         * The check is by identity so that an older instance, finished by a newer one's onCreate,
         * does not clear the newer reference when its own onDestroy runs later.
         */
        private fun clearActiveActivity(activity: CloudActivity) {
            if (activityRef?.get() == activity) {
                activityRef = null
            }
        }

        fun startCloudActivity(context: Context, fromLab: Boolean) {
            ActivityUtils.start(context, IntentUtils.createIntent(context, CloudActivity::class).apply {
                putExtra("COME_FROM_LAB", fromLab)
            })
        }
    }

    override fun initViews() {
        // The pager adapter must be installed before the observers below call vp.setCurrentItem.
        addCloudFragment()
        setupViewPager()
        scheduleLayout()
        bindClickListeners()
        Analytics.logEvent("bind_cloud_page_show", "show")

        // With the file list disabled, the wrapper is locked at a fixed offset and the pager shows
        // the transfer page. Enabling it unlocks scrolling and returns to the file list.
        viewModel.fileListEnabled().observe(this) { enabled ->
            if (!enabled) {
                // 等待布局完成后再滚动
                scrollWrapper.post {
                    scrollWrapper.apply {
                        setScrollEnabled(false)
                        scrollToOffset(130)
                    }
                }
                vp.setCurrentItem(1, false)
            } else {
                scrollWrapper.setScrollEnabled(true)
                vp.setCurrentItem(0, false)
            }
        }
        // Only page 0 reacts to scrolling here: an expanded tab locks scrolling and forces the
        // header fully scrolled. Scrolling also stays locked whenever the file list is disabled.
        viewModel.tabState().observe(this) { expanded ->
            val page = vp.currentItem
            if (page == 0) {
                scrollWrapper.apply {
                    setScrollEnabled(!expanded && viewModel.fileListEnabled().invoke())
                    if (expanded && !isHeaderFullyScrolled) {
                        scrollToHeader()
                    }
                }
            }

            updateAddFileButtons()
        }
        // The badge shows only for a nonzero count once scroll progress is past collapseThreshold,
        // matching the rule in the progress listener.
        viewModel.transferCount().observe(this) { count ->
            tvTransferCount.run {
                text = count.toString()
                ViewUtils.setVisible(this, count != 0 && scrollOffset > collapseThreshold)
            }
        }
        viewModel.isVip().observe(this) {
            updateAddFileButtons()
        }
        FlagTracker.setWatchTogetherActive(fromWatchTogether)
    }

    private fun bindClickListeners() {
        imgBack.clicks().subscribe { onBackPressed() }.bind(this)
        imgFileTransfer.clicks().subscribe { viewModel.openTransferPage(this) }.bind(this)
        imgAddFileVip.clicks().subscribe {
            viewModel.addVipFile(this)
            Analytics.logEvent("cloud_buy_click", "click")
        }.bind(this)
        tvAddFile.clicks().subscribe { viewModel.addFile(this) }.bind(this)
    }

    private fun addCloudFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.headerFragmentContainer, CloudFragment())
            .commit()
    }

    private fun scheduleLayout() {
        // Posting defers sizing until the container has been measured, because the header copies
        // its height.
        headerFragmentContainer.post { layoutHeaderAndPager() }
    }

    /**
     * The pager fills whatever is left under the pinned header. For example, a usable height of
     * 2000 and a pinned height of 300 give a pager of 1700. When getUsableHeight returns null,
     * screen height minus status bar height is used instead.
     */
    private fun layoutHeaderAndPager() {
        header.apply {
            updatePinedHeight()
            layoutParams = layoutParams.apply {
                height = headerFragmentContainer.height
            }
            requestLayout()
        }
        vp.apply {
            layoutParams = layoutParams.apply {
                val remaining = ScreenUtils.getUsableHeight(
                    this@CloudActivity
                ) ?: (ScreenUtils.getScreenHeight(this@CloudActivity) - StatusBarHelper.getStatusBarHeight(
                    this@CloudActivity
                ))
                height = remaining - header.pinedHeight
            }
            requestLayout()
        }
    }

    private fun setupViewPager() {
        vp.apply {
            adapter = CloudPagerAdapter(this@CloudActivity, fromLab)
            // Swiping is disabled, so pages change only through setCurrentItem calls driven by
            // view-model state.
            isUserInputEnabled = false
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Page 1 hides all three action icons. On page 0, VIP users see the text add
                // button and others see the VIP add icon. Selecting page 1 also forces the header
                // fully scrolled.
                override fun onPageSelected(position: Int) {
                    LogManager.getLogger().debug("onPageSelected -> $position")
                    val vip = viewModel.isVip().invoke()
                    tvAddFile.visibility =
                        if (position == 1 || !vip) View.GONE else View.VISIBLE
                    imgAddFileVip.visibility =
                        if (position == 1 || vip) View.GONE else View.VISIBLE
                    imgFileTransfer.visibility =
                        if (position == 1) View.GONE else View.VISIBLE
                    tvCloudTitle.apply {
                        val expanded = scrollWrapper.isHeaderFullyScrolled
                        text = "私密云盘"
                    }
                    if (position == 1 && !scrollWrapper.isHeaderFullyScrolled) {
                        scrollWrapper.scrollToHeader()
                    }
                }
            })
        }
        scrollWrapper.setScrollProgressListener(object :
            NestedScrollViewWrapper.ScrollProgressListener {
            // Progress is recorded in scrollOffset so the transfer-count observer can apply the
            // same threshold. The back icon turns white only while expanded and off the transfer
            // page.
            override fun onProgressChanged(expanded: Boolean, progress: Float) {
                FlagTracker.setExpanded(expanded)
                scrollOffset = progress
                imgBack.setImageResource(if (expanded && vp.currentItem != 1) R.drawable.ic_back_white else R.drawable.ic_back_black)
                tvCloudTitle.run {
                    if (expanded) {
                        vp.currentItem
                    }
                    text = "私密云盘"
                }
                // The transfer icon appears only on page 0 past collapseThreshold. The count badge
                // additionally needs a nonzero count.
                val shouldShowTransferIcon =
                    progress > collapseThreshold && vp.currentItem == 0

                imgFileTransfer.run {
                    ViewUtils.setVisible(this, shouldShowTransferIcon)

                }
                tvTransferCount.run {
                    ViewUtils.setVisible(
                        this,
                        shouldShowTransferIcon && viewModel.transferCount().invoke() != 0
                    )

                }
                computeAlpha(collapseThreshold, progress).let { alpha ->
                    imgFileTransfer.alpha = alpha
                    tvTransferCount.alpha = alpha
                }
            }
        })
        // Repeats the page switch for the initial state, so the transfer page is shown even before
        // the observer fires.
        if (!viewModel.fileListEnabled().invoke()) {
            vp.setCurrentItem(1, false)
        }
    }

    /**
     * Last scroll progress reported by the wrapper, kept for the transfer-count observer.
     */
    private var scrollOffset: Float = 0f

    private val collapseThreshold: Float = 0.8f

    /**
     * Linear ramp from 0 at progress == progressSlop to 1 at progress == 1. With the 0.8
     * threshold, 0.8 gives 4 − 4 = 0, 0.9 gives 4.5 − 4 = 0.5 and 1.0 gives 5 − 4 = 1. Values
     * below the threshold go negative, but the icons are hidden there.
     */
    private fun computeAlpha(progressSlop: Float, progress: Float): Float {
        return (1 / (1 - progressSlop)) * progress + (progressSlop / (progressSlop - 1))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 2, 3 and 6 route to the video upload path, and 4 and 5 to the audio path.
        // Other codes are ignored. The result intent is passed on even when null.
        when (requestCode) {
            2, 3 -> {
                tryUploadLocalVideo(data)
            }

            4, 5 -> {
                tryUploadLocalAudio(data)
            }

            6 -> {
                tryUploadLocalVideo(data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here so that any earlier instance is finished as soon as this one is created.
        setActiveActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the watch-together flag that initViews set from the intent extra.
        FlagTracker.setWatchTogetherActive(false)
        clearActiveActivity(this)
    }

    class CloudPagerAdapter(
        activity: FragmentActivity,
        isFromLab: Boolean
    ) : FragmentStateAdapter(activity) {
        /**
         * Lazy properties make createFragment return the same fragment instance for a given page
         * each time it is asked. Every position other than 0 maps to the transfer page.
         */
        val fileListFragment by lazy { FileListFragment(isFromLab) }
        val transferFragment by lazy { TransferFragment() }
        override fun getItemCount(): Int = 2
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> fileListFragment
                else -> transferFragment
            }
        }
    }

    /**
     * The loading dialog covers the suspending selectAudio call and is dismissed before the result
     * is handled. Error code 0 opens a help dialog whose action starts CloudHelpActivity. Codes −1
     * and −2 show a toast, and any other code gives no feedback. On success, the whole audio list
     * is queued.
     */
    fun tryUploadLocalAudio(result: Intent?) {
        uiScope.launch {
            LoadingDialog.show(this@CloudActivity, "加载中...")
            val selected = viewModel.selectAudio(this@CloudActivity, result)
            LoadingDialog.dismiss()
            when (selected) {
                is SelectAudioResult.Error -> {
                    when (selected.code) {
                        -1 -> ToastUtils.show("未获取到音频地址")
                        -2 -> ToastUtils.show("未获取到音频信息")
                        0 -> DialogHelper.openHelpDialog(this@CloudActivity) {
                            ActivityUtils.start(
                                this@CloudActivity, IntentUtils.createIntent(
                                    this@CloudActivity, CloudHelpActivity::class
                                )
                            )
                        }
                    }
                }

                is SelectAudioResult.SUCCESS -> {
                    val audios = selected.audios
                    UploadQueue.addAudioList(audios)
                    ToastUtils.show("已加入上传列表")
                }
            }
        }
    }

    /**
     * Mirrors tryUploadLocalAudio, but a success yields a single video path, which is queued with
     * the type "video".
     */
    fun tryUploadLocalVideo(result: Intent?) {
        uiScope.launch {
            LoadingDialog.show(this@CloudActivity, "加载中...")
            val selected = viewModel.selectVideo(this@CloudActivity, result)
            LoadingDialog.dismiss()
            when (selected) {
                is SelectVideoResult.Error -> {
                    when (selected.code) {
                        -1 -> ToastUtils.show("未获取到视频地址")
                        -2 -> ToastUtils.show("未获取到视频信息")
                        0 -> DialogHelper.openHelpDialog(this@CloudActivity) {
                            ActivityUtils.start(
                                this@CloudActivity, IntentUtils.createIntent(
                                    this@CloudActivity, CloudHelpActivity::class
                                )
                            )
                        }
                    }
                }

                is SelectVideoResult.SUCCESS -> {
                    val video = selected.videoPath
                    UploadQueue.addVideo(video, "video")
                    ToastUtils.show("已加入上传列表")
                }
            }
        }
    }

    /**
     * Both add buttons are hidden off page 0 or while the tab is expanded. Otherwise VIP status
     * picks which one shows: the text button for VIP users and the VIP icon for others. This
     * method is called from both the tab-state and VIP observers.
     */
    private fun updateAddFileButtons() {
        val tabExpanded = viewModel.tabState().invoke()
        val isFirstPage = vp.currentItem == 0
        val showAddFile = isFirstPage && !tabExpanded
        val vip = viewModel.isVip().invoke()
        tvAddFile.visibility = if (!showAddFile || !vip) View.GONE else View.VISIBLE
        imgAddFileVip.visibility = if (!showAddFile || vip) View.GONE else View.VISIBLE
    }
}
