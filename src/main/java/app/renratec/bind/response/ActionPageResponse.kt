/*
 * Holds one page of ActionPageResponseListData entries plus page and item counts.
 */
package app.renratec.bind.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Missing keys fall back to zero or an empty list, but an explicit null throws during parsing.
 */
@JsonClass(generateAdapter = true)
data class ActionPageResponse(
    @Json(name = "currentPage")
    val currentPage:Int = 0,
    @Json(name = "totalPage")
    val totalPage:Int = 0,
    @Json(name = "total")
    val total:Int = 0,
    @Json(name = "list")
    val list:List<ActionPageResponseListData> = emptyList()
)
