/*
 * Holds the sale list read from the JSON key normalSales, which may be absent or null.
 */
package app.renratec.bind.module.bind_lover.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BindSuccessSaleListBean(
    @Json(name = "normalSales")
    val vipSales: List<BindSuccessSaleBean>?,
)
