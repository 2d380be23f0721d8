/*
 * Folds a both-line bean into the map UI state and returns a new copy instead of changing the old
 * one.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.BothLineBean
import da.MapUiState
import json.JsonUtil
import wb.AppLog

object BothLineUpdater : (MapUiState, BothLineBean) -> MapUiState {

    override fun invoke(uiState: MapUiState, bothLine: BothLineBean): MapUiState {

        AppLog.get().d("test_collect.. 更新双方连线 ${JsonUtil.toJson(bothLine)}")

        // The self avatar's lineStatus is set from bothLine.status here, so the two always change
        // together.
        return uiState.copy(
            selfAvatar = uiState.selfAvatar.copy(lineStatus = bothLine.status),
            bothLine = bothLine
        )

    }

}
