/*
 * Drives the home map screen as an MVI view model that keeps everything the map shows in one
 * HomeMapUiState. init() first loads the index data from HomeMapRepository, falling back to a
 * cached response, and writes it in a single setState. Only after that first request returns does
 * it start, once, the collectors that fold later changes from HomeDataStore, profile live data and
 * the repository into the same state. The HomeMapService overrides turn zoom, click, camera and
 * bubble events into state changes, store camera moves as a Pair holding a CameraUpdate, and send
 * policy opening out as an effect. Thresholds for style switching, zoom bounds and blur come from
 * HomeDataStore.mapConfig().
 */
package app.renratec.bind.service.impl

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import app.renratec.bind.exchange.config.operatingsystem.OnlineOperatorPolicyConfigActionBean
import app.renratec.bind.repository.impl.HomeMapRepository
import app.renratec.bind.request.IndexInitRequest
import app.renratec.bind.response.BubbleVisibleConfigBean
import app.renratec.bind.response.IndexInitResponse
import app.renratec.bind.response.RealTimeMoveConfigBean
import app.renratec.bind.service.CoupleAvatarMarkerContent
import app.renratec.bind.service.SelfAvatarMarkerContent
import app.renratec.bind.util.account.UserProfileCoordinate
import app.renratec.bind.util.account.bean.IndexUpdateBubbleBean
import app.renratec.bind.util.account.bean.IndexUpdateBubbleMiniBean
import app.renratec.bind.util.account.bean.IndexUpdateMapBean
import app.renratec.bind.util.account.bean.IndexUpdatePositionBean

import appconfig.ConfigManager

import bubble.GoogleBubbleType

import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng

import homedata.CameraTargetHolder
import homedata.HomeDataStore
import homedata.ObservableValue
import homedata.VisionTarget

import homemap.HomeMapService
import homemap.JobManager

import java.util.concurrent.atomic.AtomicBoolean

import json.JsonUtils

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

import logging.Logger

import mapoptions.MapProperties
import mapoptions.MapUiSettings

import mapstate.HomeMapUiState
import mapstate.OpenPolicyEffect

import mapstyle.MapStyleProvider

import maptype.MapType

import mvi.BaseMviViewModel

import toast.ToastUtils

/**
 * Every change goes through setState with a copy of the current state, so each collector replaces
 * only the fields its own source owns.
 */
class HomeMapServiceServiceImpl : BaseMviViewModel<HomeMapUiState, Any>(), HomeMapService {

    private val TAG = HomeMapServiceServiceImpl::class.java.simpleName

    private val active = AtomicBoolean(true)
    /**
     * Guards collectUpdates so its collectors start once even if init is called again; onCleared
     * sets it back to false.
     */
    private val initialized = AtomicBoolean(false)
    private val repository = HomeMapRepository()

    /**
     * 协程管理器
     */
    private val jobManager = JobManager()

    /**
     * Zoom reported by onZoomInput and onZoomOutput, recorded only while the camera is moving;
     * zoomPairFlow combines the two into mapLevelState.
     */
    private val zoomInputState = ObservableValue<Float>(0f)
    private val zoomOutputState = ObservableValue<Float>(0f)
    /**
     * Exposes the difference between the output and input zoom values, not the camera's current
     * zoom.
     */
    override fun getMapLevelFlow(): StateFlow<Float> = mapLevelState.stateFlow()
    private val mapLevelState = ObservableValue<Float>(0f)
    /**
     * With one extra buffer slot and DROP_OLDEST, emit never suspends, and a burst of map clicks
     * keeps only the newest pending signal.
     */
    private val refreshFlow = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Quiet time in milliseconds that the click stream must stay idle before the bubbles are
     * hidden; a second click within 200 ms restarts the wait.
     */
    private val debounceMillis = 200L
    /**
     * combine emits only after both positions have produced a value, then re-emits the pair
     * whenever either side changes, so a couple move also re-sends the last self position.
     */
    private val positionFlow = combine(
        HomeDataStore.selfPosition().flow(),
        HomeDataStore.couplePosition().flow()
    ) { selfPosition, couplePosition -> Pair(selfPosition, couplePosition) }
    private val selfAvatarFlow = combine(
        selfProfile().nickname.liveData().asFlow(),
        selfProfile().avatar.liveData().asFlow()
    ) { name, avatar -> Pair(name, avatar) }

