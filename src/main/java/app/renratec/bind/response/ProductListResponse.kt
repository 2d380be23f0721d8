/*
 * Carries a product list, function tags and a top-right button item read from JSON, and each of
 * them may be null.
 */
package app.renratec.bind.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductListResponse(
    @Json(name = "productList") val productList: List<BindSuccessSaleBean>?,
    @Json(name = "funcTags") val funcTags: List<FuncTagBean>?,
    @Json(name = "rightTopBtn") val rightTopBtn: TextItemBean?,
)
