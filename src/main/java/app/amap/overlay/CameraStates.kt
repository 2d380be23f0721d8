/*
 * Keeps one CameraState per camera in a weak map and updates it. moveTo and showBounds record a
 * new command and bump the zoom counter, while resetTilt and setPosition change only the stored
 * position. Readers get a copied position and the last command, which CameraUtils replays after a
 * center-point change. A camera seen for the first time through any method gets a blank state
 * created on demand, with no command.
 */
package app.amap.overlay

import amap.AmapCamera
import amap.node.NodeCameraPosition
import app.amap.AmapCoordinateBoundsCBO
import app.amap.AmapCoordinateCBO
import app.amap.AmapEdgePaddingCBO
import app.map.amap.AmapShowCoordinateBoundsIBO
import java.util.WeakHashMap

object CameraStates {
    /**
     * Weak keys let a camera's state disappear once the camera object is no longer referenced
     * elsewhere.
     */
    private val states = WeakHashMap<AmapCamera, CameraState>()

    /**
     * Seeds state only when none exists, with a non-animated Move to the default position; an
     * existing state, including its command, is left as is.
     */
    fun resetState(camera: AmapCamera) {
        if (states[camera] != null) {
            return
        }
        val initialPosition = NodeCameraPosition()
        states[camera] =
            CameraState(
                runtimePosition = initialPosition.copyPosition(),
                latestCommand = CameraCommand.Move(initialPosition.copyPosition(), animated = false),
            )
    }

    fun getZoom(camera: AmapCamera): Int = getState(camera).zoom

    fun getPosition(camera: AmapCamera): NodeCameraPosition = getState(camera).position.copyPosition()

    fun getCommand(camera: AmapCamera): CameraCommand? = getState(camera).command

    fun moveTo(
        camera: AmapCamera,
        latitude: Double,
        longitude: Double,
        zoomLevel: Float,
        animated: Boolean,
    ) {
        val state = getState(camera)
        val nextPosition =
            NodeCameraPosition(
                target = AmapCoordinateCBO(latitude, longitude),
                zoom = zoomLevel,
                bearing = state.position.bearing,
                tilt = state.position.tilt,
            )
        // The stored position is a fresh copy while the command keeps nextPosition, so the two are
        // separate objects.
        state.position = nextPosition.copyPosition()
        state.command = CameraCommand.Move(nextPosition, animated)
        // Counts issued commands rather than holding a zoom level; the increment gives observers a
        // change even when an equal command repeats.
        state.zoom += 1
    }

    fun resetTilt(camera: AmapCamera) {
        val state = getState(camera)
        state.position =
            NodeCameraPosition(
                target = state.position.target,
                zoom = state.position.zoom,
                bearing = state.position.bearing,
                tilt = 0f,
            ).copyPosition()
    }

    fun showBounds(
        camera: AmapCamera,
        param: AmapShowCoordinateBoundsIBO,
    ) {
        val state = getState(camera)
        state.command =
            CameraCommand.ShowBounds(
                bounds = param.bounds.copyBounds(),
                edgePadding = param.edgePadding.copyEdgePadding(),
                animated = param.animated,
            )
        state.zoom += 1
    }

    fun setPosition(
        camera: AmapCamera,
        position: NodeCameraPosition,
    ) {
        getState(camera).position = position.copyPosition()
    }

    private fun getState(camera: AmapCamera): CameraState {
        states[camera]?.let {
            return it
        }
        val state = CameraState()
        states[camera] = state
        return state
    }

    private fun AmapCoordinateBoundsCBO.copyBounds(): AmapCoordinateBoundsCBO =
        AmapCoordinateBoundsCBO(
            southWest = southWest,
            northEast = northEast,
        )

    private fun AmapEdgePaddingCBO.copyEdgePadding(): AmapEdgePaddingCBO =
        AmapEdgePaddingCBO(
            left = left,
            top = top,
            right = right,
            bottom = bottom,
        )

    private fun NodeCameraPosition.copyPosition(): NodeCameraPosition =
        NodeCameraPosition(
            target = target,
            zoom = zoom,
            bearing = bearing,
            tilt = tilt,
        )
}