    private val coupleAvatarFlow = combine(
        coupleProfile().nickname.liveData().asFlow(),
        coupleProfile().avatar.liveData().asFlow()
    ) { name, avatar -> Pair(name, avatar) }

    private val zoomPairFlow = combine(
        zoomInputState.stateFlow(),
        zoomOutputState.flow()
    ) { input, output -> Pair(input, output) }
    /**
     * Emits the bound-couple flag; collectUpdates uses it both to switch the camera and to store
     * hasCouple.
     */
    private val cameraEnabledFlow = bindInfo().hasCouple.liveData().asFlow()

    init {
        Logger.getInstance().info("test_collect.. 初始化viewModel ${this::class.java.simpleName}")
    }

    /**
     * 定义ViewModel将被清除时的操作
     */
    override fun onCleared() {
        // Resetting initialized lets a later init start the collectors again; HomeDataStore.clear
        // empties the shared store, not only this view model's data.
        super.onCleared()
        Logger.getInstance().info("test_collect onCleared. 取消协程和清理资源")
        initialized.set(false)
        jobManager.clear()
        HomeDataStore.clear()
    }


    override fun createInitialState(): HomeMapUiState {
        // The as cast throws if the stored map config is null or not an IndexUpdateMapBean; the
        // same holds for every mapConfig().current() cast below.
        val current = HomeDataStore.mapConfig().current() as IndexUpdateMapBean
        // A missing initialZoom starts the camera at level 0.
        val currentLevel = current.initialZoom ?: 0f

        // 获取默认的地图样式配置
        val styleOptions = MapStyleProvider.defaultStyleOptions()

        // Satellite imagery is on and tilt gestures are off from the first frame; updateMapStyle
        // later switches mapType by zoom level.
        val initialMapOptions = MapProperties(
            mapSatelliteEnabled = true,
            tiltGesturesEnabled = false,
            customMapStyle = styleOptions,
            currentZoom = currentLevel
        )

        val initialUiOptions = MapUiSettings(
            scaleControlsEnabled = true,
            zoomControlsEnabled = true,
            myLocationButtonEnabled = true,
            compassEnabled = true,
            setLogoBottomMargin = false,
            logoLeftMargin = false,
            logoCenter = false,
            logoBottom = true,
            logoPosition = 1
        )

        return HomeMapUiState(
            mapOptions = initialMapOptions,
            uiOptions = initialUiOptions,
        )
    }

    override fun updateMapStyle(cameraPosition: CameraPosition) {
        val currentLevel = cameraPosition.zoom
        val isAbroad = cameraPosition.isAbroad

        val mapPolicyInfo = HomeDataStore.mapConfig().current() as IndexUpdateMapBean
        val exitLevel = mapPolicyInfo.exitSatelliteLevel
        val enterLevel = mapPolicyInfo.enterSatelliteLevel
        // 记录日志
        Logger.getInstance().info(
            "test_camera " +
                    "checkMapStyleByLevel: level $currentLevel, isAbroad $isAbroad, " +
                    "exitSatellite $exitLevel, enterSatellite $enterLevel"
        )

        // The two thresholds leave a dead band: with exitSatelliteLevel 10 and enterSatelliteLevel
        // 14, level 9 gives NORMAL, level 15 gives SATELLITE, and level 12 returns without
        // touching the state. Being abroad forces NORMAL at any level.
        val targetTheme = when {
            currentLevel <= exitLevel || isAbroad -> MapType.NORMAL
            currentLevel >= enterLevel -> MapType.SATELLITE
            else -> return
        }
        val currentTheme = uiState().value.mapOptions.mapType
        // Returning early when the theme is unchanged means no new state is emitted.
        if (targetTheme == currentTheme) return

        if (targetTheme == MapType.NORMAL) {
            setState { copy(mapOptions = mapOptions.copy(mapType = targetTheme)) }
        } else {
            setState { copy(mapOptions = mapOptions.copy(mapType = targetTheme)) }
        }
    }

