/*
 * Describes the product list payload: product items, function tags and a top-right button, each
 * read from a JSON key of the same name.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductListResponse(
    @Json(name = "productList")
    val productList: List<ProductItemResp>,
    @Json(name = "funcTags")
    val funcTags: List<FuncTagResp>,
    @Json(name = "rightTopBtn")
    val rightTopBtn: TextItemResp
)
