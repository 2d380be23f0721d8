/*
 * Replaces the state's camera update pair with the given one and leaves all other state fields
 * unchanged.
 */
package app.renratec.bind.service.impl

import com.amap.api.maps.CameraUpdate

import mapstate.HomeMapState

class CameraUpdateReducer(
    /*
    * 相机更新
    * */
    private val cameraPair: Pair<Boolean, CameraUpdate>,
) {
    fun reduce(state: HomeMapState): HomeMapState =
        state.copy(
            cameraUpdate = cameraPair,
        )
}
