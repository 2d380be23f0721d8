/*
 * Holds login response fields, all nullable. Flags default to false and text fields to null.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResultBean(
    val uid: String? = null,
    val newUser: Boolean? = false,
    val phone: String? = null,
    val skipBindPhone: Boolean? = false,
    val needUpdateInfo: Boolean? = false,
    var failMsg: String? = null
)
