/*
 * Runs the home screen that shows the user's and the lover's positions on an AMap map, together
 * with notice banners, operation entries, a call button and map screenshots. onCreateView inflates
 * the data binding and hands it the view models, and onViewCreated then wires observers, throttled
 * click streams and the map. Screen state is kept in the view models; the fragment observes their
 * LiveData and watchers and pushes results into views or back into the models. Lifecycle and
 * hide/show callbacks forward pause, resume, save and destroy to the MapView and start or stop
 * heading tracking. A main-thread Handler shared by the map touch and click paths runs the
 * free-browsing idle timeout, and a TimerTask delays custom map style changes.
 */
package app.renratec.bind.module.main.view.fragment

import account.LoverAccount
import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.renratec.bind.R
import app.renratec.bind.framework.account.UserCoordinate
import app.renratec.bind.framework.config.operatingsystem.OnlineOperatorPolicyPositionBean
import app.renratec.bind.framework.map.bean.MapStyleBean
import app.renratec.bind.module.bind_lover.BindSuccessOpenVipActivity
import app.renratec.bind.module.chat.activity.ChatActivity
import app.renratec.bind.module.permission.LocationPermissionGuideActivity
import base.BaseFragment
import bitmap.BitmapComposer
import call.CallViewModel
import com.amap.api.maps.AMap
import com.amap.api.maps.UiSettings
import com.bumptech.glide.Glide
import com.drake.channel.receiveEvent
import com.drake.channel.receiveTag
import databinding.FragmentMainV2Binding
import databinding.LayoutBannerActivityRecognitionBinding
import databinding.LayoutBannerLocationPermissionBinding
import databinding.LayoutBannerLocationStableBinding
import databinding.LayoutBannerNoNetworkBinding
import databinding.LayoutBannerOpenNotificationBinding
import databinding.LayoutBannerSignalWeakBinding
import dialog.OptionDialog
import dialog.multiChoiceItems
import event.CallRequestEvent
import floating.FloatWindowManager
import guide.GuideManager
import guide.GuideStep
import heading.HeadingTracker
import heading.MoveDebugConfig
import image.ImageLoader
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import location.LocationService
import log.Logger
import maps.MapStyleRepository
import notice.NoticeType
import notification.NotificationChecker
import operation.OperatorPolicyManager
import rtc.CallFloatWindow
import rtc.CallState
import rtc.RtcEngine
import rxview.ViewClicks
import screenshot.ScreenShotCache
import screenshot.ScreenShotHelper
import state.GuideCounter
import state.MemberState
import state.RefreshState
import system.openLocationSettings
import toast.ToastHelper
import track.EventTracker
import util.ClickFeedback
import util.LocationServiceChecker
import util.dp2px
import util.screenHeight
import util.screenWidth
import util.setVisible
import util.showTip
import viewmodel.LocationViewModel
import viewmodel.LoverStatusViewModel
import viewmodel.LoverViewModel
import viewmodel.MainViewModel
import viewmodel.MapViewModel
import vip.showCallQuotaDialog
import voice.CallManager
import voice.CallService

class MainFragmentV2 : BaseFragment() {
    /**
     * Assigned in onCreateView before it returns, so every later callback can use it; touching it
     * earlier throws because it is lateinit.
     */
    private lateinit var binding: FragmentMainV2Binding
    /**
     * Created in initMap; onDestroy and the map touch listener both depend on initMap having run
     * first.
     */
    private lateinit var handler: Handler
    /**
     * Kept nullable so the style TimerTask and onMapTouchEnd read whatever map was attached in
     * initMap.
     */
    private var aMap: AMap? = null
    private lateinit var settings: UiSettings
    /**
     * The most recent pending style task; a new style cancels it before scheduling its own, and
     * onDestroy cancels it.
     */
    private var mapStyleTask: TimerTask? = null
    /**
     * Built in onViewCreated with the view lifecycle owner and used only by takeMapScreenShot.
     */
    private lateinit var customScreenShoot: ScreenShotHelper

