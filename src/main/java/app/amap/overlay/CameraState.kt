/*
 * Holds one camera's Compose-observable position, latest command and a counter named zoom, so
 * readers recompose whenever any of them is reassigned.
 */
package app.amap.overlay

import amap.node.NodeCameraPosition
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class CameraState(
    runtimePosition: NodeCameraPosition = NodeCameraPosition(),
    latestCommand: CameraCommand? = null,
) {
    var position: NodeCameraPosition by mutableStateOf(runtimePosition)
    var command: CameraCommand? by mutableStateOf(latestCommand)
    var zoom: Int by mutableStateOf(0)
}
