/*
 * Replays two owners' location tracks for one day on a map, the PARTNER and SELF roles, minute by
 * minute. Loading starts from init on a background dispatcher: seekToDefaultTime picks the day
 * start and stores it with the owner time zone in timeState, then reloadTrackOnly queries both
 * owners in parallel and passes the results to applyTrackResult, which sorts, builds markers and
 * polylines and places the camera. After that, slider moves, tag stepping and marker taps all end
 * in rebuildTrack. rebuildTrack finds each owner's avatar point and highlighted tag for the chosen
 * minute by binary search over time-sorted lists. Those lookups depend on the sorted fields and on
 * timeState.playbackPosition being set first, so the load order matters.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import app.amap.AmapCoordinateBoundsCBO
import app.amap.AmapCoordinateCBO
import app.amap.AmapEdgePaddingCBO
import app.amap.AmapLogoCBO
import app.amap.AmapPropertiesCBO as MapProperties
import app.amap.AmapSettingsCBO as MapSettings
import app.bridge.LocationStateFacade
import app.bridge2.ColorBridge
import app.bridge2.DateBridge
import app.bridge2.LayoutBridge
import app.bridge2.StringBridge
import app.facade.NavigationFacade
import app.facade.ToastFacade
import app.facade.TipDialogFacade
import app.facade.VibratorFacade
import app.facade2.DateQueryFacade
import app.home.map.CounterState
import app.home.map.FootprintsAvatarState
import app.home.map.FootprintsPolylineModel
import app.home.map.FootprintsUserState
import app.home.map.ProgressState
import app.map.amap.AmapShowCoordinateBoundsIBO
import app.map.line.DottedLineType
import app.map.line.LineCapType
import app.map.line.LineJoinType
import location.types.MapStyle
import geo.search.MapStyleLoader
import app.model2.FootprintsLineSegmentOBO
import app.model2.FootprintsLoadTrackOBO
import app.model2.FootprintsPointOBO
import app.model2.FootprintsTagOBO
import app.renratec.bind.app.AppEntry
import app.renratec.bind.param.FootprintsParam
import amap.AmapCamera
import enums.CameraMode
import enums.Gender
import enums.OwnerRole
import enums.PageType
import footprint.FootprintsSeekResultPBO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import state.UserHolder
import kotlin.math.abs

class FootprintsViewModelImpl : ViewModel() {

    /**
     * loadModelFromService checks these flags so the full load runs once. loading also blocks a
     * second call while one is running, and it is reset in finally so a failed load can be
     * retried.
     */
    var modelLoaded = false
    var loading = false

    /**
     * Every id from buildMarkerId starts with this prefix. tagBelongsToOwner depends on an id
     * being this prefix, then the owner, then an underscore.
     */
    val markerIdPrefix = "footprints_tag_marker_"
    /**
     * Length of one slider step in milliseconds. seekPointAndTag multiplies a minute index by it,
     * and minuteOffsetOf divides by it.
     */
    val intervalMs = DateBridge.secondsToMillis(60L)
    /**
     * Highest minute index, 24*60-1 = 1439. rebuildTrack clamps to 0..1439.
     */
    val minutesPerDay = 24 * 60 - 1
    val dayPattern = "yyyyMMdd"
    /**
     * buildPolylines draws dashed segments 4 wide and solid ones 2 wide.
     */
    val dashedLineWidth = "4".toFloat()
    val solidLineWidth = "2".toFloat()
    /**
     * Edge padding given to buildMapPadding, which passes each value through LayoutBridge.pxToDp:
     * 16 left and right, 60 top, 80 bottom.
     */
    val mapPaddingSmall = "16".toInt()
    val mapPaddingTop = "60".toInt()
    val mapPaddingBottom = "80".toInt()
    /**
     * Zoom used whenever the camera centers on one owner or on a bounds box that is a single
     * point.
     */
    val zoomLevel = 18f

    /**
     * fitBounds treats a box whose latitude and longitude spans are both below this many degrees
     * as a single point.
     */
    val coordinateEpsilon = 1e-7
    /**
     * buildPolylines drops segments with fewer points than this.
     */
    val minPointsPerSegment = 2

    /**
     * Owner whose time zone picks the day. It starts as the partner role's string value, and
     * nothing in this class changes it.
     */
    var currentOwner = OwnerRole.PARTNER.value.toString()
    /**
     * Replaced together by applyTrackResult and emptied by clearTrackState. The per-owner lists
     * are sorted by timestamp, which the binary searches in pointAt and tagAt need. allPoints
     * mixes both owners and feeds the BOTH_CENTER bounds. allTags holds built tags that carry
     * marker ids.
     */
    var allPoints: List<FootprintsPointOBO> = emptyList()
    var allTags: List<FootprintsTagOBO> = emptyList()
    var partnerPoints: List<FootprintsPointOBO> = emptyList()
    var partnerTags: List<FootprintsTagOBO> = emptyList()
    var selfPoints: List<FootprintsPointOBO> = emptyList()
    var selfTags: List<FootprintsTagOBO> = emptyList()
    /**
     * Marker id of the tag last stepped to or tapped. findAdjacentTag steps from it, and any
     * slider move clears it.
     */
    var selectedTagId: String? = null

    /**
     * Last single-owner camera mode, which lets toggleCameraMode leave BOTH_CENTER toward the
     * other owner.
     */
    var lastCameraMode: CameraMode = CameraMode.PARTNER


    /**
     * timeState holds the day start in playbackPosition, the time zone in errorMessage, the
     * formatted text and axis visibility. mapState holds markers, camera and styles.
     * pagingState.count is the current minute index.
     */
    val timeState: ProgressState = ProgressState()
    val mapState: FootprintsAvatarState = FootprintsAvatarState()
    val pagingState: CounterState = CounterState()

    /**
     * Because of the guard in loadModelFromService, a later ensureModelLoaded does nothing once
     * this load has finished or while it is still running.
     */
    init {
        initModel()
    }

    fun initModel() {
        // Launched on AppEntry.scope, not a ViewModel-owned scope, using the Default dispatcher.
        AppEntry.scope.launch(Dispatchers.Default) {
            loadModelFromService()
        }
    }

    /**
     * Steps to the previous visible tag. When there is none, nothing changes.
     */
    fun moveToPrevTag() {
        VibratorFacade.stopVibrate()
        val targetTag = findAdjacentTag(false) ?: return
        selectTag(targetTag, false)
    }

    fun showTimeAxis() {
        timeState.setVisible(true)
    }

    fun hideTimeAxis() {
        timeState.setVisible(false)
    }

    suspend fun seekToDefaultTime() {
        val param = NavigationFacade.getParam(PageType.FOOTPRINTS_PAGE) as FootprintsParam?
        val tz = DateQueryFacade.ownerTimeZone(currentOwner)
        // A positive param timestamp wins, then a non-blank day string parsed as yyyyMMdd, then
        // the network time. Each is snapped to the start of its day in the owner time zone. A null
        // or zero timestamp counts as absent.
        val targetTimestamp = param?.run {
            val day = day.orEmpty()
            val timestamp = timestamp ?: 0L
            when {
                timestamp > 0L -> DateBridge.startOfDay(timestamp, tz)
                !StringBridge.isBlankText(day) -> DateBridge.startOfDay(
                    DateBridge.parseDate(
                        day,
                        "yyyyMMdd"
                    ), tz
                )

                else -> null
            }
        } ?: DateBridge.startOfDay(LocationStateFacade.getNetworkTime().timestamp, tz)
        // The day start and time zone are stored before reloading because reloadTrackOnly reads
        // both back from timeState. resetCount puts the slider at minute 0.
        updateTimeState(targetTimestamp, tz, true)
        reloadTrackOnly()
    }

    /**
     * Same path as seekToDefaultTime, but for a picked date, and it hides the time axis before
     * reloading.
     */
    suspend fun onTimePicked(pickedTs: Long) {
        val tz = DateQueryFacade.ownerTimeZone(currentOwner)
        val targetTimestamp = DateBridge.startOfDay(pickedTs, tz)
        updateTimeState(targetTimestamp, tz, true)
        timeState.setVisible(false)
        reloadTrackOnly()
    }

    fun moveToNextTag() {
        VibratorFacade.stopVibrate()
        val targetTag = findAdjacentTag(true) ?: return
        selectTag(targetTag, false)
    }

    /**
     * A slider move drops the tag selection, so highlighting falls back to the tag at or before
     * the seek point.
     */
    fun onMinuteChanged(minute: Int, stopVibration: Boolean) {
        selectedTagId = null
        rebuildTrack(minute, stopVibration, false, null)
    }

    /**
     * Cycle: PARTNER and SELF both go to BOTH_CENTER, and BOTH_CENTER goes to the opposite of
     * lastCameraMode. Example: from PARTNER, lastCameraMode becomes PARTNER and the next mode is
     * BOTH_CENTER; pressing again gives SELF.
     */
    fun toggleCameraMode() {
        if (mapState.anchor != CameraMode.BOTH_CENTER) lastCameraMode = mapState.anchor
        val nextMode = when {
            mapState.anchor == CameraMode.PARTNER -> CameraMode.BOTH_CENTER
            mapState.anchor == CameraMode.SELF -> CameraMode.BOTH_CENTER
            lastCameraMode == CameraMode.PARTNER -> CameraMode.SELF
            else -> CameraMode.PARTNER
        }
        // applyCameraMode may fall back to the other owner or to BOTH_CENTER when the requested
        // owner has no marker. That is why the resolved mode, not nextMode, is stored.
        val resolvedMode = applyCameraMode(nextMode, true)
        mapState.setAnchor(resolvedMode)
        if (resolvedMode != CameraMode.BOTH_CENTER) lastCameraMode = resolvedMode
    }

    /**
     * Taps on markers that match no tag are ignored.
     */
    fun selectMarker(markerId: String) {
        val tag = findTagByMarkerId(markerId) ?: return
        selectTag(tag, true)
    }

    suspend fun openPremiumPage() {
        VibratorFacade.stopVibrate()
        NavigationFacade.navigateAndPopUpTo(PageType.PREMIUM_PAGE, null, false, null)
    }

    suspend fun navigateToDefault() {
        NavigationFacade.goBack(null, null)
    }

    suspend fun ensureModelLoaded() {
        loadModelFromService()
    }

    /**
     * The map state is reset before the day is chosen so old markers disappear. modelLoaded is set
     * only after both steps succeed, so an exception leaves it false.
     */
    suspend fun loadModelFromService() {
        if (modelLoaded || loading) return
        loading = true
        try {
            restoreMapState(buildDefaultMapState())
            seekToDefaultTime()
            modelLoaded = true
        } finally {
            loading = false
        }
    }

    /**
     * The finally block hides the loading indicator even when a query throws.
     */
    suspend fun reloadTrackOnly() {
        ToastFacade.showLoading(null, null)
        try {
            // updateTimeState stored the time zone in errorMessage, and it is read back here.
            val tz = timeState.errorMessage.orEmpty()
            val dateItem = DateQueryFacade.buildDateQuery(timeState.playbackPosition, tz)
            // Both owner queries run at once inside coroutineScope, so a failure in one cancels
            // the other and is rethrown here.
            val (partnerResult, selfResult) = coroutineScope {
                val partnerDeferred =
                    async { DateQueryFacade.queryByDate(OwnerRole.PARTNER.value.toString(), dateItem, tz) }
                val selfDeferred =
                    async { DateQueryFacade.queryByDate(OwnerRole.SELF.value.toString(), dateItem, tz) }
                // The list order is partner then self, matching the destructuring.
                listOf(partnerDeferred.await(), selfDeferred.await())
            }
            applyTrackResult(partnerResult, selfResult)
        } finally {
            ToastFacade.hideLoading()
        }
    }

    suspend fun applyTrackResult(
        partnerResult: FootprintsLoadTrackOBO,
        selfResult: FootprintsLoadTrackOBO
    ) {
        // When neither owner has segments, all track state is cleared and the partner result's
        // message is shown as a tip.
        if (partnerResult.segments.isEmpty() && selfResult.segments.isEmpty()) {
            clearTrackState()
            TipDialogFacade.showTextTip(partnerResult.responseMsg)
            return
        }
        class PartnerTimeComparator : Comparator<FootprintsTagOBO> {
            override fun compare(o1: FootprintsTagOBO, o2: FootprintsTagOBO): Int =
                compareValues(o1.timestamp, o2.timestamp)
        }
        class PartnerPointTimeComparator : Comparator<FootprintsPointOBO> {
            override fun compare(o1: FootprintsPointOBO, o2: FootprintsPointOBO): Int =
                compareValues(o1.timestamp, o2.timestamp)
        }
        class SelfTimeComparator : Comparator<FootprintsTagOBO> {
            override fun compare(o1: FootprintsTagOBO, o2: FootprintsTagOBO): Int =
                compareValues(o1.timestamp, o2.timestamp)
        }
        class SelfPointTimeComparator : Comparator<FootprintsPointOBO> {
            override fun compare(o1: FootprintsPointOBO, o2: FootprintsPointOBO): Int =
                compareValues(o1.timestamp, o2.timestamp)
        }
        // findPointIndex and findTagIndexAtOrBefore need these timestamp sorts.
        partnerPoints = partnerResult.points.sortedWith(PartnerPointTimeComparator())
        partnerTags = partnerResult.tags.sortedWith(PartnerTimeComparator())
        selfPoints = selfResult.points.sortedWith(SelfPointTimeComparator())
        selfTags = selfResult.tags.sortedWith(SelfTimeComparator())
        class MergedPointTimeComparator : Comparator<FootprintsPointOBO> {
            override fun compare(o1: FootprintsPointOBO, o2: FootprintsPointOBO): Int =
                compareValues(
                    o1.timestamp,
                    o2.timestamp
                )
        }
        allPoints = (partnerPoints + selfPoints).sortedWith(MergedPointTimeComparator())

        // Owners with no segments get no entry, so the user list holds zero, one or two users.
        // Tags are highlighted as of minute 0.
        val users = mutableListOf<FootprintsUserState>()
        buildOwnerTrack(OwnerRole.PARTNER.value.toString(), partnerResult, 0)?.let { users.add(it) }
        buildOwnerTrack(OwnerRole.SELF.value.toString(), selfResult, 0)?.let { users.add(it) }
        allTags = sortTags(users.flatMap { it.labelMarkers })

        // A fresh default state replaces markers, camera and styles in mapState. The slider is
        // then reset to minute 0 and enabled.
        val defaultState = buildDefaultMapState().apply {
            setMarkers(users)
        }
        restoreMapState(defaultState)
        restorePagingState(CounterState().apply {
            count = 0
            isEnabled = true
        })
        selectedTagId = null
        // The camera starts on the partner and falls back to self, then to BOTH_CENTER.
        val appliedMode = applyCameraMode(CameraMode.PARTNER, false)
        mapState.setAnchor(appliedMode)
        if (appliedMode != CameraMode.BOTH_CENTER) lastCameraMode = appliedMode
    }

    /**
     * Returns null when the owner has no segments. Each tag gets a marker id built from its index
     * in the owner's time-sorted tags. The tag at or before the seek point for minute is
     * highlighted.
     */
    suspend fun buildOwnerTrack(
        owner: String,
        result: FootprintsLoadTrackOBO,
        minute: Int
    ): FootprintsUserState? {
        if (result.segments.isEmpty()) return null
        val seek = seekPointAndTag(owner, minute, timeState.playbackPosition)
        val tags = tagsOf(owner).mapIndexed { index, tag ->
            buildTagForOwner(owner, tag, index, seek.highlightTag)
        }
        val polylines = buildPolylines(owner, result.segments)
        val avatarUrl = DateQueryFacade.ownerAvatar(owner)
        val gender = ownerGender(owner)
        return FootprintsUserState(
            owner = owner,
            avatarURL = avatarUrl,
            avatarGender = gender,
            avatarPoint = seek.avatarPoint,
            avatarPlaceholder = "",
            showAvatarMarker = true,
            footprintsPolylines = polylines,
            labelMarkers = tags,
        )
    }

    /**
     * Uses the unknown gender value when the account or partner info is missing or has no sex.
     */
    fun ownerGender(owner: String): Int {
        return if (owner == OwnerRole.SELF.value.toString()) {
            UserHolder.accountInfo?.sex ?: Gender.USER_GENDER_UNKNOWN.value
        } else {
            UserHolder.partnerBase?.sex ?: Gender.USER_GENDER_UNKNOWN.value
        }
    }

    /**
     * Clamps the minute, so 2000 becomes 1439 and -5 becomes 0. When the minute is unchanged it
     * returns early unless forceRefresh is set. selectTag sets it so a tag in the current minute
     * still updates the highlight.
     */
    fun rebuildTrack(
        minute: Int, stopVibration: Boolean, forceRefresh: Boolean, highlightedTag: FootprintsTagOBO?
    ) {
        val safeMinute = minute.coerceIn(0, minutesPerDay)
        if (!forceRefresh && safeMinute == pagingState.count) return
        if (stopVibration) VibratorFacade.stopVibrate()

        // Each user is rebuilt from its existing marker. Polylines and avatar data are reused;
        // only the highlight flags and the avatar point change.
        val users = mapState.markers.map { currentUser ->
            val seek = seekPointAndTag(currentUser.ownerName, safeMinute, timeState.playbackPosition)
            val finalHighlightedTag = chooseHighlightedTag(currentUser.ownerName, highlightedTag, seek)
            val updatedTags = currentUser.labelMarkers.map { tag ->
                tag.copy(highlighted = finalHighlightedTag?.let { isSameTag(tag, it) } ?: false)
            }
            FootprintsUserState(
                owner = currentUser.ownerName,
                footprintsPolylines = currentUser.footprintsPolylines,
                labelMarkers = updatedTags,
                showAvatarMarker = currentUser.showAvatarMarker,
                avatarURL = currentUser.avatarUrl,
                avatarPlaceholder = currentUser.avatarPlaceholder,
                avatarGender = currentUser.avatarGender,
                avatarPoint = seek.avatarPoint
            )
        }
        pagingState.count = safeMinute
        mapState.setMarkers(users)
        // allTags is rebuilt so its highlight flags match the map.
        allTags = sortTags(users.flatMap { it.labelMarkers })
        // In a single-owner mode the camera follows that owner's new avatar point. In BOTH_CENTER
        // the camera is left where it is.
        if (mapState.anchor != CameraMode.BOTH_CENTER) {
            val appliedMode = applyCameraMode(mapState.anchor, false)
            mapState.setAnchor(appliedMode)
        }
    }

    /**
     * An explicitly passed tag wins only for its own owner. The other owner keeps the tag from its
     * own seek.
     */
    fun chooseHighlightedTag(
        owner: String, highlightedTag: FootprintsTagOBO?, seekResult: FootprintsSeekResultPBO
    ): FootprintsTagOBO? {
        return if (highlightedTag != null && tagBelongsToOwner(highlightedTag, owner)) {
            highlightedTag
        } else {
            seekResult.highlightTag
        }
    }

    /**
     * The target is baseStartTs plus minute steps. The avatar is the last point at or before that
     * time. The tag is the last tag at or before that point's timestamp, not the seek time.
     */
    fun seekPointAndTag(
        owner: String, minute: Int, baseStartTs: Long
    ): FootprintsSeekResultPBO {
        val seekTimestamp = baseStartTs + minute * intervalMs
        val point = pointAt(owner, seekTimestamp, baseStartTs)
        val tag = tagAt(owner, point.timestamp)
        return FootprintsSeekResultPBO(avatarPoint = point, highlightTag = tag)
    }

    /**
     * When no point precedes the target, the owner's first point is used. With no points at all,
     * the result is a point at 0.0, 0.0 stamped with the day start.
     */
    fun pointAt(owner: String, targetTs: Long, baseStartTs: Long): FootprintsPointOBO {
        val ownerPoints = pointsOf(owner)
        val index = findPointIndex(ownerPoints, targetTs)
        return if (index >= 0) {
            ownerPoints[index]
        } else {
            ownerPoints.firstOrNull() ?: FootprintsPointOBO(0.0, 0.0, baseStartTs)
        }
    }

    /**
     * Returns null when the owner's first tag comes after the point.
     */
    fun tagAt(owner: String, pointTimestamp: Long): FootprintsTagOBO? {
        val ownerTags = tagsOf(owner)
        val index = findTagIndexAtOrBefore(ownerTags, pointTimestamp)
        return if (index >= 0) ownerTags[index] else null
    }

    // Binary search for the last point whose timestamp is at or before targetTs; -1 if none.
    fun findPointIndex(pointList: List<FootprintsPointOBO>, targetTs: Long): Int {
        if (pointList.isEmpty()) return -1
        var left = 0
        var right = pointList.size - 1
        var result = -1
        while (left <= right) {
            // ushr 1 halves the sum as unsigned, so the index stays non-negative even if left +
            // right overflows Int. Example: timestamps 10, 20, 30 with target 25. Mid 1 (20 ≤ 25)
            // sets result to 1; mid 2 (30 > 25) sets right to 1; the loop ends and returns 1.
            val midIndex = (left + right) ushr 1
            val midTimestamp = pointList[midIndex].timestamp
            if (midTimestamp <= targetTs) {
                result = midIndex
                left = midIndex + 1
            } else {
                right = midIndex - 1
            }
        }
        return result
    }

    /**
     * Same search over tags. With equal timestamps, the last of them is returned.
     */
    fun findTagIndexAtOrBefore(tagList: List<FootprintsTagOBO>, targetTs: Long): Int {
        if (tagList.isEmpty()) return -1
        var left = 0
        var right = tagList.size - 1
        var result = -1
        while (left <= right) {
            val midIndex = (left + right) ushr 1
            val midTimestamp = tagList[midIndex].timestamp
            if (midTimestamp <= targetTs) {
                result = midIndex
                left = midIndex + 1
            } else {
                right = midIndex - 1
            }
        }
        return result
    }

    /**
     * With the selected tag visible, moves one place in the visible list and returns null past
     * either end. Otherwise it takes the first tag after the current minute (forward) or the last
     * tag before it (backward). Whole-minute offsets are compared, so a tag in the current minute
     * is skipped in both directions.
     */
    fun findAdjacentTag(forward: Boolean): FootprintsTagOBO? {
        val visibleTags = visibleTagsForCurrentOwner()
        val currentTag = visibleTags.firstOrNull { it.markerId == selectedTagId }
        if (currentTag != null) {
            val currentIndex = visibleTags.indexOf(currentTag)
            val targetIndex = if (forward) currentIndex + 1 else currentIndex - 1
            return if (targetIndex !in visibleTags.indices) null else visibleTags[targetIndex]
        }
        return if (forward) {
            visibleTags.firstOrNull { minuteOffsetOf(it) > pagingState.count }
        } else {
            visibleTags.lastOrNull { minuteOffsetOf(it) < pagingState.count }
        }
    }

    /**
     * BOTH_CENTER returns both owners' tags.
     */
    fun visibleTagsForCurrentOwner(): List<FootprintsTagOBO> {
        val activeOwner = when (mapState.anchor) {
            CameraMode.SELF -> OwnerRole.SELF.value.toString()
            CameraMode.PARTNER -> OwnerRole.PARTNER.value.toString()
            CameraMode.BOTH_CENTER -> return allTags
        }
        return allTags.filter { tagBelongsToOwner(it, activeOwner) }
    }

    /**
     * Searches the tags on mapState markers, not allTags. A blank id returns null.
     */
    fun findTagByMarkerId(markerId: String): FootprintsTagOBO? {
        if (StringBridge.isBlankText(markerId)) return null
        val normalizedId = stripMarkerPrefix(markerId)
        return mapState.markers.asSequence().flatMap { it.labelMarkers.asSequence() }
            .firstOrNull { it.markerId == normalizedId }
    }

    /**
     * Passes forceRefresh so the highlight and camera update even when the tag's minute is the
     * current one.
     */
    fun selectTag(tag: FootprintsTagOBO, stopVibration: Boolean) {
        selectedTagId = tag.markerId
        rebuildTrack(minuteOffsetOf(tag), stopVibration, true, tag)
    }

    /**
     * Returns the mode actually applied. BOTH_CENTER fits all points, or does nothing when there
     * are none. A single-owner mode centers on that owner's avatar point, otherwise on the other
     * owner's, otherwise it reports BOTH_CENTER without moving.
     */
    fun applyCameraMode(cameraMode: CameraMode, animated: Boolean): CameraMode {
        if (cameraMode == CameraMode.BOTH_CENTER) {
            if (allPoints.isNotEmpty()) fitBounds(boundsOf(allPoints), animated)
            return CameraMode.BOTH_CENTER
        }
        val ownerName =
            if (cameraMode == CameraMode.SELF) OwnerRole.SELF.value.toString() else OwnerRole.PARTNER.value.toString()
        findOwnerFirstPoint(ownerName)?.let { point ->
            if (animated) mapState.avatarInfo.animateTo(point.latitude, point.longitude, zoomLevel)
            else mapState.avatarInfo.moveTo(point.latitude, point.longitude, zoomLevel)
            return cameraMode
        }
        val fallbackMode =
            if (cameraMode == CameraMode.SELF) CameraMode.PARTNER else CameraMode.SELF
        val fallbackOwner =
            if (fallbackMode == CameraMode.SELF) OwnerRole.SELF.value.toString() else OwnerRole.PARTNER.value.toString()
        findOwnerFirstPoint(fallbackOwner)?.let { point ->
            if (animated) mapState.avatarInfo.animateTo(point.latitude, point.longitude, zoomLevel)
            else mapState.avatarInfo.moveTo(point.latitude, point.longitude, zoomLevel)
            return fallbackMode
        }
        return CameraMode.BOTH_CENTER
    }

    /**
     * A box of near-zero size cannot be fitted with padding, so the camera centers on that point
     * at zoomLevel instead.
     */
    fun fitBounds(bounds: AmapCoordinateBoundsCBO, animated: Boolean) {
        val southWestLat = bounds.southWest.latitude
        val southWestLng = bounds.southWest.longitude
        val northEastLat = bounds.northEast.latitude
        val northEastLng = bounds.northEast.longitude
        val isSinglePoint = abs(northEastLat - southWestLat) < coordinateEpsilon &&
                abs(northEastLng - southWestLng) < coordinateEpsilon
        if (isSinglePoint) {
            if (animated) {
                mapState.avatarInfo.animateTo(southWestLat, southWestLng, zoomLevel)
            } else {
                mapState.avatarInfo.moveTo(southWestLat, southWestLng, zoomLevel)
            }
            return
        }
        mapState.avatarInfo.applySettings(
            AmapShowCoordinateBoundsIBO(bounds, buildMapPadding(), animated)
        )
    }

    fun buildMapPadding(): AmapEdgePaddingCBO = AmapEdgePaddingCBO(
        left = LayoutBridge.pxToDp(mapPaddingSmall),
        top = LayoutBridge.pxToDp(mapPaddingTop),
        right = LayoutBridge.pxToDp(mapPaddingSmall),
        bottom = LayoutBridge.pxToDp(mapPaddingBottom)
    )

    /**
     * Base state: BOTH_CENTER anchor, no markers, a new AmapCamera, the DAY_TRACK map style, and
     * most gestures off except zoom and scroll. It is copied into mapState through
     * restoreMapState.
     */
    fun buildDefaultMapState(): FootprintsAvatarState = FootprintsAvatarState().apply {
        setAnchor(CameraMode.BOTH_CENTER)
        setMarkers(emptyList())
        setAvatarInfo(AmapCamera())
        setPolylineStyle(MapProperties().apply {
            isShowBuildings = true
            customMapStyle = MapStyleLoader.loadStyle(MapStyle.DAY_TRACK)
            isMyLocationEnabled = false
        })
        setLabelStyle(MapSettings().apply {
            isCompassEnabled = false
            isZoomGesturesEnabled = true
            isScaleControlsEnabled = false
            isScrollGesturesEnabled = true
            isRotateGesturesEnabled = false
            isZoomEnabled = false
            isTiltGesturesEnabled = false
            isGestureScaleByMapCenter = true
            logo = AmapLogoCBO()
        })
    }

    /**
     * Returns the owner marker's current avatarPoint, which is the seek position, not the earliest
     * track point. Returns null when the owner has no marker.
     */
    fun findOwnerFirstPoint(owner: String): FootprintsPointOBO? {
        return mapState.markers.firstOrNull { it.ownerName == owner }?.avatarPoint
    }

    /**
     * Copies field by field into the existing timeState, so anything holding that instance sees
     * the change.
     */
    fun restoreTimeState(state: ProgressState) {
        timeState.setPlaybackPosition(state.playbackPosition)
        timeState.setErrorMessage(state.errorMessage)
        timeState.setText(state.text)
        timeState.setVisible(state.visible)
    }

    /**
     * Keeps the current visibility. The text is formatted using errorMessage as the time zone.
     */
    fun updateTimeState(playbackPosition: Long, errorMessage: String, resetCount: Boolean) {
        restoreTimeState(ProgressState().apply {
            setPlaybackPosition(playbackPosition)
            setErrorMessage(errorMessage)
            setText(DateBridge.formatTimestamp(playbackPosition, errorMessage))
            setVisible(timeState.visible)
        })
        if (resetCount) pagingState.count = 0
    }

    /**
     * Copies into the existing mapState instance instead of replacing it.
     */
    fun restoreMapState(state: FootprintsAvatarState) {
        mapState.setAnchor(state.anchor)
        mapState.setMarkers(state.markers)
        mapState.setAvatarInfo(state.avatarInfo)
        mapState.setPolylineStyle(state.polylineStyle)
        mapState.setLabelStyle(state.labelStyle)
    }

    fun restorePagingState(state: CounterState) {
        pagingState.count = state.count
        pagingState.isEnabled = state.isEnabled
    }

    /**
     * The index counts only the kept segments, so ids stay consecutive per owner. drawType
     * "dashed" selects the round dotted style and the wider line.
     */
    fun buildPolylines(
        owner: String, segments: List<FootprintsLineSegmentOBO>
    ): List<FootprintsPolylineModel> {
        val validSegments = segments.filter { it.points.size >= minPointsPerSegment }
        return validSegments.mapIndexed { index, segment ->
            val points = segment.points.map { point ->
                AmapCoordinateCBO(latitude = point.latitude, longitude = point.longitude)
            }
            val isDashed = segment.drawType == "dashed"
            FootprintsPolylineModel(
                id = "footprints_${owner}_polyline_$index", points = points, color = ColorBridge.resolveColorName("footprint_purple"), isDottedLine = isDashed, dottedLineType = if (isDashed) DottedLineType.ROUND else null, lineJoinType = LineJoinType.ROUND, lineCapType = LineCapType.ROUND, width = if (isDashed) dashedLineWidth else solidLineWidth
            )
        }
    }

    /**
     * Returns a copy of the tag with its marker id and highlight flag set.
     */
    fun buildTagForOwner(
        owner: String, tag: FootprintsTagOBO, index: Int, highlightedTag: FootprintsTagOBO?
    ): FootprintsTagOBO {
        return tag.copy(
            markerId = buildMarkerId(owner, tag, index),
            highlighted = highlightedTag?.let { isSameTag(tag, it) } ?: false
        )
    }

    /**
     * Example: owner o, index 2, timestamp 5000 and street S give
     * footprints_tag_marker_o_2_5000_S.
     */
    fun buildMarkerId(owner: String, tag: FootprintsTagOBO, index: Int): String {
        return "$markerIdPrefix${owner}_${index}_${tag.timestamp}_${tag.street}"
    }

    // Marker ids reported by the map may carry the selection suffix; strip it to get the tag's own id.
    fun stripMarkerPrefix(markerId: String): String {
        return if (markerId.endsWith(mapState.selectedSuffix)) {
            markerId.removeSuffix(mapState.selectedSuffix)
        } else {
            markerId
        }
    }

    /**
     * When either id is blank, tags are compared by timestamp and street instead.
     */
    fun isSameTag(left: FootprintsTagOBO, right: FootprintsTagOBO): Boolean {
        if (StringBridge.isBlankText(left.markerId) || StringBridge.isBlankText(right.markerId)) {
            return left.timestamp == right.timestamp && left.street == right.street
        }
        return left.markerId == right.markerId
    }

    /**
     * Depends on the id format from buildMarkerId. The selection suffix is stripped first.
     */
    fun tagBelongsToOwner(tag: FootprintsTagOBO, owner: String): Boolean {
        return stripMarkerPrefix(tag.markerId!!).startsWith("$markerIdPrefix${owner}_")
    }

    /**
     * Any owner other than SELF maps to the partner lists, here and in tagsOf.
     */
    fun pointsOf(owner: String): List<FootprintsPointOBO> {
        return if (owner == OwnerRole.SELF.value.toString()) selfPoints else partnerPoints
    }

    fun tagsOf(owner: String): List<FootprintsTagOBO> {
        return if (owner == OwnerRole.SELF.value.toString()) selfTags else partnerTags
    }


    /**
     * Empty input returns default bounds. Example: points (1, 2) and (3, 0) give south-west (1, 0)
     * and north-east (3, 2).
     */
    fun boundsOf(pointList: List<FootprintsPointOBO>): AmapCoordinateBoundsCBO {
        if (pointList.isEmpty()) return AmapCoordinateBoundsCBO()
        val first = pointList.first()
        var minLat = first.latitude
        var maxLat = first.latitude
        var minLng = first.longitude
        var maxLng = first.longitude
        for (point in pointList) {
            if (point.latitude < minLat) minLat = point.latitude
            if (point.latitude > maxLat) maxLat = point.latitude
            if (point.longitude < minLng) minLng = point.longitude
            if (point.longitude > maxLng) maxLng = point.longitude
        }
        return AmapCoordinateBoundsCBO(
            southWest = AmapCoordinateCBO(latitude = minLat, longitude = minLng),
            northEast = AmapCoordinateCBO(latitude = maxLat, longitude = maxLng)
        )
    }

    /**
     * Disables the slider and sets the anchor to BOTH_CENTER. lastCameraMode is kept.
     */
    fun clearTrackState() {
        allPoints = emptyList()
        allTags = emptyList()
        partnerPoints = emptyList()
        partnerTags = emptyList()
        selfPoints = emptyList()
        selfTags = emptyList()
        selectedTagId = null
        mapState.setMarkers(emptyList())
        mapState.setAnchor(CameraMode.BOTH_CENTER)
        pagingState.count = 0
        pagingState.isEnabled = false
    }

    /**
     * Integer division truncates toward zero. With a 60,000 ms step, a tag 150,000 ms after the
     * day start gives minute 2.
     */
    fun minuteOffsetOf(tag: FootprintsTagOBO): Int {
        return ((tag.timestamp - timeState.playbackPosition) / intervalMs).toInt()
    }

    /**
     * Ties in timestamp are broken by markerId, so tags from both owners keep a fixed order across
     * rebuilds.
     */
    fun sortTags(tagList: List<FootprintsTagOBO>): List<FootprintsTagOBO> {
        class TagTimeComparator : Comparator<FootprintsTagOBO> {
            override fun compare(o1: FootprintsTagOBO, o2: FootprintsTagOBO): Int =
                compareValues(o1.timestamp, o2.timestamp)
        }
        val timeComparator = TagTimeComparator()
        class TagTimeThenIdComparator(private val comparator: Comparator<FootprintsTagOBO>) : Comparator<FootprintsTagOBO> {
            override fun compare(o1: FootprintsTagOBO, o2: FootprintsTagOBO): Int {
                val timeResult = comparator.compare(o1, o2)
                if (timeResult != 0) return timeResult
                return compareValues(o1.markerId, o2.markerId)
            }
        }
        val tagComparator = TagTimeThenIdComparator(timeComparator)
        return tagList.sortedWith(tagComparator)
    }

}