    /**
     * Returns null when the bean or its miniBubble is null; otherwise the repository converts the
     * mini bubble, and callers assign the result back only when it is non-null.
     */
    private fun toMiniBubble(bubbleMiniBean: IndexUpdateBubbleBean?): IndexUpdateBubbleMiniBean? {
        return bubbleMiniBean?.miniBubble?.let { repository.convertMiniBubble(it) }
    }

    /**
     * Returns a copy and leaves the bean untouched, so callers must store the result; when
     * useDefault is set, defaultPair's first value becomes defaultContent and its second becomes
     * defaultIcon.
     */
    private fun applyBubbleDefaults(bubbleBean: IndexUpdateBubbleBean?): IndexUpdateBubbleMiniBean? {
        return bubbleBean?.miniBubble?.let { bubble ->
            if (bubble.useDefault) {
                val visual = bubble.defaultPair
                bubble.copy(
                    defaultContent = visual.first,
                    defaultIcon = visual.second
                )
            } else {
                bubble
            }
        }
    }

    /**
     * For the BOTH type the showSelf and showCouple flags from the data are ignored and a fixed
     * false, true pair is used; every other type passes them through.
     */
    private fun toBubbleVisibleConfig(infoWindowData: IndexUpdateBubbleBean): BubbleVisibleConfigBean {
        val type = infoWindowData.bubbleType
        // 双方气泡固定显示方式
        return if (type == GoogleBubbleType.BOTH.type) {
            BubbleVisibleConfigBean(type, false, true)
        } else {
            BubbleVisibleConfigBean(type, infoWindowData.showSelf, infoWindowData.showCouple)
        }
    }

