/*
 * Moves each marker in a straight line from its current position to a model's target, keeping one
 * SelectionState and one timer driver per moving-marker id. addModels prunes states of vanished
 * models, then runs animate per model, which starts a move only for a sessionId not yet applied.
 * Each tick goes through finishMove, which caches the point, moves camera and marker, and
 * recomputes controlled circles, averaged markers and endpoint polylines, served by getMarker and
 * getPolylinePoints. appliedSessionId blocks restarting a started session, runningSessionId lets
 * only the current timer's callbacks act, and retainActive then drops cached points of inactive
 * models.
 */
package app.marker.move

import app.amap.AmapCoordinateCBO
import app.amap.AmapSmoothMoveCBO as SmoothMove
import app.amap.declaration.AmapMarkerManager
import app.amap.declaration.SmoothMoveSync
import app.background.timer.FloatAnimationDriver
import app.bridge2.DebugReportBridge
import bind.timer.spi.TimerHandle
import camera.CameraFollowMode
import selection.SelectionState

/**
 * 以运动标记 ID 为键跟踪状态；受控的圆和标记会随该运动标记一起更新。
 * 单点平滑运动会在动画每一帧及完成时更新可见标记、缓存的点集合以及关系几何结构。
 */
class SmoothMoveManager : SmoothMoveSync {
    /**
     * Per moving marker: position, appliedSessionId of the last started move, and runningSessionId
     * of the move in flight (0 when none).
     */
    val animStates = LinkedHashMap<String, SelectionState>()
    val smoothMovers = LinkedHashMap<String, TimerHandle>()
    /**
     * Cached positions of moving markers and of controlled markers placed by applyRelations;
     * pruned by retainActive.
     */
    val markerPoints = LinkedHashMap<String, AmapCoordinateCBO>()
    /**
     * Geometry per controlled polyline, written only when at least two endpoint markers resolve.
     */
    val polylinePoints = LinkedHashMap<String, List<AmapCoordinateCBO>>()
    var modelsById: Map<String, SmoothMove> = emptyMap()
    var activeMarkerIds: Set<String> = emptySet()
    var activePolylineIds: Set<String> = emptySet()

    /**
     * Each state is stopped and reset while smoothMovers still holds its driver, since
     * stopAnimation looks the driver up there; clearing comes after.
     */
    override fun bind(access: AmapMarkerManager) {
        /** 停止所有动画并清除可变的点状态。 */
        animStates.forEach { (id, state) ->
            stopAnimation(id, state, access)
            resetMarker(id, state, access)
        }
        animStates.clear()
        smoothMovers.clear()
        markerPoints.clear()
        polylinePoints.clear()
        modelsById = emptyMap()
        activeMarkerIds = emptySet()
        activePolylineIds = emptySet()
    }

    /**
     * Cached point only; null for markers never moved, reset or pruned.
     */
    override fun getMarker(markerId: String): AmapCoordinateCBO? {
        return markerPoints[markerId]
    }

    override fun getPolylinePoints(polylineId: String): List<AmapCoordinateCBO>? {
        return polylinePoints[polylineId]
    }

    override fun addModels(models: List<SmoothMove>, access: AmapMarkerManager) {
        /** 收集活动模型控制的标记和圆 ID。 */
        collectActiveIds(models)
        modelsById = models.associateBy { it.movingMarkerId }
        /** 移除已不在模型列表中的标记。 */
        val staleIds = animStates.keys.filter { it !in modelsById.keys }
        staleIds.forEach { id ->
            val state = animStates.remove(id) ?: return@forEach
            // Stop and reset happen before the driver is removed from smoothMovers, which
            // stopAnimation needs in order to stop it.
            stopAnimation(id, state, access)
            resetMarker(id, state, access)
            smoothMovers.remove(id)
        }
        /** 按模型顺序处理每个标记。 */
        models.forEach { model ->
            val state = animStates.getOrPut(model.movingMarkerId) { SelectionState() }
            smoothMovers.getOrPut(model.movingMarkerId) { FloatAnimationDriver() }
            // Pruning runs after every animate, so points written in this pass for an inactive
            // model are dropped. A ready model with sessionId 0 and a cached position rewrites its
            // controlled markers' points, and retainActive then removes them.
            animate(model, state, access)
        }
        /** 清理不再活动的缓存点。 */
        retainActive(models)
    }