    /**
     * Activity-scoped view models are shared with other fragments of the same activity, while the
     * two viewModels() ones below live only as long as this fragment.
     */
    private val mainViewModel: MainViewModel by activityViewModels()
    val loverViewModel: LoverViewModel by activityViewModels()
    val callViewModel: CallViewModel by activityViewModels()
    val mapViewModel: MapViewModel by activityViewModels()
    private val locationViewModel: LocationViewModel by viewModels()
    val loverStatusViewModel: LoverStatusViewModel by viewModels()
    val callManager: CallManager by lazy { CallManager.get() }

    /**
     * Built when the fragment is constructed; every heading it reports goes to mainViewModel, and
     * it only runs between onMapResume (start) and pauseMap (stop).
     */
    private val headingTracker =
        HeadingTracker(this, hostLifecycle()) { heading: Float ->
            mainViewModel.updateHeading(heading)
        }

    override val pageName: String = "NewChatFragment"

    // Leaves free browsing once the map has been idle after a touch
    private val idleMapRunnable =
        object : Runnable {
            override fun run() {
                mainViewModel.setUserInteracting(false)
                mainViewModel.setFreeBrowsing(false)
            }
        }

    /**
     * Posted on the handler from the map click listener, so the refresh runs after the click
     * callback returns; the next ACTION_DOWN clears any copy still queued.
     */
    private val mapClickRunnable =
        object : Runnable {
            override fun run() {
                Logger.get().debug("setOnMapClickListener")
                mainViewModel.requestRefresh(0)
            }
        }

    override fun onDestroy() {
        // Teardown runs the view model release and clears all handler callbacks first, so no
        // queued idle or click runnable can fire after the screen is gone.
        mainViewModel.release()
        handler.removeCallbacksAndMessages(null)
        ScreenShotCache.clear()
        super.onDestroy()
        // The MapView holds native map resources and must get its own onDestroy from the host.
        binding.mapView.onDestroy()
        CallRequestEvent.clear()
        // Cancelling the pending style task stops it from calling setCustomMapStyle on a destroyed
        // map.
        mapStyleTask?.cancel()
        mapStyleTask = null
    }

