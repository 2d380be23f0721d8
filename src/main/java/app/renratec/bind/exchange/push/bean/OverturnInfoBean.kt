/*
 * Holds one type string for Moshi, which defaults to empty when absent.
 */
package app.renratec.bind.exchange.push.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OverturnInfoBean(
    val type: String = "",
)
