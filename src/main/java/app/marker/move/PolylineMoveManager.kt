/*
 * Plays precomputed track frames for moving markers, keeping one ItemStore and one timer driver
 * per moving-marker id. addTrackModels drops state for tracks no longer listed. For each track it
 * then reuses or creates a store and driver and calls animate, which restarts playback only for a
 * new positive sessionId. Each tick, applyFrame moves the marker, writes each controlled
 * polyline's visible points into the store, sets controlled-marker visibility and refreshes
 * polylines, and getPolylinePoints reads that geometry back. bind removes every marker and empties
 * all maps.
 */
package app.marker.move

import app.amap.AmapCoordinateCBO
import app.amap.AmapTrackPlaybackCBO
import app.amap.AmapTrackPlaybackFrame
import app.amap.declaration.AmapMarkerManager
import app.amap.declaration.TrackPlaybackSync
import app.background.timer.FloatAnimationDriver
import bind.timer.spi.TimerHandle
import selection.ItemStore
import kotlin.math.roundToInt

/**
 * 每一帧只更新各键的几何槽位。
 * 标记移动、显示状态和几何结构在一次渲染循环中完成。
 */
class PolylineMoveManager : TrackPlaybackSync {
    /**
     * Per-track stores keyed by movingMarkerId, in insertion order, which getPolylinePoints
     * searches first to last.
     */
    val markerStates = LinkedHashMap<String, ItemStore>()
    /**
     * Timer drivers under the same keys as markerStates; removeMarker looks them up here to stop
     * them.
     */
    val animators = LinkedHashMap<String, TimerHandle>()
    /**
     * Latest models by movingMarkerId; with duplicate ids the last model wins, and here it is read
     * only to find stale stores.
     */
    var modelsById: Map<String, AmapTrackPlaybackCBO> = emptyMap()

    /**
     * removeMarker runs before animators is cleared because it stops each driver by looking it up
     * in that map.
     */
    override fun bind(access: AmapMarkerManager) {
        /** 清除所有运行时状态。 */
        markerStates.forEach { (polylineId, state) -> removeMarker(polylineId, state, access) }
        markerStates.clear()
        animators.clear()
        modelsById = emptyMap()
    }

    /**
     * Returns null when no store holds the id, but an empty list once a frame has cleared it; when
     * several stores hold the same id, the earliest-inserted one wins.
     */
    override fun getPolylinePoints(polylineId: String): List<AmapCoordinateCBO>? {
        /** 从包含该键的任一轨道读取点。 */
        return markerStates.values.firstNotNullOfOrNull { state ->
            state.polylinePointsById[polylineId]
        }
    }

    override fun addTrackModels(models: List<AmapTrackPlaybackCBO>, access: AmapMarkerManager) {
        modelsById = models.associateBy { it.movingMarkerId }
        /** 当源轨道删除时，标记动画驱动器和槽位缓存会重置。 */
        val staleIds = markerStates.keys.filter { it !in modelsById.keys }
        staleIds.forEach { polylineId ->
            val state = markerStates.remove(polylineId) ?: return@forEach
            removeMarker(polylineId, state, access)
            animators.remove(polylineId)
        }

        models.forEach { track ->
            /** 为每条轨道复用或创建状态和动画驱动器。 */
            val state = markerStates.getOrPut(track.movingMarkerId) { ItemStore() }
            animators.getOrPut(track.movingMarkerId) { FloatAnimationDriver() }
            animate(track, state, access)
        }
    }

    private fun applyFrame(
        track: AmapTrackPlaybackCBO,
        frame: AmapTrackPlaybackFrame,
        state: ItemStore,
        access: AmapMarkerManager,
    ) {
        access.setMarkerPosition(track.movingMarkerId, frame.markerPosition)
        // Polylines missing from this frame get an empty list through orEmpty, so their old
        // geometry is cleared instead of left on screen.
        val pointSliceMap = frame.polylineFrameModels.associate { it.id to it.visiblePoints }
        /** 每个本地折线都从自己的声明槽位中读取几何结构。 */
        track.controlledPolylineIdSet.forEach { itemId ->
            state.polylinePointsById[itemId] = pointSliceMap[itemId].orEmpty()
        }
        /** 标记只在位于当前帧的可见 ID 中时显示。 */
        track.controlledMarkerIdSet.forEach { itemId ->
            access.setMarkerVisible(itemId, itemId in frame.visibleMarkerIdSet)
        }
        // One refresh per frame, after all slots and visibility flags are set.
        access.refreshPolylines()
    }

    private fun animate(track: AmapTrackPlaybackCBO, state: ItemStore, access: AmapMarkerManager) {
        // controlledMarkerIds is replaced before any early return so that removeMarker hides the marker IDs of
        // the current track.
        state.controlledMarkerIds = track.controlledMarkerIdSet
        // The empty check also guards first() and last() below, which throw on an empty list.
        if (!track.isReadyToPlay || track.frameModels.isEmpty()) {
            /** 轨道未激活或没有帧时移除标记和折线。 */
            removeMarker(track.movingMarkerId, state, access)
            return
        }
        // Sessions below 1 never play, and an unchanged session is not restarted, so repeated
        // syncs leave a running playback alone.
        if (track.sessionId < 1 || track.sessionId == state.sessionId) return

        // The session id is stored before the driver lookup, so a missing driver still marks this
        // session as handled.
        state.sessionId = track.sessionId
        val animator = animators[track.movingMarkerId] ?: return
        // Stops any playback still running from an earlier session before the new one draws its
        // first frame.
        animator.stop()
        val firstFrame = track.frameModels.first()
        val lastFrame = track.frameModels.last()
        // The first frame is drawn at once, before any tick. Each tick then picks frame
        // round(progress × lastIndex), clamped to 0..lastIndex: with 5 frames, progress 0.3 gives
        // 1.2 and frame 1, and 0.9 gives 3.6 and frame 4. Both cancel and end settle on the last
        // frame.
        applyFrame(track, firstFrame, state, access)
        /** 按进度将浮点数映射为最近的帧索引。 */
        animator.startTimer(
            duration = track.durationMs.toLong(),
            onUpdate = { progress ->
                val index = (progress * (track.frameModels.lastIndex)).roundToInt().coerceIn(0, track.frameModels.lastIndex)
                applyFrame(track, track.frameModels[index], state, access)
            },
            onCancel = {
                applyFrame(track, lastFrame, state, access)
            },
            onEnd = {
                applyFrame(track, lastFrame, state, access)
            }
        )
    }

    /**
     * Called with the moving-marker id; it hides whatever controlledMarkerIds the store holds at
     * that moment, then empties them, so a second call hides nothing.
     */
    private fun removeMarker(
        markerId: String,
        state: ItemStore,
        access: AmapMarkerManager,
    ) {
        /** 停止动画，移除标记并隐藏受控标记，清空几何槽位。 */
        animators[markerId]?.stop()
        access.removeMarker(markerId)
        state.controlledMarkerIds.forEach { itemId -> access.hideMarker(itemId) }
        // After clearing, getPolylinePoints returns null for these ids unless another store still
        // holds them.
        state.polylinePointsById.clear()
        state.controlledMarkerIds = emptySet()
        access.refreshPolylines()
    }
}
