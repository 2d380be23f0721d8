/*
 * Loads one trip's details, turns them into page text and a map scene, and replays the route on a
 * timer. Creation launches the load. On the main dispatcher the result resets and refills mapState
 * and formState, frames the route bounds, then tries to start playback. The route is split into
 * line-type segments and sampled into frames at even fractions of its length, each holding the
 * marker position, the visible segment parts and the revealed marker IDs. Playback needs both
 * onPageEnter and a finished load, and it publishes a session-numbered model that
 * buildTrackPlaybackCBO converts for the map.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import amap.runtime.getPlaybackLimit
import app.amap.AmapCoordinateBoundsCBO
import app.amap.AmapCoordinateCBO
import app.amap.AmapEdgePaddingCBO
import app.amap.AmapLogoCBO
import app.amap.AmapTrackPlaybackCBO
import app.amap.AmapTrackPlaybackFrame
import app.amap.AmapTrackPlaybackPolylineFrame
import app.amap.AmapPropertiesCBO as MapProperties
import app.bridge2.ColorBridge
import app.bridge2.DateBridge
import app.bridge2.LayoutBridge
import app.bridge2.StringBridge
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.TimerFacade
import app.launch.TripDetails
import app.home.map.LineType
import app.home.map.MapScreenState
import app.home.map.TrackMode
import app.home.map.TripDetailsTrackAnimationModel
import app.home.map.TripDetailsTrackSegmentModel
import app.home.map.TripDetailsInfoStatItemModel
import app.home.map.TripDetailsMapMarkerModel
import app.home.map.TripDetailsPlaybackEventMarkerModel
import app.home.map.TripDetailsRuntimePlaybackModel
import app.home.map.TripDetailsState
import app.home.map.TripDetailsTrackRawPointModel
import app.home.map.TripDetailsTrackSegmentDistanceContextModel
import app.home.map.TripDetailsTrackPlaybackFrameModel
import app.home.map.TripDetailsTrackPlaybackModel
import app.home.map.TripDetailsTrackPlaybackSegmentRenderModel
import app.map.amap.AmapShowCoordinateBoundsIBO
import app.model2.TripDetailsLoadOBO
import app.renratec.bind.app.AppEntry
import app.renratec.bind.param.TripDetailsParam
import app.renratec.bind.repository.response.CutPointsResp
import enums.PageType
import maptypes.LogoPosition
import maptypes.MapType
import location.types.MapStyle
import app.location.LocationHelper
import geo.search.MapStyleLoader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.ArrayList
import java.util.LinkedHashSet

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 轨迹详情 ViewModel 实现
 *
 * 负责处理轨迹详情页的数据加载、状态管理、地图交互及轨迹回放等逻辑。
 */