    /**
     * 定义初始化后的流动
     */
    private fun collectUpdates() {

        // Example: input 12 and output 14 put 2 into mapLevelState; the UI state itself is
        // returned unchanged.
        collectAndUpdate(zoomPairFlow) { (input, output) ->
            val level = output - input
            mapLevelState.update(level)
            this
        }

        // A missing battery value shows as 0.
        collectAndUpdate(HomeDataStore.coupleMobile().flow()) { mobile ->
            copy(
                coupleAvatarContent = coupleAvatarContent.copy(
                    battery = mobile.battery ?: 0,
                    isCharged = mobile.isCharged
                )
            )
        }

        collectAndUpdate(coupleAvatarFlow) { (name, avatar) ->
            copy(coupleAvatarContent = coupleAvatarContent.copy(name = name, avatarUrl = avatar))
        }

        collectAndUpdate(selfAvatarFlow) { (name, avatar) ->
            copy(selfAvatarContent = selfAvatarContent.copy(name = name, avatarUrl = avatar))
        }

        collectAndUpdate(HomeDataStore.haveRobot().flow()) { value ->
            copy(haveRobot = value)
        }

        collectAndUpdate(HomeDataStore.mapConfig().flow()) { value ->
            copy(mapLevel = value.mapLevel)
        }

        // 绑定连线更新
        collectAndUpdate(repository.bothLine().flow()) { bothLineBean ->
            copy(bothLineStrings = bothLineBean)
        }

        collectAndUpdate(repository.selfWeakSignal().flow()) { diff ->
            copy(selfWeakSignal = diff)
        }

        collectAndUpdate(repository.coupleWeakSignal().flow()) { diff ->
            copy(coupleWeakSignal = diff)
        }


        // The received bean is changed in place before it is stored, and a null conversion keeps
        // its old mini bubble. The couple's config goes to the top-level visibleConfig, which
        // handleBubbleClick reads.
        collectAndUpdate(HomeDataStore.coupleBubble().flow()) { info ->
            Logger.getInstance().info(
                "test_collect. 更新对象气泡的信息 bubbleInfo: ${JsonUtils.toJson(info)}"
            )

            val miniBubble = toMiniBubble(info)
            if (miniBubble != null) {
                info.miniBubble = miniBubble
            }
            copy(coupleBubbleBean = info, visibleConfig = toBubbleVisibleConfig(info))
        }

        // The self bubble's config is stored inside selfAvatarContent, so it never decides whether
        // handleBubbleClick acts.
        collectAndUpdate(HomeDataStore.selfBubble().flow()) { bubbleBean ->
            Logger.getInstance().info(
                "test_collect. 更新自己气泡的信息 bubbleInfo: ${JsonUtils.toJson(bubbleBean)}"
            )

            // 自己气泡 需要时使用默认内容
            bubbleBean.miniBubble = applyBubbleDefaults(bubbleBean)
            val visibleConfig = toBubbleVisibleConfig(bubbleBean)
            copy(selfAvatarContent = selfAvatarContent.copy(visibleConfig = visibleConfig, bubbleBean = bubbleBean))
        }

        // 先收集对象气泡清理, 结束后再收集自己气泡清理
        viewModelScope.launch {
            HomeDataStore.coupleBubbleClear().flow().collect {
                // Clearing stores a fresh empty IndexUpdateBubbleBean rather than null, so readers
                // can keep reading its fields.
                setState { copy(coupleBubbleBean = IndexUpdateBubbleBean()) }
            }
            HomeDataStore.selfBubbleClear().flow().collect {
                setState { copy(selfAvatarContent = selfAvatarContent.copy(bubbleBean = IndexUpdateBubbleBean())) }
            }
        }


        collectAndUpdate(repository.miniBubbleInfo().flow()) { value ->
            copy(bubbleMini = value)
        }

        collectAndUpdate(positionFlow) { (selfPosition, couplePosition) ->
            Logger.getInstance().info(
                "test_camera. 更新位置信息 hasCouple $hasCouple selfPosition: ${JsonUtils.toJson(selfPosition)}  couplePosition: ${JsonUtils.toJson(couplePosition)}"
            )
            // Without a couple, only the self coordinate is stored: no line update, no camera move
            // and no policy change happen.
            if (!hasCouple) {
                return@collectAndUpdate copy(selfCurrentPosition = selfPosition.coordinate)
            }
            val couple = couplePosition.coordinate
            val self = selfPosition.coordinate
            repository.updateBothLine(selfPosition, couplePosition)
            // newLatLng re-centres on the couple and keeps the current zoom; this Pair carries
            // true, while every other camera update in this class carries false.
            val cameraUpdate = CameraUpdateFactory.newLatLng(LatLng(couple.latitude, couple.longitude))
            Logger.getInstance().info(
                "test_camera. 对象经纬度发生变化 切换中心点位置 ${JsonUtils.toJson(self)} ${JsonUtils.toJson(couple)} cameraUpdate: ${this.cameraUpdate}"
            )

            // isMove is true only when isMoving is exactly true, so null counts as not moving;
            // latLng is carried over from the current state.
            val realTimeMoveConfigBean = RealTimeMoveConfigBean(
                isMove = couplePosition.isMoving == true,
                speed = couple.speed,
                latLng = uiState().value.realTimeMoveConfigBean.latLng
            )
            copy(
                selfCurrentPosition = self,
                coupleCurrentPosition = couple,
                cameraUpdate = Pair(true, cameraUpdate),
                realTimeMoveConfigBean = realTimeMoveConfigBean,
                policyBean = couplePosition.policy
            )
        }

        // 地图点击防抖处理
        viewModelScope.launch {
            // Each debounced click hides the bubbles only while the couple bubble's visible type
            // is BOTH.
            refreshFlow.debounce(debounceMillis).collect {
                handleBubbleClick(GoogleBubbleType.BOTH.type, isShow = false)
            }
        }
        viewModelScope.launch {
            // Starting at null lets the first emitted value always pass, and repeats of the same
            // value do not switch the camera again.
            var lastHasCouple: Boolean? = null
            cameraEnabledFlow.collect { hasCouple ->
                if (lastHasCouple != hasCouple) {
                    lastHasCouple = hasCouple
                    setState { copy(hasCouple = hasCouple) }
                    onCameraSwitch()
                }
            }
        }
        // This collector updates hasCouple in the state independently of the collector above.
        // onCameraSwitch() reads uiState().hasCouple, which the collector above stores before
        // calling it.
        collectAndUpdate(cameraEnabledFlow) { value ->
            copy(hasCouple = value)
        }
    }


