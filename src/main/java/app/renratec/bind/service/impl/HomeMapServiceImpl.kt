/*
 * Backs the home map screen by holding observable values for coordinates, avatars, bubbles,
 * accuracy circles, blur, map style and camera commands, which the view reads through the getters.
 * Data arrives two ways: requestData fetches the index response (or a cached one) and
 * processInitialData writes every holder at once, while collectUpdate, started at construction,
 * keeps the holders in step with IndexUpdateCenter, the profile and account LiveData, and the
 * vision calculator. Camera moves go through infoWindowController, whose callbacks feed
 * mapControlFlow and mapLevelFlow back in. Which user the camera follows is kept in
 * VisionTargetHolder, written by computeLatLng and read when positions change.
 */
package app.renratec.bind.service.impl

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.renratec.bind.exchange.config.operatingsystem.OnlineOperatorPolicyConfigActionBean
import app.renratec.bind.request.IndexInitRequest
import app.renratec.bind.response.BothLineBean
import app.renratec.bind.response.BubbleVisibleConfigBean
import app.renratec.bind.response.IndexInitResponse
import app.renratec.bind.response.MapBlurBean
import app.renratec.bind.response.RealTimeMoveConfigBean
import app.renratec.bind.response.SingleWeakCircleBean
import app.renratec.bind.service.CoupleAvatarMarkerContent
import app.renratec.bind.service.SelfAvatarMarkerContent
import app.renratec.bind.singleton.OperationSingleton
import app.renratec.bind.util.account.UserProfileCoordinate
import app.renratec.bind.util.account.bean.AddressTag
import app.renratec.bind.util.account.bean.IndexUpdateAddressBean
import app.renratec.bind.util.account.bean.IndexUpdateBubbleBean
import app.renratec.bind.util.account.bean.IndexUpdateBubbleMiniBean
import app.renratec.bind.util.account.bean.IndexUpdateMapBean
import app.renratec.bind.util.account.bean.IndexUpdateMobileBean
import app.renratec.bind.util.account.bean.IndexUpdatePositionBean
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import json.toJson
import db.HomeDataRepository
import ec.BaseViewModel
import ec.showToast
import gb.BubbleInfoService
import gb.MapUiState
import gb.MapVisionCalculatorService
import gb.OpenOperatorActionEvent
import ib.CameraMoveSource
import ib.CoupleAvatarInfo
import ib.InfoWindowController
import ib.SelfAvatarInfo
import ib.TiltListener
import ib.UpdateBus
import jb.MapVisionCalculatorServiceImpl
import kb.IndexUpdateCenter
import kb.VisionTarget
import kb.VisionTargetHolder
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import rb.AddressIconLoader
import rb.MapStyleProvider
import rb.TraceLogger
import rb.withPrevious
import sa.MapDisplayType
import tb.BubbleDisplayMode
import ua.MapOptions
import ua.MapSettings
import xc.LogUtils
import z7.ValueHolder
import z7.toStateFlow
import z7.valueHolderOf
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Also acts as the TiltListener, so sensor tilt arrives through onTiltChanged.
 */
