/*
 * Compose-observed slot for the current camera request, null when unset.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class CameraRequestState {
    var request: CameraRequest? by mutableStateOf<CameraRequest?>(null)
}