    override fun containsModel(model: SmoothMove): Boolean {
        /** 检查已应用的引擎状态是否将指定模型记录为正在动画，或是否需要重新应用。 */
        val state = animStates[model.movingMarkerId]
        // With no state, both ids count as 0, so a ready unseen model with sessionId 3 yields true
        // and one with sessionId 0 yields false.
        return shouldAnimate(model, state?.appliedSessionId ?: 0, state?.runningSessionId ?: 0)
    }

    /**
     * Circles follow the moving marker's position as read back from access, not the cached point;
     * a controlled marker or polyline without an endpoint entry is skipped.
     */
    private fun applyRelations(model: SmoothMove, access: AmapMarkerManager) {
        /** 受控圆移动到运动标记的位置，受控标记移动到其端点标记的中心。 */
        access.getMarker(model.movingMarkerId)?.let { selected ->
            model.controlledCircleIdSet.forEach { circleId -> access.updateMarker(circleId, selected) }
        }
        model.controlledMarkerIdSet.forEach { endpointId ->
            val endpointMarkerIdList = model.controlledMarkerEndpointMarkerIdMap[endpointId] ?: return@forEach
            val point = averagePoint(endpointMarkerIdList, access) ?: return@forEach
            markerPoints[endpointId] = point
            access.setMarkerPosition(endpointId, point)
        }
        /**
         * 折线使用由端点标记当前位置构建的几何结构，至少需要两个点。
         */
        var changed = false
        model.controlledPolylineIdSet.forEach { polylineId ->
            val endpointMarkerIdList = model.controlledPolylineEndpointMarkerIdMap[polylineId] ?: return@forEach
            val pointList = collectPoints(endpointMarkerIdList, access)
            // With fewer than two resolvable endpoints, the previous cached geometry is kept
            // rather than cleared.
            if (pointList.size >= 2) {
                polylinePoints[polylineId] = pointList
                changed = true
            }
        }
        // refreshPolylines runs once after all polylines are rebuilt, and only if at least one polyline got
        // enough points.
        if (changed) access.refreshPolylines()
    }

    /**
     * Runs on every tick as well as at the end; the marker is positioned before applyRelations
     * reads it back for the circles, and info windows refresh last.
     */
    private fun finishMove(model: SmoothMove, state: SelectionState, point: AmapCoordinateCBO, access: AmapMarkerManager) {
        state.currentPosition = point
        markerPoints[model.movingMarkerId] = point
        access.followWithCamera(model, point)
        // In follow mode the marker is put at the screen centre instead of at a position, so the
        // marker stays in screen space.
        applyFollowMode(model, point, access)
        applyRelations(model, access)
        access.refreshInfoWindows()
    }

    private fun applyFollowMode(model: SmoothMove, point: AmapCoordinateCBO, access: AmapMarkerManager) {
        /** 跟随模式下优先放在屏幕中心，否则直接设置标记位置。 */
        if (model.cameraFollowMode == CameraFollowMode.FOLLOW) {
            val screenCenter = access.getScreenCenter()
            // Without a screen centre, the marker falls back to its geographic position even in
            // follow mode.
            if (screenCenter != null) {
                access.setMarkerScreenPosition(model.movingMarkerId, screenCenter)
            } else {
                access.setMarkerPosition(model.movingMarkerId, point)
            }
        } else {
            access.setMarkerPosition(model.movingMarkerId, point)
        }
    }

