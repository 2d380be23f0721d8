/*
 * Logs the isPlayPhone flag, then sets it on a copy of the map UI state.
 */
package app.renratec.bind.service.impl

import da.MapUiState
import wb.AppLog

object PlayPhoneUpdater : (MapUiState, Boolean) -> MapUiState {

    override fun invoke(uiState: MapUiState, isPlayPhone: Boolean): MapUiState {

        AppLog.get().d("test_collect.. HomeMapServiceServiceImpl isPlayPhone: $isPlayPhone")

        return uiState.copy(isPlayPhone = isPlayPhone)
    }

}
