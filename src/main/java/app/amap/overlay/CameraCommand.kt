/*
 * Models the two camera requests a map can replay: a move to an exact position, or fitting bounds
 * with edge padding, each optionally animated.
 */
package app.amap.overlay

import amap.node.NodeCameraPosition
import app.amap.AmapCoordinateBoundsCBO
import app.amap.AmapEdgePaddingCBO

sealed class CameraCommand {
    abstract val animated: Boolean

    data class Move(
        val position: NodeCameraPosition,
        override val animated: Boolean,
    ) : CameraCommand()

    data class ShowBounds(
        val bounds: AmapCoordinateBoundsCBO,
        val edgePadding: AmapEdgePaddingCBO,
        override val animated: Boolean,
    ) : CameraCommand()
}
