/*
 * Drives the state of a track-map screen. It starts from fixed map options and settings, then
 * keeps collecting camera updates and start and end points from a TrackRepository, plus screenshot
 * task states, into that state. When a screenshot task becomes Ready, it loads polylines either
 * from the server or from JSON attached to the task, and stores the task bean in state. Later,
 * onScreenshotCaptured reads that stored bean, saves the captured bitmap under its track id and
 * reports the saved file path back to the screenshot repository.
 */
package app.renratec.bind.service.impl

import android.graphics.Bitmap
import app.renratec.bind.repository.impl.TrackRepository
import app.renratec.bind.request.PositionSegmentRequest
import app.renratec.bind.response.PositionSegmentResponse
import json.JsonHelper
import d8.TypeHolder
import ec.BaseViewModel
import gb.TrackUiState
import hb.TrackScreenshotRepository
import java.util.concurrent.atomic.AtomicBoolean
import rb.MapStyleProvider
import ua.MapOptions
import ua.MapSettings
import xc.LogManager

class ArriveTrackMapScreenServiceImpl(private val trackScreenshotRepository: TrackScreenshotRepository) :
    BaseViewModel<TrackUiState, Any>() {

    private val tag = "test_track_data"

    override fun initialState(): TrackUiState = TrackUiState(
        mapOptions = MapOptions(
            isZoomControlsEnabled = false,
            isScaleControlsEnabled = true,
            customMapStyleOptions = MapStyleProvider.style()
        ),
        mapSettings = MapSettings(
            myLocationEnabled = false,
            myLocationButtonEnabled = true,
            myLocationStyleEnabled = true,
            scaleControlsEnabled = false,
            compassEnabled = false,
            rotateGesturesEnabled = false,
            overlookGesturesEnabled = false,
            tiltGesturesEnabled = false,
            zoomControlsEnabled = true
        )
    )

    private val trackRepository = TrackRepository()
    /**
     * One-shot flag that starts true; only consumeScreenshotFlag changes it, and nothing in this
     * class sets it back to true.
     */
    private val screenshotFlag = AtomicBoolean(true)

    init {
        // 监听相机移动
        collectAndUpdate(trackRepository.getCameraUpdates().flow()) { n ->
            copy(cameraUpdate = n)
        }

        collectAndUpdate(trackRepository.getStartPoints().flow()) { n ->
            copy(startPoint = n)
        }
        collectAndUpdate(trackRepository.getEndPoints().flow()) { n ->
            copy(endPoint = n)
        }

        // 注册截图事件监听
        collectAndUpdate(trackScreenshotRepository.getScreenshots()) { state ->
            LogManager.get().log(logTag() + "  轨迹截图任务状态改变 $state")
            // Only the Ready state starts a load; any other state returns the current state
            // unchanged. The load runs in its own coroutine, so the bean is stored in this update
            // while the polylines arrive later through updateState.
            when (state) {
                is TrackScreenshotRepository.ScreenshotState.Ready -> {
                    val data = state.bean
                    // A null or empty JSON string means the track is fetched by trackId and isVip;
                    // any other string is parsed locally instead of calling the server.
                    if (data.json.isNullOrEmpty()) {
                        getArriveTrackData(isVip = data.isVip, id = data.trackId)
                    } else {
                        mockArriveTrackData(data.json)
                    }
                    copy(screenShot = data)
                }
                else -> this
            }
        }
    }

    fun getArriveTrackData(isVip: Boolean, id: Long) {
        launch {
            // Old lines are cleared first, so a null response leaves the map empty instead of
            // showing the previous track.
            updateState {
                it.copy(polyLines = listOf())
            }
            val res = trackRepository.fetchPositionSegments(
                PositionSegmentRequest(
                    isVip = isVip,
                    id = id
                )
            ).data

            if (res == null) {
                LogManager.get().log(logTag(), "接口数据为空")
            } else {
                LogManager.get().log(logTag(), "接口获得数据")
                val properties = trackRepository.convert(res)
                updateState {
                    it.copy(polyLines = properties)
                }
            }
        }
    }

    fun screenshotFlag() = screenshotFlag

    fun logTag() = tag

    /**
     * Parses a PositionSegmentResponse from the given JSON and converts it to polylines the same
     * way the server result is converted.
     */
    fun mockArriveTrackData(json: String) {
        launch {
            updateState { it.copy(polyLines = listOf()) }
            // json 转 对象
            val response = json.takeIf(String::isNotEmpty)?.runCatching {
                JsonHelper.moshi().adapter<PositionSegmentResponse>(PositionSegmentResponseType().type()).fromJson(json)
            }?.getOrNull()
            if (response != null) {
                val properties = trackRepository.convert(response)
                LogManager.get().log(logTag(), "模拟数据获得数据  size ${properties.size}")
                updateState { it.copy(polyLines = properties) }
            }
        }
    }

    fun consumeScreenshotFlag() {
        if (screenshotFlag().get()) {
            screenshotFlag().set(false)
        }
    }

    /**
     * Supplies the generic type handed to the Moshi adapter in mockArriveTrackData.
     */
    private class PositionSegmentResponseType : TypeHolder<PositionSegmentResponse>()

    fun onScreenshotCaptured(bitmap: Bitmap) {
        /**
         * Returns without saving when no Ready bean has been stored yet.
         */
        val screenshot = stateFlow().value.screenShot ?: return
        LogManager.get().log(tag, "截图完成，准备保存: ${screenshot.trackId}")
        /**
         * The file name is the track id in decimal form, so id 42 is saved under the name "42".
         */
        val filename = screenshot.trackId.toString()
        saveTrackBitmap(filename, bitmap)
    }

    fun saveTrackBitmap(trackId: String, bitmap: Bitmap) {
        launch {
            val path = trackRepository.saveBitmap(trackId, bitmap)
            // A null path means nothing was saved, and in that case the screenshot repository is
            // not notified.
            if (path != null) {
                LogManager.get().log(logTag(), "轨迹截图保存成功: $path")
                trackScreenshotRepository.onScreenshotSaved(path)
            }
        }
    }

}
