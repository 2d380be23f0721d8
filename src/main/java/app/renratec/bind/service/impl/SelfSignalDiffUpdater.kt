/*
 * Logs the user's own weak-circle bean as JSON, then stores it as selfSignalDiff in a copied map
 * UI state.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.SingleWeakCircleBean
import da.MapUiState
import json.JsonUtil
import wb.AppLog

object SelfSignalDiffUpdater : (MapUiState, SingleWeakCircleBean) -> MapUiState {

    override fun invoke(uiState: MapUiState, selfWeakCircle: SingleWeakCircleBean): MapUiState {

        AppLog.get().d("test_collect.. 更新自己信号差 ${JsonUtil.toJson(selfWeakCircle)}")

        return uiState.copy(selfSignalDiff = selfWeakCircle)

    }

}
