/*
 * Logs the partner's weak-circle bean as JSON, then stores it as partnerSignalDiff in a copied map
 * UI state.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.SingleWeakCircleBean
import da.MapUiState
import json.JsonUtil
import wb.AppLog

object PartnerSignalDiffUpdater : (MapUiState, SingleWeakCircleBean) -> MapUiState {

    override fun invoke(uiState: MapUiState, partnerWeakCircle: SingleWeakCircleBean): MapUiState {

        AppLog.get().d("test_collect.. 更新对象信号差 ${JsonUtil.toJson(partnerWeakCircle)}")

        // The new bean replaces any earlier value as a whole.
        return uiState.copy(partnerSignalDiff = partnerWeakCircle)

    }

}