    /**
     * With show/hide fragment transactions onResume and onPause are not called, so this callback
     * does the same map pause and resume work as those two.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            pauseMap()
            return
        }
        onMapResume()
        mainViewModel.requestRefresh(1)
        // Only when shown again does the floating window get refreshed and told it is on the home
        // screen.
        FloatWindowManager.get().refresh()
        FloatWindowManager.get().setShowOnHome(true)
    }

    override fun onPause() {
        super.onPause()
        pauseMap()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment still gets onResume from its host, so the map is resumed only while
        // the fragment is visible; the step guide is checked either way.
        if (!isHidden) {
            onMapResume()
            mainViewModel.requestRefresh(1)
        }
        handleStepGuide()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Forwards the state so the MapView can restore its camera and settings from the same
        // bundle in onCreate.
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?,
    ) {
        super.onViewCreated(view, bundle)
        // Observers are registered before initMap; none of them touch the handler or aMap, so this
        // order is allowed.
        initObserver()
        bindClickListeners()
        initMap()
        observeMapState()
        customScreenShoot =
            ScreenShotHelper(
                requireContext(),
                viewLifecycleOwner,
            )
        // Events with this tag, sent through the channel library, open the lover marker flow in
        // the view model.
        receiveTag("LOVER_LOCATION_MAKER_CLICKED") {
            mainViewModel.onLoverMarkerClicked()
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        // Refresh happens on page show only while the shared flag is still true; initObserver also
        // refreshes each time the flag emits.
        if (RefreshState.needsRefresh().value) {
            mainViewModel.refreshLoverInfo()
        }
    }

    fun initObserver() {
        // The emitted value is ignored: any emission, true or false, triggers a refresh.
        RefreshState.needsRefresh().subscribe(observerOwner()) { _: Boolean ->
            mainViewModel.refreshLoverInfo()
        }
        loverStatusViewModel.showFirstOperation().observe(viewLifecycleOwner) {
            if (it) {
                // Only a nonzero policy delay marks the first position ready, after delaySeconds
                // times 1000 ms; for example 3 seconds waits 3000 ms. The cast throws if the
                // policy value is null or of another type.
                viewLifecycleOwner.lifecycleScope.launch {
                    val policy = OperatorPolicyManager.firstPositionPolicy().value as OnlineOperatorPolicyPositionBean
                    if (policy.delaySeconds != 0L) {
                        delay(policy.delaySeconds * 1000)
                        OperatorPolicyManager.firstPositionReady().value = true
                    }
                }
            }
            // Example: it true and the banner type equal to the GONE code gives true; a null
            // banner type never equals the code, so the entry stays hidden.
            val num = locationViewModel.bannerType().value
            // The operation entry is only shown while no notice banner is visible
            mainViewModel.operationVisible().value = it && num == NoticeType.GONE.code
        }
        loverStatusViewModel.operationTip().observe(viewLifecycleOwner) {
            showTip(requireContext(), it, binding.tvOperationTip)
        }
        mapViewModel.showSecondOperation().observe(viewLifecycleOwner) {
            if (it) {
                // Same delay rule as the first position, but for the second operation position;
                // the coroutine is cancelled with the view lifecycle, so a delay that has not
                // finished sets nothing.
                viewLifecycleOwner.lifecycleScope.launch {
                    val policy = OperatorPolicyManager.secondPositionPolicy().value as OnlineOperatorPolicyPositionBean
                    if (policy.delaySeconds != 0L) {
                        delay(policy.delaySeconds * 1000)
                        OperatorPolicyManager.secondPositionReady().value = true
                    }
                }
            }
        }
        // onChange supplies old and new values, so a refresh is requested only on a real change of
        // sharing state.
        mainViewModel.shareState().isSharing().onChange(observerOwner()) { old: Boolean, new: Boolean ->
            if (old != new) {
                mainViewModel.requestRefresh()
            }
        }
        MemberState.vipChanged().subscribe(observerOwner()) { _: Boolean ->
            mainViewModel.refreshMembership(false)
        }
        MemberState.vipLevel().subscribe(observerOwner()) { _: Int ->
            mainViewModel.refreshMembership(false)
        }
        CallRequestEvent.requested().observe(viewLifecycleOwner) {
            if (it) {
                // The call flow starts only after the quota is fetched, so onCallButtonClick sees
                // a current remaining quota.
                callViewModel.fetchQuota { _: Int ->
                    onCallButtonClick()
                }
                // Resetting the flag makes each request fire once; postValue applies the reset
                // later on the main thread, not right away.
                CallRequestEvent.requested().postValue(false)
            }
        }
        mainViewModel.coordinateRefresh().observe(viewLifecycleOwner) {
            // The coordinate is read again from the watcher at this moment, and the lover marker
            // is redrawn with the third argument set to true, unlike the plain coordinate watcher
            // below.
            val coordinate = mainViewModel.loverCoordinate().invoke()
            mainViewModel.updateMarker(false, coordinate?.toLatLng(), true)
        }
        mainViewModel.loverAddress().watch(viewLifecycleOwner) { _: String ->
            mainViewModel.onLoverAddressChanged()
        }
        mainViewModel.loverMarkerStyle().watch(viewLifecycleOwner) { _: Int ->
            mainViewModel.updateMarkerStyle(true)
        }
        mainViewModel.myAddress().watch(viewLifecycleOwner) { _: String ->
            mainViewModel.onMyAddressChanged()
        }
        mainViewModel.loverProfile().nickname().onChange(observerOwner()) { old: String, new: String ->
            if (old != new) {
                mainViewModel.onLoverNicknameChanged()
            }
        }
        // The first argument picks the marker: true for the user's own coordinate, false for the
        // lover's; a null coordinate is passed on as a null LatLng.
        mainViewModel.myCoordinate().watch(viewLifecycleOwner) { coordinate: UserCoordinate? ->
            mainViewModel.updateMarker(
                true,
                coordinate?.toLatLng(),
            )
        }
        mainViewModel.loverCoordinate().watch(viewLifecycleOwner) { coordinate: UserCoordinate? ->
            mainViewModel.updateMarker(
                false,
                coordinate?.toLatLng(),
            )
        }
        mainViewModel.loverStatus().observe(viewLifecycleOwner) {
            mainViewModel.updateLoverStatus(it)
        }
        loverViewModel.openChat().observe(viewLifecycleOwner) {
            if (it) {
                // The view model flag is cleared before the activity starts, so a later
                // re-emission of openChat does not open chat twice.
                loverViewModel.chatRequested().value = false
                ChatActivity.start(requireContext())
            }
        }
        mapViewModel.floatIconUrl().observe(viewLifecycleOwner) {
            Logger.get().debug("updateFloatIconData | 浮标的地址")
            Glide.with(this).load(it).j().into(
                binding.ivFloatIcon,
            )
        }
        mainViewModel.chatEntryEvent().observe(viewLifecycleOwner) {
            // The chat entry is ignored while the RTC engine reports itself busy, so opening chat
            // cannot interrupt an ongoing call.
            if (it && !RtcEngine.getInstance().isBusy()) {
                ChatActivity.start(requireContext())
            }
        }
        mainViewModel.loverInfoChanged().observe(viewLifecycleOwner) {
            mainViewModel.refreshLoverInfo()
        }
        mainViewModel.voiceSwitch().observe(viewLifecycleOwner) {
            mainViewModel.updateVoiceSwitch(it)
        }
        mainViewModel.avatarDecor().observe(viewLifecycleOwner) { decor ->
            if (decor != null) {
                val resId = decor.resId
                val animated = decor.isAnimated
                if (animated) {
                    ImageLoader.with(this).asAnimated().load(resId).into(binding.ivAvatarDecor)
                } else {
                    ImageLoader.with(this).load(resId).into(binding.ivAvatarDecor)
                }
            }
        }
        locationViewModel.bannerType().observe(viewLifecycleOwner) { num: Int? ->
            val visible: Boolean =
                if (num != null) {
                    num != NoticeType.GONE.code
                } else {
                    true
                }
            setVisible(binding.flPermissionOpenHintBanner, visible)
            if (visible) {
                showBanner(num)
            }
        }
        // Network check results from the event channel flow into locationViewModel, which decides
        // the banner type observed above.
        receiveEvent<Boolean>("NETWORK_CHECK_RESULT") {
            locationViewModel.networkAvailable().value = it
        }
        mainViewModel.headingMode().observe(viewLifecycleOwner) {
            headingTracker.update(it)
        }
    }

    fun observeMapState() {
        // Rain intensity is the only map-state value wired here; each emission is passed straight
        // to the rain view.
        mainViewModel.rainIntensity().observe(viewLifecycleOwner) {
            binding.rainView.setRainIntensity(it)
        }
    }

    fun handleStepGuide() {
        // Runs on every onResume and advances the guide one step, depending on the step currently
        // stored.
        GuideManager.run {
            if (currentStep() === GuideStep.BIND_SUCCESS) {
                GuideCounter.mark(3)
                showGuide(
                    requireActivity(),
                )
                // If no location-permission banner is showing, the guide goes directly to the
                // location step; otherwise, after 2 seconds, it sends the user to system location
                // settings or to the permission guide.
                val num = locationViewModel.bannerType().value
                if (num == null || num != NoticeType.LOCATION_PERMISSION_DISABLE.code) {
                    setStep(GuideStep.STEP_LOCATION)
                } else {
                    Handler(Looper.getMainLooper()).postDelayed({
                        // The delayed check runs on its own Handler, not the field one, so
                        // onDestroy does not cancel it; the isAdded check stops it from using a
                        // detached context.
                        if (!isAdded) return@postDelayed
                        // Location services are checked before permission; if both are already on,
                        // the step is left as it was.
                        if (!LocationServiceChecker.isEnabled()) {
                            openLocationSettings(requireContext())
                            GuideManager.setStep(GuideStep.ASK_PERMISSION)
                        } else if (!LocationService.get().hasLocationPermission()) {
                            LocationPermissionGuideActivity.start(requireContext())
                            GuideManager.setStep(GuideStep.ASK_PERMISSION)
                        }
                    }, 2000L)
                }
                return
            }
            // Coming back from the permission screen moves the guide to the location step.
            if (currentStep() === GuideStep.ASK_PERMISSION) {
                setStep(GuideStep.STEP_LOCATION)
            } else if (currentStep() === GuideStep.STEP_OPEN_CHAT) {
                // The chat guide is marked showing for 2 seconds, then hidden, and the guide moves
                // on to the dialog step.
                setChatGuideShowing(true)
                Handler(Looper.getMainLooper()).postDelayed({
                    GuideManager.setChatGuideShowing(false)
                    GuideManager.setStep(GuideStep.STEP_DIALOG)
                }, 2000L)
            }
        }
    }

    fun bindClickListeners() {
        val timeUnit = TimeUnit.SECONDS
        // throttleFirst passes the first click and drops further clicks in the next second, which
        // stops double taps from opening a page twice.
        ViewClicks.clicks(binding.ivMainViewFootTrack).throttleFirst(1L, timeUnit).subscribe {
            ClickFeedback.perform()
            mainViewModel.onFootTrackClick(binding.ivMainViewFootTrack)
        }
        ViewClicks.clicks(binding.ivMainViewChat).throttleFirst(1L, timeUnit).subscribe {
            ClickFeedback.perform()
            mainViewModel.onChatClick(binding.ivMainViewChat)
        }
        ViewClicks.clicks(binding.ivMainViewDailyReport).throttleFirst(1L, timeUnit).subscribe {
            ClickFeedback.perform()
            mainViewModel.onDailyReportClick(binding.ivMainViewDailyReport)
        }
        ViewClicks.clicks(binding.ivMainViewItemSetting).throttleFirst(1L, timeUnit).subscribe {
            ClickFeedback.perform()
            mainViewModel.onSettingClick(binding.ivMainViewItemSetting)
        }
        // The value 8 is Paint.UNDERLINE_TEXT_FLAG, so the address text is drawn underlined;
        // assigning it replaces any flags set before.
        binding.tvMainViewUserAddress.paintFlags = 8
        ViewClicks.clicks(binding.tvMainViewUserAddress).throttleFirst(1L, timeUnit).subscribe {
            ClickFeedback.perform()
            // The lambda lets the view model start a map screenshot from this click.
            mainViewModel.onUserAddressClick(binding.tvMainViewUserAddress) {
                takeMapScreenShot()
            }
        }
        ViewClicks.clicks(
            binding.llMainViewLoverInfoList,
        ).throttleFirst(1L, timeUnit).subscribe {
            // This entry is the only one here without ClickFeedback before its action.
            mainViewModel.onLoverInfoListClick(binding.llMainViewLoverInfoList)
        }
        ViewClicks
            .clicks(binding.ivMainViewItemSmallReport).throttleFirst(1L, timeUnit).subscribe {
                ClickFeedback.perform()
                mainViewModel.onSmallReportClick(binding.ivMainViewItemSmallReport)
            }
        ViewClicks.clicks(binding.clMainViewItemOperationPosition).throttleFirst(1L, timeUnit).subscribe {
            ClickFeedback.perform()
            mainViewModel.onScreenShotClick(binding.clMainViewItemScreenShot)
            // Screenshots are for VIP members; isVip null or false opens the VIP page with the
            // given source label instead.
            if (mainViewModel.isVip().value == true) {
                takeMapScreenShot()
            } else {
                BindSuccessOpenVipActivity.start(
                    requireContext(),
                    "首页皇冠",
                )
            }
        }
        ViewClicks.clicks(binding.clMainViewItemScreenShot).throttleFirst(1L, timeUnit).subscribe {
            ClickFeedback.perform()
            mainViewModel.onScreenShotClick(binding.clMainViewItemScreenShot)
            if (mainViewModel.isVip().value == true) {
                takeMapScreenShot()
            } else {
                BindSuccessOpenVipActivity.start(
                    requireContext(),
                    "首页皇冠",
                )
            }
        }
        // The debug entry is hidden here; its click handler still works if something makes the
        // view visible.
        setVisible(binding.tvMainViewDebug, false)
        binding.tvMainViewDebug.setOnClickListener {
            // Labels are built at click time, so each option reads the current debug state; item
            // order must match the index switch below.
            val list =
                listOf(
                    if (MoveDebugConfig.isRealtimeDebug()) "关闭实时移动Debug" else "开启实时移动Debug",
                    if (MoveDebugConfig.forceRealtime().value) "恢复正常" else "设置强制实时移动",
                    "尾焰随手机方向角旋转",
                )
            OptionDialog(requireContext()).apply {
                title(null, "实时移动Debug选项")
                cancelOnTouchOutside(true)
                multiChoiceItems(
                    items = list,
                ) { _, indices, _ ->
                    for (index in indices) {
                        when (index) {
                            0 -> MoveDebugConfig.setRealtimeDebug(
                                !MoveDebugConfig.isRealtimeDebug(),
                            )
                            1 -> MoveDebugConfig.forceRealtime().update(
                                !MoveDebugConfig.forceRealtime().value,
                            )
                            else -> mainViewModel.toggleFlameRotation()
                        }
                    }
                }
                positiveButton(
                    text = "确定",
                )
                negativeButton(
                    text = "取消",
                )
            }.show()
        }
    }

    fun pauseMap() {
        // pauseMap and onMapResume are a pair: the map, home visibility in the view model and
        // heading tracking are paused and resumed together.
        binding.mapView.onPause()
        mainViewModel.onHomeHidden()
        headingTracker.stop()
    }

    fun onMapResume() {
        binding.mapView.onResume()
        // Fetches quota with no callback, so the call button has a current value before the next
        // tap.
        callViewModel.fetchQuota()
        mainViewModel.onHomeShown()
        mainViewModel.syncLocation()
        NotificationChecker.check()
        LocationService.get().refresh()
        // Banner state is refreshed on every resume, so a permission granted in system settings
        // hides its banner when the user returns.
        locationViewModel.refreshBanner()
        headingTracker.start()
    }

    private fun onCallButtonClick() {
        // Zero or negative remaining quota shows the quota dialog and no call is started.
        if (callViewModel.remainingQuota() <= 0) {
            showCallQuotaDialog(requireContext())
            return
        }
        // While a call exists a toast describes it and the floating call window comes back instead
        // of starting a new call.
        if (callManager.isCalling()) {
            val state = callManager.callState().value
            val connected = callManager.isConnected().value == true
            val str = (
                if (!connected) {
                    if (state is CallState.Inviting) {
                        "正在邀请对方通话"
                    } else if (state is CallState.Invited) {
                        "对方正在邀请你通话"
                    } else {
                        if (state is CallState.Talking) "当前正在通话中" else ""
                    }
                } else {
                    "当前正在通话中"
                }
            )
            if (!str.isBlank()) {
                ToastHelper.show(str)
            }
            CallFloatWindow.getInstance().show()
            return
        }
        // The event is tracked whether or not the call started, recording both the result and
        // whether a lover uid is present.
        val started = callViewModel.startCall(requireActivity())
        val hasLoverUid = !LoverAccount.get().loverUid().invoke().isBlank()
        tracker().onEvent("call_button_click") {
            put("call_started", started)
            put("has_lover_uid", hasLoverUid)
        }
        if (!started) return
        // The call service is launched only after startCall reports success.
        CallService.launch()
    }

    fun showBanner(type: Int?) {
        // Old banner views are removed first, so the container holds at most one banner.
        binding.flPermissionOpenHintBanner.removeAllViews()
        val bannerBinding: ViewDataBinding? =
            when (type) {
                NoticeType.NETWORK_DISABLE.code -> {
                    EventTracker.track(
                        "home_page_tips_nonetwork_show",
                        "show",
                    )
                    LayoutBannerNoNetworkBinding.inflate(LayoutInflater.from(context))
                }
                NoticeType.LOCATION_PERMISSION_DISABLE.code -> {
                    EventTracker.track(
                        "home_page_banner_locate_show",
                        "show",
                    )
                    LayoutBannerLocationPermissionBinding.inflate(LayoutInflater.from(context))
                }
                NoticeType.ACTIVITY_RECOGNITION_DISABLE.code -> {
                    EventTracker.track(
                        "home_page_banner_health_show",
                        "show",
                    )
                    LayoutBannerActivityRecognitionBinding.inflate(LayoutInflater.from(context))
                }
                NoticeType.SIGNAL_WEAK.code -> {
                    EventTracker.track(
                        "home_page_tips_gps_signal_show",
                        "show",
                    )
                    LayoutBannerSignalWeakBinding.inflate(
                        LayoutInflater.from(context),
                    )
                }
                NoticeType.LOCATION_STABLE.code -> {
                    EventTracker.track(
                        "home_page_tips_backend_show",
                        "show",
                    )
                    LayoutBannerLocationStableBinding.inflate(
                        LayoutInflater.from(context),
                    )
                }
                NoticeType.OPEN_NOTIFICATION.code -> {
                    EventTracker.track(
                        "home_page_tips_open_notification_show",
                        "show",
                    )
                    LayoutBannerOpenNotificationBinding.inflate(
                        LayoutInflater.from(context),
                    )
                }
                else -> null
            }
        bannerBinding?.let {
            // Permission banners span the container, the others start at the anchor view
            ConstraintSet().run {
                clone(binding.clBannerContainer)
                // In ConstraintSet, 6 is START and 7 is END; both sides are cleared so the
                // previous banner's constraints do not remain.
                clear(binding.flPermissionOpenHintBanner.id, 7)
                clear(binding.flPermissionOpenHintBanner.id, 6)
                if (type == NoticeType.LOCATION_PERMISSION_DISABLE.code ||
                    type == NoticeType.ACTIVITY_RECOGNITION_DISABLE.code ||
                    type == NoticeType.OPEN_NOTIFICATION.code
                ) {
                    connect(
                        binding.flPermissionOpenHintBanner.id,
                        6,
                        binding.clBannerContainer.id,
                        6,
                    )
                    connect(
                        binding.flPermissionOpenHintBanner.id,
                        7,
                        binding.clBannerContainer.id,
                        7,
                    )
                } else {
                    // Only the start side is constrained here, to the anchor view's start, so the
                    // banner hugs its content from there.
                    connect(
                        binding.flPermissionOpenHintBanner.id,
                        6,
                        binding.vBannerAnchor.id,
                        6,
                    )
                }
                // Applying the cloned set rewrites the container's constraints in one step.
                applyTo(
                    binding.clBannerContainer,
                )
            }
            it.root.apply {
                setOnClickListener {
                    // The banner root is passed on, so the view model handles any banner click by
                    // its layout.
                    locationViewModel.onBannerClick(this@apply)
                }
                // -2 is WRAP_CONTENT for both width and height inside the FrameLayout.
                layoutParams =
                    FrameLayout.LayoutParams(
                        -2,
                        -2,
                    )
                binding.flPermissionOpenHintBanner.addView(this)
                // The tag records which banner type is currently shown in the container.
                binding.flPermissionOpenHintBanner.tag = type
            }
        }
    }

    private fun takeMapScreenShot() {
        // prepare runs before the AMap capture request, which returns its bitmap through the
        // listener below.
        customScreenShoot.prepare()
        binding.mapView.map.getMapScreenShot(
            object : AMap.OnMapScreenShotListener {
                override fun onMapScreenShot(bitmap: Bitmap?) {
                    // A null map bitmap is reported as failure and nothing is merged.
                    if (bitmap == null) {
                        customScreenShoot.onFailed()
                        return
                    }
                    val root =
                        (context as Activity).findViewById<View>(
                            R.id.cslMainRoot,
                        )
                    customScreenShoot.onCaptured(
                        BitmapComposer.merge(
                            bitmap,
                            root,
                        ),
                        true,
                    )
                }

                override fun onMapScreenShot(
                    bitmap: Bitmap?,
                    status: Int,
                ) {
                    // This overload never passes the bitmap on; it recycles it if not recycled
                    // yet, and reports failure only when status is 0.
                    if (bitmap != null && !bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                    if (status == 0) {
                        customScreenShoot.onFailed()
                    }
                }
            },
        )
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Forwards the saved bundle so the MapView can restore its state.
        binding.mapView.onCreate(bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return FragmentMainV2Binding.inflate(inflater, container, false).let {
            // With the view lifecycle owner set, LiveData bound in the layout updates views only
            // while the view exists.
            it.lifecycleOwner = viewLifecycleOwner
            it.setMainViewModel(mainViewModel)
            it.setLoverViewModel(loverViewModel)
            it.setMapViewModel(mapViewModel)
            it.setLoverStatusViewModel(loverStatusViewModel)
            binding = it
            it.root
        }
    }

    fun initMap() {
        val map = binding.mapView.map
        map.showBuildings(true)
        map.setMyLocationEnabled(false)
        // The map center is put 50 dp below the middle of the screen, so centered markers sit
        // lower on screen; on a 2000 px tall screen the center y is 1000 px plus 50 dp in pixels.
        map.setPointToCenter(screenWidth(this) / 2, screenHeight(this) / 2 + dp2px(50))
        settings = map.uiSettings
        settings.setCompassEnabled(false)
        settings.setZoomControlsEnabled(false)
        settings.setScaleControlsEnabled(false)
        settings.setZoomGesturesEnabled(true)
        settings.setScrollGesturesEnabled(true)
        val bean = MapStyleRepository.get().currentStyle()
        // Rotate and tilt gestures follow the current map style, while zoom and scroll are always
        // on.
        settings.setRotateGesturesEnabled(MapStyleBean.rotateGestureEnabled(bean))
        settings.setTiltGesturesEnabled(MapStyleBean.tiltGestureEnabled(bean))
        // Zoom and pinch scale about the map center, which is the shifted point set above.
        settings.setZoomInByScreenCenter(true)
        settings.setGestureScaleByMapCenter(true)
        aMap = map
        handler = Handler(Looper.getMainLooper())
        map.addOnMapTouchListener { motionEvent ->
            Logger.get().debug("addOnMapTouchListener action:" + motionEvent.action)
            // Masking with ACTION_MASK keeps only the action code and drops the pointer index
            // bits, so a down or an up is seen for any finger.
            val action = motionEvent.action and MotionEvent.ACTION_MASK
            // ACTION_DOWN clears every handler callback, including a pending idle timeout and
            // click refresh, and marks the user as interacting.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    // On ACTION_UP during free browsing the 10-second idle timeout restarts, so
                    // free browsing ends 10 seconds after the last touch.
                    if (mainViewModel.freeBrowsing().value == true) {
                        handler.removeCallbacks(idleMapRunnable)
                        handler.postDelayed(idleMapRunnable, 10000L)
                    }
                    mainViewModel.onMapTouchEnd(aMap)
                }
            } else {
                handler.removeCallbacksAndMessages(null)
                mainViewModel.setUserInteracting(true)
            }
        }
        map.setOnMapClickListener {
            handler.post(mapClickRunnable)
        }
        mainViewModel.mapStyleId().watch(viewLifecycleOwner) { styleId: Int ->
            mainViewModel.updateMarkerStyle(false)
            MapStyleRepository.get().load(styleId) { options ->
                mainViewModel.mapStyleOptions().postValue(options)
            }
        }
        mainViewModel.mapStyleOptions().observe(viewLifecycleOwner) { options ->
            if (options != null) {
                // Each new style cancels the one still pending and waits 100 ms, so quick changes
                // in a row apply only the last; each call creates a new Timer with its own thread.
                mapStyleTask?.cancel()
                val timer = Timer()
                val task =
                    object : TimerTask() {
                        override fun run() {
                            aMap?.setCustomMapStyle(
                                options,
                            )
                        }
                    }
                timer.schedule(task, 100L)
                mapStyleTask = task
            }
        }
        // The map is handed to the view model last, once settings, listeners and style observers
        // are in place.
        mainViewModel.attachMap(requireContext(), map)
    }
}
