/*
 * Immutable value holding profile display fields, a phone with zone, and three boolean
 * account-binding flags.
 */
package app.model2

data class AccountProfileSourceOBO(
    val avatarUrl: String,
    val nickname: String,
    val gender: Int,
    val zone: String,
    val phone: String,
    val isBindWx: Boolean,
    val isBindAppleId: Boolean,
    val isBindHuawei: Boolean
)