    /**
     * appliedSessionId is kept, so a model that becomes ready again with the same sessionId is not
     * moved again until its sessionId changes.
     */
    private fun resetMarker(markerId: String, state: SelectionState, access: AmapMarkerManager) {
        /** 重置可变状态并移除标记。 */
        state.runningSessionId = 0
        state.currentPosition = null
        markerPoints.remove(markerId)
        access.removeMarker(markerId)
    }

    private fun retainActive(models: List<SmoothMove>) {
        /** 仅保留当前集合中可移动标记声明过的标记和折线。 */
        val markerIdSet = mutableSetOf<String>()
        val polylineIdSet = mutableSetOf<String>()
        models.forEach { model ->
            if (!model.isReadyToStart || model.sessionId <= 0 || model.movingMarkerId.isEmpty()) return@forEach
            markerIdSet.add(model.movingMarkerId)
            markerIdSet.addAll(model.controlledMarkerIdSet)
            polylineIdSet.addAll(model.controlledPolylineIdSet)
        }
        // Removing through keys also removes the mapped entries.
        markerPoints.keys.retainAll(markerIdSet)
        polylinePoints.keys.retainAll(polylineIdSet)
    }

    private fun animate(model: SmoothMove, state: SelectionState, access: AmapMarkerManager) {
        /** 模型未就绪时停止动画并重置标记。 */
        if (!model.isReadyToStart) {
            stopAnimation(model.movingMarkerId, state, access)
            resetMarker(model.movingMarkerId, state, access)
            return
        }
        /**
         * 已有位置时先重新应用跟随模式和关联关系。
         */
        state.currentPosition?.let { current ->
            applyFollowMode(model, current, access)
            applyRelations(model, access)
        }
        // A non-positive session never starts a move, and a session equal to state.appliedSessionId has
        // already been started, so repeated addModels calls with the same model only re-apply
        // position and relations.
        if (model.sessionId < 1 || model.sessionId == state.appliedSessionId) return

        // Starts from the cached position, else the marker's map position. If neither exists or no
        // driver is found, no session is recorded, so a later addModels retries the same session.
        val current = state.currentPosition ?: access.getMarker(model.movingMarkerId) ?: return
        val animator = smoothMovers[model.movingMarkerId] ?: return
        // markerPositionMode in the log mirrors applyFollowMode: SCREEN_CENTER for FOLLOW,
        // GEOGRAPHIC otherwise.
        DebugReportBridge.writeLog(
            "首页地图空白排查",
            "AmapSmoothMoveRuntime",
            "event:smoothMoveStart " +
                "markerId:${model.movingMarkerId} " +
                "sessionId:${model.sessionId} " +
                "cameraFollowMode:${model.cameraFollowMode} " +
                "markerPositionMode:${if (model.cameraFollowMode == CameraFollowMode.FOLLOW) "SCREEN_CENTER" else "GEOGRAPHIC"}",
        )
        val target = model.targetPosition
        // state.appliedSessionId records the started session before stopAnimation runs, because stopAnimation
        // resets state.runningSessionId to 0 and would otherwise leave no record of which session began.
        state.appliedSessionId = model.sessionId
        stopAnimation(model.movingMarkerId, state, access)
        // state.runningSessionId is set after stopAnimation, which zeroes it; callbacks compare it with their
        // own sessionId, so a later session or a reset makes callbacks from an older timer do
        // nothing.
        state.runningSessionId = model.sessionId
        /** 已位于目标点时直接完成并停止动画。 */
        if (isSamePoint(current, target)) {
            // The equal-point case skips the timer; stopAnimation afterwards zeroes
            // runningSessionId and shows the marker at the target.
            finishMove(model, state, target, access)
            stopAnimation(model.movingMarkerId, state, access)
            return
        }
        // onCancel does nothing, so a cancelled move stays at its last tick position; only onEnd
        // snaps to the target.
        animator.startTimer(
            duration = model.durationMs.toLong(),
            onUpdate = { progress ->
                /** 按进度在两个纬度/经度点之间线性插值。 */
                if (state.runningSessionId == model.sessionId) {
                    // Linear in degrees: from (30.0, 120.0) to (30.2, 120.4), progress 0.5 gives
                    // (30.1, 120.2).
                    val currentPoint = AmapCoordinateCBO(
                        latitude = current.latitude + (target.latitude - current.latitude) * progress,
                        longitude = current.longitude + (target.longitude - current.longitude) * progress,
                    )
                    finishMove(model, state, currentPoint, access)
                }
            },
            onCancel = {},
            onEnd = {
                if (state.runningSessionId == model.sessionId) {
                    // The end snaps to the exact target, so the final position does not depend on
                    // the last tick's progress value.
                    finishMove(model, state, target, access)
                    // runningSessionId becomes 0 while appliedSessionId keeps the session, so
                    // shouldAnimate then returns false for this same model.
                    stopAnimation(model.movingMarkerId, state, access)
                }
            },
        )
    }

