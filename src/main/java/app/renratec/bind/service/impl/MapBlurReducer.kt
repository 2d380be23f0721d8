/*
 * Replaces the map blur settings with a new MapBlurBean built from the flag and radius. The radius
 * is passed through as given.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.MapBlurBean

import mapstate.HomeMapState

class MapBlurReducer(
    private val enabled: Boolean,
    private val radius: Float,
) {
    fun reduce(state: HomeMapState): HomeMapState {
        return state.copy(
            mapBlur =
                MapBlurBean(
                    enabledBlur = enabled,
                    mapBlurRadius = radius,
                ),
        )
    }
}
