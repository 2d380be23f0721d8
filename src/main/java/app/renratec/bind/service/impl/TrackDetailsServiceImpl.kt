/*
 * Loads one position segment for either the user or the partner and turns it into track details
 * state: polylines, speed tag, points, cards, place labels and times. readArguments must run
 * before the first fetch, because the request is built from the isSelf and fpId it sets. A
 * successful fetch updates the state first, then emits start and end marker intents and an initial
 * camera intent. switchCamera later uses the selfEnabled value and the same repository camera
 * updates.
 */
package app.renratec.bind.service.impl

import android.os.Bundle
import app.renratec.bind.R
import app.renratec.bind.repository.impl.TrackRepository
import app.renratec.bind.request.PositionSegmentRequest
import app.renratec.bind.response.PositionSegmentResponse
import com.amap.api.maps.CameraUpdate
import ec.BaseViewModel
import gb.CameraUpdateIntent
import gb.SelfPositionIntent
import gb.SwitchCameraIntent
import gb.TrackDetailsState
import i7.TrackSpeedFormatter
import mn.TimeFormatter
import rb.DimenUtil
import rb.MapStyleProvider
import ua.MapOptions
import ua.MapSettings
import java.util.concurrent.atomic.AtomicBoolean

class TrackDetailsServiceImpl : BaseViewModel<TrackDetailsState, Any>() {

    private val logTag = "TrackDetailsServiceImpl"

    private val repository = TrackRepository()
    /**
     * Starts true, so the first requestDataIfPending call fetches and clears it. Because the field
     * is public, setting it back to true allows one more fetch.
     */
    val requestPending = AtomicBoolean(true)
    private var isSelf = false
    private var fpId = ""

    init {
        collectAndUpdate(selfEnabledFlow()) { copy(selfEnabled = it) }
        // isSelf is read on each emission, so only the flow that matches the current side sets the
        // subtitle. Plain copy() leaves the state unchanged.
        collectAndUpdate(selfDisplayNameFlow()) { if (isSelf) copy(subtitle = it) else copy() }
        collectAndUpdate(partnerDisplayNameFlow()) { if (!isSelf) copy(subtitle = it) else copy() }
    }

    override fun initialState(): TrackDetailsState = TrackDetailsState(
        selfEnabled = trackSettings().selfEnabled().value,
        mapOptions = MapOptions(
            enableCollectMock = true, isScaleControlsEnabled = false,
            customMapStyleOptions = MapStyleProvider.getCustomMapStyleOptions()
        ),
        mapSettings = MapSettings(
            isMyLocationButtonEnabled = false, isMyLocationEnabled = true, isZoomGesturesEnabled = false,
            canShowIndoorSwitch = true, isIndoorSwitchEnabled = false, isLoggerListenerEnabled = false,
            canShowScale = false, isScaleEnabled = true,
            scaleX = DimenUtil.dp2px(-50), scaleY = DimenUtil.dp2px(-100)
        )
    )

    fun requestDataIfPending() {
        // Later calls do nothing while the flag stays false.
        if (requestPending.get()) {
            requestPending.set(false)
            requestData()
        }
    }

    fun requestData() {
        load<PositionSegmentResponse>(
            onResultUpdate = { state, result -> state.copy(result = result) },
            inner = {
                val request =
                    PositionSegmentRequest(isSelf, fpId.toLongOrNull() ?: 0)
                repository.fetchPositionSegment(request)
            },
            success = { response ->
                val polyLines = repository.buildPolyLines(response, true)

                updateState {
                    // Polylines are built before this copy, so the speed tag and points read from
                    // the repository come from the same response.
                    it.copy(
                        polyLines = polyLines,
                        speedTag = repository.maxSpeedTag(),
                        points = repository.trackPoints(),
                        cards = repository.buildCardItems(response),
                        startLabel = response.startAddress().ifEmpty { R.string.common_unknown_place },
                        endLabel = response.endAddress().ifEmpty { R.string.common_unknown_place },
                        startTime = TimeFormatter.format(response.startTime(), "HH:mm")!!,
                        endTime = TimeFormatter.format(response.endTime(), "HH:mm")!!,
                        speedFormatter = TrackSpeedFormatter.from(response.category().code()),
                        title = response.category().title(),
                    )
                }

                repository.startPoint().value()?.let { emitState(SelfPositionIntent(true, it)) }
                repository.endPoint().value()?.let { emitState(SelfPositionIntent(false, it)) }

                // 初始相机：按当前开关选择
                val initialCameraUpdate: CameraUpdate? =
                    if (trackSettings().selfEnabled().value) repository.selfCameraUpdate() else repository.partnerCameraUpdate()
                initialCameraUpdate?.let { emitState(CameraUpdateIntent(it)) }
            },
            showLoading = true
        )
    }

    fun readArguments(arguments: Bundle?) {
        // A null bundle or a missing key gives isSelf false and fpId empty.
        isSelf = arguments?.getBoolean("is_self", false) ?: false
        fpId = arguments?.getString("fp_id", "") ?: ""
        updateState {
            it.copy(
                subtitle = (if (isSelf) selfUser() else partnerUser()).displayName().value
            )
        }
    }

    fun switchCamera() {
        // The selfEnabled value from the state decides two things: isHidden is its inverse, and it
        // picks the branch below.
        val enable = uiState().value.selfEnabled
        updateState { it.copy(isHidden = !enable) }
        launch {
            if (enable) {
                // When enabled, the switch intent carries no camera update.
                emitState(SwitchCameraIntent(true, null))
            } else {
                // The settings value is read again here, so the camera comes from the current
                // setting. If the repository returns null, nothing is emitted.
                val next: CameraUpdate? = if (trackSettings().selfEnabled().value) {
                    repository.selfCameraUpdate()
                } else {
                    repository.partnerCameraUpdate()
                }
                if (next != null) {
                    emitState(SwitchCameraIntent(false, next))
                }
            }
        }
    }
}