    /**
     * 地图点击事件
     */
    override fun onMapClicked() {
        // The emit runs in its own job and does not wait for the debounced collector.
        launchJob { refreshFlow.emit(Unit) }
    }

    override fun onZoomInput(level: Float) {
        // Zoom reports outside a camera move are dropped, so mapLevelState keeps the values from
        // the last move.
        if (uiState().value.isCameraMoving) {
            zoomInputState.update(level)
        }
    }

    override fun onZoomOutput(level: Float) {
        if (uiState().value.isCameraMoving) {
            zoomOutputState.update(level)
        }
    }

    /**
     * Every zoom change first updates the blur overlay, then checks the zoom bounds.
     */
    override fun onZoomChanged(level: Float) {
        updateZoomAlpha(level)
        checkMapBounds(level)
    }

    private fun checkMapBounds(level: Float) {
        val mapPolicyInfo = HomeDataStore.mapConfig().current() as IndexUpdateMapBean
        // Example: mapLevel 12 with maxLevelOffset 3 gives 15; level 16 shows boundsTip when it is
        // non-empty and stores a zoomTo(15) update, while 15 itself passes. When isBounds is
        // false, no check is made.
        val mapZoomLevel = mapPolicyInfo.mapLevel + mapPolicyInfo.maxLevelOffset
        val isBounds = mapPolicyInfo.isBounds
        Logger.getInstance().info("test_map_level isBounds $isBounds. level $level. mapZoomLevel $mapZoomLevel")
        if (!isBounds) return
        if (level > mapZoomLevel) {
            val list = mapPolicyInfo.boundsTip
            if (!list.isNullOrEmpty()) ToastUtils.show(mapPolicyInfo.boundsTip)
            // 记录日志
            Logger.getInstance().debug("test_camera 地图级别 $level 超出最大级别 $mapZoomLevel")
            val zoomTo = CameraUpdateFactory.zoomTo(mapZoomLevel)// 缩放到最大级别
            val update = Pair(false, zoomTo)
            setState { copy(cameraUpdate = update) }
        }
    }

    private fun updateZoomAlpha(level: Float) {
        val mapPolicyInfo = HomeDataStore.mapConfig().current() as IndexUpdateMapBean
        val enabled = mapPolicyInfo.blurEnabled
        // With blur disabled the state is left as it was, so blurEnabled is never set to false
        // here.
        if (!enabled) return
        val calculatedBlurAlpha = computeCameraAlpha(level)
        setState { copy(blurEnabled = enabled, blurAlpha = calculatedBlurAlpha) }
    }

    /**
     * Example with mapLevel 12: level 11 gives 0, level 13 gives (13 - 12) / 2 + 0.1 = 0.6, and
     * level 14 or above gives 1.
     */
    private fun computeCameraAlpha(level: Float): Float {
        val mapPolicyInfo = HomeDataStore.mapConfig().current() as IndexUpdateMapBean
        return when {
            level <= mapPolicyInfo.mapLevel -> 0f
            level >= mapPolicyInfo.mapLevel + 2f -> 1f
            else -> (level - mapPolicyInfo.mapLevel) / 2f + 0.1f
        }
    }