    /**
     * Exact double comparison: points differing by any amount, however small, count as different
     * and start a timer.
     */
    private fun isSamePoint(currentPoint: AmapCoordinateCBO, nextPoint: AmapCoordinateCBO): Boolean {
        return currentPoint.latitude == nextPoint.latitude && currentPoint.longitude == nextPoint.longitude
    }

    private fun collectPoints(
        markerIdList: List<String>,
        access: AmapMarkerManager,
    ): List<AmapCoordinateCBO> {
        /** 按列表顺序收集可解析的标记点。 */
        return markerIdList.mapNotNull { markerId -> access.getMarker(markerId) }
    }

    private fun averagePoint(
        markerIdList: List<String>,
        access: AmapMarkerManager,
    ): AmapCoordinateCBO? {
        val pointList = collectPoints(markerIdList, access)
        // Unresolvable ids are left out of both the sum and the divisor; with none resolvable, the
        // caller skips the marker.
        if (pointList.isEmpty()) return null
        var latitude = 0.0
        var longitude = 0.0
        // Endpoints at (10, 20) and (12, 24) give (11, 22); a third id with no marker would not
        // change that.
        pointList.forEach { point ->
            latitude += point.latitude
            longitude += point.longitude
        }
        /** 标记中心使用纬度/经度平均值，使分组端点保持在可见标记的几何中心附近。 */
        return AmapCoordinateCBO(
            latitude = latitude / pointList.size.toDouble(),
            longitude = longitude / pointList.size.toDouble(),
        )
    }

    /**
     * 重置效果状态计数并停止取消效果器。
     */
    private fun stopAnimation(markerId: String, state: SelectionState, access: AmapMarkerManager) {
        // Zeroing runningSessionId makes any pending callback of the stopped timer fail its session check.
        state.runningSessionId = 0
        smoothMovers[markerId]?.stop()
        // The marker is shown again and, if a position is cached, set to that geographic position,
        // even when follow mode had placed it at the screen centre.
        access.showMarker(markerId)
        state.currentPosition?.let { selected ->
            access.setMarkerPosition(markerId, selected)
        }
    }

    private fun collectActiveIds(models: List<SmoothMove>) {
        // Linked sets keep model order and drop duplicate ids.
        val markerIds = linkedSetOf<String>()
        val polylineIds = linkedSetOf<String>()
        models.forEach { model ->
            if (!model.isReadyToStart || model.sessionId <= 0 || model.movingMarkerId.isEmpty()) return@forEach
            markerIds.addAll(model.controlledMarkerIdSet)
            polylineIds.addAll(model.controlledCircleIdSet)
        }
        activeMarkerIds = markerIds
        activePolylineIds = polylineIds
    }

    companion object {
        const val DEFAULT_FRAME_COUNT = 8
    }
}
