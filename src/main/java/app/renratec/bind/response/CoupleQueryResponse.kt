/*
 * Holds nickname, avatar, sex, bind code and isBind, each with a non-null default for missing
 * keys.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleQueryResponse(
    val nickname: String = "",
    var avatar: String = "",
    val sex: String = "",
    val bindCode: String = "",
    val isBind: Boolean = false,
)
