/*
 * Mutable JSON model of four strings: zone defaults to "86", and phone, bindCode and agree default
 * to null.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleBindDTO(
        var zone: String = "86",
        var phone: String? = null,
        var bindCode: String? = null,
        var agree: String? = null
)
