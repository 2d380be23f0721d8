/*
 * Copies the partner's battery level and charging flag from a battery bean into the couple avatar
 * of the map UI state.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.BatteryInfoBean
import da.MapUiState
import wb.AppLog

object CoupleBatteryInfoUpdater : (MapUiState, BatteryInfoBean) -> MapUiState {

    override fun invoke(uiState: MapUiState, coupleInfo: BatteryInfoBean): MapUiState {

        AppLog.get().d("test_collect.. 更新对象电池 coupleBatteryInfo: $coupleInfo")

        // Only coupleAvatar is replaced, and copy carries every other field of uiState over
        // unchanged.
        return uiState.copy(
            coupleAvatar = uiState.coupleAvatar.copy(
                batteryLevel = coupleInfo.level,
                isCharging = coupleInfo.charging
            )
        )
    }

}
