/*
 * Drives a footprint map screen by fetching the days that have tracks for the current tab and
 * mode, selecting one, and turning that day's points into polylines, camera bounds and two
 * second-of-day indexes. Control runs from initLoad or switchTab to requestDateList, then
 * selectDate, requestFootprints and ApplyMapState, after which onSliderValueChange reads the
 * indexes to move the marker and highlight a list item. State changes go through updateState with
 * the small function objects beside this class, while camera and marker moves leave as events. The
 * two TreeMaps are replaced whole, never edited, by ApplyMapState and clearFootprintCache.
 */
package app.renratec.bind.service.impl

import android.graphics.Color
import android.os.Bundle

import ad.TimeProvider
import app.renratec.bind.R
import app.renratec.bind.intent.FootprintDateItemIntent
import app.renratec.bind.repository.impl.DateRepository
import app.renratec.bind.repository.impl.FootprintRepository
import app.renratec.bind.request.PositionDateRequest
import app.renratec.bind.request.PositionFootprintsRequest
import app.renratec.bind.response.AmapPolyLineProperty
import app.renratec.bind.response.PositionFootprintsResponse

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.PolylineOptions

import ec.BaseViewModel

import gb.CurrentPointEvent
import gb.FootprintLoadedEvent
import gb.FootprintService
import gb.FootprintState
import gb.MoveMarkerEvent
import gb.StartPointEvent
import gb.UpdateCameraEvent

import i7.FootprintTab
import i7.LineType

import java.util.TreeMap
import java.util.concurrent.atomic.AtomicBoolean

import rb.DimenUtil
import rb.MapStyleProvider
import rb.TimeUtil

import ua.MapOptions
import ua.MapSettings

