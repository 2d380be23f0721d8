/*
 * Replaces only the self avatar marker content in the state with the given content; the other
 * fields stay the same.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.service.SelfAvatarMarkerContent

import mapstate.HomeMapState

class SelfAvatarReducer(
    /*
  * 更新自己的头像信息
  * */
    private val content: SelfAvatarMarkerContent,
) {
    fun reduce(state: HomeMapState): HomeMapState =
        state.copy(
            selfProfileContent = content,
        )
}