    /**
     * 监听到数据更新时间 更新界面显示
     * @param indexInitResponse IndexInitResponse
     */
    private fun applyIndexResponse(indexInitResponse: IndexInitResponse) {
        Logger.getInstance().info("test_data_flow 获取api中的数据 ${JsonUtils.toJson(indexInitResponse)}")
        // Missing positions, bubbles and map info fall back to empty beans, so the final setState
        // writes every field it lists.
        val couplePosition = indexInitResponse.couplePosition ?: IndexUpdatePositionBean()
        val selfPosition = indexInitResponse.selfPosition ?: IndexUpdatePositionBean()
        val coupleCurrentPosition = couplePosition.coordinate
        val selfCurrentPosition = selfPosition.coordinate

        // 绑定连线更新
        val signalResult = repository.updateBothLine(
            selfPosition,
            couplePosition
        )

        // 头像卡片和状态更新
        val coupleAvatarInfo = indexInitResponse.coupleMobile
        // Names and avatars are read from the profile values as they are now; the avatar
        // collectors keep them current afterwards.
        val coupleName = coupleProfile().nickname.value
        val coupleAvatar = coupleProfile().avatar.value
        val coupleAvatarContent = CoupleAvatarMarkerContent(
            name = coupleName,
            avatarUrl = coupleAvatar,
            battery = coupleAvatarInfo?.battery ?: 0,
            isCharged = coupleAvatarInfo?.isCharged ?: false
        )
        // 更新气泡
        val selfBubble = indexInitResponse.selfBubble
        val selfName = selfProfile().nickname.value
        val selfAvatar = selfProfile().avatar.value
        var visibleConfig = selfBubble?.let { bubbleBean ->
            bubbleBean.miniBubble = applyBubbleDefaults(bubbleBean)
            toBubbleVisibleConfig(bubbleBean)
        }

        // Without a self bubble, a default config and an empty bubble bean are used.
        if (visibleConfig == null) {//网络数据为空
            visibleConfig = BubbleVisibleConfigBean()
        }
        val mBubble = selfBubble ?: IndexUpdateBubbleBean()

        val selfAvatarContent = SelfAvatarMarkerContent(
            name = selfName,
            avatarUrl = selfAvatar,
            visibleConfig = visibleConfig,
            bubbleBean = mBubble
        )

        // 对象气泡更新
        val miniBubbleInfo = indexInitResponse.coupleBubble ?: IndexUpdateBubbleBean()

        val miniBubbleInfoBean = toMiniBubble(miniBubbleInfo)
        if (miniBubbleInfoBean != null) {
            miniBubbleInfo.miniBubble = miniBubbleInfoBean
        }

        // 地图策略 和 连线位置更新
        val mapInfo = indexInitResponse.mapInfo ?: IndexUpdateMapBean()
        // hasCouple here comes from the response's coupleMobile, while buildCameraUpdate decides
        // by bindInfo().hasCouple.
        val haveCouple = coupleAvatarInfo?.hasCouple ?: false
        val coupleVisibleConfig = toBubbleVisibleConfig(miniBubbleInfo)

        val sceneBubble = indexInitResponse.selfBubble ?: IndexUpdateBubbleBean()

        // 自己气泡 需要时使用默认内容
        sceneBubble.miniBubble = applyBubbleDefaults(sceneBubble)
        // The camera is built from the response's positions and map level rather than the current
        // state, with the default LOVER target.
        val cameraUpdate = buildCameraUpdate(
            coupleLatLng = coupleCurrentPosition,
            selfLatLng = selfCurrentPosition,
            mapLevel = mapInfo.mapLevel
        )

        val cameraUpdatePair = Pair(false, cameraUpdate)
        setState {
            copy(
                mapLevel = mapInfo.mapLevel,
                bothLineStrings = signalResult.first,
                selfWeakSignal = signalResult.second,
                coupleWeakSignal = signalResult.third,
                policyBean = couplePosition.policy,
                cameraUpdate = cameraUpdatePair,
                selfCurrentPosition = selfCurrentPosition,
                coupleCurrentPosition = coupleCurrentPosition,
                selfAvatarContent = selfAvatarContent,
                coupleAvatarContent = coupleAvatarContent,
                coupleBubbleBean = miniBubbleInfo,
                visibleConfig = coupleVisibleConfig,
                hasCouple = haveCouple,
            )
        }
    }