class FootprintServiceImpl :
    BaseViewModel<FootprintState, Any>(),
    FootprintService {

    /**
     * Read from the saved bundle; on the first load the date entry whose date equals it is
     * selected, or the last entry when none matches.
     */
    private var dailyTrackBadge: String? = null

    private val TAG = "FootprintServiceImpl"

    private val dateRepository = DateRepository()
    private val footprintRepository = FootprintRepository()

    // 当天全部足迹点，按距当天零点的秒数索引
    internal var dateFootprintMap = TreeMap<Int, PositionFootprintsResponse>()

    // 分段足迹点，按距当天零点的秒数索引
    internal var footprintMap = TreeMap<Int, PositionFootprintsResponse>()

    /**
     * Starts true so only the first initLoad call requests the date list.
     */
    override val firstLoad = AtomicBoolean(true)

    init {
        // Each Boolean from flagFlow is folded into state by SetFlagState, which copies it into
        // initFlag.
        collectAndUpdate(flagFlow(), SetFlagState)
    }

    /**
     * Styles a segment by its last point's lineType: the DASHED code gives a dotted, round-jointed
     * line drawn above the solid style. The list must not be empty, or last() throws. A bridging
     * pair ends on the next run's first point, so it takes that run's style.
     */
    private fun List<PositionFootprintsResponse>.buildPolyLine(): AmapPolyLineProperty {
        val pointList = map { it.toLatLng() }
        return when (last().lineType) {
            LineType.DASHED.code ->
                AmapPolyLineProperty(
                    pointList = pointList,
                    arrowColor = Color.parseColor("#578282FF"),
                    dottedLine = true,
                    dottedLineType = 1,
                    lineJoinType = PolylineOptions.LineJoinType.LineJoinRound,
                    lineCapType = PolylineOptions.LineCapType.LineCapRound,
                    zIndex = 16f,
                    width = 11f,
                )

            else ->
                AmapPolyLineProperty(
                    pointList = pointList,
                    arrowColor = Color.parseColor("#578282FF"),
                    dottedLine = false,
                    arrow = false,
                    zIndex = 8f,
                    width = 10f,
                )
        }
    }

    private fun List<PositionFootprintsResponse>.buildPolyLines(): List<AmapPolyLineProperty> {
        // A single point skips splitting and becomes one polyline.
        if (size == 1) {
            return listOf(buildPolyLine())
        }
        val totalGroups = this
            .splitByDate()
            .let {
                // One run needs no bridges. Example: line types S,S,D,D give runs [p1,p2] and
                // [p3,p4], then [p1,p2],[p2,p3],[p3,p4], and the bridge [p2,p3] is dashed because
                // p3 is.
                if (it.size == 1) it else groupConsecutivePoints(it)
            }
        return totalGroups.map { it.buildPolyLine() }
    }

    /**
     * The user label and init flag are snapshots of the repositories' current values; later flag
     * changes arrive through the collector started in init.
     */
    override fun createInitialState(): FootprintState {
        val mapOptions = MapOptions(
            showsZoomControls = true,
            tiltGesturesEnabled = false,
            mapStyleOptions = MapStyleProvider.hedgeFundNoLabel()
        )
        val mapSettings = MapSettings(
            zoomControlsEnabled = false,
            zoomGesturesEnabled = true,
            scaleControlsEnabled = false,
            scrollGesturesEnabled = true,
            myLocationButtonEnabled = false,
            compassEnabled = false,
            rotateGesturesEnabled = false,
            myLocationStyleEnabled = true,
            targetX = DimenUtil.dp2px(-50),
            targetY = DimenUtil.dp2px(-100)
        )
        return FootprintState(
            mapOptions = mapOptions,
            mapSettings = mapSettings,
            userLabel = partnerRepository().userLabel.value,
            initFlag = configRepository().flag.value
        )
    }

    /**
     * MUTUAL uses the partner's zone, like PARTNER. The zone decides where a day starts in
     * requestFootprints and how date entries are built.
     */
    private fun getTabTimeZone(): String = when (uiState.value.tab) {
        FootprintTab.PARTNER -> partnerRepository().userInfo.timeZone
        FootprintTab.SELF -> selfRepository().userInfo.timeZone
        FootprintTab.MUTUAL -> partnerRepository().userInfo.timeZone
    }

    /**
     * Keeps the runs in order and inserts a two-point segment from each run's last point to the
     * next run's first, so the line has no gaps. For n non-empty runs this gives 2n-1 lists.
     */
    private fun groupConsecutivePoints(
        total: List<List<PositionFootprintsResponse>>
    ): List<List<PositionFootprintsResponse>> {

        val result = mutableListOf<List<PositionFootprintsResponse>>()
        total.forEachIndexed { index, tab ->
            // 当前分组
            result.add(tab)
            // 如果下一个分组存在，用上一组末点和下一组首点连接
            if (index < total.size - 1) {
                val current = tab
                val next = total[index + 1]

                val last = current.lastOrNull()
                val first = next.firstOrNull()

                if (last != null && first != null) {
                    result.add(listOf(last, first))
                }
            }
        }
        return result
    }

    override fun initLoad() {
        if (firstLoad.get()) {
            firstLoad.set(false)
            requestDateList(true)
        }
    }

    /**
     * value is seconds since the selected day's start. floorEntry picks the nearest point at or
     * before it: with keys 0, 3600 and 7200, a value of 5000 picks 3600. A value below the first
     * key finds nothing and changes nothing.
     */
    override fun onSliderValueChange(value: Int) {
        dateFootprintMap.floorEntry(value)?.value?.let { footprint ->
            launchTask {
                sendEvent(MoveMarkerEvent(footprint.toLatLng()))
            }
        }
        val point = footprintMap.floorEntry(value)?.value

        point?.let { current ->

            val target = uiState.value.footprintList.map { item ->
                item.selected = item == current
                // Items are flagged in place, so the new list holds the same objects with selected
                // true only on the one equal to current.
                item
            }

            updateState(SetFootprintListState(target))
        }
    }

    /**
     * highlightLast is true only from initLoad, letting dailyTrackBadge pick the date; switchTab
     * passes false, so the last entry is taken.
     */
    private fun requestDateList(highlightLast: Boolean) {
        requestData(
            SetDateResultState,
            {
                val request = PositionDateRequest(uiState.value.tab.code, uiState.value.mode.code)
                dateRepository.getDailyTrackDates(request)
            },
            { dates ->
                if (dates.isEmpty()) {
                    // An empty answer also clears the drawn day, so no track from the previous tab
                    // or mode stays on the map.
                    updateState(ClearDateListState)
                    clearFootprintCache()
                    showToast(R.string.common_get_failed)
                } else {
                    val entries = dates.map { dateResponse ->
                        FootprintDateItemIntent.from(dateResponse, uiState.value.mode, getTabTimeZone())
                    }
                    // 更新日期状态
                    updateState(SetDateListState(entries))
                    when {
                        // 优先按 badge 匹配，匹配不到则选中最后一个
                        highlightLast && !dailyTrackBadge.isNullOrEmpty() -> {
                            // entries has the same size as the non-empty dates, so last() cannot
                            // throw.
                            val target = entries.firstOrNull { it.date == dailyTrackBadge } ?: entries.last()
                            selectDate(target, true)
                        }

                        // 默认选中最后一个
                        else -> selectDate(entries.last(), true)
                    }
                }
            },
            showLoading = true
        )
    }

    private fun requestFootprints(date: String) {
        requestData(
            SetFootprintResultState,
            {
                val request = PositionFootprintsRequest(uiState.value.tab.code, date, uiState.value.mode.code)
                footprintRepository.getFootprints(request)
            },
            { footprint ->
                if (footprint.isEmpty()) {
                    showToast(R.string.footprint_this_day_no_data)
                    clearFootprintCache()
                    return@requestData
                }

                // The local footprintMap indexes every point and becomes the new dateFootprintMap;
                // footprintGroups keeps only subsection points and becomes the new footprintMap.
                val footprintMap = TreeMap<Int, PositionFootprintsResponse>()
                val footprintList = ArrayList<PositionFootprintsResponse>()
                val footprintGroups = TreeMap<Int, PositionFootprintsResponse>()

                val builder = LatLngBounds.builder()

                // Keys count seconds from midnight of the first point's day in the tab's time
                // zone.
                val baseTime = TimeUtil.startOfDay(footprint.first().timestamp, getTabTimeZone())

                footprint.forEach {
                    // Timestamps are milliseconds, so a point 8 h 30 min 15 s after that midnight
                    // gets key 30615. Earlier points clamp to 0, and points in the same second
                    // share a key, the later one replacing the earlier.
                    val second = (((it.timestamp - baseTime) / 1000).toInt())
                        .coerceAtLeast(0)
                    footprintMap[second] = it
                    // Every point, not only subsections, widens the bounds, so the camera frames
                    // the whole track.
                    builder.include(it.toLatLng())
                    if (it.subsection) {
                        footprintGroups[second] = it
                        footprintList.add(it)
                    }
                }

                val camera = CameraUpdateFactory.newLatLngBoundsRect(
                    builder.build(),
                    DimenUtil.dp2px(30),    // 左
                    DimenUtil.dp2px(30),    // 右
                    DimenUtil.dp2px(200),   // 上
                    DimenUtil.dp2px(150)    // 下
                )
                sendEvent(UpdateCameraEvent(camera))

                val first = footprint.first().toLatLng()
                sendEvent(StartPointEvent(first))
                sendEvent(CurrentPointEvent(first))
                sendEvent(FootprintLoadedEvent)

                val polyLines = footprint.buildPolyLines()
                updateState(
                    ApplyMapState(this@FootprintServiceImpl, footprintGroups, footprintMap, polyLines, footprintList)
                )

                // Runs after ApplyMapState has installed the new maps, so the lookup reads this
                // day's points rather than the previous day's.
                onSliderValueChange(0)
            },
            {
                // The third callback also clears the map and indexes, so the slider no longer
                // finds the previous day's points.
                clearFootprintCache()
            },
            showLoading = true
        )
    }

    override fun restoreState(bundle: Bundle?) {
        // A null bundle or missing key leaves the badge null, so the first load picks the last
        // date.
        dailyTrackBadge = bundle?.getString("daily_track_badge", null)
    }

    /**
     * Splits into runs of consecutive points sharing a lineType, keeping order; no run is empty.
     * Example: S,S,D,S gives [p1,p2],[p3],[p4]. The list must not be empty, because of first().
     */
    private fun List<PositionFootprintsResponse>.splitByDate(): List<List<PositionFootprintsResponse>> {
        val groups = mutableListOf<MutableList<PositionFootprintsResponse>>()
        var currentGroup = mutableListOf<PositionFootprintsResponse>()
        var currentTab = first().lineType
        forEach {
            if (it.lineType == currentTab) {
                currentGroup.add(it)
            } else {
                groups.add(currentGroup)
                currentGroup = mutableListOf(it)
                currentTab = it.lineType
            }
        }
        groups.add(currentGroup)
        return groups
    }

    /**
     * PARTNER goes to SELF, while SELF and MUTUAL go to PARTNER, each with the matching
     * repository's label; the dates then reload and the last one is chosen.
     */
    override fun switchTab() {
        when (uiState.value.tab) {
            FootprintTab.PARTNER -> {
                updateState {
                    it.copy(tab = FootprintTab.SELF, userLabel = selfRepository().userLabel.value)
                }
            }

            FootprintTab.SELF -> {
                updateState {
                    it.copy(tab = FootprintTab.PARTNER, userLabel = partnerRepository().userLabel.value)
                }
            }

            FootprintTab.MUTUAL -> {
                updateState {
                    it.copy(tab = FootprintTab.PARTNER, userLabel = partnerRepository().userLabel.value)
                }
            }
        }
        requestDateList(false)
    }

    /**
     * Entries are copied with selected true only where equal to intent. scrollToLast picks
     * SelectDateState, which also sets the index and time, over DeselectDateState; either way the
     * day's footprints are then fetched.
     */
    override fun selectDate(intent: FootprintDateItemIntent, scrollToLast: Boolean) {
        val updated = uiState.value.dateList.map {
            it.copy(selected = it == intent)
        }
        if (scrollToLast) {
            updateState(SelectDateState(intent, updated))
        } else {
            updateState(DeselectDateState(intent, updated))
        }
        requestFootprints(intent.date)
    }

    /**
     * Fresh empty maps are swapped in during the same update that empties lines and list and
     * resets hasMap and loaded, undoing ApplyMapState.
     */
    private fun clearFootprintCache() {
        updateState {
            footprintMap = TreeMap()
            dateFootprintMap = TreeMap()
            it.copy(
                polyLines = emptyList(),
                footprintList = emptyList(),
                hasMap = false,
                loaded = false
            )
        }
    }
}
