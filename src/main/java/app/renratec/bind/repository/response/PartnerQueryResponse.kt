/*
 * Holds a partner's profile and binding state, with defaults for every property; avatar alone
 * stays reassignable.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerQueryResponse(
    val nickname: String = "",
    var avatar: String = "",
    val sex: String = "",
    val bindCode: String = "",
    val isBind: Boolean = false,
)
