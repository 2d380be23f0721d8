/*
 * Applies a partner profile pair to the couple avatar of the map UI state and returns a new copy.
 */
package app.renratec.bind.service.impl

import da.MapUiState
import wb.AppLog

object CoupleProfileUpdater : (MapUiState, Pair<String, String>) -> MapUiState {

    override fun invoke(uiState: MapUiState, profile: Pair<String, String>): MapUiState {

        AppLog.get().d("test_collect. 更新对象头像信息 coupleProfileInfo: $profile")

        // Pair order matters: first becomes nickname and second becomes avatarUrl.
        return uiState.copy(
            coupleAvatar = uiState.coupleAvatar.copy(
                nickname = profile.first,
                avatarUrl = profile.second
            )
        )
    }

}
