/*
 * Holds the to and data strings of one entry in the info list, both defaulting to empty.
 */
package app.renratec.bind.exchange.push.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdateExtraInfoBean(
    val to: String = "",
    val data: String = ""
)
