/*
 * Updates the map settings on the control button state. It also refreshes the offset from
 * CtrlBtnOffsetRules.current(), which is read at reduce time.
 */
package app.renratec.bind.service.impl

import ctrlbtn.CtrlBtnOffsetRules

import mapsettings.MapSettings

import mapstate.HomeMapState

class MapSettingsReducer(
    private val settings: MapSettings,
) {
    /**
     * 地图设置更新
     * */
    fun reduce(state: HomeMapState): HomeMapState =
        state.copy(
            ctrlBtnState = state.ctrlBtnState.copy(offsetFromRules = CtrlBtnOffsetRules.current(), mapSettings = settings),
        )
}
