/*
 * Applies the user's own profile pair to the self avatar of the map UI state and returns a new
 * copy.
 */
package app.renratec.bind.service.impl

import da.MapUiState
import wb.AppLog

object SelfProfileUpdater : (MapUiState, Pair<String, String>) -> MapUiState {

    override fun invoke(uiState: MapUiState, selfProfile: Pair<String, String>): MapUiState {

        AppLog.get().d("test_collect. 更新对象头像信息 selfProfileInfo: $selfProfile")

        // first becomes nickname and second becomes avatarUrl.
        return uiState.copy(
            selfAvatar = uiState.selfAvatar.copy(
                nickname = selfProfile.first,
                avatarUrl = selfProfile.second
            )
        )
    }

}