    /**
     * 接口请求数据
     * 请求失败时读取缓存数据更新 UI
     */
    suspend fun requestData() {
        val indexInitRequest = IndexInitRequest()
        val result = repository.requestIndexInit(indexInitRequest)
        // Both the success flag and non-null data are needed before the data is cast to
        // IndexInitResponse.
        if (result.isSuccess && result.data != null) {
            val indexInitResponse = result.data as IndexInitResponse
            applyIndexResponse(indexInitResponse)
            // The coroutine waits 10 seconds before ConfigManager refreshes, so init's job holds
            // for that time and collectUpdates starts only after the wait.
            delay(10000)//延时 10s
            ConfigManager.instance().refresh()
        } else {
            //API 中没有获取到数据
            //缓存中获取到数据
            val inner = HomeDataStore.cachedIndexResponse()
            if (inner != null) {
                applyIndexResponse(inner)
            } else {
                //缓存中无数据
                Logger.getInstance().info("test_data_flow: 缓存中无数据")
            }
        }
    }

    /**
     * 1. 如果设置视界到对象 必须要有对象的位置 需要校验是否有对象 如果没有对象那么设置视界到自己
     *
     * @return CameraUpdate
     */
    private fun buildCameraUpdate(
        coupleLatLng: UserProfileCoordinate = uiState().value.coupleCurrentPosition,
        selfLatLng: UserProfileCoordinate = uiState().value.selfCurrentPosition,
        mapLevel: Float = uiState().value.mapLevel,
        visionTarget: VisionTarget = VisionTarget.LOVER
    ): CameraUpdate {
        // The bound-couple flag from bindInfo and the requested target choose the centre; the
        // couple's coordinates decide only the fallback below.
        val couple = bindInfo().hasCouple.value
        val latLng = if (couple && visionTarget == VisionTarget.LOVER) {
            // The chosen target is recorded in CameraTargetHolder, which onFeedbackClick reads
            // back.
            CameraTargetHolder.setTarget(VisionTarget.LOVER)
            Logger.getInstance().info("test_camera . 切换镜头到对象 " + "${JsonUtils.toJson(coupleLatLng)}  mapLevel $mapLevel")
            // A couple at exactly 0.0, 0.0 counts as unset. For example, couple (0.0, 0.0) and
            // self (31.2, 121.6) centre the camera on the self position.
            if (coupleLatLng.latitude == 0.0 && coupleLatLng.longitude == 0.0) {
                Logger.getInstance().info("test_camera . 对象位置为默认值，使用自己的位置 ${JsonUtils.toJson(selfLatLng)}")
                LatLng(selfLatLng.latitude, selfLatLng.longitude)
            } else
                LatLng(coupleLatLng.latitude, coupleLatLng.longitude)
        } else {
            CameraTargetHolder.setTarget(VisionTarget.SELF)
            Logger.getInstance().info("test_camera . 切换镜头到自己 " + "${JsonUtils.toJson(selfLatLng)} $mapLevel")
            LatLng(selfLatLng.latitude, selfLatLng.longitude)
        }
        // Tilt and bearing are both 0, so every update built here also resets any rotation.
        val cameraPosition = CameraPosition(latLng, mapLevel, 0f, 0f)
        return CameraUpdateFactory.newCameraPosition(cameraPosition)
    }

    /**
     * Showing and hiding both change bubbleVisible only while the visible config's type is BOTH.
     */
    override fun showBothBubbles() = handleBubbleClick(GoogleBubbleType.BOTH.type, isShow = true)

    override fun hideBothBubbles() = handleBubbleClick(GoogleBubbleType.BOTH.type, isShow = false)

