package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

/** 商品列表请求体（无字段）。 */
@JsonClass(generateAdapter = true)
class ProductListRequest
