/*
 * Holds one dated history entry with two lists of anniversary items; each property defaults to
 * empty when absent.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnniversaryHistoryItemBean(
    @Json(name = "date") val date: String = "",
    @Json(name = "list") val list: List<AnniversaryItemBean> = emptyList(),
    @Json(name = "otherList") val otherList: List<AnniversaryItemBean> = emptyList(),
)
