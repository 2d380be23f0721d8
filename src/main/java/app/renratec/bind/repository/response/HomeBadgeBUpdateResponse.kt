/*
 * Holds the decoded home badge payload: six badge nodes, each optional and null when its key is
 * absent. HomeBadgeBUpdateResponseJsonAdapter reads and writes it, delegating each node to the
 * HomeBadgeNodeResponse adapter.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeBadgeBUpdateResponse(
    @Json(name = "feedback")
    val feedback: HomeBadgeNodeResponse? = null,
    @Json(name = "dailyTrackBadge")
    val dailyTrackBadge: HomeBadgeNodeResponse? = null,
    @Json(name = "chatBadge")
    val chatBadge: HomeBadgeNodeResponse? = null,
    @Json(name = "dailyReportBadge")
    val dailyReportBadge: HomeBadgeNodeResponse? = null,
    @Json(name = "myAccount")
    val myAccount: HomeBadgeNodeResponse? = null,
    @Json(name = "photoRequestBadge")
    val photoRequestBadge: HomeBadgeNodeResponse? = null,
)
