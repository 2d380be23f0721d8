/*
 * Immutable account snapshot; no field has a default, so callers must pass all five.
 */
package app.state2

import app.renratec.bind.repository.entity.UserProfileEntity

data class UserAccountState(
    val isVip: Boolean,
    val hasPartner: Boolean,
    val dataUpdatedFlag: Long,
    val isRealTimeMovement: Boolean,
    // 用户资料
    val profile: UserProfileEntity?
)
