/*
 * Swaps new map settings into the control button state and leaves its offset and other fields as
 * they were.
 */
package app.renratec.bind.service.impl

import mapsettings.MapSettings

import mapstate.HomeMapState

class MapSettingsClearReducer(
    private val settings: MapSettings,
) {
    /**
     * 刷新
     * */
    fun reduce(state: HomeMapState): HomeMapState =
        state.copy(ctrlBtnState = state.ctrlBtnState.copy(mapSettings = settings))
}
