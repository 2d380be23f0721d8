/*
 * Holds the boolean "ret" and Long "sendTime" JSON values, defaulting to false and 0 when absent.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoverVOIPBean(
    @Json(name = "ret")
    val ret: Boolean = false,
    @Json(name = "sendTime")
    val sendTime: Long = 0L,
)
