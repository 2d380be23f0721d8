/*
 * Holds cut points, arrive points and a start index, each with a default so that any of them may
 * be absent from the JSON.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootMarkTrackListBeanV4(
    @Json(name = "cutPoints")
    var cutPoints: List<CutPoints> = arrayListOf(),
    @Json(name = "arrivePointArr")
    var arrivePointArr: List<FootMarkArrivePoint> = arrayListOf(),
    var startIndex: Int = 0
)