class HomeMapServiceImpl(
    private val appContext: Context,
    private val visionCalculator: MapVisionCalculatorService,
    private val dataRepository: HomeDataRepository,
    private val bubbleInfoService: BubbleInfoService
) : BaseViewModel<MapUiState, Any>(),
    TiltListener {

    private val tag = "HomeMapServiceServiceImpl"
    /**
     * Starts true and is cleared by the first onPageCreate, so the initial request runs once per
     * instance; getFirstCreateFlag hands out this same object, so callers can read or reset it.
     */
    private val pageCreateFlag = AtomicBoolean(true)
    private val uiActiveFlag = AtomicBoolean(false)
    /**
     * Icon for the couple's address tag; null whenever no tag icon matches.
     */
    private val bitmapState by lazy { valueHolderOf<Bitmap?>(null) }
    /**
     * Started with this instance in startUpdates and halted in stopUpdates.
     */
    private val loopController = UpdateBus()
    /**
     * Written by setTiltValue only while direction sharing is on; with sensorTiltFlow it feeds
     * bearingState.
     */
    private val tiltAngleFlow = ValueHolder(0f)
    private val sensorTiltFlow = ValueHolder(0f)
    /**
     * Holds sensorTilt minus tilt, e.g. sensor 90 and tilt 30 give 60.
     */
    private val avatarRotationFlow by lazy { valueHolderOf(0f) }
    /**
     * Blank until processInitialData or the coupleAvatarInfoState collector writes real content.
     */
    private val coupleAvatarFlow by lazy { valueHolderOf(CoupleAvatarMarkerContent("", "", 0, false)) }
    private val selfAvatarFlow by lazy {
        valueHolderOf(SelfAvatarMarkerContent("", "", BubbleVisibleConfigBean(), IndexUpdateBubbleBean(), false))
    }
    /**
     * Null until infoWindowController issues its first camera update; the Boolean is the animate
     * flag passed with it.
     */
    private val mapControlFlow by lazy { valueHolderOf<Pair<Boolean, CameraUpdate>?>(null) }
    /**
     * Holds the couple's bubble, fed by coupleBubbleState and processInitialData; its mini part
     * can also be swapped alone by bubbleInfoService.miniBubbleFlow.
     */
    private val bubbleFlow by lazy { valueHolderOf(IndexUpdateBubbleBean()) }
    private val bubbleVisibleFlow by lazy { valueHolderOf(BubbleVisibleConfigBean()) }
    private val selfCircleFlow by lazy { valueHolderOf(SingleWeakCircleBean(false, LatLng(0.0, 0.0), 0.0)) }
    private val coupleCircleFlow by lazy { valueHolderOf(SingleWeakCircleBean(false, LatLng(0.0, 0.0), 0.0)) }
    /**
     * Blur value from calculateBlur, ranging from 0 upward.
     */
    private val blurFlow by lazy { valueHolderOf(MapBlurBean(animate = false, value = 0f)) }
    private val lineFlow by lazy { valueHolderOf<BothLineBean?>(null) }
    private val selfCoordinateFlow by lazy { valueHolderOf(IndexUpdatePositionBean().toUserProfileCoordinate()) }
    private val coupleCoordinateFlow by lazy { valueHolderOf(IndexUpdatePositionBean().toUserProfileCoordinate()) }
    /**
     * Lazy, so uiState is read on first access rather than during construction.
     */
    private val mapStyleFlow by lazy { valueHolderOf(uiState.value.mapOptions) }
    private val mapStyleConfigFlow by lazy { valueHolderOf(uiState.value.mapSettings) }
    private val pairedFlow by lazy { valueHolderOf(account().isPaired.value) }
    private val lowBatteryFlow by lazy { valueHolderOf(false) }
    /**
     * Carries the real-time flag, the new couple LatLng and the previous one, so a marker can move
     * between them.
     */
    private val realTimeMoveFlow by lazy {
        valueHolderOf(RealTimeMoveConfigBean(false, LatLng(0.0, 0.0), LatLng(0.0, 0.0)))
    }
    /**
     * Set from vision results: the followed user gets 7, the other 6.
     */
    private val coupleZIndexFlow by lazy { valueHolderOf(0f) }
    private val selfZIndexFlow by lazy { valueHolderOf(0f) }
    /**
     * Set from the couple's position; while false, both tilt inputs are ignored.
     */
    private val directionSharingFlow by lazy { valueHolderOf(false) }
    /**
     * Shared with infoWindowController as a StateFlow; turning it on also stops the controller's
     * animation.
     */
    private val visionEnabledFlow by lazy { valueHolderOf(false) }
    private val visionSwitchFlow by lazy { valueHolderOf(false) }
    /**
     * Zoom used for camera moves; set from the map config's maxLevel, from processInitialData and
     * by the controller's level callback.
     */
    private val mapLevelFlow by lazy { valueHolderOf(0f) }
    /**
     * One buffered slot with DROP_OLDEST means emit never suspends and a burst of clicks keeps
     * only the latest.
     */
    private val mapClickFlow = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Used as the debounce window for map clicks, 200 ms.
     */
    private val requestIntervalMs = 200L

    /**
     * Pairs avatar and nickname, starting as two empty strings until the LiveData emits.
     */
    private val selfProfileState = asState(
        combine(selfProfile().avatar.liveData.asFlow(), selfProfile().nickname.liveData.asFlow()) { avatar, nickname ->
            Pair(avatar, nickname)
        },
        Pair("", "")
    )
    private val coupleProfileState = asState(
        combine(coupleProfile().avatar.liveData.asFlow(), coupleProfile().nickname.liveData.asFlow()) { avatar, nickname ->
            Pair(avatar, nickname)
        },
        Pair("", "")
    )
    private val bearingState = asState(
        combine(tiltAngleFlow.flow, sensorTiltFlow.flow) { tilt, sensorTilt -> Pair(tilt, sensorTilt) },
        Pair(0f, 0f)
    )
    /**
     * Battery defaults to 0 and not charging while the couple's mobile data is null.
     */
    private val coupleAvatarInfoState = asState(
        combine(IndexUpdateCenter.coupleMobile.flow, coupleProfileState) { mobile, profile ->
            CoupleAvatarInfo(
                avatar = profile.first,
                nickname = profile.second,
                batteryState = Pair(mobile?.battery ?: 0, mobile?.isCharging ?: false)
            )
        },
        CoupleAvatarInfo()
    )
    private val coupleBubbleState = asState(
        combine(IndexUpdateCenter.coupleBubble.flow, IndexUpdateCenter.coupleBubbleHidden.flow) { bubble, hidden ->
            Pair(bubble, hidden)
        },
        Pair(IndexUpdateBubbleBean(), false)
    )
    private val isPairedState = asState(account().isPaired.liveData.asFlow(), account().isPaired.value)
    private val addressStateFlow = asState(account().address.liveData.asFlow(), account().address.value)
    private val addressTagFlow = asState(coupleProfile().addressTag.liveData.asFlow(), coupleProfile().addressTag.value)
    /**
     * The real-time flag comes from the both-line data's realTimeMobilityOn, so a line change also
     * re-emits the self avatar.
     */
    private val selfAvatarInfoState = asState(
        combine(
            selfProfileState,
            IndexUpdateCenter.selfBubble.flow,
            IndexUpdateCenter.selfBubbleHidden.flow,
            IndexUpdateCenter.bothLine.flow
        ) { profile, bubble, hidden, line ->
            SelfAvatarInfo(profile.first, profile.second, bubble, hidden, line.realTimeMobilityOn)
        },
        SelfAvatarInfo("", "", IndexUpdateBubbleBean(), false, false)
    )
    private val positionState = asState(
        IndexUpdateCenter.positionPairFlow,
        Pair(IndexUpdatePositionBean(), IndexUpdatePositionBean())
    )
    /**
     * Created on first use; the three callbacks write mapControlFlow, write mapLevelFlow, and
     * route zoom changes to onZoomChanged so the blur follows.
     */
    private val infoWindowController by lazy {
        InfoWindowController(
            viewModelScope,
            visionEnabledFlow.toStateFlow(),
            { animate: Boolean, cameraUpdate: CameraUpdate -> mapControlFlow.value = Pair(animate, cameraUpdate) },
            { level: Float -> mapLevelFlow.value = level },
            { level: Float -> onZoomChanged(level) }
        )
    }

    /**
     * When paired, the target is set to LOVER before the collectors start, so the first position
     * update centres on the couple.
     */
    init {
        if (account().isPaired.value) {
            VisionTargetHolder.setTarget(VisionTarget.LOVER)
        }
        collectUpdate()
    }

    private val visionMockPositions = listOf(
        "31.181808,121.637199",
        "31.181551,121.635332",
        "31.181101,121.633101",
        "31.181028,121.630933",
        "31.180881,121.626105",
        "31.179972,121.625826",
        "31.178605,121.625896",
        "31.177163,121.625955",
        "31.175149,121.626101",
        "31.174281,121.624045",
        "31.172472,121.624957",
        "31.173237,121.627113",
        "31.172094,121.627778",
        "31.169478,121.629114"
    )

    /**
     * Each getter exposes a holder as a read-only StateFlow.
     */
    fun getAvatarRotationState(): StateFlow<Float> = avatarRotationFlow.toStateFlow()
    fun getSelfAvatarState(): StateFlow<SelfAvatarMarkerContent> = selfAvatarFlow.toStateFlow()
    fun getSelfZIndexState(): StateFlow<Float> = selfZIndexFlow.toStateFlow()
    fun getSelfCoordinateFlow(): StateFlow<UserProfileCoordinate> = selfCoordinateFlow.toStateFlow()
    fun getSelfCircleState(): StateFlow<SingleWeakCircleBean> = selfCircleFlow.toStateFlow()
    fun getLineState(): StateFlow<BothLineBean?> = lineFlow.toStateFlow()
    fun getLowBatteryState(): StateFlow<Boolean> = lowBatteryFlow.toStateFlow()
    fun getDirectionSharingState(): StateFlow<Boolean> = directionSharingFlow.toStateFlow()
    fun getMapControlState(): StateFlow<Pair<Boolean, CameraUpdate>?> = mapControlFlow.toStateFlow()
    fun getBubbleState(): StateFlow<IndexUpdateBubbleBean> = bubbleFlow.toStateFlow()
    fun getBubbleVisibleState(): StateFlow<BubbleVisibleConfigBean> = bubbleVisibleFlow.toStateFlow()
    fun getCoupleAvatarState(): StateFlow<CoupleAvatarMarkerContent> = coupleAvatarFlow.toStateFlow()
    fun getCoupleZIndexState(): StateFlow<Float> = coupleZIndexFlow.toStateFlow()
    fun getCoupleCoordinateState(): StateFlow<UserProfileCoordinate> = coupleCoordinateFlow.toStateFlow()
    fun getCoupleCircleFlow(): StateFlow<SingleWeakCircleBean> = coupleCircleFlow.toStateFlow()
    fun getBitmapState(): StateFlow<Bitmap?> = bitmapState.toStateFlow()
    fun getPairedState(): StateFlow<Boolean> = pairedFlow.toStateFlow()
    fun getBlurState(): StateFlow<MapBlurBean> = blurFlow.toStateFlow()
    fun getVisionEnabledState(): StateFlow<Boolean> = visionEnabledFlow.toStateFlow()
    fun getMapStyleState(): StateFlow<MapOptions> = mapStyleFlow.toStateFlow()
    fun getMapStyleConfigState(): StateFlow<MapSettings> = mapStyleConfigFlow.toStateFlow()
    fun getRealTimeMoveState(): StateFlow<RealTimeMoveConfigBean> = realTimeMoveFlow.toStateFlow()
    /**
     * Returns the AtomicBoolean itself, not a snapshot of it.
     */
    fun getFirstCreateFlag(): AtomicBoolean = pageCreateFlag
    fun getAddressFlow(): StateFlow<IndexUpdateAddressBean> = addressStateFlow
    fun getAddressTagFlow(): StateFlow<AddressTag> = addressTagFlow

    /**
     * Dismisses the bubble info, then clears the shared IndexUpdateCenter data that the collectors
     * read.
     */
    override fun onDestroy() {
        super.onDestroy()
        uiActiveFlag.set(false)
        bubbleInfoService.dismiss()
        IndexUpdateCenter.clear()
    }

    /**
     * Zoom comes from the map config's initZoomLevel, 0 when null, and becomes maxZoomPreference;
     * tilt gestures are off and scrolling is on.
     */
    override fun initialState(): MapUiState {
        val initZoomLevel = IndexUpdateCenter.mapConfig.value.initZoomLevel
        val zoom = initZoomLevel ?: 0f
        val mapOptions = MapOptions(showBuildings = true, trafficEnabled = false, maxZoomPreference = zoom)
        val mapSettings = MapSettings(
            true, true, true, true, false, false,
            tiltGesturesEnabled = false,
            scrollGesturesEnabled = true,
            logoPosition = 1
        )
        return MapUiState(mapOptions, mapSettings)
    }

    /**
     * Enabling stops the controller's animation; disabling only updates the flag.
     */
    fun setVisionEnabled(enabled: Boolean) {
        visionEnabledFlow.value = enabled
        if (enabled) {
            infoWindowController.stopAnimation()
        }
    }

    /**
     * Ignored unless direction sharing is on, so the last stored value stays in effect.
     */
    fun setTiltValue(value: Float) {
        if (directionSharingFlow.value) {
            tiltAngleFlow.value = value
        }
    }

    override fun onTiltChanged(value: Float) {
        if (directionSharingFlow.value) {
            sensorTiltFlow.value = value
        }
    }

    /**
     * Recomputes blur for the new zoom, animated as the map config's animateBlur says.
     */
    fun onZoomChanged(zoom: Float) {
        applyMapLevel(zoom, IndexUpdateCenter.mapConfig.value.animateBlur)
    }

    /**
     * The calculator's return value is not used here; the visionResult collector in collectUpdate
     * is where vision results change z-index and camera.
     */
    fun calculateVision() {
        visionCalculator.calculate(
            account().isPaired.value,
            IndexUpdateCenter.selfPosition.value,
            IndexUpdateCenter.couplePosition.value,
            IndexUpdateCenter.mapConfig.value
        )
    }

    /**
     * Any target other than SELF goes to LOVER; computeLatLng still falls back to SELF when
     * unpaired.
     */
    fun restoreVision() {
        val currentTarget = VisionTargetHolder.currentTarget()
        if (currentTarget == VisionTarget.SELF) {
            switchVision(VisionTarget.SELF)
        } else {
            switchVision(VisionTarget.LOVER)
        }
    }

    /**
     * At or below defaultLevel, or abroad, the map is NORMAL; at or above enterSatelliteMap it is
     * SATELLITE; in between the method returns and keeps the current type. With defaultLevel 15
     * and enterSatelliteMap 17, zoom 16 changes nothing.
     */
    fun updateMapType(cameraPosition: CameraPosition) {
        val zoom = cameraPosition.zoom
        val isAbroad = cameraPosition.isAbroad
        val config = IndexUpdateCenter.mapConfig.value
        val defaultLevel = config.defaultLevel
        val satelliteLevel = config.enterSatelliteMap
        val newMapType = when {
            zoom <= defaultLevel || isAbroad -> MapDisplayType.NORMAL
            zoom >= satelliteLevel -> MapDisplayType.SATELLITE
            else -> return
        }
        LogUtils.get().debug("test_map_type. newMapType $newMapType")
        // Skips writing the holder when the type is already current, so collectors see no repeat.
        if (newMapType == mapStyleFlow.value.mapType) return

        // NORMAL re-applies the custom style; SATELLITE copies the base options and only sets the
        // type.
        if (newMapType == MapDisplayType.NORMAL) {
            mapStyleFlow.value = uiState.value.mapOptions.copy(
                customMapStyleOptions = MapStyleProvider.customStyle(),
                mapType = newMapType
            )
            LogUtils.get().debug("test_map_type. 设置为自定义样式")
        } else {
            mapStyleFlow.value = uiState.value.mapOptions.copy(mapType = newMapType)
            LogUtils.get().debug("test_map_type. 设置为自定义样式")
        }
    }

    private fun applyMapLevel(level: Float, animate: Boolean) {
        val blurValue = calculateBlur(level)
        blurFlow.value = MapBlurBean(animate = animate, value = blurValue)
    }

    /**
     * Zero up to maxLevel, then (level − maxLevel)/2 + 0.1, and 1 from maxLevel + 2 up. With
     * maxLevel 16: level 16 gives 0, 17 gives 0.6, 18 gives 1.
     */
    fun calculateBlur(level: Float): Float {
        val config = IndexUpdateCenter.mapConfig.value
        return if (level <= config.maxLevel) {
            0f//地图等级小于最大的话-气泡不变灰色
        } else {
            val step = 2f
            if (level >= config.maxLevel + step) 1f else (level - config.maxLevel) / step + 0.1f
        }
    }

    /**
     * Acts only when loosenRebound is on and the level exceeds maxLevel + reboundLevel, e.g. 16 +
     * 2 = 18, so 18.5 triggers. It then shows a non-blank prompt, zooms back to the cap and runs
     * the configured operation action.
     */
    fun onMapLevelLimit(level: Float) {
        val bean = IndexUpdateCenter.mapConfig.value
        val cap = bean.maxLevel + bean.reboundLevel
        if (bean.loosenRebound) {
            if (level > cap) {
                bean.prompt?.takeIf { it.isNotBlank() }?.let {
                    showToast(it)
                }
                infoWindowController.changeZoom(cap, CameraMoveSource.MAP_LEVEL, "地图级别上限校验")
                bean.action?.toOperationActionModel()?.let {
                    OperationSingleton.instance().doOperationAction(it)
                }
            }
        }

    }

    /**
     * Reads the couple's bubble and does nothing without a big bubble; null fields become empty
     * strings before the event is sent.
     */
    fun onBigBubbleClicked() {
        val bubbleBean = bubbleFlow.value
        val bigBubble = bubbleBean.big ?: return
        val config = OnlineOperatorPolicyConfigActionBean(
            bubbleBig = bigBubble.content.orEmpty(),
            bubbleIcon = bigBubble.icon.orEmpty(),
            bubbleIconType = bigBubble.iconType.orEmpty(),
            bubbleTitle = bigBubble.title.orEmpty(),
            objectId = bubbleBean.targetId.orEmpty()
        )
        sendEvent(OpenOperatorActionEvent(config))
    }

    /**
     * Returns null when the bubble or its mini is null; callers then keep the existing mini. The
     * source string is passed on to buildMini.
     */
    private fun resolveBubbleMini(bubble: IndexUpdateBubbleBean?, source: String): IndexUpdateBubbleMiniBean? {
        val mini = bubble?.mini ?: return null
        return bubbleInfoService.buildMini(mini, source)
    }


    /**
     * Has an effect only while the visible type is BOTH; shows the info window.
     */
    fun resetVisionBoth() {
        toggleVisionTarget(BubbleDisplayMode.BOTH.value, animateTarget = true)
    }

    /**
     * Same check as resetVisionBoth, but hides the info window and sets resetVisionSwitch.
     */
    fun resetVisionBothNoAnim() {
        toggleVisionTarget(BubbleDisplayMode.BOTH.value, animateTarget = false)
    }


    /**
     * computeLatLng also records the chosen target, which can become SELF when unpaired.
     */
    fun switchVision(visionTarget: VisionTarget) {
        val latLng = computeLatLng(visionTarget = visionTarget)
        infoWindowController.moveCamera(
            latLng,
            mapLevelFlow.value,
            CameraMoveSource.VISION,
            "视角切换到$visionTarget",
            true
        )
    }

    /**
     * The emit goes through the buffer; the collector in collectUpdate debounces it.
     */
    fun onMapClicked() {
        launchTask { mapClickFlow.emit(Unit) }
    }

    /**
     * Runs init only while the flag is true, then clears it; later reloads use refreshData.
     */
    fun onPageCreate() {
        if (pageCreateFlag.get()) {
            LogUtils.get().debug("test_collect onPageCreate 首次创建 HomeMapServiceImpl")
            init()
            pageCreateFlag.set(false)
        }
    }

    fun refreshData() {
        launchTask { requestData() }
    }

    fun onPause() {
        bubbleInfoService.onLifecycleEvent("ON_PAUSE")
    }

    fun onResumePage() {
        resolveBubbleMini(IndexUpdateCenter.coupleBubble.value, "onResume")
    }

    /**
     * For BOTH the bean's own flags are ignored and isOnlyMini is false with allowSwitch true;
     * other types copy isOnlyMini and allowSwitch as they are.
     */
    private fun buildBubbleVisibleConfig(infoWindowData: IndexUpdateBubbleBean): BubbleVisibleConfigBean {
        val type = infoWindowData.type
        return if (type == BubbleDisplayMode.BOTH.value) {
            BubbleVisibleConfigBean(type, false, true)
        } else {
            BubbleVisibleConfigBean(type, infoWindowData.isOnlyMini, infoWindowData.allowSwitch)
        }
    }

    fun buildBothLine(
        selfPosition: IndexUpdatePositionBean,
        couplePosition: IndexUpdatePositionBean,
    ): BothLineBean {
        return IndexUpdateCenter.buildBothLine(selfPosition, couplePosition)
    }

    fun startUpdates() {
        loopController.start(this)
    }

    fun stopUpdates() {
        loopController.stop()
    }

    fun moveToCenter(center: LatLng, level: Float) {
        infoWindowController.moveCenter(center, level)
    }

    /**
     * Same request as refreshData; onPageCreate calls it once.
     */
    fun init() {
        launchTask { requestData() }
    }

    /**
     * Each collector writes one or more holders; called once from init.
     */
    fun collectUpdate() {
        collectFlow(bearingState) { (tilt, sensorTilt) ->
            avatarRotationFlow.value = sensorTilt - tilt
        }
        // Only writes when the content differs, so equal emissions cause no update.
        collectFlow(coupleAvatarInfoState) { info ->
            val current = coupleAvatarFlow.value
            val (battery, isCharging) = info.batteryState
            val content = CoupleAvatarMarkerContent(info.avatar, info.nickname, battery, isCharging)
            if (current != content) {
                coupleAvatarFlow.value = content
            }
        }
        // Works on a copy, so setting mini does not change the bean held by IndexUpdateCenter; a
        // hidden bubble gets a default visible config.
        collectFlow(coupleBubbleState) { (bubble, hidden) ->
            val coupleBubble = bubble.copy()
            resolveBubbleMini(coupleBubble, "监听到对象气泡信息变化")?.let { coupleBubble.mini = it }
            val bubbleVisible = if (hidden) BubbleVisibleConfigBean() else buildBubbleVisibleConfig(coupleBubble)
            bubbleFlow.value = coupleBubble
            bubbleVisibleFlow.value = bubbleVisible
        }
        // The self mini gets its stay duration filled in by resolveBubbleMiniBean instead of
        // bubbleInfoService.
        collectFlow(selfAvatarInfoState) { info ->
            val selfBubble = info.bubble.copy()
            selfBubble.mini = resolveBubbleMiniBean(selfBubble)
            val bubbleVisible = if (info.bubbleHidden) BubbleVisibleConfigBean() else buildBubbleVisibleConfig(selfBubble)
            selfAvatarFlow.value = SelfAvatarMarkerContent(
                info.avatar,
                info.nickname,
                bubbleVisible,
                selfBubble,
                info.realTimeMoving
            )
        }
        collectFlow(IndexUpdateCenter.coupleLowBattery.flow) { lowBattery ->
            lowBatteryFlow.value = lowBattery
        }
        // Because the level is maxLevel itself, calculateBlur returns 0 here, so a config change
        // also clears the blur.
        collectFlow(IndexUpdateCenter.mapConfig.flow) { config ->
            val level = config.maxLevel
            infoWindowController.changeZoom(level, CameraMoveSource.MAP_LEVEL, "地图级别更新")
            mapLevelFlow.value = config.maxLevel
            applyMapLevel(level, config.animateBlur)
        }
        collectFlow(IndexUpdateCenter.bothLine.flow) { line ->
            lineFlow.value = line
        }
        collectFlow(IndexUpdateCenter.selfWeakCircle.flow) { circle ->
            selfCircleFlow.value = circle
        }
        collectFlow(IndexUpdateCenter.coupleWeakCircle.flow) { circle ->
            coupleCircleFlow.value = circle
        }
        // The self coordinate is always written; couple coordinate, real-time move and direction
        // sharing change only when paired. The camera then follows the current target.
        collectFlow(positionState) { (selfPosition, couplePosition) ->
            val selfCoordinate = selfPosition.toUserProfileCoordinate()
            val coupleCoordinate = couplePosition.toUserProfileCoordinate()
            val currentTarget = VisionTargetHolder.currentTarget()
            selfCoordinateFlow.value = selfCoordinate
            if (account().isPaired.value) {
                val isRealTimeMove = couplePosition.realTimeMoving == true
                // Read before coupleCoordinateFlow is overwritten, so it holds the previous couple
                // position.
                val lastLatLng = coupleCoordinateFlow.value.toLatLng()
                val realTimeMove = RealTimeMoveConfigBean(isRealTimeMove, coupleCoordinate.toLatLng(), lastLatLng)
                TraceLogger.log("问题排查", "positionFlow更新对象位置:${toJson(coupleCoordinate)}")
                coupleCoordinateFlow.value = coupleCoordinate
                realTimeMoveFlow.value = realTimeMove
                directionSharingFlow.value = couplePosition.directionOn()
            }
            val latLng = if (currentTarget == VisionTarget.SELF) {
                LatLng(selfCoordinate.latitude, selfCoordinate.longitude)
            } else {
                LatLng(coupleCoordinate.latitude, coupleCoordinate.longitude)
            }
            infoWindowController.moveCamera(latLng, mapLevelFlow.value, CameraMoveSource.POSITION, "位置改变")
        }
        // Map clicks are debounced before they reach the bubbles
        viewModelScope.launch {
            // Only the last click within 200 ms reaches toggleVisionTarget, which then hides the
            // info window if the type is BOTH.
            mapClickFlow.debounce(requestIntervalMs).collect {
                toggleVisionTarget(BubbleDisplayMode.BOTH.value, false)
            }
        }
        // Reload the index data whenever the pairing state flips
        collectFlowLatest(isPairedState.withPrevious()) { (previous, current) ->
            if (previous != null && previous != current) {
                // previous is null on the first emission, so only a real change of pairing state
                // requests the data again.
                requestData()
            }
        }
        collectFlow(isPairedState) { paired ->
            pairedFlow.value = paired
        }
        // The target gets z-index 7 and the other marker 6; a target other than SELF or LOVER
        // leaves both at 6. The computed camera update is applied at once.
        collectFlow((visionCalculator as MapVisionCalculatorServiceImpl).visionResult.flow) { result ->
            if (result != null) {
                val selfZIndex = when (result.target) {
                    VisionTarget.SELF -> 7f
                    else -> 6f
                }
                val coupleZIndex = when (result.target) {
                    VisionTarget.LOVER -> 7f
                    else -> 6f
                }
                selfZIndexFlow.value = selfZIndex
                coupleZIndexFlow.value = coupleZIndex
                infoWindowController.applyVision(
                    result.cameraUpdate,
                    CameraMoveSource.VISION,
                    "视角计算结果",
                    true,
                    immediately = true
                )
            }
        }
        // Replaces only the mini part of the current couple bubble.
        collectFlow(bubbleInfoService.miniBubbleFlow) { mini ->
            val bubble = bubbleFlow.value
            bubbleFlow.value = bubble.copy(mini = mini)
        }
        // The initial pair uses the current values, so the icon is resolved before either source
        // emits.
        collectFlow(
            asState(
                combine(addressStateFlow, addressTagFlow) { address, addressTag -> Pair(address, addressTag) },
                Pair(addressStateFlow.value, coupleProfile().addressTag.value)
            )
        ) { (address, addressTag) ->
            val model = address.tagId?.let { tagId ->
                addressTag.list.firstOrNull { it.tag.id == tagId }
            }
            // Matches the account address's tagId against the couple's tag list; no tagId or no
            // match yields no icon.
            val icon = model?.tag?.icon
            if (!icon.isNullOrEmpty()) {
                // Loading runs in its own coroutine, one per change.
                viewModelScope.launch {
                    bitmapState.value = AddressIconLoader.load(appContext, icon)
                }
            } else {
                bitmapState.value = null
            }
        }
    }

    /**
     * When a stay start time exists, stayStartTime and durationText are taken from stayDuration's
     * first and second values; otherwise the mini is returned unchanged.
     */
    private fun resolveBubbleMiniBean(bubbleBean: IndexUpdateBubbleBean?): IndexUpdateBubbleMiniBean? {
        val mini = bubbleBean?.mini ?: return null
        return if (mini.hasStayStartTime()) {
            val duration = mini.stayDuration
            mini.copy(stayStartTime = duration.first, durationText = duration.second)
        } else {
            mini
        }
    }

    /**
     * Missing sections become empty beans, the camera moves without animation, and then every
     * holder is written in one pass. Unlike the collectors, hidden flags are not checked here.
     */
    fun processInitialData(response: IndexInitResponse) {
        val couplePosition = response.couplePosition ?: IndexUpdatePositionBean()
        val selfPosition = response.selfPosition ?: IndexUpdatePositionBean()
        val coupleCoordinate = couplePosition.toUserProfileCoordinate()
        val selfCoordinate = selfPosition.toUserProfileCoordinate()
        val bothLine = buildBothLine(selfPosition, couplePosition)
        val selfWeakCircle = SingleWeakCircleBean(selfPosition.isDrawCircleOn(), selfPosition.toLatLng(), selfPosition.accuracyOrZero())
        val coupleWeakCircle = SingleWeakCircleBean(couplePosition.isDrawCircleOn(), couplePosition.toLatLng(), couplePosition.accuracyOrZero())
        val mobileApi: IndexUpdateMobileBean? = response.coupleMobile
        val coupleAvatar = CoupleAvatarMarkerContent(
            coupleProfile().avatar.value,
            coupleProfile().nickname.value,
            mobileApi?.battery ?: 0,
            mobileApi?.isCharging ?: false
        )
        val selfBubble = (response.selfBubble ?: IndexUpdateBubbleBean()).copy()
        selfBubble.mini = resolveBubbleMiniBean(selfBubble)
        val selfAvatar = SelfAvatarMarkerContent(
            selfProfile().avatar.value,
            selfProfile().nickname.value,
            buildBubbleVisibleConfig(selfBubble),
            selfBubble,
            couplePosition.realTimeMobilityOn
        )
        val coupleBubble = response.coupleBubble ?: IndexUpdateBubbleBean()
        resolveBubbleMini(coupleBubble, "请求接口完成初始化数据")?.let { coupleBubble.mini = it }
        val mapConfig = response.map ?: IndexUpdateMapBean()
        // False when the couple's mobile data is absent.
        val lowBattery = mobileApi != null && mobileApi.isLowBattery()
        val bubbleVisible = buildBubbleVisibleConfig(coupleBubble)
        // Current and previous LatLng are the same, so no movement is shown on first load.
        val realTimeMove = RealTimeMoveConfigBean(
            couplePosition.realTimeMoving == true,
            coupleCoordinate.toLatLng(),
            coupleCoordinate.toLatLng()
        )
        // Also records the vision target, since computeLatLng sets VisionTargetHolder.
        val target = computeLatLng(coupleCoordinate, selfCoordinate, mapConfig.maxLevel)

        infoWindowController.moveCamera(target, mapConfig.maxLevel, CameraMoveSource.INIT, "API初始化", false)
        selfCoordinateFlow.value = selfCoordinate
        TraceLogger.log("问题排查", "processInitialData更新对象位置:${toJson(coupleCoordinate)}")
        coupleCoordinateFlow.value = coupleCoordinate
        selfAvatarFlow.value = selfAvatar
        coupleAvatarFlow.value = coupleAvatar
        bubbleFlow.value = coupleBubble
        lineFlow.value = bothLine
        coupleCircleFlow.value = coupleWeakCircle
        selfCircleFlow.value = selfWeakCircle
        lowBatteryFlow.value = lowBattery
        bubbleVisibleFlow.value = bubbleVisible
        realTimeMoveFlow.value = realTimeMove
        directionSharingFlow.value = couplePosition.directionOn()
        pairedFlow.value = account().isPaired.value
        mapLevelFlow.value = mapConfig.maxLevel
    }

    /**
     * A successful result with data is processed; otherwise the cached response is used, and
     * without a cache the holders stay as they are.
     */
    suspend fun requestData() {
        val result = dataRepository.requestIndexInit(IndexInitRequest())
        if (result.isSuccess() && result.data != null) {
            processInitialData(result.data as IndexInitResponse)
        } else {
            val fallback = IndexUpdateCenter.cachedInitResponse()
            if (fallback != null) {
                TraceLogger.log("问题排查", "从缓存加载初始数据-${toJson(fallback)}")
                processInitialData(fallback)
            }
        }
    }


    /**
     * Defaults come from the current holders. When paired and asked for LOVER, it returns the
     * couple position unless that is exactly (0, 0), in which case it returns the self position;
     * in every other case the target becomes SELF. For example, an unpaired call asking for LOVER
     * yields SELF.
     */
    fun computeLatLng(
        coupleLatLng: UserProfileCoordinate = coupleCoordinateFlow.value,
        selfLatLng: UserProfileCoordinate = selfCoordinateFlow.value,
        mapLevel: Float = mapLevelFlow.value,
        visionTarget: VisionTarget = VisionTarget.LOVER
    ): LatLng {
        if (account().isPaired.value && visionTarget == VisionTarget.LOVER) {
            VisionTargetHolder.setTarget(VisionTarget.LOVER)
            return if (coupleLatLng.latitude == 0.0 && coupleLatLng.longitude == 0.0) {
                LatLng(selfLatLng.latitude, selfLatLng.longitude)
            } else {
                LatLng(coupleLatLng.latitude, coupleLatLng.longitude)
            }
        }
        VisionTargetHolder.setTarget(VisionTarget.SELF)
        return LatLng(selfLatLng.latitude, selfLatLng.longitude)
    }

    /**
     * Acts only when the current visible type equals type: true sets showInfoWindow and clears
     * resetVisionSwitch, false does the reverse.
     */
    private fun toggleVisionTarget(type: Int, animateTarget: Boolean) {
        bubbleVisibleFlow.value.takeIf { it.bubbleVisibleType == type }?.copy(
            showInfoWindow = animateTarget, resetVisionSwitch = !animateTarget
        )?.let { bubbleVisibleFlow.value = it }
    }

    /**
     * Starts from the uiState options, so any mapType chosen by updateMapType is replaced by the
     * one in those options.
     */
    fun resetMapStyle() {
        mapStyleFlow.value = uiState.value.mapOptions.copy(customMapStyleOptions = MapStyleProvider.customStyle())
        visionSwitchFlow.value = true
    }
}
