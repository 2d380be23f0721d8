/*
 * Turns a zoom-level bean into both a camera update and a stored zoom level on a copied map UI
 * state.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.util.account.bean.IndexUpdateMapBean
import com.amap.api.maps.CameraUpdateFactory
import da.MapUiState
import wb.AppLog

internal object ZoomLevelUpdater : (MapUiState, IndexUpdateMapBean) -> MapUiState {

    override fun invoke(uiState: MapUiState, indexUpdateMapBean: IndexUpdateMapBean): MapUiState {

        AppLog.get().d("test_camera. 修改地图缩放级别 ${indexUpdateMapBean.zoomLevel}. thread ${Thread.currentThread().name}")

        return uiState.copy(
            cameraUpdate = Pair(
                false,
                CameraUpdateFactory.zoomTo(indexUpdateMapBean.zoomLevel)),
            zoomLevel = indexUpdateMapBean.zoomLevel
        )

    }

}