class TripDetailsViewModelImpl(
) : ViewModel() {

    /**
     * TRACK_PLAYBACK_TIMER_NAME is the one key for every TimerFacade call, so a new playback timer
     * replaces the old one. AVATAR_MARKER_ID is shared by secondaryMarker and the playback
     * movingMarkerId, so the replay moves the same marker the page first shows.
     */
    companion object {
        private const val TRACK_PLAYBACK_TIMER_NAME = "TripDetailsViewModelImpl.TrackPlaybackTimer"
        private const val AVATAR_MARKER_ID = "trip_detail_avatar_marker"
        private const val DEFAULT_STROKE_WIDTH = 8
        /**
         * Edge padding handed to AmapEdgePaddingCBO by buildMapPadding. The top value has the
         * navigation bar height added at call time.
         */
        private val PADDING_LEFT = 36
        private val PADDING_TOP = 60
        private val PADDING_RIGHT = 36
        private val PADDING_BOTTOM = 272
    }

    /**
     * initModelIfNeeded checks these guards. isInitializing is set before the launch. Both flags
     * change back only inside the main-dispatcher block at the end of fetchTripDetails.
     */
    private var isInitializing = false
    private var isLoaded = false

    /**
     * Each is a single instance handed out by the getters. applyMapState and applyFormState copy
     * fields into it instead of replacing it, so holders of the returned objects keep seeing
     * updates.
     */
    private val mapState = MapScreenState()
    private val formState = TripDetailsState()

    /**
     * Incremented by resetPlaybackState. tryStartRuntimeTrackPlaybackIfReady assigns current + 1
     * when its timer fires, and that number is stamped on the runtime playback model.
     */
    private var playbackSessionId = 0
    /**
     * Set to true only when the playback timer fires. While it is true,
     * tryStartRuntimeTrackPlaybackIfReady returns without starting again.
     */
    private var isPlaybackRunning = false
    /**
     * Zero means no replay has begun. getCameraPoint uses a non-zero value to work out which frame
     * is showing.
     */
    private var playbackStartTime = 0L
    /**
     * Set by onPageEnter. Playback cannot start while it is false.
     */
    private var isActive = false

    init {
        // Launches the load. The result is applied later, through a separate Dispatchers.Main
        // launch, after this init block has set routeStyle.
        initModelIfNeeded()
        // reloadMapData saves and restores routeStyle around its reset, so this style survives
        // every load.
        mapState.routeStyle = buildMapProperties()
    }

    /** 获取表单状态 */
    fun getFormState(): TripDetailsState {
        return formState
    }

    /** 获取地图状态 */
    fun getMapState(): MapScreenState {
        return mapState
    }

    /** 页面显示时处理 */
    fun onPageStart() {
    }

    /** 页面进入时处理 */
    fun onPageEnter() {
        // Must come before tryStartRuntimeTrackPlaybackIfReady, which returns while isActive is
        // false. If the data is not loaded yet, the call finds no frames and returns.
        // fetchTripDetails tries again once loading finishes.
        isActive = true
        // 重新聚焦轨迹范围
        scheduleTrackCameraFocusRetry()
        // 尝试开始轨迹回放
        tryStartRuntimeTrackPlaybackIfReady()
    }

    /**
     * 初始化模型数据（如果未初始化）
     *
     * 加载用户轨迹详情数据
     */
    fun initModelIfNeeded() {
        // Repeated calls during a load or after it do nothing, so the page loads its data at most
        // once per ViewModel unless the flags are reset.
        if (isLoaded || isInitializing) return
        isInitializing = true
        // The fetch runs in viewModelScope and is cancelled with the ViewModel. The apply step it
        // launches runs in AppEntry.scope.
        viewModelScope.launch {
            fetchTripDetails()
        }
    }

    /**
     * 初始化模型数据（协程版本）
     *
     * 未加载且未在加载时开始加载用户轨迹详情数据
     */
    suspend fun initModelSuspend() {
        // 如果已经加载或正在加载，直接返回
        if (isLoaded || isInitializing) return
        // Returns as soon as the load is launched and does not wait for the data to arrive.
        initModelIfNeeded()
    }

    /** 返回上一页 */
    suspend fun navigateBack() {
        NavigationFacade.goBack(null, null)
    }

    /** 跳转到会员页 */
    suspend fun navigateToPremium() {
        NavigationFacade.navigateTo(PageType.PREMIUM_PAGE, null)
    }

    /**
     * 异步获取轨迹详情数据
     *
     * 从服务获取轨迹数据并应用到页面
     */
    private suspend fun fetchTripDetails() {
        // With no param, the page loads the user's own trip (isSelf true) with locationIdEnd 0.
        val param = NavigationFacade.getParam(PageType.TRIP_DETAILS_PAGE) as TripDetailsParam?
        val isSelf = param?.isSelf ?: true
        val locationIdEnd = param?.locationIdEnd ?: 0L
        // 获取轨迹状态数据
        val load = TripDetails.load(isSelf, locationIdEnd)
        // 切换到主线程应用数据
        AppEntry.scope.launch(Dispatchers.Main) {
            // The map state must be filled first. The focus and playback calls below read overlay,
            // trackMode and viewport, which this step sets.
            reloadMapData(load)
            applyLoadedFormData(load)
            // An earlier call from onPageEnter found overlay null and did nothing. Now the bounds
            // exist.
            scheduleTrackCameraFocusRetry()
            tryStartRuntimeTrackPlaybackIfReady()
            // The flags are set last, so initModelIfNeeded keeps refusing until the data is fully
            // applied.
            isLoaded = true
            isInitializing = false
        }
    }

    /**
     * 应用已加载的表单数据
     */
    private fun applyLoadedFormData(load: TripDetailsLoadOBO) {
        // Resets every field that applyFormState copies back to its default, then writes the
        // loaded values over them.
        applyFormState(TripDetailsState())
        applyLoadedFormDetails(load)
    }

    /**
     * 重新加载地图数据
     *
     * 1. 保存当前地图样式和地图属性
     * 2. 重置地图状态
     * 3. 恢复地图样式和地图属性
     * 4. 将 Logo 位置设为居中
     * 5. 应用加载的地图数据
     */
    private fun reloadMapData(load: TripDetailsLoadOBO) {
        // mapStyle and routeStyle are saved because applyMapState overwrites them with fresh
        // defaults. mapStyle is the object the camera methods call, so keeping it keeps the camera
        // link.
        val currentMapStyle = mapState.mapStyle
        val currentRoadSettings = mapState.routeStyle
        applyMapState(MapScreenState())
        mapState.mapStyle = currentMapStyle
        mapState.routeStyle = currentRoadSettings
        // markerStyle is taken from the reset default. Only its logo is changed, to centred.
        mapState.markerStyle = mapState.markerStyle.copy(
            logo = AmapLogoCBO(
                position = LogoPosition.CENTER
            )
        )
        applyLoadedMapDetails(load)
    }

    private fun applyLoadedFormDetails(load: TripDetailsLoadOBO) {
        // Non-premium users get the localized placeholder in place of the start and end points,
        // and every stat number passes through formatVipText with the premium flag.
        val premium = load.isVip
        val placeholder = DeviceInfoFacade.localize("global_mask_address")
        val startTimeText = formatTime(load.startTimestamp)
        val endTimeText = formatTime(load.endTimestamp)
        val options = load.cardContentList.map { card ->
            TripDetailsInfoStatItemModel(
                title = card.title,
                number = StringBridge.formatVipText(premium, card.num),
                unit = card.unit
            )
        }
        formState.setPremium(premium)
        // selected is always the opposite of premium.
        formState.setSelected(!premium)
        // A null start or end point shows as an empty string for premium users.
        formState.setTitleText(if (premium) (load.startPoint ?: "") else placeholder)
        formState.setSubtitleText(if (premium) (load.endPoint ?: "") else placeholder)
        // The hint and placeholder both get the start time. The footer and endPointLabel both get
        // the end time.
        formState.setHintText(startTimeText)
        formState.setFooterText(endTimeText)
        formState.setDescriptionText("")
        formState.setWarningText("")
        formState.setStartPointLabel("")
        formState.setTagText("")
        // Literal keys, stored as given.
        formState.setHeaderText("tripdetails_startpoint")
        formState.setErrorText("tripdetails_endpoint")
        formState.setPlaceholderText(startTimeText)
        formState.setEndPointLabel(endTimeText)
        formState.setOptions(options)
        formState.setButtonText(DeviceInfoFacade.localize("global_button_goPremium"))
    }

    private fun applyLoadedMapDetails(load: TripDetailsLoadOBO) {
        // The route is built from the filtered points. Its distances, bounds, start point and
        // marker reveal distances all index into the same fullPoints list.
        val trackRoute = buildTrackRoute(load.cutPointList)
        val trackDistances = computeCumulativeDistances(trackRoute.fullPoints)
        // With no points, both the start marker and the avatar marker sit at a default coordinate.
        val trackStart = trackRoute.fullPoints.firstOrNull() ?: AmapCoordinateCBO()
        val trackBounds = computeTrackBounds(trackRoute.fullPoints)
        val trackPadding = buildMapPadding()
        val trackMode = TrackMode.TRACK_BOUNDS
        val maxSpeedMarker = buildMaxSpeedMarker(load)
        // Phone markers come from the raw cut points with debugIndex 1, the same points
        // filterRawPoints drops from the route. Each marker is then revealed at the distance of
        // the nearest kept point.
        val phoneMarkerList = buildPhoneMarkers(load.isVip, load.cutPointList)
        val maxSpeedMarkerEvent = findMarkerEvent(
            marker = maxSpeedMarker,
            trackPoints = trackRoute.fullPoints,
            trackDistances = trackDistances
        )
        val phoneMarkerEvents = buildPhoneMarkerEvents(
            markers = phoneMarkerList,
            trackPoints = trackRoute.fullPoints,
            trackDistances = trackDistances
        )
        // Yields an empty playback model when the route has fewer than two points.
        // tryStartRuntimeTrackPlaybackIfReady then does nothing.
        val trackPlaybackModel = buildAvatarAnimation(
            trackAnimationModel = trackRoute,
            maxSpeedMarkerEvent = maxSpeedMarkerEvent,
            phoneMarkerEvents = phoneMarkerEvents
        )
        // TRACK_BOUNDS makes the first focus frame the whole route, and the first focusTrackCamera
        // call then moves to the avatar.
        mapState.trackMode = trackMode
        mapState.padding = trackPadding
        // The zoom focusAvatarMarker uses when it centres on the marker.
        mapState.zoom = 18f
        mapState.overlay = trackBounds
        mapState.navigationBarPoint = "navigationbar_point"
        mapState.caption = getTrackColor()
        // cameraState holds the route with its segments, and viewport holds the precomputed
        // playback. tryStartRuntimeTrackPlaybackIfReady reads both.
        mapState.cameraState = trackRoute
        mapState.viewport = trackPlaybackModel
        // Stays empty until the playback timer fires and publishes the runtime model.
        mapState.playbackModel = TripDetailsRuntimePlaybackModel()
        mapState.primaryMarker = TripDetailsMapMarkerModel("trip_detail_start_marker", trackStart)
        // The avatar starts at the first track point. Playback frames move it by AVATAR_MARKER_ID.
        mapState.secondaryMarker = TripDetailsMapMarkerModel(
            markerId = AVATAR_MARKER_ID,
            coordinate = trackStart,
            avatarUrl = load.avatarUrl,
            detail = ""
        )
        // The reveal events are kept so the runtime model can list the event markers later.
        mapState.revealMarker = maxSpeedMarkerEvent
        mapState.revealMarkers = phoneMarkerEvents
        mapState.speed = 11f
        mapState.tilt = 14f
        mapState.bearing = 13f
        mapState.scale = 12f
        mapState.heading = 10f
    }

    private fun buildMapProperties(): MapProperties {
        // Called once from init. reloadMapData keeps the result across reloads.
        val styleOptions = MapStyleLoader.loadStyle(MapStyle.ARRIVE_TRACK)
        val mapType = MapType.NORMAL
        return MapProperties(
            isShowBuildings = true,
            isIndoorEnabled = false,
            customMapStyle = styleOptions,
            mapType = mapType
        )
    }

    /**
     * A null, zero or negative timestamp gives an empty string. Any other value is formatted as
     * hours and minutes.
     */
    private fun formatTime(timestamp: Long?): String {
        if (timestamp == null) return ""
        if (timestamp <= 0L) return ""
        return DateBridge.formatTimestamp(timestamp, "HH:mm")
    }

    private fun buildMaxSpeedMarker(load: TripDetailsLoadOBO): TripDetailsMapMarkerModel? {
        val tag = load.maxSpeedTag ?: return null
        // A tag is dropped when its speed is not positive, or when both coordinates are exactly
        // 0.0. A point with only one zero coordinate is kept.
        if (tag.speedKm <= 0 || (tag.latitude == 0.0 && tag.longitude == 0.0)) return null
        return TripDetailsMapMarkerModel(
            markerId = "trip_detail_max_speed_marker",
            coordinate = AmapCoordinateCBO(tag.latitude, tag.longitude),
            detail = StringBridge.formatVipText(load.isVip, tag.speedKm.toString())
        )
    }

    private fun buildPhoneMarkers(
        premium: Boolean,
        cutPointList: List<CutPointsResp>
    ): List<TripDetailsMapMarkerModel> {
        // Non-premium trips get no phone markers at all.
        if (!premium) return emptyList()
        return buildList {
            // The counter rises only when a marker is added, so skipped points leave no gaps in
            // the IDs. For example, three debugIndex-1 points where the second lacks a latitude
            // give _0 and _1.
            var markerIndex = 0
            cutPointList.forEach { cutPoint ->
                cutPoint.points.forEach { point ->
                    if (point.debugIndex == 1) {
                        // This return@forEach leaves only the inner lambda, so it skips just this
                        // point.
                        val latitude = point.latitude ?: return@forEach
                        val longitude = point.longitude ?: return@forEach
                        add(
                            TripDetailsMapMarkerModel(
                                markerId = "trip_detail_phone_marker_" + markerIndex,
                                coordinate = AmapCoordinateCBO(latitude, longitude)
                            )
                        )
                        markerIndex++
                    }
                }
            }
        }
    }

    private fun findMarkerEvent(
        marker: TripDetailsMapMarkerModel?,
        trackPoints: List<AmapCoordinateCBO>,
        trackDistances: List<Float>
    ): TripDetailsPlaybackEventMarkerModel? {
        // A null marker or an empty track gives null, which buildPhoneMarkerEvents drops.
        if (marker == null || trackPoints.isEmpty()) return null
        // The reveal distance is the cumulative distance at the track point nearest the marker.
        // The distance list matches the track point by point, so the 0 fallback applies only if
        // the two lists differ in length.
        val nearestIndex = findNearestPointIndex(marker.coordinate, trackPoints)
        return TripDetailsPlaybackEventMarkerModel(
            marker = marker,
            revealDistance = trackDistances.getOrElse(nearestIndex) { 0f }
        )
    }

    private fun buildPhoneMarkerEvents(
        markers: List<TripDetailsMapMarkerModel>,
        trackPoints: List<AmapCoordinateCBO>,
        trackDistances: List<Float>
    ): List<TripDetailsPlaybackEventMarkerModel> {
        return markers.mapNotNull { marker ->
            findMarkerEvent(marker, trackPoints, trackDistances)
        }
    }

    private fun buildTrackRoute(cutPointList: List<CutPointsResp>): TripDetailsTrackAnimationModel {
        // An empty input gives a model with no points and no segments. The bounds are then null,
        // and no playback is built.
        if (cutPointList.isEmpty()) {
            return TripDetailsTrackAnimationModel()
        }
        val rawPoints = buildList {
            cutPointList.forEach { cutPoint ->
                val isCar = cutPoint.type == "car"
                cutPoint.points.forEach { pointResp ->
                    val latitude = pointResp.latitude ?: return@forEach
                    // Points missing either coordinate are left out of the route entirely.
                    val longitude = pointResp.longitude ?: return@forEach
                    add(
                        TripDetailsTrackRawPointModel(
                            coordinate = AmapCoordinateCBO(latitude, longitude),
                            lineType = if (isCar) LineType.CAR else LineType.WALK,
                            watch = pointResp.debugIndex ?: 0
                        )
                    )
                }
            }
        }
        // fullPoints and the segment indices both come from this same filtered list, so segment
        // start and end indices can be used directly on the full-track distance list.
        val filtered = filterRawPoints(rawPoints)
        val routePoints = filtered.map { it.coordinate }
        return TripDetailsTrackAnimationModel(
            fullPoints = routePoints,
            segmentModels = if (filtered.size < 2) emptyList() else buildTrackSegments(filtered)
        )
    }

    /** 过滤掉标记为 1 的点，剩余不足两个点时保留原始点 */
    private fun filterRawPoints(
        rawPointModels: List<TripDetailsTrackRawPointModel>
    ): List<TripDetailsTrackRawPointModel> {
        // For example, watch values [0,1,1,0,0] leave three points. Values [1,1,0] would leave one
        // point, so all three raw points are kept, watch-1 points included.
        val filtered = rawPointModels.filter { it.watch != 1 }
        if (filtered.size < 2) return rawPointModels
        return filtered
    }

    /** 按出行方式把连续的点切分为轨迹段，相邻段共享分界点 */
    private fun buildTrackSegments(
        rawPointModels: List<TripDetailsTrackRawPointModel>
    ): List<TripDetailsTrackSegmentModel> {
        // The segment IDs are numbered by creation order. Segments share boundary points, so a
        // line never has a gap where the mode changes.
        if (rawPointModels.size < 2) return emptyList()
        val segments = ArrayList<TripDetailsTrackSegmentModel>()
        var currentLineType = rawPointModels.first().lineType
        // The first segment begins at index 0 with the first point.
        var currentPoints = mutableListOf(rawPointModels.first().coordinate)
        var startIndex = 0
        for (index in 1 until rawPointModels.size) {
            val point = rawPointModels[index]
            if (point.lineType == currentLineType) {
                currentPoints.add(point.coordinate)
            } else {
                // The previous point closes the old segment and also opens the new one. For types
                // W,W,C,C,W the segments are W 0..1, C 1..3 and W 3..4.
                val endIndex = index - 1
                segments.add(
                    TripDetailsTrackSegmentModel(
                        segmentId = "trip_detail_track_segment_" + segments.size,
                        lineType = currentLineType,
                        startIndex = startIndex,
                        endIndex = endIndex,
                        points = currentPoints.toList()
                    )
                )
                currentLineType = point.lineType
                // If the type changes at index 1, the first segment holds only one point.
                // buildSegmentContexts skips such segments.
                currentPoints = mutableListOf(rawPointModels[endIndex].coordinate, point.coordinate)
                startIndex = endIndex
            }
        }
        // The last open run always becomes a segment ending at lastIndex.
        segments.add(
            TripDetailsTrackSegmentModel(
                segmentId = "trip_detail_track_segment_" + segments.size,
                lineType = currentLineType,
                startIndex = startIndex,
                endIndex = rawPointModels.lastIndex,
                points = currentPoints.toList()
            )
        )
        return segments
    }

    /**
     * An empty list gives null. That disables bounds framing, and focusTrackCamera returns early
     * when overlay is null.
     */
    private fun computeTrackBounds(trackPoints: List<AmapCoordinateCBO>): AmapCoordinateBoundsCBO? {
        if (trackPoints.isEmpty()) return null
        // All four extremes start from the first point, and every point widens them.
        var minLatitude = trackPoints.first().latitude
        var maxLatitude = trackPoints.first().latitude
        var minLongitude = trackPoints.first().longitude
        var maxLongitude = trackPoints.first().longitude
        trackPoints.forEach { point ->
            minLatitude = min(minLatitude, point.latitude)
            maxLatitude = max(maxLatitude, point.latitude)
            minLongitude = min(minLongitude, point.longitude)
            maxLongitude = max(maxLongitude, point.longitude)
        }
        return AmapCoordinateBoundsCBO(
            southWest = AmapCoordinateCBO(minLatitude, minLongitude),
            northEast = AmapCoordinateCBO(maxLatitude, maxLongitude)
        )
    }

    private fun getTrackColor(): String {
        // Resolved on each load and stored in mapState.caption.
        return ColorBridge.resolveColorName("TripDetails_green")
    }

    private fun buildMapPadding(): AmapEdgePaddingCBO {
        // The navigation bar height is read each time, and only the top padding uses it.
        return AmapEdgePaddingCBO(
            left = PADDING_LEFT,
            top = PADDING_TOP + LayoutBridge.getNavBarHeight(),
            right = PADDING_RIGHT,
            bottom = PADDING_BOTTOM
        )
    }

    private fun scheduleTrackCameraFocusRetry() {
        // Runs once per call, on the main dispatcher, without animation. It is called from
        // onPageEnter and after each load.
        AppEntry.scope.launch(Dispatchers.Main) {
            emitTrackBoundsEvent(isAnimated = false)
        }
    }

    private fun emitTrackBoundsEvent(isAnimated: Boolean) {
        // After focusAvatarMarker has switched to AVATAR_MARKER, re-entering the page does not
        // pull the camera back to the bounds.
        if (mapState.overlay == null || mapState.trackMode != TrackMode.TRACK_BOUNDS) return
        mapState.mapStyle.applySettings(
            AmapShowCoordinateBoundsIBO(
                bounds = mapState.overlay ?: AmapCoordinateBoundsCBO(),
                edgePadding = mapState.padding,
                animated = isAnimated
            )
        )
    }

    private fun computeCumulativeDistances(
        trackPoints: List<AmapCoordinateCBO>
    ): List<Float> {
        // Returns one value per point: 0 first, then the running total. For example, steps of 100
        // and 50 give [0,100,150]. A single point gives [0].
        if (trackPoints.isEmpty()) return emptyList()
        var distance = 0f
        return buildList {
            add(0f)
            for (index in 0 until trackPoints.lastIndex) {
                // Distances come from LocationHelper.distanceBetween in whatever unit it returns.
                // They are summed as Float.
                distance += LocationHelper.distanceBetween(
                    startLatitude = trackPoints[index].latitude,
                    startLongitude = trackPoints[index].longitude,
                    endLatitude = trackPoints[index + 1].latitude,
                    endLongitude = trackPoints[index + 1].longitude
                ).toFloat()
                add(distance)
            }
        }
    }

    private fun buildAvatarAnimation(
        trackAnimationModel: TripDetailsTrackAnimationModel,
        maxSpeedMarkerEvent: TripDetailsPlaybackEventMarkerModel?,
        phoneMarkerEvents: List<TripDetailsPlaybackEventMarkerModel>
    ): TripDetailsTrackPlaybackModel {
        // Playback needs at least two points, so there is a length to travel.
        if (trackAnimationModel.fullPoints.size < 2) {
            return TripDetailsTrackPlaybackModel()
        }
        // startDelayMs becomes the timer delay in tryStartRuntimeTrackPlaybackIfReady.
        // getCameraPoint uses durationMs to map elapsed time to a frame.
        return TripDetailsTrackPlaybackModel(
            movingMarkerId = AVATAR_MARKER_ID,
            durationMs = 2000,
            startDelayMs = 500,
            frameModels = buildAnimationFrames(
                trackAnimationModel = trackAnimationModel,
                maxSpeedMarkerEvent = maxSpeedMarkerEvent,
                phoneMarkerEvents = phoneMarkerEvents
            )
        )
    }

    private fun buildAnimationFrames(
        trackAnimationModel: TripDetailsTrackAnimationModel,
        maxSpeedMarkerEvent: TripDetailsPlaybackEventMarkerModel?,
        phoneMarkerEvents: List<TripDetailsPlaybackEventMarkerModel>
    ): List<TripDetailsTrackPlaybackFrameModel> {
        val trackPoints = trackAnimationModel.fullPoints
        if (trackPoints.size < 2) {
            return emptyList()
        }
        // The frame count comes from getPlaybackLimit. A count of zero or less makes repeat add
        // nothing, which yields no frames.
        val frameCount = getPlaybackLimit()
        val trackDistances = computeCumulativeDistances(trackPoints)
        val segmentContexts = buildSegmentContexts(
            trackSegments = trackAnimationModel.segmentModels,
            trackDistances = trackDistances
        )
        return buildList {
            // Clamped to at least 1 so the division cannot be by zero. With 5 frames, progress is
            // 0, 0.25, 0.5, 0.75 and 1. With 1 frame, the only progress is 0.
            val lastIndex = (frameCount - 1).coerceAtLeast(1)
            repeat(frameCount) { index ->
                add(
                    buildAnimationFrame(
                        progress = if (lastIndex <= 0) 1f else index.toFloat() / lastIndex,
                        trackPoints = trackPoints,
                        trackDistances = trackDistances,
                        segmentContexts = segmentContexts,
                        maxSpeedMarkerEvent = maxSpeedMarkerEvent,
                        phoneMarkerEvents = phoneMarkerEvents
                    )
                )
            }
        }
    }

    private fun findNearestPointIndex(
        targetPoint: AmapCoordinateCBO,
        trackPoints: List<AmapCoordinateCBO>
    ): Int {
        // An empty track gives index 0.
        if (trackPoints.isEmpty()) return 0
        var nearestIndex = 0
        var nearestDistance = Float.MAX_VALUE
        trackPoints.forEachIndexed { index, point ->
            val distance = LocationHelper.distanceBetween(
                startLatitude = targetPoint.latitude,
                startLongitude = targetPoint.longitude,
                endLatitude = point.latitude,
                endLongitude = point.longitude
            ).toFloat()
            // The strict comparison keeps the earlier index when two points are equally close.
            if (distance < nearestDistance) {
                nearestDistance = distance
                nearestIndex = index
            }
        }
        return nearestIndex
    }

    private fun buildSegmentContexts(
        trackSegments: List<TripDetailsTrackSegmentModel>,
        trackDistances: List<Float>
    ): List<TripDetailsTrackSegmentDistanceContextModel> {
        return buildList {
            trackSegments.forEach { segment ->
                if (segment.points.size < 2) return@forEach
                // The start and end distances are read from the full track at the segment's shared
                // boundary indices, so one segment's end distance equals the next one's start
                // distance.
                val startDistance = trackDistances.getOrElse(segment.startIndex) { 0f }
                // The segment's own distance list starts at 0, so clipTrackPoints needs a distance
                // measured from the segment start.
                val endDistance = trackDistances.getOrElse(segment.endIndex) { startDistance }
                add(
                    TripDetailsTrackSegmentDistanceContextModel(
                        segmentId = segment.segmentId,
                        lineType = segment.lineType,
                        segmentStartDistance = startDistance,
                        segmentEndDistance = endDistance,
                        segmentPoints = segment.points,
                        segmentDistanceList = computeCumulativeDistances(segment.points)
                    )
                )
            }
        }
    }

    private fun buildAnimationFrame(
        progress: Float,
        trackPoints: List<AmapCoordinateCBO>,
        trackDistances: List<Float>,
        segmentContexts: List<TripDetailsTrackSegmentDistanceContextModel>,
        maxSpeedMarkerEvent: TripDetailsPlaybackEventMarkerModel?,
        phoneMarkerEvents: List<TripDetailsPlaybackEventMarkerModel>
    ): TripDetailsTrackPlaybackFrameModel {
        // For example, with a total of 150, progress 0.5 gives 75 travelled.
        val totalDistance = trackDistances.lastOrNull() ?: 0f
        val travelledDistance = (progress.coerceIn(0f, 1f) * totalDistance)
            .coerceIn(0f, totalDistance)
        // An event marker shows from the first frame whose travelled distance reaches its reveal
        // distance. A marker nearest the first point has reveal distance 0, so it shows from frame
        // 0.
        val visibleMaxSpeedMarkerId = maxSpeedMarkerEvent
            ?.takeIf { travelledDistance >= it.revealDistance }
            ?.marker?.markerId
        val visiblePhoneMarkers = phoneMarkerEvents
            .filter { travelledDistance >= it.revealDistance }
            .map { it.marker }
        return TripDetailsTrackPlaybackFrameModel(
            travelledDistance = travelledDistance,
            markerPosition = interpolatePoint(travelledDistance, trackPoints, trackDistances),
            segmentRenderModels = buildFrameSegments(
                travelledDistance = travelledDistance,
                segmentContexts = segmentContexts
            ),
            visibleMaxSpeedMarkerId = visibleMaxSpeedMarkerId,
            visiblePhoneMarkerIdSet = visiblePhoneMarkers.map { it.markerId }.toSet()
        )
    }

    private fun interpolatePoint(
        travelledDistance: Float,
        trackPoints: List<AmapCoordinateCBO>,
        trackDistances: List<Float>
    ): AmapCoordinateCBO {
        if (trackPoints.isEmpty()) return AmapCoordinateCBO()
        if (travelledDistance <= 0f) return trackPoints.first()
        // Finds the first step whose end distance reaches the target, then interpolates linearly
        // in latitude and longitude. For example, with distances [0,100,150], 125 falls in step 1
        // at fraction 0.5, which is the midpoint of p1 and p2.
        for (index in 0 until trackDistances.lastIndex) {
            val startDistance = trackDistances[index]
            val endDistance = trackDistances[index + 1]
            if (travelledDistance <= endDistance) {
                val startPoint = trackPoints[index]
                // A zero-length step, from repeated points, returns its start point instead of
                // dividing by zero.
                if (endDistance <= startDistance) {
                    return startPoint
                }
                val fraction = ((travelledDistance - startDistance) / (endDistance - startDistance))
                    .coerceIn(0f, 1f)
                val endPoint = trackPoints[index + 1]
                return AmapCoordinateCBO(
                    latitude = startPoint.latitude + (endPoint.latitude - startPoint.latitude) * fraction,
                    longitude = startPoint.longitude + (endPoint.longitude - startPoint.longitude) * fraction
                )
            }
        }
        // A distance past the final cumulative value returns the last point.
        return trackPoints.last()
    }

    private fun computeSegmentPoints(
        travelledDistance: Float,
        segmentDistanceContext: TripDetailsTrackSegmentDistanceContextModel
    ): List<AmapCoordinateCBO> {
        if (segmentDistanceContext.segmentPoints.size < 2) return emptyList()
        return when {
            // Before the segment starts, nothing of it is drawn. Once the segment end is passed,
            // all of it is drawn.
            travelledDistance <= segmentDistanceContext.segmentStartDistance -> emptyList()
            travelledDistance >= segmentDistanceContext.segmentEndDistance -> {
                segmentDistanceContext.segmentPoints
            }
            else -> {
                // Converts to the segment's local distance. For example, a segment spanning
                // 100..150 at travelled 125 is clipped at 25.
                val localDistance = travelledDistance - segmentDistanceContext.segmentStartDistance
                clipTrackPoints(
                    travelledDistance = localDistance,
                    trackPoints = segmentDistanceContext.segmentPoints,
                    distanceList = segmentDistanceContext.segmentDistanceList
                )
            }
        }
    }

    private fun buildFrameSegments(
        travelledDistance: Float,
        segmentContexts: List<TripDetailsTrackSegmentDistanceContextModel>
    ): List<TripDetailsTrackPlaybackSegmentRenderModel> {
        // Every context gets a render model in each frame, even one with no visible points, so
        // each segment ID appears in every frame.
        return segmentContexts.map { context ->
            TripDetailsTrackPlaybackSegmentRenderModel(
                segmentId = context.segmentId,
                lineType = context.lineType,
                visiblePoints = computeSegmentPoints(travelledDistance, context)
            )
        }
    }

    private fun clipTrackPoints(
        travelledDistance: Float,
        trackPoints: List<AmapCoordinateCBO>,
        distanceList: List<Float>
    ): List<AmapCoordinateCBO> {
        if (trackPoints.isEmpty()) return emptyList()
        // Returns the points up to the last vertex passed, plus an interpolated tip. For example,
        // with distances [0,20,50] and 25 travelled, the result is p0, p1 and a point 5/30 of the
        // way from p1 to p2. Exactly 20 gives p0 followed by p1.
        if (travelledDistance <= 0f) return listOf(trackPoints.first())
        if (travelledDistance >= (distanceList.lastOrNull() ?: 0f)) return trackPoints
        for (index in 0 until distanceList.lastIndex) {
            if (travelledDistance <= distanceList[index + 1]) {
                return trackPoints.take(index + 1).toMutableList().apply {
                    add(
                        interpolatePoint(
                            travelledDistance = travelledDistance,
                            trackPoints = trackPoints,
                            trackDistances = distanceList
                        )
                    )
                }
            }
        }
        return trackPoints
    }

    private fun extractMarker(
        maxSpeedMarkerEvent: TripDetailsPlaybackEventMarkerModel?
    ): TripDetailsMapMarkerModel? {
        return maxSpeedMarkerEvent?.marker
    }

    private fun extractMarkers(
        phoneMarkerEvents: List<TripDetailsPlaybackEventMarkerModel>
    ): List<TripDetailsMapMarkerModel> {
        return phoneMarkerEvents.map { it.marker }
    }

    /**
     * No frames gives an empty model. Otherwise the frames and event markers are packed with the
     * session number and ready flag.
     */
    private fun buildRuntimePlaybackModel(
        trackPlaybackModel: TripDetailsTrackPlaybackModel,
        segmentModels: List<TripDetailsTrackSegmentModel>,
        maxSpeedMarkerEvent: TripDetailsPlaybackEventMarkerModel?,
        phoneMarkerEvents: List<TripDetailsPlaybackEventMarkerModel>,
        sessionId: Int,
        isReadyToPlay: Boolean
    ): TripDetailsRuntimePlaybackModel {
        if (trackPlaybackModel.frameModels.isEmpty()) {
            return TripDetailsRuntimePlaybackModel()
        }
        return TripDetailsRuntimePlaybackModel(
            movingMarkerId = trackPlaybackModel.movingMarkerId,
            segmentModels = segmentModels,
            frameModels = trackPlaybackModel.frameModels,
            maxSpeedMarker = extractMarker(maxSpeedMarkerEvent),
            phoneMarkerList = extractMarkers(phoneMarkerEvents),
            durationMs = trackPlaybackModel.durationMs,
            sessionId = sessionId,
            isReadyToPlay = isReadyToPlay
        )
    }

    /** 将运行时回放模型转换为地图回放数据 */
    fun buildTrackPlaybackCBO(): AmapTrackPlaybackCBO {
        // Until the playback timer fires, the model is empty, so the result has no frames and no
        // IDs.
        val playbackModel = mapState.playbackModel
        // LinkedHashSet keeps the segment order and drops repeated IDs.
        val segmentIdSet = LinkedHashSet<String>()
        playbackModel.segmentModels.forEach { segment ->
            segmentIdSet.add(segment.segmentId)
        }
        val frames = ArrayList<AmapTrackPlaybackFrame>()
        playbackModel.frameModels.forEach { frame ->
            val segments = ArrayList<AmapTrackPlaybackPolylineFrame>()
            frame.segmentRenderModels.forEach { segment ->
                segments.add(AmapTrackPlaybackPolylineFrame(segment.segmentId, segment.visiblePoints))
            }
            // Each frame carries the marker position, one polyline per segment and the IDs of the
            // markers visible by then.
            frames.add(AmapTrackPlaybackFrame(frame.markerPosition, segments, collectFrameMarkerIds(frame)))
        }
        return AmapTrackPlaybackCBO(
            playbackModel.movingMarkerId,
            collectMarkerIds(playbackModel),
            segmentIdSet,
            frames,
            playbackModel.durationMs,
            playbackModel.sessionId,
            playbackModel.isReadyToPlay
        )
    }

    /** 收集回放中所有事件标记点的 ID */
    private fun collectMarkerIds(playbackModel: TripDetailsRuntimePlaybackModel): Set<String> {
        // The max-speed marker ID comes first, then the phone marker IDs in order. Empty IDs are
        // left out.
        val markerIds = LinkedHashSet<String>()
        val maxSpeedMarker = playbackModel.maxSpeedMarker
        if (maxSpeedMarker != null && maxSpeedMarker.markerId.isNotEmpty()) {
            markerIds.add(maxSpeedMarker.markerId)
        }
        playbackModel.phoneMarkerList.forEach { marker ->
            if (marker.markerId.isNotEmpty()) {
                markerIds.add(marker.markerId)
            }
        }
        return markerIds
    }

    /** 收集当前帧可见标记点的 ID */
    private fun collectFrameMarkerIds(frameModel: TripDetailsTrackPlaybackFrameModel): Set<String> {
        // toMutableSet makes a new set, so adding the max-speed ID does not change the frame's own
        // set.
        val markerIds = frameModel.visiblePhoneMarkerIdSet.toMutableSet()
        val maxSpeedMarkerId = frameModel.visibleMaxSpeedMarkerId
        if (maxSpeedMarkerId != null && maxSpeedMarkerId.isNotEmpty()) {
            markerIds.add(maxSpeedMarkerId)
        }
        return markerIds
    }

    /**
     * Copies field by field through the setters, so observers of this.formState see each change.
     */
    private fun applyFormState(formState: TripDetailsState) {
        this.formState.setPremium(formState.isPremium)
        this.formState.setSelected(formState.isSelected)
        this.formState.setTitleText(formState.titleText)
        this.formState.setSubtitleText(formState.subtitleText)
        this.formState.setWarningText(formState.warningText)
        this.formState.setFooterText(formState.footerText)
        this.formState.setTagText(formState.tagText)
        this.formState.setDescriptionText(formState.descriptionText)
        this.formState.setHeaderText(formState.headerText)
        this.formState.setHintText(formState.hintText)
        this.formState.setPlaceholderText(formState.placeholderText)
        this.formState.setErrorText(formState.errorText)
        this.formState.setOptions(formState.options)
        this.formState.setStartPointLabel(formState.startPointLabel)
        this.formState.setEndPointLabel(formState.endPointLabel)
        this.formState.setButtonText(formState.buttonText)
    }

    /**
     * heading is not among the copied fields, so it keeps its previous value through a reset until
     * applyLoadedMapDetails sets it.
     */
    private fun applyMapState(mapState: MapScreenState) {
        this.mapState.mapStyle = mapState.mapStyle
        this.mapState.routeStyle = mapState.routeStyle
        this.mapState.markerStyle = mapState.markerStyle
        this.mapState.trackMode = mapState.trackMode
        this.mapState.padding = mapState.padding
        this.mapState.zoom = mapState.zoom
        this.mapState.overlay = mapState.overlay
        this.mapState.cameraState = mapState.cameraState
        this.mapState.navigationBarPoint = mapState.navigationBarPoint
        this.mapState.caption = mapState.caption
        this.mapState.viewport = mapState.viewport
        this.mapState.scale = mapState.scale
        this.mapState.playbackModel = mapState.playbackModel
        this.mapState.primaryMarker = mapState.primaryMarker
        this.mapState.secondaryMarker = mapState.secondaryMarker
        this.mapState.revealMarker = mapState.revealMarker
        this.mapState.speed = mapState.speed
        this.mapState.revealMarkers = mapState.revealMarkers
        this.mapState.bearing = mapState.bearing
        this.mapState.tilt = mapState.tilt
    }

    /**
     * Toggles between the two views with animation. In bounds mode it centres on the avatar,
     * otherwise it goes back to the whole route. With no bounds it does nothing.
     */
    fun focusTrackCamera() {
        if (mapState.overlay == null) return
        if (mapState.trackMode == TrackMode.TRACK_BOUNDS) {
            focusAvatarMarker(mapState, isAnimated = true)
        } else {
            focusTrackBounds(mapState, isAnimated = true)
        }
    }

    private fun focusAvatarMarker(
        state: MapScreenState,
        isAnimated: Boolean
    ) {
        // During playback this is the current frame's position. Before playback, it is the
        // avatar's starting point.
        val point = getCameraPoint(state)
        if (isAnimated) {
            state.mapStyle.animateTo(
                latitude = point.latitude,
                longitude = point.longitude,
                zoom = state.zoom
            )
        } else {
            state.mapStyle.moveTo(
                latitude = point.latitude,
                longitude = point.longitude,
                zoom = state.zoom
            )
        }
        // Switching the mode makes the next focusTrackCamera call return to the bounds, and it
        // stops emitTrackBoundsEvent from reframing the route.
        state.trackMode = TrackMode.AVATAR_MARKER
        state.navigationBarPoint = "navigationbar_route"
    }

    private fun focusTrackBounds(
        state: MapScreenState,
        isAnimated: Boolean
    ) {
        // The mode must be set before emitTrackBoundsEvent, which returns unless the mode is
        // TRACK_BOUNDS.
        state.trackMode = TrackMode.TRACK_BOUNDS
        state.navigationBarPoint = "navigationbar_point"
        emitTrackBoundsEvent(isAnimated)
    }

    private fun startPlaybackTimer(
        delayMillis: Long,
        block: suspend () -> Unit
    ) {
        // Any timer of the same name is cancelled before this one is registered and started.
        // stopPlaybackTimer stops and cancels it, so the same name is reused for every session.
        TimerFacade.cancelTimer(TRACK_PLAYBACK_TIMER_NAME)
        // The timer runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        TimerFacade.registerTimer(
            timerClassName = TRACK_PLAYBACK_TIMER_NAME,
            scope = viewModelScope,
            delayMs = delayMillis,
            intervalMs = 0L,
            callback = block
        )
        TimerFacade.startTimer(TRACK_PLAYBACK_TIMER_NAME)
    }

    private fun stopPlaybackTimer() {
        // Stops the timer first, then cancels it, always under the same name.
        cancelPlaybackTimer()
        TimerFacade.cancelTimer(TRACK_PLAYBACK_TIMER_NAME)
    }

    private fun cancelPlaybackTimer() {
        TimerFacade.stopTimer(TRACK_PLAYBACK_TIMER_NAME)
    }

    private fun tryStartRuntimeTrackPlaybackIfReady() {
        // The precomputed TripDetailsTrackPlaybackModel is stored in the viewport field, and the route with
        // its segments is stored in cameraState. Both come from applyLoadedMapDetails.
        val trackPlaybackModel = mapState.viewport
        // Playback starts at most once while isPlaybackRunning stays true. Calls before
        // onPageEnter return here.
        if (isPlaybackRunning || !isActive) return
        // No frames means the data is not loaded or the route has fewer than two points.
        if (trackPlaybackModel.frameModels.isEmpty()) return
        // The session number is worked out now, but playbackSessionId is assigned only when the
        // timer fires.
        val nextSessionId = playbackSessionId + 1
        val runtimePlaybackModel = buildRuntimePlaybackModel(
            trackPlaybackModel = trackPlaybackModel,
            segmentModels = mapState.cameraState.segmentModels,
            maxSpeedMarkerEvent = mapState.revealMarker,
            phoneMarkerEvents = mapState.revealMarkers,
            sessionId = nextSessionId,
            isReadyToPlay = true
        )
        // After startDelayMs, the callback publishes the model on the main dispatcher. Its start
        // time is what getCameraPoint measures elapsed playback from.
        startPlaybackTimer(trackPlaybackModel.startDelayMs.toLong()) {
            AppEntry.scope.launch(Dispatchers.Main) {
                playbackSessionId = nextSessionId
                isPlaybackRunning = true
                playbackStartTime = DateBridge.currentMillis()
                mapState.playbackModel = runtimePlaybackModel
            }
        }
    }

    /** 获取相机点（当前标记点位置） */
    private fun getCameraPoint(state: MapScreenState): AmapCoordinateCBO {
        val playbackModel = state.playbackModel

        // 如果正在播放动画，使用当前帧位置
        if (playbackStartTime > 0 && playbackModel.frameModels.isNotEmpty() && playbackModel.durationMs > 0) {
            // Maps elapsed time to the nearest frame. For example, 1000 of 2000 ms with 5 frames
            // (lastIndex 4) gives frame 2. Any time past durationMs stays on the last frame.
            val elapsed = (DateBridge.currentMillis() - playbackStartTime).coerceAtLeast(0L)
            val progress = (elapsed.toFloat() / playbackModel.durationMs).coerceIn(0f, 1f)
            val lastIndex = playbackModel.frameModels.lastIndex
            val frameIndex = (progress * lastIndex).roundToInt().coerceIn(0, lastIndex)
            return playbackModel.frameModels[frameIndex].markerPosition
        }

        // 否则使用当前标记点位置
        return state.secondaryMarker.coordinate
    }

    private fun resetPlaybackState() {
        // The new session number differs from the one on any model already published. Clearing the
        // start time makes getCameraPoint fall back to the avatar coordinate.
        playbackSessionId++
        playbackStartTime = 0L
        stopPlaybackTimer()
        // Empties the published model, so buildTrackPlaybackCBO returns no frames afterwards.
        mapState.playbackModel = TripDetailsRuntimePlaybackModel()
    }

    /** ViewModel 清理时调用 */
    override fun onCleared() {
        // Stops the playback timer and clears playback state before the base class clears.
        resetPlaybackState()
        super.onCleared()
    }
}
