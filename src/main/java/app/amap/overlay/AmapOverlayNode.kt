/*
 * Ties one overlay manager to the map's node applier and to the camera callbacks. stop() registers
 * the manager with the applier, sends camera moves to the edge-marker refresh and camera settles
 * to onCameraChangeFinished, then applies the current state; start() and release() undo all of
 * that. After insertion, new listeners or a new state from recomposition are pushed to the
 * manager.
 */
package app.amap.overlay

import app.amap.AmapCenterPointCBO

internal class AmapOverlayNode(
    private val mapApplier: MapNodeApplier,
    private val runtimeApplier: AmapOverlayManager,
    private var clickListeners: MapCallbacks,
    private var state: AmapOverlayState,
    private var pointToCenter: AmapCenterPointCBO?,
) : MapController {
    /**
     * Camera hooks are cleared and the manager unregistered here (the applier clears its nodes); they
     * are only installed in stop(), which the applier calls when the node is inserted.
     */
    override fun start() {
        clickListeners.onCameraMoved = {}
        clickListeners.onCameraSettled = {}
        runtimeApplier.clearAll()
        mapApplier.setRuntimeApplier(null)
    }

    override fun stop() {
        mapApplier.setRuntimeApplier(runtimeApplier)
        clickListeners.onCameraSettled = { runtimeApplier.onCameraChangeFinished() }
        clickListeners.onCameraMoved = { runtimeApplier.refreshScreenEdgeMarkers() }
        runtimeApplier.applyState(state)
    }

    /**
     * Does the same teardown as start(), so a released node leaves no internal camera hooks on its
     * listeners and no manager registered with the applier.
     */
    override fun release() {
        clickListeners.onCameraMoved = {}
        clickListeners.onCameraSettled = {}
        runtimeApplier.clearAll()
        mapApplier.setRuntimeApplier(null)
    }

    /**
     * The identity check keeps a recomposition that passes the same listeners object from
     * reassigning its hooks. A different object receives the internal camera hooks and the
     * previous one loses them, so only one listeners object ever drives the manager.
     */
    fun updateClickListeners(clickListeners: MapCallbacks) {
        val previousClickListeners = this.clickListeners
        if (previousClickListeners === clickListeners) {
            return
        }

        this.clickListeners = mergeClickListeners(
            previousClickListeners = previousClickListeners,
            nextClickListeners = clickListeners,
            onCameraChangedInternal = { runtimeApplier.refreshScreenEdgeMarkers() },
            onCameraChangeFinishedInternal = { runtimeApplier.onCameraChangeFinished() },
        )
        runtimeApplier.setClickListeners(this.clickListeners)
    }

    fun setPointToCenter(pointToCenter: AmapCenterPointCBO?) {
        this.pointToCenter = pointToCenter
        runtimeApplier.applyState(state)
    }

    /**
     * Stores the snapshot and reapplies it at once; the node never diffs states itself.
     */
    fun setState(state: AmapOverlayState) {
        this.state = state
        runtimeApplier.applyState(state)
    }
}
