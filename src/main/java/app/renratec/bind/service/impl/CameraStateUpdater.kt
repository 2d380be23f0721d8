/*
 * Holds one camera update and applies it to any map UI state it is given, returning a copy.
 */
package app.renratec.bind.service.impl

import com.amap.api.maps.CameraUpdate
import da.MapUiState

internal class CameraStateUpdater(private val cameraUpdate: Pair<Boolean, CameraUpdate>) : (MapUiState) -> MapUiState {

    override operator fun invoke(uiState: MapUiState): MapUiState {
        return uiState.copy(cameraUpdate = cameraUpdate)
    }

}
