package app.renratec.bind.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 地址查询
 */
@JsonClass(generateAdapter = true)
data class AddressQueryResponse(
    val primaryId: String? = null,
    val name: String,
    @Json(name = "formattedAddress") val address: String,
    val longitude: String,
    val latitude: String,
    val distance: Int,
    val type: Int,
    val third: String
)