    fun init() {
        Logger.getInstance()
            .info("test_collect.. 调用方法 init ${TAG}. isInitialized: ${initialized.get()}")
        launchJob {
            requestData()///初始化数据
            // compareAndSet makes the start atomic, so two init calls that race still start the
            // collectors only once.
            if (!initialized.get() && initialized.compareAndSet(false, true)) {
                collectUpdates()
            }
        }
        jobManager.bind(this)
    }

    override fun onBothVisionChange(visionTarget: VisionTarget) {
        Logger.getInstance().info("test_camera .onBothVisionChange  切换镜头到 $visionTarget")
        // Default arguments fill in the positions and map level from the current UI state.
        val cameraUpdate = buildCameraUpdate(visionTarget = visionTarget)
        val update = Pair(false, cameraUpdate)
        setState { copy(cameraUpdate = update) }
    }

    override fun sendBubblePolicy() {
        val bubble = uiState().value.coupleBubbleBean
        // Without a big bubble nothing is sent; any missing string is replaced by an empty one.
        val policyInfo = bubble.bigBubble ?: return
        val downloadUrl = policyInfo.downloadUrl ?: ""
        val downloadImageUrl = policyInfo.downloadImageUrl ?: ""
        val bubbleContent = policyInfo.content ?: ""
        val policyPage = policyInfo.policyPage ?: ""
        val addParameter = bubble.addParameter ?: ""
        val policyActionBean = OnlineOperatorPolicyConfigActionBean(
            linkContent = bubbleContent,
            linkDownloadUrl = downloadUrl,
            linkDownloadImageUrl = downloadImageUrl,
            orderAlive = policyPage,
            addParameter = addParameter,
        )
        val p = OpenPolicyEffect(policyActionBean)
        sendEffect(p)
    }


    override fun onCameraSwitch() {
        Logger.getInstance().info("test_camera. 监听到视角切换")
        val currentHasCouple = uiState().value.hasCouple  // 当前是否有对象
        // The repository returns the new camera target and its CameraUpdate together; each cast
        // throws if the stored value is null or of another type.
        val currentCameraPosition = repository.buildCameraSwitch(
            currentHasCouple,
            HomeDataStore.selfPosition().current() as IndexUpdatePositionBean,
            HomeDataStore.couplePosition().current() as IndexUpdatePositionBean,
            HomeDataStore.mapConfig().current() as IndexUpdateMapBean
        )
        val transformState = currentCameraPosition.first  // 镜头目标
        val cameraUpdate = currentCameraPosition.second   // 获取相机状态

        setState { copy(visionTarget = transformState, cameraUpdate = Pair(false, cameraUpdate)) }
    }

    override fun refreshAll() {
        // Each call starts its own request, which also waits through the 10-second refresh delay
        // after a success.
        launchJob { requestData() }
    }

    fun release() {
        // Only the repository is released; onCleared does not call this.
        repository.release()
    }

    /**
     * Acts only when the type matches the visible config's type; otherwise the call only logs.
     */
    private fun handleBubbleClick(type: Int, isShow: Boolean) {
        val mapBubbleInfo = uiState().value.visibleConfig
        val currentBubble = mapBubbleInfo.type
        Logger.getInstance().info("test_bubble_click. 点击气泡. 当前类型 $currentBubble")
        // 仅处理当前类型的气泡
        if (currentBubble == type) setState { copy(bubbleVisible = isShow) }
    }

    override fun onFeedbackClick() {
        val currentTarget = CameraTargetHolder.currentTarget()
        Logger.getInstance().info("test_collect . 点击反馈切换镜头 当前镜头 $currentTarget")
        // Any target other than SELF re-centres on LOVER, which buildCameraUpdate may still turn
        // into the self position.
        if (currentTarget == VisionTarget.SELF) {
            onBothVisionChange(VisionTarget.SELF)
        } else {
            onBothVisionChange(VisionTarget.LOVER)
        }
    }

    private val defaultCoordinates = listOf(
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
}
